/*
 * Gives FloatingView a network image and a click action, and wraps attach and detach in a public
 * API that callers can invoke repeatedly. show, hide, dismiss and resetFloat all run detach()
 * first, so none of them leaves the ball in two windows.
 */
package com.quamevo.zcsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.webview.WebViewActivity;

/**
 * The SDK's floating ball as SdkManager holds it: its image comes from imageUrl (float_ball_default
 * while loading and on failure), and a tap opens jumpUrl in WebViewActivity. show adds it to an
 * activity's window, hide and dismiss take it out; the saved place stays for the next show.
 */
public class RedDotFloat extends FloatingView {

    public RedDotFloat(Context context, String imageUrl, final String jumpUrl) {
        super(context);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        BitmapDisplayConfig bitmapCfg = new BitmapDisplayConfig();
        bitmapCfg.setLoadingDrawable(ResourceValues.getDrawable(context,
                ResourceIds.getDrawableId(context, "float_ball_default")));
        bitmapCfg.setLoadFailedDrawable(ResourceValues.getDrawable(context,
                ResourceIds.getDrawableId(context, "float_ball_default")));
        // The loaded image fills ballImage, which shows only while the ball is out.
        bitmapUtils.display(ballImage, imageUrl, bitmapCfg);

        // Fires only through performClick in FloatingView.onTouch, that is, on a release without a
        // drag.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whichever activity the ball is attached to now; jumpUrl and 99 go to
                // WebViewActivity as the url and index extras.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", jumpUrl);
                intent.putExtra("index", 99);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Adds the ball to the activity's window, moving it from another activity's window if needed.
     */
    public void show(Activity activity) {
        // Already in this activity's window: detaching and re-adding would only reset its docked
        // state and timers.
        if (attached && this.activity == activity) {
            return;
        }
        detach();
        attach(activity);
    }

    public void hide() {
        detach();
    }

    public boolean isShowing() {
        return attached;
    }

    /**
     * Takes the ball out of the window for good, e.g. before it is replaced.
     */
    public void dismiss() {
        detach();
        // Unlike hide, this also drops the activity reference, so the view no longer points at it.
        activity = null;
    }

    /**
     * Stops the ball and clears its touch state; the place in FloatingPrefs is kept.
     */
    public void resetFloat() {
        dismiss();
        touching = false;
        scrolling = false;
        longPressed = false;
        pressed = false;
        pendingShow = false;
    }
}
