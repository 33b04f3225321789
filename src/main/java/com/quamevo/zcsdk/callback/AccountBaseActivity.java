/*
 * Base activity for the SDK's account screens. On creation and on each configuration change it
 * sets the requested orientation from the SDK's channel id, and on resume it reapplies the SDK
 * locale while the SDK is not ready. Every getResources call resets the configuration to defaults
 * so font size stays fixed. Subclasses share request helpers that choose SMS or email endpoints by
 * whether the config is Chinese-mainland, post with a loading indicator, and pass this activity
 * and the input to a result callback.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevo.zcsdk.callback2.PayListener;
import com.quamevo.zcsdk.model.ScreenOrientation;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.SharedPrefsUtil;

import java.util.List;
import java.util.Locale;

public abstract class AccountBaseActivity extends Activity {
	/**
	 * Screen ids run 0–4. The control values 88, 99 and 100 lie outside that range, and the
	 * account kinds follow at 101–103.
	 */
	protected static final int LOGIN_ACTIVITY = 0;
	protected static final int REGIST_ACTIVITY = 1;
	protected static final int FIND_USER_ACTIVITY = 2;
	protected static final int BIND_ACTIVITY = 3;
	protected static final int UPDATE_ACCOUNT_ACTIVITY = 4;
	protected static final int FINISH = 99;
	protected static final int GO_BACK = 88;
	protected static final int DISAPPEAR = 100;
	protected static final int ZGAME_ACCOUNT = 101;
	protected static final int VISITOR_ACCOUNT = 102;
	protected static final int FACEBOOK_ACCOUNT = 103;
	protected static final int REQUEST_CODE = 66;

	/**
	 * Set to this activity in onCreate, so it is null before then. It is the context every request
	 * builder and resource lookup here uses.
	 */
	Context context;
	/**
	 * Static, so a single value is shared by every instance of every subclass.
	 */
	public static boolean isHome = false;
	public static boolean isActive = true;
	public String mMsg;
	public int mCode;
	
	/**
	 * Dialog ids start at 200, above all the screen, control and account values above.
	 */
	protected static final int WRITE_VERIFY_CODE_DIALOG = 200;

	protected static final int BIND_SUCCESS_DIALOG = 201;
	protected static final int FIND_USER = 202;
	protected static final int FIND_ACCOUNT_DIALOG = 203;
	protected static final int ENTRY_DIALOG = 204;
	protected static final int UPDATE_ACCOUNT_DIALOG = 206;
	protected static final int BIND_MOBILE_DIALOG = 207;
	protected static final int REGIST_DIALOG = 208;
	protected static final int MOBILE_REGIST_DIALOG = 209;

	protected static final int UPDATE_COMMON_ACCOUNT_DIALOG = 210;
	protected static final int UPDATE_MOBILE_ACCOUNT_DIALOG = 211;
	protected boolean mobileIsRegist;
	public boolean isAgree;
	/**
	 * Read once, when each instance is constructed, so a callback set on AccountSdk afterwards is
	 * not seen by activities that already exist.
	 */
	protected PayListener zgameCallbackListener = AccountSdk.getInstance().getCallback();
	public boolean isShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Orientation is requested right after super.onCreate, before any subclass lays out its
		// views.
		handleOritentation();
	}

	private void handleOritentation() {
		// With the LANDSCAPE channel id (ActivityInfo's landscape value 0) this requests 0 |
		// SENSOR_LANDSCAPE (6) = 6, so either landscape side is allowed. Any other channel id is
		// passed to setRequestedOrientation as it is.
		if (AccountSdk.getInstance().getChannelId() == ScreenOrientation.LANDSCAPE.code) {
			this.setRequestedOrientation(AccountSdk.getInstance().getChannelId() | ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			this.setRequestedOrientation(AccountSdk.getInstance().getChannelId());
		}
	}
	
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// 设置显示字体大小不随系统调整
		Configuration config = new Configuration();
		// setToDefaults resets fields such as fontScale, and updateConfiguration applies the
		// result on every call, not just once.
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Subclass hook that takes the address or number a code was sent to.
	 */
	public abstract void handleAfterSend(String receiver);

	public void sendVerifyCode(final String receiver) {
		String requestUrl;
		String params;
			// Mainland config sends an SMS code to a phone number; any other region sends an email
			// code. The endpoint and the request body change together.
			if (SdkConfig.getInstance().isChineseMainland()) {
				requestUrl = SdkConfig.getInstance().getBaseUrl() + "seccode/send";
				params = RequestBuilder.buildSendSmsCodeRequest(context, receiver);
			}else{
				requestUrl = SdkConfig.getInstance().getBaseUrl() + "seccode/mailsend";
				params =RequestBuilder.buildSendEmailCodeRequest(context, receiver);
			}


		// The callback holds this activity and the receiver, which is how a result can reach the
		// right screen and address.
		HttpHelper.postWithLoading(context, requestUrl, params, new SendCodeCallback(this, receiver));
	}
	
	protected void setIsActive(boolean isActive) {
		// Passes this activity along with the flag, so SdkManager gets both.
		SdkManager.setActive(this, isActive);
	}

	public void setUserInfo(UserInfo userInfo) {
		SdkManager.setCurrentUser(userInfo);
	}

	public void checkMobileIsRegist(final String account) {
		// Cleared before each check, so a result from an earlier account does not carry over while
		// the request is in flight.
		mobileIsRegist = false;
		String requestUrl;
		String params;
		if (SdkConfig.getInstance().isChineseMainland()) {
			requestUrl = SdkConfig.getInstance().getBaseUrl() + "member/ismobileadd";
			params = RequestBuilder.buildMobileLookupRequest(context, account);
		} else {
			requestUrl = SdkConfig.getInstance().getBaseUrl() + "member/ismailadd";
			params =RequestBuilder.buildCheckEmailRequest(context, account);
		}
		// Same mainland/email split as sendVerifyCode: it checks whether a phone number or an
		// email is already registered.
		HttpHelper.postWithLoading(context, requestUrl, params, new RegisterCheckCallback(this, account));
	}

	/**
	 * lay is the id of a container in dialogView. Both child views are found through the nested
	 * include_input_regist_option layout, so each lookup in the chain must succeed.
	 */
	protected void setPassword(Context context,View dialogView, int lay) {

		ImageView showView = (ImageView) dialogView.findViewById(lay).findViewById(ResourceIds.getViewId(context, "include_input_regist_option"))
				.findViewById(ResourceIds.getViewId(context, "iv_weither_agree_protocol"));
		// Agreement starts as accepted each time this runs. AgreeToggleListener gets this activity
		// and the icon so a tap can change it.
		isAgree = true;
		TextView tvText = (TextView) dialogView.findViewById(lay).findViewById(ResourceIds.getViewId(context, "include_input_regist_option"))
				.findViewById(ResourceIds.getViewId(context, "tv_show_protocol"));
		// The protocol text resource name is passed through adaptGameDomain before its id is
		// looked up.
		tvText.setText(ResourceIds.getStringId(context,
				SdkConfig.getInstance().adaptGameDomain("regist_zgame_protocol")));
		showView.setOnClickListener(new AgreeToggleListener(this,showView,context));
		tvText.setOnClickListener(new ServiceClickListener(this, context));

	}
	public void saveAccountType(int type) {
		// The stored value is read first, so the preference is written only when the type actually
		// changes.
		if(type != (SharedPrefsUtil.getConfigInt(context,"accountType"))) {
			SharedPrefsUtil.putConfigInt(context,"accountType",type);
		}
		
	}
	 /** 
     * 时间戳 
     * @return 当前时间的时间戳
     */  
    public String getTimeStamp(){ 
        // Milliseconds since the epoch, as a decimal string, currently 13 digits.
        return String.valueOf(System.currentTimeMillis()); 
    }

    @Override
    protected void onResume() {
		Locale locale = AccountSdk.getInstance().getLocale();
	// The language is applied only while the SDK is not ready. It runs before super.onResume.
	if(!AccountSdk.getInstance().isSdkReady()){
		AccountSdk.getInstance().applyLanguage(this, locale, false);
	}
		super.onResume();
    }

    @Override
    protected void onPause() {
		super.onPause();
    }

    public boolean isAppOnForeground(Context context) {
    	// The ActivityManager comes from the application context, while the package name comes
    	// from the context passed in.
    	ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case counts as not in the foreground.
        if (appProcesses == null)
            return false;
        // True only for a process named exactly like the package whose importance is
        // IMPORTANCE_FOREGROUND. Any other importance, or no match, gives false.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every touch that reaches the activity unconsumed.
		return false;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the same orientation rule after each configuration change the activity handles
        // itself.
        handleOritentation();
    }

}
