/*
 * Flips the host activity's shared isAgree flag on each tap and swaps the ImageView between the
 * "checked" and "unchecked" drawables, so the image and the flag change together as long as they
 * start in step.
 */
package com.quamevo.zcsdk.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quamevo.zcsdk.support.ResourceIds;

class AgreeToggleListener implements View.OnClickListener {

	private final Context context;
	private final ImageView imageView;
	final AccountBaseActivity host;

	AgreeToggleListener(AccountBaseActivity host, ImageView imageView, Context context) {
		this.host = host;
		this.imageView = imageView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (host.isAgree) {
			imageView.setImageResource(ResourceIds.getDrawableId(context, "unchecked"));
			host.isAgree = false;
		} else {
			imageView.setImageResource(ResourceIds.getDrawableId(context, "checked"));
			host.isAgree = true;
		}
	}

}
