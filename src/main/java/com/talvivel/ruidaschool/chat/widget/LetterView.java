/*
 * Draws 27 index labels in equal-height rows down the view and maps a touch's y position to a row.
 * The listener is called only when the touched row changes. touchedIndex holds the last reported
 * row during a gesture and is cleared when the gesture ends, so touching the same letter again
 * reports it again.
 */
package com.talvivel.ruidaschool.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z index bar ("#" last). Touching or sliding over it reports the letter under the
 * finger, once per change.
 */
public class LetterView extends View {

    /**
     * The array order sets both the drawing order and the index a touch maps to.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangedListener listener;
    /**
     * -1 means no row is held, so the first touch of a gesture always reports.
     */
    private int touchedIndex = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#A0A0A0"));
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp is converted to pixels, so the labels scale with the user's font setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 540px gives 540 / 27 = 20px per row.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline to
            // center the glyph in its row. With 20px rows, row 0's center sits at y = 10.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The same row split as onDraw. Example: y = 275 with a height of 540 gives 275 /
                // 540 * 27 = 13.75, which truncates to 13, so "N" is reported. A touch just above
                // the top truncates toward zero to row 0. A touch at or below the bottom gives 27
                // or more and is ignored.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                if (index >= 0 && index < LETTERS.length && index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchLetterChanged(LETTERS[index]);
                    }
                }
                // Returning true on DOWN keeps the MOVE events coming for this gesture.
                return true;
            default:
                // UP, CANCEL and any other action end the gesture and clear the held row.
                touchedIndex = -1;
                return true;
        }
    }
}
