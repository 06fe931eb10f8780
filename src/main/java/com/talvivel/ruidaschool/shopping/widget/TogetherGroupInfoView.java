/*
 * Shows up to two group-buy entries, each with a user name, an avatar, a countdown text and a join
 * button. bindGroups stores the two GroupList beans and fills in names and avatars. The info texts
 * are first written by surplusTimeOnTick, which receives tagged EventBus ticks while the view is
 * attached, subtracts one from each bean's residue time and posts a finish event when a countdown
 * reaches zero. Join clicks post a TogetherEvent with the chosen group's ID. The beans themselves
 * are changed, so their owner sees the reduced times.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherEvent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TogetherGroupInfoView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by bindGroups and read by the tick handler and onClick. bottomGroup may be null, but
     * topGroup is used without a null check.
     */
    private ProductDetailBean.ResultBean.GroupActivity.GroupList topGroup;
    private ProductDetailBean.ResultBean.GroupActivity.GroupList bottomGroup;

    private TextView topNameTv;
    private ImageView topPicIv;
    private TextView topInfoTv;
    private TextView topJoinTv;

    private TextView bottomNameTv;
    private ImageView bottomPicIv;
    private TextView bottomInfoTv;
    private TextView bottomJoinTv;

    /**
     * Container for the whole bottom entry; hidden when bindGroups gets a null bottomGroup.
     */
    private RelativeLayout bottomLayout;

    /**
     * All three constructors inflate the same layout, cache the views and route both join buttons
     * to onClick.
     */
    public TogetherGroupInfoView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.together_group_info_layout, this, true);
        topNameTv = (TextView) findViewById(R.id.together_group_info_top_name_tv);
        topPicIv = (ImageView) findViewById(R.id.together_group_info_top_pic_iv);
        topInfoTv = (TextView) findViewById(R.id.together_group_info_top_together_info_tv);
        topJoinTv = (TextView) findViewById(R.id.together_group_info_top_go_to_join_tv);
        bottomNameTv = (TextView) findViewById(R.id.together_group_info_bottom_name_tv);
        bottomPicIv = (ImageView) findViewById(R.id.together_group_info_bottom_pic_iv);
        bottomInfoTv = (TextView) findViewById(R.id.together_group_info_bottom_together_info_tv);
        bottomJoinTv = (TextView) findViewById(R.id.together_group_info_bottom_go_to_join_tv);
        bottomLayout = (RelativeLayout) findViewById(R.id.together_group_info_bottom_layout);
        topJoinTv.setOnClickListener(this);
        bottomJoinTv.setOnClickListener(this);
    }

    /**
     * Same setup as the context-only constructor; keep the three bodies in step.
     */
    public TogetherGroupInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.together_group_info_layout, this, true);
        topNameTv = (TextView) findViewById(R.id.together_group_info_top_name_tv);
        topPicIv = (ImageView) findViewById(R.id.together_group_info_top_pic_iv);
        topInfoTv = (TextView) findViewById(R.id.together_group_info_top_together_info_tv);
        topJoinTv = (TextView) findViewById(R.id.together_group_info_top_go_to_join_tv);
        bottomNameTv = (TextView) findViewById(R.id.together_group_info_bottom_name_tv);
        bottomPicIv = (ImageView) findViewById(R.id.together_group_info_bottom_pic_iv);
        bottomInfoTv = (TextView) findViewById(R.id.together_group_info_bottom_together_info_tv);
        bottomJoinTv = (TextView) findViewById(R.id.together_group_info_bottom_go_to_join_tv);
        bottomLayout = (RelativeLayout) findViewById(R.id.together_group_info_bottom_layout);
        topJoinTv.setOnClickListener(this);
        bottomJoinTv.setOnClickListener(this);
    }

    public TogetherGroupInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.together_group_info_layout, this, true);
        topNameTv = (TextView) findViewById(R.id.together_group_info_top_name_tv);
        topPicIv = (ImageView) findViewById(R.id.together_group_info_top_pic_iv);
        topInfoTv = (TextView) findViewById(R.id.together_group_info_top_together_info_tv);
        topJoinTv = (TextView) findViewById(R.id.together_group_info_top_go_to_join_tv);
        bottomNameTv = (TextView) findViewById(R.id.together_group_info_bottom_name_tv);
        bottomPicIv = (ImageView) findViewById(R.id.together_group_info_bottom_pic_iv);
        bottomInfoTv = (TextView) findViewById(R.id.together_group_info_bottom_together_info_tv);
        bottomJoinTv = (TextView) findViewById(R.id.together_group_info_bottom_go_to_join_tv);
        bottomLayout = (RelativeLayout) findViewById(R.id.together_group_info_bottom_layout);
        topJoinTv.setOnClickListener(this);
        bottomJoinTv.setOnClickListener(this);
    }

    /**
     * 设置组团信息
     */
    public void bindGroups(ProductDetailBean.ResultBean.GroupActivity.GroupList topGroup,
                           ProductDetailBean.ResultBean.GroupActivity.GroupList bottomGroup) {
        this.topGroup = topGroup;
        this.bottomGroup = bottomGroup;

        // topGroup must be non-null here; only bottomGroup has a null path.
        topNameTv.setText(topGroup.getUserName());
        GlideUtil.loadCircleImage(getContext(), topPicIv, topGroup.getHeadIconUrl(), R.mipmap.mine_wd_morentouxiang);

        // A null bottomGroup hides the bottom entry and returns early. The tick handler then skips
        // the bottom entry through its null check.
        if (bottomGroup == null) {
            bottomLayout.setVisibility(GONE);
            return;
        } else {
            bottomLayout.setVisibility(VISIBLE);
        }

        bottomNameTv.setText(bottomGroup.getUserName());
        GlideUtil.loadCircleImage(getContext(), bottomPicIv, bottomGroup.getHeadIconUrl(), R.mipmap.mine_wd_morentouxiang);
    }

    /**
     * Each tick subtracts one from each group's residue time, which is treated as seconds. Ticks
     * posted while the view is detached are not received, so that time is never subtracted.
     */
    @Subscriber(tag = "product_activity_surplus_time_on_tick")
    public void surplusTimeOnTick(int actIsStart) {
        // This check skips any ticks that arrive before bindGroups has run or after the top
        // countdown has ended.
        if (topInfoTv != null && topGroup != null && topGroup.getResidueTime() > 0) {
            topGroup.setResidueTime(topGroup.getResidueTime() - 1);
            // Reaching zero posts the finish event once. The top countdown then stops, while the
            // bottom group keeps counting down.
            if (topGroup.getResidueTime() <= 0) {
                // The received actIsStart value is passed on unchanged under the finish tag. Each
                // group posts on its own, so a tick that ends both countdowns posts twice.
                EventBus.getDefault().post(actIsStart, "product_activity_surplus_time_finish");
            } else {
                // Worked example: a residue of 90060 with 3 people missing, where secondsToDays
                // returns 1, gives "还差3人成团", a line break, then "剩余1天 " followed by the clock text
                // for 90060 % 86400 = 3660 seconds.
                int days = CommonUtil.secondsToDays(topGroup.getResidueTime());
                if (days > 0) {
                    SpannableStringBuilder builder = SpanTextBuilder.create(StringBuilderUtil.getBuilder()
                            .appendStr("还差")
                            .appendInt(topGroup.getResiduePeople())
                            .appendStr("人成团")
                            .appendStr("\n")
                            .appendStr("剩余")
                            .appendInt(days)
                            .appendStr("天 ")
                            .appendStr(CommonUtil.formatHoursMinutesSeconds(topGroup.getResidueTime() % 86400))
                            .build(), getContext())
                            .color(ContextCompat.getColor(getContext(), R.color.color_FF443F)).setStyle(2).setSpacing(4)
                            .build();
                    topInfoTv.setText(builder);
                } else {
                    // Under one day, the day count is left out and only the clock part follows
                    // "剩余".
                    SpannableStringBuilder builder = SpanTextBuilder.create(StringBuilderUtil.getBuilder()
                            .appendStr("还差")
                            .appendInt(topGroup.getResiduePeople())
                            .appendStr("人成团")
                            .appendStr("\n")
                            .appendStr("剩余")
                            .appendStr(CommonUtil.formatHoursMinutesSeconds(topGroup.getResidueTime() % 86400))
                            .build(), getContext())
                            .color(ContextCompat.getColor(getContext(), R.color.color_FF443F)).setStyle(2).setSpacing(4)
                            .build();
                    topInfoTv.setText(builder);
                }
            }
        }

        // The bottom countdown runs independently of the top one, with the same decrement, finish
        // event and text layout.
        if (bottomInfoTv != null && bottomGroup != null && bottomGroup.getResidueTime() > 0) {
            bottomGroup.setResidueTime(bottomGroup.getResidueTime() - 1);
            // When a countdown reaches zero its text is not rewritten, so the value from the
            // previous tick stays shown; the top entry behaves the same way.
            if (bottomGroup.getResidueTime() <= 0) {
                EventBus.getDefault().post(actIsStart, "product_activity_surplus_time_finish");
                return;
            }
            int days = CommonUtil.secondsToDays(bottomGroup.getResidueTime());
            if (days > 0) {
                SpannableStringBuilder builder = SpanTextBuilder.create(StringBuilderUtil.getBuilder()
                        .appendStr("还差")
                        .appendInt(bottomGroup.getResiduePeople())
                        .appendStr("人成团")
                        .appendStr("\n")
                        .appendStr("剩余")
                        .appendInt(days)
                        .appendStr("天 ")
                        .appendStr(CommonUtil.formatHoursMinutesSeconds(bottomGroup.getResidueTime() % 86400))
                        .build(), getContext())
                        .color(ContextCompat.getColor(getContext(), R.color.color_FF443F)).setStyle(2).setSpacing(4)
                        .build();
                bottomInfoTv.setText(builder);
            } else {
                SpannableStringBuilder builder = SpanTextBuilder.create(StringBuilderUtil.getBuilder()
                        .appendStr("还差")
                        .appendInt(bottomGroup.getResiduePeople())
                        .appendStr("人成团")
                        .appendStr("\n")
                        .appendStr("剩余")
                        .appendStr(CommonUtil.formatHoursMinutesSeconds(bottomGroup.getResidueTime() % 86400))
                        .build(), getContext())
                        .color(ContextCompat.getColor(getContext(), R.color.color_FF443F)).setStyle(2).setSpacing(4)
                        .build();
                bottomInfoTv.setText(builder);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits tick delivery to the time the
        // view is attached to a window. It also removes this view from the bus once it is taken
        // off.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both join buttons post the same type-1 TogetherEvent under "together_group_go_to" and
        // differ only in the group ID. They read the beans stored by bindGroups, so bindGroups
        // must run before either button is clicked.
        if (id == R.id.together_group_info_bottom_go_to_join_tv) { //去参团
            TogetherEvent togetherEvent = new TogetherEvent();
            togetherEvent.setType(1);
            togetherEvent.setGroupID(bottomGroup.getGroupID());
            EventBus.getDefault().post(togetherEvent, "together_group_go_to");
        } else if (id == R.id.together_group_info_top_go_to_join_tv) {
            TogetherEvent togetherEvent = new TogetherEvent();
            togetherEvent.setType(1);
            togetherEvent.setGroupID(topGroup.getGroupID());
            EventBus.getDefault().post(togetherEvent, "together_group_go_to");
        }
        // Every click, including ids that match neither button, is passed to trackViewOnClick
        // after any event is posted.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
