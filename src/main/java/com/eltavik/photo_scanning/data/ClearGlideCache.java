package com.eltavik.photo_scanning.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Drops Glide's memory and disk caches. Glide clears memory only on the main thread and disk only
 * off it, so each part is handed to the thread it needs.
 */
public class ClearGlideCache {

    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context.getApplicationContext());
        Runnable clearMemory = new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        };
        Runnable clearDisk = new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearMemory.run();
            new Thread(clearDisk).start();
        } else {
            clearDisk.run();
            new Handler(Looper.getMainLooper()).post(clearMemory);
        }
    }
}
