/*
 * Lets the user write a long text answer to a subjective question, with the optional child content
 * shown in a web view above the editor. The starting answer, stem and child content arrive through
 * the intent, and the save button returns the edited text as the activity result under "myAnswer".
 * A keyboard listener rebuilds the editor's layout params and scroll position each time the soft
 * keyboard opens or closes. The right title button and the rest popup post on the
 * "stop_timing_from_subject_answer_page" EventBus tag, while onTick from QuestionUtils keeps the
 * timer text and the current question type up to date.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LawStatuteActivity;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionPopHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightNestedScrollView;
import com.talvivel.ruidaschool.quesbank.presenter.StemPopPresenter;
import com.talvivel.ruidaschool.quesbank.widget.EditAnswerTitleBar;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.questionbank.view.QuestionSyncView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DoQuestionEditAnswerActivity extends BaseMvpActivity implements View.OnClickListener, QuestionUtils.TimeListener, QuestionSyncView {
    /**
     * 整个内容的视图
     */
    private View decorView;
    /**
     * 滑动视图
     */
    private NightNestedScrollView scrollView;
    /**
     * 子题内容
     */
    private NightAgentWebView webView;
    /**
     * Stem text is never rendered on this screen; it is only handed to the popup opened from the
     * left title button.
     */
    private String stemContent;
    /**
     * Starts as an empty string, but handleIntent replaces it with the extra, which may be null;
     * initViews checks it with TextUtils.isEmpty, so both null and empty hide the web view.
     */
    private String childContent = "";
    /**
     * 我的答案
     */
    private EditText answerEditText;
    private String myAnswer;
    private RelativeLayout answerLayout;
    private EditAnswerTitleBar editAnswerBar;
    private boolean hasLoaded = false;
    private long questionId;
    /**
     * Last question type reported by onTick; loadQuestionPage reads it, so it stays 0 until the
     * first tick arrives.
     */
    private int questionType;
    /**
     * Set only by the get_subject_question_info subscriber, which calls loadQuestionPage right
     * after storing it, so the list is not null there.
     */
    private ArrayList<QuestionInfo> questionInfoList;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected StemPopPresenter newPresenter() {
        return new StemPopPresenter();
    }

    @Override
    public StatusView createTitleView() {
        editAnswerBar = new EditAnswerTitleBar(this);
        return editAnswerBar;
    }

    @Override
    public int getLayoutId() {
        // Locks phones to portrait as a side effect of supplying the layout; tablets keep free
        // rotation.
        if (!CommonUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_do_question_edit_answer_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            myAnswer = intent.getStringExtra("myAnswer");
            stemContent = intent.getStringExtra("stemContent");
            childContent = intent.getStringExtra("childContent");
        }
    }

    @Override
    protected void initViews() {
        decorView = getWindow().getDecorView();
        // createTitleView must already have run so editAnswerBar is set; all four title buttons
        // route to onClick below.
        editAnswerBar.getSaveTv().setOnClickListener(this);
        editAnswerBar.getLeftTv().setOnClickListener(this);
        editAnswerBar.getRightTv().setOnClickListener(this);
        editAnswerBar.getLeftLeftTv().setOnClickListener(this);
        this.scrollView = findViewById(R.id.do_question_edit_answer_scrollView);
        webView = findViewById(R.id.do_question_edit_answer_webView);
        answerLayout = findViewById(R.id.rl_answer);
        answerLayout.setOnClickListener(this);
        // Null or empty child content hides the web view, but setWebContent still runs with that
        // value.
        if (TextUtils.isEmpty(childContent)) {
            webView.setVisibility(View.GONE);
        }
        webView.setWebContent(childContent);
        answerEditText = findViewById(R.id.do_question_edit_answer_editText);
        answerEditText.setText(myAnswer);
        KeyboardHelper keyboardHelper = new KeyboardHelper();
        // Each visibility change builds fresh layout params, so the 16dp side margins and the
        // BELOW rule are set again in both branches; otherwise they would be lost.
        keyboardHelper.attach(answerEditText, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible, int offset, int moveHeight) {
                if (visible) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.topMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16.0F);
                    // The offset from the helper replaces the usual 16dp bottom margin and lifts
                    // the editor's bottom edge clear of the keyboard.
                    param.bottomMargin = offset;
                    param.leftMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16.0F);
                    param.rightMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16.0F);
                    param.addRule(RelativeLayout.BELOW, R.id.do_question_edit_answer_back_view);
                    answerEditText.setLayoutParams(param);
                    int editTextLength = answerEditText.getText().toString().length();
                    // Only answers over 500 characters, such as 501, push the scroll view to its
                    // end. Posting to the decor view waits until the new params are laid out, so
                    // fullScroll sees the new height.
                    if (editTextLength > 500) {
                        //布局完成后再调整焦点
                        decorView.post(new Runnable() {
                            @Override
                            public void run() {
                                //焦点移到文本框末尾
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                } else {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.topMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16.0F);
                    param.bottomMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16.0F);
                    param.leftMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16.0F);
                    param.rightMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16.0F);
                    param.addRule(RelativeLayout.BELOW, R.id.do_question_edit_answer_back_view);
                    // Once the keyboard hides, the margins return to 16dp on every side and the
                    // view scrolls back to the top.
                    answerEditText.setLayoutParams(param);
                    //结束时滚动到顶部
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            }
        });
        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Every edit scrolls to the scroll view's bottom coordinate so the line being typed
            // stays in view.
            @Override
            public void afterTextChanged(Editable editable) {
                //滚动到底部
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
        // In night mode the status bar takes the dark color_141414 resource.
        if (QuestionPageExtra.getNightMode())
            setStatusBarColor(R.color.color_141414, false);
    }

    @Override
    protected void initData() {
        // Paired with clearReference in onDestroy, so this screen gets onTick only while it
        // exists.
        QuestionUtils.setTimeListener(this);
    }

    private void showKeyboard() {
        //获取焦点,光标出现
        answerEditText.requestFocus();
        //显示键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // requestFocus runs first so the input method has a focused target; SHOW_FORCED keeps the
        // keyboard up until it is explicitly hidden.
        imm.showSoftInput(answerEditText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the activity's default key handling, back key
        // included, does not run here; the save button is what finishes the screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editAnswerBar != null)
            editAnswerBar.refreshTheme();
        // The web view is detached from its parent before destroy, and the field is nulled so it
        // is not touched again.
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        QuestionUtils.clearReference();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping anywhere in the answer area focuses the editor and raises the keyboard.
            case R.id.rl_answer:
                showKeyboard();
                break;
            case R.id.edit_answer_bar_save_tv:
                // The edited text goes back under the same "myAnswer" key that handleIntent reads,
                // so the caller can pass it in again later.
                Intent intent = new Intent();
                intent.putExtra("myAnswer", answerEditText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                KeyboardHelper.hideKeyboard(answerEditText);
                break;
            case R.id.edit_answer_bar_left_tv:
                // Hides the keyboard before the presenter shows the stem popup over the decor
                // view.
                CommonUtil.hideKeyboard(this, answerEditText);
                ((StemPopPresenter) presenter).showStemPopup(decorView, stemContent);
                break;
            case R.id.edit_answer_bar_left_left_tv:
                LawStatuteActivity.start(this);
                break;
            case R.id.edit_answer_bar_right_tv:
                // While the timer is running the tap is only tracked and nothing is posted;
                // otherwise 1 goes out on the stop-timing tag. The early return stops the trailing
                // trackViewOnClick from running a second time.
                if (QuestionUtils.getTimerRunning()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                EventBus.getDefault().post(1, "stop_timing_from_subject_answer_page");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /***
     * 获取主观题的数据
     */
    @Subscriber(tag = "get_subject_question_info")
    public void getSubjectQuestionInfo(ArrayList<QuestionInfo> subjectQuestionInfoList) {
        // A null list is ignored; otherwise it replaces the stored list and opens the rest popup.
        if (subjectQuestionInfoList != null){
            questionInfoList = subjectQuestionInfoList;
            loadQuestionPage();
        }
    }

    /**
     * 计时更新，刷新右侧时间显示
     */
    @Override
    public void onTick(long questionId, String realTime, int questionType) {
        // Stores the id and type of the question being timed and shows realTime on the right title
        // button.
        this.questionId = questionId;
        this.questionType = questionType;
        editAnswerBar.getRightTv().setText(realTime);
    }

    private void loadQuestionPage() {
        // Passes the total and unanswered counts from the stored list, plus time text from
        // QuestionUtils, to the rest popup. Choosing a position posts 0 on the stop-timing tag,
        // while the right button posts 1.
        int subjectCount = questionInfoList.size();
        int unfinishedCount = QuestionUtils.countUnanswered(questionInfoList);
        String realTime = QuestionUtils.formatSeconds(questionType);
        QuestionPopHelper.showRestPop(getContext(), scrollView, subjectCount, unfinishedCount, realTime, new PositionCallback() {
            @Override
            public void selectPosition(int position) {
                EventBus.getDefault().post(0, "stop_timing_from_subject_answer_page");
            }
        });
    }
}
