/*
 * Shows a question built on shared material. The stem HTML sits in a resizable top pane, and the
 * child questions sit on ViewPager2 pages selected from a tab strip. QuestionExpandPresenter
 * expands questionInfo into the child list and decides whether answer marks are shown, and both
 * results feed the pager adapter. A touch handle lets the user drag the pane boundary, with limits
 * computed after layout in a delayed runnable. The host activity's SubjectiveViewModel drives font
 * size, tab refresh and jumps between child questions, while EventBus tags switch analysis mode
 * and copy notes into the children.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionSortView;
import com.talvivel.ruidaschool.questionbank.activity.DoQuestionSubjectiveActivity;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionSubjectiveAnswerViewPagerAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.QuestionExpandPresenter;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.SeeAnalysisBean;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.talvivel.ruidaschool.quesbank.widget.RecyclerTabLayout;
import com.talvivel.ruidaschool.study.widget.AgentWebView2;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 问答题材料
 */
public class DoQuestionSubStemFragment extends BasePresenterFragment implements QuestionSortView {

    //问题信息
    private QuestionInfo questionInfo;

    /**
     * Replaced with a fresh instance whenever the analysis mode changes, so that every child page
     * is rebuilt.
     */
    private QuestionSubjectiveAnswerViewPagerAdapter answerAdapter;

    private AgentWebView2 stemWebView;

    private RecyclerTabLayout tabLayout;

    private ViewPager2 answerViewPager;

    private RelativeLayout topLayout;

    /**
     * Drag handle. Its touch listener resizes topLayout.
     */
    private RelativeLayout touchLayout;

    private RelativeLayout bottomLayout;

    private RelativeLayout rootView;


    //回答的类型 0答题,1解析
    private int analysisType;

    //子问题列表
    private ArrayList<QuestionInfo> questionList;

    //是否显示对勾叉
    private boolean showAnswerBox;

    private int itemPosition;

    /**
     * Initial top pane height, three fifths of the root height. It also sets the lowest point the
     * drag may reach.
     */
    private int contentHeight;

    /**
     * Read in the delayed runnable, so it is 0 for the first 500 ms.
     */
    private int statusBarHeight;

    /**
     * Once a move is judged vertical, this stays true until UP or CANCEL, so later horizontal
     * motion in the same gesture does not hand events back to the parent.
     */
    private boolean isDragging = false;

    /**
     * Title bar height from the arguments. It is an offset between screen coordinates and the top
     * pane.
     */
    private int titleViewHeight;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();

        // Without arguments, every field keeps its default and questionInfo stays null.
        if(arguments == null){

            return;

        }

        // The key "mTitleViewHeight" must match the one written in newInstance.
        titleViewHeight = arguments.getInt("mTitleViewHeight");

        questionInfo = (QuestionInfo)arguments.getSerializable("questionInfo");

        analysisType = arguments.getInt("analysisType");

        itemPosition = arguments.getInt("itemPosition");

        // The bundle is kept, so a re-created fragment reads the same arguments again.

    }

    protected QuestionExpandPresenter newPresenter(){

        return new QuestionExpandPresenter();

    }

    @Override
    protected void initView(Bundle savedInstanceState){

        super.initView(savedInstanceState);

        initBaseLayout(R.layout.fragment_do_question_sub_stem_layout);

        initViews();

        observeViewModel();

    }

    private void observeViewModel() {

        // Only a DoQuestionSubjectiveActivity host drives font, tab and jump updates.
        if (activity instanceof DoQuestionSubjectiveActivity) {

            DoQuestionSubjectiveActivity subjectiveActivity = (DoQuestionSubjectiveActivity) activity;
            SubjectiveViewModel subjectiveViewModel = new ViewModelProvider(subjectiveActivity, new ViewModelProvider.NewInstanceFactory())
                    .get(SubjectiveViewModel.class);

            //监听字体改变
            subjectiveViewModel.getCurrentIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {

                    onFontSizeChanged(integer);

                }

                public void onFontSizeChanged(Integer integer) {

                    // The font value is in sp and is converted to pixels for the web view.
                    AgentWebManager.setFontSize(stemWebView, CommonUtil.sp2px(activity, integer.intValue()));

                }
            });

            //监听答案改变(刷新导航)
            subjectiveViewModel.getShowAnswer().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

                @Override
                public void onChanged(Boolean aBoolean) {

                    onAnswerChanged(aBoolean);

                }

                public void onAnswerChanged(Boolean attach) {

                    // The Boolean payload is not used; the tabs redraw their answer marks from
                    // questionInfo.
                    tabLayout.setAnswerChange(questionInfo);

                }
            });

            //题目位置改变
            subjectiveViewModel
                    .getJumpPosition()
                    .observe(getViewLifecycleOwner(), new Observer<AnswerCardJumpPosition>() {
                        @Override
                        public void onChanged(AnswerCardJumpPosition answerCardJumpPosition) {

                            onJumpPosition(answerCardJumpPosition);

                        }

                        public void onJumpPosition(AnswerCardJumpPosition answerCardJumpPosition) {

                            if (answerCardJumpPosition == null) {

                                return;

                            }

                            int childIndex = answerCardJumpPosition.getChildQuestionPosition();

                            //小于0显示第1个
                            if (childIndex < 0) {
                                childIndex = 0;
                            }

                            // Only the group page at the matching position moves. The false
                            // argument jumps without a smooth scroll.
                            if (answerCardJumpPosition.getGroupQuestionPosition() == itemPosition) {

                                answerViewPager.setCurrentItem(childIndex, false);

                            }

                        }

                    });
        }
    }

    private void initViews() {

        rootView = (RelativeLayout) findViewById(R.id.do_question_subjective_stem_rootView);
        topLayout = (RelativeLayout) findViewById(R.id.do_question_subjective_stem_top_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.do_question_subjective_stem_bottom_layout);
        touchLayout = (RelativeLayout) findViewById(R.id.do_question_subjective_stem_touch_layout);
        stemWebView = (AgentWebView2) findViewById(R.id.do_question_subjective_stem_top_webView);
        tabLayout = (RecyclerTabLayout) findViewById(R.id.do_question_subjective_stem_answer_tabLayout);
        answerViewPager = (ViewPager2) findViewById(R.id.do_question_subjective_stem_answer_viewPager);

        //禁止左右滑动
        answerViewPager.setUserInputEnabled(false);

        // Child questions are expanded with the current analysisType, so their initial mode
        // follows the argument.
        questionList =  ((QuestionExpandPresenter) presenter).expandChildQuestions(questionInfo,analysisType);

        showAnswerBox =  ((QuestionExpandPresenter) presenter).hasChildQuestions(questionInfo);

        answerAdapter = new QuestionSubjectiveAnswerViewPagerAdapter(this);
        // The stem HTML is also passed to the adapter along with the child list.
        answerAdapter.setData(questionList, showAnswerBox, analysisType,  questionInfo.getContent());
        answerViewPager.setAdapter(answerAdapter);
        // Binding after setAdapter lets the tabs read the pager's pages.
        tabLayout.bindViewPager(answerViewPager, questionInfo);

        setupStemLayout();

        // Null and empty child lists are both treated as having no children, and the tab strip is
        // hidden.
        if (questionInfo.getChildQuestionList() == null || questionInfo.getChildQuestionList().size() == 0) {

            tabLayout.setVisibility(View.GONE);

        } else {

            tabLayout.setVisibility(View.VISIBLE);

        }

    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setupStemLayout() {
        // Deferred 500 ms so that rootView has been laid out and getHeight returns a real size.
        // Loading the stem is deferred with it.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载题干内容
                String content = questionInfo == null ? "" : questionInfo.getContent();

                AgentWebManager.loadHtmlContent(stemWebView, content, R.color.color_f8f8f8);

                int rootHeight = rootView.getHeight();

                // Integer division runs first: a root of 1000 gives 200 × 3 = 600, and a root of
                // 1003 also gives 600.
                contentHeight = (rootHeight / 5) * 3;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = contentHeight;
                topLayout.setLayoutParams(layoutParams);

                //状态栏高度
                statusBarHeight = WindowAlphaUtil.getStatusBarHeight((Context) activity);

            }
        }, 500);
        touchLayout.setOnTouchListener(new View.OnTouchListener() {

            private int downX;
            private int downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_DOWN:

                        downX = (int) event.getX();
                        downY = (int) event.getY();

                        // Stops ancestors from taking the gesture as soon as it starts.
                        touchLayout.getParent().requestDisallowInterceptTouchEvent(true);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX();
                        int dy = (int) event.getRawY();

                        // If horizontal motion dominates and no vertical drag has begun, ancestors
                        // may intercept again, for example to page sideways. Otherwise the gesture
                        // is claimed as a pane drag.
                        if (Math.abs(dx - downX) > Math.abs(dy - downY)) {

                            if (!isDragging) {

                                touchLayout.getParent().requestDisallowInterceptTouchEvent(false);

                            }

                        } else {

                            isDragging = true;
                            touchLayout.getParent().requestDisallowInterceptTouchEvent(true);

                        }

                        // Moves under 10 px are ignored, and the drag stops resizing below status
                        // bar + title + contentHeight, for example 60 + 120 + 600 = 780 px.
                        if (Math.abs(dy - downY) > 10 && dy <= (statusBarHeight + titleViewHeight + contentHeight)) {
                            // The touch offset inside the handle is subtracted so the edge follows
                            // the finger. For example, with status bar 60, title 120, downY 20 and
                            // dy 500, moveY is 300. A dy of 150 gives −50, which is clamped to 0.
                            int moveY = dy - (titleViewHeight + statusBarHeight + downY);

                            if (moveY < 0) {

                                moveY = 0;

                            }

                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, moveY);
                            topLayout.setLayoutParams(layoutParams);

                            // The bottom pane is re-anchored below the top pane and to the
                            // parent's bottom, so it fills whatever height the top pane leaves.
                            RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bottomLayoutParams.addRule(RelativeLayout.BELOW, R.id.do_question_subjective_stem_top_layout);
                            bottomLayout.setLayoutParams(bottomLayoutParams);

                        }

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        // Ancestors get touch handling back and the drag state is reset for the
                        // next gesture.
                        touchLayout.getParent().requestDisallowInterceptTouchEvent(false);
                        isDragging = false;
                        break;
                    default:
                        break;
                }
                // Every event is consumed, so the handle never passes touches to views beneath it.
                return true;
            }
        });
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * The keys written here must match those read in initData.
     */
    public static DoQuestionSubStemFragment newInstance(QuestionInfo questionInfo, int mTitleViewHeight, int analysisType, int position) {

        DoQuestionSubStemFragment addQuestionSubStemFragment = new DoQuestionSubStemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mTitleViewHeight",mTitleViewHeight);
        bundle.putSerializable("questionInfo",questionInfo);
        bundle.putInt("analysisType",analysisType);
        bundle.putInt("itemPosition", position);
        addQuestionSubStemFragment.setArguments(bundle);

        return addQuestionSubStemFragment;

    }

    //答案类型切换
    @Subscriber(tag = "question_see_analysis")
    public void onJumpQuestionPosition(SeeAnalysisBean seeAnalysisBean) {

        // The broadcast is ignored by every page except the one at the posted position.
        if (itemPosition != seeAnalysisBean.getItemPosition()) {

            return;

        }

        if(questionList == null){

            return;

        }

        //设置每个子问题的查解析类型
        for (int j = 0; j < questionList.size(); j++) {

            // Each child question gets the posted analysis type before the pages are rebuilt.
            questionList.get(j).setAnalysisType(seeAnalysisBean.getAnalysisType());

        }

        answerAdapter = null;

        // A new adapter on the pager drops the old fragments, so the child pages are created again
        // with the updated state.
        answerAdapter = new QuestionSubjectiveAnswerViewPagerAdapter(this);
        answerAdapter.setData(questionList, showAnswerBox, analysisType,  questionInfo.getContent());
        answerViewPager.setAdapter(answerAdapter);

    }

    //添加笔记成功
    @Subscriber(tag = "add_notes_success")
    public void onJumpQuestionPosition(QuestionInfo question) {

        // Only the question whose ID matches the posted note reacts.
        if(question.getQuestionID() != questionInfo.getQuestionID()){

            return;

        }

        //更新子问题笔记
        for(int i = 0; i < questionList.size();i++){

            // The group's note text is copied into every child question, so all pages show the
            // same note.
            questionList.get(i).setNoteContent(question.getNoteContent());

        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
