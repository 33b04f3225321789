/*
 * Click handler for the account-update form. It trims the password and account fields, validates
 * them as a login pair, and checks the activity's isAgree flag. If both checks pass, it hands both
 * values to submitAccountUpdate.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.InputValidator;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

/**
 * Input validation and account update submission in UpdateAccountActivity.
 */
class UpdateAccountSubmitListener implements View.OnClickListener {

    private final EditText passwordInput;
    private final EditText accountInput;

    UpdateAccountSubmitListener(UpdateAccountActivity activity, EditText passwordInput, EditText accountInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.accountInput = accountInput;
    }

    final UpdateAccountActivity activity;

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so leading or trailing spaces never reach validateLogin or
        // submitAccountUpdate.
        String password = passwordInput.getText().toString().trim();
        String account = accountInput.getText().toString().trim();
        // The agreement check runs only after validation passes, and submission needs both to pass.
        if (InputValidator.validateLogin(activity.activity, account, password)) {
            if (!activity.isAgree) {
                ToastUtil.showImportantToast(activity.activity,
                    ResourceValues.getString(activity.activity,
                        ResourceIds.getStringId(activity.activity, "customer_service_not_agree")));
            } else {
                // The arguments go password first, then account, the reverse of the order given to
                // validateLogin.
                activity.submitAccountUpdate(password, account);
            }
        }
    }
}
