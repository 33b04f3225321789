/*
 * Connects one DownloadManager task to a DownloadDialog and a Lua function. The constructor wires
 * the buttons and shows the dialog, so it is created on the UI thread, as AppController does.
 * feedback turns each status into view changes and a Lua value; send queues ordinary values, while
 * end closes the dialog and queues the last one. stopped and ended are the state that the buttons
 * and feedback share.
 */
package com.melriria.manhuang.component.view;

import android.view.View;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.R;
import com.melriria.manhuang.component.download.DownloadListener;
import com.melriria.manhuang.component.download.DownloadManager;
import com.melriria.manhuang.component.download.DownloadProgress;

/**
 * The game's download job. Shows a DownloadDialog whose bar follows the download; its confirm
 * button stops and continues the download, its cancel button cancels it. Each report goes to the
 * game's Lua function as "status" or "status,detail": 1000 start, 1001 and the percent, 1002 and
 * the file, 1003 and the message, 1004 cancelled, 1005 stopped. The dialog closes and the function
 * is released after 1002, 1003 or 1004.
 */
public class DownloadDialogListener implements DownloadListener {
    final AppController app;
    final int luaFunctionId;
    final DownloadDialog dialog;
    /** Stopped by 1005: the confirm button continues, and nothing runs that could report a cancel. */
    boolean stopped;
    /**
     * Set once by end. Afterwards feedback drops every report, so the released Lua function is
     * never called again.
     */
    boolean ended;

    public DownloadDialogListener(AppController app, int type, int luaFunctionId) {
        this.app = app;
        this.luaFunctionId = luaFunctionId;
        dialog = new DownloadDialog(app, type);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button toggles: while stopped it continues, otherwise it stops. The labels
                // set for 1000 and 1005 match this.
                if (stopped) {
                    DownloadManager.getInstance(DownloadDialogListener.this.app).continueDownload();
                } else {
                    DownloadManager.getInstance(DownloadDialogListener.this.app).stopDownload();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marked first, so the 1004 that cancelDownload brings back is taken as asked for
                // and ends the job.
                dialog.setCancelled(true);
                // A stopped download has no running task to report a cancel, so the listener ends
                // itself with 1004.
                if (stopped) {
                    end("1004");
                } else {
                    DownloadManager.getInstance(DownloadDialogListener.this.app).cancelDownload();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void feedback(DownloadProgress progress) {
        if (ended) {
            return;
        }
        switch (progress.getStatus()) {
            case 1000:
                // A start, including one after continue, clears stopped so the buttons act on a
                // running download again.
                stopped = false;
                dialog.getMessageText().setText(R.string.game_downloading);
                dialog.getConfirmButton().setText(R.string.game_download_stop);
                send("1000", false);
                break;
            case 1001:
                // The percent is cut to an int, so 42.9 becomes 42, and that same value goes to
                // both the bar and Lua.
                int percent = (int) progress.getPercent();
                dialog.getProgressBar().setProgress(percent);
                send("1001," + percent, false);
                break;
            case 1002:
                end("1002," + progress.getData());
                break;
            case 1003:
                end("1003," + progress.getMessage());
                break;
            case 1004:
                // A cancel that the cancel button did not ask for is the end of a stopped or
                // replaced task.
                if (dialog.isCancelled()) {
                    end("1004");
                }
                break;
            case 1005:
                stopped = true;
                dialog.getMessageText().setText(R.string.game_download_stopped);
                dialog.getConfirmButton().setText(R.string.game_download_continue);
                send("1005", false);
                break;
        }
    }

    private void end(String value) {
        // ended is set before the Lua value is queued, so any report that follows is dropped.
        // last=true releases the function after this value.
        ended = true;
        dialog.dismiss();
        send(value, true);
    }

    private void send(String value, boolean last) {
        app.runOnGLThread(new LuaResultRunnable(luaFunctionId, value, last));
    }
}
