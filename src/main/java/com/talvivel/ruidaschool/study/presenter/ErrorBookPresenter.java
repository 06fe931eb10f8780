/*
 * Loads the error-book overview from StudyDataModel and shows it, and drives a bottom popup for
 * choosing how many questions make up one practice set. The popup highlights the stored count.
 * Picking an option stores the new count in QuestionPageExtra, posts it to the server through
 * submitPracticeSettings and records an analytics event. Both requests use RxJava observers that
 * register their Disposable with the presenter and toggle the view's loading state. A response
 * counts as success only when its code is 1.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.ErrorBookInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.ErrorBookView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ErrorBookPresenter extends BasePresenter<BaseModel, ErrorBookView> {


    @Override
    public StudyDataModel createModel() {
        // The inherited model field holds this StudyDataModel, which is why the request methods
        // cast model back to it.
        return StudyDataModel.getInstance();
    }


    /**
     * The request is subscribed at once. Loading is shown in onSubscribe and hidden either in
     * handleErrorBooks or in onError, never in onComplete.
     */
    public void loadErrorBook() {
        ((StudyDataModel) model).request(StudyRequestFactory.getErrorOverview())
                .subscribe(getErrorObserver());
    }


    /**
     * Each call builds a new observer, so every request registers its own Disposable through
     * addDisposable.
     */
    private Observer<ErrorBookInfo> getErrorObserver() {
        return new Observer<ErrorBookInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 订阅
                addDisposable(d);
                view.showLoading();
            }
            @Override
            public void onNext(ErrorBookInfo errorBookInfo) {
                // 获取错题列表
                handleErrorBooks(errorBookInfo);
            }
            @Override
            public void onError(Throwable e) {
                // e.getMessage() can be null for exceptions built without a message, and it is
                // passed to the view as it is.
                view.hideLoading();
                // 错误
                view.showErrorBookError(e.getMessage());
            }
            @Override
            public void onComplete() {
            }
        };
    }

    private void handleErrorBooks(ErrorBookInfo errorBookInfo) {
        view.hideLoading();
        // Code 1 is the only success value. Any other code, including 0 or a negative one, shows
        // the server message as an error.
        if (errorBookInfo.getCode() == 1){
            view.showErrorBook(errorBookInfo);
        } else {
            view.showErrorBookError(errorBookInfo.getMsg());
        }
    }


    /**
     * 设置弹窗
     */
    public void showQuestionCountPopup(Context context, ViewGroup view) {
        // The layout is inflated with the parent but with attachToRoot false, so the parent only
        // supplies layout params and the popup window holds the view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.question_chose_set_pop_layout, view, false);
        TextView tv_five = inflate.findViewById(R.id.tv_do_question_five);
        TextView tv_ten = inflate.findViewById(R.id.tv_do_question_ten);
        TextView tv_thirty = inflate.findViewById(R.id.tv_do_question_thirty);
        TextView tv_fifty = inflate.findViewById(R.id.tv_do_question_fifty);
        TextView tv_hundred = inflate.findViewById(R.id.tv_do_question_hundred);
        TextView tv_cancel = inflate.findViewById(R.id.tv_do_question_pop_cancel);
        DLPopWindow window = new DLPopWindow(inflate, true);
        //设置显示动画
        window.setAnimationStyle(R.style.AnimBottomIn);
        //设置显示位置
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置背景颜色变化
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        //显示弹窗，更改后的item颜色
        switch (QuestionPageExtra.getObjectivePageNumEnd()) {
            // The option equal to the stored count gets the highlight colour and the other four
            // get the plain colour. A stored value other than 5, 10, 30, 50 or 100 matches no
            // case, so all five options keep their layout colours.
            case 5:
                tv_five.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tv_ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 10:
                tv_five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_ten.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tv_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 30:
                tv_five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tv_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 50:
                tv_five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                tv_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 100:
                tv_five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                tv_hundred.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                break;
        }
        //弹窗消失时，恢复背景颜色变化
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Full window opacity is restored on every dismissal, whether it comes from an
                // option, from cancel or from any other way the popup closes.
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });
        //100
        tv_hundred.setOnClickListener((v) -> {
            // Each option first dismisses the popup, which restores the window alpha. It then
            // stores the count locally, posts only pageNum to the server with every other setting
            // null, and logs the full label text. The local value is stored even when the request
            // is skipped offline or fails, so the next opening highlights the new pick either way.
            window.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(100);
            submitPracticeSettings(null,"100",null,null,null,null,null);
            saveQuestionCount("每次最多100道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //5
        tv_five.setOnClickListener((v) -> {
            window.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(5);
            submitPracticeSettings(null,"5",null,null,null,null,null);
            saveQuestionCount("每次最多5道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //10
        tv_ten.setOnClickListener((v) -> {
            window.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(10);
            submitPracticeSettings(null,"10",null,null,null,null,null);
            saveQuestionCount("每次最多10道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //取消
        tv_cancel.setOnClickListener((v) -> {
            // Cancel only closes the popup and records the click. No count is stored or sent.
            window.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //30
        tv_thirty.setOnClickListener((v) -> {
            window.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(30);
            submitPracticeSettings(null,"30",null,null,null,null,null);
            saveQuestionCount("每次最多30道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //50
        tv_fifty.setOnClickListener((v) -> {
            window.dismiss();
            QuestionPageExtra.setObjectivePageNumEnd(50);
            submitPracticeSettings(null,"50",null,null,null,null,null);
            saveQuestionCount("每次最多50道题");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    // 保存题的 做题设置
    public void submitPracticeSettings(String order, String pageNum,String timeStart,String timeEnd,
                                       String pageNumberStart,String pageNumberEnd,String rightKill) {
        // When offline, the method returns with no message and no loading change. The locally
        // stored count stays, but the server is not told.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((StudyDataModel) model).request(QuesBankRequests.ruleSet(order,pageNum,timeStart,timeEnd,pageNumberStart,pageNumberEnd,rightKill))
                .subscribe(getPracticeObserver());
    }

    /**
     * Unlike the overview observer, this one shows loading before it registers the disposable. It
     * also hides loading in onComplete, so a successful response hides it twice: once in
     * handleSubject and again in onComplete.
     */
    private Observer<BaseBean> getPracticeObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 订阅
                view.showLoading();
                addDisposable(d);
            }
            @Override
            public void onNext(BaseBean baseBean) {
                // 是否返回数据成功  保存做题设置
                handleSubject(baseBean);
            }
            @Override
            public void onError(Throwable e) {
                // 错误
                view.hideLoading();
                view.showMessage(e == null ? "请求失败" : e.getMessage());
            }
            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }

    private void handleSubject(BaseBean baseBean) {
        view.hideLoading();
        // Success (code 1) shows nothing. Only a failure code shows the server message.
        if (baseBean.getCode() != 1){
            view.showMessage(baseBean.getMsg());
        }
    }

    // 埋点
    public void saveQuestionCount(String questionCount) {
        // This records a NUMBER_OF_QUESTIONS event whose number_of_questions property is the full
        // label string passed in, not the bare count.
        TrackerUtil.newEvent()
                .put("number_of_questions", questionCount)
                .setEventName("NUMBER_OF_QUESTIONS").track();
    }
}
