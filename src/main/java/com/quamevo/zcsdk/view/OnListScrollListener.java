/*
 * Adds to the list scroll callbacks one that receives the scrolled view.
 */
package com.quamevo.zcsdk.view;

import android.view.View;
import android.widget.AbsListView;

public interface OnListScrollListener extends AbsListView.OnScrollListener {
    public void onViewScrolled(View view);
}
