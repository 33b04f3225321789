/*
 * One-shot layout listener that records the header's height once layout has measured it, then
 * unregisters so later layouts leave it unchanged.
 */
package com.quamevo.zcsdk.view;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeaderHeightListener(XListView xListView) {
        listView = xListView;
    }

    @Override
    public void onGlobalLayout() {
        this.listView.headerHeight = this.listView.headerContent.getHeight();
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
