/*
 * Exercises the live-activity list, an activity's detail page and the screens of the live-class
 * and replay SDKs, with two users signed in one after the other. Every test starts signed in as
 * 13800000001. Switching to 13800000002 shows what a second viewer sees and checks that the tokens
 * handed to the SDKs carry the current user. What one user's action stores is read back through
 * AppScreens.kept by field value. The two private helpers call the SDK's room-count listener and
 * room-info API directly and turn their callbacks into waits, so counts and times can be compared.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.app.AppScreens.clickText;
import static com.talvivel.ruidaschool.app.AppScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LivingActivitesActivity;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.tortavo.classcommonlib.api.ApiUtils;
import com.tortavo.classcommonlib.utils.TokenParse;
import com.tortavo.qxcclasslivepluginsdk.QXCClassParams;
import com.tortavo.qxcclasslivepluginsdk.StuBigLiveMainActivity;
import com.tortavo.qxcclasslivepluginsdk.utils.RoomNumListener;
import com.tortavo.xyandroidplayskd.QXCPlayBackSDKHelper;
import com.tortavo.xyandroidplayskd.activity.PlayBackActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: the live activities (on air, coming, replays), an activity's detail and signing up for it,
 * entering the one on air and watching a replay, each user as himself, and each room's own times and teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivitiesTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
        AppScreens.login("13800000001");
    }

    @Test
    public void aSignUpFromTheDetailRaisesTheActivitysCountForEveryViewer() throws Exception {
        Activity list = open(new Intent(AppScreens.from(), LivingActivitesActivity.class));
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "民法物权编串讲") != null, 15_000));
        assertNotNull(findText(root, "刑法罪数形态直播课"));
        assertTrue(clickText(root, "民法物权编串讲"));
        Activity detail = open(nextStartedActivity());
        TextView signUp = detail.findViewById(R.id.live_notice_detail_activity_right_tv);
        // The button label changes from the sign-up text to the signed-up text only once the
        // server has confirmed. Waiting for the first label ensures the count shown is the current
        // one.
        assertTrue(waitFor(() -> "立即报名".equals(signUp.getText().toString()), 15_000));
        // The count is captured before signing up because the expected text for other viewers is
        // derived from it.
        String before = ((TextView) detail.findViewById(R.id.live_notice_detail_activity_count_tv)).getText().toString();
        signUp.performClick();
        assertTrue(waitFor(() -> "已报名".equals(signUp.getText().toString()), 15_000));
        // The reservation is kept under userID 10001 with the activity's innerCwareID 7201.
        assertEquals("7201", AppScreens.kept("liveReservations", "userID", "10001").get(0).get("innerCwareID").getAsString());

        AppScreens.login("13800000002");
        // Non-digits are stripped and one is added. For example, "12人已报名" becomes 12, and the
        // expected text is "13人已报名".
        String after = (Integer.parseInt(before.replaceAll("\\D", "")) + 1) + "人已报名";
        View others = open(new Intent(AppScreens.from(), LivingActivitesActivity.class)).getWindow().getDecorView();
        assertTrue("the list row", waitFor(() -> findText(others, after) != null, 15_000));
        assertTrue(clickText(others, "民法物权编串讲"));
        View page = open(nextStartedActivity()).getWindow().getDecorView();
        assertTrue("the detail", waitFor(() -> findText(page, after) != null, 15_000));
        // The second user sees the raised count but still the sign-up label, so the signed-up
        // state belongs to each user.
        assertNotNull("not signed up himself", findText(page, "立即报名"));
        View feed = AppScreens.feedSection(10);
        ((RecyclerView) feed.findViewById(R.id.home_page_hot_course_rv)).scrollToPosition(1);
        // Scrolling to position 1 and idling the main looper lets the RecyclerView bind that row
        // before its text is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the home feed row", findText(feed, after));
    }

    @Test
    public void theLiveOnAirEntersItsClassAndAReplayPlaysEachUserAsHimself() throws Exception {
        // rooms holds the latest live and replay tokens. inRoom holds each user's room count:
        // index 0 for the phone ending in 1, index 1 for the other.
        String[] rooms = new String[2];
        int[] inRoom = new int[2];
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            AppScreens.login(phone);
            Activity list = open(new Intent(AppScreens.from(), LivingActivitesActivity.class));
            View root = list.getWindow().getDecorView();
            assertTrue(waitFor(() -> findText(root, "民法高频考点直播回放") != null, 15_000));
            assertTrue(clickText(root, "刑法罪数形态直播课"));
            Intent live = AppScreens.awaitStarted();
            // Tapping the on-air activity starts the SDK's class screen. Its QXCClassParams extra
            // "qxcclass" carries the token.
            assertEquals(StuBigLiveMainActivity.class.getName(), live.getComponent().getClassName());
            rooms[0] = ((QXCClassParams) live.getSerializableExtra("qxcclass")).getToken();
            // TokenParse reads the room id and the user id back out of the token. The same room
            // must therefore get a token for whoever is signed in.
            assertEquals("room7101", TokenParse.getLiveId(rooms[0]));
            assertEquals(PageExtra.getUid(), TokenParse.getUserId(rooms[0]));
            inRoom[phone.endsWith("1") ? 0 : 1] = roomNum(rooms[0]);

            assertTrue(clickText(root, "民法高频考点直播回放"));
            Intent replay = AppScreens.awaitStarted();
            assertEquals(PlayBackActivity.class.getName(), replay.getComponent().getClassName());
            // The replay's token is read from the SDK helper's current params, not from an intent
            // extra.
            rooms[1] = QXCPlayBackSDKHelper.getCurrentParams().getToken();
            assertEquals("room7001", TokenParse.getLiveId(rooms[1]));
            assertEquals(PageExtra.getUid(), TokenParse.getUserId(rooms[1]));
            TextView title = open(replay).findViewById(R.id.qxc_play_back_title_tv);
            assertTrue("the replay's name", waitFor(() -> "民法高频考点直播回放".contentEquals(title.getText()), 15_000));
        }
        // After the loop, rooms[1] belongs to the second user, 10002.
        assertEquals("10002", TokenParse.getUserId(rooms[1]));
        // Each entry adds one to the room. The second user's count is therefore the first user's
        // count plus one.
        assertEquals("the room counts each user who entered it once", inRoom[0] + 1, inRoom[1]);
        // Asking again with the second user's token returns the same count, so a repeat query does
        // not count him twice.
        assertEquals(inRoom[1], roomNum(rooms[0]));
        View list = open(new Intent(AppScreens.from(), LivingActivitesActivity.class)).getWindow().getDecorView();
        // The list row shows the room's count followed by "观看".
        assertTrue("the activity's viewers", waitFor(() -> findText(list, inRoom[1] + "观看") != null, 15_000));

        JSONObject live = roomInfo(rooms[0]);
        JSONObject replay = roomInfo(rooms[1]);
        // Each room's begin time, end time and teacher come from its own room info. The two rooms
        // do not share values.
        assertEquals("10:53-12:53 张老师", live.getString("begintime") + "-" + live.getString("endtime") + " " + live.getString("teacherinfo"));
        assertEquals("07:06-09:06 李老师", replay.getString("begintime") + "-" + replay.getString("endtime") + " " + replay.getString("teacherinfo"));
    }

    /** The users in the room the live-class service counts for a token, as the class screen asks on entering. */
    private static int roomNum(String token) throws Exception {
        // The value -1 marks "no answer yet" because real counts are zero or more. The array lets
        // the lambda write the value.
        int[] num = {-1};
        new RoomNumListener(token).setOnRoomNumListener(n -> num[0] = n);
        assertTrue(waitFor(() -> num[0] >= 0, 15_000));
        return num[0];
    }

    /** The room info the live-class service gives for a token, as the class screen asks for it. */
    private static JSONObject roomInfo(String token) throws Exception {
        // The one-element array carries the callback's string out. onError leaves it null, so the
        // wait fails after its timeout.
        String[] answer = new String[1];
        ApiUtils.getBigRoomInfo(token, new ApiUtils.ApiUtilsListener() {
            @Override
            public void onSuccess(Object bean) {
                answer[0] = (String) bean;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertTrue(waitFor(() -> answer[0] != null, 15_000));
        // The answer is a JSON string whose "data" object holds the room's fields.
        return new JSONObject(answer[0]).getJSONObject("data");
    }
}
