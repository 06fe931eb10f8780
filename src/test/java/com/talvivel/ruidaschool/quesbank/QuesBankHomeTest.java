/*
 * Drives the question-bank tab under Robolectric with the app's real screens. Each test starts the
 * server, logs in as its own seed user and works the screens by taps, then reads counts either
 * from the views or from the server's record sets through QuesTestSupport.set. Private helpers
 * chain the common paths: criminalLawChapter opens chapter 11, handInPoint opens one point's
 * one-question paper from it, and handIn answers that paper, submits it through the answer sheet
 * and returns the report screen. Dashboard, report, error-book and clear-records screens are
 * opened again from a fresh main tab before each reading. Comparing users shows that records stay
 * with the user who made them.
 */
package com.talvivel.ruidaschool.quesbank;

import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.server;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.login;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.mainTab;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.openNext;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.assertShows;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.tapPopup;
import static com.talvivel.ruidaschool.quesbank.QuesTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.login.activity.GetVerifyCodeActivity;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.activity.ObjectAnswerReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAnswerSheetActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveErrorBookActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveKnowledgePaperTrainActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveKnowledgeTrainActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesBankSettingActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesClearRecordActivity;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveHomeFragment;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveNumPaperFragment;
import com.talvivel.ruidaschool.quesbank.fragment.QuesBankHomeFragment;
import com.talvivel.ruidaschool.quesbank.fragment.QuesSubjectiveHomeFragment;
import com.talvivel.ruidaschool.quesbank.fragment.SubjectiveBankFragment;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.activity.QuestionSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The question bank tab (J1), its objective dashboard (J2), the ability report (J15) and the bank settings (J16), with
 * the older question settings' text size; a hand-in counted in that user's chapter summary, error book and report only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class QuesBankHomeTest {

    @Before
    public void startServer() throws Exception {
        // Only the server is started here; each test then logs in as its own user, and one test
        // logs out instead.
        server();
    }

    @After
    public void closeScreens() {
        QuesTestSupport.closeScreens();
    }

    @Test
    public void tabShowsObjectiveThenSubjectiveBankAndGuidesOnce() throws Exception {
        login("10001");
        MainActivity main = mainTab(R.id.main_tab_question_bank_tv);
        View decor = main.getWindow().getDecorView();
        View bankHome = QuesTestSupport.fragment(main, QuesBankHomeFragment.class).getView();
        ViewPager2 banks = bankHome.findViewById(R.id.question_home_view_page);
        // The pager starts on page 0, the objective bank.
        assertEquals("objective bank first", 0, banks.getCurrentItem());

        // first run: the guide over the title bar, then over the objective tabs, step by step; never again
        assertShows(main, "点击切换客观题和主观题题库");
        // The guide's next button is tapped on each poll until the stored
        // PageExtra.readQuesObjGuideShow flag reports the guide as seen.
        assertTrue(waitFor(() -> tap(decor, R.id.all_guide_next_tv) && PageExtra.readQuesObjGuideShow(), 15_000));

        assertTrue(tap(bankHome, R.id.ques_bank_right_tv));
        // The condition never holds, so this call only makes a 300 ms pause before the pager's
        // item is read.
        waitFor(() -> false, 300);
        assertEquals(1, banks.getCurrentItem());
        assertTrue(QuesTestSupport.fragment(main, QuesSubjectiveHomeFragment.class).isResumed());
        // After the switch, the stored flag read by getQuestionHomeSelectObj is true.
        assertTrue(QuestionPageExtra.getQuestionHomeSelectObj());

        MainActivity again = mainTab(R.id.main_tab_question_bank_tv);
        // Opening the tab again must not show the guide text within a second.
        assertFalse(waitFor(() -> texts(again).contains("点击切换客观题和主观题题库"), 1000));
    }

    @Test
    public void newUsersTwoHandInsShowOnTheDashboardTheReportTheClearListAndTheQuestionsStatistics() throws Exception {
        // User 10015 starts with nothing done: no wrong questions, and the block linking to the
        // report is hidden.
        login("10015");
        View fresh = dashboard();
        assertTrue(waitFor(() -> "0".equals(text(fresh, R.id.question_objective_home_error_entrance_count_tv)), 15_000));
        assertEquals("nothing done, so no report link", View.GONE, fresh.findViewById(R.id.objective_home_top_do_question_info_layout).getVisibility());

        // Each point's paper holds one question. Option index 1 answers the first question right
        // and index 0 answers the second wrong, so the two hand-ins give 2 done at 50%.
        assertShows(handInPoint("正当防卫", 1), "答对  1"); // B: right
        assertShows(handInPoint("犯罪形态", 0), "答错  1"); // A of AC: wrong
        View home = dashboard();
        // The dashboard then shows 2 done, the 50% rate and the rank title for that level.
        assertShows(home, "2", "50%", "小白举人");
        assertEquals("1", text(home, R.id.question_objective_home_error_entrance_count_tv));
        View report = abilityReport().getWindow().getDecorView();
        // The report gives rates for 客观一 and 客观二. Both hand-ins are in 客观一, so its rate is 1 right
        // out of 2, or 50%, with 2 of 320 done; 客观二 stays at 0 of 260.
        assertShows(report, "客观一得分率：50%", "客观二得分率：0%", "刑法  50%", "2 / 320", "0 / 260");
        assertEquals("one day", "1", text(report, R.id.activity_objective_report_ques_days_entrance_count_tv));
        assertEquals("two hand-ins", "2", text(report, R.id.activity_objective_report_ques_exercise_time_entrance_count_tv));
        // The estimated score is shown digit by digit: 50% of 150 is 75, so the tens view shows 7
        // and the ones view shows 5.
        assertEquals("75 of 150", "7", text(report, R.id.activity_objective_report_one_scoring_ten_tv));
        assertEquals("5", text(report, R.id.activity_objective_report_one_scoring_one_tv));
        RecyclerView papers = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveNumPaperFragment.class).getView()
                .findViewById(R.id.question_objective_paper_recyclerView);
        // The first paper row opens the exam hint, which predicts the same 50% rate.
        assertTrue(QuesTestSupport.rows(papers, 1));
        QuesTestSupport.tapRow(papers, 0);
        assertShows(openNext(com.talvivel.ruidaschool.quesbank.activity.ObjectiveExamHintActivity.class), "预测得分率 50%");

        // Only chapters with records can be cleared: 刑法总论 is listed and 刑事诉讼法, not yet answered,
        // is not.
        RecyclerView chapters = clearScreen().findViewById(R.id.ques_clear_record_list_rv);
        assertShows(chapters, "刑法总论");
        assertFalse(texts(chapters).contains("刑事诉讼法"));

        // 1001 answered once, right
        com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra.setShowAnalysis(true);
        // Analysis is switched on before the paper opens. 11 is the same chapter ID that
        // criminalLawChapter and recorded use for 刑法总论.
        ObjectDoQuestionActivity.start(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(),
                new com.talvivel.ruidaschool.quesbank.mode.entity.DoObjCreatePaperInfo("刑法总论", new String[]{"11", "", "", ""}));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0, 15_000));
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_check_answer_tv));
        // The accuracy view exists only once the analysis is laid out, so waiting for it to appear
        // is part of the check before its 100% is read.
        assertTrue(waitFor(() -> paper.findViewById(R.id.objective_parse_my_accuracy_tv) != null
                && "100%".equals(text(paper.getWindow().getDecorView(), R.id.objective_parse_my_accuracy_tv)), 15_000));
        assertShows(paper, "你已做过此题：1次");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void chapterRowsAreInReachBelowTheDashboardOnAPhoneScreen() throws Exception {
        login("10001"); // has done questions, so the dashboard shows its progress block too
        RecyclerView chapters = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveNumPaperFragment.class).getView()
                .findViewById(R.id.question_objective_paper_recyclerView);
        assertTrue(QuesTestSupport.rows(chapters, 1));
        View row = QuesTestSupport.rowWith(chapters, "刑法总论").itemView;
        // On a 640dp screen, the chapter row below the dashboard must become reachable within the
        // wait.
        assertTrue("the chapter row in reach", waitFor(() -> reachable(row), 15_000));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void caseChapterRowsAreInReachUnderTheTitleBarOnAPhoneScreen() throws Exception {
        login("10001");
        MainActivity main = mainTab(R.id.main_tab_question_bank_tv);
        assertTrue(tap(QuesTestSupport.fragment(main, QuesBankHomeFragment.class).getView(), R.id.ques_bank_right_tv));
        // The subjective bank's fragment shows up only after the switch, so the test waits for it
        // before reading its list.
        assertTrue(waitFor(() -> QuesTestSupport.fragment(main, SubjectiveBankFragment.class) != null, 15_000));
        RecyclerView chapters = QuesTestSupport.fragment(main, SubjectiveBankFragment.class).getView().findViewById(R.id.question_subjective_bank_recyclerView);
        assertTrue(QuesTestSupport.rows(chapters, 0));
        View row = QuesTestSupport.rowWith(chapters, "合同编").itemView;
        assertTrue("the case chapter row in reach", waitFor(() -> reachable(row), 15_000));
    }

    @Test
    public void mockExamsWithoutLoginOpenTheLoginInstead() throws Exception {
        QuesTestSupport.started();
        // With the user logged out, the mock-exam button must open the verify-code login screen
        // and not the exams.
        LoginManager.getInstance().logout();
        MainActivity main = mainTab(R.id.main_tab_question_bank_tv);
        assertTrue(tap(QuesTestSupport.fragment(main, QuesBankHomeFragment.class).getView(), R.id.ques_bank_bar_mock_exam_iv));
        openNext(GetVerifyCodeActivity.class);
    }

    @Test
    public void abilityReportsSharePanelShowsOnlyTheWordsOfItsButtons() throws Exception {
        login("10001");
        Activity report = abilityReport();
        assertTrue(tap(report.getWindow().getDecorView(), R.id.ivPoint));
        android.widget.PopupWindow share = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The share popup's texts must be exactly the five button labels and nothing else.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("取消", "微信", "朋友圈", "QQ", "微博")), texts(share.getContentView()));
    }

    @Test
    public void handInCountsInThatUsersChapterSummaryErrorBookAndReportOnly() throws Exception {
        login("10011");
        // User 10011 starts at 0 done in 刑法总论.
        assertEquals("0", text(criminalLawChapter().getWindow().getDecorView(), R.id.activity_objective_knowledge_train_done_ques_entrance_count_tv));
        assertShows(handInPoint("犯罪形态", 0), "答错  1"); // A of AC: wrong
        SubjectiveAndMockTest.handInCase("能解除。"); // a case answered today too, which the objective report leaves out

        // After one wrong hand-in, the chapter row shows 1 of the chapter's 320 questions done.
        assertTrue(criminalLawRow().contains("1/320"));
        Activity own = criminalLawChapter();
        // The chapter page shows 1 done, 1 wrong and a 0% right rate, and the point's row shows 1
        // of its 35 questions.
        assertCounts(own, "1", "1", "0%");
        assertTrue(pointRow(own, "犯罪形态").contains("1/35"));
        // Among the chapter's 200 real questions: 1 done, 199 not done, 1 wrong.
        assertRealQuestions(own, "1", "199", "1", "1/35");
        assertEquals("1", todaysErrors(dashboard(), "1"));
        Activity report = abilityReport();
        // The report's today tab must list the objective point but not the case answered today;
        // its counts are 1 done, 0 right, and 客观一 stands at 0% with 1 of 320.
        assertTrue(tap(report.getWindow().getDecorView(), R.id.activity_objective_report_today_tv));
        assertShows(report, "犯罪形态");
        assertFalse(texts(report).contains("合同解除"));
        assertEquals("1", text(report.getWindow().getDecorView(), R.id.activity_objective_report_do_ques_number_tv));
        assertEquals("0", text(report.getWindow().getDecorView(), R.id.activity_objective_report_correct_ques_number_tv));
        assertShows(report, "客观一得分率：0%", "1 / 320");

        // User 10012 must see none of 10011's work: zero in every count, 200 not done, and the
        // report block hidden.
        login("10012");
        assertTrue(criminalLawRow().contains("0/320"));
        Activity others = criminalLawChapter();
        assertCounts(others, "0", "0", "0%");
        assertTrue(pointRow(others, "犯罪形态").contains("0/35"));
        assertRealQuestions(others, "0", "200", "0", "0/35");
        View home = dashboard();
        assertTrue("no wrong question, so no error book", waitFor(() -> "0".equals(text(home, R.id.question_objective_home_error_entrance_count_tv)), 15_000));
        assertEquals("nothing done, so no report", View.GONE, home.findViewById(R.id.objective_home_top_do_question_info_layout).getVisibility());
    }

    /** Hands in the paper of that point of 刑法总论 with the option at that position tapped; its report. */
    private static Activity handInPoint(String point, int option) throws Exception {
        RecyclerView points = criminalLawChapter().findViewById(R.id.activity_objective_knowledge_train_rv);
        // The point's row is found by its text and tapped at its adapter position.
        QuesTestSupport.tapRow(points, QuesTestSupport.rowWith(points, point).getAdapterPosition());
        return handIn(openNext(ObjectDoQuestionActivity.class), option);
    }

    /** Hands in the paper of one question with the option at that position tapped; its report. */
    private static Activity handIn(Activity paper, int option) throws Exception {
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue("its one question", waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1, 15_000));
        // Taps the option at that position in the option list, counted from 0.
        QuesTestSupport.tapRow(paper.findViewById(R.id.question_objective_exam_option_recyclerView), option);
        // The paper is handed in from the answer sheet and confirmed in a popup; the report screen
        // follows.
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(ObjectiveAnswerSheetActivity.class);
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));
        Activity report = openNext(ObjectAnswerReportActivity.class);
        org.simple.eventbus.EventBus.getDefault().unregister(paper); // handed in and closed, as its onDestroy does
        return report;
    }

    /** The texts of the 刑法总论 row in the bank tab's chapter list. */
    private static java.util.Set<String> criminalLawRow() throws Exception {
        View chapters = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveNumPaperFragment.class).getView();
        RecyclerView list = chapters.findViewById(R.id.question_objective_paper_recyclerView);
        assertTrue(QuesTestSupport.rows(list, 1));
        return texts(QuesTestSupport.rowWith(list, "刑法总论").itemView);
    }

    /** The 刑法总论 chapter's practice page, once its summary is shown. */
    private static Activity criminalLawChapter() throws Exception {
        // A throwaway host activity launches the chapter page for 刑法总论 with ID 11, and the page's
        // point list is awaited through QuesTestSupport.rows before it is returned.
        ObjectiveKnowledgeTrainActivity.start(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(), "刑法总论", 11);
        Activity train = openNext(ObjectiveKnowledgeTrainActivity.class);
        assertTrue(QuesTestSupport.rows(train.findViewById(R.id.activity_objective_knowledge_train_rv), 2));
        return train;
    }

    /** The texts of the chapter page's row of that point. */
    private static java.util.Set<String> pointRow(Activity train, String point) {
        return texts(QuesTestSupport.rowWith(train.findViewById(R.id.activity_objective_knowledge_train_rv), point).itemView);
    }

    /** The chapter's real questions (its real-question entry, out of its 200): done, not done and wrong counts and the 犯罪形态 row. */
    private static void assertRealQuestions(Activity train, String done, String notDone, String wrong, String pointRow) throws Exception {
        assertTrue(tap(train.getWindow().getDecorView(), R.id.activity_objective_knowledge_train_real_ques_entrance_rl));
        Activity real = openNext(ObjectiveKnowledgePaperTrainActivity.class);
        RecyclerView points = real.findViewById(R.id.activity_objective_knowledge_paper_train_rv);
        assertTrue(QuesTestSupport.rows(points, 2));
        View decor = real.getWindow().getDecorView();
        // Reads the real-question page's done, not-done and wrong counts, then checks the 犯罪形态 row
        // for the expected done/total text.
        assertEquals(done, text(decor, R.id.activity_objective_knowledge_paper_train_done_ques_entrance_count_tv));
        assertEquals(notDone, text(decor, R.id.activity_objective_knowledge_paper_train_not_ques_entrance_count_tv));
        assertEquals(wrong, text(decor, R.id.activity_objective_knowledge_paper_train_error_ques_entrance_count_tv));
        assertTrue(texts(QuesTestSupport.rowWith(points, "犯罪形态").itemView).contains(pointRow));
    }

    /**
     * Compares the chapter page's done count, wrong count and right rate as shown text, so the
     * rate must match with its percent sign.
     */
    private static void assertCounts(Activity train, String done, String wrong, String rightRate) {
        View decor = train.getWindow().getDecorView();
        assertEquals(done, text(decor, R.id.activity_objective_knowledge_train_done_ques_entrance_count_tv));
        assertEquals(wrong, text(decor, R.id.activity_objective_knowledge_train_error_ques_entrance_count_tv));
        assertEquals(rightRate, text(decor, R.id.activity_objective_knowledge_train_scoring_rate_tv));
    }

    private static View dashboard() throws Exception {
        // Opens a fresh main tab on each call and returns the objective dashboard fragment's view.
        return QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveHomeFragment.class).getView();
    }

    /** The count of today's wrong questions in the error book, opened from the dashboard once it counts all of them. */
    private static String todaysErrors(View home, String all) throws Exception {
        // Waits for the dashboard's error count to reach the expected total before opening the
        // book. It then waits for the book's own total to fill in before reading today's count.
        assertTrue(waitFor(() -> all.equals(text(home, R.id.question_objective_home_error_entrance_count_tv)), 15_000));
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_error_entrance_rl));
        Activity book = openNext(ObjectiveErrorBookActivity.class);
        assertTrue(waitFor(() -> !text(book.getWindow().getDecorView(), R.id.objective_error_book_all_error_entrance_count_tv).isEmpty(), 15_000));
        return text(book.getWindow().getDecorView(), R.id.objective_error_book_today_error_entrance_count_tv);
    }

    /** The ability report, opened from the objective bank's dashboard. */
    private static Activity abilityReport() throws Exception {
        View home = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveHomeFragment.class).getView();
        // Waits until the rank-detail link is shown before tapping it.
        assertTrue(waitFor(() -> home.findViewById(R.id.fragment_ques_bank_object_home_rank_detail_tv).isShown(), 15_000));
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_rank_detail_tv));
        return openNext(ObjectiveReportActivity.class);
    }

    @Test
    public void settingsShowTheServersRuleAndKeepTheChosenCountAndModes() throws Exception {
        login("10001");
        View bankHome = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), QuesBankHomeFragment.class).getView();
        Activity settings = openSettings(bankHome);
        // The expected question count is read from the server's rule for user 10001, so the shown
        // text follows the seed data; 近两年 is the year label shown.
        assertShows(settings, "每次最多" + rule("10001", "questionCount") + "道题", "近两年");

        assertTrue(tap(settings.getWindow().getDecorView(), R.id.setting_ques_number_desc_tv));
        assertTrue(tapPopup(R.id.tv_do_question_fifty));
        // Choosing fifty changes the server rule's questionCount to 50. The year label must stay
        // as it was, and the locally stored page end becomes 50.
        assertTrue(waitFor(() -> "50".equals(rule("10001", "questionCount")), 15_000));
        assertEquals("近两年", rule("10001", "yearLabel"));
        assertEquals(50, QuestionPageExtra.getObjectivePageNumEnd());

        ((CompoundButton) settings.findViewById(R.id.setting_night_mode_SwitchCompat)).setChecked(true);
        // Flipping the switch stores night mode at once.
        assertTrue(QuestionPageExtra.getNightMode());

        // Opening the settings again from the same bank view must show both choices kept.
        Activity reopened = openSettings(bankHome);
        assertShows(reopened, "每次最多50道题");
        assertTrue(((CompoundButton) reopened.findViewById(R.id.setting_night_mode_SwitchCompat)).isChecked());
    }

    @Test
    public void clearingOneChapterTakesItsRecordsOnlyAndItLeavesTheList() throws Exception {
        login("10003"); // handed in the 刑法总论 paper and the 民法总则 one (客观二) before
        // A paper of chapter 12, 刑事诉讼法, is handed in first, so two chapters are there to be
        // cleared.
        ObjectDoQuestionActivity.start(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(),
                new com.talvivel.ruidaschool.quesbank.mode.entity.DoObjCreatePaperInfo("刑事诉讼法", new String[]{"12", "", "", ""}));
        handIn(openNext(ObjectDoQuestionActivity.class), 0);
        Activity clear = clearScreen();
        RecyclerView chapters = clear.findViewById(R.id.ques_clear_record_list_rv);
        assertShows(chapters, "刑法总论", "刑事诉讼法");
        // 民法总则 is a 客观二 chapter and is not offered here, even though 10003 has records in it.
        assertFalse(texts(chapters).contains("民法总则"));
        // Only 刑事诉讼法 is checked. After confirming, its records go while chapter 11's stay.
        assertTrue(tap(QuesTestSupport.rowWith(chapters, "刑事诉讼法").itemView, R.id.ques_clear_record_check_status_iv));
        assertTrue(tap(clear.getWindow().getDecorView(), R.id.ques_clear_record_delete_tv));
        assertTrue(tapPopup(R.id.ques_bank_clear_data_ensure_tv));
        assertTrue(waitFor(() -> !recorded("10003", "12"), 15_000));
        assertTrue(recorded("10003", "11"));
        // the collections and notes kept, as chosen
        assertTrue(kept("quesCollects", "1003") && kept("quesNotes", "1003"));
        // The screen is opened again so the list is read after the clear.
        clear = clearScreen();
        RecyclerView left = clear.findViewById(R.id.ques_clear_record_list_rv);
        assertShows(left, "刑法总论");
        assertFalse(texts(left).contains("刑事诉讼法"));

        // 刑法总论 cleared without keeping them: its collection and note go too; 客观二's and another user's records stay
        assertTrue(tap(QuesTestSupport.rowWith(left, "刑法总论").itemView, R.id.ques_clear_record_check_status_iv));
        assertTrue(tap(clear.getWindow().getDecorView(), R.id.ques_clear_record_delete_tv));
        // Tapping the keep option before confirming turns keeping off, so question 1001's
        // collection and note are removed with the chapter.
        assertTrue(tapPopup(R.id.ques_bank_save_collect_and_note_tv));
        assertTrue(tapPopup(R.id.ques_bank_clear_data_ensure_tv));
        assertTrue(waitFor(() -> !kept("quesCollects", "1001") && !kept("quesNotes", "1001"), 15_000));
        assertFalse(recorded("10003", "11"));
        // 10003's chapter 21 records and 10001's chapter 11 records must both remain.
        assertTrue(recorded("10003", "21") && recorded("10001", "11"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the older question bank's settings screen on a phone's screen
    public void theTextSizeRowOpensThePickerAndShowsTheSizePicked() throws Exception {
        login("10002");
        // Size 18 is stored first, so the row shows 大号.
        QuestionPageExtra.setQuestionTextSize(18);
        QuestionSetActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity settings = openNext(QuestionSetActivity.class);
        assertEquals("大号", text(settings.getWindow().getDecorView(), R.id.tv_question_set_text_size));

        assertTrue(tap(settings.getWindow().getDecorView(), R.id.question_setting_text_size_layout));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the text size picker shows", picker != null && picker.isShowing());
        View thumb = picker.getContentView().findViewById(R.id.question_bank_touch_button_iv);
        assertNotNull(thumb);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the thumb's own origin make a tap. After the main looper idles for a
        // second, the stored size must be 14, shown as 小号.
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(14, QuestionPageExtra.getQuestionTextSize());
        assertEquals("小号", text(settings.getWindow().getDecorView(), R.id.tv_question_set_text_size));
        // Cancel must close the picker.
        assertTrue(tap(picker.getContentView(), R.id.do_question_touch_change_cancel_tv));
        assertFalse(picker.isShowing());
    }

    /** The clear-records screen, opened from the bank's settings. */
    private static Activity clearScreen() throws Exception {
        Activity settings = openSettings(QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), QuesBankHomeFragment.class).getView());
        assertTrue(tap(settings.getWindow().getDecorView(), R.id.question_bank_clear_data_layout));
        return openNext(QuesClearRecordActivity.class);
    }

    /** Whether the user has an answer record kept under that chapter. */
    private static boolean recorded(String userID, String chapterID) {
        // True when any quesRecords entry matches both the user and the chapter.
        for (JsonElement record : QuesTestSupport.set("quesRecords")) {
            if (userID.equals(record.getAsJsonObject().get("userID").getAsString())
                    && chapterID.equals(record.getAsJsonObject().get("chapterID").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Whether user 10003 still has that question in the set. */
    private static boolean kept(String set, String questionID) {
        // The user is fixed to 10003, the one the clearing test logs in as.
        for (JsonElement record : QuesTestSupport.set(set)) {
            if ("10003".equals(record.getAsJsonObject().get("userID").getAsString())
                    && questionID.equals(record.getAsJsonObject().get("questionID").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static Activity openSettings(View bankHome) throws Exception {
        assertTrue(tap(bankHome, R.id.ques_bank_bar_setting_iv));
        return openNext(QuesBankSettingActivity.class);
    }

    /**
     * Returns, as a string, the field's value from the first quesRules record of that user that
     * has the field, or null when there is none.
     */
    static String rule(String userID, String field) {
        for (JsonElement rule : QuesTestSupport.set("quesRules")) {
            if (userID.equals(rule.getAsJsonObject().get("userID").getAsString()) && rule.getAsJsonObject().has(field)) {
                return rule.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    /**
     * Returns the text of the TextView with that ID under root, converted to a String; the view
     * must exist under root and must be a TextView.
     */
    static String text(View root, int id) {
        return String.valueOf(((android.widget.TextView) root.findViewById(id)).getText());
    }
}
