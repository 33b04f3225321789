/*
 * Forwards messages 0 and 1 to PayRecordActivity.updateList with the same value and ignores other
 * message codes. It holds the activity only weakly, so the handler does not keep it alive.
 */
package com.quamevo.zcsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityMessageHandler extends Handler {
    WeakReference<Activity> activityRef;

    ActivityMessageHandler(Activity act) {
        activityRef = new WeakReference<>(act);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        // Activity already collected: the message is dropped.
        if (activity == null)
            return;
        switch (msg.what) {
            case 0: {
                ((PayRecordActivity) activity).updateList(0);
                break;
            }
            case 1: {
                ((PayRecordActivity) activity).updateList(1);
                break;
            }
        }
    }
}
