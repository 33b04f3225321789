package com.quamevo.zcsdk.view;

import android.widget.ImageView;
import com.quamevo.zcsdk.support.FloatingPrefs;
import com.quamevo.zcsdk.support.SdkConfig;

public class StatusImageView extends ImageView {
    private int activeImage;
    private int altImage;
    private int defaultImage;
    private FloatingPrefs stateChecker;

    protected StatusImageView() {
        super(null);
    }

    public void refreshImage() {
        // With debug off, stateChecker is not consulted and defaultImage is shown.
        if (SdkConfig.getInstance().getDebugEnabled()) {
            if (this.stateChecker.isRight()) {
                setImageResource(this.activeImage);
            } else {
                setImageResource(this.altImage);
            }
        } else {
            setImageResource(this.defaultImage);
        }
    }
}
