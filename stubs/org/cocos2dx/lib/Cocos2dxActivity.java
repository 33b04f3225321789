/*
 * Stand-in for Cocos2d-x's Cocos2dxActivity (the game engine is not part of this project).
 * It has no GL view and no native engine: the game's view is a plain FrameLayout, and work
 * meant for the GL thread is queued on the main looper, in order.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private final Handler glHandler = new Handler(Looper.getMainLooper());
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
