package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.server;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.NickEditActivity;
import com.talvivel.ruidaschool.mine.activity.PersonalCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the profile page, nickname change and log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void logIn() throws Exception {
        MineTestSupport.login();
    }

    @Test
    public void nicknameChangeIsSavedShownAndLogoutEndsTheSession() throws Exception {
        PersonalCenterActivity profile = MineTestSupport.launch(PersonalCenterActivity::start);
        TextView nickname = profile.findViewById(R.id.mine_personal_center_user_nickname_tv);
        assertEquals("备考学员", nickname.getText().toString());

        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_user_nickname_layout));
        Intent editIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        NickEditActivity edit = (NickEditActivity) com.talvivel.ruidaschool.AppTestSupport.open(editIntent);
        ((EditText) edit.findViewById(R.id.et_edit_nick)).setText("法考冲刺生");
        assertTrue(tap(edit.getWindow().getDecorView(), R.id.tv_edit_nick_finish));
        assertTrue("the edit page closes once saved", waitFor(edit::isFinishing, 5000));
        assertTrue(MineTestSupport.kept("userInfoUpdates", "userID", "10001", "nickName", "法考冲刺生"));

        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, new Intent());
        assertEquals("法考冲刺生", nickname.getText().toString());

        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_log_out_tv));
        assertFalse(PageExtra.isLogin());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void emptyNicknameIsNotSent() throws Exception {
        PersonalCenterActivity profile = MineTestSupport.launch(PersonalCenterActivity::start);
        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_user_nickname_layout));
        NickEditActivity edit = MineTestSupport.next();
        int before = server().getSet("userInfoUpdates").size();
        assertTrue(tap(edit.getWindow().getDecorView(), R.id.tv_edit_nick_finish));
        assertEquals(edit.getString(R.string.mine_fill_in_nick), MineTestSupport.toast());
        assertFalse(edit.isFinishing());
        assertEquals(before, server().getSet("userInfoUpdates").size());
    }
}
