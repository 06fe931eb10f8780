/*
 * Full-screen editor for the typed answer to a sub-question. handleIntent takes the current
 * answer, the stem and the sub-question content from the launching intent. initViews renders the
 * sub-question HTML in a web view, prefills the edit box and changes its margins as the soft
 * keyboard shows or hides. The title bar opens the law statute page, shows the stem in a popup
 * through StemPopPresenter, or saves, which returns the edited text to the caller as myAnswer with
 * RESULT_OK.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.obdera.baseui.activity.views.StatusView;
import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LawStatuteActivity;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionSyncView;
import com.talvivel.ruidaschool.quesbank.presenter.StemPopPresenter;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.quesbank.widget.EditAnswerTitleBar;

public class DoQuestionEditAnswerActivity extends BaseMvpActivity implements View.OnClickListener, QuestionSyncView {
    private EditAnswerTitleBar widget;
    private String myAnswer; //我的答案
    private String stemContent; //题干内容
    private String childContent; //子题内容
    private EditText editText; //编辑框
    private NestedScrollView scrollView; //滚动布局
    /**
     * Window root; anchors the stem popup and is used to post the scroll after a keyboard layout
     * change.
     */
    private View decorView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected StemPopPresenter newPresenter() {
        return new StemPopPresenter();
    }

    @Override
    public StatusView createTitleView() {
        // Kept in widget because initViews wires its buttons, so initViews depends on this having
        // run first.
        widget = new EditAnswerTitleBar(this);
        return widget;
    }

    @Override
    public int getLayoutId() {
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
        widget.setTitle(getString(R.string.do_question_edit_answer));
        widget.getLeftLeftTv().setOnClickListener(this);
        widget.getLeftTv().setOnClickListener(this);
        widget.getSaveTv().setOnClickListener(this);
        scrollView = findViewById(R.id.do_question_edit_answer_scrollView);

        //加载子题内容
        AgentWebManager.loadHtmlContent((AgentWebView) findViewById(R.id.do_question_edit_answer_webView), childContent, R.color.white);

        //处理布局
        editText = findViewById(R.id.do_question_edit_answer_editText);
        // A null myAnswer leaves the box empty.
        editText.setText(myAnswer);
        KeyboardHelper softKeyboardHelper = new KeyboardHelper();
        // The helper reports whether the keyboard is showing, along with the bottom margin that
        // keeps the box clear of it.
        softKeyboardHelper.attach(editText, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isActive, int viewBottomMargin, int softKeyHeight) {
                if (isActive) {
                    // New LayoutParams drop any earlier rules, so the BELOW rule and the 16dp top
                    // and side margins are set again in each branch; only the bottom margin
                    // differs between them.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16f);
                    params.bottomMargin = viewBottomMargin;
                    params.leftMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16f);
                    params.rightMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16f);
                    params.addRule(RelativeLayout.BELOW, R.id.do_question_edit_answer_back_view);
                    editText.setLayoutParams(params);
                    // The scroll is posted so it runs after the new margin has been laid out,
                    // bringing the end of the box into view above the keyboard.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16f);
                    params.bottomMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16f);
                    params.leftMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16f);
                    params.rightMargin = CommonUtil.dp2px(DoQuestionEditAnswerActivity.this, 16f);
                    params.addRule(RelativeLayout.BELOW, R.id.do_question_edit_answer_back_view);
                    editText.setLayoutParams(params);
                    // With the keyboard gone, the margins return to 16dp on every side and the
                    // view scrolls back to the top at once.
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });
        //处理edit监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit scrolls toward the bottom so the line being typed stays visible;
                // getBottom is the scroll view's own bottom edge, used as a large target that the
                // scroll view clamps to its range.
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
    }

    @Override
    protected void initData() {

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
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_answer_bar_left_left_tv:
                //查看法规
                LawStatuteActivity.start(this);
                break;
            case R.id.edit_answer_bar_left_tv:
                //收起软键盘，显示题干
                CommonUtil.hideKeyboard(DoQuestionEditAnswerActivity.this, editText);
                ((StemPopPresenter) presenter).showStemPopup(decorView, stemContent);
                break;
            case R.id.edit_answer_bar_save_tv:
                //保存
                Intent intent = new Intent();
                // Uses the same key as the incoming extra, so the caller reads the edited answer
                // back under myAnswer.
                intent.putExtra("myAnswer", editText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, returns false without calling super, so the activity's default
        // key-down handling is skipped.
        return false;
    }
}
