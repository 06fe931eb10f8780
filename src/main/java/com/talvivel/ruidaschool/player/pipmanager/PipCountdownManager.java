/*
 * Keeps one app-wide countdown and reports it to a single listener. startCountDown cancels any
 * running timer before creating a new CountTimer, so at most one runs; its ticks and finish are
 * forwarded to the listener set through setTickListener. The counting flag is set after starting
 * and cleared on finish or stop. The AudioClockBean is only stored and cleared here for callers to
 * read.
 */
package com.talvivel.ruidaschool.player.pipmanager;

import com.talvivel.ruidaschool.player.model.entity.AudioClockBean;
import com.talvivel.ruidaschool.quesbank.keyboard.CountTimer;
import com.talvivel.ruidaschool.study.views.CountDownListener;

/**
 * 倒计时管理类
 */
public class PipCountdownManager {

    private static PipCountdownManager mInstance;
    private AudioClockBean audioClockBean;
    private CountDownListener tickListener;
    // 正在计时
    private boolean counting = false;

    private PipCountdownManager() {
    }

    public static PipCountdownManager getInstance() {
        if (mInstance == null) {
            synchronized (PipCountdownManager.class) {
                if (mInstance == null) {
                    mInstance = new PipCountdownManager();
                }
            }
        }
        return mInstance;
    }

    private CountTimer countDownTimer;


    public AudioClockBean getAudioClockBean() {
        return audioClockBean;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setAudioClockBean(AudioClockBean audioClockBean) {
        this.audioClockBean = audioClockBean;
    }

    public CountDownListener getTickListener() {
        return tickListener;
    }

    public void setTickListener(CountDownListener tickListener) {
        this.tickListener = tickListener;
    }

    public void clearAudioClock() {
        audioClockBean = null;
    }

    /**
     * 开始倒计时
     *
     * @param secondTime
     */
    public void startCountDown(int secondTime) {
        if (countDownTimer != null) {
            // Cancels the old timer so an earlier countdown cannot keep firing ticks after a
            // restart.
            countDownTimer.cancelAndGetRemaining();
        }
        countDownTimer = new CountTimer(secondTime) {
            @Override
            public void onTick(int millisUntilFinished, int num) {
                // The listener is read on every tick, so replacing it mid-countdown redirects
                // later ticks; a null listener just drops them.
                if (tickListener != null) {
                    tickListener.onTimeTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before notifying, so a listener checking isCounting in onTimeFinish sees
                // false.
                counting = false;
                if (tickListener != null) {
                    tickListener.onTimeFinish();
                }
            }
        };
        countDownTimer.startCountdown();
        // Set after the timer starts, so isCounting is still false while startCountdown runs.
        counting = true;
    }

    /**
     * 停止计时
     */
    public void stopCountDown() {
        // With no timer ever started this does nothing, and counting stays as it was.
        if (countDownTimer != null) {
            countDownTimer.cancelAndGetRemaining();
            counting = false;
        }
    }
}
