/* Stand-in for the xUtils 2 ResponseInfo: the result (body string or downloaded file) and HTTP status of a finished request (not the real library). */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
