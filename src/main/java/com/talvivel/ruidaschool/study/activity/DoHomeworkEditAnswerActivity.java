/*
 * Lets the student type the answer to a subjective homework question: the intent supplies the old
 * answer, the question stem and optional child content, which is shown in a web view above the
 * answer box. The title bar saves the text back to the caller as the result, opens the stem in a
 * popup, posts a stop-timing event, or opens the law statute screen. A KeyboardHelper listener
 * moves and scrolls the answer box as the soft keyboard opens and closes. Time ticks arrive
 * through the HomeworkUtils listener set in initData and removed in onDestroy, and a question list
 * arriving on an EventBus tag opens a rest popup with the counts and the last time text.
 */
package com.talvivel.ruidaschool.study.activity;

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
import android.widget.ScrollView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LawStatuteActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.talvivel.ruidaschool.quesbank.night.NightNestedScrollView;
import com.talvivel.ruidaschool.quesbank.presenter.StemPopPresenter;
import com.talvivel.ruidaschool.quesbank.widget.EditAnswerTitleBar;
import com.talvivel.ruidaschool.questionbank.view.QuestionSyncView;
import com.talvivel.ruidaschool.questionbank.view.PositionCallback;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;
import com.talvivel.ruidaschool.study.helper.StudyPopupHelper;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * description：主观题作答
 */
public class DoHomeworkEditAnswerActivity extends BaseMvpActivity implements View.OnClickListener, QuestionSyncView, HomeworkUtils.TimeListener {
    private EditAnswerTitleBar titleBar;
    private EditText answerEditText;
    private NightNestedScrollView scrollView;
    private NightAgentWebView webView;
    private View decorView;
    private RelativeLayout answerLayout;
    /**
     * Holds whatever handleIntent reads, which can be null; the isEmpty check in initViews treats
     * null like empty.
     */
    private String childContent = "";
    private String myAnswer;
    private String stemContent;
    private ArrayList<HomeworkQuestionInfo> questions;
    private long questionId;
    private int questionType;
    /**
     * Stays empty until the first onTimeChanged, so a rest popup shown before any tick shows no
     * time.
     */
    private String timeText = "";

    @Override
    protected Presenter createPresenter() {
        return createHomeworkPresenter();
    }

    protected StemPopPresenter createHomeworkPresenter() {
        return new StemPopPresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new EditAnswerTitleBar(this);
        return titleBar;
    }

    @Override
    public int getLayoutId() {
        //设置屏幕方向
        if (!CommonUtil.isTablet(this)) {
            // On phones portrait is forced as a side effect of fetching the layout id; tablets
            // keep the system orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_do_question_edit_answer_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // initViews uses these fields, so handleIntent has to run before it.
            myAnswer = intent.getStringExtra("myAnswer");
            stemContent = intent.getStringExtra("stemContent");
            childContent = intent.getStringExtra("childContent");
        }
    }

    @Override
    protected void initViews() {
        decorView = getWindow().getDecorView();
        titleBar.getSaveTv().setOnClickListener(this);
        titleBar.getLeftTv().setOnClickListener(this);
        titleBar.getRightTv().setOnClickListener(this);
        titleBar.getLeftLeftTv().setOnClickListener(this);
        scrollView = findViewById(R.id.do_question_edit_answer_scrollView);
        webView = findViewById(R.id.do_question_edit_answer_webView);
        answerLayout = findViewById(R.id.rl_answer);
        answerLayout.setOnClickListener(this);
        if (TextUtils.isEmpty(childContent)) {
            webView.setVisibility(View.GONE);
        }
        // The content is loaded even when the view is hidden.
        webView.setWebContent(childContent);
        answerEditText = findViewById(R.id.do_question_edit_answer_editText);
        answerEditText.setText(myAnswer);

        new KeyboardHelper().attach(answerEditText, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight, int screenHeight) {
                if (isVisible) {//开
                    // A new LayoutParams replaces the old ones whole, so the BELOW rule and all
                    // margins are set again in both branches.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = CommonUtil.dp2px(DoHomeworkEditAnswerActivity.this, 16.0F);
                    // Puts the bottom margin at the keyboard height so the text box ends above the
                    // keyboard.
                    layoutParams.bottomMargin = keyboardHeight;
                    layoutParams.leftMargin = CommonUtil.dp2px(DoHomeworkEditAnswerActivity.this, 16.0F);
                    layoutParams.rightMargin = CommonUtil.dp2px(DoHomeworkEditAnswerActivity.this, 16.0F);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.do_question_edit_answer_back_view);
                    answerEditText.setLayoutParams(layoutParams);
                    // For answers over 500 characters the scroll to the end is posted so it runs
                    // after the new margins have been laid out.
                    if (answerEditText.getText().toString().length() > 500) {
                        decorView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = CommonUtil.dp2px(DoHomeworkEditAnswerActivity.this, 16.0F);
                    layoutParams.bottomMargin = CommonUtil.dp2px(DoHomeworkEditAnswerActivity.this, 16.0F);
                    layoutParams.leftMargin = CommonUtil.dp2px(DoHomeworkEditAnswerActivity.this, 16.0F);
                    layoutParams.rightMargin = CommonUtil.dp2px(DoHomeworkEditAnswerActivity.this, 16.0F);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.do_question_edit_answer_back_view);
                    answerEditText.setLayoutParams(layoutParams);
                    // When the keyboard closes, the view returns to the top of the content.
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });

        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scrolls down after every edit, using the scroll view's own bottom edge as the
                // offset.
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });

        if (QuestionPageExtra.getNightMode()) {
            setStatusBarColor(R.color.color_141414, false);
        }
    }

    @Override
    protected void initData() {
        HomeworkUtils.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks guard against initViews never having run.
        if (titleBar != null) titleBar.refreshTheme();
        if (webView != null) {
            // The web view is taken out of its parent before destroy, and the field is nulled so
            // the check above skips it on a later call.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // Removes the time listener so HomeworkUtils stops calling this screen after it closes.
        HomeworkUtils.clearListener();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass handler.
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_answer_bar_save_tv:
                Intent intent = new Intent();
                String myAnswerNew = answerEditText.getText().toString();
                // Uses the same "myAnswer" key as the incoming extra, so the caller reads the
                // edited answer under the name it sent.
                intent.putExtra("myAnswer", myAnswerNew);
                setResult(RESULT_OK, intent);
                finish();
                // Runs after finish, while the edit text still exists in this object.
                KeyboardHelper.hideKeyboard(answerEditText);
                break;
            case R.id.edit_answer_bar_left_tv:
                CommonUtil.hideKeyboard(DoHomeworkEditAnswerActivity.this, answerEditText);
                ((StemPopPresenter) presenter).showStemPopup(decorView, stemContent);
                break;
            case R.id.edit_answer_bar_right_tv: //停止计时
                // Posts 1 on this tag; the rest popup callback posts 0 on the same tag, so the
                // subscriber can tell the two apart.
                EventBus.getDefault().post(1, "stop_timing_from_subject_answer_page");
                break;
            case R.id.rl_answer:
                showKeyboard();
                break;
            case R.id.edit_answer_bar_left_left_tv: //显示法律法规
                LawStatuteActivity.start(this);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 弹起键盘
     */
    private void showKeyboard() {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        answerEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(answerEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 接收所有试题信息
     */
    @Subscriber(tag = "get_subject_question_info")
    public void getSubjectQuestionInfo(ArrayList<HomeworkQuestionInfo> mQuestionInfo) {
        // A null list is ignored and keeps any earlier one; a non-null list replaces it and opens
        // the rest popup again.
        if (mQuestionInfo != null) {
            questions = mQuestionInfo;
            loadQuestionPager();
        }
    }

    @Override
    public void onTimeChanged(long currentQuestionId, String timeBackValue, int questionType) {
        // The id and type are kept; the time text is what the rest popup shows as time used.
        this.questionId = currentQuestionId;
        this.questionType = questionType;
        timeText = timeBackValue;
        // The right title text doubles as the live timer display.
        titleBar.getRightTv().setText(timeBackValue);
    }

    private void loadQuestionPager() {
        // Passes the total question count, the unanswered count worked out by HomeworkUtils, and
        // the last received time text.
        StudyPopupHelper.showRestPop(getContext(), scrollView, questions.size(), HomeworkUtils.countUnanswered(questions), timeText, new PositionCallback() {
            @Override
            public void selectPosition(int position) {
                //停止计时
                EventBus.getDefault().post(0, "stop_timing_from_subject_answer_page");
            }
        });
    }

}
