/*
 * Runs measure() on a single background scheduler thread. Each run opens and closes a TCP socket
 * to the Api host, turns the elapsed time into milliseconds and a level, and posts both to the
 * main thread. start() replaces any running schedule and clean() stops it; both synchronize on the
 * shared instance. The listener field is read when each result is delivered, so setting a new one
 * applies from the next result on.
 */
package com.tortavo.classcommonlib.utils.speed;

import android.os.Handler;
import android.os.Looper;

import com.tortavo.classcommonlib.api.Api;

import org.greenrobot.eventbus.EventBus;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Speed test that, every 10 s, times a TCP connect to the live-class service host and reports the
 * delay and its level (on the main thread). A bad level also posts a NedBadEvent.
 */
public class SpeedManager {

    private static final long PERIOD_SECONDS = 10;
    private static final int TIMEOUT_MS = 3000;
    private static final double LEVEL_OK_MS = 100;
    private static final double LEVEL_BAD_MS = 300;

    private static final SpeedManager INSTANCE = new SpeedManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDelayLinstener delayLinstener;
    private ScheduledExecutorService executor;

    public static SpeedManager getInstance() {
        return INSTANCE;
    }

    public SpeedManager setDelayLinstener(OnDelayLinstener delayLinstener) {
        this.delayLinstener = delayLinstener;
        return this;
    }

    public synchronized void start() {
        clean();
        executor = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay the next run starts 10 s after the previous measure returns, so a 3 s
        // timeout stretches the gap to about 13 s; the first run starts at once.
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                measure();
            }
        }, 0, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void clean() {
        if (executor != null) {
            // shutdownNow interrupts a run in progress, but a result that run has already posted
            // to the main thread still arrives.
            executor.shutdownNow();
            executor = null;
        }
    }

    private void measure() {
        double elapsed;
        try {
            URI uri = URI.create(Api.getHost());
            int port = uri.getPort() > 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
            long start = System.nanoTime();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MS);
            } finally {
                socket.close();
            }
            // The timed span covers creating, connecting and closing the socket; dividing
            // nanoseconds by 1e6 gives milliseconds, so 45,000,000 ns is 45.0 ms.
            elapsed = (System.nanoTime() - start) / 1e6;
        } catch (Exception e) {
            // Any failure, such as a bad host string, a timeout or a refused connection, is
            // reported as the full 3000 ms, which is level 2.
            elapsed = TIMEOUT_MS;
        }
        final double delay = elapsed;
        // Under 100 ms is level 0, under 300 ms is level 1, and anything else is level 2; for
        // example, 150 ms gives 1.
        final int level = delay < LEVEL_OK_MS ? 0 : delay < LEVEL_BAD_MS ? 1 : 2;
        main.post(new Runnable() {
            @Override
            public void run() {
                // Reading the field once means the null check, onDelay and onLevel all use the
                // same listener object.
                OnDelayLinstener listener = delayLinstener;
                if (listener != null) {
                    listener.onDelay(delay);
                    listener.onLevel(level);
                }
                // The event is posted on level 2 even when no listener is set.
                if (level == 2) {
                    EventBus.getDefault().post(new NedBadEvent(delay));
                }
            }
        });
    }
}
