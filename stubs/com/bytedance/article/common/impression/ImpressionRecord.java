// Stand-in for the impression library's record of one item (not served by any registry): how long the item has been visible since its last pack, as its view resumes and pauses it.
package com.bytedance.article.common.impression;

import android.os.SystemClock;

public class ImpressionRecord {
    private final long mMinDuration;
    private ImpressionCallback mCallback;
    private EventImpressionCallback mEventCallback;
    private long mResumedAt;
    private ImpressionTiming mTiming;

    private ImpressionRecord(long minDuration) {
        mMinDuration = minDuration;
    }

    /** Starts a visible span, unless one is running. */
    public void resume() {
        if (mResumedAt > 0) {
            return;
        }
        mResumedAt = SystemClock.elapsedRealtime();
        if (mTiming == null) {
            mTiming = new ImpressionTiming();
            mTiming.startElapsedMs = mResumedAt;
        }
    }

    /** Ends the running visible span, adding it to the timing. */
    public void pause() {
        if (mResumedAt <= 0) {
            return;
        }
        long span = SystemClock.elapsedRealtime() - mResumedAt;
        mTiming.durationMs += span;
        mTiming.maxDurationMs = Math.max(mTiming.maxDurationMs, span);
        mResumedAt = 0;
    }

    /** Closes the timing that was packed; an item still visible starts a new one. */
    public void stop() {
        boolean running = isRunning();
        pause();
        mTiming = null;
        if (running) {
            resume();
        }
    }

    public boolean isRunning() {
        return mResumedAt > 0;
    }

    /** Whether the item was visible long enough to count. */
    public boolean isEligible() {
        return mTiming != null && mTiming.durationMs >= mMinDuration;
    }

    public ImpressionTiming getTiming() {
        return mTiming;
    }

    public void setCallback(ImpressionCallback callback) {
        mCallback = callback;
    }

    public void setEventCallback(EventImpressionCallback callback) {
        mEventCallback = callback;
    }

    public static class ImpressionTiming {
        public long startElapsedMs;
        public long durationMs;
        public long maxDurationMs;
    }

    public static class ImpressionRecordBuilder {
        private long mMinDuration;
        private ImpressionCallback mCallback;
        private EventImpressionCallback mEventCallback;

        public ImpressionRecordBuilder setMinDuration(long minDuration) {
            mMinDuration = minDuration;
            return this;
        }

        public ImpressionRecordBuilder setMaxDuration(long maxDuration) {
            return this;
        }

        public ImpressionRecordBuilder setViewRatio(float viewRatio) {
            return this;
        }

        public ImpressionRecordBuilder setMonitorLevel(int monitorLevel) {
            return this;
        }

        public ImpressionRecordBuilder setRepeatable(boolean repeatable) {
            return this;
        }

        public ImpressionRecordBuilder setCallback(ImpressionCallback callback) {
            mCallback = callback;
            return this;
        }

        public ImpressionRecordBuilder setEventCallback(EventImpressionCallback callback) {
            mEventCallback = callback;
            return this;
        }

        public ImpressionRecord build() {
            ImpressionRecord record = new ImpressionRecord(mMinDuration);
            record.setCallback(mCallback);
            record.setEventCallback(mEventCallback);
            return record;
        }
    }
}
