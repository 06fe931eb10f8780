/*
 * Loads customer-service data for a CustomerServiceView through three independent requests: the
 * online service list, the entries for a given online id, and the details for a given school id.
 * Each load returns silently when NetworkSettings reports no connection, and each reply goes to
 * its own observer, which registers its Disposable and then calls either the matching show method
 * or showEmpty. A null reply, a code other than 1, or a missing result, and for the two list
 * requests an empty list, all lead to showEmpty, while errors produce no view call. The observer
 * factories are public and build a new observer on each call.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceListBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceOnlineIdBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceSchoolIdBean;
import com.talvivel.ruidaschool.mine.view.CustomerServiceView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.List;

public class CustomServicePresenter extends BasePresenter<MineDataLoader, CustomerServiceView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * des:加载客服列表数据
     */
    public void loadCustomServiceList() {
        if(!NetworkSettings.isConnected()){
            return;
        }
        model.request(MineApi.getOnlineServiceList()).subscribe(serviceListObserver());
    }

    /**
     * des:客服列表观察者
     */
    public Observer<CustomServiceListBean> serviceListObserver() {
        return new Observer<CustomServiceListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CustomServiceListBean s) {

                // Every rejection path ends in showEmpty, so the view shows the same empty state
                // whether the server failed or simply had no entries.
                if(s==null){
                    view.showEmpty();
                    return;
                }

                if (s.getCode() != 1) {
                    view.showEmpty();
                    return;
                }

                List<CustomServiceListBean.ResultBean> result = s.getResult();
                /**
                 * 对客服列表数据的解析
                 */
                if (result == null || result.size() == 0) {
                    view.showEmpty();

                } else {
                    view.showServiceList(result);
                }
            }

            // Errors leave the view as it was; unlike the rejection paths in onNext, showEmpty is
            // not called.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * des:在线客服根据OnlineId加载Id
     */
    public void loadOnlineId(String onlineId) {
        if(!NetworkSettings.isConnected()){
            return;

        }
        // onlineId is not checked here; a null or blank id is handed to MineApi as is.
        model.request(MineApi.getOnlineServiceByOnlineId(onlineId)).subscribe(onlineIdObserver());

    }

    /**
     * des:在线客服id回调
     */
    public Observer<CustomServiceOnlineIdBean> onlineIdObserver() {
        return new Observer<CustomServiceOnlineIdBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CustomServiceOnlineIdBean s) {

                if(s==null){
                    view.showEmpty();
                    return;
                }

                if (s.getCode() != 1) {
                    view.showEmpty();
                    return;
                }

                List<CustomServiceOnlineIdBean.ResultBean> result = s.getResult();
                // Only a non-empty list reaches showOnlineIds, so the view can assume at least one
                // entry there.
                if (result == null || result.size() == 0) {
                    view.showEmpty();
                } else {
                    view.showOnlineIds(result);
                }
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
     * des:电话客服根据SchoolId加载数据
     */
    public void loadSchoolId( String schoolId) {
        if(!NetworkSettings.isConnected()){
            return;

        }
        model.request(MineApi.getOnlineServiceBySchoolId(schoolId)).subscribe(schoolIdObserver());
    }

    /**
     * des:SchoolId接口回调
     */
    public Observer<CustomServiceSchoolIdBean> schoolIdObserver() {
        return new Observer<CustomServiceSchoolIdBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CustomServiceSchoolIdBean schoolIdData) {
                if(schoolIdData==null){
                    view.showEmpty();
                    return;
                }

                if(schoolIdData.getCode()!=1){
                    view.showEmpty();
                    return;
                }

                // This reply carries a single ResultBean rather than a list, so only a null result
                // counts as empty.
                CustomServiceSchoolIdBean.ResultBean result = schoolIdData.getResult();
                if(result==null){
                    view.showEmpty();
                } else {
                    view.showSchoolId(result);
                }
            }

            // As with the other two observers, a failed school-id request leaves the view
            // untouched.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
}
