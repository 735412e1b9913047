/*
 * Decodes grid thumbnails on a two-thread pool and posts each to the main thread, using the
 * ImageView's tag as the path the cell currently wants. loadImage sets the tag and placeholder at
 * once and queues a task. The task waits while work is paused, rechecks the tag, decodes the
 * bounds to pick a sample size, then decodes and posts the bitmap only if the tag still matches.
 * setPauseWork shares mPauseLock and mPauseWork with those tasks, and clearing the pause wakes
 * every waiting one.
 */
package com.dratalin.multicheckgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dratalin.utils.BitmapUtils;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads grid thumbnails off the UI thread. A cell shows the empty_photo placeholder until its
 * thumbnail is decoded; a recycled cell that now shows another path ignores the old result.
 */
public class ImageWork {
    private final Object mPauseLock = new Object();
    /**
     * Two workers, so at most two decodes run at once and later requests queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mThumbnailSize;
    /**
     * Guarded by mPauseLock: tasks read it, and setPauseWork writes it.
     */
    private boolean mPauseWork = false;

    public ImageWork(Context context) {
        // The grid shows three columns, so a thumbnail needs about a third of the screen width.
        mThumbnailSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // A view already asked for this path keeps its pending or finished load instead of
        // starting a second one.
        if (path.equals(imageView.getTag())) {
            return;
        }
        imageView.setTag(path);
        imageView.setImageResource(UZResourcesIDFinder.getResDrawableID("empty_photo"));
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mPauseLock) {
                    while (mPauseWork) {
                        try {
                            mPauseLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupted task gives up, and the cell keeps its placeholder.
                            return;
                        }
                    }
                }
                // The cell may have been recycled for another path while the task waited, so
                // skipping here saves a useless decode.
                if (!path.equals(imageView.getTag())) {
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // For a 4000x3000 photo on a 1080-pixel-wide screen, mThumbnailSize is 360 and the
                // sample size climbs 2, 4, 8, stopping before 16 (250 < 360), so the decode is
                // 500x375.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, mThumbnailSize, mThumbnailSize);
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // decodeFile gives null for an unreadable file, which leaves the
                        // placeholder; the tag check stops a late result from overwriting a
                        // recycled cell.
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseLock) {
            mPauseWork = pauseWork;
            if (!pauseWork) {
                // Only an unpause notifies; each woken task rechecks the flag in its loop before
                // going on.
                mPauseLock.notifyAll();
            }
        }
    }
}
