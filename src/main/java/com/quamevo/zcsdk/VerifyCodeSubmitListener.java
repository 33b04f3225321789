/*
 * Click handler for the code-entry view. It trims the entered code and shows the "write_code_hint"
 * string as a toast when the code is empty. Otherwise it sends the code on, chosen by the request
 * type.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

/**
 * Handles verification code validation and submission in the capture view.
 */
class VerifyCodeSubmitListener implements View.OnClickListener {

    private final EditText codeInput;
    private final int requestType;
    private final String mobile;

    VerifyCodeSubmitListener(BindMobileActivity activity, EditText codeInput, int requestType, String mobile) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.requestType = requestType;
        this.mobile = mobile;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        String code = codeInput.getText().toString().trim();
        // An empty code, or one made only of spaces, never reaches the network, because the trim
        // runs first.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showImportantToast(activity.context,
                ResourceValues.getString(activity.context,
                    ResourceIds.getStringId(activity.context, "write_code_hint")));
        } else {
            // Type 93 binds directly through submitBind and skips the separate check. Every other
            // type goes to checkVerifyCode along with the type.
            if (requestType == 93) {
                activity.submitBind(mobile, code);
            } else {
                activity.checkVerifyCode(mobile, requestType, code);
            }
        }
    }
}
