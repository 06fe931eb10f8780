/*
 * Shows one grouped question: a web view at the top renders the shared stem, and a tab strip with
 * a ViewPager2 below it shows one answer page per child question, with a touch bar between them
 * that resizes the stem area. newInstance stores the question, title bar height, analysis type and
 * item position in the arguments, and initData reads them back. initView then inflates the layout,
 * findViews builds the child list through the presenter and wires the pager, and bindViewModel
 * attaches observers to the host activity's shared SubjectiveViewModel. Event bus messages and
 * LiveData changes then update only the page whose itemPosition matches. onDestroy detaches the
 * night-mode listeners and observers and destroys the web view.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.presenter.QuestionExpandPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.quesbank.widget.RecyclerTabLayout;
import com.talvivel.ruidaschool.questionbank.view.QuestionSortView;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionSubjectiveAnswerViewPagerAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.SeeAnalysisBean;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.talvivel.ruidaschool.study.widget.AgentWebView2;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class DoQuestionSubStemFragment extends BasePresenterFragment implements QuestionSortView {
    private RelativeLayout topLayout;
    private NightRelativeLayout bottomLayout;
    private RelativeLayout touchLayout;
    // 拖动分割线
    private NightLinearLayout touchLine;
    private NightImageView touchIcon;
    private NightRelativeLayout rootLayout;
    /**
     * Root layout size, read 300 ms after setup; it is 0 until then, so applyPortraitLayout called
     * earlier gives the stem area a height of 0.
     */
    private int contentHeight;
    private int contentWidth;
    // 状态栏高度
    private int statusBarHeight;
    // 标题栏高度
    private int titleBarHeight;
    // 题干布局高度 ， 初始值为内容布局高度 3/5
    private int topLayoutHeight;
    // 判断是否正在拖动
    private boolean isDragging = false;

    private QuestionInfo question;
    // 一个题干下面，所有子问题的集合
    private ArrayList<QuestionInfo> childQuestions;
    //是否展示答案解析
    private boolean canShowAnalysis;
    private AgentWebView2 webView;

    private QuestionSubjectiveAnswerViewPagerAdapter pagerAdapter;

    private RecyclerTabLayout tabLayout;
    private ViewPager2 answerViewPager;
    /**
     * Read from the arguments and possibly forced to 1 in findViews; it is passed to every adapter
     * this fragment builds.
     */
    private int analysisType;
    /**
     * Position of this group in the outer list; jump and see-analysis events carry a position and
     * are ignored unless it matches this value.
     */
    private int itemPosition;
    private NightTextView sourceText;
    /**
     * Only assigned when the host is SubDoQuestionActivity and otherwise stay null, which is why
     * onDestroy null-checks them.
     */
    private MutableLiveData<Integer> indexLive;
    private MutableLiveData<Boolean> answerChangeLive;
    private MutableLiveData<AnswerCardJumpPosition> jumpPositionLive;
    @Override
    protected BasePresenter createPresenter() {
        // findViews and the event handler cast presenter to QuestionExpandPresenter, so an
        // override of createQuestionPresenter must return that type.
        return createQuestionPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments, question stays null and findViews stops right after creating the
        // adapter.
        if (arguments == null) return;
        titleBarHeight = arguments.getInt("mTitleViewHeight");
        question = (QuestionInfo) arguments.getSerializable("questionInfo");
        analysisType = arguments.getInt("analysisType");
        itemPosition = arguments.getInt("itemPosition");
        // The arguments are kept after reading, so a restored fragment reads the same values
        // again. Every key below must match the one written in newInstance.
    }

    protected QuestionExpandPresenter createQuestionPresenter() {
        return new QuestionExpandPresenter();
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before findViews looks up ids, and findViews must run before
        // bindViewModel because the observers use tabLayout, answerViewPager and webView.
        initBaseLayout(R.layout.fragment_do_question_sub_stem_layout);
        findViews();
        bindViewModel();

    }

    private void bindViewModel() {
        if (activity instanceof SubDoQuestionActivity) {
            SubDoQuestionActivity subDoQuestionActivity = (SubDoQuestionActivity) activity;
            // Scoped to the activity, so every group fragment in that activity shares one
            // instance; the activity is also the lifecycle owner, so these observers outlive this
            // fragment unless onDestroy removes them.
            SubjectiveViewModel subjectiveViewModel = new ViewModelProvider(subDoQuestionActivity, new ViewModelProvider.NewInstanceFactory()).get(SubjectiveViewModel.class);
            indexLive = subjectiveViewModel.getCurrentIndex();
            indexLive.observe(subDoQuestionActivity, indexObserver);

            answerChangeLive = subjectiveViewModel.getShowAnswer();
            answerChangeLive.observe(subDoQuestionActivity, answerChangeObserver);

            jumpPositionLive = subjectiveViewModel.getJumpPosition();
            jumpPositionLive.observe(subDoQuestionActivity, jumpObserver);
        }
    }


    /**
     * A negative child position is clamped to 0, so a jump to group 2, child -1 shows the first
     * page on the fragment whose itemPosition is 2; other fragments ignore it. The jump is made
     * without animation.
     */
    private Observer<AnswerCardJumpPosition> jumpObserver = new Observer<AnswerCardJumpPosition>() {
        @Override
        public void onChanged(AnswerCardJumpPosition jumpPosition) {
            if (jumpPosition == null) {
                return;
            }
            int childPosition = jumpPosition.getChildQuestionPosition();
            if (childPosition < 0) {
                childPosition = 0;
            }
            if (jumpPosition.getGroupQuestionPosition() == itemPosition) {
                answerViewPager.setCurrentItem(childPosition,false);
            }
        }
    };
    /**
     * The Boolean value itself is not read; any change makes the tab strip refresh its answer
     * state from the group question.
     */
    private Observer<Boolean> answerChangeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            tabLayout.setAnswerChange(question);
        }

    };
    private void findViews() {
        rootLayout = (NightRelativeLayout) findViewById(R.id.do_question_subjective_stem_rootView);
        topLayout = (RelativeLayout) findViewById(R.id.do_question_subjective_stem_top_layout);
        bottomLayout = (NightRelativeLayout) findViewById(R.id.do_question_subjective_stem_bottom_layout);
        touchLayout = (RelativeLayout) findViewById(R.id.do_question_subjective_stem_touch_layout);
        webView = (AgentWebView2) findViewById(R.id.do_question_subjective_stem_top_webView);
        tabLayout = (RecyclerTabLayout) findViewById(R.id.do_question_subjective_stem_answer_tabLayout);
        answerViewPager = (ViewPager2) findViewById(R.id.do_question_subjective_stem_answer_viewPager);
        sourceText = (NightTextView) findViewById(R.id.question_subjective_exam_source_tv);
        touchLine = (NightLinearLayout) findViewById(R.id.do_question_subjective_stem_touch_line_view);
        touchIcon = (NightImageView) findViewById(R.id.do_question_subjective_stem_touch_iv);
        // Swiping is turned off, so the page changes only when code sets it, for example through
        // jumpObserver.
        answerViewPager.setUserInputEnabled(false);
        // The presenter runs before the null check below, so it receives a null question when the
        // arguments were missing.
        childQuestions = ((QuestionExpandPresenter) presenter).expandChildQuestions(question, analysisType);
        canShowAnalysis = ((QuestionExpandPresenter) presenter).hasChildQuestions(question);
        pagerAdapter = new QuestionSubjectiveAnswerViewPagerAdapter(this);
        // When question is null, the adapter is built but never attached, and the tabs, touch
        // listener and night-mode listeners are never set up.
        if (question == null) return;
        pagerAdapter.setData(childQuestions, canShowAnalysis, analysisType, question.getContent());
        answerViewPager.setAdapter(pagerAdapter);
        tabLayout.bindViewPager(answerViewPager,question);
        // This runs after the adapter already got the earlier analysisType; the new value only
        // reaches an adapter built later by onShowQuestionAnalysisEvent.
        if (QuestionPageExtra.isShowAnalysis() && question.getAnalysisType() == 1) {
            analysisType = 1;
        }

        if (TextUtils.isEmpty(question.getSource())) {
            sourceText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(question.getSource())) {
            sourceText.setText(question.getSource());
            sourceText.setVisibility(View.VISIBLE);
        }

        setupTouchListener();

        // The tab strip is shown only when the raw child list is non-null and non-empty.
        if (question.getChildQuestionList() == null || question.getChildQuestionList().size()==0) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        // 注册日间/夜间模式监听
        NightModeManager.getInstance().addListeners(rootLayout, bottomLayout, webView, touchLine, touchIcon, sourceText);
    }

    protected void setupTouchListener() {
        // getHeight returns 0 on a view that is not laid out yet, so the root size is read 300 ms
        // later. The webView check skips the work once onDestroy has cleared it. Newlines become
        // <br> because the content is rendered as HTML.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView == null) return;
                String content = question == null ? "" : question.getContent();
                webView.setWebContent(content.replace("\n", "<br>"));

                contentHeight = rootLayout.getHeight();
                contentWidth = rootLayout.getWidth();
                // 分发屏幕给题干区设置默认值
                applyPortraitLayout();
                // statusBarHeight is set only here, after the default split, so a drag before this
                // runs uses 0 for it.
                statusBarHeight = WindowAlphaUtil.getStatusBarHeight(activity);
            }
        }, 300);
        // 拖动其布局的事件
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point is local to the touch bar, while the move branch reads
                        // raw screen coordinates.
                        startX = (int) event.getX();
                        startY = (int) event.getY();

                        // Keeps ancestors from intercepting from the first event, so the gesture
                        // can still turn into a vertical drag.
                        touchLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int disX = (int) event.getRawX();
                        int disY = (int) event.getRawY();
                        // 滑动的时候让父控件不拦截
                        if (Math.abs(disX - startX) > Math.abs(disY - startY)) { // 左右滑
                            if (!isDragging) {
                                touchLayout.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else { // 上下滑
                            isDragging = true;
                            touchLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // 上下拖动超过 10，且位置不超过 title + statusBar + 题干高度
                        if (Math.abs(disY - startY) > 10 &&
                                (disY <= statusBarHeight + titleBarHeight + topLayoutHeight)) {
                            // Example: status bar 60, title bar 120, startY 20, raw Y 700,
                            // topLayoutHeight 900. The move exceeds 10 and 700 ≤ 1080, so leftDis
                            // = 700 − (120 + 60 + 20) = 500 and the stem area becomes 500 px tall;
                            // a raw Y of 150 gives −50, which is clamped to 0.
                            int leftDis = disY - (titleBarHeight + statusBarHeight + startY);
                            // 上部布局高度不小于 0
                            int leftHeight = leftDis >= 0 ? leftDis : 0;
                            // 重置上部布局高度
                            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(MATCH_PARENT, leftHeight);
                            topLayout.setLayoutParams(topParams);
                            // 重置底部布局
                            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                            // The answer area is anchored below the stem and to the parent bottom,
                            // so it fills whatever height the stem leaves.
                            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bottomParams.addRule(RelativeLayout.BELOW, R.id.do_question_subjective_stem_top_layout);
                            bottomLayout.setLayoutParams(bottomParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Gives the gesture back to ancestors and ends the drag state, so the next
                        // gesture starts fresh.
                        touchLayout.getParent().requestDisallowInterceptTouchEvent(false);
                        isDragging = false;
                            break;
                }

                // Consuming every event keeps the whole gesture, including later moves and the up,
                // on the touch bar.
                return true;
            }
        });
    }

    /**
     * The keys written here are the ones initData reads.
     */
    public static DoQuestionSubStemFragment newInstance(QuestionInfo questionInfo, int titleViewHeight, int analysisType, int itemPosition) {
        DoQuestionSubStemFragment doQuestionSubStemFragment = new DoQuestionSubStemFragment();
        Bundle args = new Bundle();
        args.putInt("mTitleViewHeight", titleViewHeight);
        args.putSerializable("questionInfo", questionInfo);
        args.putInt("analysisType", analysisType);
        args.putInt("itemPosition", itemPosition);
        doQuestionSubStemFragment.setArguments(args);
        return doQuestionSubStemFragment;

    }

    /**
     * Each child's analysis type is overwritten and a new adapter is attached so that all answer
     * pages are rebuilt with it; the adapter gets this fragment's analysisType field, not the one
     * in the bean.
     */
    @Subscriber(tag = "question_see_analysis")
    public void onShowQuestionAnalysisEvent(SeeAnalysisBean bean) {
        // 不是当前题目，就直接退出
        if (itemPosition != bean.getItemPosition()) return;

        // 没有子问题，就退出
        if (childQuestions == null) return;
        for (int i = 0; i < childQuestions.size(); i++) {
            childQuestions.get(i).setAnalysisType(bean.getAnalysisType());
        }
        pagerAdapter = null;
        pagerAdapter = new QuestionSubjectiveAnswerViewPagerAdapter(this);
        pagerAdapter.setData(childQuestions, canShowAnalysis, analysisType, question.getContent());
        answerViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Matches by question ID and copies the same note text onto every child question.
     */
    @Subscriber(tag = "add_notes_success")
    public void onJumpQuestionPosition(QuestionInfo info) {
        if (info.getQuestionID() == question.getQuestionID()) {
            for (int i = 0; i < childQuestions.size(); i++) {
                childQuestions.get(i).setNoteContent(info.getNoteContent());
            }
        }
    }

    /**
     * Only landscape and portrait are handled; any other orientation value leaves the current
     * split unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 横屏
                applyLandscapeLayout();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // 竖屏
                applyPortraitLayout();
                break;
        }
    }

    private void applyPortraitLayout() {
        //默认上半区占 3/5
        topLayoutHeight = contentHeight / 5 * 3;
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        topParams.height = topLayoutHeight;
        topLayout.setLayoutParams(topParams);
    }

    private void applyLandscapeLayout() {
        // 横屏时上半区高度
        topLayoutHeight = (1200 - statusBarHeight - titleBarHeight) / 2;
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        topParams.height = topLayoutHeight;
        topLayout.setLayoutParams(topParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent before destroy and then set to null, which
        // makes a still-pending delayed runnable return early.
        if (webView != null) {
            NightModeManager.getInstance().removeListeners(webView);
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        if (rootLayout != null) {
            NightModeManager.getInstance().removeListeners(rootLayout);
        }
        if (bottomLayout != null) {
            NightModeManager.getInstance().removeListeners(bottomLayout);
        }
        if (touchLine != null) {
            NightModeManager.getInstance().removeListeners(touchLine);
        }
        if (touchIcon != null) {
            NightModeManager.getInstance().removeListeners(touchIcon);
        }
        if (sourceText != null) {
            NightModeManager.getInstance().removeListeners(sourceText);
        }
        // The observers were registered with the activity as owner, so they would keep firing
        // after this fragment is gone if they were not removed here.
        if (indexLive!=null&&indexObserver!=null) {
            indexLive.removeObserver(indexObserver);
        }
        if (answerChangeLive != null &&answerChangeObserver!=null) {
            answerChangeLive.removeObserver(answerChangeObserver);
        }
        if (jumpPositionLive != null && jumpObserver != null) {
            jumpPositionLive.removeObserver(jumpObserver);
        }

    }

    /**
     * The loading and message callbacks from QuestionSortView do nothing in this fragment.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String error) {

    }

    /**
     * Field initializers run when the fragment is constructed, so this observer exists before
     * bindViewModel registers it. The value is treated as a size in sp, converted to pixels and
     * applied to the stem web view.
     */
    private Observer<Integer> indexObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer index) {
            AgentWebManager.setFontSize(webView, CommonUtil.sp2px(activity, index));
        }
    };
}
