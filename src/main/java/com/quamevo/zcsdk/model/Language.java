/*
 * Languages the SDK knows, each carrying a short lowercase code string.
 */
package com.quamevo.zcsdk.model;

/**
 * 语言
 */
public enum Language {

    /**
     * 简体中文
     */
    SIMPLE_CHINESE("cn"),

    /**
     * 繁体中文
     */
    TRADITIONAL_CHINESE("tw"),

    /**
     * 英文
     */
    ENGLISH("en"),

    /**
     * 泰语
     */
    THAILAND("th"),

    /**
     * 日语
     */
    JAPAN("jp"),

    /**
     * 韩语
     */
    KOREA("kr");

    /**
     * The lowercase code given to each constant, such as "en" for ENGLISH.
     */
    public String code;

    private Language(String code) {
        this.code = code;
    }

}
