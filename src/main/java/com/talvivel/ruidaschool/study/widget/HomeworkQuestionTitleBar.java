/*
 * Title bar for answering homework questions, built on StatusView. initView inflates the layout,
 * keeps each button and label in a field and registers them with NightModeManager; callers then
 * reach the buttons through the getters to attach their own handlers. bindTitle, updateMark,
 * updateCollect and the two visibility methods redraw the labels from a HomeworkQuestionInfo. One
 * CountTimer in examTimer drives the time label: startCountDown or startTimerWithLimit must run
 * before showAnswerSheet, and the countDownEnabled flag they set decides which CountTimer methods
 * the pause, resume and answer-sheet paths call. Timer ticks and the time-up popup report back
 * through the optional questionListener.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.CountTimer;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.view.QuesSearchCallback;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;

public class HomeworkQuestionTitleBar extends StatusView {
    /**
     * 标题栏背景
     */
    private NightRelativeLayout titleBarLayout;
    /**
     * 退出/返回键
     */
    private NightImageView leftIcon;
    /**
     * 更多键
     */
    private NightImageView rightMoreIcon;
    /**
     * 收藏键
     */
    private NightTextView collectText;
    /**
     * 答题卡键
     */
    private NightTextView scantronText;
    /**
     * 时间
     */
    private NightTextView timeText;
    /**
     * 笔记
     */
    private NightTextView notesText;
    /**
     * 知识点名称
     */
    private NightTextView pointsNameText;
    /**
     * 当前题号/总题数
     */
    private NightTextView examCountText;
    /**
     * 题型及分值
     */
    private NightTextView examTypeText;
    /**
     * 标记
     */
    private NightTextView markText;
    /**
     * 启用倒计时
     */
    private boolean countDownEnabled = false;

    /**
     * Null until startCountDown or startTimerWithLimit runs, and each start replaces it with a new
     * CountTimer. The pause, resume and getter methods check for null, but showAnswerSheet reads
     * it directly, so a timer must be started before that method is called.
     */
    private CountTimer examTimer;
    /**
     * Countdown length in seconds, set only by startCountDown. showAnswerSheet and
     * getRemainingTime read it to turn a remaining count into time used. startTimerWithLimit does
     * not set it, so it keeps its earlier value, which is 0 by default.
     */
    private int examDuration;

    /**
     * Exposed through getCenterTitleText; nothing in this class sets its text.
     */
    private NightTextView centerTitleText;


    /**
     * Shown or hidden by updateCheckAnswerVisibility; callers attach its behaviour through
     * getCheckAnswerText.
     */
    private NightTextView checkAnswerText;


    /**
     * Optional receiver of timer events. It may stay null, and every use checks for null first.
     */
    private QuesSearchCallback questionListener;

    public HomeworkQuestionTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // The fields below stay null until initView has run, so any getter called earlier returns
        // null.
        View view = View.inflate(_context, R.layout.do_homework_title_view_layout, null);
        titleBarLayout = view.findViewById(R.id.do_question_title_bar_bg);
        leftIcon = view.findViewById(R.id.do_question_title_bar_left_iv);
        rightMoreIcon = view.findViewById(R.id.do_question_title_bar_right_more_iv);
        collectText = view.findViewById(R.id.do_question_title_bar_collect_tv);
        scantronText = view.findViewById(R.id.do_question_title_bar_scantron_tv);
        timeText = view.findViewById(R.id.do_question_title_bar_time_tv);
        notesText = view.findViewById(R.id.do_question_title_bar_notes_tv);
        pointsNameText = view.findViewById(R.id.do_question_title_bar_points_name_tv);
        examCountText = view.findViewById(R.id.do_question_title_bar_exam_count_tv);
        examTypeText = view.findViewById(R.id.do_question_title_bar_exam_type_tv);
        markText = view.findViewById(R.id.do_question_title_bar_mark_tv);
        checkAnswerText = view.findViewById(R.id.do_question_title_bar_check_answer_tv);
        centerTitleText = view.findViewById(R.id.do_question_title_bar_center_title_name_tv);
        // These three containers are needed only for night-mode registration, so they are not kept
        // in fields.
        NightRelativeLayout tabsLayout = view.findViewById(R.id.do_question_title_bar_tabs_layout);
        NightRelativeLayout questionInfoLayout = view.findViewById(R.id.do_question_title_bar_question_info_layout);
        NightLinearLayout tvButtonListLayout = view.findViewById(R.id.do_question_title_bar_tv_button_list_layout);
        // Every view passed here is registered with NightModeManager; a view added to the layout
        // later must be added to this list to be registered too.
        NightModeManager.getInstance().addListeners(titleBarLayout, collectText, scantronText, timeText, notesText,
                pointsNameText, examCountText, examTypeText, markText, centerTitleText, leftIcon, rightMoreIcon, checkAnswerText, tabsLayout, questionInfoLayout, tvButtonListLayout);
        return view;
    }

    public NightTextView getCheckAnswerText() {
        return checkAnswerText;
    }

    public NightImageView getLeftIcon() {
        return leftIcon;
    }

    public NightImageView getRightMoreIcon() {
        return rightMoreIcon;
    }

    public RelativeLayout getTitleBarLayout() {
        return titleBarLayout;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public TextView getMarkText() {
        return markText;
    }

    public TextView getNotesText() {
        return notesText;
    }

    public TextView getScantronText() {
        return scantronText;
    }

    public TextView getCollectText() {
        return collectText;
    }

    /**
     * 获取标题栏的高度
     */
    public int getTitleBarHeight() {
        // View.getHeight() stays 0 until the layout pass has measured the bar, so calling this
        // before layout gives 0.
        return titleBarLayout.getHeight();
    }

    public TextView getCenterTitleText() {
        return centerTitleText;
    }

    /**
     * 更新标题栏按钮显示：mode 为 1 或展示解析时显示笔记、隐藏时间，否则显示时间、隐藏笔记。
     *
     * @param showTipAnswer  是否展示解析
     * @param mode           模式
     */
    public void updateTextVisibility(boolean showTipAnswer,int mode) {
        // Collect and scantron are shown in both branches; only the time and notes labels swap.
        // For example, mode 2 with showTipAnswer false shows the timer, while mode 2 with
        // showTipAnswer true shows notes.
        if (mode == 1 || showTipAnswer) {
            collectText.setVisibility(View.VISIBLE);
            scantronText.setVisibility(View.VISIBLE);
            notesText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);
        } else {
            collectText.setVisibility(View.VISIBLE);
            scantronText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            notesText.setVisibility(View.GONE);
        }
    }

    /**
     * 根据解析方式更新查看解析按钮的显示
     */
    public void updateCheckAnswerVisibility(HomeworkQuestionInfo infoBean) {
        //analysisType 为 1 时隐藏查看解析按钮
        if (infoBean.getAnalysisType() == 1) {
            //隐藏
            this.checkAnswerText.setVisibility(View.GONE);
        } else {
            //显示
            this.checkAnswerText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 刷新标题
     *
     * @param infoBean 试题信息
     * @param currentPosition 当前下标
     * @param totalSize 总数量
     * @param customPosition 是否使用自定义知识点名称
     * @param customPointName 自定义知识点名称
     */
    public void bindTitle(HomeworkQuestionInfo infoBean, String currentPosition, String totalSize, boolean customPosition, String customPointName) {
        // customPosition only picks where the name comes from. infoBean must be non-null in both
        // cases because its type ID and score are read below.
        if (customPosition) {
            pointsNameText.setText(customPointName);
        } else {
            pointsNameText.setText(infoBean.getPointName());
        }
        // The default is the do_question_single label, so any type ID outside "1" to "5" falls
        // back to it. A null type ID would throw NullPointerException from the string switch.
        String typeName = _context.getString(R.string.do_question_single);
        switch (infoBean.getTypeID()) {
            case "1":
                typeName = _context.getString(R.string.do_question_single);
                break;
            case "2":
                typeName = _context.getString(R.string.do_question_multiple);
                break;
            case "3":
                typeName = _context.getString(R.string.do_question_indefinite_term);
                break;
            case "4":
                typeName = _context.getString(R.string.do_question_type_discussion_topic);
                break;
            case "5":
                typeName = _context.getString(R.string.do_question_type_case_analysis);
                break;
        }

        // Builds "current/total"; for example, currentPosition "3" and totalSize "20" give "3/20".
        String text = StringBuilderUtil.getBuilder()
                .appendStr(currentPosition).appendStr("/").appendStr(totalSize)
                .build();

        // The span starts at currentPosition.length(). In "3/20" it covers indexes 1 to 4, the
        // "/20" part, with proportion 0.6, while "3" stays outside the span.
        SpannableStringBuilder spannableStringBuilder = SpanTextBuilder.with(text, _context)
                .setProportion(0.6f).setStart(currentPosition.length()).setEnd(text.length()).build();

        examCountText.setText(spannableStringBuilder);

        // Joins the type label, " / " and the score, which is appended as an int between the two
        // escaped literals.
        String questionTypeName = StringBuilderUtil.getBuilder().appendStr(typeName).appendStr(" / ")
                .appendStr("\u672c\u9898").appendInt(infoBean.getScore()).appendStr("\u5206")
                .build();

        examTypeText.setText(questionTypeName);
    }

    /**
     * 根据信息更新标记显示
     */
    public void updateMark(HomeworkQuestionInfo homeworkQuestionInfo) {
        // Only an isMark value of 1 selects the mark; 0 or any other value clears it.
        markText.setSelected(homeworkQuestionInfo.getIsMark() == 1);
    }

    /**
     * 根据信息更新收藏显示
     */
    public void updateCollect(HomeworkQuestionInfo homeworkQuestionInfo) {
        // The text and the selected state both follow isCollect(), so after this call the two
        // always agree.
        if (homeworkQuestionInfo.isCollect()) {
            collectText.setText(collectText.getContext().getString(R.string.do_question_already_collect));
        } else {
            collectText.setText(collectText.getContext().getString(R.string.do_question_collect));
        }
        collectText.setSelected(homeworkQuestionInfo.isCollect());
    }

    public void setQuestionListener(QuesSearchCallback quesSearchCallback) {
        this.questionListener = quesSearchCallback;
    }

    /**
     * Builds a CountTimer with the limit and continues it with resumeFrom(elapsedSeconds), for
     * example a 3600-second limit with 600 already used. countDownEnabled is then set to false, so
     * later pause, resume and answer-sheet calls use cancelAndGetCount and start.
     */
    public void startTimerWithLimit(int examLimitedSeconds, int elapsedSeconds) {
        (examTimer = new CountTimer(examLimitedSeconds) {
            @Override
            public void onTick(int seconds, int timeInPausedState) {
                // The listener is notified before the label changes; if the listener is null, the
                // notification is skipped.
                if (questionListener != null) {
                    questionListener.onTimerTick();
                }
                // Multiplying by 1000L keeps the product a long, so 3600 seconds becomes 3,600,000
                // ms with no int overflow for large counts.
                long millisInFuture = seconds * 1000L;
                timeText.setText(HomeworkUtils.formatElapsedTime(millisInFuture, timeInPausedState));
            }

            @Override
            public void onFinish() {
                // The prompt is anchored to the title bar. onTimeUp is sent only from this popup's
                // PositionCallback, not directly from onFinish.
                StudyPopupHelper.showQuestionTipsPop(_context, titleBarLayout, "交卷提示",
                        "答题时间已到，请立即交卷！", "交卷", 3, new PositionCallback() {
                            @Override
                            public void selectPosition(int position) {
                                if (questionListener != null) {
                                    questionListener.onTimeUp();
                                }
                            }
                        });
            }
        }).resumeFrom(elapsedSeconds);
        countDownEnabled = false;
    }

    /**
     * Starts a fresh countdown of examDuration seconds and stores the length for later
     * elapsed-time maths. It sets countDownEnabled, so pause, resume and the answer sheet use
     * cancelAndGetRemaining and startCountdown.
     */
    public void startCountDown(int examDuration) {
        this.examDuration = examDuration;
        (examTimer = new CountTimer(examDuration) {
            @Override
            public void onTick(int seconds, int timeInPausedState) {
                if (questionListener != null) {
                    questionListener.onTimerTick();
                }
                long millisInFuture = seconds * 1000L;
                timeText.setText(HomeworkUtils.formatElapsedTime(millisInFuture, timeInPausedState));
            }

            @Override
            public void onFinish() {
                StudyPopupHelper.showQuestionTipsPop(_context, titleBarLayout, "交卷提示",
                        "答题时间已到，请立即交卷！", "交卷", 3, new PositionCallback() {
                            @Override
                            public void selectPosition(int position) {
                                if (questionListener != null) {
                                    questionListener.onTimeUp();
                                }
                            }
                        });
            }
        }).startCountdown();
        countDownEnabled = true;
    }

    /**
     * Stops the timer and shows the answer-sheet popup with the question count, the unanswered
     * count and the time used, formatted by QuestionUtils.formatSeconds.
     */
    public void showAnswerSheet(ArrayList<HomeworkQuestionInfo> homeworkQuestionInfos) {
        int timeInPausedState;
        examTimer.cancelAndGetRemaining();
        // In countdown mode, time used is the duration minus what remains, for example 1800 - 1200
        // = 600 seconds. In count mode the count itself is used.
        if (countDownEnabled) {
            timeInPausedState = examDuration - examTimer.cancelAndGetRemaining();
        } else {
            timeInPausedState = examTimer.cancelAndGetCount();
        }

        QuestionPopHelper.showRestPop(_context, titleBarLayout, homeworkQuestionInfos.size(),
                HomeworkUtils.countUnanswered(homeworkQuestionInfos),
                QuestionUtils.formatSeconds(timeInPausedState), new PositionCallback() {
                    @Override
                    public void selectPosition(int position) {
                        // Restarts in the same mode, reading countDownEnabled when the popup
                        // callback fires.
                        if (countDownEnabled) {
                            examTimer.startCountdown();
                        } else {
                            examTimer.start();
                        }
                    }
                });
    }

    /**
     * Does nothing before a timer exists; otherwise it restarts with the call that matches the
     * current mode.
     */
    public void resumeTimer() {
        if (examTimer != null) {
            if (countDownEnabled) {
                examTimer.startCountdown();
            } else {
                examTimer.start();
            }
        }
    }

    /**
     * Stops the timer through the current mode's cancel call and discards the returned value. It
     * does nothing when no timer exists.
     */
    public void pauseTimer() {
        if (examTimer != null) {

            if (countDownEnabled) {
                examTimer.cancelAndGetRemaining();
            } else {
                examTimer.cancelAndGetCount();
            }
        }
    }

    /**
     * Returns 0 before a timer exists; otherwise it returns cancelAndGetCount's value, whichever
     * mode is active.
     */
    public int getTimerElapsed() {
        if (examTimer == null) {
            return 0;
        }
        return examTimer.cancelAndGetCount();
    }

    /**
     * Delegates to CountTimer.reset(). Both the examTimer reference and countDownEnabled are kept,
     * so resumeTimer still finds a timer afterwards.
     */
    public void stopTimer() {
        if (examTimer != null) {
            examTimer.reset();
        }
    }

    /**
     * Returns 0 when no timer has been started.
     */
    public int getTimerRemaining() {
        if (examTimer != null) {
            return examTimer.getRemaining();
        }
        return 0;
    }

    /**
     * Returns the timer's getCount() value, not the examDuration field.
     */
    public int getTimerDuration(){
        if (examTimer != null) {
            return examTimer.getCount();
        }
        return 0;
    }

    /**
     * Prefers a non-zero getCount(). When it is 0, this falls back to examDuration -
     * getRemaining(), for example 1800 - 1500 = 300. startTimerWithLimit never sets examDuration,
     * so after it the fallback uses whatever value the field already held.
     */
    public int getRemainingTime() {
        if (examTimer != null) {
            if (examTimer.getCount() != 0) {
                return examTimer.getCount();
            }
            return examDuration - examTimer.getRemaining();
        }
        return 0;
    }
}
