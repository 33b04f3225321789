/*
 * Stand-in for xUtils' response info (the network code calls xUtils under compiled names that no
 * published jar has). Field a is the result: the body text of a request, the File of a download.
 */
package com.lidroid.xutils.d;

public class h<T> {

    public final T a;

    public h(T result) {
        this.a = result;
    }
}
