/*
 * Drives an errata screen. It builds one CorrigendumFragment per filter string, loads the errata
 * list for a chosen year, and loads the list of years. loadCorrigendum and loadTime each check
 * connectivity, then send an ApiRequests call through the model and subscribe a new observer that
 * reports to the CorrigendumView. The list observer shows the loading indicator when it subscribes
 * and hides it on every outcome. The year observer touches no loading state and reacts only to a
 * code-1 reply.
 */
package com.talvivel.ruidaschool.app.presenter;

import androidx.fragment.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.fragment.CorrigendumFragment;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumListBean;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumTimeBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:CorrigendumPresenter
 */
public class CorrigendumPresenter extends BasePresenter<DataRouter, com.talvivel.ruidaschool.app.view.CorrigendumView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }


    /**
     * Keeps the input order. For example, filters ["a","b"] give two fragments: index 0 has filter
     * "a" and index 1 has "b". An empty list gives an empty list.
     */
    public List<Fragment> createFragments(List<String> filters){
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++){
            CorrigendumFragment fragment = new CorrigendumFragment();
            fragment.setFilterValue(filters.get(i));
            fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * Offline, unlike loadTime, this shows a prompt asking the user to connect to the network, and
     * no request is sent.
     */
    public void loadCorrigendum(String yearValue){
        if (!NetworkSettings.isConnected()){

            view.showMessage("请连接网络");
            return;
        }
        model.request(ApiRequests.getErrataList(yearValue))
                .subscribe(corrigendumObserver());
    }

    private Observer<CorrigendumListBean> corrigendumObserver() {
        return new Observer<CorrigendumListBean>() {


            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(CorrigendumListBean corrigendumBean) {

                // A null reply hides loading and shows the fixed request-failed text, so the list
                // is left as it was.
                if (corrigendumBean == null) {
                    view.hideLoading();
                    view.showMessage("请求失败");
                    return;
                }


                // Only code 1 reaches showList; any other code shows the server msg instead. In
                // both cases hideLoading runs afterwards.
                if (corrigendumBean.getCode() == 1){
                    view.showList(corrigendumBean);
                }else {
                    view.showMessage(corrigendumBean.getMsg());
                }
                view.hideLoading();

            }

            @Override
            public void onError(Throwable t) {
                view.hideLoading();
                view.showMessage(t == null ? "请求失败" : t.getMessage());
            }

            // hideLoading can run twice for one request, once in onNext and once here.
            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
    /**
     * Offline it returns silently, with no message and no request.
     */
    public void loadTime(){
        if (!NetworkSettings.isConnected()){
            return;
        }
        model.request(ApiRequests.getErrataYearList())
                .subscribe(timeObserver());

    }

    private Observer<CorrigendumTimeBean> timeObserver() {
        return new Observer<CorrigendumTimeBean>() {


            @Override
            public void onSubscribe(Disposable d) {

                addDisposable(d);
            }

            @Override
            public void onNext(CorrigendumTimeBean timeBean) {
                // Only code 1 reaches showTime; other codes and errors leave the view untouched.
                if (timeBean.getCode() == 1){
                    view.showTime(timeBean);
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
}
