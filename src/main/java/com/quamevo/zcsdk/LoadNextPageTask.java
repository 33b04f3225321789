/*
 * Appends the next page of up to 10 of the current user's orders to records and posts message 1 so
 * the list is refreshed.
 */
package com.quamevo.zcsdk;

import com.quamevo.zcsdk.callback.SdkManager;
import com.quamevo.zcsdk.support.Logger;

class LoadNextPageTask implements Runnable {
    final PayRecordActivity activity;

    LoadNextPageTask(PayRecordActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        if (activity.accountType == 102) {
            // pageIndex equals records.size() from the previous load, so the page goes on the end:
            // with 10 loaded and 4 more returned, pageIndex becomes 14.
            activity.records.addAll(activity.pageIndex, activity.orderDb.queryOrders(activity.pageIndex, 10, SdkManager.getCurrentUser().getName()));
        } else {
            activity.records.addAll(activity.pageIndex, activity.orderDb.queryOrdersByAccount(activity.pageIndex, 10, SdkManager.getCurrentUser().getName()));
        }
        activity.pageIndex = activity.records.size();
        Logger.logDebug("index: " + activity.pageIndex);
        activity.handler.sendEmptyMessage(1);
    }
}
