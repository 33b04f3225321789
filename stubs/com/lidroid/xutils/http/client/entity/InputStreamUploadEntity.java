/*
 * Stand-in for xUtils 2's InputStreamUploadEntity: the bytes of a request body and their length.
 */
package com.lidroid.xutils.http.client.entity;

import java.io.InputStream;

public class InputStreamUploadEntity {

    private final InputStream content;
    private final long length;

    public InputStreamUploadEntity(InputStream content, long length) {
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
