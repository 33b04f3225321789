/*
 * A read-only holder with no setters. The field names differ from the constructor's parameters, so
 * the getters return values under different names than they were given.
 */
package com.quamevo.zcsdk.model;

/**
 * The login result handed to the game through PayListener.loginSuccess. The values keep the order
 * of the constructor: pid = uid, token = session, userName = authkey, channel = the Google bind
 * flag, ext = the Facebook bind flag (non-empty means bound).
 */
public class LoginInfo {
	private String pid;
	private String token;
	private String userName;
	private String channel;
	private String ext;

	/**
	 * Used where the bind state is not known; channel and ext are then empty, as for an unbound
	 * account.
	 */
	public LoginInfo(String uid, String session, String authkey) {
		// Empty strings are passed, not null, so getChannel and getExt never return null for
		// objects built this way.
		this(uid, session, authkey, "", "");
	}

	public LoginInfo(String uid, String session, String authkey, String isGoogle, String isFacebook) {
		this.pid = uid;
		this.token = session;
		this.userName = authkey;
		this.channel = isGoogle;
		this.ext = isFacebook;
	}

	public String getPid() {
		return pid;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public String getChannel() {
		return channel;
	}

	public String getExt() {
		return ext;
	}
}
