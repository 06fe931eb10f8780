/*
 * Title bar for the question-answering screen. initView inflates the layout, keeps thirteen views
 * as fields and registers sixteen views with NightModeManager, including three layouts it does not
 * keep. Which buttons show is set either by an integer mode (applyMode, applyModeVisibility) or by
 * the type of a BaseCreatePaperInfo (applyPaperVisibility), and setAnalysisVisible can override
 * the check-answer button afterwards. bindQuestionInfo and its custom-title variant fill the
 * topic, progress and type/score texts. One of the two countdown methods creates the CountTimer
 * held in timer, which the pause, resume, query and submit methods then share, while callback
 * receives ticks and the time-up choice.
 */
package com.talvivel.ruidaschool.quesbank.widget;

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
import com.talvivel.ruidaschool.quesbank.mode.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RelatedCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SearchCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.view.QuesSearchCallback;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;

import java.util.ArrayList;

public class QuestionTitleBar extends StatusView {

    /**
     * Optional listener; every use is null-checked, so ticks and the time-up prompt still work
     * without it and only the notifications are skipped.
     */
    private QuesSearchCallback callback;
    /**
     * Null until startCountdown or startCountdownAutoSubmit runs, and each such call replaces it
     * with a new CountTimer. resetTimer, startTimer and showSubmitDialog dereference it without a
     * check.
     */
    private CountTimer timer;
    /**
     * Holds the last mode passed to applyMode or applyModeVisibility; applyPaperVisibility leaves
     * it unchanged.
     */
    private int mode;

    private NightRelativeLayout titleBarBg;
    private NightImageView backIv;
    private NightImageView moreIv;
    private NightTextView collectTv;
    private NightTextView scantronTv;
    private NightTextView timeTv;
    private NightTextView notesTv;
    private NightTextView pointsNameTv;
    private NightTextView examCountTv;
    private NightTextView examTypeTv;
    private NightTextView markTv;
    private NightTextView centerTitleNameTv;
    private NightTextView checkAnswerTv;


    public QuestionTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.do_question_title_view_layout, null);
        titleBarBg = view.findViewById(R.id.do_question_title_bar_bg);
        backIv = view.findViewById(R.id.do_question_title_bar_left_iv);
        moreIv = view.findViewById(R.id.do_question_title_bar_right_more_iv);
        collectTv = view.findViewById(R.id.do_question_title_bar_collect_tv);
        scantronTv = view.findViewById(R.id.do_question_title_bar_scantron_tv);
        timeTv = view.findViewById(R.id.do_question_title_bar_time_tv);
        notesTv = view.findViewById(R.id.do_question_title_bar_notes_tv);
        pointsNameTv = view.findViewById(R.id.do_question_title_bar_points_name_tv);
        examCountTv = view.findViewById(R.id.do_question_title_bar_exam_count_tv);
        examTypeTv = view.findViewById(R.id.do_question_title_bar_exam_type_tv);
        markTv = view.findViewById(R.id.do_question_title_bar_mark_tv);
        checkAnswerTv = view.findViewById(R.id.do_question_title_bar_check_answer_tv);
        centerTitleNameTv = view.findViewById(R.id.do_question_title_bar_center_title_name_tv);
        // These three layouts are looked up only so they join night-mode switching; they are not
        // kept as fields.
        NightRelativeLayout rlTabsLayout = view.findViewById(R.id.do_question_title_bar_tabs_layout);
        NightRelativeLayout questionInfo = view.findViewById(R.id.do_question_title_bar_question_info_layout);
        NightLinearLayout tvButtonList = view.findViewById(R.id.do_question_title_bar_tv_button_list_layout);
        NightModeManager.getInstance().addListeners(titleBarBg, collectTv, scantronTv, timeTv, notesTv, pointsNameTv, examCountTv, examTypeTv, markTv, centerTitleNameTv, backIv, moreIv, checkAnswerTv, rlTabsLayout, questionInfo, tvButtonList);
        return view;
    }

    public NightTextView getCheckAnswerTv() {
        return checkAnswerTv;
    }

    public NightImageView getBackIv() {
        return backIv;
    }

    public NightImageView getMoreIv() {
        return moreIv;
    }

    public RelativeLayout getTitleBarBg() {
        return titleBarBg;
    }

    public TextView getTimeTv() {
        return timeTv;
    }

    public TextView getMarkTv() {
        return markTv;
    }

    public TextView getNotesTv() {
        return notesTv;
    }

    public TextView getScantronTv() {
        return scantronTv;
    }

    public TextView getCollectTv() {
        return collectTv;
    }

    /**
     * Returns the view height in pixels, which is 0 until the bar has been laid out.
     */
    public int getTitleBarHeight() {
        return titleBarBg.getHeight();
    }

    public TextView getCenterTitleNameTv() {
        return centerTitleNameTv;
    }

    /**
     * Only touches the views named in each case, and every other view keeps its current
     * visibility. The result therefore depends on the layout defaults and earlier calls, and an
     * unlisted mode changes nothing but the stored mode. Example: mode 8 shows collect, scantron
     * and notes and hides the timer.
     */
    public void applyMode(int mode) {

        this.mode = mode;

        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 11:
            case 12:
                collectTv.setVisibility(View.VISIBLE);
                scantronTv.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.VISIBLE);

                break;
            case 4:
            case 8:
            case 15:
            case 24:
                collectTv.setVisibility(View.VISIBLE);
                scantronTv.setVisibility(View.VISIBLE);
                notesTv.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.GONE);
                break;
            case 20:
                markTv.setVisibility(View.GONE);
                examCountTv.setVisibility(View.GONE);
                moreIv.setVisibility(View.GONE);
                centerTitleNameTv.setVisibility(View.VISIBLE);
                break;
            case 22:
                collectTv.setVisibility(View.VISIBLE);
                markTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Works like applyMode but accepts more mode codes and takes an item type. Mode 16 hides
     * collect and check-answer while keeping scantron and the timer; modes 20 and 22 behave as in
     * applyMode.
     */
    public void applyModeVisibility(int mode, int itemType) {
        this.mode = mode;
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
            case 13:
            case 25:
            case 26:
                collectTv.setVisibility(View.VISIBLE);
                scantronTv.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.VISIBLE);
                notesTv.setVisibility(View.GONE);
                // In the first group, item type 1 trades the timer for notes and drops
                // check-answer. Any other type shows check-answer only when
                // QuestionPageExtra.isShowAnalysis() is true. Example: mode 5, type 2 with
                // analysis off leaves collect, scantron and the timer visible, with notes and
                // check-answer gone.
                if (itemType == 1) {
                    timeTv.setVisibility(View.GONE);
                    notesTv.setVisibility(View.VISIBLE);
                    checkAnswerTv.setVisibility(View.GONE);
                } else {
                    if (QuestionPageExtra.isShowAnalysis()) {
                        checkAnswerTv.setVisibility(View.VISIBLE);
                    } else {
                        checkAnswerTv.setVisibility(View.GONE);
                    }
                }
                break;
            case 4:
            case 8:
            case 14:
            case 15:
            case 24:
                collectTv.setVisibility(View.VISIBLE);
                scantronTv.setVisibility(View.VISIBLE);
                notesTv.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.GONE);
                break;
            case 16:
                collectTv.setVisibility(View.GONE);
                scantronTv.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.VISIBLE);
                checkAnswerTv.setVisibility(View.GONE);
                break;
            case 20:
                markTv.setVisibility(View.GONE);
                examCountTv.setVisibility(View.GONE);
                moreIv.setVisibility(View.GONE);
                centerTitleNameTv.setVisibility(View.VISIBLE);
                break;
            case 22:
                collectTv.setVisibility(View.VISIBLE);
                markTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks the layout by paper type. The branches are tested in order and the first match wins,
     * so isSavePaper() is consulted only for papers of none of the five named types. A null
     * paperInfo fails every instanceof and throws NullPointerException at isSavePaper(). The final
     * branch repeats the first group of applyModeVisibility, including the item type 1 swap.
     */
    public void applyPaperVisibility(BaseCreatePaperInfo paperInfo, int itemType) {
        if (paperInfo instanceof MockCreatePaperInfo) {
            collectTv.setVisibility(View.GONE);
            scantronTv.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.VISIBLE);
            checkAnswerTv.setVisibility(View.GONE);
        } else if (paperInfo instanceof RelatedCreatePaperInfo) {
            markTv.setVisibility(View.GONE);
            examCountTv.setVisibility(View.GONE);
            moreIv.setVisibility(View.GONE);
            centerTitleNameTv.setVisibility(View.VISIBLE);
        } else if (paperInfo instanceof SearchCreatePaperInfo) {
            collectTv.setVisibility(View.VISIBLE);
            markTv.setVisibility(View.GONE);
            checkAnswerTv.setVisibility(View.GONE);
        } else if (paperInfo instanceof RecordCreatePaperInfo || paperInfo instanceof QuesNoteCreatePaperInfo || paperInfo.isSavePaper()) {
            collectTv.setVisibility(View.VISIBLE);
            scantronTv.setVisibility(View.VISIBLE);
            notesTv.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.GONE);
        } else {
            collectTv.setVisibility(View.VISIBLE);
            scantronTv.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.VISIBLE);
            notesTv.setVisibility(View.GONE);
            if (itemType == 1) {
                timeTv.setVisibility(View.GONE);
                notesTv.setVisibility(View.VISIBLE);
                checkAnswerTv.setVisibility(View.GONE);
            } else {
                if (QuestionPageExtra.isShowAnalysis()) {
                    checkAnswerTv.setVisibility(View.VISIBLE);
                } else {
                    checkAnswerTv.setVisibility(View.GONE);
                }
            }
        }
    }

    public void bindQuestionInfo(QuestionInfo questionInfo, String finishCount, String totalCount) {
        pointsNameTv.setText(questionInfo.getTitle());
        // Builds "finishCount/totalCount", and the span then runs from the end of finishCount to
        // the end of the string. Example: "3" and "20" give "3/20", with the span over "/20" at
        // indices 1 to 4, set with proportion 0.6. A null finishCount throws by the time length()
        // is reached.
        String count = StringBuilderUtil.getBuilder()
                .appendStr(finishCount)
                .appendStr("/").appendStr(totalCount)
                .build();
        SpannableStringBuilder builder = SpanTextBuilder.of(count, _context)
                .setProportion(0.6f)
                .setStart(finishCount.length())
                .setEnd(count.length())
                .build();
        examCountTv.setText(builder);
        // The type line is the question type name, " / 本题", the score and "分"; a score of 2 yields
        // "<type name> / 本题2分".
        examTypeTv.setText(StringBuilderUtil.getBuilder()
                .appendStr(questionInfo.getQuestionTypeName())
                .appendStr(" / ")
                .appendStr("本题")
                .appendInt(questionInfo.getScore())
                .appendStr("分")
                .build()
        );
    }

    /**
     * 绑定 QuestionInfo 对象
     * isCustomTitle 为 true 时显示传入的标题
     *
     * @param questionInfo
     * @param currentPosition
     * @param questionCount
     * @param isCustomTitle
     * @param title
     */
    public void bindQuestionInfoCustomTitle(QuestionInfo questionInfo, String currentPosition, String questionCount, boolean isCustomTitle, String title) {
        // With a custom title, the questionInfo title is ignored. questionInfo is still read below
        // for its type and score, so it must not be null.
        if (isCustomTitle) {
            pointsNameTv.setText(title);
        } else {
            pointsNameTv.setText(questionInfo.getTitle());
        }
        String count = StringBuilderUtil.getBuilder()
                .appendStr(currentPosition)
                .appendStr("/").appendStr(questionCount)
                .build();
        // Uses the same progress span as bindQuestionInfo, starting after currentPosition: "5" of
        // "40" makes "5/40" with the span over "/40".
        SpannableStringBuilder builder = SpanTextBuilder.of(count, _context)
                .setProportion(0.6f)
                .setStart(currentPosition.length())
                .setEnd(count.length())
                .build();
        examCountTv.setText(builder);
        examTypeTv.setText(StringBuilderUtil.getBuilder()
                .appendStr(questionInfo.getQuestionTypeName())
                .appendStr(" / ")
                .appendStr("本题")
                .appendInt(questionInfo.getScore())
                .appendStr("分")
                .build()
        );
    }

    public void setMarkSelected(QuestionInfo questionInfo) {
        // Only isMark() == 1 selects the mark view; every other value clears it.
        markTv.setSelected(questionInfo.isMark() == 1);
    }

    /**
     * Both the text and the selected state follow isCollect(), switching between the collected and
     * collect strings.
     */
    public void setCollected(QuestionInfo questionInfo) {
        if (questionInfo.isCollect()) {
            collectTv.setText(collectTv.getContext().getString(R.string.do_question_already_collect));
        } else {
            collectTv.setText(collectTv.getContext().getString(R.string.do_question_collect));
        }
        collectTv.setSelected(questionInfo.isCollect());
    }

    /**
     * analysisType 1 hides check-answer and any other value shows it. This overrides what the
     * visibility methods chose, so it must be called after them to take effect.
     */
    public void setAnalysisVisible(QuestionInfo questionInfo) {
        if (questionInfo.getAnalysisType() == 1) {
            checkAnswerTv.setVisibility(View.GONE);
        } else {
            checkAnswerTv.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(QuesSearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Creates and stores a CountTimer for time and starts it with resumeFrom(elapsed), so a
     * session can continue from a saved elapsed value. Each tick notifies callback first, then
     * shows second * 1000 and elapsed formatted by QuestionUtils.formatElapsed. On finish, a tip
     * prompt anchored to titleBarBg appears only when isSubmit is true; otherwise nothing is
     * shown.
     */
    public void startCountdown(int time, int elapsed, final boolean isSubmit) {
        (timer = new CountTimer(time) {
            @Override
            public void onTick(int second, int elapsed) {
                if (callback != null) {
                    callback.onTimerTick();
                }
                timeTv.setText(QuestionUtils.formatElapsed(second * 1000, elapsed));
            }

            @Override
            public void onFinish() {
                if (isSubmit) {
                    // The prompt's button runs onTimeUp whatever position is reported.
                    QuestionPopHelper.showTipsPop(_context, titleBarBg, "时间提示", "答题时间已到，请立即交卷并查看答题结果", "交卷", 3, new PositionCallback() {
                        @Override
                        public void selectPosition(int position) {
                            if (callback != null) {
                                callback.onTimeUp();
                            }
                        }
                    });
                }
            }
        }).resumeFrom(elapsed);
    }

    /**
     * Has the same tick and finish behaviour as startCountdown, but the new timer begins through
     * startCountdown() with no saved elapsed value.
     */
    public void startCountdownAutoSubmit(int time, final boolean isSubmit) {
        (timer = new CountTimer(time) {
            @Override
            public void onTick(int second, int elapsed) {
                if (callback != null) {
                    callback.onTimerTick();
                }
                timeTv.setText(QuestionUtils.formatElapsed(second * 1000, elapsed));
            }

            @Override
            public void onFinish() {
                if (isSubmit) {
                    QuestionPopHelper.showTipsPop(_context, titleBarBg, "时间提示", "答题时间已到，请立即交卷并查看答题结果", "交卷", 3, new PositionCallback() {
                        @Override
                        public void selectPosition(int position) {
                            if (callback != null) {
                                callback.onTimeUp();
                            }
                        }
                    });
                }
            }
        }).startCountdown();
    }

    /**
     * Needs a timer from one of the start methods, or it throws NullPointerException.
     * cancelAndGetCount() runs before the popup values are read. The popup gets the question
     * count, the unanswered count from QuestionUtils and the formatted time, which uses a long
     * product so the milliseconds cannot overflow int. Any selection in the popup calls
     * timer.start().
     */
    public void showSubmitDialog(ArrayList<QuestionInfo> questionInfoList) {
        timer.cancelAndGetCount();
        QuestionPopHelper.showRestPop(_context, titleBarBg, questionInfoList.size(), QuestionUtils.countUnanswered(questionInfoList), QuestionUtils.formatElapsed(timer.cancelAndGetCount() * 1000L, timer.getElapsed()), new PositionCallback() {
            @Override
            public void selectPosition(int position) {
                timer.start();
            }
        });
    }

    /**
     * Calls timer.start(), the same call showSubmitDialog makes when its popup is answered. Does
     * nothing before a timer exists.
     */
    public void pauseTimer() {
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Calls timer.cancelAndGetCount() and discards the count; this is the call showSubmitDialog
     * makes before opening its popup. Does nothing before a timer exists.
     */
    public void resumeTimer() {
        if (timer != null) {
            timer.cancelAndGetCount();
        }
    }

    /**
     * Returns 0 when no timer has been created; otherwise returns the timer's count, the same
     * value getTimerState gives.
     */
    public int getTimerValue() {
        return timer == null ? 0 : timer.getCount();
    }

    /**
     * Calls cancelAndGetRemaining() and drops the result. Unlike stopTimer it has no null check,
     * so it needs a started timer.
     */
    public void resetTimer() {
        timer.cancelAndGetRemaining();
    }

    /**
     * Restarts the existing timer through startCountdown(). It creates no timer, so a start method
     * must have run first.
     */
    public void startTimer() {
        timer.startCountdown();
    }

    /**
     * Delegates to reset() and is skipped when no timer exists.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.reset();
        }
    }

    /**
     * Returns the timer's getRemaining(), or 0 when there is no timer.
     */
    public int getTimerTotal() {
        if (timer != null) {
            return timer.getRemaining();
        }
        return 0;
    }

    public int getTimerState() {
        if (timer != null) {
            return timer.getCount();
        }
        return 0;
    }
}
