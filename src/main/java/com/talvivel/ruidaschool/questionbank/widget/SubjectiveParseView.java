/*
 * Shows the analysis of a subjective question: the reference answer as HTML, the exam site, a
 * note, an optional explanation video and, when present, the AI scoring points gained and lost.
 * initView looks up the children once. bindData fills them from a PaperOtherValue.ResultBean and
 * rebuilds the score rows, and the note and play buttons get new handlers on each bind. The player
 * reports back through onStateChanged to toggle the play overlay, and pausePlayer and
 * releasePlayer let the owner control it. updateNotes refreshes the note on its own after an edit.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.PlayStateCallback;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.questionbank.activity.DoQuestionSubjectiveActivity;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.List;

/** 主观题解析 */
public class SubjectiveParseView extends FrameLayout  implements PlayStateCallback {
    /**
     * Container that receives one inflated row per score point; it is emptied on each bind that
     * has data.
     */
    private LinearLayout scoreLayout;
    /**
     * The whole AI score section, hidden when there are no score points.
     */
    private RelativeLayout aiScoreLayout;
    private TextView questionPlaceTv;
    private TextView addNotesTv;
    private TextView notesDetailsTv;
    private NotScrollWebView answerParseWebView;
    private RelativeLayout playerLayout;
    private RDSmallScreenPlayerContainer playerContainer;
    private ImageView playerIv;
    private TextView questionPlaceTitleTv;
    private ImageView playerBackIv;
    private RelativeLayout addNotesLayout;

    public SubjectiveParseView(Context context) {
        super(context);
        initView(context);
    }

    public SubjectiveParseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubjectiveParseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, and every later method relies on these lookups. A quiz
     * session mode of 10 hides the note section.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.subjective_parse_view_layout, this, true);
        aiScoreLayout = findViewById(R.id.subjective_ai_ping_yue_layout);
        scoreLayout = findViewById(R.id.subjective_fen_shu_layout);
        answerParseWebView = findViewById(R.id.subjective_parse_answer_parse_webView);
        playerContainer = findViewById(R.id.subjective_parse_answer_parse_player);
        playerLayout = findViewById(R.id.subjective_parse_answer_parse_player_layout);
        playerIv = findViewById(R.id.subjective_parse_answer_parse_player_iv);
        playerBackIv = findViewById(R.id.subjective_parse_answer_parse_player_back_iv);
        questionPlaceTitleTv = findViewById(R.id.subjective_parse_question_place_title_tv);
        questionPlaceTv = findViewById(R.id.subjective_parse_question_place_tv);
        addNotesTv = findViewById(R.id.subjective_parse_add_notes_tv);
        notesDetailsTv = findViewById(R.id.subjective_parse_notes_details_tv);
        addNotesLayout = findViewById(R.id.subjective_parse_add_notes_layout);
        playerContainer.setOnPlayStateChanged(this);
        if (QuizSession.getInstance().getMode() == 10) {
            addNotesLayout.setVisibility(GONE);
        }
    }

    /**
     * When otherValue is null, only the visibility changes; the previous content, score rows and
     * listeners remain.
     */
    public void bindData(QuestionInfo questionInfo, PaperOtherValue.ResultBean otherValue) {
        setVisibility(VISIBLE);

        if (otherValue == null) {
            return;
        }
        if (TextUtils.isEmpty(otherValue.getQuestionVideoUrl())) {
            playerLayout.setVisibility(GONE);
        } else {
            playerLayout.setVisibility(VISIBLE);
        }
        // The question's answer text is rendered as the analysis, on a white background.
        AgentWebManager.loadHtmlContent(answerParseWebView, questionInfo.getAnswer(), R.color.white);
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
        // Unlike the objective view, the note popup uses the question the hosting activity reports
        // as current, not the one passed to this bind, and is tagged "2".
        addNotesTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof Activity) {
                    // The host is cast to the subjective question activity, so this view expects
                    // to be placed inside one.
                    DoQuestionSubjectiveActivity subjectiveActivity = (DoQuestionSubjectiveActivity)getContext();
                    if (subjectiveActivity == null) {
                        return;
                    }
                    QuestionInfo questionInfo = subjectiveActivity.getCurrentQuestion();
                    View rootView = subjectiveActivity.getWindow().getDecorView();
                    QuestionPopHelper.showAddNotesPop(getContext(), rootView, questionInfo, "2");
                }
            }
        });
        // Starting the video hides playerIv and playerBackIv immediately instead of waiting for
        // the state callback.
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
        // The AI score section is shown only when at least one list of gained or lost points has
        // entries. Rows of an earlier bind are removed first.
        scoreLayout.removeAllViews();
        if (otherValue.getAnswerMap() == null || hasNoScorePoints(otherValue.getAnswerMap())) {
            //不展示ai评分
            aiScoreLayout.setVisibility(GONE);
        } else {
            aiScoreLayout.setVisibility(VISIBLE);
            // Gained points are added before lost points, so the rows appear in that order.
            List<PaperOtherValue.ResultBean.AnswerMapBean.GetScorePointBean> getScorePoints = otherValue.getAnswerMap().getGetScorePoint();
            List<PaperOtherValue.ResultBean.AnswerMapBean.LostScorePointBean> lostScorePoints = otherValue.getAnswerMap().getLostScorePoint();

            if (getScorePoints != null && getScorePoints.size() > 0) {
                for (int index = 0; index < getScorePoints.size(); index++) {
                    LayoutInflater inflate = LayoutInflater.from(aiScoreLayout.getContext());
                    // Inflating with this view as the parent but without attaching gives the row
                    // proper layout params before it is added to scoreLayout.
                    View aiScoreItem = inflate.inflate(R.layout.subjective_ai_fen_shu_item_layout, this, false);
                    TextView iconTv = aiScoreItem.findViewById(R.id.subjective_ai_fen_shu_item_icon_tv);
                    TextView contentTv = aiScoreItem.findViewById(R.id.subjective_ai_fen_shu_item_content_tv);
                    PaperOtherValue.ResultBean.AnswerMapBean.GetScorePointBean getScorePointBean = getScorePoints.get(index);
                    // Null entries are skipped and add no row.
                    if (getScorePointBean != null) {
                        iconTv.setText(StringBuilderUtil.getBuilder().appendInt(getScorePointBean.getScore()).appendStr("分").build());
                        contentTv.setText(getScorePointBean.getScorePoint());
                        // Gained rows mark the content text selected, while lost rows mark the
                        // score icon selected; that is the only difference between the two kinds
                        // of row.
                        contentTv.setSelected(true);
                        scoreLayout.addView(aiScoreItem);
                    }
                }
            }
            if (lostScorePoints != null && lostScorePoints.size() > 0) {
                for (int index = 0; index < lostScorePoints.size(); index++) {
                    LayoutInflater inflate = LayoutInflater.from(aiScoreLayout.getContext());
                    View aiScoreItem = inflate.inflate(R.layout.subjective_ai_fen_shu_item_layout, this, false);
                    TextView iconTv = aiScoreItem.findViewById(R.id.subjective_ai_fen_shu_item_icon_tv);
                    TextView contentTv = aiScoreItem.findViewById(R.id.subjective_ai_fen_shu_item_content_tv);
                    PaperOtherValue.ResultBean.AnswerMapBean.LostScorePointBean lostScorePointBean = lostScorePoints.get(index);
                    if (lostScorePointBean != null) {
                        iconTv.setText(StringBuilderUtil.getBuilder().appendInt(lostScorePointBean.getScore()).appendStr("分").build());
                        iconTv.setSelected(true);
                        contentTv.setText(lostScorePointBean.getScorePoint());
                        scoreLayout.addView(aiScoreItem);
                    }
                }
            }
        }
    }

    /**
     * 是否是没有得失分点
     */
    private boolean hasNoScorePoints(PaperOtherValue.ResultBean.AnswerMapBean answerMap) {
        // Returns true only when neither list has an entry, with a null list counting as empty.
        // For example, a null gained list and a lost list with one entry give false, so the
        // section is shown.
        List<PaperOtherValue.ResultBean.AnswerMapBean.LostScorePointBean> lostScorePointList = answerMap.getLostScorePoint();
        List<PaperOtherValue.ResultBean.AnswerMapBean.GetScorePointBean> getScorePointList = answerMap.getGetScorePoint();
        if (lostScorePointList == null && getScorePointList == null) {
            return true;
        }
        return (getScorePointList == null || getScorePointList.size() == 0)
                && (lostScorePointList == null || lostScorePointList.size() == 0);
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
     * The decision is made from the text the view holds, so a null note and an empty note both
     * show the add prompt and hide the details. Any other text shows the details and the edit
     * label.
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
     * Only states 3 and 5 are handled: 3 hides the play overlay and 5 restores it; any other state
     * leaves it unchanged.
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
