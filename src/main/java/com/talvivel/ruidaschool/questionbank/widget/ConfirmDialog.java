/*
 * Builds a confirmation dialog from strings given at construction, filling its views in onCreate,
 * which runs when the dialog is first shown. Both click handlers read the listener field at click
 * time, so the listener can be set before or after showing. Each click is also passed to
 * SensorsDataAutoTrackHelper for tracking.
 */
package com.talvivel.ruidaschool.questionbank.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Centered dialog with a title, a message, a cancel and a confirm button. Cancel closes the dialog
 * and then reports onCancel; confirm only reports onConfirm, the caller decides when to dismiss.
 */
public class ConfirmDialog extends Dialog {

    private final String titleText, messageText, confirmText;
    /**
     * Optional; when it is null, both buttons only dismiss the dialog.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Context context, String title, String message, String confirm) {
        super(context);
        this.titleText = title;
        this.messageText = message;
        this.confirmText = confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_confirm_dialog);
        Window window = getWindow();
        if (window != null) {
            // Makes the dialog span the full window width, with its height following the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.tv_confirm_dialog_title)).setText(titleText);
        ((TextView) findViewById(R.id.tv_confirm_dialog_message)).setText(messageText);
        TextView confirmView = findViewById(R.id.tv_confirm_dialog_confirm);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, confirming leaves the dialog open so the listener decides
                // whether to dismiss; without one, confirm simply closes it.
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before onCancel, so the listener is called with the dialog already
                // closing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the same field as setConfirmListener; whichever is called last wins.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
