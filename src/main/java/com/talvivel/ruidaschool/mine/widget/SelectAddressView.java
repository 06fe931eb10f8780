/*
 * Lets a child of this RelativeLayout be brought to the top of the drawing order. Its moveToTop
 * overloads swap the chosen child with the next child one step at a time, using detach and attach
 * so the views are reordered without a remove and add cycle. The detach and attach overrides only
 * pass through to the superclass.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SelectAddressView extends RelativeLayout{


    public SelectAddressView(Context context) {
        super(context);
        initView(context);
    }

    public SelectAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context){
    }

    @Override
    public void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);

    }

    /**
     * 将指定位置的view运动到最顶部
     * @param position childview的position
     */
    public void moveToTop(int position){
        View toTopView = getChildAt(position);
        // The number of swaps equals the number of children after the chosen one. For example,
        // with 3 children and position 0 there are 2 swaps, ending at index 2, which is drawn last
        // and so on top.
        int childCount = getChildCount()-1-position;
        for (int i = 0; i < childCount; i++) {
            // The index is read again on each pass because the view moved up one place in the
            // previous pass.
            int index = indexOfChild(toTopView);
            View view = getChildAt(index+1);
            // The higher index is detached first so the lower index still points at the chosen
            // view.
            detachViewFromParent(index+1);
            detachViewFromParent(index);
            attachViewToParent(view,index,view.getLayoutParams());
            attachViewToParent(toTopView,index+1,toTopView.getLayoutParams());
        }
        // Detaching and attaching do not redraw on their own, so a redraw is requested once after
        // all swaps.
        invalidate();
    }


    /**
     * 将指定位置的view运动到最顶部
     * @param child 页面的child
     */
    public void moveToTop(View child){
        int index=indexOfChild(child);
        int childCount = getChildCount()-1-index;
        for (int i = 0; i < childCount; i++) {
            // Same swapping as the position variant, starting from the view's current index.
            int currentIndex = indexOfChild(child);
            View view = getChildAt(currentIndex+1);
            detachViewFromParent(currentIndex+1);
            detachViewFromParent(currentIndex);
            attachViewToParent(view,currentIndex,view.getLayoutParams());
            attachViewToParent(child,currentIndex+1,child.getLayoutParams());
        }
        invalidate();
    }

}
