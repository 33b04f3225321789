/*
 * Adds account events to the SDK's login and pay callbacks. Each bind, switch and unbind outcome
 * is reported with a platform string.
 */
package com.quamevo.zcsdk.callback2;

public abstract class AccountBindListener extends PayListener{

    public abstract void onBindSuccess(String platform, String msg);

    /**
     * 绑定失败
     * @param errorMsg 错误说明
     */
    public abstract void onBindFailed(String platform, String errorMsg);

    //切换账号
    public abstract void onSwitchSuccess(String platform, String msg);

    public abstract void onSwitchFailed(String platform, String errorMsg);

    //解绑账号
    public abstract void onUnBindSuccess(String platform);

    public abstract void onUnBindFailed(String platform, String errorMsg);
}
