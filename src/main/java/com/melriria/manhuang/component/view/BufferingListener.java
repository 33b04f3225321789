/*
 * Records the media player's latest buffering percentage on the view, where getBufferPercentage
 * reads it while a player exists.
 */
package com.melriria.manhuang.component.view;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPlayerView videoView;
    BufferingListener(VideoPlayerView v){
        videoView = v;
    }
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    	videoView.bufferPercent = percent;
    }
}
