/*
 * Drives the objective-question collection screen: loadObjectiveCollection requests the collection
 * overview for a paper type and shows either the data or an error on an ObjectiveCollectionView.
 * It also offers a bottom popup for choosing how many questions a practice run uses: 5, 10, 30, 50
 * or 100. A choice is stored locally through QuestionPageExtra, sent to the server as a rule
 * setting and logged as an analytics event. Both requests go through the shared
 * QuesbankRequestRouter and register their subscriptions with the base presenter, and the setting
 * observer reports only failures.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.net.RequestParams;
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
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveCollectionData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveCollectionView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The model, view and addDisposable used below are not declared here and come from BasePresenter.
 */
public class ObjectiveCollectionPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    /**
     * Returns the QuesbankRequestRouter singleton. createModel delegates here, and every cast of
     * model in this class relies on it being that router.
     */
    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * The request is sent without a connectivity check, so a network failure arrives in the
     * observer's onError, which shows the throwable's message.
     */
    public void loadObjectiveCollection(String paperType){
        RequestParams requests = QuesBankRequests.collectOverview(paperType);
        ((QuesbankRequestRouter) model).request(requests).subscribe(createCollectionObserver());
    }
    private Observer<ObjectiveCollectionData> createCollectionObserver(){
        return new Observer<ObjectiveCollectionData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is registered with the base presenter first, and only then is
                // the loading state shown.
                addDisposable(disposable);
                ((ObjectiveCollectionView) view).showLoading();
            }

            @Override
            public void onNext(ObjectiveCollectionData objectiveCollectionData) {
                handleCollection(objectiveCollectionData);
            }
            public void handleCollection(ObjectiveCollectionData objectiveCollectionData){
                ((ObjectiveCollectionView) view).hideLoading();
                // Code 1 counts as success and the whole data object goes to showCollection. Any
                // other code, for example 0, sends the server's msg to showError instead.
                if(objectiveCollectionData.getCode() == 1){
                    ((ObjectiveCollectionView) view).showCollection(objectiveCollectionData);
                }else{
                    ((ObjectiveCollectionView) view).showError(objectiveCollectionData.getMsg());
                }
            }

            // Transport or parsing failures hide loading and pass the throwable's message to
            // showError.
            @Override
            public void onError(Throwable throwable) {
                ((ObjectiveCollectionView) view).hideLoading();
                ((ObjectiveCollectionView) view).showError(throwable.getMessage());
            }

            // Loading has already been hidden in onNext or onError, so completion has nothing left
            // to do.
            @Override
            public void onComplete() {

            }
        };
    }

    /** 选择练题数 */
    public void showPageCountPopup(final Context context, ViewGroup viewGroup){
        // The layout is inflated with viewGroup only for layout parameters and is not attached to
        // it, because the popup window hosts the view.
        final View descView = LayoutInflater.from(context)
                .inflate(R.layout.question_chose_set_pop_layout, viewGroup, false);
        // There are five option buttons, each tied below to one fixed limit, plus a cancel button.
        TextView mBtnFive = descView.findViewById(R.id.tv_do_question_five);
        TextView mBtnTen = descView.findViewById(R.id.tv_do_question_ten);
        TextView mBtnThirty = descView.findViewById(R.id.tv_do_question_thirty);
        TextView mBtnFifty = descView.findViewById(R.id.tv_do_question_fifty);
        TextView mBtnHundred = descView.findViewById(R.id.tv_do_question_hundred);
        TextView tvCancel = descView.findViewById(R.id.tv_do_question_pop_cancel);
        //创建popwindow
        final DLPopWindow popWindow = new DLPopWindow(descView, true);
        //设置动画
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        // The popup is anchored to the bottom of viewGroup's window with no offset, and the host
        // window is dimmed to half alpha while it is open.
        popWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        //默认状态色值改变
        int count = QuestionPageExtra.getObjectivePageNumEnd();
        // Highlights the stored limit: its button gets color_2F6AFF and the other four get
        // color_282828. A stored value other than 5, 10, 30, 50 or 100 matches no case, so every
        // button keeps the colour from the layout.
        switch (count){
            case 100:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 50:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                break;
            case 30:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 10:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 5:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
        }
        // Every dismiss() call in the handlers below runs this listener, which puts the window
        // back to full alpha and undoes the dimming applied after showAtLocation.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });
        // Each option runs the same steps in the same order. It dismisses the popup (restoring
        // alpha), stores the limit locally and submits it as the only non-null rule field. It then
        // logs the analytics event and finally reports the click to SensorsData auto-tracking.
        mBtnHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // The limit is stored before the network call, so it changes even when
                // submitPageSettings returns early offline. The next popup then opens with this
                // button highlighted.
                QuestionPageExtra.setObjectivePageNumEnd(100);
                // Only the limit argument carries a value; the subject, both chapter, schedule,
                // order and error-rate fields are passed as null.
                submitPageSettings(null,"100", null, null, null, null, null);
                // The analytics label is a readable phrase, "at most 100 questions each time",
                // rather than the bare number.
                saveQuestionCount("每次最多100道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(5);
                submitPageSettings(null,"5", null, null, null, null, null);
                saveQuestionCount("每次最多5道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(10);
                submitPageSettings(null,"10", null, null, null, null, null);
                saveQuestionCount("每次最多10道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel only dismisses the popup, which leaves the stored limit unchanged and sends
        // nothing to the server or to TrackerUtil.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same steps as the other options, with the limit 30.
        mBtnThirty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(30);
                submitPageSettings(null,"30", null, null, null, null, null);
                saveQuestionCount("每次最多30道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same steps as the other options, with the limit 50.
        mBtnFifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(50);
                submitPageSettings(null,"50", null, null, null, null, null);
                saveQuestionCount("每次最多50道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Builds a rule-setting request from the seven arguments, any of which may be null, since the
     * popup fills only limit. When offline it returns without telling the view and without showing
     * a loading state.
     */
    public void submitPageSettings(String subjectId,String limit,String chapterA,String chapterB,String schedule,String order,String errorRate) {
        //保存页码设置
        if(!NetworkSettings.isConnected()){
            return;
        }
        RequestParams requestBuilder = QuesBankRequests.ruleSet(subjectId,limit,chapterA,chapterB,schedule,order,errorRate);
        ((QuesbankRequestRouter) model).request(requestBuilder).subscribe(createSettingObserver());
    }

    /** 提交页码配置 */
    private Observer<BaseBean> createSettingObserver(){
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                ((ObjectiveCollectionView) view).showLoading();
                // Here the loading state is shown before the subscription is registered, the
                // reverse of the collection observer. Both calls still happen before any result
                // arrives.
                addDisposable(disposable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleBean(baseBean);
            }

            /**
             * 处理响应数据
             */
            public void handleBean(BaseBean baseBean) {
                ((ObjectiveCollectionView) view).hideLoading();
                // A success (code 1) is silent, and only a code other than 1 shows the server's
                // msg through showMessage.
                if (baseBean.getCode() != 1) {
                    ((ObjectiveCollectionView) view).showMessage(baseBean.getMsg());
                }
            }

            // A null throwable falls back to the fixed "请求失败" text instead of calling getMessage
            // on null.
            @Override
            public void onError(Throwable e) {
                ((ObjectiveCollectionView) view).hideLoading();
                ((ObjectiveCollectionView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            // Loading is hidden again here, so a normal response calls hideLoading twice: once in
            // onNext and once on completion.
            @Override
            public void onComplete() {
                ((ObjectiveCollectionView) view).hideLoading();
            }
        };
    }

    /**
     * Sends an analytics event named NUMBER_OF_QUESTIONS whose number_of_questions property holds
     * the given label. It does not touch the stored limit or send anything to the question-bank
     * server.
     */
    public void saveQuestionCount(String numbers) {
        TrackerUtil.newEvent()
                .put("number_of_questions", numbers)
                .setEventName("NUMBER_OF_QUESTIONS")
                .track();
    }
}
