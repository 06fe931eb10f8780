/*
 * Loads the user's wrong-question list for a practice type and requests a download link for
 * exporting questions, reporting both to a QuestionWrongView. loadWrongQuestions and
 * exportQuestions each check connectivity, send a request through the repository and subscribe an
 * observer. Each observer registers its Disposable, toggles the view's loading or done state and
 * forwards the result. joinWithComma is a standalone helper that joins strings with commas.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionExportBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionWrongBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.view.QuestionWrongView;

import java.util.List;

public class QuestionWrongPresenter extends BasePresenter<QuestionRepository, BaseView> {


    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    public void loadWrongQuestions(String type) {
        // When offline, the call returns silently, with no loading indicator and no error.
        if (!NetworkSettings.isConnected()) return;
        model.request(QuestionRequests.getErrorList(type))
                .subscribe(createWrongObserver(type));
    }

    private Observer<QuestionWrongBean> createWrongObserver(final String type) {
        return new Observer<QuestionWrongBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((QuestionWrongView) view).showWrongLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(QuestionWrongBean questionWrongBean) {
                handleResult(questionWrongBean);
            }

            /**
             * 结果处理
             *
             * @param data 请求数据
             */
            public void handleResult(QuestionWrongBean data) {
                if (data == null) {
                    ((QuestionWrongView) view).showWrongError("");
                    ((QuestionWrongView) view).hideWrongLoading();
                    return;
                }
                // Empty or bad responses go to showWrongError with an empty message, while a
                // thrown error goes to showWrongFailure with its message, so the two cases reach
                // different view methods.
                if (data.getCode() != 1) {
                    ((QuestionWrongView) view).showWrongError("");
                    ((QuestionWrongView) view).hideWrongLoading();
                    return;
                }

                //如果是章节练习
                if (TextUtils.equals(type, "1")) {
                    // Type "1" (chapter practice) counts as empty when getChapterAndPoints has no
                    // items, and type "2" (past exam papers) when getCenterAndPapers has none; any
                    // other type skips both checks and is shown as it is.
                    if (data.getResult().getChapterAndPoints().size() == 0) {
                        ((QuestionWrongView) view).showWrongError("");
                        ((QuestionWrongView) view).hideWrongLoading();
                        return;
                    }
                }

                //如果是历年真题
                if (TextUtils.equals(type, "2")) {
                    if (data.getResult().getCenterAndPapers().size() == 0) {
                        ((QuestionWrongView) view).showWrongError("");
                        ((QuestionWrongView) view).hideWrongLoading();
                        return;
                    }
                }
                ((QuestionWrongView) view).hideWrongLoading();
                ((QuestionWrongView) view).showWrongQuestions(data.getResult());
            }

            @Override
            public void onError(Throwable e) {
                ((QuestionWrongView) view).hideWrongLoading();
                ((QuestionWrongView) view).showWrongFailure(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * 请求下载的url
     *
     * @param courseId      String
     * @param type          String
     * @param isSubjective  String
     * @param chapterPoints String
     * @param examPoints    String
     * @param papersIds     String
     */
    public void exportQuestions(String courseId, String type, String isSubjective, String chapterPoints, String examPoints,
                                String papersIds) {
        // When offline, the view gets showWrongFailure with an empty message and no request is
        // sent.
        if (!NetworkSettings.isConnected()) {
            ((QuestionWrongView) view).showWrongFailure("");
            return;
        }

        model.request(QuestionRequests.getDownloadUrlByCourseId(courseId, type, isSubjective, chapterPoints,
                examPoints, papersIds)).subscribe(createExportObserver());
    }

    private Observer<QuestionExportBean> createExportObserver() {
        return new Observer<QuestionExportBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((QuestionWrongView) view).onWrongExportDone();
                addDisposable(d);
            }

            @Override
            public void onNext(QuestionExportBean questionExportBean) {
                handleResult(questionExportBean);
            }

            /**
             * 结果处理
             * @param data 请求数据
             */
            public void handleResult(QuestionExportBean data) {
                if (data == null) {
                    ((QuestionWrongView) view).showWrongFailure("");
                    ((QuestionWrongView) view).onWrongResultDone();
                    return;
                }
                if (data.getCode() != 1) {
                    ((QuestionWrongView) view).showWrongFailure("");
                    ((QuestionWrongView) view).onWrongResultDone();
                    return;
                }
                ((QuestionWrongView) view).onWrongResultDone();
                ((QuestionWrongView) view).showWrongExport(data.getResult());
            }

            @Override
            public void onError(Throwable e) {
                ((QuestionWrongView) view).onWrongResultDone();
                ((QuestionWrongView) view).showWrongFailure(e == null ? "" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Joins the items in order with commas and no spaces, e.g. ["3","7","9"] gives "3,7,9"; an
     * empty list gives "" and a null list throws NullPointerException.
     */
    public String joinWithComma(List<String> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            String data = i == 0 ? list.get(i) : "," + list.get(i);
            str += data;
        }
        return str;
    }
}
