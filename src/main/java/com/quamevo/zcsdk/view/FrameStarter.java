/*
 * Runnable that sends message 3, which WindowHandler treats as one slide frame, to the floating
 * view's handler.
 */
package com.quamevo.zcsdk.view;

class FrameStarter implements Runnable {
    final FloatingView owner;

    FrameStarter(FloatingView floatingView) {
        owner = floatingView;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(3);
    }
}
