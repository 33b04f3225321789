package com.quamevo.zcsdk;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one row in the saved-account list.
 */
class AccountViewHolder {
    /**
     * Both views are looked up once per inflated row and reused.
     */
    TextView accountView;
    LinearLayout deleteView;
}
