/*
 * Handles the after-sales (refund) flow for an ApplyAfterSaleView: it submits refund applications,
 * revokes them and loads existing refund details through ShoppingRepository, and reports each
 * outcome back to the view. The three requests follow one pattern: ShoppingApi builds the
 * RequestParams, the repository runs the request, and an anonymous Observer registers its
 * Disposable with the presenter and then hides loading and shows a message. The same class also
 * builds the bottom and centre popups for picking a reason or receipt status and for typing a
 * refund amount. It formats the reason, price and remark views those popups feed, and relies on
 * the inherited view, context and model fields.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.shopping.adapter.ApplyAfterSalesRecyclerAdapter;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.ApplyAfterPopInfo;
import com.talvivel.ruidaschool.shopping.model.entity.RefundApplyInfo;
import com.talvivel.ruidaschool.shopping.model.entity.UpdateAfterSaleApply;
import com.talvivel.ruidaschool.shopping.view.ApplyAfterSaleView;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.talvivel.ruidaschool.shopping.widget.ConfirmPopWindowHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Description：售后
 */
public class AfterSalesPresenter extends BasePresenter<BaseModel, ApplyAfterSaleView> {

    /**
     * The request methods cast model to ShoppingRepository, so this must keep returning a
     * ShoppingRepository or those casts throw ClassCastException.
     */
    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel(){
        // Returns the repository's shared instance rather than creating one per presenter.
        return ShoppingRepository.getInstance();
    }
    //退款申请
    public void applyRefund(String orderId,String refundReason,String refundPrice,String remark,String detailId){
        // Stops before any request when offline; only the view toast tells the user why.
        if (!NetworkSettings.isConnected()) {
            view.showToastMessage("请连接网络");
            return;
        }
        // A null or empty amount is caught here and reported through ToastUtil, not through the
        // view.
        if (TextUtils.isEmpty(refundPrice)) {
            ToastUtil.show(context, "退款金额为空");
            return;
        }
        // setPriceInfo displays amounts with a leading full-width ￥, so the sign is stripped
        // before sending; for example "￥12.50" is sent as "12.50".
        if (refundPrice.contains("￥")) {
            refundPrice = refundPrice.replaceAll("￥", "");
        }

        RequestParams path = ShoppingApi.applyAfterSale(orderId, refundReason, refundPrice, remark, detailId);
        ((ShoppingRepository) model).request(path)
                .subscribe(createApplyObserver());
    }
    /**
     * Builds the observer for the application request; the loading shown in onSubscribe is hidden
     * in both onNext and onError, so onComplete has nothing left to do.
     */
    private Observer<UpdateAfterSaleApply> createApplyObserver() {
        return new Observer<UpdateAfterSaleApply>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registering the disposable lets the presenter dispose the request together with
                // its other subscriptions.
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(UpdateAfterSaleApply updateAfterSaleApply) {
                handleResult(updateAfterSaleApply);
            }

            protected void handleResult(UpdateAfterSaleApply updateAfterSaleApply) {
                view.hideLoading();
                // Only code 1 counts as success: any other code shows the server's msg and keeps
                // the page open, while success toasts and closes the page.
                if (updateAfterSaleApply.getCode() != 1) {
                    view.showErrorMessage(updateAfterSaleApply.getMsg());
                } else {
                    view.showToastMessage("申请成功");
                    view.closePage();
                }
            }
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // The throwable's message is shown as it is, with no fallback text.
                view.showErrorMessage(e.getMessage());
            }
            @Override
            public void onComplete() {
            }
        };
    }
    //撤销申请
    public void cancelApply(String orderId,String detailId) {
        // Same offline guard as applyRefund; revocation needs no further input checks.
        if (!NetworkSettings.isConnected()) {
            view.showToastMessage("请连接网络");
            return;
        }
        RequestParams path = ShoppingApi.revokeAfterSale(orderId, detailId);
        ((ShoppingRepository) model).request(path)
                .subscribe(createCancelObserver());
    }
    /**
     * Mirrors createApplyObserver and differs only in the success toast text.
     */
    private Observer<UpdateAfterSaleApply> createCancelObserver() {
        return new Observer<UpdateAfterSaleApply>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(UpdateAfterSaleApply updateAfterSaleApply) {
                handleResult(updateAfterSaleApply);
            }

            protected void handleResult(UpdateAfterSaleApply updateAfterSaleApply) {
                view.hideLoading();
                if (updateAfterSaleApply.getCode() != 1) {
                    view.showErrorMessage(updateAfterSaleApply.getMsg());
                } else {
                    view.showToastMessage("撤销成功");
                    view.closePage();
                }
            }
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showErrorMessage(e.getMessage());
            }
            @Override
            public void onComplete() {
            }
        };
    }

    //请求退款信息
    public void loadRefundInfo(String orderId,String detailId){
        // Unlike the apply and revoke requests, this one runs without a connectivity check.
        RequestParams path = ShoppingApi.getAfterSaleInfo(orderId,detailId);

        ((ShoppingRepository) model).request(path)
                .subscribe(createRefundInfoObserver());
    }
    /**
     * Maps the refund-info response to the view: a non-1 code shows the server message, and a
     * success with a null result shows a "no content" message instead of passing null to
     * showRefundApplyInfo.
     */
    private Observer<RefundApplyInfo> createRefundInfoObserver() {
        return new Observer<RefundApplyInfo>() {

            @Override
            public void onNext(RefundApplyInfo refundApplyInfo) {
                handleRefundInfo(refundApplyInfo);
            }

            protected void handleRefundInfo(RefundApplyInfo refundApplyInfo) {
                if (refundApplyInfo.getCode() != 1) {
                    view.showErrorMessage(refundApplyInfo.getMsg());
                } else {
                    RefundApplyInfo.ResultBean result = refundApplyInfo.getResult();
                    if (result != null) {
                        view.showRefundApplyInfo(result);
                    } else {
                        view.showErrorMessage("暂无内容");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showErrorMessage(e.getMessage());
            }
            @Override
            public void onComplete() {
            }

            // The refund info request is neither registered with the presenter nor shows a loading
            // state. Failures only reach showErrorMessage.
            @Override
            public void onSubscribe(Disposable disposable) {
            }
        };
    }
    //confirmDialog
    public void showCancelDialog(ViewGroup viewGroup, String content, final ConfirmDialogListener callback){
        // Delegates to the shared confirm popup with the revoke title and cancel/confirm labels,
        // handing the callback through unchanged.
        ConfirmPopWindowHelper.getInstance().showCashierDeskPop(viewGroup,context, "撤销提示", content, "取消", "确定", callback);
    }
    //退款申请提交
    public void submitRefund(String refundType,String orderId,TextView sub_return_reason_contentTv,TextView sub_return_price_contentTv,EditText sub_return_describe_contentEd,String detailId){
        // The refundType string picks the action: "4"/"5" validate and submit, "6", "7" and "21"
        // refresh the status, and "8"/"9" ask the view to confirm revocation; any other value does
        // nothing, since there is no default branch.
        switch (refundType){
            case "4":
            case "5":
                // Validation reads the displayed text, not the hint, so fields that setPriceInfo
                // left in hint-only mode count as empty here.
                if (TextUtils.isEmpty(sub_return_reason_contentTv.getText().toString())) {
                    view.showErrorMessage("请选择退款原因");
                } else if (TextUtils.isEmpty(sub_return_price_contentTv.getText().toString())) {
                    view.showErrorMessage("请填写退款金额");
                } else {
                    // The price text still carries the ￥ prefix at this point; applyRefund strips
                    // it.
                    applyRefund(orderId,sub_return_reason_contentTv.getText().toString(),sub_return_price_contentTv.getText().toString(),sub_return_describe_contentEd.getText().toString(),detailId);
                }
                break;
            case "6":
            case "7":
                view.refreshAfterSaleStatus();
                break;
            case "21":
                view.refreshAfterSaleStatus();
                break;
            case "8":
            case "9":
                view.confirmCancel();
                break;
        }
    }
    /**
     * With isInput false the reason and price become grey hints with empty text, so submitRefund
     * will reject them. With isInput true they become real text in dark colour, and the price is
     * prefixed with ￥. The two modes also pass 3 or 5 to CommonUtil.setDrawableByRes for the arrow
     * icon.
     */
    public void setPriceInfo(boolean isInput,TextView sub_return_reason_contentTv,TextView sub_return_price_contentTv,String reason,String price) {
        if (!isInput) {
            sub_return_reason_contentTv.setText("");
            sub_return_price_contentTv.setText("");
            sub_return_reason_contentTv.setHint(reason);
            sub_return_price_contentTv.setHint(price);

            int colorA0A0A0 = ContextCompat.getColor(context,R.color.color_a0a0a0);
            sub_return_reason_contentTv.setTextColor(colorA0A0A0);
            sub_return_price_contentTv.setTextColor(colorA0A0A0);

            CommonUtil.setDrawableByRes(context, R.mipmap.icon_next_gray_14, 3, sub_return_reason_contentTv, 8);
            CommonUtil.setDrawableByRes(context, R.mipmap.icon_next_gray_14, 3, sub_return_price_contentTv, 8);
        } else {
            sub_return_reason_contentTv.setText(reason);

            if(!TextUtils.isEmpty(price)){
                // A non-empty price goes through CommonUtil.roundDecimal with 2 and 0 before the ￥
                // is prepended.
                BigDecimal roundPriceBm =CommonUtil.roundDecimal(price,2,0);
                sub_return_price_contentTv.setText(StringBuilderUtil.getBuilder().appendStr("￥").appendObject(roundPriceBm).build());
            }else{
                // Reached when price is empty, so the field shows only the ￥ prefix.
                sub_return_price_contentTv.setText(StringBuilderUtil.getBuilder().appendStr("￥").appendStr(price).build());
            }

            int color282828 = ContextCompat.getColor(context, R.color.color_282828);
            sub_return_reason_contentTv.setTextColor(color282828);
            sub_return_price_contentTv.setTextColor(color282828);

            CommonUtil.setDrawableByRes(context, R.mipmap.icon_next_gray_14, 5, sub_return_reason_contentTv, 8);
            CommonUtil.setDrawableByRes(context, R.mipmap.icon_next_gray_14, 5, sub_return_price_contentTv, 8);
        }
    }
    /**
     * The remark container is hidden when there is no remark, but the field is still disabled and
     * filled, so it is read-only whenever it is shown.
     */
    public void setRemarkView(RelativeLayout rl_remark,EditText et_remark_content,String remark_content) {
        if (TextUtils.isEmpty(remark_content)) {
            rl_remark.setVisibility(View.GONE);
        } else {
            rl_remark.setVisibility(View.VISIBLE);
        }
        et_remark_content.setEnabled(false);
        et_remark_content.setText(remark_content);
    }
    /**
     * The counter reads "n/200", e.g. "37/200" after 37 characters. This listener only displays
     * the count and does not limit input length, and the counter is first updated on the first
     * text change.
     */
    public void bindWordCounter(EditText sub_return_describe_contentEd,TextView sub_return_describe_content_countTv){
        //字数统计
        sub_return_describe_contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable str) {
                sub_return_describe_content_countTv.setText(StringBuilderUtil.getBuilder()
                        .appendInt(str.length()).appendStr("/").appendStr("200").build());
            }
        });
    }

    /**
     * Shows a bottom popup listing the given options. The same list instance backs the adapter, so
     * an item's position indexes it directly. A type of 1 routes the choice to
     * showRefundCauseOptions, and any other type routes it to showRefundCause.
     */
    public void showDeliverPopup(ViewGroup layout,final ArrayList<ApplyAfterPopInfo> list,int type){
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_apply_after_sales_popwindow_layout, layout, false);
        TextView cancelTv = contentView.findViewById(R.id.apply_after_sales_popWindow_cancel_tv);
        RecyclerView gridView = contentView.findViewById(R.id.apply_after_sales_popWindow_recyclerView);
        gridView.setLayoutManager(new DLLinearLayoutManager(context));
        final ApplyAfterSalesRecyclerAdapter adapter = new ApplyAfterSalesRecyclerAdapter();
        gridView.setAdapter(adapter);
        adapter.setItems(list);
        //构造popwindow
        final DLPopWindow popWindow = new DLPopWindow(contentView, 0);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.AnimBottomIn250);
        // The background is dimmed after the popup is shown, and the dismiss listener below
        // restores full opacity.
        popWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        //背景变暗
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        //控制popwindow消失
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复屏幕的不透明度
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Records the click for analytics after the popup has been dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if(type == 1){
                    view.showRefundCauseOptions(list.get(position));
                }else{
                    view.showRefundCause(list.get(position));
                }
                // Dismissing after delivering the choice also restores the background through the
                // dismiss listener.
                popWindow.dismiss();
            }
        });
    }

    /**
     * Builds a new two-entry list on each call, so callers can modify it without affecting later
     * calls.
     */
    public ArrayList<ApplyAfterPopInfo> getReceiptStatusList() {
        ArrayList<ApplyAfterPopInfo> list = new ArrayList<>();
        ApplyAfterPopInfo info = new ApplyAfterPopInfo();
        info.setTitle("已收货");
        list.add(info);

        ApplyAfterPopInfo info2 = new ApplyAfterPopInfo();
        info2.setTitle("未收货");
        list.add(info2);

        return list;
    }

    /**
     * The eight reasons are fixed and kept in display order; showDeliverPopup returns the entry at
     * the tapped position.
     */
    public ArrayList<ApplyAfterPopInfo> getReasonList(){
        ArrayList<ApplyAfterPopInfo> list = new ArrayList<>();
        ApplyAfterPopInfo info = new ApplyAfterPopInfo();
        info.setTitle("课程/图书拍错");
        list.add(info);

        ApplyAfterPopInfo info2 = new ApplyAfterPopInfo();
        info2.setTitle("预售商品退款");
        list.add(info2);

        ApplyAfterPopInfo info3 = new ApplyAfterPopInfo();
        info3.setTitle("描述不符");
        list.add(info3);

        ApplyAfterPopInfo info4 = new ApplyAfterPopInfo();
        info4.setTitle("收到包裹少件");
        list.add(info4);

        ApplyAfterPopInfo info5 = new ApplyAfterPopInfo();
        info5.setTitle("报名星桥网授/面授课程");
        list.add(info5);

        ApplyAfterPopInfo info6 = new ApplyAfterPopInfo();
        info6.setTitle("报名其他机构课程");
        list.add(info6);

        ApplyAfterPopInfo info7 = new ApplyAfterPopInfo();
        info7.setTitle("发货慢/未发货");
        list.add(info7);

        ApplyAfterPopInfo info8 = new ApplyAfterPopInfo();
        info8.setTitle("其他");
        list.add(info8);

        return list;
    }

    /**
     * Shows a centred popup for typing a refund amount and checks it against paidAmount before
     * handing it to the view.
     */
    public void showRefundPricePopup(ViewGroup layout,final String paidAmount){
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_apply_after_sales_refund_price_popwindow_layout, layout, false);
        TextView cancelTv = contentView.findViewById(R.id.apply_after_sales_popWindow_input_price_cancel_tv);
        TextView determineTv = contentView.findViewById(R.id.apply_after_sales_popWindow_input_price_determine_tv);
        final EditText priceEd = contentView.findViewById(R.id.apply_after_sales_refund_price_pop_input_price_et);

        //构造popwindow
        final DLPopWindow popWindow = new DLPopWindow(contentView, true, 315);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        //背景变暗
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        //控制popwindow消失
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复屏幕的不透明度
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        determineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every exit of this handler calls trackViewOnClick, so each click is recorded
                // whether or not it is accepted.
                String inputPriceStr = priceEd.getText().toString();
                if(TextUtils.isEmpty(inputPriceStr)){
                    ToastUtil.show(context,"请输入退款金额");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                double inputPrice = Double.parseDouble(inputPriceStr);
                double paidPrice = Double.parseDouble(paidAmount);
                // An amount equal to the paid amount is accepted. For example, input "12.5"
                // against paid "10" gives 2.5 > 0, so the toast appears and the popup stays open.
                if(inputPrice-paidPrice>0){
                    ToastUtil.show(context,"退款金额不能大于实付款");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }else{
                    popWindow.dismiss();
                    // The raw typed string is passed to the view, not the parsed double.
                    view.showRefundPrice(inputPriceStr);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
        //输入框事件监听
        priceEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Edits made to editable here re-invoke afterTextChanged, so each branch returns
                // after its single change and lets the next call check the updated text.
                String text=editable.toString();
                int index= text.indexOf(".");
                // Typing "." alone becomes "0.".
                if (text.startsWith(".")&&index==0){//判断以"."开头时自动添加前缀0
                    editable.insert(0, "0");
                    return;
                }
                // A leading zero is removed unless it sits directly before the point: "05" becomes
                // "5" and "00.5" becomes "0.5", while "0.5" is kept.
                if (text.startsWith("0")&&text.length()>1){//第一位为"0"且字符串长度大于1时
                    if (index==-1||index>1){//若不含小数点或小数点前不止一位数时删除开头的0
                        editable.delete(0,1);
                        return;
                    }
                }

                // A trailing point gives split only one part ("12." gives ["12"]), so no trimming
                // happens until a decimal digit is typed.
                String [] f=text.split("\\.");
                if (f.length>1){
                    if (f[1].length()-2>0){
                        // Removes the character at index f[0].length()+2, the third decimal. For
                        // example, "12.345" becomes "12.34". A pasted "1.2345" becomes "1.235" and
                        // then, on the re-invoked call, "1.23".
                        editable.delete(f[0].length()+2+1,f[0].length()+2+2);//最多保留两位小数
                    }
                }
            }
        });
    }
}
