/*
 * Drives the logistics-entry screen for an ExpressView: a bottom popup of purchase channels,
 * loading of express details together with a second status reply, submission of an official order
 * id with courier name and number, and a centered result popup. The channel popup's views are held
 * in fields and the presenter itself is their click listener, so onClick depends on
 * showExpressDialog having run first. Each network method returns silently when offline and
 * subscribes a fresh observer that registers its Disposable, forwards code 1 replies to a
 * dedicated view method and shows the msg of other codes through showMessage. hideKeyboard is a
 * standalone helper built on the system input method service.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.ExpressInfoBean;
import com.talvivel.ruidaschool.mine.view.ExpressView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * des:物流填写相关接口管理类
 */
public class ExpressPresenter extends BasePresenter<MineDataLoader, ExpressView> implements View.OnClickListener {

    /**
     * Set by showExpressDialog and read in onClick; every call replaces them, so only the most
     * recently built popup can be dismissed from onClick.
     */
    private TextView tvExpressPopClose;
    private LinearLayout llWeiDian;
    private LinearLayout llTaoBao;
    private LinearLayout llTmall;
    private DLPopWindow expressCanalPop;

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * des:物流填写渠道弹出框
     */
    public void showExpressDialog(RelativeLayout rlExpress) {
        // Inflated with a null parent, so root layout parameters declared in the XML have no
        // parent to resolve against.
        View expressPopView = View.inflate(context, R.layout.express_canal_dialog, null);
        /**
         * 物流填写渠道 dialog相关控件
         */
        tvExpressPopClose = expressPopView.findViewById(R.id.tv_express_pop_close);
        tvExpressPopClose.setOnClickListener(this);
        llWeiDian = expressPopView.findViewById(R.id.ll_wei_dian);
        llWeiDian.setOnClickListener(this);
        llTaoBao = expressPopView.findViewById(R.id.ll_tao_bao);
        llTaoBao.setOnClickListener(this);
        llTmall = expressPopView.findViewById(R.id.ll_tmall);
        llTmall.setOnClickListener(this);
        /**
         * 展示dialog
         */
        expressCanalPop = new DLPopWindow(expressPopView);
        // rlExpress only supplies the window to attach to; BOTTOM gravity with zero offsets puts
        // the popup at the bottom edge of that window.
        expressCanalPop.showAtLocation(rlExpress, Gravity.BOTTOM, 0, 0);
    }

    /**
     * des:物流填写渠道弹出框的点击事件
     */
    @Override
    public void onClick(View v) {
        // Case labels are R.id values, which must be compile-time constants in this module for the
        // switch to build. Each channel option closes the popup and then passes its channel string
        // to view.showError, while the close button only dismisses; any other id matches no case.
        switch (v.getId()) {
            /**
             * 取消 点击事件
             */
            case R.id.tv_express_pop_close:
                // expressCanalPop holds the popup from the last showExpressDialog call; a click
                // routed here before that method has run would throw NullPointerException.
                expressCanalPop.dismiss();
                break;
             /**
             * 微店选项 点击事件
             */
            case R.id.ll_wei_dian:
                expressCanalPop.dismiss();
                view.showError(getString(R.string.mine_wei_store));
                break;
             /**
             * 淘宝选项 点击事件
             */
            case R.id.ll_tao_bao:
                expressCanalPop.dismiss();
                view.showError(getString(R.string.mine_tao_bao));
                break;
             /**
             * 天猫选项 点击事件
             */
            case R.id.ll_tmall:
                expressCanalPop.dismiss();
                view.showError(getString(R.string.mine_tmall));
                break;
        }

        // Runs after the switch for every click, including ids that match no case, so each tap is
        // reported to analytics once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * des:隐藏键盘
     */
    public void hideKeyboard(View v) {
        /**
         * 隐藏键盘
         */
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 puts no extra condition on hiding; the window token of v decides which window's
        // input is closed.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * des:加载刷新物流详情数据
     */
    public void loadExpressInfo()  {
        if(!NetworkSettings.isConnected()) {
            return;
        }
        // Two requests start back to back with independent observers and nothing here orders their
        // replies, so the view may receive showExpressInfo and showResult in either order.
        model.request(MineApi.getUserAddressForOne()).subscribe(expressInfoObserver());
        model.request(MineApi.getUserAddressSwitch()).subscribe(statusObserver());

    }

    /**
     * des:物流填写状态回调
     */
    private Observer<BaseBean> statusObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                // Non-1 codes show the server msg; errors in this observer and in
                // expressInfoObserver are dropped without a view call.
                if (baseBean.getCode() != 1) {
                    view.showMessage(baseBean.getMsg());
                    return;
                }
                view.showResult(baseBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * des:物流详情回调
     */
    private Observer<ExpressInfoBean> expressInfoObserver() {
        return new Observer<ExpressInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ExpressInfoBean expressInfoBean) {
                if (expressInfoBean == null) {
                    return;
                }
                if (expressInfoBean.getCode() != 1) {
                    view.showMessage(expressInfoBean.getMsg());
                    return;
                }
                view.showExpressInfo(expressInfoBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * des:提交物流填写信息
     */
    public void submitExpress(String officialOrderId, String expressName, String expressNo) {
        if(!NetworkSettings.isConnected()) {
            return;
        }
        // The three strings are sent as given; this class applies no empty check.
        model.request(MineApi.addUserOnlineAddress(officialOrderId, expressName, expressNo)).subscribe(commitObserver());
    }

    /**
     * des:提交物流观察者
     */
    private Observer<BaseBean> commitObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                if (baseBean.getCode() != 1) {
                    view.showMessage(baseBean.getMsg());
                    return;
                }
                // Success goes to showSubmitResult, separate from the showResult used by the
                // status reply, so the view can tell the two apart.
                view.showSubmitResult(baseBean);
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
     * des:物流填写提交结果弹出框
     */
    public void showCommitResultDialog(RelativeLayout rlExpressAdd, boolean isSuccess) {
        View commitSuccessView = LayoutInflater.from(context).inflate(R.layout.express_address_commit_pop, rlExpressAdd, false);
         /**
         * 物流填写提交结果弹出框相关控件
         */
        TextView tvCommitSure = commitSuccessView.findViewById(R.id.tv_commit_sure);
        ImageView ivSuccessIcon = commitSuccessView.findViewById(R.id.iv_commit_success_icon);
        TextView tvAddressCommitSuccess = commitSuccessView.findViewById(R.id.tv_address_commit_success);
        TextView tvAddressSuccessExplain = commitSuccessView.findViewById(R.id.tv_address_success_explain);
        // true shows the icon with the success texts; false hides the icon with GONE so it takes
        // no space, and shows the cannot-submit texts and button label.
        if (isSuccess) {
            /**
             * 物流信息提交成功的布局样式
             */
            ivSuccessIcon.setVisibility(View.VISIBLE);
            tvCommitSure.setText(getString(R.string.mine_determine));
            /**
             * 物流提交成功后提示信息
             */
            tvAddressCommitSuccess.setText(getString(R.string.address_commit_success));
            /**
             * 物流提交成功后提示信息具体内容
             */
            tvAddressSuccessExplain.setText(getString(R.string.address_success_explain));
        } else {
            /**
             * 物流信息无法提交的布局样式
             */
            ivSuccessIcon.setVisibility(View.GONE);
            tvCommitSure.setText(getString(R.string.mine_express_ok));
            tvAddressCommitSuccess.setText(getString(R.string.unable_submit));
            tvAddressSuccessExplain.setText(getString(R.string.not_open_commit));
        }
        /**
         * 显示dialog
         */
        final DLPopWindow commitPopWindow = new DLPopWindow(commitSuccessView);
        commitPopWindow.showAtLocation(rlExpressAdd, Gravity.CENTER, 0, 0);

        // The single button both dismisses and calls view.showProgress, whichever branch above
        // built the popup.
        tvCommitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                /**
                 * dialog消失
                 */
                commitPopWindow.dismiss();
                view.showProgress();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
