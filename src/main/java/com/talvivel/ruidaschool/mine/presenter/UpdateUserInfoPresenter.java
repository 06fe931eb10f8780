/*
 * Sends a nickname change and reports the outcome to UserInfoView. There is no connectivity check;
 * the request is subscribed directly. A null response, a non-1 code and a stream error each end in
 * showMessage. Success shows the response's result as a toast and then passes the whole response
 * to showUserInfoUpdated.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;
import com.talvivel.ruidaschool.mine.view.UserInfoView;

import io.reactivex.disposables.Disposable;

/**
 * 修改用户信息 P层
 */

public class UpdateUserInfoPresenter extends BasePresenter<MineDataLoader, UserInfoView> {
    @Override
    public BaseModel createModel() {
        // Delegates to getModel, so model is the loader from MineDataLoader.getInstance().
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 接口： 修改用户信息
     * @param nickName
     */
    public void updateUserInfo(String nickName){
        // Only the nickname varies; the other two arguments to MineApi.updateUserInfo are fixed
        // literals.
        model.request(MineApi.updateUserInfo(nickName,"",""))
                .subscribe(createUpdateObserver());
    }

    private Observer<UpdateUserInfo> createUpdateObserver(){
        return new Observer<UpdateUserInfo>(){
            
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(UpdateUserInfo updateUserInfo) {
                handleUpdate(updateUserInfo);
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable is guarded before getMessage is read.
                view.showMessage(e == null ? "" : e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleUpdate(UpdateUserInfo updateUserInfo) {
        // Code 1 is the only success value; any other code shows the response's own msg.
        if (updateUserInfo == null){
            view.showMessage("");
        }else if (updateUserInfo.getCode()!=1){
            view.showMessage(updateUserInfo.getMsg());
        }else {
            // The toast comes before the update callback, both from the same response.
            view.showToastMessage(updateUserInfo.getResult());
            view.showUserInfoUpdated(updateUserInfo);
        }
    }
}
