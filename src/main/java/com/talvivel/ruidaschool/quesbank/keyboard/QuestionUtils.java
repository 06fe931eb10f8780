/*
 * Turns question-bank JSON from the server into paper, question, option, point and chapter
 * objects. It also offers helpers that format timers, count unanswered and correct questions,
 * strip HTML, show the practice settings popup and log the user out. parsePaperInfo is the main
 * path: it groups each serial entry's question by type, parses its options through parseOptions
 * and its child questions, and sums the paper score. flattenQuestions then turns those groups into
 * one list numbered across the paper, which countUnanswered, isAllUnanswered and countCorrect take
 * as input. A static timer flag and a static TimeListener are shared state; formatElapsed reports
 * each formatted time to the listener, and clearReference drops it.
 */
package com.talvivel.ruidaschool.quesbank.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;

import com.obdera.dlconfig.imagecache.AppUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.widget.LoginStatusChecker;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.widget.TouchChangeTextSize;
import com.talvivel.ruidaschool.questionbank.mode.entity.ChapterPointBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.CommonInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperPointBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionOption;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionTypeInfo;
import com.talvivel.ruidaschool.questionbank.view.IndexCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @Description: 试题间共用的函数
 */
public class QuestionUtils {

    /**
     * Process-wide flag shared by every caller through the static getter and setter; only those
     * two methods touch it in this class.
     */
    private static boolean timerRunning = false;

    public static boolean getTimerRunning() {
        return timerRunning;
    }

    public static void setTimerRunning(boolean timerRunning) {
        QuestionUtils.timerRunning = timerRunning;
    }

    /**
     * Static, so a registered listener stays reachable for as long as the class is loaded, until
     * clearReference releases it; formatElapsed is the only caller here.
     */
    private static TimeListener timeListener;
    public static void setTimeListener(TimeListener timeListener) {
        QuestionUtils.timeListener = timeListener;
    }

    /**
     * Drops the listener so the object it points to is no longer held by this class; later
     * formatElapsed calls still format the time but notify no one.
     */
    public static void clearReference() {
        timeListener = null;
    }

    /**
     * Receives, from formatElapsed, the raw millisecond value, its hh:mm:ss text, and the spend
     * time passed through unchanged.
     */
    public interface TimeListener {
        void onTick(long time, String timeText, int spendTime);
    }

    /**
     * Reads the quesSerialList array in order and looks up each entry's questionID in the
     * questionInfo object, whose values are JSON text rather than nested objects. Questions are
     * grouped into one QuestionTypeInfo per questionType, with groups ordered by the first
     * question of each type, and each parsed question's score is added to the paper total. Any
     * JSONException, such as a missing quesSerialList or questionInfo or unparsable question text,
     * ends the loop, but the groups and the total gathered up to that point are still returned.
     */
    public static PaperInfo parsePaperInfo(JSONObject data) {
        ArrayList<QuestionTypeInfo> questionTypeInfoArrayList = new ArrayList<>();
        int paperScore = 0;
        try {
            JSONArray serialList = data.getJSONArray("quesSerialList");
            JSONObject questionInfo = data.getJSONObject("questionInfo");
            for (int i = 0; i < serialList.length(); i++) {
                JSONObject serialObj = serialList.optJSONObject(i);
                // Null or non-object entries in the serial list are skipped without stopping the
                // parse.
                if (serialObj == null) continue;
                int questionType = serialObj.optInt("questionType");
                String infoText = questionInfo.optString(serialObj.optString("questionID"));
                if (TextUtils.isEmpty(infoText)) continue;
                boolean isAdd = false;
                QuestionTypeInfo info = new QuestionTypeInfo();
                String typeName = "";
                // Types outside 1 to 5 keep an empty name but still get a group of their own.
                switch (questionType) {
                    case 1:
                        typeName = "单选题";
                        break;
                    case 2:
                        typeName = "多选题";
                        break;
                    case 3:
                        typeName = "不定项选择题";
                        break;
                    case 4:
                        typeName = "论述题";
                        break;
                    case 5:
                        typeName = "案例分析题";
                        break;
                }
                info.setQuestionTypeName(typeName);
                // Linear search for an existing group of the same type. If one is found, the
                // freshly made info and the name set on it are dropped in favour of the group
                // already in the list. Example: types 1, 2, 1 give two groups, and the third
                // question goes into the first group.
                for (int j = 0; j < questionTypeInfoArrayList.size(); j++) {
                    if (questionType == questionTypeInfoArrayList.get(j).getQuestionType()) {
                        isAdd = true;
                        info = questionTypeInfoArrayList.get(j);
                        break;
                    }
                }
                // First question of a new type: the group is created with an empty list and
                // appended, so group order follows first appearance.
                if (!isAdd) {
                    info.setQuestionType(questionType);
                    info.setQuestionList(new ArrayList<QuestionInfo>());
                    questionTypeInfoArrayList.add(info);
                }
                // A missing entry in questionInfo makes optString return an empty string; such a
                // serial entry is skipped above, before any group is created for it.
                JSONObject infoObj = new JSONObject(infoText);
                // A missing score counts as 0 both on the question and in the paper total.
                int score = infoObj.optInt("score");
                paperScore += score;
                QuestionInfo  question = new QuestionInfo();
                question.setScore(score);
                question.setQuestionTypeName(typeName);
                question.setQuestionID(infoObj.optInt("questionID"));
                question.setContent(infoObj.optString("content"));
                question.setAnswer(infoObj.optString("answer"));
                question.setTextAnalysis(infoObj.optString("textAnalysis"));
                question.setSource(infoObj.optString("source"));
                question.setTitle(infoObj.optString("title"));
                question.setCollect(infoObj.optBoolean("isCollect"));
                // Android's optString returns the text "null" for a JSON null, so that text is
                // turned back into a Java null here and for noteContent below.
                question.setUserAnswer(TextUtils.equals("null", infoObj.optString("userAnswer")) ? null
                        : infoObj.optString("userAnswer"));
                // questionType is read again from the question's own JSON, separately from the
                // serial entry's type that chose the group.
                question.setQuestionType(infoObj.optInt("questionType"));
                question.setNoteContent(TextUtils.equals(infoObj.optString("noteContent"), "null") ? null
                        : infoObj.optString("noteContent"));
                question.setExamSite(infoObj.optString("examSite", ""));
                question.setSpendTime(infoObj.optInt("spendTime", 0));
                // Defaults to -1 when userScore is absent, which keeps an absent score distinct
                // from a score of 0.
                question.setUserScore(infoObj.optInt("userScore", -1));

                question.setLawProvision(infoObj.optString("lawProvision", ""));
                question.setVideoAnalysis(infoObj.optString("videoAnalysis", ""));

                // Position in the serial list, counting skipped entries; flattenQuestions later
                // renumbers questions across all groups.
                question.setAnswerCardNum(i + 1);
                //解析选项
                ArrayList<QuestionOption> optionList = parseOptions(question, infoObj.optJSONArray("optionList"));
                question.setOptionList(optionList);

                //解析子试题
                question.setChildQuestionList(new ArrayList<QuestionInfo>());
                // childQuesIDs holds comma-separated keys into the same questionInfo object; an
                // empty value or the text "null" means the question has no children.
                String childQuestionIDs = serialObj.optString("childQuesIDs");
                if (!TextUtils.isEmpty(childQuestionIDs)
                        && !childQuestionIDs.equals("null")) {
                    String[] ids = childQuestionIDs.split(",");
                    QuestionInfo childInfo;
                    if (ids.length > 0) {
                        // With a comma, each ID is parsed in turn and numbered 1, 2, ... within
                        // the parent; for example, "11,12" gives two children numbered 1 and 2. An
                        // ID not present in questionInfo yields empty text, which new JSONObject
                        // rejects with a JSONException that ends the whole parse.
                        if (childQuestionIDs.contains(",")) {
                            for (int j = 0; j < ids.length; j++) {
                                childInfo = new QuestionInfo();
                                JSONObject child = new JSONObject(questionInfo.optString(
                                        ids[j]));
                                childInfo.setScore(child.optInt("score"));
                                childInfo.setQuestionID(child.optInt("questionID"));
                                childInfo.setContent(child.optString("content"));
                                childInfo.setTitle(child.optString("title"));
                                childInfo.setAnswer(child.optString("answer"));
                                childInfo.setTextAnalysis(child.optString("textAnalysis"));
                                childInfo.setSource(child.optString("source"));
                                childInfo.setCollect(child.optBoolean("isCollect"));
                                childInfo.setUserAnswer(TextUtils.equals("null", child.optString("userAnswer")) ? null
                                        : child.optString("userAnswer"));
                                childInfo.setQuestionType(child.optInt("questionType"));
                                childInfo.setNoteContent(TextUtils.equals(child.optString("noteContent"), "null") ? null
                                        : child.optString("noteContent"));
                                childInfo.setExamSite(child.optString("examSite", ""));
                                childInfo.setSpendTime(child.optInt("spendTime", 0));
                                childInfo.setUserScore(child.optInt("userScore", -1));

                                childInfo.setLawProvision(child.optString("lawProvision", ""));
                                childInfo.setVideoAnalysis(child.optString("videoAnalysis", ""));

                                childInfo.setAnswerCardNum(j + 1);
                                question.getChildQuestionList().add(childInfo);
                            }
                        } else {
                            childInfo = new QuestionInfo();
                            JSONObject child = new JSONObject(questionInfo.optString(
                                    childQuestionIDs));
                            childInfo.setScore(child.optInt("score"));
                            childInfo.setQuestionID(child.optInt("questionID"));
                            childInfo.setContent(child.optString("content"));
                            childInfo.setTitle(child.optString("title"));
                            childInfo.setAnswer(child.optString("answer"));
                            childInfo.setTextAnalysis(child.optString("textAnalysis"));
                            childInfo.setSource(child.optString("source"));
                            childInfo.setCollect(child.optBoolean("isCollect"));
                            childInfo.setUserAnswer(TextUtils.equals("null", child.optString("userAnswer")) ? null
                                    : child.optString("userAnswer"));
                            childInfo.setQuestionType(child.optInt("questionType"));
                            childInfo.setNoteContent(TextUtils.equals(child.optString("noteContent"), "null") ? null
                                    : child.optString("noteContent"));
                            childInfo.setExamSite(child.optString("examSite"));
                            childInfo.setSpendTime(child.optInt("spendTime", 0));
                            childInfo.setUserScore(child.optInt("userScore", -1));
                            childInfo.setLawProvision(child.optString("lawProvision"));
                            childInfo.setVideoAnalysis(child.optString("videoAnalysis"));
                            childInfo.setAnswerCardNum(1);
                            question.getChildQuestionList().add(childInfo);
                        }
                    }
                }
                // Child scores are not added to paperScore; only the parent's score counts toward
                // the total.
                info.getQuestionList().add(question);
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        PaperInfo paperInfo = new PaperInfo();
        // The total is stored as text; for example, scores 2, 2 and 10 give "14".
        paperInfo.setTotalPoints(String.valueOf(paperScore));
        paperInfo.setQuestionTypeInfoList(questionTypeInfoArrayList);
        return paperInfo;
    }

    /**
     * Builds one QuestionOption per array element and tags each with the parent's question ID. A
     * null array gives an empty list. info.getAnswer() must be non-null, because it is searched
     * for each option key.
     */
    public static ArrayList<QuestionOption> parseOptions(QuestionInfo info, JSONArray optionList) {
        ArrayList<QuestionOption> options = new ArrayList<>();
        if (optionList == null) return options;
        for (int i = 0; i < optionList.length(); i++) {
            JSONObject optionObj = optionList.optJSONObject(i);
            QuestionOption option = new QuestionOption();
            option.setSort(optionObj.optInt("sort"));
            option.setQuestionID(info.getQuestionID());
            option.setOptionKey(optionObj.optString("optionKey"));
            option.setOptionValue(optionObj.optString("optionValue"));
            // Marks an option with answer type 6 when its key occurs anywhere in the answer text.
            // Example: answer "AC" marks options A and C and leaves B and D untouched.
            if (info.getAnswer().contains(option.getOptionKey()))
                option.setAnswerType(6);
            options.add(option);
        }
        return options;
    }

    /**
     * Copies pointID, questionID and pointName as strings, one bean per array element; a null
     * array gives an empty list.
     */
    public static ArrayList<PaperPointBean> parsePaperPoints(JSONArray list) {
        ArrayList<PaperPointBean> data = new ArrayList<>();
        if (list == null) return data;
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            PaperPointBean bean = new PaperPointBean();
            bean.setPointID(obj.optString("pointID"));
            bean.setQuestionID(obj.optString("questionID"));
            bean.setPointName(obj.optString("pointName"));
            data.add(bean);
        }
        return data;
    }

    /**
     * Flat copy of paper metadata. Absent ints read as 0, except userScore, which defaults to -1
     * as in parsePaperInfo. questionIDs stays a raw string.
     */
    public static CommonInfo parseCommonInfo(JSONObject object) {
        CommonInfo bean = new CommonInfo();
        bean.setPaperID(object.optInt("paperID"));
        bean.setSpendTime(object.optInt("spendTime"));
        bean.setDifficulty(object.optInt("difficulty"));
        bean.setPaperName(object.optString("paperName"));
        bean.setPaperType(object.optInt("paperType"));
        bean.setUserScore(object.optInt("userScore", -1));
        bean.setPracticeMode(object.optInt("practiceMode"));
        bean.setPaperLabel(object.optString("paperLabel"));
        bean.setCategory(object.optInt("category"));
        bean.setObjectiveType(object.optInt("objectiveType"));
        bean.setQuestionID(object.optInt("questionID"));
        bean.setQuestionIDs(object.optString("questionIDs"));
        bean.setPointID(object.optInt("pointID"));
        bean.setChapterID(object.optInt("chapterID"));
        return bean;
    }

    /**
     * Reads knowChapterList into chapter beans, each carrying its own point list. If
     * knowChapterList is missing, getJSONArray throws and the empty list is returned. Null chapter
     * or point entries are skipped, and counts default to 0 when absent.
     */
    public static ArrayList<ChapterPointBean> parseChapterPoints(JSONObject object) {
        ArrayList<ChapterPointBean> beans = new ArrayList<>();
        try {
            JSONArray array = object.getJSONArray("knowChapterList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) continue;
                ChapterPointBean bean = new ChapterPointBean();
                bean.setChapterID(obj.optInt("chapterID"));
                bean.setChapterName(obj.optString("chapterName"));
                bean.setMasteryDifference(obj.optInt("masteryDifference", 0));
                bean.setChaRightQuesNum(obj.optInt("chaRightQuesNum", 0));
                bean.setChaQuesNum(obj.optInt("chaQuesNum", 0));
                bean.setMastery(obj.optString("mastery"));

                JSONArray list = obj.optJSONArray("pointList");
                ArrayList<ChapterPointBean.PointListBean> points = new ArrayList<>();
                if (list == null) continue;
                for (int j = 0; j < list.length(); j++) {
                    JSONObject pointObj = list.optJSONObject(j);
                    if (pointObj == null) continue;
                    ChapterPointBean.PointListBean point = new ChapterPointBean.PointListBean();
                    point.setPointID(pointObj.optInt("pointID"));
                    point.setPointName(pointObj.optString("pointName"));
                    point.setRightQuesNum(pointObj.optInt("rightQuesNum", 0));
                    point.setQuesNum(pointObj.optInt("quesNum", 0));
                    points.add(point);
                }
                bean.setPointList(points);
                beans.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * 获取平铺的试题列表
     */
    public static ArrayList<QuestionInfo> flattenQuestions(ArrayList<QuestionTypeInfo> typeInfos) {
        // Concatenates the groups' lists in group order and renumbers each question's answer card
        // from 1 to N across the whole paper, changing the objects in place. Example: groups of 3
        // and 2 questions give numbers 1, 2, 3 and then 4, 5. Child questions are not added and
        // keep their own numbering. A null input gives an empty list.
        ArrayList<QuestionInfo> questions = new ArrayList<>();
        if (typeInfos == null) return questions;
        int index = 0;
        for (int i = 0; i < typeInfos.size(); i++) {
            QuestionTypeInfo info = typeInfos.get(i);
            for (int j = 0; j < info.getQuestionList().size(); j++) {
                QuestionInfo questionInfo = info.getQuestionList().get(j);
                index += 1;
                questionInfo.setAnswerCardNum(index);
            }
            questions.addAll(info.getQuestionList());
        }
        return questions;
    }

    /**
     * Shows a popup at the bottom of the anchor view with a text size control and a night mode
     * switch. With isShowMode true, it passes 500 rather than 320 to DLPopWindow, uses the
     * more-options title, and also shows the auto page-up, vibration, share and feedback rows.
     * Each control writes its setting straight to QuestionPageExtra.
     */
    public static void showTextSizePopup(final Activity activity, View viewById,
                                         boolean isShowMode, MutableLiveData<Integer> indexLiveData,
                                         QuestionInfo questionInfo, String examType) {
        View contentView = View.inflate(activity, R.layout.layout_show_text_size_view,
                null);
        TextView dlTitleTv = contentView.findViewById(R.id.do_question_touch_change_pop_title_tv);
        SwitchCompat autoPageUpSc = contentView.findViewById(R.id.do_question_touch_more_SwitchCompat);
        RelativeLayout autoPageUpRv = contentView.findViewById(R.id.do_question_touch_more_auto_page_up_layout);
        RelativeLayout nightRv = contentView.findViewById(R.id.do_question_night_mode_layout);
        RelativeLayout longVibrationRv = contentView.findViewById(R.id.do_question_vibration_mode_layout);
        SwitchCompat nightSc = contentView.findViewById(R.id.do_question_night_mode_SwitchCompat);
        SwitchCompat longVibrationSc = contentView.findViewById(R.id.do_question_vibration_mode_SwitchCompat);
        RelativeLayout shareRv = contentView.findViewById(R.id.do_question_touch_more_share_the_question_layout);
        RelativeLayout feedBackRv = contentView.findViewById(R.id.do_question_touch_more_question_the_feedback_layout);
        TouchChangeTextSize touchChangeTextSize = contentView.findViewById(R.id.do_question_touch_change_view);
        TextView cancelTv = contentView.findViewById(R.id.do_question_touch_change_cancel_tv);
        int parentHeight;
        if (isShowMode) {
            parentHeight = 500;
            dlTitleTv.setText(activity.getString(R.string.do_question_more));
            autoPageUpRv.setVisibility(View.VISIBLE);
            nightRv.setVisibility(View.VISIBLE);
            shareRv.setVisibility(View.VISIBLE);
            feedBackRv.setVisibility(View.VISIBLE);
            longVibrationRv.setVisibility(View.VISIBLE);
            // Switch states are set from the stored settings before their listeners are attached
            // below, so this setup does not write the settings back or post events.
            autoPageUpSc.setChecked(QuestionPageExtra.getSingleAutoPageUp());
            longVibrationSc.setChecked(QuestionPageExtra.getLongVibration());
        } else {
            parentHeight = 320;
        }
        // Night mode reflects the stored setting in both modes.
        nightSc.setChecked(QuestionPageExtra.getNightMode());
        final DLPopWindow popWindow = new DLPopWindow(contentView, parentHeight, false);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(viewById, Gravity.BOTTOM, 0, 0);
        // Only the dismiss listener set next restores full alpha, so the cancel, share and
        // feedback handlers each close the popup through dismiss.
        WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(activity, 1.0f);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        autoPageUpSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                QuestionPageExtra.setSingleAutoPageUp(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        longVibrationSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                QuestionPageExtra.setLongVibration(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        nightSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Updates the night mode manager and the stored setting, then posts the new value
                // on EventBus under the tag day_and_night_mode_switching, so subscribers to that
                // tag receive it.
                NightModeManager.getInstance().setNightMode(b);
                QuestionPageExtra.setNightMode(b);
                EventBus.getDefault().post(b, "day_and_night_mode_switching");
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        touchChangeTextSize.setOnChangeTextSizeListener(new IndexCallback() {
            @Override
            public void selectIndex(int index) {
                // The chosen size index is stored and, when a LiveData was passed, pushed to its
                // observers; setValue must run on the main thread, which holds for a view
                // callback.
                QuestionPageExtra.setQuestionTextSize(index);
                if (indexLiveData != null) {
                    indexLiveData.setValue(index);
                }
            }
        });
        shareRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first removes the dimming before the share dialog opens. The link
                // carries the question ID and the question content is passed as share text, so
                // questionInfo must not be null when this row is tapped.
                popWindow.dismiss();
                String url = StringBuilderUtil.getBuilder().appendStr("https://www.school.example/acthtml/shareTopic/index.html?questionID=")
                        .appendInt(questionInfo.getQuestionID()).build();
                ShareHelper.getInstance().showShareDialog(activity, url, "这道题不简单,考考你!", questionInfo.getContent(), "试题",
                        String.valueOf(questionInfo.getQuestionID()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        feedBackRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                // Opens the feedback popup at the same anchor view with the question ID and exam
                // type; questionInfo must be non-null here as well.
                QuestionPopHelper.showFeedBackPop(activity, viewById, String.valueOf(questionInfo.getQuestionID()), examType);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Turns milliseconds into hh:mm:ss, dropping any fraction of a second, then reports the raw
     * value, the text and spendTime to the listener if one is set. Example: 3725500 ms gives 3725
     * s, which is 1 h, 2 min and 5 s, so "01:02:05". Hours are not wrapped, so 100 hours or more
     * print with three digits.
     */
    public static String formatElapsed(long read, int spendTime) {
        int time =  (int) (read / 1000);
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        int hours = time / 3600;
        StringBuilder builder = new StringBuilder();
        // Each field below 10 gets a leading zero, which keeps minutes and seconds at exactly two
        // digits.
        if (hours < 10) builder.append("0");
        builder.append(hours).append(":");
        if (minutes < 10) builder.append("0");
        builder.append(minutes).append(":");
        if (seconds < 10) builder.append("0");
        builder.append(seconds);
        if (timeListener != null) {
            timeListener.onTick(read, builder.toString(), spendTime);
        }
        return builder.toString();
    }

    /**
     * Same hh:mm:ss layout as formatElapsed, but from whole seconds and without notifying the
     * listener. For example, 59 gives "00:00:59" and 3600 gives "01:00:00".
     */
    public static String formatSeconds(int elapsed) {
        int seconds = elapsed % 60;
        int minutes = (elapsed / 60) % 60;
        int hours = elapsed / 3600;
        StringBuilder builder = new StringBuilder();
        if (hours < 10) builder.append("0");
        builder.append(hours).append(":");
        if (minutes < 10) builder.append("0");
        builder.append(minutes).append(":");
        if (seconds < 10) builder.append("0");
        builder.append(seconds);
        return builder.toString();
    }

    /**
     * 获取未答试题数量
     */
    public static int countUnanswered(ArrayList<QuestionInfo> questions) {
        // Counts a question as unanswered when its user answer is empty or the text "null". A
        // question with children counts once, and only when every child is unanswered; for
        // example, three children with one answered add nothing. Null entries are skipped, and the
        // list itself must not be null.
        int counter = 0;
        for (int k = 0; k < questions.size(); k++) {
            QuestionInfo question = questions.get(k);
            if (question == null) continue;
            // 如果题目/子试题都未答  counter += 1
            if (question.getChildQuestionList() != null && question.getChildQuestionList().size() != 0) {
                int answeredNum1 = 0;
                ArrayList<QuestionInfo> childList = question.getChildQuestionList();
                for (int m = 0; m < childList.size(); m++) {
                    QuestionInfo child = childList.get(m);
                    if (TextUtils.isEmpty(child.getUserAnswer()) || TextUtils.equals(child.getUserAnswer(), "null")) {
                        answeredNum1 += 1;
                    }
                }
                if (answeredNum1 == childList.size()) {
                    counter += 1;
                }
            } else {
                if (TextUtils.isEmpty(question.getUserAnswer()) || TextUtils.equals(question.getUserAnswer(), "null")) {
                    counter += 1;
                }
            }
        }
        return counter;
    }

    /**
     * 判断是否全部都为未答
     */
    public static boolean isAllUnanswered(ArrayList<QuestionInfo> questions) {
        // A null or empty list counts as all unanswered. Otherwise, all questions are unanswered
        // exactly when the unanswered count equals the list size; for example, 4 questions with 4
        // unanswered give 0 answered and true.
        if (questions == null || questions.size() == 0) return true;
        int answerNum = countUnanswered(questions);
        int answered = questions.size() - answerNum;
        return answered == 0;
    }

    /**
     * 去除字符串中的html标签
     */
    public static String stripHtml(String htmlStr) {
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;
        // The lazy [\s\S]*? lets a block span line breaks and stop at its first closing tag, so
        // text between two separate script blocks is kept.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        // Removes any remaining tag, including closing and self-closing ones, and keeps the text
        // between them.
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
        // Script and style blocks are removed with their content first. The generic tag pattern
        // below removes only the tags and would leave their code text behind. Example:
        // "<p>a<script>x</script></p>" becomes "a". Entities such as &nbsp; are not decoded.
        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll("");
        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll("");
        p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll("");
        // Trims whitespace left at the ends once the tags are gone; htmlStr must not be null,
        // since the matcher is built on it.
        htmlStr = htmlStr.trim();
        return htmlStr; // 返回文本字符串
    }

    /**
     * Shuts down in order: closes the MQManager service, stops the login status timer, lets the
     * analytics agent save its data before the process ends, and then exits through AppUtil, which
     * comes last because it ends the app.
     */
    public static void logout(Context context) {
        com.meiqia.core.MQManager.getInstance(context).closeMeiqiaService();
        LoginStatusChecker.getInstance().stopTimer();
        MobclickAgent.onKillProcess(ModelApplication.getAppContext());
        AppUtil.exitApp(context);
    }

    /**
     * Counts questions whose user answer is non-empty and exactly equal to the answer text,
     * compared case-sensitively character by character. For example, answer "AC" with user answer
     * "AC" counts, but "CA" does not. Child questions are not examined.
     */
    public static int countCorrect(ArrayList<QuestionInfo> questions) {
        int correctCounter = 0;
        for (int k = 0; k < questions.size(); k++) {
            QuestionInfo question = questions.get(k);
            if (!TextUtils.isEmpty(question.getUserAnswer()) && TextUtils.equals(question.getUserAnswer(),
                    question.getAnswer())) {
                correctCounter += 1;
            }
        }
        return correctCounter;
    }
}
