/*
 * Loads the order data for the payment-success screen and fills in parts of that screen.
 * requestPaySuccess sends the order id through the shopping repository. The anonymous observer
 * first hides the loading indicator, then turns the reply into a showPaySuccess or showError call
 * on the PaySuccessView. The other public methods are helpers the view calls with pieces of the
 * returned result. addTeacherViews appends one teacher card per entry, and updateGroupStatus shows
 * or hides the group-buy row and sets its remark. The view, model and context fields are inherited
 * and are cast to their concrete types at each use.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.PaySuccessInfo;
import com.talvivel.ruidaschool.shopping.view.PaySuccessView;
import com.talvivel.ruidaschool.shopping.widget.AddTeacherWechatView;

import java.util.List;

public class PaySuccessPresenter extends BasePresenter{

    /**
     * Returns the same repository instance as getModel, so the casts of model to
     * ShoppingRepository further down hold.
     */
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public ShoppingRepository getModel(){
        return ShoppingRepository.getInstance();
    }


    /**
     * 请求支付成功界面所需数据
     * @param orderID
     */
    public void requestPaySuccess(String orderID){
        // When offline the request is skipped without a message or loading state, so the view is
        // left as it was.
        if(!NetworkSettings.isConnected()){
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.getSuccessViewInfo(orderID))
                .subscribe(createPaySuccessObserver());
    }

    private Observer<PaySuccessInfo> createPaySuccessObserver(){
        return new Observer<PaySuccessInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered with the presenter before loading is shown, so it
                // can be disposed along with the presenter's other requests.
                addDisposable(d);
                ((PaySuccessView) view).showLoading();
            }

            @Override
            public void onNext(PaySuccessInfo paySuccessInfo) {
                handleResult(paySuccessInfo);
            }

            private void handleResult(PaySuccessInfo paySuccessInfo){
                ((PaySuccessView) view).hideLoading();
                // Only code 1 counts as success; any other code shows the server's msg instead.
                if(paySuccessInfo.getCode() == 1){
                    PaySuccessInfo.ResultBean result = paySuccessInfo.getResult();
                    // A success reply whose result is null is still reported as an error, so
                    // showPaySuccess is only ever called with a non-null result.
                    if(result == null){
                        ((PaySuccessView) view).showError("请求错误");
                        return;
                    }
                    ((PaySuccessView) view).showPaySuccess(result);
                }else{
                    ((PaySuccessView) view).showError(paySuccessInfo.getMsg());
                }
            }

            // Failures of the request itself end here; loading is hidden as in onNext, so the
            // indicator is cleared on both paths.
            @Override
            public void onError(Throwable e) {
                ((PaySuccessView) view).hideLoading();
                ((PaySuccessView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public void addTeacherViews(List<PaySuccessInfo.ResultBean.ClassTeacherBean> teacherList, LinearLayout rootView) {
        // Nothing is added for a null or empty list. Existing children of rootView are kept, so
        // each call appends one more AddTeacherWechatView per teacher, in list order.
        if(!hasTeachers(teacherList)) return;
        //追加老师微信号信息
        for (int i = 0; i < teacherList.size(); i++) {
            AddTeacherWechatView teacherView = new AddTeacherWechatView(context);
            teacherView.setTeacherData(teacherList.get(i));
            rootView.addView(teacherView);
        }
    }

    public void updateGroupStatus(int groupStatus, int lackNumber, RelativeLayout llGroupBuy, TextView tvRemark) {
        // A groupStatus of 0 hides the whole group-buy row; any other value shows it and always
        // sets the remark text.
        if(groupStatus == 0){
            llGroupBuy.setVisibility(View.GONE);
        }else{
            //展示拼团信息
            llGroupBuy.setVisibility(View.VISIBLE);

            //状态信息
            if(lackNumber > 0){
                // With lackNumber 3 this builds the text 还差3人成团 and styles it through
                // SpanTextBuilder in the color_FF443F color.
                CharSequence setRemark = SpanTextBuilder.create(StringBuilderUtil.getBuilder().appendStr("还差")
                        .appendInt(lackNumber)
                        .appendStr("人成团").build(), context).setColor(
                        ContextCompat.getColor(context, R.color.color_FF443F)
                ).setStyle(2).setSpacing(4).build();
                tvRemark.setText(setRemark);
            }else{
                // A lackNumber of 0 or less is shown as a completed group.
                tvRemark.setText("拼团成功");
            }
        }
    }

    /**
     * True only for a non-null list with at least one entry; addTeacherViews uses it as its guard.
     */
    public boolean hasTeachers(List<PaySuccessInfo.ResultBean.ClassTeacherBean> teacherList) {
        if(teacherList == null || teacherList.size() == 0){
            return false;
        }
        return true;
    }
}
