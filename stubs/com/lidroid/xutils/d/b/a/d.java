/*
 * Stand-in for xUtils' stream body (the network code calls xUtils under compiled names that no
 * published jar has): the bytes of a request body and their length.
 */
package com.lidroid.xutils.d.b.a;

import java.io.InputStream;

public class d {

    private final InputStream content;
    private final long length;

    public d(InputStream content, long length) {
        this.content = content;
        this.length = length;
    }

    public InputStream getContent() {
        return content;
    }

    /** The body's length in bytes, or a negative number when it is not known. */
    public long getContentLength() {
        return length;
    }
}
