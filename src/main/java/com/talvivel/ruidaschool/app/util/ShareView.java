/*
 * Share dialog view that inflates its own layout and exposes the cancel text and background for
 * callers to wire up. Once a posted task runs, it fills the item row with four share targets. Each
 * item reports its index through the listener set by setItemClick.
 */
package com.talvivel.ruidaschool.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.ResourceUtils;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 *  分享弹框布局
 */
public class ShareView extends RelativeLayout {

    private LinearLayout rl_share;
    private TextView tv_cancel;
    private RelativeLayout rl_bg;
    private onItemClickListener itemClickListener;
    /**
     * Parallel to sharetext: index i gives both the icon and the label, so the two arrays must
     * keep the same length and order.
     */
    private int[] shareicon = {R.mipmap.share_wechat, R.mipmap.share_pyq, R.mipmap.share_qq, R.mipmap.share_weibo};
    private String[] sharetext = {"微信好友", "朋友圈", "QQ好友", "新浪微博"};
    private String shareTitle;
    private String shareContent;

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public RelativeLayout getRl_background() {
        return rl_bg;
    }

    /**
     * position is the array index, 0 to 3; for example, 2 is the QQ item.
     */
    public interface onItemClickListener {
        public void onItemClick(int position);
    }

    public void setItemClick(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Every constructor ends in initViews, so the layout exists whichever way the view is created.
     */
    public ShareView(Context context) {
        super(context);
        initViews();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout directly, so contentView is this
        // view itself.
        View contentView = View.inflate(getContext(), R.layout.view_share_dlg, this);
        rl_share = (LinearLayout) contentView.findViewById(R.id.rl_share);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_share_cancel);
        rl_bg = contentView.findViewById(R.id.rl_share_bg);

        // Item creation is posted to the row's message queue, so the items appear after
        // construction returns rather than during it.
        rl_share.post(new Runnable() {
            @Override
            public void run() {
                addShareItems();
            }
        });
    }

    private void addShareItems() {
        for (int i = 0; i < shareicon.length; i++) {
            // Inflated without a parent, so each item gets the layout params set below.
            final View itmeView = View.inflate(getContext(), R.layout.view_share_item, null);
            ImageView shareimg = (ImageView) itmeView.findViewById(R.id.iv_share);
            TextView sharetxt = (TextView) itmeView.findViewById(R.id.tv_share_name);
            GlideUtil.loadResourceImage(shareimg, shareicon[i]);
            sharetxt.setText(sharetext[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(135));
            layoutParams.weight = 1;
            // Ids 1 to 4 give each item a distinct non-zero id.
            itmeView.setId(i + 1);
            itmeView.setLayoutParams(layoutParams);
            final int finalI = i;
            itmeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setItemClick only needs to run before
                    // the first tap.
                    itemClickListener.onItemClick(finalI);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //添加到Layout中
            rl_share.addView(itmeView);
        }

    }
}
