/*
 * Stand-in for xUtils 2's RequestParams. They hold the request body; a(body) sets it.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

public class RequestParams {

    private InputStreamUploadEntity body;

    public void a(InputStreamUploadEntity body) {
        this.body = body;
    }

    public InputStreamUploadEntity getBody() {
        return body;
    }
}
