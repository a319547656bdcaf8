/*
 * Runnable that passes the username of a bound third-party account to
 * GameBridge.setThirdPartBindUsername when run.
 */
package com.jaltelio.coreelement;

final class ThirdPartBindUsernameTask implements Runnable {
    final String username;

    ThirdPartBindUsernameTask(String username) {
        this.username = username;
    }

    @Override
    public final void run() {
        GameBridge.setThirdPartBindUsername(this.username);
    }
}
