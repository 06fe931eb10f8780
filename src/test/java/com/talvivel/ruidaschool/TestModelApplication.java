package com.talvivel.ruidaschool;

import android.app.Activity;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvivel.ruidaschool.app.widget.FloatPlayerView;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application in the tests (robolectric.properties). On a phone the screens of one run are gone
 * before the next; the tests share one sandbox, so each test's screens are destroyed after it, as leaving
 * them does: their pending requests are cancelled and none of them lays out or takes an event later. The
 * floating player, which the first screen of a run creates and keeps, goes with them.
 */
public class TestModelApplication extends ModelApplication implements TestLifecycleApplication {

    private final List<Activity> screens = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                screens.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
    }

    @Override
    public void beforeTest(Method method) {}

    @Override
    public void prepareTest(Object test) {}

    @Override
    public void afterTest(Method method) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screens.get(i));
        }
        try {
            Field floatPlayer = FloatPlayerView.class.getDeclaredField("floatPlayerView");
            floatPlayer.setAccessible(true);
            floatPlayer.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
