/*
 * Toggles the password field between plain and masked display and swaps the icon between the
 * "checked" and "unchecked" drawables. The mode lives in the activity's isShow flag, which must
 * stay in step with the field: false means masked, and each click flips it.
 */
package com.quamevo.zcsdk;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quamevo.zcsdk.support.ResourceIds;

class RegistPasswordToggleListener implements View.OnClickListener {
	final RegistActivity activity;
	private final EditText editText;
	private final ImageView toggleView;

	RegistPasswordToggleListener(RegistActivity activity,
			EditText editText, ImageView toggleView) {
		this.activity = activity;
		this.editText = editText;
		this.toggleView = toggleView;
	}

	@Override
	public void onClick(View v) {
		// true 当前为明文模式 --> 密文模式
		if (!activity.isShow) {
			// HideReturnsTransformationMethod displays the text unmasked.
			editText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			toggleView.setImageResource(ResourceIds.getDrawableId(
					activity.activity, "checked"));
			activity.isShow = true;
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			toggleView.setImageResource(ResourceIds.getDrawableId(
					activity.activity, "unchecked"));
			activity.isShow = false;
		}
	}
}
