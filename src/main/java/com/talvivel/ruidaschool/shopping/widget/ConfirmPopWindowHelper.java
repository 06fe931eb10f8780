/*
 * Builds and shows centred two-button confirmation popups through one shared instance. Each call
 * inflates a new layout and fills in the tip, title and button texts. It wraps the view in a
 * DLPopWindow shown at the centre of rootView, and dims the host window to half alpha until the
 * popup is dismissed. The right button calls the optional listener's onConfirm and the left button
 * calls onCancel. Either button then dismisses the popup and reports the click to Sensors
 * analytics. The two public methods differ only in the layout and view ids they use.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/*
 * @description 确认弹窗辅助类
 */
public class ConfirmPopWindowHelper {
    /**
     * The private constructor forces callers through getInstance; the class keeps no fields, so
     * one instance can serve every caller.
     */
    private ConfirmPopWindowHelper() {

    }

    public static ConfirmPopWindowHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens on the
     * first getInstance call, and the JVM's class initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private final static ConfirmPopWindowHelper INSTANCE = new ConfirmPopWindowHelper();
    }

    /*
     * @description 展示收银台弹窗
     */
    public void showCashierDeskPop(ViewGroup rootView, Context context,
                                   String tips, String popTitle,
                                   String leftText, String rightText,
                                   ConfirmDialogListener confirmDialogListener) {
        // attachToRoot is false, so rootView only supplies layout parameters and the inflated view
        // ends up inside the popup, not inside rootView.
        View mainView = LayoutInflater.from(context).inflate(R.layout.shopping_cashier_desk_pop_window_layout, rootView, false);
        TextView tipsTv = mainView.findViewById(R.id.shopping_mall_tips_tv);
        TextView popTitleTv = mainView.findViewById(R.id.shopping_mall_cashier_desk_pop_title_tv);
        TextView leftTv = mainView.findViewById(R.id.shopping_mall_cashier_desk_pop_cancel);
        TextView rightTv = mainView.findViewById(R.id.shopping_mall_cashier_desk_pop_confirm);
        tipsTv.setText(tips);
        popTitleTv.setText(popTitle);
        leftTv.setText(leftText);
        rightTv.setText(rightText);
        DLPopWindow pw = new DLPopWindow(mainView, true, 310);
        pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Alpha 0.5 is set after the popup is shown, and the dismiss listener below sets it back
        // to 1.0, so every dismissal path restores full brightness, not only the two buttons.
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; in that case the button still dismisses the popup.
                if (confirmDialogListener != null) {
                    confirmDialogListener.onConfirm();
                }
                // Dismissing after the callback lets the listener run while the popup is still on
                // screen; dismiss then fires onDismiss, which restores the window alpha.
                pw.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener != null) {
                    confirmDialogListener.onCancel();
                }
                pw.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same flow as showCashierDeskPop, but it inflates the two-button layout and looks up its own
     * view ids, so both layouts must define all four TextViews.
     */
    public void showTwoButtonPop(ViewGroup rootView, Context context, String tips, String popTitle, String leftText,
                                 String rightText, ConfirmDialogListener confirmDialogListener) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.two_button_text_left_show_pop_window_layout, rootView, false);
        TextView tipsTv = mainView.findViewById(R.id.two_button_tips_tv);
        TextView popTitleTv = mainView.findViewById(R.id.two_button_pop_title_tv);
        TextView leftTv = mainView.findViewById(R.id.two_button_pop_cancel);
        TextView rightTv = mainView.findViewById(R.id.two_button_pop_confirm);
        tipsTv.setText(tips);
        popTitleTv.setText(popTitle);
        leftTv.setText(leftText);
        rightTv.setText(rightText);
        DLPopWindow pw = new DLPopWindow(mainView, true, 310);
        pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener != null) {
                    confirmDialogListener.onConfirm();
                }
                pw.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialogListener != null) {
                    confirmDialogListener.onCancel();
                }
                pw.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
