/*
 * Shows a full-window mask over an activity. The mask is a layer of builder.alpha black with a
 * rounded hole cut where the builder's target view sits, and each Component's view is laid out
 * around that hole by its anchor and fit. show inflates the components, tags each view with its
 * component and adds the mask to the decor view; clear takes it off again. The builder is read
 * each time the mask is laid out, drawn or touched, so settings are not copied into the Guide. One
 * Guide has at most one mask at a time.
 */
package com.talvivel.ruidaschool.app.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 盖在整个界面上的引导蒙板：半透明遮罩中挖出目标控件所在的区域，各 Component 的视图摆在该区域四周
 */
public class Guide {

    private final GuideBuilder builder;
    /**
     * Non-null only while shown: show refuses to run while this is set, and clear resets it so the
     * same Guide can show again.
     */
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /**
     * A guide with a tag is not shown again while one with the same tag is on screen.
     */
    public void show(Activity activity, String tag) {
        if (activity == null || maskView != null) {
            return;
        }
        // Attaching to the decor view lets the mask cover the whole window, not just the content
        // area.
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        // The search covers the whole decor view, so a mask from another Guide carrying the same
        // tag also blocks this one.
        if (tag != null && content.findViewWithTag(tag) != null) {
            return;
        }
        maskView = new MaskView(activity);
        maskView.setTag(tag);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            // The component's own view tag is overwritten here because onLayout reads the
            // placement back from it.
            view.setTag(component);
            maskView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 关闭蒙板
     */
    public void clear() {
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
    }

    private int dp(Context context, int value) {
        // Rounds dp to pixels to the nearest whole pixel: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, which becomes 5.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MaskView extends FrameLayout {

        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF targetRect = new RectF();
        private final int[] location = new int[2];

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default, so without this the mask and the hole would
            // never be painted.
            setWillNotDraw(false);
            setClickable(true);
            maskPaint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Drawing on its own software layer lets the CLEAR paint erase the mask's pixels to
            // transparent, so the screen below shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        /**
         * The target's bounds in this view's coordinates, grown by the padding.
         */
        private void measureTarget() {
            View target = builder.targetView;
            if (target == null) {
                targetRect.setEmpty();
                return;
            }
            // Both positions are in window coordinates, so subtracting the mask's own position
            // gives the target relative to the mask. For example, a target at (100, 400) under a
            // mask at (0, 0) with 8 dp padding at density 2 gives left 84 and top 384.
            target.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            getLocationInWindow(location);
            int padding = dp(getContext(), builder.highTargetPadding);
            targetRect.set(left - location[0] - padding, top - location[1] - padding,
                    left - location[0] + target.getWidth() + padding, top - location[1] + target.getHeight() + padding);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The target is measured again on every layout, so the hole and the components follow
            // a target that has moved since the last layout.
            measureTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = (Component) child.getTag();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                float x;
                float y;
                // Children keep FrameLayout's measured sizes, but this code places them. With
                // ANCHOR_TOP and FIT_CENTER, a hole from 84 to 284 and a 100 px wide view, x = 84
                // + (200 - 100) / 2 = 134 and y sits one view height above the hole.
                switch (component.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = targetRect.left - width;
                        y = fit(component.getFitPosition(), targetRect.top, targetRect.bottom, height);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(component.getFitPosition(), targetRect.left, targetRect.right, width);
                        y = targetRect.top - height;
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = targetRect.right;
                        y = fit(component.getFitPosition(), targetRect.top, targetRect.bottom, height);
                        break;
                    case Component.ANCHOR_OVER:
                        x = fit(component.getFitPosition(), targetRect.left, targetRect.right, width);
                        // For ANCHOR_OVER the view is always centred vertically on the hole, and
                        // the fit only decides x.
                        y = targetRect.top + (targetRect.height() - height) / 2;
                        break;
                    case Component.ANCHOR_BOTTOM:
                    // Any value that is not one of the ANCHOR_ constants lays the view out below
                    // the hole.
                    default:
                        x = fit(component.getFitPosition(), targetRect.left, targetRect.right, width);
                        y = targetRect.bottom;
                        break;
                }
                // The offsets are added after anchoring, and x and y are truncated to whole pixels
                // before that.
                int left = (int) x + dp(getContext(), component.getXOffset());
                int top = (int) y + dp(getContext(), component.getYOffset());
                child.layout(left, top, left + width, top + height);
            }
        }

        private float fit(int fitPosition, float start, float end, int size) {
            switch (fitPosition) {
                case Component.FIT_END:
                    return end - size;
                case Component.FIT_CENTER:
                    return start + (end - start - size) / 2;
                case Component.FIT_START:
                // Any value that is not one of the FIT_ constants aligns the view with the start
                // edge.
                default:
                    return start;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // No hole is cut when the mask covers the target or when there is no target. A corner
            // of 0 gives square corners.
            if (!builder.overlayTarget && !targetRect.isEmpty()) {
                float corner = dp(getContext(), builder.highTargetCorner);
                canvas.drawRoundRect(targetRect, corner, corner, clearPaint);
            }
        }

        /**
         * The mask takes every touch that its components do not, so the screen below stays
         * untouched; with auto dismiss a tap closes it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_UP closes the mask, so one tap closes it once; returning true keeps
            // every touch here even without auto dismiss.
            if (event.getAction() == MotionEvent.ACTION_UP && builder.autoDismiss) {
                clear();
            }
            return true;
        }
    }
}
