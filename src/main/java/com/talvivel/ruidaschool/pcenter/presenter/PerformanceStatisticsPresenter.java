/*
 * Loads sales performance statistics for a date type and page and shows them in a
 * PerformanceStatisticsView. loadPerformance guards on connectivity, asks
 * SaleRequests.getSaleOrder for the request, sends it through the PcenterRepository model and
 * subscribes the observer from performanceObserver. The observer keeps its subscription with the
 * base presenter and ignores a null response. It sends the server message to showError for any
 * code other than 1 and passes a code-1 response to showPerformanceStatistics.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.view.PerformanceStatisticsView;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.model.entity.PerformanceStatisticsData;

public class PerformanceStatisticsPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getRepository();
    }

    public PcenterRepository getRepository() {
        return PcenterRepository.getInstance();
    }

    public void loadPerformance(String dateType, int pageNum, int pageSize) {
        if (!NetworkSettings.isConnected()) {
            ((PerformanceStatisticsView) view).showMessage("");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.getSaleOrder(dateType, String.valueOf(pageNum), String.valueOf(pageSize)))
                .subscribe(performanceObserver());
    }


    public Observer<PerformanceStatisticsData> performanceObserver() {
        return new Observer<PerformanceStatisticsData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(PerformanceStatisticsData ordeOrderListData) {
                if (ordeOrderListData == null) {
                    return;
                }
                if (ordeOrderListData.getCode()!=1){
                    ((PerformanceStatisticsView) view).showError(ordeOrderListData.getMsg());
                    return;
                }
                ((PerformanceStatisticsView) view).showPerformanceStatistics(ordeOrderListData);
            }

            // Transport failures also end up in showError. A null throwable is guarded so
            // getMessage is never called on it, but a null message from getMessage is passed on as
            // is.
            @Override
            public void onError(Throwable e) {

                ((PerformanceStatisticsView) view).showError(e == null ? "" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
