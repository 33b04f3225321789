/*
 * Wraps a ConfirmDialog in a fluent builder: builder() inflates the dialog and caches its four
 * views in fields, the setters write into those views, and show() displays it. Every setter
 * dereferences those fields, so builder() (or create or init) must run first or the setters throw
 * NullPointerException. Button clicks and other dismissals both end in the dialog's dismiss
 * listener, and the closedByButton flag shared between ButtonClick and that listener decides
 * whether OnChangeListener is told.
 */
package com.quamevo.zcsdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quamevo.zcsdk.support.ResourceIds;

/**
 * Reminder dialog on the view_alertdialog layout: a title, a message and one or two buttons. Each
 * setter returns the builder so the calls chain; builder(), create() and init() are the same step,
 * as are setMsg and setMessage. A button dismisses the dialog and then runs its listener. The
 * OnChangeListener fires when the dialog closes any other way.
 */
public class AlertDialogBuilder {
    private final Context context;
    /**
     * Null until builder() runs; each call replaces it with a new dialog and new views.
     */
    private ConfirmDialog dialog;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private OnChangeListener changeListener;
    /** Set while a button closes the dialog, so the change listener stays quiet. */
    private boolean closedByButton;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog. Until a setter fills them, the title and the negative button stay hidden
     * and the positive button reads "confirm".
     */
    public AlertDialogBuilder builder() {
        dialog = new ConfirmDialog(context, ResourceIds.getLayoutId(context, "view_alertdialog"),
                ResourceIds.getStyleId(context, "dialog_tran"));
        titleView = (TextView) dialog.findViewById(ResourceIds.getViewId(context, "txt_title"));
        messageView = (TextView) dialog.findViewById(ResourceIds.getViewId(context, "txt_msg"));
        positiveButton = (Button) dialog.findViewById(ResourceIds.getViewId(context, "btn_pos"));
        negativeButton = (Button) dialog.findViewById(ResourceIds.getViewId(context, "btn_neg"));
        titleView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setText(ResourceIds.getStringId(context, "confirm"));
        // The default positive button only closes the dialog; setPositiveButton replaces this
        // listener.
        positiveButton.setOnClickListener(new ButtonClick(null));
        // Runs on every dismiss, including those from ButtonClick; the flag is what tells them
        // apart.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!closedByButton && changeListener != null) {
                    changeListener.onChanged();
                }
            }
        });
        return this;
    }

    public AlertDialogBuilder create() {
        return builder();
    }

    public AlertDialogBuilder init() {
        return builder();
    }

    public AlertDialogBuilder setTitle(String title) {
        titleView.setText(title);
        // builder() hides the title, so setting any title, even an empty one, makes it show.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public AlertDialogBuilder setMsg(String message) {
        return setMessage(message);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        // With false, Back and touches outside do not close the dialog, so only the buttons or
        // code can close it.
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new ButtonClick(listener));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        // Unlike the positive button, the negative one starts hidden, so it is shown here.
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new ButtonClick(listener));
        return this;
    }

    public AlertDialogBuilder setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Dismisses the dialog, then runs the caller's listener, if any.
     */
    private class ButtonClick implements View.OnClickListener {
        private final View.OnClickListener listener;

        ButtonClick(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Set before dismiss() so the dismiss listener sees it and skips the change listener;
            // the caller's listener runs only after the dialog is already closing.
            closedByButton = true;
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
