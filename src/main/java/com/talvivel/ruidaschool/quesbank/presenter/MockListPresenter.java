/*
 * Loads pages of mock exams, or of mock-exam history, for a subject and feeds them to a
 * MockListView. The fields pageNum, pageSize and loadMode are shared by every call. reloadMockList
 * and loadNextPage set them and then call loadMockList, and the observer reads loadMode to decide
 * how a result or failure is applied.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockListBean;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.MockListView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MockListPresenter extends BasePresenter {
    /**
     * 1-based page sent with each request; reloadMockList resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Sent as the string "10" with every request; nothing here changes it.
     */
    private int pageSize = 10;
    private int loadMode = 1;// 1 刷新，2 加载更多

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Sends the current pageNum and pageSize as strings and leaves loadMode untouched, so a direct
     * call repeats whatever mode the last reload or next-page call set. isHistory chooses between
     * the history request and the list request, and no network check is made first.
     */
    public void loadMockList(String subjectId, boolean isHistory) {
        if (isHistory) {
            ((QuesbankRequestRouter) this.model).request(QuesBankRequests.mockHistory(subjectId, String.valueOf(pageNum), String.valueOf(pageSize)))
                    .subscribe(createSubscriber());
        } else {
            ((QuesbankRequestRouter) this.model).request(QuesBankRequests.mockList(subjectId, String.valueOf(pageNum), String.valueOf(pageSize)))
                    .subscribe(createSubscriber());
        }
    }

    /**
     * pageNum is advanced before the request is sent and is stepped back if the request fails.
     */
    public void loadNextPage(String subjectId, boolean isHistory) {
        loadMode = 2;
        // From page 3 this requests page 4, and if that request fails onError returns pageNum to
        // 3.
        pageNum++;
        loadMockList(subjectId, isHistory);
    }

    public void reloadMockList(String subjectId, boolean isHistory) {
        // 刷新，从第一页开始
        loadMode = 1;
        pageNum = 1;
        loadMockList(subjectId, isHistory);
    }

    private Observer<MockListBean> createSubscriber() {
        return new Observer<MockListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((MockListView) view).showLoading();
            }

            @Override
            public void onNext(MockListBean mockListBean) {
                handleMockList(mockListBean);
            }

            @Override
            public void onError(Throwable e) {
                // Only a next-page failure steps back, because a reload is already at page 1.
                if (loadMode == 2) {
                    pageNum--;
                }
                ((MockListView) view).hideLoading();
                ((MockListView) view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 数据处理
     */
    private void handleMockList(MockListBean mockListBean) {
        Integer code = mockListBean.getCode();
        ((MockListView) view).hideLoading();
        if (code.intValue() == 1) {
            // A successful refresh goes to showMockDetail and a successful next page to
            // showMockList. A code other than 1 shows the server message in either mode.
            if (loadMode == 1) {
                ((MockListView) view).showMockDetail(mockListBean);
            } else {
                ((MockListView) view).showMockList(mockListBean);
            }
        } else {
            ((MockListView) view).showError(mockListBean.getMsg());
        }
    }

}
