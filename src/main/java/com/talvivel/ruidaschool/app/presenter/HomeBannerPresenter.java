/*
 * Loads the home banner once, and loads paged recommended-course data for a HomeBannerView. Both
 * go through the DataRouter singleton and Observers that register their subscriptions with
 * addDisposable. refresh resets the page to 0 and loadNextPage advances it. Both then call
 * loadBookList, which picks one of two recommendation endpoints from useBookMode and sends the
 * reply to showBook.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.app.model.entity.v2.BookBean;
import com.talvivel.ruidaschool.app.view.HomeBannerView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

public class HomeBannerPresenter extends BasePresenter {

    private int pageNo = 0;
    private int pageSize = 10;// 每次 10
    // 为 true 时使用 getQzRecommendCourseList 接口加载
    private boolean useBookMode = false;

    @Override
    public BaseModel createModel() {
        return getDataRouter();
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }

    /**
     * Passes true when fewer items than pageSize came back: a length of 4 gives true, and a length
     * of 10 gives false.
     */
    public void checkMaxPage(int length) {
        ((HomeBannerView) view).showLoading(length < pageSize);
    }

    public void setUseBookMode(boolean useBookMode) {
        this.useBookMode = useBookMode;
    }

    public void loadBanners() {
        ((DataRouter) model).request(ApiRequests.getBannerList("", ""))
                .subscribe(createBannerObserver());
    }

    private Observer<HomePageBannerBean> createBannerObserver() {
        return new Observer<HomePageBannerBean>() {
            @Override
            public void onNext(HomePageBannerBean bean) {
                handleBanner(bean);
            }

            public void handleBanner(HomePageBannerBean bean) {
                // Only code 1 shows the banner. Other codes and errors (onError is empty) leave
                // the view as it was.
                if (bean.getCode() == 1) {
                    ((HomeBannerView) view).showBanner(bean);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    public void loadBookList() {
        // Both branches send the same pageNo and pageSize and use the same observer. Only the
        // endpoint differs, so switching modes keeps the current page number.
        if (useBookMode) {
            ((DataRouter) model).request(ApiRequests.getQzRecommendCourseList(String.valueOf(pageNo), String.valueOf(pageSize)))
                    .subscribe(createBookObserver());
        } else {
            ((DataRouter) model).request(ApiRequests.getRecommendCourseList(String.valueOf(pageNo), String.valueOf(pageSize)))
                    .subscribe(createBookObserver());
        }
    }

    private Observer<BookBean> createBookObserver() {
        return new Observer<BookBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                ((HomeBannerView) view).showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(BookBean bean) {
                handleBooks(bean);
            }

            public void handleBooks(BookBean bean) {
                ((HomeBannerView) view).hideLoading();
                // A null bean or a non-1 code only clears loading. No message is shown, unlike the
                // banner's silent failure, which does not touch loading at all.
                if (bean != null && bean.getCode() == 1) {
                    ((HomeBannerView) view).showBook(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                ((HomeBannerView) view).hideLoading();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    public void loadNextPage() {
        // Advances before loading, so starting from refresh's page 0, each call requests 1, 2, 3
        // and so on.
        pageNo = pageNo + 1;
        loadBookList();
    }

    public void refresh() {
        pageNo = 0;
        loadBookList();
    }

}
