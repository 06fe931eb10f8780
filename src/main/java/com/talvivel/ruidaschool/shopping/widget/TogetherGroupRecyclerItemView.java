/*
 * One row of the group-buying dialog, with the starter's avatar and name, a join button and a
 * countdown text. setItemGroupInfo stores the row's group and wires the join button. Tapping join
 * posts a TogetherEvent of type 1 with the group ID under "together_group_go_to". The view
 * registers on EventBus while attached to a window. Each tick posted under the surplus-time tag
 * then rebuilds the countdown text from the stored group's residue time, or reports that the
 * countdown has finished.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

/*
 * @description 拼团活动弹窗 item
 */
public class TogetherGroupRecyclerItemView extends FrameLayout {
    private TextView nameView, infoView, joinView;
    private ImageView picView;

    /**
     * Set by setItemGroupInfo and read by surplusTimeOnTick. The handler calls
     * groupItem.getResidueTime() before any null check, so setItemGroupInfo must run before a tick
     * reaches an attached row.
     */
    private ProductDetailBean.ResultBean.GroupActivity.GroupList groupItem;

    public TogetherGroupRecyclerItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TogetherGroupRecyclerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TogetherGroupRecyclerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.together_group_pop_recycler_item_view_layout,
                TogetherGroupRecyclerItemView.this, true);
        picView = TogetherGroupRecyclerItemView.this.findViewById(R.id.together_group_info_pic_iv);
        nameView = TogetherGroupRecyclerItemView.this.findViewById(R.id.together_group_info_name_tv);
        infoView = TogetherGroupRecyclerItemView.this.findViewById(R.id.together_group_info_together_info_tv);
        joinView = TogetherGroupRecyclerItemView.this.findViewById(R.id.together_group_info_go_to_join_tv);
    }

    public void setItemGroupInfo(ProductDetailBean.ResultBean.GroupActivity.GroupList groupList) {
        groupItem = groupList;
        nameView.setText(groupList.getUserName());
        GlideUtil.loadImage(getContext(), picView, groupList.getHeadIconUrl(), R.mipmap.mine_wd_morentouxiang);
        joinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler reads the groupList argument captured at bind time, not the
                // groupItem field.
                TogetherEvent togetherEvent = new TogetherEvent();
                togetherEvent.setType(1);
                togetherEvent.setGroupID(groupList.getGroupID());
                EventBus.getDefault().post(togetherEvent, "together_group_go_to");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs on every countdown tick posted under this tag while the view is attached. Once
     * remaining time is zero or less, it posts the finish event with the same actIsStart on each
     * tick.
     */
    @Subscriber(tag = "product_activity_surplus_time_on_tick")
    public void surplusTimeOnTick(int actIsStart) {
        //拼团活动剩余时间倒计时回调
        if (groupItem.getResidueTime() <= 0) {
            //拼团活动的剩余时间如果小于等于0，通知倒计时结束
            EventBus.getDefault().post(actIsStart, "product_activity_surplus_time_finish");
        } else {
            // These guards apply only on the branch with remaining time; the finish event above is
            // posted without them.
            if (nameView == null || groupItem == null) return;
            // A day count above zero selects the text that includes "剩余N天"; otherwise only the
            // hours-minutes-seconds part is shown.
            int days = CommonUtil.secondsToDays(groupItem.getResidueTime());
            // Remaining seconds modulo 86400 give the part shown after the day count, e.g. 90061 s
            // leaves 3661 s for formatHoursMinutesSeconds.
            if (days > 0) {
                //拼团活动剩余时间还剩几天，设置拼团提示文本
                SpannableStringBuilder ssb = SpanTextBuilder.create(
                        StringBuilderUtil.getBuilder()
                                .appendStr("还差").appendInt(groupItem.getResiduePeople()).appendStr("人成团")
                                .appendStr("\n")
                                .appendStr("剩余").appendInt(days).appendStr("天 ")
                                .appendStr(CommonUtil.formatHoursMinutesSeconds(groupItem.getResidueTime() % 86400))
                                .build(), getContext())
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_FF443F))
                        .setStart(2).setEnd(4).build();
                // The colour span runs from index 2 to 4, which starts right after the
                // two-character prefix "还差", where the missing-people count begins.
                infoView.setText(ssb);
            } else {
                //拼团活动剩余时间已不足一天，设置拼团提示文本
                SpannableStringBuilder ssb = SpanTextBuilder.create(
                        StringBuilderUtil.getBuilder()
                                .appendStr("还差").appendInt(groupItem.getResiduePeople()).appendStr("人成团")
                                .appendStr("\n")
                                .appendStr("剩余")
                                .appendStr(CommonUtil.formatHoursMinutesSeconds(groupItem.getResidueTime() % 86400))
                                .build(), getContext())
                        .setForegroundColor(ContextCompat.getColor(getContext(), R.color.color_FF443F))
                        .setStart(2).setEnd(4).build();
                // Under a day the modulo leaves the value unchanged, e.g. a residue time of 5000 s
                // passes 5000 to formatHoursMinutesSeconds.
                infoView.setText(ssb);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means only rows on screen get
        // countdown ticks, and EventBus stops referencing a row once it leaves the window.
        EventBus.getDefault().register(TogetherGroupRecyclerItemView.this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(TogetherGroupRecyclerItemView.this);
    }
}
