/*
 * Robolectric tests that drive the homework screens as a user would. Each test logs in against the
 * test server started before it and opens the study tab's homework page through homeworkPage. It
 * then taps rows and buttons and follows each started activity with openNext. Hand-ins are checked
 * twice: on screen, and in the server's homeworkPapers set, so a test compares what the app shows
 * with what it sent. Logging in again partway through switches the account, which is how the
 * per-user checks see another user's figures. The helpers poll with a 15-second limit, because
 * fragments and lists fill only after some delay.
 */
package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.openNext;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static com.talvivel.ruidaschool.study.StudyTestSupport.shows;
import static com.talvivel.ruidaschool.study.StudyTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerReportActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerSheetActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkErrorBookActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkRankListActivity;
import com.talvivel.ruidaschool.study.activity.StudyOperationActivity;
import com.talvivel.ruidaschool.study.database.HomeworkCacheDataBase;
import com.talvivel.ruidaschool.study.fragment.DoHomeworkObjQuestionFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkTodoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Homework (S9): the week's list on the study tab, a paper answered and handed in, its report, the homework then
 * done for that user only, the statistics and today's errors that follow it; an error answered right in the error
 * book's practice, which leaves the book only with its auto-remove switch on; a subjective paper; a handed-in
 * homework's ranking and the analysis of its papers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /**
     * Runs before every test. The server must come up first so that the default login can reach
     * it. Tests that need another account log in again over this one.
     */
    @Before
    public void startServer() throws Exception {
        server();
        login("10001");
    }

    /**
     * User 10201 starts with nothing handed in and answers the first homework's shown question
     * wrong with A. The user leaves the other question blank and hands the paper in. The paper
     * then has to show in the report and in the server's records with score 0. It must move to the
     * done list and add one error for today. User 10202 must still see the same homework as
     * undone.
     */
    @Test
    public void aHandInMovesTheHomeworkToDoneForThatUserOnlyAndItsWrongAnswerToTodaysErrors() throws Exception {
        login("10201");
        View page = homeworkPage();
        // The commit ratio is the share of the week's homework handed in. With two homeworks
        // listed it reads 0% before the hand-in and 50% after one.
        assertTrue(waitFor(() -> "0%".equals(text(page, R.id.fragment_homework_commit_ratio_tv)), 15_000));
        RecyclerView list = page.findViewById(R.id.rv_homework);
        // containsAll over every row's texts checks only presence, not which row holds which text.
        // The click that follows expects row 0 to be the criminal-law homework.
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).containsAll(java.util.Arrays.asList("刑法第一周作业", "共2道题", "满分4分", "开始作答", "民法案例分析作业")), 15_000));

        assertTrue(StudyTestSupport.row(list, 0).findViewById(R.id.fragment_homework_do_tv).performClick());
        Activity paper = openNext(DoHomeworkObjQuestionActivity.class);
        assertTrue(shows(paper, "1/2"));
        // A one-element array lets the lambda keep the fragment it finds, since a lambda can only
        // capture effectively final locals. The wait ends once the fragment exists and has a view.
        DoHomeworkObjQuestionFragment[] question = new DoHomeworkObjQuestionFragment[1];
        assertTrue(waitFor(() -> (question[0] = StudyTestSupport.fragment(((FragmentActivity) paper).getSupportFragmentManager(), DoHomeworkObjQuestionFragment.class)) != null
                && question[0].getView() != null, 15_000));
        RecyclerView options = question[0].getView().findViewById(R.id.question_objective_exam_option_recyclerView);
        assertTrue(StudyTestSupport.rows(options, 3));
        assertTrue(StudyTestSupport.rowTexts(options).toString(), StudyTestSupport.rowTexts(options).contains("允许有利于被告人的类推"));
        StudyTestSupport.row(options, 0).performClick(); // A, a wrong answer

        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(HomeworkAnswerSheetActivity.class);
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        // The popup appears because one of the two questions has no answer. Confirming it is what
        // actually submits the paper.
        assertTrue("one question is left blank: confirm", StudyTestSupport.tapPopup(R.id.hand_over_paper_pop_submit_tv));

        Activity report = openNext(HomeworkAnswerReportActivity.class);
        assertTrue(shows(report, "刑法第一周作业"));
        // A height above zero shows the score bar was laid out rather than collapsed to nothing.
        assertTrue("the score bar is as tall as its ring", report.findViewById(R.id.objective_answer_report_progress_bar).getHeight() > 0);
        // The score reads 0, from one wrong answer and one blank, out of a full mark of 4 for the
        // two questions.
        assertTrue(StudyTestSupport.texts(report.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("0", "满分4分")));
        // handedIn is OR-ed across all kept papers, so any single record passes. It must match
        // user 10201, homework 801 and score 0, and hold answer A. The answers array is matched as
        // serialized JSON text, not parsed.
        boolean handedIn = false;
        for (JsonElement handed : server().getSet("homeworkPapers")) {
            JsonObject kept = handed.getAsJsonObject();
            handedIn |= kept.get("userID").getAsString().equals("10201") && kept.get("zuoyeID").getAsInt() == 801
                    && kept.get("userScore").getAsInt() == 0 && kept.get("answers").toString().contains("\"userAnswer\":\"A\"");
        }
        assertTrue("the server scored the paper from its answer", handedIn);

        // homeworkPage opens MainActivity again, so the figures below come from a newly loaded
        // page after the hand-in.
        View after = homeworkPage();
        assertTrue("one of two handed in", waitFor(() -> "50%".equals(text(after, R.id.fragment_homework_commit_ratio_tv)), 15_000));
        // Objective and subjective progress are checked separately: the hand-in raised only the
        // objective figure, to 100%.
        assertEquals("100%", text(after, R.id.fragment_homework_object_progress_num_tv));
        assertEquals("0%", text(after, R.id.fragment_homework_subject_progress_num_tv));
        // One error is counted: the wrong answer A. The blank question adds none.
        assertEquals("1", text(after, R.id.fragment_homework_error_entrance_count_tv));
        assertTrue(tap(after, R.id.fragment_homework_todo_number_rl));
        Activity operation = openNext(StudyOperationActivity.class);
        java.util.Set<String> undone = StudyTestSupport.rowTexts(todoList(operation, "2"));
        assertTrue(undone.toString(), undone.contains("民法案例分析作业") && !undone.contains("刑法第一周作业"));
        assertTrue(StudyTestSupport.rowTexts(todoList(operation, "1")).contains("刑法第一周作业"));

        assertTrue(tap(after, R.id.fragment_homework_error_entrance_rl));
        Activity book = openNext(HomeworkErrorBookActivity.class);
        assertTrue(shows(book, "刑法总论"));
        assertEquals("1", text(book.getWindow().getDecorView(), R.id.objective_error_book_today_error_entrance_count_tv));
        assertTrue(tap(book.getWindow().getDecorView(), R.id.objective_error_book_today_error_entrance_rl));
        // The today's-errors practice opens the objective paper with only that single error, hence
        // 1/1.
        Activity practice = openNext(DoHomeworkObjQuestionActivity.class);
        assertTrue("today's one error", shows(practice, "1/1"));
        assertTrue(texts(practice.getWindow().getDecorView()).contains("禁止不利于被告人的类推解释"));

        // Logging in as 10202 on the same server shows the hand-in belongs to 10201 alone. The
        // ratio stays 0% and the homework is still undone.
        login("10202");
        View other = homeworkPage();
        assertTrue("the other user has handed in nothing", waitFor(() -> "0%".equals(text(other, R.id.fragment_homework_commit_ratio_tv)), 15_000));
        assertTrue(tap(other, R.id.fragment_homework_todo_number_rl));
        assertTrue(StudyTestSupport.rowTexts(todoList(openNext(StudyOperationActivity.class), "2")).contains("刑法第一周作业"));
    }

    /**
     * User 10204 practises the same earlier error twice, answering it right both times. With
     * auto-remove off, the book still lists 民法总则 afterwards; with it on, that entry is gone.
     */
    @Test
    public void anErrorAnsweredRightLeavesTheErrorBookOnlyWithAutoRemoveOn() throws Exception {
        login("10204");
        View page = homeworkPage();
        assertTrue(tap(page, R.id.fragment_homework_error_entrance_rl));
        Activity book = openNext(HomeworkErrorBookActivity.class);
        assertTrue("a wrong answer of an earlier paper", shows(book, "民法总则"));
        practiseErrors(book, false);

        // Tapping the entrance on the same page opens a new error book, which loads its list
        // again.
        assertTrue(tap(page, R.id.fragment_homework_error_entrance_rl));
        Activity kept = openNext(HomeworkErrorBookActivity.class);
        assertTrue("auto-remove off: it stays", shows(kept, "民法总则"));
        practiseErrors(kept, true);

        assertTrue(tap(page, R.id.fragment_homework_error_entrance_rl));
        View removed = openNext(HomeworkErrorBookActivity.class).getWindow().getDecorView();
        // Waiting for the total count to be filled makes sure the list has loaded. Otherwise the
        // assertFalse below could pass on a screen that is simply still empty.
        assertTrue(waitFor(() -> !text(removed, R.id.objective_error_book_all_error_entrance_count_tv).isEmpty(), 15_000));
        assertFalse("auto-remove on: it leaves", texts(removed).contains("民法总则"));
    }

    /**
     * Row 1 of the week's list is the subjective homework. Its paper shows the case stem above a
     * handle that resizes it.
     */
    @Test
    public void subjectiveHomeworkOpensWithItsOwnCase() throws Exception {
        RecyclerView list = homeworkList();
        assertTrue(StudyTestSupport.row(list, 1).findViewById(R.id.fragment_homework_do_tv).performClick());
        Activity paper = openNext(DoHomeworkSubQuestionActivity.class);
        assertTrue(shows(paper, "2022年主观题"));
        assertTrue(texts(paper.getWindow().getDecorView()).containsAll(Arrays.asList("民法案例分析作业", "1/1", "案例分析题 / 本题20分")));
        View stem = paper.findViewById(R.id.do_question_subjective_stem_top_layout);
        // The measured height must equal the height set in the layout params. That holds only once
        // the activity has sized the stem to its share and layout has run.
        assertTrue("the stem is laid out at its share of the page", waitFor(() -> stem.getHeight() > 0 && stem.getHeight() == stem.getLayoutParams().height, 15_000));
        // the handle, held 5px from its top, dragged to 100px below the status bar and the title bar
        View handle = paper.findViewById(R.id.do_question_subjective_stem_touch_layout);
        // barsHeight turns the handle's drag into page terms. The move's y is barsHeight + 100 +
        // 5, with 5 being the grip offset the down event used. Taking away the bars and that
        // offset leaves the expected stem height of 100.
        int barsHeight = WindowAlphaUtil.getStatusBarHeight(paper) + paper.findViewById(R.id.base_title).getHeight();
        long now = SystemClock.uptimeMillis();
        // Only a down and one move are sent, with no up, so the height is read while the drag is
        // still in progress.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, barsHeight + 100 + 5, 0));
        assertEquals("the stem ends where the finger holds the handle", 100, stem.getLayoutParams().height);
    }

    /**
     * Tapping a day of another week must load that week's homework, its rows labelled with their
     * dates. The test also expects 本周 still among the row texts.
     */
    @Test
    public void aTappedDayOfAnotherWeekListsItsHomeworkAtOnceLabelledByItsDates() throws Exception {
        View page = homeworkPage();
        RecyclerView list = page.findViewById(R.id.rv_homework);
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).containsAll(Arrays.asList("民法案例分析作业", "本周")), 15_000));
        // The tapped day lies outside the current week, so the list has to change to another
        // week's homework.
        StudyTestSupport.tapDay(page.findViewById(R.id.study_homework_calendarView), java.time.LocalDate.of(2024, 1, 1));
        assertTrue("the week of 2024-01-01, its own homework dated", waitFor(() -> StudyTestSupport.rowTexts(list)
                .containsAll(Arrays.asList("刑法开学测验", "2024-01-01", "刑法第一周作业", "本周")), 15_000));
    }

    /**
     * The done list holds two handed-in papers, one objective and one subjective. Checking the
     * first opens its ranking, and tapping each row opens that paper's analysis.
     */
    @Test
    public void handedInHomeworkShowsItsRankingAndAnalysis() throws Exception {
        View page = homeworkPage();
        assertTrue("this week lists the homework open in it", waitFor(() -> StudyTestSupport.rowTexts(page.findViewById(R.id.rv_homework)).contains("民法案例分析作业"), 15_000));
        assertFalse("closed in 2024", StudyTestSupport.rowTexts(page.findViewById(R.id.rv_homework)).contains("刑法开学测验"));
        assertTrue(tap(page, R.id.fragment_homework_todo_number_rl));
        RecyclerView list = todoList(openNext(StudyOperationActivity.class), "1");
        assertTrue(StudyTestSupport.rowTexts(list).toString(), StudyTestSupport.rowTexts(list).containsAll(Arrays.asList("刑法开学测验", "民法主观题测验")));
        assertTrue(StudyTestSupport.row(list, 0).findViewById(R.id.fragment_homework_check_tv).performClick());
        Activity rank = openNext(HomeworkRankListActivity.class);
        assertTrue(shows(rank, "第2名"));
        // The row texts are copied into a list and cut down with retainAll to the three nicknames,
        // in the order they came. The equality therefore tests the ranking order: by score first,
        // then by time.
        List<String> order = new ArrayList<>(StudyTestSupport.rowTexts(rank.findViewById(R.id.activity_homework_rank_list_rv)));
        order.retainAll(Arrays.asList("学霸小周", "备考学员", "法考必过"));
        assertEquals("by score, then time", Arrays.asList("学霸小周", "备考学员", "法考必过"), order);

        // The done list of the operation screen is still live behind the ranking. Clicking its row
        // 0 opens the objective paper's analysis.
        assertTrue(StudyTestSupport.row(list, 0).performClick());
        Activity objective = openNext(DoHomeworkObjQuestionActivity.class);
        assertTrue(shows(objective, "易错项：D"));
        // The analysis shows how often this user has done the question and a percentage alongside
        // the most-chosen wrong option.
        assertTrue(texts(objective.getWindow().getDecorView()).containsAll(Arrays.asList("你已做过此题：1次", "66%")));

        assertTrue(StudyTestSupport.row(list, 1).performClick());
        Activity subjective = openNext(DoHomeworkSubQuestionActivity.class);
        assertTrue(shows(subjective, "优先购买权受侵害时不能主张买卖合同无效，只能请求出租人赔偿。"));
        assertTrue(texts(subjective.getWindow().getDecorView()).contains("得分：15分/20分"));
    }

    /**
     * Both handed-in papers are opened for checking, then each receives a background memory trim.
     * Afterwards the homework cache must hold no row for homework 799 or 798 of user 10001.
     */
    @Test
    public void aMemoryTrimWhileHandedInPapersAreOpenSavesNoAnswersForThem() throws Exception {
        View page = homeworkPage();
        assertTrue(tap(page, R.id.fragment_homework_todo_number_rl));
        RecyclerView list = todoList(openNext(StudyOperationActivity.class), "1");
        assertTrue(StudyTestSupport.row(list, 0).performClick());
        Activity objective = openNext(DoHomeworkObjQuestionActivity.class);
        assertTrue(shows(objective, "易错项：D"));
        assertTrue(StudyTestSupport.row(list, 1).performClick());
        Activity subjective = openNext(DoHomeworkSubQuestionActivity.class);
        assertTrue(shows(subjective, "得分：15分/20分"));
        // the system asks the app to free memory while each checking paper is in front
        objective.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        subjective.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        // Both queries must return null, meaning the trims saved no answers for either homework id
        // under user 10001.
        assertTrue("a checking paper keeps no answers", StudyTestSupport.offMain(() -> HomeworkCacheDataBase.getInstance().homeworkDao()
                .queryByUidAndHomeworkId("10001", "799") == null && HomeworkCacheDataBase.getInstance().homeworkDao().queryByUidAndHomeworkId("10001", "798") == null));
    }

    @Test
    public void aHandedInHomeworkWithoutAnAnswerTypeOpensItsPaper() throws Exception {
        // User 10209 is built from the first user record with its id, phone and session id
        // replaced, then added as its own record. The user gets homework 804, whose JSON leaves
        // out answerType, and a handed-in paper for it.
        JsonObject user = server().getSet("users").get(0).getAsJsonObject();
        user.addProperty("userID", "10209");
        user.addProperty("mobilePhone", "13800000209");
        user.addProperty("sid", "sid-10209");
        AppTestSupport.addRecord("users", user);
        JsonObject homework = JsonParser.parseString("{\"userID\": \"10209\", \"id\": 804, \"questionIDs\": \"9103,9104\", \"name\": \"刑法第二周作业\", \"type\": 2,"
                + " \"subjectName\": \"刑法\", \"paperSubType\": 1, \"iconUrl\": \"\", \"startTime\": \"2024-01-01 08:00:00\", \"endTime\": \"2099-12-31 23:59:59\","
                + " \"content\": \"\", \"questionNum\": 2, \"questionScore\": 4, \"listStauts\": true, \"analysisTime\": 0}").getAsJsonObject(); // no answerType
        AppTestSupport.addRecord("homeworks", homework);
        AppTestSupport.addRecord("homeworkPapers", JsonParser.parseString("{\"paperScoreID\": 8809, \"userID\": \"10209\", \"nickName\": \"备考学员\", \"iconUrl\": \"\","
                + " \"zuoyeID\": 804, \"paperName\": \"刑法第二周作业\", \"questionIDs\": \"9103,9104\", \"userScore\": 0, \"spendTime\": 60, \"answers\": [],"
                + " \"submitTime\": \"2024-01-05 20:10:00\"}").getAsJsonObject());
        // The login comes after the records are added, so the user and the user's data are on the
        // server before the app asks.
        login("10209");
        RecyclerView list = homeworkPage().findViewById(R.id.rv_homework);
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).contains("刑法第二周作业"), 15_000));
        // Row 0 is expected to be the added homework. Despite the missing answerType, it must
        // still open its objective paper.
        assertTrue(StudyTestSupport.row(list, 0).performClick());
        assertTrue(shows(openNext(DoHomeworkObjQuestionActivity.class), "刑法第二周作业"));
    }

    /**
     * Sets the error book's auto-remove switch, practises all its errors, answers the first (民法总则's question) right
     * and hands the paper in; the server keeps it with that choice.
     */
    private static void practiseErrors(Activity book, boolean autoRemove) throws Exception {
        // Steps run in order: wait for the book to load, set the switch, practise every error,
        // hand in, then wait for the server to keep the paper.
        View screen = book.getWindow().getDecorView();
        // The filled total count shows the book has loaded before the switch is read and changed.
        assertTrue(waitFor(() -> !text(screen, R.id.objective_error_book_all_error_entrance_count_tv).isEmpty(), 15_000));
        SwitchCompat autoRemoveSwitch = book.findViewById(R.id.objective_error_book_setting_switch);
        // Clicking only on a mismatch reaches the wanted state from either starting position. The
        // assertEquals then proves the click took effect.
        if (autoRemoveSwitch.isChecked() != autoRemove) {
            autoRemoveSwitch.performClick();
        }
        assertEquals(autoRemove, autoRemoveSwitch.isChecked());
        assertTrue(tap(screen, R.id.objective_error_book_all_error_entrance_rl));
        Activity practice = openNext(DoHomeworkObjQuestionActivity.class);
        DoHomeworkObjQuestionFragment[] question = new DoHomeworkObjQuestionFragment[1];
        assertTrue(waitFor(() -> (question[0] = StudyTestSupport.fragment(((FragmentActivity) practice).getSupportFragmentManager(), DoHomeworkObjQuestionFragment.class)) != null
                && question[0].getView() != null, 15_000));
        RecyclerView options = question[0].getView().findViewById(R.id.question_objective_exam_option_recyclerView);
        assertTrue(StudyTestSupport.rows(options, 3));
        assertTrue(StudyTestSupport.rowTexts(options).toString(), StudyTestSupport.rowTexts(options).contains("订立买卖合同"));
        Thread.sleep(500); // the options take one tap in half a second (the last was the previous practice's)
        StudyTestSupport.row(options, 0).performClick(); // A, the right answer
        assertTrue(tap(practice.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        // the answer sheet this paper opened last (an earlier practice, still open, opens its own on the answer too)
        Intent sheet = null;
        // Drains all started-activity intents and keeps the last answer-sheet one. Sheets started
        // by an earlier practice are skipped this way. sheet stays null if no answer sheet was
        // started.
        for (Intent next; (next = AppTestSupport.nextStartedActivity()) != null; ) {
            sheet = next.getComponent().getClassName().equals(HomeworkAnswerSheetActivity.class.getName()) ? next : sheet;
        }
        assertTrue(tap(AppTestSupport.open(sheet).getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(StudyTestSupport.tapPopup(R.id.hand_over_paper_pop_submit_tv));
        // Polls the server until it has a paper from 10204 named as the all-errors practice. That
        // paper must carry removeError 1 with the switch on, or 0 with it off, and answer A.
        // Checked exceptions from the server read are rethrown as AssertionError, since the
        // condition lambda cannot throw them.
        assertTrue("kept with the switch's choice", waitFor(() -> {
            try {
                for (JsonElement handed : server().getSet("homeworkPapers")) {
                    JsonObject paper = handed.getAsJsonObject();
                    if (paper.get("userID").getAsString().equals("10204") && paper.get("paperName").getAsString().equals("错题练习（全部错题）")
                            && paper.get("removeError").getAsInt() == (autoRemove ? 1 : 0) && paper.get("answers").toString().contains("\"userAnswer\":\"A\"")) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 15_000));
    }

    /** The 课程 tab's homework page, as a user opens it from the main screen, and its list of the week's homework. */
    private static RecyclerView homeworkList() throws Exception {
        RecyclerView list = homeworkPage().findViewById(R.id.rv_homework);
        // Waits until the row at index 1 shows, since the caller clicks that second row.
        assertTrue(StudyTestSupport.rows(list, 1));
        return list;
    }

    /** The 课程 tab's homework page, as a user opens it from the main screen. */
    static View homeworkPage() throws Exception {
        // Each call opens a new MainActivity. Calls after a login or a hand-in therefore read a
        // freshly loaded page.
        MainActivity main = (MainActivity) AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(tap(main.getWindow().getDecorView(), R.id.main_tab_study_tv));
        // The homework tab is tapped inside waitFor, retrying until the study bar exists after the
        // study tab has opened.
        assertTrue(waitFor(() -> tap(main.getWindow().getDecorView(), R.id.study_bar_homework_tv), 15_000));
        HomeworkFragment[] homework = new HomeworkFragment[1];
        assertTrue(waitFor(() -> (homework[0] = StudyTestSupport.fragment(main.getSupportFragmentManager(), HomeworkFragment.class)) != null
                && homework[0].getView() != null, 15_000));
        return homework[0].getView();
    }

    /** The list of the operation screen's page of that status (2 未完成, 1 已完成), its tab chosen, once it shows a row. */
    private static RecyclerView todoList(Activity operation, String status) throws Exception {
        ((ViewPager2) operation.findViewById(R.id.study_operation_view_page)).setCurrentItem("1".equals(status) ? 1 : 0, false);
        HomeworkTodoListFragment[] page = new HomeworkTodoListFragment[1];
        // Page 1 of the pager holds the done list and page 0 the undone list. The fragment is then
        // found by its studyInfoJobType argument rather than by position, because the fragment
        // manager can hold both pages' fragments.
        assertTrue(waitFor(() -> {
            for (Fragment fragment : ((FragmentActivity) operation).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeworkTodoListFragment && status.equals(fragment.getArguments().getString("studyInfoJobType"))
                        && fragment.getView() != null) {
                    page[0] = (HomeworkTodoListFragment) fragment;
                }
            }
            return page[0] != null;
        }, 15_000));
        RecyclerView list = page[0].getView().findViewById(R.id.rv_homework_list);
        // Waits for the first row, so callers can read or click it straight away.
        assertTrue(StudyTestSupport.rows(list, 0));
        return list;
    }

    /**
     * Reads the text of the view with that id. The cast throws if the view is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
