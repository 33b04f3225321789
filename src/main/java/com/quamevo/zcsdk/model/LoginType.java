/*
 * Third-party login providers, each carrying the lowercase name string used in bind and unbind
 * callbacks.
 */
package com.quamevo.zcsdk.model;

public enum LoginType {

    /**
     * Facebook登录
     */
    FACEBOOK("facebook"),

    /**
     * Google登录
     */
    GOOGLE("google");

    public String value;

    private LoginType(String value) {
        this.value = value;
    }
}
