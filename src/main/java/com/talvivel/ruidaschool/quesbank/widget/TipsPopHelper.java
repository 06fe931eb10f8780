/*
 * Offers one shared helper that builds a centered two-button confirmation popup. showTwoButtonTips
 * inflates the layout against the given parent and fills in the tip, title and button texts. It
 * then shows the popup over the parent and dims the host window to half alpha. The dismiss
 * listener restores full alpha, so any way the popup closes undoes the dimming. Each button
 * notifies the optional listener and then dismisses.
 */
package com.talvivel.ruidaschool.quesbank.widget;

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

public class TipsPopHelper {
    private TipsPopHelper() {
    }

    public static TipsPopHelper getInstance() {
        return TipsPopHelper.SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialization guarantees a single creation without explicit locking.
     */
    private static class SingletonHolder {
        private static final TipsPopHelper instance = new TipsPopHelper();
    }

    public void showTwoButtonTips(ViewGroup layout, Context context, String tip,
                                  String title, String cancel, String confirm,
                                  ConfirmDialogListener listener) {

        // Passing the parent with attachToRoot false gives the root proper layout params without
        // adding it to the parent; the popup holds the view instead.
        View vieww = LayoutInflater.from(context).inflate(R.layout.question_tips_two_button_pop_window_layout, layout, false);
        TextView tipsTv = vieww.findViewById(R.id.question_tips_tv);
        TextView titleTv = vieww.findViewById(R.id.question_tips_pop_title_tv);
        TextView cancelTv = vieww.findViewById(R.id.question_tips_pop_cancel);
        TextView confirmTv = vieww.findViewById(R.id.question_tips_pop_confirm);
        tipsTv.setText(tip);
        titleTv.setText(title);
        cancelTv.setText(cancel);
        confirmTv.setText(confirm);
        DLPopWindow pop = new DLPopWindow(vieww, true, 310);
        pop.showAtLocation(layout, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }

                // The listener runs before dismiss, so the dismiss callback that restores the
                // window alpha fires after onConfirm has returned.
                pop.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
                pop.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
