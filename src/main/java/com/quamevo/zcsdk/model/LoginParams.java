/*
 * Parameters for a login request: a type number, an account and verification code, token, scopes,
 * user id and email. Fields are public, some with accessors; type defaults to 0 and the others to
 * null.
 */
package com.quamevo.zcsdk.model;

import java.util.Set;

public class LoginParams {
    public int type;
    public String account;  //邮箱账号
    public String code;    //验证码
    public String token;
    /**
     * Stays null until set; nothing here creates an empty set.
     */
    public Set<String> scopes;
    public String userId;
    public String email;
    /**
     * Returns the stored set itself, so changes to it show up in these parameters.
     */
    public Set<String> getScopes() {
        return scopes;
    }
    public void setScopes(Set<String> scopes) {
        this.scopes = scopes;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setEmail(String email) {
        this.email = email;
    }

}
