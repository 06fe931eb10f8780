/*
 * Shows the user's wrong-answer book. onResume calls initData, which asks
 * ObjectiveErrorBookPresenter to load the book, and the presenter answers through showErrorBook.
 * That callback fills the per-course distribution strip, the expandable chapter/point list, the
 * auto-remove switch and the total, today and week counts. The counts stay in fields so that a
 * later tap on an entrance can choose between the paged list activity (above 100), direct practice
 * (1 to 100) or an empty toast. The chapters are also flattened into exportData, which the export
 * button passes on, and the switch writes its state back through submitPageSettings.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveErrorBookDistributionRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveErrorBookListAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ErrorCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveErrorBookData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveExportCommonData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveErrorBookPresenter;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveErrorBookView;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ObjectiveErrorBookActivity extends BaseMvpActivity implements View.OnClickListener, ObjectiveErrorBookView {
    private QuesBankSelectTitleBar titleBar;

    private SwitchCompat settingSwitch;

    private ObjectiveErrorBookListAdapter listAdapter;

    private ObjectiveErrorBookDistributionRecyclerAdapter distributionAdapter;

    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Counts from the last successful load. They start at 0, so a tap on an entrance before any
     * data arrives shows the empty toast instead of opening practice.
     */
    private Integer totalCount = 0;
    private TextView allCountTv, todayCountTv, weekCountTv;
    private Integer dayCount = 0, weekCount = 0;
    /**
     * initData replaces this with a new list on every load, and buildExportData fills it only when
     * chapters come back. A load with no chapters therefore leaves the export button passing an
     * empty list.
     */
    ArrayList<ObjectiveExportCommonData> exportData;
    private RelativeLayout rootLayout;


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context startContext) {
        startContext.startActivity(new Intent(startContext, ObjectiveErrorBookActivity.class));
    }

    /**
     * createPresenter delegates here. The object returned must be an ObjectiveErrorBookPresenter,
     * because every use of presenter in this class casts to that type.
     */
    protected ObjectiveErrorBookPresenter newPresenter() {
        return new ObjectiveErrorBookPresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("错题本");
        titleBar.getBackIv().setOnClickListener(this);
        titleBar.getSettingIv().setOnClickListener(this);


        settingSwitch = findViewById(R.id.objective_error_book_setting_switch);
        // The stored local value is applied before the listener is attached, so this initial
        // setChecked does not submit anything. showErrorBook later overrides it with the server
        // value.
        settingSwitch.setChecked(QuestionPageExtra.isAutoRemoveError());

        // The switch change is sent as the auto-remove field of submitPageSettings, with every
        // other setting passed as null.
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //自动删除错题（1删除，0不删除）
                ((ObjectiveErrorBookPresenter) presenter).submitPageSettings(null, null, null, null, null, isChecked ? "1" : "0", null);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        TextView exportTv = findViewById(R.id.objective_error_book_export_tv);

        RelativeLayout allErrorEntranceRl = findViewById(R.id.objective_error_book_all_error_entrance_rl);

        todayCountTv = findViewById(R.id.objective_error_book_today_error_entrance_count_tv);
        weekCountTv = findViewById(R.id.objective_error_book_week_error_entrance_count_tv);
        allCountTv = findViewById(R.id.objective_error_book_all_error_entrance_count_tv);

        rootLayout = findViewById(R.id.rl_root);
        allErrorEntranceRl.setOnClickListener(this);
        exportTv.setOnClickListener(this);


        RecyclerView recyclerView = findViewById(R.id.objective_error_book_error_list_rv);

        // No saved state is given, so group expansion is not restored when the activity is
        // recreated.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        RecyclerView.LayoutManager layoutManager = new DLLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new ObjectiveErrorBookListAdapter(expandableManager);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView gets the wrapper, not listAdapter itself, because the wrapper maps flat
        // positions to group and child items. attachRecyclerView is called after setAdapter so the
        // manager works on the adapter already installed.
        wrappedAdapter = expandableManager.createWrappedAdapter(listAdapter);
        recyclerView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(recyclerView);


        RecyclerView distributionRecyclerView = findViewById(R.id.objective_error_book_distribution_rv);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        distributionRecyclerView.setLayoutManager(horizontalLayoutManager);
        distributionAdapter = new ObjectiveErrorBookDistributionRecyclerAdapter();
        distributionRecyclerView.setAdapter(distributionAdapter);
        // Only the ends of the horizontal strip get padding: 3dp left on the first item and 4dp
        // right on the last. Middle items get none. With a single item, position 0 is both first
        // and last, and the later branch wins, giving 3dp left and 0 right.
        distributionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null) {
                    RecyclerView.Adapter<?> adapter = parent.getAdapter();
                    if (position == adapter.getItemCount() - 1) {
                        outRect.set(CommonUtil.dp2px(getContext(), 0),
                                0,
                                CommonUtil.dp2px(getContext(), 4),
                                0);
                    }
                    if (position == 0) {
                        outRect.set(CommonUtil.dp2px(getContext(), 3),
                                0,
                                CommonUtil.dp2px(getContext(), 0),
                                0);
                    }
                }
            }
        });


        // The three entrance rows all route to onClick, which tells them apart by view id.
        findViewById(R.id.objective_error_book_week_error_entrance_rl).setOnClickListener(this);
        findViewById(R.id.objective_error_book_today_error_entrance_rl).setOnClickListener(this);
        findViewById(R.id.objective_error_book_all_error_entrance_rl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A fresh list is made on each call, and onResume calls this on every return to the
        // screen. Data is therefore reloaded after practice or export, and stale export entries
        // are dropped.
        exportData = new ArrayList<>();
        ((ObjectiveErrorBookPresenter) presenter).loadErrorBook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_bank_select_title_back_iv:
                finish();
                break;
            // The page-count popup is anchored on the root layout found in initViews.
            case R.id.question_bank_setting_iv:
                ((ObjectiveErrorBookPresenter) presenter).showPageCountPopup(getContext(), rootLayout);
                break;
            case R.id.objective_error_book_export_tv:
                QuesExportActivity.start(getContext(), 1, 1, exportData);
                break;
            case R.id.objective_error_book_all_error_entrance_rl:
                // The all-errors entrance branches on the stored count. For example, 150 opens
                // ObjectiveAllQuesActivity with 150, and 40 starts practice directly with params
                // {"3","1","40","",""}. 0 or less only shows a toast. The first param is "3" here,
                // "1" for the today entrance and "2" for the week entrance, matching their titles.
                if (totalCount > 100) {
                    ObjectiveAllQuesActivity.start(getContext(), 3, totalCount, "", "", "3", "", "错题练习（全部错题）");
                } else {
                    if (totalCount <= 0) {
                        ToastUtil.show(getContext(), "没有可练习的题目");
                        // This break leaves the switch, so trackViewOnClick below still runs for
                        // the empty case.
                        break;
                    }
                    ErrorCreatePaperInfo createPaperInfo = new ErrorCreatePaperInfo("错题练习（全部错题）", new String[]{"3", "1", String.valueOf(totalCount), "", ""});
                    ObjectDoQuestionActivity.start(this, createPaperInfo, "主观");
                }
                break;
            case R.id.objective_error_book_today_error_entrance_rl:
                if (dayCount > 100) {
                    ObjectiveAllQuesActivity.start(getContext(), 3, dayCount, "", "", "1", "", "错题练习（今日错题）");
                } else {
                    if (dayCount <= 0) {
                        ToastUtil.show(getContext(), "没有可练习的题目");
                        break;
                    }
                    ErrorCreatePaperInfo createPaperInfo = new ErrorCreatePaperInfo("错题练习（今日错题）", new String[]{"1", "1", String.valueOf(dayCount), "", ""});
                    ObjectDoQuestionActivity.start(this, createPaperInfo, "主观");
                }
                break;
            case R.id.objective_error_book_week_error_entrance_rl:
                if (weekCount > 100) {
                    ObjectiveAllQuesActivity.start(getContext(), 3, weekCount, "", "", "2", "", "错题练习（本周错题）");
                } else {
                    if (weekCount <= 0) {
                        ToastUtil.show(getContext(), "没有可练习的题目");
                        break;
                    }
                    ErrorCreatePaperInfo createPaperInfo = new ErrorCreatePaperInfo("错题练习（本周错题）", new String[]{"2", "1", String.valueOf(weekCount), "", ""});
                    ObjectDoQuestionActivity.start(this, createPaperInfo, "主观");
                }
                break;
            default:
                break;
        }
        // Tracking runs after every branch, including back, the settings popup and the empty-count
        // toasts.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showErrorBook(ObjectiveErrorBookData data) {
        // A null result only shows a toast, and all earlier counts, lists and the switch keep
        // their previous values.
        ObjectiveErrorBookData.ResultDTO result = data.getResult();
        if (result != null) {
            hideErrorState();
            List<ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO> courseErrorCou = result.getCourseErrorCou();
            List<ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO> chapterAndPoints = result.getChapterAndPoints();
            // An empty or null course list skips the update, so the distribution strip keeps
            // whatever it showed before.
            if (courseErrorCou != null && courseErrorCou.size() > 0) {
                sortAndShowDistribution(courseErrorCou);
            }

            // When no chapters come back, listAdapter keeps its old data while exportData stays as
            // the empty list made in initData.
            if (chapterAndPoints != null && chapterAndPoints.size() > 0) {
                listAdapter.setData(chapterAndPoints);
                buildExportData(chapterAndPoints);
            } else {
                showToast("暂无内容");
            }

            String errRemoveAuto = result.getErrRemoveAuto();
            if (!TextUtils.isEmpty(errRemoveAuto)) {
                // The listener is already attached at this point. If the server value differs from
                // the switch, this also fires onCheckedChanged and so calls submitPageSettings.
                settingSwitch.setChecked(errRemoveAuto.equals("1"));
            }

            totalCount = result.getTotalCount();
            allCountTv.setText(String.valueOf(totalCount));

            dayCount = result.getDayCount();
            todayCountTv.setText(String.valueOf(dayCount));

            weekCount = result.getWeekCount();
            weekCountTv.setText(String.valueOf(result.getWeekCount()));

        } else {
            showToast("暂无内容");
        }
    }

    /**
     * Flattens chapters into export entries, each holding its points as children. Null chapters
     * are skipped, null points are skipped, and a null point list gives an empty child list. For
     * example, [chapterA with 2 points, null] yields one entry with two children. Each entry's
     * question ID is set from the chapter's course ID.
     */
    private void buildExportData(List<ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO> data) {
        exportData.clear();
        for (int i = 0; i < data.size(); i++) {
            ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO chapterList = data.get(i);
            if (chapterList != null) {
                List<ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO.PointListDTO> pointList = chapterList.getPointList();
                List<ObjectiveExportCommonData.PointList> childList = new ArrayList<>();
                for (int j = 0; pointList != null && j < pointList.size(); j++) {
                    ObjectiveErrorBookData.ResultDTO.ChapterAndPointsDTO.PointListDTO childPointDTO = pointList.get(j);
                    if (childPointDTO != null) {
                        childList.add(new ObjectiveExportCommonData.PointList(childPointDTO.getPointID(), childPointDTO.getPointName(), childPointDTO.getPoiQuesCount()));
                    }
                }

                ObjectiveExportCommonData exportCommonData = new ObjectiveExportCommonData(childList, chapterList.getChapterID(), chapterList.getChaQuesCount(), chapterList.getChapterName());

                exportCommonData.setQuestionID(chapterList.getCourseID());

                exportData.add(exportCommonData);
            }
        }
    }

    /**
     * Drops null entries, records the largest cou and sorts by cou in descending order before
     * handing both to the adapter. For example, counts 3, 7 and 5 become 7, 5, 3 with max 7. If
     * every cou is negative, the max stays 0.
     */
    private void sortAndShowDistribution(List<ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO> data) {
        List<ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO> list = new ArrayList<>();
        int maxCout = 0;
        for (int i = 0; i < data.size(); i++) {
            ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO courseErrorCouDTO = data.get(i);
            if (courseErrorCouDTO != null) {
                int cou = courseErrorCouDTO.getCou();
                if (cou >= maxCout) {
                    maxCout = cou;
                }
                list.add(courseErrorCouDTO);
            }
        }

        Collections.sort(list, new Comparator<ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO>() {
            @Override
            public int compare(ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO o1, ObjectiveErrorBookData.ResultDTO.CourseErrorCouDTO o2) {
                // o2 minus o1 gives descending order, so the course with the most errors comes
                // first.
                return o2.getCou() - o1.getCou();
            }
        });

        distributionAdapter.setDataAndMaxNotify(list, maxCout);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_error_book;
    }

    /**
     * No extras are read, matching start(), which puts none in the intent.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
