/*
 * Click handler that reveals or masks a password field and swaps its icon between the "checked"
 * and "unchecked" drawables. The on/off state lives in the activity's isShow flag, so the field's
 * state and the icon depend on that flag staying in step with them.
 */
package com.quamevo.zcsdk;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quamevo.zcsdk.support.ResourceIds;

/**
 * Toggles password visibility in BindMobileActivity.
 */
class BindMobilePasswordToggleListener implements View.OnClickListener {

    private final EditText passwordInput;
    private final ImageView toggleIcon;

    BindMobilePasswordToggleListener(BindMobileActivity activity, EditText passwordInput, ImageView toggleIcon) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.toggleIcon = toggleIcon;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        // isShow false means the text is hidden, so the click applies
        // HideReturnsTransformationMethod to show it in plain text.
        if (!activity.isShow) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleIcon.setImageResource(ResourceIds.getDrawableId(activity.context, "checked"));
            activity.isShow = true;
        } else {
            // Reapplying PasswordTransformationMethod masks the characters again and puts the flag
            // back to false.
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleIcon.setImageResource(ResourceIds.getDrawableId(activity.context, "unchecked"));
            activity.isShow = false;
        }
    }
}
