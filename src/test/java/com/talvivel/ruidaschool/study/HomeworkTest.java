package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.openNext;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static com.talvivel.ruidaschool.study.StudyTestSupport.shows;
import static com.talvivel.ruidaschool.study.StudyTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkObjQuestionActivity;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerReportActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerSheetActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkRankListActivity;
import com.talvivel.ruidaschool.study.fragment.DoHomeworkObjQuestionFragment;
import com.talvivel.ruidaschool.study.fragment.HomeworkFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Homework (S9): the week's list on the study tab, a paper answered and handed in, its report; a subjective paper;
 * a handed-in homework's ranking and the analysis of its papers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Before
    public void startServer() throws Exception {
        server();
        login("10001");
    }

    @Test
    public void homeworkIsAnsweredHandedInAndReported() throws Exception {
        RecyclerView list = homeworkList();
        assertTrue(StudyTestSupport.rowTexts(list).containsAll(java.util.Arrays.asList("刑法第一周作业", "共2道题", "满分4分", "开始作答")));

        assertTrue(StudyTestSupport.row(list, 0).findViewById(R.id.fragment_homework_do_tv).performClick());
        Activity paper = openNext(DoHomeworkObjQuestionActivity.class);
        assertTrue(shows(paper, "1/2"));
        DoHomeworkObjQuestionFragment[] page = new DoHomeworkObjQuestionFragment[1];
        assertTrue(waitFor(() -> (page[0] = StudyTestSupport.fragment(((FragmentActivity) paper).getSupportFragmentManager(), DoHomeworkObjQuestionFragment.class)) != null
                && page[0].getView() != null, 15_000));
        RecyclerView options = page[0].getView().findViewById(R.id.question_objective_exam_option_recyclerView);
        assertTrue(StudyTestSupport.rows(options, 3));
        assertTrue(StudyTestSupport.rowTexts(options).toString(), StudyTestSupport.rowTexts(options).contains("禁止不利于被告人的类推解释"));
        StudyTestSupport.row(options, 1).performClick();

        assertTrue(tap(paper.getWindow().getDecorView(), R.id.do_question_title_bar_scantron_tv));
        Activity sheet = openNext(HomeworkAnswerSheetActivity.class);
        assertTrue(tap(sheet.getWindow().getDecorView(), R.id.question_answer_sheet_hand_in_the_paper_tv));
        assertTrue("one question is left blank: confirm", StudyTestSupport.tapPopup(R.id.hand_over_paper_pop_submit_tv));

        Activity report = openNext(HomeworkAnswerReportActivity.class);
        assertTrue(shows(report, "刑法第一周作业"));
        assertTrue(StudyTestSupport.texts(report.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("2", "满分4分")));
        boolean handedIn = false;
        for (JsonElement handed : server().getSet("homeworkPapers")) {
            JsonObject kept = handed.getAsJsonObject();
            handedIn |= kept.get("userID").getAsString().equals("10001") && kept.get("zuoyeID").getAsInt() == 801
                    && kept.get("userScore").getAsInt() == 2 && kept.get("answers").toString().contains("\"userAnswer\":\"B\"");
        }
        assertTrue("the server scored the paper from its answer", handedIn);
    }

    @Test
    public void subjectiveHomeworkOpensWithItsOwnCase() throws Exception {
        RecyclerView list = homeworkList();
        assertTrue(StudyTestSupport.row(list, 1).findViewById(R.id.fragment_homework_do_tv).performClick());
        Activity paper = openNext(DoHomeworkSubQuestionActivity.class);
        assertTrue(shows(paper, "2022年主观题"));
        assertTrue(texts(paper.getWindow().getDecorView()).containsAll(Arrays.asList("民法案例分析作业", "1/1", "案例分析题 / 本题20分")));
        View stem = paper.findViewById(R.id.do_question_subjective_stem_top_layout);
        assertTrue("the stem is laid out at its share of the page", waitFor(() -> stem.getHeight() > 0 && stem.getHeight() == stem.getLayoutParams().height, 15_000));
    }

    @Test
    public void handedInHomeworkShowsItsRankingAndAnalysis() throws Exception {
        RecyclerView list = homeworkList();
        assertTrue(StudyTestSupport.rows(list, 3));
        assertTrue(StudyTestSupport.row(list, 2).findViewById(R.id.fragment_homework_check_tv).performClick());
        Activity rank = openNext(HomeworkRankListActivity.class);
        assertTrue(shows(rank, "第2名"));
        List<String> order = new ArrayList<>(StudyTestSupport.rowTexts(rank.findViewById(R.id.activity_homework_rank_list_rv)));
        order.retainAll(Arrays.asList("学霸小周", "备考学员", "法考必过"));
        assertEquals("by score, then time", Arrays.asList("学霸小周", "备考学员", "法考必过"), order);

        assertTrue(StudyTestSupport.row(list, 2).performClick());
        Activity objective = openNext(DoHomeworkObjQuestionActivity.class);
        assertTrue(shows(objective, "易错项：D"));
        assertTrue(texts(objective.getWindow().getDecorView()).containsAll(Arrays.asList("你已做过此题：1次", "66%")));

        assertTrue(StudyTestSupport.row(list, 3).performClick());
        Activity subjective = openNext(DoHomeworkSubQuestionActivity.class);
        assertTrue(shows(subjective, "优先购买权受侵害时不能主张买卖合同无效，只能请求出租人赔偿。"));
        assertTrue(texts(subjective.getWindow().getDecorView()).contains("得分：15分/20分"));
    }

    /** The 课程 tab's homework page, as a user opens it from the main screen, and its list of the week's homework. */
    private static RecyclerView homeworkList() throws Exception {
        MainActivity main = (MainActivity) AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(tap(main.getWindow().getDecorView(), R.id.main_tab_study_tv));
        assertTrue(waitFor(() -> tap(main.getWindow().getDecorView(), R.id.study_bar_homework_tv), 15_000));
        HomeworkFragment[] homework = new HomeworkFragment[1];
        assertTrue(waitFor(() -> (homework[0] = StudyTestSupport.fragment(main.getSupportFragmentManager(), HomeworkFragment.class)) != null
                && homework[0].getView() != null, 15_000));
        RecyclerView list = homework[0].getView().findViewById(R.id.rv_homework);
        assertTrue(StudyTestSupport.rows(list, 1));
        return list;
    }
}
