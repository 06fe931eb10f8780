/*
 * Lets the user pick chapters of one question type and clear their answer records. The type
 * arrives as a fragment argument, and the presenter loads the chapter list into showChapterList.
 * Each chapter's selected flag on the shared chapters list is the single source of selection
 * state. Item taps and the select-all button change those flags, then updateSelectionState
 * recomputes the footer from a count of selected chapters. The delete button opens a confirm
 * popup, which sends the type, the comma-joined selected ids and a keep-favourites-and-notes flag
 * to the presenter.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.popup.EasyPopup;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.adapter.QuesClearRecordFragmentAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.GetClearChapterListData;
import com.talvivel.ruidaschool.quesbank.mode.entity.GetClearChapterListData.Result;
import com.talvivel.ruidaschool.quesbank.presenter.ClearChapterPresenter;
import com.talvivel.ruidaschool.quesbank.view.ClearChapterListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @Description: 题库-清除做题记录
 */
public class QuesClearRecordFragment extends BasePresenterFragment implements View.OnClickListener, ClearChapterListView {
    private ImageView checkAllIv;
    private TextView checkAllTv;
    private TextView deleteTv;
    private RelativeLayout listLayout;
    /**
     * This mirrors whether every chapter is selected. updateSelectionState rewrites it from the
     * chapter flags after each change.
     */
    private boolean allSelected = false;
    private QuesClearRecordFragmentAdapter adapter;
    /**
     * This is read from the arguments in initData. It is 0 when no arguments or key were supplied,
     * because of Bundle.getInt's default.
     */
    private int quesType;

    /**
     * This is the same list the adapter displays, so toggling a flag here and notifying the
     * adapter updates the rows.
     */
    private List<Result> chapters;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static QuesClearRecordFragment newInstance(int quesType) {
        QuesClearRecordFragment fragment = new QuesClearRecordFragment();
        Bundle args = new Bundle();
        args.putInt("quesType", quesType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            quesType = args.getInt("quesType");
        }
    }

    protected ClearChapterPresenter newPresenter() {
        return new ClearChapterPresenter();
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
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_ques_clear_record_layout);
        initViews();
        loadChapters();
    }

    private void initViews() {
        checkAllIv = findViewById(R.id.ques_clear_record_all_check_status_iv);
        checkAllTv = findViewById(R.id.ques_clear_record_all_check_status_tv);
        deleteTv = findViewById(R.id.ques_clear_record_delete_tv);
        deleteTv.setOnClickListener(this);
        // Delete stays disabled until updateSelectionState counts at least one selected chapter.
        deleteTv.setEnabled(false);
        checkAllIv.setOnClickListener(this);
        listLayout = findViewById(R.id.ques_clear_record_list_layout);
        RecyclerView clearDataRv = findViewById(R.id.ques_clear_record_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        clearDataRv.setLayoutManager(layoutManager);
        adapter = new QuesClearRecordFragmentAdapter(R.layout.fragment_ques_clear_record__list_item);
        clearDataRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (chapters == null) {
                    return;
                }
                if (view.getId() == R.id.ques_clear_record_check_status_iv) {
                    // Only the check icon toggles the tapped chapter. Taps on other child views
                    // still fall through to the recount below, which changes nothing.
                    chapters.get(position).setSelected(!chapters.get(position).isSelected());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                updateSelectionState();
            }
        });
    }

    private void loadChapters() {
        ((ClearChapterPresenter) presenter).loadClearChapters(String.valueOf(quesType));
    }

    @Override
    public void showChapterList(GetClearChapterListData data) {
        if (data == null){
            return;
        }
        // A non-success code only shows the server message. The result is still bound, so a null
        // result clears the list.
        if (data.getCode() != 1) {
            showMessage(data.getMsg());
        }
        chapters = data.getResult();
        adapter.setNewData(chapters);
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ques_clear_record_all_check_status_iv) {
            // Check-all flips between all and none. The follow-up recount can override the labels
            // set here: with an empty list, selecting all leaves 0 selected, so it falls back to
            // unselected with delete disabled.
            if (allSelected) {
                selectAll(false);
                checkAllIv.setSelected(false);
                allSelected = false;
                checkAllTv.setText("全选");
                deleteTv.setSelected(false);
            } else {
                selectAll(true);
                checkAllIv.setSelected(true);
                allSelected = true;
                checkAllTv.setText("取消全选");
                deleteTv.setSelected(true);
            }
            updateSelectionState();
        } else if (viewId == R.id.ques_clear_record_delete_tv) {
            showClearDataDialog(getContext(), listLayout);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showClearDataDialog(final Context context, ViewGroup layout) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.ques_bank_clear_data_show_tips_pop_view_layout, layout, false);
        final TextView saveCollectTv = popupView.findViewById(R.id.ques_bank_save_collect_and_note_tv);
        TextView ensureTv = popupView.findViewById(R.id.ques_bank_clear_data_ensure_tv);
        TextView cancelTv = popupView.findViewById(R.id.ques_bank_clear_data_cancel_tv);
        // The popup is 311dp wide and cannot be dismissed by touching outside or pressing back.
        // Only the ensure and cancel buttons close it.
        final EasyPopup popWindow = EasyPopup.create()
                .setContentView(popupView)
                .setWidth(CommonUtil.dp2px(context, 311))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setAnimationStyle(R.style.AnimBottomIn)
                .setDimColor(ContextCompat.getColor(context, R.color.color_000000))
                .apply();
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ClearChapterPresenter) presenter).submitClear(String.valueOf(quesType), getSelectedIds(), saveCollectTv.isSelected() ? "1" : "0");
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Each time the dialog opens, keeping favourites and notes starts selected.
        saveCollectTv.setSelected(true);
        saveCollectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveCollectTv.isSelected()) {
                    saveCollectTv.setSelected(false);
                } else {
                    saveCollectTv.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    /**
     * This derives the footer state from the selected count. For example, with 3 chapters: 0
     * selected shows the select-all label with delete disabled, 2 selected keeps that label but
     * enables delete, and 3 selected switches to the cancel-all label with check-all marked.
     */
    private void updateSelectionState() {
        if (chapters == null) {
            return;
        }
        int count = 0;
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).isSelected()) {
                count++;
            }
        }
        if (count <= 0) {
            deleteTv.setEnabled(false);
            checkAllIv.setSelected(false);
            allSelected = false;
            checkAllTv.setText("全选");
            deleteTv.setSelected(false);
        } else if (count < chapters.size()) {
            checkAllIv.setSelected(false);
            allSelected = false;
            checkAllTv.setText("全选");
            deleteTv.setSelected(true);
            deleteTv.setEnabled(true);
        } else if (count == chapters.size()) {
            checkAllIv.setSelected(true);
            allSelected = true;
            checkAllTv.setText("取消全选");
            deleteTv.setSelected(true);
            deleteTv.setEnabled(true);
        }
    }

    /**
     * A no-op when no list has loaded. It leaves the label updates to the caller.
     */
    private void selectAll(boolean isSelected) {
        if (chapters == null) {
            return;
        }
        for (int i = 0; i < chapters.size(); i++) {
            chapters.get(i).setSelected(isSelected);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This builds the id list sent to the server. Each selected id is followed by a comma, then
     * the last comma is cut off. For example, selected ids 12 and 15 give "12,15," and then
     * "12,15".
     */
    private String getSelectedIds() {
        if (chapters == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).isSelected()) {
                stringBuilder.append(chapters.get(i).getId()).append(",");
            }
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }
}
