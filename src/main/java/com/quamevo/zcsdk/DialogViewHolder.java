package com.quamevo.zcsdk;

import android.widget.TextView;

/**
 * Plain holder for the six text views of a dialog layout, with no behaviour.
 */
class DialogViewHolder {
	TextView titleText;
	TextView contentText;
	TextView tipText;
	TextView confirmText;
	TextView cancelText;
	TextView footerText;
}
