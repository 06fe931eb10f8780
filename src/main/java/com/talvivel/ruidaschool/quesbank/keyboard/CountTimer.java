/*
 * Drives a once-per-second tick by re-posting a delayed message to a CallbackHandler, where the
 * message code picks one of three modes: bounded count-up (0), unbounded count-up (1) and
 * countdown (2). Each message updates count, remaining and elapsed, calls onTick, and then
 * schedules the next message one second later, so the whole timer lives in the handler's queue.
 * start and resumeFrom choose mode 0 or 1 from isCountingUp, while startCountdown always uses mode
 * 2. The cancel methods and reset clear the queue, and reset also drops the handler. Subclasses
 * receive onTick and onFinish.
 */
package com.talvivel.ruidaschool.quesbank.keyboard;

import android.os.Handler;
import android.os.Message;

import com.obdera.dlconfig.common.util.CallbackHandler;

public abstract class CountTimer {
    private final int stepWhat = 1;
    private final int startWhat = 0;
    private final int finishWhat = 2;
    private CallbackHandler ticker;
    /**
     * Ticks taken in the count-up modes; cancelAndGetCount returns it so a caller can later pass
     * it to resumeFrom and continue from the same value.
     */
    private int count;
    private int elapsed;
    /**
     * Upper bound for mode 0 and the value decremented in mode 2; only the int constructor and
     * setRemaining give it a non-zero value.
     */
    private int remaining;
    private boolean isCountingUp;

    /**
     * isCountingUp stays false here, so start and resumeFrom run bounded mode 0 up to
     * totalSeconds.
     */
    public CountTimer(int totalSeconds) {
        this.ticker = new CallbackHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                    case 0:
                        // With remaining 3 and count 0, ticks report 1, 2 and 3 one second apart;
                        // the fourth message finds 3 < 3 false and fires onFinish. With remaining
                        // 0 it finishes on the first message.
                        if (CountTimer.this.count < CountTimer.this.remaining) {
                            ++CountTimer.this.count;
                            CountTimer.this.elapsed = CountTimer.this.count;
                            CountTimer.this.onTick(CountTimer.this.count, CountTimer.this.elapsed);
                            CountTimer.this.ticker.sendEmptyMessageDelayed(0, 1000L);
                        } else {
                            CountTimer.this.onFinish();
                            // Clearing the queue after onFinish stops any other pending message
                            // from ticking again.
                            CountTimer.this.ticker.removeCallbacksAndMessages(null);
                        }
                        break;
                    // Has no finish condition; it runs until cancelAndGetCount,
                    // cancelAndGetRemaining or reset clears the queue.
                    case 1:
                        ++CountTimer.this.count;
                        CountTimer.this.elapsed = CountTimer.this.count;
                        CountTimer.this.onTick(CountTimer.this.count, CountTimer.this.elapsed);
                        CountTimer.this.ticker.sendEmptyMessageDelayed(1, 1000L);
                        break;
                    case 2:
                        // Remaining 3 reports (2,1), (1,2), (0,3) and then finishes; elapsed is
                        // not cleared first, so it adds to any earlier value unless reset ran.
                        if (CountTimer.this.remaining > 0) {
                            --CountTimer.this.remaining;
                            ++CountTimer.this.elapsed;
                            CountTimer.this.onTick(CountTimer.this.remaining, CountTimer.this.elapsed);
                            CountTimer.this.ticker.sendEmptyMessageDelayed(2, 1000L);
                        } else {
                            CountTimer.this.onFinish();
                            CountTimer.this.ticker.removeCallbacksAndMessages(null);
                        }
                }

                return false;
            }
        });
        this.remaining = totalSeconds;
    }

    /**
     * remaining stays 0 until setRemaining is called, so with false here start finishes on its
     * first message unless setRemaining came first.
     */
    public CountTimer(boolean isCountingUp) {
        this.ticker = new CallbackHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                    case 0:
                        if (CountTimer.this.count < CountTimer.this.remaining) {
                            ++CountTimer.this.count;
                            CountTimer.this.elapsed = CountTimer.this.count;
                            CountTimer.this.onTick(CountTimer.this.count, CountTimer.this.elapsed);
                            CountTimer.this.ticker.sendEmptyMessageDelayed(0, 1000L);
                        } else {
                            CountTimer.this.onFinish();
                            CountTimer.this.ticker.removeCallbacksAndMessages(null);
                        }
                        break;
                    case 1:
                        ++CountTimer.this.count;
                        CountTimer.this.elapsed = CountTimer.this.count;
                        CountTimer.this.onTick(CountTimer.this.count, CountTimer.this.elapsed);
                        CountTimer.this.ticker.sendEmptyMessageDelayed(1, 1000L);
                        break;
                    case 2:
                        if (CountTimer.this.remaining > 0) {
                            --CountTimer.this.remaining;
                            ++CountTimer.this.elapsed;
                            CountTimer.this.onTick(CountTimer.this.remaining, CountTimer.this.elapsed);
                            CountTimer.this.ticker.sendEmptyMessageDelayed(2, 1000L);
                        } else {
                            CountTimer.this.onFinish();
                            CountTimer.this.ticker.removeCallbacksAndMessages(null);
                        }
                }

                return false;
            }
        });
        this.isCountingUp = isCountingUp;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    /**
     * The first message is posted with no delay, so the first onTick comes at once. Each call
     * begins its own message chain, so cancel before calling again or ticks arrive twice per
     * second.
     */
    public void start() {
        if (this.ticker != null) {
            if (this.isCountingUp) {
                this.ticker.sendEmptyMessage(1);
            } else {
                this.ticker.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Sets count before posting, so the next tick reports savedCount + 1; in mode 0 a savedCount
     * at or above remaining finishes at once.
     */
    public void resumeFrom(int savedCount) {
        this.count = savedCount;
        if (this.ticker != null) {
            if (this.isCountingUp) {
                this.ticker.sendEmptyMessage(1);
            } else {
                this.ticker.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Ignores isCountingUp; remaining must be set first or the first message finishes immediately.
     */
    public void startCountdown() {
        if (this.ticker != null) {
            this.ticker.sendEmptyMessage(2);
        }

    }

    /**
     * Stops ticking without calling onFinish, and count keeps its value.
     */
    public int cancelAndGetCount() {
        if (this.ticker != null) {
            this.ticker.removeCallbacksAndMessages(null);
        }

        return this.count;
    }

    public int cancelAndGetRemaining() {
        if (this.ticker != null) {
            this.ticker.removeCallbacksAndMessages(null);
        }

        return this.remaining;
    }

    /**
     * Nulls the handler, so afterwards every start, resume and cancel call on this instance does
     * nothing.
     */
    public void reset() {
        this.count = 0;
        this.remaining = 0;
        this.elapsed = 0;
        if (this.ticker != null) {
            this.ticker.removeCallbacksAndMessages(null);
            this.ticker = null;
        }

    }

    public int getCount() {
        return this.count;
    }

    public int getElapsed() {
        return this.elapsed;
    }

    public int getRemaining() {
        return this.remaining;
    }

    /**
     * In modes 0 and 1 time equals count; in mode 2 it is remaining. elapsedTime is the running
     * elapsed total.
     */
    public abstract void onTick(int time, int elapsedTime);

    public abstract void onFinish();
}
