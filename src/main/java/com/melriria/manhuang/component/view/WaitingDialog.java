/*
 * Non-cancelable spinner dialog that closes itself after a timeout. show starts a Timer if none
 * exists and schedules an AutoDismissTask 30 seconds out; dismiss cancels that task and the timer.
 * The spinner image and animation are handed to callers through getters, since nothing here starts
 * the animation.
 */
package com.melriria.manhuang.component.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.R;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingDialog extends Dialog{
    private int dialogType;// 标记dialog的种类
    private WaitingDialog self;
    private AppController app;
    private Timer timer;
    private TimerTask dismissTask;
    private ImageView spinnerImage;
    private Animation spinAnimation;

    /**
     * The context is cast to AppController, so any other context throws ClassCastException.
     */
    public WaitingDialog(Context context, int type) {
        super(context, R.style.dialog_webview);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_waiting, null);
        RelativeLayout rootLayout = (RelativeLayout) layout
                .findViewById(R.id.waiting_layout_root);
        spinnerImage = (ImageView) layout.findViewById(R.id.waiting_loading_img);
        spinAnimation = AnimationUtils
                .loadAnimation(context, R.anim.loading);
        setCancelable(false);
        setContentView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        self = this;
        dialogType = type;
        app = (AppController) context;
        Log.e("quamevo", "onCreateDialog DialogWaiting");
    }

    @Override
    public void show() {
        super.show();
        // A Timer is created on the first show and on each show after a dismiss.
        if (timer == null) {
            timer = new Timer();
        }
        // 30秒后自动关闭
        dismissTask = new AutoDismissTask(this);
        timer.schedule(dismissTask, 30000L);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the pending task stops an old timeout from firing after a dismiss and a later
        // show. The Timer's thread ends with it; the next show makes a new one.
        if (timer != null) {
            if (dismissTask != null) {
                Log.e("quamevo", "dialogTimerTask.cancel()");
                dismissTask.cancel();
                dismissTask = null;
            }
            timer.cancel();
            timer = null;
        }
    }

    public ImageView getSpinnerImage() {
        return spinnerImage;
    }


    public Animation getSpinAnimation() {
        return spinAnimation;
    }
}
