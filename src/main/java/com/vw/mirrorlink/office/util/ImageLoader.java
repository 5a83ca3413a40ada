package com.vw.mirrorlink.office.util;

import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.vw.mirrorlink.util.LogHelper;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into ImageViews off the main thread. Subclasses decode the data in processBitmap;
 * results are kept in a memory cache once addImageCache has been called. A view recycled for other
 * data before its image is ready keeps the newer request only.
 */
public abstract class ImageLoader {

    private static final LogHelper LOG = new LogHelper(ImageLoader.class);

    private final Resources mResources;
    private final int mImageSize;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The data each view waits for; touched on the main thread only. */
    private final Map<ImageView, Object> mPending = new WeakHashMap<ImageView, Object>();
    private final Object mPauseLock = new Object();
    private boolean mPauseWork;
    private Bitmap mLoadingBitmap;
    private LruCache<String, Bitmap> mMemoryCache;

    public ImageLoader(Context context, int imageSize) {
        mResources = context.getResources();
        mImageSize = imageSize;
    }

    /** Decodes the bitmap for the data; runs on a background thread. May return null. */
    protected abstract Bitmap processBitmap(Object data);

    public int getImageSize() {
        return mImageSize;
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    /** Adds a memory cache of the given share of the heap (0.1 is a tenth). */
    public void addImageCache(FragmentManager fragmentManager, float memCachePercent) {
        int kiloBytes = Math.round(memCachePercent * Runtime.getRuntime().maxMemory() / 1024);
        mMemoryCache = new LruCache<String, Bitmap>(kiloBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    /** While paused, background loads wait before decoding. */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseLock) {
            mPauseWork = pauseWork;
            if (!pauseWork) {
                mPauseLock.notifyAll();
            }
        }
    }

    /** Shows the cached image, or the loading image while the data is decoded; null data shows the loading image. */
    public void loadImage(final Object data, final ImageView imageView) {
        mPending.remove(imageView);
        if (data == null) {
            imageView.setImageBitmap(mLoadingBitmap);
            return;
        }
        final String key = String.valueOf(data);
        Bitmap cached = mMemoryCache == null ? null : mMemoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageBitmap(mLoadingBitmap);
        mPending.put(imageView, data);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mPauseLock) {
                    while (mPauseWork) {
                        try {
                            mPauseLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                final Bitmap bitmap = processBitmap(data);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && mMemoryCache != null) {
                            mMemoryCache.put(key, bitmap);
                        }
                        if (mPending.get(imageView) == data) {
                            mPending.remove(imageView);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Decodes the image at the uri, sampled down to at least the requested size; null if it cannot be read. */
    public static Bitmap decodeSampledBitmapFromStream(ContentResolver resolver, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(resolver, uri, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return decode(resolver, uri, options);
        } catch (IOException e) {
            LOG.e("Cannot read ", uri, ": ", e);
            return null;
        }
    }

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /** The largest power of two that keeps both sides at or above the requested size. */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
