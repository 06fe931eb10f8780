/*
 * Shows one contact entry (phone, mobile phone, WeChat, QQ or QQ group) and dials it when the row
 * is tapped. Each constructor runs initView first, because setPhoneInfo writes into the views it
 * looks up. setPhoneInfo stores the entry and uses its type string to pick the title, the number
 * colour, whether the name shows and the call flag. onClick reads that stored entry and flag to
 * decide whether to dial, and it reports every click to the Sensors Data tracker whether or not a
 * call is made.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.PhoneNumberBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @DESC : 老师详情中联系方式item
 */

public class PhoneListLayout extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private final String PHONE = "phone";  //电话
    private final String MOBILE_PHONE = "mobilePhone";  //手机
    private final String WE_CHAT = "weChat";  //微信
    private final String QQ = "qq";  //qq
    private final String QQ_GROUP = "qqGroup";  //qq群
    private LinearLayout mRootView;
    private LinearLayout llPhoneNation;
    private TextView tvTitle;
    private TextView tvNumber;
    private TextView tvName;
    private PhoneNumberBean phoneInfo;
    /**
     * Set true only by the phone and mobile-phone cases of setPhoneInfo and never set back to
     * false; onClick dials only while it is true.
     */
    private boolean isCallPhone;


    public PhoneListLayout(Context context) {
        super(context);
        initView(context);
    }

    public PhoneListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        View inflate = View.inflate(context, R.layout.item_nation_condeition_phone_list_layout, this);
        mRootView = inflate.findViewById(R.id.phone_list_layout_root_view);
        llPhoneNation = inflate.findViewById(R.id.ll_phone_nation);
        llPhoneNation.setOnClickListener(this);
        tvTitle = inflate.findViewById(R.id.phone_title_tv);
        tvNumber = inflate.findViewById(R.id.phone_number_tv);
        tvName = inflate.findViewById(R.id.phone_name_tv);
    }

    public void setPhoneInfo(PhoneNumberBean phoneUtil) {
        phoneInfo = phoneUtil;
        // A string switch compares with equals, so the type must match these constants exactly; a
        // null type, or a null phoneUtil, throws NullPointerException.
        switch (phoneUtil.getType()) {
            case PHONE:
                isCallPhone = true;
                // The title is only ever made visible here and never hidden, so when isShow is
                // false its visibility is whatever the layout or an earlier call left.
                if (phoneUtil.isShow()) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(phoneUtil.getTitle());
                }

                tvNumber.setText(phoneUtil.getPhoneNumber());
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_2F6AFF));
                // 隐藏名字
                tvName.setVisibility(GONE);
                break;

            case MOBILE_PHONE:
                isCallPhone = true;
                if (phoneUtil.isShow()) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(phoneUtil.getTitle());
                }
                tvNumber.setText(phoneUtil.getPhoneNumber());
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_2F6AFF));

                // TextUtils.isEmpty treats both null and "" as empty, and either one hides the
                // name view.
                if (TextUtils.isEmpty(phoneUtil.getPhoneName())) {
                    tvName.setVisibility(GONE);
                } else {
                    tvName.setVisibility(VISIBLE);
                    tvName.setText(phoneUtil.getPhoneName());
                }
                break;

            case WE_CHAT:
                if (phoneUtil.isShow()) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(phoneUtil.getTitle());
                }
                tvNumber.setText(phoneUtil.getPhoneNumber());
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_282828));
                // 设置TextView支持复制
                tvNumber.setTextIsSelectable(true);
                if (TextUtils.isEmpty(phoneUtil.getPhoneName())) {
                    tvName.setVisibility(GONE);
                } else {
                    tvName.setVisibility(VISIBLE);
                    tvName.setText(phoneUtil.getPhoneName());
                }
                break;

            case QQ:
                if (phoneUtil.isShow()) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(phoneUtil.getTitle());
                }
                tvNumber.setText(phoneUtil.getPhoneNumber());
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_282828));
                // 设置TextView支持复制
                tvNumber.setTextIsSelectable(true);
                // Only null is checked here, so an empty name sets empty text, and the name view's
                // visibility is left unchanged in both the null and non-null branches.
                if (phoneUtil.getPhoneName() != null) {
                    tvName.setText(phoneUtil.getPhoneName());
                    tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_282828));
                } else {
                    tvName.setVisibility(GONE);
                }

                break;

            case QQ_GROUP:
                if (phoneUtil.isShow()) {
                    tvTitle.setVisibility(VISIBLE);
                    tvTitle.setText(phoneUtil.getTitle());
                }
                tvNumber.setText(phoneUtil.getPhoneNumber());
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_282828));
                // 设置TextView支持复制
                tvNumber.setTextIsSelectable(true);
                tvName.setVisibility(GONE);

                break;

            // Unknown types only store the entry; the views keep what the layout or an earlier
            // call gave them, and isCallPhone is not changed.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on other ids, or on an entry that is not callable, skip dialing but still reach
        // the tracking call at the end.
        if (view.getId() == R.id.ll_phone_nation && isCallPhone) {
            // With no entry set, the click is still tracked before returning early.
            if (phoneInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // An extension written with 转 becomes a comma, for example "010-1234转567" becomes
            // "010-1234,567"; in a dial string a comma is a pause before the remaining digits are
            // sent.
            if (phoneInfo.getPhoneNumber().contains("转")) {
                String phoneNum = phoneInfo.getPhoneNumber().replace("转", ",");
                CommonUtil.callPhone(mContext, phoneNum);
            } else {
                CommonUtil.callPhone(mContext, phoneInfo.getPhoneNumber());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
