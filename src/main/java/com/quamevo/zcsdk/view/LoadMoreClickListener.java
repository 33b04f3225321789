/*
 * Click listener that forwards any click on its view to the list's startLoadMore.
 */
package com.quamevo.zcsdk.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final XListView listView;

    LoadMoreClickListener(XListView xListView) {
        listView = xListView;
    }

    @Override
    public void onClick(View view) {
        this.listView.startLoadMore();
    }
}
