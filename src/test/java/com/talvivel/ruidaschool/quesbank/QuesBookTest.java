/*
 * Robolectric tests that drive the objective question bank from its home fragment through the
 * error book, collections, notes, PDF export and question search. Before each test the server
 * starts, user 10001 logs in, the stored network state is set to connected, and the home
 * fragment's view is kept once its dashboard answer shows. Tests tap views, take each screen
 * opened next with openNext, and check both the shown text and the records the server side keeps,
 * read through QuesTestSupport.set and QuesBankHomeTest.rule. Waits on asynchronous results use a
 * 15_000 ms limit, and tests needing other data log in as user 10014 or 10012 and fetch that
 * user's own home view.
 */
package com.talvivel.ruidaschool.quesbank;

import static com.talvivel.ruidaschool.AppTestSupport.addRecord;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.activity.ObjectAnswerReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAnswerSheetActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveErrorBookActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesCollectionActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesExportActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesNoteActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesNoteSearchActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesSearchActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubQuestionSecondActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubjectiveCollectionActivity;
import com.talvivel.ruidaschool.quesbank.fragment.ObjectiveHomeFragment;
import com.talvivel.ruidaschool.questionbank.activity.TakePhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the user keeps of the objective bank: the error book (J10), collections (J11), notes (J12), the PDF export
 * (J13), and the question search (J14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class QuesBookTest {

    /**
     * Root view of user 10001's objective home fragment, set anew before every test; tests that
     * log in as another user read their own fragment view, and the subjective tests use this one
     * only for its Context.
     */
    private View home;

    /**
     * The order matters: the server and login come first, the network flag before the fragment
     * loads, and the wait at the end keeps any test from tapping a home screen whose data has not
     * arrived.
     */
    @Before
    public void onObjectiveHome() throws Exception {
        server();
        login("10001");
        // online, as the phone is: the stored network state outlives a test (a fresh install's and an offline test's
        // leave it off), and the settings submit only when online
        NetworkSettings.setConnected(true);
        home = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveHomeFragment.class).getView();
        // The dashboard's text beginning "掌握度超越了" is the sign that its answer has been shown; the
        // screen is searched for any text with that start.
        assertTrue("the dashboard's answer shown", waitFor(() -> QuesTestSupport.texts(home).stream().anyMatch(t -> t.startsWith("掌握度超越了")), 15_000));
    }

    @After
    public void closeScreens() {
        // Runs after every test, whether it passed or failed.
        QuesTestSupport.closeScreens();
    }

    /**
     * Overrides the class's 1600dp-high screen with a 640dp phone height, so the check below tests
     * reach on a short screen rather than on a tall one.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void todaysErrorsAreInReachOnAPhoneScreen() throws Exception {
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_error_entrance_rl));
        Activity book = openNext(ObjectiveErrorBookActivity.class);
        assertShows(book, "刑法总论");
        // The entrance to today's errors must still be reachable within the short screen.
        assertTrue(reachable(book.findViewById(R.id.objective_error_book_today_error_entrance_rl)));
    }

    @Test
    public void errorBookCountsPracticeAndAutoRemoveSetting() throws Exception {
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_error_entrance_rl));
        Activity book = openNext(ObjectiveErrorBookActivity.class);
        assertShows(book, "刑法总论", "刑事诉讼法", "民法总则");
        // The count of all errors is "3", matching the three questions the practice below must
        // load.
        assertEquals("3", QuesBankHomeTest.text(book.getWindow().getDecorView(), R.id.objective_error_book_all_error_entrance_count_tv));

        CompoundButton autoRemove = book.findViewById(R.id.objective_error_book_setting_switch);
        // the switch follows the server's setting first. The screen loads twice (created, resumed) and, following the
        // server, sends the setting back (the stored switch starts on): all of that lands before the switch is changed,
        // or a load answered before the change would set it back and send the old setting again
        assertTrue(waitFor(() -> (autoRemove.isChecked() ? "1" : "0").equals(QuesBankHomeTest.rule("10001", "errAutoRemove"))
                && landed(book), 15_000));
        // The value the server should hold after the toggle is the opposite of the current state,
        // with "1" meaning on; a checked switch, for example, expects "0".
        String expected = autoRemove.isChecked() ? "0" : "1";
        autoRemove.toggle();
        // Only the server's stored errAutoRemove for 10001 changing to the expected value shows
        // that the toggle was sent.
        assertTrue(waitFor(() -> expected.equals(QuesBankHomeTest.rule("10001", "errAutoRemove")), 15_000));

        assertTrue(tap(book.getWindow().getDecorView(), R.id.objective_error_book_all_error_entrance_rl));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        // The practice opened from all errors must hold exactly the three wrong questions counted
        // above.
        assertTrue("the three wrong questions", waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 3, 15_000));
    }

    @Test
    public void rightAnswerTakesTheQuestionOutOfTheErrorBookWhereAutoRemoveIsOn() throws Exception {
        // User 10014 has one question in the error book and auto-remove on at the server, as the
        // checks below assert.
        login("10014");
        // The field home belongs to user 10001's session, so this user's home fragment is fetched
        // again.
        View own = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveHomeFragment.class).getView();
        assertTrue(waitFor(() -> "1".equals(QuesBankHomeTest.text(own, R.id.question_objective_home_error_entrance_count_tv)), 15_000));
        assertTrue(tap(own, R.id.fragment_ques_bank_object_home_error_entrance_rl));
        Activity book = openNext(ObjectiveErrorBookActivity.class);
        assertShows(book, "民法总则");
        assertTrue("the server keeps auto-remove on", ((CompoundButton) book.findViewById(R.id.objective_error_book_setting_switch)).isChecked());

        assertTrue(tap(book.getWindow().getDecorView(), R.id.objective_error_book_all_error_entrance_rl));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1, 15_000));
        RecyclerView options = paper.findViewById(R.id.question_objective_exam_option_recyclerView);
        // Choosing option rows 0 and 2 is the answer that the report below counts as one right
        // answer.
        QuesTestSupport.tapRow(options, 0);
        QuesTestSupport.tapRow(options, 2);
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(ObjectiveAnswerSheetActivity.class);
        // Handing in needs the sheet's button and then the confirm button of the popup it opens.
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(tapPopup(R.id.hand_over_paper_pop_submit_tv));
        assertShows(openNext(ObjectAnswerReportActivity.class), "答对  1");

        // A fresh fragment view, shadowing the field, so the count is read after the report rather
        // than from the view taken before.
        View home = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveHomeFragment.class).getView();
        assertTrue("answered right (AC), it left the error book", waitFor(() -> "0".equals(QuesBankHomeTest.text(home, R.id.question_objective_home_error_entrance_count_tv)), 15_000));
        // No error record of user 10014 may remain on the server, checked on the serialized set's
        // text.
        assertFalse(QuesTestSupport.set("quesErrors").toString().contains("\"userID\":\"10014\""));
    }

    @Test
    public void collectedQuestionsOfAChapterArePractised() throws Exception {
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_collection_entrance_rl));
        Activity collection = openNext(QuesCollectionActivity.class);
        RecyclerView chapters = collection.findViewById(R.id.collection_list_rv);
        assertTrue(rows(chapters, 0));
        assertShows(chapters, "刑法总论");
        // Tapping the count view inside the first chapter row opens that chapter's collected
        // questions for practice.
        assertTrue(tap(chapters.findViewHolderForAdapterPosition(0).itemView, R.id.objective_collection_group_num_tv));
        Activity paper = openNext(ObjectDoQuestionActivity.class);
        ViewPager2 pages = paper.findViewById(R.id.objective_do_question_viewPager);
        assertTrue("the chapter's one collected question", waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1, 15_000));
        assertShows(paper, "故意伤害罪");
    }

    @Test
    public void collectionsOfOneChapterShowAsOneRow() throws Exception {
        // User 10012 has two collected questions in one chapter: the home count is "2", yet the
        // list must show a single row of "2道".
        login("10012");
        View own = QuesTestSupport.fragment(mainTab(R.id.main_tab_question_bank_tv), ObjectiveHomeFragment.class).getView();
        assertTrue(waitFor(() -> "2".equals(QuesBankHomeTest.text(own, R.id.question_objective_home_collection_entrance_count_tv)), 15_000));
        assertTrue(tap(own, R.id.fragment_ques_bank_object_home_collection_entrance_rl));
        RecyclerView chapters = openNext(QuesCollectionActivity.class).findViewById(R.id.collection_list_rv);
        assertTrue(rows(chapters, 0));
        assertShows(chapters, "刑法总论", "2道");
        assertEquals(1, chapters.getAdapter().getItemCount());
    }

    @Test
    public void subjectiveCollectionsOfOneChapterShowAsOneRow() throws Exception {
        login("10012");
        // Mode 0 opens the subjective collections, where mode 1 below opens the notes.
        SubjectiveCollectionActivity.start(home.getContext(), 0);
        View collection = openNext(SubjectiveCollectionActivity.class).getWindow().getDecorView();
        Intent[] export = new Intent[1];
        // The export button is tapped again within the wait until the started intent carries the
        // "mResult" extra, since before the chapters load it carries none; the array lets the
        // lambda hand that intent out.
        assertTrue("the export offers the chapters once they are loaded", waitFor(() -> tap(collection, R.id.sub_collection_export_tv)
                && (export[0] = AppTestSupport.nextStartedActivity()) != null && export[0].getSerializableExtra("mResult") != null, 15_000));
        // The export screen is opened from the captured intent and its chapter list read.
        RecyclerView chapters = AppTestSupport.open(export[0]).findViewById(R.id.subjective_export_recyclerView);
        assertTrue(rows(chapters, 0));
        assertShows(chapters, "合同编", "2道");
        assertEquals(1, chapters.getAdapter().getItemCount());
    }

    @Test
    public void subjectiveNoteChaptersAreListedAndOpenTheChaptersNotes() throws Exception {
        login("10012");
        SubjectiveCollectionActivity.start(home.getContext(), 1); // the subjective notes' 笔记题目 link
        RecyclerView chapters = openNext(SubjectiveCollectionActivity.class).findViewById(R.id.sub_collection_list_rv);
        assertTrue(rows(chapters, 0));
        assertShows(chapters, "合同编", "2道"); // the two noted questions of 合同编, one row
        assertEquals(1, chapters.getAdapter().getItemCount());
        QuesTestSupport.rowWith(chapters, "合同编").itemView.performClick();
        Intent second = QuesTestSupport.nextOf(SubQuestionSecondActivity.class);
        // The chapter row hands its ID "61" to the second-level screen, which then lists that
        // chapter's notes.
        assertEquals("61", second.getStringExtra("chapterID"));
        RecyclerView notes = AppTestSupport.open(second).findViewById(R.id.sub_collect_note_second_recyclerView);
        assertTrue(rows(notes, 1));
        assertShows(notes, "根本违约才可法定解除");
    }

    @Test
    public void notesAreListedFoundByKeywordAndDeleted() throws Exception {
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_note_entrance_rl));
        Activity notes = openNext(QuesNoteActivity.class);
        RecyclerView list = notes.findViewById(R.id.objective_note_recyclerView);
        assertShows(list, "特殊防卫：行凶、杀人、抢劫、强奸、绑架", "买卖不破租赁，注意占有要件", "2024.03.05");

        // The list header is the way into the note search.
        assertTrue(tap(list, R.id.objective_note_recyclerView_header));
        Activity search = openNext(QuesNoteSearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_search_note);
        keyword.setText("买卖不破租赁");
        // Sending IME_ACTION_SEARCH acts as the keyboard's search key, which is what runs the note
        // search.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertShows(search.findViewById(R.id.objective_note_recyclerView), "买卖不破租赁，注意占有要件");
        // The keyword must also filter out the other note, not only show the matching one.
        assertTrue(!QuesTestSupport.texts(search.findViewById(R.id.objective_note_recyclerView)).contains("特殊防卫：行凶、杀人、抢劫、强奸、绑架"));

        // long-press the note "买卖不破租赁…" and confirm its deletion
        QuesTestSupport.rowWith(list, "买卖不破租赁，注意占有要件").itemView.performLongClick();
        // The deletion takes effect only once the popup's confirm button is tapped.
        assertTrue(tapPopup(R.id.question_tips_pop_confirm));
        // Note 502 is the one long-pressed; it must leave the server's note set while note 501
        // stays.
        assertTrue(waitFor(() -> !hasNote(502), 15_000));
        assertTrue(hasNote(501));
    }

    @Test
    public void errorBookExportSendsTheChosenChaptersAndSharesTheLink() throws Exception {
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_error_entrance_rl));
        Activity book = openNext(ObjectiveErrorBookActivity.class);
        assertShows(book, "刑法总论");
        assertTrue(tap(book.getWindow().getDecorView(), R.id.objective_error_book_export_tv));
        Activity export = openNext(QuesExportActivity.class);
        assertShows(export, "刑法总论");
        // Selecting all chapters before exporting, so the chosen chapters include 刑法总论.
        assertTrue(tap(export.getWindow().getDecorView(), R.id.objective_export_chose_all_question_iv));
        // Export records are counted before the tap, so the new record is the one at index before.
        int before = QuesTestSupport.set("quesExports").size();
        assertTrue(tap(export.getWindow().getDecorView(), R.id.objective_export_tv));
        assertTrue(waitFor(() -> QuesTestSupport.set("quesExports").size() == before + 1, 15_000));
        JsonElement sent = QuesTestSupport.set("quesExports").get(before);
        // The export request names the error book as its source ("error") and its questionID list
        // includes 1002.
        assertEquals("error", sent.getAsJsonObject().get("what").getAsString());
        assertTrue(sent.toString(), sent.getAsJsonObject().get("questionID").getAsString().contains("1002"));
    }

    @Test
    public void chapterTickedBeforeSelectAllIsExportedOnce() throws Exception {
        assertTrue(tap(home, R.id.fragment_ques_bank_object_home_error_entrance_rl));
        Activity book = openNext(ObjectiveErrorBookActivity.class);
        assertShows(book, "刑法总论");
        assertTrue(tap(book.getWindow().getDecorView(), R.id.objective_error_book_export_tv));
        Activity export = openNext(QuesExportActivity.class);
        assertShows(export, "刑法总论");
        RecyclerView chapters = export.findViewById(R.id.objective_export_list_rv);
        // The chapter is ticked on its own first, then select all is tapped, the order under test.
        assertTrue(QuesTestSupport.rowWith(chapters, "刑法总论").itemView.findViewById(R.id.objective_export_question_num_iv).performClick());
        assertTrue(tap(export.getWindow().getDecorView(), R.id.objective_export_chose_all_question_iv));
        int before = QuesTestSupport.set("quesExports").size();
        assertTrue(tap(export.getWindow().getDecorView(), R.id.objective_export_tv));
        assertTrue(waitFor(() -> QuesTestSupport.set("quesExports").size() == before + 1, 15_000));
        String[] ids = QuesTestSupport.set("quesExports").get(before).getAsJsonObject().get("questionID").getAsString().split(",");
        // Each question ID must appear once: the set of IDs is as large as the array, so a list
        // such as "1002,1002" (2 IDs, set size 1) fails.
        assertEquals(java.util.Arrays.toString(ids), ids.length, new java.util.HashSet<>(java.util.Arrays.asList(ids)).size());
    }

    @Test
    public void searchByKeywordOpensTheFoundQuestion() throws Exception {
        assertTrue(tap(home, R.id.ques_bank_objective_search_layout));
        Activity search = openNext(QuesSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("合同解除");
        // With text in the box, this tap runs the keyword search, as the results asserted next
        // show.
        assertTrue(tap(search.getWindow().getDecorView(), R.id.tv_quest_search_camera));
        RecyclerView results = search.findViewById(R.id.rv_question_search);
        assertShows(results, "甲公司与乙公司签订买卖合同，约定乙公司交付设备后十日内付款……");
        QuesTestSupport.rowWith(results, "甲公司与乙公司签订买卖合同，约定乙公司交付设备后十日内付款……").itemView.performClick();
        Activity paper = openNext(SubDoQuestionActivity.class);
        assertShows(paper, "立即作答");
    }

    @Test
    public void cameraOfAnEmptySearchBoxOpensThePhotoSearchWhoseFailedUploadEndsTheSpinner() throws Exception {
        // Camera and storage permissions are granted up front so the photo search can open its
        // camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(tap(home, R.id.ques_bank_objective_search_layout));
        Activity search = openNext(QuesSearchActivity.class);
        // With the box empty, the same icon opens TakePhotoActivity, which nextOf takes below.
        assertTrue(tap(search.getWindow().getDecorView(), R.id.iv_question_search));
        // the capture comes back with a file that is no longer there, so the upload fails
        Intent photo = new Intent().putExtra("path", new java.io.File(search.getCacheDir(), "gone.jpg").getPath());
        // The camera's result is handed back to the search screen as RESULT_OK with a path to a
        // file that does not exist.
        shadowOf(search).receiveResult(QuesTestSupport.nextOf(TakePhotoActivity.class), Activity.RESULT_OK, photo);
        // The failed upload must show its toast and then hide the loading spinner.
        assertTrue(waitFor(() -> "上传图片到服务器失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 15_000));
        assertEquals(View.GONE, search.findViewById(R.id.iv_refresh_search).getVisibility());
    }

    @Test
    public void cancelledCameraLeavesTheNextPageOfATextSearchInTextMode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Ten items for the keyword, question IDs 9101 to 9110, fill the first page; the next page
        // is expected to add another ten rows.
        for (int i = 1; i <= 10; i++) { // a full page of questions for the keyword
            JsonObject item = new JsonObject();
            item.addProperty("keyword", "表见代理");
            item.addProperty("type", 1);
            item.addProperty("questionID", String.valueOf(9100 + i));
            item.addProperty("questionType", 1);
            item.addProperty("pointName", "表见代理");
            item.addProperty("chapterName", "民法总则");
            item.addProperty("content", "表见代理第" + i + "题");
            addRecord("quesSearchItems", item);
        }
        assertTrue(tap(home, R.id.ques_bank_objective_search_layout));
        Activity search = openNext(QuesSearchActivity.class);
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("表见代理");
        assertTrue(tap(screen, R.id.tv_quest_search_camera));
        RecyclerView results = search.findViewById(R.id.rv_question_search);
        assertShows(results, "表见代理第1题");
        // The row count of the first page, against which the next page is measured.
        int shown = results.getAdapter().getItemCount();

        // the icon clears the box, then opens the camera, whose capture is cancelled
        assertTrue(tap(screen, R.id.iv_question_search));
        assertTrue(tap(screen, R.id.iv_question_search));
        // The capture is cancelled with no data, the case that must not switch the search out of
        // text mode.
        shadowOf(search).receiveResult(QuesTestSupport.nextOf(TakePhotoActivity.class), Activity.RESULT_CANCELED, null);

        // dragged up at the end of the list, the list loads its next page
        results.scrollToPosition(shown - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A drag is built by hand: down at 80% of the list's height, ten moves of 40px up at 10ms
        // steps, and up 400px higher at 110ms; on a 1000px list it runs from y 800 to y 400.
        long time = android.os.SystemClock.uptimeMillis();
        float x = results.getWidth() / 2f;
        float y = results.getHeight() * 0.8f;
        results.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            results.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        results.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y - 400, 0));
        // The drag at the list's end must load the next page of ten rows.
        assertTrue("the next page", waitFor(() -> results.getAdapter().getItemCount() == shown + 10, 15_000));
        results.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the next page, the photo view stays hidden, so the list still belongs to the text
        // search.
        assertEquals("a text search shows no photo", View.GONE, search.findViewById(R.id.iv_search_photo).getVisibility());
    }

    /** Whether every request of the screen's presenter has been answered on the screen (its subscription ended). */
    private static boolean landed(Activity screen) {
        // Reaches the presenter's CompositeDisposable by reflection, through BaseMvpActivity's
        // presenter and BasePresenter's disposables, into RxJava's resources hash set.
        try {
            java.lang.reflect.Field presenter = com.talvivel.ruidaschool.common.mvp.BaseMvpActivity.class.getDeclaredField("presenter");
            java.lang.reflect.Field disposables = com.talvivel.ruidaschool.common.mvp.BasePresenter.class.getDeclaredField("disposables");
            java.lang.reflect.Field resources = io.reactivex.disposables.CompositeDisposable.class.getDeclaredField("resources");
            presenter.setAccessible(true);
            disposables.setAccessible(true);
            resources.setAccessible(true);
            Object requests = resources.get(disposables.get(presenter.get(screen)));
            // The set's keys array holds null in its empty slots, hence the null check; any
            // request not yet disposed means a load is still pending, and false is returned at
            // once.
            for (Object request : ((io.reactivex.internal.util.OpenHashSet<?>) requests).keys()) {
                if (request != null && !((io.reactivex.disposables.Disposable) request).isDisposed()) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            // A field not found turns into an assertion error, so the test fails with the
            // reflective cause.
            throw new AssertionError(e);
        }
    }

    /**
     * Scans the server's quesNotes records for one whose noteID equals the given number, compared
     * as an int; an empty set gives false.
     */
    private static boolean hasNote(int noteID) {
        for (JsonElement note : QuesTestSupport.set("quesNotes")) {
            if (note.getAsJsonObject().get("noteID").getAsInt() == noteID) {
                return true;
            }
        }
        return false;
    }
}
