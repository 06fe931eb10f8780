/*
 * Builds one horizontal row of red-outlined tag TextViews from a list of strings. It stops at the
 * first tag whose text width no longer fits the remaining width budget. The budget starts from the
 * screen width read at construction, or from sumWidth when that is non-zero.
 * setStartAndEndPaddingWidth adds dp padding to each tag and makes each tag use more of the
 * budget. Both setters only affect the next addTags call.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdera.framework.util.ListUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;

import java.util.List;

/**
 * 功能描述：优惠标签
 */

public class MallFavourableTypeView extends LinearLayout {

    /**
     * The text size is in sp and is applied to every tag.
     */
    private int textSize = 10;
    /**
     * paddingWidth is in dp and is converted per tag. sumWidth is compared against pixel text
     * widths, and zero means use availableWidth.
     */
    private int paddingWidth, sumWidth, availableWidth;
    private Context context;

    public MallFavourableTypeView(Context context) {
        super(context);
        initialize(context);
    }

    public MallFavourableTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MallFavourableTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        availableWidth = WindowAlphaUtil.getScreenWidth(context);
        setOrientation(HORIZONTAL);
    }

    public void setSumWidth(int sumWidth) {
        this.sumWidth = sumWidth;
    }

    public void setStartAndEndPaddingWidth(int paddingWidth) {
        this.paddingWidth = paddingWidth;
    }

    /**
     * Each call clears the previous tags first, so a list that ListUtil.isEmpty reports empty
     * leaves the row blank. margin is in pixels, because setMargins takes pixels.
     */
    public void addTags(int margin, List<String> tags) {
        removeAllViews();

        if (ListUtil.isEmpty(tags)) {
            return;
        }

        int currentWidth = availableWidth;
        if (sumWidth != 0) {
            currentWidth = sumWidth;
        }

        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.common_blowe_stroke_radius_4dp_ff443f_shape);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (paddingWidth != 0) {
                int paddingValue = CommonUtil.dp2px(context, paddingWidth);
                textView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_FF443F));
            textView.setText(tag);

            // The first tag gets no left margin. Each later tag gets fresh LayoutParams with
            // margin on its left.
            if (i != 0) {
                applyMargins(textView, margin, 0, 0, 0);
            }

            // Only the text is measured. Background and padding are not part of tagWidth, which is
            // why padding is subtracted separately below.
            int tagWidth = (int) textView.getPaint().measureText(tag);

            // The loop stops at the first tag that does not fit, so any later, shorter tags are
            // dropped too. Example: budget 300, no padding, margin 8, first tag 120 gives 300 -
            // 120 - 8 - 10 = 162. A second tag 170 wide then stops the row.
            if (currentWidth <= tagWidth) {
                break;
            } else {
                if (paddingWidth != 0) {
                    // Padding is applied on both sides, so twice paddingWidth in dp is converted
                    // and subtracted. margin is subtracted even for the first tag, which has none.
                    currentWidth = currentWidth - tagWidth - margin - CommonUtil.dp2px(context, paddingWidth * 2);
                } else {
                    currentWidth = currentWidth - tagWidth - margin;
                }
                // A further 10 px is reserved per tag on every path.
                currentWidth = currentWidth - 10;
            }

            addView(textView);
        }
    }

    public void applyMargins(View view, int left, int top, int right, int bottom) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

}
