/*
 * A ViewGroup that sizes itself to its first child plus an optional reflection strip. It draws the
 * child and the reflection through an offscreen layer whose paint applies a saturation color
 * filter. Setters store their value and then request layout or invalidate. onLayout drops the
 * cached reflection bitmap, and dispatchDraw builds it again on demand with createReflection. Only
 * the first child is measured, laid out and mirrored.
 */
package com.obdera.baseui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one item of a FancyCoverFlow: draws it with the saturation the cover flow sets and, when
 * reflection is on, its mirror image below it (reflectionGap pixels apart, reflectionRatio of its
 * height, fading out).
 */
public class FancyCoverFlowItemWrapper extends ViewGroup {

    private float saturation = 1f;
    private boolean reflectionEnabled;
    private float reflectionRatio = 0.4f;
    private int reflectionGap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorMatrix colorMatrix = new ColorMatrix();
    private Bitmap reflection;

    public FancyCoverFlowItemWrapper(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        if (this.reflectionEnabled != reflectionEnabled) {
            this.reflectionEnabled = reflectionEnabled;
            // This requests a layout rather than just a redraw, because the measured height
            // includes the reflection strip.
            requestLayout();
        }
    }

    public void setReflectionRatio(float reflectionRatio) {
        this.reflectionRatio = reflectionRatio;
        requestLayout();
    }

    public void setReflectionGap(int reflectionGap) {
        this.reflectionGap = reflectionGap;
        requestLayout();
    }

    public void setSaturation(float saturation) {
        // The filter is rebuilt only on a real change; 1 keeps full color and 0 gives grayscale.
        if (saturation != this.saturation) {
            this.saturation = saturation;
            colorMatrix.setSaturation(saturation);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        int height = child.getMeasuredHeight();
        if (reflectionEnabled) {
            // Example: a child 200 px high with gap 10 and ratio 0.4 gives 200 + 10 + 80 = 290 px.
            // The width is always the child's measured width.
            height += reflectionGap + (int) (child.getMeasuredHeight() * reflectionRatio);
        }
        setMeasuredDimension(child.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            // The cached reflection is dropped on every layout because the child may now have
            // another size; the next draw rebuilds it.
            reflection = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        // The layer paint applies the saturation filter to everything drawn before restoreToCount,
        // reflection included. At saturation 1 no paint is passed, so no filter is applied.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), saturation == 1f ? null : paint);
        super.dispatchDraw(canvas);
        // A child with zero width or height is skipped, since no bitmap can be created with a zero
        // size.
        if (reflectionEnabled && child.getWidth() > 0 && child.getHeight() > 0) {
            if (reflection == null) {
                reflection = createReflection(child);
            }
            // The reflection is drawn below the child, offset by the gap.
            canvas.drawBitmap(reflection, 0, child.getHeight() + reflectionGap, null);
        }
        canvas.restoreToCount(saveCount);
    }

    private Bitmap createReflection(View child) {
        int width = child.getWidth();
        // At least one row, so a small ratio or a short child still gives a valid bitmap size.
        int height = Math.max(1, (int) (child.getHeight() * reflectionRatio));
        Bitmap source = Bitmap.createBitmap(width, child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(source));
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        // Cuts the bottom rows of the snapshot and flips them vertically. Example: a child 200
        // high with ratio 0.4 gives rows 120 to 199, 80 rows, mirrored so that row 199 comes
        // first.
        Bitmap mirrored = Bitmap.createBitmap(source, 0, source.getHeight() - height, width, height, flip, false);
        Canvas canvas = new Canvas(mirrored);
        Paint fade = new Paint();
        // Alpha fades from 0x70 at the top to 0 at the bottom; DST_IN keeps the mirrored pixels
        // scaled by that alpha, so the reflection fades out.
        fade.setShader(new LinearGradient(0, 0, 0, height, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, fade);
        // The full snapshot was only needed to cut the strip, so it is released and only the
        // mirrored strip is kept.
        source.recycle();
        return mirrored;
    }
}
