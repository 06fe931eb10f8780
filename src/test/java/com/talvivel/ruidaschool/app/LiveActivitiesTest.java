package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.app.AppScreens.clickText;
import static com.talvivel.ruidaschool.app.AppScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LivingActivitesActivity;
import com.tortavo.classcommonlib.utils.TokenParse;
import com.tortavo.qxcclasslivepluginsdk.StuBigLiveMainActivity;
import com.tortavo.xyandroidplayskd.QXCPlayBackSDKHelper;
import com.tortavo.xyandroidplayskd.activity.PlayBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: the live activities (on air, coming, replays), an activity's detail and signing up for it,
 * entering the one on air and watching a replay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivitiesTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
        AppScreens.login("13800000001");
    }

    @Test
    public void comingActivityIsSignedUpFromItsDetail() throws Exception {
        Activity list = open(new Intent(AppScreens.from(), LivingActivitesActivity.class));
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "民法物权编串讲") != null, 15_000));
        assertNotNull(findText(root, "刑法罪数形态直播课"));
        assertTrue(clickText(root, "民法物权编串讲"));
        Activity detail = open(nextStartedActivity());
        View page = detail.getWindow().getDecorView();
        TextView signUp = detail.findViewById(R.id.live_notice_detail_activity_right_tv);
        assertTrue(waitFor(() -> "立即报名".equals(signUp.getText().toString()), 15_000));
        assertNotNull(findText(page, "236人已报名"));
        signUp.performClick();
        assertTrue(waitFor(() -> "已报名".equals(signUp.getText().toString()), 15_000));
        assertEquals("7201", AppScreens.kept("liveReservations", "userID", "10001").get(0).get("innerCwareID").getAsString());
    }

    @Test
    public void theLiveOnAirEntersItsClassAndAReplayPlays() throws Exception {
        Activity list = open(new Intent(AppScreens.from(), LivingActivitesActivity.class));
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "民法高频考点直播回放") != null, 15_000));
        assertTrue(clickText(root, "刑法罪数形态直播课"));
        assertEquals(StuBigLiveMainActivity.class.getName(), AppScreens.awaitStarted().getComponent().getClassName());
        assertTrue(clickText(root, "民法高频考点直播回放"));
        assertEquals(PlayBackActivity.class.getName(), AppScreens.awaitStarted().getComponent().getClassName());
        assertEquals("room7001", TokenParse.getLiveId(QXCPlayBackSDKHelper.getCurrentParams().getToken()));
    }
}
