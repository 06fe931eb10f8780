/*
 * Presenter for paged course and news lists. Four loaders call different DataRouter endpoints,
 * with paging values passed through as strings. Three loaders share the HomeFreeCourseBean
 * observer ending in showFreeCourse; loadNewList uses its own observer ending in showNewList.
 * Offline calls are the only ones that pass true to showStatus, and every other status passes
 * false. No loading indicator is shown.
 */
package com.talvivel.ruidaschool.app.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.HomeFreeCourseBean;
import com.talvivel.ruidaschool.app.model.entity.HomeNewListBean;
import com.talvivel.ruidaschool.app.view.HomeCourseListView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

/**
 * 免费课程页面
 */
public class FreeCoursePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getDataRouter();
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }

    /**
     * 加载课程列表
     *
     * @param currenPage 当前页面
     * @param numPerPage 每页条数
     * @param csType     课程的类型
     * @param isFree     是否是免费课程
     * @param isOn       是否是在线课程
     * @param nameValue  输入的搜索词汇
     * @param isPackage  是否是套餐
     */
    public void loadCourseList(String currenPage, String numPerPage,
                               String csType, String isFree,
                               String isOn, String nameValue, String isPackage) {
        // The offline message is shown with the flag true, and no request is made.
        if (!NetworkSettings.isConnected()) {
            ((HomeCourseListView) view).showStatus("请连接网络", true);
            return;
        }
        ((DataRouter) model).request(ApiRequests.getAllFreeCourseList(currenPage, numPerPage, csType, isFree, isOn, nameValue, isPackage)).subscribe(createFreeCourseObserver());
    }

    /**
     * Shared by loadCourseList, loadCoursesByCategory and loadCourses, so any change here affects
     * all three screens. A null bean shows "暂无内容", and a non-1 code shows the server's msg.
     */
    private Observer<HomeFreeCourseBean> createFreeCourseObserver() {
        return new Observer<HomeFreeCourseBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(HomeFreeCourseBean value) {
                handleCourses(value);
            }

            public void handleCourses(HomeFreeCourseBean value) {
                if (value == null) {
                    ((HomeCourseListView) view).showStatus("暂无内容", false);
                    return;
                }
                if (value.getCode() != 1) {
                    ((HomeCourseListView) view).showStatus(value.getMsg(), false);
                    return;
                }
                ((HomeCourseListView) view).showFreeCourse(value);
            }

            // A null throwable shows the net_fail string resource; otherwise the throwable's own
            // message is shown.
            @Override
            public void onError(Throwable e) {
                ((HomeCourseListView) view).showStatus(e == null ? getString(R.string.net_fail) : e.getMessage(), false);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 加载课程列表
     *
     * @param currenPage 当前页面
     * @param numPerPage 每页条数
     * @param csdmType   课程分类id
     */
    public void loadCoursesByCategory(String currenPage, String numPerPage, String csdmType) {
        // Only the paging values and csdmType, the fifth of eight arguments, are sent. All other
        // filters are empty strings.
        if (!NetworkSettings.isConnected()) {
            ((HomeCourseListView) view).showStatus("请连接网络", true);
            return;
        }
        ((DataRouter) model).request(ApiRequests.getSaleCourseListFiltered(currenPage, numPerPage, "", "", csdmType, "", "", "")).subscribe(createFreeCourseObserver());
    }

    /**
     * 课程
     *
     * @param pageStart
     * @param pageEnd
     */
    public void loadCourses(String pageStart, String pageEnd) {
        // Only pageStart and pageEnd are sent; the other four arguments are empty strings.
        if (!NetworkSettings.isConnected()) {
            ((HomeCourseListView) view).showStatus("请连接网络", true);
            return;
        }
        ((DataRouter) model).request(ApiRequests.getBookInfoList(pageStart, pageEnd, "", "", "", "")).subscribe(createFreeCourseObserver());
    }

    /**
     * 加载最新列表
     *
     * @param pageStart
     * @param pageEnd
     */
    public void loadNewList(String pageStart, String pageEnd) {
        // Same offline handling as the course loaders.
        if (!NetworkSettings.isConnected()) {
            ((HomeCourseListView) view).showStatus("请连接网络", true);
            return;
        }
        ((DataRouter) model).request(ApiRequests.getInformationList(pageStart, pageEnd)).subscribe(createNewListObserver());
    }

    /**
     * Null and non-1 responses and errors reach showStatus.
     */
    private Observer<HomeNewListBean> createNewListObserver() {
        return new Observer<HomeNewListBean>() {
            @Override
            public void onNext(HomeNewListBean value) {
                handleNewList(value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handleNewList(HomeNewListBean value) {
                if (value == null) {
                    ((HomeCourseListView) view).showStatus("暂无内容", false);
                    return;
                }
                // Only code 1 leads to showNewList. Any other code passes the server's msg to
                // showStatus.
                if (value.getCode() != 1) {
                    ((HomeCourseListView) view).showStatus(value.getMsg(), false);
                    return;
                }
                ((HomeCourseListView) view).showNewList(value);
            }

            @Override
            public void onError(Throwable e) {
                ((HomeCourseListView) view).showStatus(e == null ? getString(R.string.net_fail) : e.getMessage(), false);
            }

            @Override
            public void onComplete() {
            }
        };
    }

}
