/*
 * Drives the question-answer home screen. It supplies four list fragments with matching tab names,
 * builds secondary tab titles and tab views, and sends network requests through the
 * QuestAnswerDataSource model, routing the results to the view cast to HomeView. Each request
 * method first checks NetworkSettings.isConnected(), then subscribes an Observer from a private
 * factory that registers its Disposable through addDisposable. showPopMenu opens a menu whose
 * entries start other screens, and three of its four entries send logged-out users to one-key
 * login.
 */
package com.talvivel.ruidaschool.QuesAnswer.presenter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.QuesAnswer.activity.DraftsActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.MyQuestionActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuizResultActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.RuleDescribeActivity;
import com.talvivel.ruidaschool.QuesAnswer.view.HomeView;
import com.talvivel.ruidaschool.QuesAnswer.fragment.QuestAnswerFragment;
import com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi;
import com.talvivel.ruidaschool.QuesAnswer.mode.QuestAnswerDataSource;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionHomePresenter extends BasePresenter {
    /**
     * There are nine names, in the same order as the case labels in
     * AnswerHistoryPresenter.createResultFragments.
     */
    private String[] categoryNames = new String[]{
            "全部", "刑法", "三国", "民法", "行政",
            "刑诉", "商经", "理论", "民诉"
    };
    private String[] timeRangeNames = new String[]{"近7天", "近30天", "近1年"};
    /**
     * There are four entries, one per tab from createFragments; createTabView indexes this array
     * by position.
     */
    private int[] tabIconResIds = new int[]{
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg
    };

    /**
     * Replaced on each call. loadCategoryTitles fills a new list here and returns that instance.
     */
    private List<String> tabTitles = new ArrayList<>();

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuestAnswerDataSource getModel() {
        return QuestAnswerDataSource.getInstance();
    }

    public List<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The fragment order matches getTabNames, so index i of both lists describes one tab, and
        // "hot" is also the value loadCategoryTitles tests for.
        fragments.add(QuestAnswerFragment.newInstance("good", ""));
        fragments.add(QuestAnswerFragment.newInstance("new", ""));
        fragments.add(QuestAnswerFragment.newInstance("hot", ""));
        fragments.add(QuestAnswerFragment.newInstance("collect", ""));
        return fragments;
    }

    public List<String> getTabNames() {
        List<String> tabNames = new ArrayList<>();
        tabNames.add(context.getString(R.string.answer_quest_select));
        tabNames.add(context.getString(R.string.answer_quest_new));
        tabNames.add(context.getString(R.string.answer_quest_hot));
        tabNames.add(context.getString(R.string.do_question_collect));
        return tabNames;
    }

    /**
     * 加载分类和时间范围数据
     */
    public List<String> loadCategoryTitles(String tabName){
        // For example, "hot" yields the three time ranges, while null or any other name yields the
        // nine categories; TextUtils.equals accepts null without throwing.
        tabTitles = new ArrayList<>();
        //时间范围
        if (TextUtils.equals(tabName, "hot")) {
            for (int i = 0; i < timeRangeNames.length; i++) {
                tabTitles.add(timeRangeNames[i]);
            }
        } else {
            //题库类型
            for (int i = 0; i < categoryNames.length; i++) {
                tabTitles.add(categoryNames[i]);
            }
        }
        // This is a fresh list on each call. Calling it twice with "hot" on one presenter
        // returns three entries each time.
        return tabTitles;
    }

    public View createTabView(int position, List<String> titles) {
        // The view is inflated without a parent, so the caller's container decides its layout
        // parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView tv = v.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView iv = v.findViewById(R.id.study_fragment_tab_button_iv);
        // TextView.setTextSize(float) treats 16 as scaled pixels.
        tv.setTextSize(16);
        tv.setMaxLines(1);
        tv.setText(titles.get(position));
        // position must be valid both for titles and for the four-entry tabIconResIds.
        iv.setImageResource(tabIconResIds[position]);
        return v;
    }

    public void submitQuestion(String areaId, String courseId, String keyword, String sort,  String hotTime,  String tag) {
        // When offline, the message is shown with the flag true and no request is made, so
        // showLoading is never called.
        if (!NetworkSettings.isConnected()) {
            ((HomeView) view).showMessage("请连接网络", true);
            return;
        }
        ((QuestAnswerDataSource) model).
                request(QuestAnswerApi.getFaqListRequest( areaId, courseId, keyword, sort, hotTime, tag))
                .subscribe(createHomeObserver());
    }

    private Observer<QuestAnswerHomeBean> createHomeObserver() {
        return new Observer<QuestAnswerHomeBean>() {
            @Override
            public void onNext(QuestAnswerHomeBean value) {
                handleHome(value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The loading indicator appears at subscription time, before any response arrives.
                addDisposable(d);
                ((HomeView) view).showLoading();
            }

            private void handleHome(QuestAnswerHomeBean questAnswerBean) {
                // A null bean and a code other than 1 are handled the same way: the loading
                // indicator is hidden and the empty-content message shown.
                if (questAnswerBean == null) {
                    ((HomeView) view).hideLoading();
                    ((HomeView) view).showMessage("还没有发布内容", false);
                    return;
                }
                if (questAnswerBean.getCode() != 1) {
                    ((HomeView) view).hideLoading();
                    ((HomeView) view).showMessage("还没有发布内容", false);
                    return;
                }
                ((HomeView) view).hideLoading();
                ((HomeView) view).showHomeList(questAnswerBean.getResult());
            }

            @Override
            public void onError(Throwable e) {
                ((HomeView) view).showMessage((e == null ? "请求失败" : e.getMessage()), false);
                ((HomeView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((HomeView) view).hideLoading();
            }
        };
    }

    /**
     * 检查用户是否拥有发布问答的权限
     * */
    public void checkAskPermission(String uid, String token){
        // When offline, this method shows the net_fail string resource rather than literal text.
        if (!NetworkSettings.isConnected()){
            ((HomeView) view).showMessage(getString(R.string.net_fail));
            return;
        }

        ((QuestAnswerDataSource)model).request(QuestAnswerApi.checkFaqAuthRequest(uid,token)).
                subscribe(createPowerObserver());
    }

    private Observer<AskQuestionPowerBean> createPowerObserver(){
        return new Observer<AskQuestionPowerBean>() {
            @Override
            public void onNext(AskQuestionPowerBean askQuestionPowerBean) {
                handlePower(askQuestionPowerBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Unlike submitQuestion, no loading indicator is shown for the permission check.
                addDisposable(d);
            }

            private void handlePower(AskQuestionPowerBean askQuestionPowerBean) {
                // A null response is dropped silently, code other than 1 shows the server's
                // message, and code 1 passes the result to showAskPower.
                if (askQuestionPowerBean == null){
                    return;
                }
                if (askQuestionPowerBean.getCode() != 1){
                    ((HomeView)view).showMessage(askQuestionPowerBean.getMsg());
                }else {
                    ((HomeView) view).showAskPower(askQuestionPowerBean.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((HomeView)view).showMessage((e == null?"请求失败":e.getMessage()));
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 问答菜单弹出窗口
     * */
    public void showPopMenu(RelativeLayout titleLayout){
        // The layout is inflated against titleLayout so its root attributes resolve, but it is not
        // attached because the popup window owns it.
        View popView = LayoutInflater.from(context).inflate(R.layout.qustion_answer_pop, titleLayout, false);
        TextView mMeAskQuestionTv = popView.findViewById(R.id.tv_me_ask_question);
        TextView mBrowseHistoryTv = popView.findViewById(R.id.tv_browse_history);
        TextView mAskQuestionDraftTv = popView.findViewById(R.id.tv_ask_question_draft);
        TextView mAskQuestionRuleTv = popView.findViewById(R.id.tv_ask_question_rule);

        final DLPopWindow popWindow = new DLPopWindow(popView, 156, 210);
        int statusHeight = WindowAlphaUtil.getStatusBarHeight(context);
        int titleHeight = CommonUtil.dp2px(context, 44);
        // The y offset adds the status bar height to a 44 dp band, so the popup's top sits below
        // both; it is anchored at top-end, 16 dp in from the end edge.
        int yOff = statusHeight + titleHeight;
        popWindow.showAtLocation(popView, Gravity.TOP | Gravity.END, CommonUtil.dp2px(context,16), yOff);

        mMeAskQuestionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses the popup first, so it is closed before a new screen or
                // the login flow starts.
                popWindow.dismiss();
                // My questions, browse history and drafts need a login; logged-out users are sent
                // to one-key login instead.
                if (PageExtra.isLogin()) {
                    MyQuestionActivity.start(context);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(context);
                }
                // Each handler ends with this analytics click-tracking call for the tapped view.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBrowseHistoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (PageExtra.isLogin()) {
                    // The result screen opens in "browse" mode with an empty second argument.
                    QuizResultActivity.start(context, "browse", "");
                } else {
                    LoginManager.getInstance().startOneKeyLogin(context);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAskQuestionDraftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (PageExtra.isLogin()) {
                    DraftsActivity.start(context);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(context);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mAskQuestionRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // The rules page opens without a login check.
                RuleDescribeActivity.start(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void collectQuestion(String uid, String qid){
        // Unlike the other request methods, this one returns silently when offline, with no
        // message.
        if (!NetworkSettings.isConnected()){
            return;
        }
        ((QuestAnswerDataSource)model).request(QuestAnswerApi.getSearchNumRequest(uid,qid))
                .subscribe(createCollectObserver());
    }

    private Observer<BaseBean> createCollectObserver(){
        return new Observer<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                handleCollect(baseBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            private void handleCollect(BaseBean baseBean) {
                // Only a non-null response with code 1 reaches the view; anything else is dropped
                // without a message.
                if (baseBean == null){
                    return;
                }
                if (baseBean.getCode()!=1){
                    return;
                }
                ((HomeView)view).showError(baseBean.getResult());
            }

            @Override
            public void onError(Throwable e) {
                ((HomeView)view).showMessage((e==null?"请求失败":e.getMessage()));
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 移除收藏
     * */
    public void removeCollection(String collectionId){
        // When offline, the net_fail string is shown and no request is sent.
        if (!NetworkSettings.isConnected()){
            ((HomeView)view).showMessage(getString(R.string.net_fail));
            return;
        }
        ((QuestAnswerDataSource)model).request(QuestAnswerApi.cancelCollectRequest(collectionId))
                .subscribe(createRemoveObserver());
    }

    private Observer<BaseBean> createRemoveObserver(){
        return new Observer<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                handleRemove(baseBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            private void handleRemove(BaseBean baseBean) {
                // A null or non-1 response is ignored silently; the view is told of the removal
                // only on code 1.
                if (baseBean == null){
                    return;
                }
                if (baseBean.getCode()!=1){
                    return;
                }
                ((HomeView)view).onCollectionRemoved();
            }

            @Override
            public void onError(Throwable e) {
                ((HomeView)view).showMessage((e ==null ? getString(R.string.net_fail) :e.getMessage()));
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
