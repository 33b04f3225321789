/*
 * User identity held by the SDK: open id, access token, name, email, avatar path and a game user
 * id. Each constructor leaves the fields it does not take as null. Equality is decided by open id
 * and access token together, and the hash uses only the open id.
 */
package com.quamevo.zcsdk.model;

import android.text.TextUtils;

public class UserInfo {
	private String openId;
	private String accessToken;
	private String name;
	private String email;
	private String avatar;//头像图片地址路径
	private String gameUserId;//自己指定的唯一id

	public UserInfo() {}

	public UserInfo(String openId, String accessToken, String name, String email, String avatar, String gameUserId) {
		this.openId = openId;
		this.accessToken = accessToken;
		this.name = name;
		this.email = email;
		this.avatar = avatar;
		this.gameUserId = gameUserId;
	}

	/**
	 * accessToken and gameUserId stay null here, so this object equals another only if that one's
	 * token is null too.
	 */
	public UserInfo(String openId, String name, String email, String avatar) {
		this.openId = openId;
		this.name = name;
		this.email = email;
		this.avatar = avatar;
	}
	/**
	 * openId stays null, which makes hashCode 0 and leaves equality to the null token.
	 */
	public UserInfo(String name, String email, String avatar) {
		this.name = name;
		this.email = email;
		this.avatar = avatar;
	}

	public String getGameUserId() {
		return gameUserId;
	}

	public void setGameUserId(String gameUserId) {
		this.gameUserId = gameUserId;
	}

	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * Equal only when both openId and accessToken match (null matches null); the same instance
	 * returns true before any field is read.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this == o) {
				result = true;
			} else if (o instanceof UserInfo) {
				UserInfo info = (UserInfo) o;
				if (TextUtils.equals(info.openId, openId) && TextUtils.equals(info.accessToken, accessToken)) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Uses only openId, which equal objects always share. Two users with open id "a" and
		// different tokens get the same hash but are not equal, which hashing allows.
		return openId == null ? 0 : openId.hashCode();
	}
}
