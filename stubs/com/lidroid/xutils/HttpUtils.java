/*
 * Stand-in for xUtils 2's HttpUtils, the HTTP client. Requests run on HttpURLConnection in a
 * background pool; every callback is posted to the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    /** Sends a request with the params' body; the callback gets the answer's body as text. */
    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url,
                                    final RequestParams params, final RequestCallBack<String> callback) {
        final HttpHandler<String> handler = start(callback);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(method, url);
                    InputStreamUploadEntity body = params == null ? null : params.getBody();
                    if (body != null) {
                        conn.setDoOutput(true);
                        if (body.getContentLength() >= 0) {
                            conn.setFixedLengthStreamingMode(body.getContentLength());
                        }
                        OutputStream out = conn.getOutputStream();
                        // No onLoading is posted while sending the body or reading the answer,
                        // where xUtils 2 reports both, with isUploading true for the upload.
                        copy(body.getContent(), out, handler);
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        fail(handler, callback, code, conn.getResponseMessage(), null);
                        return;
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    copy(in, bytes, handler);
                    in.close();
                    succeed(handler, callback, new String(bytes.toByteArray(), charset(conn)));
                } catch (IOException e) {
                    fail(handler, callback, 0, String.valueOf(e.getMessage()), e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        return handler;
    }

    /** Downloads url by GET into target (see the full form). */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        return download(HttpRequest.HttpMethod.GET, url, target, null, autoResume, autoRename, callback);
    }

    /**
     * Downloads url into the file target, making its folder. With autoResume and a partial file
     * there, it asks only for the rest (a Range header) and appends it; otherwise the file is
     * written anew. Loading reports onLoading(total, current, false); success gives the File.
     * autoRename (naming the file after the server's answer) is not offered, nor params: every
     * caller passes false and null.
     */
    public HttpHandler<File> download(final HttpRequest.HttpMethod method, final String url, final String target,
                                      final RequestParams params, final boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callback) {
        final HttpHandler<File> handler = start(callback);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                HttpURLConnection conn = null;
                try {
                    File dir = file.getAbsoluteFile().getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    long existing = autoResume && file.isFile() ? file.length() : 0;
                    conn = open(method, url);
                    if (existing > 0) {
                        conn.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code == 416 && existing > 0) {
                        // Nothing is left to fetch: the file is already whole.
                        succeed(handler, callback, file);
                        return;
                    }
                    if (code >= 300) {
                        fail(handler, callback, code, conn.getResponseMessage(), null);
                        return;
                    }
                    // A server that ignores the Range header sends the whole file again.
                    boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                    long start = append ? existing : 0;
                    long length = conn.getContentLengthLong();
                    final long total = length < 0 ? -1 : start + length;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        long current = start;
                        long lastReport = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (handler.isCancelled()) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS || current == total) {
                                lastReport = now;
                                final long done = current;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoading(total, done, false);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (!handler.isCancelled()) {
                        succeed(handler, callback, file);
                    }
                } catch (IOException e) {
                    fail(handler, callback, 0, String.valueOf(e.getMessage()), e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        return handler;
    }

    /** A running request for the callback, which hears onStart() first. */
    private static <T> HttpHandler<T> start(final RequestCallBack<T> callback) {
        HttpHandler<T> handler = new HttpHandler<T>(callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        return handler;
    }

    private static HttpURLConnection open(HttpRequest.HttpMethod method, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    private static void copy(InputStream in, OutputStream out, HttpHandler<?> handler) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1 && !handler.isCancelled()) {
            out.write(buffer, 0, n);
        }
    }

    private static String charset(HttpURLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            Matcher m = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE).matcher(type);
            if (m.find()) {
                return m.group(1);
            }
        }
        return "UTF-8";
    }

    private static <T> void succeed(HttpHandler<T> handler, final RequestCallBack<T> callback, final T result) {
        handler.end(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private static void fail(HttpHandler<?> handler, final RequestCallBack<?> callback, int code, final String message,
                             Throwable cause) {
        final HttpException error = new HttpException(code, message, cause);
        handler.end(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, message);
            }
        });
    }
}
