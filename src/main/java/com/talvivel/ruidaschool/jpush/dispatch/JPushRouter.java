/*
 * Turns push payloads into screen navigation, and schedules local reminders for unsubmitted
 * papers. handleJPushIntent reads a clicked notification's Intent. That Intent is either a
 * ruidaschool scheme link or JSON taken from the Intent data or the JMessageExtra extra, and
 * payloads carrying sf_data go to handleSfData. Both paths fill a TalviVelParamBean and call
 * jumpToPage, whose integer page code picks a screen, a main-tab event or the browser.
 * scheduleUnsubmittedCheck waits ten seconds, then checkUnsubmittedPapers queries the local
 * question cache on the database thread and schedules one of two local notifications. Every member
 * is static and the class holds no fields.
 */
package com.talvivel.ruidaschool.jpush.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.talvivel.ruidaschool.QuesAnswer.activity.MyQuestionActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.app.activity.CorrigendumActivity;
import com.talvivel.ruidaschool.app.activity.LivingActivitesActivity;
import com.talvivel.ruidaschool.app.activity.TimeTableActivity;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.jpush.activity.ClassAnnouncementActivity;
import com.talvivel.ruidaschool.jpush.activity.MessageCenterActivity;
import com.talvivel.ruidaschool.jpush.mode.entity.TalviVelParamBean;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.CouponListActivity;
import com.talvivel.ruidaschool.mine.activity.StudyReportThroughTrainActivity;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.talvivel.ruidaschool.quesbank.activity.AnswerRecordActivity;
import com.talvivel.ruidaschool.quesbank.activity.MockExamRankActivity;
import com.talvivel.ruidaschool.quesbank.activity.MockListActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveErrorBookActivity;
import com.talvivel.ruidaschool.quesbank.activity.SubDoQuestionActivity;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.RecordCreatePaperInfo;
import com.talvivel.ruidaschool.shopping.activity.ApplyAfterSalesListActivity;
import com.talvivel.ruidaschool.shopping.activity.LogisticsDetailsActivity;
import com.talvivel.ruidaschool.shopping.activity.MyOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JPushRouter {

    /**
     * 处理JPush原生从系统栏里点击过来的的数据
     *
     * @param intent
     */
    public static void handleJPushIntent(Intent intent, ViewGroup viewGroup, final Context context) {
        // Returns without navigating when the Intent is null or has no usable payload. It also
        // returns when JSON parsing fails, and parse errors are only logged.
        String data = "";
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        // Links with the ruidaschool scheme skip JSON parsing entirely and open a Q&A detail from
        // the faqId query parameter. A missing faqId passes null on to the activity.
        if (TextUtils.equals("ruidaschool", scheme)) {
            final Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            String faqId = uri.getQueryParameter("faqId");
            QuestAnswerDetailActivity.start(context, faqId);
            return;
        }
        // The Intent data URI string takes precedence, and the JMessageExtra extra is read only
        // when that string is absent or empty.
        if (intent.getData() != null) {
            data = intent.getData().toString();
        }
        if (TextUtils.isEmpty(data) && intent.getExtras() != null) {
            data = intent.getExtras().getString("JMessageExtra");
        }
        if (TextUtils.isEmpty(data)) {
            FileLogger.logError("getJPushInfo", "data == null");
            return;
        }
        try {
            // n_extras is a JSON string nested inside the outer object, so it is parsed a second
            // time below.
            JSONObject jSONObject = new JSONObject(data);
            String msg_id = jSONObject.optString("msg_id");
            int rom_type = jSONObject.optInt("rom_type");
            String n_title = jSONObject.optString("n_title");
            String n_content = jSONObject.optString("n_content");
            String n_extras = jSONObject.optString("n_extras");
            if (TextUtils.isEmpty(n_extras)) {
                FileLogger.logError("getJPushInfo", "extras 字段为空");
                return;
            }
            JSONObject extras = new JSONObject(n_extras);
            // A non-empty sf_data key diverts to handleSfData, which receives the raw n_extras
            // text and parses it again. The talvivel_* keys are then ignored.
            if (!TextUtils.isEmpty(extras.optString("sf_data"))) {
                handleSfData(n_extras, context);
                return;
            }
            // optInt yields 0 when talvivel_page is missing or not a number, and page 0 opens the
            // in-app web view with the url from talvivel_param.
            int talvivelPage = extras.optInt("talvivel_page");
            String talvivel_param = extras.optString("talvivel_param");
            String talvivel_pushid = extras.optString("talvivel_pushid");
            String talvivel_pushType = extras.optString("talvivel_pushType");
            // Removes every backslash so that an escaped payload such as {\"url\":\"a\"} becomes
            // {"url":"a"} and parses. Backslashes inside values are removed as well. An empty
            // talvivel_param makes the next line throw, and the catch below only logs it.
            talvivel_param = talvivel_param.replaceAll("\\\\", "");
            JSONObject paramJSONObject = new JSONObject(talvivel_param);
            final TalviVelParamBean bean = new TalviVelParamBean();
            bean.setUrl(paramJSONObject.optString("url"));
            bean.setCourseID(paramJSONObject.optString("courseID"));
            bean.setProductID(paramJSONObject.optString("productID"));
            bean.setFaqID(paramJSONObject.optString("faqID"));
            bean.setnContent(paramJSONObject.optString("nContent"));
            bean.setPushStartTime(paramJSONObject.optString("pushStartTime"));
            bean.setPushEndTime(paramJSONObject.optString("pushEndTime"));
            // These keys differ from the customized path in handleSfData: here paperName, paperID
            // and paperScoreID fill the card name, paper view ID and record ID.
            bean.setCardName(paramJSONObject.optString("paperName"));
            bean.setPaperViewID(paramJSONObject.optString("paperID"));
            bean.setOrderID(paramJSONObject.optString("orderID"));
            bean.setQuesRecordID(paramJSONObject.optString("paperScoreID"));
            // Without a view to post to, the parsed bean is dropped and no page opens.
            if (viewGroup == null) {
                return;
            }
            // postDelayed runs the jump on the view's UI thread 500 ms later, not inside this
            // call.
            viewGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Runnable captures talvivelPage and the bean, and always passes a null
                    // json argument.
                    jumpToPage(talvivelPage, bean, context, null);
                }
            }, 500);
        } catch (JSONException e) {
            FileLogger.logError("getJPushInfo", "解析极光推送消息出现错误,error=" + e.getMessage());
        }
    }


    /**
     * 解析 sf_data 并按其落地类型跳转
     *
     * @param sfStr
     * @param context
     */
    public static void handleSfData(Object sfStr, Context context) {
        // Accepts either a JSON string or a Map holding an sf_data entry. Any other type, or null,
        // leaves sf_data null and nothing happens. Every exception is caught and only printed.
        try {
            String sf_data = null;
            if (sfStr != null) {
                if (sfStr instanceof String) {
                    JSONObject sf = new JSONObject((String) sfStr);
                    sf_data = sf.optString("sf_data");
                } else if (sfStr instanceof Map) {
                    JSONObject sf = new JSONObject((Map) sfStr);
                    sf_data = sf.optString("sf_data");
                }
            }
            // sf_data is itself JSON text. Its sf_landing_type selects the OPEN_APP, LINK or
            // CUSTOMIZED branch, and any other value does nothing.
            if (!TextUtils.isEmpty(sf_data)) {
                JSONObject sf_data_json_obj = new JSONObject(sf_data);
                if ("OPEN_APP"
                        .equals(sf_data_json_obj.optString("sf_landing_type"))) {
                    // OPEN_APP
                    FileLogger.logError("TODO", "-- 请启动 App --");
                } else if ("LINK".equals(sf_data_json_obj
                        .optString("sf_landing_type"))) {
                    // LINK
                    String sf_link_url = sf_data_json_obj.optString("sf_link_url");
                    // LINK reuses page 0, so the URL opens in the in-app web view, not the
                    // external browser used by page 100.
                    if (!TextUtils.isEmpty(sf_link_url)) {
                        TalviVelParamBean paramBean = new TalviVelParamBean();
                        paramBean.setUrl(sf_link_url);
                        jumpToPage(0, paramBean, context, null);
                    }
                } else if ("CUSTOMIZED".equals(sf_data_json_obj
                        .optString("sf_landing_type"))) {
                    // CUSTOMIZED
                    JSONObject customized_json_obj = sf_data_json_obj
                            .optJSONObject("customized");
                    if (customized_json_obj != null) {
                        // A customized object without talvivel_page defaults to 0, the web view
                        // case, just as in the click path.
                        int talviVelPage = customized_json_obj.optInt("talvivel_page");
                        TalviVelParamBean paramBean = new TalviVelParamBean();
                        paramBean.setUrl(customized_json_obj.optString("url"));
                        paramBean.setCourseID(customized_json_obj.optString("courseID"));
                        paramBean.setProductID(customized_json_obj.optString("productID"));
                        paramBean.setFaqID(customized_json_obj.optString("faqID"));
                        paramBean.setnContent(customized_json_obj.optString("nContent"));
                        paramBean.setPushStartTime(customized_json_obj.optString("pushStartTime"));
                        paramBean.setPushEndTime(customized_json_obj.optString("pushEndTime"));
                        paramBean.setCardName(customized_json_obj.optString("cardName"));
                        paramBean.setPaperViewID(customized_json_obj.optString("paperViewID"));
                        paramBean.setOrderID(customized_json_obj.optString("orderID"));
                        paramBean.setQuesRecordID(customized_json_obj.optString("quesRecordID"));
                        jumpToPage(talviVelPage, paramBean, context, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 极光通知页面跳转详情
     *
     * @param talviVelPage
     * @param paramBean
     * @param context
     */
    public static void jumpToPage(int talviVelPage, TalviVelParamBean paramBean, Context context, JSONObject json) {
        // Most login-gated cases follow one pattern: with no user logged in they start one-key
        // login and return, and this method does not open the requested page afterwards. Cases
        // posting to jump_main_tab send a tab index through EventBus and depend on a subscriber to
        // switch tabs. paramBean must be non-null for every case that reads it.
        switch (talviVelPage) {
            case 100:
                // Page 100 hands the url to the external browser through CommonUtil.
                CommonUtil.openInBrowser(context, paramBean.getUrl());
                break;
            case 70:
                // Posts tab index 4 under the jump_main_tab tag. Other cases post 0 to 3 on the
                // same tag.
                EventBus.getDefault().post(4, "jump_main_tab");
                break;
            case 71:
                //跳转到学情报告
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // The push start and end times pass through as strings and are not parsed here.
                StudyReportThroughTrainActivity.start(context, paramBean.getPushStartTime(), paramBean.getPushEndTime(), true);
                break;
            case 72:
                // 跳转订单列表页面
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                MyOrderActivity.start(context);
                break;
            case 73:
                // 跳转订单详情页
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // The order detail, logistics and after-sales cases all read orderID. Logistics
                // and after-sales pass an empty second argument.
                OrderDetailsActivity.start(context, paramBean.getOrderID());
                break;
            case 74:
                break;
            case 75:
                //跳转物流详情
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                LogisticsDetailsActivity.start(context, paramBean.getOrderID(), "");
                break;
            case 76:
                //申请售后列表
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                ApplyAfterSalesListActivity.start(context, paramBean.getOrderID(), "");
                break;
            case 77:
                //跳转"我的优惠券"页面
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                CouponListActivity.start(context);
                break;
            case 40:
                EventBus.getDefault().post(2, "jump_main_tab");
                break;
            case 41:
                //错题本
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                ObjectiveErrorBookActivity.start(context);
                break;
            case 42:
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // Cases 42 and 44 open the same screen and differ only in this integer argument, 0
                // here and 1 there.
                AnswerRecordActivity.start(context, 0);
                break;
            case 43:
                //目标试卷-答题页面
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // Wraps the single record ID, from paperScoreID or quesRecordID, in a one-element
                // array with an empty first argument.
                SubDoQuestionActivity.start(context, new RecordCreatePaperInfo("", new String[]{paramBean.getQuesRecordID()}));
                break;
            case 44:
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                AnswerRecordActivity.start(context, 1);
                break;
            case 47:
                //模考
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                MockListActivity.start(context, 0);
                break;
            case 49:
                //考试排名页面
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // Needs both cardName and paperViewID. Either can be an empty string when the
                // payload omitted it, because optString returns an empty string for missing keys.
                MockExamRankActivity.start(context, paramBean.getCardName(), paramBean.getPaperViewID());
                break;
            case 60:
                EventBus.getDefault().post(3, "jump_main_tab");
                break;
            case 61:
                //跳转问答详情页
                QuestAnswerDetailActivity.start(context, paramBean.getFaqID());
                break;
            case 62:
                //我的问答
                MyQuestionActivity.start(context);
                break;
            case 81:
                //班级公告
                ClassAnnouncementActivity.start(context, paramBean.getnContent());
                break;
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
            case 90:
                //消息列表
                if(!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                MessageCenterActivity.start(context);
                break;
            case 130:
                // Case 130 checks login, then posts two events in order: tab 1 on jump_main_tab,
                // then 1 on jump_study_homework_tab.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                //  全部作业
                EventBus.getDefault().post(1, "jump_main_tab");
                EventBus.getDefault().post(1,  "jump_study_homework_tab");
                break;
            case 3:
                // Codes 3 to 6 map to product list types 1, 2, 5 and 4 respectively, so code 6
                // maps to 4.
                JumpUtils.openProductList(context, 1);
                break;
            case 4:
                JumpUtils.openProductList(context, 2);
                break;
            case 5:
                JumpUtils.openProductList(context, 5);
                break;
            case 6:
                JumpUtils.openProductList(context, 4);
                break;
            case 7:
                // 课表
                TimeTableActivity.start(context);
                break;
            case 8:
                // 勘误
                CorrigendumActivity.start(context);
                break;
            case 9:
                // 跳转商品详情
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // Product detail is login-gated here, while the product lists above are not.
                ProductDetailNavigator.openProductDetail(context, paramBean.getProductID());
                break;
            case 11:
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                LivingActivitesActivity.start(context);
                break;
            case 0:
                //  跳转app自带的webView
                CommonWebViewActivity.start(context, paramBean.getUrl(), "", true);
                break;
            case 31:
                EventBus.getDefault().post(1, "jump_main_tab");

                break;
            case 1:
                EventBus.getDefault().post(0, "jump_main_tab");
                break;
            default:
                // Unknown codes are only logged and nothing opens.
                FileLogger.logError("jumpPageTable", "跳转了默认的page,talviVelPage =" + talviVelPage);
                break;
        }
    }

    // 延迟10秒后，已登录时检测未提交的试卷
    public static void scheduleUnsubmittedCheck(ViewGroup viewGroup) {
        // A null view skips scheduling entirely.
        if (viewGroup == null) {
            return;
        }
        viewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Login is checked when the 10 second delay ends, not at scheduling time, so a
                // login during the wait still triggers the check.
                if (!PageExtra.isLogin()) {
                    return;
                }
                checkUnsubmittedPapers();
            }
        }, 10 * 1000);
    }

    //  检测是否有未提交的试卷
    public static void checkUnsubmittedPapers() {
        // Both cache queries run on the DBThreadUtil worker, not on the caller's thread.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Caches for the current uid are read once with type flag 1 and once with type
                // flag 0, and the two lists decide which notice is scheduled.
                List<QuestionLocalCacheBean> addCaches = QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().getQuestionLocalCacheList(PageExtra.getUid(), 1);
                List<QuestionLocalCacheBean> reCaches = QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().getQuestionLocalCacheList(PageExtra.getUid(), 0);
                if (isEmptyList(addCaches) && isEmptyList(reCaches)) {
                    return;
                }
                // Outcome: if addCaches is non-empty, the primary notice is scheduled whether or
                // not reCaches has entries. If only reCaches is non-empty, the secondary notice is
                // scheduled. If both are empty, nothing is scheduled. Example: 2 type-1 entries
                // and 3 type-0 entries schedule only scheduleUnsubmittedNotice.
                if (isNonEmptyList(addCaches) && isNonEmptyList(reCaches)) {
                    scheduleUnsubmittedNotice();
                    return;
                }
                if (isNonEmptyList(addCaches)) {
                    scheduleUnsubmittedNotice();
                    return;
                }
                if (isNonEmptyList(reCaches)) {
                    scheduleUnsubmittedNoticeSecondary();
                    return;
                }

            }
        }, 0);
    }

    /**
     * Treats null and size 0 alike. isNonEmptyList is its exact complement.
     */
    private static boolean isEmptyList(List<QuestionLocalCacheBean> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;

    }

    private static boolean isNonEmptyList(List<QuestionLocalCacheBean> list) {
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;

    }

    /**
     * 添加一条通知
     */
    public static void scheduleUnsubmittedNotice() {
        // Builds a JPush local notification due 10 seconds from now and registers it through the
        // application context, so no Activity is needed.
        JPushLocalNotification localNotification = new JPushLocalNotification();
        localNotification.setBuilderId(0);
        localNotification.setContent("瑞瑞发现您的答题记录中有未提交的试卷，请作答后尽快提交，以免记录丢失>>");
        localNotification.setTitle("您的试卷还未提交");
        // Uses notification ID 10086. The secondary notice is identical except for ID 10080.
        localNotification.setNotificationId(10086);
        localNotification.setBroadcastTime(System.currentTimeMillis() + 10 * 1000);
        Map<String, String> map = new HashMap<>();
        map.put("name", "questionLocalNotification");
        map.put("content", "questionLocalNotification");
        // The extras serialize to a JSON object with name and content both set to
        // questionLocalNotification. Because HashMap is used, key order in the string is
        // unspecified.
        localNotification.setExtras(new JSONObject(map).toString());
        JPushInterface.addLocalNotification(ModelApplication.getAppContext(), localNotification);
        FileLogger.logError("addLocalNotification", "添加了一条本地通知,未提交的试卷");
    }

    /**
     * 添加一条通知
     */
    public static void scheduleUnsubmittedNoticeSecondary() {
        // Same content, title, delay and extras as scheduleUnsubmittedNotice. Only the
        // notification ID differs.
        JPushLocalNotification localNotification = new JPushLocalNotification();
        localNotification.setBuilderId(0);
        localNotification.setContent("瑞瑞发现您的答题记录中有未提交的试卷，请作答后尽快提交，以免记录丢失>>");
        localNotification.setTitle("您的试卷还未提交");
        localNotification.setNotificationId(10080);
        localNotification.setBroadcastTime(System.currentTimeMillis() + 10 * 1000);
        Map<String, String> map = new HashMap<>();
        map.put("name", "questionLocalNotification");
        map.put("content", "questionLocalNotification");
        localNotification.setExtras(new JSONObject(map).toString());
        JPushInterface.addLocalNotification(ModelApplication.getAppContext(), localNotification);
        FileLogger.logError("addLocalNotification", "添加了一条本地通知,未提交的试卷");
    }
}
