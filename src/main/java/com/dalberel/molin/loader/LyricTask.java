/*
 * Runnable that loads a lyric list and posts the outcome to a Handler. The constructor chosen
 * picks the source: a song name for a cached lookup, or a duration and lyric name for a query.
 * cancel stops the message from being sent if it is called before the load returns.
 */
package com.dalberel.molin.loader;

import android.content.Context;
import android.os.Handler;

import com.dalberel.molin.entity.LyricList;
import com.dalberel.molin.lyric.LyricUtil;

public class LyricTask implements Runnable {
    private String songName;
    private String duration;
    private String lrcName;
    private String key;
    private Handler handler;
    /**
     * Checked only after the load returns, so cancelling does not interrupt a load already under
     * way.
     */
    private boolean cancelled;

    public LyricTask(Context context, Handler handler, String songName, String key) {
        this.handler = handler;
        this.songName = songName;
        this.key = key;
    }

    public LyricTask(Context context, Handler handler, String duration, String lrcName, String key) {
        this.handler = handler;
        this.duration = duration;
        this.lrcName = lrcName;
        this.key = key;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * A null lrcName selects a lookup by song name in the cache dir. Otherwise the match service is
     * queried by duration and lrcName.
     */
    @Override
    public void run() {
        LyricList result;
        if (lrcName == null)
            result = LyricUtil.getLyric(LyricUtil.cacheDir, songName, key);
        else {
            result = LyricUtil.queryLyric(duration, lrcName, key);
        }
        // The handler receives what 1 with the list as obj, or an empty what 0 when nothing was
        // found.
        if (!cancelled) {
            if (result != null)
                handler.sendMessage(handler.obtainMessage(1, result));
            else
                handler.sendMessage(handler.obtainMessage(0));
        }
    }
}
