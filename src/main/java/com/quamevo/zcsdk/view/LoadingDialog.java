/*
 * Dialog that shows an image running the "loading" animation, inflated from a layout resource
 * looked up by name. Each constructor builds the whole content view and starts the animation
 * immediately, so it runs from construction rather than from show; dismiss stops it before
 * closing.
 */
package com.quamevo.zcsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.quamevo.zcsdk.support.ResourceIds;

public class LoadingDialog extends Dialog {
    private ImageView imageView;

    /**
     * Uses the fixed dialog_loading layout and hides its text view, so only the image shows.
     */
    public LoadingDialog(Context context, int themeId) {
        super(context, themeId);
        View contentView = LayoutInflater.from(context)
                .inflate(ResourceIds.getLayoutId(context, "dialog_loading"), null);
        ImageView imageView = contentView
                .findViewById(ResourceIds.getViewId(context, "dialog_loading_img"));
        TextView textView = contentView
                .findViewById(ResourceIds.getViewId(context, "dialog_txt"));
        textView.setVisibility(View.GONE);
        imageView.startAnimation(
                AnimationUtils.loadAnimation(context, ResourceIds.getAnimId(context, "loading")));
        setContentView(contentView);
    }

    /**
     * The layout named by layoutName must contain dialog_loading_img and dialog_txt; if either is
     * missing, findViewById returns null and the following call throws.
     */
    public LoadingDialog(Context context, String layoutName, String text, int themeId) {
        super(context, themeId);
        View contentView = LayoutInflater.from(context)
                .inflate(ResourceIds.getLayoutId(context, layoutName), null);
        this.imageView = contentView
                .findViewById(ResourceIds.getViewId(context, "dialog_loading_img"));
        TextView textView = contentView
                .findViewById(ResourceIds.getViewId(context, "dialog_txt"));
        textView.setText(text);
        this.imageView.startAnimation(
                AnimationUtils.loadAnimation(context, ResourceIds.getAnimId(context, "loading")));
        setContentView(contentView);
    }

    @Override
    public void dismiss() {
        // Only the four-argument constructor assigns this field, hence the null check.
        if (this.imageView != null) {
            this.imageView.clearAnimation();
        }
        super.dismiss();
    }
}
