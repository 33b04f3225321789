/*
 * Timer task that sends message 1 to the floating view's handler, but only while the view is
 * neither touched nor scrolling.
 */
package com.quamevo.zcsdk.view;

import java.util.TimerTask;

class AutoHideTask extends TimerTask {
    final FloatingView owner;

    AutoHideTask(FloatingView floatingView) {
        owner = floatingView;
    }

    @Override
    public void run() {
        if (!owner.touching && !owner.scrolling) {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
