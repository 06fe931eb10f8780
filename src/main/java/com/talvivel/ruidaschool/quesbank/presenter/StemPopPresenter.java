/*
 * Shows a question stem in a popup that slides in from the bottom of a given root view.
 * showStemPopup inflates the popup layout and sizes it to seven tenths of the root's height,
 * converted to dp. It shows the popup, dims the window background to half alpha and loads the stem
 * into a NightAgentWebView. The stemPopWindow field holds the open popup: the close icon dismisses
 * it, and the dismiss listener restores full alpha and clears the field. No request is sent
 * through the router model.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.questionbank.view.QuestionSyncView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.night.NightAgentWebView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class StemPopPresenter extends BasePresenter<QuesbankRequestRouter, QuestionSyncView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * This field is set by each showStemPopup call and cleared by the dismiss listener. A second
     * call while a popup is open replaces the reference.
     */
    private DLPopWindow stemPopWindow;
    public void showStemPopup(View rootView, String stem) {
        View popView = View.inflate(context, R.layout.layout_show_stem_pop_view, null);
        ImageView popStemClose = (ImageView) popView.findViewById(R.id.show_question_pop_stem_close_iv);
        NightAgentWebView popWebStem = (NightAgentWebView) popView.findViewById(R.id.show_question_pop_stem_webView);

        // Dividing before multiplying drops the remainder: 1000 px gives 100 * 7 = 700, and 1009
        // px also gives 700.
        int heightPx = rootView.getHeight() / 10 * 7;//类型：int
        // The pixel height is converted to dp before it is passed to DLPopWindow.
        int dpH = (int) CommonUtil.px2dp(context, heightPx);

        stemPopWindow = new DLPopWindow(popView, dpH, false);

        stemPopWindow.setAnimationStyle(R.style.AnimBottomIn);
        // The popup is shown first; the stem content is loaded into the web view afterwards.
        stemPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // 弹窗时背景半透明
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5F);
        popWebStem.setWebContent(stem);
        stemPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //显示背景
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0F);
                if (stemPopWindow != null) {
                    stemPopWindow = null;
                }
            }
        });

        popStemClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗
                if (stemPopWindow != null) {
                    // dismiss fires the listener above, which clears stemPopWindow.
                    stemPopWindow.dismiss();
                }
                // The click is reported to the Sensors analytics helper after the popup has been
                // dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
