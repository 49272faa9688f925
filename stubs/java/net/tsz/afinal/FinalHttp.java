/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal), which no registry serves: asynchronous GET
 * and form POST on a worker thread, the body read as text, callbacks on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void get(String url, AjaxCallBack<String> callBack) {
        request(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        request(url, params == null ? new AjaxParams() : params, callBack);
    }

    private void request(final String url, final AjaxParams params, final AjaxCallBack<String> cb) {
        cb.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = fetch(url, params, cb);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static String fetch(String url, AjaxParams params, final AjaxCallBack<String> cb)
            throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (params != null) {
                byte[] form = params.toEncoded().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
                final long current = buf.size();
                // Here onLoading is posted after every chunk. afinal reports progress only after
                // the callback turns it on with progress(true, rate), and then at most once per
                // rate milliseconds.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onLoading(total, current);
                    }
                });
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
