/*
 * Deletes a saved account once the user confirms in the dialog. It clears the login fields if they
 * show that account, removes the account, then resizes or hides the account list. Finally it
 * refreshes the adapter and persists the shortened list through UserStore.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.view.ViewGroup;

import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.UserStore;
import com.quamevo.zcsdk.view.ConfirmDialog;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteAccountClickListener owner;
    private final ConfirmDialog dialog;
    private final int position;

    ConfirmDeleteClickListener(DeleteAccountClickListener own, ConfirmDialog dialog, int position) {
        this.owner = own;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String openid = owner.adapter.activity.accountInput.getText().toString().trim();
        // The comparison must run before remove(), which shifts later accounts down so that
        // position would point at a different entry.
        if (owner.adapter.activity.accounts.get(position).getOpenId().equals(openid)) {
            owner.adapter.activity.accountInput.setText("");
            owner.adapter.activity.passwordInput.setText("");
        }
        owner.adapter.activity.accounts.remove(position);
        ViewGroup.LayoutParams params = owner.adapter.activity.accountListView.getLayoutParams();
        if (owner.adapter.activity.accounts.size() <= 0) {
            owner.adapter.activity.hideAccountList();
        } else {
            // With fewer than three accounts the list wraps its rows; with three or more it is
            // capped at three 45dp rows, so five accounts still show three rows.
            if (owner.adapter.activity.accounts.size() < 3) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = ResourceValues.dpToPx(owner.adapter.activity.activity, 45) * 3;
            }
        }
        owner.adapter.activity.accountListView.setLayoutParams(params);
        owner.adapter.notifyDataSetChanged();
        UserStore.saveUsers(owner.adapter.activity.getApplicationContext(), owner.adapter.activity.accounts);
    }
}
