/*
 * Stand-in for xUtils 2's HttpException. getExceptionCode() is the HTTP status code, or 0 when the
 * request failed before an answer came (an I/O error).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HttpException(" + code + "): " + getMessage();
    }
}
