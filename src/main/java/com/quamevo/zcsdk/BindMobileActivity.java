/*
 * Runs a one-screen account flow that swaps step views inside a single RelativeLayout: entering a
 * verification code, resetting or setting a password, and showing a bind or upgrade success
 * message. onCreate reads the target number and an index from the launching intent and opens the
 * code-entry step; later steps are opened by listener and callback classes through the
 * package-level static entry points and instance methods. Each network method picks an SMS
 * endpoint when SdkConfig reports the Chinese mainland and a mail endpoint otherwise, builds the
 * body with RequestBuilder, and posts it through HttpHelper.postWithLoading with a callback that
 * holds this activity. All layouts, views and strings are looked up by resource name through
 * ResourceIds.
 */
package com.quamevo.zcsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevo.zcsdk.callback.AccountBaseActivity;
import com.quamevo.zcsdk.model.UserInfo;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.support.CodeCountdownTimer;
import com.quamevo.zcsdk.support.RequestBuilder;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.SdkConfig;
import com.quamevo.zcsdk.support.SharedPrefsUtil;
import com.quamevo.zcsdk.support.UserStore;

import java.util.List;

public class BindMobileActivity extends AccountBaseActivity {


    /**
     * Container for the current step; every step method clears it before adding its own inflated
     * view, so only one step is shown at a time.
     */
    private RelativeLayout mainlayout;
    private LayoutInflater inflater;
    private String mobileNumber;
    /**
     * Copied from the intent extras; the value 94 is the only case in which findUsername is read
     * from the intent.
     */
    private int index;
    /**
     * Stays null unless index was 94 at creation. findPassword sends this field as the username in
     * both its mainland and mail requests.
     */
    String findUsername;
    /**
     * Same object as this, kept so the step builders can pass it to ResourceIds and HttpHelper.
     */
    Context context;
    /**
     * Set by submitBind from the first stored user's openId just before the bind request is
     * posted.
     */
    String accountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(this, "activity_bind"));
        mainlayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "bind_layout"));
        inflater = LayoutInflater.from(this);
        context = this;
        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so the launching intent must carry an
        // extras bundle or creation throws a NullPointerException. A missing "mobileNumber" key
        // leaves the field null.
        mobileNumber = intent.getExtras().getString("mobileNumber");
        index = intent.getExtras().getInt("index");
        if (index == 94) {
            findUsername = intent.getExtras().getString("findUsername");
        }
        // WRITE_VERIFY_CODE_DIALOG is not declared in this class and is used by simple name, so it
        // is inherited. The first screen is always code entry.
        showStep(WRITE_VERIFY_CODE_DIALOG);

    }



    /**
     * 这个方法是根据当前的操作显示页面。
     */
    final void showStep(int flag) {
        // The container is cleared before the switch, so an unknown flag leaves an empty screen
        // rather than the previous step.
        this.mainlayout.removeAllViews();
        switch (flag) {
            case WRITE_VERIFY_CODE_DIALOG:
                showVerifyCodeView(mobileNumber, index);
                break;
            case BIND_SUCCESS_DIALOG:
                showBindSuccessView();
                break;
            default:
                break;
        }
    }

    private void showVerifyCodeView(String mobileNumber, int index) {
        // Inflated with a null parent and then added to the container, so the layout params
        // declared on the inflated root are not applied by inflate itself.
        View traverView = inflater.inflate(ResourceIds.getLayoutId(context, "dialog_verify_code"), null);
        mainlayout.addView(traverView);
        TextView title = (TextView) traverView.findViewById(ResourceIds.getViewId(context, "include_verify_code_title")).findViewById(ResourceIds.getViewId(context, "tv_title"));
        RelativeLayout closelayout = (RelativeLayout) traverView.findViewById(ResourceIds.getViewId(context, "include_verify_code_title")).findViewById(ResourceIds.getViewId(context, "rl_back"));
        title.setText(ResourceIds.getStringId(context, "write_verify_code"));
        TextView phone = (TextView) traverView.findViewById(ResourceIds.getViewId(context, "tv_sending_code_hint"));
        // The hint's resource name goes through SdkConfig.adaptMailAddress before lookup, so the
        // text shown can change with the SDK configuration while this code stays the same.
        String id = SdkConfig.getInstance().adaptMailAddress("sending_code_to_mobile_hint");
        phone.setText(ResourceIds.getStringId(context, id));
        EditText checkcode = (EditText) traverView.findViewById(ResourceIds.getViewId(context, "include_input_code")).findViewById(ResourceIds.getViewId(context, "et_write_code"));
        Button getcode = (Button) traverView.findViewById(ResourceIds.getViewId(context, "include_input_code")).findViewById(ResourceIds.getViewId(context, "bt_reget_code"));
        Button nextstep = (Button) traverView.findViewById(ResourceIds.getViewId(context, "bt_next_step_check_code"));
        closelayout.setOnClickListener(new BindMobileFinishListener(this));
        // The submit listener receives the EditText itself, not its text, so the code is read when
        // the button is tapped.
        nextstep.setOnClickListener(new VerifyCodeSubmitListener(this, checkcode, index, mobileNumber));
        // The countdown starts as soon as the view is built: 60000 ms total in 1000 ms ticks, i.e.
        // 60 ticks on the resend button. It is started before the button's click listener is
        // attached.
        new CodeCountdownTimer(this, 60000L, 1000L, getcode).start();
        // Resending goes through requestSendVerifyCode, which posts to seccode/send or
        // seccode/mailsend with this same button passed along to the callback.
        getcode.setOnClickListener(new SendCodeClickListener(this, mobileNumber, getcode));
    }

    private void showBindSuccessView() {
        View traverView = inflater.inflate(ResourceIds.getLayoutId(context, "dialog_bind_success"), null);
        mainlayout.addView(traverView);
        TextView info = (TextView) traverView.findViewById(ResourceIds.getViewId(context, "tv_success_info"));
        // As in the code step, the success text's resource name passes through adaptMailAddress
        // first.
        String id = SdkConfig.getInstance().adaptMailAddress("bind_mobile_success_hint");
        info.setText(ResourceIds.getStringId(context, id));
        Button sure = (Button) traverView.findViewById(ResourceIds.getViewId(context, "bt_confirm"));
        sure.setOnClickListener(new BindMobileReturnListener(this));
    }

    // Entry points used by the listener and callback classes of this package.
    static void openResetPasswordView(BindMobileActivity activity, String mobileNumber, String code) {
        activity.showResetPasswordView(mobileNumber, code);
    }

    /**
     * Replaces whatever step is showing with the new-password form. The number and code from the
     * earlier check are kept by the submit listener, which sends them with the typed password.
     */
    void showResetPasswordView(final String mobileNumber, final String code) {
        mainlayout.removeAllViews();
        View traverView = inflater.inflate(ResourceIds.getLayoutId(context, "dialog_reset_pwd"), null);
        mainlayout.addView(traverView);
        TextView title = (TextView) traverView.findViewById(ResourceIds.getViewId(context, "include_reset_pwd_title")).findViewById(ResourceIds.getViewId(context, "tv_title"));
        RelativeLayout closelayout = (RelativeLayout) traverView.findViewById(ResourceIds.getViewId(context, "include_reset_pwd_title")).findViewById(ResourceIds.getViewId(context, "rl_back"));
        title.setText(ResourceIds.getStringId(context, "reset_password"));
        // Back here uses BindMobileBackListener, while the set-password step uses
        // CloseClickListener, so the two password screens can leave in different ways.
        closelayout.setOnClickListener(new BindMobileBackListener(this));
        TextView pwdhint = (TextView) traverView.findViewById(ResourceIds.getViewId(context, "include_reset_password")).findViewById(ResourceIds.getViewId(context, "tv_login_hint"));
        pwdhint.setText(ResourceIds.getStringId(context, "new_password"));
        EditText password = (EditText) traverView.findViewById(ResourceIds.getViewId(context, "include_reset_password")).findViewById(ResourceIds.getViewId(context, "et_login_password"));
        LinearLayout delpassword = (LinearLayout) traverView.findViewById(ResourceIds.getViewId(context, "include_reset_password")).findViewById(ResourceIds.getViewId(context, "ll_login_delete"));
        // The clear control and the focus and text watchers all work on the same password field
        // and delete control, showing or hiding it as focus and text change.
        delpassword.setOnClickListener(new BindMobileClearFieldListener(this, password));
        password.setTypeface(Typeface.SANS_SERIF);
        password.setOnFocusChangeListener(new BindMobileFocusChangeListener(this, delpassword, password));
        password.addTextChangedListener(new BindMobileFieldVisibilityWatcher(this, delpassword));
        // isShow is inherited toggle state for password visibility. It is reset to false each time
        // a password view is built, so a new screen starts hidden even if the previous one was
        // toggled visible.
        isShow = false;
        LinearLayout isShowPwdLayout = (LinearLayout) traverView.findViewById(ResourceIds.getViewId(context, "ll_reset_weither_showpassword"));
        ImageView isShowPwdImg = (ImageView) traverView.findViewById(ResourceIds.getViewId(context, "iv_reset_weither_showpassword"));
        isShowPwdLayout.setOnClickListener(new BindMobileConfirmPasswordToggleListener(this, password, isShowPwdImg));
        Button finish = (Button) traverView.findViewById(ResourceIds.getViewId(context, "bt_reset_pwd_success"));
        // The submit listener carries the number and code so the reset request can be built
        // without reading any activity fields apart from findUsername.
        finish.setOnClickListener(new BindMobileSubmitOnClick(this, password, mobileNumber, code));
    }

    static void openSetPasswordView(BindMobileActivity activity, String mobileNumber, String code, int uiType) {
        activity.showSetPasswordView(mobileNumber, code, uiType);
    }

    /**
     * uiType is handed to the submit listener, which uses it to tell this set-password flow apart
     * from others when the form is completed.
     */
    void showSetPasswordView(String mobileNumber, String code, int uiType) {
        mainlayout.removeAllViews();
        View rootView = inflater.inflate(ResourceIds.getLayoutId(context, "dialog_set_password"), null);
        mainlayout.addView(rootView);
        TextView title = (TextView) rootView.findViewById(ResourceIds.getViewId(context, "include_set_pwd_title")).findViewById(ResourceIds.getViewId(context, "tv_title"));
        RelativeLayout back = (RelativeLayout) rootView.findViewById(ResourceIds.getViewId(context, "include_set_pwd_title")).findViewById(ResourceIds.getViewId(context, "rl_back"));
        title.setText(ResourceIds.getStringId(context, "set_password"));
        back.setOnClickListener(new CloseClickListener(this));
        EditText setpwd = (EditText) rootView.findViewById(ResourceIds.getViewId(context, "include_mobile_set_pwd")).findViewById(ResourceIds.getViewId(context, "et_regist_password"));
        LinearLayout delpwd = (LinearLayout) rootView.findViewById(ResourceIds.getViewId(context, "include_mobile_set_pwd")).findViewById(ResourceIds.getViewId(context, "ll_pwd_delete"));
        setpwd.setOnFocusChangeListener(new BindMobileFocusHintListener(this, delpwd, setpwd));
        setpwd.addTextChangedListener(new BindMobileHintVisibilityWatcher(this, delpwd));
        isShow = false;
        // The visibility toggle is nested two includes deep (set-password block, then the
        // register-option block), so each findViewById narrows to that include first.
        LinearLayout isShowPwdLayout = (LinearLayout) rootView.findViewById(ResourceIds.getViewId(context, "include_mobile_set_pwd")).findViewById(ResourceIds.getViewId(context, "include_input_regist_option")).findViewById(ResourceIds.getViewId(context, "ll_weither_show_password"));
        ImageView isShowPwdImg = (ImageView) rootView.findViewById(ResourceIds.getViewId(context, "include_mobile_set_pwd")).findViewById(ResourceIds.getViewId(context, "include_input_regist_option")).findViewById(ResourceIds.getViewId(context, "iv_weither_show_password"));
        // Inherited helper, given the root view and the id of the set-password include so it can
        // wire the views inside that block.
        setPassword(this, rootView, ResourceIds.getViewId(context, "include_mobile_set_pwd"));
        delpwd.setOnClickListener(new BindMobileClearInputListener(this, setpwd));
        isShowPwdLayout.setOnClickListener(new BindMobilePasswordToggleListener(this, setpwd, isShowPwdImg));
        Button finish = (Button) rootView.findViewById(ResourceIds.getViewId(context, "include_mobile_set_pwd")).findViewById(ResourceIds.getViewId(context, "bt_complete_regist"));
        finish.setOnClickListener(new BindMobileSubmitListener(this, setpwd, uiType, mobileNumber, code));
    }


    /**
     * Shows the result of turning a visitor account into a named account, reusing the bind-success
     * layout with a different title and message.
     */
    final void showUpdateSuccessView(final String uid, final String userName) {
        mainlayout.removeAllViews();
        View rootView = inflater.inflate(ResourceIds.getLayoutId(context, "dialog_bind_success"), null);
        mainlayout.addView(rootView);
        TextView title = (TextView) rootView.findViewById(ResourceIds.getViewId(this, "tv_success_title"));
        TextView info = (TextView) rootView.findViewById(ResourceIds.getViewId(this, "tv_success_info"));
        Button finish = (Button) rootView.findViewById(ResourceIds.getViewId(this, "bt_confirm"));
        title.setText(ResourceIds.getStringId(this, "update_success"));
        // The message joins six parts in order: visitor text, upgrade text, userName, use-account
        // text, userName again, login text. With userName "abc" it reads
        // visitor+upgrade+"abc"+use+"abc"+login. Two of the resource names go through
        // adaptGameDomain first.
        info.setText(new StringBuilder().append(ResourceValues.getString(this, ResourceIds.getStringId(this,"visitor_account"))).append(ResourceValues.getString(this, ResourceIds.getStringId(this,SdkConfig.getInstance().adaptGameDomain("update_to_zgame_account")))).append(userName).append(ResourceValues.getString(this, ResourceIds.getStringId(this,SdkConfig.getInstance().adaptGameDomain("use_zgame_account")))).append(userName).append(ResourceValues.getString(this, ResourceIds.getStringId(this,"login_game"))).toString());
        // The confirm listener gets userName so the next action can refer to the account just
        // created.
        finish.setOnClickListener(new BindMobileConfirmListener(this, userName));
    }

    final void submitBind(String mobileNumber, String code) {
        // Only the first stored user is used. An empty list makes get(0) throw
        // IndexOutOfBoundsException before any request is sent.
        List<UserInfo> localList = UserStore.loadUsers(getApplicationContext());
        String bindUrl;
        String bindParam;
        accountName=localList.get(0).getOpenId();
        // Outside the mainland the same mobileNumber argument is sent to the mail endpoint, so it
        // holds whatever contact value the flow was started with.
        if (SdkConfig.getInstance().isChineseMainland()) {
            bindUrl = SdkConfig.getInstance().getBaseUrl() + "member/bindmobile";
            bindParam = RequestBuilder.buildBindMobileRequest(context, localList.get(0).getEmail(), mobileNumber, code,localList.get(0).getAvatar());
        } else {
            bindUrl = SdkConfig.getInstance().getBaseUrl() + "member/bindmail";
            bindParam = RequestBuilder.buildBindEmailRequest(context, localList.get(0).getEmail(), mobileNumber, code,localList.get(0).getAvatar());
        }
        // The callback holds only this activity, so any follow-up reads the activity state, such
        // as accountName set above.
        HttpHelper.postWithLoading(context, bindUrl, bindParam, new BindMobileCallback(this));
    }

    static void requestCheckVerifyCode(BindMobileActivity activity, String mobileNumber, int uiType, String code) {
        activity.checkVerifyCode(mobileNumber, uiType, code);
    }

    void checkVerifyCode(final String mobileNumber, final int uiType, final String code) {
        String checkUrl;
        String checkParams;
        // Mainland checks go to seccode/check with an SMS body; otherwise seccode/mailcheck with a
        // mail body. Both bodies are built from the same number and code.
        if (SdkConfig.getInstance().isChineseMainland()) {
            checkUrl = SdkConfig.getInstance().getBaseUrl() + "seccode/check";
            checkParams = RequestBuilder.buildVerifySmsCodeRequest(this, mobileNumber, code);
        } else {
            checkUrl = SdkConfig.getInstance().getBaseUrl() + "seccode/mailcheck";
            checkParams = RequestBuilder.buildVerifyEmailCodeRequest(this, mobileNumber, code);
        }
        // uiType, mobileNumber and code travel with the callback so the step after a successful
        // check knows which flow it belongs to.
        HttpHelper.postWithLoading(context, checkUrl, checkParams, new VerifyCodeCallback( this, uiType, mobileNumber, code));
    }

    static void requestSendVerifyCode(BindMobileActivity activity, String mobileNumber, Button button) {
        activity.resendVerifyCode(mobileNumber, button);
    }

    /**
     * Called again for each resend tap; each call posts a new send request, with the button passed
     * to the callback.
     */
    void resendVerifyCode(String mobileNumber, final Button button) {
        String sendCodeUrl;
        String sendCodeParams;
        if (SdkConfig.getInstance().isChineseMainland()) {
            sendCodeUrl = SdkConfig.getInstance().getBaseUrl() + "seccode/send";
            sendCodeParams = RequestBuilder.buildSendSmsCodeRequest(this, mobileNumber);
        } else {
            sendCodeUrl = SdkConfig.getInstance().getBaseUrl() + "seccode/mailsend";
            sendCodeParams = RequestBuilder.buildSendEmailCodeRequest(this, mobileNumber);
        }
        HttpHelper.postWithLoading(context, sendCodeUrl, sendCodeParams, new SendVerifyCodeCallback(this, button));
    }

    static void requestFindPassword(BindMobileActivity activity, String mobileNumber, String code, String pwd) {
        activity.findPassword(mobileNumber, code, pwd);
    }

    void findPassword(String mobileNumber, String code, final String pwd) {
        String findPwdUrl;
        String findPwdParams;
        if (SdkConfig.getInstance().isChineseMainland()) {
            findPwdUrl = SdkConfig.getInstance().getBaseUrl() + "member/findpw";
            // findUsername comes from the intent only when index was 94; in any other case this
            // body is built with a null username.
            findPwdParams = RequestBuilder.buildResetPasswordRequest(this, findUsername, mobileNumber, code, pwd);
        } else {
            findPwdUrl = SdkConfig.getInstance().getBaseUrl() + "member/findpwbymail";
            findPwdParams = RequestBuilder.buildRecoverPasswordByEmailRequest(this, findUsername, mobileNumber, code, pwd);
        }
        // The new password travels with the callback, since the response handler may need it after
        // a successful reset.
        HttpHelper.postWithLoading(context, findPwdUrl, findPwdParams, new ResetPasswordCallback(this, pwd));
    }

    final void updateBindAccount(String mobileNumber, String code, String pwd) {
        // Session and auth key are read from stored config when the call is made, so they must
        // already have been saved, or the request carries whatever those lookups return for absent
        // keys.
        String sessionId = SharedPrefsUtil.getConfigString(this, "session");
        String authKey = SharedPrefsUtil.getConfigString(this, "authkey");

        String updateUrl;
        String paramsb;
        if (SdkConfig.getInstance().isChineseMainland()) {
            updateUrl = SdkConfig.getInstance().getBaseUrl() + "member/mobileup";
            // Mainland upgrades go to member/mobileup, otherwise member/mailup. Both bodies use
            // the same session, number, password, code and auth key.
            paramsb = RequestBuilder.buildUpgradeMobileRequest(this, sessionId, mobileNumber, pwd, code, authKey);
        } else {
            updateUrl = SdkConfig.getInstance().getBaseUrl() + "member/mailup";
            paramsb = RequestBuilder.buildUpgradeEmailRequest(this, sessionId, mobileNumber, pwd, code, authKey);
        }
        // mobileNumber and pwd go to the callback along with the request.
        HttpHelper.postWithLoading(this, updateUrl, paramsb, new UpgradeAccountCallback(this, mobileNumber, pwd));
    }

    /**
     * Registers a new account whose username is the verified mobile number or mail address, at
     * member/mobileadd or member/mailadd.
     */
    final void addBindAccount(String username, String code, String pwd) {
        String bindUrl;
        String bindParams;
        if (SdkConfig.getInstance().isChineseMainland()) {
            bindUrl = SdkConfig.getInstance().getBaseUrl() + "member/mobileadd";
            bindParams = RequestBuilder.buildMobileRegisterRequest(this, username, pwd, code);
        } else {
            bindUrl = SdkConfig.getInstance().getBaseUrl() + "member/mailadd";
            bindParams = RequestBuilder.buildEmailRegisterRequest(this, username, pwd, code);
        }
        // Unlike updateBindAccount, no session or auth key is sent. The callback keeps username
        // and pwd for use after the account is created.
        HttpHelper.postWithLoading(this, bindUrl, bindParams, new MobileRegisterCallback(this, username, pwd));
    }

    // Nothing to do here after a send.
    @Override
    public void handleAfterSend(String result) {}
}
