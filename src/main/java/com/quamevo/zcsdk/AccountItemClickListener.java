/*
 * Fills the login fields from the tapped saved account, collapses the account list, then stamps
 * that account with the current timestamp and re-sorts the list.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.UserStorage;

class AccountItemClickListener implements View.OnClickListener {
    final AccountListAdapter adapter;
    private final int position;

    AccountItemClickListener(AccountListAdapter adap, int position) {
        this.adapter = adap;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.accountInput.setText(adapter.activity.accounts.get(position).getOpenId());
        adapter.activity.passwordInput.setText(adapter.activity.accounts.get(position).getAccessToken());
        adapter.activity.pullDownIcon.setImageResource(ResourceIds.getDrawableId(adapter.activity.activity, "down"));
        adapter.activity.hideAccountList();
        // The timestamp is written before sortUsers so the sort sees the selected account's new
        // value.
        adapter.activity.accounts.get(position).setGameUserId(adapter.activity.getTimeStamp());
        UserStorage.sortUsers(adapter.activity.accounts);
    }
}
