package com.talvivel.ruidaschool.quesbank;

import static com.talvivel.ruidaschool.AppTestSupport.server;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.login;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.activity.QuestionSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The question settings screen of the older question bank: its text size row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QuestionSettingsTest {

    @Before
    public void startServer() throws Exception {
        server();
    }

    @After
    public void closeScreens() {
        QuesTestSupport.closeScreens();
    }

    @Test
    public void theTextSizeRowOpensThePickerAndShowsTheSizePicked() throws Exception {
        login("10002");
        QuestionPageExtra.setQuestionTextSize(18);
        QuestionSetActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity settings = openNext(QuestionSetActivity.class);
        assertEquals("大号", QuesBankHomeTest.text(settings.getWindow().getDecorView(), R.id.tv_question_set_text_size));

        assertTrue(tap(settings.getWindow().getDecorView(), R.id.question_setting_text_size_layout));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the text size picker shows", picker != null && picker.isShowing());
        View thumb = picker.getContentView().findViewById(R.id.question_bank_touch_button_iv);
        assertNotNull(thumb);
        long now = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(14, QuestionPageExtra.getQuestionTextSize());
        assertEquals("小号", QuesBankHomeTest.text(settings.getWindow().getDecorView(), R.id.tv_question_set_text_size));
        assertTrue(tap(picker.getContentView(), R.id.do_question_touch_change_cancel_tv));
        assertFalse(picker.isShowing());
    }
}
