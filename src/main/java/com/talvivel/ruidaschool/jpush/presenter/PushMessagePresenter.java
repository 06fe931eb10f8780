/*
 * Runs the push message center. It fetches notice lists and marks notices read through
 * MessageCenterModel, sends the results to a MessageCenterView, and turns a push type plus its
 * JSON extras into navigation. Each request method subscribes an RxJava Observer. The Observer's
 * onSubscribe passes the Disposable to addDisposable, and its result handler accepts only
 * responses with code 1. Navigation reads fields from a TalviVelParamBean filled from the extras
 * and checks login for some targets. It then starts an activity directly or posts a tab index on
 * the EventBus tag jump_main_tab.
 */
package com.talvivel.ruidaschool.jpush.presenter;

import android.app.Activity;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.QuesAnswer.activity.MyQuestionActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.app.activity.CorrigendumActivity;
import com.talvivel.ruidaschool.app.activity.LivingActivitesActivity;
import com.talvivel.ruidaschool.app.activity.TimeTableActivity;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.jpush.activity.ClassAnnouncementActivity;
import com.talvivel.ruidaschool.jpush.mode.request.NoticeRequests;
import com.talvivel.ruidaschool.jpush.mode.MessageCenterModel;
import com.talvivel.ruidaschool.jpush.mode.entity.MessageCenterInfo;
import com.talvivel.ruidaschool.jpush.mode.entity.TalviVelParamBean;
import com.talvivel.ruidaschool.jpush.mode.entity.UpdateNoticeRead;
import com.talvivel.ruidaschool.jpush.view.MessageCenterView;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.StudyReportThroughTrainActivity;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.talvivel.ruidaschool.quesbank.activity.AnswerRecordActivity;
import com.talvivel.ruidaschool.quesbank.activity.MockExamRankActivity;
import com.talvivel.ruidaschool.quesbank.activity.MockListActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveErrorBookActivity;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PushMessagePresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getMessageModel();
    }

    public MessageCenterModel getMessageModel(){
        return MessageCenterModel.getInstance();
    }


    /**
     * Passes typeId and the page bounds, as strings, straight into NoticeRequests.getNoticeList.
     * Subscribing starts the request, and results arrive in the callbacks built by
     * createMessageCenterObserver.
     */
    public void loadMessageCenter(String typeId, String pageStart, String pageEnd){
        ((MessageCenterModel) model).request(NoticeRequests.getNoticeList(typeId, pageStart, pageEnd)).subscribe(createMessageCenterObserver());
    }

    private Observer<MessageCenterInfo> createMessageCenterObserver() {
        return new Observer<MessageCenterInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Loading is shown at subscription time, before any result, so that both onNext
                // and onError can hide it.
                addDisposable(disposable);
                ((MessageCenterView) view).showLoading();
            }

            @Override
            public void onNext(MessageCenterInfo messageCenterInfo) {
                onMessageCenterLoaded(messageCenterInfo);
            }

            @Override
            public void onError(Throwable e) {
                ((MessageCenterView) view).hideLoading();
                ((MessageCenterView) view).setBannerText(e == null ? "还没有推送消息" : e.getMessage());

            }

            @Override
            public void onComplete() {

            }

            // Hides loading first so every exit below leaves it off. A null response shows the
            // no-messages text, and a code other than 1 shows the server's msg. Only code 1
            // reaches showMessages. For example, code 0 with a msg displays that msg and no list.
            public void onMessageCenterLoaded(MessageCenterInfo messageCenterInfo){
                ((MessageCenterView) view).hideLoading();
                if(messageCenterInfo == null){
                    ((MessageCenterView) view).setBannerText("还没有推送消息");
                    return;
                }

                if(messageCenterInfo.getCode() != 1){
                    ((MessageCenterView) view).setBannerText(messageCenterInfo.getMsg());
                    return;
                }

                // The list is passed on unchanged and is not checked for null or empty here, so
                // the view must handle both.
                ArrayList<MessageCenterInfo.Result> messages = messageCenterInfo.getResult();
                ((MessageCenterView) view).showMessages(messages);
            }
        };
    }


    /**
     * Marks noticeId of typeId as read on the server. The observer keeps selectPosition so the
     * view learns which position the update belongs to.
     */
    public void markNoticeReadAndLoad(int selectPosition, String noticeId, String typeId){
        ((MessageCenterModel) model).request(NoticeRequests.updateNoticeRead(noticeId, typeId)).subscribe(createNoticeReadObserver(selectPosition));
    }

    /**
     * selectPosition is final so the anonymous Observer can capture it.
     */
    private Observer<UpdateNoticeRead> createNoticeReadObserver(final int selectPosition) {
        return new Observer<UpdateNoticeRead>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(UpdateNoticeRead updateNoticeRead) {
                onUpdateRead(updateNoticeRead);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Only a non-null response with code 1 reaches the view. The position is written into
            // the response before showNoticeRead, so the view gets both in one object; for
            // example, selectPosition 3 with code 1 arrives as a response whose selectPosition is
            // 3.
            public void onUpdateRead(UpdateNoticeRead updateNoticeRead){
                if(updateNoticeRead == null){
                    return;
                }
                if(updateNoticeRead.getCode() != 1){
                    return;
                }
                updateNoticeRead.setSelectPosition(selectPosition);
                ((MessageCenterView) view).showNoticeRead(updateNoticeRead);
            }
        };
    }

    /**
     * Parses the push extras, then opens the screen for pushType. On empty extras or a parse
     * failure, no setter runs and every field stays at the TalviVelParamBean default.
     */
    public void jumpByPushType(int pushType, String extras) {
        TalviVelParamBean talviVelParamBean = new TalviVelParamBean();
        // Null or empty extras skip parsing entirely, so targets that need an ID receive the
        // bean's default values.
        if(!TextUtils.isEmpty(extras)){
            // replaceAll takes a regex, and the four-backslash Java literal matches one backslash.
            // Every backslash is therefore removed, turning {\"url\":\"a\"} into {"url":"a"} so
            // JSONObject can parse it. Backslashes inside values are removed as well.
            extras = extras.replaceAll("\\\\","");
            try {
                // Only the JSONObject constructor can throw here. optString returns an empty
                // string for a missing key, so an absent key sets its field to an empty string
                // rather than skipping the setter.
                JSONObject jsonObject = new JSONObject(extras);
                talviVelParamBean.setUrl(jsonObject.optString("url"));
                talviVelParamBean.setCourseID(jsonObject.optString("courseID"));
                talviVelParamBean.setProductID(jsonObject.optString("productID"));
                talviVelParamBean.setFaqID(jsonObject.optString("faqID"));
                talviVelParamBean.setnContent(jsonObject.optString("nContent"));
                talviVelParamBean.setTeaAnswer(jsonObject.optString("teaAnswer"));
                talviVelParamBean.setPushStartTime(jsonObject.optString("pushStartTime"));
                talviVelParamBean.setPushEndTime(jsonObject.optString("pushEndTime"));
                talviVelParamBean.setCardName(jsonObject.optString("cardName"));
                talviVelParamBean.setPaperViewID(jsonObject.optString("paperViewID"));
                talviVelParamBean.setOrderID(jsonObject.optString("orderID"));
                talviVelParamBean.setQuesRecordID(jsonObject.optString("quesRecordID"));

            } catch (JSONException e) {
                // The exception is only printed, and the switch below still runs with the unfilled
                // bean.
                e.printStackTrace();
            }
        }
        // Each case starts a screen with context or posts a tab switch. The login-gated cases (9,
        // 11, 41, 42, 43, 44, 47, 49, 71 and 130) start one-key login and return instead, so this
        // call does not open the requested screen. Values with no case, such as 2 or 10, fall to
        // default.
        switch (pushType){
            case 0://网页URL地址
                CommonWebViewActivity.start(context, talviVelParamBean.getUrl(),"",true);
                break;
            // Cases 1, 31, 40, 60 and 70 map to main tab indexes 0 to 4 in that order, each
            // through jumpToMainTab, which closes the current activity first.
            case 1:
                jumpToMainTab(0);
                break;
            // Cases 3 to 6 all open the product list, but the argument does not follow the case
            // number: 3 passes 1, 4 passes 2, 5 passes 5 and 6 passes 4.
            case 3:
                JumpUtils.openProductList(context,1);
                break;
            case 4:
                JumpUtils.openProductList(context,2);
                break;
            case 5:
                JumpUtils.openProductList(context,5);
                break;
            case 6:
                JumpUtils.openProductList(context,4);
                break;
            case 7:
                TimeTableActivity.start(context);//进入学习计划
                break;
            case 8: //纠错
                CorrigendumActivity.start(context);
                break;
            case 9: // 课程详情
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                ProductDetailNavigator.openProductDetail(context,talviVelParamBean.getProductID());
                break;
            case 11: // 直播首页
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                LivingActivitesActivity.start(context);
                break;
            case 31:
                jumpToMainTab(1);
                break;
            case 40:
                jumpToMainTab(2);
                break;
            case 41: // 错题本
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                ObjectiveErrorBookActivity.start(context);
                break;
            case 42: //客观题训练
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                AnswerRecordActivity.start(context, 0);
                break;
            case 43: //试卷答题
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // Needs three extras fields, quesRecordID, paperViewID and cardName. Any key
                // absent from the JSON arrives as an empty string from optString.
                QuizHelper.startPaperQuiz(context,talviVelParamBean.getQuesRecordID(),talviVelParamBean.getPaperViewID(),talviVelParamBean.getCardName());
                break;
            case 44: //试卷记录
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                AnswerRecordActivity.start(context, 1);
                break;
            case 47: //模拟考试列表
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                MockListActivity.start(context, 0);
                break;
            case 49: // 模考排行榜
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                MockExamRankActivity.start(context, talviVelParamBean.getCardName(),talviVelParamBean.getPaperViewID());
                break;
            case 60:
                jumpToMainTab(3);
                break;
            case 61: // 答疑详情
                QuestAnswerDetailActivity.start(context,talviVelParamBean.getFaqID());
                break;
            case 62: // 答疑列表提问列表页面
                MyQuestionActivity.start(context);
                break;
            case 70:
                jumpToMainTab(4);
                break;
            case 71: //通训报告
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // The push start and end times are passed as the raw strings read from the extras,
                // without parsing.
                StudyReportThroughTrainActivity.start(context,talviVelParamBean.getPushStartTime(),talviVelParamBean.getPushEndTime(),true);
                break;
            case 81: //班级公告
                ClassAnnouncementActivity.start(context,talviVelParamBean.getnContent());
                break;
            // Cases 82 to 86 are accepted but do nothing, which also keeps them out of the default
            // log line.
            case 82:

                break;
            case 83:

                break;
            case 84:

                break;
            case 85:
                break;
            case 86:
                break;
            // Unlike case 0, which opens the url in the in-app CommonWebViewActivity, this hands
            // the url to CommonUtil.openInBrowser.
            case 100: //跳转公告URL
                CommonUtil.openInBrowser(context, talviVelParamBean.getUrl());
                break;
            case 130: // 跳转学习页作业标签
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // Posts 1 on jump_main_tab and then 1 on jump_study_homework_tab. Unlike
                // jumpToMainTab, this path does not finish the current activity.
                EventBus.getDefault().post(1, "jump_main_tab");
                EventBus.getDefault().post(1, "jump_study_homework_tab");
                break;
            default:
                // An unknown push type is only written to FileLogger with its value, and no screen
                // opens.
                FileLogger.logError("SysMessageFragment", "跳转了默认的OpenID,OpenID =" + pushType);
        }
    }

    /**
     * Finishes the current activity, then posts the index on the jump_main_tab tag for its
     * subscribers. The cast requires context to be an Activity, and the null check skips finish
     * when context is null.
     */
    private void jumpToMainTab(int index) {
        Activity activity = (Activity) context;
        if (activity != null) {
            activity.finish();
        }
        // The index is boxed to Integer, the same type that case 130's literal 1 autoboxes to on
        // this tag.
        EventBus.getDefault().post(Integer.valueOf(index), "jump_main_tab");
    }
}
