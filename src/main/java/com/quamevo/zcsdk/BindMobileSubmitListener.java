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

    private final EditText codeInput;
    private final int requestType;
    private final String account;
    private final String password;

    BindMobileSubmitListener(BindMobileActivity activity, EditText codeInput,
                             int requestType, String account, String password) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.requestType = requestType;
        this.account = account;
        this.password = password;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        // In this view codeInput holds the new password. It is trimmed and checked as a password.
        String inputPass = codeInput.getText().toString().trim();
        if (InputValidator.validatePassword(activity.context, inputPass)) {
            if (!activity.isAgree) {
                ToastUtil.showImportantToast(activity.context,
                    ResourceValues.getString(activity.context,
                        ResourceIds.getStringId(activity.context, "customer_service_not_agree")));
            } else {
                // Only request types 92 and 95 submit. Any other type passes validation and the
                // agreement check, then sends nothing.
                if (requestType == 92) {
                    activity.updateBindAccount(account, password, inputPass);
                } else if (requestType == 95) {
                    activity.addBindAccount(account, password, inputPass);
                }
            }
        }
    }
}
