/*
 * Shows one composite homework question as a resizable split screen: the stem is rendered in a web
 * view on top, and a ViewPager2 of answer pages for its child questions sits below, with a tab
 * strip bound to the pager. initData reads the arguments written by newInstance. initView then
 * inflates the layout, findViews builds the pager from the presenter's expanded child list, and
 * bindViewModel subscribes to LiveData on a view model shared through the host activity. A drag
 * handle between the halves changes the top height, and event-bus subscribers rebuild the answer
 * pages or copy notes when an event names this page or question. onDestroy tears down the web view
 * and the listeners and observers registered here.
 */
package com.talvivel.ruidaschool.study.fragment;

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
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightLinearLayout;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;
import com.talvivel.ruidaschool.questionbank.view.QuestionSortView;
import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;
import com.talvivel.ruidaschool.questionbank.mode.entity.SeeAnalysisBean;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.SubjectiveViewModel;
import com.talvivel.ruidaschool.study.activity.DoHomeworkSubQuestionActivity;
import com.talvivel.ruidaschool.study.adapter.HomeworkSubAnswerViewPagerAdapter;
import com.talvivel.ruidaschool.study.presenter.QuestionListPresenter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.widget.AgentWebView2;
import com.talvivel.ruidaschool.study.widget.HomeworkRecyclerTabLayout;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class DoHomeworkSubQuestionFragment extends BasePresenterFragment implements QuestionSortView {

    private HomeworkQuestionInfo questionInfo;
    private ArrayList<HomeworkQuestionInfo> childQuestions;
    /**
     * Whether the presenter found child questions for this question; passed to every answer
     * adapter built here.
     */
    private boolean answerEnabled;
    /**
     * Height of the host's title view, taken from the arguments and used in the drag and landscape
     * height arithmetic.
     */
    private int titleViewHeight;
    /**
     * itemPosition is this fragment's page index in the host; events and jump positions are
     * matched against it so that only one page reacts.
     */
    private int analysisType, itemPosition, paperScoreId;
    private NightRelativeLayout stemRootLayout;
    private RelativeLayout touchLayout;
    private RelativeLayout stemTopLayout;
    private NightRelativeLayout stemBottomLayout;
    private AgentWebView2 stemWebView;
    private HomeworkRecyclerTabLayout answerTabLayout;
    private ViewPager2 answerViewPager;
    private HomeworkSubAnswerViewPagerAdapter answerAdapter;
    private NightTextView sourceTextView;
    private NightLinearLayout touchLineView;
    private NightImageView touchImageView;
    /**
     * stemHeight and stemWidth stay 0 until the delayed runnable in setupTouchDrag measures the
     * root layout.
     */
    private int stemHeight;
    private int stemWidth;
    private int statusBarHeight;
    /**
     * Top-area height set by the portrait or landscape method; it also caps how far down a drag
     * may resize the stem.
     */
    private int topLayoutHeight;
    /**
     * Shared across events of one gesture: once a vertical drag starts, it stays true until UP or
     * CANCEL.
     */
    private boolean isTouchDragging = false;
    private MutableLiveData<Integer> questionIndexLiveData;
    private MutableLiveData<Boolean> answerChangeLiveData;
    private MutableLiveData<AnswerCardJumpPosition> jumpPositionLiveData;
    /**
     * Treats each emitted value as a font size in sp, converts it to pixels for the host activity
     * and applies it to the stem web view.
     */
    private Observer<Integer> questionIndexObserver = new Observer<Integer>() {
        @Override
        public void onChanged(final Integer fontSize) {
            AgentWebManager.setFontSize(stemWebView, CommonUtil.sp2px(activity, fontSize));
        }
    };

    /**
     * Any emission refreshes the tab strip's answer state for this question; the emitted Boolean
     * itself is not read.
     */
    private Observer<Boolean> answerChangeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            answerTabLayout.setAnswerChange(questionInfo);
        }
    };

    /**
     * Ignores null, clamps a negative child index to 0, and moves the pager only on the page whose
     * itemPosition equals the group position, without smooth scrolling; other pages ignore the
     * jump.
     */
    private Observer<AnswerCardJumpPosition> jumpPositionObserver = new Observer<AnswerCardJumpPosition>() {
        @Override
        public void onChanged(AnswerCardJumpPosition position) {
            if (null==position){
                return;
            }
            int childQuestionPosition = position.getChildQuestionPosition();
            if (childQuestionPosition<0){
                childQuestionPosition = 0;
            }
            int groupQuestionPosition = position.getGroupQuestionPosition();
            if (groupQuestionPosition == itemPosition) {
                answerViewPager.setCurrentItem(childQuestionPosition,false);

            }

        }
    };

    public DoHomeworkSubQuestionFragment() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * With no bundle, every field keeps its default: a null question and zero ints.
     */
    @Override
    protected void initData() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return;
        }
        titleViewHeight = bundle.getInt("mTitleViewHeight");
        questionInfo = (HomeworkQuestionInfo) bundle.getSerializable("questionInfo");
        analysisType = bundle.getInt("analysisType");
        itemPosition = bundle.getInt("itemPosition");
        paperScoreId = bundle.getInt("paperScoreID");
        // The arguments are kept after reading, so a recreated fragment reads them again.
    }

    /**
     * Factory behind createPresenter; findViews and the event handlers cast presenter to
     * QuestionListPresenter, so an override must return that type or a subclass.
     */
    protected QuestionListPresenter buildPresenter() {
        return new QuestionListPresenter();
    }

    /**
     * Order matters: the layout must be inflated before findViews looks views up, and the pager
     * and tab strip must exist before bindViewModel's observers can act on them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_homework_do_sub_layout);
        findViews();
        bindViewModel();
    }

    private void bindViewModel() {
        if (activity instanceof DoHomeworkSubQuestionActivity) {
            DoHomeworkSubQuestionActivity homeworkSubQuestionActivity = (DoHomeworkSubQuestionActivity) activity;
            // Scoping the provider to the activity gives every page fragment the same
            // SubjectiveViewModel, so one emitted value reaches all pages; outside
            // DoHomeworkSubQuestionActivity the LiveData fields stay null.
            SubjectiveViewModel viewModel = new ViewModelProvider(homeworkSubQuestionActivity, new ViewModelProvider.NewInstanceFactory()).get(SubjectiveViewModel.class);
            questionIndexLiveData = viewModel.getCurrentIndex();
            // The activity is the lifecycle owner, so these observers would outlive this fragment;
            // onDestroy removes them explicitly.
            questionIndexLiveData.observe(homeworkSubQuestionActivity, questionIndexObserver);
            answerChangeLiveData = viewModel.getShowAnswer();
            answerChangeLiveData.observe(homeworkSubQuestionActivity, answerChangeObserver);
            jumpPositionLiveData = viewModel.getJumpPosition();
            jumpPositionLiveData.observe(homeworkSubQuestionActivity, jumpPositionObserver);
        }
    }

    private void findViews() {
        stemRootLayout = (NightRelativeLayout) findViewById(R.id.do_question_subjective_stem_rootView);
        stemTopLayout = (RelativeLayout) findViewById(R.id.do_question_subjective_stem_top_layout);
        stemBottomLayout = (NightRelativeLayout) findViewById(R.id.do_question_subjective_stem_bottom_layout);
        touchLayout = (RelativeLayout) findViewById(R.id.do_question_subjective_stem_touch_layout);
        stemWebView = (AgentWebView2) findViewById(R.id.do_question_subjective_stem_top_webView);
        answerTabLayout = (HomeworkRecyclerTabLayout) findViewById(R.id.do_question_subjective_stem_answer_tabLayout);
        answerViewPager = (ViewPager2) findViewById(R.id.do_question_subjective_stem_answer_viewPager);
        sourceTextView = (NightTextView) findViewById(R.id.question_subjective_exam_source_tv);
        touchLineView = (NightLinearLayout) findViewById(R.id.do_question_subjective_stem_touch_line_view);
        touchImageView = (NightImageView) findViewById(R.id.do_question_subjective_stem_touch_iv);

        // With swiping off, answer pages change only when code calls setCurrentItem, as the jump
        // observer does.
        answerViewPager.setUserInputEnabled(false);
        // The presenter is called before the null check below; with a null question the adapter is
        // created but never attached, and the drag setup and night-mode registration are skipped.
        childQuestions = ((QuestionListPresenter) presenter).expandQuestions(questionInfo, analysisType);
        answerEnabled = ((QuestionListPresenter) presenter).hasChildQuestions(questionInfo);
        answerAdapter = new HomeworkSubAnswerViewPagerAdapter(this);
        if (null == questionInfo) {
            return;
        }
        answerAdapter.setAdapterData(childQuestions, answerEnabled, analysisType,questionInfo.getContent(),paperScoreId);
        answerViewPager.setAdapter(answerAdapter);
        answerTabLayout.bindViewPager(answerViewPager, questionInfo);
        // The source label is hidden when the question has no source text.
        if (!TextUtils.isEmpty(questionInfo.getSource())) {
            sourceTextView.setText(questionInfo.getSource());
        } else {
            sourceTextView.setVisibility(View.GONE);
        }
        setupTouchDrag();
        // The tab strip shows only when the question has at least one child question.
        if (questionInfo.getChildQuestionList() == null || questionInfo.getChildQuestionList().size() == 0) {
            answerTabLayout.setVisibility(View.GONE);
        } else {
            answerTabLayout.setVisibility(View.VISIBLE);
        }
        // Registers views with the shared night-mode manager; onDestroy removes each one, so a
        // view added here needs a matching removal there.
        NightModeManager.getInstance().addListeners(stemRootLayout, stemBottomLayout, stemWebView, touchLineView, touchImageView, sourceTextView);

    }

    protected void setupTouchDrag() {
        // The 300 ms delay lets the root be laid out before its size is read; the web view null
        // check skips loading if onDestroy has already cleared it.
        stemRootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stemWebView!=null){
                    // Content gets three leading spaces, and newlines become <br> so line breaks
                    // survive HTML rendering; a null question loads an empty string.
                    stemWebView.setWebContent(questionInfo == null ? "" : "   " + questionInfo.getContent().replace("\n", "<br>"));
                }
                stemHeight = stemRootLayout.getHeight();
                stemWidth = stemRootLayout.getWidth();
                // Must follow the measurement, because the portrait height is derived from
                // stemHeight.
                applyPortraitHeight();
                // Until this runs, statusBarHeight is 0 in the drag arithmetic.
                statusBarHeight = WindowAlphaUtil.getStatusBarHeight(activity);
            }
        }, 300);

        touchLayout.setOnTouchListener(new View.OnTouchListener() {

            // The down position is in the view's own coordinates, while moves below read screen
            // coordinates through getRawX and getRawY.
            private int touchStartX;
            private int touchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = (int) event.getX();
                        touchStartY = (int) event.getY();
                        // Stops ancestors from intercepting the gesture from its first event.
                        touchLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = (int) event.getRawX();
                        int offsetY = (int) event.getRawY();
                        // Horizontal moves go back to the parent unless a vertical drag has started
                        if (Math.abs(offsetX - touchStartX) > Math.abs(offsetY - touchStartY)) {
                            // Sideways movement hands the gesture back to the parent only while no
                            // vertical drag has begun.
                            if (!isTouchDragging) {
                                touchLayout.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else {
                            isTouchDragging = true;
                            touchLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        // Resize the stem area above the answer pages while dragging vertically
                        if (Math.abs(offsetY - touchStartY) > 10) {
                            // Resizing happens only while the finger is at or above the bottom of
                            // the default top area; with status bar 60, title 140 and
                            // topLayoutHeight 600, rawY may go up to 800.
                            if (offsetY <= statusBarHeight + titleViewHeight + topLayoutHeight) {
                                // Example: rawY 500, status bar 60, title 140 and touchStartY 20
                                // give a 280 px top; a finger above that origin clamps the height
                                // to 0.
                                int height = offsetY - (titleViewHeight + statusBarHeight + touchStartY);
                                if (height < 0) {
                                    height = 0;
                                }
                                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, height);
                                stemTopLayout.setLayoutParams(topParams);

                                // Fresh params pin the bottom layout below the top layout and to
                                // the parent bottom, so it follows the new top height.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.BELOW, R.id.do_question_subjective_stem_top_layout);
                                stemBottomLayout.setLayoutParams(params);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchLayout.getParent().requestDisallowInterceptTouchEvent(false);
                        isTouchDragging = false;
                        break;
                }
                // Returning true consumes every event, including DOWN, so this view keeps
                // receiving the gesture's MOVE and UP events.
                return true;
            }
        });


    }

    /**
     * Keys written here must match those read in initData; the question travels as a Serializable.
     */
    public static DoHomeworkSubQuestionFragment newInstance(HomeworkQuestionInfo questionInfo, int titleViewHeight, int analysisType, int itemPosition, int paperScoreID) {
        DoHomeworkSubQuestionFragment fragment = new DoHomeworkSubQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mTitleViewHeight", titleViewHeight);
        bundle.putSerializable("questionInfo", questionInfo);
        bundle.putInt("analysisType", analysisType);
        bundle.putInt("itemPosition", itemPosition);
        bundle.putInt("paperScoreID", paperScoreID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    /**
     * The view callbacks from QuestionSortView do nothing in this fragment.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Acts only when the event's item position matches this page; each child takes the event's
     * analysis type, then a new adapter replaces the old one so the pager rebuilds its pages.
     */
    @Subscriber(tag = "question_see_analysis")
    public void onShowQuestionAnalysisEvent(SeeAnalysisBean event) {
        if (itemPosition != event.getItemPosition())
            return;
        if (childQuestions == null)
            return;
        for (int i = 0; i < childQuestions.size(); i++) {
            HomeworkQuestionInfo question = childQuestions.get(i);
            question.setAnalysisType(event.getAnalysisType());
        }
        answerAdapter = null;
        answerAdapter = new HomeworkSubAnswerViewPagerAdapter(this);
        // The adapter still receives this fragment's own analysisType field, which the event
        // leaves unchanged; the new type reaches the pages only through the child questions.
        answerAdapter.setAdapterData(childQuestions, answerEnabled, analysisType,questionInfo.getContent(),paperScoreId);
        answerViewPager.setAdapter(answerAdapter);
    }
    /**
     * Same handling as onShowQuestionAnalysisEvent, under the homework-specific tag.
     */
    @Subscriber(tag = "question_see_analysis_homework")
    public void onShowQuestionAnalysisEventHomework(SeeAnalysisBean event) {
        if (itemPosition != event.getItemPosition())
            return;
        if (childQuestions == null)
            return;
        for (int i = 0; i < childQuestions.size(); i++) {
            HomeworkQuestionInfo question = childQuestions.get(i);
            question.setAnalysisType(event.getAnalysisType());
        }
        answerAdapter = null;
        answerAdapter = new HomeworkSubAnswerViewPagerAdapter(this);
        answerAdapter.setAdapterData(childQuestions, answerEnabled, analysisType,questionInfo.getContent(),paperScoreId);
        answerViewPager.setAdapter(answerAdapter);
    }

    /**
     * When the saved note belongs to this question, its text is copied onto every child question
     * held in childQuestions.
     */
    @Subscriber(tag = "add_homework_notes_success")
    public void onJumpQuestionPosition(HomeworkQuestionInfo event) {

        if (TextUtils.equals(event.getQuestionID(), questionInfo.getQuestionID())) {
            for (int i = 0; i < childQuestions.size(); i++) {
                HomeworkQuestionInfo question = childQuestions.get(i);
                question.setNotes(event.getNotes());
            }
        }
    }

    /**
     * Only landscape and portrait change the top height; if portrait arrives before the delayed
     * measurement, stemHeight is still 0 and the top area gets zero height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                applyLandscapeHeight();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                applyPortraitHeight();
                break;
        }


    }

    private void applyPortraitHeight() {
        // Integer division runs first: a height of 1003 gives 1003 / 5 * 3 = 200 * 3 = 600 px.
        topLayoutHeight = stemHeight / 5 * 3;
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.height = topLayoutHeight;
        stemTopLayout.setLayoutParams(topParams);
    }

    private void applyLandscapeHeight() {
        // Uses the constant 1200 instead of a measured height; status bar 60 and title 140 give
        // (1200 - 60 - 140) / 2 = 500 px.
        topLayoutHeight = (1200 - statusBarHeight - titleViewHeight) / 2;
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.height = topLayoutHeight;
        stemTopLayout.setLayoutParams(topParams);
    }

    /**
     * The web view is detached before destroy, and nulling the field also makes the delayed
     * runnable skip loading content.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stemWebView != null) {
            NightModeManager.getInstance().removeListeners(stemWebView);
            ViewParent parent = stemWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(stemWebView);
            }
            stemWebView.destroy();
            stemWebView = null;
        }
        if (stemRootLayout != null) {
            NightModeManager.getInstance().removeListeners(stemRootLayout);
        }
        if (stemBottomLayout != null) {
            NightModeManager.getInstance().removeListeners(stemBottomLayout);
        }
        if (touchLineView != null) {
            NightModeManager.getInstance().removeListeners(touchLineView);
        }
        if (touchImageView != null) {
            NightModeManager.getInstance().removeListeners(touchImageView);
        }
        if (sourceTextView != null) {
            NightModeManager.getInstance().removeListeners(sourceTextView);
        }
        // Without these removals, a destroyed fragment would keep receiving font, answer and jump
        // updates from the activity-owned LiveData.
        if (null != questionIndexLiveData && null != questionIndexObserver) {
            questionIndexLiveData.removeObserver(questionIndexObserver);
        }
        if (null != answerChangeLiveData && null != answerChangeObserver) {
            answerChangeLiveData.removeObserver(answerChangeObserver);
        }
        if (null != jumpPositionLiveData && null != jumpPositionObserver) {
            jumpPositionLiveData.removeObserver(jumpPositionObserver);
        }
    }
}
