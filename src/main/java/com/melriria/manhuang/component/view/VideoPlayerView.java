/*
 * SurfaceView that plays a video from the app's assets and acts as the MediaPlayerControl for an
 * optional MediaController. SurfaceCallback calls openVideo once the surface exists. openVideo
 * builds a MediaPlayer wired to this package's listener classes and prepares it synchronously;
 * PreparedListener then applies any pending seek and start. Those listeners share state with this
 * view through package-private fields.
 */
package com.melriria.manhuang.component.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.melriria.manhuang.AppController;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class VideoPlayerView extends SurfaceView implements MediaController.MediaPlayerControl {
	String tag = "quamevo";
	Context context;
	SurfaceHolder surfaceHolder = null;
	public MediaPlayer mediaPlayer = null;

	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	
	private String videoPath;
	private int duration;
	/**
	 * Kept open while the player reads from it, and closed and nulled by SurfaceCallback when the
	 * surface is destroyed.
	 */
	AssetFileDescriptor assetFd;

	public boolean surfaceReady;

	public boolean active;
	/**
	 * Lua function id; 0 means none, so stopPlayback schedules the Lua finish runnable only for a
	 * nonzero id.
	 */
	private int luaCallback;
	/**
	 * Static, so every instance shares it: openVideo clears it, stopPlayback sets it, and the
	 * end-of-playback paths check it before running.
	 */
	static boolean finished = false;

	boolean readyToPlay;// 是否准备好播放
	boolean pendingStart;// 点击播放，但未准备好
	/**
	 * Milliseconds to seek to once prepared; seekTo stores it while no player is ready, and
	 * PreparedListener applies it and resets it to 0.
	 */
	int seekPosition;
	int bufferPercent;
	
	SizeChangeListener sizeChangeListener;
	
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaController mediaController;

	/**
	 * 视频尺寸发生变化会调用该监听器
	 */
	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

	/**
	 * 视频加载完毕会调用该监听器
	 */
	MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);

	/**
	 * 视频播放完毕会调用该监听器
	 */
	private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);

	/**
	 * 视频存在错误信息会调用该监听器
	 */
	private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);

	/**
	 * 视频缓存情况发生变化会调用该监听器
	 */
	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new BufferingListener(this);

	/**
	 * 用于监听surface的创建、尺寸变化和销毁，surface创建后开始加载视频 surfaceCallback被加入到surfaceHolder中
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	/**
	 * The path names a file under the app's assets, opened later with AssetManager.openFd, which
	 * needs the asset stored uncompressed; nothing plays until the surface is created.
	 */
	public VideoPlayerView(Context context, String path) {
		super(context);
		this.context = context;
		Log.e(tag, "new VideoView ");
		setVideoPath(path);
		initView();
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	 public void setSizeChangeListener(SizeChangeListener l){
		 sizeChangeListener = l; 
	 }

	private void initView() {
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		setFocusable(true);
		requestFocus();
		Log.e(tag, "initVideoView  finish");
	}

	public void setVideoPath(String path) {
		Log.e(tag, "setVideoPath  whats up!");
		setVideoURI(path);
	}

	/**
	 * Only records the path and clears any pending start or seek; the video opens on the next
	 * surfaceCreated, not here.
	 */
	public void setVideoURI(String uri) {
    videoPath = uri;
  		pendingStart = false;
  		seekPosition = 0;
  		requestLayout();
  		invalidate();
  	}

	/**
	 * 开始加载视频，初始化mediaPlayer等一系列准备工作 发送“com.android.music.musicservicecommand”的广播为了 避免在手机上同时播放双重声浪
	 */
	final void openVideo() {
		Log.v(tag, " openVideo");
		if (videoPath == null || surfaceHolder == null)
			return;
		// 将后台音乐相关操作关闭
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		context.sendBroadcast(i);
		try{
			finished = false;
			mediaPlayer = new MediaPlayer();
  
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
  
			readyToPlay = false;
			Log.v(tag, "reset duration to -1 in openVideo");
			duration = -1;
  
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			bufferPercent = 0;
			assetFd = context.getAssets().openFd(videoPath);
			mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			pendingStart = true;
  			// videoHeight is nonzero only if an earlier player reported a size, in which case a
  			// reopened video gets its surface size fixed before preparing.
  			if(videoHeight != 0){
  				getHolder().setFixedSize(videoWidth, videoHeight);
  			}
			active = true;
			mediaPlayer.prepare();
			Log.e("quamevo", "openvideo  finish" + assetFd.getFileDescriptor().toString());
		} catch (IOException e) {
			Log.w(tag, "Unable to open content: " + videoPath, e);
			return;
		} catch (IllegalArgumentException e) {
			Log.w(tag, "Unable to open content: " + videoPath, e);
			return;
		}
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
	}

	/**
	 * Stops and frees the player and nulls the field; the null checks in the control methods then
	 * treat the player as absent.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Ends a playback from the listener callbacks. It posts StopUiRunnable to the UI thread,
	 * schedules LuaFinishRunnable on the GL thread when a callback id is set, and marks the view
	 * inactive and finished.
	 */
	final void stopPlayback() {
		Log.e("quamevo", "stop!!   luaOnFinishCallback = " + luaCallback);
		((AppController)context).runOnUiThread(new StopUiRunnable(this));
		if (luaCallback != 0) {
			Log.e("quamevo", "luaOnFinishCallback lua!!");
			((AppController) context).runOnGLThread(new LuaFinishRunnable(this));
		}
		active = false;	
		finished = true;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (readyToPlay && mediaPlayer != null && mediaController != null) {
			toggleControls();
		}
		return false;
	}

	public boolean onTrackballEvent(MotionEvent ev) {
		if (readyToPlay && mediaPlayer != null && mediaController != null) {
			toggleControls();
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys are left to the system; other keys act only once the
		// video is prepared and a controller exists.
		boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL;

		if (readyToPlay && isKeyCodeSupported && mediaPlayer != null
				&& mediaController != null) {
			// Play/pause toggles playback and consumes the key, showing the controls when pausing
			// and hiding them when resuming. Stop only pauses. Any other key toggles the controls
			// without being consumed.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
					&& mediaPlayer.isPlaying()) {
				pause();
				mediaController.show();
			} else {
				toggleControls();
			}
		}

		return false;
	}

	/**
	 * 显隐控制条
	 */
	private void toggleControls() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	@Override
	public void start() {
		if (mediaPlayer != null && readyToPlay) {
			mediaPlayer.start();
			pendingStart = false;
		} else {
			pendingStart = true;
		}
	}

	@Override
	public void pause() {
		// Always clears pendingStart, so pausing before preparation cancels the automatic start.
		if (mediaPlayer != null && readyToPlay) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		pendingStart = false;
	}

	@Override
	public int getDuration() {
		// The duration is cached after the first positive read, for example 95000 ms is fetched
		// once and then returned from the field; without a prepared player it resets to -1.
		if (mediaPlayer != null && readyToPlay) {
			if (duration > 0) {
				return duration;
			}
			duration = mediaPlayer.getDuration();
			return duration;
		}
		duration = -1;
		return duration;
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null && readyToPlay) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public void seekTo(int msec) {
		if (mediaPlayer != null && readyToPlay) {
			mediaPlayer.seekTo(msec);
		} else {
			this.seekPosition = msec;
		}
	}

	@Override
	public boolean canPause() {
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null && readyToPlay)
			return mediaPlayer.isPlaying();
		return false;
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercent;
		}
		return 0;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
	
	/**
	 * Calls the stored Lua function and then releases it, so the same id can be invoked only once.
	 */
	public void invokeLuaCallback(){
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.luaCallback, "");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaCallback);
	}

	public void setLuaOnFinishCallback(int luaFunctionId) {
		luaCallback = luaFunctionId;
	}

}
