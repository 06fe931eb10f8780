/*
 * Shows the post-answer explanation panel for one objective question: the correct and user
 * answers, time spent, accuracy rings, previous-attempt counts, a text explanation in a web view,
 * an optional video explanation, exam point, law provisions, Q&A lists and the user's note. The
 * constructors inflate the layout and cache every child view in fields. setData then fills them
 * from a QuestionInfo and an optional PaperOtherValue.Result, and installs click handlers that
 * capture that question. The embedded player reports state changes back through onStateChanged,
 * which toggles the play and replay overlays. The host should call pausePlayer when hidden and
 * release when done; release also unregisters the night-mode listeners added during inflation.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.PlayStateCallback;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.activity.MoreFaqActivity;
import com.talvivel.ruidaschool.quesbank.adapter.LawProvisionAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.QuesQAndAAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.LawProvisionInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperOtherValue;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that owns the whole explanation UI and serves as the play-state callback for its
 * own embedded small-screen player.
 */
public class ObjectiveParseView extends FrameLayout implements PlayStateCallback {
    private NightLinearLayout rootView;

    private NightRelativeLayout doQuestionUseTimeLayout;
    private NightTextView doQuestionUseTimeTv;

    private NightTextView testFriendsTv;
    private NightLinearLayout testFriendsCenterLayout;

    private NightLinearLayout accuracyLayout;
    private NightTextView myAccuracyTv;
    private NightTextView myAccuracySubTv;
    private StudyReportProgressBar myAccuracyProgressBar;
    private StudyReportProgressBar accuracyOfAllProgressBar;
    private NightTextView accuracyOfAllTv;
    private NightTextView accuracyOfAllSubTv;

    private NightRelativeLayout answerLayout;
    private NightLinearLayout answerLayoutCenterView;
    private NightTextView rightAnswerTv;
    private NightTextView rightAnswerSubTv;
    private NightTextView myAnswerTv;
    private NightTextView myAnswerSubTv;
    private NightTextView easilyErrorTv;

    private NightRelativeLayout alreadyDoneLayout;
    private NightTextView alreadyDoneTv;
    private TextView doQuestionRightCountTv;
    private TextView doQuestionErrorCountTv;

    /**
     * Set to null by release, so getNightAgentWebView and the text-explanation step in setData are
     * skipped after that point.
     */
    private NightAgentWebView answerParseWebView;

    private RelativeLayout answerParsePlayerLayout;
    /**
     * Registered with this view as its play-state listener in initView; started only from the
     * play-icon click handler set in setData.
     */
    private RDSmallScreenPlayerContainer answerParsePlayer;
    private ImageView answerParsePlayerIv;
    private ImageView answerParsePlayerBackIv;

    private NightTextView questionPlaceTitleTv;
    private NightTextView questionPlaceTv;

    private NightImageView addNotesIv;
    private NightTextView notesTitleTv;
    private NightTextView notesDetailsTv;
    private RelativeLayout addNotesLayout;

    private NightTextView videoParseTv;
    private NightTextView textParseTv;
    private NightTextView backFeedTv;

    private NightTextView legalProvisionsTv;
    private RecyclerView legalProvisionsRecyclerView;

    private NightTextView relateTitleTv;
    private RecyclerView relateRecyclerView;
    private RelativeLayout relateLayout;
    private NightTextView relateMoreTv;

    private RelativeLayout allLayout;
    private NightTextView allMoreTv;
    /**
     * Adapter for the "all" Q&A list, filled from the point FAQ list; relateAnswerAdapter below
     * takes the question FAQ list instead.
     */
    private QuesQAndAAdapter allAnswerAdapter;
    private NightTextView allTitleTv;

    private QuesQAndAAdapter relateAnswerAdapter;


    public ObjectiveParseView(Context context) {
        super(context);
        initView(context);
    }
    public ObjectiveParseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public ObjectiveParseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Shared by all three constructors. It inflates the layout with this view as its parent, looks
     * up each child, configures the two rings and the two Q&A lists, and registers the night-mode
     * views.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.objective_parse_view_layout,this,true);

        rootView = (NightLinearLayout) findViewById(R.id.objective_parse_rootView);
        doQuestionUseTimeLayout = (NightRelativeLayout) findViewById(R.id.objective_parse_do_question_use_time_layout);
        doQuestionUseTimeTv = (NightTextView) findViewById(R.id.objective_parse_do_question_use_time_tv);
        testFriendsTv = (NightTextView) findViewById(R.id.objective_parse_test_friends_tv);
        testFriendsCenterLayout = (NightLinearLayout) findViewById(R.id.objective_parse_test_friends_center_layout);
        accuracyLayout = (NightLinearLayout) findViewById(R.id.objective_parse_accuracy_layout);
        myAccuracyTv = (NightTextView) findViewById(R.id.objective_parse_my_accuracy_tv);
        myAccuracySubTv = (NightTextView) findViewById(R.id.objective_parse_my_accuracy_sub_tv);

        myAccuracyProgressBar = (StudyReportProgressBar) findViewById(R.id.objective_parse_my_accuracy_progress_bar);
        accuracyOfAllProgressBar = (StudyReportProgressBar) findViewById(R.id.objective_parse_accuracy_of_all_progress_bar);
        // Each ring gets a pale track color, a solid progress color and a width value of 10; the
        // blue one is the user's own rate and the green one is the rate across all users.
        myAccuracyProgressBar.setCircleColor(R.color.color_202F6AFF, R.color.color_2F6AFF, 10);
        accuracyOfAllProgressBar.setCircleColor(R.color.color_1600CE11, R.color.color_00CE11, 10);

        accuracyOfAllTv = (NightTextView) findViewById(R.id.objective_parse_accuracy_of_all_tv);
        accuracyOfAllSubTv = (NightTextView) findViewById(R.id.objective_parse_accuracy_of_all_sub_tv);

        answerLayout = (NightRelativeLayout) findViewById(R.id.objective_parse_answer_layout);
        answerLayoutCenterView = (NightLinearLayout) findViewById(R.id.objective_parse_answer_layout_center_view);

        rightAnswerTv = (NightTextView) findViewById(R.id.objective_parse_answer_layout_right_answer_tv);
        rightAnswerSubTv = (NightTextView) findViewById(R.id.objective_parse_answer_layout_right_answer_sub_tv);
        myAnswerTv = (NightTextView) findViewById(R.id.objective_parse_answer_layout_my_answer_tv);
        myAnswerSubTv = (NightTextView) findViewById(R.id.objective_parse_answer_layout_my_answer_sub_tv);
        easilyErrorTv = (NightTextView) findViewById(R.id.objective_parse_answer_layout_easily_error_tv);

        alreadyDoneLayout = (NightRelativeLayout) findViewById(R.id.objective_parse_already_done_layout);
        alreadyDoneTv = (NightTextView) findViewById(R.id.objective_parse_already_done_tv);
        doQuestionRightCountTv = (TextView) findViewById(R.id.objective_parse_do_question_right_count_tv);
        doQuestionErrorCountTv = (TextView) findViewById(R.id.objective_parse_do_question_error_count_tv);

        answerParseWebView = (NightAgentWebView) findViewById(R.id.objective_parse_answer_parse_webView);

        answerParsePlayerLayout = (RelativeLayout) findViewById(R.id.objective_parse_answer_parse_player_layout);
        answerParsePlayer = (RDSmallScreenPlayerContainer) findViewById(R.id.objective_parse_answer_parse_player);
        answerParsePlayerIv = (ImageView) findViewById(R.id.objective_parse_answer_parse_player_iv);
        answerParsePlayerBackIv = (ImageView) findViewById(R.id.objective_parse_answer_parse_player_back_iv);

        questionPlaceTitleTv = (NightTextView) findViewById(R.id.objective_parse_question_place_title_tv);
        questionPlaceTv = (NightTextView) findViewById(R.id.objective_parse_question_place_tv);

        addNotesIv = (NightImageView) findViewById(R.id.objective_parse_add_notes_iv);
        notesDetailsTv = (NightTextView) findViewById(R.id.objective_parse_notes_details_tv);
        addNotesLayout = findViewById(R.id.objective_parse_add_notes_layout);

        videoParseTv = (NightTextView) findViewById(R.id.objective_parse_video_parse_tv);
        textParseTv = (NightTextView) findViewById(R.id.objective_parse_text_parse_tv);
        backFeedTv = (NightTextView) findViewById(R.id.objective_parse_back_feed_tv);

        legalProvisionsTv = (NightTextView) findViewById(R.id.objective_parse_be_related_to_legal_provisions_tv);
        legalProvisionsRecyclerView = (RecyclerView) findViewById(R.id.objective_parse_be_related_to_legal_provisions_recyclerView);

        notesTitleTv = (NightTextView) findViewById(R.id.objective_parse_notes_title_tv);
        relateTitleTv = (NightTextView) findViewById(R.id.objective_parse_xiang_guan_wen_da_tv);
        relateRecyclerView = (RecyclerView) findViewById(R.id.objective_parse_relate_wen_da_recyclerview);
        relateLayout = (RelativeLayout) findViewById(R.id.objective_parse_xiang_guan_wen_da_layout);
        relateMoreTv = (NightTextView) findViewById(R.id.objective_parse_relate_wen_da_more_tv);
        allLayout= (RelativeLayout) findViewById(R.id.objective_parse_all_wen_da_layout);
        RecyclerView allAnswerRecyclerView = (RecyclerView) findViewById(R.id.objective_parse_all_wen_da_recyclerview);
        // Vertical scrolling is turned off, so this list never scrolls by itself and only lays its
        // rows out; the relate list below is set up the same way.
        allAnswerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        allAnswerRecyclerView.setAdapter(allAnswerAdapter = new QuesQAndAAdapter());
        allMoreTv = (NightTextView) findViewById(R.id.objective_parse_all_wen_da_more_tv);
        allTitleTv = (NightTextView) findViewById(R.id.objective_parse_all_wen_da_tv);

        relateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        relateRecyclerView.setAdapter(relateAnswerAdapter = new QuesQAndAAdapter());

        // This must happen before any playback starts, or onStateChanged will never receive the
        // states that hide and restore the play overlays.
        answerParsePlayer.setOnPlayStateChanged(this);

        // release passes the same view list to removeListeners, so a view added here must also be
        // added there, or it stays registered after the panel is gone.
        NightModeManager.getInstance().addListeners(rootView,doQuestionUseTimeLayout,doQuestionUseTimeTv,testFriendsTv, testFriendsCenterLayout,accuracyLayout,myAccuracyTv,myAccuracySubTv,
                accuracyOfAllTv,accuracyOfAllSubTv,answerLayout,answerLayoutCenterView,rightAnswerTv,rightAnswerSubTv,myAnswerTv,myAnswerSubTv,easilyErrorTv,alreadyDoneLayout,alreadyDoneTv,
                answerParseWebView,addNotesIv,notesDetailsTv,videoParseTv,textParseTv,backFeedTv,questionPlaceTitleTv,questionPlaceTv,legalProvisionsTv,notesTitleTv,relateTitleTv,relateMoreTv,
                allMoreTv,allTitleTv
        );

        // When the shared quiz session reports mode 10, the add-notes area is removed from the
        // layout for the whole lifetime of this view.
        if (QuizSession.getInstance().getMode() == 10){
            addNotesLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns null once release has run.
     */
    public NightAgentWebView getNightAgentWebView(){
        return answerParseWebView;
    }
    /**
     * Makes the panel visible and fills it from the question and from the per-question statistics.
     * When otherValue is null, the statistics texts and rings keep their old values and both Q&A
     * sections are hidden. Every call installs new click listeners that capture this questionInfo,
     * so the buttons always act on the most recent question.
     */
    public void setData(QuestionInfo questionInfo, PaperOtherValue.Result otherValue){
        setVisibility(VISIBLE);

        //答案
        rightAnswerTv.setText(questionInfo.getAnswer());

        // An empty or null user answer is shown as "-", so the field is never blank.
        myAnswerTv.setText(TextUtils.isEmpty(questionInfo.getUserAnswer())?"-":questionInfo.getUserAnswer());
        // Times up to 60 seconds are shown as plain seconds, for example "用时：45秒". Longer times go
        // through QuestionUtils.formatSeconds.
        if (questionInfo.getSpendTime() <= 60){
            doQuestionUseTimeTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("用时：")
                    .appendInt(questionInfo.getSpendTime())
                    .appendStr("秒")
                    .build());
        }else {
            doQuestionUseTimeTv.setText(StringBuilderUtil.getBuilder()
                    .appendStr("用时：")
                    .appendStr(QuestionUtils.formatSeconds(questionInfo.getSpendTime()))
                    .build());
        }

        //数据
        {
            // The player box is sized from the shorter screen side so it fits in either
            // orientation. For example, on a 1080×2340 screen with a density of 3, the width is
            // 1080 − 48 = 1032 px.
            int ow = WindowAlphaUtil.getScreenWidth(getContext());
            int oh = WindowAlphaUtil.getScreenHeight(getContext());
            int mw = (ow>=oh)?oh:ow;
            int realW = mw - CommonUtil.dp2px(getContext(),16.0F);
            // A 0.56 height-to-width ratio, cut to an int: a width of 1032 gives (int) 577.92 =
            // 577 px.
            int realH = (int) (0.56*realW);
            if (TextUtils.isEmpty(questionInfo.getVideoAnalysis())){
                answerParsePlayerLayout.setVisibility(GONE);
                videoParseTv.setVisibility(GONE);
            }else {
                answerParsePlayerLayout.setVisibility(VISIBLE);
                videoParseTv.setVisibility(VISIBLE);
            }
            // The size is written even when the layout was just hidden for having no video URL, so
            // it is already correct if a later question has a video.
            ViewGroup.LayoutParams lp = answerParsePlayerLayout.getLayoutParams();
            lp.height = realH;
            lp.width = realW;

            answerParsePlayerLayout.setLayoutParams(lp);
        }
        // Everything that reads statistics is inside this guard, because otherValue may be null.
        if (otherValue != null) {
        easilyErrorTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("易错项：")
                .appendStr(otherValue.getEasyErrOption())
                .build());
        alreadyDoneTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("你已做过此题：")
                .appendInt(otherValue.getUserAnswerNum())
                .appendStr("次")
                .build());
        accuracyOfAllTv.setText(StringBuilderUtil.getBuilder()
                .appendInt(otherValue.getAllRightRate())
                .appendStr("%")
                .build());
        // The percentage is scaled by 360 and divided by 100 to give a ring angle. For example, a
        // rate of 75 becomes "27000" / "100" = 270, three quarters of the circle.
        accuracyOfAllProgressBar.setProgress(CommonUtil.divideToFloat(otherValue.getAllRightRate()*360+"", "100", 1, 4), 3000);

        doQuestionRightCountTv.setText(StringBuilderUtil.getBuilder()
                .appendInt(otherValue.getUserRightNum())
                .appendStr("次")
                .build());
        doQuestionErrorCountTv.setText(StringBuilderUtil.getBuilder()
                .appendInt(otherValue.getUserWrongNum())
                .appendStr("次")
                .build());
        myAccuracyTv.setText(StringBuilderUtil.getBuilder()
                .appendInt(otherValue.getUserRightRate())
                .appendStr("%")
                .build());
        // Same scaling for the user's own rate: a rate of 40 gives 144.
        myAccuracyProgressBar.setProgress(CommonUtil.divideToFloat(otherValue.getUserRightRate()*360+"", "100", 1, 4), 3000);
        }

        //文字解析
        if (answerParseWebView != null) {
            // Plain newlines in the explanation text are turned into HTML line breaks, because the
            // web view renders the text as markup.
            answerParseWebView.setWebContent(questionInfo.getTextAnalysis().replace("\n", "<br>"));
        }
        // The exam-point label and its title are shown or hidden together, and are shown only when
        // the question has an exam point.
        if (TextUtils.isEmpty(questionInfo.getExamSite())){
            questionPlaceTv.setVisibility(GONE);
            questionPlaceTitleTv.setVisibility(GONE);
        }else {
            questionPlaceTv.setVisibility(VISIBLE);
            questionPlaceTitleTv.setVisibility(VISIBLE);
        }
        questionPlaceTv.setText(questionInfo.getExamSite());

        // The law-provision text is parsed only when it is non-empty. If parsing yields no
        // entries, the section is hidden again, so text without separators never shows an empty
        // list.
        if (!TextUtils.isEmpty(questionInfo.getLawProvision())){
            legalProvisionsTv.setVisibility(VISIBLE);
            legalProvisionsRecyclerView.setVisibility(VISIBLE);
            // A new layout manager and adapter are attached on every call, so old provisions from
            // a previous question are not left behind.
            legalProvisionsRecyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
            LawProvisionAdapter lawProvisionAdapter = new LawProvisionAdapter();
            legalProvisionsRecyclerView.setAdapter(lawProvisionAdapter);
            ArrayList<LawProvisionInfo> lawProvisionInfoList = parseLawProvisions(questionInfo.getLawProvision());
            if (lawProvisionInfoList.size() == 0){
                legalProvisionsTv.setVisibility(GONE);
                legalProvisionsRecyclerView.setVisibility(GONE);
            }else {
                lawProvisionAdapter.setNotifyData(lawProvisionInfoList);
            }
        }else {
            legalProvisionsTv.setVisibility(GONE);
            legalProvisionsRecyclerView.setVisibility(GONE);
        }

        //相关问答
        List<PaperOtherValue.Result.QuesFaqList> relateAnswerList = otherValue == null ? null : otherValue.getQuesFaqList();
        // The related-question Q&A section is shown only when otherValue is present and its
        // question FAQ list has at least one entry.
        if (relateAnswerList != null && relateAnswerList.size()>0){
            relateAnswerAdapter.setQuestAnswerHomeData(relateAnswerList);
            relateLayout.setVisibility(VISIBLE);
        }else {
            relateLayout.setVisibility(GONE);
        }
        // The two "more" links open the same FAQ screen for this question's ID. This one passes
        // the "point" scope, which matches the "all" list filled from the point FAQ list, and the
        // link below passes "question".
        allMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFaqActivity.start(getContext(),"point",String.valueOf(questionInfo.getQuestionID()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        relateMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFaqActivity.start(getContext(),"question",String.valueOf(questionInfo.getQuestionID()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The "all" section follows the same rule as the related one, but uses the point FAQ list.
        List<PaperOtherValue.Result.QuesFaqList> allAnswerList = otherValue == null ? null : otherValue.getPointFaqList();
        if (allAnswerList != null && allAnswerList.size()>0){
            allAnswerAdapter.setQuestAnswerHomeData(allAnswerList);
            allLayout.setVisibility(VISIBLE);
        }else {
            allLayout.setVisibility(GONE);
        }

        // The note is set here on every bind, and setNoteData can also be called on its own to
        // refresh only the note.
        setNoteData(questionInfo);

        // The notes popup needs the window's decor view as its anchor. When the context is not an
        // Activity, nothing opens, but the click is still reported to the auto-track helper.
        addNotesIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup or share action below uses the same guard, because it needs an
                // Activity.
                if (getContext() instanceof Activity){
                    Activity activity = (Activity) getContext();
                    View view = activity.getWindow().getDecorView();
                    QuestionPopHelper.showAddNotesPop(getContext(), view,questionInfo, "1");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The player is started with the question's video URL only when the play icon is tapped.
        // Both overlays are hidden at once, without waiting for a state callback.
        answerParsePlayerIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放视频解析
                PlayerEntity playerEntity = new PlayerEntity();
                playerEntity.setPlayUrl(questionInfo.getVideoAnalysis());
                answerParsePlayer.play(playerEntity);

                // These two overlays come back only through onStateChanged when it receives state
                // 5.
                answerParsePlayerIv.setVisibility(GONE);
                answerParsePlayerBackIv.setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Builds a share address by adding this question's ID as a query parameter, then opens the
        // share dialog with a fixed title and the question content as its description.
        testFriendsTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享给好友
                String url = StringBuilderUtil.getBuilder()
                        .appendStr("http://www.edu.example/acthtml/share/index.html?")
                        .appendStr("questionID=")
                        .appendInt(questionInfo.getQuestionID())
                        .build();
                // When the context is not an Activity, the share dialog is skipped, but the click
                // is still tracked.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    ShareHelper.getInstance().showShareDialog(activity, url, "这道题不简单,考考你!",
                            questionInfo.getContent(), "", "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the answer-correction popup for this question's ID, anchored on the decor view;
        // this needs an Activity context.
        backFeedTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //答案纠错
                Activity activity;
                if (getContext() instanceof Activity) {
                    activity = (Activity) getContext();
                    QuestionPopHelper.showFeedBackPop(activity, activity.getWindow().getDecorView(),
                            String.valueOf(questionInfo.getQuestionID()), "1");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only pauses playback; the player is kept so playback can resume later.
     */
    public void pausePlayer(){
        if (answerParsePlayer != null){
            answerParsePlayer.pause();
        }
    }
    /**
     * Safe to call more than once: the player is released on each call, but the web view block
     * runs only while the field is non-null.
     */
    public void release(){
        if (answerParsePlayer != null) {
            answerParsePlayer.release();
        }
        if (answerParseWebView != null){
            // The web view is detached before it is destroyed. The night-mode listeners are then
            // removed with the same list that initView registered.
            removeView(answerParseWebView);
            answerParseWebView.destroy();
            Log.e("TAG", "release: 释放webview");
            NightModeManager.getInstance().removeListeners(rootView,doQuestionUseTimeLayout,doQuestionUseTimeTv,testFriendsTv, testFriendsCenterLayout,accuracyLayout,myAccuracyTv,myAccuracySubTv,
                    accuracyOfAllTv,accuracyOfAllSubTv,answerLayout,answerLayoutCenterView,rightAnswerTv,rightAnswerSubTv,myAnswerTv,myAnswerSubTv,easilyErrorTv,alreadyDoneLayout,alreadyDoneTv,
                    answerParseWebView,addNotesIv,notesDetailsTv,videoParseTv,textParseTv,backFeedTv,questionPlaceTitleTv,questionPlaceTv,legalProvisionsTv,notesTitleTv,relateTitleTv,relateMoreTv,
                    allMoreTv,allTitleTv
            );
            // Clearing the field stops setData from writing to the destroyed web view and makes
            // later release calls skip this block.
            answerParseWebView = null;
        }
    }
    /**
     * The note's visibility and the selected state of the add-notes icon are based on the
     * displayed text, not the raw value. Because a null note is shown as empty text, null and ""
     * both hide the note and leave the icon unselected.
     */
    public void setNoteData(QuestionInfo questionInfo) {
        notesDetailsTv.setText(questionInfo.getNoteContent());
        if (notesDetailsTv.getText().length() > 0) {
            addNotesIv.setSelected(true);
            notesDetailsTv.setVisibility(VISIBLE);
        } else {
            addNotesIv.setSelected(false);
            notesDetailsTv.setVisibility(GONE);
        }
    }

    @Override
    public void onStateChanged(int playState) {
        // Play states other than 3 and 5 are ignored, so the overlays keep whatever visibility
        // they had before.
        switch (playState) {
            case 3:
                //隐藏播放按钮
                answerParsePlayerIv.setVisibility(GONE);
                answerParsePlayerBackIv.setVisibility(GONE);
                break;
            case 5:
                //展示重播按钮
                answerParsePlayerIv.setVisibility(View.VISIBLE);
                answerParsePlayerBackIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    /**
     * Splits provision text into entries with "|" and splits each entry into a name and details
     * with "#". For example, "A#x|B#y" gives the entries (A, x) and (B, y), and "A#x" alone gives
     * the single entry (A, x). The raw segment is also kept as the entry's data.
     */
    private ArrayList<LawProvisionInfo> parseLawProvisions(String text){
        ArrayList<LawProvisionInfo> lawProvisionInfoList = new ArrayList<>();
        // Text that has neither separator gives an empty list, which makes setData hide the
        // provisions section.
        if (!text.contains("|") && !text.contains("#")){
            return lawProvisionInfoList;
        }
        // "|" is escaped because split takes a regular expression, where a bare "|" means
        // alternation and would split between every character.
        String[] strings = text.split("\\|");
        if (strings == null || strings.length == 0){ return lawProvisionInfoList; }
        for (int i = 0; i < strings.length; i++) {
            String s = strings[i];
            // Empty segments, such as the one between "||" or at the start of "|A#x", are skipped.
            if (TextUtils.isEmpty(s)){continue;}
            LawProvisionInfo info = new LawProvisionInfo();
            info.setProData(s);
            String[] nameAndInfo = s.split("#");
            // A segment made only of "#" splits into an empty array, because Java drops trailing
            // empty strings, so it is skipped. A segment without "#" keeps the whole segment as
            // its name.
            if (nameAndInfo == null || nameAndInfo.length == 0){continue;}
            info.setProName(nameAndInfo[0]);
            // Only the text between the first and second "#" is used as details; anything after a
            // second "#" is dropped from the details but is still kept in the raw data.
            if (nameAndInfo.length>1) info.setProInfo(nameAndInfo[1]);
            lawProvisionInfoList.add(info);
        }
        return lawProvisionInfoList;
    }
}
