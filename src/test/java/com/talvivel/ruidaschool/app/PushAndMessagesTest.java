/*
 * Tests three routes into screens: the message centre opened from the home bell, a tapped push
 * notification, and a scheme link. It also tests a local reminder for an unsubmitted paper. Each
 * test signs in first. The tests then follow started intents with nextStartedActivity or
 * awaitStarted and check the class and extras of each. Server state is read back through
 * AppScreens.kept to confirm that reads were recorded.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.app.AppScreens.clickText;
import static com.talvivel.ruidaschool.app.AppScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.app.activity.TimeTableActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.jpush.activity.ClassAnnouncementActivity;
import com.talvivel.ruidaschool.jpush.activity.MessageCenterActivity;
import com.talvivel.ruidaschool.jpush.mode.constants.PushConstants;
import com.talvivel.ruidaschool.jpush.receiver.RuiPushMessageService;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.activity.AnswerRecordActivity;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;

import cn.jpush.android.api.NotificationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Executors;

/**
 * Jobs 20-22: the message centre, the routing of a tapped push, and the reminder of an unsubmitted paper.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndMessagesTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
        AppScreens.login("13800000001");
    }

    @Test
    public void messageCentreFromTheHomeBellReadsAndRoutesNotices() throws Exception {
        Activity main = open(new Intent(AppScreens.from(), MainActivity.class));
        // The bell becomes visible only after the home screen loads, and tapping it earlier would
        // start nothing.
        assertTrue(waitFor(() -> main.findViewById(R.id.main_title_bar_right_tv).isShown(), 15_000));
        tap(main.getWindow().getDecorView(), R.id.main_title_bar_right_tv);
        Intent centre = nextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), centre.getComponent().getClassName());
        Activity messages = open(centre);
        View root = messages.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "本周直播课表已更新") != null, 15_000));
        assertNotNull(findText(root, "2024年真题汇编勘误发布"));
        // The unread counts come by a request of their own; the clean below must follow them, as a user sees them first.
        TextView sysCount = messages.findViewById(R.id.message_center_sys_message_count_tv);
        assertTrue("counts", waitFor(() -> sysCount.getVisibility() == View.VISIBLE && "1".equals(sysCount.getText().toString()), 15_000));
        assertTrue(clickText(root, "本周直播课表已更新"));
        assertEquals(TimeTableActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // kept throws a checked exception that the waitFor lambda cannot pass on, so it is
        // rethrown unchecked.
        assertTrue("read", waitFor(() -> {
            try {
                return "1".equals(AppScreens.kept("notices", "id", "9001").get(0).get("isRead").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 15_000));
        // The clean icon marks all notices read. Notice 9003 was never opened, so its read flag
        // proves the whole set was marked.
        tap(root, R.id.message_center_title_bar_clean_iv);
        assertTrue(waitFor(() -> "已全部标为已读".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        assertEquals("1", AppScreens.kept("notices", "id", "9003").get(0).get("isRead").getAsString());
        assertEquals(View.GONE, messages.findViewById(R.id.message_center_sys_message_count_tv).getVisibility());
    }

    @Test
    public void tappedPushOpensThePageItNames() throws Exception {
        NotificationMessage push = new NotificationMessage();
        push.msgId = "20250603";
        // The page code "81" sits at the top level of the extras. The parameters are a second JSON
        // document nested as an escaped string, holding the notice text the opened screen must
        // show.
        push.notificationExtras = "{\"talvivel_page\":\"81\",\"talvivel_param\":\"{\\\"nContent\\\":\\\"今晚直播课改到明晚八点\\\"}\"}";
        new RuiPushMessageService().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), push);
        // A tapped push first starts MainActivity. The named page is started only once
        // MainActivity runs, which is why it is opened before awaiting the next activity.
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        open(main);
        Activity notice = open(AppScreens.awaitStarted());
        assertTrue(notice instanceof ClassAnnouncementActivity);
        assertNotNull(findText(notice.getWindow().getDecorView(), "今晚直播课改到明晚八点"));
    }

    @Test
    public void schemeLinkOpensTheQuestion() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("ruidaschool://faq?faqId=4101"), AppScreens.from(), MainActivity.class));
        Intent question = nextStartedActivity();
        assertEquals(QuestAnswerDetailActivity.class.getName(), question.getComponent().getClassName());
        // The link's query parameter faqId reaches the detail screen as the "faqID" string extra.
        assertEquals("4101", question.getStringExtra("faqID"));
    }

    @Test
    public void unsubmittedPaperReminderOpensTheAnswerRecords() throws Exception {
        QuestionLocalCacheBean paper = new QuestionLocalCacheBean();
        paper.setQuestionUid(PageExtra.getUid());
        paper.setSourceType(1);
        paper.setIsObjective(1);
        // The insert runs on a separate thread. get() blocks until it finishes, so the cached
        // paper exists before MainActivity opens.
        Executors.newSingleThreadExecutor().submit(() -> QuestionBankDataBase.getInstance().getQuestionLocalCacheDao()
                .insertQuestionLocalCacheBean(paper)).get();
        open(new Intent(AppScreens.from(), MainActivity.class));
        ShadowNotificationManager notices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // Advancing the main looper's clock ten seconds must not yet post the reminder. This shows
        // it is scheduled for later, not posted at start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("not before its broadcast time", notices.getNotification(PushConstants.LOCAL_NOTICE_SUBJECTIVE_ID));
        assertTrue(waitFor(() -> notices.getNotification(PushConstants.LOCAL_NOTICE_SUBJECTIVE_ID) != null, 30_000));
        Notification reminder = notices.getNotification(PushConstants.LOCAL_NOTICE_SUBJECTIVE_ID);
        assertEquals("您的试卷还未提交", reminder.extras.getString(Notification.EXTRA_TITLE));

        // The reminder's PendingIntent starts a service rather than an activity. Robolectric only
        // records that start, so the service is built and its onStartCommand is run by hand to
        // make it start the next screen.
        reminder.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(Class.forName(tap.getComponent().getClassName()).asSubclass(Service.class), tap).create().startCommand(0, 1);
        Intent records = nextStartedActivity();
        assertEquals(AnswerRecordActivity.class.getName(), records.getComponent().getClassName());
        // A default of -1 would show that the extra was absent. The records screen must receive
        // isObjective 0.
        assertEquals(0, records.getIntExtra("isObjective", -1));
    }
}
