/*
 * Stand-in for xUtils' HTTP exception (the network code calls xUtils under compiled names that no
 * published jar has). a() is the HTTP status code, or 0 when the request failed before an answer
 * came (an I/O error).
 */
package com.lidroid.xutils.c;

public class b_2 extends Exception {

    private final int code;

    public b_2(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return "b_2(" + code + "): " + getMessage();
    }
}
