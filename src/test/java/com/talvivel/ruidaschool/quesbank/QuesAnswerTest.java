/*
 * Drives the Q&A tab end to end under Robolectric with the app's real screens. Each test starts
 * with the server running, user 10001 logged in and the Q&A tab open, then taps through screens
 * and checks two things: what the views show, and the records the server keeps, which are read
 * through QuesTestSupport.set. A screen opened by a tap is taken with openNext. Anything that
 * loads asynchronously is polled with waitFor, mostly with a 15-second limit. The private helpers
 * find rows in nested lists and filter the record sets, and QuesTestSupport.closeScreens runs
 * after every test.
 */
package com.talvivel.ruidaschool.quesbank;

import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.server;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.assertShows;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.login;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.mainTab;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.openNext;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.rowWith;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.tapPopup;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.QuesAnswer.activity.AskQuestionActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.DraftsActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.MyQuestionActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerSearchActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuizResultActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.RuleDescribeActivity;
import com.talvivel.ruidaschool.QuesAnswer.fragment.QuesAnswerHomeFragment;
import com.talvivel.ruidaschool.QuesAnswer.fragment.QuestAnswerFragment;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Q&A tab: browsing with filters (Q1), asking (Q2), drafts (Q3), my questions (Q4), the detail with collect and
 * delete (Q5), search (Q6) and the rules page (Q7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class QuesAnswerTest {

    /**
     * The main activity opened on the Q&A tab in setUp; tests reach the tab's child fragments
     * through it.
     */
    private MainActivity main;
    /**
     * Root view of the tab's home fragment, which holds the edit, menu and search buttons and the
     * tab strip; it is taken once in setUp and reused even after a test logs in as another user.
     */
    private View home;

    @Before
    public void onQuesAnswerTab() throws Exception {
        // The order matters: the server comes first, then the login, then the tab. The tab
        // therefore opens, and loads, as user 10001.
        server();
        login("10001");
        main = mainTab(R.id.main_tab_ques_answer_tv);
        home = QuesTestSupport.fragment(main, QuesAnswerHomeFragment.class).getView();
    }

    @After
    public void closeScreens() {
        QuesTestSupport.closeScreens();
    }

    @Test
    public void selectedQuestionsAreListedAndFilteredBySubject() throws Exception {
        View selected = QuesTestSupport.fragment(main, QuestAnswerFragment.class).getView();
        RecyclerView list = selected.findViewById(R.id.rv_question_answer_list);
        // Before any filter, both seed questions are listed. The uncollect action must be absent
        // because this is not the collected tab.
        assertShows(list, "特殊防卫和一般防卫怎么区分？", "买卖不破租赁是否要求承租人已经占有房屋？");
        assertFalse("uncollecting is offered on the collected tab only", texts(list).contains("取消收藏"));
        RecyclerView subjects = selected.findViewById(R.id.rv_quest_chose_type);
        rowWith(subjects, "民法").itemView.performClick();
        // Choosing a subject reloads the list, so the test waits until the question outside 民法 has
        // gone instead of checking at once. The 民法 question must then still be listed.
        assertTrue(waitFor(() -> !texts(list).contains("特殊防卫和一般防卫怎么区分？"), 15_000));
        assertShows(list, "买卖不破租赁是否要求承租人已经占有房屋？");
    }

    @Test
    public void detailIsCollectedAndUncollectedFromTheCollectedList() throws Exception {
        RecyclerView list = QuesTestSupport.fragment(main, QuestAnswerFragment.class).getView().findViewById(R.id.rv_question_answer_list);
        rowWith(list, "特殊防卫和一般防卫怎么区分？").itemView.performClick();
        Activity detail = openNext(QuestAnswerDetailActivity.class);
        assertShows(detail, "特殊防卫和一般防卫怎么区分？", "看不法侵害是否属于严重危及人身安全的暴力犯罪，特殊防卫没有限度要求。", "张老师");
        // The seed question belongs to another user, so its detail must not offer the delete
        // action to 10001.
        assertFalse("another user's question can't be deleted", texts(detail).contains("删除"));
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.tv_question_collect));
        // Collecting is stored asynchronously, so the faqCollects set is polled for question 9001
        // under user 10001. Opening the detail has also stored a browse, which is checked right
        // after without waiting.
        assertTrue(waitFor(() -> has("faqCollects", "9001"), 15_000));
        assertTrue(has("faqBrowses", "9001"));

        // the collected tab reloads on the detail's event; taking the last one out leaves the empty message
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.answer_quest_home_tab)).getTabAt(3).select();
        // Tab index 3 is the collected tab. ViewPager2's FragmentStateAdapter tags each page
        // fragment "f" plus its item id, and by default that id is the position, so "f3" finds
        // that page's fragment.
        View collected = QuesTestSupport.fragment(main, QuesAnswerHomeFragment.class).getChildFragmentManager().findFragmentByTag("f3").getView();
        RecyclerView collectedList = collected.findViewById(R.id.rv_question_answer_list);
        assertShows(collectedList, "特殊防卫和一般防卫怎么区分？");
        // The uncollect button sits inside the row, so the tap is limited to that row's view; a
        // confirm dialog follows.
        assertTrue(tap(rowWith(collectedList, "特殊防卫和一般防卫怎么区分？").itemView, R.id.tv_delete_collect));
        assertTrue(tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm_dialog_confirm));
        // The check for the empty message comes only after the server set no longer holds 9001.
        assertTrue(waitFor(() -> !has("faqCollects", "9001"), 15_000));
        assertShows(collected, "还没有添加收藏");
    }

    @Test
    public void askedQuestionWithAPointIsSavedAndCounted() throws Exception {
        // askWithPointPicker returns with the question typed and the picker open; the first shown
        // list in the picker holds the courses.
        Activity ask = askWithPointPicker("防卫过当如何量刑？");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rowWith(firstList(picker.getContentView()), "刑法").itemView.performClick();
        // Finishing with only a course chosen tags the question with that course, shown as #刑法.
        assertTrue(tapPopup(R.id.tv_chose_finish));
        assertShows(ask, "#刑法");
        assertTrue(tap(ask.getWindow().getDecorView(), R.id.tv_ask_question));
        // Polls the faqs set until a record with exactly this content exists. The course 刑法 is
        // then expected as courseID 11 together with its name.
        assertTrue(waitFor(() -> faq("防卫过当如何量刑？") != null, 15_000));
        JsonObject saved = faq("防卫过当如何量刑？");
        assertEquals("11", saved.get("courseID").getAsString());
        assertEquals("刑法", saved.get("courseName").getAsString());
        // The success popup appears only after the send, so the latest popup is read again on each
        // poll. Only the fixed prefix is matched because the question's number follows it.
        assertTrue(waitFor(() -> texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .stream().anyMatch(t -> t.startsWith("提问成功，编号")), 15_000));
    }

    @Test
    public void aPointOfAnotherCourseIsDroppedWhenTheCourseIsChosenAgain() throws Exception {
        Activity ask = askWithPointPicker("租金可以预付多久？");
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rowWith(firstList(picker), "刑法").itemView.performClick();
        // Idling the main looper lets the picker show the chosen course's points before a point
        // row is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rowShowing(picker, "正当防卫").itemView.performClick();
        // Goes back to the course choice; choosing 民法 there must drop the 刑法 point picked before.
        assertTrue(tapPopup(R.id.tv_knowledge_law));
        rowShowing(picker, "民法").itemView.performClick();
        assertTrue(tapPopup(R.id.tv_chose_finish));
        assertShows(ask, "#民法");
        assertTrue(tap(ask.getWindow().getDecorView(), R.id.tv_ask_question));
        assertTrue(waitFor(() -> faq("租金可以预付多久？") != null, 15_000));
        // The stored question carries 民法's courseID 8, and the pointID key must be missing
        // altogether rather than empty.
        assertEquals("8", faq("租金可以预付多久？").get("courseID").getAsString());
        assertFalse(faq("租金可以预付多久？").has("pointID"));
    }

    @Test
    public void questionWithoutTextOrKnowledgePointIsNotSent() throws Exception {
        assertTrue(tap(home, R.id.iv_edit_question));
        Activity ask = openNext(AskQuestionActivity.class);
        // The faqs count taken before sending lets the last check show that nothing was added.
        int faqs = QuesTestSupport.set("faqs").size();
        // With no text, the send is refused with a content toast; with text but no point, it is
        // refused with a point toast. Each check reads the latest toast, so it must come right
        // after its own tap.
        assertTrue(tap(ask.getWindow().getDecorView(), R.id.tv_ask_question));
        assertEquals("内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_ask_context)).setText("缓刑的适用条件？");
        assertTrue(tap(ask.getWindow().getDecorView(), R.id.tv_ask_question));
        assertEquals("请选择知识点", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // waitFor must return false: the count stays the same for a full second.
        assertFalse(waitFor(() -> QuesTestSupport.set("faqs").size() != faqs, 1000));
    }

    @Test
    public void closedQuestionIsKeptAsADraftAndOffered() throws Exception {
        assertTrue(tap(home, R.id.iv_edit_question));
        Activity ask = openNext(AskQuestionActivity.class);
        ((EditText) ask.findViewById(R.id.et_ask_context)).setText("刑诉的级别管辖怎么记？");
        // Closing with text typed brings up a dialog; confirming it keeps the text as a draft.
        assertTrue(tap(ask.getWindow().getDecorView(), R.id.iv_closed_black));
        assertTrue(tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm_dialog_confirm));
        // The drafts screen is opened through the home view's menu popup.
        assertTrue(tap(home, R.id.iv_quest_answer_pop));
        assertTrue(tapPopup(R.id.tv_ask_question_draft));
        Activity drafts = openNext(DraftsActivity.class);
        assertShows(drafts, "刑诉的级别管辖怎么记？");
    }

    @Test
    public void theLastDraftDeletedLeavesNoDraftShown() throws Exception {
        // Logs in as 10004 after setUp, so the draft made here is that user's; the home view from
        // setUp is still used.
        login("10004");
        assertTrue(tap(home, R.id.iv_edit_question));
        Activity ask = openNext(AskQuestionActivity.class);
        ((EditText) ask.findViewById(R.id.et_ask_context)).setText("自首的成立条件是什么？");
        assertTrue(tap(ask.getWindow().getDecorView(), R.id.iv_closed_black));
        assertTrue(tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm_dialog_confirm));
        assertTrue(tap(home, R.id.iv_quest_answer_pop));
        assertTrue(tapPopup(R.id.tv_ask_question_draft));
        Activity drafts = openNext(DraftsActivity.class);
        assertShows(drafts, "自首的成立条件是什么？");
        // The delete button is inside the draft's row, which is found by searching every list on
        // the screen.
        assertTrue(tap(rowShowing(drafts.getWindow().getDecorView(), "自首的成立条件是什么？").itemView, R.id.tv_drafts_delete));
        assertTrue(tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm_dialog_confirm));
        // Once its only draft is deleted, the screen shows its empty message and no longer shows
        // the draft's text.
        assertShows(drafts, "这里什么都没有");
        assertFalse(texts(drafts).contains("自首的成立条件是什么？"));
    }

    @Test
    public void myQuestionsShowTheUnansweredOne() throws Exception {
        assertTrue(tap(home, R.id.iv_quest_answer_pop));
        assertTrue(tapPopup(R.id.tv_me_ask_question));
        Activity mine = openNext(MyQuestionActivity.class);
        ((com.google.android.material.tabs.TabLayout) mine.findViewById(R.id.my_answer_quest_tab)).getTabAt(1).select();
        // Tab 1 of the user's own questions must show 10001's unanswered question and not the
        // other user's seed question.
        assertShows(mine, "中级法院管辖哪些第一审刑事案件？");
        assertFalse(texts(mine).contains("特殊防卫和一般防卫怎么区分？"));
    }

    @Test
    public void ownQuestionIsDeletedFromItsDetail() throws Exception {
        assertTrue(tap(home, R.id.iv_quest_answer_pop));
        assertTrue(tapPopup(R.id.tv_me_ask_question));
        Activity mine = openNext(MyQuestionActivity.class);
        ((com.google.android.material.tabs.TabLayout) mine.findViewById(R.id.my_answer_quest_tab)).getTabAt(1).select();
        assertShows(mine, "转租需要出租人同意吗？");
        // The user's own question is opened from its row in this list.
        rowShowing(mine.getWindow().getDecorView(), "转租需要出租人同意吗？").itemView.performClick();
        Activity detail = openNext(QuestAnswerDetailActivity.class);
        assertShows(detail, "转租需要出租人同意吗？");
        // On the user's own question the detail offers delete. After confirming, the record leaves
        // faqs, which is checked by polling its content.
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.tv_question_delete));
        assertTrue(tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm_dialog_confirm));
        assertTrue(waitFor(() -> faq("转租需要出租人同意吗？") == null, 15_000));
    }

    @Test
    public void ownUnansweredQuestionIsEditedInPlace() throws Exception {
        login("10004");
        // ownQuestion opens question 9006 directly by its ID as user 10004 and first checks that
        // its text shows.
        Activity detail = ownQuestion("9006", "缓刑考验期从什么时候起算？");
        // The question is unanswered, so the detail offers an edit that reopens the ask screen
        // filled with the current text.
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.tv_question_edit));
        Activity edit = openNext(AskQuestionActivity.class);
        assertShows(edit, "缓刑考验期从什么时候起算？");
        ((EditText) edit.findViewById(R.id.et_ask_context)).setText("缓刑考验期从判决确定之日起算吗？");
        // If the record count and faqID 9006 are the same after sending, the text was replaced in
        // place and not added as a new question.
        int faqs = QuesTestSupport.set("faqs").size();
        assertTrue(tap(edit.getWindow().getDecorView(), R.id.tv_ask_question));
        assertTrue(waitFor(() -> faq("缓刑考验期从判决确定之日起算吗？") != null, 15_000));
        assertEquals("9006", faq("缓刑考验期从判决确定之日起算吗？").get("faqID").getAsString());
        assertEquals(faqs, QuesTestSupport.set("faqs").size());
    }

    @Test
    public void questionAskedWithoutAPointIsEditedInPlace() throws Exception {
        Activity ask = askWithPointPicker("共犯的分类有哪些？");
        rowWith(firstList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), "刑法").itemView.performClick();
        assertTrue(tapPopup(R.id.tv_chose_finish));
        assertTrue(tap(ask.getWindow().getDecorView(), R.id.tv_ask_question));
        assertTrue(waitFor(() -> faq("共犯的分类有哪些？") != null, 15_000));
        // The question just asked is reopened by the faqID the server gave it, read from its
        // stored record.
        Activity detail = ownQuestion(faq("共犯的分类有哪些？").get("faqID").getAsString(), "共犯的分类有哪些？");
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.tv_question_edit));
        assertShows(openNext(AskQuestionActivity.class), "共犯的分类有哪些？");
    }

    @Test
    public void ownAnsweredQuestionIsFollowedUpUnderItsAnswer() throws Exception {
        login("10004");
        // For an answered question the text checked is its answer, and the follow-up button used
        // here has a different ID from the edit button of unanswered questions.
        Activity detail = ownQuestion("9005", "看行为人是否自动放弃犯罪，因意志以外的原因未得逞的是未遂。");
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.tv_edit_question));
        Activity followUp = openNext(AskQuestionActivity.class);
        ((EditText) followUp.findViewById(R.id.et_ask_context)).setText("着手前放弃算中止吗？");
        assertTrue(tap(followUp.getWindow().getDecorView(), R.id.tv_ask_question));
        assertTrue(waitFor(() -> faq("着手前放弃算中止吗？") != null, 15_000));
        // The follow-up is stored as its own record, and its rootID points at 9005.
        assertEquals("9005", faq("着手前放弃算中止吗？").get("rootID").getAsString());
        // Reopening 9005 must show, under the original question, both the answer and the
        // follow-up.
        assertShows(ownQuestion("9005", "犯罪中止和犯罪未遂怎么区分？"), "看行为人是否自动放弃犯罪，因意志以外的原因未得逞的是未遂。", "着手前放弃算中止吗？");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aQuestionsAnswerIsInReachOnAPhoneScreen() throws Exception {
        // This test alone lowers the screen from the class's 1600dp height to 640dp. reachable
        // then checks the answer area's first child on that shorter screen.
        login("10004");
        Activity detail = ownQuestion("9005", "看行为人是否自动放弃犯罪，因意志以外的原因未得逞的是未遂。");
        assertTrue(reachable(((ViewGroup) detail.findViewById(R.id.ll_add_answer)).getChildAt(0)));
    }

    /** The ask screen with the question typed and its point picker open. */
    private Activity askWithPointPicker(String question) throws Exception {
        assertTrue(tap(home, R.id.iv_edit_question));
        Activity ask = openNext(AskQuestionActivity.class);
        ((EditText) ask.findViewById(R.id.et_ask_context)).setText(question);
        // the screen asks the server for the points as it opens; the row is tapped once they have come
        java.lang.reflect.Field points = AskQuestionActivity.class.getDeclaredField("knowledgeBean");
        points.setAccessible(true);
        // The lambda cannot throw IllegalAccessException, so it is rethrown as an AssertionError.
        assertTrue(waitFor(() -> { try { return points.get(ask) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } }, 15_000));
        // The tap is repeated on every poll until a popup window exists.
        assertTrue(waitFor(() -> tap(ask.getWindow().getDecorView(), R.id.rl_chose_knowledge)
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 15_000));
        return ask;
    }

    /** The detail of one of the user's questions, opened as its list row opens it. */
    private static Activity ownQuestion(String faqID, String shown) throws Exception {
        // A bare Activity built by Robolectric is only the context that start launches from;
        // openNext then takes the detail it started.
        QuestAnswerDetailActivity.start(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(), faqID);
        Activity detail = openNext(QuestAnswerDetailActivity.class);
        assertShows(detail, shown);
        return detail;
    }

    @Test
    public void searchKeepsHistoryAndShowsMatchingQuestions() throws Exception {
        assertTrue(tap(home, R.id.iv_quest_answer_search));
        Activity search = openNext(QuestAnswerSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_answer_search_content)).setText("买卖不破租赁");
        assertTrue(tap(search.getWindow().getDecorView(), R.id.tv_quest_answer_search));
        Activity results = openNext(QuizResultActivity.class);
        assertShows(results, "买卖不破租赁是否要求承租人已经占有房屋？");
        assertFalse(texts(results).contains("特殊防卫和一般防卫怎么区分？"));

        // Opening search again from home must show the earlier term as history.
        assertTrue(tap(home, R.id.iv_quest_answer_search));
        assertShows(openNext(QuestAnswerSearchActivity.class), "买卖不破租赁");
    }

    @Test
    public void openedQuestionIsListedInTheBrowsingHistory() throws Exception {
        RecyclerView list = QuesTestSupport.fragment(main, QuestAnswerFragment.class).getView().findViewById(R.id.rv_question_answer_list);
        rowWith(list, "买卖不破租赁是否要求承租人已经占有房屋？").itemView.performClick();
        Activity detail = openNext(QuestAnswerDetailActivity.class);
        assertShows(detail, "买卖不破租赁是否要求承租人已经占有房屋？");
        // Opening the detail stores a browse of 9002 for user 10001.
        assertTrue(waitFor(() -> has("faqBrowses", "9002"), 15_000));
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.tv_relevant_issue));
        // nextOf gives the intent started for the practice screen, and its info extra must be a
        // RelatedCreatePaperInfo.
        android.content.Intent related = QuesTestSupport.nextOf(com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity.class);
        assertTrue(related.getSerializableExtra("info") instanceof com.talvivel.ruidaschool.quesbank.mode.entity.RelatedCreatePaperInfo);
        // the paper of its question's chapter, 民法总则: its two questions
        Activity practice = com.talvivel.ruidaschool.AppTestSupport.open(related);
        androidx.viewpager2.widget.ViewPager2 pages = practice.findViewById(R.id.objective_do_question_viewPager);
        // The practice is ready once the pager has an adapter with exactly those two pages.
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2, 15_000));
        assertTrue(tap(home, R.id.iv_quest_answer_pop));
        assertTrue(tapPopup(R.id.tv_browse_history));
        // browsed today, and 中级法院管辖… on 2024-03-06: under 今天 first, then 更早
        Activity browsed = openNext(QuizResultActivity.class);
        assertShows(browsed, "买卖不破租赁是否要求承租人已经占有房屋？", "中级法院管辖哪些第一审刑事案件？");
        RecyclerView rows = firstList(browsed.getWindow().getDecorView());
        // Row 0 must carry the today heading and the older question's row the earlier heading, so
        // the rows are grouped by browse time.
        assertTrue(texts(rows.findViewHolderForAdapterPosition(0).itemView).contains("今天"));
        assertTrue(texts(rowWith(rows, "中级法院管辖哪些第一审刑事案件？").itemView).contains("更早"));
        // The browse list is also requested straight from the data source, outside any screen. The
        // AtomicReference carries the result out of the subscribe callback so the polling lambda
        // can see it.
        java.util.concurrent.atomic.AtomicReference<Object> answer = new java.util.concurrent.atomic.AtomicReference<>();
        com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource.getInstance().request(
                com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi.getFaqListRequest("browse", "", "", "1", "10", "")).subscribe(answer::set);
        assertTrue(waitFor(() -> answer.get() != null, 15_000));
        java.util.List<com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean.ResultBean> kept =
                ((com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean) answer.get()).getResult();
        // The first result must be flagged as today and the last must not, so the newest browse
        // comes first.
        assertTrue(kept.get(0).isToday());
        assertFalse(kept.get(kept.size() - 1).isToday());
    }

    @Test
    public void rulesPageOpensFromTheMenu() throws Exception {
        assertTrue(tap(home, R.id.iv_quest_answer_pop));
        assertTrue(tapPopup(R.id.tv_ask_question_rule));
        // openNext by itself checks that the rules screen was started.
        openNext(RuleDescribeActivity.class);
    }

    /** The row showing that text in any list under the view. */
    private static RecyclerView.ViewHolder rowShowing(View view, String text) {
        // If this view is a RecyclerView whose texts include the text, its row is returned.
        // Otherwise the children are searched depth first and the first match wins; the result is
        // null when no list under the view shows the text.
        if (view instanceof RecyclerView && texts(view).contains(text)) {
            return rowWith((RecyclerView) view, text);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView.ViewHolder row = rowShowing(((android.view.ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first. A RecyclerView passed in directly is returned even when hidden, but
     * one found among the children counts only when shown, so lists on hidden pages are skipped.
     * The result is null when no list qualifies.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True when the named set holds a record with that faqID by user 10001, the user setUp logs
     * in; records of other users never match.
     */
    private static boolean has(String set, String faqID) {
        for (JsonElement record : QuesTestSupport.set(set)) {
            if (faqID.equals(record.getAsJsonObject().get("faqID").getAsString())
                    && "10001".equals(record.getAsJsonObject().get("userID").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first faqs record whose content equals the text exactly, or null. Tests poll it for null
     * or non-null to wait for adds and deletes.
     */
    private static JsonObject faq(String content) {
        for (JsonElement record : QuesTestSupport.set("faqs")) {
            if (content.equals(record.getAsJsonObject().get("content").getAsString())) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }
}
