/*
 * Starts the objective or subjective answering screens and grades a finished paper. Four openers
 * each build an explicit Intent with fixed extra keys and start the target activity: the "params"
 * openers send request parameters, paper name and paper type, while the "FromCache" openers send a
 * locally cached bean instead. markAnswerResults writes timing and the paper name into the shared
 * QuizSession map, grades every question or sub-question by exact string match, and records each
 * top-level question in the session's answer map. The remaining static predicates classify integer
 * question-type codes for the popup helpers and screens.
 */
package com.talvivel.ruidaschool.questionbank.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.activity.DoQuestionObjectiveActivity;
import com.talvivel.ruidaschool.questionbank.activity.DoQuestionSubjectiveActivity;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.CommonInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 题目页面跳转工具类，统一管理答题 Activity 的启动参数与跳转逻辑。
 */
public class QuestionNavigator {

    // -------- 跳转到客观题 Activity --------

    public static void openObjectiveQuestion(Context context, int sourceType, int dataSource,
                                             String[] params, String paperName, int paperType) {
        // The objective and subjective openers use identical extra keys, so the keys here must
        // change together with whatever reads them. No NEW_TASK flag is added, so the context is
        // expected to be an Activity.
        Intent intent = new Intent(context, DoQuestionObjectiveActivity.class);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("dataSource", dataSource);
        intent.putExtra("params", params);
        intent.putExtra("paperName", paperName);
        intent.putExtra("paperType", paperType);
        context.startActivity(intent);
    }

    /**
     * Carries the cache bean in place of params, paperName and paperType, so the receiving screen
     * gets none of those three extras on this path.
     */
    public static void openObjectiveFromCache(Context context, int sourceType, int dataSource,
                                              QuestionLocalCacheBean cacheBean) {
        Intent intent = new Intent(context, DoQuestionObjectiveActivity.class);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("dataSource", dataSource);
        intent.putExtra("questionLocalCacheBean", cacheBean);
        context.startActivity(intent);
    }

    // -------- 跳转到主观题 Activity --------

    public static void openSubjectiveQuestion(Context context, int sourceType, int dataSource,
                                              String[] params, String paperName, int paperType) {
        Intent intent = new Intent(context, DoQuestionSubjectiveActivity.class);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("dataSource", dataSource);
        intent.putExtra("params", params);
        intent.putExtra("paperName", paperName);
        intent.putExtra("paperType", paperType);
        context.startActivity(intent);
    }

    public static void openSubjectiveFromCache(Context context, int sourceType, int dataSource,
                                               QuestionLocalCacheBean cacheBean) {
        Intent intent = new Intent(context, DoQuestionSubjectiveActivity.class);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("dataSource", dataSource);
        intent.putExtra("questionLocalCacheBean", cacheBean);
        context.startActivity(intent);
    }

    // -------- 答题结果标记 --------

    /**
     * 记录用时与试卷名，判定每道题（含子题）的对错，并写入 QuizSession。
     */
    public static void markAnswerResults(CommonInfo commonInfo, ArrayList<QuestionInfo> questionList,
                                         int spendTime, String paperName) {
        // The common info is stored under "commonInfo" before grading starts, so it is in the
        // session even when the question list is empty.
        commonInfo.setSpendTime(spendTime);
        commonInfo.setPaperName(paperName);
        QuizSession.getInstance().getDataMap().put("commonInfo", commonInfo);

        // Unchecked cast of whatever sits under "userAnsMap"; if nothing was stored it is null,
        // and grading still marks the question objects but records nothing in the session.
        Map<String, QuestionInfo> userAnsMap = (Map<String, QuestionInfo>)
                QuizSession.getInstance().getDataMap().get("userAnsMap");

        for (int i = 0; i < questionList.size(); i++) {
            QuestionInfo question = questionList.get(i);
            ArrayList<QuestionInfo> childQuestions = question.getChildQuestionList();

            // A null or empty child list makes the question be graded as an ordinary one.
            if (childQuestions != null && childQuestions.size() != 0) {
                // 含子题：评估每道子题的答题结果
                for (int j = 0; j < childQuestions.size(); j++) {
                    QuestionInfo childInfo = childQuestions.get(j);
                    // Grading codes are -1 for unanswered (null or empty), 1 for an exact match
                    // and 0 otherwise; there is no partial credit, e.g. user answer "A" against
                    // answer "AB" gives 0.
                    if (TextUtils.isEmpty(childInfo.getUserAnswer())) {
                        childInfo.setIsRight(-1);
                    } else if (TextUtils.equals(childInfo.getUserAnswer(), childInfo.getAnswer())) {
                        childInfo.setIsRight(1);
                    } else {
                        childInfo.setIsRight(0);
                    }
                    childQuestions.set(j, childInfo);
                }
                question.setChildQuestionList(childQuestions);
            } else {
                // 普通题
                if (TextUtils.isEmpty(question.getUserAnswer())) {
                    question.setIsRight(-1); // 未作答
                } else if (TextUtils.equals(question.getUserAnswer(), question.getAnswer())) {
                    question.setIsRight(1);  // 答对
                } else {
                    question.setIsRight(0);  // 答错
                }
            }

            // Keyed by the question ID as a string, and the parent is stored even when only its
            // children were graded, so child results are reached through it; a repeated ID
            // overwrites the earlier entry.
            if (userAnsMap != null) {
                userAnsMap.put(String.valueOf(question.getQuestionID()), question);
            }
        }
    }

    // -------- 题型判断工具 --------

    /** 判断题型是否需要显示解析 */
    public static boolean shouldShowAnalysis(int realQuestionType) {
        // The listed codes always return true; for any other code the global QuestionPageExtra
        // flag decides.
        return realQuestionType == 9 || realQuestionType == 2 || realQuestionType == 3
                || realQuestionType == 6 || realQuestionType == 5 || realQuestionType == 10
                || QuestionPageExtra.isShowAnalysis();
    }

    /** 判断是否为特殊题型 */
    public static boolean isSpecialQuestionType(int realQuestionType) {
        // Codes 33 to 36 appear here too, so every type that isCompositeQuestionType accepts is
        // also special.
        return realQuestionType == 24 || realQuestionType == 26
                || realQuestionType == 28 || realQuestionType == 30
                || realQuestionType == 33 || realQuestionType == 34
                || realQuestionType == 35 || realQuestionType == 36;
    }

    /** 判断题型是否为 33~36 */
    public static boolean isCompositeQuestionType(int realQuestionType) {
        return realQuestionType == 33 || realQuestionType == 34
                || realQuestionType == 35 || realQuestionType == 36;
    }
}
