/*
 * Turns JSON reply bodies with the envelope {"code": int, "msg": string, "data": object} into an
 * AccountInfo, a LoginParams or a positional List. Each parser records code and msg first and
 * reads data only when code is 0. Any JSONException from malformed text, a missing required key or
 * a wrong type discards the partial result and returns null. Callers must tell apart null, a
 * result with a non-zero code and its message, and a full code-0 result. The list parsers place
 * values by position, so callers depend on the order of the add calls.
 */
package com.quamevo.zcsdk.support;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quamevo.zcsdk.model.AccountInfo;
import com.quamevo.zcsdk.model.LoginParams;

public class ResponseParser {
    /**
     * On success the data fields go into AccountInfo setters whose names differ from the JSON
     * keys: authkey to setAvatarUrl, session to setCountry, uId to setPhone, isBind to
     * setSessionId, isBindMail to setRefreshToken, isGoogle to setExpiry and isFacebook to
     * setDeviceId. The envelope's code and msg go to setLevel and setNickname, so code reading the
     * result must use the matching getters.
     */
    public static AccountInfo parseLogin(String content) {
        AccountInfo accountInfo = new AccountInfo();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            accountInfo.setLevel(result);
            String msg = object.getString("msg");
            accountInfo.setNickname(msg);
            // When code is non-zero only level and nickname are set, and data need not exist.
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                // optString yields an empty string for an absent key, so a login reply missing any
                // of these fields still parses.
                String token = data.optString("authkey");
                accountInfo.setAvatarUrl(token);
                String userId = data.optString("session");
                accountInfo.setCountry(userId);
                String attrJsons = data.optString("uId");
                accountInfo.setPhone(attrJsons);
                String isBind = data.optString("isBind");
                accountInfo.setSessionId(isBind);
                String isBindMail = data.optString("isBindMail");
                accountInfo.setRefreshToken(isBindMail);
                String isGoogle = data.optString("isGoogle");
                accountInfo.setExpiry(isGoogle);
                String isFacebook = data.optString("isFacebook");
                accountInfo.setDeviceId(isFacebook);
            }
        } catch (JSONException e) {
            accountInfo = null;
            e.printStackTrace();
        }
        return accountInfo;
    }

    /**
     * Same mapping as parseLogin for code, msg, authkey, session and uId, but with getString, so
     * if any of the three is missing from data the whole result becomes null rather than empty.
     */
    public static AccountInfo parseAuth(String content) {
        AccountInfo accountInfo = new AccountInfo();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            accountInfo.setLevel(result);
            String msg = object.getString("msg");
            accountInfo.setNickname(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String token = data.getString("authkey");
                accountInfo.setAvatarUrl(token);
                String userId = data.getString("session");
                accountInfo.setCountry(userId);
                String attrJsons = data.getString("uId");
                accountInfo.setPhone(attrJsons);
            }
        } catch (JSONException e) {
            accountInfo = null;
            e.printStackTrace();
        }
        return accountInfo;
    }

    /**
     * Returns a two-element list [Integer code, String msg] whatever the code, or null if either
     * key is missing; {"code":2,"msg":"busy"} gives [2, "busy"].
     */
    public static List<Object> parseCodeMsg(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds mobileNumber as a third element only for code 0, so the list has 3 elements on success
     * and 2 otherwise; a code-0 reply without data.mobileNumber returns null.
     */
    public static List<Object> parseMobileNumber(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String mobileNumber = data.getString("mobileNumber");
                list.add(mobileNumber);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same layout as parseMobileNumber, with the third element read from data.mail.
     */
    public static List<Object> parseMail(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String mobileNumber = data.getString("mail");
                list.add(mobileNumber);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * {"code":0,"msg":"ok","data":{"url":"u"}} gives [0, "ok", "u"]; a non-zero code stops at
     * [code, msg].
     */
    public static List<Object> parseUrl(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String url = data.getString("url");
                list.add(url);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * On code 0 the list is [code, msg, url, note], and both url and note are required.
     */
    public static List<Object> parseUrlWithNote(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String url = data.getString("url");
                list.add(url);
                String note = data.getString("note");
                list.add(note);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The third element is data.isBind kept as a string, not converted to a boolean.
     */
    public static List<Object> parseBindStatus(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String bindStatus = data.getString("isBind");
                list.add(bindStatus);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The third element is data.isAdd as a string, the same shape as parseBindStatus.
     */
    public static List<Object> parseAddStatus(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String addStatus = data.getString("isAdd");
                list.add(addStatus);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The envelope is read with optInt and optString here, so a reply with no code counts as code
     * 0 and must then carry a data object, or the parse returns null. The two URLs use optString
     * and become empty strings when absent, giving [code, msg, requestWapUrl, myOrderUrl].
     */
    public static List<Object> parseRequestUrls(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.optInt("code");
            list.add(result);
            String msg = object.optString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String requestWapUrl = data.optString("requestWapUrl");
                list.add(requestWapUrl);
                String myOrderUrl = data.optString("myOrderUrl");
                list.add(myOrderUrl);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Packs a config reply into LoginParams through setters unrelated to the JSON keys. code goes
     * to setType and msg to setAccount. On code 0, data.isShow goes to setToken, data.msg to
     * setEmail, jumpUrl to setUserId and imagesUrl to setCode.
     */
    public static LoginParams parseConfig(String content) {
        LoginParams params = new LoginParams();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            params.setType(result);
            String msg = object.getString("msg");
            params.setAccount(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String showKey = data.optString("isShow");
                params.setToken(showKey);
                String contact = data.optString("msg");
                params.setEmail(contact);
                String jumpUrl = data.optString("jumpUrl");
                params.setUserId(jumpUrl);
                String coupon = data.optString("imagesUrl");
                params.setCode(coupon);
                // workOrderJs is optional. When present its entries become a HashSet, so
                // duplicates collapse and order is lost; when absent, setScopes is never called.
                JSONArray scopeArray = data.optJSONArray("workOrderJs");
                Set<String> scopes = null;
                if (scopeArray != null) {
                    scopes = new HashSet<String>();
                    for (int i = 0; i < scopeArray.length(); i++) {
                        scopes.add(scopeArray.getString(i));
                    }
                    params.setScopes(scopes);
                }
            }
        } catch (JSONException e) {
            params = null;
            e.printStackTrace();
        }
        return params;
    }

    /**
     * On code 0 the list is [code, msg, isShow, data.msg, imageUrl, jumpUrl], each optional and
     * empty when absent; the key read here is imageUrl, while parseConfig reads imagesUrl.
     */
    public static List<Object> parseShowConfig(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String isShow = data.optString("isShow");
                list.add(isShow);
                String message = data.optString("msg");
                list.add(message);
                String imagesUrl = data.optString("imageUrl");
                list.add(imagesUrl);
                String jumpUrl = data.optString("jumpUrl");
                list.add(jumpUrl);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * On code 0 appends orderId and then publicKey, each as an empty string when absent.
     */
    public static List<Object> parseOrderKeys(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.getInt("code");
            list.add(result);
            String msg = object.getString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String orderId = data.optString("orderId");
                list.add(orderId);
                String publicKey = data.optString("publicKey");
                list.add(publicKey);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * As in parseRequestUrls, the envelope keys are optional: a missing code is treated as 0, the
     * data object then becomes mandatory, and the result is [code, msg, orderId].
     */
    public static List<Object> parseOrderId(String content) {
        List<Object> list = new ArrayList<Object>();
        try {
            JSONObject object = new JSONObject(content);
            int result = object.optInt("code");
            list.add(result);
            String msg = object.optString("msg");
            list.add(msg);
            if (result == 0) {
                JSONObject data = object.getJSONObject("data");
                String orderId = data.optString("orderId");
                list.add(orderId);
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }
}
