/*
 * Drives the third-party account binding screen: it fetches the bind status of every platform,
 * shows popups for binding, rebinding and unbinding, runs the Umeng authorization flow, and sends
 * bind and unbind requests whose outcome goes to the ThirdPartyBindView. Network calls go through
 * the MineDataLoader model and are consumed by observers built per request, each registering its
 * subscription with addDisposable. Binding runs showBindWeChatPopup, authorizeWeChat, the Umeng
 * callback, then bindWeChat; unbinding runs showBindWeChatPopup, showUnbindConfirmPopup, then
 * unbindWeChat. A response counts as success only when its code is 1; otherwise the server's
 * message is shown.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.activity.ForgetThePasswordActivity;
import com.talvivel.ruidaschool.login.helper.ShareLoginManager;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.GetIsBindAllPlatInfo;
import com.talvivel.ruidaschool.mine.view.ThirdPartyBindView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BindPlatformPresenter extends BasePresenter<MineDataLoader, ThirdPartyBindView> {

    /**
     * createModel and getBindModel both return MineDataLoader.getInstance(), so either route
     * yields the same shared loader.
     */
    @Override
    public BaseModel createModel() {
        return getBindModel();
    }

    public MineDataLoader getBindModel() {
        return MineDataLoader.getInstance();
    }

    public void checkBindStatus() {
        // Offline calls stop here with a message and never reach the model, so no observer runs
        // and no disposable is added.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(MineApi.getAllPlatformBindInfo())
                .subscribe(createBindStatusObserver());
    }

    /**
     * Success needs three checks in order: a non-null response, code 1, and a non-null result;
     * each failure shows a message and skips showBindInfo. No loading indicator is shown for this
     * request, so onComplete has nothing to undo.
     */
    private Observer<GetIsBindAllPlatInfo> createBindStatusObserver() {
        return new Observer<GetIsBindAllPlatInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept through addDisposable like every other request in this
                // presenter.
                addDisposable(d);
            }

            @Override
            public void onNext(GetIsBindAllPlatInfo getIsBindAllPlatInfo) {
                handleBindInfo(getIsBindAllPlatInfo);
            }

            private void handleBindInfo(GetIsBindAllPlatInfo getIsBindAllPlatInfo) {
                if (getIsBindAllPlatInfo == null) {
                    view.showMessage("请求失败");
                    return;
                }
                if (getIsBindAllPlatInfo.getCode() != 1) {
                    // A code other than 1, for example 0, shows the server's own msg instead of
                    // the generic failure text.
                    view.showMessage(getIsBindAllPlatInfo.getMsg());
                    return;
                }
                GetIsBindAllPlatInfo.ResultBean result = getIsBindAllPlatInfo.getResult();
                if (result == null) {
                    view.showMessage("请求失败");
                    return;
                }
                view.showBindInfo(result);
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to the generic failure text.
                view.showMessage(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Shows a centered confirmation popup built from the address-deletion layout but relabelled
     * with the unbind strings, and dims the window to half opacity while it is open. Confirming
     * calls unbindWeChat with openId, which that method receives as its platform argument.
     */
    public void showUnbindConfirmPopup(final ViewGroup content, final String openId) {
        View popView = LayoutInflater.from(context).inflate(R.layout.delete_address_pop_layout, content, false);
        TextView tvAddressCommitSuccess = (TextView) popView.findViewById(R.id.tv_address_commit_success);
        TextView tvAddressSuccessExplain = popView.findViewById(R.id.tv_address_success_explain);
        TextView tvDeleteCancel = popView.findViewById(R.id.tv_delete_cancel);
        TextView tvDeleteConfirm = popView.findViewById(R.id.tv_delete_confirm);
        tvAddressCommitSuccess.setText(getResString(R.string.mine_tip_bound));
        tvAddressSuccessExplain.setText(getResString(R.string.mine_is_un_bound));
        tvDeleteConfirm.setText(getResString(R.string.mine_bind_un_bundling_pop));
        final DLPopWindow popWindow = new DLPopWindow(popView, true, 310);
        popWindow.showAtLocation(content, Gravity.CENTER, 0, 0);
        // The dimming is undone in the dismiss listener, so every way of closing the popup,
        // confirm, cancel or otherwise, restores full opacity.
        WindowAlphaUtil.setAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setAlpha(context, 1f);
            }
        });
        tvDeleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unbind request is started before the popup is dismissed; its result arrives
                // later through createUnbindObserver.
                unbindWeChat(openId);
                popWindow.dismiss();
                // Each click handler reports the click to the Sensors Data auto-track helper after
                // doing its own work.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows the bottom sheet of bind actions; isBound decides both whether the unbind entry is
     * visible and what the replace entry does.
     */
    public void showBindWeChatPopup(final Activity activity, final ViewGroup content, final boolean isBound, final String openId) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.bind_wei_xin_dialog, content, false);
        final TextView tvReplaceBound = (TextView) popView.findViewById(R.id.tv_replace_bound);
        final TextView tvUnBundling = (TextView) popView.findViewById(R.id.tv_un_bundling);
        // The unbind option is offered only when the account is already bound.
        if (isBound)
            tvUnBundling.setVisibility(View.VISIBLE);
        else
            tvUnBundling.setVisibility(View.GONE);
        TextView tvBindPopClose = (TextView) popView.findViewById(R.id.tv_bind_pop_close);
        final DLPopWindow popWindow = new DLPopWindow(popView);
        popWindow.showAtLocation(content, Gravity.BOTTOM, 0, 0);
        tvReplaceBound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not bound, the replace entry opens ForgetThePasswordActivity in the
                // "change_phone" mode and shows progress on the view; when bound it starts
                // authorization, passing openId on as the platform name for authorizeWeChat.
                if (!isBound) {
                    ForgetThePasswordActivity.start(activity, "change_phone");
                    view.showProgress();
                } else {
                    authorizeWeChat(activity, openId);
                }
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvUnBundling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding goes through a second confirmation popup instead of calling
                // unbindWeChat directly; this sheet is dismissed after the confirmation popup is
                // shown.
                showUnbindConfirmPopup(content, openId);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvBindPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Resolves platform to a SHARE_MEDIA through ShareLoginManager, asks Umeng for user info with
     * authorization required, and on success binds the returned id under the same platform string.
     * Nothing is requested when the app for that media is not installed.
     */
    public void authorizeWeChat(final Activity activity, final String platform) {
        final SHARE_MEDIA media = ShareLoginManager.getInstance().nameToMedia(platform);
        UMShareConfig config = new UMShareConfig();
        // The config asks for authorization on getPlatformInfo and is applied to the UMShareAPI
        // instance before the install check and the request.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        umShareAPI.setShareConfig(config);
        boolean isInstall = umShareAPI.isInstall(activity, media);
        String weChat = ShareLoginManager.getInstance().mediaToName(media);
        // The toast names the platform as mediaToName reports it, so the text matches the media
        // actually checked.
        if (!isInstall) {
            ToastUtil.show(activity, StringBuilderUtil.getBuilder()
                    .appendStr("您尚未安装")
                    .appendStr(weChat)
                    .appendStr("!")
                    .build());
            return;
        }
        umShareAPI.getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Sina identifies the user by uid, the other platforms by unionid
                String unionId;
                if (share_media == SHARE_MEDIA.SINA)
                    unionId = map.get("uid");
                else
                    unionId = map.get("unionid");
                bindWeChat(unionId, platform);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The toast is posted with runOnUiThread so it is shown on the main thread
                // whichever thread delivers this callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(activity, throwable.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // Cancelling authorization only shows a toast; no bind request is made.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(activity, "取消绑定!");
                    }
                });
            }
        });
    }

    /**
     * Sends the bind request for openId under platform; offline it shows a message and returns
     * without a request.
     */
    public void bindWeChat(String openId, final String platform) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(MineApi.ucBind(openId, platform))
                .subscribe(createBindObserver(platform));
    }

    /**
     * The loading indicator shown on subscribe is hidden by onComplete or onError, whichever ends
     * the stream, since RxJava delivers only one of them; the response handler itself leaves
     * loading alone.
     */
    private Observer<BaseBean> createBindObserver(final String platform) {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleBindResult(baseBean);
            }

            private void handleBindResult(BaseBean baseBean) {
                if (baseBean == null) {
                    view.showMessage(getResString(R.string.we_chat_bind_error));
                    return;
                }
                if (baseBean.getCode() != 1) {
                    view.showMessage(baseBean.getMsg());
                    return;
                }
                view.showMessage(getResString(R.string.we_chat_bind_success));
                // A successful bind reports the platform with status 1, while a successful unbind
                // reports status 0.
                view.showBindResult(platform, 1);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null throwable falls back to the bind error string.
                view.showMessage(e == null ? getResString(R.string.we_chat_bind_error) : e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    /**
     * Mirrors bindWeChat with the same network check, but sends only the platform string to the
     * unbind API.
     */
    public void unbindWeChat(String platform) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(MineApi.ucUnBind(platform))
                .subscribe(createUnbindObserver(platform));
    }

    /**
     * Follows the same loading and result rules as createBindObserver, using the unbind strings
     * instead.
     */
    private Observer<BaseBean> createUnbindObserver(final String platform) {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleUnbindResult(baseBean);
            }

            private void handleUnbindResult(BaseBean baseBean) {
                if (baseBean == null) {
                    view.showMessage(getResString(R.string.remove_we_chat_bind_error));
                    return;
                }
                if (baseBean.getCode() != 1) {
                    view.showMessage(baseBean.getMsg());
                    return;
                }
                view.showMessage(getResString(R.string.remove_we_chat_bind_success));
                view.showBindResult(platform, 0);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(e == null ? getResString(R.string.remove_we_chat_bind_error) : e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
}
