/*
 * Keeps paging and page-type state for one list screen, and loads either its filter options or one
 * page of free courses, live courses, face-to-face courses or books, then hands each result to a
 * HomeSectionView. The view sets the screen with setPageType. refresh, loadNextPage and
 * loadCurrentTab then pick the list request from pageType, and reloadCurrent picks the filter
 * request the same way. Each request goes through the DataRouter model, and an inner Observer
 * receives the reply. That Observer registers its subscription with addDisposable, toggles the
 * view's loading state and sends success (code 1) or the error message to the view.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.v2.BookBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FaceBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.v2.FreeCourseFilterBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LiveBean;
import com.talvivel.ruidaschool.app.view.HomeSectionView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import java.util.List;

public class CourseListPresenter extends BasePresenter {
    /**
     * Picks what loadCurrentTab and reloadCurrent request: 1 free courses, 2 live, 4 face-to-face,
     * 5 books. The default 0, or any other value, matches no case, so both methods then send
     * nothing.
     */
    private int pageType;
    /**
     * Zero-based page counter shared by every list type. refresh resets it and loadNextPage
     * increments it, and it is sent as a string with each list request.
     */
    private int pageNo = 0;
    // 每页数据个数
    private final int pageSize = 10;

    private int sortType;
    private int filterType;
    public CourseListPresenter() {
    }

    @Override
    public BaseModel createModel() {
        // The model is the DataRouter singleton, which is why the load methods can cast model to
        // DataRouter.
        return getDataRouter();
    }

    /**
     * Passes true when the page came back shorter than pageSize: 7 items gives 7<10, so true; 10
     * items gives false.
     */
    public void checkHasMore(int itemCount) {
        ((HomeSectionView) view).showLoading(itemCount<pageSize);
    }

    /**
     * 设置页面类型，决定加载哪类数据
     */
    public void setPageType(int type) {
        // Call this before loadCurrentTab, refresh, loadNextPage or reloadCurrent, because they
        // switch on this value.
        this.pageType = type;
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }

    /**
     * load free course filter 免费课程筛选条件
     */
    public void loadFilter() {
        ((DataRouter) model).request(ApiRequests.getFreeCourseFilter()).subscribe(createFilterObserver());
    }

    /**
     * 请求筛选列表数据
     */
    public Observer<FreeCourseFilterBean> createFilterObserver() {
        // One observer type serves all four filter loads, so each of those requests must emit a
        // FreeCourseFilterBean and the view's showFilter receives all of them.
        return new Observer<FreeCourseFilterBean>() {
            @Override
            public void onNext(FreeCourseFilterBean freeCourseFilterBean) {
                handleFilter(freeCourseFilterBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            /**
             * 返回筛选条件内容
             */
            public void handleFilter(FreeCourseFilterBean freeCourseFilterBean) {
                // Only code 1 reaches the view. Other codes and stream errors (onError is empty)
                // are dropped without any feedback.
                if (freeCourseFilterBean.getCode()==1){
                    ((HomeSectionView)view).showFilter(freeCourseFilterBean);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }


    /**
     * 免费课程列表，年级，科目，地域，排序
     */
    public void loadFreeCourses(String name, int pageNo, int pageSize, String course,
                                String area,String sort,String price,String grade) {
        ((DataRouter) model).request(ApiRequests.getFreeCourseListFiltered(name, String.valueOf(pageNo), String.valueOf(pageSize),
                course, area,sort,price,grade))
                .subscribe(createFreeCourseObserver());
    }

    /**
     * 请求免费课程数据
     */
    public Observer<FreeCourseBean> createFreeCourseObserver() {
        // onSubscribe shows loading before any reply arrives. Every exit then clears it: onNext
        // and onError both call hideLoading first.
        return new Observer<FreeCourseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((HomeSectionView)view).showLoading();
                addDisposable(d);
            }

            /**
             * 返回的免费课程内容
             */
            @Override
            public void onNext(FreeCourseBean bean) {
                handleFreeCourses(bean);
            }
            public void handleFreeCourses(FreeCourseBean bean) {
                ((HomeSectionView)view).hideLoading();
                // Code 1 means success. Any other code shows the server's msg through showError
                // instead of the list.
                if (bean.getCode() == 1) {
                    ((HomeSectionView) view).showFreeCourse(bean);
                } else {
                    ((HomeSectionView) view).showError(bean.getMsg());
                }
            }

            // A failed request still hides the spinner, then shows the exception message through
            // the same showError used for a bad code.
            @Override
            public void onError(Throwable e) {
                ((HomeSectionView)view).hideLoading();
                ((HomeSectionView)view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }


    /**
     * 加载图书筛选条件
     */
    public void loadFilterNext() {
        ((DataRouter) model).request(ApiRequests.getBookFilter()).subscribe(createFilterObserver());
    }

    /**
     * 图书课程列表
     */
    public void loadBooks(String key, int pageNo, int pageSize, String area,
                          String column, String course, String grade){
        ((DataRouter) model).request(ApiRequests.getBookListFiltered(key, String.valueOf(pageNo), String.valueOf(pageSize),
                area, course,column, grade))
                .subscribe(createBookObserver());
    }

    /**
     * 请求图书课程数据
     */
    public Observer<BookBean> createBookObserver() {
        return new Observer<BookBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((HomeSectionView)view).showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(BookBean bean) {
                handleBooks(bean);
            }

            public void handleBooks(BookBean bean) {
                ((HomeSectionView)view).hideLoading();
                // Book replies mirror the free-course flow, but a failure message goes to
                // showSubtitle rather than showError.
                if (bean.getCode() == 1) {
                    ((HomeSectionView) view).showBook(bean);
                } else {
                    ((HomeSectionView) view).showSubtitle(bean.getMsg());
                }
            }

            // Errors also go to showSubtitle, after the loading state is cleared.
            @Override
            public void onError(Throwable e) {
                ((HomeSectionView)view).hideLoading();
                ((HomeSectionView)view).showSubtitle(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 加载直播筛选条件
     */
    public void loadLiveFilter() {
        ((DataRouter) model).request(ApiRequests.getLiveFilter()).subscribe(createFilterObserver());
    }

    /**
     * live列表
     */
    public void loadLiveCourses(String key, int pageNo, int pageSize, String type){
        ((DataRouter) model).request(ApiRequests.getLiveList(key, String.valueOf(pageNo), String.valueOf(pageSize),type))
                .subscribe(createLiveObserver());
    }

    /**
     * 请求live课程数据
     */
    public Observer<LiveBean> createLiveObserver() {
        return new Observer<LiveBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((HomeSectionView)view).showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(LiveBean bean) {
                handleLives(bean);
            }

            public void handleLives(LiveBean bean) {
                ((HomeSectionView)view).hideLoading();
                // Live replies report non-1 codes through showTitle.
                if (bean.getCode() == 1) {
                    ((HomeSectionView) view).showLive(bean);
                } else {
                    ((HomeSectionView) view).showTitle(bean.getMsg());
                }
            }

            // Errors use showTitle as well, so the live screen shows failures in the same place
            // for both paths.
            @Override
            public void onError(Throwable e) {
                ((HomeSectionView)view).hideLoading();
                ((HomeSectionView)view).showTitle(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 加载面授筛选条件
     */
    public void loadFaceFilter() {
        ((DataRouter) model).request(ApiRequests.getFaceFilter()).subscribe(createFilterObserver());
    }

    /**
     * 面授列表
     */
    public void loadFaceCourses(String key,String classify, int pageNo, int pageSize,String grade){
        ((DataRouter) model).request(ApiRequests.getFaceList(key,classify, String.valueOf(pageNo), String.valueOf(pageSize),grade))
                .subscribe(createFaceObserver());
    }

    /**
     * 请求面授课程数据
     */
    public Observer<FaceBean> createFaceObserver() {
        return new Observer<FaceBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((HomeSectionView)view).showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(FaceBean bean) {
                handleFaces(bean);
            }

            public void handleFaces(FaceBean bean) {
                ((HomeSectionView)view).hideLoading();
                // Face-to-face replies send non-1 codes to showCourseEmpty, so a failure shows the
                // empty-list state with the message.
                if (bean.getCode() == 1) {
                    ((HomeSectionView) view).showFace(bean);
                } else {
                    ((HomeSectionView) view).showCourseEmpty(bean.getMsg());
                }
            }

            // Errors go through the same empty-list display after loading is hidden.
            @Override
            public void onError(Throwable e) {
                ((HomeSectionView)view).hideLoading();
                ((HomeSectionView)view).showCourseEmpty(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }


    /**
     * 获取当前界面数据列表
     */
    public void loadCurrentTab(){
        // Reads the current search text and filter ids from the view on every call, so a changed
        // filter takes effect on the next refresh or next page. For example, pageType 2 on page 3
        // sends the search text, "3", "10" and the view's getFilterType as the live type.
        switch (pageType){
            case 1:
                loadFreeCourses(((HomeSectionView)view).getSearchText(),pageNo,pageSize,
                        ((HomeSectionView)view).getCourseId(),
                        ((HomeSectionView)view).getAreaId(),
                        ((HomeSectionView)view).getSortType(),
                        ((HomeSectionView)view).getFilterType(),
                        ((HomeSectionView)view).getGradeId());
                break;
            case 4:
                loadFaceCourses(((HomeSectionView)view).getSearchText(),
                        ((HomeSectionView)view).getCategoryId(),pageNo,pageSize,
                        ((HomeSectionView)view).getFilterType());
                break;
            case 2:
                loadLiveCourses(((HomeSectionView)view).getSearchText(),pageNo,pageSize,
                        ((HomeSectionView)view).getFilterType());
                break;
            case 5:
                loadBooks(((HomeSectionView)view).getSearchText(),pageNo,pageSize,
                        ((HomeSectionView)view).getAreaId(),
                        ((HomeSectionView)view).getSortType(),
                        ((HomeSectionView)view).getFilterType(),
                        ((HomeSectionView)view).getGradeId());
                break;
        }
    }

    /**
     * 获取当前界面筛选条件
     */
    public void reloadCurrent(){
        // Reloads only the filter options for the current pageType, through the shared filter
        // observer, and leaves the list data and pageNo as they are.
        switch (pageType){
            case 1:
                loadFilter();
                break;
            case 4:
                loadFaceFilter();
                break;
            case 2:
                loadLiveFilter();
                break;
            case 5:
                loadFilterNext();
                break;
        }
    }


    /**
     * 刷新
     */
    public void refresh(){
        // Resets to page 0 before loading, so the view gets the first page again under the current
        // filters.
        pageNo=0;

        loadCurrentTab();
    }

    /**
     * 加载更多
     */
    public void loadNextPage(){
        // Increments before loading: after refresh (page 0), the first call requests page 1 and
        // the next requests page 2. Nothing here lowers the counter when a request fails.
        pageNo++;
        loadCurrentTab();
    }

    public String joinIds(List<Integer> list){
        StringBuilder sb = new StringBuilder();
        // Joins with commas and adds none after the last item: [3, 7, 9] becomes "3,7,9", [5]
        // becomes "5", and an empty list gives "". A null list throws on size().
        for (int i=0;i<list.size();i++){
            sb.append(list.get(i));
            if (i<list.size()-1){
                sb.append(",");
            }
        }
        return sb.toString();
    }

}
