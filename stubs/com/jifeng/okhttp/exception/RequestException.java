// Stand-in for com.jifeng.okhttp, the app's HTTP wrapper library (not served): the failure handed to
// RequestCallback.onFailed. code is the HTTP status, or -1 when no answer was read; message is the
// error body, or the I/O error text.
package com.jifeng.okhttp.exception;

public class RequestException extends Exception {

    public int code;
    public String message;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
