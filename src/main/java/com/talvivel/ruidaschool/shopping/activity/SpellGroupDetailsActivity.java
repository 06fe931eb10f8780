/*
 * Group-buy detail screen that works as the view side of an MVP pair with GroupPresenter. initData
 * loads the group by the order id taken from the intent, and showGroupInfo fills in the product
 * header, the member list and a bottom bar that depends on the status. Status 1 (still short of
 * members) starts a presenter countdown whose ticks arrive in showCountdown, adds a footer row and
 * offers sharing. Status 2 (success) offers a study button and a teacher mini-program link, and
 * status 4 (failed and refunded) offers a new group through checkGroup, with openConfirmOrder
 * moving on to order confirmation. The right-hand button reads the stored groupInfo, and the
 * countdown is cancelled when the status leaves 1 and whenever the page finishes.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.MiniProgramLauncher;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.view.TogetherGroupView;
import com.talvivel.ruidaschool.shopping.adapter.SpellGroupDetailsRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherGroupInfoBean;
import com.talvivel.ruidaschool.shopping.presenter.GroupPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.view.text.view.TagTextView;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * description：拼团详情
 */
public class SpellGroupDetailsActivity extends BaseMvpActivity implements View.OnClickListener, TogetherGroupView {

    private TextView toStudyTv;
    private TextView rightTv;
    /**
     * Read from the orderID extra; used for every load and refresh, and placed in the shared
     * mini-program path.
     */
    private String orderId;
    private ImageView iconIv;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView spellGroupTypeTv;
    private TextView cutDownPriceTv;
    private TextView discountPriceTv;
    private TagTextView initPriceTv;
    private TextView statusTv;
    private TextView subStatusTv;
    /**
     * Inflated once in initViews and attached to the list only while the group has status 1.
     */
    private View footView;
    private SpellGroupDetailsRecyclerAdapter detailsAdapter;
    /**
     * Wraps detailsAdapter so a footer can be added and removed, while the inner adapter keeps the
     * member data.
     */
    private LRecyclerViewAdapter lRecyclerAdapter;
    /**
     * Null until showGroupInfo runs, which is why the right-button click checks it before
     * branching on status.
     */
    private TogetherGroupInfoBean.ResultBean groupInfo;

    @Override
    protected Presenter createPresenter() {
        return createGroupPresenter();
    }

    protected GroupPresenter createGroupPresenter() {
        return new GroupPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Stays null if the extra is missing, and is passed to loadGroupInfo in initData either
        // way.
        orderId = intent.getStringExtra("orderID");
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("拼团详情");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        LRecyclerView recyclerView = findViewById(R.id.spell_group_details_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        detailsAdapter = new SpellGroupDetailsRecyclerAdapter();
        recyclerView.setAdapter(lRecyclerAdapter = new LRecyclerViewAdapter(detailsAdapter));
        // With pull-to-refresh and load-more turned off, the list changes only when showGroupInfo
        // passes in new members.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // Inflated against the list as parent without attaching it, so its layout params suit the
        // list while addFooterView decides when it appears.
        footView = LayoutInflater.from(this).inflate(R.layout.spell_group_details_recycler_foot_view_layout, recyclerView, false);

        toStudyTv = findViewById(R.id.spell_group_details_product_bottom_to_study_tv);
        rightTv = findViewById(R.id.spell_group_details_product_bottom_right_tv);
        iconIv = findViewById(R.id.spell_group_details_icon_iv);
        titleTv = findViewById(R.id.spell_group_details_title_tv);
        subTitleTv = findViewById(R.id.spell_group_details_sub_title_tv);
        spellGroupTypeTv = findViewById(R.id.spell_group_details_spell_group_type_tv);
        cutDownPriceTv = findViewById(R.id.spell_group_details_cut_down_price_tv);
        discountPriceTv = findViewById(R.id.spell_group_details_discount_price_tv);
        initPriceTv = findViewById(R.id.spell_group_details_init_price_tv);
        statusTv = findViewById(R.id.spell_group_details_status_tv);
        subStatusTv = findViewById(R.id.spell_group_details_sub_status_tv);

        toStudyTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((GroupPresenter) presenter).loadGroupInfo(orderId);
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        loadingView.showView();
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    /**
     * 显示提示语
     *
     * @param msg 字符串信息
     */
    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * 启动拼团详情
     *
     * @param context 上下文
     * @param orderId 订单id
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, SpellGroupDetailsActivity.class);
        intent.putExtra("orderID", orderId);
        context.startActivity(intent);
    }

    /**
     * 布局Id
     *
     * @return int
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_spell_group_details_layout;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv://返回键
                finish();
                break;
            case R.id.spell_group_details_product_bottom_to_study_tv://去学习
                // Opens the main screen on tab index 1 and posts 1 under the add_course_success
                // tag for any subscribers, then closes this page, which also cancels the
                // countdown.
                JumpUtils.openMainTab(this, 1);
                EventBus.getDefault().post(1, "add_course_success");
                finish();
                break;
            case R.id.spell_group_details_product_bottom_right_tv:
                // A click before the group has loaded is only tracked, and it is tracked here
                // because the return skips the tracking call at the end.
                if (groupInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                switch (groupInfo.getStatus()) {
                    case 1:
                        // The order id is appended as the orderID query parameter, so the shared
                        // page is tied to this order.
                        String path = StringBuilderUtil.getBuilder().appendStr("packageC/pages/group/details/index?orderID=").appendStr(orderId).build();
                        // Every callback of the share listener is empty, so success, cancel and
                        // error all leave this screen unchanged.
                        ShareHelper.getInstance().shareMiniProgram(this, "http://www.edu-school.example", groupInfo.getProductName(), path,
                                groupInfo.getProductImg(), new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                });
                        break;
                    case 2:
                        // The teacher QR value becomes the teacherQRUrl parameter; showGroupInfo
                        // shows this button for status 2 only when that value is not empty.
                        MiniProgramLauncher.launch(this, StringBuilderUtil.getBuilder().appendStr("pages/publics/division/index?teacherQRUrl=").appendStr(groupInfo.getTeacherQR()).build());
                        break;
                    // The presenter checks the product and activity ids first, and the move to
                    // order confirmation happens in openConfirmOrder.
                    case 4:
                        if (groupInfo == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        ((GroupPresenter) presenter).checkGroup(groupInfo.getProductID(), groupInfo.getActivityID());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Every path that does not return early ends here, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 回显拼团信息
     *
     * @param info 详情信息
     */
    @Override
    public void showGroupInfo(TogetherGroupInfoBean.ResultBean info) {
        this.groupInfo = info;
        errorView.hideView();
        // Rounded product image with corner value 8, using the rounded grey shape as placeholder.
        GlideUtil.loadRoundedImage(iconIv, info.getProductImg(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);
        titleTv.setText(info.getProductName());
        subTitleTv.setText(info.getSecondTitle());
        // For example, peopleNum 3 gives "3人团".
        spellGroupTypeTv.setText(StringBuilderUtil.getBuilder().appendInt(info.getPeopleNum()).appendStr("人团").build());
        cutDownPriceTv.setText(StringBuilderUtil.getBuilder().appendStr("拼团省").appendStr(info.getSaveMoney()).appendStr("元").build());
        discountPriceTv.setText(info.getPayMoney());
        // Original price shown as "¥" plus the price, sized by createLeadingSizedText with 10 and
        // struck through on the next line to set it against the pay amount.
        initPriceTv.setText(SpannableTextUtil.getInstance().createLeadingSizedText(10, StringBuilderUtil.getBuilder().appendStr("¥").appendStr(info.getPrice()).build()));
        initPriceTv.setDeleteLine();

        switch (info.getStatus()) {
            case 1:
                // With peopleNum 3 and residuePeople 2, preStr is "3人团，还差" (length 6) and countStr
                // is "3人团，还差2" (length 7). Only span 6 to 7, the missing count, turns red in
                // "3人团，还差2人", and a two-digit count widens the span to match.
                String preStr = StringBuilderUtil.getBuilder().appendInt(info.getPeopleNum()).appendStr("人团，还差").build();
                String countStr = StringBuilderUtil.getBuilder().appendStr(preStr).appendInt(info.getResiduePeople()).build();
                SpannableStringBuilder builder = SpanTextBuilder.from(StringBuilderUtil.getBuilder().appendStr(countStr).appendStr("人").build(), this)
                        .setForegroundColor(ContextCompat.getColor(this, R.color.color_FF443F)).setStart(preStr.length()).setEnd(countStr.length())
                        .build();
                statusTv.setText(builder);
                ((GroupPresenter) presenter).startCountdown(info.getResidueTime());
                subStatusTv.setVisibility(View.VISIBLE);
                toStudyTv.setVisibility(View.GONE);
                rightTv.setText("邀请好友参团");
                rightTv.setVisibility(View.VISIBLE);
                // The footer row is shown only in this state, and the other handled statuses
                // remove it.
                lRecyclerAdapter.addFooterView(footView);
                break;
            case 2:
                // Removing the footer and cancelling the countdown means a group that reloads into
                // status 2 or 4 stops ticking and loses the footer row.
                lRecyclerAdapter.removeFooterView();
                ((GroupPresenter) presenter).cancelCountdown();
                statusTv.setText("拼团成功");
                subStatusTv.setVisibility(View.GONE);
                toStudyTv.setVisibility(View.VISIBLE);
                // The teacher button appears only when a QR value exists, since the status-2 click
                // sends that value to the mini-program.
                rightTv.setVisibility(TextUtils.isEmpty(info.getTeacherQR()) ? View.GONE : View.VISIBLE);
                rightTv.setText("加班主任微信");
                break;
            case 4:
                lRecyclerAdapter.removeFooterView();
                ((GroupPresenter) presenter).cancelCountdown();
                statusTv.setText("拼团失败，已退款");
                subStatusTv.setVisibility(View.VISIBLE);
                // Sub-status tells the user the refund should return by the original route within
                // 1-3 working days.
                subStatusTv.setText("预计1-3个工作日按原路退回");
                toStudyTv.setVisibility(View.GONE);
                rightTv.setText("重新开团");
                rightTv.setVisibility(View.VISIBLE);
                break;
            // Other statuses leave the status area and buttons as they were, and only the header
            // and members update.
            default:
                break;
        }

        // The member list is replaced for every status, including ones the switch ignores.
        List<TogetherGroupInfoBean.ResultBean.MemberListBean> memberList = info.getMemberList();
        detailsAdapter.setMemberList(memberList);
    }

    /**
     * 加载失败回调
     *
     * @param tip 提示
     */
    @Override
    public void showError(String tip) {
        showErrorView(tip, "", false, null);
    }

    /**
     * 展示倒计时
     *
     * @param countdown 倒计时
     */
    @Override
    public void showCountdown(String countdown) {
        // A tick value X is shown as X followed by "后结束" (ends after).
        subStatusTv.setText(StringBuilderUtil.getBuilder().appendStr(countdown).appendStr("后结束").build());
    }

    /**
     * 刷新拼团信息
     */
    @Override
    public void refreshGroupInfo() {
        ((GroupPresenter) presenter).loadGroupInfo(orderId);
    }

    /**
     * 打开确认订单
     */
    @Override
    public void openConfirmOrder() {
        // Reads the product and activity ids from the stored groupInfo, then finishes so this page
        // is not left behind the confirmation screen.
        ConfirmOrderActivity.startWithGroup(getContext(), groupInfo.getProductID(), groupInfo.getActivityID(), "", 1);
        finish();
    }


    /**
     * 上下文
     *
     * @return Context
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 关闭页面时停止倒计时
     */
    @Override
    public void finish() {
        // Guards against finish running before the presenter exists; cancelling here stops the
        // countdown on every exit, including Back, the title arrow and the study button.
        if (presenter != null) {
            ((GroupPresenter) presenter).cancelCountdown();
        }
        super.finish();
    }
}
