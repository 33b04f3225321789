package com.quamevo.zcsdk.network;

/**
 * 发送请求后，返回的结果
 */

public abstract class ResultCallback {

    /**
     * 请求成功
     */
    public abstract void onSuccess(String json);

    /**
     * 请求失败
     */
    public abstract void onFailure(int errorCode, String msg);
}
