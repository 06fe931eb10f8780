/*
 * Loads a homework paper from a local cache entry or from the network, parses it into a
 * HomeworkInfo for HomeworkDetailView, and handles what follows: building and submitting answers,
 * toggling a question's collect flag, writing, updating or deleting the offline cache, and opening
 * the answer sheet or report screen. Both load paths meet in parseHomeworkData, which also stores
 * the raw paper JSON as a map in the HomeworkHolder singleton. saveHomeworkCache and
 * updateHomeworkCache serialize that map back, so a paper must have been parsed before either is
 * called. Each network call is skipped when offline, and database work runs through DBThreadUtil,
 * with view callbacks posted back through an Activity context.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.config.AppConstants;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.widget.ObjectTypeAdapter;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerReportActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerSheetActivity;
import com.talvivel.ruidaschool.study.views.HomeworkDetailView;
import com.talvivel.ruidaschool.study.database.HomeworkCacheDataBase;
import com.talvivel.ruidaschool.study.database.HomeworkLocalCache;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.CheckHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCommonInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkErrorCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkSubmitInfo;
import com.talvivel.ruidaschool.study.model.entity.LocalHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.SubmitHomeworkInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.helper.HomeworkHolder;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkPresenter2 extends BasePresenter<StudyDataModel, HomeworkDetailView> {
    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 获取作业
     */
    public void loadPaper(BaseCreatePaperInfo infos) {
        // Only a local paper that carries a cache bean is read from the database copy; a local
        // paper without one falls through to the network request built from its own type, URL and
        // params.
        if (infos instanceof LocalHomeworkCreatePaperInfo) {
            LocalHomeworkCreatePaperInfo info = (LocalHomeworkCreatePaperInfo) infos;
            if (info.getCacheBean() != null) {
                loadFromCache(info.getCacheBean());
                return;
            }
        }

        requestPaper(infos.getCreatePaperType(), infos.getCreatePaperUrl(), infos.getCreatePaperParams());
    }

    public int getPaperMode(BaseCreatePaperInfo paperInfo) {
        // Check-homework and note papers map to mode 1 and all others to 0; openHomeworkPage
        // passes mode == 1 on to the answer sheet.
        return paperInfo instanceof CheckHomeworkCreatePaperInfo || paperInfo instanceof HomeworkNoteCreatePaperInfo ? 1 : 0;
    }

    public void requestPaper(int paperType, String url, String[] params) {
        // Offline returns silently: no message is shown and loading is never started.
        if (!NetworkSettings.isConnected()) {
            return;
        }

        model.request(StudyRequestFactory.createRequest(paperType, url, params))
                .subscribe(createPaperObserver());
    }

    /**
     * The response is taken as a raw string because it is parsed by hand with org.json and Gson,
     * not mapped to a bean.
     */
    private Observer<String> createPaperObserver() {
        return new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);

                view.showLoading();
            }

            @Override
            public void onNext(String t) {
                handleResponse(t);
            }

            private void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    view.hideLoading();
                    view.showHomeworkMessage("暂无内容");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // The code is read as text and must equal AppConstants.defaultStatus;
                    // otherwise the server's msg is shown and parsing is skipped.
                    if (!TextUtils.equals(AppConstants.defaultStatus, code)) {
                        view.hideLoading();
                        view.showHomeworkMessage(jsonObject.optString("msg"));
                        return;
                    }

                    //处理解析
                    String homeworkData = jsonObject.optString("result");
                    // optString on a nested object yields its JSON text, which parseHomeworkData
                    // parses again; the same method serves the cache path.
                    parseHomeworkData(homeworkData);
                } catch (JSONException e) {
                    e.printStackTrace();

                    view.hideLoading();
                    view.showHomeworkMessage("试卷解析错误!");
                } catch (Exception e) {
                    e.printStackTrace();

                    view.hideLoading();
                    view.showHomeworkMessage("试卷解析错误!");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                //异常处理
                view.showMessage(throwable == null ? "请求失败" : throwable.getMessage());

                // Network failures go to showMessage, not showHomeworkMessage, so the view is not
                // put into the no-content state.
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public void loadFromCache(HomeworkLocalCache bean) {
        // Loading is shown before the null check, so the null branch hides it again; on the other
        // path, parseHomeworkData takes over hiding it.
        view.showLoading();
        if (bean == null) {
            view.hideLoading();
            view.showHomeworkMessage("暂无内容");
            return;
        }

        //处理解析
        String homeworkData = bean.getHomeworkData();
        parseHomeworkData(homeworkData);
    }

    private void parseHomeworkData(String homeworkData) {

        try {
            if (TextUtils.isEmpty(homeworkData)) {
                view.hideLoading();
                view.showHomeworkMessage("暂无内容");
                return;
            }

            JSONObject result = new JSONObject(homeworkData);
            // An empty object such as {} counts as no content, not as a parse error.
            if (result.length() <= 0) {
                view.hideLoading();
                view.showHomeworkMessage("暂无内容");
                return;
            }

            // The whole result is also read into an untyped Map through a Gson instance with
            // ObjectTypeAdapter registered for every Object subtype; that map is what the cache
            // methods later write out.
            Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Object.class, new ObjectTypeAdapter())
                    .create();
            Map _extra = gson.fromJson(homeworkData, Map.class);

            // The holder is updated before the typed parse, so if the parse below throws, it still
            // keeps this paper's map.
            HomeworkHolder.getInstance().setExtras(_extra);

            //试卷基本信息解析
            HomeworkInfo homeworkInfo = HomeworkUtils.parseHomeworkInfo(result);

            // getJSONObject throws when commonInfo is missing, which lands in the catch and shows
            // the parse-error message.
            JSONObject commonObject = result.getJSONObject("commonInfo");
            HomeworkCommonInfo homeworkCommonInfo = HomeworkUtils.parseCommonInfo(commonObject);
            homeworkInfo.setHomeworkCommonInfo(homeworkCommonInfo);

            view.showHomeworkInfo(homeworkInfo);

            view.hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            view.hideLoading();
            view.showHomeworkMessage("试卷解析错误!");
        } catch (Exception e) {
            e.printStackTrace();

            view.hideLoading();
            view.showHomeworkMessage("试卷解析错误!");
        }
    }

    /**
     * Builds the submit payload: a comma list of every top-level question ID plus one entry per
     * answered question. Worked example: question 10 (spendTime 30) with children 11 answered "A"
     * and 12 unanswered, then question 20 unanswered, gives questionIDs "10,20" and a single entry
     * {11, 30, "A"}.
     */
    public HomeworkSubmitInfo buildSubmitInfo(ArrayList<HomeworkQuestionInfo> list, BaseCreatePaperInfo info, int spendTime) {
        HomeworkSubmitInfo infos = new HomeworkSubmitInfo();

        HomeworkSubmitInfo.CommonInfo commonInfo = new HomeworkSubmitInfo.CommonInfo();

        StringBuilder builder = new StringBuilder();
        ArrayList<HomeworkSubmitInfo.QuestionInfo> questionInfos = new ArrayList<>();
        HomeworkQuestionInfo questionInfo;
        for (int i = 0; i < list.size(); i++) {
            questionInfo = list.get(i);
            // Each top-level ID is added to the list whether or not the question was answered.
            builder.append(String.valueOf(questionInfo.getQuestionID())).append(",");

            //答题时间
            int itemSpendTime = questionInfo.getSpendTime();
            //处理多题
            if (questionInfo.getChildQuestionList() != null && questionInfo.getChildQuestionList().size() > 0) {
                // For a question that has children, only the answered children are submitted, each
                // with the parent's spendTime; the parent's own answer is never read.
                ArrayList<HomeworkQuestionInfo> subQuestionList = questionInfo.getChildQuestionList();
                HomeworkQuestionInfo subQuestion;
                for (int j = 0; j < subQuestionList.size(); j++) {
                    subQuestion = subQuestionList.get(j);
                    if (subQuestion.getUserAnswer() == null || TextUtils.isEmpty(subQuestion.getUserAnswer())) {
                        continue;
                    }
                    HomeworkSubmitInfo.QuestionInfo submitQuestion = new HomeworkSubmitInfo.QuestionInfo();
                    // The IDs must be numeric text; if one is not, parseInt throws and the
                    // exception reaches the caller.
                    submitQuestion.questionID = Integer.parseInt(subQuestion.getQuestionID());
                    submitQuestion.spendTime = itemSpendTime;
                    submitQuestion.userAnswer = subQuestion.getUserAnswer();
                    questionInfos.add(submitQuestion);
                }
                continue;
            }

            if (questionInfo.getUserAnswer() == null || TextUtils.isEmpty(questionInfo.getUserAnswer())) {
                continue;
            }

            HomeworkSubmitInfo.QuestionInfo submitQuestion = new HomeworkSubmitInfo.QuestionInfo();
            submitQuestion.questionID = Integer.parseInt(questionInfo.getQuestionID());
            submitQuestion.spendTime = itemSpendTime;
            submitQuestion.userAnswer = questionInfo.getUserAnswer();
            questionInfos.add(submitQuestion);
        }

        String questionIDs = "";
        // Every append ends with a comma, so a non-empty builder drops its last character, e.g.
        // "10,20," becomes "10,20"; an empty question list leaves "".
        if (!TextUtils.isEmpty(builder.toString()) && builder.toString().contains(",")) {
            questionIDs = builder.substring(0, builder.length() - 1);
        }

        infos.setQuestionInfoList(questionInfos);

        commonInfo.questionIDs = questionIDs;

        commonInfo.paperType = info.getPaperType();
        commonInfo.answerType = info.getAnswerType();
        commonInfo.paperName = info.getPaperName();
        commonInfo.zuoyeID = info.getZuoyeID();
        commonInfo.paperSource = info.getPaperSource();
        // This is the total time passed in by the caller, separate from the per-question times set
        // above.
        commonInfo.spendTime = spendTime;
        // removeError is set only for error-book papers, from the QuestionPageExtra flag; for
        // other papers it keeps its default.
        if (info instanceof HomeworkErrorCreatePaperInfo) {
            commonInfo.removeError = QuestionPageExtra.isHomeworkAutoRemoveError() ? 1 : 0;
        }
        infos.setCommonInfo(commonInfo);

        return infos;
    }

    /**
     * 作业提交逻辑
     */
    public void submitHomework(String content) {
        if (!NetworkSettings.isConnected()) {
            // Offline is reported with a toast through the context, not through the view.
            ToastUtil.showToast(context, "请连接网络");
            return;
        }

        model.request(StudyRequestFactory.submitPaper(content))
                .subscribe(createSubmitObserver());
    }

    private Observer<SubmitHomeworkInfo> createSubmitObserver() {
        return new Observer<SubmitHomeworkInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);

                view.showLoading();
            }

            @Override
            public void onNext(SubmitHomeworkInfo submitHomeworkInfo) {
                handleSubmitResult(submitHomeworkInfo);
            }

            private void handleSubmitResult(SubmitHomeworkInfo submitHomeworkInfo) {
                // Loading is hidden first, so every outcome below leaves it cleared.
                view.hideLoading();
                if (submitHomeworkInfo.getCode().intValue() != 1) {
                    //失败
                    view.showHomeworkFailure(submitHomeworkInfo.getMsg());
                    return;
                }

                // A success code without a result object is still treated as a failed submission.
                if (submitHomeworkInfo.getResult() == null) {
                    view.showHomeworkFailure("交卷失败");
                    return;
                }

                //提交成功
                view.showHomeworkSubmit(submitHomeworkInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                //异常处理
                view.hideLoading();
                view.showHomeworkFailure(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public void toggleCollect(final HomeworkQuestionInfo questionInfo) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }

        // A question already collected sends "2", any other sends "1"; the ID and this type are
        // passed as the two request params.
        String type = questionInfo.isCollect() ? "2" : "1";

        String questionID = questionInfo.getQuestionID();

        String[] params = new String[]{questionID, type};
        model.request(StudyRequestFactory.saveQuestionCollect(params)).subscribe(createCollectObserver());
    }

    private Observer<BaseBean> createCollectObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // No loading indicator is shown for this request.
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleCollectResult(baseBean);
            }

            private void handleCollectResult(BaseBean baseBean) {
                if (baseBean == null) {
                    view.showMessage("添加收藏失败");
                    return;
                }

                // On success only setHomeworkEnabled(true) is called; this observer does not
                // change the question's isCollect flag.
                if (baseBean.getCode() != 1) {
                    view.showMessage(baseBean.getMsg());
                    return;
                }

                //收藏成功
                view.setHomeworkEnabled(true);
            }

            @Override
            public void onError(Throwable throwable) {
                //异常处理
                view.showMessage(throwable == null ? "添加收藏失败" : throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public void saveHomeworkCache(String createTime, String homeworkName, String questionScore, int usedTime, final int paperId, HomeworkCommonInfo commonInfo) {
        // Serializes the map that parseHomeworkData stored in HomeworkHolder, using JsonHelper's
        // Gson rather than the one used for parsing.
        String jsonString = com.obdera.dlconfig.dlutil.JsonHelper.getInstance().getGson().toJson(HomeworkHolder.getInstance().getExtras());

        final HomeworkLocalCache cache = new HomeworkLocalCache();
        // createTime is parsed and then reformatted, so the stored time uses CommonUtil's date
        // format, not the caller's.
        cache.setCreateTime(CommonUtil.formatDate(CommonUtil.parseDateTime(createTime)));
        cache.setType(1);
        // A difficulty of 0 is treated as unset and leaves the cache field at its default.
        if (commonInfo != null && commonInfo.getDifficulty() != 0) {
            cache.setDifficulty(String.valueOf(commonInfo.getDifficulty()));
        }
        cache.setHomeworkID(paperId);
        cache.setHomeworkData(jsonString);
        cache.setHomeworkName(homeworkName);
        cache.setHomeworkUid(PageExtra.getUid());
        cache.setQuestionScore(questionScore);
        cache.setUsedDoQuestionTime(usedTime);

        // The insert runs on the database thread with a delay of 0; the view is told only when the
        // context is an Activity, and the call is posted to its UI thread.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                HomeworkCacheDataBase.getInstance().homeworkDao().insert(cache);
                //通知
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //提示离线成功
                            view.showHomeworkDone();
                        }
                    });
                }
            }
        }, 0);
    }

    public void updateHomeworkCache(final HomeworkLocalCache cache, int usedTime) {
        String jsonString = com.obdera.dlconfig.dlutil.JsonHelper.getInstance().getGson().toJson(HomeworkHolder.getInstance().getExtras());
        // The caller's cache object is changed here, on the calling thread, before the update runs
        // on the database thread.
        cache.setHomeworkData(jsonString);
        cache.setHomeworkUid(PageExtra.getUid());
        cache.setUsedDoQuestionTime(usedTime);

        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                HomeworkCacheDataBase.getInstance().homeworkDao().update(cache);
                //通知
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //提示离线成功
                            view.showHomeworkDone();

                        }
                    });
                }
            }
        }, 0);
    }

    //删除离线作业
    public void deleteHomeworkCache(HomeworkLocalCache cache) {

        // Unlike deleteHomeworkCacheSilently, this version also calls showHomeworkDone once the
        // row is gone.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                HomeworkCacheDataBase.getInstance().homeworkDao().delete(cache);
                //通知
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showHomeworkDone();

                        }
                    });
                }
            }
        }, 0);
    }

    //删除离线作业，不执行界面或者回调操作
    public void deleteHomeworkCacheSilently(HomeworkLocalCache cache) {
        // Deletes without posting anything back, so the view is not notified.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                HomeworkCacheDataBase.getInstance().homeworkDao().delete(cache);
            }
        }, 0);
    }

    /**
     * 打开答题卡或作业报告页面
     */
    public void openHomeworkPage(Activity activity, boolean isNote, BaseCreatePaperInfo info, HomeworkInfo homeworkInfo,
                                 String paperName, int mode) {
        if (activity == null) {
            return;
        }

        if (homeworkInfo == null) {
            return;
        }

        // Repeated taps within ClickThrottle's interval are ignored, so two screens are not opened
        // from a double tap.
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }

        // Note papers and check-homework papers open the report; all others open the answer sheet,
        // and only the sheet gets the slide-in-from-bottom animation.
        if (isNote || info instanceof CheckHomeworkCreatePaperInfo) {
            HomeworkAnswerReportActivity.start(activity, homeworkInfo, paperName, false);
        } else {
            HomeworkAnswerSheetActivity.start(activity, homeworkInfo, paperName, false, mode == 1);
            activity.overridePendingTransition(R.anim.common_popwindow_bottom_in, R.anim.activity_default_no_anim);
        }
    }
}
