/*
 * Static entry points for the quiz screens and for grading. The start methods check ClickThrottle,
 * and only when it reports the interval has elapsed do they build an Intent to
 * ObjectDoQuestionActivity or SubDoQuestionActivity and start it. That Intent carries sourceType
 * plus either a params array and paper name or a cached QuestionLocalCacheBean. markAnswers and
 * resetAnswers change QuestionInfo objects in place and publish them through the data map held by
 * the QuizSession singleton, so that map must already be set. requestSubjectiveAuth turns a server
 * auth check into onShow or onHide on a QuesToggleCallback, and the last three methods test type
 * codes against fixed sets.
 */
package com.talvivel.ruidaschool.quesbank.keyboard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.quesbank.activity.ObjectDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RelatedCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SearchCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveAuthCheckInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.QuesToggleCallback;
import com.talvivel.ruidaschool.questionbank.mode.entity.CommonInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionOption;

import java.util.ArrayList;
import java.util.Map;

public class QuizHelper {

    /**
     * When ClickThrottle reports the interval has not elapsed, the call is dropped silently and
     * the caller gets no signal.
     */
    public static void startObjectQuiz(Context context, int sourceType, String[] params, String paperName) {
        if (!ClickThrottle.isIntervalElapsed()) {
        } else {
            Intent intent = new Intent(context, ObjectDoQuestionActivity.class);
            intent.putExtra("sourceType", sourceType);
            // The params element order is set by the callers, for example checkPointId, paperId,
            // cardId in startPracticeQuiz.
            intent.putExtra("params", params);
            intent.putExtra("paperName", paperName);
            context.startActivity(intent);
        }
    }

    /**
     * The bean goes under questionLocalCacheBean, and no params or paperName are sent.
     */
    public static void startObjectQuizFromCache(Context context, int sourceType, QuestionLocalCacheBean cacheBean) {
        if (!ClickThrottle.isIntervalElapsed()) {
        } else {
            Intent intent = new Intent(context, ObjectDoQuestionActivity.class);
            intent.putExtra("sourceType", sourceType);
            intent.putExtra("questionLocalCacheBean", cacheBean);
            context.startActivity(intent);
        }
    }

    public static void startSubjectQuiz(Context context, int sourceType, String[] params, String paperName) {
        if (!ClickThrottle.isIntervalElapsed()) {
        } else {
            Intent intent = new Intent(context, SubDoQuestionActivity.class);
            intent.putExtra("sourceType", sourceType);
            intent.putExtra("params", params);
            intent.putExtra("paperName", paperName);
            intent.putExtra("isVip", paperName);
            context.startActivity(intent);
        }
    }

    public static void startSubjectQuizFromCache(Context context, int sourceType, QuestionLocalCacheBean cacheBean) {
        if (!ClickThrottle.isIntervalElapsed()) {
        } else {
            Intent intent = new Intent(context, SubDoQuestionActivity.class);
            intent.putExtra("sourceType", sourceType);
            intent.putExtra("questionLocalCacheBean", cacheBean);
            context.startActivity(intent);
        }
    }

    /**
     * Precondition: QuizSession's data map is set, or the put below throws. If the map has no
     * questionInfo entry, grades are only written onto the objects.
     */
    public static void markAnswers(CommonInfo commonInfo, ArrayList<QuestionInfo> questionInfoArrayList, int spendTime, String paperName) {
        commonInfo.setSpendTime(spendTime);
        commonInfo.setPaperName(paperName);
        QuizSession.getInstance().getDataMap().put("commonInfo", commonInfo);
        Map<String, QuestionInfo> questionInfoMap = (Map)QuizSession.getInstance().getDataMap().get("questionInfo");

        for(int i = 0; i < questionInfoArrayList.size(); ++i) {
            QuestionInfo item = questionInfoArrayList.get(i);
            ArrayList<QuestionInfo> childList = item.getChildQuestionList();
            // A question with children is not graded itself; only each child gets isRight.
            if (childList != null && childList.size() != 0) {
                for(int j = 0; j < childList.size(); ++j) {
                    QuestionInfo child = childList.get(j);
                    // isRight is -1 for a null or empty answer, 1 for an exact string match and 0
                    // otherwise. For example, answer "AB" with user answer "BA" gives 0, because
                    // TextUtils.equals compares characters in order.
                    if (TextUtils.isEmpty(child.getUserAnswer())) {
                        child.setIsRight(-1);
                    } else if (TextUtils.equals(child.getUserAnswer(), child.getAnswer())) {
                        child.setIsRight(1);
                    } else {
                        child.setIsRight(0);
                    }

                    childList.set(j, child);
                }

                item.setChildQuestionList(childList);
            } else if (TextUtils.isEmpty(item.getUserAnswer())) {
                item.setIsRight(-1);
            } else if (TextUtils.equals(item.getUserAnswer(), item.getAnswer())) {
                item.setIsRight(1);
            } else {
                item.setIsRight(0);
            }

            if (questionInfoMap != null) {
                // Keyed by the question ID as a string, so a repeated ID overwrites the earlier
                // entry; a parent's entry carries its graded children.
                questionInfoMap.put(String.valueOf(item.getQuestionID()), item);
            }
        }

    }

    /**
     * Each answerable question gets an empty answer, isRight -1, analysis type 0 and every
     * option's select type 0. Unlike markAnswers, it writes into the userAnsMap entry of the
     * session data map.
     */
    public static void resetAnswers(CommonInfo commonInfo, ArrayList<QuestionInfo> questionInfoList, String paperName) {
        commonInfo.setSpendTime(0);
        commonInfo.setPaperName(paperName);
        QuizSession.getInstance().getDataMap().put("commonInfo", commonInfo);
        Map<String, QuestionInfo> questionInfoMap = (Map)QuizSession.getInstance().getDataMap().get("userAnsMap");

        for(int i = 0; i < questionInfoList.size(); ++i) {
            QuestionInfo item = questionInfoList.get(i);
            ArrayList<QuestionInfo> childList = item.getChildQuestionList();
            if (childList != null && childList.size() != 0) {
                for(int j = 0; j < childList.size(); ++j) {
                    QuestionInfo child = childList.get(j);
                    child.setIsRight(-1);
                    child.setUserAnswer("");
                    child.setAnalysisType(0);
                    ArrayList<QuestionOption> optionList = child.getOptionList();
                    if (optionList != null) {
                        for(int k = 0; k < optionList.size(); ++k) {
                            QuestionOption questionOption = optionList.get(k);
                            questionOption.setSelectType(0);
                        }
                    }

                    // The same object is set back, so the list keeps its size and order.
                    childList.set(j, child);
                }

                item.setChildQuestionList(childList);
            } else {
                item.setUserAnswer("");
                item.setIsRight(-1);
                item.setAnalysisType(0);
                ArrayList<QuestionOption> questionOptionList = item.getOptionList();
                if (questionOptionList != null) {
                    for(int m = 0; m < questionOptionList.size(); ++m) {
                        QuestionOption questionOption = questionOptionList.get(m);
                        questionOption.setSelectType(0);
                    }
                }
            }

            if (questionInfoMap != null) {
                questionInfoMap.put(String.valueOf(item.getQuestionID()), item);
            }
        }

    }

    /**
     * The four record, related, search and note info types return true whatever their flag, and
     * other types use isSavePaper. A null info throws, because every instanceof test is false and
     * isSavePaper is then called on it.
     */
    public static boolean shouldSavePaper(BaseCreatePaperInfo info) {
        return info instanceof RecordCreatePaperInfo || info instanceof RelatedCreatePaperInfo || info instanceof SearchCreatePaperInfo || info instanceof QuesNoteCreatePaperInfo || info.isSavePaper();
    }

    public static void startPaperQuiz(Context ctx, String checkPointId, String paperId, String title) {
        // Sends sourceType 15 with params [checkPointId, paperId]; the WithExtra variant appends
        // extraId as a third element.
        startSubjectQuiz(ctx, 15, new String[]{checkPointId, paperId}, title);
    }

    public static void startPaperQuizWithExtra(Context ctx, String checkPointId, String paperId, String title, String extraId) {
        startSubjectQuiz(ctx, 15, new String[]{checkPointId, paperId, extraId}, title);
    }

    public static void startPracticeQuiz(Context ctx, String checkPointId, String paperId, String cardId, String title) {
        // Opens the objective screen with sourceType 8 and params [checkPointId, paperId, cardId].
        startObjectQuiz(ctx, 8, new String[]{checkPointId, paperId, cardId}, title);
    }

    /**
     * Like startObjectQuiz but with a one-element params array and a countdownTime extra taken
     * from timeSecond; mode becomes the sourceType.
     */
    public static void startObjectQuizWithTimer(Context ctx, int mode, String title, String checkPointId, int timeSecond) {
        if (!ClickThrottle.isIntervalElapsed()) {
        } else {
            String[] arrayParamMap = new String[]{checkPointId};
            Intent intent = new Intent(ctx, ObjectDoQuestionActivity.class);
            intent.putExtra("sourceType", mode);
            intent.putExtra("params", arrayParamMap);
            intent.putExtra("paperName", title);
            intent.putExtra("countdownTime", timeSecond);
            ctx.startActivity(intent);
        }
    }

    public static void requestSubjectiveAuth(QuesToggleCallback callback) {
        // The outcome reaches callback only through authObserver; nothing is returned here.
        QuesbankRequestRouter.getInstance().request(QuesBankRequests.subjectiveAuthCheck()).subscribe(authObserver(callback));
    }

    private static Observer<SubjectiveAuthCheckInfo> authObserver(final QuesToggleCallback callback) {
        return new Observer<SubjectiveAuthCheckInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SubjectiveAuthCheckInfo result) {
                this.handleAuthResult(result);
            }

            public void handleAuthResult(SubjectiveAuthCheckInfo result) {
                // Shows only when code is 1 and isResult is true; any other code, a false result
                // or an error hides. A null callback is tolerated on every path.
                if (result.getCode() != 1) {
                    if (callback != null) {
                        callback.onHide();
                    }
                } else if (result.isResult()) {
                    if (callback != null) {
                        callback.onShow();
                    }
                } else if (callback != null) {
                    callback.onHide();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onHide();
                }

            }

            @Override
            public void onComplete() {
            }
        };
    }

    public static float calculateScore(ArrayList<QuestionInfo> questionList) {
        return 0.0F;
    }

    /**
     * True only for codes 33 to 36 inclusive.
     */
    public static boolean isSubjectiveType(int typeCode) {
        return typeCode == 33 || typeCode == 34 || typeCode == 35 || typeCode == 36;
    }

    /**
     * This set includes 8 and 15, the source types used by startPracticeQuiz and startPaperQuiz.
     */
    public static boolean isSpecialType(int typeCode) {
        return typeCode == 20 || typeCode == 22 || typeCode == 15 || typeCode == 8 || typeCode == 4 || typeCode == 14 || typeCode == 24;
    }

    /**
     * Any value outside 1, 5, 11, 16 and 26, including 0, returns false.
     */
    public static boolean isTimedType(int typeCode) {
        return typeCode == 1 || typeCode == 5 || typeCode == 11 || typeCode == 16 || typeCode == 26;
    }
}
