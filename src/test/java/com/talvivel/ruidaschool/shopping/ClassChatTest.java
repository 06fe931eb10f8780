/*
 * Tests the class-chat screens as user 10001, who is signed in before each test. The first test
 * goes from the main screen's mine tab to the class list, which holds the IM kit's conversation
 * list and a search entry. The second starts a group conversation the way the IM kit does, then
 * goes from the chat to group info, the notice and the member list, waiting each time for the
 * server's data to show. The third sets a remark on a member as 10001, then signs in as 10002 and
 * checks that this user sees the member's plain nickname and no remark. member is the shared route
 * to that member's profile, through the member list of class101.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.chat.activity.ChatNickEditActivity;
import com.talvivel.ruidaschool.chat.activity.ClassNoticeActivity;
import com.talvivel.ruidaschool.chat.activity.GroupInfoActivity;
import com.talvivel.ruidaschool.chat.activity.GroupMemberActivity;
import com.talvivel.ruidaschool.chat.activity.MyClassActivity;
import com.talvivel.ruidaschool.chat.activity.PersonInfoActivity;
import com.talvivel.ruidaschool.chat.activity.SearchHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * C1: the class chat. The IM kit never connects here, so the class list (its conversation list) is
 * empty; a class group opened as the kit opens it shows the school server's group, notice and members,
 * and a member's profile shows the remark the viewer gave that member.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassChatTest {

    /**
     * The DevServer that signIn returns is not needed here, because these tests check only what
     * the screens show.
     */
    @Before
    public void signIn() throws Exception {
        ShopTestSupport.signIn("10001");
    }

    @Test
    public void mineTabClassRowOpensMyClassesWithTheImConversationListAndSearch() throws Exception {
        Activity main = open(new Intent(ShopTestSupport.caller(), MainActivity.class));
        main.findViewById(R.id.main_tab_mine_tv).performClick();
        // The condition is never true, so this call only lets 500 ms pass while the main screen
        // does its startup work; its result is ignored.
        waitFor(() -> false, 500);
        // Drains the activities the main screen started on its own, so that the next
        // nextStartedActivity returns the one started by the tap below.
        while (nextStartedActivity() != null) {
            // what the main screen starts by itself
        }
        assertTrue(tap(main.getWindow().getDecorView(), R.id.mine_fragment_class_manage_layout));
        Intent next = nextStartedActivity();
        assertEquals(MyClassActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity classes = (FragmentActivity) open(next);
        // The class list screen's fragment slot must hold the IM kit's ConversationListFragment,
        // not a list of the app's own.
        assertTrue(classes.getSupportFragmentManager().findFragmentById(R.id.fragment_chart_list) instanceof ConversationListFragment);
        assertTrue(tap(classes.getWindow().getDecorView(), R.id.rl_search));
        assertEquals(SearchHomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the group's rows overfill
    public void classGroupShowsItsInfoNoticeAndMembers() throws Exception {
        // The IM kit's intent does not name an activity class, so it is resolved through the
        // package manager to find which activity the manifest maps to it. The result is then set
        // as an explicit class so that open can build that activity.
        RongIM.getInstance().startConversation(ShopTestSupport.caller(), Conversation.ConversationType.GROUP, "class101", "2024法考全程班1班", null);
        Intent conversation = nextStartedActivity();
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(conversation, 0);
        assertNotNull("the manifest takes the kit's conversation link", screen);
        Activity chat = open(conversation.setClassName(screen.activityInfo.packageName, screen.activityInfo.name));
        // The group name passed to startConversation is expected back as the chat's title.
        assertEquals("2024法考全程班1班", ((TextView) chat.findViewById(R.id.bar_title)).getText().toString());

        assertTrue(tap(chat.getWindow().getDecorView(), R.id.ivPoint));
        Intent info = nextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        Activity group = open(info);
        TextView count = group.findViewById(R.id.tv_class_person_num);
        // The member count "4人" appears only once the group info has loaded from the server, so it
        // serves as the loading signal. The name and notice after it can then be read without
        // waiting.
        assertTrue("group loaded", waitFor(() -> "4人".contentEquals(count.getText()), 15_000));
        assertEquals("2024法考全程班1班", ((TextView) group.findViewById(R.id.tv_group_nick)).getText().toString());
        assertEquals("本周六晚八点直播答疑，请准时参加。", ((TextView) group.findViewById(R.id.tv_notice_content)).getText().toString());
        // With the phone-sized screen set on this test, the member rows overfill the view, so this
        // checks that the 陈老师 row can still be reached.
        assertTrue("a member's head in reach", reachable(ShopTestSupport.shownRow(group.getWindow().getDecorView(), "陈老师")));

        // The group info activity is still open after the notice screen was started from it, so
        // its member-count row can be tapped next without reopening it.
        assertTrue(tap(group.getWindow().getDecorView(), R.id.ll_class_notice));
        Intent notice = nextStartedActivity();
        assertEquals("a student reads the notice", ClassNoticeActivity.class.getName(), notice.getComponent().getClassName());
        Activity reading = open(notice);
        TextView author = reading.findViewById(R.id.tv_notice_person_nick);
        assertTrue(waitFor(() -> "刘老师".contentEquals(author.getText()), 15_000));

        assertTrue(tap(group.getWindow().getDecorView(), R.id.rl_group_people_num));
        Activity members = open(nextStartedActivity());
        assertEquals(GroupMemberActivity.class, members.getClass());
        // The set gathers texts across all polls, in the order first seen, so a name counts once
        // it has shown in any poll. The set is also the failure message, listing what did show.
        Set<String> shown = new LinkedHashSet<>();
        assertTrue(shown.toString(), waitFor(() -> {
            texts(members.getWindow().getDecorView(), shown);
            return shown.contains("班主任刘老师") && shown.contains("法考新人");
        }, 15_000));
    }

    @Test
    public void aRemarkOnAClassmateShowsForTheUserWhoSetItOnly() throws Exception {
        Activity person = member();
        assertTrue(tap(person.getWindow().getDecorView(), R.id.rl_remarks));
        Activity edit = open(nextStartedActivity());
        assertEquals(ChatNickEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_edit_nick)).setText("答疑陈老师");
        assertTrue(tap(edit.getWindow().getDecorView(), R.id.tv_edit_nick_finish));
        // A successful save finishes the edit screen, so finishing is the signal that the remark
        // was sent.
        assertTrue("saved", waitFor(edit::isFinishing, 15_000));
        // A fresh profile is opened through member() so that the remark has to come back from the
        // server, not from the edit screen.
        TextView remark = member().findViewById(R.id.tv_remarks_name);
        assertTrue("shown to the user who set it", waitFor(() -> "答疑陈老师".contentEquals(remark.getText()), 15_000));

        // Switches to a second user; the same member's profile is then opened again through
        // member().
        ShopTestSupport.signIn("10002");
        Activity other = member();
        TextView nick = other.findViewById(R.id.tv_person_nick);
        // The wait on the nickname makes sure the profile has loaded, so the empty remark checked
        // next is not just data that has not arrived yet.
        assertTrue(waitFor(() -> "陈老师".contentEquals(nick.getText()), 15_000));
        assertEquals("not to another classmate", "", ((TextView) other.findViewById(R.id.tv_remarks_name)).getText().toString());
    }

    /** The profile of the class's answer teacher, opened from the class's member list. */
    private static Activity member() throws Exception {
        // Opens the member list of class101 directly through its start helper, with the arguments
        // exactly as given, rather than going through the chat screens.
        GroupMemberActivity.start(ShopTestSupport.caller(), 0, "class101", "t9001");
        Activity members = open(nextStartedActivity());
        ShopTestSupport.shownRow(members.getWindow().getDecorView(), "陈老师").performClick();
        Intent person = nextStartedActivity();
        // Clicking a member row must lead to PersonInfoActivity, and that profile is what the
        // callers inspect.
        assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
        return open(person);
    }
}
