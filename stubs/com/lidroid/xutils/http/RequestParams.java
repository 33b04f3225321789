/*
 * Stand-in for xUtils 2's RequestParams. They hold the request body; setBodyEntity(body) sets it.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

public class RequestParams {

    private InputStreamUploadEntity body;

    /**
     * Takes only this entity type here; xUtils accepts any HttpEntity.
     */
    public void setBodyEntity(InputStreamUploadEntity body) {
        this.body = body;
    }

    public InputStreamUploadEntity getBody() {
        return body;
    }
}
