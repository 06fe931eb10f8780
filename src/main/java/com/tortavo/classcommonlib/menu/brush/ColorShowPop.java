/*
 * Popup holding a colour radio group and four thickness buttons, which reports picks to a
 * ColorSelectListener. The constructor builds everything: it inflates the layout, configures the
 * window, wires the colour and thickness handlers, selects the thinnest thickness, and registers
 * for size changes so that getPopWidth and getPopHeight can be used to position the popup.
 * Thickness selection keeps one button selected, chosen by its index in a list that follows the
 * four buttons in order. Default colours are addressed by the ints 1 to 8 through getBtnByColor,
 * while user picks are reported as ARGB ints.
 */
package com.tortavo.classcommonlib.menu.brush;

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
import com.tortavo.classcommonlib.utils.ViewSizeChangeObserver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ColorShowPop extends PopupWindow{
	private Context context;
	private MyRadioGroup colorBtnLayout;
	private ColorSelectListener colorSelectListener;

	private ThickNessButton thickNessButton1;//细
	private ThickNessButton thickNessButton2;
	private ThickNessButton thickNessButton3;
	private ThickNessButton thickNessButton4;//粗

    private List<ThickNessButton> thickNessButtonList;

	/**
	 * Both start as fixed estimates of 220dp by 130dp, because the window wraps its content and
	 * has no measured size yet. They are replaced whenever the size observer reports the content
	 * view's real size.
	 */
	private int popHeight;//popHeight画笔部分高度
	private int popWidth;//popwidth画笔部分宽度

	public ColorShowPop(Context context) {
		this.context = context;
		this.initPopuptWindow();
	}
	private void initPopuptWindow() {
		View popupWindow = LayoutInflater.from(context)
				.inflate(R.layout.layout_colorpop, null);
		this.setContentView(popupWindow);

		popWidth = DensityUtil.dp2px(context,220);
		popHeight = DensityUtil.dp2px(context,130);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside-touchable, together with a non-null transparent background and focusability,
		// lets a touch outside the popup dismiss it and lets the popup take key input.
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setFocusable(true);

		initView(popupWindow);

		thickNessButton1 = (ThickNessButton) popupWindow.findViewById(R.id.thickness1);
		thickNessButton2 = (ThickNessButton) popupWindow.findViewById(R.id.thickness2);
		thickNessButton3 = (ThickNessButton) popupWindow.findViewById(R.id.thickness3);
		thickNessButton4 = (ThickNessButton) popupWindow.findViewById(R.id.thickness4);

		thickNessButton1.setThicknessImg(R.drawable.thickness1);
		thickNessButton2.setThicknessImg(R.drawable.thickness2);
		thickNessButton3.setThicknessImg(R.drawable.thickness3);
		thickNessButton4.setThicknessImg(R.drawable.thickness4);

		// The list order fixes the index: position 0 is thickness1 and position 3 is thickness4,
		// matching the values 0 to 3 sent to onThickness.
		thickNessButtonList = new ArrayList<>();
		thickNessButtonList.add(thickNessButton1);
		thickNessButtonList.add(thickNessButton2);
		thickNessButtonList.add(thickNessButton3);
		thickNessButtonList.add(thickNessButton4);

		thickNessButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectThickness(0);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		thickNessButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectThickness(1);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		thickNessButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectThickness(2);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		thickNessButton4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectThickness(3);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// Runs before setColorSelectListener can be called, so thickness1 is shown as selected
		// without the choice being reported.
		selectThickness(0);

		ViewSizeChangeObserver.getInstance().listener(popupWindow, new ViewSizeChangeObserver.ViewSizeChangeListener() {
			@Override
			public void viewSize(int w, int h) {
				popWidth = w;
				popHeight = h;
			}
		});
	}

	/**
	 * Selects the button at index and deselects the rest, then reports index. For example,
	 * selectThickness(2) leaves only thickness3 selected and sends 2. An index outside 0 to 3
	 * deselects all four buttons but is still reported.
	 */
	private  void selectThickness(int index){
	    for(int i=0;i<thickNessButtonList.size();i++){
            ThickNessButton button = thickNessButtonList.get(i);
            if(index==i){
                button.select(true);
            }else {
                button.select(false);
            }
        }
        if(colorSelectListener!=null){
	        colorSelectListener.onThickness(index);
        }
    }


	public int getPopWidth() {
		return popWidth;
	}

	public int getPopHeight() {
		return popHeight;
	}

	private void initView(View contentView) {
		colorBtnLayout = (MyRadioGroup) contentView
				.findViewById(R.id.colorBtnLayout);

		// A click on the group area itself, rather than on one of its radio buttons, closes the
		// popup.
		colorBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		colorBtnLayout
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// With no listener set, the check change is still tracked but nothing is
						// reported.
						if(colorSelectListener==null){
						    SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
							return;
						}
						// Each colour id maps to one fixed ARGB string parsed by Color.parseColor.
						// A checked id outside this chain, such as the -1 reported when the group
						// is cleared, sends nothing to onChoose.
						if (checkedId == R.id.btncolor_white) {
							colorSelectListener.onChoose(Color
									.parseColor("#4DFFFFFF"));
						} else if (checkedId == R.id.btncolor_pink) {
							colorSelectListener.onChoose(Color
									.parseColor("#4DFF9B9E"));
						} else if (checkedId == R.id.btncolor_red) {
							colorSelectListener.onChoose(Color
									.parseColor("#4DFD2C0A"));
						} else if (checkedId == R.id.btncolor_yellow) {
							colorSelectListener.onChoose(Color
									.parseColor("#4DFFD400"));
						} else if (checkedId == R.id.btncolor_green) {
							colorSelectListener.onChoose(Color
									.parseColor("#4D98CD47"));
						} else if (checkedId == R.id.btncolor_blue) {
							colorSelectListener.onChoose(Color
									.parseColor("#4D0097F0"));
						} else if (checkedId == R.id.btncolor_violet) {
							colorSelectListener.onChoose(Color
									.parseColor("#4D8B6DC2"));
						} else if(checkedId == R.id.btncolor_black) {
							colorSelectListener.onChoose(Color
									.parseColor("#4D000000"));
						}
						SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
					}
				});
	}

	/**
	 * Expects a value from 1 to 8, because getBtnByColor returns null for any other value.
	 */
	public void setPaintDefaultColor(int paintDefaultColor){
		RadioButton btnByColor = getBtnByColor(paintDefaultColor);
		btnByColor.setChecked(true);
	}

	/**
	 * 1 maps to the black button, and 2 to 8 map in turn to white, pink, red, yellow, green, blue
	 * and violet, by id name.
	 */
	public RadioButton getBtnByColor(int color) {
		if (color == 2) {
			return colorBtnLayout.findViewById(R.id.btncolor_white);
		} else if (color == 3) {
			return colorBtnLayout.findViewById(R.id.btncolor_pink);
		} else if (color == 4) {
			return colorBtnLayout.findViewById(R.id.btncolor_red);
		} else if (color == 5) {
			return colorBtnLayout.findViewById(R.id.btncolor_yellow);
		} else if (color == 6) {
			return colorBtnLayout.findViewById(R.id.btncolor_green);
		} else if (color == 7) {
			return colorBtnLayout.findViewById(R.id.btncolor_blue);
		} else if (color == 8) {
			return colorBtnLayout.findViewById(R.id.btncolor_violet);
		}else if (color == 1) {
			return colorBtnLayout.findViewById(R.id.btncolor_black);
		}
		return null;

	}

	public void setColorSelectListener(ColorSelectListener colorSelectListener) {
		this.colorSelectListener = colorSelectListener;
	}

}
