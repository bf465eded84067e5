/* Stand-in for the xUtils 2 HttpRequest: only its HttpMethod enum, used to pick GET or POST in HttpUtils.send (not the real library). */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
