/*
 * Holds process-wide SDK settings as a lazily created singleton and derives endpoints from them. A
 * base URL is chosen by test mode first, then an explicit host, then the region code.
 * syncReturnUrl is computed at construction and recomputed only in setTestMode. A key is also kept
 * in shared preferences, encrypted with EncryptUtils under the MD5 of a fixed word.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.quamevo.zcsdk.model.Region;

public class SdkConfig {
    private static SdkConfig instance = null;
    private static Object lock = new Object();
    public boolean debugEnabled = false;
    private String host;
    private boolean testMode = false;
    private int maxRetries = 3;
    private String language = "en";
    private String region = "US";
    private boolean autoRetry = false;
    private int connectTimeout = 2;
    private int apiVersion = 1;

    /**
     * Field initialisers run in declaration order, so testMode is already false here and the
     * non-test URL is chosen.
     */
    public String syncReturnUrl = this.buildSyncReturnUrl();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads from both constructing it.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }

        return instance;
    }

    public int getApiVersion() {
        return this.apiVersion;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * 获取key
     */
    public String getStoredKey(Context ctx) {
        // The preference name and the decryption key are both md5Hex("key"). A null or empty
        // stored value is returned unchanged by decryptFromHex.
        return EncryptUtils.decryptFromHex(
                EncryptUtils.md5Hex("key"),
                SharedPrefsUtil.getConfigString(ctx, EncryptUtils.md5Hex("key")));
    }

    /**
     * 存储key
     */
    public void storeKey(Context ctx, String key) {
        // Writes only when the new value differs from the decrypted stored one, which avoids
        // redundant preference writes.
        if (!key.equals(getStoredKey(ctx))) {
            SharedPrefsUtil.putConfigString(ctx, EncryptUtils.md5Hex("key"),
                EncryptUtils.encryptToHex(EncryptUtils.md5Hex("key"), key));
        }
    }

    public void setConnectTimeout(int seconds) {
        this.connectTimeout = seconds;
    }

    public boolean getAutoRetry() {
        return this.autoRetry;
    }

    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    public boolean getTestMode() {
        return this.testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
        // Keeps syncReturnUrl in step with the new mode; changing testMode any other way would
        // leave it stale.
        this.syncReturnUrl = this.buildSyncReturnUrl();
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String buildClientTag(Context ctx) {
        // Joins a fixed version string, the region, the orientation code and the language with
        // underscores. For example, region "US", portrait and language "en" give a tag ending in
        // "_US_1_en".
        return new StringBuffer().append("1.3.2").append("_").append(this.getRegion())
            .append("_").append(getScreenOrientation(ctx)).append("_")
            .append(this.getLanguage()).toString();
    }

    public String buildSyncReturnUrl() {
        return this.getTestMode() ? "http://192.168.21.34:12357/pay/syncreturn?"
            : "http://pay.platform.example/pay/syncreturn?";
    }

    private static int getScreenOrientation(Context activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        // Portrait maps to 1; landscape and every other orientation value map to 2.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
    }

    public String getBaseUrl() {
        // Test mode overrides both the explicit host and the region.
        return this.getTestMode() ? "http://192.168.21.34:12356/" : this
            .resolveBaseUrl();
    }

    private String resolveBaseUrl() {

        String baseUrl = null;
        if (!TextUtils.isEmpty(host)) {
            baseUrl = "http://" + host + "/";
        } else {
            Logger.logDebug("getRegionCode()==" + getRegion());
            // The mainland and North America codes each select their own host; every other region
            // falls through to the third.
            baseUrl = this.getRegion().equals(Region.CHINESE_MAINLAND.code)
                ? "http://uc.platform.example/"
                : (this.getRegion()
                .equals(Region.NORTH_AMERICA.code) ? "http://enuc.platform.example/"
                : "http://twuc.platform.example/");
        }

        return baseUrl;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isChineseMainland() {
        return this.getRegion().equals(Region.CHINESE_MAINLAND.code);
    }

    public String adaptMailAddress(String originMailAddress) {
        // Outside the mainland region, every "mobile" in the address is replaced with "mail".
        if (!this.getRegion().equals(Region.CHINESE_MAINLAND.code)) {
            originMailAddress = originMailAddress.replace("mobile", "mail");
        }

        return originMailAddress;
    }

    public String adaptGameDomain(String originGameDomain) {
        // The mainland and Gangtai regions rewrite "studiogame" to their own variants; other
        // regions leave the domain unchanged.
        if (this.getRegion().equals(Region.CHINESE_MAINLAND.code)) {
            originGameDomain = originGameDomain.replace("studiogame", "studiocn");
        } else if (this.getRegion().equals(Region.CHINESE_GANGTAI.code)) {
            originGameDomain = originGameDomain.replace("studiogame", "studiotw");
        }

        return originGameDomain;
    }

    public boolean getDebugEnabled() {
        return this.debugEnabled;
    }

    public void setDebugEnabled(boolean debug) {
        this.debugEnabled = debug;
    }
}
