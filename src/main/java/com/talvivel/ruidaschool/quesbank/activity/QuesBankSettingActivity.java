/*
 * Drives the question-bank settings screen. Switches write the analysis, auto page-up and
 * night-mode flags straight into QuestionPageExtra. Bottom popups pick the text size and the
 * per-session question count. Other rows open the year-range screen and the clear-record screen.
 * Server-side settings are requested through QuesSettingsPresenter on every resume and applied in
 * showSettings, which also updates quesNumber so the count popup highlights the current value. A
 * count picked in the popup is both stored locally and sent back through saveSettings. Text-size
 * picks are also pushed into the current-index LiveData of an ObjectiveViewModel scoped to this
 * activity.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.obdera.baseui.activity.views.StatusView;
import com.zyyoona7.popup.EasyPopup;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.view.QuesSettingsView;
import com.talvivel.ruidaschool.quesbank.presenter.QuesSettingsPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.widget.TouchChangeTextSize;
import com.talvivel.ruidaschool.questionbank.view.IndexCallback;
import com.talvivel.ruidaschool.questionbank.mode.viewmodel.ObjectiveViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QuesBankSettingActivity extends BaseMvpActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, QuesSettingsView {
    private TextView textSizeView;
    private TextView quesNumberDescView;
    private TextView quesYearDescView;
    private SwitchCompat recitModeSwitch;
    private SwitchCompat nightModeSwitch;
    private LinearLayout rootLayout;
    /**
     * The current-index LiveData of the activity-scoped ObjectiveViewModel; the text-size popup
     * writes each chosen size into it.
     */
    private MutableLiveData<Integer> viewModelData;
    /**
     * The question count last loaded or picked, either 5, 10, 30, 50 or 100. It stays 0 until
     * showSettings or a popup choice sets it, and while it is 0 no popup entry is highlighted.
     */
    private int quesNumber;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuesBankSettingActivity.class));
    }

    @Override
    public StatusView createTitleView() {
        // commonTitleView is a base-class field; initViews sets its title and back action.
        commonTitleView = new CommonTitleView(this);
        return commonTitleView;
    }

    @Override
    protected Presenter createPresenter() {
        return createSettingPresenter();
    }

    protected QuesSettingsPresenter createSettingPresenter() {
        return new QuesSettingsPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.mine_fragment_setting));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuesBankSettingActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // NewInstanceFactory builds the ViewModel with its no-argument constructor, and the
        // provider keys it to this activity, so the same instance survives configuration changes.
        ObjectiveViewModel objectiveViewModel = new ViewModelProvider(this,new ViewModelProvider.NewInstanceFactory()).get(ObjectiveViewModel.class);
        viewModelData = objectiveViewModel.getCurrentIndex();
        rootLayout = findViewById(R.id.question_bank_setting_root);
        textSizeView = findViewById(R.id.setting_text_size_tv);
        updateTextSizeText();
        quesNumberDescView = findViewById(R.id.setting_ques_number_desc_tv);
        // This local switch controls the show-analysis flag, while the field recitModeSwitch holds
        // the auto page-up switch; the listener tells them apart by view id.
        SwitchCompat reciteModeSwitch = findViewById(R.id.question_bank_recite_mode_setting_SwitchCompat);
        // Each switch is set to its stored value before the listeners are attached, so filling in
        // the initial state neither writes back to QuestionPageExtra nor fires an analytics event.
        reciteModeSwitch.setChecked(QuestionPageExtra.isShowAnalysis());
        recitModeSwitch = findViewById(R.id.setting_allow_auto_next_ques_SwitchCompat);
        nightModeSwitch = findViewById(R.id.setting_night_mode_SwitchCompat);
        recitModeSwitch.setChecked(QuestionPageExtra.getSingleAutoPageUp());
        nightModeSwitch.setChecked(QuestionPageExtra.getNightMode());

        reciteModeSwitch.setOnCheckedChangeListener(this);
        nightModeSwitch.setOnCheckedChangeListener(this);
        recitModeSwitch.setOnCheckedChangeListener(this);

        // This is the same view as quesNumberDescView, so tapping the count label opens the count
        // popup.
        View questionNumberView = findViewById(R.id.setting_ques_number_desc_tv);
        questionNumberView.setOnClickListener(this);
        findViewById(R.id.setting_text_size_tv).setOnClickListener(this);
        quesYearDescView = findViewById(R.id.setting_ques_year_choose_desc_tv);
        quesYearDescView.setOnClickListener(this);
        findViewById(R.id.question_bank_clear_data_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((QuesSettingsPresenter) presenter).loadSettings();
    }

    /**
     * Refreshes the label from the size saved in QuestionPageExtra. It is called once during setup
     * and again after every pick in the text-size popup, so the row follows the latest choice.
     */
    private void updateTextSizeText() {
        int textSize = QuestionPageExtra.getQuestionTextSize();
        // 0 (not set yet) and 16 both show the default label; other sizes leave the text as is
        switch (textSize) {
            case 18:
                textSizeView.setText("大号");
                break;
            case 14:
                textSizeView.setText("小号");
                break;
            case 0:
            case 16:
                textSizeView.setText("默认");
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each switch writes only its own flag, chosen by view id, and the new state takes effect
        // immediately with no save step. A tap is reported to analytics even if its id matches
        // none of the cases.
        switch (compoundButton.getId()) {
            case R.id.question_bank_recite_mode_setting_SwitchCompat:
                QuestionPageExtra.setShowAnalysis(b);
                break;
            case R.id.setting_allow_auto_next_ques_SwitchCompat:
                QuestionPageExtra.setSingleAutoPageUp(b);
                break;
            case R.id.setting_night_mode_SwitchCompat:
                QuestionPageExtra.setNightMode(b);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    @Override
    public void onClick(View view) {
        // The count and text-size rows open popups anchored to rootLayout; the year and clear-data
        // rows launch separate screens instead.
        switch (view.getId()) {
            case R.id.setting_ques_number_desc_tv:
                showQuesNumberPopup(getContext(), rootLayout);
                break;
            case R.id.setting_text_size_tv:
                showTextSizePopup(this, rootLayout, viewModelData);
                break;
            case R.id.setting_ques_year_choose_desc_tv:
                ChooseRealQuesRangeActivity.start(getContext());
                break;
            case R.id.question_bank_clear_data_layout:
                QuesClearRecordActivity.start(getContext());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * The popup is filled into parent's layout params and then shown full-width at the bottom,
     * dimmed behind. The cancel text dismisses it. A size change does not close it, so several
     * sizes can be tried in one visit.
     */
    public void showTextSizePopup(Activity activity, ViewGroup parent, MutableLiveData<Integer> viewModel) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.layout_setting_show_text_size_view, parent, false);
        TouchChangeTextSize touchChangeTextSize = popView.findViewById(R.id.do_question_touch_change_view);
        TextView cancelTV = popView.findViewById(R.id.do_question_touch_change_cancel_tv);
        final EasyPopup builder = EasyPopup.create()
                .setContentView(popView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setAnimationStyle(R.style.AnimBottomIn)
                .setDimColor(ContextCompat.getColor(activity, R.color.color_000000))
                .apply();
        builder.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        touchChangeTextSize.setOnChangeTextSizeListener(new IndexCallback() {
            @Override
            public void selectIndex(int index) {
                // The callback value is saved unchanged as the text size. updateTextSizeText then
                // only relabels for 14, 16, 18 or 0; for example, 18 shows the large label and 15
                // leaves the previous label in place.
                QuestionPageExtra.setQuestionTextSize(index);
                updateTextSizeText();
                // The LiveData is optional; with null only the stored preference and the label
                // change. setValue needs the main thread, which holds because this runs from a
                // view callback.
                if (viewModel != null) {
                    viewModel.setValue(index);
                }
            }
        });
    }

    /**
     * The popup offers five fixed counts. Whichever one equals quesNumber is drawn in the
     * highlight color and the rest in the plain color. If no value matches, for example before the
     * settings have loaded, every entry keeps its layout color.
     */
    public void showQuesNumberPopup(Context context, ViewGroup parent) {
        View popView = LayoutInflater.from(context).inflate(R.layout.question_chose_set_pop_layout, parent, false);
        TextView fiveQuestTV = (TextView) popView.findViewById(R.id.tv_do_question_five);
        TextView tenQuestTV = (TextView) popView.findViewById(R.id.tv_do_question_ten);
        TextView thirtyQuestTV = (TextView) popView.findViewById(R.id.tv_do_question_thirty);
        TextView fiftyQuestTV = (TextView) popView.findViewById(R.id.tv_do_question_fifty);
        TextView hundredQuestTV = (TextView) popView.findViewById(R.id.tv_do_question_hundred);
        TextView cancelTv = (TextView) popView.findViewById(R.id.tv_do_question_pop_cancel);
        switch (quesNumber) {
            case 5:
                fiveQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tenQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                thirtyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                fiftyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                hundredQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 10:
                fiveQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tenQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                thirtyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                fiftyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                hundredQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 30:
                fiveQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tenQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                thirtyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                fiftyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                hundredQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 50:
                fiveQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tenQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                thirtyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                fiftyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                hundredQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 100:
                fiveQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tenQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                thirtyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                fiftyQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                hundredQuestTV.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                break;
        }

        final EasyPopup builder = EasyPopup.create()
                .setContentView(popView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setAnimationStyle(R.style.AnimBottomIn)
                .setDimColor(ContextCompat.getColor(context, R.color.color_000000))
                .apply();
        builder.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // Every option follows the same steps in a slightly different order: set the label,
        // remember the count, store it with setObjectivePageNumEnd, dismiss, then send it to the
        // server as the second argument of saveSettings with every other argument null. Picking
        // 30, for example, makes quesNumber 30 so the next popup highlights thirty.
        hundredQuestTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesNumberDescView.setText(getString(R.string.do_question_hundred));
                quesNumber = 100;
                QuestionPageExtra.setObjectivePageNumEnd(100);
                builder.dismiss();
                ((QuesSettingsPresenter) presenter).saveSettings(null, "100", null, null, null, null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        fiveQuestTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesNumberDescView.setText(getString(R.string.do_question_five));
                QuestionPageExtra.setObjectivePageNumEnd(5);
                quesNumber = 5;
                builder.dismiss();
                ((QuesSettingsPresenter) presenter).saveSettings(null, "5", null, null, null, null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tenQuestTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesNumberDescView.setText(getString(R.string.do_question_ten));
                quesNumber = 10;
                builder.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(10);
                ((QuesSettingsPresenter) presenter).saveSettings(null, "10", null, null, null, null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        thirtyQuestTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesNumberDescView.setText(getString(R.string.do_question_thirty));
                QuestionPageExtra.setObjectivePageNumEnd(30);
                quesNumber = 30;
                builder.dismiss();
                ((QuesSettingsPresenter) presenter).saveSettings(null, "30", null, null, null, null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        fiftyQuestTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quesNumberDescView.setText(getString(R.string.do_question_fifty));
                QuestionPageExtra.setObjectivePageNumEnd(50);
                quesNumber = 50;
                builder.dismiss();
                ((QuesSettingsPresenter) presenter).saveSettings(null, "50", null, null, null, null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * A centred, 311dp-wide confirmation popup. Its selectable option starts selected and flips on
     * each tap, and its state at confirmation is passed to onClearSelectionChanged.
     */
    public void showClearDataPopup(Context context, ViewGroup parent) {
        View popView = LayoutInflater.from(context).inflate(R.layout.ques_bank_clear_data_show_tips_pop_view_layout, parent, false);
        TextView clearSelectionTv = popView.findViewById(R.id.ques_bank_save_collect_and_note_tv);
        TextView clearLayoutTv = popView.findViewById(R.id.ques_bank_clear_data_ensure_tv);
        TextView cancelTv = popView.findViewById(R.id.ques_bank_clear_data_cancel_tv);
        final EasyPopup builder = EasyPopup.create()
                .setContentView(popView)
                .setWidth(CommonUtil.dp2px(context, 311f))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setAnimationStyle(R.style.AnimBottomIn)
                .setDimColor(ContextCompat.getColor(context, R.color.color_000000))
                .apply();

        clearLayoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is read at the moment of confirming, so toggles made while the
                // popup was open are included.
                onClearSelectionChanged(clearSelectionTv.isSelected());
                if (builder != null && builder.isShowing()) {
                    builder.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder != null && builder.isShowing()) {
                    builder.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Selected is the default every time the popup opens, since the state lives only on this
        // freshly inflated view.
        clearSelectionTv.setSelected(true);
        clearSelectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clearSelectionTv.isSelected()) {
                    clearSelectionTv.setSelected(false);
                } else {
                    clearSelectionTv.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        builder.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    private void onClearSelectionChanged(boolean clearSelection) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_bank_setting_layout;
    }

    @Override
    public void showLoading() {
        // loadingView comes from the base activity; this screen is the only one in the document
        // that shows and hides it.
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSettings(QuesSettings bean) {
        // A response without a result leaves both labels and quesNumber as they were.
        QuesSettings.Result result = bean.getResult();
        if(result != null){
            quesNumber = result.getQuestionCount();
            // The count label is built as fixed text around the number; a count of 30 puts 30
            // between the prefix and suffix. The same number goes into quesNumber for the popup
            // highlight.
            quesNumberDescView.setText(StringBuilderUtil.getBuilder()
                    .appendStr("每次最多").appendInt(quesNumber)
                    .appendStr("道题")
                    .build());
            quesYearDescView.setText(result.getYearLabel());
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Error and request-failure reports both end in the same toast as showMessage.
        showMessage(errorMsg);
    }

    @Override
    public void resetSettings() {
        // A reset only shows a fixed toast; no label is refreshed here, and the next onResume
        // reload updates them.
        showMessage("删除成功");
    }

    @Override
    public void showRequestFailure(String msg) {
        showMessage(msg);
    }
}
