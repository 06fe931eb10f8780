/*
 * Renders the graded result of one subjective homework question: a score line, the teacher's
 * comment, the reference answer as web content, an optional video player, the exam site, parsed
 * law provisions and the user's notes. The constructors inflate the layout and cache its children.
 * bindData then fills them from a question and its result, and updateNotes can be called again on
 * its own after the notes change. The view is its own player state callback, so playback states
 * toggle the cover and back images. bindData must not run after release(), because it uses the web
 * view field that release sets to null.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.PlayStateCallback;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.quesbank.adapter.LawProvisionAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.LawProvisionInfo;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightModeListener;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.model.entity.HomeworkOtherInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;

public class HomeworkSubjectiveParseView extends FrameLayout implements PlayStateCallback {

    private NightTextView scoreText;
    private NightAgentWebView answerParseWebView;
    private RDSmallScreenPlayerContainer playerContainer;
    private RelativeLayout teacherCommentLayout;
    private RelativeLayout playerLayout;
    private ImageView playerCoverImage;
    private ImageView playerBackImage;
    private NightTextView examSiteTitleText;
    private NightTextView examSiteText;
    private NightImageView addNotesImage;
    private NightTextView notesDetailsText;
    private NightTextView teacherCommentText;
    private NightTextView videoParseTitleText;
    private NightTextView legalProvisionTitleText;
    private RecyclerView legalProvisionList;
    private RelativeLayout addNotesLayout;

    public HomeworkSubjectiveParseView(Context context) {
        super(context);
        initView(context);
    }

    public HomeworkSubjectiveParseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeworkSubjectiveParseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
     * which is why the findViewById calls below resolve. Views that bindData never touches are
     * kept only as locals and exist here just to be registered for night mode.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.homework_subjective_parse_view_layout, this, true);
        NightLinearLayout rootView = findViewById(R.id.subjective_parse_rootView);
        NightRelativeLayout doQuestionDeFenLayout = findViewById(R.id.subjective_parse_do_question_de_fen_layout);
        scoreText = findViewById(R.id.subjective_parse_do_question_de_fen_tv);
        NightLinearLayout testFriendsCenterLayout = findViewById(R.id.subjective_parse_test_friends_center_layout);
        NightTextView aITv = findViewById(R.id.subjective_parse_AI_review_tv);
        NightTextView shiFenDian = findViewById(R.id.subjective_shi_fen_dian_tv);
        NightTextView deFenDian = findViewById(R.id.subjective_de_fen_dian_tv);
        NightTextView referenceAnswerTitle = findViewById(R.id.subjective_reference_answer_title_tv);
        videoParseTitleText = findViewById(R.id.subjective_parse_video_parse_title_tv);
        legalProvisionTitleText = findViewById(R.id.subjective_parse_be_related_to_legal_provisions_tv);
        legalProvisionList = findViewById(R.id.subjective_parse_be_related_to_legal_provisions_recyclerView);
        NightTextView notesTitleText = findViewById(R.id.subjective_parse_notes_title_tv);
        NightTextView contentText = findViewById(R.id.subjective_parse_xiang_guan_wen_da_tv);
        teacherCommentLayout = findViewById(R.id.subjective_parse_teacher_comment_rl);
        teacherCommentText = findViewById(R.id.subjective_parse_teacher_comment_tv);
        answerParseWebView = findViewById(R.id.subjective_parse_answer_parse_webView);
        playerContainer = findViewById(R.id.subjective_parse_answer_parse_player);
        playerLayout = findViewById(R.id.subjective_parse_answer_parse_player_layout);
        playerCoverImage = findViewById(R.id.subjective_parse_answer_parse_player_iv);
        playerBackImage = findViewById(R.id.subjective_parse_answer_parse_player_back_iv);
        examSiteTitleText = findViewById(R.id.subjective_parse_question_place_title_tv);
        examSiteText = findViewById(R.id.subjective_parse_question_place_tv);
        addNotesImage = findViewById(R.id.subjective_parse_add_notes_iv);
        notesDetailsText = findViewById(R.id.subjective_parse_notes_details_tv);
        addNotesLayout = findViewById(R.id.subjective_parse_add_notes_layout);
        // Registering this view as the player's callback is what routes play states into
        // onStateChanged.
        playerContainer.setOnPlayStateChanged(this);
        // Every view passed here is restyled by the shared NightModeManager when the mode changes.
        // Release later unregisters only the web view, so the rest stay registered.
        NightModeManager.getInstance().addListeners(rootView, doQuestionDeFenLayout, scoreText, testFriendsCenterLayout,
                aITv, shiFenDian, deFenDian, referenceAnswerTitle, videoParseTitleText,
                legalProvisionTitleText, notesTitleText, contentText, answerParseWebView,
                examSiteTitleText, examSiteText, addNotesImage, notesDetailsText, teacherCommentText);
    }

    /**
     * Exposes the teacher comment text so the host can change or style it after binding.
     */
    public TextView getCommentTextView() {
        return teacherCommentText;
    }

    /**
     * The returned view becomes null after release().
     */
    public NightAgentWebView getNightAgentWebView() {
        return answerParseWebView;
    }

    /**
     * Expects a non-null questionInfo. A null resultBean only makes the view visible and returns,
     * leaving every child as the previous bind or the layout left it. Listeners are replaced on
     * each call, so the cover click plays the video of the most recently bound question.
     */
    public void bindData(HomeworkQuestionInfo questionInfo, HomeworkOtherInfo.ResultBean resultBean) {
        setVisibility(VISIBLE);
        if (resultBean == null) {
            return;
        }
        // A null or empty comment hides the whole comment block rather than showing an empty box.
        if (resultBean.getComment() == null || TextUtils.isEmpty(resultBean.getComment())) {
            teacherCommentLayout.setVisibility(GONE);
        } else {
            teacherCommentLayout.setVisibility(VISIBLE);
            teacherCommentText.setText(resultBean.getComment());
        }
        // Without a video address, both the player area and its title are hidden, but the player
        // is still sized below.
        if (TextUtils.isEmpty(questionInfo.getVideoAddr())) {
            playerLayout.setVisibility(GONE);
            videoParseTitleText.setVisibility(GONE);
        } else {
            playerLayout.setVisibility(VISIBLE);
            videoParseTitleText.setVisibility(VISIBLE);
        }
        // The width comes from the shorter screen side, so the size is the same in either
        // orientation. Phone example: a 1080 x 2340 screen where dp2px gives 48 px for 16 dp
        // yields a width of 1032 and a height of (int) 577.92 = 577. A tablet with a 1600 short
        // side gets 1280 wide and (int) 716.8 = 716 high, a 0.56 ratio close to 16:9.
        int screenWidth = WindowAlphaUtil.getScreenWidth(getContext());
        int screenHeight = WindowAlphaUtil.getScreenHeight(getContext());
        screenWidth = Math.min(screenWidth, screenHeight);
        int playerWidth;
        if (CommonUtil.isTablet(getContext())) {
            playerContainer.refreshControls();
            playerWidth = (int) (screenWidth * 0.80);
        } else {
            playerWidth = screenWidth - CommonUtil.dp2px(getContext(), 16);
        }
        int playerHeight = (int) (playerWidth * .56);
        ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
        layoutParams.height = playerHeight;
        layoutParams.width = playerWidth;
        playerLayout.setLayoutParams(layoutParams);
        answerParseWebView.setWebContent(questionInfo.getAnswer());
        if (TextUtils.isEmpty(questionInfo.getExamSite())) {
            examSiteText.setVisibility(GONE);
            examSiteTitleText.setVisibility(GONE);
        }
        // A new layout manager and adapter are created on every bind. The list is shown first and
        // hidden again when parsing yields no entries, for example a string with neither '|' nor
        // '#'. An empty provision string leaves both views as they were.
        if (!TextUtils.isEmpty(questionInfo.getLawProvision())) {
            legalProvisionTitleText.setVisibility(VISIBLE);
            legalProvisionList.setVisibility(VISIBLE);
            legalProvisionList.setLayoutManager(new DLLinearLayoutManager(getContext()));
            LawProvisionAdapter lawProvisionAdapter = new LawProvisionAdapter();
            legalProvisionList.setAdapter(lawProvisionAdapter);
            ArrayList<LawProvisionInfo> list = parseLawProvisions(questionInfo.getLawProvision());
            if (list.size() == 0) {
                legalProvisionTitleText.setVisibility(GONE);
                legalProvisionList.setVisibility(GONE);
            } else {
                lawProvisionAdapter.setNotifyData(list);
            }
        }
        examSiteText.setText(questionInfo.getExamSite());
        updateNotes(questionInfo);
        // The click reads the question from the host activity at click time instead of the one
        // bound here, so notes go to whichever question the activity currently shows. In any other
        // host context, the click does nothing.
        addNotesImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof DoHomeworkSubQuestionActivity) {
                    DoHomeworkSubQuestionActivity activity = (DoHomeworkSubQuestionActivity) getContext();
                    if (activity == null) {
                        return;
                    }
                    HomeworkQuestionInfo questionInfo = activity.getCurrentQuestion();
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    StudyPopupHelper.showAddNotesPop(getContext(), decorView, questionInfo, "2");
                }
            }
        });
        // Starting playback hides the cover and back images at once, without waiting for the
        // player's state callback.
        playerCoverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerEntity playerEntity = new PlayerEntity();
                playerEntity.setPlayUrl(questionInfo.getVideoAddr());
                playerContainer.play(playerEntity);
                playerCoverImage.setVisibility(GONE);
                playerBackImage.setVisibility(GONE);
            }
        });
        // 设置分数和分值
        if (questionInfo.getUserScore() != null && questionInfo.getUserScore() != -1) {
            // A null or -1 user score means there is no score to show, so the else branch prints
            // only the total. Example: a user score of 8 out of 10 gives "得分：8分/10分". fenStr "8分"
            // has length 2, so the highlight runs from index 3 to 5, exactly the user's score
            // after the three-character prefix.
            String fenStr = StringBuilderUtil.getBuilder().appendInt(questionInfo.getUserScore()).appendStr("分").build();
            SpannableStringBuilder spannableBuilder = SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("得分：")
                    .appendStr(fenStr).appendStr("/").appendInt(questionInfo.getScore()).appendStr("分").build(), getContext())
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_2F6AFF))
                    .setStart(3)
                    .setEnd(3 + fenStr.length())
                    .build();
            scoreText.setText(spannableBuilder);
        } else {
            scoreText.setText(StringBuilderUtil.getBuilder().appendStr("该问：共").appendInt(questionInfo.getScore()).appendStr("分").build());
        }
    }

    public void pausePlayer() {
        if (playerContainer != null) {
            playerContainer.pause();
        }
    }

    /**
     * Order matters: the web view is removed from this view and unregistered from night mode
     * before it is destroyed, so later mode changes cannot reach a destroyed view. The field is
     * then nulled so a second call skips this block. The player is released but its field is kept,
     * so pausePlayer can still reach it.
     */
    public void release() {
        if (playerContainer != null) {
            playerContainer.release();
        }
        if (answerParseWebView != null) {
            removeView(answerParseWebView);
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{answerParseWebView});
            answerParseWebView.destroy();
            answerParseWebView = null;
        }
    }

    /**
     * 更新笔记
     */
    public void updateNotes(HomeworkQuestionInfo questionInfo) {
        // The notes text is read back after setText so that null and empty notes are handled
        // alike: a TextView shows null as empty, giving length 0. The add-notes icon's selected
        // state mirrors whether notes exist.
        notesDetailsText.setText(questionInfo.getNotes());
        if (notesDetailsText.getText().length() > 0) {
            addNotesImage.setSelected(true);
            notesDetailsText.setVisibility(VISIBLE);
        } else {
            addNotesImage.setSelected(false);
            notesDetailsText.setVisibility(GONE);
        }
    }

    /**
     * States other than 3 and 5 leave the images unchanged.
     */
    @Override
    public void onStateChanged(int state) {
        // 3 时隐藏封面和返回按钮，5 时重新显示
        switch (state) {
            case 3:
                playerCoverImage.setVisibility(GONE);
                playerBackImage.setVisibility(GONE);
                break;
            case 5:
                playerCoverImage.setVisibility(VISIBLE);
                playerBackImage.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 法律条文按 | 分割条目，条目内按 # 分割名称和内容
     */
    private ArrayList<LawProvisionInfo> parseLawProvisions(String legalProvision) {
        // Each item keeps its raw text as proData. The part before the first '#' is the name, and
        // the part after it, if any, is the info; later parts are dropped.
        ArrayList<LawProvisionInfo> resultList = new ArrayList<>();
        if (legalProvision.contains("|") || legalProvision.contains("#")) {
            // The pipe is escaped because split takes a regular expression. Trailing empty items
            // are dropped by split, and empty inner ones are skipped below: "A#a1|B|" yields A
            // with info a1 and B with no info.
            String[] legalProvisionArray = legalProvision.split("\\|");
            if (legalProvisionArray != null && legalProvisionArray.length != 0) {
                for (int i = 0; i < legalProvisionArray.length; i++) {
                    String lawProStr = legalProvisionArray[i];
                    if (!TextUtils.isEmpty(lawProStr)) {
                        LawProvisionInfo info = new LawProvisionInfo();
                        info.setProData(lawProStr);
                        String[] lawProStrArray = lawProStr.split("#");
                        // An item made only of '#' characters splits into a zero-length array, so
                        // it is skipped rather than added with no name.
                        if (lawProStrArray != null && lawProStrArray.length != 0) {
                            info.setProName(lawProStrArray[0]);
                            if (lawProStrArray.length > 1) {
                                info.setProInfo(lawProStrArray[1]);
                            }
                            resultList.add(info);
                        }
                    }
                }
            }
        }
        return resultList;
    }
}
