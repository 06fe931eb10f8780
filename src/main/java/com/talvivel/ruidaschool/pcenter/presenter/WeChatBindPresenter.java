/*
 * Drives a screen that shows commission earnings and manages the user's WeChat binding, sitting
 * between the PcenterRepository singleton and a CommissionsDetailView. Four request methods share
 * one pattern. Offline, they show a message and stop. Online, they send a SaleRequests call
 * through model and subscribe an anonymous Observer that registers its Disposable, shows loading,
 * hides it on every outcome and reaches the view only when the response code is 1. Binding runs
 * popup, then authWeChat, then the UMeng callback, then bindWeChat; unbinding runs popup, then
 * confirmation, then unbindWeChat. The inherited view, model and context fields must be set before
 * any method here runs.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.CommissionsDetailDetailData;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.view.CommissionsDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeChatBindPresenter extends BasePresenter<PcenterRepository, CommissionsDetailView> {
    @Override
    public PcenterRepository createModel() {
        // The model is the shared repository returned by createCommissionModel.
        return createCommissionModel();
    }

    /**
     * 创建佣金常用数据仓库
     */
    public PcenterRepository createCommissionModel() {
        // Every call returns the same getInstance result.
        return PcenterRepository.getInstance();
    }
    /**
     * When offline, no request is built and no observer is created; only a "connect to network"
     * message is shown.
     */
    public void loadCommissions() {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(SaleRequests.getBrokerageList())
                .subscribe(commissionsObserver());
    }

    /**
     * 佣金收益情况数据请求
     */
    public Observer<CommissionsDetailData> commissionsObserver() {
        // On success hideLoading runs twice, once inside handleDetail and again in onComplete, so
        // the view must tolerate repeated calls.
        return new Observer<CommissionsDetailData>() {
            @Override
            public void onNext(@NonNull CommissionsDetailData commissionsDetailData) {
                handleDetail(commissionsDetailData);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // The Disposable goes to addDisposable before loading is shown.
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Errors here go to showError, while the bind and unbind observers use
                // showMessage.
                view.showError(throwable == null ? "请求失败" : throwable.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            // Only code 1 counts as success. A null response or any other code just hides loading
            // and shows no message to the user.
            public void handleDetail(CommissionsDetailData commissionsDetailData) {
                //请求失败
                if (commissionsDetailData == null) {
                    view.hideLoading();
                    return;
                }
                //code != 1请求失败
                if (commissionsDetailData.getCode() != 1) {
                    view.hideLoading();
                    return;
                }
                view.showCommissionsDetail(commissionsDetailData);
                view.hideLoading();
            }
        };
    }

    /**
     * start and end pass to getOutDetailInfo unchanged, and no format or ordering check happens
     * here.
     */
    public void loadCommissionDetail(String start, String end) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(SaleRequests.getOutDetailInfo(start, end))
                .subscribe(commissionDetailObserver());
    }

    /**
     * 佣金某分类收益情况数据请求
     */
    public Observer<CommissionsDetailDetailData> commissionDetailObserver() {
        // Same lifecycle as commissionsObserver, but it targets showCommissionsDetailDetail.
        return new Observer<CommissionsDetailDetailData>() {
            @Override
            public void onNext(@NonNull CommissionsDetailDetailData commissionsDetailDetailData) {
                handleDetailDetail(commissionsDetailDetailData);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                view.showError(throwable == null ? "请求失败" : throwable.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            // As in handleDetail, a null response or a code other than 1 ends silently after
            // hiding loading.
            public void handleDetailDetail(CommissionsDetailDetailData commissionsDetailDetailData) {
                //请求失败
                if (commissionsDetailDetailData == null) {
                    view.hideLoading();
                    return;
                }
                //code != 1请求失败
                if (commissionsDetailDetailData.getCode() != 1) {
                    view.hideLoading();
                    return;
                }
                view.showCommissionsDetailDetail(commissionsDetailDetailData);
                view.hideLoading();
            }
        };
    }

    /**
     * Called from authWeChat's onComplete with values read from the UMeng result map; any of them
     * may be null if that key was missing.
     */
    public void bindWeChat(String unionId,String openId,String iconUrl,String name) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(SaleRequests.replaceWeChatBind(unionId,openId,iconUrl,name))
                .subscribe(bindObserver());
    }

    /**
     * 绑定微信请求
     */
    public Observer<BaseBean> bindObserver() {
        // The result only needs a code, so BaseBean is enough here.
        return new Observer<BaseBean>() {
            @Override
            public void onNext(@NonNull BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Failures go to showMessage, not showError, unlike the commission observers.
                view.showMessage(throwable == null ? "请求失败" : throwable.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            // On success loading is hidden first, then onBindSuccess is called. A failed code
            // gives no callback at all.
            public void handleResult(BaseBean baseBean) {
                //请求失败
                if (baseBean == null) {
                    view.hideLoading();
                    return;
                }
                //code != 1请求失败
                if (baseBean.getCode() != 1) {
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.onBindSuccess();
            }
        };
    }

    /**
     * Takes no arguments; the server request itself names no account.
     */
    public void unbindWeChat() {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(SaleRequests.deleteWeChatBind())
                .subscribe(unbindObserver());
    }

    /**
     * 解绑微信请求
     */
    public Observer<BaseBean> unbindObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onNext(@NonNull BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                view.showMessage(throwable == null ? "请求失败" : throwable.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            // Mirrors the bind handler but ends in onUnbindSuccess.
            public void handleResult(BaseBean baseBean) {
                //请求失败
                if (baseBean == null) {
                    view.hideLoading();
                    return;
                }
                //code != 1请求失败
                if (baseBean.getCode() != 1) {
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.onUnbindSuccess();
            }
        };
    }

    /**
     * Each call inflates and shows a new bottom popup. Nothing is cached, unlike showBindPopup,
     * and the local popWindow hides the field of the same name.
     */
    public void showBindDialog(Activity activity, ViewGroup parent) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.bind_wei_xin_dialog, parent, false);
        TextView tvReplaceBound = contentView.findViewById(R.id.tv_replace_bound);
        TextView tvUnBundling = contentView.findViewById(R.id.tv_un_bundling);
        TextView close = contentView.findViewById(R.id.tv_bind_pop_close);

        DLPopWindow popWindow = new DLPopWindow(contentView);
        popWindow.showAtLocation(parent,Gravity.BOTTOM,0,0);
        // The label is set after the popup is already showing, overriding whatever text the layout
        // gives it.
        tvReplaceBound.setText("换绑");

        tvReplaceBound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization starts before the popup is dismissed. The bind request then runs
                // later, from the UMeng callback.
                authWeChat(activity);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvUnBundling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens on the same parent before this popup closes.
                showUnbindDialog(parent);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fetching user info is set to require authorization. If WeChat is not installed, only a toast
     * appears and no request is made.
     */
    public void authWeChat(Activity activity) {
        final UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        mShareAPI.setShareConfig(config);
        boolean isPlatForm = mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN);
        if (!isPlatForm) {
            // Builds the message "您尚未安装" + "微信" + "!".
            ToastUtil.show(activity, StringBuilderUtil.getBuilder().appendStr("您尚未安装").appendStr("微信").appendStr("!").build());
            return;
        }
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The UMeng result map is read by the keys unionid, openid, iconurl and name, and
                // all four are handed straight to bindWeChat.
                String unionId = data.get("unionid");
                String openId = data.get("openid");
                String iconUrl = data.get("iconurl");
                String name = data.get("name");
                bindWeChat(unionId,openId,iconUrl,name);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The toast is posted through runOnUiThread. onComplete does no such thread switch
                // before calling bindWeChat.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(activity, throwable.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(activity, "取消绑定!");
                    }
                });
            }
        };
        // Starts the UMeng flow; the result arrives later in one of the listener callbacks.
        mShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * Reuses the delete_address_pop_layout views, overwriting the title, explanation and confirm
     * labels. It uses the inherited context rather than an Activity argument.
     */
    public void showUnbindDialog(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.delete_address_pop_layout, parent, false);
        TextView tvTitle = contentView.findViewById(R.id.tv_address_commit_success);
        TextView tvExplain = contentView.findViewById(R.id.tv_address_success_explain);
        TextView tvDeleteCancel = contentView.findViewById(R.id.tv_delete_cancel);
        TextView tvDeleteConfirm = contentView.findViewById(R.id.tv_delete_confirm);
        tvTitle.setText("解绑");
        tvExplain.setText("是否立即解除微信绑定");
        tvDeleteConfirm.setText(getString(R.string.mine_bind_un_bundling_pop));

        DLPopWindow popWindow = new DLPopWindow(contentView, true, 310);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The window is dimmed to 0.5 while the popup is up. The dismiss listener restores it to
        // 1.0, so every dismiss path undims it.
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });
        tvDeleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the unbind request starts, so the loading
                // indicator appears with the dialog already gone.
                popWindow.dismiss();
                unbindWeChat();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Cached bind prompt used only by showBindPopup; the dialogs in the other methods use locals
     * of the same name.
     */
    private DLPopWindow popWindow;
    public void showBindPopup(ViewGroup parent) {
        // The first call builds and shows the prompt. Later calls reshow it only if it is not
        // already showing, and do nothing if it is.
        if(popWindow==null){
            View contentView = LayoutInflater.from(context).inflate(R.layout.delete_address_pop_layout, parent, false);
            TextView tvTitle = contentView.findViewById(R.id.tv_address_commit_success);
            TextView tvExplain = contentView.findViewById(R.id.tv_address_success_explain);
            TextView tvDeleteCancel = contentView.findViewById(R.id.tv_delete_cancel);
            TextView tvDeleteConfirm = contentView.findViewById(R.id.tv_delete_confirm);
            tvTitle.setText("绑定");
            tvExplain.setText("为避免业绩无法发放，请先绑定微信账号");
            tvDeleteConfirm.setText("立即绑定");
            tvDeleteCancel.setText("暂不绑定");

            popWindow = new DLPopWindow(contentView, true, 310);
            popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
                }
            });
            tvDeleteConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    // Casts context to Activity, so the presenter's context must be an Activity or
                    // this throws ClassCastException.
                    authWeChat((Activity) context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvDeleteCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if(!popWindow.isShowing()){
            // Reshowing reuses the listeners set on the first build, including the one that
            // restores the alpha, so only the dimming needs repeating here.
            popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        }
    }
}
