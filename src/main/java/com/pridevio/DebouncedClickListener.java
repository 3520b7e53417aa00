/*
 * Drops clicks that come within intervalMillis of the last accepted click, timed by
 * SystemClock.elapsedRealtime, and passes the rest to onThrottledClick for subclasses to override.
 */
package com.pridevio;

import android.os.SystemClock;
import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    public final static long DEFAULT_INTERVAL_MS = 2000L;
    public long intervalMillis;

    public long lastClickTime = 0;

    public DebouncedClickListener() {
        this(DEFAULT_INTERVAL_MS);
    }

    public DebouncedClickListener(long interval) {
        this.intervalMillis = interval;
    }

    public void onThrottledClick(View v) {
    }

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // With 2000 ms, a click accepted at 10000 means one at 11500 is dropped and one at 12000
        // passes; only accepted clicks reset the time.
        if (currentTime - lastClickTime < this.intervalMillis) {
            return;
        }
        this.onThrottledClick(v);
        this.lastClickTime = currentTime;
    }
}
