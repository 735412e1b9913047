/*
 * Stand-in for the APICloud engine's HTTP client (the engine is not served): sends each request
 * on a worker thread and hands its result to the request's callback on the main thread.
 */
package com.uzmap.pkg.uzkit.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APICloudHttpClient {
    private static APICloudHttpClient sInstance;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static APICloudHttpClient createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new APICloudHttpClient();
        }
        return sInstance;
    }

    public static APICloudHttpClient instance() {
        return sInstance;
    }

    public void request(final HttpPost post) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = new HttpResult();
                try {
                    result.data = send(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (post.callback != null) {
                            post.callback.onFinish(result);
                        }
                    }
                });
            }
        });
    }

    private static String send(HttpPost post) throws IOException {
        String boundary = "----APICloud" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(post.url).openConnection();
        connection.setConnectTimeout(post.timeout);
        connection.setReadTimeout(post.timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        try {
            for (Map.Entry<String, String> file : post.params.files.entrySet()) {
                File content = new File(file.getValue());
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + content.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                copy(new FileInputStream(content), out);
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(in, body);
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
