/*
 * Backs the system message screen: it supplies the two SysMessageFragment pages, fetches notice
 * counts and marks notices read. Both requests go through MessageCenterModel, and results go to a
 * NoticeCountView. Each request subscribes an Observer that registers its Disposable with
 * addDisposable and forwards only non-null responses with code 1. Errors are ignored, leaving the
 * view unchanged.
 */
package com.talvivel.ruidaschool.jpush.presenter;

import androidx.fragment.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.jpush.fragment.SysMessageFragment;
import com.talvivel.ruidaschool.jpush.mode.request.NoticeRequests;
import com.talvivel.ruidaschool.jpush.mode.MessageCenterModel;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.jpush.mode.entity.UpdateNoticeRead;
import com.talvivel.ruidaschool.jpush.view.NoticeCountView;

import java.util.ArrayList;
import java.util.List;

public class SysMessagePresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getMessageModel();
    }

    public MessageCenterModel getMessageModel(){
        return MessageCenterModel.getInstance();
    }

    /**
     * Builds a new list on every call. Position 0 holds newInstance(0) and position 1 holds
     * newInstance(2), so the argument is not the list index.
     */
    public List<Fragment> getSysMessageFragments(){
        List<Fragment> fragments = new ArrayList<>();

        fragments.add(SysMessageFragment.newInstance(0));
        fragments.add(SysMessageFragment.newInstance(2));

        return fragments;
    }

    /**
     * The view is updated only from onCountLoaded, and a failed request leaves it as it was.
     */
    public void loadSystemNoticeCount() {
        ((MessageCenterModel) model).request(NoticeRequests.getNoticeCount()).subscribe(createNoticeCountObserver());
    }

    private Observer<SystemNoticeCount> createNoticeCountObserver() {
        return new Observer<SystemNoticeCount>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(SystemNoticeCount systemNoticeCount) {
                onCountLoaded(systemNoticeCount);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Three guards run in turn: a null response, a code other than 1, and a null result.
            // Only when all three pass does showNoticeCount receive the ResultBean rather than the
            // whole response.
            public void onCountLoaded(SystemNoticeCount systemNoticeCount) {
                if(systemNoticeCount == null){
                    return;
                }

                if(systemNoticeCount.getCode() != 1){
                    return;
                }

                SystemNoticeCount.ResultBean result = systemNoticeCount.getResult();
                if(result == null){
                    return;
                }
                ((NoticeCountView) view).showNoticeCount(result);
            }
        };
    }

    /**
     * Unlike the PushMessagePresenter version, no list position is attached, so the view receives
     * the server response as returned.
     */
    public void markNoticeRead(String noticeId, String typeId) {
        ((MessageCenterModel) model).request(NoticeRequests.updateNoticeRead(noticeId, typeId)).subscribe(createNoticeReadObserver());
    }

    private Observer<UpdateNoticeRead> createNoticeReadObserver() {
        return new Observer<UpdateNoticeRead>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(UpdateNoticeRead updateNoticeRead) {
                onReadUpdated(updateNoticeRead);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Null responses and codes other than 1 are dropped without calling the view.
            public void onReadUpdated(UpdateNoticeRead updateNoticeRead) {
                if(updateNoticeRead == null){
                    return;
                }
                if(updateNoticeRead.getCode() != 1){
                    return;
                }
                ((NoticeCountView) view).showNoticeRead(updateNoticeRead);
            }
        };
    }
}
