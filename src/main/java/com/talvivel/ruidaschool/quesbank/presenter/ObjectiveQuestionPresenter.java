/*
 * Backs the objective knowledge-training settings screen. Its view must implement
 * KnowledgeTrainSettingsView, since every callback casts the shared view field to it. Data arrives
 * in three ways: a count of locally cached questions for a chapter, read on the DBThreadUtil
 * executor; the chapter's training data and the question rules, fetched through
 * QuesbankRequestRouter; and a bottom popup where the user picks how many questions to do per
 * round. A pick is stored in QuestionPageExtra, where the popup reads its highlight the next time
 * it opens. The pick is then sent to the server with uploadSettings and recorded as an analytics
 * event.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.quesbank.view.KnowledgeTrainSettingsView;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveKnowledgeTrainData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 功能:客观题知识点训练
 **/
public class ObjectiveQuestionPresenter extends BasePresenter<QuesbankRequestRouter, BaseView> {

    @Override
    public QuesbankRequestRouter createModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Reports how many cached rows the DAO returns for the current uid and chapter, passing 0 when
     * the list is null or empty. For example, seven rows give onIndexChanged(7).
     */
    public void loadLocalQuestionCount(final String chapterID) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                String uid = PageExtra.getUid();
                List<QuestionLocalCacheBean> questionLocalCache = QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().getQuestionLocalCacheListByChapterID(uid, chapterID, "1");
                if (questionLocalCache != null && questionLocalCache.size() > 0) {
                    ((KnowledgeTrainSettingsView) view).onIndexChanged(questionLocalCache.size());
                } else {
                    ((KnowledgeTrainSettingsView) view).onIndexChanged(0);
                }
            }
        }, 0L);
    }

    /**
     * 获取章节的知识点训练数据（客观练习）
     */
    public void requestTrainData(String chapterID) {
        // No login or connectivity check is made here. The observer shows loading on subscribe,
        // and the result or the error hides it again.
        model.request(QuesBankRequests.objectiveChapterDetail(chapterID))
                .subscribe(createTrainObserver());
    }

    private Observer<ObjectiveKnowledgeTrainData> createTrainObserver() {
        return new Observer<ObjectiveKnowledgeTrainData>() {
            // Loading is shown after the disposable is registered. The matching hideLoading comes
            // in handleTrainData or onError, because onComplete does nothing.
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((KnowledgeTrainSettingsView) view).showLoading();
            }


            @Override
            public void onNext(ObjectiveKnowledgeTrainData data) {
                handleTrainData(data);
            }

            @Override
            public void onError(Throwable throwable) {
                ((KnowledgeTrainSettingsView) view).hideLoading();
                ((KnowledgeTrainSettingsView) view).showError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            private void handleTrainData(ObjectiveKnowledgeTrainData data) {
                ((KnowledgeTrainSettingsView) view).hideLoading();
                // Code 1 goes to showKnowledgeTrain and any other code goes to showError with the
                // server message; loading is already hidden on both paths.
                if (data.getCode() == 1) {
                    ((KnowledgeTrainSettingsView) view).showKnowledgeTrain(data);
                } else {
                    ((KnowledgeTrainSettingsView) view).showError(data.getMsg());
                }
            }
        };
    }//客观题目录切换数量Popup

    /**
     * Inflates the count chooser against the given parent without attaching it, then shows it at
     * the bottom of that parent. The window is dimmed to half alpha until the popup is dismissed.
     * The stored count decides which of the five options is highlighted, and each option's click
     * writes the new count back, so the popup opens on the currently stored value.
     */
    public void showQuestionCountPopup(Context context, ViewGroup viewGroup) {
        View popView = LayoutInflater.from(context).inflate(R.layout.question_chose_set_pop_layout, viewGroup, false);
        TextView tv_do_question_five = popView.findViewById(R.id.tv_do_question_five);//做题5道
        TextView tv_do_question_ten = popView.findViewById(R.id.tv_do_question_ten);//做题10道
        TextView tv_do_question_thirty = popView.findViewById(R.id.tv_do_question_thirty);//做题30道
        TextView tv_do_question_fifty = popView.findViewById(R.id.tv_do_question_fifty);//做题50道
        TextView tv_do_question_hundred = popView.findViewById(R.id.tv_do_question_hundred);//做题100道
        TextView tv_do_question_pop_cancel = popView.findViewById(R.id.tv_do_question_pop_cancel);//取消

        //从底部弹出窗体
        final DLPopWindow popupWindow = new DLPopWindow(popView, true);
        popupWindow.setAnimationStyle(R.style.AnimBottomIn);
        popupWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
        // Alpha 0.5 dims the screen behind the popup. The dismiss listener below sets it back to
        // 1.
        WindowAlphaUtil.setWindowAlpha(context, .5f);

        // For a known value, exactly one option gets color_2F6AFF and the other four get
        // color_282828; e.g. a stored 30 highlights only the thirty option. Any value other than
        // 5, 10, 30, 50 or 100 falls to default, and every option keeps the colour from the
        // layout.
        switch (QuestionPageExtra.getObjectivePageNumEnd()) {
            case 5:
                tv_do_question_five.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tv_do_question_ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 10:
                tv_do_question_five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_ten.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tv_do_question_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 30:
                tv_do_question_five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tv_do_question_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 50:
                tv_do_question_five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tv_do_question_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 100:
                tv_do_question_five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_do_question_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                break;
            default:
                break;
        }

        //窗体消失时恢复透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Both the option clicks and cancel dismiss through popupWindow.dismiss(), so the
            // alpha is restored here in one place rather than in each click handler.
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });

        // Every count option runs the same steps in order: update the label, dismiss, store the
        // count, upload it, then log the analytics event. The count goes up as the second argument
        // (nChapterRecordCount), with every other setting null. Storing the count is what lets the
        // next popup highlight the new choice.
        tv_do_question_hundred.setOnClickListener(v -> {
            ((KnowledgeTrainSettingsView) view).showQuestionCountText(getString(R.string.do_question_hundred));
            popupWindow.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(100);
            // uploadSettings returns early when offline, so in that case the new count lives only
            // in QuestionPageExtra.
            uploadSettings(null,"100",null,null,null,null,null);
            saveQuestionNumber("每次最多100道题");
            // trackViewOnClick hands the clicked view to the Sensors Data auto-track helper. It is
            // the last call in every handler here, cancel included.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_do_question_five.setOnClickListener(v -> {
            ((KnowledgeTrainSettingsView) view).showQuestionCountText(getString(R.string.do_question_five));
            popupWindow.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(5);
            uploadSettings(null,"5",null,null,null,null,null);
            saveQuestionNumber("每次最多5道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_do_question_ten.setOnClickListener(v -> {
            ((KnowledgeTrainSettingsView) view).showQuestionCountText(getString(R.string.do_question_ten));
            popupWindow.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(10);
            uploadSettings(null,"10",null,null,null,null,null);
            saveQuestionNumber("每次最多10道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Cancel only dismisses, so the stored count, the label and the server setting stay as
        // they were.
        tv_do_question_pop_cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_do_question_thirty.setOnClickListener(v -> {
            ((KnowledgeTrainSettingsView) view).showQuestionCountText(getString(R.string.do_question_thirty));
            popupWindow.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(30);
            uploadSettings(null,"30",null,null,null,null,null);
            saveQuestionNumber("每次最多30道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tv_do_question_fifty.setOnClickListener(v -> {
            ((KnowledgeTrainSettingsView) view).showQuestionCountText(getString(R.string.do_question_fifty));
            popupWindow.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(50);
            uploadSettings(null,"50",null,null,null,null,null);
            saveQuestionNumber("每次最多50道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }

    //获取题目规则
    public void loadQuesSettings(){
        // When offline, the method returns before any request, so neither showLoading nor an error
        // reaches the view.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        model.request(QuesBankRequests.ruleDetail())
                .subscribe(createSettingsObserver());

    }

    private Observer<QuesSettings> createSettingsObserver() {
        return new Observer<QuesSettings>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((KnowledgeTrainSettingsView) view).showLoading();
                addDisposable(d);
            }
            @Override
            public void onNext(QuesSettings data) {
                handleSettings(data);
            }

            // A null throwable is mapped to 请求失败 instead of calling getMessage on it.
            @Override
            public void onError(Throwable throwable) {
                ((KnowledgeTrainSettingsView) view).hideLoading();
                ((KnowledgeTrainSettingsView) view).showSettingsError(throwable == null ? "请求失败" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                ((KnowledgeTrainSettingsView) view).hideLoading();
            }

            // hideLoading runs here and again in onComplete, so a normal response hides it twice.
            // The checks run in order: a null response shows 暂无内容, a code other than 1 shows the
            // msg, and a null result also shows the msg. Only a code-1 response with a result
            // reaches showSettings.
            private void handleSettings(QuesSettings data) {
                ((KnowledgeTrainSettingsView) view).hideLoading();
                if (data == null) {
                    ((KnowledgeTrainSettingsView) view).showSettingsError("暂无内容");
                    return;
                }
                if (data.getCode() != 1) {
                    ((KnowledgeTrainSettingsView) view).showSettingsError(data.getMsg());
                    return;
                }
                if (data.getResult() == null) {
                    ((KnowledgeTrainSettingsView) view).showSettingsError(data.getMsg());
                    return;
                }
                ((KnowledgeTrainSettingsView) view).showSettings(data);
            }
        };
    }

    /**
     * 提交设置参数
     */
    public void uploadSettings(String iscollected, String nChapterRecordCount , String paper_record,String questionRecordCount,String questionRecordTime,String iswrongnum,String fontuser) {
        // The popup calls this with only nChapterRecordCount set and the other six arguments null.
        // The arguments are passed to ruleSet in the same order they arrive.
        if (!NetworkSettings.isConnected()){return;}
        model.request(QuesBankRequests.ruleSet(iscollected, nChapterRecordCount, paper_record, questionRecordCount, questionRecordTime, iswrongnum, fontuser))
                .subscribe(createBaseObserver());
    }

    private Observer<BaseBean> createBaseObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((KnowledgeTrainSettingsView) view).showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean data) {
                handleBase(data);
            }

            @Override
            public void onError(Throwable throwable) {
                ((KnowledgeTrainSettingsView) view).hideLoading();
                ((KnowledgeTrainSettingsView) view).showSettingsError(throwable == null ? "请求失败" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                ((KnowledgeTrainSettingsView) view).hideLoading();
            }

            // Only failures reach the view: a code other than 1 shows the msg through
            // showSettingsError, while code 1 just hides loading.
            private void handleBase(BaseBean data) {
                ((KnowledgeTrainSettingsView) view).hideLoading();
                if (data.getCode() != 1) {
                    ((KnowledgeTrainSettingsView) view).showSettingsError(data.getMsg());
                }
            }
        };
    }

    /**
     * 埋点记录修改每次最多做题数量
     *
     * @param questionNumber 每次最多做题数量的描述
     */
    public void saveQuestionNumber(String questionNumber) {
        // Logs an event named NUMBER_OF_QUESTIONS with the description under the key
        // number_of_questions. The popup passes strings such as 每次最多30道题.
        TrackerUtil.newEvent()
                .put("number_of_questions",questionNumber)
                .setEventName("NUMBER_OF_QUESTIONS")
                .track();
    }
}
