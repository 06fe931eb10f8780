/*
 * Pinned-message bar built in code, with a text that fills the width and a close label to its
 * right. setJsonData parses each message and stores the link that a tap on the text hands to the
 * listener. The close label hides the bar and then tells the listener.
 */
package com.tortavo.classcommonlib.toptip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Shows the message the teacher pinned, with an optional link ({"content": text, "url": link};
 * plain text is shown as it is).
 */
public class TopTipView extends LinearLayout {

    public interface OnTopTipViewListener {
        void onUrlClick(String url);

        void closeClick();
    }

    private final TextView contentView;
    private OnTopTipViewListener onTopTipViewListener;
    private long tipId;
    private String url;

    public TopTipView(Context context) {
        this(context, null);
    }

    public TopTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setPadding(16, 12, 16, 12);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the message had no url or no listener is set.
                if (url != null && !url.isEmpty() && onTopTipViewListener != null) {
                    onTopTipViewListener.onUrlClick(url);
                }
            }
        });
        // Width 0 with weight 1 lets the text take all the space left after the close label.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 12, 16, 12);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar hides itself before the listener runs, so closing works even without a
                // listener.
                setVisibility(GONE);
                if (onTopTipViewListener != null) {
                    onTopTipViewListener.closeClick();
                }
            }
        });
        addView(close);
    }

    public void setOnTopTipViewListener(OnTopTipViewListener onTopTipViewListener) {
        this.onTopTipViewListener = onTopTipViewListener;
    }

    public void setJsonData(long id, String content) {
        tipId = id;
        String text = content;
        // url is cleared first so a link from an earlier message does not survive a new message
        // that is plain text or has no url.
        url = null;
        try {
            JSONObject json = new JSONObject(content);
            // For plain text the JSONObject constructor throws and text stays the raw content;
            // JSON without a content field falls back to the whole string.
            text = json.optString("content", content);
            url = json.optString("url", null);
        } catch (Exception ignored) {
            // plain text
        }
        contentView.setText(text);
    }
}
