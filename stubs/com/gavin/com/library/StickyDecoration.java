/*
 * Stand-in for the StickyDecoration library (com.gavin.com.library, not served by any
 * registry): an ItemDecoration that puts a text header above the first item of each group and
 * keeps the header of the top group pinned to the top of the list, pushed up by the next one.
 * Its Builder sets the group background and text colours, the text size and the text's left
 * margin (both in px).
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {

    private final GroupListener groupListener;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int groupHeight;
    private int textLeftMargin;

    private StickyDecoration(GroupListener groupListener) {
        this.groupListener = groupListener;
        backgroundPaint.setColor(0xFFF8F8F8);
        textPaint.setColor(0xFF505050);
        setTextSize(40);
    }

    private void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        // In this stub the header height is always two and a half times the text size, so a text
        // size of 40 px gives a 100 px header. The library sets the header height separately,
        // through its Builder's setGroupHeight.
        groupHeight = textSize * 5 / 2;
    }

    private String groupName(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        return name != null && (position == 0 || !name.equals(groupName(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isFirstInGroup(position) ? groupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        for (int index = 0; index < parent.getChildCount(); index++) {
            View child = parent.getChildAt(index);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            if (name == null || (index > 0 && !isFirstInGroup(position))) {
                continue;
            }
            int bottom = Math.max(groupHeight, child.getTop());
            if (index == 0 && position + 1 < itemCount && isFirstInGroup(position + 1)
                    && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            canvas.drawRect(left, bottom - groupHeight, right, bottom, backgroundPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = bottom - groupHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(name, left + textLeftMargin, baseline, textPaint);
        }
    }

    public static class Builder {

        private final StickyDecoration decoration;

        private Builder(GroupListener groupListener) {
            decoration = new StickyDecoration(groupListener);
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupBackground(int backgroundColor) {
            decoration.backgroundPaint.setColor(backgroundColor);
            return this;
        }

        public Builder setGroupTextColor(int textColor) {
            decoration.textPaint.setColor(textColor);
            return this;
        }

        public Builder setGroupTextSize(int textSize) {
            decoration.setTextSize(textSize);
            return this;
        }

        public Builder setTextSideMargin(int textLeftMargin) {
            decoration.textLeftMargin = textLeftMargin;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
