/*
 * Handler on the given looper that runs the floating view's delayed actions by message code: 1
 * docks and refreshes it, 2 shows it or defers while pressed, 3 slides it one frame.
 */
package com.quamevo.zcsdk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WindowHandler extends Handler {
    final FloatingView owner;

    WindowHandler(FloatingView floatingView, Looper looper) {
        super(looper);
        owner = floatingView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.dockToEdge();
                owner.updateFloatingState();
                owner.showMenuState();
                break;
            case 2:
                if (owner.pressed) {
                    owner.pendingShow = true;
                    owner.deferShow();
                    break;
                } else {
                    owner.showFloating();
                    break;
                }
            case 3:
                // Steps scale with distance: duration 10, moveDistance 100, velocity 50 gives
                // 10*2*100/50 = 40, so x drops 2.5 per frame, reaching startX - 100 at step 40.
                owner.totalSteps = (int) (owner.duration * 2 * Math.abs(owner.moveDistance)
                        / owner.velocity);
                // Once currentStep exceeds totalSteps, control falls into default and no further
                // frame is posted.
                if (owner.currentStep <= owner.totalSteps) {
                    owner.layoutParams.x = (int) (owner.startX - owner.currentStep
                            * owner.moveDistance / owner.totalSteps);
                    owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);
                    owner.currentStep++;
                    owner.handler.postDelayed(new FrameTicker(this), 16L);
                    break;
                }
            default:
                break;
        }
    }
}
