package com.talvivel.ruidaschool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/**
 * The app's Application in the tests (robolectric.properties). The tests share one sandbox, and a screen's
 * answer that arrives after its test ended would otherwise run while Robolectric sets up the next test, when
 * no application is there to lay it out. So each test ends once the answers still under way have landed: the
 * main looper has had nothing to run for a moment (at most a second).
 */
public class TestModelApplication extends ModelApplication implements TestLifecycleApplication {

    private static final long QUIET_MILLIS = 200;

    @Override
    public void beforeTest(Method method) {}

    @Override
    public void prepareTest(Object test) {}

    @Override
    public void afterTest(Method method) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 1000;
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < QUIET_MILLIS
                && System.currentTimeMillis() < end; ) {
            if (!main.isIdle()) {
                main.idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
