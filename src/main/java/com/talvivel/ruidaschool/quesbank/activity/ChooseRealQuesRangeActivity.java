/*
 * Lets the user pick which past-exam years to practise, through a four-column grid of years and
 * four preset toggles (first 3, 5 or 10 entries, or all). The selected years are kept as a
 * comma-joined string, stored in QuestionPageExtra and submitted with a display label. initData
 * asks the presenter for the year list, and showYears turns it into Year items, restoring the
 * previously stored range. It also builds the preset strings in saveRanges. Grid taps and preset
 * taps both change the Year flags in the shared years list. getSelectedYears then rebuilds the
 * selection string from those flags, and that string drives the description text, the save button
 * and the preset highlighting.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.view.RealQuestionYearsView;
import com.talvivel.ruidaschool.quesbank.adapter.ChooseRealQuesRangeAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.entity.RealQuestionYears;
import com.talvivel.ruidaschool.quesbank.presenter.RealQuestionYearsPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseRealQuesRangeActivity extends BaseMvpActivity implements View.OnClickListener, RealQuestionYearsView {
    private TextView tenYearsRb, fiveYearsRb, threeYearsRb, allRb, saveTv, descTv;
    private LinearLayout rangeGroup;
    private ChooseRealQuesRangeAdapter adapter;
    /**
     * Backing list shared with the adapter; grid positions index straight into it, and every
     * preset and selection method works on it.
     */
    private List<RealQuestionYears.Year> years = new ArrayList<>();
    /**
     * Comma-joined year strings for the first 3, 5 and 10 entries and for all entries, filled by
     * saveRanges. A preset stays "" when there are too few years, so it can never equal a
     * non-empty selection.
     */
    private String threeYearsRange = "", fiveYearsRange = "", tenYearsRange = "", allRange = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseRealQuesRangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        // Returns newPresenter(), so the presenter is always a RealQuestionYearsPresenter unless a
        // subclass overrides that method, and the casts below rely on this.
        return newPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("真题范围");
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        descTv = (TextView) findViewById(R.id.activity_choose_real_ques_range_desc_tv);
        saveTv = (TextView) findViewById(R.id.activity_choose_real_ques_range_save_setting_tv);
        saveTv.setOnClickListener(this);
        rangeGroup = (LinearLayout) findViewById(R.id.activity_choose_real_ques_range_rg);
        tenYearsRb = (TextView) findViewById(R.id.activity_choose_real_ques_range_ten_years_rb);
        fiveYearsRb = (TextView) findViewById(R.id.activity_choose_real_ques_range_five_years_rb);
        threeYearsRb = (TextView) findViewById(R.id.activity_choose_real_ques_range_three_years_rb);
        allRb = (TextView) findViewById(R.id.activity_choose_real_ques_range_all_rb);
        RecyclerView yearsRv = (RecyclerView) findViewById(R.id.activity_choose_real_ques_years_rv);
        yearsRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new ChooseRealQuesRangeAdapter(R.layout.activity_choose_real_ques_range_item_layout);
        yearsRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards the years.get(position) below when the list has not been loaded yet.
                if (years == null || years.size() <= 0) return;
                RealQuestionYears.Year year = years.get(position);
                year.setSelected(!year.isSelected());
                ChooseRealQuesRangeActivity.this.adapter.notifyDataSetChanged();
                // The button is enabled first and disabled again further down if the toggle left
                // nothing selected.
                saveTv.setEnabled(true);
                saveTv.setAlpha(1.0f);
                updateSelectedText();
                // Example: with years "A,B,C,D" and only A, B and C selected, the selection
                // "A,B,C" equals threeYearsRange, so only the three-year preset lights up.
                if (getSelectedYears().isEmpty()) {
                    saveTv.setEnabled(false);
                    saveTv.setAlpha(0.3f);
                } else {
                    // All four are cleared first, then presets are checked in the order 3, 5, 10,
                    // all. An exact string match lights that preset.
                    allRb.setSelected(false);
                    tenYearsRb.setSelected(false);
                    fiveYearsRb.setSelected(false);
                    threeYearsRb.setSelected(false);
                    if (getSelectedYears().equals(threeYearsRange)) {
                        threeYearsRb.setSelected(true);
                    } else if (getSelectedYears().equals(fiveYearsRange)) {
                        fiveYearsRb.setSelected(true);
                    } else if (getSelectedYears().equals(tenYearsRange)) {
                        tenYearsRb.setSelected(true);
                    } else if (getSelectedYears().equals(allRange)) {
                        allRb.setSelected(true);
                    } else {
                        allRb.setSelected(false);
                        tenYearsRb.setSelected(false);
                        fiveYearsRb.setSelected(false);
                        threeYearsRb.setSelected(false);
                    }
                }
            }
        });
        allRb.setOnClickListener(this);
        threeYearsRb.setOnClickListener(this);
        fiveYearsRb.setOnClickListener(this);
        tenYearsRb.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_choose_real_ques_range_all_rb:
                //全部
                if (allRb.isSelected()) {
                    allRb.setSelected(false);
                    selectAll(false);
                } else {
                    allRb.setSelected(true);
                    selectAll(true);
                    tenYearsRb.setSelected(false);
                    fiveYearsRb.setSelected(false);
                    threeYearsRb.setSelected(false);
                }
                // The description is refreshed before the save button in every preset branch, so
                // both read the same selection.
                updateSelectedText();
                updateSaveButton();
                break;
            case R.id.activity_choose_real_ques_range_five_years_rb:
                //近五年
                if (fiveYearsRb.isSelected()) {
                    fiveYearsRb.setSelected(false);
                    selectFiveYears(false);
                } else {
                    fiveYearsRb.setSelected(true);
                    selectAll(false);
                    selectFiveYears(true);
                    tenYearsRb.setSelected(false);
                    threeYearsRb.setSelected(false);
                    allRb.setSelected(false);
                }
                updateSelectedText();
                updateSaveButton();
                break;
            case R.id.activity_choose_real_ques_range_save_setting_tv:
                //保存
                save();
                break;
            case R.id.activity_choose_real_ques_range_ten_years_rb:
                //近十年
                if (tenYearsRb.isSelected()) {
                    tenYearsRb.setSelected(false);
                    selectTenYears(false);
                } else {
                    tenYearsRb.setSelected(true);
                    selectAll(false);
                    selectTenYears(true);
                    fiveYearsRb.setSelected(false);
                    threeYearsRb.setSelected(false);
                    allRb.setSelected(false);
                }
                updateSelectedText();
                updateSaveButton();
                break;
            case R.id.activity_choose_real_ques_range_three_years_rb:
                //近三年
                if (threeYearsRb.isSelected()) {
                    threeYearsRb.setSelected(false);
                    selectThreeYears(false);
                } else {
                    threeYearsRb.setSelected(true);
                    selectAll(false);
                    selectThreeYears(true);
                    tenYearsRb.setSelected(false);
                    fiveYearsRb.setSelected(false);
                    allRb.setSelected(false);
                }
                updateSelectedText();
                updateSaveButton();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initData() {
        ((RealQuestionYearsPresenter) presenter).loadRealQuestionYears();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_real_ques_range_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showYears(RealQuestionYears data) {
        // Rebuilds all Year items from the loaded list, so any selection made earlier on this
        // screen is replaced by the stored range.
        List<String> result = data.getResult();
        years.clear();
        // Previously saved range. When it is empty, every year starts selected and the "all"
        // preset is lit.
        String yearRange = QuestionPageExtra.getObjectiveGoldenRange();
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                RealQuestionYears.Year year = new RealQuestionYears.Year();
                year.setYear(result.get(i));
                if (TextUtils.isEmpty(yearRange)) {
                    year.setSelected(true);
                    allRb.setSelected(true);
                } else {
                    if (yearRange.contains(",")) {
                        // A year is selected only if it exactly equals one of the comma-separated
                        // stored entries. The loop stops at the first match, so a later non-match
                        // cannot clear it.
                        for (String item : yearRange.split(",")) {
                            if (item.equals(year.getYear())) {
                                year.setSelected(true);
                                break;
                            } else {
                                year.setSelected(false);
                            }
                        }
                    } else {
                        if (yearRange.equals(year.getYear())) {
                            year.setSelected(true);
                        } else {
                            year.setSelected(false);
                        }
                    }
                }
                years.add(year);
            }
            if (TextUtils.isEmpty(yearRange)) {
                // The count is highlighted from index 3, just after the three-character prefix.
                // For example, 12 years gives the span 3 to 5.
                descTv.setText(SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("已选择").appendInt(result.size())
                        .appendStr("年真题").build(), getContext())
                        .setForegroundColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(3).setEnd(3 + String.valueOf(result.size()).length()).build());
            } else {
                // Here the count is taken from the stored string, not from the loaded years, so it
                // counts stored entries even if some of them are missing from the list.
                if (yearRange.contains(",")) {
                    String[] splits = yearRange.split(",");
                    descTv.setText(SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("已选择").appendInt(splits.length)
                            .appendStr("年真题").build(), getContext())
                            .setForegroundColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                            .setStart(3).setEnd(3 + String.valueOf(splits.length).length()).build());
                } else {
                    descTv.setText(SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("已选择").appendInt(1)
                            .appendStr("年真题").build(), getContext())
                            .setForegroundColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                            .setStart(3).setEnd(4).build());
                }
            }
            // Must run after years is filled, because the presets are built as prefixes of that
            // list, and before the preset matching just below.
            saveRanges();
            // Restores preset highlighting by exact string match. An empty stored range was
            // already handled by lighting "all" inside the loop.
            if (!TextUtils.isEmpty(yearRange)) {
                if (yearRange.equals(allRange)) {
                    allRb.setSelected(true);
                } else if (yearRange.equals(fiveYearsRange)) {
                    fiveYearsRb.setSelected(true);
                } else if (yearRange.equals(tenYearsRange)) {
                    tenYearsRb.setSelected(true);
                } else if (yearRange.equals(threeYearsRange)) {
                    threeYearsRb.setSelected(true);
                }
            }
            // Presets are hidden by list size. With 4 years only the three-year preset shows; with
            // 7 years the three- and five-year presets show; with more than 10, all three show.
            if (result.size() <= 3) {
                tenYearsRb.setVisibility(View.GONE);
                fiveYearsRb.setVisibility(View.GONE);
                threeYearsRb.setVisibility(View.GONE);
            } else if (result.size() <= 5) {
                tenYearsRb.setVisibility(View.GONE);
                fiveYearsRb.setVisibility(View.GONE);
            } else if (result.size() <= 10) {
                tenYearsRb.setVisibility(View.GONE);
            } else {
                threeYearsRb.setVisibility(View.VISIBLE);
                fiveYearsRb.setVisibility(View.VISIBLE);
                tenYearsRb.setVisibility(View.VISIBLE);
            }
        }
        // Pushes the list to the grid even when the result was empty, which leaves the grid empty.
        if (adapter != null) {
            adapter.setNewData(years);
        }
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }

    /**
     * Enabled state and opacity always change together: 0.3 when nothing is selected, 1.0
     * otherwise.
     */
    private void updateSaveButton() {
        if (getSelectedYears().isEmpty()) {
            saveTv.setEnabled(false);
            saveTv.setAlpha(0.3f);
        } else {
            saveTv.setEnabled(true);
            saveTv.setAlpha(1.0f);
        }
    }

    private void updateSelectedText() {
        String yearRange = getSelectedYears();
        if (TextUtils.isEmpty(yearRange)) {
            // An empty selection shows a count of 0, with a highlight span of one digit, 3 to 4.
            descTv.setText(SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("已选择").appendInt(0)
                    .appendStr("年真题").build(), getContext())
                    .setForegroundColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                    .setStart(3).setEnd(4).build());
        } else {
            // A single year has no comma, so the count is fixed at 1 and not split.
            if (yearRange.contains(",")) {
                String[] splits = yearRange.split(",");
                descTv.setText(SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("已选择").appendInt(splits.length)
                        .appendStr("年真题").build(), getContext())
                        .setForegroundColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(3).setEnd(3 + String.valueOf(splits.length).length()).build());
            } else {
                descTv.setText(SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("已选择").appendInt(1)
                        .appendStr("年真题").build(), getContext())
                        .setForegroundColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(3).setEnd(4).build());
            }
        }
    }

    private void save() {
        // Does nothing when nothing is selected. Otherwise the range is stored in
        // QuestionPageExtra before it is submitted, so the next visit restores it whatever the
        // submit result is.
        String yearRange = getSelectedYears();
        if (!TextUtils.isEmpty(yearRange)) {
            QuestionPageExtra.setObjectiveGoldenRange(yearRange);
            if (yearRange.contains(",")) {
                // A selection that matches a preset is sent with that preset's label. Because
                // threeYearsRange is checked first, a list of exactly three years that are all
                // selected gets the "近3年" label, not "全部".
                if (yearRange.equals(threeYearsRange)) {
                    //近三年
                    ((RealQuestionYearsPresenter) presenter).submitYears(yearRange, null, null, null, null, null, "近3年");
                } else if (yearRange.equals(fiveYearsRange)) {
                    //近五年
                    ((RealQuestionYearsPresenter) presenter).submitYears(yearRange, null, null, null, null, null, "近5年");

                } else if (yearRange.equals(tenYearsRange)) {
                    //近十年
                    ((RealQuestionYearsPresenter) presenter).submitYears(yearRange, null, null, null, null, null, "近10年");

                } else if (yearRange.equals(allRange)) {
                    //全部
                    ((RealQuestionYearsPresenter) presenter).submitYears(yearRange, null, null, null, null, null, "全部");

                } else {
                    // Custom selections get a label that depends on their size. For "A,B" the
                    // label is "A年·B年", three years are joined the same way, and four or more give
                    // the count label "已选N年真题".
                    String[] splits = yearRange.split(",");
                    switch (splits.length) {
                        case 2:
                            ((RealQuestionYearsPresenter) presenter).submitYears(yearRange, null, null, null, null, null, splits[0] + "年·" + splits[1] + "年");
                            break;
                        case 3:
                            ((RealQuestionYearsPresenter) presenter).submitYears(yearRange, null, null, null, null, null, splits[0] + "年·" + splits[1] + "年·" + splits[2] + "年");

                            break;
                        default:
                            //已选N年真题
                            ((RealQuestionYearsPresenter) presenter).submitYears(yearRange, null, null, null, null, null, "已选" + splits.length + "年真题");
                            break;
                    }
                }
            } else {
                ((RealQuestionYearsPresenter) presenter).submitYears(yearRange, null, null, null, null, null, yearRange + "年");
            }
        }
    }

    @Override
    public void showEmpty() {
        // Closing the screen here is how this activity ends after a save. The chosen range has
        // already been stored in QuestionPageExtra, not returned as a result.
        ToastUtil.show(getContext(), "保存成功");
        finish();
    }

    //按顺序拼接前3、前5、前10及全部年份，逗号分隔
    private void saveRanges() {
        StringBuilder yearBuilder = new StringBuilder();
        if (years != null && years.size() > 0) {
            for (int i = 0; i < years.size(); i++) {
                // Each year is appended with a trailing comma, and each snapshot drops the last
                // character. After the third entry of "A,B,C,D", threeYearsRange is "A,B,C", and
                // allRange ends as "A,B,C,D".
                yearBuilder.append(years.get(i).getYear());
                yearBuilder.append(",");
                if (i == 2) {
                    threeYearsRange = yearBuilder.substring(0, yearBuilder.length() - 1);
                }
                if (i == 4) {
                    fiveYearsRange = yearBuilder.substring(0, yearBuilder.length() - 1);
                }
                if (i == 9) {
                    tenYearsRange = yearBuilder.substring(0, yearBuilder.length() - 1);
                }
            }
            allRange = yearBuilder.substring(0, yearBuilder.length() - 1);
        }
    }

    //已选年份，逗号分隔
    private String getSelectedYears() {
        // Joins the selected years in list order. For example, with A and C selected out of A, B,
        // C the result is "A,C", and with none selected it is "". Because the order follows the
        // list, the result can be compared directly with the preset strings.
        StringBuilder yearBuilder = new StringBuilder();
        if (years != null && years.size() > 0) {
            for (int i = 0; i < years.size(); i++) {
                RealQuestionYears.Year year = years.get(i);
                if (year.isSelected()) {
                    yearBuilder.append(year.getYear());
                    yearBuilder.append(",");
                }
            }
            if (!TextUtils.isEmpty(yearBuilder.toString())) {
                return yearBuilder.substring(0, yearBuilder.length() - 1);
            } else {
                return yearBuilder.toString();
            }
        } else {
            return yearBuilder.toString();
        }
    }

    private void selectAll(boolean select) {
        if (years != null) {
            for (int i = 0; i < years.size(); i++) {
                years.get(i).setSelected(select);
            }
        }
        if (adapter != null) {
            // Each selection helper resets the adapter data afterwards so the grid redraws the
            // changed flags.
            adapter.setNewData(years);
        }
    }

    private void selectThreeYears(boolean select) {
        if (years != null) {
            for (int i = 0; i < years.size(); i++) {
                // Only the first three indices are touched, and a shorter list simply covers fewer
                // entries.
                if (i == 0 || i == 1 || i == 2) {
                    years.get(i).setSelected(select);
                }
            }
        }
        if (adapter != null) {
            adapter.setNewData(years);
        }
    }

    private void selectFiveYears(boolean select) {
        if (years != null) {
            for (int i = 0; i < years.size(); i++) {
                // The first five entries of the list, in the order it was delivered, make up the
                // five-year preset.
                if (i < 5) {
                    years.get(i).setSelected(select);
                }
            }
        }
        if (adapter != null) {
            adapter.setNewData(years);
        }
    }

    private void selectTenYears(boolean select) {
        if (years != null) {
            for (int i = 0; i < years.size(); i++) {
                // The first ten entries of the list, in the order it was delivered, make up the
                // ten-year preset.
                if (i < 10) {
                    years.get(i).setSelected(select);
                }
            }
        }
        if (adapter != null) {
            adapter.setNewData(years);
        }
    }

    protected RealQuestionYearsPresenter newPresenter() {
        // Overriding this lets a subclass supply its own presenter. It must still be a
        // RealQuestionYearsPresenter because of the casts in initData and save.
        return new RealQuestionYearsPresenter();
    }
}
