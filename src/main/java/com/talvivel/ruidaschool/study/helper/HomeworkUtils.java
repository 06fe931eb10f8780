/*
 * Turns homework JSON into HomeworkInfo, question, option, point and common-info objects, then
 * helps the homework screens use them. storeQuestionInfo grades each question against its answer
 * and registers it in HomeworkHolder's extras, flattenQuestions renumbers the grouped questions
 * for the answer card, and the count methods report unanswered and correct questions. It also
 * shows the text-size and settings popup, which writes each choice into QuestionPageExtra and
 * announces it through LiveData or EventBus, and it formats elapsed time as hours, minutes and
 * seconds. The one piece of shared state is a static TimeListener that formatElapsedTime notifies
 * on every call, so callers register it with setListener and drop it with clearListener.
 */
package com.talvivel.ruidaschool.study.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.login.helper.PasswordCodec;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.widget.TouchChangeTextSize;
import com.talvivel.ruidaschool.questionbank.view.IndexCallback;
import com.talvivel.ruidaschool.questionbank.mode.entity.ChapterPointBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperPointBean;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCommonInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionOptionInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionTypeInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 作业页面共享工具类
 */
public class HomeworkUtils {

    // ==================== 计时回调接口 ====================

    public interface TimeListener {
        /**
         * Called synchronously from formatElapsedTime with the raw milliseconds, the formatted
         * string and whatever number the caller passed through.
         */
        void onTimeChanged(long spendTime, String timeStr, int childQuestionNum);
    }

    /**
     * Only one listener exists for the whole process: each setListener replaces the previous one,
     * and the reference is kept until clearListener or a later setListener.
     */
    private static TimeListener listener;

    public static void setListener(TimeListener listener) {
        HomeworkUtils.listener = listener;
    }

    public static void clearListener() {
        listener = null;
    }

    // ==================== JSON 解析 ====================

    /**
     * 解析作业 JSON 为 HomeworkInfo 对象
     *
     * @param jsonObject 包含 questionSerialList 和 questionInfo 的 JSONObject
     * @return 解析后的 HomeworkInfo
     */
    public static HomeworkInfo parseHomeworkInfo(JSONObject jsonObject) {
        // Sum of the scores of top-level questions only; child question scores are not added. For
        // example, two questions scored 10 and 15 give "25".
        int totalPoints = 0;
        HomeworkInfo myHomeworkInfo = new HomeworkInfo();
        // Groups are kept in the order their typeID first appears in questionSerialList, and each
        // question is appended to its group in serial order.
        ArrayList<HomeworkQuestionTypeInfo> questionTypeList = new ArrayList<>();
        try {
            // Both keys are required: getJSONArray and getJSONObject throw when either is missing
            // or of the wrong type, which skips the loop and returns a HomeworkInfo with no groups
            // and total "0".
            JSONArray questionSerialList = jsonObject.getJSONArray("questionSerialList");
            JSONObject questionInfoSerialList = jsonObject.getJSONObject("questionInfo");

            for (int i = 0; i < questionSerialList.length(); i++) {
                JSONObject serialItem = questionSerialList.optJSONObject(i);
                // Entries that are not JSON objects are skipped without affecting the numbering of
                // the others.
                if (serialItem != null) {
                    String typeID = serialItem.optString("typeID");
                    // Linear search for an existing group with the same typeID. If one is found,
                    // the fresh object made just below is discarded and the existing group is
                    // reused, so a repeated typeID never creates a second group.
                    boolean isExit = false;
                    HomeworkQuestionTypeInfo myWorkQuestionTypeInfo = new HomeworkQuestionTypeInfo();
                    for (int j = 0; j < questionTypeList.size(); j++) {
                        if (TextUtils.equals(typeID, questionTypeList.get(j).getTypeID())) {
                            myWorkQuestionTypeInfo = questionTypeList.get(j);
                            isExit = true;
                            break;
                        }
                    }
                    if (!isExit) {
                        myWorkQuestionTypeInfo.setTypeID(typeID);
                        // The group takes its name from the first serial item of that type; later
                        // items with the same typeID do not change it.
                        myWorkQuestionTypeInfo.setTypeName(serialItem.optString("typeName"));
                        myWorkQuestionTypeInfo.setQuestionList(new ArrayList<HomeworkQuestionInfo>());
                        questionTypeList.add(myWorkQuestionTypeInfo);
                    }

                    String questionID = serialItem.optString("questionID");
                    // questionInfo maps question ids to question objects. If the id has no entry,
                    // or the entry is not JSON object text, the JSONObject constructor throws and
                    // the catch below ends the whole parse, returning only the groups and points
                    // gathered so far.
                    String mainQuestionInfo = questionInfoSerialList.optString(questionID);
                    JSONObject mainInfo = new JSONObject(mainQuestionInfo);
                    HomeworkQuestionInfo myHomeworkQuestionInfo = new HomeworkQuestionInfo();
                    int score = mainInfo.optInt("score");
                    totalPoints += score;
                    myHomeworkQuestionInfo.setScore(score);
                    myHomeworkQuestionInfo.setQuestionID(mainInfo.optString("questionID"));
                    myHomeworkQuestionInfo.setContent(mainInfo.optString("content"));
                    // Answer and analysis go through PasswordCodec.decodePassword before being
                    // stored; child questions are handled the same way.
                    myHomeworkQuestionInfo.setAnswer(PasswordCodec.decodePassword(mainInfo.optString("answer")));
                    myHomeworkQuestionInfo.setAnalysis(PasswordCodec.decodePassword(mainInfo.optString("analysis")));
                    myHomeworkQuestionInfo.setSource(mainInfo.optString("source"));
                    myHomeworkQuestionInfo.setTypeID(typeID);
                    myHomeworkQuestionInfo.setCollect(mainInfo.optBoolean("isCollect"));
                    myHomeworkQuestionInfo.setUserAnswer(mainInfo.optString("userAnswer"));
                    // The question's own typeName comes from its questionInfo entry while its
                    // typeID comes from the serial item, and the group name set above comes from
                    // the serial item.
                    myHomeworkQuestionInfo.setTypeName(mainInfo.optString("typeName"));
                    myHomeworkQuestionInfo.setNotes(mainInfo.optString("notes"));
                    myHomeworkQuestionInfo.setParentID(mainInfo.optString("parentID"));
                    myHomeworkQuestionInfo.setPointName(mainInfo.optString("pointName"));
                    myHomeworkQuestionInfo.setSpendTime(mainInfo.optInt("spendTime"));
                    // -1 is stored when userScore is absent, so a score of 0 can be told apart
                    // from no score.
                    myHomeworkQuestionInfo.setUserScore(mainInfo.optInt("userScore", -1));
                    myHomeworkQuestionInfo.setExamSite(mainInfo.optString("examSite"));
                    myHomeworkQuestionInfo.setLawProvision(mainInfo.optString("lawProvision"));
                    myHomeworkQuestionInfo.setVideoAddr(mainInfo.optString("videoAddr"));
                    // Position in questionSerialList, counting from 1; flattenQuestions later
                    // overwrites this with the position in the grouped order.
                    myHomeworkQuestionInfo.setAnswerCardNum(i + 1);

                    // Runs after setAnswer, because parseOptionList reads the decoded answer to
                    // mark the matching options.
                    ArrayList<HomeworkQuestionOptionInfo> optionList = parseOptionList(myHomeworkQuestionInfo, mainInfo.optJSONArray("optionList"));
                    myHomeworkQuestionInfo.setOptionList(optionList);

                    ArrayList<HomeworkQuestionInfo> childQuestionList = new ArrayList<>();
                    myHomeworkQuestionInfo.setChildQuestionList(childQuestionList);
                    // childQuesIDs is a comma-separated id list. An empty value or the literal
                    // text "null" means the question has no children, leaving the empty list set
                    // above.
                    String childQuestionIDList = serialItem.optString("childQuesIDs");
                    // 解析子题
                    if (!TextUtils.isEmpty(childQuestionIDList) && !childQuestionIDList.equals("null")) {
                        if (childQuestionIDList.contains(",")) {
                            // For "a,b,c" three children are built and numbered 1, 2 and 3 within
                            // the parent; String.split drops trailing empty pieces, so "a,b,"
                            // still yields two.
                            String[] childQuestionIDs = childQuestionIDList.split(",");
                            if (childQuestionIDs.length > 0) {
                                for (int j = 0; j < childQuestionIDs.length; j++) {
                                    HomeworkQuestionInfo childQuestion = new HomeworkQuestionInfo();
                                    // Each child id is looked up in the same questionInfo map as
                                    // top-level questions, and its typeID comes from its own entry
                                    // rather than from the parent's serial item.
                                    String childQuestionInfo = questionInfoSerialList.optString(childQuestionIDs[j]);
                                    JSONObject childObject = new JSONObject(childQuestionInfo);
                                    childQuestion.setScore(childObject.optInt("score"));
                                    childQuestion.setQuestionID(childObject.optString("questionID"));
                                    childQuestion.setContent(childObject.optString("content"));
                                    childQuestion.setAnswer(PasswordCodec.decodePassword(childObject.optString("answer")));
                                    childQuestion.setAnalysis(PasswordCodec.decodePassword(childObject.optString("analysis")));
                                    childQuestion.setSource(childObject.optString("source"));
                                    childQuestion.setTypeID(childObject.optString("typeID"));
                                    childQuestion.setCollect(childObject.optBoolean("isCollect"));
                                    childQuestion.setSpendTime(childObject.optInt("spendTime"));
                                    childQuestion.setUserScore(childObject.optInt("userScore", -1));
                                    childQuestion.setExamSite(childObject.optString("examSite"));
                                    childQuestion.setLawProvision(childObject.optString("lawProvision"));
                                    childQuestion.setVideoAddr(childObject.optString("videoAddr"));
                                    childQuestion.setUserAnswer(childObject.optString("userAnswer"));
                                    childQuestion.setNotes(childObject.optString("notes"));
                                    childQuestion.setParentID(childObject.optString("parentID"));
                                    childQuestion.setAnswerCardNum(j + 1);
                                    myHomeworkQuestionInfo.getChildQuestionList().add(childQuestion);
                                }
                            }
                        } else {
                            // An id list with no comma is a single child id, which becomes the
                            // parent's only child with answer card number 1.
                            HomeworkQuestionInfo childQuestion = new HomeworkQuestionInfo();
                            String childQuestionInfo = questionInfoSerialList.optString(childQuestionIDList);
                            JSONObject childObject = new JSONObject(childQuestionInfo);
                            childQuestion.setScore(childObject.optInt("score"));
                            childQuestion.setQuestionID(childObject.optString("questionID"));
                            childQuestion.setContent(childObject.optString("content"));
                            childQuestion.setAnswer(PasswordCodec.decodePassword(childObject.optString("answer")));
                            childQuestion.setAnalysis(PasswordCodec.decodePassword(childObject.optString("analysis")));
                            childQuestion.setSource(childObject.optString("source"));
                            childQuestion.setTypeID(childObject.optString("typeID"));
                            childQuestion.setCollect(childObject.optBoolean("isCollect"));
                            childQuestion.setSpendTime(childObject.optInt("spendTime"));
                            childQuestion.setUserScore(childObject.optInt("userScore", -1));
                            childQuestion.setUserAnswer(childObject.optString("userAnswer"));
                            childQuestion.setExamSite(childObject.optString("examSite"));
                            childQuestion.setLawProvision(childObject.optString("lawProvision"));
                            childQuestion.setVideoAddr(childObject.optString("videoAddr"));
                            childQuestion.setNotes(childObject.optString("notes"));
                            childQuestion.setParentID(childObject.optString("parentID"));
                            childQuestion.setAnswerCardNum(1);
                            myHomeworkQuestionInfo.getChildQuestionList().add(childQuestion);
                        }
                    }
                    // The question is added to its group only after its options and children are
                    // complete, so a JSONException earlier in this item leaves it out.
                    myWorkQuestionTypeInfo.getQuestionList().add(myHomeworkQuestionInfo);
                }
            }
        } catch (JSONException e) {
            // Any JSON error is printed and swallowed, so callers always get a HomeworkInfo,
            // possibly with fewer groups than the input holds.
            e.printStackTrace();
        }

        myHomeworkInfo.setTotalPoints(String.valueOf(totalPoints));
        myHomeworkInfo.setQuestionTypeList(questionTypeList);
        return myHomeworkInfo;
    }

    /**
     * 解析选项列表
     */
    public static ArrayList<HomeworkQuestionOptionInfo> parseOptionList(HomeworkQuestionInfo myHomeworkQuestionInfo, JSONArray optList) {
        // A null array gives an empty list instead of null.
        ArrayList<HomeworkQuestionOptionInfo> optionList = new ArrayList<>();
        if (optList == null) {
            return optionList;
        }
        for (int i = 0; i < optList.length(); i++) {
            JSONObject option = optList.optJSONObject(i);
            HomeworkQuestionOptionInfo optionBean = new HomeworkQuestionOptionInfo();
            optionBean.setSort(option.optInt("sort"));
            optionBean.setOptionKey(option.optString("optionKey"));
            optionBean.setOptionValue(option.optString("optionValue"));
            optionBean.setSelectType(option.optInt("selectType"));
            // Substring test against the decoded answer: with answer "AC", options "A" and "C" are
            // set to answer type 6 while "B" keeps its default.
            if (myHomeworkQuestionInfo.getAnswer().contains(optionBean.getOptionKey())) {
                optionBean.setAnswerType(6);
            }
            optionList.add(optionBean);
        }
        return optionList;
    }

    /**
     * 解析试卷知识点
     */
    public static ArrayList<PaperPointBean> parsePaperPoints(JSONArray pointList) {
        // Copies pointID, questionID and pointName from each entry in array order; a null array
        // gives an empty list.
        ArrayList<PaperPointBean> paperPointList = new ArrayList<>();
        if (pointList == null) {
            return paperPointList;
        }
        for (int i = 0; i < pointList.length(); i++) {
            JSONObject pointObject = pointList.optJSONObject(i);
            PaperPointBean paperPointBean = new PaperPointBean();
            paperPointBean.setPointID(pointObject.optString("pointID"));
            paperPointBean.setQuestionID(pointObject.optString("questionID"));
            paperPointBean.setPointName(pointObject.optString("pointName"));
            paperPointList.add(paperPointBean);
        }
        return paperPointList;
    }

    /**
     * 解析作业附加信息
     */
    public static HomeworkCommonInfo parseCommonInfo(JSONObject response) {
        // Absent fields take org.json's opt defaults: NaN for difficulty, 0 for the int fields,
        // false for isShowAnalysis and an empty string for paperName.
        HomeworkCommonInfo homeworkCommonInfo = new HomeworkCommonInfo();
        homeworkCommonInfo.setDifficulty(response.optDouble("difficulty"));
        homeworkCommonInfo.setPaperName(response.optString("paperName"));
        homeworkCommonInfo.setDuration(response.optInt("duration"));
        homeworkCommonInfo.setSpendTime(response.optInt("spendTime"));
        homeworkCommonInfo.setShowAnalysis(response.optBoolean("isShowAnalysis"));

        homeworkCommonInfo.setUserScore(response.optInt("userScore"));
        return homeworkCommonInfo;
    }

    /**
     * 将通用信息和题目注册到 HomeworkHolder 缓存
     */
    public static void storeQuestionInfo(HomeworkCommonInfo homeworkCommonInfo, ArrayList<HomeworkQuestionInfo> newQuestionList) {
        // The common info replaces any earlier "commonInfo" entry. The "questionInfo" map is read
        // from the same extras, and when it is null the questions are still graded but not
        // registered.
        HomeworkHolder.getInstance().getExtras().put("commonInfo", homeworkCommonInfo);
        Map<String, Object> questionInfoMap = (Map<String, Object>) HomeworkHolder.getInstance().getExtras().get("questionInfo");
        for (int i = 0; i < newQuestionList.size(); i++) {
            HomeworkQuestionInfo homeworkQuestionInfo = newQuestionList.get(i);
            ArrayList<HomeworkQuestionInfo> childQuestionList = homeworkQuestionInfo.getChildQuestionList();
            // Questions with children are graded through their children only, and the parent's own
            // isRight is not set here. Each graded question gets -1 when unanswered, 1 when
            // userAnswer equals answer, and 0 otherwise.
            if (childQuestionList != null && childQuestionList.size() != 0) {
                for (int j = 0; j < childQuestionList.size(); j++) {
                    HomeworkQuestionInfo childQuestion = childQuestionList.get(j);
                    // Here only an empty userAnswer means unanswered; the text "null" is treated
                    // as an answer and graded 0 unless the answer is also "null", unlike
                    // countUnanswered.
                    if (TextUtils.isEmpty(childQuestion.getUserAnswer())) {
                        childQuestion.setIsRight(-1);
                    } else if (TextUtils.equals(childQuestion.getUserAnswer(), childQuestion.getAnswer())) {
                        childQuestion.setIsRight(1);
                    } else {
                        childQuestion.setIsRight(0);
                    }
                    // The list and its elements are modified in place; these set calls store the
                    // same objects back.
                    childQuestionList.set(j, childQuestion);
                }
                homeworkQuestionInfo.setChildQuestionList(childQuestionList);
            } else {
                if (TextUtils.isEmpty(homeworkQuestionInfo.getUserAnswer())) {
                    homeworkQuestionInfo.setIsRight(-1);
                } else if (TextUtils.equals(homeworkQuestionInfo.getUserAnswer(), homeworkQuestionInfo.getAnswer())) {
                    homeworkQuestionInfo.setIsRight(1);
                } else {
                    homeworkQuestionInfo.setIsRight(0);
                }
            }
            if (questionInfoMap != null) {
                // Keyed by question id, so a later question with the same id replaces the earlier
                // one; child questions are reached only through their parent's entry.
                questionInfoMap.put(homeworkQuestionInfo.getQuestionID(), homeworkQuestionInfo);
            }
        }
    }

    /**
     * 解析知识点章节列表
     */
    public static ArrayList<ChapterPointBean> parseChapterPoints(JSONObject response) {
        ArrayList<ChapterPointBean> chapterPointBeans = new ArrayList<>();
        try {
            // A missing knowChapterList throws here, and the method returns an empty list.
            JSONArray knowChapterList = response.getJSONArray("knowChapterList");
            for (int i = 0; i < knowChapterList.length(); i++) {
                JSONObject chapterObject = knowChapterList.optJSONObject(i);
                if (chapterObject != null) {
                    ChapterPointBean chapterPointBean = new ChapterPointBean();
                    chapterPointBean.setChapterID(chapterObject.optInt("chapterID"));
                    chapterPointBean.setChapterName(chapterObject.optString("chapterName"));
                    // Counts default to 0 when absent; chapterID and pointID use optInt, which
                    // also gives 0 for absent or non-numeric values.
                    chapterPointBean.setMasteryDifference(chapterObject.optInt("masteryDifference", 0));
                    chapterPointBean.setChaRightQuesNum(chapterObject.optInt("chaRightQuesNum", 0));
                    chapterPointBean.setChaQuesNum(chapterObject.optInt("chaQuesNum", 0));
                    chapterPointBean.setMastery(chapterObject.optString("mastery"));

                    JSONArray pointList = chapterObject.optJSONArray("pointList");
                    ArrayList<ChapterPointBean.PointListBean> pointListBeans = new ArrayList<>();
                    if (pointList != null) {
                        for (int j = 0; j < pointList.length(); j++) {
                            JSONObject pointObject = pointList.optJSONObject(j);
                            if (pointObject != null) {
                                ChapterPointBean.PointListBean pointListBean = new ChapterPointBean.PointListBean();
                                pointListBean.setPointID(pointObject.optInt("pointID"));
                                pointListBean.setPointName(pointObject.optString("pointName"));
                                pointListBean.setRightQuesNum(pointObject.optInt("rightQuesNum", 0));
                                pointListBean.setQuesNum(pointObject.optInt("quesNum", 0));
                                pointListBeans.add(pointListBean);
                            }
                        }
                        // A chapter is added only when it has a pointList array; an empty array
                        // still adds the chapter with no points.
                        chapterPointBean.setPointList(pointListBeans);
                        chapterPointBeans.add(chapterPointBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chapterPointBeans;
    }

    /**
     * 将题型列表展平为题目列表（用于答题卡），顺便分配答题卡序号
     */
    public static ArrayList<HomeworkQuestionInfo> flattenQuestions(ArrayList<HomeworkQuestionTypeInfo> questionTypeList) {
        // Renumbers in place: the HomeworkQuestionInfo objects in the returned list are the same
        // ones held by the groups, so their answer card numbers change there too.
        ArrayList<HomeworkQuestionInfo> questionInfoList = new ArrayList<>();
        if (questionTypeList == null) {
            return questionInfoList;
        }
        // The counter runs across all groups. With serial order A1, B1, A2, parsing groups them as
        // A:[A1, A2] and B:[B1], and this loop numbers A1=1, A2=2, B1=3, matching the order of the
        // returned list.
        int answerCardNum = 0;
        for (int i = 0; i < questionTypeList.size(); i++) {
            HomeworkQuestionTypeInfo questionTypeBean = questionTypeList.get(i);
            // 给每道题分配答题卡序号
            for (int j = 0; j < questionTypeBean.getQuestionList().size(); j++) {
                HomeworkQuestionInfo homeworkQuestionInfo = questionTypeBean.getQuestionList().get(j);
                answerCardNum += 1;
                homeworkQuestionInfo.setAnswerCardNum(answerCardNum);
            }
            questionInfoList.addAll(questionTypeBean.getQuestionList());
        }
        return questionInfoList;
    }

    // ==================== 文字大小 / 更多 PopupWindow ====================

    /**
     * 显示文字大小调整 / 更多设置的 PopupWindow
     *
     * @param activity  宿主 Activity
     * @param myWorkView 锚点 View
     * @param isMore    是否显示更多设置（自动翻页、日夜模式、震动）
     * @param data      用于发送文字大小变更事件的 LiveData
     * @param bean      当前作答数据（未使用）
     */
    public static void showTextSizePopup(final Activity activity, View myWorkView, boolean isMore, MutableLiveData<Integer> data, HomeworkQuestionInfo bean) {
        // The popup content is inflated fresh on each call, so switch states are read again from
        // QuestionPageExtra every time it opens.
        View view = View.inflate(activity, R.layout.layout_show_text_size_view, null);
        TextView doQuestionTouchChangePopTitleTv = view.findViewById(R.id.do_question_touch_change_pop_title_tv);
        SwitchCompat more_SwitchCompat = view.findViewById(R.id.do_question_touch_more_SwitchCompat);
        RelativeLayout autoPageUpLayout = view.findViewById(R.id.do_question_touch_more_auto_page_up_layout);
        RelativeLayout nightModeLayout = view.findViewById(R.id.do_question_night_mode_layout);
        RelativeLayout mQuestionVibrationModeLayout = view.findViewById(R.id.do_question_vibration_mode_layout);
        SwitchCompat nightMode_SwitchCompat = view.findViewById(R.id.do_question_night_mode_SwitchCompat);
        SwitchCompat vibrationMode_SwitchCompat = view.findViewById(R.id.do_question_vibration_mode_SwitchCompat);
        TouchChangeTextSize touchChangeView = view.findViewById(R.id.do_question_touch_change_view);
        TextView cancelTv = view.findViewById(R.id.do_question_touch_change_cancel_tv);

        // Only in "more" mode is the title changed, the auto page, night mode and vibration rows
        // made visible, and the auto page and vibration switches preset; the night mode switch is
        // preset in both modes.
        if (isMore) {
            doQuestionTouchChangePopTitleTv.setText(activity.getString(R.string.do_question_more));
            autoPageUpLayout.setVisibility(View.VISIBLE);
            nightModeLayout.setVisibility(View.VISIBLE);
            mQuestionVibrationModeLayout.setVisibility(View.VISIBLE);
            vibrationMode_SwitchCompat.setChecked(QuestionPageExtra.getLongVibration());
            more_SwitchCompat.setChecked(QuestionPageExtra.getSingleAutoPageUp());
        }
        // All switches are set before their listeners are attached below, so presetting them
        // neither writes settings back nor posts events.
        nightMode_SwitchCompat.setChecked(QuestionPageExtra.getNightMode());
        final DLPopWindow popWindow = new DLPopWindow(view, true);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(myWorkView, Gravity.BOTTOM, 0, 0);
        // The activity window is dimmed to half alpha while the popup shows, and the dismiss
        // listener restores full alpha whichever way the popup closes.
        WindowAlphaUtil.setBackgroundAlpha(activity, 0.5F);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(activity, 1.0F);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                // SensorsDataAutoTrackHelper.trackViewOnClick reports the click to the analytics
                // library after the action runs; the switch listeners below do the same.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        more_SwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                QuestionPageExtra.setSingleAutoPageUp(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        vibrationMode_SwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                QuestionPageExtra.setLongVibration(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        nightMode_SwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Night mode is applied through NightModeManager, saved in QuestionPageExtra, then
                // posted on EventBus under the tag "day_and_night_mode_switching" so subscribed
                // screens can switch too.
                NightModeManager.getInstance().setNightMode(b);
                QuestionPageExtra.setNightMode(b);
                // 广播日夜模式切换事件
                EventBus.getDefault().post(b, "day_and_night_mode_switching");
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        touchChangeView.setOnChangeTextSizeListener(new IndexCallback() {
            @Override
            public void selectIndex(int index) {
                // The chosen size index is saved first, so it persists even when no LiveData is
                // passed; a non-null LiveData then receives the index through setValue.
                QuestionPageExtra.setQuestionTextSize(index);
                if (data != null) {
                    data.setValue(index);
                }
            }
        });
    }

    // ==================== 格式化工具 ====================

    /**
     * 格式化计时（毫秒）为 "HH:mm:ss"
     *
     * @param spendTimeMillis 耗时（毫秒）
     * @param childQuestionNum 传递给 listener 的序号
     * @return 格式化后的时间字符串
     */
    public static String formatElapsedTime(long spendTimeMillis, int childQuestionNum) {
        // Milliseconds are truncated to whole seconds, and hours do not wrap at 24. For example,
        // 3,725,400 ms is 3725 s, giving h=1, m=2, s=5 and "01:02:05", while 100 hours prints as
        // "100:00:00".
        int spendS = (int) (spendTimeMillis / 1000);
        int s = spendS % 60;
        int minute = spendS / 60;
        int m = minute % 60;
        int h = spendS / 3600;
        StringBuilder time = new StringBuilder();
        // Each part below 10 gets a leading zero, so every field has at least two digits.
        if (h < 10) {
            time.append("0");
        }
        time.append(h).append(":");
        if (m < 10) {
            time.append("0");
        }
        time.append(m).append(":");
        if (s < 10) {
            time.append("0");
        }
        time.append(s);
        // A side effect of every call: the registered listener receives the same string that is
        // returned, along with the untouched milliseconds and childQuestionNum.
        if (listener != null) {
            listener.onTimeChanged(spendTimeMillis, time.toString(), childQuestionNum);
        }
        return time.toString();
    }

    /**
     * 格式化计时（秒）为 "HH:mm:ss"
     *
     * @param spendTime 耗时（秒）
     * @return 格式化后的时间字符串
     */
    public static String formatSeconds(int spendTime) {
        // Same layout as formatElapsedTime but from whole seconds and without notifying the
        // listener; 59 gives "00:00:59" and 3600 gives "01:00:00".
        int s = spendTime % 60;
        int minute = spendTime / 60;
        int m = minute % 60;
        int h = spendTime / 3600;
        StringBuilder time = new StringBuilder();
        if (h < 10) {
            time.append("0");
        }
        time.append(h).append(":");
        if (m < 10) {
            time.append("0");
        }
        time.append(m).append(":");
        if (s < 10) {
            time.append("0");
        }
        time.append(s);
        return time.toString();
    }

    // ==================== 题目状态检查 ====================

    /**
     * 统计未作答题目数量（包含子题逻辑）
     */
    public static int countUnanswered(ArrayList<HomeworkQuestionInfo> homeworkQuestionInfos) {
        // A question counts as unanswered when userAnswer is empty or the literal text "null". A
        // question with children counts once, and only when every child is unanswered: with three
        // children and one answered, it counts as answered. Null entries are skipped and never
        // counted.
        int unFinishedSize = 0;
        for (int i = 0; i < homeworkQuestionInfos.size(); i++) {
            HomeworkQuestionInfo bean = homeworkQuestionInfos.get(i);
            if (bean != null) {
                // 合集题目
                if (bean.getChildQuestionList() != null && bean.getChildQuestionList().size() != 0) {
                    int childQuestionSize = 0;
                    ArrayList<HomeworkQuestionInfo> childQuestionInfoList = bean.getChildQuestionList();
                    for (int j = 0; j < childQuestionInfoList.size(); j++) {
                        HomeworkQuestionInfo mChildBean = childQuestionInfoList.get(j);
                        if (TextUtils.isEmpty(mChildBean.getUserAnswer()) || TextUtils.equals(mChildBean.getUserAnswer(), "null")) {
                            childQuestionSize++;
                        }
                    }
                    if (childQuestionSize == childQuestionInfoList.size()) {
                        unFinishedSize++;
                    }
                } else {
                    // 非合集题
                    if (TextUtils.isEmpty(bean.getUserAnswer()) || TextUtils.equals(bean.getUserAnswer(), "null")) {
                        unFinishedSize++;
                    }
                }
            }
        }
        return unFinishedSize;
    }

    /**
     * 检查所有题目是否均未作答
     */
    public static boolean isAllUnanswered(ArrayList<HomeworkQuestionInfo> homeworkQuestionList) {
        // A null or empty list counts as all unanswered.
        if (homeworkQuestionList == null || homeworkQuestionList.size() == 0) {
            return true;
        }
        int unFinishedSize = countUnanswered(homeworkQuestionList);
        // True only when every entry is counted as unanswered, so a list containing a null entry
        // never returns true here. For five questions with five unanswered, 5 - 5 = 0 gives true.
        return homeworkQuestionList.size() - unFinishedSize == 0;
    }

    /**
     * 统计答对的题目数量
     */
    public static int countCorrect(ArrayList<HomeworkQuestionInfo> errorQuestionInfoList) {
        // Counts top-level questions whose userAnswer is non-empty and exactly equals the answer.
        // Children are not inspected, so a question with children counts only by its own fields.
        int size = 0;
        for (int i = 0; i < errorQuestionInfoList.size(); i++) {
            HomeworkQuestionInfo bean = errorQuestionInfoList.get(i);
            if (!TextUtils.isEmpty(bean.getUserAnswer()) && TextUtils.equals(bean.getUserAnswer(), bean.getAnswer())) {
                size++;
            }
        }
        return size;
    }
}
