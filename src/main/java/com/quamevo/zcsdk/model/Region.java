/*
 * Service regions, each carrying a short code string. The codes mix a language part with a region
 * part, such as "zhCN" or "enSA", while NORTH_AMERICA uses just "US".
 */
package com.quamevo.zcsdk.model;

/**
 * 地区：中国大陆，东南亚，中国港台，北美
 */
public enum Region {

    /**
     * 中国大陆
     */
    CHINESE_MAINLAND("zhCN"),

    /**
     * 中国港台
     */
    CHINESE_GANGTAI("zhTW"),

    /**
     * 东南亚简体中文
     */
    SOUTHEAST_ASIA_SIMPLE_CHINESE("zhCNSA"),

    /**
     * 东南亚英文
     */
    SOUTHEAST_ASIA_ENGLISH("enSA"),

    /**
     * 北美（英文）
     */
    NORTH_AMERICA("US");

    public String code;

    private Region(String code) {
        this.code = code;
    }

}
