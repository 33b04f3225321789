/*
 * A callback that runs one action and takes no arguments.
 */
package com.quamevo.zcsdk.callback2;

/**
 * 常规用途的回调参数
 */

public interface ActionCallback {

    void onAction();
}
