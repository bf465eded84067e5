/* Stand-in for the xUtils 2 RequestParams: body parameters (text or file) of a request, encoded as UTF-8 (not the real library). */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    static final class Param {
        final String name;
        final Object value; // String or File

        Param(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    final List<Param> bodyParams = new ArrayList<Param>();

    public RequestParams() {
    }

    public void addBodyParameter(String key, String value) {
        bodyParams.add(new Param(key, value));
    }

    public void addBodyParameter(String key, File file) {
        bodyParams.add(new Param(key, file));
    }

    boolean hasFile() {
        for (Param p : bodyParams) {
            if (p.value instanceof File) {
                return true;
            }
        }
        return false;
    }

    /** The URL with, for GET, the text body parameters appended. */
    static String buildUrl(String url, RequestParams params, boolean withBody) {
        if (params == null) {
            return url;
        }
        List<Param> all = new ArrayList<Param>();
        if (withBody) {
            for (Param p : params.bodyParams) {
                if (!(p.value instanceof File)) {
                    all.add(p);
                }
            }
        }
        String query = encode(all);
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
    }

    /** The text body parameters as an application/x-www-form-urlencoded string. */
    String formBody() {
        return encode(bodyParams);
    }

    private static String encode(List<Param> list) {
        StringBuilder sb = new StringBuilder();
        for (Param p : list) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlEncode(p.name)).append('=').append(urlEncode(p.value == null ? "" : p.value.toString()));
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
