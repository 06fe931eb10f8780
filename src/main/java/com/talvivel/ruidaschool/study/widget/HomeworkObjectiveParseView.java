/*
 * Shows the graded result of one objective question: the correct and user answers, the time spent,
 * personal and overall accuracy as text and animated rings, an HTML analysis in a web view, an
 * optional video explanation, the exam source, related law provisions and the user's notes. The
 * constructors inflate the layout, look up the views once, register this view as the player's
 * state callback and hand the views to the night-mode manager. bindData then fills the views for
 * each question, and both of its exits end in updateNotes. onStateChanged shows or hides the play
 * cover as the player reports states. pausePlayer and releaseResources act on the player and web
 * view from outside.
 */
package com.talvivel.ruidaschool.study.widget;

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

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.google.gson.Gson;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.smallcontroller.PlayStateCallback;
import com.talvivel.ruidaschool.player.smallcontroller.RDSmallScreenPlayerContainer;
import com.talvivel.ruidaschool.quesbank.adapter.LawProvisionAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.LawProvisionInfo;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.model.entity.HomeworkOtherInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 客观题解析
 */
public class HomeworkObjectiveParseView extends FrameLayout implements PlayStateCallback {

    /**
     * Views looked up once in initView and rewritten by each bindData call; apart from what these
     * views show, the only question data kept is what the click listeners capture.
     */
    private NightTextView myAnswerTv, rightAnswerTv, easyErrorTv, alreadyDoneTv, useTimeTv;

    //全部正确率
    private NightTextView allAccuracyTv;

    //试题成绩
    private TextView rightCountTv, errorCountTv;

    //我的正确率
    private NightTextView myAccuracyTv;

    //解析title
    private NightTextView videoParseTv;
    /**
     * Header and list for related law provisions, made visible only when the bound question's
     * provision text parses to at least one entry.
     */
    private NightTextView legalProvisionsTv;
    private RecyclerView legalProvisionsRecycler;

    /**
     * Destroyed and set to null by releaseResources, so getNightAgentWebView returns null
     * afterwards and a second release skips it.
     */
    private NightAgentWebView analysisWebView;
    /**
     * Embedded player for the video analysis; initView registers this view as its state callback.
     */
    private RDSmallScreenPlayerContainer playerContainer;
    /**
     * Play cover and back icon over the player; starting playback from the cover or a reported
     * state 3 hides both, and state 5 shows them again.
     */
    private ImageView playerImage, playerBackIv;
    /**
     * Wrapper around the player; bindData recomputes its width and height from the screen size on
     * each call that has history.
     */
    private RelativeLayout playerLayout;

    /**
     * Note button; its selected state mirrors whether the bound question has note text, and each
     * bind replaces or clears its click listener.
     */
    private NightImageView addNotesIv;
    private NightTextView notesDetailsTv;
    private NightTextView questionPlaceTitleTv, questionPlaceTv;

    /**
     * Ring progress bars; bindData passes each one the rate rescaled from 0–100 to 0–360.
     */
    private StudyReportProgressBar myAccuracyProgressBar, allAccuracyProgressBar;

    private RelativeLayout addNotesLayout;

    /**
     * All three constructors end in initView, so the view tree exists whether the view is built in
     * code or inflated from XML.
     */
    public HomeworkObjectiveParseView(Context context) {
        super(context);
        initView(context);
    }

    public HomeworkObjectiveParseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeworkObjectiveParseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        // Inflates with attachToRoot true, so the findViewById calls below search this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.homework_objective_parse_view_layout, this, true);

        //根布局
        NightLinearLayout rootViewLayout = findViewById(R.id.objective_parse_rootView);

        //用时Layout
        NightRelativeLayout userTimeLayout = findViewById(R.id.objective_parse_do_question_use_time_layout);
        //用时
        useTimeTv = findViewById(R.id.objective_parse_do_question_use_time_tv);

        //测试朋友群Layout
        NightLinearLayout testFriendsGroupLayout = findViewById(R.id.objective_parse_test_friends_center_layout);

        //正确率Layout
        NightLinearLayout accuracyLayout = findViewById(R.id.objective_parse_accuracy_layout);
        //我的正确率
        myAccuracyTv = findViewById(R.id.objective_parse_my_accuracy_tv);
        //我的正确率%
        NightTextView myAccuracySubTv = findViewById(R.id.objective_parse_my_accuracy_sub_tv);
        //我的正确率ProgressBar
        myAccuracyProgressBar = findViewById(R.id.objective_parse_my_accuracy_progress_bar);
        //全部正确率ProgressBar
        allAccuracyProgressBar = findViewById(R.id.objective_parse_accuracy_of_all_progress_bar);
        //颜色ProgressBar
        myAccuracyProgressBar.setCircleColor(R.color.color_202F6AFF, R.color.color_2F6AFF, 10);
        allAccuracyProgressBar.setCircleColor(R.color.color_1600CE11, R.color.color_00CE11, 10);

        //全部正确率
        allAccuracyTv = findViewById(R.id.objective_parse_accuracy_of_all_tv);
        //全部正确率%
        NightTextView allAccuracySubTv = findViewById(R.id.objective_parse_accuracy_of_all_sub_tv);

        //答案解析
        NightRelativeLayout answerParseLayout = findViewById(R.id.objective_parse_answer_layout);

        //对错布局
        NightLinearLayout correctErrorLayout = findViewById(R.id.objective_parse_answer_layout_center_view);

        //正确答案
        rightAnswerTv = findViewById(R.id.objective_parse_answer_layout_right_answer_tv);
        // Static label views kept as locals because they need no data, only the night-mode
        // registration at the end.
        NightTextView rightAnswerSubTv = findViewById(R.id.objective_parse_answer_layout_right_answer_sub_tv);

        //我的答案
        myAnswerTv = findViewById(R.id.objective_parse_answer_layout_my_answer_tv);
        NightTextView myAnswerSubTv = findViewById(R.id.objective_parse_answer_layout_my_answer_sub_tv);

        //易错项
        easyErrorTv = findViewById(R.id.objective_parse_answer_layout_easily_error_tv);

        //已做
        NightRelativeLayout alreadyDoneLayout = findViewById(R.id.objective_parse_already_done_layout);
        //你已做该题次数
        alreadyDoneTv = findViewById(R.id.objective_parse_already_done_tv);

        //做题正确次数
        rightCountTv = findViewById(R.id.objective_parse_do_question_right_count_tv);
        //做题错误次数
        errorCountTv = findViewById(R.id.objective_parse_do_question_error_count_tv);

        //答案解析webView
        analysisWebView = findViewById(R.id.objective_parse_answer_parse_webView);

        //视频解析播放器
        playerLayout = findViewById(R.id.objective_parse_answer_parse_player_layout);
        playerContainer = findViewById(R.id.objective_parse_answer_parse_player);

        //视频解析播放器iv
        playerImage = findViewById(R.id.objective_parse_answer_parse_player_iv);

        playerBackIv = findViewById(R.id.objective_parse_answer_parse_player_back_iv);

        //题目出处Title
        questionPlaceTitleTv = findViewById(R.id.objective_parse_question_place_title_tv);
        //题目出处
        questionPlaceTv = findViewById(R.id.objective_parse_question_place_tv);

        //添加笔记ImageView
        addNotesIv = findViewById(R.id.objective_parse_add_notes_iv);
        //笔记详情TextView
        notesDetailsTv = findViewById(R.id.objective_parse_notes_details_tv);

        //添加笔记Layout
        addNotesLayout = findViewById(R.id.objective_parse_add_notes_layout);

        //视频解析
        videoParseTv = findViewById(R.id.objective_parse_video_parse_tv);
        //文字解析
        NightTextView textParseTv = findViewById(R.id.objective_parse_text_parse_tv);
        //关联法条
        legalProvisionsTv = findViewById(R.id.objective_parse_be_related_to_legal_provisions_tv);
        //关联法条RecyclerView
        legalProvisionsRecycler = findViewById(R.id.objective_parse_be_related_to_legal_provisions_recyclerView);

        //添加笔记title
        NightTextView addNotesTitleTv = findViewById(R.id.objective_parse_notes_title_tv);

        //相关问答title
        NightTextView relativeFileTitleTv = findViewById(R.id.objective_parse_xiang_guan_wen_da_tv);

        // Registered during construction, so state changes from playback started in a click
        // listener reach onStateChanged.
        playerContainer.setOnPlayStateChanged(this);

        //注册夜间模式监听
        NightModeManager.getInstance().addListeners(rootViewLayout, userTimeLayout, useTimeTv, testFriendsGroupLayout,
                accuracyLayout, myAccuracyTv, myAccuracySubTv, allAccuracyTv, allAccuracySubTv, answerParseLayout, correctErrorLayout,
                rightAnswerTv, rightAnswerSubTv, myAnswerTv, myAnswerSubTv, easyErrorTv, alreadyDoneLayout, alreadyDoneTv,
                analysisWebView, addNotesIv, notesDetailsTv, videoParseTv, textParseTv,questionPlaceTitleTv,questionPlaceTv,
                legalProvisionsTv,addNotesTitleTv,relativeFileTitleTv);
    }

    /**
     * Gives the host the analysis web view; returns null once releaseResources has run.
     */
    public NightAgentWebView getNightAgentWebView() {
        return analysisWebView;
    }

    /**
     * 绑定数据
     *
     * @param questionInfo   数据
     * @param historyAnswers 回显数据
     */
    public void bindData(HomeworkQuestionInfo questionInfo, HomeworkOtherInfo.ResultBean historyAnswers) {
        // Logs the whole question, serialized with Gson, on every bind.
        Log.d("获取json", new Gson().toJson(questionInfo));
        // Made visible on every bind, including the early return taken when history is missing.
        setVisibility(VISIBLE);
        //正确答案
        rightAnswerTv.setText(questionInfo.getAnswer());
        //我的答案
        myAnswerTv.setText(TextUtils.isEmpty(questionInfo.getUserAnswer()) ? "-" : questionInfo.getUserAnswer());

        //用时
        if (questionInfo.getSpendTime() <= 60) {
            // Times of at most 60 show as a plain number with the seconds unit, so 45 gives
            // 用时：45秒; longer times go through CommonUtil.formatChineseDuration.
            useTimeTv.setText(StringBuilderUtil.getBuilder().appendStr("用时：")
                    .appendInt(questionInfo.getSpendTime()).appendStr("秒").build());
        } else {
            useTimeTv.setText(StringBuilderUtil.getBuilder().appendStr("用时：")
                    .appendStr(CommonUtil.formatChineseDuration(questionInfo.getSpendTime())).build());
        }

        // Without history the method stops here, after showing this question's notes and
        // dropping both click listeners, which would act on an earlier question. Statistics,
        // video sizing, analysis, exam site and law provisions keep their previous state.
        if (historyAnswers == null) {
            updateNotes(questionInfo);
            addNotesIv.setOnClickListener(null);
            playerImage.setOnClickListener(null);
            return;
        }

        // Screen size is read again on each bind, so a bind after a size change computes new
        // player dimensions.
        int screenWidth = WindowAlphaUtil.getScreenWidth(getContext());
        int screenHeight = WindowAlphaUtil.getScreenHeight(getContext());

        //取屏幕宽高中较小的值
        int minScreenWidth = screenWidth >= screenHeight ? screenHeight : screenWidth;

        int videoWidth = 0;

        // Tablets get 80% of the shorter screen side, so 1200 px gives 960 px, and refreshControls
        // runs first; phones get the shorter side minus 16 dp in total.
        if (CommonUtil.isTablet(getContext())) {
            playerContainer.refreshControls();

            videoWidth = (int) (minScreenWidth * 0.8);
        } else {
            //左右各保留8dp边距
            videoWidth = minScreenWidth - CommonUtil.dp2px(getContext(), 16.0F);
        }

        //解析对应的视频高度
        int videoHeight = (int) (videoWidth * 0.56);

        // Hidden without a video, shown again when a later bind has one.
        if (TextUtils.isEmpty(questionInfo.getVideoAddr())) {
            playerLayout.setVisibility(GONE);
            videoParseTv.setVisibility(GONE);
        } else {
            playerLayout.setVisibility(VISIBLE);
            videoParseTv.setVisibility(VISIBLE);
        }

        // The size is applied even when the player is hidden, with height at 0.56 of width: 960 px
        // wide gives 537 px after the int cast drops the .6.
        ViewGroup.LayoutParams playerLayoutLayoutParams = playerLayout.getLayoutParams();
        playerLayoutLayoutParams.height = videoHeight;
        playerLayoutLayoutParams.width = videoWidth;
        playerLayout.setLayoutParams(playerLayoutLayoutParams);

        //易错项
        easyErrorTv.setText(StringBuilderUtil.getBuilder().appendStr("易错项：").appendStr(historyAnswers.getEasyErrorOption()).build());
        //你已做该题次数
        alreadyDoneTv.setText(StringBuilderUtil.getBuilder().appendStr("你已做过此题：").appendInt(historyAnswers.getUserAnswerNum()).appendStr("次").build());

        //全部正确率
        int allRightRate = (int) (historyAnswers.getAllRightRate() * 100.0F);
        // Rates arrive as fractions; multiplying by 100 and casting truncates, so 0.857 becomes 85
        // and shows as 85%.
        allAccuracyTv.setText(StringBuilderUtil.getBuilder().appendInt(allRightRate).appendStr("%").build());
        // The ring value is rate*360 divided by 100 through the string-based divide helper, so 85
        // gives 30600 / 100 = 306.0; both bars pass the same 3000.
        allAccuracyProgressBar.setProgress(CommonUtil.divideToFloat(String.valueOf(allRightRate * 360), "100", 1, 4), 3000);

        //正确次数
        rightCountTv.setText(StringBuilderUtil.getBuilder().appendInt(historyAnswers.getUserRightNum()).appendStr("次").build());

        //错误次数
        errorCountTv.setText(StringBuilderUtil.getBuilder().appendInt(historyAnswers.getUserWrongNum()).appendStr("次").build());

        //正确率
        int userRightRate = (int) (historyAnswers.getUserRightRate() * 100.0F);
        myAccuracyTv.setText(StringBuilderUtil.getBuilder().appendInt(userRightRate).appendStr("%").build());
        // Same conversion for the user's own rate: 0.5 shows 50% and passes 180 to the ring.
        myAccuracyProgressBar.setProgress(CommonUtil.divideToFloat(String.valueOf(userRightRate * 360), "100", 1, 4), 3000);

        //WebView展示解析，换行替换为<br>
        analysisWebView.setWebContent(questionInfo.getAnalysis().replace("\n", "<br>"));

        //题目出处
        if (TextUtils.isEmpty(questionInfo.getExamSite())) {
            questionPlaceTv.setVisibility(GONE);
            questionPlaceTitleTv.setVisibility(GONE);
        }
        questionPlaceTv.setText(questionInfo.getExamSite());

        //是否展示法条
        if (!TextUtils.isEmpty(questionInfo.getLawProvision())) {
            // Each bind with provision text creates a new layout manager and adapter instead of
            // reusing the previous ones.
            legalProvisionsTv.setVisibility(VISIBLE);
            legalProvisionsRecycler.setVisibility(VISIBLE);
            legalProvisionsRecycler.setLayoutManager(new DLLinearLayoutManager(getContext()));
            LawProvisionAdapter law = new LawProvisionAdapter();
            legalProvisionsRecycler.setAdapter(law);
            ArrayList<LawProvisionInfo> datas = parseLawProvisions(questionInfo.getLawProvision());

            // Text without '|' or '#' parses to an empty list and hides the section again, so a
            // bare provision name with no separators shows nothing.
            if (datas.size() == 0) {
                legalProvisionsTv.setVisibility(GONE);
                legalProvisionsRecycler.setVisibility(GONE);
            } else {
                law.setNotifyData(datas);
            }
        }

        // Runs before the listeners are installed, so the note icon's selected state already
        // matches this question.
        updateNotes(questionInfo);

        //添加笔记
        addNotesIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the activity's decor view, so it opens only when the
                // context is an Activity; with any other context the click is only tracked.
                if (getContext() instanceof Activity) {
                    View parent = ((Activity) getContext()).getWindow().getDecorView();
                    StudyPopupHelper.showAddNotesPop(getContext(), parent, questionInfo, "1");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //视频播放
        playerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new entity holding only the play URL captured from this bind's
                // question. The cover and back icon are hidden at once rather than waiting for a
                // state callback.
                PlayerEntity playerEntity = new PlayerEntity();
                playerEntity.setPlayUrl(questionInfo.getVideoAddr());
                playerContainer.play(playerEntity);
                //隐藏Image
                playerImage.setVisibility(GONE);
                playerBackIv.setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (playerContainer != null) {
            playerContainer.pause();
        }
    }

    /**
     * 释放WebView和小窗播放器
     */
    public void releaseResources() {
        // The player is released but its reference kept, while the web view is destroyed and its
        // reference dropped.
        if (playerContainer != null) {
            playerContainer.release();
        }

        if (analysisWebView != null) {
            analysisWebView.destroy();
            analysisWebView = null;
        }
    }

    /**
     * Both exits of bindData call this. It decides from the text the TextView holds after setText,
     * so null and empty notes both count as no note.
     */
    public void updateNotes(HomeworkQuestionInfo questionInfo) {
        notesDetailsTv.setText(questionInfo.getNotes());

        //有笔记内容时显示笔记区域，否则隐藏
        if (notesDetailsTv.getText().length() > 0) {
            addNotesIv.setSelected(true);
            notesDetailsTv.setVisibility(VISIBLE);
        } else {
            addNotesIv.setSelected(false);
            notesDetailsTv.setVisibility(GONE);
        }
    }

    /**
     * Only states 3 and 5 are handled; any other reported state leaves the cover and back icon as
     * they are.
     */
    @Override
    public void onStateChanged(int playerState) {
        //状态3隐藏播放按钮，状态5重新显示
        switch (playerState) {
            case 3:
                playerImage.setVisibility(GONE);

                playerBackIv.setVisibility(GONE);
                break;
            case 5:
                playerImage.setVisibility(VISIBLE);
                //显示返回按钮
                playerBackIv.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 解析法条
     * 包含字符“|”或“#”时，先按“|”分割，每条数据再以#分割，#左侧数据为法条名，右侧为法条详情
     *
     * @param data 法条数据
     * @return 分割后的法条
     */
    private ArrayList<LawProvisionInfo> parseLawProvisions(String data) {

        // Returned empty rather than null, so the caller can test its size directly.
        ArrayList<LawProvisionInfo> lawProvisions = new ArrayList<>();

        //判断字符"|"或者"#"是否包含在其中
        if (data.contains("|") || data.contains("#")) {

            //首先按照"|"分割字符串
            String[] twiceLawProvisions = data.split("\\|");

            // String.split never returns null and gives an empty array only when the input is all
            // separators, such as "||", because trailing empty pieces are dropped.
            if (twiceLawProvisions == null || twiceLawProvisions.length == 0) {
                return lawProvisions;
            }

            // Empty pieces from leading or doubled bars are skipped: "A#x||B" splits into A#x, an
            // empty piece and B, giving two entries.
            for (int index = 0; index < twiceLawProvisions.length; index++) {
                String item = twiceLawProvisions[index];
                if (!TextUtils.isEmpty(item)) {
                    LawProvisionInfo lawProvisionInfo = new LawProvisionInfo();
                    // The raw piece, '#' included, is kept whole as the provision data alongside
                    // the split name and detail.
                    lawProvisionInfo.setProData(item);
                    //将组合元素再用"#"分割
                    String[] proName = item.split("#");
                    // A piece made only of '#' splits to an empty array and is skipped, so "#"
                    // alone produces no entry.
                    if (proName == null || proName.length == 0) {
                        continue;
                    }
                    // Only the first two '#' parts are used: "A#x#y" gives name A and detail x and
                    // drops y, and "#x" gives an empty name with detail x.
                    lawProvisionInfo.setProName(proName[0]);
                    //有详情时设置法条详情
                    if (proName.length > 1) {
                        // Without '#' the detail stays unset, so "A|B" gives two entries that have
                        // names only.
                        lawProvisionInfo.setProInfo(proName[1]);
                    }
                    lawProvisions.add(lawProvisionInfo);
                }
            }
        }

        return lawProvisions;
    }
}
