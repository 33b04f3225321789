/*
 * Opens a confirmation dialog when a saved account's delete control is tapped and fills its hint
 * with the delete-account text. It wires Cancel to CancelDialogClickListener and Confirm to
 * ConfirmDeleteClickListener for this row's position.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.view.ConfirmDialog;

class DeleteAccountClickListener implements View.OnClickListener {
    final AccountListAdapter adapter;
    private final int position;

    DeleteAccountClickListener(AccountListAdapter adap, int position) {
        this.adapter = adap;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(
                adapter.activity.activity,
                ResourceIds.getLayoutId(adapter.activity.activity, "dialog_logout"),
                ResourceIds.getStyleId(adapter.activity.activity, "dialog_tran")
        );
        // The child views are looked up only after show(), once the dialog has been created.
        dialog.show();
        // The back key then closes the dialog like Cancel, without deleting anything.
        dialog.setCancelable(true);
        Button btnCancel = (Button) dialog.findViewById(ResourceIds.getViewId(adapter.activity.activity, "bt_cancel"));
        Button buttonConfirm = (Button) dialog.findViewById(ResourceIds.getViewId(adapter.activity.activity, "bt_confirm"));
        TextView deletetip = (TextView) dialog.findViewById(ResourceIds.getViewId(adapter.activity.activity, "tv_logout_hint"));
        deletetip.setText(ResourceIds.getStringId(adapter.activity.activity, "delete_account_info"));
        btnCancel.setOnClickListener(new CancelDialogClickListener(this, dialog));
        buttonConfirm.setOnClickListener(new ConfirmDeleteClickListener(this, dialog, position));
    }
}
