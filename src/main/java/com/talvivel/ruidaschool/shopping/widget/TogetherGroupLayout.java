/*
 * Shows the group-buying entry on a product detail page, or hides itself when there is nothing to
 * show. bindGroupActivity checks the product result and its group activity, sets a count text, and
 * starts a vertical, auto-scrolling Banner of the open groups. Tapping "show all" posts the value
 * 2 on EventBus under a tag, which a subscriber uses to open the full list dialog.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.adapter.TogetherGroupBannerAdapter;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.Banner;

import java.util.List;

import org.simple.eventbus.EventBus;

/*
 * @description 商品详情页内拼团入口
 */
public class TogetherGroupLayout extends FrameLayout {
    private TextView tipsTv, showAllTv;
    private Banner banner;

    public TogetherGroupLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public TogetherGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TogetherGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * attachToRoot is true, so this FrameLayout itself parents the inflated layout, and
     * findViewById on this view reaches the child views.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.together_group_view_layout, TogetherGroupLayout.this, true);
        tipsTv = TogetherGroupLayout.this.findViewById(R.id.product_detail_together_group_tips_tv);
        showAllTv = TogetherGroupLayout.this.findViewById(R.id.product_detail_together_group_show_all_tv);
        banner = TogetherGroupLayout.this.findViewById(R.id.product_detail_together_group_banner);
    }

    /**
     * The view is hidden for any of these: a null result, a null group activity, actType other
     * than 3, actIsStart other than 1, or a null or empty group list. Only when all checks pass is
     * it made visible and filled.
     */
    public void bindGroupActivity(LifecycleOwner lifecycleOwner, ProductDetailBean.ResultBean result) {
        if (result == null) {
            setVisibility(View.GONE);
            return;
        }
        ProductDetailBean.ResultBean.GroupActivity groupActivity = result.getGroupActivity();
        if (groupActivity == null) {
            setVisibility(View.GONE);
            return;
        }
        List<ProductDetailBean.ResultBean.GroupActivity.GroupList> groupList = groupActivity.getGroupList();
        if (result.getActType() != 3 || groupActivity.getActIsStart() != 1 || groupList == null || groupList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        // For example, allPeopleNum 12 gives "12人在拼团，可直接参与".
        tipsTv.setText(StringBuilderUtil.getBuilder().appendInt(groupActivity.getAllPeopleNum()).appendStr("人在拼团，可直接参与").build());
        setVisibility(View.VISIBLE);
        // The lifecycle observer ties the banner's auto-play to lifecycleOwner; the call returns
        // the same Banner, which is then configured through this variable.
        Banner addBannerLifecycleObserver = banner.addBannerLifecycleObserver(lifecycleOwner);
        // The boolean given to setAdapter is Banner's infinite-loop switch, so two or fewer groups
        // scroll without looping and three or more loop.
        if (groupList.size() <= 2) {
            addBannerLifecycleObserver.setAdapter(new TogetherGroupBannerAdapter(groupList), false);
        } else {
            addBannerLifecycleObserver.setAdapter(new TogetherGroupBannerAdapter(groupList), true);
        }
        addBannerLifecycleObserver.setOrientation(Banner.VERTICAL);
        // Touch input is turned off, so the list moves only through the auto-play started by
        // start().
        addBannerLifecycleObserver.setUserInputEnabled(false);
        addBannerLifecycleObserver.start();
        showAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(2, "child_show_dialog_in_activity");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
