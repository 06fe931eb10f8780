/*
 * Loads the news list page by page into LawNewsView and keeps the page number in a field: refresh
 * resets it to 0, loadNextPage advances it, and a failed request moves it back by one.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsListBean;
import com.talvivel.ruidaschool.app.view.LawNewsView;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

public class LawNewsPresenter extends BasePresenter<DataRouter, LawNewsView> {

    /**
     * Zero-based page index, sent as a string with every request together with a pageSize of 10.
     */
    private int page = 0;//当前页-从0开始
    private int pageSize = 10;//每页展示的内容
    /**
     * Set from result.getTotal on each response that has code 1 and a non-null result.
     */
    private int total;

    @Override
    public DataRouter createModel() {
        return DataRouter.getInstance();
    }


    /**
     * 获取新闻列表
     */
    public void loadNews() {
        model.request(ApiRequests.getNewsList(String.valueOf(page),String.valueOf(pageSize)))
                .subscribe(createNewsObserver());
    }

    private Observer<LawNewsListBean> createNewsObserver(){
        return new Observer<LawNewsListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(LawNewsListBean lawNewsListBean) {
                handleNews(lawNewsListBean);
            }

            @Override
            public void onError(Throwable e) {
                // Rolling back makes the next loadNextPage ask for the same page again. For
                // example, if page 2 fails, page becomes 1 and the next call requests 2 again. The
                // guard keeps page from going below 0.
                if (page > 0) {
                    page--;
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }
    private void handleNews(LawNewsListBean lawNewsListBean){
        // A code other than 1, or a null result, shows nothing. Unlike onError, it leaves page
        // where it is.
        if(lawNewsListBean.getCode()==1){
            LawNewsListBean.ResultDTO result = lawNewsListBean.getResult();
            if(result!=null){
                total = result.getTotal();
                view.showNewsItem(result);
            }
        }
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // The page moves forward before the request is sent and moves back if the request fails.
        page++;
        loadNews();
    }

    public void refresh() {
        page = 0;
        loadNews();
    }
}
