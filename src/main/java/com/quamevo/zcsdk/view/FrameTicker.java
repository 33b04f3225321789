/*
 * Runnable that WindowHandler posts to send the next message 3 through the floating view's
 * handler, continuing the slide.
 */
package com.quamevo.zcsdk.view;

class FrameTicker implements Runnable {
    final WindowHandler owner;

    FrameTicker(WindowHandler windowHandler) {
        owner = windowHandler;
    }

    @Override
    public void run() {
        owner.owner.handler.sendEmptyMessage(3);
    }
}
