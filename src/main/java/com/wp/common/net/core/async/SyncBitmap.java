package com.wp.common.net.core.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images over HTTP on the platform's thread pool and keeps the newest ones in memory. An
 * image is shown as the background of a view, or handed to a listener; both happen on the main
 * thread. Addresses are used as given.
 */
public class SyncBitmap {

    public interface OnGetBitmapListener {
        /** Gets the image, or null when it could not be loaded. */
        void onGetBitmap(Bitmap bitmap);
    }

    /**
     * The budget is counted in bytes through sizeOf, not in images. 4 MB holds one 1024x1024
     * ARGB_8888 image.
     */
    private static final int CACHE_BYTES = 4 * 1024 * 1024;
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_BYTES) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Pixel memory: a 200x100 ARGB_8888 image gives 800 x 100 = 80000 bytes.
            return value.getRowBytes() * value.getHeight();
        }
    };
    /**
     * The last address asked for each view. A reused view (a banner page) may be asked for another
     * image before the first arrives; only the one asked for last is shown.
     */
    private static final Map<View, String> wanted = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private Context context;
    private Handler handler;

    private SyncBitmap(Context context) {
        this.context = context;
        // The main looper, so listeners and backgrounds run on the UI thread whatever thread
        // calls.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static SyncBitmap create(Context context) {
        return new SyncBitmap(context);
    }

    public void display(View view, String url) {
        display(view, url, null, null, true);
    }

    /**
     * @param useCache false loads the image afresh, neither reading nor filling the memory cache
     */
    public void display(View view, String url, boolean useCache) {
        display(view, url, null, null, useCache);
    }

    /**
     * Shows loading while the image loads and failed when it cannot be loaded.
     */
    public void display(View view, String url, Bitmap loading, Bitmap failed) {
        display(view, url, loading, failed, true);
    }

    private void display(final View view, final String url, Bitmap loading, final Bitmap failed,
            final boolean useCache) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty address drops any pending load for this view, so a late image cannot cover
            // the failed one.
            wanted.remove(view);
            setBackground(view, failed);
            return;
        }
        // Recorded before the cache check and the load, so any earlier load for this view is
        // dropped when it arrives.
        wanted.put(view, url);
        Bitmap bitmap = useCache ? cache.get(url) : null;
        if (bitmap != null) {
            // A cache hit also clears the mark, so an older load still on its way is not shown
            // over this image.
            wanted.remove(view);
            setBackground(view, bitmap);
            return;
        }
        // A null loading image leaves the current background.
        setBackground(view, loading);
        load(url, useCache, new OnGetBitmapListener() {
            @Override
            public void onGetBitmap(Bitmap bitmap) {
                // Runs on the main thread, and only the address asked for last is shown.
                if (!url.equals(wanted.get(view))) {
                    return;
                }
                wanted.remove(view);
                setBackground(view, bitmap != null ? bitmap : failed);
            }
        });
    }

    public void getBitmap(String url, OnGetBitmapListener listener) {
        if (TextUtils.isEmpty(url)) {
            // Even here the listener is called later through the handler, never inside this call.
            deliver(listener, null);
            return;
        }
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            deliver(listener, bitmap);
            return;
        }
        load(url, true, listener);
    }

    private void load(final String url, final boolean useCache, final OnGetBitmapListener listener) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = fetch(url);
                // A failed load is not cached, so the next call tries again.
                if (bitmap != null && useCache) {
                    cache.put(url, bitmap);
                }
                deliver(listener, bitmap);
            }
        });
    }

    private void deliver(final OnGetBitmapListener listener, final Bitmap bitmap) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetBitmap(bitmap);
            }
        });
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 5 s to connect and 10 s between reads; a slower image counts as failed.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Any status but 200 gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            is = conn.getInputStream();
            // Gives null when the body is not an image.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setBackground(View view, Bitmap bitmap) {
        // A null bitmap keeps the view's background.
        if (bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }
}
