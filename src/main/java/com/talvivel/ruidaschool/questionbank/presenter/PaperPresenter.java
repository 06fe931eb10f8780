/*
 * Loads question papers from the server or from a local cache, parses them into shared
 * quiz-session state and a PaperInfo for the view, and submits answers, favourites and
 * question-asking checks. Each request goes through QuestionRepository or QuestAnswerDataSource as
 * an RxJava observable whose observer registers its Disposable and reports back through the view,
 * cast to QuestionPowerView each time. Every load path ends in parsePaper, which stores the whole
 * paper map in QuizSession. savePaperByType and saveLocalPaper later serialize that same map, so a
 * paper must be parsed before it is saved. Database work runs on DBThreadUtil, and UI updates from
 * there are posted back through the Activity.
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
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.config.AppConstants;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.widget.ObjectTypeAdapter;
import com.talvivel.ruidaschool.questionbank.database.QuestionDataBase;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.SavePaperBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.view.QuestionPowerView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The (QuestionRepository) casts of model below hold only when model is what createModel returns,
 * and every view call assumes the attached view implements QuestionPowerView.
 */
public class PaperPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getQuestionModel();
    }

    /**
     * 获取 model
     */
    public QuestionRepository getQuestionModel() {
        // Returns the shared singleton, so every presenter instance talks to the same repository.
        return QuestionRepository.getInstance();
    }

    /**
     * Returns 1 for dataType 3, 5, 6, 9 or 10 and 0 otherwise, and also stores dataType as the
     * QuizSession mode as a side effect. For example, setQuestionType(6) returns 1 and
     * setQuestionType(4) returns 0, and both calls overwrite the mode.
     */
    public int setQuestionType(int dataType) {
        int questionType;
        if (dataType == 3 || dataType == 6 || dataType == 9 || dataType == 5 || dataType == 10) {
            questionType = 1;
        } else {
            questionType = 0;
        }
        QuizSession.getInstance().setMode(dataType);
        return questionType;
    }

    /**
     * 加载考试试卷或答案
     */
    public void loadQuestionsByType(int sourceType, String[] params) {
        // Several source types share one endpoint, but sourceType is still passed on so the built
        // request can tell them apart. An unlisted type such as 25 falls to default and does
        // nothing: no loading indicator and no view callback.
        switch (sourceType) {
            case 20:
            case 21:
            case 22:
                requestData(sourceType, "/ruiSchool/qz/errorQues/getErrorQuestions", params);
                break;
            case 27:
            case 28:
                requestData(sourceType, "/ruiSchool/qz/collection/getFavQuestions", params);
                break;
            case 23:
            case 24:
                requestData(sourceType, "/ruiSchool/qz/notes/getNotesQuestions", params);
                break;
            case 31:
                requestData(sourceType, "/ruiSchool/qz/knowledge/getPaperByPointIDs", params);
                break;

            case 33:
                requestData(sourceType, "/ruiSchool/qz/createPaper/getAutoPaper", params);
                break;
            case 35:
                requestData(sourceType, "/ruiSchool/qz/createPaper/getPaperQuestionAllInfos", params);
                break;
            case 45:
                requestData(sourceType, "/ruiSchool/qz/createPaper/getRecordQuestion", params);
                break;
            case 44:
                requestData(sourceType, "/ruiSchool/qz/createPaper/getQuestionInfo", params);
                break;

            case 48:
                requestData(sourceType, "/ruiSchool/faq/getQuestionInfo", params);
                break;
            default:
                break;
        }
    }

    /**
     * 缓存打开
     */
    public void openLocalCache(QuestionLocalCacheBean questionLocalCacheBeans) {
        ((QuestionPowerView) view).showLoading();
        String response = null;
        // showLoading has already run at this point, so the null branch must hide it again before
        // returning with the fixed message.
        if (questionLocalCacheBeans == null) {
            QuestionPowerView view = (QuestionPowerView) this.view;
            view.hideLoading();
            view.showToast("\u6682\u65e0\u5185\u5bb9");
            return;
        }
        // The cached string is parsed synchronously on the caller's thread with the same parser
        // used for network results.
        response = questionLocalCacheBeans.getPaperData();
        parsePaper(response);
        //删除本地
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                QuestionDataBase.getInstance().getQuestionLocalCacheDao().deleteQuestionLocalCacheBean(questionLocalCacheBeans);
            }
        };
        DBThreadUtil.getInstance().executeRunnable(runnable, 0);
    }

    /**
     * 请求试题
     *
     * @param dataType      数据来源
     * @param requestType   接口路径
     * @param params        请求参数
     */
    public void requestData(final int dataType, String requestType, String[] params) {
        // 判断网络是否可用
        if (!NetworkSettings.isConnected()) {
            // Offline requests return before subscribing, so the view gets a toast and never a
            // showLoading/hideLoading pair.
            ToastUtil.show(context, "\u8bf7\u8fde\u63a5\u7f51\u7edc");
            return;
        }
        ((QuestionRepository) model).request(QuestionRequests.newRequest(dataType, requestType, params))
                .subscribe(createStringObserver());
    }

    /**
     * Builds the observer for raw string responses, which drives the loading indicator and hands
     * valid payloads to parsePaper.
     */
    private Observer<String> createStringObserver() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription with the base presenter comes before showLoading,
                // so the request is tracked from the moment it starts.
                addDisposable(d);
                ((QuestionPowerView) view).showLoading();
            }

            @Override
            public void onNext(String s) {
                handleResult(s);
            }

            // Expects an envelope with "code", "msg" and "result". optString yields an empty
            // string for a missing key, so a missing code never equals AppConstants.defaultStatus
            // and is treated as failure. If "result" holds a nested object, optString returns its
            // JSON text, which parsePaper can read.
            private void handleResult(String paperJson) {
                if (TextUtils.isEmpty(paperJson)) {
                    QuestionPowerView view = (QuestionPowerView) PaperPresenter.this.view;
                    view.hideLoading();
                    view.showToast("\u6682\u65e0\u5185\u5bb9");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(paperJson);
                    String code = jsonObject.optString("code");
                    if (!TextUtils.equals(AppConstants.defaultStatus, code)) {
                        QuestionPowerView view = (QuestionPowerView) PaperPresenter.this.view;
                        view.hideLoading();
                        view.showToast(jsonObject.optString("msg"));
                        return;
                    }
                    String result = jsonObject.optString("result");
                    // On success, loading is hidden by parsePaper, not by this method.
                    parsePaper(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    QuestionPowerView view = (QuestionPowerView) PaperPresenter.this.view;
                    view.hideLoading();
                    view.showToast("\u8bd5\u5377\u89e3\u6790\u9519\u8bef!");
                } catch (Exception e) {
                    e.printStackTrace();
                    QuestionPowerView view = (QuestionPowerView) PaperPresenter.this.view;
                    view.hideLoading();
                    view.showToast("\u8bd5\u5377\u89e3\u6790\u9519\u8bef!");
                }
            }

            // A null throwable gets a fixed message. Otherwise getMessage() is shown as is, and it
            // may itself be null.
            @Override
            public void onError(Throwable t) {
                ((QuestionPowerView) view).hideLoading();
                ((QuestionPowerView) view).showMessage(t == null ? "\u8bf7\u6c42\u5931\u8d25" : t.getMessage());
            }

            // hideLoading can run twice on success, once in parsePaper and again here, so the view
            // has to accept repeated calls.
            @Override
            public void onComplete() {
                ((QuestionPowerView) view).hideLoading();
            }
        };
    }

    //解析字符串格式的试卷
    public void parsePaper(String paper) {
        // Rejects an empty string and an empty object "{}" with the same fixed message, then
        // parses the same text twice. Gson builds the raw map stored in QuizSession, and org.json
        // builds the PaperInfo shown by the view.
        try {
            if (TextUtils.isEmpty(paper)) {
                QuestionPowerView view = (QuestionPowerView) this.view;
                view.hideLoading();
                view.showToast("\u6682\u65e0\u5185\u5bb9");
                return;
            }
            JSONObject jsonObject = new JSONObject(paper);
            if (jsonObject.length() <= 0) {
                QuestionPowerView view = (QuestionPowerView) this.view;
                view.hideLoading();
                view.showToast("\u6682\u65e0\u5185\u5bb9");
                return;
            }
            // ObjectTypeAdapter is registered for the whole Object hierarchy, so it controls how
            // every nested value in the map is built.
            Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Object.class, new ObjectTypeAdapter()).create();
            Map dataMap = gson.fromJson(paper, Map.class);
            // The session map is replaced before PaperInfo is parsed. If that parse then fails,
            // for example because "commonInfo" is missing, the view shows an error while
            // QuizSession already holds the new map.
            QuizSession.getInstance().setDataMap(dataMap);
            PaperInfo paperInfo = QuestionUtils.parsePaperInfo(jsonObject);
            // getJSONObject throws JSONException when "commonInfo" is absent or is not an object,
            // and that ends in the error toast.
            paperInfo.setCommonInfo(QuestionUtils.parseCommonInfo(jsonObject
                    .getJSONObject("commonInfo")));
            QuestionPowerView view = (QuestionPowerView) this.view;
            view.showPaperInfo(paperInfo);
            view.hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            QuestionPowerView view = (QuestionPowerView) this.view;
            view.hideLoading();
            view.showToast("\u8bd5\u5377\u89e3\u6790\u9519\u8bef!");
        } catch (Exception e) {
            e.printStackTrace();
            QuestionPowerView view = (QuestionPowerView) this.view;
            view.hideLoading();
            view.showToast("\u8bd5\u5377\u89e3\u6790\u9519\u8bef!");
        }
    }


    /**
     * Serializes the current QuizSession map and posts it with a request type (41, 37 or 42) that
     * differs from the load sourceType. Types 33 and 35 share one endpoint and are told apart by
     * the second parameter, "auto" or "paper". Other load types, such as 27 or 44, save nothing.
     */
    public void savePaperByType(int sourceType) {
        switch (sourceType) {
            case 20:
            case 21:
            case 22:
                submitRequest(41, "/ruiSchool/qz/errorQues/saveErrorQuestions",
                        new String[]{JsonHelper.getInstance().getGson().toJson
                                (QuizSession.getInstance().getDataMap())});
                break;
            case 33:
                submitRequest(37, "/ruiSchool/qz/createPaper/saveObjectivePaper",
                        new String[]{JsonHelper.getInstance().getGson().toJson
                                (QuizSession.getInstance().getDataMap()),
                                "auto"});
                break;
            case 35:
                submitRequest(37, "/ruiSchool/qz/createPaper/saveObjectivePaper",
                        new String[]{JsonHelper.getInstance().getGson().toJson
                                (QuizSession.getInstance().getDataMap()),
                                "paper"});
                break;
            case 31:
                submitRequest(42, "/ruiSchool/qz/createPaper/savePointQuestion",
                        new String[]{JsonHelper.getInstance().getGson().toJson
                                (QuizSession.getInstance().getDataMap())});
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request with newRequestWithPath, unlike loading, which uses newRequest.
     */
    public void submitRequest(int requestType, String type, String[] params) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "\u8bf7\u8fde\u63a5\u7f51\u7edc");
            return;
        }
        ((QuestionRepository) model).request(QuestionRequests.newRequestWithPath(requestType, type, params))
                .subscribe(createSaveObserver());
    }

    /**
     * Uses the showLoadingState/hideLoadingState pair, separate from the paper-loading indicator.
     */
    private Observer<SavePaperBean> createSaveObserver() {
        return new Observer<SavePaperBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((QuestionPowerView) view).showLoadingState();
            }

            @Override
            public void onNext(SavePaperBean result) {
                handleSaveResult(result);
            }

            private void handleSaveResult(SavePaperBean result) {
                if (null == result) {
                    ((QuestionPowerView) view).hideLoadingState();
                    ((QuestionPowerView) view).showMessage("\u4ea4\u5377\u5931\u8d25");
                    return;
                }
                // On code 1, the result string goes to the view and the loading state is left for
                // onComplete to clear. On any other code, the server message is shown and the
                // state is cleared at once.
                if (result.getCode() == 1) { // 交卷成功
                    String info = result.getResult();
                    ((QuestionPowerView) view).showError(info);
                } else {
                    ((QuestionPowerView) view).showMessage(result.getMsg());
                    ((QuestionPowerView) view).hideLoadingState();
                }

            }

            @Override
            public void onError(Throwable t) {
                ((QuestionPowerView) view).hideLoadingState();
                ((QuestionPowerView) view).showMessage(t == null ? "\u4ea4\u5377\u5931\u8d25" : t.getMessage());
            }

            @Override
            public void onComplete() {
                ((QuestionPowerView) view).hideLoadingState();
            }
        };
    }

    /**
     * 添加收藏
     */
    public void addCollection(QuestionInfo paperInfo) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "\u8bf7\u8fde\u63a5\u7f51\u7edc");
            return;
        }
        // Sends a toggle: a question already collected sends "2", otherwise "1". For question ID
        // 105 that is collected, params become {"105", "2"}.
        String collect = paperInfo.isCollect() ? "2" : "1";
        String[] params = {String.valueOf(paperInfo.getQuestionID()), collect};
        ((QuestionRepository) model).request(QuestionRequests.addCollect(params))
                .subscribe(createAddNoteObserver());
    }

    /**
     * 添加收藏的回调方法
     */
    private Observer<AddNote> createAddNoteObserver() {
        // No loading indicator is shown for this request, which is why onComplete has nothing to
        // undo.
        return new Observer<AddNote>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AddNote result) {
                handleNote(result);
            }

            private void handleNote(AddNote result) {
                if (null == result) {
                    ((QuestionPowerView) view).showMessage("\u6dfb\u52a0\u6536\u85cf\u5931\u8d25");
                    return;
                }
                // Success only calls setLoading(true) on the view. The question's collected flag
                // is not changed here.
                if (result.getCode() == 1) { // 更新收藏成功
                    ((QuestionPowerView) view).setLoading(true);
                } else {
                    ((QuestionPowerView) view).showMessage(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                ((QuestionPowerView) view).showMessage(t == null ? "\u6dfb\u52a0\u6536\u85cf\u5931\u8d25" : t.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Snapshots the session map as JSON on the caller's thread, so changes made after this call
     * are not in the stored row.
     */
    public void saveLocalPaper(int dataSource, int sourceType, String paperName, int totalCount
            , String totalScore, int usedTime, int paperType) {

        String paperData = JsonHelper.getInstance().getGson().toJson(QuizSession.getInstance().getDataMap());

        // One timestamp is used for both the create and modify times, and isObjective is always
        // stored as 1.
        String currentTime = CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        final QuestionLocalCacheBean questionLocalCacheBean = new QuestionLocalCacheBean();
        questionLocalCacheBean.setCreateTime(currentTime);
        questionLocalCacheBean.setDataSource(dataSource);
        questionLocalCacheBean.setSourceType(sourceType);
        questionLocalCacheBean.setIsObjective(1);
        questionLocalCacheBean.setModifyTime(currentTime);
        questionLocalCacheBean.setPaperData(paperData);
        questionLocalCacheBean.setPaperName(paperName);
        questionLocalCacheBean.setQuestionUid(PageExtra.getUid());
        questionLocalCacheBean.setTotalCount(totalCount);
        questionLocalCacheBean.setTotalScore(totalScore);
        questionLocalCacheBean.setUsedDoQuestionTime(usedTime);
        questionLocalCacheBean.setPaperType(paperType);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                QuestionDataBase.getInstance().getQuestionLocalCacheDao().insertQuestionLocalCacheBean(questionLocalCacheBean);
                // The insert runs on the DB thread, so hideProgress has to be posted to the UI
                // thread. When context is not an Activity, the progress indicator is never hidden
                // here.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((QuestionPowerView) view).hideProgress();
                        }
                    });
                }
            }
        };
        DBThreadUtil.getInstance().executeRunnable(runnable, 0);
    }

    /**
     * A null parent skips the whole call, but tip is not checked. After 3000 ms on the parent's
     * handler, the tip slides out to the right and is deselected.
     */
    public void hideTipWithDelay(final ViewGroup parent, final RelativeLayout tip) {
        if (parent == null) {
            return;
        }
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonAnimationFactory.setTranslationX2Right(parent.getContext(), tip);
                tip.setSelected(false);
            }
        }, 3000);
    }

    public void askQuestion(String content) {
        // Offline, this reports through showMessage with a string resource, unlike the load and
        // save paths, which use a toast.
        if (!NetworkSettings.isConnected()) {
            ((QuestionPowerView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        QuestAnswerDataSource.getInstance().request(QuestAnswerApi.checkFaqAuthRequest(content, ""))
                .subscribe(createAskObserver());
    }

    private Observer<AskQuestionPowerBean> createAskObserver() {
        return new Observer<AskQuestionPowerBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AskQuestionPowerBean result) {
                handlePowerResult(result);
            }

            // A null result and a non-1 code both end in showMessage. Only code 1 passes its
            // result to showPowerResult.
            private void handlePowerResult(AskQuestionPowerBean result) {
                if (null == result) {
                    ((QuestionPowerView) view).showMessage("\u8bf7\u6c42\u5931\u8d25");
                    return;
                }
                if (result.getCode() == 1) {
                    ((QuestionPowerView) view).showPowerResult(result.getResult());
                } else {
                    ((QuestionPowerView) view).showMessage(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                ((QuestionPowerView) view).showMessage(t == null ? getString(R.string.net_fail) : t.getMessage());
            }

            // Nothing to clean up on completion, because this request shows no loading indicator.
            @Override
            public void onComplete() {
            }
        };
    }

}
