/*
 * Shows a promoter's dashboard: a profile header, earnings and customer figures, and a
 * drag-to-reorder list of templates, all driven by WorkerPresenter. onResume and pull-to-refresh
 * both call presenter.loadWorkerInfo. The view callback showWorkerInfo refills the shared
 * moduleList and stores saleMemId, teamId, promotionName and qrCodeUrl for later navigation.
 * Adding, editing, deleting and reordering templates send requests to the presenter, and the
 * onModuleEdited, onModuleAdded and onModuleListChanged callbacks reload the whole dashboard.
 * Clicks on the header figures and entry rows open the related detail screens, passing along the
 * ids the last load stored.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.pcenter.adapter.PCenterModuleListAdapter;
import com.talvivel.ruidaschool.pcenter.dialog.EditModuleBottomSheetDialog;
import com.talvivel.ruidaschool.pcenter.model.entity.WorkerInfoData;
import com.talvivel.ruidaschool.pcenter.presenter.WorkerPresenter;
import com.talvivel.ruidaschool.pcenter.view.WorkerInfoView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推广中心
 */
public class PCenterActivity extends BaseMvpActivity<WorkerPresenter>
        implements View.OnClickListener, WorkerInfoView {

    private SmartRefreshLayout refreshLayout;
    private ImageView portraitView;
    private TextView workerNameView;
    private TextView rankView;
    private TextView earnedMoneyView;
    private TextView waitReleaseMoneyView;
    private TextView customerNumberView;
    private TextView moneyNumberView;
    private PCenterModuleListAdapter moduleAdapter;
    private TextView titleView;
    /**
     * 添加模板
     */
    private TextView addModuleView;
    private LinearLayout firstAddModuleDescLayout;
    private LinearLayout firstAddModuleLayout;
    /**
     * Holds the most recently opened add/edit dialog, or null before the first one is opened.
     */
    private EditModuleBottomSheetDialog editModuleDialog;
    /**
     * Stays null until the first showWorkerInfo with a non-null result, so navigation before that
     * passes null.
     */
    private String teamId;
    /**
     * 成员id
     */
    private String saleMemId;
    private LinearLayout mineTeamLayout;
    private String moduleName;
    /**
     * Both come from the last load and are handed unchanged to EditSaleInfoActivity by the edit
     * icon.
     */
    private String promotionName;
    private String qrCodeUrl;


    /**
     * This one list instance is given to the adapter, and it is also changed in place by the drag
     * callback, the delete confirmation and showWorkerInfo, so adapter positions and list indexes
     * must stay in step.
     */
    private List<WorkerInfoData.Result.TemplateBean> moduleList = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PCenterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pcenter;
    }

    @Override
    protected void handleIntent(Intent intent) {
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
        ToastUtil.showToast(getContext(), msg);
    }

    /**
     * Reloads the dashboard first so the new name appears, then closes the dialog; the null check
     * covers a callback arriving before any dialog was opened.
     */
    @Override
    public void onModuleEdited() {
        presenter.loadWorkerInfo();
        if (editModuleDialog!=null){
            editModuleDialog.dismiss();
        }
    }

    @Override
    public void showTip(String msg) {
        showToast(msg);
    }

    @Override
    public void onModuleListChanged() {
        presenter.loadWorkerInfo();
    }

    /**
     * The reload and the detail screen start together, so the list refreshes behind the new
     * screen.
     */
    @Override
    public void onModuleAdded(String templateId) {
        // templateId is passed as the first argument of ModuleDetailActivity.start, the
        // slot onItemClick fills with a template id. moduleName is the name last entered in
        // addModule.
        presenter.loadWorkerInfo();
        ModuleDetailActivity.start(getContext(),templateId,moduleName,saleMemId,teamId);
        if (editModuleDialog!=null){
            editModuleDialog.dismiss();
        }
    }

    @Override
    protected WorkerPresenter createPresenter() {
        return new WorkerPresenter();
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("推广中心");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        refreshLayout = findViewById(R.id.p_center_smartRefreshLayout);
        // Kept invisible, yet still occupying space, until showWorkerInfo makes it visible, so
        // empty figures are never shown before the first load.
        refreshLayout.setVisibility(View.INVISIBLE);
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_2F6AFF),
                ContextCompat.getColor(getContext(), R.color.color_2F6AFF),
                ContextCompat.getColor(getContext(), R.color.color_2F6AFF));
        refreshLayout.setRefreshHeader(header);
        portraitView = findViewById(R.id.pcenter_worker_portrait_iv);
        workerNameView = findViewById(R.id.pcenter_worker_name_tv);
        rankView = findViewById(R.id.pcenter_worker_rank_tv);
        earnedMoneyView = findViewById(R.id.pcenter_earned_money_tv);
        waitReleaseMoneyView = findViewById(R.id.pcenter_wait_for_release_money_tv);
        customerNumberView = findViewById(R.id.pcenter_customer_number_tv);
        moneyNumberView = findViewById(R.id.pcenter_money_number_tv);
        RecyclerView mRvModule = findViewById(R.id.p_center_module_list);
        mRvModule.setLayoutManager(new LinearLayoutManager(getContext()));
        moduleAdapter = new PCenterModuleListAdapter();
        mRvModule.setAdapter(moduleAdapter);
        moduleAdapter.setTemplates(moduleList);
        mRvModule.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 8dp gap below every row and no other spacing.
                outRect.set(0,0,0, CommonUtil.dp2px(getContext(),8.0F));
            }
        });

        titleView = findViewById(R.id.pcenter_title_tv);
        addModuleView = findViewById(R.id.pcenter_add_module_tv);
        addModuleView.setOnClickListener(this);
        firstAddModuleDescLayout = findViewById(R.id.pcenter_first_add_module_desc_ll);
        firstAddModuleLayout = findViewById(R.id.pcenter_first_add_module_ll);
        firstAddModuleLayout.setOnClickListener(this);

        ImageView editIcon = findViewById(R.id.pcenter_worker_info_edit_iv);
        editIcon.setOnClickListener(this);

        LinearLayout productListLayout = findViewById(R.id.pcenter_product_list_ll);
        LinearLayout rankListLayout = findViewById(R.id.pcenter_rank_list_ll);
        mineTeamLayout = findViewById(R.id.pcenter_mine_team_ll);
        productListLayout.setOnClickListener(this);
        rankListLayout.setOnClickListener(this);
        mineTeamLayout.setOnClickListener(this);
        moneyNumberView.setOnClickListener(this);
        waitReleaseMoneyView.setOnClickListener(this);
        customerNumberView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadWorkerInfo();
            }
        });

        // Enables drag-to-reorder only; swipe flags are zero, so onSwiped is never triggered and
        // stays empty.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = 0;
                // The list uses a LinearLayoutManager, so in practice only the vertical UP|DOWN
                // branch applies.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Moves one item by swapping it step by step. For example, dragging from 1 to 3
                // swaps (1,2) then (2,3), so the item lands at 3 and the old items 2 and 3 each
                // shift up one place.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(moduleList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(moduleList, i, i - 1);
                    }
                }

                // saveModuleOrder runs on every onMove, so a drag across several rows sends one
                // sort update per step.
                moduleAdapter.notifyItemMoved(fromPosition, toPosition);
                saveModuleOrder();
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        }).attachToRecyclerView(mRvModule);

        moduleAdapter.setListener(new PCenterModuleListAdapter.OnModuleActionListener() {
            @Override
            public void onDeleteClick(int position) {
                confirmDeleteModule(position);
            }

            @Override
            public void onEditClick(int position) {
                // Positions from the adapter index moduleList directly, which relies on both
                // holding the same order.
                editModule(moduleList.get(position));
            }

            @Override
            public void onItemClick(int position) {
                // The template id is sent as a string, together with the stored saleMemId and
                // teamId.
                ModuleDetailActivity.start(getContext(), String.valueOf(moduleList.get(position).getTemplateID()), moduleList.get(position).getTemplateName(), saleMemId, teamId);
            }
        });
    }

    @Override
    protected void initData() {
        // The indicator stays on until showWorkerInfo hides it; the request itself is sent from
        // onResume.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, so changes made in detail or edit
        // screens appear.
        presenter.loadWorkerInfo();
    }

    /**
     * Rewrites each template's sort value to its current index and sends the whole list as JSON.
     * For example, after dragging C above A in [A,B,C] the values become C=0, A=1, B=2.
     */
    private void saveModuleOrder() {
        // 更新排序
        for (int i = 0; i < moduleList.size(); i++) {
            moduleList.get(i).setTemplateSort(i);
        }
        // 调用接口保存排序
        try {
            // Any exception during serialization or the call is only printed; the local order
            // stays as dragged.
            presenter.updateTemplateSort(JsonHelper.getInstance().toJson(moduleList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is captured when delete is clicked; onConfirm checks it again because a refresh
     * may shrink the list while the popup is open.
     */
    private void confirmDeleteModule(int position) {
        TipsPopHelper.getInstance().showTwoButtonTips(refreshLayout, getContext(), "提示", "确认删除模板",
                "取消", "确定", new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (moduleList != null && moduleList.size() > position) {
                            //调用接口删除模板
                            presenter.deleteTemplate(String.valueOf(moduleList.get(position).getTemplateID()));
                            moduleList.remove(position);
                            moduleAdapter.notifyItemRemoved(position);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Opens the dialog prefilled with the current name. On submit it sends the template's id, the
     * new name, saleMemId, the phone and the template's current sort value, so the edit keeps the
     * template's position.
     */
    private void editModule(WorkerInfoData.Result.TemplateBean template) {
        editModuleDialog = new EditModuleBottomSheetDialog(template.getTemplateName());
        editModuleDialog.show(getSupportFragmentManager(), "");
        editModuleDialog.setListener(new EditModuleBottomSheetDialog.ModuleEditListener() {
            @Override
            public void onEdited(String newName, String phoneNum) {
                presenter.updateTemplate(String.valueOf(template.getTemplateID()), newName, saleMemId,phoneNum,String.valueOf(template.getTemplateSort()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.pcenter_worker_info_edit_iv:
                EditSaleInfoActivity.start(getContext(),promotionName,qrCodeUrl);
                break;
            case R.id.pcenter_first_add_module_ll:
                addModule();
                break;
            case R.id.pcenter_add_module_tv:
                // The 15-template limit applies only to this button; the first-add row is visible
                // only while the list is empty.
                if (moduleList.size() >= 15) {
                    ToastUtil.showToast(getContext(), "最多添加15个模板");
                    // The early return skips the tracking call at the end, so the click is tracked
                    // here instead.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                addModule();
                break;
            case R.id.pcenter_product_list_ll:
                PopularizeProductsActivity.launch(getContext(), 0, saleMemId, teamId);
                break;
            case R.id.pcenter_rank_list_ll:
                SaleVolumeRankActivity.start(getContext());
                break;
            case R.id.pcenter_mine_team_ll:
                // The team screen opens only after a load has provided a team id.
                if (!TextUtils.isEmpty(teamId)){
                    MyTeamActivity.start(getContext(),teamId);
                }
                break;
            case R.id.pcenter_money_number_tv:
                PerformanceStatisticsActivity.launch(getContext());
                break;
            case R.id.pcenter_wait_for_release_money_tv:
                CommissionsDetailActivity.start(getContext());
                break;
            case R.id.pcenter_customer_number_tv:
                MyCustomersActivity.start(getContext());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void addModule() {
        // Each add or edit creates a new dialog and overwrites editModuleDialog, so onModuleEdited
        // and onModuleAdded dismiss only the most recently opened one.
        editModuleDialog = new EditModuleBottomSheetDialog("");
        editModuleDialog.show(getSupportFragmentManager(), "");
        editModuleDialog.setListener(new EditModuleBottomSheetDialog.ModuleEditListener() {
            @Override
            public void onEdited(String newName, String phoneNum) {
                //调用服务器接口保存新模板
                moduleName = newName;
                // New templates are always sent with sort value "0".
                presenter.addTemplate(newName, saleMemId, phoneNum, "0");
            }
        });
    }

    /**
     * Loading is hidden, the refresh is ended and the layout is revealed even when the result is
     * null; in that case the figures keep their previous values.
     */
    @Override
    public void showWorkerInfo(WorkerInfoData data) {
        hideLoading();
        refreshLayout.finishRefresh();
        WorkerInfoData.Result result = data.getResult();
        refreshLayout.setVisibility(View.VISIBLE);
        if (result != null) {
            saleMemId = result.getSaleMemId();
            // The member id is also published via PageExtra for use outside this screen.
            PageExtra.setSaleMemberId(saleMemId);
            // A null or empty template list shows the first-add prompt and hides the add button; a
            // non-empty list does the reverse.
            if (result.getSaleTemplateList() != null) {
                // Clears and refills in place so the list instance shared with the adapter and the
                // drag callback stays the same.
                moduleList.clear();
                moduleList.addAll(result.getSaleTemplateList());
                moduleAdapter.setTemplates(moduleList);
                if (moduleList.size() > 0) {
                    firstAddModuleDescLayout.setVisibility(View.GONE);
                    addModuleView.setVisibility(View.VISIBLE);
                } else {
                    firstAddModuleDescLayout.setVisibility(View.VISIBLE);
                    addModuleView.setVisibility(View.GONE);
                }
            } else {
                firstAddModuleDescLayout.setVisibility(View.VISIBLE);
                addModuleView.setVisibility(View.GONE);
            }


            teamId = result.getTeamID();
            String name = result.getName();
            String phone = result.getPhone();
            String level = result.getLevel();
            promotionName = result.getPromotionName();
            qrCodeUrl = result.getQRcode();
            String isTeanLeader = result.getIsTeanLeader();
            // Only the exact value "1" shows the My Team entry; null, empty or any other value
            // hides it.
            if (isTeanLeader == null || TextUtils.isEmpty(isTeanLeader) ){
                mineTeamLayout.setVisibility(View.GONE);
            }else if (isTeanLeader.equals("1")){
                mineTeamLayout.setVisibility(View.VISIBLE);
            }else {
                mineTeamLayout.setVisibility(View.GONE);
            }
            String iconUrl = result.getIconUrl();
            // A null URL is passed as "" so the default avatar placeholder is shown.
            if (iconUrl == null){
                GlideUtil.loadCircleImage(getContext(),portraitView,"",R.mipmap.mine_wd_morentouxiang);
            }else {
                GlideUtil.loadCircleImage(getContext(),portraitView,iconUrl,R.mipmap.mine_wd_morentouxiang);
            }

            // Shows "name（phone）"; an empty name leaves only the bracketed phone, and the phone is
            // appended as returned.
            workerNameView.setText(StringBuilderUtil.getBuilder()
                    .appendStr(TextUtils.isEmpty(name) ? "" : name)
                    .appendStr("（")
                    .appendStr(phone)
                    .appendStr("）")
                    .build());
            if (!TextUtils.isEmpty(level)) {
                rankView.setText(level);
            }else {
                rankView.setText("");
            }

            String brokerageSum = result.getBrokerageSum();
            if (!TextUtils.isEmpty(brokerageSum)) {
                earnedMoneyView.setText(StringBuilderUtil.getBuilder()
                        .appendStr(brokerageSum)
                        .build());
            } else {
                earnedMoneyView.setText("0.0");
            }

            if (!TextUtils.isEmpty(result.getWaitBrokerageSum())) {
                waitReleaseMoneyView.setVisibility(View.VISIBLE);
                waitReleaseMoneyView.setText(StringBuilderUtil.getBuilder()
                        .appendStr("待发放金额(元)：")
                        .appendStr(result.getWaitBrokerageSum())
                        .build());
            } else {
                // INVISIBLE hides the pending amount but keeps its space in the layout.
                waitReleaseMoneyView.setVisibility(View.INVISIBLE);
            }
            Integer customerNum = result.getCustomerNum();
            if (customerNum == null){
                customerNumberView.setText("0");
            }else {
                customerNumberView.setText(String.valueOf(customerNum));
            }


            String saleSum = result.getSaleSum();
            if (!TextUtils.isEmpty(saleSum)) {
                moneyNumberView.setText(saleSum);
            } else {
                moneyNumberView.setText("0");
            }
        }

    }

    @Override
    public Context getContext() {
        return this;
    }
}
