/*
 * Copies the player's reported video size onto the view and notifies the optional
 * SizeChangeListener. It fixes the surface buffer to that size only when both dimensions are
 * nonzero, so a zero report leaves the surface size unchanged.
 */
package com.melriria.manhuang.component.view;

import android.media.MediaPlayer;
import android.util.Log;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoPlayerView videoView;
    VideoSizeListener(VideoPlayerView v){
        videoView = v;
    }
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.i("@@@@", "video size: " + videoView.videoWidth + "/" + videoView.videoHeight);
        Log.i("@@@@", "surface size: " + videoView.surfaceWidth + "/" + videoView.surfaceHeight);
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        if(videoView.sizeChangeListener != null)videoView.sizeChangeListener.onSizeChanged();
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
        	videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
        }
    }
}
