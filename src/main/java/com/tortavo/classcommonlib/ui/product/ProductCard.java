/*
 * Product card built in code: picture on the left, a weighted column with name, description and a
 * price-and-stock line, then detail and close labels. setProduct fills the views and remembers the
 * product, show makes the card visible only while a product is remembered, and release forgets it
 * and hides the card. The detail label hands the remembered product to the listener. The close
 * label hides the card and tells the listener but keeps the product, so a later show brings the
 * same card back.
 */
package com.tortavo.classcommonlib.ui.product;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavo.classcommonlib.utils.image.ImageUtils;

/**
 * Card showing the picture, name, description, price and stock of the product on sale, with a
 * detail button and a close button.
 */
public class ProductCard extends LinearLayout {

    public interface OnProductCardListener {
        void detailClick(ProductBean product);

        void closeClick();
    }

    private final ImageView picView;
    private final TextView nameView;
    private final TextView descView;
    private final TextView priceView;
    private ProductBean product;
    private OnProductCardListener onProductCardListener;

    public ProductCard(Context context) {
        this(context, null);
    }

    public ProductCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(12, 12, 12, 12);
        picView = new ImageView(context);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture is a 64 dp square; at density 3 that is 192 px.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        addView(picView, new LayoutParams(size, size));
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        info.setPadding(12, 0, 12, 0);
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        descView = new TextView(context);
        priceView = new TextView(context);
        priceView.setTextColor(Color.RED);
        info.addView(nameView);
        info.addView(descView);
        info.addView(priceView);
        // Width 0 with weight 1 lets the text column take the space left by the picture and the
        // two labels.
        addView(info, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView detail = new TextView(context);
        detail.setText("详情");
        detail.setTextColor(Color.BLUE);
        detail.setPadding(12, 12, 12, 12);
        detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After release the product is null, so the detail label does nothing until
                // setProduct is called again.
                if (onProductCardListener != null && product != null) {
                    onProductCardListener.detailClick(product);
                }
            }
        });
        addView(detail);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(12, 12, 12, 12);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (onProductCardListener != null) {
                    onProductCardListener.closeClick();
                }
            }
        });
        addView(close);
    }

    public void setOnProductCardListener(OnProductCardListener onProductCardListener) {
        this.onProductCardListener = onProductCardListener;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
        nameView.setText(product.getProductName());
        descView.setText(product.getProductDesc());
        // Builds one line such as ¥99  库存 10 from the two strings as given; a null field is shown
        // as the text null.
        priceView.setText("¥" + product.getProductPrice() + "  库存 " + product.getProductStock());
        // A missing or empty URL skips loading and leaves the image view unchanged.
        if (product.getProductPicUrl() != null && !product.getProductPicUrl().isEmpty()) {
            ImageUtils.loadImage(picView, product.getProductPicUrl());
        }
    }

    /**
     * Shows the card when there is a product on sale.
     */
    public void show() {
        if (product != null) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * The product is taken off sale: the card forgets it and hides.
     */
    public void release() {
        product = null;
        setVisibility(GONE);
    }
}
