/*
 * Removes the video view from whatever parent holds it; it carries only the view, which is set at
 * construction.
 */
package com.melriria.manhuang.component.view;

import android.view.ViewGroup;

/**
 * Run on the UI thread by stopPlayback: takes the video view off the screen. Removing it destroys
 * its surface, and SurfaceCallback then closes the asset descriptor. The player is left alone.
 */
class StopUiRunnable implements Runnable {
    final VideoPlayerView videoView;
    StopUiRunnable(VideoPlayerView v){
        videoView = v;
    }
    @Override
    public void run() {
        ViewGroup parent = (ViewGroup) videoView.getParent();
        // With no parent, as on a second run after the view was removed, nothing happens.
        if (parent != null) {
            parent.removeView(videoView);
        }
    }
}
