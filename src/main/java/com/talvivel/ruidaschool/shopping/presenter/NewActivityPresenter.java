/*
 * Loads one page of new activities and shows them in a NewActivityListView. getNewActivityList
 * sends the request through the ShoppingRepository from getInstance with no connectivity check.
 * The observer shows a loading indicator and passes the response to handleNewActivities, which
 * hides the indicator and then shows either the list or an error. A code of 1 counts as success;
 * any other code, and any transport error, goes to showError.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.NewActivityBean;
import com.talvivel.ruidaschool.shopping.view.NewActivityListView;

import java.util.List;

public class NewActivityPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * pageNum and pageSize are forwarded unchanged as strings. The presenter has no fields for
     * paging state, so the caller must track which page to ask for next.
     */
    public void getNewActivityList(final String pageNum, String pageSize) {
        ((ShoppingRepository) model).request(ShoppingApi.getNewActivityList(pageNum, pageSize))
                .subscribe(newActivitiesObserver());
    }

    private Observer<NewActivityBean> newActivitiesObserver() {
        return new Observer<NewActivityBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((NewActivityListView) view).showLoading();
            }

            @Override
            public void onNext(NewActivityBean value) {
                handleNewActivities(value);
            }

            // A null throwable falls back to a fixed failure text instead of its message.
            @Override
            public void onError(Throwable e) {
                ((NewActivityListView) view).hideLoading();
                ((NewActivityListView) view).showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * The indicator is hidden before the code check, so it closes on both outcomes. On success the
     * result list is passed on without a null or empty check.
     */
    protected void handleNewActivities(NewActivityBean value) {
        ((NewActivityListView) view).hideLoading();
        if (value.getCode() != 1) {
            ((NewActivityListView) view).showError(value.getMsg());
            return;
        }
        List<NewActivityBean.ResultBean> result = value.getResult();
        ((NewActivityListView) view).showActivities(result);
    }
}
