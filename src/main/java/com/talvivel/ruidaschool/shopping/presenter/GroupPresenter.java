/*
 * Runs a group-buy screen through TogetherGroupView. It loads group info for an order, checks
 * whether the user may start a group, and opens order confirmation when the server passes the
 * check. It also drives a countdown label from a CountTimer held in a field. startCountdown
 * replaces any running timer, and the timer's finish asks the view to refresh the group info. The
 * two request methods send nothing when offline, and unlike the cart screen they show no prompt.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.keyboard.CountTimer;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.StartGroupCheck;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherGroupInfoBean;
import com.talvivel.ruidaschool.shopping.view.TogetherGroupView;

public class GroupPresenter extends BasePresenter {

    /**
     * The timer that ticks into the view; each startCountdown resets the old one before replacing
     * it, and cancelCountdown resets it.
     */
    private CountTimer countDownTimer;

    /**
     * Returns getModel's repository; the casts of model to ShoppingRepository below rely on the
     * base class holding it.
     */
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public ShoppingRepository getModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * Offline, this returns without a message or loading state, so the view keeps whatever it
     * showed before.
     */
    public void loadGroupInfo(String orderId) {
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.getGroupInfo(orderId)).subscribe(groupInfoObserver());
    }

    /**
     * A code other than 1 and a null result both go to showError, and loading is hidden on every
     * outcome.
     */
    private Observer<TogetherGroupInfoBean> groupInfoObserver() {
        return new Observer<TogetherGroupInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((TogetherGroupView) view).showLoading();
            }

            @Override
            public void onNext(TogetherGroupInfoBean togetherGroupInfoBean) {
                ((TogetherGroupView) view).hideLoading();
                if (togetherGroupInfoBean.getCode() != 1) {
                    ((TogetherGroupView) view).showError(togetherGroupInfoBean.getMsg());
                    return;
                }
                TogetherGroupInfoBean.ResultBean resultBean = togetherGroupInfoBean.getResult();
                if (resultBean == null) {
                    ((TogetherGroupView) view).showError("暂无内容");
                    return;
                }
                ((TogetherGroupView) view).showGroupInfo(resultBean);
            }

            @Override
            public void onError(Throwable throwable) {
                ((TogetherGroupView) view).hideLoading();
                ((TogetherGroupView) view).showError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 开始拼团
     */
    public void checkGroup(String productId, String activityId) {
        // Offline, this does nothing and the user gets no message.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((ShoppingRepository) model).request(ShoppingApi.startGroupCheck(productId, activityId)).subscribe(checkGroupObserver());
    }

    /**
     * This check shows no loading indicator, and every outcome other than success is reported
     * through showMessage.
     */
    private Observer<StartGroupCheck> checkGroupObserver() {
        return new Observer<StartGroupCheck>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(StartGroupCheck startGroupCheck) {
                if (startGroupCheck.getCode() != 1) {
                    ((TogetherGroupView) view).showMessage(startGroupCheck.getMsg());
                    return;
                }
                StartGroupCheck.Result result = startGroupCheck.getResult();
                if (result == null) {
                    ((TogetherGroupView) view).showMessage("请求错误");
                    return;
                }
                // An isPass of 0 shows the server's own message; any other value counts as passed
                // and opens the confirm-order screen.
                if (result.getIsPass() == 0) {
                    ((TogetherGroupView) view).showMessage(result.getMsg());
                    return;
                }
                ((TogetherGroupView) view).openConfirmOrder();
            }

            @Override
            public void onError(Throwable throwable) {
                ((TogetherGroupView) view).showMessage(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Cancelling first means at most one timer from this presenter ticks into the view at a time.
     */
    public void startCountdown(int time) {
        cancelCountdown();
        countDownTimer = new CountTimer(time) {
            @Override
            public void onTick(int millisUntilFinished, int timeTick) {
                // The tick value is treated as seconds: modulo 86400 keeps the part within one
                // day, so 90061 leaves 3661 for formatHoursMinutesSeconds, with the day count from
                // CommonUtil put in front when it is above zero.
                int days = CommonUtil.secondsToDays(millisUntilFinished);
                if (days > 0) {
//                    秒数大于一天
                    ((TogetherGroupView) view).showCountdown(StringBuilderUtil.getBuilder()
                            .appendInt(days)
                            .appendStr("天 ")
                            .appendStr(CommonUtil.formatHoursMinutesSeconds(millisUntilFinished % 86400))
                            .build());
                } else {
//                    小于一天
                    ((TogetherGroupView) view).showCountdown(CommonUtil.formatHoursMinutesSeconds(millisUntilFinished % 86400));
                }
            }

            // When the countdown ends, the view reloads the group info, which can then start a new
            // countdown.
            @Override
            public void onFinish() {
                ((TogetherGroupView) view).refreshGroupInfo();
            }
        };
        countDownTimer.startCountdown();
    }

    /**
     * Before the first startCountdown the field is null and this does nothing.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.reset();
        }
    }
}
