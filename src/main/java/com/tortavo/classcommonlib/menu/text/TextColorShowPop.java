/*
 * Popup offering color buttons in a radio group and four thickness buttons for text, built from
 * layout_textcolorpop. Choices go to a ColorSelectListener as onChoose with a parsed color or
 * onThickness with an index from 0 to 3. The constructor inflates the layout, wires the color
 * group, then the thickness buttons, and selects thickness 0, all before a listener can be
 * attached, so that default is never reported. No size observer is installed, so the size fields
 * keep their initial dp-based values.
 */
package com.tortavo.classcommonlib.menu.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tortavo.classcommonlib.R;
import com.tortavo.classcommonlib.menu.MyRadioGroup;
import com.tortavo.classcommonlib.menu.color.ColorSelectListener;
import com.tortavo.classcommonlib.menu.color.ThickNessButton;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TextColorShowPop extends PopupWindow {
    private Context context;
    private MyRadioGroup colorBtnLayout;
    /**
     * Set only once, to 220 by 130 dp converted to pixels; nothing in this class updates them, so
     * the getters always return these values.
     */
    private int popWidth;
    private int popHeight;
    private ColorSelectListener colorSelectListener;
    private ThickNessButton thickNessButton1, thickNessButton2, thickNessButton3, thickNessButton4;
    /**
     * Holds the four thickness buttons in order, so a button's list index is the value passed to
     * selectThickness and onThickness.
     */
    private List<ThickNessButton> thickNessButtonList;

    public TextColorShowPop(Context context) {
        this.context = context;
        initPopuptWindow();
    }


    private void initPopuptWindow() {

        View popView = LayoutInflater.from(context).inflate(R.layout.layout_textcolorpop, null);
        setContentView(popView);
        popWidth = DensityUtil.dp2px(context, 220);
        popHeight = DensityUtil.dp2px(context, 130);
        // The window wraps its content; popWidth and popHeight are not applied to it here.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with focus and a background drawable, this lets a touch outside the content
        // close the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);

        // Must run before any color is preset, since setPaintDefaultColor and getBtnByColor reach
        // buttons through colorBtnLayout, which initView assigns.
        initView(popView);

        thickNessButton1 = popView.findViewById(R.id.thickness1);
        thickNessButton2 = popView.findViewById(R.id.thickness2);
        thickNessButton3 = popView.findViewById(R.id.thickness3);
        thickNessButton4 = popView.findViewById(R.id.thickness4);

        thickNessButton1.setThicknessImg(R.drawable.thickness1);
        thickNessButton2.setThicknessImg(R.drawable.thickness2);
        thickNessButton3.setThicknessImg(R.drawable.thickness3);
        thickNessButton4.setThicknessImg(R.drawable.thickness4);


        thickNessButtonList = new ArrayList<>();
        thickNessButtonList.add(thickNessButton1);
        thickNessButtonList.add(thickNessButton2);
        thickNessButtonList.add(thickNessButton3);
        thickNessButtonList.add(thickNessButton4);


        // Each click listener passes its button's fixed index, which must match that button's
        // position in thickNessButtonList.
        thickNessButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectThickness(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        thickNessButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectThickness(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        thickNessButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectThickness(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        thickNessButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectThickness(3);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Runs while colorSelectListener is still null, so only the selection marks change and
        // nothing is reported.
        selectThickness(0);

    }

    /**
     * Marks only the button at the given index as selected, clears the others, then reports the
     * index. For example selectThickness(1) calls select(true) on button 1 and select(false) on
     * buttons 0, 2 and 3, then sends onThickness(1). An index outside 0 to 3 clears every button
     * yet is still reported.
     */
    private void selectThickness(int thickness) {
        for (int i = 0; i < thickNessButtonList.size(); i++) {
            ThickNessButton thickNessButton = thickNessButtonList.get(i);
            if (thickness == i) {
                thickNessButton.select(true);
            } else {
                thickNessButton.select(false);
            }
        }

        if (colorSelectListener != null) {
            colorSelectListener.onThickness(thickness);
        }
    }


    public int getPopWidth() {
        return popWidth;
    }

    public int getPopHeight() {
        return popHeight;
    }

    private void initView(View rootView) {
        colorBtnLayout = rootView.findViewById(R.id.colorBtnLayout);
        // A click that reaches the group view itself, rather than one of its buttons, closes the
        // popup.
        colorBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        colorBtnLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without a listener the change is still tracked but no color is sent.
                if (colorSelectListener == null) {
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                    return;
                }

                // Each button id maps to one fixed color; an id not listed here sends nothing but
                // is still tracked below.
                if (checkedId == R.id.btncolor_white) {
                    colorSelectListener.onChoose(Color.parseColor("#FFFFFF"));
                } else if (checkedId == R.id.btncolor_pink) {
                    colorSelectListener.onChoose(Color.parseColor("#FF9B9E"));
                } else if (checkedId == R.id.btncolor_red) {
                    colorSelectListener.onChoose(Color.parseColor("#FD2C0A"));
                } else if (checkedId == R.id.btncolor_yellow) {
                    colorSelectListener.onChoose(Color.parseColor("#FFD400"));
                } else if (checkedId == R.id.btncolor_green) {
                    colorSelectListener.onChoose(Color.parseColor("#98CD47"));
                } else if (checkedId == R.id.btncolor_blue) {
                    colorSelectListener.onChoose(Color.parseColor("#0097F0"));
                } else if (checkedId == R.id.btncolor_violet) {
                    colorSelectListener.onChoose(Color.parseColor("#8B6DC2"));
                } else if (checkedId == R.id.btncolor_black) {
                    colorSelectListener.onChoose(Color.parseColor("#000000"));
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

    }

    /**
     * 设置paint的默认颜色
     */
    public void setPaintDefaultColor(int type) {
        // type must be one of the codes 1 to 8 handled by getBtnByColor, because its result is
        // used here without a null check.
        RadioButton radioButton = getBtnByColor(type);
        radioButton.setChecked(true);
    }

    // maps a paint color code to its button
    public RadioButton getBtnByColor(int type) {
        // Code 1 is black and codes 2 to 8 give white, pink, red, yellow, green, blue and violet
        // in turn; for example 6 gives btncolor_green, and any other code returns null.
        if (type == 2) {
            return colorBtnLayout.findViewById(R.id.btncolor_white);
        } else if (type == 3) {
            return colorBtnLayout.findViewById(R.id.btncolor_pink);
        } else if (type == 4) {
            return colorBtnLayout.findViewById(R.id.btncolor_red);
        } else if (type == 5) {
            return colorBtnLayout.findViewById(R.id.btncolor_yellow);
        } else if (type == 6) {
            return colorBtnLayout.findViewById(R.id.btncolor_green);
        } else if (type == 7) {
            return colorBtnLayout.findViewById(R.id.btncolor_blue);
        } else if (type == 8) {
            return colorBtnLayout.findViewById(R.id.btncolor_violet);
        } else if (type == 1) {
            return colorBtnLayout.findViewById(R.id.btncolor_black);
        }
        return null;
    }

    /**
     * Affects only later events; the thickness chosen during construction is not replayed to the
     * new listener.
     */
    public void setColorSelectListener(ColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }
}
