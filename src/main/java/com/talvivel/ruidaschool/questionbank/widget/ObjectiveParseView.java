/*
 * Shows the analysis of an objective question after it is answered: the correct answer and the
 * user's own answer, the error-prone option, site-wide and personal statistics, the HTML analysis,
 * the exam site, a note and an optional explanation video. initView inflates the layout and looks
 * up each child once. bindData then fills them from a QuestionInfo and a
 * PaperOtherValue.ResultBean and installs click handlers that capture those two objects. The
 * embedded player reports its state back through onStateChanged, which toggles the play overlay,
 * while pausePlayer and releasePlayer let the owner drive the player. updateNotes can be called on
 * its own to refresh the note after it is edited.
 */
package com.talvivel.ruidaschool.questionbank.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.PlayStateCallback;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.math.BigDecimal;

/** 客观题解析 */
public class ObjectiveParseView extends FrameLayout implements PlayStateCallback {
    private TextView rightAnswerTv;
    private TextView myAnswerTv;
    private TextView errorProneTv;
    private TextView accuracyOfAllTv;
    private TextView doQuestionCountTv;
    private TextView doQuestionRightCountTv;
    private TextView doQuestionErrorCountTv;
    private TextView doQuestionAccuracyCountTv;
    private TextView questionPlaceTv;
    private TextView addNotesTv;
    private TextView notesDetailsTv;
    /**
     * The analysis HTML is shown here; this web view ignores scrolling, so its content always
     * stays at the top-left.
     */
    private NotScrollWebView answerParseWebView;
    /**
     * Player for the explanation video; initView registers this view as its state callback.
     */
    private RDSmallScreenPlayerContainer playerContainer;
    private RelativeLayout playerLayout;
    private ImageView playerIv;
    private TextView questionPlaceTitleTv;
    private ImageView playerBackIv;
    private RelativeLayout addNotesLayout;

    public ObjectiveParseView(Context context) {
        super(context);
        initView(context);
    }

    public ObjectiveParseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ObjectiveParseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. Each field is looked up here, so every other method relies
     * on the layout containing these ids. When the quiz session mode equals 10, the note section
     * is hidden for the life of the view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.objective_parse_view_layout, this, true);
        rightAnswerTv = findViewById(R.id.objective_parse_right_answer_tv);
        myAnswerTv = findViewById(R.id.objective_parse_my_answer_tv);
        errorProneTv = findViewById(R.id.objective_parse_error_prone_tv);
        accuracyOfAllTv = findViewById(R.id.objective_parse_accuracy_of_all_tv);
        doQuestionCountTv = findViewById(R.id.objective_parse_do_question_count_tv);
        doQuestionRightCountTv = findViewById(R.id.objective_parse_do_question_right_count_tv);
        doQuestionErrorCountTv = findViewById(R.id.objective_parse_do_question_error_count_tv);
        doQuestionAccuracyCountTv = findViewById(R.id.objective_parse_do_question_accuracy_count_tv);
        answerParseWebView = findViewById(R.id.objective_parse_answer_parse_webView);
        playerLayout = findViewById(R.id.objective_parse_answer_parse_player_layout);
        playerContainer = findViewById(R.id.objective_parse_answer_parse_player);
        playerIv = findViewById(R.id.objective_parse_answer_parse_player_iv);
        playerBackIv = findViewById(R.id.objective_parse_answer_parse_player_back_iv);
        questionPlaceTitleTv = findViewById(R.id.objective_parse_question_place_title_tv);
        questionPlaceTv = findViewById(R.id.objective_parse_question_place_tv);
        addNotesTv = findViewById(R.id.objective_parse_add_notes_tv);
        notesDetailsTv = findViewById(R.id.objective_parse_notes_details_tv);
        addNotesLayout = findViewById(R.id.objective_parse_add_notes_layout);
        playerContainer.setOnPlayStateChanged(this);
        if (QuizSession.getInstance().getMode() == 10) {
            addNotesLayout.setVisibility(GONE);
        }

    }

    /**
     * The view becomes visible as soon as this is called, even when otherValue is null. In that
     * case only the two answer texts change, and everything else, including earlier click
     * listeners, stays as a previous bind left it.
     */
    public void bindData(QuestionInfo questionInfo, PaperOtherValue.ResultBean otherValue) {
        setVisibility(VISIBLE);
        rightAnswerTv.setText(questionInfo.getAnswer());
        // A null or empty user answer is shown as a dash.
        myAnswerTv.setText(TextUtils.isEmpty(questionInfo.getUserAnswer()) ? "-" : questionInfo.getUserAnswer());
        if (otherValue == null) {
            return;
        }
        // The video area appears only when a video URL exists.
        if (TextUtils.isEmpty(otherValue.getQuestionVideoUrl())) {
            playerLayout.setVisibility(GONE);
        } else {
            playerLayout.setVisibility(VISIBLE);
        }
        errorProneTv.setText(otherValue.getWeekOption());
        doQuestionCountTv.setText(StringBuilderUtil.getBuilder().appendInt(otherValue.getUserAnswerCount()).appendStr("次").build());
        // The rate is a fraction and is cast to a whole percent by truncation; for example, 0.875
        // gives 87.
        int allRightRate = ((int) (otherValue.getAllRightRate() * 100.0));
        accuracyOfAllTv.setText(StringBuilderUtil.getBuilder().appendStr("全站正确率：").appendInt(allRightRate).appendStr("%").build());
        int rightCount = 0;
        int errorCount = 0;
        // Both counts stay 0 when the user has never answered, so no product is taken with a zero
        // total.
        if (otherValue.getUserAnswerCount() > 0) {
            int userAnswerCount = otherValue.getUserAnswerCount();
            // Both factors are built from their decimal strings, so the product is exact before
            // truncation: 7 answers at rate 0.6 give 4.2, which makes 4 right and 3 wrong.
            BigDecimal countBigDecimal = new BigDecimal(String.valueOf(userAnswerCount));
            BigDecimal userRightRateBigDecimal = new BigDecimal(String.valueOf(otherValue.getUserRightRate()));
            rightCount = countBigDecimal.multiply(userRightRateBigDecimal).intValue();
            errorCount = userAnswerCount - rightCount;
        }
        doQuestionRightCountTv.setText(StringBuilderUtil.getBuilder().appendInt(rightCount).appendStr("次").build());
        doQuestionErrorCountTv.setText(StringBuilderUtil.getBuilder().appendInt(errorCount).appendStr("次").build());
        int userRightRate = ((int) (otherValue.getUserRightRate() * 100.0));
        doQuestionAccuracyCountTv.setText(StringBuilderUtil.getBuilder().appendStr("正确率：").appendInt(userRightRate).appendStr("%").build());
        // The analysis text comes from the question, not from otherValue, and is drawn on the
        // color_f8f8f8 background resource.
        AgentWebManager.loadHtmlContent(answerParseWebView, questionInfo.getTextAnalysis(), R.color.color_f8f8f8);
        // The exam site's title and value are hidden together when the site is empty.
        if (TextUtils.isEmpty(otherValue.getExamSite())) {
            questionPlaceTv.setVisibility(GONE);
            questionPlaceTitleTv.setVisibility(GONE);
        } else {
            questionPlaceTv.setVisibility(VISIBLE);
            questionPlaceTitleTv.setVisibility(VISIBLE);
        }
        // The text is set even while hidden, so it always matches the latest bind.
        questionPlaceTv.setText(otherValue.getExamSite());
        updateNotes(questionInfo);
        // Listeners are replaced on each bind, so they act on the question from the most recent
        // bind. The note popup needs a hosting Activity for its root view and is tagged "1" here.
        addNotesTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof Activity) {
                    View rootView = ((Activity)getContext()).getWindow().getDecorView();
                    QuestionPopHelper.showAddNotesPop(getContext(), rootView, questionInfo, "1");
                }

            }
        });
        // Starting the video hides playerIv and playerBackIv at once, without waiting for the
        // player's state callback.
        playerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerEntity playerEntity =  new PlayerEntity();
                playerEntity.setPlayUrl(otherValue.getQuestionVideoUrl());
                playerContainer.play(playerEntity);
                playerIv.setVisibility(GONE);
                playerBackIv.setVisibility(GONE);
            }
        });
    }


    /**
     * Both player controls do nothing if the container is null.
     */
    public void pausePlayer() {
        if (playerContainer != null) {
            playerContainer.pause();
        }
    }

    public void releasePlayer() {
        if (playerContainer != null) {
            playerContainer.release();
        }
    }

    /**
     * The decision is made from the text the view actually holds, so a null note and an empty note
     * both count as no note: the label switches to the add prompt and the details are hidden. Any
     * other text shows the details and the edit label.
     */
    public void updateNotes(QuestionInfo questionInfo) {
        notesDetailsTv.setText(questionInfo.getNoteContent());
        if (notesDetailsTv.getText().length() > 0) {
            addNotesTv.setText(addNotesTv.getContext().getString(R.string.do_question_notify_notes));
            notesDetailsTv.setVisibility(VISIBLE);
        } else {
            addNotesTv.setText(addNotesTv.getContext().getString(R.string.do_question_add_notes));
            notesDetailsTv.setVisibility(GONE);
        }
    }


    /**
     * Only states 3 and 5 are handled: 3 hides the play overlay and 5 restores it; every other
     * state leaves the overlay as it is.
     */
    @Override
    public void onStateChanged(int state) {
        if (state == 3) {
            playerIv.setVisibility(GONE);
            playerBackIv.setVisibility(GONE);
        } else if (state == 5) {
            playerIv.setVisibility(VISIBLE);
            playerBackIv.setVisibility(VISIBLE);
        }
    }
}
