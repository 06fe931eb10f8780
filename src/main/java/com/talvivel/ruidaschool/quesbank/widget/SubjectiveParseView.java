/*
 * Shows the answer analysis of one subjective question in a single scrolling panel. Each
 * constructor inflates the layout, looks up the child views, registers them with the night-mode
 * manager and sets up both Q&A lists. bindData then fills every section from a QuestionInfo and a
 * PaperOtherValue.Result, hiding the sections whose data is empty, and wires the click handlers.
 * The small player reports back through onStateChanged to show or hide the play overlay. The host
 * calls pausePlayer when the panel leaves view and releaseWebView once it is finished with it.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.PlayStateCallback;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.quesbank.activity.MoreFaqActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.adapter.LawProvisionAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.QuesQAndAAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.LawProvisionInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主观题解析页面
 */
public class SubjectiveParseView extends FrameLayout  implements PlayStateCallback {

    /**
     * Receives the answer HTML in bindData; releaseWebView sets it to null, so bindData must not
     * run after release.
     */
    private NightAgentWebView answerWebView;
    /**
     * Registered with this view as its play-state callback in initView, so onStateChanged follows
     * it.
     */
    private RDSmallScreenPlayerContainer player;
    private RelativeLayout playerLayout;
    /**
     * Play overlay icon: tapping it starts the video, and onStateChanged hides or shows it
     * together with playerBackIv.
     */
    private ImageView playerIv;
    private NightTextView examSiteTitleTv;
    private NightTextView examSiteTv;
    private NightImageView addNotesIv;
    private NightTextView notesDetailsTv;
    private RelativeLayout addNotesLayout;
    private RelativeLayout relateLayout,allLayout;
    private NightTextView relateMoreTv,allMoreTv;
    /**
     * Both adapters are created once in initView and only get new data in bindData; relateAdapter
     * takes the question FAQ list and allAdapter takes the point FAQ list.
     */
    private QuesQAndAAdapter relateAdapter,allAdapter;
    private NightTextView shareTv,feedbackTv;
    private ImageView playerBackIv;
    private RelativeLayout teacherCommentLayout;//老师点评
    private NightTextView teacherCommentTv;//老师点评
    private NightTextView videoParseTitleTv,lawProvisionTitleTv;
    private RecyclerView lawProvisionRv;
    private LinearLayout scoreLayout;
    private NightTextView scoreTv;
    private RelativeLayout aiReviewLayout;
    public SubjectiveParseView(Context context) {
        super(context);
        initView(context);
    }

    public SubjectiveParseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubjectiveParseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every lookup must match an id in subjective_parse_view_layout. The three constructors call
     * this, so however the view is built it ends up in the same state.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.subjective_parse_view_layout, this, true);

        NightLinearLayout root = findViewById(R.id.subjective_parse_rootView);
        NightRelativeLayout doQuestionDeFenLayout = findViewById(R.id.subjective_parse_do_question_de_fen_layout);
        scoreTv = findViewById(R.id.subjective_parse_do_question_de_fen_tv);
        shareTv = findViewById(R.id.subjective_parse_test_friends_tv);
        feedbackTv = findViewById(R.id.subjective_parse_back_feed_tv);
        NightLinearLayout testFriendsCenterLayout = findViewById(R.id.subjective_parse_test_friends_center_layout);
        NightTextView AIReviewTv = findViewById(R.id.subjective_parse_AI_review_tv);
        NightTextView shiFenDianTv = findViewById(R.id.subjective_shi_fen_dian_tv);
        NightTextView deFenDianTv = findViewById(R.id.subjective_de_fen_dian_tv);
        NightTextView answerTv = findViewById(R.id.subjective_reference_answer_title_tv);
        videoParseTitleTv = findViewById(R.id.subjective_parse_video_parse_title_tv);
        lawProvisionTitleTv = findViewById(R.id.subjective_parse_be_related_to_legal_provisions_tv);
        lawProvisionRv = findViewById(R.id.subjective_parse_be_related_to_legal_provisions_recyclerView);
        NightTextView notesTitleTv = findViewById(R.id.subjective_parse_notes_title_tv);
        NightTextView xiangGuanWenDaTv = findViewById(R.id.subjective_parse_xiang_guan_wen_da_tv);
        aiReviewLayout = findViewById(R.id.subjective_ai_ping_yue_layout);
        scoreLayout = findViewById(R.id.subjective_fen_shu_layout);
        answerWebView = findViewById(R.id.subjective_parse_answer_parse_webView);

        player = findViewById(R.id.subjective_parse_answer_parse_player);
        playerLayout = findViewById(R.id.subjective_parse_answer_parse_player_layout);
        playerIv = findViewById(R.id.subjective_parse_answer_parse_player_iv);
        playerBackIv = findViewById(R.id.subjective_parse_answer_parse_player_back_iv);
        examSiteTitleTv = findViewById(R.id.subjective_parse_question_place_title_tv);
        examSiteTv = findViewById(R.id.subjective_parse_question_place_tv);
        addNotesIv = findViewById(R.id.subjective_parse_add_notes_iv);
        notesDetailsTv = findViewById(R.id.subjective_parse_notes_details_tv);
        addNotesLayout = findViewById(R.id.subjective_parse_add_notes_layout);

        //播放器播放状态监听
        player.setOnPlayStateChanged(this);

        teacherCommentLayout = findViewById(R.id.subjective_parse_teacher_comment_rl);
        teacherCommentTv = findViewById(R.id.subjective_parse_teacher_comment_tv);
        NightTextView relateTitleTv = findViewById(R.id.subjective_parse_xiang_guan_wen_da_tv);
        //相关问答
        relateLayout = findViewById(R.id.subjective_parse_xiang_guan_wen_da_layout);
        relateMoreTv=findViewById(R.id.subjective_parse_relate_wen_da_more_tv);
        RecyclerView relateRecyclerView = findViewById(R.id.subjective_parse_relate_wen_da_recyclerview);
        // Each list gets its own adapter instance so the two FAQ sections can hold different data.
        relateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        relateRecyclerView.setAdapter(relateAdapter = new QuesQAndAAdapter());
        //所有问答
        allLayout=findViewById(R.id.subjective_parse_all_wen_da_layout);
        NightTextView allWenDaTv = findViewById(R.id.subjective_parse_all_wen_da_tv);
        RecyclerView allRecyclerView = findViewById(R.id.subjective_parse_all_wen_da_recyclerview);
        allAdapter = new QuesQAndAAdapter();
        allRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        allRecyclerView.setAdapter(allAdapter);
        allMoreTv=findViewById(R.id.subjective_parse_all_wen_da_more_tv);

        // Only the views passed here follow night-mode switches; a new night-aware child has to be
        // added to this call. answerWebView is removed again in releaseWebView.
        NightModeManager.getInstance().addListeners(root, doQuestionDeFenLayout, scoreTv, shareTv, feedbackTv, testFriendsCenterLayout, AIReviewTv,
                shiFenDianTv, deFenDianTv, answerTv, videoParseTitleTv, lawProvisionTitleTv, notesTitleTv, xiangGuanWenDaTv
                , answerWebView, examSiteTitleTv, examSiteTv, addNotesIv, notesDetailsTv, relateMoreTv, allMoreTv, allWenDaTv, relateTitleTv, teacherCommentTv);
        // In quiz mode 10 the add-notes section is hidden for the whole life of this view,
        // whatever bindData later does.
        if (QuizSession.getInstance().getMode() == 10) {
            addNotesLayout.setVisibility(View.GONE);
        }
    }

    public NightAgentWebView getNightAgentWebView(){
        return answerWebView;
    }

    /**
     * A null questionInfo returns before anything changes, so the view keeps its previous
     * visibility and content. A null mResult makes the view visible but returns before any section
     * is filled, so whatever the last bind showed stays on screen. Every call sets new click
     * listeners, and these capture the questionInfo passed in, so taps always act on the most
     * recently bound question.
     */
    public void bindData(final QuestionInfo questionInfo, final PaperOtherValue.Result mResult) {
        if (questionInfo == null) {
            return;
        }
        setVisibility(View.VISIBLE);

        if (mResult == null) {
            return;
        }

        List<PaperOtherValue.Result.QuesFaqList> quesFaqList = mResult.getQuesFaqList();

        // An empty comment hides the teacher-comment block in the same way a null one does.
        if (mResult.getCorrectComment()!=null&&!TextUtils.isEmpty(mResult.getCorrectComment())) {
            teacherCommentLayout.setVisibility(VISIBLE);
            teacherCommentTv.setText(mResult.getCorrectComment());
        } else {
            teacherCommentLayout.setVisibility(GONE);
        }

        //视频地址为空，不显示视频区域
        if (TextUtils.isEmpty(questionInfo.getVideoAnalysis())) {
            playerLayout.setVisibility(View.GONE);
            videoParseTitleTv.setVisibility(View.GONE);
        } else {
            playerLayout.setVisibility(View.VISIBLE);
            videoParseTitleTv.setVisibility(View.VISIBLE);
        }

        //根据屏幕宽度确定视频区域的高度
        int screenWidthPixel = WindowAlphaUtil.getScreenWidth(getContext());
        int screenHeightPixel = WindowAlphaUtil.getScreenHeight(getContext());

        // Uses the shorter screen side so the video box fits in landscape as well.
        if (screenWidthPixel >= screenHeightPixel) {
            screenWidthPixel = screenHeightPixel;
        }

        //留出16dp的边距
        screenWidthPixel -= CommonUtil.dp2px(getContext(), 16.0F);
        ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
        // Gives a 0.56 height-to-width box. Example: screen 1080×2340 at density 3 gives 1080 − 48
        // = 1032 px wide and (int)(1032 × 0.56) = 577 px high.
        layoutParams.height = (int) (screenWidthPixel * 0.56);
        layoutParams.width = screenWidthPixel;
        playerLayout.setLayoutParams(layoutParams);

        //赋值给answerWebView
        answerWebView.setWebContent(questionInfo.getAnswer());
        //考点为空，不显示考点区域
        if (TextUtils.isEmpty(questionInfo.getExamSite())) {
            examSiteTv.setVisibility(View.GONE);
            examSiteTitleTv.setVisibility(View.GONE);
        } else {
            examSiteTv.setVisibility(View.VISIBLE);
            examSiteTitleTv.setVisibility(View.VISIBLE);
        }

        // The section is shown only when the raw text is non-empty and parseLawProvision also
        // returns at least one entry.
        if (!TextUtils.isEmpty(questionInfo.getLawProvision())) {
            //适配涉及法律条文不为空 显示涉及法律条文区域
            lawProvisionTitleTv.setVisibility(View.VISIBLE);
            lawProvisionRv.setVisibility(View.VISIBLE);

            // A new layout manager and adapter are set on every bind, so no entries are kept from
            // the previous question.
            lawProvisionRv.setLayoutManager(new DLLinearLayoutManager(getContext()));
            LawProvisionAdapter lawProvisionAdapter = new LawProvisionAdapter();
            lawProvisionRv.setAdapter(lawProvisionAdapter);

            ArrayList<LawProvisionInfo> proList = parseLawProvision(questionInfo.getLawProvision());
            if (proList.size() == 0) {//如果提取之后数据为空则不显示该模块
                lawProvisionTitleTv.setVisibility(View.GONE);
                lawProvisionRv.setVisibility(View.GONE);
            } else {
                lawProvisionAdapter.setNotifyData(proList);
            }
        } else {
            lawProvisionTitleTv.setVisibility(View.GONE);
            lawProvisionRv.setVisibility(View.GONE);
        }


        examSiteTv.setText(questionInfo.getExamSite());
        // bindNote is public so the note line can be refreshed on its own after a note is saved,
        // without binding everything again.
        bindNote(questionInfo);
        //添加笔记
        addNotesIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a SubDoQuestionActivity host opens the note popup; with any other context
                // the tap is only tracked. The popup gets the activity's current question rather
                // than the captured questionInfo.
                Context context=getContext();
                if (context instanceof SubDoQuestionActivity){
                    SubDoQuestionActivity activity= (SubDoQuestionActivity) getContext();
                    if (activity==null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    QuestionInfo info=activity.getCurrentQuestion();
                    View anchorView=activity.getWindow().getDecorView();
                    QuestionPopHelper.showAddNotesPop(getContext(),anchorView,info,"2");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        shareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link is the fixed page address with the question ID appended; the
                // question content becomes the share text.
                String url = StringBuilderUtil.getBuilder()
                        .appendStr("http://share.example/acthtml/share/index.html?questionID=")
                        .appendInt(questionInfo.getQuestionID())
                        .build();
                if (getContext() instanceof Activity){
                    Activity activity= (Activity) getContext();
                    ShareHelper.getInstance().showShareDialog(activity,url,"这道题不简单,考考你!",questionInfo.getContent(),"","");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        feedbackTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context=getContext();
                // Feedback needs an Activity so the popup can anchor to its window decor view;
                // with any other context nothing opens.
                if (context instanceof Activity){
                    Activity activity= (Activity) getContext();
                    QuestionPopHelper.showFeedBackPop(activity,activity.getWindow().getDecorView(),String.valueOf(questionInfo.getQuestionID()),"2");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A null or empty list hides the whole related-Q&A block, including its "more" link.
        if (quesFaqList != null && quesFaqList.size() > 0) {
            relateAdapter.setQuestAnswerHomeData(quesFaqList);
            relateLayout.setVisibility(View.VISIBLE);
        }else {
            relateLayout.setVisibility(View.GONE);
        }
        relateMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "question" and "point" keys tell MoreFaqActivity which of the two FAQ lists
                // to load for this question ID.
                MoreFaqActivity.start(getContext(), "question", String.valueOf(questionInfo.getQuestionID()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        List<PaperOtherValue.Result.QuesFaqList> pointFaqList = mResult.getPointFaqList();
        if (pointFaqList != null && pointFaqList.size() > 0) {
            allAdapter.setQuestAnswerHomeData(pointFaqList);
            allLayout.setVisibility(View.VISIBLE);
        }else {
            allLayout.setVisibility(View.GONE);
        }

        allMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFaqActivity.start(getContext(), "point", String.valueOf(questionInfo.getQuestionID()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        playerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read from the captured questionInfo when the tap happens; the overlay
                // and back image are hidden right away rather than waiting for a state callback.
                PlayerEntity entity = new PlayerEntity();
                entity.setPlayUrl(questionInfo.getVideoAnalysis());
                player.play(entity);
                playerIv.setVisibility(View.GONE);
                playerBackIv.setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //得分模块
        int myScore = questionInfo.getUserScore();
        // A user score of −1 means no score, and only the question's total is shown.
        if (myScore != -1) {

            String myScoreStr = StringBuilderUtil.getBuilder().
                    appendInt(questionInfo.getUserScore())
                    .appendStr("分")
                    .build();

            String tip = StringBuilderUtil.getBuilder()
                    .appendStr("得分：")
                    .appendStr(myScoreStr)
                    .appendStr("/共")
                    .appendInt(questionInfo.getScore())
                    .appendStr("分")
                    .build();
            // Only the user's score is coloured. Example: user score 8 of 10 gives "得分：8分/共10分",
            // so the span runs from 3 ("得分：".length()) to 3 + 2 = 5, covering "8分".
            SpannableStringBuilder stringBuilder = SpanTextBuilder.create(tip, getContext())
                    .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_2F6AFF))
                    .setStart("得分：".length())
                    .setEnd("得分：".length() + myScoreStr.length())
                    .build();
            scoreTv.setText(stringBuilder);
        } else {
            String tip = StringBuilderUtil.getBuilder()
                    .appendStr("该问：共")
                    .appendInt(questionInfo.getScore())
                    .appendStr("分")
                    .build();
            scoreTv.setText(tip);
        }

        // Cleared before the null check, so old AI rows never remain, not even when the new result
        // has no list.
        scoreLayout.removeAllViews();
        // A null list hides the AI block. An empty list still shows the block, but with no rows.
        if (mResult.getAiReviewList() == null) {
            aiReviewLayout.setVisibility(View.GONE);
        } else {
            aiReviewLayout.setVisibility(View.VISIBLE);
            List<PaperOtherValue.Result.AiReviewList> aiReviewList = mResult.getAiReviewList();
            if (aiReviewList != null && aiReviewList.size() > 0) {
                for (int i = 0; i < aiReviewList.size(); i++) {
                    // Rows are appended to scoreLayout, which is cleared at the start of each
                    // bind. The row is inflated against this view only to resolve
                    // layout params; it is not attached to it.
                    View view = LayoutInflater.from(aiReviewLayout.getContext()).inflate(R.layout.subjective_ai_fen_shu_item_layout, this, false);
                    // This local scoreTv is the row's own badge and is separate from the scoreTv
                    // field.
                    TextView scoreTv = (TextView) view.findViewById(R.id.subjective_ai_fen_shu_item_icon_tv);
                    TextView scoreCauseTv = (TextView) view.findViewById(R.id.subjective_ai_fen_shu_item_content_tv);
                    PaperOtherValue.Result.AiReviewList aiReviewData = aiReviewList.get(i);
                    // Null entries are skipped and add no row.
                    if (aiReviewData != null) {
                        // Type 1 leaves the score badge unselected and any other type selects it,
                        // so the row drawable's state lists decide the look.
                        scoreTv.setSelected(aiReviewData.getType() == 1 ? false : true);
                        scoreTv.setText(StringBuilderUtil.getBuilder().appendInt(aiReviewData.getScore()).appendStr("分").build());
                        scoreCauseTv.setText(aiReviewData.getBreakPoint());
                        scoreCauseTv.setSelected(true);
                        scoreLayout.addView(view);
                    }
                }
            }
        }
    }


    private boolean isAiReviewValid(PaperOtherValue.Result.AiReviewList aiReviewList) {
        return true;
    }

    /**
     * Safe to call at any time after construction, since player is set in initView.
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Releases the player, then detaches the web view, unregisters it from night mode and destroys
     * it. After this answerWebView is null and bindData must not be called again.
     */
    public void releaseWebView() {
        if (player != null) {
            player.release();
        }
        if (answerWebView != null) {
            removeView(answerWebView);
            NightModeManager.getInstance().removeListeners(answerWebView);
            answerWebView.destroy();
            answerWebView = null;
        }
    }

    /**
     * Visibility follows the text the TextView ends up with, so a null or empty note hides the
     * note line and unselects the add-notes icon.
     */
    public void bindNote(QuestionInfo info){
        notesDetailsTv.setText(info.getNoteContent());
        if (notesDetailsTv.getText().length()>0){
            addNotesIv.setSelected(true);
            notesDetailsTv.setVisibility(VISIBLE);
        }else {
            addNotesIv.setSelected(false);
            notesDetailsTv.setVisibility(GONE);
        }
    }

    /**
     * 播放器播放状态变化
     */
    @Override
    public void onStateChanged(int playerState) {
        // State 3 hides the play overlay and back image, and state 5 shows them again; every other
        // state leaves them as they are.
        switch (playerState) {
            case 3:
                playerIv.setVisibility(View.GONE);
                playerBackIv.setVisibility(GONE);
                break;
            case 5:
                playerIv.setVisibility(View.VISIBLE);
                playerBackIv.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Entries are separated by "|" and the name is split from the info by "#". Text that has
     * neither character gives an empty list, which hides the section. Example: "A#x|B" gives {name
     * A, info x} and {name B, no info}.
     */
    private ArrayList<LawProvisionInfo> parseLawProvision(String lawProvision) {
        ArrayList<LawProvisionInfo> proList = new ArrayList<>();
        if (lawProvision.contains("|") || lawProvision.contains("#")) {
            // String.split drops trailing empty pieces, and the isEmpty check below skips inner
            // ones, so "|A|" yields only "A".
            String[] proDataArray = lawProvision.split("\\|") ;
            if (proDataArray == null || proDataArray.length == 0) {
                return proList;
            }

            for (int i = 0; i < proDataArray.length; i++) {
                String proData = proDataArray[i];
                if (!TextUtils.isEmpty(proData)) {
                    LawProvisionInfo info = new LawProvisionInfo();
                    // Each entry keeps its raw text as well as the split name and info.
                    info.setProData(proData);
                    String nameAndInfo[] = null;
                    nameAndInfo = proData.split("#");
                    if (nameAndInfo == null || nameAndInfo.length == 0) {
                        continue;
                    }

                    // With a leading "#", as in "#x", the name is empty and the info is "x".
                    info.setProName(nameAndInfo[0]);
                    if (nameAndInfo.length > 1) {
                        info.setProInfo(nameAndInfo[1]);
                    }
                    proList.add(info);
                }
            }

        }

        return proList;
    }
}
