/*
 * Image view that picks one of three drawable resources from the global debug flag and a position
 * check. The constructor sets no image, so refreshImage must be called to show one and again after
 * either input changes.
 */
package com.quamevo.zcsdk.view;

import android.content.Context;
import android.widget.ImageView;
import com.quamevo.zcsdk.support.FloatingPrefs;
import com.quamevo.zcsdk.support.SdkConfig;

public class StatusImageView extends ImageView {
    private int activeImage;
    private int altImage;
    private int defaultImage;
    private FloatingPrefs stateChecker;

    protected StatusImageView(Context context, FloatingPrefs stateChecker, int defaultImage,
            int activeImage, int altImage) {
        super(context);
        this.stateChecker = stateChecker;
        this.defaultImage = defaultImage;
        this.activeImage = activeImage;
        this.altImage = altImage;
    }

    /**
     * With debug enabled, isRight() true gives activeImage and false gives altImage; with debug
     * off, defaultImage is used without consulting stateChecker.
     */
    public void refreshImage() {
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
