package com.talvivel.ruidaschool.mine.presenter;

import c.a.ai;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;
import com.talvivel.ruidaschool.mine.view.UserInfoView;

import c.a.c.c_2;

/**
 * 修改用户信息 P层
 */

public class UpdateUserInfoPresenter extends BasePresenter<UserInfoView, MineDataLoader> {
    @Override
    public BaseModel createModel() {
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
        model.request(MineApi.getUpdateUserInfoParams(nickName,"",""))
                .subscribe(createUpdateObserver());
    }

    private ai<UpdateUserInfo> createUpdateObserver(){
        return new ai<UpdateUserInfo>(){
            
            @Override
            public void onSubscribe(c_2 d) {
                addDisposable(d);
            }

            @Override
            public void onNext(UpdateUserInfo updateUserInfo) {
                handleUpdate(updateUserInfo);
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e == null ? "" : e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleUpdate(UpdateUserInfo updateUserInfo) {
        if (updateUserInfo == null){
            view.showMessage("");
        }else if (updateUserInfo.getCode()!=1){
            view.showMessage(updateUserInfo.getMsg());
        }else {
            view.showUpdateResult(updateUserInfo.getResult());
            view.showUserInfoUpdated(updateUserInfo);
        }
    }
}
