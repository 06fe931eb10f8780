/*
 * Builds, fetches, parses, submits and locally caches subjective-question papers, and reports them
 * to the view and to analytics. A paper request goes from recordPaperSource or requestPaperByType
 * through requestPaper to createPaperObserver, then into parsePaperJson. parsePaperJson stores the
 * raw result map in QuizSession and hands a PaperInfo to PaperSaveView. Submission goes from
 * buildSubmitData and savePaper or saveTempPaper to their observers; cachePaperLocally and
 * showCachedPaper store that session map in the local database and reload it. ExamState tag, title
 * and summary are set when a paper is requested and read back by trackSubmitPaper and
 * trackFinishTest, so requesting comes before those events.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.dlconfig.dlutil.JsonHelper;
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
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.quesbank.activity.ObjectAnswerReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveAnswerSheetActivity;
import com.talvivel.ruidaschool.quesbank.view.PaperSaveView;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.AIPaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.ContinueCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.DoSingleCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.PaperCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesCollectCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.RelatedCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SavePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SaveTempPaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SearchCreatePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubmitPaperData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.keyboard.ExamState;
import com.talvivel.ruidaschool.quesbank.keyboard.QuestionUtils;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.widget.ObjectTypeAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;
import com.talvivel.ruidaschool.questionbank.mode.entity.CommonInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;
import com.talvivel.ruidaschool.analytics.TrackerUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主观题试卷的请求、解析、保存与本地缓存
 */

public class PaperPresenter extends BasePresenter {


    /**
     * Each call returns the same singleton router, so the request methods below all share one
     * model instance.
     */
    public QuesbankRequestRouter getQuesBankModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Every request method casts the inherited model field to QuesbankRequestRouter, which holds
     * only because this method supplies the router as the model.
     */
    @Override
    public BaseModel createModel() {
        return getQuesBankModel();
    }

    /**
     * Uses instanceof checks, so subclasses of the excluded types are excluded too. A null
     * argument passes all three negated checks and returns true.
     */
    public boolean canSavePaper(BaseCreatePaperInfo baseCreatePaperInfo) {
        //单题、收藏 和 笔记 不需要保存
        return (!(baseCreatePaperInfo instanceof DoSingleCreatePaperInfo) &&
                !(baseCreatePaperInfo instanceof QuesCollectCreatePaperInfo) &&
                !(baseCreatePaperInfo instanceof QuesNoteCreatePaperInfo));
    }

    /**
     * A null argument matches none of the instanceof checks and returns false.
     * DoSingleCreatePaperInfo counts as an exam paper here even though canSavePaper excludes it
     * from saving.
     */
    public boolean isExamPaper(BaseCreatePaperInfo baseCreatePaperInfo) {
        //模拟 AI试卷 试卷 继续未完成 单个作答
        return baseCreatePaperInfo instanceof MockCreatePaperInfo ||
                baseCreatePaperInfo instanceof AIPaperCreatePaperInfo ||
                baseCreatePaperInfo instanceof PaperCreatePaperInfo ||
                baseCreatePaperInfo instanceof ContinueCreatePaperInfo ||
                baseCreatePaperInfo instanceof DoSingleCreatePaperInfo;
    }

    /**
     * Returns 1 for record, note, related and search papers and 0 for all others. openAnswerSheet
     * turns the value 1 into the boolean flag passed to the answer sheet.
     */
    public int getAnswerSheetType(BaseCreatePaperInfo baseCreatePaperInfo) {
        return (baseCreatePaperInfo instanceof RecordCreatePaperInfo
                || baseCreatePaperInfo instanceof QuesNoteCreatePaperInfo
                || baseCreatePaperInfo instanceof RelatedCreatePaperInfo
                || baseCreatePaperInfo instanceof SearchCreatePaperInfo) ? 1 : 0;
    }

    /**
     * Records where the paper came from before requesting it, so the analytics fields in ExamState
     * are ready when the paper is later submitted or finished.
     */
    public void recordPaperSource(BaseCreatePaperInfo baseCreatePaperInfo) {
        // Paper and record sources read getCreatePaperParams()[0], so those params must hold at
        // least one element.
        if (baseCreatePaperInfo instanceof PaperCreatePaperInfo) {
            String firstCate = QuizSession.getInstance().getDoQuestionParameter().getPaperType();
            trackStartQuestion(firstCate, "",
                    baseCreatePaperInfo.getCreatePaperParams()[0], baseCreatePaperInfo.getPaperName());
            ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
            ExamState.getInstance().setTitle("");
            ExamState.getInstance().setSummary(baseCreatePaperInfo.getCreatePaperParams()[0]);

        } else if (baseCreatePaperInfo instanceof DoSingleCreatePaperInfo) {
            DoSingleCreatePaperInfo doSingleCreatePaperInfo = (DoSingleCreatePaperInfo) baseCreatePaperInfo;
            // A single-question source with an empty chapter ID skips both tracking and the
            // ExamState update, but its paper is still requested below.
            if (!TextUtils.isEmpty(doSingleCreatePaperInfo.getChapterID())) {
                trackStartQuestion("主观题库", doSingleCreatePaperInfo.getChapterID(),
                        "", baseCreatePaperInfo.getPaperName());
                ExamState.getInstance().setTag("主观题库");
                ExamState.getInstance().setTitle(doSingleCreatePaperInfo.getChapterID());
                ExamState.getInstance().setSummary("");
            }
        } else if (baseCreatePaperInfo instanceof RecordCreatePaperInfo) {
            // The record ID is stored in the shared session parameter before the request, so later
            // code reading it sees the current record.
            QuizSession.getInstance().getDoQuestionParameter().setQuesRecordID(baseCreatePaperInfo.getCreatePaperParams()[0]);
        }
        // Every branch, including sources that match none of the checks, ends in this request.
        requestPaper(baseCreatePaperInfo.getCreatePaperType(),
                baseCreatePaperInfo.getCreatePaperUrl(),
                baseCreatePaperInfo.getCreatePaperParams());
    }

    /**
     * Maps a model type to a request type and URL. Types 12 and 11 also send a start event and
     * fill ExamState, and any type not listed falls through and sends no request.
     */
    public void requestPaperByType(int qesModelType, String[] params, String paperName) {
        switch (qesModelType) {
            // This case reads params[1], so the caller must pass at least two params. Cases 11 and
            // 15 read params[0].
            case 12: //主观章节题目
                requestPaper(61,
                        "/newqz/v2/qz/getSubjectivePaperByChapterID",
                        params);
                //记录做题的来源信息
                trackStartQuestion("主观题库", params[1],
                        "", paperName);
                ExamState.getInstance().setTag("主观题库");
                ExamState.getInstance().setTitle(params[1]);
                ExamState.getInstance().setSummary("");

                break;
            case 11: //主观预览题目
                requestPaper(60,
                        "/newqz/v2/qz/getSubjectivePaperByPaperViewID",
                        params);
                //记录做题的来源信息
                trackStartQuestion(QuizSession.getInstance().getDoQuestionParameter().getPaperType(), "",
                        params[0], paperName);
                ExamState.getInstance().setTag(QuizSession.getInstance().getDoQuestionParameter().getPaperType());
                ExamState.getInstance().setTitle("");
                ExamState.getInstance().setSummary(params[0]);
                break;
            case 13: //主观收藏题目
                requestPaper(65,
                        "/newqz/v2/qz/getSubjectiveFavPaper",
                        params);

                break;
            case 14: //主观笔记题目
                requestPaper(66,
                        "/newqz/v2/qz/getSubjectiveNotesPaper",
                        params);

                break;
            case 22: //按题目id列表做题
                requestPaper(22,
                        "/newqz/v2/qz/getQuesInfoByQuestionIDs",
                        params);

                break;
            case 15: //记录题目
                // As in recordPaperSource, the record ID goes into the session before the paper is
                // requested.
                QuizSession.getInstance().getDoQuestionParameter().setQuesRecordID(params[0]);
                requestPaper(70,
                        "/newqz/client/paper/create/by/question",
                        params);

                break;
            case 20://单个答题
                requestPaper(21,
                        "/newqz/faq/getQuestionInfo",
                        params);

                break;
        }
    }

    /**
     * When offline this returns without any message or loading state, unlike the save methods,
     * which show a toast. The response is a raw string handled by createPaperObserver.
     */
    public void requestPaper(int createPaperType, String createPaperUrl, String[] createPaperParams) {
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((QuesbankRequestRouter) model).request(QuesBankRequests.
                createRequest(createPaperType, createPaperUrl, createPaperParams))
                .subscribe(createPaperObserver());
    }

    /**
     * 创建试卷
     *
     * @return
     */
    private io.reactivex.Observer<String> createPaperObserver() {
        // Loading is shown on subscribe. Every exit that ends in an error or no content hides it
        // again before showing the message.
        return new io.reactivex.Observer<String>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // The disposable goes to the base presenter, so the request can be disposed
                // together with the presenter's other requests.
                addDisposable(disposable);
                ((PaperSaveView) view).showLoading();
            }

            @Override
            public void onNext(String data) {
                // onComplete does nothing, so all view updates come from this result or from
                // onError.
                handleResult(data);

            }

            @Override
            public void onError(Throwable e) {
                ((PaperSaveView) view).showToast(e == null ? "请求失败" : e.getMessage());
                ((PaperSaveView) view).hideLoading();
            }

            @Override
            public void onComplete() {
            }

            private void handleResult(String result) {
                // A null or empty body counts as no content instead of a parse error.
                if (TextUtils.isEmpty(result)) {
                    ((PaperSaveView) view).hideLoading();
                    ((PaperSaveView) view).showError("暂无内容");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // Success here means the code matches AppConstants.defaultStatus as a string.
                    // The save, favourite and ask handlers instead check for an integer code of 1.
                    if (!TextUtils.equals(AppConstants.defaultStatus, code)) {
                        ((PaperSaveView) view).hideLoading();
                        ((PaperSaveView) view).showError(jsonObject.optString("msg"));
                        return;
                    }
                    // Only the result field is passed on. An absent field becomes an empty string,
                    // which parsePaperJson reports as no content.
                    String resultJson = jsonObject.optString("result");
                    parsePaperJson(resultJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((PaperSaveView) view).hideLoading();
                    ((PaperSaveView) view).showError("试卷解析错误!");
                } catch (Exception e) {
                    e.printStackTrace();
                    ((PaperSaveView) view).hideLoading();
                    ((PaperSaveView) view).showError("试卷解析错误!");
                }
            }
        };
    }

    /**
     * Turns the result JSON into the shared session map and a PaperInfo for the view. It also
     * reloads cached papers in showCachedPaper, so it must accept JSON stored earlier from that
     * same map.
     */
    private void parsePaperJson(String resultJson) {
        try {
            // Both an empty string and an empty object ({}) end as no content, not as a parse
            // error.
            if (TextUtils.isEmpty(resultJson)) {
                ((PaperSaveView) view).hideLoading();
                ((PaperSaveView) view).showError("暂无内容");
                return;
            }
            JSONObject jsonObject = new JSONObject(resultJson);
            if (jsonObject.length() <= 0) {
                ((PaperSaveView) view).hideLoading();
                ((PaperSaveView) view).showError("暂无内容");
                return;
            }
            // The whole result is also converted into a generic Map with ObjectTypeAdapter
            // registered for all object types. This map is what cachePaperLocally later serializes
            // and stores.
            Map dataMap = new GsonBuilder()
                    .registerTypeHierarchyAdapter(Object.class, new ObjectTypeAdapter())
                    .create().fromJson(resultJson, Map.class);
            // Shared session state: cachePaperLocally reads this map back, so a paper must pass
            // through here before it can be cached.
            QuizSession.getInstance().setDataMap(dataMap);

            // The typed PaperInfo is built from the same JSONObject as the map, so both views of
            // the paper describe the same data.
            PaperInfo paperInfo = QuestionUtils.parsePaperInfo(jsonObject);
            // getJSONObject throws JSONException when commonInfo is missing, which falls to the
            // catch below and shows a parse error instead of the paper.
            JSONObject commonInfoJson = jsonObject.getJSONObject("commonInfo");
            CommonInfo commonInfo = QuestionUtils.parseCommonInfo(commonInfoJson);
            paperInfo.setCommonInfo(commonInfo);
            ((PaperSaveView) view).showPaper(paperInfo);
            ((PaperSaveView) view).hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            ((PaperSaveView) view).hideLoading();
            ((PaperSaveView) view).showError("试卷解析错误!");
        } catch (Exception e) {
            e.printStackTrace();
            ((PaperSaveView) view).hideLoading();
            ((PaperSaveView) view).showError("试卷解析错误!");
        }
    }


    /**
     * Collects the answered questions into SubmitPaperData and writes the question ID list and
     * total time into the given commonInfo. That object is changed in place and also returned
     * inside the result.
     */
    public SubmitPaperData buildSubmitData(CommonInfo commonInfo, ArrayList<QuestionInfo> allQuestions, int doAllQuestionTime) {
        SubmitPaperData submitPaperData = new SubmitPaperData();
        StringBuilder questionIds = new StringBuilder();
        int spendTime;
        ArrayList<SubmitPaperData.QuestionInfo> questionInfoList = new ArrayList<>();
        // Unanswered questions are skipped, so an empty or all-unanswered list gives an empty
        // questionInfoList but still fills commonInfo.
        for (int i = 0; i < allQuestions.size(); i++) {
            QuestionInfo questionInfo = allQuestions.get(i);
            // Only top-level question IDs go into the ID list. Child questions are submitted with
            // their answers but their IDs are not added here.
            questionIds.append(questionInfo.getQuestionID()).append(",");
            //设置花费时间,子题和父题用同一个时间
            spendTime = questionInfo.getSpendTime();
            // A parent with children submits one entry per answered child, each with the parent's
            // spendTime. A parent whose child list is null or empty is treated as an ordinary
            // question.
            if (questionInfo.getChildQuestionList() != null && questionInfo.getChildQuestionList().size() > 0) {
                //只处理子题的答案，不处理父题的答案
                ArrayList<QuestionInfo> childQuestionList = questionInfo.getChildQuestionList();
                for (int j = 0; j < childQuestionList.size(); j++) {
                    QuestionInfo childQuestionInfo = childQuestionList.get(j);
                    // A child whose answer is null or empty is skipped, so a parent with three
                    // children and one answer adds a single entry.
                    if (childQuestionInfo.getUserAnswer() == null || TextUtils.isEmpty(childQuestionInfo.getUserAnswer())) {
                        continue;
                    }
                    SubmitPaperData.QuestionInfo answerInfo = new SubmitPaperData.QuestionInfo();
                    answerInfo.setQuestionID(childQuestionInfo.getQuestionID());
                    answerInfo.setSpendTime(spendTime);
                    answerInfo.setUserAnswer(childQuestionInfo.getUserAnswer());
                    questionInfoList.add(answerInfo);
                }
            } else {
                // Both a null and an empty answer count as unanswered and are left out of the
                // submission.
                if (questionInfo.getUserAnswer() == null || TextUtils.isEmpty(questionInfo.getUserAnswer())) {
                    continue;
                }
                SubmitPaperData.QuestionInfo answerInfo = new SubmitPaperData.QuestionInfo();
                answerInfo.setQuestionID(questionInfo.getQuestionID());
                answerInfo.setSpendTime(spendTime);
                answerInfo.setUserAnswer(questionInfo.getUserAnswer());
                questionInfoList.add(answerInfo);
            }
        }
        // Every appended ID is followed by a comma, so any non-empty builder ends with one. IDs 5
        // and 7 build "5,7,", which becomes "5,7"; with no questions the value stays "".
        String testQuestionIds = "";
        if (!TextUtils.isEmpty(questionIds.toString())) {
            //要剔除最后一个逗号
            testQuestionIds = questionIds.toString().contains(",") ? questionIds.substring(0, questionIds.length() - 1) : "";
        }
        submitPaperData.setQuestionInfoList(questionInfoList);
        // These writes go to the caller's object, so the caller's commonInfo keeps the new IDs and
        // time after this returns.
        commonInfo.questionIDs = testQuestionIds;
        commonInfo.spendTime = doAllQuestionTime;
        submitPaperData.setCommonInfo(commonInfo);
        return submitPaperData;
    }


    /**
     * The submit JSON is sent as the only request parameter to the full save endpoint.
     */
    public void savePaper(String json) {
        String saveReportUrl = "/newqz/client/paper/save";
        String[] saveParams = new String[]{json};
        // Goes through requestSavePaper, so the offline toast and the save observer apply to every
        // call.
        requestSavePaper(85, saveReportUrl, saveParams);
    }

    //保存试卷
    public void requestSavePaper(int createPaperType, String createPaperUrl, String[] createPaperParams) {
        // Unlike requestPaper, an offline call shows a toast before returning.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model).request(QuesBankRequests.createRequestFallback(createPaperType, createPaperUrl, createPaperParams))
                .subscribe(createSaveObserver());
    }

    /**
     * 保存试卷
     *
     * @return
     */
    private io.reactivex.Observer<SavePaperInfo> createSaveObserver() {
        // Handles the SavePaperInfo produced by the fallback request. Loading is shown on
        // subscribe and hidden in both onError and the result handler.
        return new io.reactivex.Observer<SavePaperInfo>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // The disposable is tracked by the base presenter like every other request in this
                // class.
                addDisposable(disposable);
                ((PaperSaveView) view).showLoading();
            }

            @Override
            public void onNext(SavePaperInfo savePaperInfo) {
                handleSaveResult(savePaperInfo);
            }

            // A transport error pauses the timer, as a failed response code does, so every failure
            // path leaves the timer stopped.
            @Override
            public void onError(Throwable e) {
                ((PaperSaveView) view).hideLoading();
                ((PaperSaveView) view).showToast(e.getMessage());
                ((PaperSaveView) view).pauseTimer();
            }

            @Override
            public void onComplete() {
            }

            // Loading is hidden first, so it is gone whichever of the three outcomes follows.
            private void handleSaveResult(SavePaperInfo savePaperInfo) {
                ((PaperSaveView) view).hideLoading();
                // On a failed code or a null result, pauseTimer stops the timer so the user
                // can submit again.
                if (savePaperInfo.getCode() != 1) {
                    ((PaperSaveView) view).showToast(savePaperInfo.getMsg());
                    ((PaperSaveView) view).pauseTimer();
                    return;
                }
                SavePaperInfo.ResultBean resultBean = savePaperInfo.getResult();
                // A success code with no result body is still treated as a failed submission.
                if (resultBean == null) {
                    ((PaperSaveView) view).showToast("交卷失败");
                    ((PaperSaveView) view).pauseTimer();
                    return;
                }
                ((PaperSaveView) view).showSaveResult(resultBean);
            }


        };
    }

    /**
     * Sends a temporary save of the paper JSON through the same fallback request builder as the
     * full save, with its own endpoint and type.
     */
    public void saveTempPaper(String json) {
        String saveTempReportUrl = "/newqz/client/paper/save/temp";
        // Offline calls show the same toast as requestSavePaper and send nothing.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        // The JSON is the only parameter, as in savePaper.
        String[] params = new String[]{json};
        ((QuesbankRequestRouter) model).request(QuesBankRequests.createRequestFallback(86, saveTempReportUrl, params))
                .subscribe(createSaveTempObserver());
    }

    /**
     * Handles SaveTempPaperInfo. Loading is shown on subscribe and hidden in both onError and the
     * result handler.
     */
    private io.reactivex.Observer<SaveTempPaperInfo> createSaveTempObserver() {
        return new io.reactivex.Observer<SaveTempPaperInfo>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                addDisposable(disposable);
                ((PaperSaveView) view).showLoading();
            }

            @Override
            public void onNext(SaveTempPaperInfo saveTempPaperInfo) {
                handleSaveTempResult(saveTempPaperInfo);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperSaveView) view).hideLoading();
                ((PaperSaveView) view).showToast(e.getMessage());
                ((PaperSaveView) view).pauseTimer();
            }

            @Override
            public void onComplete() {
            }

            // Only a response code of 1 reaches showTempPaper, and the whole response object is
            // passed to it.
            private void handleSaveTempResult(SaveTempPaperInfo saveTempPaperInfo) {
                ((PaperSaveView) view).hideLoading();
                // A failed temporary save calls hideLoadingDialog rather than pauseTimer as the
                // full save does.
                if (saveTempPaperInfo.getCode() != 1) {
                    ((PaperSaveView) view).showToast(saveTempPaperInfo.getMsg());
                    ((PaperSaveView) view).hideLoadingDialog();
                    return;
                }
                ((PaperSaveView) view).showTempPaper(saveTempPaperInfo);
            }
        };
    }


    /**
     * Toggles the favourite state of one question. It sends the question ID and an operation type
     * chosen from the current collect flag.
     */
    public void addFavorite(QuestionInfo questionInfo) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.show(context, "请连接网络");
            return;
        }
        // A question that is already collected sends "2" and any other sends "1", so the same call
        // adds or removes the favourite.
        String operateType = questionInfo.isCollect() ? "2" : "1";
        String[] params = new String[]{String.valueOf(questionInfo.getQuestionID()), operateType};
        ((QuesbankRequestRouter) model).request(QuesBankRequests.collectAdd(params))
                .subscribe(createAddNoteObserver());
    }


    /**
     * No loading state is shown for this request. Only a toast or the submit-enabled change reach
     * the view.
     */
    private io.reactivex.Observer<AddNote> createAddNoteObserver() {
        return new io.reactivex.Observer<AddNote>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(AddNote addNote) {
                handleAddNote(addNote);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperSaveView) view).showToast(e == null ? "添加收藏失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            // A null response or a code other than 1 shows a toast. Only success re-enables
            // submit.
            private void handleAddNote(AddNote addNote) {
                if (addNote == null) {
                    ((PaperSaveView) view).showToast("添加收藏失败");
                    return;
                }
                // The message from the server is shown as is on failure.
                if (addNote.getCode() != 1) {
                    ((PaperSaveView) view).showToast(addNote.getMsg());
                    return;
                }
                ((PaperSaveView) view).setSubmitEnabled(true);
            }
        };
    }

    /**
     * 缓存数据
     */
    public void cachePaperLocally(int paperType,
                                  String title,
                                  ArrayList<QuestionInfo> allQuestions,
                                  String totalScore,
                                  int usedDoQuestionTime,
                                  String paperTypeName,
                                  String resultWhenNoNetwork,
                                  CommonInfo commonInfo) {
        // Reads the session map that parsePaperJson stored, so a paper must have been parsed
        // first. Create and modify times both use this one formatted timestamp.
        String jsonStr = JsonHelper.getInstance().getGson().toJson(QuizSession.getInstance().getDataMap());
        String saveTime = CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        QuestionLocalCacheBean bean = new QuestionLocalCacheBean();
        bean.setCreateTime(saveTime);
        bean.setSourceType(paperType);
        bean.setIsObjective(0);
        bean.setModifyTime(saveTime);
        bean.setPaperData(jsonStr);
        bean.setPaperName(title);
        bean.setQuestionUid(PageExtra.getUid());
        // A null question list gives a total count of 0 and a difficulty of "0.0" instead of
        // calling QuizHelper.calculateScore.
        bean.setTotalCount((allQuestions == null ? 0 : allQuestions.size()));
        bean.setTotalScore(totalScore);
        bean.setUsedDoQuestionTime(usedDoQuestionTime);
        bean.setPaperTypeName(paperTypeName);
        // The VIP flag is 1 only when resultWhenNoNetwork equals "subjective_is_vip" exactly, and
        // 0 for any other value, including null.
        if (TextUtils.equals("subjective_is_vip", resultWhenNoNetwork)) {
            bean.setIsVip(1);
        } else {
            bean.setIsVip(0);
        }
        // String.valueOf on a float stores the score as text, such as "0.0" when there are no
        // questions.
        bean.setDifficulty(String.valueOf(allQuestions == null ? 0f : QuizHelper.calculateScore(allQuestions)));
        // The paper flag depends only on whether QuizHelper treats the source type as timed.
        bean.setIsPaper(QuizHelper.isTimedType(paperType) ? 1 : 0);
        // The insert runs on the database thread. The view is closed on the UI thread only after
        // the insert returns.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().insertQuestionLocalCacheBean(bean);
                // When the context is not an Activity there is no UI thread to post to, so the
                // dialog is not dismissed and the screen stays open.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PaperSaveView) view).dismissDialogAndFinish();
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * Restores a cached paper after a 500 ms delay on the content view. A null content view skips
     * the restore entirely.
     */
    public void showCachedPaper(QuestionLocalCacheBean bean, ViewGroup contentView) {
        if (contentView == null) {
            return;
        }
        // The delay runs this on the UI thread, so parsePaperJson and the view calls inside it
        // happen there.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((PaperSaveView) view).showLoading();
                // A null bean is checked after loading is shown, so the loading state is still
                // cleared before the no-content message.
                if (bean == null) {
                    ((PaperSaveView) view).hideLoading();
                    ((PaperSaveView) view).showError("暂无内容");
                    return;
                }
                // The stored JSON is the serialized session map, and parsePaperJson rebuilds both
                // the map and the PaperInfo from it.
                parsePaperJson(bean.getPaperData());
                // The cache row is deleted after parsing, whatever the parse result, because
                // parsePaperJson handles its own errors and does not throw.
                DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().deleteQuestionLocalCacheBean(bean);
                    }
                }, 0L);
            }
        }, 500);
    }

    /**
     * 隐藏缓存提示动画
     *
     * @param root
     * @param hint
     */
    public void animateHintOut(final ViewGroup root, final RelativeLayout hint) {
        // Slides the hint out to the right after 3 seconds and clears its selected state. A null
        // root does nothing.
        if (root == null) {
            return;
        }
        // The delay runs on the root view's handler, so the animation happens on the UI thread.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonAnimationFactory.setTranslationX2Right(root.getContext(), hint);
                hint.setSelected(false);
            }
        }, 3000);
    }


    /**
     * Offline calls show the network-failure string and send nothing.
     */
    public void askQuestion(String auth) {
        if (!NetworkSettings.isConnected()) {
            ((PaperSaveView) view).showToast(getString(R.string.net_fail));
            return;
        }
        // Uses the question-answer data source instead of the router in the inherited model field,
        // passing the auth value and an empty second argument.
        QuestAnswerDataSource.getInstance()
                .request(QuestAnswerApi.checkFaqAuthRequest(auth, ""))
                .subscribe(createAskObserver());
    }

    /**
     * Like the favourite observer, it shows no loading state.
     */
    private io.reactivex.Observer<AskQuestionPowerBean> createAskObserver() {
        return new io.reactivex.Observer<AskQuestionPowerBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(AskQuestionPowerBean askQuestionPowerBean) {
                handleAskResult(askQuestionPowerBean);
            }

            @Override
            public void onError(Throwable e) {
                ((PaperSaveView) view).showToast(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            // Only a non-null response with code 1 reaches showPowerInfo, and its result object is
            // passed unchanged.
            private void handleAskResult(AskQuestionPowerBean askQuestionPowerBean) {
                if (askQuestionPowerBean == null) {
                    ((PaperSaveView) view).showToast("请求失败");
                    return;
                }
                if (askQuestionPowerBean.getCode() != 1) {
                    ((PaperSaveView) view).showToast(askQuestionPowerBean.getMsg());
                    return;
                }
                ((PaperSaveView) view).showPowerInfo(askQuestionPowerBean.getResult());
            }
        };
    }


    /**
     * Opens either the report or the answer sheet for the paper. It returns silently on a null
     * activity, a null paper, or a click that comes too soon after the last one.
     */
    public void openAnswerSheet(Activity context, BaseCreatePaperInfo baseCreatePaperInfo, PaperInfo paperInfo
            , String paperType, int answerSheetType, String paperName) {
        if (context == null) {
            return;
        }
        if (paperInfo == null) {
            return;
        }
        // The throttle stops repeated taps from starting the activity more than once.
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }
        // Saved papers and record papers open the report screen. All others open the answer sheet
        // with a bottom-in transition.
        if (baseCreatePaperInfo.isSavePaper() || baseCreatePaperInfo instanceof RecordCreatePaperInfo) {
            ObjectAnswerReportActivity.start(context, paperInfo, paperType, false, paperName);
        } else {
            // answerSheetType comes from getAnswerSheetType, where 1 marks record, note, related
            // and search sources.
            ObjectiveAnswerSheetActivity.start(context, paperInfo, paperType, false,
                    answerSheetType == 1);
            context.overridePendingTransition(R.anim.common_popwindow_bottom_in, R.anim.activity_default_no_anim);
        }
    }

    /**
     * Returns 11 for the three paper types named below and 12 for any other type, including null
     * or empty.
     */
    public int getPaperMode() {
        String paperType = QuizSession.getInstance().getDoQuestionParameter().getPaperType();
        if (!TextUtils.isEmpty(paperType)) {
            // The switch is skipped for a null or empty type, because switching on a null String
            // would throw.
            switch (paperType) {
                case "模拟试卷":
                case "Ai试卷":
                case "真金题试卷":
                    return 11;
            }
        }
        return 12;
    }


    /**
     * Sends the start event. The practice mode label depends on whether QuestionPageExtra is set
     * to show analysis.
     */
    public void trackStartQuestion(String firstCat, String chapterId, String paperID, String paperName) {
        TrackerUtil.newEvent()
                .put("question_firstcate", "主观题")
                .put("question_secondcate", firstCat)
                .put("start_question_type", QuestionPageExtra.isShowAnalysis() ? "背题" : "刷题")
                .put("subject_chapter", chapterId)
                .put("paper_id", paperID)
                .put("paper_name", paperName)
                .setEventId("RDFK_START_QUESTION")
                .send();
    }

    /**
     * Sends one operation event for a single question. The first category is fixed to the
     * subjective category.
     */
    public void trackQuestionOperation(String pointName, String questionID, String operateName) {
        TrackerUtil.newEvent()
                .put("question_firstcate", "主观题")
                .put("point_name", pointName)
                .put("question_id", questionID)
                .put("operation_name", operateName)
                .setEventId("RDFK_QUESTION_OPERATION")
                .send();
    }

    /**
     * Reads source fields from ExamState, so they reflect the last paper requested through
     * recordPaperSource or requestPaperByType.
     */
    public void trackSubmitPaper(PaperInfo paperInfo, String paperName, int doWorkTime) {
        ArrayList<QuestionInfo> allQuestions = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        // Nested questions are flattened first, so child questions count toward the totals.
        int totalSubjects = allQuestions.size();
        int unansweredCount = QuestionUtils.countUnanswered(allQuestions);
        // Finished questions are all questions minus the unanswered ones. For example, 10
        // questions with 3 unanswered give 7.
        int finishSubjects = totalSubjects - unansweredCount;
        int correctCount = QuestionUtils.countCorrect(allQuestions);
        // The rate is correctCount × 100 divided by the total. With 3 correct of 8 the quotient is
        // 37.5 before divideDecimal applies its scale and rounding arguments and intValue reduces
        // it to an int.
        int correctRate = CommonUtil.divideDecimal(String.valueOf(correctCount * 100),
                String.valueOf(allQuestions.size()), 0, 1).intValue();
        TrackerUtil.newEvent()
                .put("question_firstcate", "主观题")
                .put("question_secondcate", ExamState.getInstance().getTag())
                .put("subject_chapter", ExamState.getInstance().getTitle())
                .put("paper_id", ExamState.getInstance().getSummary())
                .put("paper_name", paperName)
                .putInt("total_subject_amount", totalSubjects)
                .put("finish_subject_amount", finishSubjects)
                .put("correct_rate", correctRate)
                .put("do_work_time", doWorkTime)
                .setEventId("RDFK_SUBMIT_PAPER")
                .send();
    }


    /**
     * Builds its counts the same way as trackSubmitPaper. getTotalPoints must be an integer
     * string, or Integer.parseInt throws NumberFormatException before the event is sent.
     */
    public void trackFinishTest(PaperInfo paperInfo, String paperName, int testTime) {
        ArrayList<QuestionInfo> allQuestions = QuestionUtils.flattenQuestions(paperInfo.getQuestionTypeInfoList());
        int totalSubjects = allQuestions.size();
        int unansweredCount = QuestionUtils.countUnanswered(allQuestions);
        int finishSubjects = totalSubjects - unansweredCount;
        // The paper ID comes from the ExamState summary, which only paper-view sources set. For
        // chapter sources the summary is empty.
        TrackerUtil.newEvent()
                .put("paper_id", ExamState.getInstance().getSummary())
                .put("paper_name", paperName)
                .putInt("total_subject_amount", totalSubjects)
                .put("finish_subject_amount", finishSubjects)
                .put("total_score", Integer.parseInt(paperInfo.getTotalPoints()))
                .put("score", 0)// 测评总得分，默认传0
                .put("test_time", testTime)
                .setEventId("RDFK_FINISH_TEST")
                .send();
    }


}
