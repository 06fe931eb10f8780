/*
 * Lets the user pick items from a list handed over in the launching Intent, sends the picked
 * items' chapter IDs to the presenter, and shows the returned link in a share dialog. start()
 * packs the list, an export type and an isObj flag into the Intent, and handleIntent reads them
 * back. initViews builds either an expandable list (isObj 1) or a flat list, and initData fills
 * whichever adapter was made. selectedList is shared by the per-item check callback and the
 * select-all button, and both keep the export button's enabled state and the select-all label in
 * step with its size.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.study.adapter.HomeworkObjExportAdapter;
import com.talvivel.ruidaschool.study.adapter.HomeworkSubExportAdapter;
import com.talvivel.ruidaschool.study.presenter.QuestionListPresenter2;
import com.talvivel.ruidaschool.study.model.entity.HomeworkExportCommonData;
import com.talvivel.ruidaschool.study.views.NoteWarningView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * Implements NoteWarningView so the presenter can report results back through showNoteError and
 * showNoteWarningMessage.
 */
public class HomeworkExportActivity extends BaseMvpActivity implements View.OnClickListener,NoteWarningView {

    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerView.Adapter adapter;

    private RecyclerView listView;
    private HomeworkSubExportAdapter subAdapter;
    private HomeworkObjExportAdapter objAdapter;
    private ImageView selectAllIv;
    private RelativeLayout rootView;
    private TextView selectAllTv,exportTv;
    /**
     * dataList positions match the positions the adapters pass to the check callback. selectedList
     * holds references taken from dataList, so remove() and removeAll() find items through
     * equals().
     */
    private ArrayList<HomeworkExportCommonData> dataList, selectedList;
    /**
     * Chooses which presenter call the export button makes. Only 1, 2 and 3 are handled.
     */
    private int exportType;
    /**
     * 1 selects the expandable list and any other value selects the flat list.
     */
    private int isObj;

    @Override
    protected Presenter createPresenter() {
        return createExportPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_export;
    }

    public static void start(Context context, int isObj, int exportType, ArrayList<HomeworkExportCommonData> dataList) {
        Intent intent = new Intent(context, HomeworkExportActivity.class);
        intent.putExtra("data", dataList);
        intent.putExtra("type", exportType);
        intent.putExtra("isObj", isObj);
        context.startActivity(intent);
    }

    protected QuestionListPresenter2 createExportPresenter() {
        return new QuestionListPresenter2();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Unchecked cast of the serialized extra. This is null when no list was passed, and
        // initData skips filling the adapters in that case.
        dataList = (ArrayList<HomeworkExportCommonData>) intent.getSerializableExtra("data");
        exportType = intent.getIntExtra("type", 0);
        // A missing extra defaults to 1, which means the expandable list. A missing type defaults
        // to 0, which matches no export case.
        isObj = intent.getIntExtra("isObj", 1);
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("导出题目");
        listView = (RecyclerView) findViewById(R.id.objective_export_list_rv);
        rootView = (RelativeLayout) findViewById(R.id.objective_export_root_view);
        if (isObj==1) {

            // Passing null means no saved expand/collapse state is restored.
            expandableManager = new RecyclerViewExpandableItemManager(null);

            listView.setLayoutManager(new DLLinearLayoutManager(getContext()));
            objAdapter = new HomeworkObjExportAdapter(expandableManager);

            ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

            // The RecyclerView gets the manager's wrapper rather than objAdapter, and the manager
            // is attached only after that adapter is set.
            adapter = expandableManager.createWrappedAdapter(objAdapter);
            listView.setAdapter(adapter);

            expandableManager.attachRecyclerView(listView);
            // Checking adds dataList[position] and unchecking removes it; the sizes then drive the
            // UI. Example with 3 items: checking two gives size 2, so export is enabled and the
            // label reads "全选"; checking the third gives size 3 == 3, so the icon is selected and
            // the label reads "取消全选"; unchecking all gives size 0, so export is disabled again.
            objAdapter.setOnExportClick(new HomeworkObjExportAdapter.ExportClick() {
                @Override
                public void onExportClick(int position, boolean isCheck) {
                    if (isCheck){
                        selectedList.add(dataList.get(position));
                        exportTv.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                        exportTv.setEnabled(true);
                    }else{
                        selectedList.remove(dataList.get(position));
                    }
                    if (selectedList.size()==0){
                        exportTv.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                        exportTv.setEnabled(false);
                    }
                    if (selectedList.size()==dataList.size()){
                        selectAllIv.setSelected(true);
                        selectAllTv.setText("取消全选");
                    }else if (selectedList.size() < dataList.size()){
                        selectAllIv.setSelected(false);
                        selectAllTv.setText("全选");
                    }
                }
            });
        }else{
            // Flat-list mode. It uses the same callback type and the same selectedList bookkeeping
            // as the expandable branch.
            subAdapter = new HomeworkSubExportAdapter();
            listView.setLayoutManager(new DLLinearLayoutManager(this));
            listView.setAdapter(subAdapter);
            subAdapter.setOnExportClick(new HomeworkObjExportAdapter.ExportClick() {
                @Override
                public void onExportClick(int position, boolean isCheck) {
                    if (isCheck){
                        selectedList.add(dataList.get(position));
                        exportTv.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                        exportTv.setEnabled(true);
                    }else{
                        selectedList.remove(dataList.get(position));
                    }
                    if (selectedList.size()==0){
                        exportTv.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                        exportTv.setEnabled(false);
                    }
                    if (selectedList.size()==dataList.size()){
                        selectAllIv.setSelected(true);
                        selectAllTv.setText("取消全选");
                    }else if (selectedList.size() < dataList.size()){
                        selectAllIv.setSelected(false);
                        selectAllTv.setText("全选");
                    }
                }
            });
        }
        // The callbacks above use these views only when a row is tapped, which happens after this
        // lookup has run.
        selectAllIv = (ImageView) findViewById(R.id.objective_export_chose_all_question_iv);
        selectAllTv = (TextView) findViewById(R.id.objective_chose_all_export_tv);
        exportTv = (TextView) findViewById(R.id.objective_export_tv);
        exportTv.setOnClickListener(this);
        // Export stays disabled until at least one item is selected.
        exportTv.setEnabled(false);

        selectAllIv.setOnClickListener(this);
        // The title bar's back arrow is routed into onClick under bar_left_iv.
        commonTitleView.getLeftImageView().setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // The check callbacks and onClick dereference this list, so it must exist before the user
        // can tap anything.
        selectedList = new ArrayList<>();
        if (dataList!=null) {
            // Only one of the two adapters is non-null, depending on isObj.
            if (objAdapter!=null){
                objAdapter.setExportDataNotify(dataList);
            }
            if (subAdapter!=null){
                subAdapter.setDataNotify(dataList);
            }
        }
    }

    @Override
    public void showMessage(String str) {
        ToastUtil.showToast(HomeworkExportActivity.this, str);
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.objective_export_chose_all_question_iv:
                // The icon's selected state decides the direction of the toggle: selected means
                // clear everything, unselected means select everything.
                if (selectAllIv.isSelected()){
                    selectAllIv.setSelected(false);
                    selectAllTv.setText("全选");
                    // A null objAdapter means flat-list mode, so subAdapter is the one in use.
                    if (objAdapter!=null){
                        objAdapter.setSelectedAll(false);
                    }else{
                        subAdapter.setSelectedAll(false);
                    }
                    exportTv.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    exportTv.setEnabled(false);
                    // selectedList only ever holds items from dataList, so this empties it.
                    selectedList.removeAll(dataList);
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            // The per-item flag is cleared and the rows are refreshed so they
                            // redraw unchecked.
                            dataList.get(i).setSelected(false);
                        }
                        if (objAdapter!=null){
                            objAdapter.notifyDataSetChanged();
                        }else{
                            subAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    selectAllIv.setSelected(true);
                    selectAllTv.setText("取消全选");
                    exportTv.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    exportTv.setEnabled(true);
                    // Clearing before addAll keeps items that were already checked one by one from
                    // appearing twice. For example, 2 of 5 checked becomes exactly 5.
                    selectedList.clear();
                    selectedList.addAll(dataList);
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            // Only the item flags are set here, followed by a full refresh so
                            // every row redraws as checked.
                            dataList.get(i).setSelected(true);
                        }
                        if (objAdapter!=null){
                            objAdapter.notifyDataSetChanged();
                        }else{
                            subAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case R.id.objective_export_tv:
                // exportType picks the source: 1 for the error book, 2 for collected questions, 3 for
                // notes. All three send the same comma-joined chapter IDs.
                switch (exportType){
                    // An exportType of 0, the default when the extra is missing, matches none of
                    // these cases, so the tap has no effect.
                    case 1:
                        ((QuestionListPresenter2) presenter).loadFile(getSelectedChapterIds());
                        break;
                    case 2:
                        ((QuestionListPresenter2) presenter).exportFile(getSelectedChapterIds());
                        break;
                    case 3:
                        ((QuestionListPresenter2) presenter).exportNote(getSelectedChapterIds());
                        break;
                }
                break;
        }
        // Every handled or unhandled click, including back, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Joins the chapter IDs in selection order with commas and no trailing separator. For example,
     * selected IDs 12 then 7 give "12,7". An empty or null selection gives "". Any exception while
     * building also returns "", because chapterIds is assigned only after build() succeeds.
     */
    private String getSelectedChapterIds() {
        String chapterIds = "";
        try {
            if (selectedList != null && selectedList.size() > 0) {
                StringBuilderUtil.Builder sb = StringBuilderUtil.getBuilder();
                for (int i = 0; i < selectedList.size(); i++) {
                    HomeworkExportCommonData data = selectedList.get(i);
                    if (i == 0) {
                        sb.appendStr(data.getChapterID());
                    } else {
                        sb.appendStr(",").appendStr(data.getChapterID());
                    }
                }
                chapterIds = sb.build();
            }
        } catch (Exception e) {
        }
        return chapterIds;
    }

    /**
     * 导出试题成功
     * @param url 导出试题的url
     */
    @Override
    public void showNoteError(String url) {
        String title = "示例课堂 - 导出题目";
        // The count is selectedList's size at the moment the result arrives.
        String description = "共导出" + selectedList.size() + "道题，点击链接打开PDF文档";
        // The share dialog is anchored to the root layout and carries the returned url as its
        // link.
        ShareHelper.getInstance().requestShareDialog(this, rootView, url, title, description, "", "");

    }

    @Override
    public void showNoteWarningMessage(String warningMessage) {
        // Warnings from the presenter are shown as a toast.
        showMessage(warningMessage);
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
    public Context getContext() {
        return this;
    }
}
