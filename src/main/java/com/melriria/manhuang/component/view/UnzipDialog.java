/*
 * Non-cancelable dialog built from the unzip layout, with a message line and confirm and cancel
 * buttons. It sets no text or click handlers itself, so callers configure it through the getters.
 * Unlike DownloadDialog, it has no progress bar.
 */
package com.melriria.manhuang.component.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.R;

public class UnzipDialog extends Dialog{
    private int dialogType;// 标记dialog的种类
    private AppController app;
    private UnzipDialog self;
    private TextView messageText;
    private Button confirmButton;
    private Button cancelButton;
    private boolean cancelled;

    /**
     * The context is cast to AppController, so passing any other context throws
     * ClassCastException.
     */
    public UnzipDialog(Context context, int type) {
        super(context, R.style.dialog_default_style);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_unzip, null);
        RelativeLayout rootLayout = (RelativeLayout) layout
                .findViewById(R.id.unzip_layout_root);
        messageText = (TextView) layout.findViewById(R.id.unzip_txt_msg);
        confirmButton = (Button) layout.findViewById(R.id.unzip_btn_confirm);
        cancelButton = (Button) layout.findViewById(R.id.unzip_btn_cancel);
        cancelled = false;
        // Back presses and outside taps leave it open, so one of the caller's button handlers must
        // dismiss it.
        setCancelable(false);
        setContentView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        self = this;
        dialogType = type;
        app = (AppController) context;
        Log.e("quamevo", "onCreateDialog DialogUnzip");
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getMessageText() {
        return messageText;
    }
}
