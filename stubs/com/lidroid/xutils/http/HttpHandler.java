/* Stand-in for the xUtils 2 HttpHandler: runs one request or download on a worker thread, reports to its callback on the main thread, and can be cancelled (not the real library). */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HttpHandler<T> implements Runnable {

    private static final int TIMEOUT = 15000;
    /** Minimum interval between two onLoading calls; the first and the last are always delivered. */
    private static final long RATE = 1000;
    private static final String COMPLETE_MESSAGE = "maybe the file has downloaded completely";

    private final HttpRequest.HttpMethod method;
    private final String requestUrl;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    /** Set on the main thread when onSuccess or onFailure is delivered. */
    private volatile boolean finished;
    private volatile HttpURLConnection connection;
    private long lastLoading;
    private long lastCurrent = -1;
    private long lastTotal;

    /** A request whose body is returned as a String result. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        this(method, url, params, null, false, false, callBack);
    }

    /** A GET whose body is written to target; the result is the file. */
    public HttpHandler(String url, RequestParams params, String target, boolean autoResume, boolean autoRename,
                       RequestCallBack<T> callBack) {
        this(HttpRequest.HttpMethod.GET, url, params, new File(target), autoResume, autoRename, callBack);
    }

    private HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
                        boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.method = method == null ? HttpRequest.HttpMethod.GET : method;
        this.requestUrl = RequestParams.buildUrl(url, params, this.method == HttpRequest.HttpMethod.GET);
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
        if (callBack != null) {
            callBack.setRequestUrl(requestUrl);
        }
    }

    /** This stand-in has no pause; a request is never paused. */
    public boolean isPaused() {
        return false;
    }

    /**
     * Stops the request. No callback follows except onCancelled, and that one only if the request had not
     * finished yet. A partly downloaded file is kept.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        final HttpURLConnection c = connection;
        if (c != null) {
            // disconnect may touch the network, so not on the caller's (main) thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    c.disconnect();
                }
            }).start();
        }
        if (!finished && callBack != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    callBack.onCancelled();
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                mainHandler.post(r);
            }
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        post(false, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        try {
            if (target == null) {
                doSend();
            } else {
                doDownload();
            }
        } catch (HttpException e) {
            fail(e);
        } catch (IOException e) {
            fail(new HttpException(e));
        } catch (RuntimeException e) {
            fail(new HttpException(e));
        } finally {
            HttpURLConnection c = connection;
            connection = null;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void doSend() throws IOException, HttpException {
        HttpURLConnection conn = open();
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            if (params != null && params.hasFile()) {
                writeMultipart(conn);
            } else {
                byte[] body = (params == null ? "" : params.formBody()).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
        }
        int status = checkStatus(conn);
        long total = conn.getContentLengthLong();
        long current = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    return;
                }
                bytes.write(buf, 0, n);
                current += n;
                loading(total, current, false, false);
            }
        } finally {
            in.close();
        }
        loading(total < 0 ? current : total, current, false, true);
        String body = new String(bytes.toByteArray(), charsetOf(conn.getContentType()));
        @SuppressWarnings("unchecked")
        T result = (T) body;
        succeed(new ResponseInfo<T>(result, status));
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----HttpUtilsBoundary" + Long.toHexString(System.nanoTime());
        // Pieces are byte[] or File, written in order.
        List<Object> pieces = new ArrayList<Object>();
        long total = 0;
        for (RequestParams.Param p : params.bodyParams) {
            String name = p.name == null ? "" : p.name.replace("\"", "%22");
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(name).append('"');
            if (p.value instanceof File) {
                File file = (File) p.value;
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName().replace("\"", "%22")).append("\"\r\n");
                head.append("Content-Type: ").append(mime == null ? "application/octet-stream" : mime).append("\r\n\r\n");
                byte[] h = head.toString().getBytes("UTF-8");
                pieces.add(h);
                pieces.add(file);
                total += h.length + file.length();
                byte[] end = "\r\n".getBytes("UTF-8");
                pieces.add(end);
                total += end.length;
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                head.append(p.value == null ? "" : p.value.toString()).append("\r\n");
                byte[] h = head.toString().getBytes("UTF-8");
                pieces.add(h);
                total += h.length;
            }
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        pieces.add(tail);
        total += tail.length;

        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        long current = 0;
        loading(total, current, true, true);
        OutputStream out = conn.getOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (Object piece : pieces) {
                if (cancelled) {
                    return;
                }
                if (piece instanceof byte[]) {
                    byte[] b = (byte[]) piece;
                    out.write(b);
                    current += b.length;
                } else {
                    InputStream in = new FileInputStream((File) piece);
                    try {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (cancelled) {
                                return;
                            }
                            out.write(buf, 0, n);
                            current += n;
                            loading(total, current, true, false);
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        } finally {
            out.close();
        }
        loading(total, current, true, true);
    }

    private void doDownload() throws IOException, HttpException {
        File file = target;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long existing = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = open();
        conn.setRequestMethod("GET");
        if (existing > 0) {
            conn.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        int code = conn.getResponseCode();
        if (code == 416 && existing > 0) {
            throw new HttpException(COMPLETE_MESSAGE);
        }
        int status = checkStatus(conn);
        // A server that ignores Range answers 200 with the whole body: start over.
        boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
        long current = append ? existing : 0;
        long length = conn.getContentLengthLong();
        long total = length >= 0 ? current + length : -1;
        loading(total, current, false, true);
        InputStream in = conn.getInputStream();
        try {
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    loading(total, current, false, false);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (cancelled) {
            return;
        }
        loading(total < 0 ? current : total, current, false, true);
        File result = autoRename ? rename(file, conn.getHeaderField("Content-Disposition")) : file;
        @SuppressWarnings("unchecked")
        T info = (T) result;
        succeed(new ResponseInfo<T>(info, status));
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection = conn;
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static int checkStatus(HttpURLConnection conn) throws IOException, HttpException {
        int status = conn.getResponseCode();
        if (status < 200 || status >= 300) {
            String reason = conn.getResponseMessage();
            throw new HttpException(reason == null || reason.isEmpty() ? "HTTP " + status : reason);
        }
        return status;
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    /** Renames file to the filename of the Content-Disposition header; returns the file as it is now. */
    private static File rename(File file, String disposition) {
        if (disposition == null) {
            return file;
        }
        int index = disposition.toLowerCase(Locale.US).indexOf("filename=");
        if (index < 0) {
            return file;
        }
        String name = disposition.substring(index + 9);
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        name = name.replace("\"", "").trim();
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            // keep the raw name
        }
        name = new File(name).getName(); // no directory parts from the server
        if (name.isEmpty() || name.equals(file.getName())) {
            return file;
        }
        File renamed = new File(file.getParentFile(), name);
        if (renamed.exists()) {
            renamed = new File(file.getParentFile(), System.currentTimeMillis() + name);
        }
        return file.renameTo(renamed) ? renamed : file;
    }

    private void loading(final long total, final long current, final boolean isUploading, boolean force) {
        long now = System.currentTimeMillis();
        // Progress reports are spaced by the fixed RATE here, whereas in xUtils 2 the interval
        // comes from the callback's own rate setting, which the app can change for each request.
        if ((!force && now - lastLoading < RATE) || (current == lastCurrent && total == lastTotal && !isUploading)) {
            return;
        }
        lastLoading = now;
        lastCurrent = isUploading ? -1 : current;
        lastTotal = total;
        post(false, new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private void succeed(final ResponseInfo<T> info) {
        post(true, new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void fail(final HttpException e) {
        post(true, new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    /** Runs r on the main thread unless the request was cancelled or has finished by then. */
    private void post(final boolean last, final Runnable r) {
        if (callBack == null || cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || finished) {
                    return;
                }
                if (last) {
                    finished = true;
                }
                r.run();
            }
        });
    }
}
