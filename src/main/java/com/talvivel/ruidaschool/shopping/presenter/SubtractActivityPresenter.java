/*
 * Loads the list of subtract activities and shows it in a SubtractActivityListView.
 * loadSubtractActivities sends a request with no parameters through the ShoppingRepository from
 * getInstance, without a connectivity check. The observer shows a loading indicator and passes the
 * response to handleSubtractActivities. That handler hides the indicator first, then shows the
 * server's msg for any code other than 1 and otherwise passes the result list to the view.
 */
package com.talvivel.ruidaschool.shopping.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.SubtractActivitysBean;
import com.talvivel.ruidaschool.shopping.view.SubtractActivityListView;

import java.util.List;

public class SubtractActivityPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getShoppingModel();
    }

    public ShoppingRepository getShoppingModel() {
        return ShoppingRepository.getInstance();
    }

    /**
     * Takes no arguments, so each call sends the same request and the presenter keeps no state
     * between calls.
     */
    public void loadSubtractActivities() {
        ((ShoppingRepository) model).request(ShoppingApi.getSubtractActivitys())
                .subscribe(subtractActivitiesObserver());
    }

    private Observer<SubtractActivitysBean> subtractActivitiesObserver() {
        return new Observer<SubtractActivitysBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((SubtractActivityListView) view).showLoading();
            }

            @Override
            public void onNext(SubtractActivitysBean value) {
                handleSubtractActivities(value);
            }

            // A transport error hides the indicator and shows the exception's message through
            // showError.
            @Override
            public void onError(Throwable e) {
                ((SubtractActivityListView) view).hideLoading();
                ((SubtractActivityListView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Hiding the indicator before the code check closes it on both outcomes. On success the result
     * list is handed to showActivities without a null check.
     */
    protected void handleSubtractActivities(SubtractActivitysBean value) {
        ((SubtractActivityListView) view).hideLoading();
        if (value.getCode() != 1) {
            ((SubtractActivityListView) view).showError(value.getMsg());
            return;
        }
        List<SubtractActivitysBean.ResultBean> result = value.getResult();
        ((SubtractActivityListView) view).showActivities(result);
    }
}
