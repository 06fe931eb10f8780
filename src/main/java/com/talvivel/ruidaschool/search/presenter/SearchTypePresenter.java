/*
 * Drives the category search screen for a SearchCategoryView: it builds the search-type popup and
 * runs paged searches for courses, laws, books, FAQs, questions and teachers. Each search method
 * returns early with a message when NetworkSettings reports no connection. Otherwise it passes a
 * request from SearchRequests to the model and subscribes a freshly built Observer. Every observer
 * registers its Disposable through addDisposable, shows loading on subscription, and hides it on
 * each outcome: null result, code other than 1, success, error or completion. Paging and filter
 * values stay strings and are forwarded without parsing.
 */
package com.talvivel.ruidaschool.search.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.search.model.SearchDataModel;
import com.talvivel.ruidaschool.search.model.request.SearchRequests;
import com.talvivel.ruidaschool.search.model.entity.HotQAListData;
import com.talvivel.ruidaschool.search.model.entity.SearchBookData;
import com.talvivel.ruidaschool.search.model.entity.SearchFaqData;
import com.talvivel.ruidaschool.search.model.entity.SearchLawData;
import com.talvivel.ruidaschool.search.model.entity.SearchQuestionData;
import com.talvivel.ruidaschool.search.model.entity.SearchTeacherData;
import com.talvivel.ruidaschool.search.model.entity.SearchTypeBean;
import com.talvivel.ruidaschool.search.popup.SearchTypePopupWindow;
import com.talvivel.ruidaschool.search.view.SearchCategoryView;

import java.util.ArrayList;
import java.util.List;

public class SearchTypePresenter extends BasePresenter<SearchDataModel, SearchCategoryView> {

    /**
     * Holds the popup built by the most recent initAdapter call; a later call replaces it.
     */
    private SearchTypePopupWindow searchTypeAdapter;

    @Override
    public BaseModel createModel() {
        return getSearchModel();
    }

    public SearchDataModel getSearchModel() {
        return SearchDataModel.getInstance();
    }

    /**
     * Builds the popup from the inherited context and the given type list. It keeps the popup in
     * searchTypeAdapter and returns that same instance, so the caller and the presenter refer to
     * one popup.
     */
    public SearchTypePopupWindow initAdapter(List<SearchTypeBean> searchTypeBeans) {
        searchTypeAdapter = new SearchTypePopupWindow(context, searchTypeBeans);
        return searchTypeAdapter;
    }

    public void searchCourses(String keyword, String courseType, String pageNum, String pageSize) {
        // When offline, only the message is shown: no request is sent and no loading indicator
        // appears.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        // the result is delivered through the teacher observer
        model.request(SearchRequests.searchCourse(keyword, courseType, pageNum, pageSize))
                .subscribe(createTeacherObserver());
    }

    /**
     * keyword and pageNum are passed as separate arguments to searchLaw, in this order, followed
     * by pageSize.
     */
    public void searchLaws(String keyword, String pageNum,String pageSize) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        // The Observable from model.request is subscribed at once, and its Disposable is handed to
        // addDisposable in the observer's onSubscribe.
        model.request(SearchRequests.searchLaw(keyword, pageNum,pageSize))
                .subscribe(createLawObserver());
    }

    /**
     * Each call returns a new observer, so overlapping law searches do not share a handler.
     * Because the raw Observer type is used, onNext receives Object and casts it.
     */
    private Observer<SearchLawData> createLawObserver() {
        return new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((SearchLawData) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            public void handleResult(SearchLawData searchLawData) {
                if (searchLawData == null) {
                    view.hideLoading();
                    return;
                }
                // Only code 1 counts as success. For example, code 0 shows getMsg() and skips
                // showLaw, but still clears the loading indicator.
                if (searchLawData.getCode() != 1) {
                    view.showMessage(searchLawData.getMsg());
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showLaw(searchLawData);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden before the error text is shown. A null Throwable falls back to
                // the fixed text instead of calling getMessage() on null.
                view.hideLoading();
                view.showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                // Also runs after a successful onNext, so hideLoading is called twice on a normal
                // success and must tolerate that.
                view.hideLoading();
            }
        };
    }

    /**
     * Book search takes no type or major filter; keyword, pageNum and pageSize go to searchBook in
     * that order.
     */
    public void searchBooks(String keyword, String pageNum, String pageSize) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        // The result is cast to SearchBookData in the book observer's onNext, so the searchBook
        // request must emit that type.
        model.request(SearchRequests.searchBook(keyword, pageNum, pageSize))
                .subscribe(createBookObserver());
    }

    /**
     * majorId, pageNum and pageSize are forwarded as strings, unchanged and in this order.
     */
    public void searchFaqs(String keyword, String majorId, String pageNum, String pageSize) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(SearchRequests.searchFaq(keyword, majorId, pageNum, pageSize))
                .subscribe(createFaqObserver());
    }

    /**
     * Follows the same rule as the law observer: a null result hides loading silently, a code
     * other than 1 shows the server message, and code 1 reaches showFaq.
     */
    private Observer<SearchFaqData> createFaqObserver() {
        return new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((SearchFaqData) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            public void handleResult(SearchFaqData searchFaqData) {
                if (searchFaqData == null) {
                    view.hideLoading();
                    return;
                }
                // For example, a response with code 2 shows its getMsg() text and never reaches
                // showFaq.
                if (searchFaqData.getCode() != 1) {
                    view.showMessage(searchFaqData.getMsg());
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showFaq(searchFaqData);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
    /**
     * Takes the same arguments as searchFaqs plus typeId, all forwarded in this order to
     * searchQuestion.
     */
    public void searchQuestions(String keyword, String typeId, String majorId, String pageNum, String pageSize) {
        // When offline, none of the five arguments is checked or sent.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(SearchRequests.searchQuestion(keyword, typeId, majorId, pageNum, pageSize))
                .subscribe(createQuestionObserver());
    }
    /**
     * Builds a separate observer per searchQuestions call; onNext casts the emission to
     * SearchQuestionData before handleResult runs.
     */
    private Observer<SearchQuestionData> createQuestionObserver() {
        return new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((SearchQuestionData) o);
            }
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }
            // showQuestion is reached only for a non-null result whose code equals 1. hideLoading
            // runs first, so the view is not left in its loading state while rendering.
            public void handleResult(SearchQuestionData searchQuestionData) {
                if (searchQuestionData == null) {
                    view.hideLoading();
                    return;
                }
                if (searchQuestionData.getCode() != 1) {
                    view.showMessage(searchQuestionData.getMsg());
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showQuestion(searchQuestionData);
            }
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e == null ? "请求失败" : e.getMessage());
            }
            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    public void searchTeachers(String keyword, String pageNum, String pageSize) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        // keyword, pageNum and pageSize reach searchTeacher unchanged and in this order.
        model.request(SearchRequests.searchTeacher(keyword, pageNum, pageSize))
                .subscribe(createTeacherObserver());
    }
    /**
     * Each call yields a separate observer; onNext casts the emission to SearchTeacherData before
     * the null and code checks.
     */
    private Observer<SearchTeacherData> createTeacherObserver() {
        return new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((SearchTeacherData) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            public void handleResult(SearchTeacherData searchTeacherData) {
                if (searchTeacherData == null) {
                    view.hideLoading();
                    return;
                }
                // Any code other than 1 shows the server message and returns before showTeacher.
                if (searchTeacherData.getCode() != 1) {
                    view.showMessage(searchTeacherData.getMsg());
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showTeacher(searchTeacherData);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    /**
     * Book results take the same path as the others: cast in onNext, null and code checks in
     * handleResult, and showBook only for code 1.
     */
    private Observer<SearchBookData> createBookObserver() {
        return new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((SearchBookData) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            public void handleResult(SearchBookData searchBookData) {
                if (searchBookData == null) {
                    view.hideLoading();
                    return;
                }
                if (searchBookData.getCode() != 1) {
                    view.showMessage(searchBookData.getMsg());
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
                view.showBook(searchBookData);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }
    /**
     * Registers its Disposable and shows loading on subscribe, like the other observers, and casts
     * each emission to HotQAListData.
     */
    private Observer<HotQAListData> createHotQaObserver() {
        return new Observer() {
            @Override
            public void onNext(Object o) {
                handleResult((HotQAListData) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            // A non-null result with code 1 ends after hideLoading; any other code shows getMsg()
            // first.
            public void handleResult(HotQAListData hotQAListData) {
                if (hotQAListData == null) {
                    view.hideLoading();
                    return;
                }
                if (hotQAListData.getCode() != 1) {
                    view.showMessage(hotQAListData.getMsg());
                    view.hideLoading();
                    return;
                }
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Here the error text is shown before loading is hidden, the reverse of the order
                // in the other observers of this class.
                view.showError(e == null ? "请求失败" : e.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    /**
     * Builds a new list on every call, so callers can modify it without affecting later calls. The
     * three labels keep their insertion order, at indexes 0 to 2.
     */
    public ArrayList<String> getCourseTypes(){
        ArrayList<String> courseTypes = new ArrayList<>();
        courseTypes.add("公开课");
        courseTypes.add("网授课");
        courseTypes.add("面授课");
        return courseTypes;
    }
}
