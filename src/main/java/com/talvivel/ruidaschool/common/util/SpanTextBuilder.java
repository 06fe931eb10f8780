/*
 * Collects styling options through chained setters, then build copies the text into a
 * SpannableStringBuilder and lays one span per enabled option over the same clamped range. Each
 * option is off at its zero value, so only the setters that were called take effect. Setters come
 * in several aliases (create/of/from/with, setColor/color and others) that reach the same fields.
 */
package com.talvivel.ruidaschool.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;

/**
 * 富文本构建：对 text 中 [start, end) 一段设置颜色、相对大小、字号、字体样式等，
 * 未给出 start/end 时作用于全文
 */
public class SpanTextBuilder {

    private final CharSequence text;
    private final Context context;
    private int start;
    private int end;
    /**
     * EXCLUSIVE_EXCLUSIVE: text inserted later at either edge of the range does not take on the
     * style.
     */
    private int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    private int foregroundColor;
    private float proportion;
    private int style;
    private int fontSize;
    private int spacing;
    private int gravity;

    private SpanTextBuilder(CharSequence text, Context context) {
        // Null text becomes empty, so length and the copy in build never see null.
        this.text = text == null ? "" : text;
        this.context = context;
        // end starts at the full length, so without setEnd the styling runs to the end of the
        // text.
        this.end = this.text.length();
    }

    public static SpanTextBuilder create(CharSequence text, Context context) {
        return new SpanTextBuilder(text, context);
    }

    public static SpanTextBuilder of(CharSequence text, Context context) {
        return create(text, context);
    }

    public static SpanTextBuilder from(CharSequence text, Context context) {
        return create(text, context);
    }

    public static SpanTextBuilder with(CharSequence text, Context context) {
        return create(text, context);
    }

    public SpanTextBuilder setStart(int start) {
        this.start = start;
        return this;
    }

    public SpanTextBuilder start(int start) {
        return setStart(start);
    }

    public SpanTextBuilder setEnd(int end) {
        this.end = end;
        return this;
    }

    public SpanTextBuilder end(int end) {
        return setEnd(end);
    }

    public SpanTextBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * A colour of 0 leaves the text colour unchanged.
     */
    public SpanTextBuilder setForegroundColor(int color) {
        this.foregroundColor = color;
        return this;
    }

    public SpanTextBuilder setColor(int color) {
        return setForegroundColor(color);
    }

    public SpanTextBuilder color(int color) {
        return setForegroundColor(color);
    }

    /**
     * Size relative to the rest of the text, e.g. 0.6f for a smaller unit after a number.
     */
    public SpanTextBuilder setProportion(float proportion) {
        this.proportion = proportion;
        return this;
    }

    public SpanTextBuilder setRelativeSize(float proportion) {
        return setProportion(proportion);
    }

    /**
     * A Typeface style such as Typeface.BOLD.
     */
    public SpanTextBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * Absolute text size in dp.
     */
    public SpanTextBuilder setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * Extra space below each line, in dp.
     */
    public SpanTextBuilder setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    /**
     * Gravity.CENTER centres a part made smaller by setProportion on the line instead of leaving
     * it on the baseline.
     */
    public SpanTextBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Clamping keeps indices legal: start -3 on a 10-character text gives from 0, end 50 gives
        // to 10, and start 5 with end 2 collapses to the empty range 5..5 instead of throwing.
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        if (foregroundColor != 0) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), from, to, flags);
        }
        if (proportion > 0) {
            builder.setSpan(new RelativeSizeSpan(proportion), from, to, flags);
            // CenterSpan is added only together with a proportion, since it needs that scale to
            // work out its shift.
            if (gravity == Gravity.CENTER) {
                builder.setSpan(new CenterSpan(proportion), from, to, flags);
            }
        }
        if (fontSize > 0) {
            // The true flag reads the size as dip, scaled by the screen density.
            builder.setSpan(new AbsoluteSizeSpan(fontSize, true), from, to, flags);
        }
        if (style != 0) {
            builder.setSpan(new StyleSpan(style), from, to, flags);
        }
        if (spacing > 0) {
            // Example: spacing 4 on a density 2.75 screen gives (int) 11.0 = 11 extra pixels.
            final int extra = (int) (spacing * context.getResources().getDisplayMetrics().density);
            builder.setSpan(new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                    // Growing descent and bottom adds the space below each line the range touches
                    // without moving the text on it.
                    fm.descent += extra;
                    fm.bottom += extra;
                }
            }, from, to, flags);
        }
        return builder;
    }

    /**
     * Raises text already scaled by proportion by half the height it lost.
     */
    private static class CenterSpan extends MetricAffectingSpan {

        private final float proportion;

        CenterSpan(float proportion) {
            this.proportion = proportion;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            shift(textPaint);
        }

        /**
         * The shift is applied while measuring as well as drawing, so the line's height and the
         * glyph position agree.
         */
        @Override
        public void updateMeasureState(TextPaint textPaint) {
            shift(textPaint);
        }

        private void shift(TextPaint textPaint) {
            float ascent = textPaint.ascent();
            // Example: proportion 0.5 and a scaled ascent of -20 give (-40 + 20) / 2 = -10,
            // raising the baseline 10px, half of the 20px the text lost.
            textPaint.baselineShift += (int) ((ascent / proportion - ascent) / 2);
        }
    }
}
