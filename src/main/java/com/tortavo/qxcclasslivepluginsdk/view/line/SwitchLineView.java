/*
 * initData rebuilds a vertical column of buttons from the given Line list in list order, so button
 * i stands for lines.get(i). The selection is stored in the Line objects themselves. A tap marks
 * only that line as selected, refreshes every button's selected state from the lines, and then
 * tells the listener. The view itself sits on a translucent black background.
 */
package com.tortavo.qxcclasslivepluginsdk.view.line;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tortavo.classcommonlib.lines.Line;
import com.tortavo.classcommonlib.ui.AnimationView;

import java.util.List;

/**
 * Line switcher with one button per media line. A tap selects that line and reports it.
 */
public class SwitchLineView extends AnimationView {

    public interface OnSwitchLineViewListener {
        void onLineClick(Line line);
    }

    private final LinearLayout container;
    private List<Line> lines;
    private OnSwitchLineViewListener onSwitchLineViewListener;

    public SwitchLineView(Context context) {
        this(context, null);
    }

    public SwitchLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // #CC000000 is black at about 80% opacity, because 0xCC is 204 of 255.
        setBackgroundColor(Color.parseColor("#CC000000"));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(24, 24, 24, 24);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSwitchLineViewListener(OnSwitchLineViewListener onSwitchLineViewListener) {
        this.onSwitchLineViewListener = onSwitchLineViewListener;
    }

    public void initData(List<Line> lines) {
        // The list itself is kept, so selection flags written later change the caller's Line
        // objects.
        this.lines = lines;
        // Old buttons are removed first, so calling initData again replaces the buttons instead of
        // adding more.
        container.removeAllViews();
        for (final Line line : lines) {
            Button button = new Button(getContext());
            button.setText(line.getTitle());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so the listener already
                    // sees the new flags.
                    select(line);
                    if (onSwitchLineViewListener != null) {
                        onSwitchLineViewListener.onLineClick(line);
                    }
                }
            });
            container.addView(button);
        }
        // Shows the selection the lines already carry, such as a line marked as selected before
        // initData.
        updateButtons();
    }

    private void select(Line selected) {
        for (Line line : lines) {
            // Compared by identity, so only the tapped object is selected, even when another line
            // holds the same values.
            line.setSelect(line == selected);
        }
        updateButtons();
    }

    private void updateButtons() {
        for (int i = 0; i < container.getChildCount(); i++) {
            // Relies on the buttons and the lines matching in order and count, which initData
            // ensures.
            container.getChildAt(i).setSelected(lines.get(i).isSelect());
        }
    }
}
