/*
 * Timer task that sends message 2 to the floating view's handler unless a long press has been
 * recorded.
 */
package com.quamevo.zcsdk.view;

import java.util.TimerTask;

class DelayedShowTask extends TimerTask {
    final FloatingView owner;

    DelayedShowTask(FloatingView floatingView) {
        owner = floatingView;
    }

    @Override
    public void run() {
        if (!owner.longPressed) {
            owner.handler.sendEmptyMessage(2);
        }
    }
}
