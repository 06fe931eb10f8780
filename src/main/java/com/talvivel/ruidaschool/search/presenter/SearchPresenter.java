/*
 * Each load method checks connectivity, asks the SearchDataModel singleton to run a request built
 * by SearchRequests, and subscribes a fresh observer for that request type. The observer registers
 * its disposable with the base presenter and then shows loading. A response with code 1 goes to
 * the matching show method on the view; any other code shows the server message. Errors show their
 * text. A successful result calls hideLoading in onNext and again in onComplete.
 */
package com.talvivel.ruidaschool.search.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.search.model.SearchDataModel;
import com.talvivel.ruidaschool.search.model.request.SearchRequests;
import com.talvivel.ruidaschool.search.model.entity.HotBookListData;
import com.talvivel.ruidaschool.search.model.entity.HotCourseListData;
import com.talvivel.ruidaschool.search.model.entity.HotQAListData;
import com.talvivel.ruidaschool.search.model.entity.HotTeacherListData;
import com.talvivel.ruidaschool.search.view.SearchHotListView;

/**
 * Presenter for the hot course, book, teacher and Q&A lists. Each load method checks the network,
 * then subscribes an observer that drives the view's loading state. The attached view must
 * implement SearchHotListView, since every callback casts to it.
 */
public class SearchPresenter extends BasePresenter {

    /**
     * The model must be the SearchDataModel singleton, because every load method casts model to
     * that type before requesting.
     */
    @Override
    public BaseModel createModel() {
        return createSearchModel();
    }

    public SearchDataModel createSearchModel() {
        return SearchDataModel.getInstance();
    }

    public void loadHotCourses(String type, String schoolId) {
        // When offline, only a message is shown: no request is made and no loading indicator
        // appears.
        if (!NetworkSettings.isConnected()) {
            ((SearchHotListView) view).showMessage("请连接网络");
            return;
        }

        ((SearchDataModel) model).request(SearchRequests.liveCourseList(type, schoolId))
                .subscribe(hotCourseObserver());
    }

    /**
     * 热点课程列表
     */
    private Observer<HotCourseListData> hotCourseObserver() {
        // A new observer per call, so each request keeps its own disposable and overlapping loads
        // do not share state.
        Observer<HotCourseListData> observer = new Observer<HotCourseListData>() {
            @Override
            public void onComplete() {
                ((SearchHotListView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Registered before showLoading so the base presenter can cancel this request even
                // if the view callback throws.
                addDisposable(disposable);
                ((SearchHotListView) view).showLoading();
            }

            @Override
            public void onNext(HotCourseListData data) {
                handleResult(data);
            }

            private void handleResult(HotCourseListData data) {
                // A null payload just hides loading and shows nothing, so the view keeps its
                // previous list.
                if (data == null) {
                    ((SearchHotListView) view).hideLoading();
                    return;
                }
                // Code 1 is success. For example, code 0 with msg "x" shows "x", hides loading and
                // returns without showHotCourse.
                if (data.getCode() != 1) {
                    //请求失败
                    ((SearchHotListView) view).showMessage(data.getMsg());
                    ((SearchHotListView) view).hideLoading();
                    return;
                }

                ((SearchHotListView) view).hideLoading();
                ((SearchHotListView) view).showHotCourse(data);
            }

            // A null throwable shows the fixed fallback text. Otherwise getMessage() is passed
            // through and may itself be null.
            @Override
            public void onError(Throwable throwable) {
                ((SearchHotListView) view).showError(throwable == null ? "请求失败" : throwable.getMessage());
                ((SearchHotListView) view).hideLoading();
            }
        };
        return observer;
    }

    /**
     * Same flow as loadHotCourses, with isbn also passed into the book-list request.
     */
    public void loadHotBooks(String type, String schoolId,String isbn) {
        if (!NetworkSettings.isConnected()) {
            ((SearchHotListView) view).showMessage("请连接网络");
            return;
        }

        ((SearchDataModel) model).request(SearchRequests.bookList(type, schoolId,isbn))
                .subscribe(hotBookObserver());
    }

    /**
     * 热点书籍列表
     */
    private Observer<HotBookListData> hotBookObserver() {
        Observer<HotBookListData> observer = new Observer<HotBookListData>() {
            @Override
            public void onComplete() {
                ((SearchHotListView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((SearchHotListView) view).showLoading();
            }

            @Override
            public void onNext(HotBookListData data) {
                handleResult(data);
            }

            private void handleResult(HotBookListData data) {
                // Same null, non-1 code and success handling as the course observer, ending in
                // showHotBook.
                if (data == null) {
                    ((SearchHotListView) view).hideLoading();
                    return;
                }
                if (data.getCode() != 1) {
                    //请求失败
                    ((SearchHotListView) view).showMessage(data.getMsg());
                    ((SearchHotListView) view).hideLoading();
                    return;
                }

                ((SearchHotListView) view).hideLoading();
                ((SearchHotListView) view).showHotBook(data);
            }

            @Override
            public void onError(Throwable throwable) {
                ((SearchHotListView) view).showError(throwable == null ? "请求失败" : throwable.getMessage());
                ((SearchHotListView) view).hideLoading();
            }
        };
        return observer;
    }

    /**
     * Same flow, using the teacher page-list request and hotTeacherObserver.
     */
    public void loadHotTeachers(String type, String schoolId) {
        if (!NetworkSettings.isConnected()) {
            ((SearchHotListView) view).showMessage("请连接网络");
            return;
        }

        ((SearchDataModel) model).request(SearchRequests.teacherPageList(type, schoolId))
                .subscribe(hotTeacherObserver());
    }

    /**
     * 热点老师列表
     */
    private Observer<HotTeacherListData> hotTeacherObserver() {
        Observer<HotTeacherListData> observer = new Observer<HotTeacherListData>() {
            @Override
            public void onComplete() {
                ((SearchHotListView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((SearchHotListView) view).showLoading();
            }

            @Override
            public void onNext(HotTeacherListData data) {
                handleResult(data);
            }

            private void handleResult(HotTeacherListData data) {
                // A non-1 code shows the server message; only code 1 reaches showHotTeacher.
                if (data == null) {
                    ((SearchHotListView) view).hideLoading();
                    return;
                }
                if (data.getCode() != 1) {
                    //请求失败
                    ((SearchHotListView) view).showMessage(data.getMsg());
                    ((SearchHotListView) view).hideLoading();
                    return;
                }

                ((SearchHotListView) view).hideLoading();
                ((SearchHotListView) view).showHotTeacher(data);
            }

            @Override
            public void onError(Throwable throwable) {
                ((SearchHotListView) view).showError(throwable == null ? "请求失败" : throwable.getMessage());
                ((SearchHotListView) view).hideLoading();
            }
        };
        return observer;
    }

    /**
     * Same flow, using the FAQ list request and hotQAObserver.
     */
    public void loadHotQAs(String type, String schoolId) {
        if (!NetworkSettings.isConnected()) {
            ((SearchHotListView) view).showMessage("请连接网络");
            return;
        }

        ((SearchDataModel) model).request(SearchRequests.faqList(type, schoolId))
                .subscribe(hotQAObserver());
    }

    /**
     * 热点问答列表
     */
    private Observer<HotQAListData> hotQAObserver() {
        Observer<HotQAListData> observer = new Observer<HotQAListData>() {
            @Override
            public void onComplete() {
                ((SearchHotListView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((SearchHotListView) view).showLoading();
            }

            @Override
            public void onNext(HotQAListData data) {
                handleResult(data);
            }

            private void handleResult(HotQAListData data) {
                // Same handling again, ending in showHotQA; a null payload or failed code leaves
                // the Q&A list unchanged.
                if (data == null) {
                    ((SearchHotListView) view).hideLoading();
                    return;
                }
                if (data.getCode() != 1) {
                    //请求失败
                    ((SearchHotListView) view).showMessage(data.getMsg());
                    ((SearchHotListView) view).hideLoading();
                    return;
                }

                ((SearchHotListView) view).hideLoading();
                ((SearchHotListView) view).showHotQA(data);
            }

            @Override
            public void onError(Throwable throwable) {
                ((SearchHotListView) view).showError(throwable == null ? "请求失败" : throwable.getMessage());
                ((SearchHotListView) view).hideLoading();
            }
        };
        return observer;
    }
}
