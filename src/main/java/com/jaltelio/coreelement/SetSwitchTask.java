/*
 * Runnable that sets a named on/off switch in the game by passing its name and flag to
 * GameBridge.setSwitch.
 */
package com.jaltelio.coreelement;

final class SetSwitchTask implements Runnable {
    final String name;
    final boolean enabled;

    SetSwitchTask(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        GameBridge.setSwitch(this.name, this.enabled);
    }
}
