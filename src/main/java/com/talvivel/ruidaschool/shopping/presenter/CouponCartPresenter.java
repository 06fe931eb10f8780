/*
 * Backs a screen that lists the products usable with an activity discount or a coupon, adds chosen
 * products to the cart and shows the running subtotal. AvailableProductUseParam drives every
 * branch: fromType 1 uses the activity endpoints with activityID, while fromType 2, 3 and 4 use
 * the coupon endpoints with couponID. The product, add-to-cart and subtotal requests each check
 * connectivity first and report to CartSubtotalView, treating code 1 as success. showRuleText and
 * showSubtotal only format text into TextViews passed in by the caller.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.AddCartBean;
import com.talvivel.ruidaschool.shopping.model.entity.AvailableProductUseParam;
import com.talvivel.ruidaschool.shopping.model.entity.CartSubtotalBean;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;
import com.talvivel.ruidaschool.shopping.view.CartSubtotalView;

public class CouponCartPresenter extends BasePresenter<ShoppingRepository, CartSubtotalView>{

    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * 加载可用商品列表
     */
    public void loadUseProducts(AvailableProductUseParam param,String pageNum, String pageSize) {
        // Without a connection, only a message is shown and no request is made.
        if (!NetworkSettings.isConnected()){
            view.showMessage("请连接网络");
            return;
        }
        // fromType 1 queries activity products by activityID, and 2 to 4 query coupon products by
        // couponID; the page values and fit filters pass through unchanged. Any other fromType
        // sends nothing, so no loading indicator appears.
        switch (param.getFromType()){
            case 1:
                model.request(ShoppingApi.getSubtractUseProduct(param.getActivityID(),pageNum,pageSize,param.getFitProductType(),param.getIsFitWs(),param.getIsFitMs(),param.getIsFitTs()))
                        .subscribe(createUseProductsObserver());
                break;
            case 2:
            case 3:
            case 4:
                model.request(ShoppingApi.getCouponUseProduct(param.getCouponID(),pageNum,pageSize,param.getFitProductType(),param.getIsFitWs(),param.getIsFitMs(),param.getIsFitTs()))
                        .subscribe(createUseProductsObserver());
                break;
            default:
                break;
        }
    }



    private Observer<CouponUseProductBean> createUseProductsObserver() {
        return new Observer<CouponUseProductBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(CouponUseProductBean bean) {
                handleUseProducts(bean);
            }

            @Override
            public void onError(Throwable e) {
                // A failed product request only hides the loading indicator and shows no message,
                // unlike the add-to-cart and subtotal requests.
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleUseProducts(CouponUseProductBean bean) {
        view.hideLoading();
        // Only code 1 counts as success. Any other code passes the server message to showLoadError.
        if (bean.getCode() == 1){
            CouponUseProductBean.ResultBean result = bean.getResult();
            view.showProductList(result);
        }else {
            view.showLoadError(bean.getMsg());
        }
    }


    /**
     * Writes the rule banner into the given TextView; inside this method the parameter named view
     * hides the presenter's view field. Both money values pass through CommonUtil.divideToInt with
     * divisor "1" before being appended as integers.
     */
    public void showRuleText(AvailableProductUseParam param, TextView view){
        switch (param.getFromType()){
            case 1:
                // ruleType 2 gives the per-threshold wording (每满, every time the amount is
                // reached), and any other ruleType gives the single-threshold wording (满).
                if (param.getRuleType() == 2){
                    //每满
                    view.setText(StringBuilderUtil.getBuilder()
                            .appendStr("以下商品每满")
                            .appendInt(CommonUtil.divideToInt(String.valueOf(param.getFullMoney()),"1",0,4))
                            .appendStr("元减")
                            .appendInt(CommonUtil.divideToInt(String.valueOf(param.getSubtractMoney()),"1",0,4))
                            .appendStr("元").build());
                }else {
                    view.setText(StringBuilderUtil.getBuilder()
                            .appendStr("以下商品满")
                            .appendInt(CommonUtil.divideToInt(String.valueOf(param.getFullMoney()),"1",0,4))
                            .appendStr("元减")
                            .appendInt(CommonUtil.divideToInt(String.valueOf(param.getSubtractMoney()),"1",0,4))
                            .appendStr("元").build());
                }
                break;
            case 2:
            case 3:
            case 4:
                // A coupon with a positive threshold gets the threshold-coupon text, and the break
                // leaves the switch. A threshold of 0 or less falls through to the
                // direct-reduction text, which shows only the subtracted amount.
                if (param.getFullMoney() > 0){
                    view.setText(StringBuilderUtil.getBuilder()
                            .appendStr("以下商品可使用满")
                            .appendInt(CommonUtil.divideToInt(String.valueOf(param.getFullMoney()),"1",0,4))
                            .appendStr("元减")
                            .appendInt(CommonUtil.divideToInt(String.valueOf(param.getSubtractMoney()),"1",0,4))
                            .appendStr("元的优惠券").build());
                    break;
                }
                view.setText(StringBuilderUtil.getBuilder()
                        .appendStr("以下商品可使用优惠券立减")
                        .appendInt(CommonUtil.divideToInt(String.valueOf(param.getSubtractMoney()),"1",0,4))
                        .appendStr("元").build());
                break;
            default:
                break;
        }
    }

    /**
     * Adds one product to the cart. Code 1 passes the result to onAddCartSuccess, and any other
     * code passes the server message to onAddFailed.
     */
    public void addToCart(String productId){
        if (!NetworkSettings.isConnected()){
            view.showMessage("请连接网络");
            return;
        }
        model.request(ShoppingApi.addCart(productId))
                .subscribe(createAddCartObserver());
    }

    private Observer<AddCartBean> createAddCartObserver() {
        return new Observer<AddCartBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(AddCartBean addCartBean) {
                handleAddCart(addCartBean);

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleAddCart(AddCartBean addCartBean) {
        view.hideLoading();
        if (addCartBean.getCode() == 1){
            view.onAddCartSuccess(addCartBean.getResult());
        }else {
            view.onAddFailed(addCartBean.getMsg());
        }
    }


    /**
     * 加载小计
     */
    public void loadSubtotal(AvailableProductUseParam param){
        // A null param is ignored without notice. fromType 1 sends activityID with type "1"; every
        // other value, including values outside 2 to 4, sends couponID with type "2".
        if (param == null){
            return;
        }
        if (param.getFromType() == 1){
            requestSubtotal(param.getActivityID(),"1");
        }else {
            requestSubtotal(param.getCouponID(),"2");
        }
    }

    /**
     * 加载小计
     */
    public void requestSubtotal(String activityOrCouponId,String fromType){
        // Reached through loadSubtotal or directly with an id and a type string. Without a
        // connection, only a message is shown.
        if (!NetworkSettings.isConnected()){
            view.showMessage("请连接网络");
            return;
        }
        model.request(ShoppingApi.getCartSubtotal(activityOrCouponId,fromType))
                .subscribe(createSubtotalObserver());
    }


    private Observer<CartSubtotalBean> createSubtotalObserver() {
        return new Observer<CartSubtotalBean>() {
            // onSubscribe does nothing here: no loading indicator is shown and the Disposable is
            // not passed to addDisposable, so subtotal refreshes happen without a loading state.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CartSubtotalBean subtotalBean) {
                handleSubtotal(subtotalBean);
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * Code 1 with a result calls showSubtotal. Code 1 with a null result shows the request-error
     * text, and any other code shows the server message. All of these are short messages, not
     * error screens.
     */
    private void handleSubtotal(CartSubtotalBean subtotalBean) {
        if (subtotalBean.getCode() == 1){
            CartSubtotalBean.Result result = subtotalBean.getResult();
            if (result == null){
                view.showMessage("请求错误");
                return;
            }
            view.showSubtotal(result);
        }else {
            view.showMessage(subtotalBean.getMsg());
        }
    }

    /**
     * The price is the ¥ sign followed by the server's totalAmount string as sent. The 0.6
     * proportion covers indices 0 to 1, so only the ¥ sign is resized.
     */
    public void showSubtotal(AvailableProductUseParam param,CartSubtotalBean.Result result, TextView subtotal, TextView subtotalHint){
        subtotal.setText(SpanTextBuilder.with(StringBuilderUtil.getBuilder()
                .appendStr("¥").appendStr(result.getTotalAmount()).build(),context).setProportion(0.6f).setStart(0).setEnd(1).build());
        switch (param.getFromType()){
            case 1:
                // A totalAmount that is empty, "0.00" or "0" is treated as an empty selection, and
                // the hint invites the user to shop; any other string goes on to the difference
                // check.
                if (!TextUtils.isEmpty(result.getTotalAmount())
                        && !TextUtils.equals("0.00",result.getTotalAmount())
                        && !TextUtils.equals("0",result.getTotalAmount())){
                    // An empty difference means the threshold is met, so the hint shows the
                    // reduction. Otherwise the hint shows how much more must be bought.
                    if (TextUtils.isEmpty(result.getDifference())){
                        String str = StringBuilderUtil.getBuilder().appendStr("下单可立减").appendStr("¥")
                                .appendObject(CommonUtil.roundDecimal(result.getSubtractMoney(),2,4)).build();
                        // The prefix 下单可立减 is 5 characters long, so setStart(5) colours the text
                        // from the ¥ sign to the end.
                        subtotalHint.setText(SpanTextBuilder.with(str,context).setForegroundColor(ContextCompat.getColor(context,R.color.color_FF443F))
                                .setStart(5).setEnd(str.length()).build());
                    }else {
                        String str = StringBuilderUtil.getBuilder().appendStr("¥").appendObject(CommonUtil.roundDecimal(result.getDifference(),2,4)).build();
                        // str is the ¥ sign plus the rounded difference, placed after the
                        // 2-character prefix 再买. The span from 2 to str.length()+2 therefore
                        // colours exactly that amount: if str were ¥12.50 (6 characters), the span
                        // would cover indices 2 to 8.
                        subtotalHint.setText(SpanTextBuilder.with(StringBuilderUtil.getBuilder()
                                .appendStr("再买").appendStr(str).appendStr("可享受优惠")
                                .build(),context)
                                .setForegroundColor(ContextCompat.getColor(context,R.color.color_FF443F)).setStart(2)
                                .setEnd(str.length()+2).build());
                    }
                }else {
                    subtotalHint.setText("快去选购商品参加活动吧…");
                }
                break;
            case 2:
            case 3:
            case 4:
                // Coupon types follow the same empty-total and difference rules as the activity
                // case, with coupon wording in the reduction hint.
                if (!TextUtils.isEmpty(result.getTotalAmount())
                        && !TextUtils.equals("0.00",result.getTotalAmount())
                        && !TextUtils.equals("0",result.getTotalAmount())){
                    if (TextUtils.isEmpty(result.getDifference())){

                        String str = StringBuilderUtil.getBuilder().appendStr("下单使用该券可立减").appendStr("¥")
                                .appendObject(CommonUtil.roundDecimal(result.getSubtractMoney(),2,4)).build();
                        // The coupon prefix 下单使用该券可立减 is 9 characters long, so setStart(9) again
                        // starts the colour at the ¥ sign.
                        subtotalHint.setText(SpanTextBuilder.with(str,context).setForegroundColor(ContextCompat.getColor(context,R.color.color_FF443F))
                                .setStart(9).setEnd(str.length()).build());
                    }else {
                        String str = StringBuilderUtil.getBuilder().appendStr("¥").appendObject(CommonUtil.roundDecimal(result.getDifference(),2,4)).build();
                        subtotalHint.setText(SpanTextBuilder.with(StringBuilderUtil.getBuilder()
                                .appendStr("再买").appendStr(str).appendStr("可享受优惠")
                                .build(),context)
                                .setForegroundColor(ContextCompat.getColor(context,R.color.color_FF443F)).setStart(2)
                                .setEnd(str.length()+2).build());
                    }
                }else {
                    subtotalHint.setText("快去选购商品参加活动吧…");
                }
                break;
            default:
                break;
        }
    }
}
