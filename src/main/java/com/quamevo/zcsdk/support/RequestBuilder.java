/*
 * Builds the encoded parameter string sent with each SDK service call. Every public builder
 * refreshes the shared timestamp and sys string, fills a HashMap with that call's fields, and
 * passes it to buildSignedParams, which signs the values in sorted-key order and produces a
 * sig=...&key=value string. base64Encode then turns that string into what each builder returns.
 * The static sysInfo and timestamp are shared by all builders and rewritten on every call, so
 * refreshSessionInfo must run before buildSignedParams for the sys field and the signature to
 * carry the same timestamp. The third argument to buildSignedParams only enters the signature and
 * is never sent as a field.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;

import com.quamevo.zcsdk.callback.SdkManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 服务查询
 */
public class RequestBuilder {
	/**
	 * Pipe-joined client description that refreshSessionInfo rebuilds; it is sent as the sys field
	 * of every request.
	 */
	private static String sysInfo;
	/**
	 * Seconds since the epoch, set in refreshSessionInfo and read again by computeSignature, so
	 * the sys string and the signature use the same value within one builder call.
	 */
	private static long timestamp;

	/**
	 * Standard 64-character alphabet indexed by 6-bit values in base64Encode: index 0 maps to A
	 * and index 63 maps to /.
	 */
	private static final char[] base64Alphabet = 
	    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
	        .toCharArray();


/**
	 * 普通注册
	 */
public static String buildRegisterRequest(Context ctx, String username,
			String password) {
		// Must come first, because it sets the timestamp that buildSignedParams later folds into
		// the signature and builds the sys string stored below.
		refreshSessionInfo(ctx);

		Map<String,String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("pw", password);
		// devInfo is whatever SdkManager.getToken returns at call time.
		map.put("devInfo", SdkManager.getToken());
		 map.put("sys", sysInfo);
	

		// An empty third argument means no extra key material is mixed into the signature for this
		// call.
		String params = buildSignedParams(ctx, map, "");
		// Only the key names are logged, never the password or any other value.
		Logger.logDebug("普通注册参数:" + map.keySet());
		return base64Encode(params);	

}	
	
public static String buildMobileRegisterRequest(Context ctx, String mobile,
			String password, String captcha) {
		refreshSessionInfo(ctx);

		Map<String,String> map= new HashMap<String, String>();
		map.put("mobileNumber", mobile);
		map.put("pw", password);
		// seccode carries the captcha; every captcha-bearing builder in this class uses this same
		// key.
		map.put("seccode", captcha);
		map.put("devInfo", SdkManager.getToken());
		map.put("sys", sysInfo);
		
		String params = buildSignedParams(ctx, map, "");
		Logger.logDebug("手机号注册参数:" + map.keySet());
		return base64Encode(params);

}	
/**
 * Guest login sends no credentials: the device token plus SdkManager.getSessionId as uuid identify
 * the player.
 */
public static String buildGuestLoginRequest(Context ctx) {
		refreshSessionInfo(ctx);

		Map<String,String>map = new HashMap<String, String>();
		map.put("devInfo", SdkManager.getToken());
		// The same session id is also the second segment of sysInfo, so it appears twice in the
		// request.
		map.put("uuid", SdkManager.getSessionId());
		 map.put("sys", sysInfo);
		
		
		String params = buildSignedParams(ctx, map,"");
		Logger.logDebug("试玩登录参数:" + map.keySet());
		return base64Encode(params);
	

}	
/*
	手机号与session参数
*/
public static String buildMobileSessionRequest(Context ctx, String mobile,
			String session, String gamekey) {
		refreshSessionInfo(ctx);

		Map<String,String> map = new HashMap<String, String>();
		map.put("mobileNumber", mobile);
		map.put("session", session);
		 map.put("sys", sysInfo);
		
		
		// gamekey goes only into the signature, so the sent fields are just mobileNumber, session
		// and sys.
		String params = buildSignedParams(ctx, map,gamekey);
		return base64Encode(params);
	
		
	}
/*
	仅含手机号的参数
*/
public static String buildMobileLookupRequest(Context ctx, String mobile) {
		refreshSessionInfo(ctx);
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("mobileNumber", mobile);
		 map.put("sys", sysInfo);
		
		
		String params = buildSignedParams(ctx, map,"");
		return base64Encode(params);
		
		
	}

/*
	游客升级为普通账号
*/	
public static String buildUpgradeAccountRequest(Context ctx, String session,
			String username, String password, String gamekey) {
		refreshSessionInfo(ctx);

		Map<String,String> map= new HashMap<String, String>();
		map.put("pw", password);
		map.put("session", session);
		 map.put("sys", sysInfo);
		map.put("username", username);
		
		
		// Upgrades pass gamekey, so unlike plain registration the signature depends on it.
		String params = buildSignedParams(ctx, map,gamekey);
		Logger.logDebug("升级普通账号参数:" + map.keySet());
		return base64Encode(params);
		
}	
/*
	游客升级为手机账号
*/
public static String buildUpgradeMobileRequest(Context ctx, String session,
			String mobile, String password, String code, String gamekey) {
		refreshSessionInfo(ctx);

		Map<String,String> map = new HashMap<String, String>();
		map.put("mobileNumber", mobile);
		map.put("pw", password);
		// The code argument is sent under seccode.
		map.put("seccode", code);
		 map.put("session", session);
		map.put("sys", sysInfo);
		
		
		String params = buildSignedParams(ctx, map, gamekey);
		Logger.logDebug("升级手机账号参数:" + map.keySet());
		return base64Encode(params);
		
}
/*
     普通账号登录
*/	
public static String buildLoginRequest(Context ctx, String username,
			String passward) {
		refreshSessionInfo(ctx);

		Map<String,String> map = new HashMap<String, String>();
		// The password goes out under shapw rather than pw, and the caller's value is used
		// unchanged because no hashing is done here.
		map.put("shapw", passward);
		map.put("devInfo", SdkManager.getToken());
		map.put("sys", sysInfo);
		map.put("username", username);
		
		
		String params = buildSignedParams(ctx, map, "");
		Logger.logDebug("登录参数:" + map.keySet());
		return base64Encode(params);
		
	}
	/*
   	绑定手机号
*/
public static String buildBindMobileRequest(Context ctx, String session,String mobile, String captcha,
		String gamekey) {
	refreshSessionInfo(ctx);

	 
	Map<String,String> map = new HashMap<String, String>();
	map.put("mobileNumber", mobile);
	map.put("seccode", captcha);
	map.put("session", session);
	map.put("sys", sysInfo);
	
	String params = buildSignedParams(ctx, map,gamekey);
	Logger.logDebug("绑定手机号参数:" + map.keySet());
	return base64Encode(params);

}
	
	/*
		找回密码
	*/
public static String buildResetPasswordRequest(Context ctx, String username,String mobile, String captcha,
		String password) {
	refreshSessionInfo(ctx);

	
	Map<String,String>map = new HashMap<String, String>();
	// Reset sends username and mobile together; only the signature follows sorted key order, not
	// the field order in the query.
	map.put("mobileNumber", mobile);
	map.put("pw", password);
	map.put("seccode", captcha);
	map.put("sys", sysInfo);
	map.put("username", username);
	
	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("找回密码参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		找回绑定手机号
	*/
public static String buildRecoverBindMobileRequest(Context ctx, String username) {
	refreshSessionInfo(ctx);

	
	Map<String,String>map = new HashMap<String, String>();
	map.put("sys", sysInfo);
	map.put("username", username);
	
	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("找回绑定手机号参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		找回账号/或者获取用户协议/或者游戏推荐/或者退出SDK
	*/
public static String buildRecoverAccountRequest(Context ctx) {
	refreshSessionInfo(ctx);

	
	Map<String,String>map = new HashMap<String, String>();
	// Only sys is sent, so this request differs between calls only through the timestamp and
	// session parts of sysInfo.
	map.put("sys", sysInfo);
	
	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("找回账号/或者获取用户协议/或者游戏推荐/或者退出SDK参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		发送验证码
	*/
public static String buildSendSmsCodeRequest(Context ctx, String mobile) {
	refreshSessionInfo(ctx);

	
	Map<String,String>map = new HashMap<String, String>();
	map.put("sys", sysInfo);
	map.put("mobileNumber", mobile);
	
	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("发送验证码参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		校验验证码
	*/
public static String buildVerifySmsCodeRequest(Context ctx, String mobile,
		String captcha) {
	refreshSessionInfo(ctx);

	
	Map<String,String>map = new HashMap<String, String>();
	map.put("sys", sysInfo);
	map.put("mobileNumber", mobile);
	map.put("seccode", captcha);
	
	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("校验验证码参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		客服工单
	*/
	
public static String buildTicketRequest(Context ctx, String session,
			String ticket_describe) {
		refreshSessionInfo(ctx);

		Map<String,String> map = new HashMap<String, String>();
			map.put("sys", sysInfo);
			// channel is filled from SdkManager.getAppKey, while appUid repeats
			// SdkManager.getSessionId.
			map.put("channel", SdkManager.getAppKey());
			map.put("session", session);
			// source is always the literal "0" for tickets.
			map.put("source", "0");
			map.put("appUid", SdkManager.getSessionId());
			
		
		// ticket_describe is passed as the signature's extra key material, so the ticket text is
		// not among the sent fields and only affects sig.
		String params = buildSignedParams(ctx, map, ticket_describe);
		Logger.logDebug("客服工单参数:" + map.keySet());
		return base64Encode(params);
		
	}
	
	/*
		获取角色信息
	*/

public static String buildRoleInfoRequest(Context ctx, String session,String gamekey,
		String roleid, String rolename, String role_level,String role_vip,String serverid,String servername) {
	refreshSessionInfo(ctx);

	Map<String,String> map = new HashMap<String, String>();
		map.put("session", session);
		map.put("roleId", roleid);
		map.put("roleName", rolename);
		map.put("roleLevel", role_level);
		map.put("roleVip", role_vip);
		// The server id and server name are sent as zoneId and zoneName.
		map.put("zoneId", serverid);
		map.put("zoneName", servername);
		map.put("sys", sysInfo);
	
	
	String params = buildSignedParams(ctx, map, gamekey);
	Logger.logDebug("获取角色信息参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		获取wap支付url
	*/
public static String buildWapPayUrlRequest(Context ctx, String session,String gamekey,
		String goodsId, String goodsName, String price,String currency,String order_id,String callback) {
	refreshSessionInfo(ctx);

		Map<String,String> map = new HashMap<String, String>();
			map.put("sys", sysInfo);
			map.put("session", session);
			map.put("appGoodsId", goodsId);
			map.put("appGoodsName", goodsName);
			// price and currency are the caller's strings, sent with no formatting or checks here.
			map.put("appGoodsPrice", price);
			map.put("appGoodsCurrency", currency);
			map.put("appOrderId", order_id);
			map.put("appCallback", callback);
			
		
	
	String params = buildSignedParams(ctx, map, gamekey);
	Logger.logDebug("获取wap支付url参数:" + map.keySet());
	return base64Encode(params);

}
/*
		邮箱注册
*/
public static String buildEmailRegisterRequest(Context ctx, String email,
		String password, String captcha) {
	refreshSessionInfo(ctx);

	Map<String,String> map = new HashMap<String, String>();
	// Email builders use the key mail where mobile builders use mobileNumber.
	map.put("mail", email);
	map.put("pw", password);
	map.put("seccode", captcha);
	map.put("devInfo", SdkManager.getToken());
	map.put("sys", sysInfo);
	

	String params = buildSignedParams(ctx, map, "");
	Logger.logDebug("邮箱注册参数:" + map.keySet());
	return base64Encode(params);

}

	/*
		判断邮箱是否注册
	*/
public static String buildCheckEmailRequest(Context ctx, String email) {
	refreshSessionInfo(ctx);

	Map<String,String>map = new HashMap<String, String>();
	map.put("mail", email);
	
	 map.put("sys", sysInfo);

	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("判断邮箱是否注册参数:" + map.keySet());
	return base64Encode(params);

}
	
/*
		游客升级为邮箱账号
*/
public static String buildUpgradeEmailRequest(Context ctx,  String session, String email,
		String password, String captcha, String gamekey) {
	refreshSessionInfo(ctx);

	Map<String,String> map = new HashMap<String, String>();
	map.put("session", session);
	map.put("mail", email);
	map.put("pw", password);
	map.put("seccode", captcha);
	map.put("sys", sysInfo);
	
	String params = buildSignedParams(ctx, map, gamekey);
	Logger.logDebug("升级为邮箱账号参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		绑定邮箱
	*/
public static String buildBindEmailRequest(Context ctx,  String session,String email, String captcha,
		String gamekey) {
	refreshSessionInfo(ctx);

	 
	Map<String,String> map = new HashMap<String, String>();
	map.put("session", session);
	map.put("mail", email);
	map.put("seccode", captcha);
	map.put("sys", sysInfo);
	
	
	String params = buildSignedParams(ctx, map, gamekey);
	Logger.logDebug("绑定邮箱参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		判断邮箱是否绑定
	*/
public static String buildCheckEmailBoundRequest(Context ctx, String email,String session,
		String gamekey) {
	refreshSessionInfo(ctx);

	Map<String,String>map = new HashMap<String, String>();
	map.put("session", session);
	map.put("mail", email);
	map.put("sys", sysInfo);
	
	String params = buildSignedParams(ctx, map,gamekey);
	Logger.logDebug("判断邮箱是否绑定参数:" + map.keySet());
	return base64Encode(params);

}
	
	/*
		根据邮箱账号找回密码
	*/
public static String buildRecoverPasswordByEmailRequest(Context ctx, String session,String email,
		String captcha, String password) {
	refreshSessionInfo(ctx);

	 
	Map<String,String>map = new HashMap<String, String>();
	// The session argument is sent under the key username, as it also is in
	// buildRecoverPasswordByUsernameRequest.
	map.put("username", session);
	map.put("mail", email);
	map.put("seccode", captcha);
	map.put("pw", password);
	map.put("sys", sysInfo);
	
	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("根据邮箱账号找回密码参数:" + map.keySet());
	return base64Encode(params);

}

	/*
		根据账号找回密码
	*/
public static String buildRecoverPasswordByUsernameRequest(Context ctx,String session) {
	refreshSessionInfo(ctx);

	Map<String,String>map = new HashMap<String, String>();
	map.put("username", session);
	map.put("sys", sysInfo);
	
	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("根据邮箱账号找回密码参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		发送邮箱验证码
	*/
public static String buildSendEmailCodeRequest(Context ctx, String email) {
	refreshSessionInfo(ctx);

	Map<String,String>map = new HashMap<String, String>();
	map.put("mail", email);	
	 map.put("sys", sysInfo);
	

	String params = buildSignedParams(ctx, map,"");
	Logger.logDebug("发送邮箱验证码参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		邮箱验证码校验
	*/
public static String buildVerifyEmailCodeRequest(Context ctx, String email,
		String captcha) {
	refreshSessionInfo(ctx);

	Map<String,String> map = new HashMap<String, String>();
	map.put("mail", email);
	map.put("seccode", captcha);
	map.put("sys", sysInfo);
	

	String params = buildSignedParams(ctx, map, "");
	Logger.logDebug("邮箱验证码校验参数:" + map.keySet());
	return base64Encode(params);

	}
	
	
	/*
		facebook登录
	*/
public static String buildFacebookLoginRequest(Context ctx, String facebook_uuid,
			String facebook_register_uuid) {
		refreshSessionInfo(ctx);

		Map<String,String>map = new HashMap<String, String>();
		// openId takes facebook_uuid and fbAppId takes facebook_register_uuid.
		map.put("openId", facebook_uuid);
		map.put("devInfo", SdkManager.getToken());
		map.put("fbAppId", facebook_register_uuid);
			 map.put("sys", sysInfo);
		
		
		String params = buildSignedParams(ctx, map, "");
		Logger.logDebug("facebook登录参数:" + map.keySet());
		return base64Encode(params);

}
	/*
		获取googleplay支付url
	*/
public static String buildGooglePayUrlRequest(Context ctx, String session,String gamekey,
		String goodsId, String goodsName, String price, String order_id,String callback,String currency) {
	refreshSessionInfo(ctx);

	Map<String,String> map = new HashMap<String, String>();
		map.put("sys", sysInfo);
		map.put("session", session);
		map.put("appGoodsId", goodsId);
		map.put("appGoodsName", goodsName);
		map.put("appGoodsPrice", price);
		map.put("appOrderId", order_id);
		map.put("appCallback", callback);
		map.put("appGoodsCurrency", currency);
		
	
	 String params = buildSignedParams(ctx, map, gamekey);
	Logger.logDebug("_获取googleplay支付url参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		获取googleplay支付回调url
	*/
public static String buildGooglePayCallbackRequest(Context ctx, String session, String gamekey,
		String purchaseData, String dataSignature, String orderId,
		String retry) {
	refreshSessionInfo(ctx);
	Map<String,String> map = new HashMap<String, String>();
	map.put("sys", sysInfo);
	map.put("session", session);
	map.put("purchaseData", purchaseData);
	map.put("dataSignature", dataSignature);
	map.put("orderId", orderId);
	// retry is passed through as a string, and this builder does not interpret it.
	map.put("retry", retry);

	String params = buildSignedParams(ctx, map,gamekey);
	Logger.logDebug("获取googleplay支付回调url参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		绑定Google账号
	*/
public static String buildBindGoogleRequest(Context ctx, String session,String gamekey,
		String idToken, String clientId) {
	refreshSessionInfo(ctx);

	Map<String,String> map = new HashMap<String, String>();
	map.put("session", session);
	try {
		// Only the ID token is URL-encoded before signing, so the signature covers its encoded
		// form, while the other values go in raw.
		map.put("token", URLEncoder.encode(idToken, "utf-8"));
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	map.put("clientId", clientId);
	map.put("sys", sysInfo);
	

	String params = buildSignedParams(ctx, map,gamekey);
	Logger.logDebug("绑定Google账号参数:" + map.keySet());
	return base64Encode(params);

}
	/*
		解绑Google账号/红点/开始新游戏参数/获取绑定手机号信息/发送解绑手机号验证码
	*/
public static String buildUnbindGoogleRequest(Context ctx,  String session, String gamekey) {
	// One shape serves the several calls named above: only session and sys are sent, and gamekey
	// enters the signature.
	refreshSessionInfo(ctx);

	Map<String,String> map = new HashMap<String, String>();
	map.put("session", session);
	map.put("sys", sysInfo);

	String params = buildSignedParams(ctx, map, gamekey);
	Logger.logDebug("解绑Google账号参数/红点/开始新游戏参数/获取绑定手机号信息/发送解绑手机号验证码:" + map.keySet());
	return base64Encode(params);

}
	
	/**
	 * Binding sends the access token, app id, user id and nickname alongside session; gamekey is
	 * used for signing but is not sent.
	 */
	public static String buildBindFacebookRequest(Context ctx, String session,String gamekey,
			String appid, String accessToken,String userId,String nickName) {
		refreshSessionInfo(ctx);

		Map<String,String> map = new HashMap<String, String>();
		map.put("session", session);
		map.put("accessToken", accessToken);
		map.put("appid", appid);
		map.put("userId", userId);
		map.put("nickName", nickName);
		map.put("sys", sysInfo);
		

		String params = buildSignedParams(ctx, map,gamekey);
		Logger.logDebug("绑定Facebook账号参数:" + map.keySet());
		return base64Encode(params);

}
	/*****************参数处理******************/
	/**
	 * Base64编码，每输出15组后插入一个空格
	 */
	public static String base64Encode(String inputString) {
		// getBytes() uses the platform default charset, so non-ASCII values encode as whatever
		// bytes that charset produces.
		byte input[] = inputString.getBytes();
		int inlen = input.length;
		StringBuffer sb = new StringBuffer(input.length * 3 / 2);
		// end is the last index at which a full 3-byte group still fits; for inputs shorter than 3
		// bytes it is negative and the loop is skipped.
		int end = inlen - 3;
		int groups = 0;
		int iidx = 0;
		while (iidx <= end) {
			// Three bytes are packed big-endian into 24 bits, and the 0xFF masks stop negative
			// bytes from sign-extending. For example, "Man" gives 0x4D616E, which splits into the
			// 6-bit indexes 19, 22, 5 and 46 and yields TWFu.
			int buf = (0xFF & input[iidx]) << 16 | (0xFF & input[iidx + 1]) << 8
					| 0xFF & input[iidx + 2];
			sb.append(base64Alphabet[(buf >> 18) & 0x3f]);
			sb.append(base64Alphabet[(buf >> 12) & 0x3f]);
			sb.append(base64Alphabet[(buf >> 6) & 0x3f]);
			sb.append(base64Alphabet[buf & 0x3f]);
			iidx += 3;
			// groups++ compares the old count, so a space follows every 15th group, that is every
			// 60 output characters; longer outputs are therefore not strict Base64.
			if (groups++ >= 14) {
				sb.append(" ");
				groups = 0;
			}
		}
		// Two leftover bytes give three characters and one "=", and one leftover byte gives two
		// characters and "==". For example, 4 input bytes become one full group plus two
		// characters and "==", 8 characters in all. Empty input matches neither branch and returns
		// "".
		if (iidx == inlen - 2) {
			int buf = (0xFF & input[iidx]) << 16 | (0xFF & input[iidx + 1]) << 8;
			sb.append(base64Alphabet[(buf >> 18) & 0x3f]);
			sb.append(base64Alphabet[(buf >> 12) & 0x3f]);
			sb.append(base64Alphabet[(buf >> 6) & 0x3f]);
			sb.append("=");
		} else if (iidx == inlen - 1) {
			int buf = (0xFF & input[iidx]) << 16;
			sb.append(base64Alphabet[(buf >> 18) & 0x3f]);
			sb.append(base64Alphabet[(buf >> 12) & 0x3f]);
			sb.append("==");
		}
		return sb.toString();
	}
	
	
	/**
	 * 刷新时间戳并重新拼接sys参数
	 */

	private static void refreshSessionInfo(Context ctx) {
		// Integer division truncates milliseconds to whole seconds; for example, 1234567 ms gives
		// 1234.
		RequestBuilder.timestamp = System.currentTimeMillis() / 1000;

		// Segments are timestamp, session id, 2, SystemInfo.getInfo, 2, app id and client tag,
		// joined with |; the two literal 2 segments are sent as they are.
		sysInfo = RequestBuilder.timestamp + "|" + SdkManager.getSessionId()
				+ "|" + 2 + "|" + SystemInfo.getInfo(ctx) + "|" + 2 + "|"
				+ SdkManager.getAppId() + "|"
				+ SdkConfig.getInstance().buildClientTag(ctx);
		
	}

	/**
	 * 计算请求签名
	 */
	private static String computeSignature(Context context, String str, String appKey) {
		// The message is the concatenated values, then the timestamp, then the Sha1Hasher.sha1Hex
		// digest of SdkConfig's stored key, then appKey (empty for most builders).
		str = str
				+ RequestBuilder.timestamp
				+ Sha1Hasher.sha1Hex(SdkConfig.getInstance().getStoredKey(context))
				+ appKey;

		// The message is digested twice: once on its own, then again with the timestamp appended
		// to that first digest; the second result becomes the sig value.
		String sigStr = Sha1Hasher.sha1Hex(str);
		String finalStr = sigStr + RequestBuilder.timestamp;
		return Sha1Hasher.sha1Hex(finalStr);
	}

	/**
	 * 按键名排序拼接参数值计算签名，再拼接 sig 与全部键值对
	 */
	private static String buildSignedParams(Context context,
			Map<String, String> keyValuePair, String appKey) {
		// Keys are copied into a list so they can be sorted in natural String order; the signature
		// depends on that order, e.g. mobileNumber, session, sys.
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> iterator = keyValuePair.keySet().iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			keys.add(key);
		}
		Collections.sort(keys);

		String params = "";
		// Values are joined with no separators, so {"mobileNumber":"138","sys":"S"} contributes
		// "138S"; a null value adds the text null.
		for (String key : keys) {
			params += keyValuePair.get(key);
		}
		String sig = computeSignature(context, params, appKey);
		// params is reset here, so the value concatenation above is used only for signing and is
		// never sent.
		params = "sig=" + sig;

		// Pairs are appended in HashMap iteration order, not sorted order, and values are not
		// URL-encoded here; sig always comes first.
		for (Iterator<Entry<String, String>> iterator = keyValuePair.entrySet()
				.iterator(); iterator.hasNext();) {
			Entry<String, String> pair = iterator.next();
			String key = pair.getKey();
			String value = pair.getValue();

			params += "&" + key + "=" + value;
		}

		return params;
	}
	
	 
	
	
}
