/*
 * Fetches the signed-in user's group list through the shared ChatRepository and hands it to a
 * ChatSearchView, showing the view's loading state while the request runs. A server code other
 * than 1 and a transport error both end in a toast. A successful reply with no list hands the view
 * an empty list instead.
 */
package com.talvivel.ruidaschool.chat.presenter;

import com.talvivel.ruidaschool.app.model.entity.ChatTokenBean;
import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.view.ChatSearchView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the user's class groups for the chat searches, which match them by name.
 */
public class ChatRecordSearchPresenter extends BasePresenter<ChatRepository, ChatSearchView> {

    @Override
    public BaseModel createModel() {
        // Every chat presenter shares the one repository instance.
        return ChatRepository.getInstance();
    }

    public void getGroupList() {
        model.request(ChatApi.getGroupList()).subscribe(new Observer<ChatTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(ChatTokenBean bean) {
                // Loading is hidden first, so every outcome below, the early returns included,
                // clears it.
                view.hideLoading();
                if (bean.getCode() != 1) {
                    view.showToast(bean.getMsg());
                    return;
                }
                // A missing result or a missing list counts as zero groups. The view then gets an
                // empty list, never null.
                if (bean.getResult() == null || bean.getResult().getGroupList() == null) {
                    view.showGroupList(new ArrayList<ChatTokenBean.ResultBean.GroupListBean>());
                    return;
                }
                view.showGroupList(bean.getResult().getGroupList());
            }

            @Override
            public void onError(Throwable e) {
                // On failure showGroupList is not called; the view only gets the toast.
                view.hideLoading();
                view.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
