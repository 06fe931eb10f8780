/*
 * Loads the detail of one collected item for the collect-detail screen. loadCollectDetail checks
 * connectivity, then requests MineApi.getInformation with the subject id. The observer shows
 * loading on subscribe and validates the bean before handing it to showCollectDetail. Loading is
 * hidden in onComplete or onError.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.UserInfoCollectDetailBean;
import com.talvivel.ruidaschool.mine.view.UserInfoCollectDetailView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class CollectDetailPresenter extends BasePresenter<MineDataLoader, UserInfoCollectDetailView> {
    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    public void loadCollectDetail(int subjectId) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        // The int id is sent as text via String.valueOf, e.g. 42 becomes "42".
        model.request(MineApi.getInformation(String.valueOf(subjectId))).subscribe(createDetailObserver());
    }

    private Observer<UserInfoCollectDetailBean> createDetailObserver() {
        return new Observer<UserInfoCollectDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(UserInfoCollectDetailBean bean) {
                // A null bean or a code other than 1 ends in showError; loading stays visible
                // until onComplete hides it.
                if (bean == null) {
                    view.showError("获取数据失败");
                    return;
                }
                if (bean.getCode() != 1) {
                    view.showError(bean.getMsg());
                    return;
                }
                view.showCollectDetail(bean);
            }

            @Override
            public void onError(Throwable t) {
                view.hideLoading();
                // A null throwable falls back to the fixed failure text.
                view.showError(t == null ? "获取数据失败" : t.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
}
