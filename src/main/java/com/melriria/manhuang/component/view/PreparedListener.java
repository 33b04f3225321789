/*
 * Runs when preparation of a video opened by VideoPlayerView completes. It marks the view ready,
 * passes the event on to the external listener, enables the controls and reads the video size.
 * With a real size, it applies a pending seek and either starts playback or shows the controls for
 * a paused video. A zero width or height ends playback the same way a completion does.
 */
package com.melriria.manhuang.component.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.melriria.manhuang.AppController;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerView videoView;
    PreparedListener(VideoPlayerView v){
        videoView = v;
    }
    public void onPrepared(MediaPlayer mp) {
        videoView.readyToPlay = true;

        if (videoView.preparedListener != null) {
        	videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }
        if (videoView.mediaController != null) {
        	videoView.mediaController.setEnabled(true);
        }

        // MediaPlayer reports 0 for both when there is no video track or the size is not known
        // yet, which sends control to the else branch.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        Log.i("@@@@", "video size: " + videoView.videoWidth +"/"+ videoView.videoHeight);
        Log.i("@@@@", "surface size: " + videoView.surfaceWidth + "/" + videoView.surfaceHeight);
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            Log.i("@@@@", "video size: " + videoView.videoWidth +"/"+ videoView.videoHeight);
            Log.i("@@@@", "surface size: " + videoView.surfaceWidth + "/" + videoView.surfaceHeight);

            // A seek requested through seekTo before preparation is applied now, then cleared so
            // it is not repeated.
            if (videoView.seekPosition != 0) {
            	videoView.mediaPlayer.seekTo(videoView.seekPosition);
            	videoView.seekPosition = 0;
            }
            // openVideo sets pendingStart before preparing, so unless pause cleared it in the
            // meantime, playback starts here without a tap.
            if (videoView.pendingStart) {
            	Context context = videoView.context;
    			// A position saved in AppController by surfaceDestroyed takes precedence. For
    			// example, 12000 resumes 12 s in after the surface was recreated, while 0 starts
    			// from the beginning, or where a seekTo before preparation put it.
    			if(((AppController)context).cur_posttion > 0){
    				videoView.seekPosition = ((AppController)context).cur_posttion;
    				videoView.mediaPlayer.seekTo(videoView.seekPosition);
    			}
            	videoView.mediaPlayer.start();
            	Log.e("quamevo", "start");
            	videoView.pendingStart = false;
                if (videoView.mediaController != null) {
                	Log.e("quamevo", "show");
                	videoView.mediaController.show();
                }
            } else if (!videoView.isPlaying() &&
                      (videoView.seekPosition != 0 || videoView.getCurrentPosition() > 0)) {
                if (videoView.mediaController != null) {
                	Log.e("quamevo", "show 0 ");
                    // Show the media controls when we're paused into a video and make 'em stick.
                	videoView.mediaController.show(0);
                }
            }			
        }else{
        	// The zero-size path is guarded by finished so it runs once per opened video. It
        	// notifies the completion listener, resets the saved position, releases the player and
        	// stops playback.
        	if(!videoView.finished){
        		if (videoView.mediaController != null) {
                    videoView.mediaController.hide();
                }
        		 if (videoView.completionListener != null) {
                 	videoView.completionListener.onCompletion(videoView.mediaPlayer);
                 }
        		 ((AppController)videoView.context).cur_posttion = 0;
        			if(videoView.mediaPlayer != null){
        				videoView.mediaPlayer.release();
            			videoView.mediaPlayer = null;
            		}
        		 videoView.stopPlayback();
        	}
        }
    }
}
