/*
 * Checks the customer service, help and feedback screens against the test server, logging in
 * before each test. One path goes from the service menu to the branch list and then to a dial
 * intent for the hotline. Another goes from a help topic to the shared web page, through a
 * submitted complaint that the server must store, into the record list and one record's detail.
 * The remaining tests cover the retry view shown when the server is down and the two input checks
 * that stop a submission before anything is stored.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.server;
import static com.talvivel.ruidaschool.AppTestSupport.serverDown;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static com.talvivel.ruidaschool.mine.MineTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.mine.activity.CustomerServiceActivity;
import com.talvivel.ruidaschool.mine.activity.FeedBackActivity;
import com.talvivel.ruidaschool.mine.activity.FeedBackEditActivity;
import com.talvivel.ruidaschool.mine.activity.FeedBackRecordActivity;
import com.talvivel.ruidaschool.mine.activity.FeedbackDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 12 and 13: online customer service, help and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ServiceTest {

    @Before
    public void logIn() throws Exception {
        MineTestSupport.login();
    }

    @Test
    public void serviceOptionsLeadToTheSchoolsOrToTheHotline() throws Exception {
        CustomerServiceActivity service = MineTestSupport.launch(CustomerServiceActivity::start);
        assertTrue(waitFor(() -> shown(service).contains("分校客服"), 15_000));
        // The wait is on the first label only; the other menu entries are then expected to be on
        // screen in the same pass.
        assertTrue(shown(service).containsAll(java.util.Arrays.asList("课程咨询", "售后服务", "订单与发货")));

        // Tapping the branch entry must fill the branch list on the same screen, so the same
        // service instance is checked again instead of a new activity.
        tapText(service.getWindow().getDecorView(), "分校客服");
        assertTrue(waitFor(() -> shown(service).contains("上海分校"), 15_000));
        assertTrue(shown(service).contains("北京分校"));

        // Tapping the hotline must produce an ACTION_DIAL intent, which only fills the number into
        // the dialer and places no call, so no call permission is involved.
        tapText(service.getWindow().getDecorView(), "400-000-0000");
        Intent dial = nextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void feedbackIsSubmittedListedAndShownInDetail() throws Exception {
        FeedBackActivity help = MineTestSupport.launch(FeedBackActivity::start);
        assertTrue(waitFor(() -> shown(help).contains("直播课无法进入怎么办"), 15_000));
        tapText(help.getWindow().getDecorView(), "直播课无法进入怎么办");
        Intent topic = nextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), topic.getComponent().getClassName());
        // The topic's address travels to the shared web view screen as the url extra.
        assertEquals("https://help.school-portal.example/live.html", topic.getStringExtra("url"));

        assertTrue(tap(help.getWindow().getDecorView(), R.id.feed_back_and_feedback_layout));
        FeedBackEditActivity edit = MineTestSupport.next();
        // The complaint radio button is the choice that must show up as adviceType 3 in the stored
        // record below.
        edit.findViewById(R.id.complaint_rb).performClick();
        ((EditText) edit.findViewById(R.id.et_feedback_content)).setText("直播回放没有声音，换了网络也一样");
        assertTrue(tap(edit.getWindow().getDecorView(), R.id.tv_submit_advice));
        // The edit screen finishes itself once the submit succeeds, so waiting for isFinishing
        // waits for the server's answer before the toast and the record are read.
        assertTrue(waitFor(edit::isFinishing, 15_000));
        assertEquals("提交成功，感谢您的反馈", MineTestSupport.toast());
        // No phone is typed on this screen, so the phone in the stored record comes from what the
        // screen already held for the logged-in user 10001.
        assertTrue(MineTestSupport.kept("feedbacks", "userID", "10001", "adviceType", "3",
                "content", "直播回放没有声音，换了网络也一样", "phone", "13800000001"));

        assertTrue(tap(help.getWindow().getDecorView(), R.id.tv_feed_record));
        FeedBackRecordActivity records = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(records).contains("直播回放没有声音，换了网络也一样"), 15_000));
        // The list must show the new complaint's type and status beside an earlier record already
        // kept on the server.
        assertTrue(shown(records).containsAll(java.util.Arrays.asList("投诉", "已收到", "系统bug", "已解决")));
        // Tapping that earlier record opens its detail screen, which must show its status and the
        // reply.
        tapText(records.getWindow().getDecorView(), "视频播放偶尔卡顿，希望优化清晰度切换");
        FeedbackDetailActivity detail = MineTestSupport.next();
        assertTrue(shown(detail).containsAll(java.util.Arrays.asList("已解决", "已优化播放线路，感谢反馈")));
    }

    @Test
    public void aFeedbackListThatFailsToLoadOffersARetry() throws Exception {
        // Try-with-resources closes what serverDown returned when the block ends, also when the
        // wait's assertion throws, so the server is back for later tests.
        try (AutoCloseable down = serverDown()) {
            FeedBackRecordActivity records = MineTestSupport.launch(FeedBackRecordActivity::start);
            // re_btj is the view the record list must show once its load fails.
            assertTrue(waitFor(() -> records.findViewById(R.id.re_btj).isShown(), 15_000));
        }
    }

    @Test
    public void feedbackNeedsTenCharactersAndAPhone() throws Exception {
        FeedBackEditActivity edit = MineTestSupport.launch(FeedBackEditActivity::start);
        View screen = edit.getWindow().getDecorView();
        DevServer server = server();
        // The count of stored feedbacks is taken before any tap, so the last check proves that
        // neither rejected submit reached the server.
        int before = server.getSet("feedbacks").size();
        ((EditText) edit.findViewById(R.id.et_feedback_content)).setText("视频卡顿");
        // Four characters are under the ten-character minimum, so the length check answers first.
        tap(screen, R.id.tv_submit_advice);
        assertEquals("问题描述不能少于10个字", MineTestSupport.toast());
        ((EditText) edit.findViewById(R.id.et_feedback_content)).setText("视频播放时经常卡顿，请尽快处理");
        ((EditText) edit.findViewById(R.id.et_feedback_phone)).setText("1380000");
        // The new text has fifteen characters and passes, which leaves the seven-digit phone as
        // the only thing to reject.
        tap(screen, R.id.tv_submit_advice);
        assertEquals("请填写正确的手机号码", MineTestSupport.toast());
        // A rejected submit keeps the screen open.
        assertFalse(edit.isFinishing());
        assertEquals(before, server.getSet("feedbacks").size());
    }
}
