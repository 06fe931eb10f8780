/*
 * Drives the objective question-answer screen: it asks the server to build a paper, parses the
 * returned JSON into a PaperInfo for the PaperAnswerView, and later submits, temporarily saves or
 * locally caches the user's answers. Each network call first checks connectivity, sends its
 * request through the QuesbankRequestRouter model (or through QuestAnswerDataSource for
 * question-asking rights), registers its Disposable with addDisposable, and reports back through
 * view callbacks. Paper creation also records the ExamState tag, title and summary, which the
 * finish and submit tracking methods read later. The raw paper map that parsePaperData keeps in
 * QuizSession is what saveLocalCache serializes and what loadLocalCache later feeds back into
 * parsePaperData.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.config.AppConstants;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.activity.ObjectAnswerReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAnswerSheetActivity;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.keyboard.ExamState;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.AIPaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.AITrainCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoObjCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoSingleCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RelatedCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SavePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SaveTempPaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SearchCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubmitPaperData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.PaperAnswerView;
import com.talvivel.ruidaschool.quesbank.widget.ObjectTypeAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;
import com.talvivel.ruidaschool.questionbank.mode.entity.CommonInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：Presenter 试卷
 */
public class PaperPresenter2 extends BasePresenter {

    /**
     * Supplies the shared QuesbankRequestRouter singleton as the presenter's model. Every request
     * method here casts model back to that type, so a different BaseModel would break those casts.
     */
    @Override
    public BaseModel createModel() {
        return getRequestRouter();
    }

    /**
     * Returns the same singleton on each call, so callers reach the same router that createModel
     * installs.
     */
    public QuesbankRequestRouter getRequestRouter() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * True only for PaperCreatePaperInfo and MockCreatePaperInfo instances. A null argument gives
     * false, because instanceof is false for null.
     */
    public boolean isPaperOrMockInfo(BaseCreatePaperInfo createPaperInfo) {
        return createPaperInfo instanceof PaperCreatePaperInfo || createPaperInfo instanceof MockCreatePaperInfo;
    }

    /**
     * Widens the check to five types: mock, AI paper, paper, continue and do-single. Any other
     * subtype, or null, gives false.
     */
    public boolean isPaperBasedInfo(BaseCreatePaperInfo createPaperInfo) {
        return createPaperInfo instanceof MockCreatePaperInfo || createPaperInfo instanceof AIPaperCreatePaperInfo || createPaperInfo instanceof PaperCreatePaperInfo
                || createPaperInfo instanceof ContinueCreatePaperInfo || createPaperInfo instanceof DoSingleCreatePaperInfo;
    }

    /**
     * 笔记、相关、记录、搜索来源返回 1，其余返回 0
     */
    public int getCreatePaperSource(BaseCreatePaperInfo createPaperInfo) {
        // The value 1 matches the source == 1 test in openAnswerPage, which sets the answer
        // sheet's last flag.
        return createPaperInfo instanceof QuesNoteCreatePaperInfo || createPaperInfo instanceof RelatedCreatePaperInfo || createPaperInfo instanceof RecordCreatePaperInfo
                || createPaperInfo instanceof SearchCreatePaperInfo ? 1 : 0;
    }

    /**
     * For the five recognised subtypes, records the start-tracking event and ExamState before
     * sending the create request. Any other subtype goes straight to the request and leaves
     * ExamState unchanged.
     */
    public void createPaper(BaseCreatePaperInfo createPaperInfo) {
        // Mock papers set only the summary, so tag and title keep whatever values ExamState
        // already holds. Every branch except the AI paper one reads getCreatePaperParams()[0], so
        // those types need at least one param or an ArrayIndexOutOfBoundsException is thrown.
        if (createPaperInfo instanceof MockCreatePaperInfo) {
            trackStartTest(createPaperInfo.getCreatePaperParams()[0], createPaperInfo.getPaperName());
            ExamState.getInstance().setSummary(createPaperInfo.getCreatePaperParams()[0]);
        } else if (createPaperInfo instanceof PaperCreatePaperInfo) {
            // The first param is the paper ID here. It goes into the paper_id slot and into the
            // summary, which trackFinishTest and trackSubmitPaper later send as paper_id.
            trackStartQuestion("", createPaperInfo.getCreatePaperParams()[0], createPaperInfo.getPaperName());
            ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
            ExamState.getInstance().setTitle("");
            ExamState.getInstance().setSummary(createPaperInfo.getCreatePaperParams()[0]);
        } else if (createPaperInfo instanceof DoObjCreatePaperInfo) {
            // For this type the first param is the chapter. It becomes subject_chapter and the
            // ExamState title, and the summary is cleared.
            trackStartQuestion(createPaperInfo.getCreatePaperParams()[0], "", createPaperInfo.getPaperName());
            ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
            ExamState.getInstance().setTitle(createPaperInfo.getCreatePaperParams()[0]);
            ExamState.getInstance().setSummary("");
        } else if (createPaperInfo instanceof AIPaperCreatePaperInfo) {
            // AI papers send no chapter or paper ID and clear both title and summary.
            trackStartQuestion("", "", createPaperInfo.getPaperName());
            ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
            ExamState.getInstance().setTitle("");
            ExamState.getInstance().setSummary("");
        } else if (createPaperInfo instanceof AITrainCreatePaperInfo) {
            // Same handling as DoObjCreatePaperInfo: the first param is stored as the chapter and
            // title.
            trackStartQuestion(createPaperInfo.getCreatePaperParams()[0], "", createPaperInfo.getPaperName());
            ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
            ExamState.getInstance().setTitle(createPaperInfo.getCreatePaperParams()[0]);
            ExamState.getInstance().setSummary("");
        }
        // Reached for every input, including subtypes that match no branch above. The type, URL
        // and params all come from the info object.
        requestCreatePaper(createPaperInfo.getCreatePaperType(), createPaperInfo.getCreatePaperUrl(), createPaperInfo.getCreatePaperParams());
    }

    /**
     * Maps a numeric source code to a request id and endpoint, and getPaperTypeCode produces the
     * codes 1, 2, 3, 5, 16 or 6 from the session's paper type name. Unknown codes fall to default
     * and send nothing. Example: '真金题试卷' gives 5, which posts request id 67 to
     * /newqz/client/paper/create/by/paper and stores params[0] as the summary.
     */
    public void createPaperByType(int createPaperSource, String[] params, String name) {
        switch (createPaperSource) {
            case 1://智能组卷
                // Only codes 1, 5, 6 and 7 update tracking and ExamState. The other codes just
                // send the request.
                requestCreatePaper(59, "/newqz/client/paper/create/by/intelligent", params);
                trackStartQuestion("", "", name);
                ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
                ExamState.getInstance().setTitle("");
                ExamState.getInstance().setSummary("");
                break;
            case 2://收藏题目
                requestCreatePaper(62, "/newqz/client/paper/create/by/collect", params);
                break;
            case 3://错题本
                requestCreatePaper(63, "/newqz/client/paper/create/by/error", params);
                break;
            case 4://笔记
                requestCreatePaper(64, "/newqz/client/paper/create/by/note", params);
                break;
            case 5://试卷
                requestCreatePaper(67, "/newqz/client/paper/create/by/paper", params);
                // params[0] is the paper ID here, so params needs at least one element.
                trackStartQuestion("", params[0], name);
                ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
                ExamState.getInstance().setTitle("");
                ExamState.getInstance().setSummary(params[0]);
                break;
            case 6://知识点
                requestCreatePaper(68, "/newqz/client/paper/create/by/point", params);
                // For knowledge-point sources params[0] is the chapter and becomes the ExamState
                // title.
                trackStartQuestion(params[0], "", name);
                ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
                ExamState.getInstance().setTitle(params[0]);
                ExamState.getInstance().setSummary("");
                break;
            case 7://知识点智能推题
                requestCreatePaper(69, "/newqz/client/paper/create/by/point/intelligent", params);
                trackStartQuestion(params[0], "", name);
                ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
                ExamState.getInstance().setTitle(params[0]);
                ExamState.getInstance().setSummary("");
                break;
            case 8://做题记录
                requestCreatePaper(71, "/newqz/client/paper/create/by/record", params);
                break;
            case 16://模考试卷
                // Code 16 reuses the endpoint and request id of code 5 but skips tracking and
                // ExamState.
                requestCreatePaper(67, "/newqz/client/paper/create/by/paper", params);
                break;
            case 20:
                requestCreatePaper(21, "/newqz/faq/getQuestionInfo", params);
                break;
            case 22://按题目ID获取题目
                requestCreatePaper(22, "/newqz/v2/qz/getQuesInfoByQuestionIDs", params);
                break;
            default:
                break;
        }
    }

    /**
     * Shows loading first, so each path below can end with hideLoading. A null bean means nothing
     * is cached and shows the empty message.
     */
    public void loadLocalCache(QuestionLocalCacheBean questionLocalCacheBean) {
        ((PaperAnswerView) view).showLoading();
        if (questionLocalCacheBean == null) {
            ((PaperAnswerView) view).hideLoading();
            ((PaperAnswerView) view).showError("暂无内容");
        } else {
            // paperData holds the JSON that saveLocalCache serialized from QuizSession's data map,
            // so it goes through the same parse path as a server response.
            parsePaperData(questionLocalCacheBean.getPaperData());
            // The row is deleted on the database thread once parsePaperData returns, including
            // when that method reported a JSON error itself. A cached paper is therefore consumed
            // by one load.
            DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().deleteQuestionLocalCacheBean(questionLocalCacheBean);
                }
            }, 0);
        }
    }

    /**
     * 执行生成试卷接口
     */
    public void requestCreatePaper(int requestId, String url, String[] params) {
        // When offline, shows only a toast: no loading state and no view callback, so the view
        // stays as it was.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model).request(QuesBankRequests.createRequest(requestId, url, params)).subscribe(newPaperObserver());
    }

    /**
     * A new observer is created for each request, and its Disposable is registered through
     * addDisposable.
     */
    private Observer<String> newPaperObserver() {
        return new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Loading starts on subscribe. It is hidden by onError, by handleResponse or by
                // parsePaperData.
                addDisposable(d);
                ((PaperAnswerView) view).showLoading();
            }

            @Override
            public void onNext(String json) {
                handleResponse(json);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperAnswerView) view).hideLoading();
                ((PaperAnswerView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            // On success this repeats the hideLoading that parsePaperData or handleResponse
            // already did.
            @Override
            public void onComplete() {
                ((PaperAnswerView) view).hideLoading();
            }
        };
    }

    /**
     * Unwraps the server envelope: the code must equal AppConstants.defaultStatus when compared as
     * a string, and then only the "result" field is parsed. A missing result becomes optString's
     * empty string, which parsePaperData shows as '暂无内容'.
     */
    private void handleResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            ((PaperAnswerView) view).hideLoading();
            ((PaperAnswerView) view).showError("暂无内容");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            // On a code that does not match, the server's msg text is shown as the error.
            if (!TextUtils.equals(AppConstants.defaultStatus, code)) {
                ((PaperAnswerView) view).hideLoading();
                ((PaperAnswerView) view).showError(jsonObject.optString("msg"));
                return;
            }

            String resultStr = jsonObject.optString("result");
            parsePaperData(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
            ((PaperAnswerView) view).hideLoading();
            ((PaperAnswerView) view).showError("试卷解析错误!");
        } catch (Exception e) {
            e.printStackTrace();
            ((PaperAnswerView) view).hideLoading();
            ((PaperAnswerView) view).showError("试卷解析错误!");
        }

    }

    /**
     * Parses one paper JSON twice: Gson builds a generic map for QuizSession, and org.json builds
     * PaperInfo and CommonInfo. An empty string or an object with no keys shows the empty state. A
     * malformed string or a missing commonInfo object throws JSONException and shows the parse
     * error.
     */
    public void parsePaperData(String strPaperInfo) {
        try {
            if (TextUtils.isEmpty(strPaperInfo)) {
                ((PaperAnswerView) view).hideLoading();
                ((PaperAnswerView) view).showError("暂无内容");
                return;
            }
            JSONObject paperInfoObj = new JSONObject(strPaperInfo);
            // An object such as {} has length 0 and counts as no content.
            if (paperInfoObj.length() <= 0) {
                ((PaperAnswerView) view).hideLoading();
                ((PaperAnswerView) view).showError("暂无内容");
                return;
            }
            // ObjectTypeAdapter is registered for the whole Object type hierarchy, so Gson uses it
            // for every value it builds into the map.
            Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Object.class,
                    new ObjectTypeAdapter()).create();
            Map<String, Object> map = gson.fromJson(strPaperInfo, Map.class);
            // The map is stored before PaperInfo is built, so if a later line throws, QuizSession
            // already holds the new map. saveLocalCache later serializes this same map.
            QuizSession.getInstance().setDataMap(map);
            PaperInfo paperInfo = QuestionUtils.parsePaperInfo(paperInfoObj);
            // Unlike the opt methods, getJSONObject throws when commonInfo is absent, which sends
            // control to the catch below.
            CommonInfo commonInfo = QuestionUtils.parseCommonInfo(paperInfoObj.getJSONObject("commonInfo"));
            paperInfo.setCommonInfo(commonInfo);
            ((PaperAnswerView) view).showPaper(paperInfo);
            ((PaperAnswerView) view).hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            ((PaperAnswerView) view).hideLoading();
            ((PaperAnswerView) view).showError("试卷解析错误!");
        }
    }

    /**
     * Builds the submit payload from a flat question list. Every non-null question's ID joins the
     * comma list, but only answered questions get an entry. Example: ID 11 answered 'A' and ID 12
     * unanswered give questionIds '11,12' and one entry, for 11. paperList and commonInfo must be
     * non-null, and commonInfo is changed in place.
     */
    public SubmitPaperData buildSubmitData(ArrayList<QuestionInfo> paperList, CommonInfo commonInfo, int usedTime) {
        SubmitPaperData data = new SubmitPaperData();
        StringBuilder strbuilder = new StringBuilder();
        ArrayList<SubmitPaperData.QuestionInfo> questionInfos = new ArrayList<>();
        for (int i = 0; i < paperList.size(); i++) {
            QuestionInfo oneQuestionInfo = paperList.get(i);
            if (oneQuestionInfo != null) {
                strbuilder.append(oneQuestionInfo.getQuestionID()).append(",");
                // Null, empty and the literal text 'null' all count as unanswered, so the question
                // is skipped after its ID has already been appended.
                if (oneQuestionInfo.getUserAnswer() == null ||
                        TextUtils.isEmpty(oneQuestionInfo.getUserAnswer()) || TextUtils.equals(oneQuestionInfo.getUserAnswer(), "null")) {
                    continue;
                }
                SubmitPaperData.QuestionInfo questionInfo = new SubmitPaperData.QuestionInfo();
                questionInfo.setQuestionID(oneQuestionInfo.getQuestionID());
                questionInfo.setSpendTime(oneQuestionInfo.getSpendTime());
                questionInfo.setUserAnswer(oneQuestionInfo.getUserAnswer());
                questionInfos.add(questionInfo);
            }
        }
        String questionIds = "";
        // Strips the trailing comma. With no non-null questions the builder is empty and
        // questionIds stays empty.
        if (!TextUtils.isEmpty(strbuilder.toString()) && strbuilder.toString().contains(",")) {
            questionIds = strbuilder.substring(0, strbuilder.length() - 1);
        }
        data.setQuestionInfoList(questionInfos);
        // These assignments overwrite any questionIDs and spendTime already set on the caller's
        // CommonInfo.
        commonInfo.questionIDs = questionIds;
        commonInfo.spendTime = usedTime;
        data.setCommonInfo(commonInfo);

        return data;
    }

    public void savePaper(String json) {
        // The whole JSON payload travels as the single param of request id 85.
        requestSavePaper(85, "/newqz/client/paper/save", new String[]{json});

    }

    /**
     * 执行提交试卷接口
     */
    public void requestSavePaper(int requestId, String url, String[] params) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model).request(QuesBankRequests.createRequestFallback(requestId, url, params)).subscribe(newSavePaperObserver());
    }

    /**
     * Unlike the create-paper observer, onComplete does nothing here, so loading is hidden only in
     * handleSaveResult or onError.
     */
    private Observer<SavePaperInfo> newSavePaperObserver() {
        return new Observer<SavePaperInfo>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((PaperAnswerView) view).showLoading();
            }

            @Override
            public void onNext(SavePaperInfo info) {
                handleSaveResult(info);
            }

            // A failed submit also calls pauseTiming on the view.
            @Override
            public void onError(Throwable e) {
                ((PaperAnswerView) view).hideLoading();
                ((PaperAnswerView) view).showMessage(e.getMessage());
                ((PaperAnswerView) view).pauseTiming();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * A code other than 1 and a null result both count as failure: a message is shown and
     * pauseTiming is called. Only a non-null ResultBean reaches showSaveResult.
     */
    private void handleSaveResult(SavePaperInfo savePaperInfo) {
        ((PaperAnswerView) view).hideLoading();
        if (savePaperInfo.getCode() != 1) {
            ((PaperAnswerView) view).showMessage(savePaperInfo.getMsg());
            ((PaperAnswerView) view).pauseTiming();
        } else {
            SavePaperInfo.ResultBean resultBean = savePaperInfo.getResult();
            if (resultBean == null) {
                ((PaperAnswerView) view).showMessage("交卷失败");
                ((PaperAnswerView) view).pauseTiming();
            } else {
                ((PaperAnswerView) view).showSaveResult(resultBean);
            }
        }
    }

    /**
     * Temporary save sends request id 86 with the same fallback request builder and single JSON
     * param as savePaper, but uses its own observer and result handling.
     */
    public void saveTempPaper(String json) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model).request(QuesBankRequests.createRequestFallback(86, "/newqz/client/paper/save/temp", new String[]{json}))
                .subscribe(newSaveTempPaperObserver());
    }

    private Observer<SaveTempPaperInfo> newSaveTempPaperObserver() {
        return new Observer<SaveTempPaperInfo>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((PaperAnswerView) view).showLoading();
            }

            @Override
            public void onNext(SaveTempPaperInfo info) {
                handleSaveTempResult(info);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperAnswerView) view).hideLoading();
                ((PaperAnswerView) view).showMessage(e.getMessage());
                ((PaperAnswerView) view).pauseTiming();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * On success the whole SaveTempPaperInfo goes to showTempPaper, not just its result.
     */
    private void handleSaveTempResult(SaveTempPaperInfo saveTempPaperInfo) {
        ((PaperAnswerView) view).hideLoading();
        // A failed temporary save shows the empty state instead of calling pauseTiming.
        if (saveTempPaperInfo.getCode() != 1) {
            ((PaperAnswerView) view).showMessage(saveTempPaperInfo.getMsg());
            ((PaperAnswerView) view).showEmpty();
        } else {
            ((PaperAnswerView) view).showTempPaper(saveTempPaperInfo);
        }
    }

    /**
     * Writes a local resume record whose paperData is the Gson text of QuizSession's data map, as
     * stored by parsePaperData, which loadLocalCache later feeds back in. Creation and
     * modification times share one formatted timestamp.
     */
    public void saveLocalCache(int paperType, String paperTitle, ArrayList<QuestionInfo> questionInfos, String totalScore, int usedTime, String paperTypeName, CommonInfo commonInfo) {
        String dataMapString = JsonHelper.getInstance().getGson().toJson(QuizSession.getInstance().getDataMap());
        String currentTimeStr = CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        QuestionLocalCacheBean questionLocalCacheBean = new QuestionLocalCacheBean();
        questionLocalCacheBean.setCreateTime(currentTimeStr);
        questionLocalCacheBean.setSourceType(paperType);
        // Rows written here always have isObjective 1 and isVip 0.
        questionLocalCacheBean.setIsObjective(1);
        questionLocalCacheBean.setModifyTime(currentTimeStr);
        questionLocalCacheBean.setPaperData(dataMapString);
        questionLocalCacheBean.setPaperName(paperTitle);
        questionLocalCacheBean.setQuestionUid(PageExtra.getUid());
        // A null question list is stored as a count of 0 and a difficulty of "0.0". Otherwise the
        // difficulty is the string form of QuizHelper.calculateScore.
        questionLocalCacheBean.setTotalCount(questionInfos == null ? 0 : questionInfos.size());
        questionLocalCacheBean.setTotalScore(totalScore);
        questionLocalCacheBean.setUsedDoQuestionTime(usedTime);
        questionLocalCacheBean.setPaperTypeName(paperTypeName);
        questionLocalCacheBean.setIsVip(0);
        questionLocalCacheBean.setDifficulty(String.valueOf(questionInfos == null ? 0.0F : QuizHelper.calculateScore(questionInfos)));
        // isPaper is 1 when QuizHelper.isTimedType accepts the paper type, otherwise 0.
        questionLocalCacheBean.setIsPaper(QuizHelper.isTimedType(paperType) ? 1 : 0);
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The insert completes before dismissLoadingAndFinish is scheduled, so the row
                // exists before the screen is told to finish.
                QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().insertQuestionLocalCacheBean(questionLocalCacheBean);
                // The insert runs on the database thread, so the view callback is posted to the UI
                // thread. It is only posted when context is an Activity; otherwise
                // dismissLoadingAndFinish is never called.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PaperAnswerView) view).dismissLoadingAndFinish();
                        }
                    });
                }
            }
        }, 0);
    }

    public void collectQuestion(QuestionInfo questionInfo) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        // Sends '2' when the question is already marked collected and '1' otherwise, with the
        // question ID as the first param.
        String action = questionInfo.isCollect() ? "2" : "1";
        String[] params = {String.valueOf(questionInfo.getQuestionID()), action};
        ((QuesbankRequestRouter) model).request(QuesBankRequests.collectAdd(params)).subscribe(newCollectObserver());
    }

    /**
     * No loading indicator is shown for this request.
     */
    private Observer<AddNote> newCollectObserver() {
        return new Observer<AddNote>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AddNote addNote) {
                handleCollectResult(addNote);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperAnswerView) view).showMessage(e == null ? "添加收藏失败" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * A null result or a code other than 1 shows a message. Success only calls
     * setSubmitEnabled(true).
     */
    private void handleCollectResult(AddNote addNote) {
        if (addNote == null) {
            ((PaperAnswerView) view).showMessage("添加收藏失败");
            return;
        }

        if (addNote.getCode() != 1) {
            ((PaperAnswerView) view).showMessage(addNote.getMsg());
            return;
        }
        ((PaperAnswerView) view).setSubmitEnabled(true);
    }

    /**
     * After 3000 ms on the parent's message queue, slides the explanation panel to the right and
     * clears its selected state. A null parent returns without scheduling anything.
     */
    public void showTipAnimation(final ViewGroup parent, final RelativeLayout questionAnswerExplain) {
        if (parent == null) {
            return;
        }

        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonAnimationFactory.setTranslationX2Right(parent.getContext(), questionAnswerExplain);
                questionAnswerExplain.setSelected(false);
            }
        }, 3000);
    }

    /**
     * 提问前是否有权限判断
     */
    public void requestAskQuestionPower(String questionId) {
        if (!NetworkSettings.isConnected()) {
            ((PaperAnswerView) view).showMessage(getString(R.string.net_fail));
            return;
        }
        // Goes through QuestAnswerDataSource rather than the presenter's model, and passes an
        // empty second argument.
        QuestAnswerDataSource.getInstance().request(QuestAnswerApi.checkFaqAuthRequest(questionId, "")).subscribe(newAskQuestionObserver());
    }

    private Observer<AskQuestionPowerBean> newAskQuestionObserver() {
        return new Observer<AskQuestionPowerBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(AskQuestionPowerBean bean) {
                handleAskPowerResult(bean);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperAnswerView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Code 1 hands the result to showPowerInfo. A null bean shows '请求失败', and any other code shows
     * the server's msg.
     */
    private void handleAskPowerResult(AskQuestionPowerBean askQuestionPowerBean) {
        if (askQuestionPowerBean == null) {
            ((PaperAnswerView) view).showMessage("请求失败");
            return;
        }
        if (askQuestionPowerBean.getCode() != 1) {
            ((PaperAnswerView) view).showMessage(askQuestionPowerBean.getMsg());
        } else {
            ((PaperAnswerView) view).showPowerInfo(askQuestionPowerBean.getResult());
        }
    }

    /**
     * 打开答题卡或答题报告
     */
    public void openAnswerPage(Activity activity, BaseCreatePaperInfo createPaperInfo, PaperInfo paperInfo, String paperId, int source, String paperTypeName) {
        // Returns silently when activity or paperInfo is null.
        if (activity == null) {
            return;
        }

        if (paperInfo == null) {
            return;
        }

        // Saved papers and record-sourced papers open the report. All others open the answer sheet
        // with a bottom-in animation, and its last flag is true when source is 1, the value
        // getCreatePaperSource returns for note, related, record and search.
        if (createPaperInfo.isSavePaper() || createPaperInfo instanceof RecordCreatePaperInfo) {
            ObjectAnswerReportActivity.start(activity, paperInfo, paperId, true, paperTypeName);
        } else {
            ObjectiveAnswerSheetActivity.start(activity, paperInfo, paperId, true, source == 1);
            activity.overridePendingTransition(R.anim.common_popwindow_bottom_in,
                    R.anim.activity_default_no_anim);
        }
    }

    /**
     * Translates the session's paper type name into a code for createPaperByType. An empty or
     * unmatched name keeps the default 6, the knowledge-point case, and both '模拟试卷' and '真金题试卷'
     * map to 5.
     */
    public int getPaperTypeCode() {
        String paperType = QuizSession.getInstance().getDoQuestionParameter().getPaperType();
        int code = 6;
        if (!TextUtils.isEmpty(paperType)) {
            switch (paperType) {
                case "智能组卷":
                    code = 1;
                    break;
                case "收藏题目":
                    code = 2;
                    break;
                case "错题本":
                    code = 3;
                    break;
                case "模拟试卷":
                case "真金题试卷":
                    code = 5;
                    break;
                case "模考试卷":
                    code = 16;
                    break;
            }
        }
        return code;
    }

    /**
     * 点击进入做题页全埋点
     */
    public void trackStartQuestion(String subjectChapter, String paperId, String paperName) {
        // start_question_type is '背题' when QuestionPageExtra.isShowAnalysis() is true and '刷题'
        // otherwise. The second category is read from the session's paper type at call time.
        TrackerUtil.newEvent()
                .put("question_firstcate", "客观题")
                .put("question_secondcate", QuizSession.getInstance().getDoQuestionParameter().getPaperType())
                .put("start_question_type", QuestionPageExtra.isShowAnalysis() ? "背题" : "刷题")
                .put("subject_chapter", subjectChapter)
                .put("paper_id", paperId)
                .put("paper_name", paperName)
                .setEventName("RDFK_START_QUESTION")
                .track();
    }

    /**
     * 题目操作全埋点
     *
     * @param knowledgeName  知识点名称
     * @param questionId     题目id
     * @param operationModel 操作类型
     */
    public void trackQuestionOperation(String knowledgeName, String questionId, String operationModel) {
        TrackerUtil.newEvent()
                .put("question_firstcate", "客观题")
                .put("point_name", knowledgeName)
                .put("question_id", questionId)
                .put("operation_name", operationModel)
                .setEventName("RDFK_QUESTION_OPERATION")
                .track();
    }

    /**
     * createPaper calls this for mock papers, and it sends only the paper ID and name.
     */
    public void trackStartTest(String paperId, String paperName) {
        TrackerUtil.newEvent()
                .put("paper_id", paperId)
                .put("paper_name", paperName)
                .setEventName("RDFK_START_TEST")
                .track();
    }

    public void trackFinishTest(PaperInfo paperInfo, String paperName, int usedTime) {
        // The finished count is the total minus the unanswered count, taken over the flattened
        // question list. total_score uses Integer.parseInt on getTotalPoints, so a non-integer
        // string throws NumberFormatException, and score is always sent as 0.
        ArrayList<QuestionInfo> lsQuestions = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        int count = lsQuestions.size();
        int alreadyCount = count - QuestionUtils.countUnanswered(lsQuestions);
        TrackerUtil.newEvent()
                .put("paper_id", ExamState.getInstance().getSummary())
                .put("paper_name", paperName)
                .putInt("total_subject_amount", count)
                .put("finish_subject_amount", alreadyCount)
                .put("total_score", Integer.parseInt(paperInfo.getTotalPoints()))
                .put("score", 0)
                .put("test_time", usedTime)
                .setEventName("RDFK_FINISH_TEST")
                .track();
    }

    public void trackSubmitPaper(PaperInfo paperInfo, String paperName, int usedTime) {
        ArrayList<QuestionInfo> lsQuestions = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        int count = lsQuestions.size();
        int alreadyCount = count - QuestionUtils.countUnanswered(lsQuestions);
        // The correct rate is correct times 100 divided by the total through
        // CommonUtil.divideDecimal, then converted with intValue. Example: 7 correct of 20 divides
        // '700' by '20' and gives 35.
        int correctRate = CommonUtil.divideDecimal(String.valueOf(QuestionUtils.countCorrect(lsQuestions) * 100), String.valueOf(lsQuestions.size()), 0, 1).intValue();
        // Tag, title and summary come from ExamState as set by createPaper or createPaperByType. A
        // paper started by a route that does not set them reports whatever values remain from
        // earlier.
        TrackerUtil.newEvent()
                .put("question_firstcate", "客观题")
                .put("question_secondcate", ExamState.getInstance().getTag())
                .put("subject_chapter", ExamState.getInstance().getTitle())
                .put("paper_id", ExamState.getInstance().getSummary())
                .put("paper_name", paperName)
                .putInt("total_subject_amount", count)
                .put("finish_subject_amount", alreadyCount)
                .put("correct_rate", correctRate)
                .put("do_work_time", usedTime)
                .setEventName("RDFK_SUBMIT_PAPER")
                .track();
    }

}
