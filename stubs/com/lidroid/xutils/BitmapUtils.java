/*
 * Stand-in for xUtils 2's BitmapUtils.
 * display() shows the config's loading drawable, fetches the image from its URL on a background
 * thread over HttpURLConnection and sets it on the ImageView on the main thread; on any failure the
 * config's load-failed drawable is shown instead.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    private final Handler main = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    public void display(final ImageView view, final String url, final BitmapDisplayConfig config) {
        if (config.getLoadingDrawable() != null) {
            view.setImageDrawable(config.getLoadingDrawable());
        }
        // Every call starts its own thread and fetches the URL again, since nothing is cached in
        // memory or on disk here, unlike xUtils 2 BitmapUtils.
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() < 300) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = config.getBitmapConfig();
                        InputStream in = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                        in.close();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (config.getLoadFailedDrawable() != null) {
                            view.setImageDrawable(config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        }, "xutils-bitmap");
        loader.setDaemon(true);
        loader.start();
    }
}
