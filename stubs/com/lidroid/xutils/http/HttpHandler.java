/*
 * Stand-in for xUtils 2's HttpHandler: one running request. cancel() cancels it; the callback then
 * gets onCancelled(), unless the request had already ended. All callbacks are posted to the main
 * thread, in order, and nothing more is delivered once the request has ended or was cancelled.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

public class HttpHandler<T> {

    private final Handler main = new Handler(Looper.getMainLooper());

    private final RequestCallBack<T> callback;
    private final AtomicBoolean ended = new AtomicBoolean();
    private volatile boolean cancelled;

    public HttpHandler(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    /** Cancels the request; the worker stops at its next read and onCancelled() is reported. */
    public void cancel() {
        if (ended.compareAndSet(false, true)) {
            cancelled = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancelled();
                }
            });
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Posts a report made while the request runs (start, loading). */
    public void post(final Runnable report) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!ended.get()) {
                    report.run();
                }
            }
        });
    }

    /** Posts the final report (success or failure); it is dropped if the request was cancelled. */
    public void end(final Runnable report) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ended.compareAndSet(false, true)) {
                    report.run();
                }
            }
        });
    }
}
