/*
 * Static block for the order-confirmation screen when presale items are present. Each constructor
 * only inflates its layout into this frame, and the class holds no state and has no methods that
 * bind data, so everything it shows comes from that layout.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;

public class ConfirmOrderHavePresale extends FrameLayout {
    public ConfirmOrderHavePresale(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.confirm_order_have_presale_view_layout, this, true);
    }

    public ConfirmOrderHavePresale(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.confirm_order_have_presale_view_layout, this, true);
    }

    public ConfirmOrderHavePresale(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.confirm_order_have_presale_view_layout, this, true);
    }
}
