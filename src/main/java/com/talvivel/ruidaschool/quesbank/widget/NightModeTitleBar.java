/*
 * Night-mode-aware title bar with a background, a title and three icons (left, close, right).
 * initView inflates the layout, widens the close icon's touch area and registers five views with
 * NightModeManager, and refreshTheme removes those five again. applyStatusBarPadding must run only
 * after the inflated view has a FrameLayout parent. The remaining methods set the title or
 * background, or hand out the icons for click handling.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.framework.util.ResourceUtils;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.quesbank.night.NightImageView;
import com.talvivel.ruidaschool.quesbank.night.NightModeListener;
import com.talvivel.ruidaschool.quesbank.night.NightModeManager;
import com.talvivel.ruidaschool.quesbank.night.NightRelativeLayout;
import com.talvivel.ruidaschool.quesbank.night.NightTextView;

public class NightModeTitleBar extends StatusView {

    private NightImageView leftIv;
    private NightImageView closeIv;
    private NightImageView rightIv;
    private NightRelativeLayout mainBg;
    private NightTextView titleTv;


    public NightModeTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.night_mode_phone_view_titlebar,null);
        mainBg = view.findViewById(R.id.night_mode_main_bg);
        closeIv = view.findViewById(R.id.night_mode_bar_close_iv);
        titleTv = view.findViewById(R.id.night_mode_bar_title);
        rightIv = view.findViewById(R.id.night_mode_right_iv);
        leftIv = view.findViewById(R.id.night_mode_iv_left_iv);
        titleTv.setSelected(true);
        // Extends the close icon's hit area by 100 on each of its four sides through
        // ResourceUtils, so it can be tapped beyond its drawn bounds.
        ResourceUtils.expandTouchArea(closeIv,100,100,100,100);
        NightModeManager.getInstance().addListeners(mainBg,closeIv,rightIv,leftIv,titleTv);
        return view;
    }

    /**
     * Paints the parent with R.color.color_ffffff and pads its top by the status bar height, so
     * the bar sits below the status bar. getParent() is cast to FrameLayout: a parent of another
     * type throws ClassCastException, and having no parent yet gives null, which throws
     * NullPointerException at setBackgroundColor. Below KitKat nothing changes.
     */
    public void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout parent = (FrameLayout) get_view().getParent();
            parent.setBackgroundColor(_context.getResources().getColor(R.color.color_ffffff));
            parent.setPadding(0, WindowAlphaUtil.getStatusBarHeight(_context), 0, 0);
        }
    }

    public void setTitle(String title){
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
    }

    public ImageView getCloseIv() {
        return closeIv;
    }

    public void setTitleRes(int resId){
        titleTv.setText(resId);
        titleTv.setVisibility(View.VISIBLE);
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public NightImageView getRightIv() {
        return rightIv;
    }

    public void setBackgroundColorRes(int color) {
        if(mainBg != null){
            mainBg.setBackgroundColor(ContextCompat.getColor(_context, color));
        }
    }
    /**
     * Despite its name, it only detaches the five night-mode listeners. The null checks make it a
     * no-op for any view initView has not found.
     */
    public void refreshTheme(){
        if(mainBg != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{mainBg});
        }
        if(closeIv != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{closeIv});
        }
        if(rightIv != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{rightIv});
        }
        if(leftIv != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{leftIv});
        }
        if(titleTv != null){
            NightModeManager.getInstance().removeListeners(new NightModeListener[]{titleTv});
        }
    }
}
