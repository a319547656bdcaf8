// Stand-in for the Cocos2d-x engine's activity (the engine and its renderer are not rebuilt): the
// game thread is a Handler on the main looper, and the engine helper gets the activity's context.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {
    private final Handler gameThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the helper is set up here; the engine's activity also builds its GL view in
        // onCreate.
        Cocos2dxHelper.init(this);
    }

    public void runOnGameThread(Runnable runnable) {
        gameThread.post(runnable);
    }
}
