/*
 * Timer task that WaitingDialog schedules on show; when it fires, on the timer's thread, it posts
 * message 1000 to the application's handler.
 */
package com.melriria.manhuang.component.view;

import android.util.Log;

import com.melriria.manhuang.AppController;

import java.util.TimerTask;

class AutoDismissTask extends TimerTask {
    final WaitingDialog dialog;
    AutoDismissTask(WaitingDialog d){
        dialog = d;
    }
    @Override
    public void run() {
        Log.e("quamevo", "auto dismiss dialog");
        AppController.handler.sendEmptyMessage(1000);
    }
}
