/*
 * Stand-in for xUtils' request params (the network code calls xUtils under compiled names that no
 * published jar has). They hold the request body; a(body) sets it.
 */
package com.lidroid.xutils.d;

public class f {

    private com.lidroid.xutils.d.b.a.d body;

    public void a(com.lidroid.xutils.d.b.a.d body) {
        this.body = body;
    }

    public com.lidroid.xutils.d.b.a.d getBody() {
        return body;
    }
}
