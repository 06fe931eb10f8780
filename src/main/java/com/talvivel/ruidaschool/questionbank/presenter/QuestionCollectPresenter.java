/*
 * Drives the collected-or-noted question list and its export. loadCollectList fetches a list for a
 * type and chapterId, and checks that the sub-list selected by chapterId ("1" to "4") is non-empty
 * before it shows the whole bean. exportQuestions requests an export result and passes it to
 * showExport. Both requests return early when offline, and both hand their subscriptions to the
 * base presenter and report through QuestionCollectView. joinWithComma is a standalone helper that
 * builds a comma-separated string.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.view.QuestionCollectView;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionExportBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;

import java.util.List;

public class QuestionCollectPresenter extends BasePresenter<QuestionRepository, QuestionCollectView> {
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    public void loadCollectList(int type, String chapterId) {
        // Offline shows an error and returns before subscribing, so loading never starts.
        if (!NetworkSettings.isConnected()) {
            view.showError("请连接网络");
            return;
        }

        // chapterId is sent with the request and is also captured by the observer to choose which
        // sub-list must be non-empty.
        model.request(QuestionRequests.getCollectOrNoteList(type,chapterId)).subscribe(createCollectObserver(chapterId));
    }

    private Observer<QuestionCollectBean> createCollectObserver(String chapterId) {
        return new Observer<QuestionCollectBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(QuestionCollectBean bean) {
                // A null bean and a code other than 1 both show the same empty-list message and
                // hide the loading.
                if (bean == null) {
                    view.showError("列表为空");
                    view.hideLoading();
                    return;
                }

                if (bean.getCode() != 1) {
                    view.showError("列表为空");
                    view.hideLoading();
                    return;
                }

                // 按"1"~"4"分别校验对应列表是否为空
                if (TextUtils.equals(chapterId,"1") && bean.getResult().getChapterAndPoints().size() == 0) {
                    view.showError("列表为空");
                    view.hideLoading();
                    return;
                }
                if (TextUtils.equals(chapterId,"2") && bean.getResult().getCenterAndPapers().size() == 0) {
                    view.showError("列表为空");
                    view.hideLoading();
                    return;
                }
                // At most one id can match, so checking "4" before "3" changes nothing. Any other
                // chapterId, for example "5", skips all four checks and the bean is shown as it
                // is.
                if (TextUtils.equals(chapterId,"4") && bean.getResult().getSubjectiveAndPaper().size() == 0) {
                    view.showError("列表为空");
                    view.hideLoading();
                    return;
                }
                if (TextUtils.equals(chapterId,"3") && bean.getResult().getSubjectiveAndChapter().size() == 0) {
                    view.showError("列表为空");
                    view.hideLoading();
                    return;
                }
                // Loading is hidden before showCollect, and onComplete hides it again afterwards.
                view.hideLoading();
                view.showCollect(bean);
            }

            @Override
            public void onError(Throwable error) {
                view.hideLoading();
                view.showMessage(error == null ? getString(R.string.net_fail) : error.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    /**
     * The six strings are passed unchanged to the request builder; when offline, a message is
     * shown instead.
     */
    public void exportQuestions(String courseId,String lessonId,String belongs,String type,String exType,String format) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        model.request(QuestionRequests.getDownloadUrlByCourseId(courseId,lessonId,belongs,type,exType,format)).subscribe(createExportObserver());
    }

    private Observer<QuestionExportBean> createExportObserver() {
        return new Observer<QuestionExportBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.onExportDone();
            }

            @Override
            public void onNext(QuestionExportBean bean) {
                if (bean == null) {
                    view.showMessage("请求失败");
                    view.onCollectDone();
                    return;
                }

                if (bean.getCode() != 1) {
                    view.showMessage("请求失败");
                    view.onCollectDone();
                    return;
                }

                // Each outcome of onNext and onError calls onCollectDone. On success it is called
                // before showExport receives the result.
                view.onCollectDone();
                view.showExport(bean.getResult());
            }

            @Override
            public void onError(Throwable error) {
                view.onCollectDone();
                // The fallback here is a literal failure message, not the net_fail resource used
                // by the list observer.
                view.showMessage(error == null ? "请求失败" : error.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Joins the elements with commas and no spaces, for example ["3","7","9"] gives "3,7,9". An
     * empty list gives "", and a null element appears as the text "null" through string
     * concatenation.
     */
    public String joinWithComma(List<String> array) {
        String str = "";
        for (int i = 0; i < array.size(); i++) {
            str += i == 0 ? array.get(i) : ("," + array.get(i));
        }

        return str;
    }
}
