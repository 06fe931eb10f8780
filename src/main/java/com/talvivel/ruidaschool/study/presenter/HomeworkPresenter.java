/*
 * Drives the homework screen by loading a paper, parsing its JSON into a HomeworkInfo for the
 * view, building and sending answers, collecting questions and keeping local caches of papers. A
 * paper comes either from a stored HomeworkLocalCache or from a network request whose raw string
 * goes through newPaperObserver. Both paths reach loadHomeworkJson, which ends in showHomework or
 * showSubmitFailure on the HomeworkSubmitView. loadHomeworkJson also keeps the whole paper as a
 * map in the HomeworkHolder singleton, and the save and update cache methods serialize that same
 * map, so a paper must be loaded before it is cached. Database work runs through DBThreadUtil, and
 * results are posted back on the UI thread.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.google.gson.GsonBuilder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.config.AppConstants;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.widget.ObjectTypeAdapter;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerReportActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkAnswerSheetActivity;
import com.talvivel.ruidaschool.study.database.HomeworkCacheDataBase;
import com.talvivel.ruidaschool.study.database.HomeworkLocalCache;
import com.talvivel.ruidaschool.study.helper.HomeworkHolder;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.BaseCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.CheckHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.DoHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCommonInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkErrorCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkSubmitInfo;
import com.talvivel.ruidaschool.study.model.entity.LocalHomeworkCreatePaperInfo;
import com.talvivel.ruidaschool.study.model.entity.SubmitHomeworkInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkSubmitView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeworkPresenter extends BasePresenter {


    @Override
    public BaseModel createModel() {
        return getStudyModel();
    }

    public StudyDataModel getStudyModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * Returns 1 for check-homework and note papers and 0 for every other type, null included;
     * openAnswerPage passes mode 1 on to the answer sheet as a boolean flag.
     */
    public int getPaperMode(BaseCreatePaperInfo createPaperInfo) {
        int paperMode = 0;
        if (createPaperInfo instanceof CheckHomeworkCreatePaperInfo
                || createPaperInfo instanceof HomeworkNoteCreatePaperInfo) {
            paperMode = 1;
        }
        return paperMode;
    }

    /**
     * A null argument yields false, since instanceof is false for null.
     */
    public boolean isLocalOrDoHomework(BaseCreatePaperInfo createPaperInfo) {

        return (createPaperInfo instanceof CheckHomeworkCreatePaperInfo
                || createPaperInfo instanceof LocalHomeworkCreatePaperInfo
                || createPaperInfo instanceof DoHomeworkCreatePaperInfo);
    }

    /**
     * A local paper with a cached bean is rebuilt offline with no request. A local paper without
     * one falls through to a network request built from its own type, url and params, like any
     * other paper.
     */
    public void createPaper(BaseCreatePaperInfo createPaperInfo) {
        if (createPaperInfo instanceof LocalHomeworkCreatePaperInfo) {
            HomeworkLocalCache homeworkCache =
                    ((LocalHomeworkCreatePaperInfo) createPaperInfo).getCacheBean();
            if (homeworkCache != null) {
                loadLocalCache(homeworkCache);
                return;
            }
        }
        requestCreatePaper(createPaperInfo.getCreatePaperType(),
                createPaperInfo.getCreatePaperUrl(), createPaperInfo.getCreatePaperParams());
    }

    /**
     * Loading is shown first so that both the failure branch and loadHomeworkJson can hide it. The
     * stored paper JSON is parsed exactly as a fresh server result would be.
     */
    public void loadLocalCache(HomeworkLocalCache homeworkCache) {
        ((HomeworkSubmitView) view).showLoading();
        // createPaper already filters out a null cache, so this branch only covers direct callers.
        if (homeworkCache == null) {
            ((HomeworkSubmitView) view).hideLoading();
            ((HomeworkSubmitView) view).showSubmitFailure("暂无内容");
            return;
        }
        loadHomeworkJson(homeworkCache.getHomeworkData());
    }

    /**
     * With no connection only a toast appears and the view's loading state is left untouched.
     * Otherwise the raw response string is handled by newPaperObserver.
     */
    public void requestCreatePaper(int type, String url, String[] params) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.createRequest(type, url, params))
                .subscribe(newPaperObserver());
    }

    /**
     * Each call builds a fresh observer. Its subscription is registered through addDisposable, and
     * loading is shown as soon as it subscribes.
     */
    private Observer<String> newPaperObserver() {
        return new Observer<String>() {
            @Override
            public void onNext(String s) {
                parseResult(s);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((HomeworkSubmitView) view).showLoading();
            }

            // The response's code must equal AppConstants.defaultStatus; any other code shows the
            // server's msg. On success, optString returns the result field as JSON text even when
            // it is a nested object, and loadHomeworkJson parses that text.
            public void parseResult(String s) {
                if (TextUtils.isEmpty(s)) {
                    ((HomeworkSubmitView) view).hideLoading();
                    ((HomeworkSubmitView) view).showSubmitFailure("暂无内容");
                    return;
                }
                try {
                    JSONObject response = new JSONObject(s);

                    String code = response.optString("code");
                    if (!TextUtils.equals(AppConstants.defaultStatus, code)) {
                        ((HomeworkSubmitView) view).hideLoading();

                        ((HomeworkSubmitView) view).showSubmitFailure(response.optString("msg"));
                        return;
                    }

                    String resultJson = response.optString("result");
                    loadHomeworkJson(resultJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((HomeworkSubmitView) view).hideLoading();
                    ((HomeworkSubmitView) view).showSubmitFailure("试卷解析错误!");
                } catch (Exception e) {
                    e.printStackTrace();
                    ((HomeworkSubmitView) view).hideLoading();
                    ((HomeworkSubmitView) view).showSubmitFailure("试卷解析错误!");
                }
            }

            // A null throwable falls back to a generic request-failed message; otherwise the
            // throwable's own message is shown.
            @Override
            public void onError(Throwable e) {
                ((HomeworkSubmitView) view).hideLoading();
                ((HomeworkSubmitView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((HomeworkSubmitView) view).hideLoading();
            }
        };
    }

    /**
     * Empty strings and empty JSON objects are rejected before parsing. The same text is then
     * parsed twice: with Gson into a plain map kept for later caching, and with org.json into
     * HomeworkInfo plus its commonInfo block.
     */
    public void loadHomeworkJson(String homeworkData) {
        try {
            if (TextUtils.isEmpty(homeworkData)) {
                ((HomeworkSubmitView) view).hideLoading();
                ((HomeworkSubmitView) view).showSubmitFailure("暂无内容");
                return;
            }
            JSONObject jsonPaper = new JSONObject(homeworkData);
            if (jsonPaper.length() <= 0) {
                ((HomeworkSubmitView) view).hideLoading();
                ((HomeworkSubmitView) view).showSubmitFailure("暂无内容");
                return;
            }
            GsonBuilder gsonB = new GsonBuilder();
            // Registered for the whole Object hierarchy, so ObjectTypeAdapter produces the values
            // of the resulting map.
            gsonB.registerTypeHierarchyAdapter(Object.class, new ObjectTypeAdapter());
            Gson gson = gsonB.create();
            Map<String, Object> extraMap = gson.fromJson(homeworkData, Map.class);

            // Stored before the view receives the paper; saveHomeworkCache and updateHomeworkCache
            // later serialize whatever map is held here.
            HomeworkHolder.getInstance().setExtras(extraMap);

            HomeworkInfo homeworkInfo = HomeworkUtils.parseHomeworkInfo(jsonPaper);
            // getJSONObject throws JSONException when commonInfo is missing, which reaches the
            // catch below and reports a parse error.
            JSONObject jsonComm = jsonPaper.getJSONObject("commonInfo");
            HomeworkCommonInfo commonInfo = HomeworkUtils.parseCommonInfo(jsonComm);
            homeworkInfo.setHomeworkCommonInfo(commonInfo);
            ((HomeworkSubmitView) view).showHomework(homeworkInfo);
            ((HomeworkSubmitView) view).hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            ((HomeworkSubmitView) view).hideLoading();
            ((HomeworkSubmitView) view).showSubmitFailure("试卷解析错误!");
        }
    }

    /**
     * Only questions with a non-empty user answer are included, and their IDs are also joined into
     * a comma-separated string. For example, answered IDs 12 and 40 plus one unanswered question
     * give two QuestionInfo entries and questionIDs "12,40". Each included ID must be a numeric
     * string, because Integer.parseInt throws NumberFormatException otherwise.
     */
    public HomeworkSubmitInfo buildSubmitInfo(ArrayList<HomeworkQuestionInfo> mList,
                                              BaseCreatePaperInfo paperInfo,
                                              int usedTime) {
        HomeworkSubmitInfo submitInfo = new HomeworkSubmitInfo();
        HomeworkSubmitInfo.CommonInfo commonInfo = new HomeworkSubmitInfo.CommonInfo();
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<HomeworkSubmitInfo.QuestionInfo> infoList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            HomeworkQuestionInfo info = mList.get(i);
            if (info.getUserAnswer() != null && !TextUtils.isEmpty(info.getUserAnswer())) {
                HomeworkSubmitInfo.QuestionInfo questionInfo =
                        new HomeworkSubmitInfo.QuestionInfo();
                questionInfo.questionID = Integer.parseInt(info.getQuestionID());
                questionInfo.spendTime = info.getSpendTime();
                questionInfo.userAnswer = info.getUserAnswer();
                infoList.add(questionInfo);
                stringBuilder.append(info.getQuestionID());
                stringBuilder.append(",");
            }
        }
        String questionIDs = "";
        // Drops the comma appended after the last ID, so "12,40," becomes "12,40". With no
        // answered questions the builder is empty and questionIDs stays an empty string.
        if (!TextUtils.isEmpty(stringBuilder.toString()) && stringBuilder.toString().contains(",")) {
            questionIDs = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        submitInfo.setQuestionInfoList(infoList);
        commonInfo.questionIDs = questionIDs;
        commonInfo.paperType = paperInfo.getPaperType();
        commonInfo.answerType = paperInfo.getAnswerType();
        commonInfo.paperName = paperInfo.getPaperName();
        commonInfo.zuoyeID = paperInfo.getZuoyeID();
        commonInfo.paperSource = paperInfo.getPaperSource();
        // usedTime is the time for the whole paper, separate from each question's spendTime.
        commonInfo.spendTime = usedTime;
        // removeError is set only for error-review papers, taken from the user's auto-remove
        // setting as 1 or 0. Other paper types leave the field unset.
        if (paperInfo instanceof HomeworkErrorCreatePaperInfo) {
            commonInfo.removeError = QuestionPageExtra.isHomeworkAutoRemoveError() ? 1 : 0;
        }
        submitInfo.setCommonInfo(commonInfo);
        return submitInfo;
    }

    /**
     * Uses the same connectivity guard as requestCreatePaper; the payload string is sent
     * unchanged.
     */
    public void submitHomework(String s) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.submitPaper(s))
                .subscribe(submitObserver());
    }

    private Observer<SubmitHomeworkInfo> submitObserver() {
        return new Observer<SubmitHomeworkInfo>() {
            @Override
            public void onNext(SubmitHomeworkInfo info) {
                handleSubmit(info);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((HomeworkSubmitView) view).showLoading();
            }

            // Loading is hidden first, because onComplete does nothing here. Success needs code 1
            // and a non-null result. Otherwise showHomeworkError receives the server's msg or a
            // fixed submit-failed message.
            public void handleSubmit(SubmitHomeworkInfo info) {
                ((HomeworkSubmitView) view).hideLoading();
                if (info.getCode().intValue() != 1) {
                    ((HomeworkSubmitView) view).showHomeworkError(info.getMsg());
                    return;
                }
                if (info.getResult() == null) {
                    ((HomeworkSubmitView) view).showHomeworkError("交卷失败");
                    return;
                }
                ((HomeworkSubmitView) view).showSubmitResult(info);
            }

            @Override
            public void onError(Throwable e) {
                ((HomeworkSubmitView) view).hideLoading();
                ((HomeworkSubmitView) view).showHomeworkError((e.getMessage()));
            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * Takes a snapshot of the paper map held by HomeworkHolder and stores it as a new cache row of
     * type 2. The creation time comes from startTime, parsed and then reformatted by CommonUtil.
     * Difficulty is written only when commonInfo is present and its difficulty is non-zero.
     */
    public void saveHomeworkCache(String startTime,
                                  String paperName,
                                  String paperScore,
                                  int usedDoTime,
                                  int paperId,
                                  HomeworkCommonInfo commonInfo) {
        Map<String, Object> map = HomeworkHolder.getInstance().getExtras();
        String data = JsonHelper.getInstance().getGson().toJson(map);
        final HomeworkLocalCache cache = new HomeworkLocalCache();
        cache.setCreateTime(CommonUtil.formatDate(CommonUtil.parseDateTime(startTime)));
        cache.setType(2);
        if (commonInfo != null && commonInfo.getDifficulty() != 0) {
            cache.setDifficulty(String.valueOf(commonInfo.getDifficulty()));
        }
        cache.setHomeworkID(paperId);
        cache.setHomeworkData(data);
        cache.setHomeworkName(paperName);
        cache.setHomeworkUid(PageExtra.getUid());
        cache.setQuestionScore(paperScore);
        cache.setUsedDoQuestionTime(usedDoTime);
        // The insert runs on DBThreadUtil's thread rather than the caller's.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                HomeworkCacheDataBase.getInstance().homeworkDao().insert(cache);
                // The view is updated through runOnUiThread because the insert runs off the main
                // thread. When the context is not an Activity, no success callback happens at all.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((HomeworkSubmitView) view).showSubmitSuccess();
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * Changes the given cache object in place, setting its data, uid and elapsed time, before
     * handing it to update. Its other fields, such as name, score and creation time, keep their
     * earlier values.
     */
    public void updateHomeworkCache(HomeworkLocalCache cache, int usedDoTime) {
        String data = JsonHelper.getInstance().getGson().toJson(HomeworkHolder.getInstance().getExtras());
        cache.setHomeworkData(data);
        cache.setHomeworkUid(PageExtra.getUid());
        cache.setUsedDoQuestionTime(usedDoTime);
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                HomeworkCacheDataBase.getInstance().homeworkDao().update(cache);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((HomeworkSubmitView) view).showSubmitSuccess();
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * Reports success to the view after the delete, in the same way as the save and update paths.
     */
    public void deleteHomeworkCache(HomeworkLocalCache cache) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                HomeworkCacheDataBase.getInstance().homeworkDao().delete(cache);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((HomeworkSubmitView) view).showSubmitSuccess();
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * Performs the same delete as deleteHomeworkCache but makes no view callback, for callers that
     * must not trigger showSubmitSuccess.
     */
    public void deleteHomeworkCacheSilently(HomeworkLocalCache cache) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                HomeworkCacheDataBase.getInstance().homeworkDao().delete(cache);
            }
        }, 0);
    }

    public void collectQuestion(HomeworkQuestionInfo questionInfo) {
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        // The action toggles: an already collected question sends type 2 and any other question
        // sends 1, each alongside the question ID.
        String collectType = questionInfo.isCollect() ? "2" : "1";
        String[] s = {questionInfo.getQuestionID(), collectType};
        ((StudyDataModel) model).request(StudyRequestFactory.saveQuestionCollect(s))
                .subscribe(collectObserver());
    }

    private Observer<BaseBean> collectObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                handleCollect(baseBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // No loading indicator is shown while collecting.
                addDisposable(d);
            }

            // A null bean or a code other than 1 shows a message. On success the only effect is
            // setSubmitEnabled(true).
            public void handleCollect(BaseBean baseBean) {
                if (baseBean == null) {
                    ((HomeworkSubmitView) view).showMessage("添加收藏失败");
                    return;
                }
                if (baseBean.getCode() != 1) {
                    ((HomeworkSubmitView) view).showMessage(baseBean.getMsg());
                    return;
                }
                ((HomeworkSubmitView) view).setSubmitEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                ((HomeworkSubmitView) view).showMessage(e == null ? "添加收藏失败" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Does nothing when the activity or info is null. Results and check-homework papers open the
     * report screen. Every other paper opens the answer sheet, where paperMode 1 sets its final
     * flag, and the sheet slides in with a bottom-in animation.
     */
    public void openAnswerPage(Activity activity,
                               boolean isResult,
                               BaseCreatePaperInfo createPaperInfo,
                               HomeworkInfo info,
                               String beanClass,
                               int paperMode) {
        if (activity == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (isResult || createPaperInfo instanceof CheckHomeworkCreatePaperInfo) {
            HomeworkAnswerReportActivity.start(activity,
                    info,
                    beanClass,
                    true);
        } else {
            HomeworkAnswerSheetActivity.start(activity,
                    info,
                    beanClass,
                    true, paperMode == 1);
            activity.overridePendingTransition(R.anim.common_popwindow_bottom_in, R.anim.activity_default_no_anim);
        }
    }
}
