package com.lorvirio.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down to a time in the future, calling onTick every countDownInterval ms and onFinish at
 * the end, like android.os.CountDownTimer, but it can also be paused and resumed. Callbacks run
 * on the main thread.
 */
public abstract class CountDownTimer {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;

    /**
     * Elapsed-realtime at which the countdown ends while it runs.
     */
    private long mStopTimeInFuture;

    /**
     * Time left when pause() was called.
     */
    private long mMillisRemaining;

    private boolean mRunning = false;
    private boolean mPaused = false;

    /**
     * @param millisInFuture    the length of the countdown in ms
     * @param countDownInterval the time between onTick calls in ms
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Starts the countdown from its full length.
     */
    public synchronized final CountDownTimer start() {
        mHandler.removeMessages(MSG);
        mPaused = false;
        if (mMillisInFuture <= 0) {
            mRunning = false;
            onFinish();
            return this;
        }
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * Stops the countdown; neither onTick nor onFinish is called afterwards.
     */
    public synchronized final void cancel() {
        mRunning = false;
        mPaused = false;
        mHandler.removeMessages(MSG);
    }

    /**
     * Holds a running countdown, keeping the time left for resume().
     */
    public synchronized final void pause() {
        if (!mRunning || mPaused) {
            return;
        }
        mMillisRemaining = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mPaused = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Continues a paused countdown with the time it had left.
     */
    public synchronized final void resume() {
        if (!mRunning || !mPaused) {
            return;
        }
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisRemaining;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    /**
     * Called every countDownInterval ms with the time left.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Called once when the time is up.
     */
    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (!mRunning || mPaused) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    mRunning = false;
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // onTick may have cancelled or paused the timer.
                    if (!mRunning || mPaused) {
                        return;
                    }

                    // Takes the time onTick took off the next delay.
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;

                    if (millisLeft < mCountdownInterval) {
                        // Less than one interval left: wait until the end.
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        delay = mCountdownInterval - lastTickDuration;
                        // A tick that took longer than an interval skips to the next one.
                        while (delay < 0) delay += mCountdownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
