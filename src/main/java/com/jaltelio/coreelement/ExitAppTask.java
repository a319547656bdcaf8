/*
 * Closes the app by first finishing the running AppActivity and then ending the process through
 * Cocos2dxHelper.terminateProcess.
 */
package com.jaltelio.coreelement;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

final class ExitAppTask implements Runnable {
    ExitAppTask() {
    }

    @Override
    public final void run() {
        AppActivity.getInstance().finish();
        Cocos2dxHelper.terminateProcess();
    }
}
