/*
 * Serializable holder for one account's session and profile data: expiry, session id, refresh
 * token, nickname, level, avatar URL, country, phone and device id. The fields are public and also
 * have accessors; nothing is checked or derived.
 */
package com.quamevo.zcsdk.model;

import java.io.Serializable;

public class AccountInfo implements Serializable{
    /**
     * Kept as a string, so nothing here parses or compares it as a time.
     */
    public String expiry;
    /**
     * sessionId and refreshToken have setters only, so they are read through the public fields.
     */
    public String sessionId;
    public String refreshToken;
    public String nickname;
    /**
     * Defaults to 0 until set.
     */
    public int level;
    public String avatarUrl;
    public String country;
    public String phone;
    public String deviceId;

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getExpiry() {
        return expiry;
    }
    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
