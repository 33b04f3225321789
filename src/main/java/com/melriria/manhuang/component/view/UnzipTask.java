/*
 * Runs a zip extraction off the UI thread and reports the outcome both on screen and to Lua. The
 * constructor builds and shows the dialog on the UI thread, and start spawns a thread named
 * "unzip" that calls run. run then posts the screen update to the UI thread and the Lua result to
 * the GL thread. Both buttons start hidden, and only the confirm button ever comes back, on
 * failure, to dismiss the dialog.
 */
package com.melriria.manhuang.component.view;

import android.view.View;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.R;
import com.melriria.manhuang.component.download.ZipUtils;

/**
 * The game's unzip job. Shows an UnzipDialog while ZipUtils unpacks the zip on a worker thread.
 * Done closes the dialog; a failure shows its message until the confirm button closes it. The
 * game's Lua function gets "1" when done or "0,message" on failure, and is then released.
 */
public class UnzipTask implements Runnable {
    final AppController app;
    final String zipPath;
    final String outDir;
    final int luaFunctionId;
    final UnzipDialog dialog;

    /** Call on the UI thread; the dialog shows at once. */
    public UnzipTask(AppController app, String zipPath, String outDir, int luaFunctionId) {
        this.app = app;
        this.zipPath = zipPath;
        this.outDir = outDir;
        this.luaFunctionId = luaFunctionId;
        dialog = new UnzipDialog(app, 0);
        // Hidden so the dialog cannot be closed while unpacking is under way.
        dialog.getConfirmButton().setVisibility(View.GONE);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void start() {
        new Thread(this, "unzip").start();
    }

    @Override
    public void run() {
        String failure = null;
        try {
            ZipUtils.unzipFolder(zipPath, outDir);
        } catch (Exception e) {
            // Any exception becomes the failure text. String.valueOf turns a null message into the
            // text "null", so failure is never null after a catch and the check below still sees a
            // failure.
            failure = String.valueOf(e.getMessage());
        }
        // Copied to a final local so the anonymous Runnable can capture it.
        final String message = failure;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    dialog.dismiss();
                } else {
                    dialog.getMessageText().setText(app.getString(R.string.game_unzip_failed, message));
                    dialog.getConfirmButton().setVisibility(View.VISIBLE);
                }
            }
        });
        // Posted independently of the UI update, so the game may get "0,message" while the error
        // dialog is still waiting for confirm. For example, success sends "1", and an exception
        // with message "bad zip" sends "0,bad zip". last=true releases the function.
        app.runOnGLThread(new LuaResultRunnable(luaFunctionId, message == null ? "1" : "0," + message, true));
    }
}
