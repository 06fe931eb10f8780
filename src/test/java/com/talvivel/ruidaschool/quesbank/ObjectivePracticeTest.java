/*
 * Runs the objective question-bank practice screens end to end against the test server: chapter
 * and knowledge-point papers, AI-picked papers, real exam papers, the tools inside a paper and the
 * answer records. Each test logs in as a seeded user ID and reaches a screen either from the main
 * tab or through a start method called on a bare host activity. openNext then follows each screen
 * that is started. Papers load asynchronously, so tests poll with waitFor, mostly until the
 * ViewPager2 adapter reports the expected question count, before tapping options. Outcomes are
 * checked on screen and in the server's sets through handedIn, the local kept helper and
 * QuesTestSupport.set. closeScreens runs after every test.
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
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.rows;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.tapPopup;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.quesbank.activity.AnswerRecordActivity;
import com.talvivel.ruidaschool.quesbank.activity.MoreFaqActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectAnswerReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAnswerSheetActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveExamHintActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveKnowledgeAITrainActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveKnowledgeTrainActivity;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveGoldenPaperFragment;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveHomeFragment;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveNumPaperFragment;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.constants.ApiPaths;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoObjCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.questionbank.activity.QuestionExerciseActivity;
import com.talvivel.ruidaschool.questionbank.widget.CircularProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Objective practice: chapter exercise with its report (J3), the AI paper (J4), real and simulated papers (J5),
 * the tools inside a paper (J6) and the answer records (J9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ObjectivePracticeTest {

    /**
     * Makes sure the test server is up before a test makes its first request.
     */
    @Before
    public void startServer() throws Exception {
        server();
    }

    /**
     * Runs after every test, including failed ones, through QuesTestSupport.closeScreens.
     */
    @After
    public void closeScreens() {
        QuesTestSupport.closeScreens();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which each screen's sections overfill
    public void chapterExerciseAnsweredAndSubmittedShowsTheReport() throws Exception {
        // The flow goes chapter list, knowledge points, paper, answer sheet, hand-in, report.
        // Chapter row 1 must be 刑法总论.
        login("10002");
        View chapters = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveNumPaperFragment.class).getView();
        RecyclerView chapterList = chapters.findViewById(R.id.question_objective_paper_recyclerView);
        assertTrue(rows(chapterList, 1));
        assertShows(chapterList, "刑法总论");
        tapRow(chapterList, 1);

        Activity train = openNext(ObjectiveKnowledgeTrainActivity.class);
        RecyclerView points = train.findViewById(R.id.activity_objective_knowledge_train_rv);
        assertTrue(rows(points, 2));
        assertShows(train, "正当防卫", "犯罪形态", "每次最多20道题");
        // On this short phone screen, the second point's row must still be reachable and not
        // pushed out of reach by the sections above the list.
        assertTrue("the points in reach", reachable(points.findViewHolderForAdapterPosition(1).itemView));
        tapRow(points, 0);

        // This chapter's paper holds three questions, and a chapter paper must show no
        // related-practice section.
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3, 15_000));
        assertShows(paper, "故意伤害罪", "正当防卫");
        assertFalse("no related practice on a chapter paper", QuesTestSupport.texts(paper).contains("相关练习"));
        RecyclerView options = paper.findViewById(R.id.question_objective_exam_option_recyclerView);
        // Option row 1 answers B on question 1001; the hand-in check below expects exactly that.
        // This leaves one question answered and two open.
        tapRow(options, 1);

        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(ObjectiveAnswerSheetActivity.class);
        // Handing in goes through the answer sheet and then the submit button of the confirmation
        // popup.
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));

        Activity report = openNext(ObjectAnswerReportActivity.class);
        // The counts follow from the single answer: 1 right, 0 wrong and the other 2 of the 3
        // questions unanswered.
        assertShows(report, "答题报告", "刑法总论·章节练习", "答对  1", "答错  0", "未答  2", "满分5分");
        assertTrue("its analysis in reach", reachable(report.findViewById(R.id.answer_report_error_question_parse_tv)));
        // The hand-in must carry paper 101, question 1001 answered B, and all three question IDs
        // in order.
        assertTrue(QuesTestSupport.handedIn("\"paperID\":101", "\"questionID\":1001", "\"userAnswer\":\"B\"",
                "\"questionIDs\":\"1001,1002,1003\""));
        assertEquals("the right single choice scores its 1 point", "1", QuesBankHomeTest.text(report.getWindow().getDecorView(), R.id.answer_report_score_tv));

        // the report's share panel: its card filled in and the save-picture button, no placeholder text
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The title bar's right icon opens the share panel, which is read from the application's
        // latest popup window.
        assertTrue(tap(report.getWindow().getDecorView(), R.id.night_mode_right_iv));
        View share = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertShows(share, "保存图片", "法考新人");
        assertFalse(QuesTestSupport.texts(share).toString().contains("share"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAskButtonStartsThreeFifthsOfThePhoneScreenDownItsPage() throws Exception {
        login("10002");
        // The first entry of the creation params is the chapter ID (11, the ID used for 刑法总论
        // elsewhere in this class); the other three entries stay empty.
        ObjectDoQuestionActivity.start(host(), new DoObjCreatePaperInfo("刑法总论", new String[]{"11", "", "", ""}));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        View ask = paper.findViewById(R.id.do_question_objective_quiz_float_bt);
        // Waits until the button has been laid out, because before layout its y position says
        // nothing about placement.
        assertTrue(waitFor(() -> ask.getHeight() > 0, 15_000));
        // 60% of the screen's height down its page, over the page rather than at the foot of its column
        assertEquals(0.6f * paper.getResources().getDisplayMetrics().heightPixels, ask.getY(), 1);
    }

    @Test
    public void eachPointGivesAPaperOfItsOwnQuestions() throws Exception {
        // Chapter 21 has two points, and each point must give a one-question paper of its own.
        login("10002");
        ObjectiveKnowledgeTrainActivity.start(host(), "民法总则", 21);
        Activity train = openNext(ObjectiveKnowledgeTrainActivity.class);
        RecyclerView points = train.findViewById(R.id.activity_objective_knowledge_train_rv);
        assertTrue(rows(points, 2));
        // The row is located by its text, so the test does not depend on the order in which the
        // points are listed.
        tapRow(points, QuesTestSupport.rowWith(points, "租赁合同").getAdapterPosition());
        Activity lease = openNext(ObjectDoQuestionActivity.class);
        assertTrue(waitFor(() -> pageCount(lease) == 1, 15_000));
        assertShows(lease, "继续有效");

        // The point list screen is still open behind the first paper, so its other row can be
        // tapped to start a second paper.
        tapRow(points, QuesTestSupport.rowWith(points, "物权变动").getAdapterPosition());
        Activity property = openNext(ObjectDoQuestionActivity.class);
        assertTrue(waitFor(() -> pageCount(property) == 1, 15_000));
        assertShows(property, "不动产抵押权");
        // The second paper must not hold the first point's question text.
        assertFalse(QuesTestSupport.texts(property).contains("继续有效"));
    }

    /**
     * Returns -1 while the adapter is unset. A waitFor comparing the result against a real count
     * then keeps polling instead of throwing a NullPointerException.
     */
    private static int pageCount(Activity paper) {
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        return pages.getAdapter() == null ? -1 : pages.getAdapter().getItemCount();
    }

    @Test
    public void answersCountAsRightOnlyWhenAllTheirKeysMatch() throws Exception {
        // User 10013's chapter-21 paper holds one single-choice and one multiple-choice question.
        login("10013");
        ObjectDoQuestionActivity.start(host(), new DoObjCreatePaperInfo("民法总则", new String[]{"21", "", "", ""}));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2, 15_000));
        // Option 0 is A on the single choice, whose key is B, so this answer must count as wrong.
        tapRow(options(paper, 0), 0);
        // Switches to the second page without animation. Its option list exists only once that
        // page's holder is bound, hence the wait.
        pages.setCurrentItem(1, false);
        assertTrue(waitFor(() -> options(paper, 1) != null, 15_000));
        tapRow(options(paper, 1), 0);
        // Options 0 and 2 give AC. This matches the multiple-choice key exactly, so it must count
        // as right.
        tapRow(options(paper, 1), 2);

        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(ObjectiveAnswerSheetActivity.class);
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));
        // single choice A against B is wrong; multiple choice A and C against AC is right
        assertShows(openNext(ObjectAnswerReportActivity.class), "答对  1", "答错  1", "未答  0");
        assertTrue(QuesTestSupport.handedIn("\"paperID\":102", "\"userAnswer\":\"A\"", "\"userAnswer\":\"AC\""));
        // auto-remove off (the default rule): the right answer leaves 2002 in the error book, the wrong one adds 2001
        assertTrue(kept("quesErrors", "10013", "2002", "questionID", "2002"));
        assertTrue(kept("quesErrors", "10013", "2001", "questionID", "2001"));
    }

    @Test
    public void paperOfQuestionIdsHoldsTheQuestionsAsked() throws Exception {
        login("10002");
        AtomicReference<Object> answer = new AtomicReference<>();
        // The router returns an observable. Its string result is captured in an AtomicReference,
        // and waitFor polls until the subscriber has set it.
        QuesbankRequestRouter.getInstance().request(QuesBankRequests.createRequest(22, ApiPaths.questionInfosByIdsPath, new String[]{"2002,1003"}))
                .subscribe(answer::set);
        assertTrue(waitFor(() -> answer.get() != null, 15_000));
        com.google.gson.JsonObject paper = com.google.gson.JsonParser.parseString((String) answer.get()).getAsJsonObject().getAsJsonObject("result");
        // The IDs were asked as 2002,1003, but the paper must list them as 1003,2002 and hold one
        // question info for each.
        assertEquals("1003,2002", paper.getAsJsonObject("commonInfo").get("questionIDs").getAsString());
        assertEquals(2, paper.getAsJsonObject("questionInfo").size());
    }

    @Test
    public void relatedPracticeOfAChapterWithoutAPaperOfItsOwnHoldsItsQuestionsAndAnUnknownQuestionNone() throws Exception {
        login("10002");
        // Related practice for question 1003 must be a paper of just that question. An unknown
        // question ID must instead return the server's no-questions message in msg.
        com.google.gson.JsonObject paper = related("1003").getAsJsonObject("result"); // 刑事诉讼法: no paper in the papers set
        assertEquals("1003", paper.getAsJsonObject("commonInfo").get("questionIDs").getAsString());
        assertEquals("暂无可练习的题目", related("9999").get("msg").getAsString());
    }

    /**
     * Sends the related-practice request through createRequestFallback with the question ID as its
     * second parameter, then parses the raw string reply as a JSON object.
     */
    private static com.google.gson.JsonObject related(String questionID) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        QuesbankRequestRouter.getInstance().request(QuesBankRequests.createRequestFallback(21, ApiPaths.faqQuestionInfoPath, new String[]{"kg", questionID}))
                .subscribe(answer::set);
        assertTrue(waitFor(() -> answer.get() != null, 15_000));
        return com.google.gson.JsonParser.parseString((String) answer.get()).getAsJsonObject();
    }

    /** The option list of the question on that page of the paper, once the page is made. */
    private static RecyclerView options(Activity paper, int page) {
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        // getChildAt(0) is the RecyclerView inside the ViewPager2. The holder at the page's
        // adapter position is null until that page is bound, so callers wait for a non-null
        // result.
        RecyclerView.ViewHolder question = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(page);
        return question == null ? null : question.itemView.findViewById(R.id.question_objective_exam_option_recyclerView);
    }

    @Test
    public void aiPracticeKeepsThePreferencesAndOpensAGeneratedPaper() throws Exception {
        login("10002");
        // Starts chapter 11's point list and waits for its two points before opening the AI
        // entrance.
        ObjectiveKnowledgeTrainActivity.start(host(), "刑法总论", 11);
        Activity train = openNext(ObjectiveKnowledgeTrainActivity.class);
        assertTrue(rows(train.findViewById(R.id.activity_objective_knowledge_train_rv), 2));
        assertTrue(tap(train.getWindow().getDecorView(), R.id.activity_objective_knowledge_train_ai_ques_entrance_rl));

        Activity ai = openNext(ObjectiveKnowledgeAITrainActivity.class);
        RadioGroup difficulty = ai.findViewById(R.id.objective_knowledge_ai_train_difficulty_rg);
        assertTrue("the server's rule is shown", waitFor(() -> ((RadioButton) difficulty.getChildAt(0)).isChecked(), 15_000));
        // Difficulty option 3 and type option 1 are picked after the server's rule is shown, so
        // these choices overwrite the rule rather than being overwritten by it.
        difficulty.getChildAt(3).performClick();
        ((RadioGroup) ai.findViewById(R.id.objective_knowledge_ai_train_type_rg)).getChildAt(1).performClick();
        assertTrue(tap(ai.getWindow().getDecorView(), R.id.objective_exam_hint_layout_start_exam_tv));

        Activity paper = openNext(ObjectDoQuestionActivity.class);
        // By the time the paper opens, the chosen preferences must have been saved on the server
        // as questionDifficulty 3 and questionType 1.
        assertEquals("3", QuesBankHomeTest.rule("10002", "questionDifficulty"));
        assertEquals("1", QuesBankHomeTest.rule("10002", "questionType"));
        // of the chapter's three questions, the one hard single choice
        assertTrue(waitFor(() -> pageCount(paper) == 1, 15_000));
        assertShows(paper, "故意伤害罪");
    }

    @Test
    public void aiPracticeOfAChapterWithoutPointsShowsTheServersRefusalAndOpensNoPaper() throws Exception {
        login("10002");
        // Chapter 13 has no knowledge points, so starting must give the server's refusal as a
        // toast.
        ObjectiveKnowledgeAITrainActivity.start(host(), "13", "", "行政法");
        Activity ai = openNext(ObjectiveKnowledgeAITrainActivity.class);
        assertTrue(tap(ai.getWindow().getDecorView(), R.id.objective_exam_hint_layout_start_exam_tv));

        assertTrue(waitFor(() -> "该章节暂无可智能推题的知识点".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        // Drains every queued started intent; none of them may be for the paper screen.
        for (Intent next; (next = AppTestSupport.nextStartedActivity()) != null; ) {
            assertFalse("no paper opened", next.getComponent().getClassName().equals(ObjectDoQuestionActivity.class.getName()));
        }
    }

    @Test
    public void chapterPageRingShowsTheShareOfTheChapterAnswered() throws Exception {
        // The chapter page is started directly for chapter 21 of 民法总则.
        login("10003"); // handed in a 民法总则 paper before
        QuestionExerciseActivity.launch(host(), "民法总则", "21", "1");
        Activity chapter = openNext(QuestionExerciseActivity.class);
        // Waits until the count text ends in /410, the chapter's total number of questions.
        assertTrue(waitFor(() -> chapter.findViewById(R.id.tv_chapter_question_num) != null
                && ((TextView) chapter.findViewById(R.id.tv_chapter_question_num)).getText().toString().endsWith("/410"), 15_000));
        int done = Integer.parseInt(((TextView) chapter.findViewById(R.id.tv_chapter_question_num)).getText().toString().split("/")[0]);
        assertTrue(done > 0);
        // The ring's progress must equal done × 100 / 410 using integer division. For example, 41
        // answered gives 4100 / 410 = 10, and 3 answered gives 0.
        assertEquals(done * 100 / 410, ((CircularProgressView) chapter.findViewById(R.id.quest_exercise_progress)).getProgress());
    }

    @Test
    public void realExamPaperOpensFromItsIntroductionAsATimedPaper() throws Exception {
        login("10001");
        MainActivity main = mainTab(R.id.main_tab_question_bank_tv);
        TabLayout tabs = QuesTestSupport.fragment(main, ObjectiveHomeFragment.class).getView().findViewById(R.id.question_objective_home_tabLayout);
        // Tab 2 holds the real papers. Its fragment does not exist right after the tab is
        // selected, so the test waits for it.
        tabs.getTabAt(2).select();
        assertTrue(waitFor(() -> QuesTestSupport.fragment(main, ObjectiveGoldenPaperFragment.class) != null, 15_000));
        View golden = QuesTestSupport.fragment(main, ObjectiveGoldenPaperFragment.class).getView();
        RecyclerView papers = golden.findViewById(R.id.question_objective_paper_recyclerView);
        assertTrue(rows(papers, 0));
        assertShows(papers, "2022年法考客观题真题卷一", "满分6分");
        tapRow(papers, 0);

        Activity hint = openNext(ObjectiveExamHintActivity.class);
        assertShows(hint, "2022年法考客观题真题卷一", "开始答题");
        // A real paper's introduction must hide the score-forecast block.
        assertEquals("no score forecast for a real paper", View.GONE, hint.findViewById(R.id.objective_exam_hint_layout_top_scoring_rl).getVisibility());
        assertTrue(tap(hint.getWindow().getDecorView(), R.id.objective_exam_hint_layout_start_exam_tv));

        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        // The real paper holds four questions and must show its timer in the title bar.
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 4, 15_000));
        assertTrue(paper.findViewById(R.id.do_question_title_bar_time_tv).isShown());
    }

    @Test
    public void generatedPaperIntroductionShowsTheScoreForecast() throws Exception {
        // User 10004's chapter row 0 opens a paper introduction and not a point list.
        login("10004");
        View chapters = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveNumPaperFragment.class).getView();
        RecyclerView chapterList = chapters.findViewById(R.id.question_objective_paper_recyclerView);
        assertTrue(rows(chapterList, 1));
        tapRow(chapterList, 0);
        Activity hint = openNext(ObjectiveExamHintActivity.class);
        assertShows(hint, "组卷模式一");
        // Mode option 1 is picked before starting. The resulting paper must hold the three
        // objective-one questions, drawn with the default preferences.
        assertFalse("no objective-one question answered, so no forecast", QuesTestSupport.texts(hint).toString().contains("预测得分率"));
        ((RadioGroup) hint.findViewById(R.id.objective_exam_hint_layout_mode_rg)).getChildAt(1).performClick();
        assertTrue(tap(hint.getWindow().getDecorView(), R.id.objective_exam_hint_layout_start_exam_tv));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        // the objective-one questions (刑法总论, 刑事诉讼法), with the default preferences
        assertTrue(waitFor(() -> pageCount(paper) == 3, 15_000));
    }

    @Test
    public void reciteModeShowsAnalysisStatisticsAndKeepsCollectAndNote() throws Exception {
        // The helper leaves the first question's answer and analysis open, so the statistics, law
        // provision and related question are already on screen.
        Activity paper = criminalLawPaperShowingTheAnswer();
        View decor = paper.getWindow().getDecorView();
        assertShows(paper, "本题统计", "我的正确率", "正当防卫的成立条件", "刑法", "特殊防卫和一般防卫怎么区分？");

        // Collecting must store status 1 for this user and question in the server's quesCollects
        // set.
        assertTrue(tap(decor, R.id.do_question_title_bar_collect_tv));
        assertTrue(waitFor(() -> kept("quesCollects", "10002", "1001", "status", "1"), 15_000));

        // Adding a note opens a popup with an input field; saving it must store the text in
        // quesNotes.
        assertTrue(tap(decor, R.id.objective_parse_add_notes_iv));
        android.widget.PopupWindow notes = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) notes.getContentView().findViewById(R.id.question_add_notes_pop_input_et)).setText("特殊防卫没有限度条件");
        assertTrue(tapPopup(R.id.question_add_notes_pop_save_tv));
        assertTrue(waitFor(() -> kept("quesNotes", "10002", "1001", "notesContent", "特殊防卫没有限度条件"), 15_000));

        assertTrue(tap(decor, R.id.objective_parse_back_feed_tv));
        android.widget.PopupWindow feedback = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Feedback row 1 picks a feedback type before the text is entered and saved.
        tapRow(feedback.getContentView().findViewById(R.id.question_feedback_pop_recyclerView), 1);
        ((EditText) feedback.getContentView().findViewById(R.id.question_feedback_pop_input_et)).setText("选项C的表述有错别字");
        assertTrue(tapPopup(R.id.question_feedback_pop_save_tv));
        assertTrue(waitFor(() -> QuesTestSupport.set("quesFeedbacks").toString().contains("选项C的表述有错别字"), 15_000));
        // The newest feedback is the set's last element. Its factorguid must be the question
        // shown, and its userID must be the logged-in user.
        com.google.gson.JsonObject sent = QuesTestSupport.set("quesFeedbacks").get(QuesTestSupport.set("quesFeedbacks").size() - 1).getAsJsonObject();
        assertEquals("1001", sent.get("factorguid").getAsString());
        assertEquals("10002", sent.get("userID").getAsString());
    }

    @Test
    public void leftPaperIsOfferedInTheAnswerRecordsAndContinuesWithItsAnswers() throws Exception {
        login("10004");
        ObjectDoQuestionActivity.start(host(), new DoObjCreatePaperInfo("民法总则", new String[]{"21", "", "", ""}));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2, 15_000));
        // Only the first question is answered, with A, before the paper is left by the back button
        // and the popup's keep-for-later choice.
        tapRow(paper.findViewById(R.id.question_objective_exam_option_recyclerView), 0);
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_left_iv));
        assertTrue(tapPopup(R.id.question_continue_do_exam_tv));
        assertTrue(waitFor(paper::isFinishing, 15_000));
        org.simple.eventbus.EventBus.getDefault().unregister(paper); // closed, as its onDestroy does

        // The answer records are opened from the question-bank home. The left paper must appear
        // there with a continue label.
        View home = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveHomeFragment.class).getView();
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_record_entrance_rl));
        RecyclerView list = openNext(AnswerRecordActivity.class).findViewById(R.id.objective_record_recyclerview);
        assertTrue(rows(list, 0));
        assertShows(list, "继续作答", "民法总则·章节练习");
        tapRow(list, 0);
        // Continuing reopens the same two-question paper.
        Activity continued = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 again = continued.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2, 15_000));
        // handed in as it was left: the single choice answered A (the right one is B), the other not answered
        assertTrue(tap(continued.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(ObjectiveAnswerSheetActivity.class);
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));
        // Handing it in must count the kept A as wrong and the untouched question as unanswered.
        assertShows(openNext(ObjectAnswerReportActivity.class), "答对  0", "答错  1", "未答  1");
    }

    @Test
    public void analysisOpensTheLawProvisionAndTheRelatedQuestions() throws Exception {
        Activity paper = criminalLawPaperShowingTheAnswer();
        View decor = paper.getWindow().getDecorView();
        // The provisions list appears only once the analysis has been bound, so the test waits for
        // it.
        assertTrue(waitFor(() -> paper.findViewById(R.id.objective_parse_be_related_to_legal_provisions_recyclerView) != null, 15_000));
        RecyclerView provisions = paper.findViewById(R.id.objective_parse_be_related_to_legal_provisions_recyclerView);
        assertShows(provisions, "刑法");
        // Tapping the 刑法 provision opens a dialog that must show the full article text.
        QuesTestSupport.rowWith(provisions, "刑法").itemView.performClick();
        assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "第二十条 为了使国家、公共利益、本人或者他人的人身、财产和其他权利免受正在进行的不法侵害，而采取的制止不法侵害的行为，对不法侵害人造成损害的，属于正当防卫，不负刑事责任。");

        // The more link opens the full related-question list, and tapping a question there opens
        // its answer detail.
        assertTrue(tap(decor, R.id.objective_parse_relate_wen_da_more_tv));
        Activity more = openNext(MoreFaqActivity.class);
        RecyclerView faqs = more.findViewById(R.id.more_faq_list_rv);
        assertShows(faqs, "特殊防卫和一般防卫怎么区分？");
        QuesTestSupport.rowWith(faqs, "特殊防卫和一般防卫怎么区分？").itemView.performClick();
        assertShows(openNext(QuestAnswerDetailActivity.class), "看不法侵害是否属于严重危及人身安全的暴力犯罪，特殊防卫没有限度要求。");
    }

    @Test
    public void answerRecordsContinueAnUnfinishedPaperAndOpenASubmittedOnesReport() throws Exception {
        // User 10001's records hold two entries: row 0 is an unfinished paper and row 1 is a
        // submitted one.
        login("10001");
        View home = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveHomeFragment.class).getView();
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_record_entrance_rl));
        Activity records = openNext(AnswerRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.objective_record_recyclerview);
        assertTrue(rows(list, 1));
        assertShows(list, "刑法总论·犯罪形态", "刑法总论·章节练习");

        // Continuing the unfinished paper must reload its three questions.
        tapRow(list, 0);
        Activity continued = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = continued.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3, 15_000));

        tapRow(list, 1);
        // The submitted record's row starts the paper screen. That screen is opened from its
        // intent, and the report must be the next screen after it.
        AppTestSupport.open(QuesTestSupport.nextOf(ObjectDoQuestionActivity.class));
        // the record's own answers: B and AC right, AB against ABD wrong
        assertShows(openNext(ObjectAnswerReportActivity.class), "刑法总论·章节练习", "答对  2", "答错  1", "未答  0");
    }

    @Test
    public void unfinishedChapterPaperIsOfferedBeforeANewOne() throws Exception {
        login("10001");
        ObjectiveKnowledgeTrainActivity.start(host(), "刑法总论", 11);
        Activity train = openNext(ObjectiveKnowledgeTrainActivity.class);
        RecyclerView points = train.findViewById(R.id.activity_objective_knowledge_train_rv);
        assertTrue(rows(points, 2));
        assertShows(points.findViewHolderForAdapterPosition(0).itemView, "刑法总论", "继续作答");
        // Starting a new random pick while the whole-chapter paper is still open must bring up the
        // popup asking for that paper to be finished first.
        assertTrue(tap(train.getWindow().getDecorView(), R.id.activity_objective_knowledge_train_error_ques_entrance_rl));
        assertShows(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "整章练习有“继续作答”记录尚未交卷，请作答并交卷后再抽题练习");
        // Confirming the popup must reopen the left paper and not create a new one.
        assertTrue(tapPopup(R.id.question_tips_pop_confirm));
        Intent resumed = QuesTestSupport.nextOf(ObjectDoQuestionActivity.class);
        // The resumed intent carries a ContinueCreatePaperInfo under info, whose params are just
        // the left paper's ID.
        assertArrayEquals("10001's paper left", new String[]{"8001"}, ((ContinueCreatePaperInfo) resumed.getSerializableExtra("info")).getCreatePaperParams());

        // 10013 left a paper of one point: offered on that point's row only, not on the chapter's
        login("10013");
        ObjectiveKnowledgeTrainActivity.start(host(), "民法总则", 21);
        RecyclerView own = openNext(ObjectiveKnowledgeTrainActivity.class).findViewById(R.id.activity_objective_knowledge_train_rv);
        assertTrue(rows(own, 2));
        assertShows(QuesTestSupport.rowWith(own, "物权变动").itemView, "继续作答");
        assertFalse(QuesTestSupport.texts(QuesTestSupport.rowWith(own, "租赁合同").itemView).contains("继续作答"));
        assertFalse(QuesTestSupport.texts(own.findViewHolderForAdapterPosition(0).itemView).contains("继续作答"));
        tapRow(own, QuesTestSupport.rowWith(own, "物权变动").getAdapterPosition());
        Intent point = QuesTestSupport.nextOf(ObjectDoQuestionActivity.class);
        // Tapping that point must resume paper 8013 rather than build a new paper.
        assertArrayEquals(new String[]{"8013"}, ((ContinueCreatePaperInfo) point.getSerializableExtra("info")).getCreatePaperParams());
    }

    @Test
    public void paperTheServerCannotBuildShowsItsMessageAndEmptyPapersAreNotHandedIn() throws Exception {
        login("10001");
        // Paper 999 cannot be built, so the paper screen must show the server's no-questions
        // message.
        ObjectDoQuestionActivity.start(host(), new PaperCreatePaperInfo("不存在的试卷", new String[]{"999"}));
        assertShows(openNext(ObjectDoQuestionActivity.class), "暂无可练习的题目");

        ObjectDoQuestionActivity.start(host(), new DoObjCreatePaperInfo("民法总则", new String[]{"21", "", "", ""}));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2, 15_000));
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(ObjectiveAnswerSheetActivity.class);
        // Counts the saved records before the tap, so any save caused by the hand-in would show as
        // growth.
        int saves = QuesTestSupport.set("quesRecords").size();
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        // Handing in with nothing answered must give a toast asking for an answer first.
        assertEquals("请作答后再交卷", ShadowToast.getTextOfLatestToast());
        // No record may be added within 1000 ms, so waitFor must return false.
        assertFalse(waitFor(() -> QuesTestSupport.set("quesRecords").size() > saves, 1000));
    }

    /**
     * Scans the named server set linearly for a record with this user ID and question ID whose
     * field equals the value. Records without the field are skipped. Returns false when nothing
     * matches.
     */
    private static boolean kept(String set, String userID, String questionID, String field, String value) {
        for (com.google.gson.JsonElement record : QuesTestSupport.set(set)) {
            com.google.gson.JsonObject r = record.getAsJsonObject();
            if (userID.equals(r.get("userID").getAsString()) && questionID.equals(r.get("questionID").getAsString())
                    && r.has(field) && value.equals(r.get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call builds and sets up a new bare Activity. It serves as the context that the screens'
     * static start methods need.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** User 10002's 刑法总论 chapter paper with analysis on, its first question's answer and analysis shown. */
    private static Activity criminalLawPaperShowingTheAnswer() throws Exception {
        login("10002");
        QuestionPageExtra.setShowAnalysis(true);
        ObjectDoQuestionActivity.start(host(), new DoObjCreatePaperInfo("刑法总论", new String[]{"11", "", "", ""}));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0, 15_000));
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_check_answer_tv));
        return paper;
    }
}
