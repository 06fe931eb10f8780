/*
 * Drives the question bank's subjective case practice and mock exams through the app's own screens
 * under Robolectric, the way a user would. Each test logs a user in, reaches its screen by taps
 * from the main screen's question bank tab, works the answer editor, popups and answer sheet, then
 * checks the records the server keeps and what later screens show. The private helpers build the
 * shared paths (case paper, its chapter's questions, the mock lists), and nearly every wait allows
 * up to 15 seconds for the app's asynchronous loading. The server's records outlive a single test,
 * so some checks accept what an earlier test may have added.
 */
package com.talvivel.ruidaschool.quesbank;

import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.server;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.assertShows;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.login;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.mainTab;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.nextOf;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.openNext;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.rows;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.tapPopup;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.quesbank.activity.DoQuestionEditAnswerActivity;
import com.talvivel.ruidaschool.quesbank.activity.MockExamRankActivity;
import com.talvivel.ruidaschool.quesbank.activity.MockListActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectAnswerReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAnswerSheetActivity;
import com.talvivel.ruidaschool.quesbank.activity.PointsExerciseActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.fragment.MockObjListFragment;
import com.talvivel.ruidaschool.quesbank.fragment.MockSubListFragment;
import com.talvivel.ruidaschool.quesbank.fragment.QuesBankHomeFragment;
import com.talvivel.ruidaschool.quesbank.fragment.QuesSubjectiveHomeFragment;
import com.talvivel.ruidaschool.quesbank.fragment.SubjectiveBankFragment;
import com.talvivel.ruidaschool.quesbank.fragment.SubjectivePaperFragment;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveRecordListInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subjective (case) practice with a typed answer, its report and record (J7), and the mock exams (J8), each
 * hand-in shown in that user's lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SubjectiveAndMockTest {

    /**
     * Runs before each test: the server is reached first, since login() reads the user from its
     * "users" set and throws IllegalArgumentException for an id that set lacks.
     */
    @Before
    public void loggedIn() throws Exception {
        server();
        login("10001");
    }

    /**
     * Runs after each test so that screens from this test no longer receive event bus events
     * raised while the next test runs.
     */
    @After
    public void closeScreens() {
        QuesTestSupport.closeScreens();
    }

    /**
     * Covers a case paper hand-in end to end: its report, the server record kept unmarked, its
     * place at the head of the record list, then a second attempt left and saved rather than
     * handed in.
     */
    @Test
    public void casePaperAnsweredInTheEditorIsSubmittedUnmarkedAndASavedOneIsOfferedToContinue() throws Exception {
        // Logging in again replaces the 10001 login saved by loggedIn(); the last login() call
        // decides whose records the app reads.
        login("10016");
        Activity report = handInCase("能解除，设备质量问题致使合同目的不能实现。");
        assertShows(report, "答题报告", "民法主观题·合同纠纷");
        // kept unmarked (待批阅), with the real exam's year
        assertTrue(QuesTestSupport.handedIn("\"paperID\":601", "能解除，设备质量问题致使合同目的不能实现。", "\"correctStatus\":0", "\"quesYear\":2021"));

        // the hand-in heads the user's subjective record list
        AtomicReference<Object> records = new AtomicReference<>();
        // Asks the server through the app's own request router, outside any screen; the response
        // object is stored when it arrives and the next line polls for it.
        QuesbankRequestRouter.getInstance().request(QuesBankRequests.subjectiveRecordList("2", "10", "1")).subscribe(records::set);
        assertTrue(waitFor(() -> records.get() != null, 15_000));
        // Relies on the server listing the records newest first, so index 0 is the paper just
        // handed in.
        SubjectiveRecordListInfo.ResultBean newest = ((SubjectiveRecordListInfo) records.get()).getResult().get(0);
        assertEquals(601, newest.getPaperViewID());
        // Links the list entry to the stored hand-in: the server record's paperScoreID must equal
        // the entry's quesRecordID.
        assertTrue(QuesTestSupport.handedIn("\"paperScoreID\":" + newest.getQuesRecordID(), "能解除，设备质量问题致使合同目的不能实现。"));

        // answered once: done again, left and saved, then offered to continue on its case question
        Activity again = openCasePaper();
        answerInTheEditor(again, "乙公司应承担违约责任。");
        assertTrue(tap(again.getWindow().getDecorView(), R.id.do_question_title_bar_left_iv));
        // Choosing continue in the leave popup keeps the typed answer as a saved attempt; the
        // paper screen then finishes on its own, which the next line waits for.
        assertTrue(tapPopup(R.id.question_continue_do_exam_tv));
        assertTrue(waitFor(again::isFinishing, 15_000));
        RecyclerView questions = caseQuestions();
        // Polled rather than checked once, since the row for the paper answered once shows its
        // continue button only after the list has reloaded.
        assertTrue(waitFor(() -> QuesTestSupport.rowWith(questions, "已作答1次").itemView
                .findViewById(R.id.sub_points_train_item_continue_tv).getVisibility() == View.VISIBLE, 15_000));
    }

    @Test
    public void collectedCaseQuestionIsListedWithItsText() throws Exception {
        login("10016");
        Activity paper = openCasePaper();
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_collect_tv));
        // Waits until the server's quesCollects set holds a record owned by 10016, which shows the
        // collect tap reached the server.
        assertTrue(waitFor(() -> java.util.stream.StreamSupport.stream(QuesTestSupport.set("quesCollects").spliterator(), false)
                .anyMatch(kept -> "10016".equals(kept.getAsJsonObject().get("userID").getAsString())), 15_000));
        com.talvivel.ruidaschool.network3.NetworkSettings.setConnected(true); // online, as the phone is (the lists ask first)
        com.talvivel.ruidaschool.quesbank.activity.QuesCollectionActivity.start(paper, 2); // the subjective home's collection entrance
        RecyclerView chapters = openNext(com.talvivel.ruidaschool.quesbank.activity.QuesCollectionActivity.class).findViewById(R.id.collection_list_rv);
        // rows(chapters, 0) passes as soon as the list has at least one row.
        assertTrue(rows(chapters, 0));
        QuesTestSupport.rowWith(chapters, "合同编").itemView.performClick();
        RecyclerView questions = openNext(com.talvivel.ruidaschool.quesbank.activity.SubQuestionSecondActivity.class).findViewById(R.id.sub_collect_note_second_recyclerView);
        // The chapter's second-level list must show the question's full case text, not a shortened
        // form.
        assertShows(questions, "【案情】甲公司与乙公司签订买卖合同，约定乙公司交付设备后十日内付款。乙公司交付的设备存在质量问题，甲公司拒绝付款并要求解除合同。");
    }

    /**
     * Checks that the analysis block ("本题统计") stays hidden while answering and appears on the
     * paper screen once the report has opened.
     */
    @Test
    public void caseQuestionShowsItsAnalysisOnlyOnceHandedIn() throws Exception {
        login("10016");
        com.talvivel.ruidaschool.network3.NetworkSettings.setConnected(true); // online, as the phone is (the analysis asks first)
        Activity paper = openCasePaper();
        answerInTheEditor(paper, "能解除。");
        assertFalse("no analysis while answering", QuesTestSupport.texts(paper).contains("本题统计"));
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_subjective_answer_submit_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));
        openNext(ObjectAnswerReportActivity.class);
        // Looks at the paper screen, not the report: the paper stays open behind the report and
        // must now show the analysis.
        assertShows(paper, "本题统计");
    }

    @Test
    public void caseQuestionInAnalysisModeShowsItsAnalysisOnCheckAnswer() throws Exception {
        login("10016");
        com.talvivel.ruidaschool.network3.NetworkSettings.setConnected(true); // online, as the phone is (the analysis asks first)
        // Clears the paper left in the quiz session so the analysis-mode flag set next applies to
        // a fresh paper.
        com.talvivel.ruidaschool.quesbank.keyboard.QuizSession.getInstance().setDoQuestionParameter(null); // as a fresh start: no paper left yet
        com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra.setShowAnalysis(true);
        Activity paper = openCasePaper();
        // The tap is retried inside waitFor because the check-answer button exists only once the
        // paper has loaded; tap() returns false until then.
        assertTrue(waitFor(() -> tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_check_answer_tv), 15_000));
        assertShows(paper, "本题统计");
    }

    /**
     * Builds the paper screen directly from the intent the paper row makes, so the test controls
     * its lifecycle and can end it at the moment the question appears; it passes if nothing
     * throws.
     */
    @Test
    public void casePaperLeftAsSoonAsItsQuestionShowsDoesNotCrash() throws Exception {
        ActivityController<SubDoQuestionActivity> paper = Robolectric.buildActivity(SubDoQuestionActivity.class, casePaper()).setup();
        // Polls every 10 ms for up to 15 s, advancing the main looper 10 ms each pass, until the
        // stem fragment's view is attached; the loop also ends when time runs out.
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            com.talvivel.ruidaschool.quesbank.fragment.DoQuestionSubStemFragment stem = QuesTestSupport.fragment(paper.get(),
                    com.talvivel.ruidaschool.quesbank.fragment.DoQuestionSubStemFragment.class);
            if (stem != null && stem.getView() != null && stem.getView().isAttachedToWindow()) {
                break;
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        // Pause, stop and destroy in that order, as leaving the screen would; the following idle
        // lets work already posted run after the screen is gone.
        paper.pause().stop().destroy(); // the user goes back as the question shows
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Hands in the case paper with that answer typed in its editor; its report. */
    static Activity handInCase(String answer) throws Exception {
        Activity paper = openCasePaper();
        answerInTheEditor(paper, answer);
        // The submit button only opens the confirm popup; the hand-in happens on the popup's
        // submit tap.
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_subjective_answer_submit_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));
        return openNext(ObjectAnswerReportActivity.class);
    }

    /** The subjective bank's paper 2021年主观题真题 opened from its paper tab (anew where it was handed in, or as saved). */
    private static Activity openCasePaper() throws Exception {
        // AppTestSupport.open starts the screen from the intent; the title check proves the
        // paper's content has loaded.
        Activity paper = AppTestSupport.open(casePaper());
        assertShows(paper, "民法主观题·合同纠纷");
        return paper;
    }

    /** The request to open the case paper, as its row in the subjective bank's paper tab makes it. */
    private static Intent casePaper() throws Exception {
        // mainTab taps the question bank tab and waits 300 ms before returning.
        MainActivity main = mainTab(R.id.main_tab_question_bank_tv);
        View bankHome = QuesTestSupport.fragment(main, QuesBankHomeFragment.class).getView();
        // The bank home's right-hand switch moves to the subjective home, whose fragment is
        // created later, so the next line waits for it.
        assertTrue(tap(bankHome, R.id.ques_bank_right_tv));
        assertTrue(waitFor(() -> QuesTestSupport.fragment(main, QuesSubjectiveHomeFragment.class) != null, 15_000));
        View subjectiveHome = QuesTestSupport.fragment(main, QuesSubjectiveHomeFragment.class).getView();
        ((TabLayout) subjectiveHome.findViewById(R.id.question_subjective_home_tabLayout)).getTabAt(1).select();
        assertTrue(waitFor(() -> QuesTestSupport.fragment(main, SubjectivePaperFragment.class) != null, 15_000));
        RecyclerView papers = QuesTestSupport.fragment(main, SubjectivePaperFragment.class).getView().findViewById(R.id.question_subjective_paper_recyclerView);
        assertTrue(rows(papers, 0));
        // Only checks that the list shows the paper; the row tapped next at position 0 is taken to
        // be that paper.
        assertShows(papers, "2021年主观题真题");
        tapRow(papers, 0);
        // The result is ignored: the popup appears only for a paper handed in before with no saved
        // attempt, otherwise nothing is tapped.
        tapPopup(R.id.question_tips_pop_cancel); // 再做一次, where it asks: handed in before, none saved
        // Returns the intent without opening it, so a caller can open it through AppTestSupport or
        // build it with its own lifecycle controller.
        return nextOf(SubDoQuestionActivity.class);
    }

    /** Types the answer in the paper's editor and saves it back into the paper. */
    private static void answerInTheEditor(Activity paper, String answer) throws Exception {
        // Retried until the answer button exists and the tap succeeds, since the paper lays out
        // its answer area after loading.
        assertTrue(waitFor(() -> tap(paper.getWindow().getDecorView(), R.id.do_question_subjective_answer_promptly_answer_tv), 15_000));
        Intent edit = nextOf(DoQuestionEditAnswerActivity.class);
        Activity editor = AppTestSupport.open(edit);
        ((EditText) editor.findViewById(R.id.do_question_edit_answer_editText)).setText(answer);
        assertTrue(tap(editor.getWindow().getDecorView(), R.id.edit_answer_bar_save_tv));
        // Hands the editor's result intent to the paper by hand; without it the paper's
        // onActivityResult never runs and the typed answer never reaches it.
        shadowOf(paper).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertShows(paper, answer);
    }

    @Test
    public void caseQuestionsShowWhetherTheUserAnsweredThem() throws Exception {
        // 10001 handed the case question in once before, and once more where the case paper test ran first
        RecyclerView answered = caseQuestions();
        // The pattern accepts one or two attempts, since the count depends on whether the case
        // paper test already ran against the same server.
        assertTrue(waitFor(() -> QuesTestSupport.texts(answered).stream().anyMatch(t -> t.matches("已作答[12]次")), 15_000));
        login("10002");
        RecyclerView never = caseQuestions();
        assertShows(never, "甲公司与乙公司签订买卖合同，约定乙公司交付设备后十日内付款……");
        // For 10002 no row may carry any answered count.
        assertTrue(QuesTestSupport.texts(never).stream().noneMatch(t -> t.startsWith("已作答")));
    }

    /** The case questions of the subjective chapter 合同编, as its row opens them. */
    private static RecyclerView caseQuestions() throws Exception {
        MainActivity main = mainTab(R.id.main_tab_question_bank_tv);
        assertTrue(tap(QuesTestSupport.fragment(main, QuesBankHomeFragment.class).getView(), R.id.ques_bank_right_tv));
        assertTrue(waitFor(() -> QuesTestSupport.fragment(main, SubjectiveBankFragment.class) != null, 15_000));
        RecyclerView chapters = QuesTestSupport.fragment(main, SubjectiveBankFragment.class).getView().findViewById(R.id.question_subjective_bank_recyclerView);
        // On failure the message shows the quesCollects set, to see what the server held when the
        // chapter list stayed empty.
        assertTrue(QuesTestSupport.set("quesCollects").toString(), rows(chapters, 0));
        QuesTestSupport.rowWith(chapters, "合同编").itemView.performClick();
        // The chapter row opens a separate screen; its list is the one returned.
        RecyclerView list = openNext(PointsExerciseActivity.class).findViewById(R.id.question_sub_points_exercise_paper_recyclerView);
        assertTrue(rows(list, 0));
        return list;
    }

    /**
     * Sits the open objective mock, hands it in from the answer sheet, then finds it in the user's
     * history and in its ranking.
     */
    @Test
    public void openMockExamIsTakenAndHandedInFromTheAnswerSheet() throws Exception {
        Activity mocks = mockList(false);
        RecyclerView list = QuesTestSupport.fragment((androidx.fragment.app.FragmentActivity) mocks, MockObjListFragment.class)
                .getView().findViewById(R.id.mock_common_list_rv);
        assertTrue(rows(list, 0));
        assertShows(list, "全国统一模考（第一期）", "开始考试");
        // Taps the state button of the first row, which reads 开始考试 for a mock still open.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mock_list_item_state_tv).performClick();

        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        // The paper is ready once its pager holds exactly two pages.
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2, 15_000));
        // Position 1 is the second option, which the server record must hold as "B".
        tapRow(paper.findViewById(R.id.question_objective_exam_option_recyclerView), 1);
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(ObjectiveAnswerSheetActivity.class);
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));
        // The 交卷成功 toast and the paper finishing together show the hand-in completed.
        assertTrue(waitFor(() -> "交卷成功".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        assertTrue(waitFor(paper::isFinishing, 15_000));
        assertTrue(QuesTestSupport.handedIn("\"paperID\":401", "\"userAnswer\":\"B\""));

        // in the user's mock history and the exam's ranking
        assertTrue(tap(mocks.getWindow().getDecorView(), R.id.title_right_tv));
        RecyclerView history = QuesTestSupport.fragment((androidx.fragment.app.FragmentActivity) openNext(MockListActivity.class), MockObjListFragment.class)
                .getView().findViewById(R.id.mock_common_list_rv);
        assertShows(history, "全国统一模考（第一期）", "全国统一模考（试运行）");
        // Opens the ranking directly with the exam's name and the same id 401 the hand-in was
        // stored under.
        MockExamRankActivity.start(mocks, "全国统一模考（第一期）", "401");
        assertShows(openNext(MockExamRankActivity.class), "参与人数：1", "第1名", "备考学员", "1分");
    }

    /**
     * Sits the subjective mock as 10017 and checks that its ranking counts only this sitting,
     * while 10001's case practice leaves that user's subjective mock history empty.
     */
    @Test
    public void subjectiveMockSittingAloneIsInTheHistoryAndTheRankingNotTheCasePractice() throws Exception {
        login("10017");
        Activity mocks = mockList(false);
        RecyclerView list = subjectiveMocks(mocks);
        assertShows(list, "主观题统一模考（第一期）");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mock_list_item_state_tv).performClick();
        Activity paper = openNext(SubDoQuestionActivity.class);
        answerInTheEditor(paper, "能解除。");
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(ObjectiveAnswerSheetActivity.class);
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));
        assertTrue(waitFor(() -> "交卷成功".equals(ShadowToast.getTextOfLatestToast()), 15_000));

        // A new history screen is opened, so its list reloads after the hand-in.
        RecyclerView history = subjectiveMocks(mockList(true));
        assertShows(history, "主观题统一模考（第一期）");
        QuesTestSupport.rowWith(history, "主观题统一模考（第一期）").itemView.findViewById(R.id.mock_list_item_check_rank_tv).performClick();
        // the sitting only: not 10001's nor 10016's practice of the 合同编 case paper
        assertShows(openNext(MockExamRankActivity.class), "参与人数：1", "第1名", "模考学员");

        // 10001 has only practised the case paper, so the subjective mock history must show the
        // empty message and not the mock.
        login("10001"); // practised the case paper only: no subjective mock sat
        Activity practised = mockList(true);
        subjectiveMocks(practised);
        assertShows(practised, "暂无内容");
        assertFalse(QuesTestSupport.texts(practised).contains("主观题统一模考（第一期）"));
    }

    /** The mock exams (or their history), opened from the bank's top bar. */
    private static Activity mockList(boolean history) throws Exception {
        View bankHome = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), QuesBankHomeFragment.class).getView();
        assertTrue(tap(bankHome, R.id.ques_bank_bar_mock_exam_iv));
        Activity mocks = openNext(MockListActivity.class);
        // The history is a second MockListActivity opened from the first one's title bar; that
        // second screen is the one returned.
        if (history) {
            assertTrue(tap(mocks.getWindow().getDecorView(), R.id.title_right_tv));
            mocks = openNext(MockListActivity.class);
        }
        return mocks;
    }

    /** The list of the subjective mocks' tab, that tab chosen. */
    private static RecyclerView subjectiveMocks(Activity mocks) throws Exception {
        ((androidx.viewpager.widget.ViewPager) mocks.findViewById(R.id.quest_mock_list_view_page)).setCurrentItem(1, false);
        // The page is switched without animation and the looper run so the pager creates the tab's
        // fragment before it is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> QuesTestSupport.fragment((androidx.fragment.app.FragmentActivity) mocks, MockSubListFragment.class) != null, 15_000));
        return QuesTestSupport.fragment((androidx.fragment.app.FragmentActivity) mocks, MockSubListFragment.class)
                .getView().findViewById(R.id.mock_common_list_rv);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the ranking's rows overfill
    public void pastMockExamShowsTheRankingWithTheUsersPlace() throws Exception {
        // Uses the history, where the trial mock (试运行) already has this user's score of 1分.
        Activity history = mockList(true);
        RecyclerView list = QuesTestSupport.fragment((androidx.fragment.app.FragmentActivity) history, MockObjListFragment.class)
                .getView().findViewById(R.id.mock_common_list_rv);
        assertTrue(rows(list, 0));
        assertShows(list, "全国统一模考（试运行）", "您的模考成绩：1分");
        QuesTestSupport.rowWith(list, "全国统一模考（试运行）").itemView.findViewById(R.id.mock_list_item_check_rank_tv).performClick();

        Activity rank = openNext(MockExamRankActivity.class);
        assertShows(rank, "全国统一模考（试运行）", "备考学员", "参与人数：1", "第1名", "1分");
        // On the shorter screen the ranking's rows fill more than the height, yet the share button
        // must still be reachable.
        assertTrue("its share button in reach", reachable(rank.findViewById(R.id.bar_right_iv)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the case question splits between its stem and answer
    public void caseQuestionPageShowsItsStemAndTheSplitsHandleOnAPhoneScreen() throws Exception {
        Activity paper = openCasePaper();
        // The stem and answer split gets its size only after layout, so the looper runs a second
        // before the reach checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the split is sized once laid out
        assertTrue("the stem's source in reach", reachable(paper.findViewById(R.id.question_subjective_exam_source_tv)));
        assertTrue("the handle in reach", reachable(paper.findViewById(R.id.do_question_subjective_stem_touch_iv)));
        assertTrue("立即作答 in reach", reachable(paper.findViewById(R.id.do_question_subjective_answer_promptly_answer_tv)));
        assertTrue("交卷 in reach", reachable(paper.findViewById(R.id.do_question_subjective_answer_submit_paper_tv)));
    }
}
