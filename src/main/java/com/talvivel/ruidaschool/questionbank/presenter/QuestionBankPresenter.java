/*
 * Drives the question-taking screen. It fetches a paper from a type-specific endpoint, parses it
 * into a PaperInfo for a PaperInfoView, and keeps the raw paper as a map in the QuizSession
 * singleton. That session map is the state the other methods share: submitPaper serializes it to
 * save a subjective paper, and cachePaperLocally serializes it into a local database row.
 * restoreLocalPaper later feeds that row back through parsePaperData and then deletes it.
 * Favorites and the ask-question permission check are separate requests, and each observer
 * registers its Disposable with the presenter on subscribe.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.config.AppConstants;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.fragment.DoQuestionSubStemFragment;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.widget.ObjectTypeAdapter;
import com.talvivel.ruidaschool.questionbank.view.PaperInfoView;
import com.talvivel.ruidaschool.questionbank.database.QuestionDataBase;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.SavePaperBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试题的presenter
 */
public class QuestionBankPresenter extends BasePresenter {

    /**
     * Returns the shared repository. The casts of model to QuestionRepository below hold only
     * while the model is a QuestionRepository.
     */
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    /**
     * 创建替换支持的Fragment
     *
     * @param questions     试题集合
     * @param questionType  试题类型
     * @param isDoQuesModel 是否是做题页面
     * @return 返回一个子题干碎片集合
     */
    public List<DoQuestionSubStemFragment> createSubStemFragments(ArrayList<QuestionInfo> questions, int questionType, int isDoQuesModel) {

        ArrayList<DoQuestionSubStemFragment> doQuestionSubStemFragments = new ArrayList<>();
        // Modes 3, 6 and 9 set the subjective flag. For example, isDoQuesModel 6 gives 1 to every
        // fragment and 5 gives 0.
        boolean isSubjective = isDoQuesModel == 3 || isDoQuesModel == 6 || isDoQuesModel == 9;
        // One fragment is built per question, each given its index i, so the list order matches
        // the question order; an empty input yields an empty list.
        for (int i = 0; i < questions.size(); i++) {
            DoQuestionSubStemFragment fragment = DoQuestionSubStemFragment.newInstance(questions.get(i), questionType, isSubjective == true ? 1 : 0, i);
            doQuestionSubStemFragments.add(fragment);
        }
        return doQuestionSubStemFragments;
    }

    /**
     * Returns 1 for question types 3, 5, 6, 9 and 10 and 0 for any other. For example, 10 returns
     * 1 and 4 returns 0.
     */
    public int applyQuestionType(int questionType) {
        int isObjective;
        switch (questionType) {
            case 3:
            case 6:
            case 9:
            case 5:
            case 10:

                isObjective = 1;
                break;
            default:
                isObjective = 0;
                break;
        }

        // The type is stored as the QuizSession mode whichever value is returned, so calling this
        // always changes session state.
        QuizSession.getInstance().setMode(questionType);
        return isObjective;
    }

    /**
     * 根据不同类型调用不同接口
     *
     * @param questionType 试题类型
     * @param params       参数
     */
    public void loadQuestionsByType(int questionType, String params[]) {
        // Each case picks the endpoint for one source: 25 and 26 share the notes endpoint, and 29
        // and 30 share the favorites one. Any type not listed sends no request, so the view gets
        // no loading or result callback.
        switch (questionType) {
            case 25:
            case 26:
                //笔记
                requestQuestions(questionType, "/ruiSchool/qz/notes/getNotesSubjectiveQuestions", params);
                break;
            case 29:
            case 30:
                //收藏
                requestQuestions(questionType, "/ruiSchool/qz/collection/getFavSubjectiveQuestions", params);
                break;
            case 46:
                requestQuestions(questionType, "/ruiSchool/qz/createPaper/getRecordPaperByPaperViewID", params);
                break;
            case 36:
                requestQuestions(questionType, "/ruiSchool/qz/createPaper/getPaperByPaperViewID", params);
                break;
            case 34:
                requestQuestions(questionType, "/ruiSchool/qz/createPaper/getPaperByIntelligent", params);
                break;
            case 32:
                requestQuestions(questionType, "/ruiSchool/qz/knowledge/getPaperByCondition", params);
                break;
            case 48:
                requestQuestions(questionType, "/ruiSchool/faq/getQuestionInfo", params);
                break;
            default:
                break;
        }
    }


    /**
     * Offline, this returns without a request and without any message to the view. Otherwise the
     * paper observer receives the reply as a raw JSON string.
     */
    public void requestQuestions(int questionType, String urlPath, String param[]) {
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((QuestionRepository) model).request(QuestionRequests.newRequest(questionType, urlPath, param)).subscribe(createPaperObserver());
    }


    /**
     * 创建试卷功能
     */
    private Observer<String> createPaperObserver() {
        // Loading is shown on subscribe and hidden in onError and on every path of handleResult.
        // onComplete does nothing because parsePaperData hides loading itself.
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((PaperInfoView) view).showLoading();
            }

            @Override
            public void onNext(String data) {
                handleResult(data);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperInfoView) view).showMessage(e == null ? "请求失败" : e.getMessage());
                ((PaperInfoView) view).hideLoading();
            }

            @Override
            public void onComplete() {

            }

            /**
             * 处理数据问题
             */
            public void handleResult(String data) {
                // A null or empty body hides loading and shows the no-content toast.
                if (TextUtils.isEmpty(data)) {
                    ((PaperInfoView) view).hideLoading();
                    ((PaperInfoView) view).showToast("暂无内容");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The code is read as a string. Any value not equal to
                    // AppConstants.defaultStatus hides loading and toasts the reply's msg field.
                    String code = jsonObject.optString("code");
                    if (!TextUtils.equals(AppConstants.defaultStatus, code)) {
                        ((PaperInfoView) view).hideLoading();
                        ((PaperInfoView) view).showToast(jsonObject.optString("msg"));
                        return;
                    }
                    // The result field is passed on as text, so parsePaperData parses it twice:
                    // once as a JSONObject and once through Gson.
                    String paperData = jsonObject.optString("result");
                    parsePaperData(paperData);
                } catch (JSONException e) {
                    // The broad Exception catch below also covers runtime failures in parsing or
                    // in the view calls, and gives the same parse-error toast.
                    e.printStackTrace();
                    ((PaperInfoView) view).hideLoading();
                    ((PaperInfoView) view).showToast("试卷解析错误!");
                } catch (Exception e) {
                    e.printStackTrace();
                    ((PaperInfoView) view).hideLoading();
                    ((PaperInfoView) view).showToast("试卷解析错误!");
                }

            }
        };
    }

    /**
     * 解析试卷
     */
    private void parsePaperData(String paperData) {
        try {

            // Both an empty string and an object with no keys, such as {}, count as no content.
            if (TextUtils.isEmpty(paperData)) {
                ((PaperInfoView) view).hideLoading();
                ((PaperInfoView) view).showToast("暂无内容");
                return;
            }
            JSONObject jsonObject = new JSONObject(paperData);
            if (jsonObject.length() <= 0) {
                ((PaperInfoView) view).hideLoading();
                ((PaperInfoView) view).showToast("暂无内容");
                return;
            }
            // Registering ObjectTypeAdapter for the whole Object hierarchy turns the paper into a
            // generic Map. That map replaces the QuizSession data map before PaperInfo is parsed,
            // so a later failure in this block still leaves the session holding the new map.
            Gson gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(Object.class, new ObjectTypeAdapter())
                    .create();
            Map map = gson.fromJson(paperData, Map.class);
            QuizSession.getInstance().setDataMap(map);
            PaperInfo paperInfo = QuestionUtils.parsePaperInfo(jsonObject);
            // getJSONObject throws JSONException when commonInfo is absent or not an object. That
            // ends in the parse-error toast, and no PaperInfo is shown.
            paperInfo.setCommonInfo(QuestionUtils.parseCommonInfo(jsonObject.getJSONObject("commonInfo")));
            ((PaperInfoView) view).showPaperInfo(paperInfo);
            ((PaperInfoView) view).hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            ((PaperInfoView) view).hideLoading();
            ((PaperInfoView) view).showToast("试卷解析错误!");
        } catch (Exception e) {
            e.printStackTrace();
            ((PaperInfoView) view).hideLoading();
            ((PaperInfoView) view).showToast("试卷解析错误!");
        }

    }

    /**
     * 恢复本地试卷并删除数据库中记录
     *
     * @param questionLocalCacheBean 试卷数据
     */
    public void restoreLocalPaper(QuestionLocalCacheBean questionLocalCacheBean, ViewGroup mRootContainer) {
        // With no container there is nothing to post on, so nothing happens, not even a toast.
        if (mRootContainer == null) {
            return;
        }

        // The work runs 500 ms later on the container's thread. A null bean shows loading and then
        // immediately hides it with the no-content toast.
        mRootContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                //试卷数据解析
                ((PaperInfoView) view).showLoading();
                if (questionLocalCacheBean == null) {
                    ((PaperInfoView) view).hideLoading();
                    ((PaperInfoView) view).showToast("暂无内容");
                    return;
                }
                // parsePaperData catches its own exceptions, so the cached row is deleted whether
                // or not the parse succeeded. The delete runs on the database thread with a delay
                // of 0.
                parsePaperData(questionLocalCacheBean.getPaperData());
                //删除数据库中本地试卷
                DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        QuestionDataBase.getInstance()
                                .getQuestionLocalCacheDao().
                                deleteQuestionLocalCacheBean(questionLocalCacheBean);
                    }
                }, 0);
            }
        }, 500);
    }

    /**
     * 提交试卷
     */
    public void submitPaper(int isDoQuestionType) {
        // Types 32, 34 and 36 differ only in the second parameter: special, auto or paper. All
        // three send the current QuizSession map as JSON to the same save endpoint with request
        // type 43; any other type sends nothing.
        switch (isDoQuestionType) {
            case 32:
                //知识点
                String mixData = JsonHelper.getInstance().getGson().toJson(QuizSession.getInstance().getDataMap());
                String[] mixParams = {mixData, "special"};
                requestSavePaper(43, "/ruiSchool/qz/createPaper/saveSubjectivePaper", mixParams);
                break;
            case 34:
                //智能出卷
                String knowData = JsonHelper.getInstance().getGson().toJson(QuizSession.getInstance().getDataMap());
                String[] knowParams = {knowData, "auto"};
                requestSavePaper(43, "/ruiSchool/qz/createPaper/saveSubjectivePaper", knowParams);
                break;
            case 36:
                //试卷
                String intlligentData = JsonHelper.getInstance().getGson().toJson(QuizSession.getInstance().getDataMap());
                String[] saveParams = {intlligentData, "paper"};
                requestSavePaper(43, "/ruiSchool/qz/createPaper/saveSubjectivePaper", saveParams);
                break;
            default:
                break;
        }
    }


    /**
     * 主观题 保存试卷
     */
    public void requestSavePaper(int type, String urlPath, String params[]) {
        // Offline, a toast is shown through the context and no request is made.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        ((QuestionRepository) model).request(QuestionRequests.newRequestWithPath(type, urlPath, params)).subscribe(createSavePaperObserver());
    }

    /**
     * 主观题提交试卷
     */
    private Observer<SavePaperBean> createSavePaperObserver() {
        // This observer uses showLoadingState and hideLoadingState. On success the state is hidden
        // by onComplete, while the null and error-code branches hide it themselves.
        return new Observer<SavePaperBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((PaperInfoView) view).showLoadingState();
            }

            @Override
            public void onNext(SavePaperBean data) {
                handleResult(data);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperInfoView) view).hideLoadingState();
                ((PaperInfoView) view).showMessage(e == null ? "交卷失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((PaperInfoView) view).hideLoadingState();
            }

            /**
             * 处理数据
             * @param data 数据
             */
            public void handleResult(SavePaperBean data) {

                if (data == null) {
                    ((PaperInfoView) view).hideLoadingState();
                    ((PaperInfoView) view).showMessage("交卷失败");
                    return;
                }
                // A code other than 1 shows the server's msg. A code of 1 passes the result
                // string, the record id, to the view's showError.
                if (data.getCode() != 1) {
                    ((PaperInfoView) view).showMessage(data.getMsg());
                    ((PaperInfoView) view).hideLoadingState();
                    return;
                }
                String recordId = data.getResult();
                ((PaperInfoView) view).showError(recordId);
            }
        };
    }


    /**
     * 添加收藏
     */
    public void addFavorite(QuestionInfo questionInfo) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        // The status follows the current state: an already collected question sends 2 and any
        // other sends 1. The parameters are the question id as text, followed by that status.
        String status = questionInfo.isCollect() ? "2" : "1";
        String examID = String.valueOf(questionInfo.getQuestionID());
        String[] param = {examID, status};
        ((QuestionRepository) model).request(QuestionRequests.addCollect(param)).subscribe(createAddNoteObserver());
    }

    /**
     * No loading is shown for this request. Failures show a message, and a success code of 1 calls
     * setLoading(true) on the view.
     */
    private Observer<AddNote> createAddNoteObserver() {
        return new Observer<AddNote>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AddNote data) {
                handleNote(data);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperInfoView) view).showMessage(e == null ? "添加收藏失败" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            /**
             * 添加收藏的处理
             * @param data 数据
             */
            public void handleNote(AddNote data) {
                if (data == null) {
                    ((PaperInfoView) view).showMessage("添加收藏失败");
                    return;
                }
                if (data.getCode() != 1) {
                    ((PaperInfoView) view).showMessage(data.getMsg());
                    return;
                }
                ((PaperInfoView) view).setLoading(true);
            }
        };
    }


    /**
     * 本地缓存试卷信息
     *
     * @param dataSource        数据源
     * @param sourceType        试卷类型
     * @param paperName         试卷主题
     * @param totalCount        总共试题数量
     * @param totalScore        总分
     * @param answerTime        答题时长
     */
    public void cachePaperLocally(int dataSource, int sourceType, String paperName, int totalCount
            , String totalScore, int answerTime, int selectType) {
        // Snapshots the QuizSession map as JSON, so the cached paper holds whatever the session
        // holds at the moment of this call. The same formatted timestamp is written as both the
        // create time and the modify time.
        String paperData = JsonHelper.getInstance().getGson().toJson(QuizSession.getInstance().getDataMap());
        String currentTime = CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss");

        //本地缓存bean
        QuestionLocalCacheBean questionCacheBean = new QuestionLocalCacheBean();
        questionCacheBean.setCreateTime(currentTime);
        questionCacheBean.setDataSource(dataSource);
        questionCacheBean.setSourceType(sourceType);
        // The objective flag is always written as 2 for papers cached here. The row is tied to the
        // current user id from PageExtra.
        questionCacheBean.setIsObjective(2);
        questionCacheBean.setModifyTime(currentTime);
        questionCacheBean.setPaperData(paperData);
        questionCacheBean.setPaperName(paperName);
        questionCacheBean.setQuestionUid(PageExtra.getUid());
        questionCacheBean.setTotalCount(totalCount);
        questionCacheBean.setTotalScore(totalScore);
        questionCacheBean.setUsedDoQuestionTime(answerTime);
        questionCacheBean.setPaperType(selectType);
        // The insert runs on the database thread, and hideProgress is then posted back to the UI
        // thread. That only happens when context is an Activity; with any other context no
        // hideProgress call is made.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                QuestionDataBase.getInstance().getQuestionLocalCacheDao().insertQuestionLocalCacheBean(questionCacheBean);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PaperInfoView) view).hideProgress();
                        }
                    });
                }
            }
        }, 0);
    }


    /**
     * 延迟收起来
     */
    public void slideOutAfterDelay(ViewGroup mRootContainer, RelativeLayout mRlLeftSlide) {
        if (mRootContainer == null) {
            return;
        }
        // After 3000 ms the panel is animated to the right and its selected state is cleared; a
        // null container skips this entirely.
        mRootContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                //自动收缩
                CommonAnimationFactory.setTranslationX2Right(mRootContainer.getContext(), mRlLeftSlide);
                mRlLeftSlide.setSelected(false);
            }
        }, 3000);
    }

    /**
     * 查询提问权限
     */
    public void askQuestion(String questionContent) {
        // Offline, the view gets the net_fail string and no request is sent.
        if (!NetworkSettings.isConnected()) {
            ((PaperInfoView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        // This check goes through the question-and-answer data source rather than the presenter's
        // model. It passes the question content and an empty second argument.
        QuestAnswerDataSource.getInstance().request(QuestAnswerApi.checkFaqAuthRequest(questionContent, "")).subscribe(createAskQuestionObserver());
    }

    /**
     * Like the favorite observer, this shows no loading. A null reply shows a request-failed
     * message, a code other than 1 shows msg, and a code of 1 hands the result to showPowerResult.
     */
    private Observer<AskQuestionPowerBean> createAskQuestionObserver() {
        return new Observer<AskQuestionPowerBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AskQuestionPowerBean data) {

                handleResult(data);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperInfoView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(AskQuestionPowerBean data) {
                if (data == null) {
                    ((PaperInfoView) view).showMessage("请求失败");
                    return;
                }
                if (data.getCode() != 1) {
                    ((PaperInfoView) view).showMessage(data.getMsg());
                    return;
                }
                ((PaperInfoView) view).showPowerResult(data.getResult());
            }
        };
    }


}
