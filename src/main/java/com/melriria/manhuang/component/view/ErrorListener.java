/*
 * Handles a media player error by hiding the controls and offering the error to the view's
 * external error listener. If there is no such listener, or it returns false, the completion
 * listener is told and the saved position is reset. The player is then stopped, released and
 * nulled, and playback is finished, at most once per opened video.
 */
package com.melriria.manhuang.component.view;

import android.media.MediaPlayer;
import android.util.Log;

import com.melriria.manhuang.AppController;

class ErrorListener implements
        MediaPlayer.OnErrorListener {
    final VideoPlayerView videoView;
    ErrorListener(VideoPlayerView v){
        videoView = v;
    }
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d(videoView.tag, "Error: " + framework_err + "," + impl_err);
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        if (videoView.errorListener == null || !videoView.errorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
            if (videoView.getWindowToken() != null) {
                videoView.context.getResources();
            }
            if (!videoView.finished) {
	            if (videoView.mediaController != null) {
	                videoView.mediaController.hide();
	            }
	            if (videoView.completionListener != null) {
	            	videoView.completionListener.onCompletion(videoView.mediaPlayer);
	            }
	            ((AppController)videoView.context).cur_posttion = 0;
	           if(videoView.mediaPlayer != null){
	        	   videoView.mediaPlayer.stop();
            	   videoView.mediaPlayer.release();
	        	   videoView.mediaPlayer = null;
	           }
	    		videoView.stopPlayback();
	    	}
        }
        // Returning true tells MediaPlayer the error was handled, so it does not also call the
        // completion listener.
        return true;
    }
}
