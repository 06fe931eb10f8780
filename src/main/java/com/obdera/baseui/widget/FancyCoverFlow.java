package com.obdera.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.obdera.baseui.ResourceIds;
import com.obdera.baseui.adapter.CoverFlowAdapter;
import com.obdera.baseui.adapter.FancyCoverFlowItemWrapper;

/**
 * FancyCoverFlow is an extended Gallery view with a different look: The
 * items are rotated around their vertical axis. The center item is not
 * scaled down.
 * 
 * The items of the FancyCoverFlow have to be wrapped by a
 * {@link FancyCoverFlowItemWrapper}.
 * 
 */
public class FancyCoverFlow extends Gallery {

    /**
     * Set {@link FancyCoverFlow#setActionDistance(int)} to
     * {@value FancyCoverFlow#ACTION_DISTANCE_AUTO} to derive the action
     * distance from the widths of the coverflow and the child.
     */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    /**
     * Bounds for reflectionRatio: setReflectionRatio accepts only (MIN, MAX], i.e. (0, 0.5].
     */
    public static final float REFLECTION_RATIO_MAX = 0.5f;
    public static final float REFLECTION_RATIO_MIN = 0.0f;

    public static final float FULL_SCALE = 1.f;

    private Camera camera;

    private int maxRotation;
    private float scaleDownGravity;
    private float unselectedScale;
    private float unselectedAlpha;
    private float unselectedSaturation;
    private int actionDistance;
    private float reflectionRatio = 0.4f;
    private int reflectionGap = 20;
    private boolean reflectionEnabled = false;

    /**
     * Without attributes, readAttributes is not called. actionDistance starts as
     * ACTION_DISTANCE_AUTO; unselectedScale, unselectedAlpha and unselectedSaturation keep Java's
     * default 0 until their setters are used.
     */
    public FancyCoverFlow(Context context) {
        super(context);
        this.maxRotation = 75;
        this.scaleDownGravity = 0.5f;
        this.actionDistance = ACTION_DISTANCE_AUTO;
        this.initView();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxRotation = 75;
        this.scaleDownGravity = 0.5f;
        this.initView();
        // Runs after initView, so XML values replace the 75 and 0.5 set above. The defaults here
        // are maxRotation 45 and scaleDownGravity 1.
        this.readAttributes(attrs);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.maxRotation = 75;
        this.scaleDownGravity = 0.5f;
        this.initView();
        this.readAttributes(attrs);
    }

    private void initView() {
        this.camera = new Camera();


        // No gap between items; the overlap comes from the per-child transformation.
        this.setSpacing(0);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs,
                ResourceIds.Styleable.FancyCoverFlow);

        // Unless the attribute is set, the action distance is derived per child in
        // getChildStaticTransformation.
        this.actionDistance = typedArray.getInteger(
                ResourceIds.Styleable.FancyCoverFlow_actionDistance, ACTION_DISTANCE_AUTO);
        this.scaleDownGravity = typedArray.getFloat(
                ResourceIds.Styleable.FancyCoverFlow_scaleDownGravity, FULL_SCALE);
        this.maxRotation = typedArray
                .getInteger(ResourceIds.Styleable.FancyCoverFlow_maxRotation, 45);
        this.unselectedAlpha = typedArray.getFloat(
                ResourceIds.Styleable.FancyCoverFlow_unselectedAlpha, 0.3f);
        this.unselectedSaturation = typedArray.getFloat(
                ResourceIds.Styleable.FancyCoverFlow_unselectedSaturation, 0.f);
        this.unselectedScale = typedArray.getFloat(
                ResourceIds.Styleable.FancyCoverFlow_unselectedScale, 0.75f);
    }

    /**
     * Gets the ratio of the reflection size to the size of the original bitmap.
     * 
     * @return A float containing a value between 0.0f and 0.5f.
     */
    public float getReflectionRatio() {
        return this.reflectionRatio;
    }

    /**
     * Sets the ratio of the reflection size to the size of the original bitmap.
     * 
     * @param reflectionRatio
     *            The value for the ratio between the reflection bitmap and the
     *            original bitmap. The value may be in the interval (0, 0.5].
     */
    public void setReflectionRatio(final float reflectionRatio) {
        // 0 is rejected and 0.5 is accepted.
        if (reflectionRatio <= REFLECTION_RATIO_MIN || reflectionRatio > REFLECTION_RATIO_MAX) {
            throw new IllegalArgumentException("reflectionRatio may only be in the interval "
                    + "(0, 0.5]");
        }
        this.reflectionRatio = reflectionRatio;

        // setAdapter only accepts a CoverFlowAdapter, so this cast holds. Notifying the adapter
        // makes the items rebuild with the new value.
        if (this.getAdapter() != null) {
            ((CoverFlowAdapter) this.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Gets the vertical space in pixels which is used by a reflection.
     * 
     * @return The reflection gap in pixels.
     */
    public int getReflectionGap() {
        return this.reflectionGap;
    }

    /**
     * Sets the vertical space in pixels which is used by a reflection.
     */
    public void setReflectionGap(final int reflectionGap) {
        this.reflectionGap = reflectionGap;

        if (this.getAdapter() != null) {
            ((CoverFlowAdapter) this.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Checks whether reflections are enabled or disabled
     * 
     * @return A boolean value, if reflections are enabled.
     */
    public boolean isReflectionEnabled() {
        return this.reflectionEnabled;
    }

    /**
     * Enables or disables reflection effect in this coveflow.
     * 
     * @param reflectionEnabled
     *            A boolean value specifying whether reflections should be
     *            enabled.
     */
    public void setReflectionEnabled(final boolean reflectionEnabled) {
        this.reflectionEnabled = reflectionEnabled;

        if (this.getAdapter() != null) {
            ((CoverFlowAdapter) this.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter spinnerAdapter) {

        // Rejecting other adapters here keeps the casts in the reflection setters valid.
        if (spinnerAdapter instanceof CoverFlowAdapter) {
            super.setAdapter(spinnerAdapter);
        } else {
            throw new ClassCastException(FancyCoverFlow.class.getSimpleName()
                    + " only works in conjunction with a "
                    + CoverFlowAdapter.class.getSimpleName());
        }
    }

    public int getMaxRotation() {
        return this.maxRotation;
    }

    public void setMaxRotation(final int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public float getUnselectedAlpha() {
        return this.unselectedAlpha;
    }

    public float getUnselectedScale() {
        return this.unselectedScale;
    }

    public void setUnselectedScale(final float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public float getScaleDownGravity() {
        return this.scaleDownGravity;
    }

    public void setScaleDownGravity(final float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public int getActionDistance() {
        return this.actionDistance;
    }

    public void setActionDistance(final int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    public void setUnselectedAlpha(final float unselectedAlpha) {
        // Gallery keeps its own copy. This field feeds the per-child alpha calculation.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public float getUnselectedSaturation() {
        return this.unselectedSaturation;
    }

    public void setUnselectedSaturation(final float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    @Override
    protected boolean getChildStaticTransformation(final View child, final Transformation transformation) {

        // Every child must be a FancyCoverFlowItemWrapper; any other view throws
        // ClassCastException.
        final FancyCoverFlowItemWrapper item = (FancyCoverFlowItemWrapper) child;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            item.invalidate();
        }

        /* Calculate the distance of the view to the center */
        final int coverFlowWidth = this.getWidth();
        final int coverFlowCenter = coverFlowWidth / 2;
        final int childWidth = item.getWidth();
        final int childHeight = item.getHeight();
        final int childCenter = item.getLeft() + childWidth / 2;

        /*
         * The automatic action distance is the mean of the coverflow width and
         * the child width.
         */

        int actionDistance;

        if (this.actionDistance == ACTION_DISTANCE_AUTO) {
            // Example: width 1000 and child 200 give 600. A child centered at 800, with the view
            // center at 500, then gets effectsAmount (800 - 500) / 600 = 0.5, clamped to [-1, 1].
            actionDistance = (int) ((coverFlowWidth + childWidth) / 2f);
        } else {
            actionDistance = this.actionDistance;
        }

        /* Calculate the relative position to the center */
        float effectsAmount = Math.max(-1f, Math.min(1f, 1f / actionDistance
                * (childCenter - coverFlowCenter)));

        /* Clear previous transformations */
        transformation.clear();

        /* Set transformation type to alpha and matrix */
        transformation.setTransformationType(Transformation.TYPE_BOTH);

        /* Alpha */
        if (this.unselectedAlpha != 1) {
            // Linear blend from unselectedAlpha at the edges to 1 at the center. With 0.3 and
            // effectsAmount 0.5: 0.3 + 0.5 * 0.7 = 0.65.
            final float alpha = this.unselectedAlpha + (1 - Math.abs(effectsAmount))
                    * (1 - this.unselectedAlpha);
            transformation.setAlpha(alpha);
        }

        /* Saturation */
        if (this.unselectedSaturation != 1) {
            // Same blend as alpha, skipped when saturation is 1.
            final float saturation = this.unselectedSaturation + (1 - Math.abs(effectsAmount))
                    * (1 - this.unselectedSaturation);
            item.setSaturation(saturation);
        }

        /* Apply rotation */
        final int rotationAngle = (int) (effectsAmount * this.maxRotation * -1);
        // Children right of center turn the opposite way to those on the left. With effectsAmount
        // 0.5 and maxRotation 45, the int cast gives -22.
        final Matrix imageMatrix = transformation.getMatrix();
        final int rotation = this.maxRotation;
        // save/restore keeps one child's rotation from carrying over to the next. With maxRotation
        // 0, the matrix stays as cleared above.
        if (rotation != 0) {
            this.camera.save();
            this.camera.rotateY(rotationAngle);
            this.camera.getMatrix(imageMatrix);
            this.camera.restore();
        }

        /* Zoom */
        final float zoomAmount = this.unselectedScale
                + (1 - Math.abs(effectsAmount)) * (1 - this.unselectedScale);

        // With unselectedScale 0.75 and effectsAmount 0.5, zoom is 0.75 + 0.5 * 0.25 = 0.875.
        // scaleDownGravity 1 shrinks toward the bottom edge, 0.5 toward the middle.
        if (this.unselectedScale != 1) {
            final float xScale = zoomAmount;
            final float yScale = zoomAmount;

            final float xPivot = childWidth / 2f;
            final float yPivot = childHeight * this.scaleDownGravity;
            /* Scale around the pivot point */

            imageMatrix.preTranslate(-xPivot, -yPivot);
            // The translate before the camera matrix and the translate back after scaling make
            // both rotation and scale act about the pivot. When this block is skipped, the
            // rotation acts about the child's left edge.
            imageMatrix.postScale(xScale, yScale);
            imageMatrix.postTranslate(xPivot, yPivot);

        }

        // true tells Gallery to apply this transformation when drawing the child.
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {

        public LayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(final int w, final int h) {
            super(w, h);
        }

        public LayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
