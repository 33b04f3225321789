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

    private final EditText accountInput;
    private final EditText passwordInput;

    UpdateAccountSubmitListener(UpdateAccountActivity activity, EditText accountInput, EditText passwordInput) {
        this.activity = activity;
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
    }

    final UpdateAccountActivity activity;

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so leading or trailing spaces never reach validation or the
        // update.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // validateLogin takes the password before the account. The agreement check runs only after
        // validation passes, and submission needs both to pass.
        if (InputValidator.validateLogin(activity.activity, password, account)) {
            if (!activity.isAgree) {
                ToastUtil.showImportantToast(activity.activity,
                    ResourceValues.getString(activity.activity,
                        ResourceIds.getStringId(activity.activity, "customer_service_not_agree")));
            } else {
                activity.submitAccountUpdate(account, password);
            }
        }
    }
}
