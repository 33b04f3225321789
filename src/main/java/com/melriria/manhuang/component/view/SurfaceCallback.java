/*
 * Ties the player's life to the view's drawing surface. Creating the surface opens the video.
 * Destroying it saves the playback position into AppController and releases the player and the
 * asset file descriptor. surfaceChanged only records the surface size.
 */
package com.melriria.manhuang.component.view;

import android.util.Log;
import android.view.SurfaceHolder;

import com.melriria.manhuang.AppController;

import java.io.IOException;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoPlayerView videoView;
    SurfaceCallback(VideoPlayerView v){
        videoView = v;
    }
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    	videoView.surfaceWidth = w;
    	videoView.surfaceHeight = h;
    }

    public void surfaceCreated(SurfaceHolder holder) {
    	videoView.surfaceReady = true;
    	videoView.surfaceHolder = holder;
        Log.e("quamevo", "surfaceCreated");
        videoView.openVideo();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    	videoView.surfaceReady = false;
    	videoView.readyToPlay = false;
        if (videoView.mediaPlayer != null) {
            ((AppController) videoView.context).cur_posttion = videoView.mediaPlayer.getCurrentPosition();
            Log.e("quamevo", "cur_posttion = " + ((AppController) videoView.context).cur_posttion);
        	videoView.release();
        }
        if(videoView.assetFd != null){
        	try {
        		// 关闭视频资源文件描述符
				videoView.assetFd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	videoView.assetFd = null;
        }
    }
}
