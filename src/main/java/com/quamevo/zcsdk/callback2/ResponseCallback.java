/*
 * A generic callback that delivers a status code, a message and a typed result object.
 */
package com.quamevo.zcsdk.callback2;

/**
 * 回调参数
 * 范型：返回的对象类型
 */

public abstract class ResponseCallback<T> {

    public abstract void onResponse(int status, String msg, T object);
}
