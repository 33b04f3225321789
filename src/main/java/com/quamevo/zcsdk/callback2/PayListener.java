package com.quamevo.zcsdk.callback2;

import com.quamevo.zcsdk.model.LoginInfo;

import java.util.List;

/**
 * 该回调是SDK与客户端的沟通桥梁
 */

public abstract class PayListener {

    /**
     * These are instance constants, not static, so they are read through a listener object. 1
     * means done, and 0 means unfinished or cancelled.
     */
    public final int PAY_COMPLETED = 1;  //付费完成
    public final int PAY_UNCOMPLETED = 0;  //付费未完成，或者取消付费

    /**
     * 登陆失败
     *
     * @param errorMsg 错误说明
     */
    public abstract void loginFail(int code, String errorMsg);

    /**
     * 登陆成功
     *
     * @param userInfo 用户信息
     */
    public abstract void loginSuccess(LoginInfo userInfo);

    /**
     * 用户登出
     */
    public abstract void logoutSuccess();

    /**
     * 支付完成
     *
     * @param productId 商品标识
     */
    public abstract void payComplete(String orderId, String productId);


    /**
     * 支付失败
     *
     * @param errorMsg 支付失败的原因
     */
    public abstract void payFailure(String orderId, String errorMsg);

    /**
     * 支付取消
     */
    public abstract void payCancel(String orderId);

    /**
     * Takes no arguments, unlike the other events.
     */
    public abstract void confirmExit();

    /**
     * 红点
     */
    public abstract void refreshReddot(List<Integer> data);
}
