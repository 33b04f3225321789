/*
 * Carries one value for one Lua function id to the GL thread. DownloadDialogListener and UnzipTask
 * post it, setting last only on a job's final value.
 */
package com.melriria.manhuang.component.view;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Run on the GL thread: hands a job's result to the game's Lua function, and releases the function
 * after the job's last result.
 */
class LuaResultRunnable implements Runnable {
    final int luaFunctionId;
    final String value;
    final boolean last;
    LuaResultRunnable(int luaFunctionId, String value, boolean last) {
        this.luaFunctionId = luaFunctionId;
        this.value = value;
        this.last = last;
    }
    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, value);
        // The release comes after the call, so the last value still reaches the function before it
        // is freed.
        if (last) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
        }
    }
}
