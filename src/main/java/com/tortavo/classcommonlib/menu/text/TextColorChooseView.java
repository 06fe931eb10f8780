/*
 * Compound view that shows a swatch of the current color beside an image acting as a color-picker
 * button. A global layout listener keeps the swatch at half the view's width and 52 percent of its
 * height, setSelectColor paints it, and clicks on the image go to a ColorBtnClickListener if one
 * is set.
 */
package com.tortavo.classcommonlib.menu.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavo.classcommonlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TextColorChooseView extends RelativeLayout {
    private View colorView;
    private ImageView colorChooseImage;
    private ColorBtnClickListener colorBtnClickListener;
    /**
     * Last size the swatch was fitted to; both start at 0, so the first layout with a nonzero size
     * always triggers a resize.
     */
    private int rootViewH;
    private int rootViewW;

    public TextColorChooseView(Context context) {
        super(context);
        init(context);
    }

    public TextColorChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextColorChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_textcolorchoose, this);
        colorView = findViewById(R.id.colorView);
        colorChooseImage = findViewById(R.id.colorChooseImage);


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skips passes where either side is still 0, as happens before the first layout.
                if (getHeight() * getWidth() == 0) {
                    return;
                }

                // Only a real size change touches the layout params, because setLayoutParams
                // requests another layout, which would fire this listener again. For a 200 by 100
                // view the swatch becomes 100 by 52 pixels, the casts dropping any fraction.
                if (rootViewH != getHeight() || rootViewW != getWidth()) {
                    rootViewH = getHeight();
                    rootViewW = getWidth();

                    ViewGroup.LayoutParams layoutParams = colorView.getLayoutParams();
                    layoutParams.width = (int) (rootViewW * 0.5);
                    layoutParams.height = (int) (rootViewH * 0.52);
                    colorView.setLayoutParams(layoutParams);
                }
            }
        });


        colorChooseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colorBtnClickListener != null) {
                    colorBtnClickListener.onColorClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * colorView is null only if the inflated layout has no view with that id; otherwise the color
     * becomes the swatch's background.
     */
    public void setSelectColor(int color) {
        if (colorView != null) {
            colorView.setBackgroundColor(color);
        }

    }

    public void setColorBtnClickListener(ColorBtnClickListener colorBtnClickListener) {
        this.colorBtnClickListener = colorBtnClickListener;
    }

    public interface ColorBtnClickListener {
        void onColorClick();
    }

}
