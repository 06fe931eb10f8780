/*
 * Collects the settings for a Guide in package-private fields that Guide reads directly. Each
 * setter returns this so calls can chain. createGuide passes this builder itself rather than a
 * copy, so a later setter call still changes a Guide that was already made. By default the mask is
 * opaque, closes on a tap, cuts a hole and has no corner or padding.
 */
package com.talvivel.ruidaschool.app.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装引导蒙板：高亮哪个控件、蒙板透明度、高亮区域的圆角与内边距，以及蒙板上的各块内容
 */
public class GuideBuilder {

    /**
     * Components are shown in the order they were added.
     */
    final List<Component> components = new ArrayList<>();
    View targetView;
    int alpha = 255;
    boolean autoDismiss = true;
    boolean overlayTarget;
    int highTargetCorner;
    int highTargetPadding;

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * 蒙板透明度，0 全透明到 255 不透明
     */
    public GuideBuilder setAlpha(int alpha) {
        // Clamps to the colour range, so 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * true 时点击蒙板任意处即关闭
     */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * true 时蒙板也盖住高亮区域，不再挖空
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * 高亮区域圆角，单位 dp
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.highTargetCorner = corner;
        return this;
    }

    /**
     * 高亮区域向外扩出的距离，单位 dp
     */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.highTargetPadding = padding;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        // Duplicates are kept, and each entry gets its own view when the guide is shown.
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
