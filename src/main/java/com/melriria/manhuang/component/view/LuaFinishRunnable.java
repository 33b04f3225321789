/*
 * Holds the video view and, when run, asks it through invokeLuaCallback to call its Lua function.
 */
package com.melriria.manhuang.component.view;

/**
 * Run on the GL thread by stopPlayback: calls the game's Lua function for the finished video.
 */
class LuaFinishRunnable implements Runnable {
    final VideoPlayerView videoView;
    LuaFinishRunnable(VideoPlayerView v){
        videoView = v;
    }
    @Override
    public void run() {
        videoView.invokeLuaCallback();
    }
}
