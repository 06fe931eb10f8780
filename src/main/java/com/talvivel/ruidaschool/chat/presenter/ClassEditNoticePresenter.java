/*
 * Sends a group's notice text to the server through the shared ChatRepository and passes the
 * result to the editor view. Both model and view are set by attachView, so saveNotice must be
 * called after it. onSubscribe registers the request with the presenter's disposables, so
 * detachView cancels it. It also brackets the request between view.onPrepare and view.onComplete.
 */
package com.talvivel.ruidaschool.chat.presenter;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.view.ClassEditNoticeView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Publishes the class teacher's notice for a group.
 */
public class ClassEditNoticePresenter extends BasePresenter<ChatRepository, ClassEditNoticeView> {

    @Override
    public BaseModel createModel() {
        // The repository is a singleton, so every presenter that returns it shares one data layer.
        return ChatRepository.getInstance();
    }

    /**
     * On success the view gets the server's message to show.
     */
    public void saveNotice(String groupId, String content) {
        model.request(ChatApi.saveNotice(groupId, content)).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.onPrepare();
            }

            @Override
            public void onNext(BaseBean bean) {
                // Only code 1 counts as saved. Any other code puts the server's msg up as a
                // warning, and the editor stays open.
                if (bean.getCode() == 1) {
                    view.onNoticeSaved(bean.getMsg());
                } else {
                    view.showWarning(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // In RxJava an error ends the stream without onComplete, so view.onComplete is
                // called here to close the prepared state.
                view.showWarning(e.getMessage());
                view.onComplete();
            }

            @Override
            public void onComplete() {
                view.onComplete();
            }
        });
    }
}
