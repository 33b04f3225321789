/*
 * Stand-in for xUtils' request callback (the network code calls xUtils under compiled names that
 * no published jar has). Every method is called on the main thread: b() when the request starts,
 * a(total, current, isUploading) while a download loads, then exactly one of a(h) on success,
 * a(b_2, message) on failure, or c() when the request was cancelled.
 */
package com.lidroid.xutils.d.a;

import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.h;

public abstract class d<T> {

    public void b() {
    }

    public void a(long total, long current, boolean isUploading) {
    }

    public abstract void a(h<T> response);

    public abstract void a(b_2 exception, String message);

    public void c() {
    }
}
