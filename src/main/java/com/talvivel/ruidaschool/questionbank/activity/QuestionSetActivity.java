/*
 * Shows and edits the question-practice settings kept in QuestionPageExtra: the show-analysis
 * flag, the single auto-page-up flag, the per-batch question count and the question text size.
 * initViews reads the stored values into two switches and two labels. It then observes a LiveData
 * from ObjectiveViewModel, so the text-size label follows whatever the text-size popup posts into
 * it. Switch changes are written straight back to QuestionPageExtra. The question-count row opens
 * a popup through QuestionCountPopupPresenter, and the count label is replaced by the text passed
 * to onQuestionCountSelected.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.ObjectiveViewModel;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionCountPopupPresenter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionPopupHelper;
import com.talvivel.ruidaschool.questionbank.view.MessageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Function:问题设置
 **/
@Deprecated
public class QuestionSetActivity extends BaseMvpActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,MessageView{
    private TextView questionNumText;
    private LinearLayout rootLayout;
    private SwitchCompat seeResolutionSwitch;
    private SwitchCompat autoPageSwitch;
    private RelativeLayout questionNumberLayout;
    private TextView textSizeText;
    /**
     * Shared with the text-size popup: the popup gets this same LiveData, and the observer
     * registered in initViews turns each posted size into a label.
     */
    private MutableLiveData<Integer> textSizeLiveData;
    private View decorView;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply a different
        // QuestionCountPopupPresenter; onClick casts the presenter to that type.
        return newPresenter();
    }

    /**
     * Set just before the programmatic setChecked in initViews, so the resulting onCheckedChanged
     * call skips the tip popup. That same call takes the else branch and clears the flag, so a
     * later switch-on by the user does show the tip.
     */
    private boolean showAnalysis;
    public static void start(Context context){
        Intent intent=new Intent(context,QuestionSetActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    protected QuestionCountPopupPresenter newPresenter(){
        return new QuestionCountPopupPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.question_set_activity;
    }

    @Override
    protected void initViews() {
        decorView =getWindow().getDecorView();
        commonTitleView.setTitle(getString(R.string.mine_fragment_setting));
        commonTitleView.getLeftImageView().setOnClickListener(this);
        questionNumText=findViewById(R.id.tv_question_num);
        rootLayout=findViewById(R.id.ll_question_set_root_view);
        seeResolutionSwitch=findViewById(R.id.switch_compat_question_see_resolution);
        autoPageSwitch=findViewById(R.id.switch_compat_question_auto_page);
        textSizeText=findViewById(R.id.tv_question_set_text_size);
        // Listeners are attached before the setChecked calls below, so a state change made there
        // runs onCheckedChanged and writes the value back to QuestionPageExtra.
        seeResolutionSwitch.setOnCheckedChangeListener(this);
        autoPageSwitch.setOnCheckedChangeListener(this);
        questionNumberLayout=findViewById(R.id.rl_question_number);
        questionNumberLayout.setOnClickListener(this);
        findViewById(R.id.question_setting_text_size_layout).setOnClickListener(this);
        if (QuestionPageExtra.isShowAnalysis()){
            showAnalysis=true;
            seeResolutionSwitch.setChecked(QuestionPageExtra.isShowAnalysis());
        }
        autoPageSwitch.setChecked(QuestionPageExtra.getSingleAutoPageUp());
        // The label wraps the stored count between two fixed text fragments;
        // onQuestionCountSelected later replaces the whole label text.
        questionNumText.setText(StringBuilderUtil.getBuilder().appendStr("\u6BCF\u6B21").appendInt(QuestionPageExtra.getObjectivePageNumEnd()).appendStr("\u9053\u9898").build());
        textSizeText.setText(getTextSizeName(QuestionPageExtra.getQuestionTextSize()));
        // NewInstanceFactory builds ObjectiveViewModel through its no-argument constructor, and
        // the instance is scoped to this activity.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        ObjectiveViewModel objectiveViewModel = viewModelProvider.get(ObjectiveViewModel.class);
        // The LiveData returned by getCurrentIndex is used here as the channel for text-size
        // values.
        textSizeLiveData=objectiveViewModel.getCurrentIndex();
        textSizeLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                textSizeText.setText(getTextSizeName(integer));
            }
        });
    }

    @Override
    protected void initData() {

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
        switch (v.getId()){
            case R.id.bar_left_iv:{
                finish();
                break;
            }
            case R.id.rl_question_number:{
                ((QuestionCountPopupPresenter) presenter).showCountPopup(this,rootLayout);
                break;
            }
            case R.id.question_setting_text_size_layout:{
                // Passing textSizeLiveData lets the chosen size come back through the observer set
                // up in initViews, which updates the label.
                QuestionUtils.showTextSizePopup(this,rootLayout,false,textSizeLiveData,null,null);
                break;
            }
        }

        // Tracking runs after every handled click, including the back arrow after finish() has
        // been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.switch_compat_question_auto_page:{
                QuestionPageExtra.setSingleAutoPageUp(isChecked);
                break;
            }
            case R.id.switch_compat_question_see_resolution:{
                // The tip appears only when the switch is turned on and the startup flag is not
                // set; turning the switch off, or the startup call, clears the flag instead.
                if (isChecked&&!showAnalysis){
                    QuestionPopupHelper.showTipsPopup(this,rootLayout,getString(R.string.study_course_obtain_pop_tips),"开启后每题可直接查看解析，但无法提交答题卡，也没有答题记录","知道了",0,null);
                }else{
                    showAnalysis=false;
                }
                // The new state is stored whether or not the tip was shown, so the tip only
                // informs and never blocks the change.
                QuestionPageExtra.setShowAnalysis(isChecked);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onQuestionCountSelected(String msg) {
        questionNumText.setText(msg);
    }

    /**
     * Maps 14, 16 and 18 to three size labels. Any other value, for example 20, falls through and
     * gets the same label as 16.
     */
    public String  getTextSizeName(int textSize){
        switch (textSize){
            case 14:return  "小号";
            case 16:return  "默认";
            case 18:return "大号";
        }
        return "默认";
    }

}
