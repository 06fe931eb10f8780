/*
 * Fetches one group's notice through the shared ChatRepository and routes each answer to one of
 * three view states: the notice, an empty state, or a retryable error. The request is registered
 * in onSubscribe so that detachView cancels it. The view's onPrepare and onComplete bracket the
 * load.
 */
package com.talvivel.ruidaschool.chat.presenter;

import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.model.entity.ClassNoticeBean;
import com.talvivel.ruidaschool.chat.view.ClassNoticeView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads a class group's notice.
 */
public class ClassNoticePresenter extends BasePresenter<ChatRepository, ClassNoticeView> {

    @Override
    public BaseModel createModel() {
        return ChatRepository.getInstance();
    }

    /**
     * A failed request offers a retry; a group without a notice does not.
     */
    public void loadNotice(String groupId) {
        model.request(ChatApi.getGroupNotice(groupId)).subscribe(new Observer<ClassNoticeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.onPrepare();
            }

            @Override
            public void onNext(ClassNoticeBean bean) {
                // A code other than 1 offers a retry, since the server refused. Code 1 with a null
                // result shows a fixed no-notice message without a retry, because asking again
                // would give the same answer.
                if (bean.getCode() != 1) {
                    view.showError(bean.getMsg(), true);
                } else if (bean.getResult() == null) {
                    view.showError("暂无公告", false);
                } else {
                    view.showNotice(bean.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures are retryable, and onComplete is called by hand because RxJava
                // skips it after onError.
                view.showError(e.getMessage(), true);
                view.onComplete();
            }

            @Override
            public void onComplete() {
                view.onComplete();
            }
        });
    }
}
