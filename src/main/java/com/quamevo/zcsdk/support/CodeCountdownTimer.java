/*
 * Drives a Button as a countdown. On each tick the button is made unclickable and shows the
 * remaining whole seconds followed by the "second" string, on the progress_custom_bg background.
 * On finish it becomes clickable again, with the reget_verify_code text and the first_btn_selector
 * background. ResourceIds looks up every resource by name and throws if one is missing.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

public class CodeCountdownTimer extends CountDownTimer {
    private Button button;
    private Context context;

    public CodeCountdownTimer(Context context, long millis, long countdownInterval, Button btn) {
        super(millis, countdownInterval);
        this.button = btn;
        this.context = context;
    }

    @Override
    public void onTick(long l) {
        button.setClickable(false);
        int mSecond = ResourceIds.getStringId(context, "second");
        String second = ResourceValues.getString(context, mSecond);
        // Integer division truncates, so with 59,500 ms left the label reads 59 followed by the
        // suffix.
        button.setText(new StringBuilder().append(l / 1000).append(second).toString());
        int progressCustomBg = ResourceIds.getDrawableId(context, "progress_custom_bg");
        button.setBackgroundResource(progressCustomBg);
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        int id = ResourceIds.getStringId(context, "reget_verify_code");
        String string = ResourceValues.getString(context, id);
        button.setText(string);
        int customBtn = ResourceIds.getDrawableId(context, "first_btn_selector");
        button.setBackgroundResource(customBtn);
    }
}
