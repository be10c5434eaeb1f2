package com.dalberel.molin.loader;

import android.content.Context;
import android.os.Handler;

import com.dalberel.molin.entity.LyricList;
import com.dalberel.molin.lyric.LyricUtil;

/**
 * Loads lyrics and posts the result to handler: what 1 carries the LyricList, and what 0 means
 * none was found.
 */
public class LyricTask implements Runnable {
    private String path;
    private String title;
    private String artist;
    private String key;
    private Handler handler;
    private boolean cancelled;

    public LyricTask(Context context, Handler handler, String path, String key) {
        this.handler = handler;
        this.path = path;
        this.key = key;
    }

    public LyricTask(Context context, Handler handler, String title, String artist, String key) {
        this.handler = handler;
        this.title = title;
        this.artist = artist;
        this.key = key;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * A null artist selects a lookup by path in the cache dir. Otherwise title and artist are
     * queried.
     */
    @Override
    public void run() {
        LyricList result;
        if (artist == null)
            result = LyricUtil.getLyric(LyricUtil.cacheDir, path, key);
        else {
            result = LyricUtil.queryLyric(title, artist, key);
        }
        // Cancelling only suppresses the message. A lookup already started still runs to the end.
        if (!cancelled) {
            if (result != null)
                handler.sendMessage(handler.obtainMessage(1, result));
            else
                handler.sendMessage(handler.obtainMessage(0));
        }
    }
}
