/*
 * PopupWindow with several sizing presets and a dismissal lock. Most constructors give a
 * translucent, focusable window that closes on outside touches. The marginLeft variant is
 * transparent, wrap-height and not focusable. On API 24 and later, showAsDropDown resizes the
 * window to fill the space below the anchor. With canDismiss false, dismiss only works when called
 * directly from a method named onClick; forceDismiss always closes the window.
 */
package com.talvivel.ruidaschool.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talvivel.ruidaschool.common.util.CommonUtil;

public class DLPopWindow extends PopupWindow {
    private boolean canDismiss=true;

    public DLPopWindow(View contentView) {
        //设置布局文件
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景为半透明
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        //设置触摸权限
        setTouchable(true);

    }
    /**
     * Transparent, full width, wrapping its content height. It is neither focusable nor
     * outside-touchable, so outside touches and the back key do not close it.
     */
    public DLPopWindow(View contentView,int marginLeft) {
        //设置布局文件
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置触摸权限
        setTouchable(true);

    }
    public DLPopWindow(View contentView, int width, int height) {
        //设置布局文件
        setContentView(contentView);
        // Width and height are given in dp and converted through CommonUtil.dp2px before they are
        // applied.
        setWidth(CommonUtil.dp2px(contentView.getContext(),width));
        setHeight(CommonUtil.dp2px(contentView.getContext(),height));
        //设置背景为半透明
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        //设置触摸权限
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        //点击外部和点击back都可以使窗口消失
        setBackgroundDrawable(new BitmapDrawable());
    }

    public DLPopWindow(View contentView, int height,boolean match_width) {
        //设置布局文件
        setContentView(contentView);
        // When match_width is true, the dp value becomes the width and the height fills the
        // parent. Otherwise the width fills the parent and the value becomes the height.
        if(match_width){
            setWidth(CommonUtil.dp2px(contentView.getContext(),height));
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(CommonUtil.dp2px(contentView.getContext(),height));
        }
        //设置背景为半透明
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        //设置触摸权限
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        //点击外部和点击back都可以使窗口消失
        setBackgroundDrawable(new BitmapDrawable());
    }

    public DLPopWindow(View contentView, boolean match_width) {
        //设置布局文件
        setContentView(contentView);
        // True gives full width with wrapped height; false gives wrapped width with full height.
        if(match_width){
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        //设置背景为半透明
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        //设置触摸权限
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        //点击外部和点击back都可以使窗口消失
        setBackgroundDrawable(new BitmapDrawable());
    }

    public DLPopWindow(View contentView, boolean match_width,int height) {
        //设置布局文件
        setContentView(contentView);
        // True sets the width from the dp value and wraps the height. False wraps the width and
        // sets the height from the value.
        if(match_width){
            setWidth(CommonUtil.dp2px(contentView.getContext(),height));
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(CommonUtil.dp2px(contentView.getContext(),height));
        }
        //设置背景为半透明
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        //设置触摸权限
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        //点击外部和点击back都可以使窗口消失
        setBackgroundDrawable(new BitmapDrawable());
    }


    @Override
    public void showAsDropDown(View anchor) {
        // Height becomes the distance from the anchor's bottom to the bottom of the visible frame.
        // A frame bottom of 1920 and an anchor bottom of 400 gives 1520, so the window covers
        // everything below the anchor. The anchor's context must be an Activity or the cast
        // throws.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            Activity activity = (Activity) anchor.getContext();
            Rect contentViewRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(contentViewRect);
            int height = contentViewRect.bottom - visibleFrame.bottom;
            this.setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public void setCanDismiss(boolean canDismiss) {
        this.canDismiss = canDismiss;
    }

    @Override
    public void dismiss() {
        // When locked, a fresh exception's stack shows dismiss at index 0 and its direct caller at
        // index 1. The window closes only if that caller is named onClick, so dismissal triggered
        // by outside touches or the back key is ignored.
        if(canDismiss){
            forceDismiss();
        }else{
            // 不可关闭时，只允许由点击事件直接触发的关闭
            Exception e=new Exception();
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            if(stackTraceElements.length>=2){
                if(TextUtils.equals("onClick",stackTraceElements[1].getMethodName())){
                    forceDismiss();
                }
            }
        }
    }
    /**
     * Bypasses the canDismiss check and always closes the window.
     */
    public void forceDismiss() {
        super.dismiss();
    }
}
