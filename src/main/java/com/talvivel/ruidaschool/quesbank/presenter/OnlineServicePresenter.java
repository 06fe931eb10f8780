/*
 * Builds the online-service prompt text. The first occurrence of the phrase 在线客服 becomes a blue,
 * underline-free clickable link, and a click shows a toast and reports the click to the analytics
 * helper.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OnlineServicePresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * 构建在线服务文本
     */
    public SpannableStringBuilder buildOnlineServiceText(Context context, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // With no context, an empty builder is returned, since both the span colour and the toast
        // need a context.
        if (context == null) {
            return sb;
        }
        sb.append(text);
        int onlineServiceIndex = text.indexOf("在线客服");
        // The span covers the four characters of the phrase. For the text 联系在线客服 the phrase starts
        // at index 2, so the span runs from 2 to 6.
        int onlineServiceLength = 4;
        sb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ToastUtil.showToast(context, "点击了:在线客服!");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState( TextPaint ds) {
                super.updateDrawState(ds);// 会在父类设置下划线。所以这里设置不带下划线的
                ds.setColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                ds.setUnderlineText(false);
            }
        }, onlineServiceIndex, onlineServiceIndex + onlineServiceLength, 0);
        return sb;
    }
}
