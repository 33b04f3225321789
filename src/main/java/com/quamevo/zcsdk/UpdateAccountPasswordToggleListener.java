/*
 * Click handler that switches a password field between masked and plain text and swaps its icon
 * between "checked" and "unchecked". The state is held in the activity's isShow flag. Drawables
 * are looked up through the activity's activity field rather than a context field.
 */
package com.quamevo.zcsdk;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quamevo.zcsdk.support.ResourceIds;

/**
 * Toggles password visibility in UpdateAccountActivity.
 */
class UpdateAccountPasswordToggleListener implements View.OnClickListener {

    private final EditText input;
    private final ImageView toggleIcon;

    UpdateAccountPasswordToggleListener(UpdateAccountActivity activity, EditText input, ImageView toggleIcon) {
        this.activity = activity;
        this.input = input;
        this.toggleIcon = toggleIcon;
    }

    final UpdateAccountActivity activity;

    @Override
    public void onClick(View v) {
        // isShow false means the field is masked, so this click shows the plain text and sets the
        // flag to true.
        if (!activity.isShow) {
            input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleIcon.setImageResource(ResourceIds.getDrawableId(activity.activity, "checked"));
            activity.isShow = true;
        } else {
            // With isShow true, the click masks the field again and clears the flag.
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleIcon.setImageResource(ResourceIds.getDrawableId(activity.activity, "unchecked"));
            activity.isShow = false;
        }
    }
}
