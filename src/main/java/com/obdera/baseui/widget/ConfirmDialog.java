/*
 * A plain Dialog whose content is inflated from the confirm layout. The constructor looks up the
 * message, confirm and cancel text views once and keeps them in a ViewHolder, so callers set texts
 * and click handlers through getViewHolder before showing the dialog.
 */
package com.obdera.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.baseui.R;

/**
 * 确认对话框：内容文字，确定 / 取消按钮由调用方通过 getViewHolder 设置
 */
public class ConfirmDialog extends Dialog {

    private final ViewHolder viewHolder;

    public ConfirmDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.sdkfw_confirm_dialog, null);
        setContentView(view);
        viewHolder = new ViewHolder(view);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public static class ViewHolder {
        public TextView contentView;
        public TextView confirmView;
        public TextView cancelView;

        ViewHolder(View view) {
            contentView = view.findViewById(R.id.confirm_dialog_content);
            confirmView = view.findViewById(R.id.confirm_dialog_confirm);
            cancelView = view.findViewById(R.id.confirm_dialog_cancel);
        }
    }
}
