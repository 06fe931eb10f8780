/*
 * Quantity stepper for a shopping-cart item, with plus and minus buttons around a number.
 * updateCount stores the count and its limit, shows the count, and chooses which button looks
 * selected. onClick checks those stored values and, while the count is inside the range 1 to
 * maxCount, posts a +1 or -1 change for productId on the event bus; it never changes the count
 * itself. The number on screen therefore moves only when updateCount is called again. setProductId
 * should be called before any click, or the posted event carries a null id.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.shopping.model.entity.NotifyCartData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;

public class AdditionAndSubtractView extends FrameLayout implements View.OnClickListener {
    private ImageView additionView;
    private ImageView subtractView;
    private RelativeLayout additionLayout;
    private RelativeLayout subtractLayout;
    private TextView numView;
    /**
     * Upper limit from the last updateCount call; it is 0 until that call.
     */
    private int maxCount;
    /**
     * Count from the last updateCount call. The click handlers compare against this value, not
     * against the text shown.
     */
    private int count;
    private String productId;

    public AdditionAndSubtractView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.addition_and_subtract_view_layout, this, true);
        additionView = findViewById(R.id.shopping_cart_addition_iv);
        subtractView = findViewById(R.id.shopping_cart_subtract_iv);
        subtractLayout = findViewById(R.id.shopping_cart_subtract_layout);
        additionLayout = findViewById(R.id.shopping_cart_addition_layout);
        numView = findViewById(R.id.shopping_cart_select_goods_num_tv);
        // All three views share this listener, and onClick tells them apart by id.
        subtractLayout.setOnClickListener(this);
        additionLayout.setOnClickListener(this);
        numView.setOnClickListener(this);
    }

    public AdditionAndSubtractView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.addition_and_subtract_view_layout, this, true);
        additionView = findViewById(R.id.shopping_cart_addition_iv);
        subtractView = findViewById(R.id.shopping_cart_subtract_iv);
        subtractLayout = findViewById(R.id.shopping_cart_subtract_layout);
        additionLayout = findViewById(R.id.shopping_cart_addition_layout);
        numView = findViewById(R.id.shopping_cart_select_goods_num_tv);
        subtractLayout.setOnClickListener(this);
        additionLayout.setOnClickListener(this);
        numView.setOnClickListener(this);
    }

    public AdditionAndSubtractView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.addition_and_subtract_view_layout, this, true);
        additionView = findViewById(R.id.shopping_cart_addition_iv);
        subtractView = findViewById(R.id.shopping_cart_subtract_iv);
        subtractLayout = findViewById(R.id.shopping_cart_subtract_layout);
        additionLayout = findViewById(R.id.shopping_cart_addition_layout);
        numView = findViewById(R.id.shopping_cart_select_goods_num_tv);
        subtractLayout.setOnClickListener(this);
        additionLayout.setOnClickListener(this);
        numView.setOnClickListener(this);
    }

    /**
     * The selected state marks the button that cannot act. With maxCount 5, a count of 1 selects
     * minus, 3 selects neither, and 5 selects plus. Count 1 is tested first, so with maxCount 1
     * only minus is selected. A count of 0, or one above maxCount, falls to the last branch and
     * selects plus.
     */
    public void updateCount(int count, int maxCount){
        this.count=count;
        this.maxCount=maxCount;
        numView.setText(String.valueOf(count));
        if(count==1){
            additionView.setSelected(false);
            subtractView.setSelected(true);
        }else if(count>1&&count<maxCount){
            additionView.setSelected(false);
            subtractView.setSelected(false);
        }else{
            additionView.setSelected(true);
            subtractView.setSelected(false);
        }
    }

    public void setProductId(String productId){
        this.productId=productId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_addition_layout:
                // At the limit no event is posted. The plus button is marked again and a toast
                // states the per-order maximum; with maxCount 5 the message contains 5.
                if (count == maxCount) {
                    additionView.setSelected(true);
                    subtractView.setSelected(false); ToastUtil.show(getContext(), StringBuilderUtil.getBuilder().appendStr("单次最多购买").appendInt(maxCount).appendStr("件").build());
                } else {
                    postCartChange(productId, 1);
                }
                break;
            case R.id.shopping_cart_subtract_layout:
                // Count 1 is the floor. The minus button is marked again, a toast says at least
                // one item is required, and no event is posted.
                if (count == 1) {
                    additionView.setSelected(false);
                    subtractView.setSelected(true);
                    ToastUtil.show(getContext(), "最少购买1件");
                } else {
                    postCartChange(productId, -1);
                }
                break;
        }
        // Clicks on the number view match neither case and reach only this tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Posts a NotifyCartData with event type 0, the signed step and the product id under the
     * shopping_cart_refresh_data tag, so only subscribers registered for that tag receive it.
     */
    public void postCartChange(String productIds, int num) {
        NotifyCartData data = new NotifyCartData();
        data.setEventType(0);
        data.setNum(num);
        data.setProductIDs(productIds);
        EventBus.getDefault().post(data, "shopping_cart_refresh_data");
    }

}
