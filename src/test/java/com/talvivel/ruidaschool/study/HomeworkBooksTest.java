/*
 * Robolectric tests of the homework books, run against the test server with user 10001 logged in
 * before each test. The tests open the to-do homework list, notes, note search, collections and
 * the export screen, tap through them, and check the results both on screen through
 * StudyTestSupport row texts and on the server through its JSON record sets. The server sets are
 * read by keeps() and notesOnServer(). One test, run as user 10203, collects a question, answers
 * it, hands in the paper and adds a note, then expects a count of 1 on both entrances and the
 * chapter in both overviews. The helpers find a fragment's view by its type or by its homeworkType
 * argument, and wait up to 15 s for it.
 */
package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.openNext;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static com.talvivel.ruidaschool.study.StudyTestSupport.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerReportActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerSheetActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkCollectActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkCollectionSubSecondActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkExportActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkNoteActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkNoteQuesActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkNoteSearchActivity;
import com.talvivel.ruidaschool.study.activity.StudyOperationActivity;
import com.talvivel.ruidaschool.study.fragment.DoHomeworkObjQuestionFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkCollectionFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkNoteFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkNoteQuesFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkTodoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The homework books: unsubmitted homework by subject tab (S10), notes (S12) and collected questions (S13), a
 * collect and a note by chapter, and the export of chosen chapters; the error book (S11) follows a hand-in in
 * HomeworkTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkBooksTest {

    @Before
    public void startServer() throws Exception {
        // Every test starts as 10001; the collect-and-note test logs in again as 10203.
        server();
        login("10001");
    }

    @Test
    public void operationListShowsTheHomeworkNotYetHandedInOfTheSubjectTabChosen() throws Exception {
        Activity operation = open(StudyOperationActivity.class);
        // page() waits until the to-do fragment exists and has a view before the list is looked
        // up.
        View page = page(operation, HomeworkTodoListFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_homework_list);
        // At least two homework rows must show, so both subjects' homework can be checked.
        assertTrue(StudyTestSupport.rows(list, 1));
        java.util.Set<String> shown = StudyTestSupport.rowTexts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("刑法第一周作业", "民法案例分析作业")));
        // This homework is expected to be missing from a list of homework not yet handed in.
        assertFalse(shown.contains("刑法开学测验"));

        RecyclerView tabs = page.findViewById(R.id.rv_homework_chose_type);
        // The subject tabs are a RecyclerView of their own; the rows clicked below are indexes 2
        // and 4 of that list.
        assertTrue(StudyTestSupport.rowTexts(tabs).containsAll(Arrays.asList("全部", "刑法", "民法")));
        assertTrue(StudyTestSupport.row(tabs, 2).performClick()); // 刑法
        // A tab switch reloads the list, so the test waits for the other subject's homework to
        // drop out and then checks that this subject's homework stays.
        assertTrue("刑法's tab", waitFor(() -> !StudyTestSupport.rowTexts(list).contains("民法案例分析作业"), 15_000));
        assertTrue(StudyTestSupport.rowTexts(list).contains("刑法第一周作业"));
        assertTrue(StudyTestSupport.row(tabs, 4).performClick()); // 民法
        assertTrue("民法's tab", waitFor(() -> !StudyTestSupport.rowTexts(list).contains("刑法第一周作业"), 15_000));
        assertTrue(StudyTestSupport.rowTexts(list).contains("民法案例分析作业"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the question's analysis and the report overfill
    public void aCollectAndANoteShowInTheirOverviewsUnderTheirChapter() throws Exception {
        // Logs in as 10203 over the 10001 login from setup, so the server records checked below
        // carry that user ID.
        login("10203");
        View homework = HomeworkTest.homeworkPage();
        RecyclerView list = homework.findViewById(R.id.rv_homework);
        assertTrue(StudyTestSupport.rows(list, 1));
        // The do button inside the first homework row opens the objective question paper.
        assertTrue(StudyTestSupport.row(list, 0).findViewById(R.id.fragment_homework_do_tv).performClick());
        Activity paper = openNext(DoHomeworkObjQuestionActivity.class);
        // The paper's counter shows the first of two questions.
        assertTrue(shows(paper, "1/2"));
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_collect_tv));
        // Up to 15 s is allowed for the server to keep a collect record for question 9101 with
        // status 1.
        assertTrue(waitFor(() -> keeps("questionCollects", "userID", "10203", "questionID", "9101", "status", "1"), 15_000));
        // notes are taken on a handed-in paper
        DoHomeworkObjQuestionFragment[] question = new DoHomeworkObjQuestionFragment[1];
        // A one-element array lets the lambda store the fragment it finds, because locals captured
        // by a lambda must be effectively final.
        assertTrue(waitFor(() -> (question[0] = StudyTestSupport.fragment(((FragmentActivity) paper).getSupportFragmentManager(), DoHomeworkObjQuestionFragment.class)) != null
                && question[0].getView() != null, 15_000));
        RecyclerView options = question[0].getView().findViewById(R.id.question_objective_exam_option_recyclerView);
        // At least four options must show; the second option is chosen as the answer.
        assertTrue(StudyTestSupport.rows(options, 3));
        StudyTestSupport.row(options, 1).performClick();
        // The answer sheet is opened from the title bar, the paper is handed in there, and the
        // submission is confirmed in the popup.
        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        assertTrue(tap(openNext(HomeworkAnswerSheetActivity.class).getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue(StudyTestSupport.tapPopup(R.id.hand_over_paper_pop_submit_tv));
        RecyclerView card = openNext(HomeworkAnswerReportActivity.class).findViewById(R.id.question_answer_report_recyclerView);
        assertTrue(StudyTestSupport.rows(card, 0));
        // The report's first answer card row must be reachable on the phone-sized screen set by
        // @Config.
        assertTrue("the report's answer card in reach", reachable(StudyTestSupport.row(card, 0)));
        assertTrue("the analysis' note in reach", waitFor(() -> reachable(question[0].getView().findViewById(R.id.objective_parse_add_notes_iv)), 15_000));
        // The notes tap is retried inside waitFor until it succeeds after the hand-in.
        assertTrue(waitFor(() -> tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_notes_tv), 15_000));
        // The note editor is a PopupWindow, found as the latest popup recorded by the shadow
        // application.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.question_add_notes_pop_input_et)).setText("罪刑法定：禁止类推。");
        assertTrue(StudyTestSupport.tapPopup(R.id.question_add_notes_pop_save_tv));
        assertTrue(waitFor(() -> keeps("notes", "userID", "10203", "questionID", "9101", "noteContent", "罪刑法定：禁止类推。"), 15_000));

        // The homework page is opened again so that its entrance counts are read after the collect
        // and the note.
        View counted = HomeworkTest.homeworkPage();
        // Both entrance counts are compared as text and must read 1.
        assertTrue(waitFor(() -> "1".equals(((TextView) counted.findViewById(R.id.fragment_homework_collection_entrance_count_tv)).getText().toString())
                && "1".equals(((TextView) counted.findViewById(R.id.fragment_homework_entrance_note_count_tv)).getText().toString()), 15_000));
        assertTrue(tap(counted, R.id.fragment_homework_collection_entrance_rl));
        Activity collect = openNext(HomeworkCollectActivity.class);
        // Type 1 is the objective collection page, where the collected question shows under its
        // chapter with its count.
        RecyclerView chapters = collectionPage(collect, 1).findViewById(R.id.collection_list_rv);
        assertTrue(StudyTestSupport.rows(chapters, 0));
        assertTrue(StudyTestSupport.rowTexts(chapters).containsAll(Arrays.asList("刑法总论", "1道")));

        // The note entrance is tapped on the same reopened homework page as the collection
        // entrance.
        assertTrue(tap(counted, R.id.fragment_homework_note_entrance_rl));
        Activity notes = openNext(HomeworkNoteActivity.class);
        // The check icon on the notes screen opens the notes grouped by chapter.
        assertTrue(tap(notes.getWindow().getDecorView(), R.id.homework_note_check_iv));
        Activity noted = openNext(HomeworkNoteQuesActivity.class);
        RecyclerView noteChapters = page(noted, HomeworkNoteQuesFragment.class).findViewById(R.id.collection_list_rv);
        assertTrue(StudyTestSupport.rows(noteChapters, 0));
        assertTrue(StudyTestSupport.rowTexts(noteChapters).containsAll(Arrays.asList("刑法总论", "1道")));
    }

    @Test
    public void notesAreListedFoundByAWordOfTheirTextAndDeleted() throws Exception {
        Activity notes = open(HomeworkNoteActivity.class);
        View page = page(notes, HomeworkNoteFragment.class);
        RecyclerView list = page.findViewById(R.id.objective_note_recyclerView);
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).contains("注意“正在进行”的时间条件。"), 15_000));

        // The search screen is opened directly with type 0 as its extra.
        Activity search = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), HomeworkNoteSearchActivity.class).putExtra("type", 0));
        EditText keyword = search.findViewById(R.id.et_search_note);
        keyword.setText("时间条件");
        // onEditorAction with IME_ACTION_SEARCH starts the search as the keyboard's search key
        // would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.objective_note_recyclerView);
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(found).contains("注意“正在进行”的时间条件。"), 15_000));
        // A note without the keyword must not be in the results.
        assertFalse(StudyTestSupport.rowTexts(found).contains("类推解释一律禁止？有利于被告人的可以。"));

        int row = 2; // below the list's refresh header and search header
        assertTrue(StudyTestSupport.rowTexts(list).contains("正当防卫"));
        // A long click on the note row opens a confirm popup; confirming it deletes the note.
        StudyTestSupport.row(list, row).performLongClick();
        assertTrue(StudyTestSupport.tapPopup(R.id.question_tips_pop_confirm));
        // The server's notes are searched as JSON text, so the deleted note is gone once no record
        // holds its noteID of 302.
        assertTrue(waitFor(() -> !notesOnServer().contains("\"noteID\":302"), 15_000));
    }

    @Test
    public void collectedSubjectiveQuestionsOpenByChapter() throws Exception {
        Activity collect = open(HomeworkCollectActivity.class);
        ((ViewPager) collect.findViewById(R.id.homework_note_view_page)).setCurrentItem(1);
        // Type 2 is the subjective collection page, looked up after the pager has moved to index
        // 1.
        View page = collectionPage(collect, 2);
        RecyclerView chapters = page.findViewById(R.id.collection_list_rv);
        assertTrue(StudyTestSupport.rows(chapters, 0));
        assertTrue(StudyTestSupport.rowTexts(chapters).containsAll(Arrays.asList("民法案例", "1道")));
        StudyTestSupport.row(chapters, 0).performClick();
        Activity questions = openNext(HomeworkCollectionSubSecondActivity.class);
        RecyclerView list = questions.findViewById(R.id.sub_collect_note_second_recyclerView);
        assertTrue(StudyTestSupport.rows(list, 0));
        assertTrue(StudyTestSupport.rowTexts(list).contains("甲乙签订买卖合同后，甲以重大误解为由请求撤销，应如何认定？"));
        StudyTestSupport.row(list, 0).performClick();
        // The subjective question opens on a screen that shows the text it is expected to show.
        assertTrue(shows(openNext(DoHomeworkSubQuestionActivity.class), "2022年主观题"));
    }

    @Test
    public void exportsOfOtherChaptersNameOtherDocumentsOfTheirQuestions() throws Exception {
        Activity collect = open(HomeworkCollectActivity.class);
        // Each page exports all its chapters; the two documents must differ, and each must hold
        // only its own type's questions.
        String objective = export(collectionPage(collect, 1));
        ((ViewPager) collect.findViewById(R.id.homework_note_view_page)).setCurrentItem(1);
        // The pager is moved to index 1 first, so the subjective page has been shown before it
        // exports.
        String subjective = export(collectionPage(collect, 2));
        assertFalse(objective, objective.equals(subjective));
        assertTrue(objective, objective.contains("禁止不利于被告人的类推解释") && !objective.contains("重大误解"));
        assertTrue(subjective, subjective.contains("甲乙签订买卖合同后，甲以重大误解为由请求撤销，应如何认定？") && !subjective.contains("罪刑法定"));
    }

    /** Exports all the chapters of a collection page; the document served at the address the server answers. */
    private static String export(View page) throws Exception {
        // export() waits for a chapter row before it taps export.
        assertTrue(StudyTestSupport.rows(page.findViewById(R.id.collection_list_rv), 0));
        assertTrue(tap(page, R.id.collection_export_tv));
        Activity export = openNext(HomeworkExportActivity.class);
        assertTrue(tap(export.getWindow().getDecorView(), R.id.objective_export_chose_all_question_iv));
        // The new export's ID is taken as one past the number of records already kept, so IDs are
        // expected to be sequential from 1; with two records kept, the new one is "3" and is read
        // back at index 2.
        String exportID = String.valueOf(server().getSet("exports").size() + 1);
        assertTrue(tap(export.getWindow().getDecorView(), R.id.objective_export_tv));
        // Up to 15 s is allowed for the server to keep that export record for 10001.
        assertTrue(waitFor(() -> keeps("exports", "exportID", exportID, "userID", "10001"), 15_000));
        String url = server().getSet("exports").get(Integer.parseInt(exportID) - 1).getAsJsonObject().get("url").getAsString();
        // The document is fetched with java.net.URL and read whole as UTF-8; try-with-resources
        // closes the stream.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The collection page of that type (1 objective, 2 subjective). */
    private static View collectionPage(Activity collect, int type) throws InterruptedException {
        // A one-element array holds the view found inside the lambda.
        View[] page = new View[1];
        assertTrue(waitFor(() -> {
            // Every fragment is checked, so when several match the type, the last one with a view
            // wins.
            for (Fragment fragment : ((FragmentActivity) collect).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeworkCollectionFragment && fragment.getArguments().getInt("homeworkType") == type) {
                    page[0] = fragment.getView();
                }
            }
            // Returns false until a matching fragment has a view, and waitFor keeps retrying until
            // then.
            return page[0] != null;
        }, 15_000));
        return page[0];
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        // The screen is opened with a plain intent that carries no extras.
        return AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static View page(Activity activity, Class<? extends Fragment> type) throws InterruptedException {
        // Waits until the fragment manager holds a fragment of that type and that fragment has
        // created its view.
        Fragment[] found = new Fragment[1];
        assertTrue(waitFor(() -> (found[0] = StudyTestSupport.fragment(((FragmentActivity) activity).getSupportFragmentManager(), type)) != null
                && found[0].getView() != null, 15_000));
        return found[0].getView();
    }

    private static String notesOnServer() {
        try {
            StringBuilder all = new StringBuilder();
            // Each record's JSON text is appended, so callers can look for a field and its value
            // as a substring.
            for (JsonElement note : server().getSet("notes")) {
                all.append(note);
            }
            return all.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the server keeps a record in that set with all those fields (name, value, name, value, ...). */
    private static boolean keeps(String set, String... fields) {
        try {
            for (JsonElement record : server().getSet(set)) {
                boolean all = true;
                // Fields are read in pairs, name then value; for example, ("userID", "10203")
                // checks that userID equals 10203.
                for (int i = 0; i < fields.length; i += 2) {
                    // A record missing a field fails at has(), and the && then skips get(); values
                    // are compared through getAsString, so a number such as 9101 matches "9101".
                    all &= record.getAsJsonObject().has(fields[i]) && fields[i + 1].equals(record.getAsJsonObject().get(fields[i]).getAsString());
                }
                if (all) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
