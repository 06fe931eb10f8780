/*
 * Opens the product detail screen for a product id through three overloads that differ only in one
 * extra value. Each checks the login state first. When logged out, it starts one-key login and
 * opens nothing. Otherwise it puts "productID" and any extra on an explicit intent to
 * ProductDetailActivity and starts it from the given context.
 */
package com.talvivel.ruidaschool.shopping.navigation;

import android.content.Context;
import android.content.Intent;

import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.shopping.activity.ProductDetailActivity;

/**
 * 商品详情导航工具类
 */
public class ProductDetailNavigator {

    public static void openProductDetail(Context context, String productID) {
        if (!PageExtra.isLogin()) {
            LoginManager.getInstance().startOneKeyLogin(context);
            return;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productID", productID);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, plus the boolean under the key "screen".
     */
    public static void openProductDetail(Context context, String productID, boolean screen) {
        if (!PageExtra.isLogin()) {
            LoginManager.getInstance().startOneKeyLogin(context);
            return;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productID", productID);
        intent.putExtra("screen", screen);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, plus the from string under the key "from"; a null value is
     * still put on the intent.
     */
    public static void openProductDetail(Context context, String productID, String from) {
        if (!PageExtra.isLogin()) {
            LoginManager.getInstance().startOneKeyLogin(context);
            return;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productID", productID);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

}
