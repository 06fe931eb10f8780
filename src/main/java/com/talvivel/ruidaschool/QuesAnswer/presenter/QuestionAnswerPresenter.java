/*
 * Drives the question detail screen over the network. Each public request first checks
 * connectivity, then builds a call with QuestAnswerApi, sends it through the QuestAnswerDataSource
 * model, and subscribes an observer that reports to the view cast as DetailView. Every
 * subscription is handed to addDisposable. Detail loading shows and hides a loading state.
 * Collect, cancel, browse and delete share one observer keyed by an action tag. The ask-permission
 * check passes sid through to the view.
 */
package com.talvivel.ruidaschool.QuesAnswer.presenter;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerDetailBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi;
import com.talvivel.ruidaschool.QuesAnswer.view.DetailView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class QuestionAnswerPresenter extends BasePresenter {

    /**
     * The request methods below cast model back to QuestAnswerDataSource, so this must keep
     * returning that type.
     */
    @Override
    public BaseModel createModel() {
        return getDataSource();
    }

    public QuestAnswerDataSource getDataSource() {
        return QuestAnswerDataSource.getInstance();
    }

    public void requestDetail(String faqId, String sid) {
        // When offline, the view gets an error, and no request or loading state starts.
        if (!NetworkSettings.isConnected()) {
            ((DetailView) view).showError("请连接网络");
            return;
        }
        Observable<QuestAnswerDetailBean> observable = ((QuestAnswerDataSource) model).request(QuestAnswerApi.getFaqDetailsRequest(faqId, sid));
        observable.subscribe(createDetailObserver());
    }

    private Observer<QuestAnswerDetailBean> createDetailObserver() {
        return new Observer<QuestAnswerDetailBean>() {
            @Override
            public void onNext(QuestAnswerDetailBean bean) {
                handleDetail(bean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is registered before loading is shown, so it can be disposed
                // together with the presenter.
                addDisposable(d);
                //请求数据开始
                ((DetailView) view).showLoading();
            }

            public void handleDetail(QuestAnswerDetailBean bean) {
                // A null bean and any code other than 1 both end loading and show an error. Only
                // code 1 shows the result. onComplete also calls hideLoading, so a normal response
                // hides it twice.
                if (bean == null) {
                    //请求数据完成
                    ((DetailView) view).hideLoading();
                    //请求失败
                    ((DetailView) view).showError("请求失败");
                    return;
                }
                if (bean.getCode() == 1) {
                    //请求数据完成
                    ((DetailView) view).hideLoading();
                    //请求成功
                    ((DetailView) view).showDetail(bean.getResult());
                } else {
                    //请求数据完成
                    ((DetailView) view).hideLoading();
                    //请求失败
                    ((DetailView) view).showError(bean.getMsg());
                }
            }

            // onComplete does not follow an error, so loading must be hidden here too. A null
            // throwable falls back to fixed text.
            @Override
            public void onError(Throwable e) {
                //请求数据完成
                ((DetailView) view).hideLoading();
                //请求失败
                ((DetailView) view).showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                //请求数据完成
                ((DetailView) view).hideLoading();
            }
        };
    }

    /**
     * Offline failures here go through showMessage with a string resource rather than through
     * showError as in requestDetail.
     */
    public void collectQuestion(String faqId) {
        if (!NetworkSettings.isConnected()) {
            ((DetailView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        Observable<BaseBean> observable = ((QuestAnswerDataSource) model).request(QuestAnswerApi.addCollectRequest(faqId));
        observable.subscribe(createResultObserver("collect"));

    }

    public void cancelCollect(String faqId) {
        if (!NetworkSettings.isConnected()) {
            ((DetailView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        Observable<BaseBean> observable = ((QuestAnswerDataSource) model).request(QuestAnswerApi.cancelCollectRequest(faqId));
        observable.subscribe(createResultObserver("cancelCollect"));
    }

    /**
     * Uses the "browse" tag. Failures with a non-1 code are not shown for this tag, but network
     * errors still reach showMessage.
     */
    public void recordBrowse(String faqId) {
        if (!NetworkSettings.isConnected()) {
            ((DetailView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        Observable<BaseBean> observable = ((QuestAnswerDataSource) model).request(QuestAnswerApi.addBrowseRequest(faqId));
        observable.subscribe(createResultObserver("browse"));
    }

    public void deleteQuestion(String faqId) {
        if (!NetworkSettings.isConnected()) {
            ((DetailView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        Observable<BaseBean> observable = ((QuestAnswerDataSource) model).request(QuestAnswerApi.delFaqRequest(faqId));
        observable.subscribe(createResultObserver("deleteQuestion"));
    }

    /**
     * The parameter holds an action tag, not an id, and picks the view update after a reply. For
     * example, "cancelCollect" with code 1 calls setFavorite(false), while with code 0 it shows
     * the server message as a toast. "browse" with code 1 changes nothing.
     */
    private Observer<BaseBean> createResultObserver(String faqId) {
        return new Observer<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                handleResult(bean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handleResult(BaseBean result) {
                // A null result returns without any view update.
                if (result == null) {
                    return;
                }
                if (result.getCode() == 1) {
                    if (TextUtils.equals(faqId, "collect")) {
                        ((DetailView) view).setFavorite(true);
                    } else if (TextUtils.equals(faqId, "cancelCollect")) {
                        ((DetailView) view).setFavorite(false);
                    } else if (TextUtils.equals(faqId, "deleteQuestion")) {
                        ((DetailView) view).onDeleteSuccess();
                    }
                } else {
                    if (!TextUtils.equals(faqId, "browse")) {
                        ((DetailView) view).showToastMessage(result.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                //请求失败
                ((DetailView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * sid is captured by the observer, so showDetailWithAnswer receives it together with the
     * permission result.
     */
    public void checkAskPower(String sid, String hid) {
        if (!NetworkSettings.isConnected()) {
            ((DetailView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        Observable<AskQuestionPowerBean> observable = ((QuestAnswerDataSource) model).request(QuestAnswerApi.checkFaqAuthRequest(sid, hid));
        observable.subscribe(createPowerObserver(sid));
    }

    private Observer<AskQuestionPowerBean> createPowerObserver(String sid) {
        return new Observer<AskQuestionPowerBean>() {
            @Override
            public void onNext(AskQuestionPowerBean bean) {
                handlePower(bean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            public void handlePower(AskQuestionPowerBean bean) {
                // A null bean shows a fixed error text. Otherwise code 1 forwards the result, and
                // any other code shows the server message.
                if (bean == null) {
                    //请求失败
                    ((DetailView) view).showMessage("请求错误");
                    return;
                }
                if (bean.getCode() == 1) {
                    //请求成功
                    ((DetailView) view).showDetailWithAnswer(bean.getResult(), sid);
                } else {
                    ((DetailView) view).showMessage(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                //请求失败
                ((DetailView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            // Nothing runs on completion, since onNext already handled the reply.
            @Override
            public void onComplete() {

            }
        };
    }
}
