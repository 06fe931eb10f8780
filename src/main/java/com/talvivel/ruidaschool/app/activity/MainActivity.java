/*
 * Hosts the five-tab home screen. A ViewPager2 with swiping turned off holds the presenter's
 * fragments. Five TextView tabs move it through onClick, and the pager's page callback keeps the
 * tab highlight in step. Launch and new-intent extras decide whether onResume shows a re-login
 * dialog or the pager jumps straight to a tab; any other new intent goes to the push router.
 * EventBus subscribers let other screens switch tabs, resync downloads when login changes and
 * report the phone after an auto-login. When the permission flag is set and this is the main
 * process, it also starts the Sensors Focus campaign SDK and routes custom campaign clicks to
 * pages.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.tortavo.classcommonlib.broadcast.QXCBoradCastReceiver;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.UserTagView;
import com.talvivel.ruidaschool.app.adapter.MainViewPagerAdapter;
import com.talvivel.ruidaschool.app.presenter.HomeMainPresenter;
import com.talvivel.ruidaschool.app.model.entity.UserTagBean;
import com.talvivel.ruidaschool.app.util.MiniProgramLauncher;
import com.talvivel.ruidaschool.app.util.UserResearchStatusDialog;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.MainProcessChecker;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.jpush.dispatch.JPushRouter;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.view.AppUpdateView;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.mine.customerservice.AppUpdateUtil;
import com.talvivel.ruidaschool.mine.model.entity.AppUpDate;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.talvivel.ruidaschool.quesbank.activity.MockListActivity;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.sf.core.SFConfigOptions;
import com.sensorsdata.sf.core.SensorsFocusAPI;
import com.sensorsdata.sf.core.entity.SFCampaign;
import com.sensorsdata.sf.ui.listener.SensorsFocusCampaignListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Implements UserTagView so the presenter can hand the user tag result back through showTags.
 */
public class MainActivity extends BaseMvpActivity implements View.OnClickListener, UserTagView {

    private TextView homeTab; //首页
    private TextView studyTab; //学习
    private TextView questionBankTab; //题库
    private TextView quesAnswerTab; //问答
    private TextView mineTab; //我的

    private RelativeLayout rootView;
    private ViewPager2 viewPager;

    /**
     * Origin marker read from the intent in handleIntent and onNewIntent. It is reset to an empty
     * string once acted on, so a later onResume or new intent does not repeat the action.
     */
    private String jumpFrom;
    /**
     * Tab index taken from a jump_main_tab intent, defaulting to 0 when the extra is absent.
     */
    private int jumpPosition;
    /**
     * Message passed to the re-login dialog when jumpFrom is again_login.
     */
    private String jumpTips;
    /**
     * Tabs in pager order. Index i here must match page i of the adapter, because selectTab
     * highlights by page position.
     */
    private List<TextView> tabViews = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Presenter createPresenter() {
        // Delegates to a protected factory so a subclass can supply its own HomeMainPresenter; the
        // rest of the class casts presenter to that type.
        return createMainPresenter();
    }

    protected HomeMainPresenter createMainPresenter() {
        return new HomeMainPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only the extras are captured here. Acting on jumpFrom is left to onResume, once the
        // views exist.
        jumpFrom = intent.getStringExtra("jumpFrom");
        jumpTips = intent.getStringExtra("jumpTips");
    }

    @Override
    protected void initViews() {
        titleView.hideView();
        rootView = findViewById(R.id.mainActivity_root_view);
        homeTab = findViewById(R.id.main_tab_home_tv);
        studyTab = findViewById(R.id.main_tab_study_tv);
        questionBankTab = findViewById(R.id.main_tab_question_bank_tv);
        quesAnswerTab = findViewById(R.id.main_tab_ques_answer_tv);
        mineTab = findViewById(R.id.main_tab_mine_tv);

        viewPager = findViewById(R.id.main_ViewPager);

        // The order of these adds fixes the tab-to-page mapping used by selectTab: home 0, study
        // 1, question bank 2, Q&A 3, mine 4.
        tabViews.add(homeTab);
        tabViews.add(studyTab);
        tabViews.add(questionBankTab);
        tabViews.add(quesAnswerTab);
        tabViews.add(mineTab);

        //设置点击事件
        homeTab.setOnClickListener(this);
        studyTab.setOnClickListener(this);
        questionBankTab.setOnClickListener(this);
        quesAnswerTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        ((HomeMainPresenter) presenter).initCrashReport();
    }

    @Override
    protected void initData() {
        // With swiping off, pages change only through tab clicks, onJumpMainTab or onNewIntent.
        viewPager.setUserInputEnabled(false);
        MainViewPagerAdapter pagerAdapter = new MainViewPagerAdapter(this);
        pagerAdapter.setFragments(((HomeMainPresenter) presenter).getHomeFragments());
        viewPager.setAdapter(pagerAdapter);
        // With five fragments, a limit of 4 keeps every other page alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        // The page callback is registered further down, so the first tab has to be highlighted by
        // hand here.
        homeTab.setSelected(true);

        ((HomeMainPresenter) presenter).initDownloadManager();
        ((HomeMainPresenter) presenter).reportLoginPhone();
        // Runs an update check tagged splash; if a version comes back, the update prompt is shown
        // over this activity.
        AppUpdateUtil.checkUpdate(this, "splash", new AppUpdateView() {
            @Override
            public void showVersion(AppUpDate.Result.Version version) {
                AppUpdateUtil.showUpdatePrompt(MainActivity.this, version);
            }
        });
        // The launching intent may carry a push payload. The root view is given to the router for
        // any UI it needs, and a delayed check for unsubmitted items is scheduled on the same
        // view.
        JPushRouter.handleJPushIntent(getIntent(), rootView, this);
        JPushRouter.scheduleUnsubmittedCheck(rootView);

        // Keeps the highlight in step with the page, whether the change came from a click, an
        // EventBus jump or onNewIntent.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position);
            }
        });
        CustomerServiceManager.getInstance().init(this);
        ((HomeMainPresenter) presenter).restoreLocalCache();

        // Any exception from the permission or process check is printed and written to the file
        // log, so it cannot abort initData.
        try {
            //只在主进程初始化
            if (AppPreferences.getInstance().getPermissionFlag() && MainProcessChecker.getInstance().isMainProcess(this)) {
                initSensorsFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logError("--->", "判断主进程报错,错误信息 = " + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A jump_main_tab intent switches the pager directly. For example, jumpPosition 2 selects
        // the question bank page, and the page callback then highlights its tab. Any other intent
        // goes to the push router.
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        jumpFrom = intent.getStringExtra("jumpFrom");
        if (TextUtils.equals("jump_main_tab", jumpFrom)) {
            jumpPosition = intent.getIntExtra("jumpPosition", 0);
            // Cleared so that onResume does not act on this marker.
            jumpFrom = "";
            onJumpMainTab(jumpPosition);
        } else {
            JPushRouter.handleJPushIntent(intent, rootView, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For again_login the marker is cleared first, then a task is posted one second later. The
        // dialog appears only if the user is still logged out when the task runs, and only after
        // the exit broadcast is sent.
        if (TextUtils.equals("again_login", jumpFrom)) {
            jumpFrom = "";
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PageExtra.isLogin()) {
                        return;
                    }
                    QXCBoradCastReceiver.exitBoardCast(MainActivity.this);
                    // Guards against the presenter being gone by the time the delayed task runs.
                    if (presenter == null) {
                        return;
                    }
                    ((HomeMainPresenter) presenter).showAgainLoginDialog(rootView, jumpTips);
                }
            }, 1000);
        }
        // User tags are reloaded on every resume while logged in; the result arrives in showTags.
        if (PageExtra.isLogin()) {
            ((HomeMainPresenter) presenter).loadUserTags();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab jumps to its page index without smooth scrolling and logs its own Umeng event.
        // The page callback then moves the highlight.
        switch (v.getId()) {
            case R.id.main_tab_home_tv: //首页
                viewPager.setCurrentItem(0, false);
                UmengAnalytics.getInstance().onEvent(MainActivity.this, "EVENT_CLICK_TABBAR_MAIN");
                break;
            case R.id.main_tab_study_tv: //课程
                viewPager.setCurrentItem(1, false);
                UmengAnalytics.getInstance().onEvent(MainActivity.this, "EVENT_CLICK_TABBAR_STUDY");
                break;
            case R.id.main_tab_question_bank_tv: //题库
                viewPager.setCurrentItem(2, false);
                UmengAnalytics.getInstance().onEvent(MainActivity.this, "EVENT_CLICK_TABBAR_EXERCISE");
                break;
            case R.id.main_tab_ques_answer_tv: //问答
                viewPager.setCurrentItem(3, false);
                UmengAnalytics.getInstance().onEvent(MainActivity.this, "EVENT_CLICK_TABBAR_FIND");
                break;
            case R.id.main_tab_mine_tv: //我的
                viewPager.setCurrentItem(4, false);
                UmengAnalytics.getInstance().onEvent(MainActivity.this, "EVENT_CLICK_TABBAR_USER");
                break;
        }
        // Passes every click to Sensors auto-tracking, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears all five tabs, then selects the one at position; position must lie between 0 and 4.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(false);
        }
        tabViews.get(position).setSelected(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handed to the presenter's logout, so the default back handling
        // never runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((HomeMainPresenter) presenter).logout(MainActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells the presenter to sync downloads with the new login state.
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent event) {
        ((HomeMainPresenter) presenter).syncDownloads(event.isLogin());
    }

    /**
     * Also called directly from onNewIntent. The request is ignored if the views have not been set
     * up yet.
     */
    @Subscriber(tag = "jump_main_tab")
    public void onJumpMainTab(int position) {
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(position, false);
    }

    @Subscriber(tag = "tag_auto_login")
    public void onAutoLogin(boolean isAutoLogin) {
        if (presenter != null && isAutoLogin) {
            ((HomeMainPresenter) presenter).reportLoginPhone();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showTags(UserTagBean bean) {
        // A null result is ignored; a status of "0" opens the user research dialog.
        UserTagBean.ResultDTO resultDTO = bean.getResult();
        if (resultDTO == null) {
            return;
        }
        String status = resultDTO.getStatus();
        if (status.equals("0")) {
            UserResearchStatusDialog.getInstance().show(getContext());
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initSensorsFocus() {
        // Campaign dialogs are held back while the splash or privacy permission screens are
        // showing, and campaignShouldStart lets every campaign start.
        SFConfigOptions sfConfigOptions = new SFConfigOptions("https://focus-api.example/api/v2");
        Set<Class<?>> activities = new HashSet<>();
        activities.add(SplashActivity.class);
        activities.add(PrivacyPermissionActivity.class);
        SensorsFocusAPI.startWithConfigOptions(this, sfConfigOptions
                .setDelayPopupActivity(activities)
                .setCampaignListener(new SensorsFocusCampaignListener() {
                    @Override
                    public void onCampaignStart(SFCampaign sfCampaign) {

                    }

                    @Override
                    public void onCampaignEnd(SFCampaign sfCampaign) {

                    }

                    @Override
                    public void onCampaignClick(SFCampaign sfCampaign) {
                        // COPY and CLOSE only log. OPEN_LINK opens the action value in a browser.
                        // CUSTOMIZE hands the action's extra JSON to handleCampaignJump.
                        switch (sfCampaign.getAction()) {
                            case COPY:
                                String copyText = sfCampaign.getAction().getValue();
                                String copyTip = sfCampaign.getAction().getExtra().optString("copied_tip");
                                Log.d("SensorsFocusAPI", "copyText = " + copyText);
                                Log.d("SensorsFocusAPI", "copyTip = " + copyTip);
                                break;
                            case OPEN_LINK:
                                String url = sfCampaign.getAction().getValue();
                                Log.d("SensorsFocusAPI", "url = " + url);
                                CommonUtil.openInBrowser(MainActivity.this, url);
                                break;
                            case CUSTOMIZE:
                                JSONObject extra = sfCampaign.getAction().getExtra();
                                handleCampaignJump(extra);
                                Log.e("SensorsFocusAPI", "customize" + extra.toString());
                                break;
                            case CLOSE:
                                Log.d("SensorsFocusAPI", "关闭弹窗");
                                break;
                        }
                    }

                    @Override
                    public void onCampaignFailed(SFCampaign sfCampaign, int i, String s) {
                        Log.e("SensorsFocusAPI", "onCampaignFailed: " + s + ", errorCode = " + i + ", action = " + sfCampaign.getAction()
                                + ", extra = " + sfCampaign.getAction().getExtra());
                    }

                    @Override
                    public boolean campaignShouldStart(SFCampaign sfCampaign) {
                        return true;
                    }
                }));
    }

    //营销活动跳转
    private void handleCampaignJump(JSONObject extra) {
        // Reads jumpPage and jumpParam from the extra. "0" launches a mini program with jumpParam,
        // "1" opens jumpParam in the common web view, "2" opens product detail for jumpParam, and
        // "3" opens the mock list. For example, {"jumpPage":"2","jumpParam":"123"} opens product
        // detail with 123.
        try {
            //跳转界面
            String jumpPage = extra.getString("jumpPage");
            // Any jumpPage other than "0" to "3" leaves -1, so the second switch does nothing.
            int intJumpPage = -1;
            switch (jumpPage) {
                case "0":
                    intJumpPage = 0;
                    break;
                case "1":
                    intJumpPage = 1;
                    break;
                case "2":
                    intJumpPage = 2;
                    break;
                case "3":
                    intJumpPage = 3;
                    break;
                default:
                    break;
            }

            //跳转参数
            String jumpParam = extra.getString("jumpParam");
            switch (intJumpPage) {
                case 0:
                    MiniProgramLauncher.launch(getContext(), jumpParam);
                    break;
                case 1:
                    CommonWebViewActivity.start(this, jumpParam, "", true);
                    break;
                case 2:
                    ProductDetailNavigator.openProductDetail(this, jumpParam);
                    break;
                case 3:
                    MockListActivity.start(this, 0);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
