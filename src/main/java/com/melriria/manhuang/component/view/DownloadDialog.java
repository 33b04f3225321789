/*
 * Non-cancelable dialog built from the download layout, holding a message line, confirm and cancel
 * buttons and a progress bar. It wires no behavior itself. Callers fetch the views through the
 * getters to set text, progress and click handlers, and can mark a cancellation with setCancelled.
 */
package com.melriria.manhuang.component.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.R;

public class DownloadDialog extends Dialog {
	private int dialogType;// 标记dialog的种类
	private AppController app;
	private DownloadDialog self;
	private TextView messageText;
	private Button confirmButton;
	private Button cancelButton;
	private ProgressBar progressBar;
	private boolean cancelled;

	/**
	 * The context is cast to AppController, so passing any other context makes the constructor
	 * throw ClassCastException.
	 */
	public DownloadDialog(Context context, int type) {
		super(context, R.style.dialog_default_style);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_download, null);
		RelativeLayout rootLayout = (RelativeLayout) layout
				.findViewById(R.id.layout_root);
		messageText = (TextView) layout.findViewById(R.id.txt_msg);
		confirmButton = (Button) layout.findViewById(R.id.btn_confirm);
		cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
		progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
		cancelled = false;
		// Back presses and outside taps do not close it; only a dismiss from code does.
		setCancelable(false);
		setContentView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
		self = this;
		dialogType = type;
		app = (AppController) context;
		Log.e("quamevo", "onCreateDialog dialogDownload");
	}

	public Boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(Boolean cancelled) {
		this.cancelled = cancelled;
	}

	public Button getConfirmButton() {
		return confirmButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getMessageText() {
		return messageText;
	}
}
