/*
 * When playback reaches its end, hides the controls, tells the view's external completion
 * listener, resets the saved position to 0 and tears the player down. The static finished flag,
 * cleared by openVideo and set by stopPlayback, keeps this from running twice for one opened
 * video.
 */
package com.melriria.manhuang.component.view;

import android.media.MediaPlayer;

import com.melriria.manhuang.AppController;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerView videoView;
    CompletionListener(VideoPlayerView v){
        videoView = v;
    }
    public void onCompletion(MediaPlayer mp) {
    	if (!videoView.finished) {
    		if (videoView.mediaController != null) {
                videoView.mediaController.hide();
            }
    		 if (videoView.completionListener != null) {
             	videoView.completionListener.onCompletion(videoView.mediaPlayer);
             }
    		((AppController)videoView.context).cur_posttion = 0;
    		videoView.release();
    		videoView.stopPlayback();
    	}
    }
}
