/*
 * Acts as the single entry point a game calls for SDK setup, language and region, lifecycle
 * forwarding, payments, guest login, Google and Facebook account binding and switching, and
 * runtime permissions. Most public methods hand the work to SdkManager or SdkConfig. This
 * singleton keeps the state that links a started flow to its later result: pending flags, the
 * Facebook bind request code, the login hint, the Google API client and the Facebook callback
 * manager. Results from other activities come back only through onActivityResult, which the host
 * activity must forward. Google Play payment needs setupHandlers before launchGooglePlayPay, and
 * account results reach the listener passed to setCallback.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.quamevo.zcsdk.billing.sku.ConsumeListener;
import com.quamevo.zcsdk.billing.sku.InventoryListener;
import com.quamevo.zcsdk.billing.sku.PaymentHelper;
import com.quamevo.zcsdk.billing.sku.Purchase;
import com.quamevo.zcsdk.billing.sku.PurchaseListener;
import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.callback2.ActionCallback;
import com.quamevo.zcsdk.callback2.PayListener;
import com.quamevo.zcsdk.model.Address;
import com.quamevo.zcsdk.model.Language;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.model.PayChannel;
import com.quamevo.zcsdk.model.Region;
import com.quamevo.zcsdk.model.ScreenOrientation;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.SimulatorChecker;
import com.quamevo.zcsdk.view.ConfirmDialog;
import com.quamevo.zcsdk.view.RedDotFloat;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;

/**
 * Singleton holding the cross-call state of the account, language and payment flows; get it only
 * through getInstance, since the constructor is private.
 */
public class AccountSdk {

    /**
     * Holds the numeric code of the ScreenOrientation passed to setChannel, which getChannelId
     * returns.
     */
    private int channelId;
    /**
     * Receives payment failures and, after a cast, bind, unbind and switch results. Only
     * setCallback assigns it, always with an AccountBindListener, so those casts succeed once it
     * has been set.
     */
    private PayListener callback;
    private boolean floatingBallEnabled = false;
    /**
     * Request codes passed to startActivityForResult. onActivityResult accepts only the two Google
     * codes for sign-in, and handleGoogleSignInResult uses them to pick the bind or switch URL and
     * the failure callback.
     */
    public static final int REQUEST_CODE_GOOGLE_BIND = 9001;
    public static final int REQUEST_CODE_GOOGLE_SWITCH = 9002;
    public static final int REQUEST_CODE_GOOCLE_PAY = 10001;
    /**
     * These codes are never sent to Android; they are stored in bindRequestCode so that
     * bindFacebookAccount can choose between the bind and switch endpoints.
     */
    private static final int REQUEST_CODE_FACEBOOK_BIND = 8001;
    private static final int REQUEST_CODE_FACEBOOK_SWITCH = 8002;
    GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager;
    /**
     * Set by bindGoogleAccount and cleared in onActivityResult; while it is true, a 9001 or 9002
     * result is handled as a Google sign-in.
     */
    private boolean googleLoginPending;
    /**
     * One of three Facebook flags. While any of them is true and a callback manager exists,
     * onActivityResult hands results to Facebook.
     */
    private boolean facebookLoginPending = false;
    /**
     * Checked by setLanguage, setLanguageAndRegion and onResume; while it is true, those methods
     * leave the language untouched.
     */
    private boolean sdkReady = false;
    /**
     * Last locale applied through applyLocaleToSdk, starting as English; onResume reapplies it to
     * the resources.
     */
    private Locale locale = Locale.ENGLISH;
    boolean loggingEnabled = false;

    /**
     * Created lazily by getInstance, with lock guarding the creation.
     */
    private static AccountSdk instance = null;
    private static Object lock = new Object();

    // Static singleton instance
    public static AccountSdk getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null)
                    instance = new AccountSdk();
            }
        }
        return instance;
    }

    private com.billing.vending.service.BillingService billingService = null;
    private ServiceConnection serviceConnection = null;

    /**
     * Set by the switch dialog's confirm button. It makes signOutGoogle start a new sign-in with
     * code 9002 instead of reporting an unbind, and lets onActivityResult accept the result.
     */
    boolean googleSwitchPending;
    /**
     * Set by bindFacebook and by the Facebook switch confirm button. All three Facebook flags are
     * cleared together in onActivityResult after the result reaches Facebook.
     */
    boolean facebookBindPending;
    boolean facebookSwitchPending;
    private String loginHint; // 点击确认按钮前或唤起Google登录框前临时存放，点击确认按钮或者唤起Google登录框后放入到登录请求中
    /**
     * Product id of the last purchase started by launchGooglePlayPay.
     */
    String pendingProductId;

    private boolean pendingLogin = false;
    private boolean pendingBind = false;

    /**
     * Starts at 0 and is assigned 8001 or 8002 here. bindFacebookAccount uses the switch endpoint
     * only for 8002, so 0 behaves as a bind; the value is not reset after use.
     */
    int bindRequestCode = 0;

    /**
     * Replaced on each setupHandlers call, together with the three listeners below and
     * googlePayListener.
     */
    PaymentHelper paymentHelper;
    ConsumeListener consumeListener;
    InventoryListener inventoryListener;
    private PurchaseListener googlePayListener;

    /**
     * Read only by the two switch dialogs to choose the warning text; either one being true
     * selects the bound-account message.
     */
    boolean facebookBound = false;
    boolean googleBound = false;
    /**
     * Held weakly, so storing it here does not keep the caller alive; it may be cleared before it
     * is used.
     */
    private WeakReference<ActionCallback> permissionListener;

    private BroadcastReceiver networkReceiver;

    /*
     * Constructor
     *
     */
    private AccountSdk() {}

    /**
     * SDK 初始化
     * @param activity 游戏的activity
     * @param appId 游戏Id
     * @param appKey 游戏Key
     * @param publicKey 公钥
     */
    public void init(Activity activity, String appId, String appKey, String publicKey) {
        // Setup is handed to SdkManager before language and region are resolved; both fall back to
        // values from SdkConfig.
        SdkManager.init(activity, appId, appKey, publicKey);

        // A value saved by applyLanguage wins. It is a Locale.toString() such as "zh_TW" or
        // "ko_KR", which is why each branch below accepts the full locale form as well as the
        // short code.
        String language = SharedPrefsUtil.getConfigString(activity, "languageCode");
        if (TextUtils.isEmpty(language)) {
            language = SdkConfig.getInstance().getLanguage();
        }

        String regionCode = SharedPrefsUtil.getConfigString(activity, "regionCode");
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = SdkConfig.getInstance().getRegion();
        }

        Configuration configuration = activity.getResources().getConfiguration(); // 获取设置对象
        // Maps short or full codes to a locale. For example, "jp" or "ja_JP" gives Locale.JAPAN,
        // and "th" builds a th_TH locale. Any unmatched value, including "en", falls to English.
        if (language.equals("tw") || language.equals("zh_TW")) {
            configuration.locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals("zh") || language.equals("cn") || language.equals("zh_CN")) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("th") || language.equals("th_TH")) {
            configuration.locale = new Locale("th", "TH");
        } else if (language.equals("jp") || language.equals("ja_JP")) {
            configuration.locale = Locale.JAPAN;
        } else if (language.equals("kr") || language.equals("ko_KR")) {
            configuration.locale = Locale.KOREA;
        } else {
            configuration.locale = Locale.ENGLISH;
        }

        // Here the chosen locale is only recorded and turned into an SDK language code. The
        // resources are updated through updateConfiguration by applyLanguage, which onResume
        // calls.
        applyLocaleToSdk(configuration.locale);

        // The region goes to SdkConfig only; unlike setRegion, it is not written back to
        // preferences.
        SdkConfig.getInstance().setRegion(regionCode);
    }

    /**
     * Ping服务器
     * @param activity 游戏的activity
     */
    public void pingServers(Activity activity) {
        // 模拟器无法ping, 提示错误即可
        if (isSimulator(activity)) {
            // The simulator check comes first, and on a simulator the domain probe is skipped
            // entirely.
            Logger.logError("android simulator cannot ping.");
        } else {
            // Passes both candidate hosts to SdkManager; the outcome is reported to
            // LogReportCallback.
            SdkManager.fetchBetterDomain(activity,
                    new String[]{"enuc.platform.gamehost.example", "twuc.platform.gamehost.example"},
                    new LogReportCallback(this));
        }
    }

    /**
     * 设置是否显示日志
     * @param enable 是否显示日志
     */
    public void setLogEnabled(boolean enable) {
        Logger.logErrorWithTag("GameSdk", "whether print log: " + enable);
        // Logging and retries share one setting: enabling logs sets max retries to 0, and
        // disabling sets 3. setupHandlers turns on PaymentHelper debug logging exactly when max
        // retries is 0.
        if (enable) {
            SdkConfig.getInstance().setMaxRetries(0);
        } else {
            SdkConfig.getInstance().setMaxRetries(3);
        }
    }

    /**
     * 设置是否发送统计数据
     * @param enabled
     */
    public void setAnalyticsEnabled(boolean enabled) {
        // The flag is inverted: disabling analytics turns test mode on.
        SdkConfig.getInstance().setTestMode(!enabled);
    }

    /**
     * 设置语言
     */
    public void setLanguage(Activity activity, Locale locale) {
        // Saves the choice to preferences, so init picks it up on the next launch.
        setLanguage(activity, locale, true);
    }

    /**
     * 设置语言, 如果使用已经登录过SDK，更改语言后，悬浮图标会重新加载
     * @param activity
     * @param locale 语言类型
     */
    public void setLanguage(Activity activity, Locale locale, boolean save) {
        // While isSdkReady() is true the call does nothing at all, not even hiding the floating
        // view.
        if (isSdkReady()) {
            return;
        }

        // The floating view is hidden before the locale changes. It is reloaded below only for a
        // logged-in user, so it appears in the new language.
        dismissDialog();
        applyLanguage(activity, locale, save);
        if (SdkManager.isLoggedIn(activity)) {
            SdkManager.fetchSuspensionBalls(activity);
        }
    }

    /**
     * Pushes the locale into the application's resources, mirrors it into SdkConfig through
     * applyLocaleToSdk and optionally saves it. onResume passes save as false, so reapplying does
     * not rewrite preferences.
     */
    void applyLanguage(Activity activity, Locale locale, boolean save) {
        Logger.logDebug("updateLanguage");

        Resources resources = activity.getApplication().getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);

        applyLocaleToSdk(locale);

        if (save) {
            // Stored as Locale.toString(), for example "zh_CN", a form that init's mapping
            // accepts.
            SharedPrefsUtil.putConfigString(activity, "languageCode", locale.toString());
        }
    }

    // 隐藏正在显示的悬浮窗
    private void dismissDialog() {
        RedDotFloat floatView = SdkManager.getFloatingView();
        if (floatView != null && floatView.isShowing()) {
            floatView.dismiss();
        }
    }

    /**
     * 设置区域, 如果使用已经登录过SDK，更改区域后，悬浮图标回根据区域重新加载
     * @param activity
     * @param region 区域枚举
     */
    public void setRegion(Activity activity, Region region) {
        // Saves the region so that init reads it back at the next launch.
        setRegion(activity, region, true);
    }

    public void setRegion(Activity activity, Region region, boolean save) {
        // Unlike setLanguage, this path has no isSdkReady check, so the region always changes.
        Logger.logDebug("地区代码：" + region.code);
        dismissDialog();
        applyRegion(activity, region, save);
        if (SdkManager.isLoggedIn(activity)) {
            SdkManager.fetchSuspensionBalls(activity);
        }
    }

    /**
     * Writes the code to SdkConfig and, when save is true, to preferences under the same key init
     * reads.
     */
    private void applyRegion(Activity activity, Region region, boolean save) {
        SdkConfig.getInstance().setRegion(region.code);
        if (save) {
            SharedPrefsUtil.putConfigString(activity, "regionCode", region.code);
        }
    }

    /**
     * The language step is skipped while isSdkReady() is true, but the region is always applied.
     * Whatever is applied is saved, and the floating view is reloaded once after both.
     */
    public void setLanguageAndRegion(Activity activity, Locale locale, Region region) {
        dismissDialog();
        if (!isSdkReady()) {
            applyLanguage(activity, locale, true);
        }

        applyRegion(activity, region, true);

        if (SdkManager.isLoggedIn(activity)) {
            SdkManager.fetchSuspensionBalls(activity);
        }
    }

    /**
     * 检查是否模拟器
     */
    public boolean isSimulator(Activity activity) {
        // The checker is released right after its single check, so each call builds a fresh one.
        SimulatorChecker checker = new SimulatorChecker(activity);
        boolean result = checker.check();
        checker.release();
        return result;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Compares the locale's string form, so only exact matches count. Locale.TRADITIONAL_CHINESE
     * gives "zh_TW", while a bare "zh" or "th" locale falls through to English.
     */
    private void applyLocaleToSdk(Locale locale) {
        this.locale = locale;
        Logger.logDebugWithTag("GameSdk", "locale: " + locale.toString());
        if (locale.toString().equals("zh_TW")) {
            SdkConfig.getInstance().setLanguage(Language.TRADITIONAL_CHINESE.code);
        } else if (locale.toString().equals("zh_CN")) {
            SdkConfig.getInstance().setLanguage(Language.SIMPLE_CHINESE.code);
        } else if (locale.toString().equals("th_TH")) {
            SdkConfig.getInstance().setLanguage(Language.THAILAND.code);
        } else if (locale.toString().equals("ja_JP")) {
            SdkConfig.getInstance().setLanguage(Language.JAPAN.code);
        } else if (locale.toString().equals("ko_KR")) {
            SdkConfig.getInstance().setLanguage(Language.KOREA.code);
        } else {
            SdkConfig.getInstance().setLanguage(Language.ENGLISH.code);
        }
    }

    /**
     * Does nothing when no receiver is held; otherwise it unregisters from the application
     * context.
     */
    void unregisterNetworkReceiver(Activity activity) {
        if (networkReceiver != null) {
            activity.getApplication().unregisterReceiver(networkReceiver);
        }
    }

    public PayListener getCallback() {
        return callback;
    }


    /**
     * This method used to set screen orientation.
     *
     * @param screenOrientation enum value of {@link ScreenOrientation}.
     */
    public void setChannel(ScreenOrientation screenOrientation) {
        // Stores the orientation's code as the channel id, so getChannelId returns that code.
        setChannelId(screenOrientation.code);
    }

    private void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {

        return this.channelId;
    }

    /**
     * Reapplies the remembered locale to the application resources on each resume without saving
     * it, so the resources carry it again after resuming.
     */
    public void onResume(Activity activity) {
        if (!isSdkReady()) {
            Logger.logDebug("onResume: " + getLocale());
            applyLanguage(activity, getLocale(), false);
        }

        SdkManager.onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkManager.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        // Clears the floating-ball flag before SdkManager tears down.
        setFloatingBallEnabled(false);
        SdkManager.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.logErrorWithTag("GameSdk", "The onActivityResult function was called.");
        // Facebook is checked first, and all three flags are cleared whatever the request code.
        // The next result therefore skips Facebook unless a new flow sets a flag.
        if ((facebookLoginPending || facebookBindPending || facebookSwitchPending) && mCallbackManager != null) {
            boolean result = mCallbackManager.onActivityResult(requestCode, resultCode, data);
            Logger.logErrorWithTag("GameSdk", "Facebook onActivityResult: " + result);
            facebookLoginPending = false;
            facebookBindPending = false;
            facebookSwitchPending = false;
        }
        // 处理Google Pay逻辑
        if (paymentHelper != null) {
            // While a helper exists, every result is passed to it, whatever its request code.
            paymentHelper.handleActivityResult(requestCode, resultCode, data);
        }
        // 处理Google登录逻辑
        if ((googleLoginPending || googleSwitchPending) &&
                (requestCode == REQUEST_CODE_GOOGLE_BIND || requestCode == REQUEST_CODE_GOOGLE_SWITCH)) {
            // Both Google flags are cleared before the result is handled, so a repeated result is
            // ignored. requestCode is passed on to select bind or switch handling.
            GoogleSignInResult gsResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLoginPending = false;
            googleSwitchPending = false;
            handleGoogleSignInResult(gsResult, activity, requestCode);
        }
    }

    void setPaymentHelper(PaymentHelper paymentHelper) {
        this.paymentHelper = paymentHelper;
    }

    public void logout(Activity activity) {
        SdkManager.logout(activity);
    }

    /**
     * 支付
     * @param activity
     * @param address
     */
    public void pay(Activity activity, Address address) {
        pay(activity, address, PayChannel.GOOGLEPLAY);
    }

    /**
     * 支付
     * @param activity
     * @param address
     */
    public void pay(Activity activity, Address address, PayChannel chargeChannel) {

        SdkConfig.getInstance().setConnectTimeout(chargeChannel.channelId);

        if (chargeChannel.channelId == PayChannel.GOOGLEPLAY.channelId) {
            // The status defaults to 66 when nothing is stored. Payment proceeds for 66 or for
            // anything from 68 up, so 66, 68 and 70 (the value onGooglePlayPayFailed stores) pass.
            // Values below 66, or exactly 67, return with no callback.
            int googlePlayStatus = SharedPrefsUtil.getConfigIntOrDefault(activity, "googleplay_status", 66);
            // 仅在 Google Play 状态允许时进入支付页面
            if (googlePlayStatus == 66 || googlePlayStatus >= 68) {
                SdkManager.pay(activity, address);
            }
        } else if (chargeChannel.channelId == PayChannel.ZGamePay.channelId) {
            SdkManager.payViaEntry(activity, address);
        }
    }

    public void submitRoleInfo(Activity activity, String roleInfo){
        SdkManager.submitRoleInfo(activity, roleInfo);
    }

    public void exitSdk(Activity activity){
        SdkManager.exitSdk(activity);
    }

    public void openCustomerService(Activity activity){
        SdkManager.openCustomerService(activity);
    }

    boolean isFloatingBallEnabled() {
        return floatingBallEnabled;
    }

    void setFloatingBallEnabled(boolean floatingBallEnabled) {
        this.floatingBallEnabled = floatingBallEnabled;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    /**
     * Needs setupHandlers to have run first, so that paymentHelper and googlePayListener exist.
     * The purchase result comes back through onActivityResult with code 10001.
     */
    void launchGooglePlayPay(Activity activity, String productId, String orderId) {
        Logger.logErrorWithTag("GameSdk", "Lanuching GooglePlay payment.");
        pendingProductId = productId;
        paymentHelper.launchPurchaseFlow(activity, productId,
                REQUEST_CODE_GOOCLE_PAY, googlePayListener, orderId);
    }

    void setupHandlers(final Activity activity,
                       String productId,
                       String serverOrderId,
                       final String cpOrderId,
                       String cpCallbackInfo,
                       final String price,
                       String currency,
                       final String goodsName){
        // Each call replaces the helper and listeners, so only the latest order's callbacks are
        // active; each listener captures this activity and order data. Setup runs through
        // startSetup and reports to BillingSetupListener.
        paymentHelper = new PaymentHelper(activity, cpOrderId);
        paymentHelper.enableDebugLogging(SdkConfig.getInstance().getMaxRetries() == 0);

        googlePayListener = new PurchaseFinishedListener(this, activity, cpCallbackInfo);

        consumeListener = new ConsumeFinishedListener(this, activity, cpCallbackInfo, goodsName, price, currency, serverOrderId);

        inventoryListener = new QueryInventoryListener(this, activity, cpCallbackInfo, productId, serverOrderId);

        paymentHelper.startSetup(new BillingSetupListener(this, activity, cpCallbackInfo));
    }

    void notifyGooglePlayCallback(final Activity activity,
                                  final String cpOrderId,
                                  Purchase purchase, String retry){
        // The current user's getEmail and getAvatar values are sent as the request's user and
        // session ids, the same pairing the bind requests use. SdkManager.getCurrentUser() must
        // return a user.
        String userId = SdkManager.getCurrentUser().getEmail();
        String sessionId = SdkManager.getCurrentUser().getAvatar();

        String sdkOrderId = purchase.getSdkOrderId();
        Logger.logDebug("sdkOrderId: " + sdkOrderId);
        String purchaseData = purchase.getOriginalJson();
        String signature = purchase.getSignature();

        // Sends the purchase JSON, signature, SDK order id and retry value with a loading
        // indicator; GooglePayCallback gets the reply along with the purchase and order ids.
        HttpHelper.postWithLoading(activity, SdkConfig.getInstance().getBaseUrl() + "pay/googlepaycallback",
                RequestBuilder.buildGooglePayCallbackRequest(activity, userId, sessionId, purchaseData, signature, sdkOrderId, retry),
                new GooglePayCallback(this, activity, cpOrderId, sdkOrderId, purchase));
    }

    void onGooglePlayPayFailed(Activity activity, String message, String tag){
        // Stores 70 before notifying; pay still treats 70 as allowed, because it is at least 68.
        SharedPrefsUtil.putConfigInt(activity, "googleplay_status", 70);
        // setCallback must have been called first; with a null callback this line throws
        // NullPointerException.
        getCallback().payFailure(message, tag);
    }

    PaymentHelper getPaymentHelper() {
        return this.paymentHelper;
    }

    /**
     * The bind listener is stored in the PayListener field, so one object receives pay failures
     * and, after a cast, account results.
     */
    public void setCallback(AccountBindListener callback) {
        this.callback = callback;
    }

    /**
     * 试玩
     * @param activity 调用的activity
     */
    public void trial(Activity activity) {
        // Posts a guest login request to member/trial, and LoginCallback handles the reply.
        HttpHelper.post(activity, SdkConfig.getInstance().getBaseUrl() + "member/trial",
                RequestBuilder.buildGuestLoginRequest(activity), new LoginCallback(this, activity));
    }

    /**
     * Google账号绑定方法
     */
    public void bindGoogleAccount(Activity activity,
                                  String gameId, String loginHint,
                                  GoogleApiClient googleApiClient) {
        // Only a logged-in user can bind; otherwise a warning is logged and no callback fires.
        if (SdkManager.isLoggedIn(activity)) {
            googleLoginPending = true;
            // The hint stays in the field until handleGoogleSignInResult adds it to the request; a
            // later switch dialog call overwrites it.
            this.loginHint = loginHint;
            mGoogleApiClient = googleApiClient;
            startGoogleSignIn(activity, REQUEST_CODE_GOOGLE_BIND);
        } else {
            Logger.logWarn("you are not already logged in");
        }
    }

    /**
     * 请求Google账号解绑
     */
    public void showUnbindGoogleDialog(final Activity activity, final GoogleApiClient googleApiClient) {
        // Kept for later Google calls such as signOutGoogle and startGoogleSignIn.
        mGoogleApiClient = googleApiClient;

        // The dialog shows at once and can be cancelled with back; cancelling and the negative
        // button both just dismiss it.
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, ResourceIds.getLayoutId(activity, "view_alertdialog"), ResourceIds.getStyleId(activity, "dialog_tran"));
        confirmDialog.show();
        confirmDialog.setCancelable(true);
        confirmDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                confirmDialog.dismiss();
            }
        });
        Button commitButton = (Button)confirmDialog.findViewById(ResourceIds.getViewId(activity, "btn_pos"));
        Button cancelButton = (Button)confirmDialog.findViewById(ResourceIds.getViewId(activity,"btn_neg"));

        TextView title = (TextView)confirmDialog.findViewById(ResourceIds.getViewId(activity,"txt_title"));
        TextView message = (TextView)confirmDialog.findViewById(ResourceIds.getViewId(activity,"txt_msg"));

        title.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"warning")));
        message.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"unbind_account_hint")));

        commitButton.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"confirm")));
        // Confirmation is handled by GoogleUnbindClickListener, which receives the dialog and the
        // activity.
        commitButton.setOnClickListener(new GoogleUnbindClickListener(this, confirmDialog, activity));
        // setText with an int resource id lets the TextView look up the string itself.
        cancelButton.setText(ResourceIds.getStringId(activity,"cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Google账号切换功能
     */
    public void showSwitchGoogleDialog(final Activity activity, final GoogleApiClient googleApiClient, String loginHint) {
        this.loginHint = loginHint;
        mGoogleApiClient = googleApiClient;

        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, ResourceIds.getLayoutId(activity, "view_alertdialog"), ResourceIds.getStyleId(activity, "dialog_tran"));
        confirmDialog.show();
        confirmDialog.setCancelable(true);
        confirmDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                confirmDialog.dismiss();
            }
        });
        Button commitButton = (Button)confirmDialog.findViewById(ResourceIds.getViewId(activity, "btn_pos"));
        Button cancelButton = (Button)confirmDialog.findViewById(ResourceIds.getViewId(activity,"btn_neg"));

        TextView title = (TextView)confirmDialog.findViewById(ResourceIds.getViewId(activity,"txt_title"));
        TextView message = (TextView)confirmDialog.findViewById(ResourceIds.getViewId(activity,"txt_msg"));

        title.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"warning")));
        // If either account is bound, the message about unbinding before a new login is shown;
        // otherwise the plain switch message appears.
        if (facebookBound || googleBound) {
            //如果已绑定，解绑，并进行新的登录
            message.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"bind_switch_account")));
        } else {
            //未绑定，提升切换进行新的登录
            message.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"unbind_switch_account")));
        }
        commitButton.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"confirm")));
        cancelButton.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"cancel")));
        commitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // The flag must be set before signOutGoogle runs, so that its result starts a new
                // sign-in with code 9002 instead of reporting an unbind.
                googleSwitchPending = true;
                signOutGoogle(activity);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Facebook账号绑定功能
     */
    public void bindFacebook(Activity activity, String loginHint) {
        // Both fields are set before login starts. The code makes bindFacebookAccount use the bind
        // endpoint, and the flag lets onActivityResult forward the result to Facebook.
        bindRequestCode = REQUEST_CODE_FACEBOOK_BIND;
        facebookBindPending = true;
        loginWithFacebook(activity, loginHint);
    }

    /**
     * The Facebook SDK and callback manager are created once and then reused. A new
     * FacebookLoginCallback carrying this login hint is registered on every call.
     */
    final void loginWithFacebook(Activity activity, String loginHint) {

        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }

        // The manager must exist before login starts, because onActivityResult forwards Facebook
        // results to it only when it is non-null.
        if (mCallbackManager == null) {
            // Create a callbackManager to handle the login responses.
            mCallbackManager = CallbackManager.Factory.create();
        }

        // Register a callback to respond to the user
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookLoginCallback(this, activity, loginHint));

        // Start the facebook login
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile", "user_friends", "email"));
    }

    /**
     * Posts the Facebook user id, token, nickname and hint with the current SDK user. The endpoint
     * is chosen by bindRequestCode, and FacebookBindCallback handles the reply.
     */
    final void bindFacebookAccount(Activity activity,
                             String userId,
                             String accessToken,
                             String loginHint,
                             String nickName) {

        String bindUrlShort = SdkConfig.getInstance().getBaseUrl() + "member/bindfacebook";
        String switchUrlShort = SdkConfig.getInstance().getBaseUrl() + "member/switchfacebook";
        String callUrl = bindUrlShort;
        if (bindRequestCode == REQUEST_CODE_FACEBOOK_SWITCH) {
            callUrl = switchUrlShort;
        }

        // getEmail and getAvatar supply the user and session id fields, as in the Google requests.
        String userIdGlobal = SdkManager.getCurrentUser().getEmail();
        String sessionIdGlobal = SdkManager.getCurrentUser().getAvatar();

        HttpHelper.post(activity, callUrl,
                RequestBuilder.buildBindFacebookRequest(activity, userIdGlobal, sessionIdGlobal, loginHint, accessToken, userId, nickName),
                new FacebookBindCallback(this, nickName, activity));
    }

    /**
     * Facebook账号解绑功能
     */
    public void showUnbindFacebookDialog(final Activity activity) {
        // Same dialog layout as the Google unbind flow, with FacebookUnbindClickListener handling
        // confirmation.
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, ResourceIds.getLayoutId(activity, "view_alertdialog"), ResourceIds.getStyleId(activity, "dialog_tran"));
        confirmDialog.show();
        confirmDialog.setCancelable(true);
        confirmDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                confirmDialog.dismiss();
            }
        });
        Button commitButton = (Button)confirmDialog.findViewById(ResourceIds.getViewId(activity, "btn_pos"));
        Button cancelButton = (Button)confirmDialog.findViewById(ResourceIds.getViewId(activity,"btn_neg"));

        TextView title = (TextView)confirmDialog.findViewById(ResourceIds.getViewId(activity,"txt_title"));
        TextView message = (TextView)confirmDialog.findViewById(ResourceIds.getViewId(activity,"txt_msg"));
        title.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"warning")));
        message.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"unbind_account_hint")));
        commitButton.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"confirm")));
        commitButton.setOnClickListener(new FacebookUnbindClickListener(this, confirmDialog, activity));
        cancelButton.setText(ResourceIds.getStringId(activity,"cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Facebook账号切换功能
     */
    public void showSwitchFacebookDialog(final Activity activity,
                                         final String loginHint) {
        // The SDK and callback manager are prepared when the dialog opens, so the confirm handler
        // can register on mCallbackManager straight away.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }

        if (mCallbackManager == null) {
            // Create a callbackManager to handle the login responses.
            mCallbackManager = CallbackManager.Factory.create();
        }

        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, ResourceIds.getLayoutId(activity, "view_alertdialog"), ResourceIds.getStyleId(activity, "dialog_tran"));
        confirmDialog.show();
        confirmDialog.setCancelable(true);
        confirmDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                confirmDialog.dismiss();
            }
        });
        Button commitButton = (Button)confirmDialog.findViewById(ResourceIds.getViewId(activity, "btn_pos"));
        Button cancelButton = (Button)confirmDialog.findViewById(ResourceIds.getViewId(activity,"btn_neg"));

        TextView title = (TextView)confirmDialog.findViewById(ResourceIds.getViewId(activity,"txt_title"));
        TextView message = (TextView)confirmDialog.findViewById(ResourceIds.getViewId(activity,"txt_msg"));
        title.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"warning")));
        if (facebookBound || googleBound) {
            //如果已绑定，解绑，并进行新的登录
            message.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"bind_switch_account")));
        } else {
            //未绑定，提升切换进行新的登录
            message.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"unbind_switch_account")));
        }
        commitButton.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"confirm")));
        cancelButton.setText(ResourceValues.getString(activity, ResourceIds.getStringId(activity,"cancel")));
        commitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Register a callback to respond to the user
                LoginManager.getInstance().registerCallback(mCallbackManager,
                        new FacebookLoginCallback(AccountSdk.this, activity, loginHint));

                // The request code and flag are set before login starts, so bindFacebookAccount
                // picks the switch endpoint and onActivityResult routes the result to Facebook.
                bindRequestCode = REQUEST_CODE_FACEBOOK_SWITCH;
                facebookSwitchPending = true;
                LoginManager.getInstance().logInWithReadPermissions(activity,
                        Arrays.asList("public_profile", "user_friends", "email"));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 登出Google账号
     */
    final void signOutGoogle(final Activity activity) {
        // Both branches make the same choice: a pending switch opens Google sign-in with code
        // 9002, and anything else is reported as an unbind success. With a connected client the
        // choice waits until sign-out completes; otherwise it is made at once after a warning.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            if (googleSwitchPending) {
                                startGoogleSignIn(activity, REQUEST_CODE_GOOGLE_SWITCH);
                            } else {
                                ((AccountBindListener) getCallback()).onUnBindSuccess(LoginType.GOOGLE.value);
                            }
                        }
                    });

        } else {
            Logger.logWarn("mGoogleApiClient has not connected.");
            if (googleSwitchPending) {
                Logger.logDebug("switch google account");
                startGoogleSignIn(activity, REQUEST_CODE_GOOGLE_SWITCH);
            } else {
                ((AccountBindListener) getCallback()).onUnBindSuccess(LoginType.GOOGLE.value);
            }
        }
    }

    /**
     * 唤起Google登陆框
     */
    void startGoogleSignIn(Activity activity, int requestCode) {
        // Uses the client last stored by bindGoogleAccount or one of the dialogs; the result
        // arrives in onActivityResult with this request code.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(signInIntent, requestCode);
    }

    /**
     * 处理Google登录结果
     */
    private void handleGoogleSignInResult(GoogleSignInResult result, final Activity activity, int requestCode) {
        // A null result is treated as a failure.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String bindGoogleId = acct.getId();
            String bindDisplayName = acct.getDisplayName();
            String bindEmail = acct.getEmail();
            // Only the id token is sent to the server. The id, name and email are logged, and the
            // email is also passed to GoogleBindCallback.
            String bindIdToken = acct.getIdToken();
            Logger.logDebug("acct: " + acct.toString() + "Google id: " + bindGoogleId + ", " +
                    "displayName: " + bindDisplayName + ", email: " + bindEmail);

            String bindUrlShort = SdkConfig.getInstance().getBaseUrl() + "member/bindgoogle";
            String switchUrlShort = SdkConfig.getInstance().getBaseUrl() + "member/switchgoogle";
            String callUrl = bindUrlShort;
            // Code 9002 selects the switch endpoint; any other code uses the bind one.
            if (requestCode == REQUEST_CODE_GOOGLE_SWITCH) {
                callUrl = switchUrlShort;
            }
            String useridGoogle = SdkManager.getCurrentUser().getEmail();
            String sessionIdGoogle = SdkManager.getCurrentUser().getAvatar();
            HttpHelper.post(activity, callUrl,
                    RequestBuilder.buildBindGoogleRequest(activity, useridGoogle, sessionIdGoogle, bindIdToken, loginHint),
                    new GoogleBindCallback(this, requestCode, bindEmail, activity));
        } else {
            // Bind and switch failures go to different listener methods. Other codes report
            // nothing, though onActivityResult only passes 9001 or 9002.
            if (requestCode == REQUEST_CODE_GOOGLE_BIND) {
                Logger.logDebug("bind failed: " + (result != null && result.isSuccess()) + ";status: "
                        + (result != null ? result.getStatus() : null));
                ((AccountBindListener) getCallback()).onBindFailed(LoginType.GOOGLE.value, "google login failed");
            } else if (requestCode == REQUEST_CODE_GOOGLE_SWITCH) {
                ((AccountBindListener) getCallback()).onSwitchFailed(LoginType.GOOGLE.value, "switch google failed");
            }

        }
    }

    public void requestPermissions(Context context,
                                   String[] permissions,
                                   @Nullable ActionCallback callback){
        // The listener is stored before the check, replacing any earlier one.
        permissionListener = new WeakReference<ActionCallback>(callback);
        // Only the first permission decides: if it is not granted, the whole array is requested
        // with code 1. An empty array throws ArrayIndexOutOfBoundsException, and context must be
        // an Activity for the cast.
        if(PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(context, permissions[0])){
            ActivityCompat.requestPermissions((Activity) context,
                    permissions, 1);
        }
        else{
            // When the permission is already granted, the callback runs at once, but only if the
            // weak reference still holds it.
            ActionCallback listener = permissionListener.get();
            if (listener != null) {
                listener.onAction();
            }
        }
    }

}
