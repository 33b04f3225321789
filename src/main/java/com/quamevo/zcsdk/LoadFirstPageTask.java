package com.quamevo.zcsdk;

import com.quamevo.zcsdk.callback.SdkManager;

class LoadFirstPageTask implements Runnable {
    final PayRecordActivity activity;

    LoadFirstPageTask(PayRecordActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        // Loads up to 10 orders starting at offset pageIndex: type 102 selects the visitor query,
        // every other type the account query, as LoadNextPageTask does for the later pages.
        if (activity.accountType == 102) {
            activity.records = activity.orderDb.queryOrders(activity.pageIndex, 10, SdkManager.getCurrentUser().getName());
        } else {
            activity.records = activity.orderDb.queryOrdersByAccount(activity.pageIndex, 10, SdkManager.getCurrentUser().getName());
        }
        // The next offset is the number of rows loaded, e.g. 7 rows make pageIndex 7.
        activity.pageIndex = activity.records.size();
        activity.handler.sendEmptyMessage(0);
    }
}
