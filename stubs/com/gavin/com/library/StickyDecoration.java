/*
 * Stand-in for the StickyDecoration library (com.gavin.com.library, not served by any
 * registry): an ItemDecoration that puts a text header above the first item of each group and
 * keeps the header of the top group pinned to the top of the list, pushed up by the next one.
 * a_2 is its Builder (obfuscated names: a(listener) init, a(int) group background colour,
 * d(int) text colour, b(int) text size in px, e(int) text left margin in px, a() build).
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyDecoration extends RecyclerView.ItemDecoration {

    private final com.gavin.com.library.b.a_2 groupListener;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int groupHeight;
    private int textLeftMargin;

    private StickyDecoration(com.gavin.com.library.b.a_2 groupListener) {
        this.groupListener = groupListener;
        backgroundPaint.setColor(0xFFF8F8F8);
        textPaint.setColor(0xFF505050);
        setTextSize(40);
    }

    private void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        groupHeight = textSize * 5 / 2;
    }

    private String groupName(int position) {
        return position < 0 ? null : groupListener.a(position);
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

    public static class a_2 {

        private final StickyDecoration decoration;

        private a_2(com.gavin.com.library.b.a_2 groupListener) {
            decoration = new StickyDecoration(groupListener);
        }

        public static a_2 a(com.gavin.com.library.b.a_2 groupListener) {
            return new a_2(groupListener);
        }

        public a_2 a(int backgroundColor) {
            decoration.backgroundPaint.setColor(backgroundColor);
            return this;
        }

        public a_2 d(int textColor) {
            decoration.textPaint.setColor(textColor);
            return this;
        }

        public a_2 b(int textSize) {
            decoration.setTextSize(textSize);
            return this;
        }

        public a_2 e(int textLeftMargin) {
            decoration.textLeftMargin = textLeftMargin;
            return this;
        }

        public StickyDecoration a() {
            return decoration;
        }
    }
}
