/*
 * Follows user 10003 through the profile page. The nickname is edited on NickEditActivity, and a
 * new avatar is taken through the camera option and uploaded. The changes are read back through
 * the clock-in user info request before logging out. Both the nickname and avatar screens are
 * started for a result, so the test opens the started intent itself and hands the result back with
 * receiveResult. The second test checks that an empty nickname is refused on the edit screen.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.server;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.NickEditActivity;
import com.talvivel.ruidaschool.mine.activity.PersonalCenterActivity;
import com.talvivel.ruidaschool.shopping.ShopTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Job 1: the profile page, nickname and avatar change and log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void logIn() throws Exception {
        MineTestSupport.login("10003");
    }

    @Test
    public void nicknameAndAvatarChangesAreSavedAndLogoutEndsTheSession() throws Exception {
        PersonalCenterActivity profile = MineTestSupport.launch(PersonalCenterActivity::start);
        TextView nickname = profile.findViewById(R.id.mine_personal_center_user_nickname_tv);
        // The starting nickname comes from user 10003's record on the server.
        assertEquals("优惠券达人", nickname.getText().toString());

        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_user_nickname_layout));
        // The edit screen is started for a result, so its intent is taken from the for-result
        // queue.
        Intent editIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        NickEditActivity edit = (NickEditActivity) AppTestSupport.open(editIntent);
        ((EditText) edit.findViewById(R.id.et_edit_nick)).setText("法考冲刺生");
        assertTrue(tap(edit.getWindow().getDecorView(), R.id.tv_edit_nick_finish));
        assertTrue("the edit page closes once saved", waitFor(edit::isFinishing, 15_000));
        // The profile shows the new nickname once it receives an OK result, which the test
        // delivers by hand because Robolectric does not return it when the edit screen finishes.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, new Intent());
        assertEquals("法考冲刺生", nickname.getText().toString());

        // the picture goes to the file server the upload credentials name, and the URL it answers is saved
        String fileServer = server().getBaseUrl() + "/upload/";
        // Camera and storage permissions are granted so the avatar row leads straight to the photo
        // options.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(ShopTestSupport.tapAfterPause(profile.getWindow().getDecorView(), R.id.mine_personal_center_head_portrait_layout));
        assertTrue(MineTestSupport.popup().findViewById(R.id.personal_center_camera_photo_tv).performClick());
        LocalMedia picked = new LocalMedia();
        // An empty temporary .jpg file is handed back as the compressed picture the picker
        // returns.
        picked.setCompressPath(File.createTempFile("avatar", ".jpg").getPath());
        // The result goes to the request the camera option started, wrapped by
        // PictureSelector.putIntentResult.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        assertTrue("the picture is uploaded and its URL saved",
                waitFor(() -> String.valueOf(PageExtra.getIconUrl()).matches(fileServer + "\\d+\\.jpg"), 15_000));

        // what the app reads of the user afterwards (the clock-in card) has the new name and avatar
        ClockInShaerBean[] user = new ClockInShaerBean[1];
        // The user info is fetched again from the server, so the check covers what the server
        // stored and not only PageExtra.
        DataRouter.getInstance().request(ApiRequests.getClockInUserInfo()).subscribe(answer -> user[0] = (ClockInShaerBean) answer);
        assertTrue(waitFor(() -> user[0] != null, 15_000));
        assertEquals(PageExtra.getIconUrl(), user[0].getResult().getIconUrl());
        assertEquals("法考冲刺生", user[0].getResult().getNickName());

        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_log_out_tv));
        // Logging out clears the login state and finishes the profile at once, with no waiting.
        assertFalse(PageExtra.isLogin());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void emptyNicknameIsNotSent() throws Exception {
        PersonalCenterActivity profile = MineTestSupport.launch(PersonalCenterActivity::start);
        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_user_nickname_layout));
        NickEditActivity edit = MineTestSupport.next();
        ((EditText) edit.findViewById(R.id.et_edit_nick)).setText("");
        assertTrue(tap(edit.getWindow().getDecorView(), R.id.tv_edit_nick_finish));
        // An empty nickname only gives the fill-in toast and keeps the edit screen open, so
        // nothing is saved.
        assertEquals(edit.getString(R.string.mine_fill_in_nick), MineTestSupport.toast());
        assertFalse(edit.isFinishing());
    }
}
