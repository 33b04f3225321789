/*
 * Adapts the LoginActivity's accounts list to a ListView and reads that list live, so count and
 * rows follow any change to it. Rows are inflated once and then recycled, with their views cached
 * in an AccountViewHolder stored as the row's tag.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevo.zcsdk.support.ResourceIds;

class AccountListAdapter extends BaseAdapter {

    final LoginActivity activity;

    AccountListAdapter(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        return activity.accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after an account is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(activity.activity, ResourceIds.getLayoutId(activity.activity, "account_listview_item"), null);
            viewHolder = new AccountViewHolder();
            viewHolder.accountView = (TextView) convertView.findViewById(ResourceIds.getViewId(activity.activity, "tv_account"));
            viewHolder.deleteView = (LinearLayout) convertView.findViewById(ResourceIds.getViewId(activity.activity, "ll_delete_account"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccountViewHolder) convertView.getTag();
        }
        viewHolder.accountView.setText(activity.accounts.get(position).getOpenId());
        // Listeners are rebuilt on every bind because a recycled row may now show a different
        // position, and each one captures the position current at this bind.
        viewHolder.accountView.setOnClickListener(new AccountItemClickListener(this, position));
        viewHolder.deleteView.setOnClickListener(new DeleteAccountClickListener(this, position));
        return convertView;
    }
}
