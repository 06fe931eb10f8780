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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkCollectActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkCollectionSubSecondActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkErrorBookActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkNoteActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkNoteSearchActivity;
import com.talvivel.ruidaschool.study.activity.StudyOperationActivity;
import com.talvivel.ruidaschool.study.fragment.HomeworkCollectionFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkNoteFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkTodoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The homework books: unsubmitted homework (S10), the error book (S11), notes (S12) and collected questions (S13).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkBooksTest {

    @Before
    public void startServer() throws Exception {
        server();
        login("10001");
    }

    @Test
    public void operationListShowsTheHomeworkNotYetHandedIn() throws Exception {
        Activity operation = open(StudyOperationActivity.class);
        RecyclerView list = page(operation, HomeworkTodoListFragment.class).findViewById(R.id.rv_homework_list);
        assertTrue(StudyTestSupport.rows(list, 1));
        java.util.Set<String> shown = StudyTestSupport.rowTexts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("刑法第一周作业", "民法案例分析作业")));
        assertFalse(shown.contains("刑法开学测验"));
    }

    @Test
    public void errorBookCountsErrorsAndPractisesThem() throws Exception {
        Activity book = open(HomeworkErrorBookActivity.class);
        assertTrue(shows(book, "刑法总论"));
        assertEquals("3", ((android.widget.TextView) book.findViewById(R.id.objective_error_book_all_error_entrance_count_tv)).getText().toString());
        assertEquals("1", ((android.widget.TextView) book.findViewById(R.id.objective_error_book_today_error_entrance_count_tv)).getText().toString());
        assertTrue(tap(book.getWindow().getDecorView(), R.id.objective_error_book_today_error_entrance_rl));
        Activity practice = openNext(DoHomeworkObjQuestionActivity.class);
        assertTrue("today's one error", shows(practice, "1/1"));
        assertTrue(texts(practice.getWindow().getDecorView()).contains("禁止不利于被告人的类推解释"));
    }

    @Test
    public void notesAreListedFoundByPointAndDeleted() throws Exception {
        Activity notes = open(HomeworkNoteActivity.class);
        View page = page(notes, HomeworkNoteFragment.class);
        RecyclerView list = page.findViewById(R.id.objective_note_recyclerView);
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).contains("注意“正在进行”的时间条件。"), 15_000));

        Activity search = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), HomeworkNoteSearchActivity.class).putExtra("type", 0));
        EditText keyword = search.findViewById(R.id.et_search_note);
        keyword.setText("正当防卫");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.objective_note_recyclerView);
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(found).contains("注意“正在进行”的时间条件。"), 15_000));
        assertFalse(StudyTestSupport.rowTexts(found).contains("类推解释一律禁止？有利于被告人的可以。"));

        int row = 2; // below the list's refresh header and search header
        assertTrue(StudyTestSupport.rowTexts(list).contains("正当防卫"));
        StudyTestSupport.row(list, row).performLongClick();
        assertTrue(StudyTestSupport.tapPopup(R.id.question_tips_pop_confirm));
        assertTrue(waitFor(() -> !notesOnServer().contains("\"noteID\":302"), 15_000));
    }

    @Test
    public void collectedSubjectiveQuestionsOpenByChapter() throws Exception {
        Activity collect = open(HomeworkCollectActivity.class);
        ((ViewPager) collect.findViewById(R.id.homework_note_view_page)).setCurrentItem(1);
        View page = null;
        for (Fragment fragment : ((FragmentActivity) collect).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeworkCollectionFragment && fragment.getArguments().getInt("homeworkType") == 2) {
                page = fragment.getView();
            }
        }
        RecyclerView chapters = page.findViewById(R.id.collection_list_rv);
        assertTrue(StudyTestSupport.rows(chapters, 0));
        assertTrue(StudyTestSupport.rowTexts(chapters).containsAll(Arrays.asList("民法案例", "1道")));
        StudyTestSupport.row(chapters, 0).performClick();
        Activity questions = openNext(HomeworkCollectionSubSecondActivity.class);
        RecyclerView list = questions.findViewById(R.id.sub_collect_note_second_recyclerView);
        assertTrue(StudyTestSupport.rows(list, 0));
        assertTrue(StudyTestSupport.rowTexts(list).contains("甲乙签订买卖合同后，甲以重大误解为由请求撤销，应如何认定？"));
        StudyTestSupport.row(list, 0).performClick();
        assertTrue(shows(openNext(DoHomeworkSubQuestionActivity.class), "2022年主观题"));
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static View page(Activity activity, Class<? extends Fragment> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        assertTrue(waitFor(() -> (found[0] = StudyTestSupport.fragment(((FragmentActivity) activity).getSupportFragmentManager(), type)) != null
                && found[0].getView() != null, 15_000));
        return found[0].getView();
    }

    private static String notesOnServer() {
        try {
            StringBuilder all = new StringBuilder();
            for (JsonElement note : server().getSet("notes")) {
                all.append(note);
            }
            return all.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
