/*
 * Click handler for the set-password step. It trims the new password, validates it, then checks
 * the activity's isAgree flag. It then calls the activity's update or add method, chosen by the
 * request type. The mobile number and code were captured when the listener was built.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.InputValidator;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

/**
 * Handles password validation and submission in the set-password view.
 */
class BindMobileSubmitListener implements View.OnClickListener {

    private final EditText passwordInput;
    private final int requestType;
    private final String mobileNumber;
    private final String code;

    BindMobileSubmitListener(BindMobileActivity activity, EditText passwordInput,
                             int requestType, String mobileNumber, String code) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.requestType = requestType;
        this.mobileNumber = mobileNumber;
        this.code = code;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        // The new password is trimmed and checked as a password.
        String inputPass = passwordInput.getText().toString().trim();
        if (InputValidator.validatePassword(activity.context, inputPass)) {
            // If isAgree is false, a toast built from the "customer_service_not_agree" string is
            // shown and nothing is sent.
            if (!activity.isAgree) {
                ToastUtil.showImportantToast(activity.context,
                    ResourceValues.getString(activity.context,
                        ResourceIds.getStringId(activity.context, "customer_service_not_agree")));
            } else {
                // Type 92 goes to updateBindAccount and type 95 to addBindAccount. Any other type
                // passes validation and the agreement check but sends nothing.
                if (requestType == 92) {
                    activity.updateBindAccount(mobileNumber, code, inputPass);
                } else if (requestType == 95) {
                    activity.addBindAccount(mobileNumber, code, inputPass);
                }
            }
        }
    }
}
