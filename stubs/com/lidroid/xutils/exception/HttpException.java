/* Stand-in for the xUtils 2 HttpException: a failed request, with the server's reason or the I/O error (not the real library). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
