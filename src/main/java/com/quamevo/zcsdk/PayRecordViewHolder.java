/*
 * The fields are package-private and are set and read directly by whoever builds the row.
 */
package com.quamevo.zcsdk;

import android.widget.TextView;

/**
 * Plain holder for the six text views of a pay record row, with no behaviour.
 */
class PayRecordViewHolder {
	TextView orderNumberText;
	TextView statusText;
	TextView timeText;
	TextView goodsText;
	TextView moneyText;
	TextView retryText;
}
