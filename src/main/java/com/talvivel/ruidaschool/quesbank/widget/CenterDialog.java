/*
 * Shows a dialog with a tip line, a content line and a single cancel button, with all three texts
 * fixed when the dialog is constructed. onCreate inflates the layout, sizes the window and then
 * binds the stored strings to the views. Tapping the cancel text closes the dialog.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CenterDialog extends Dialog {

    private String tipText, contentText, cancelText;
    private TextView tipTv, contentTv, cancelTv;

    /**
     * Only stores the three strings. No setter follows, and they reach the views only when
     * onCreate runs, so the texts must be passed here.
     */
    public CenterDialog(Context context, String tip, String content, String cancel) {
        super(context);
        this.tipText = tip;
        this.contentText = content;
        this.cancelText = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ques_dialog_center_layout);
        Window window = getWindow();
        if (window != null) {
            // Full width with wrapped height spans the screen horizontally, and the transparent
            // drawable removes the default window background so only the inflated layout is drawn.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // findViewById finds nothing until setContentView above has run, so binding has to come
        // after it.
        initViews();
        onViewsReady();
    }

    private void initViews() {
        tipTv = findViewById(R.id.ques_center_tip_tv);
        contentTv = findViewById(R.id.ques_dialog_content_tv);
        cancelTv = findViewById(R.id.ques_dialog_cancel_tv);
        contentTv.setText(contentText);
        tipTv.setText(tipText);
        cancelTv.setText(cancelText);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog first, then records the click for analytics tracking.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void onViewsReady() {
    }
}
