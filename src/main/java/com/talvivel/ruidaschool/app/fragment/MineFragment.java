/*
 * Builds the user-center tab: it binds the profile header, study statistics, a banner and many
 * menu entries, and sends every click through one onClick dispatcher that opens the login flow
 * instead of most destinations when the user is logged out. Data comes back from HomePresenter3
 * through the HomeView callbacks showBanner, hideBanner, showClockIn, showNoticeCount and
 * showPromoteEntry. initView asks the presenter for the user info and the banner, and onResume
 * refreshes the notice count, plus the clock-in and member data when logged in. A three-step
 * onboarding guide is chained through the GuideCallback methods and ends by saving a flag that
 * stops it from starting again. Event-bus subscribers refresh the header after login, logout,
 * avatar changes and nickname changes.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.content.Intent;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.framework.config.AppConfig;
import com.google.gson.Gson;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.app.presenter.HomePresenter3;
import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageBannerBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.chat.activity.MyClassActivity;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.view.HomeView;
import com.talvivel.ruidaschool.app.widget.MainTitleView;
import com.talvivel.ruidaschool.app.widget.guideview.Guide;
import com.talvivel.ruidaschool.app.widget.guideview.GuideBuilder;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.activity.MyDownloadsActivity;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.jpush.activity.MessageCenterActivity;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.CouponListActivity;
import com.talvivel.ruidaschool.mine.activity.CustomerServiceActivity;
import com.talvivel.ruidaschool.mine.activity.FeedBackActivity;
import com.talvivel.ruidaschool.mine.activity.LearnDataActivity;
import com.talvivel.ruidaschool.mine.activity.MyReceiverAddressActivity;
import com.talvivel.ruidaschool.mine.activity.PersonalCenterActivity;
import com.talvivel.ruidaschool.mine.activity.SettingActivity;
import com.talvivel.ruidaschool.mine.activity.StudyRecordsActivity;
import com.talvivel.ruidaschool.mine.activity.StudyReportActivity;
import com.talvivel.ruidaschool.mine.model.entity.ModifyPortrait;
import com.talvivel.ruidaschool.mine.widget.guideview.MineGuide2Component;
import com.talvivel.ruidaschool.mine.widget.guideview.MineGuide3Component;
import com.talvivel.ruidaschool.mine.widget.guideview.MineGuideComponent;
import com.talvivel.ruidaschool.pcenter.activity.PCenterActivity;
import com.talvivel.ruidaschool.shopping.activity.MyCollectionActivity;
import com.talvivel.ruidaschool.shopping.activity.MyOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.ShoppingCartActivity;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.Subscriber;

/**
 * Gives the page title that Sensors Data's auto-tracking reports for this fragment.
 */
@SensorsDataFragmentTitle(title = "用户中心主页")
public class MineFragment extends BasePresenterFragment implements View.OnClickListener, GuideCallback, HomeView {
    private RelativeLayout userInfoLayout;
    private ImageView headPortraitIv;
    private TextView userNameTv;
    private TextView chatMsgNumTv;
    private TextView userPhoneTv;
    private LinearLayout alreadyStudyReportLayout;
    private TextView alreadyStudyClassCountTv;
    private TextView alreadyStudyCourseTimeTv;
    private TextView alreadyStudyCourseOkTv;
    private TextView alreadyStudyCourseTimeSubTv;
    private TextView alreadyStudyDaysTv;
    private TextView studyRecordTv;
    private TextView myDownloadTv;
    private TextView studyDataTv;
    private ImageView advertisingIv;
    private TextView myOrderTv;
    private TextView myCouponTv;
    private TextView receivingAddressTv;
    private TextView onlineServerTv;
    private TextView onlineCollectionTv;
    private TextView shoppingCarTv;
    private TextView orderRegisterTv;
    private LinearLayout helpAndFeedbackLayout;
    private RelativeLayout classManageLayout;
    private LinearLayout toFriendLayout;
    private NestedScrollView rootView;
    private MainTitleView titleView;

    private RelativeLayout promoteCenterRl;
    /**
     * Last banner delivered by showBanner. It stays null until one arrives, and onClick treats
     * null as "nothing to open".
     */
    private HomePageBannerBean.ResultBean bannerBean;
    /**
     * Guide for step one, highlighting the notice icon. Once it is non-null, showGuide will not
     * build a second guide on later resumes.
     */
    private Guide scanGuide;
    /**
     * Guide for step two. onPrevious checks whether it is null to tell which step comes next.
     */
    private Guide downloadGuide;
    /**
     * Guide for step three. It is only built after downloadGuide, and onNext clears it when it
     * exists.
     */
    private Guide orderGuide;


    /**
     * Delegates to createMinePresenter. Every later cast of presenter to HomePresenter3 depends on
     * that method returning one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createMinePresenter();
    }

    protected HomePresenter3 createMinePresenter() {
        return new HomePresenter3();
    }

    /**
     * Keeps a reference to the title bar, because initView, the guide code and the logout handler
     * all reach its icons and red dot through this field.
     */
    @Override
    public StatusView createTitleView() {
        titleView = new MainTitleView(activity);
        return titleView;
    }

    @Override
    protected void initData() {

    }

    /**
     * The layout must be inflated through initBaseLayout before the private initView runs, because
     * every findViewById call there looks inside that layout.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_mine_layout);
        initView();
    }


    /**
     * Binds each view and makes this fragment the single click listener. The title bar's right
     * icon opens settings and its scan icon opens the message center. The method ends by asking
     * the presenter to fill the header and load the banner.
     */
    private void initView() {
        titleView.showView();
        titleView.setBackColor(getResources().getColor(R.color.white));
        rootView = (NestedScrollView) findViewById(R.id.fragment_mine_rootView);
        titleView.getRightView().setImageResource(R.mipmap.nav_icon_setting_wt);
        titleView.getScanView().setImageResource(R.mipmap.nav_icon_setting_tongzhi);
        titleView.getRightView().setVisibility(View.VISIBLE);
        titleView.getScanView().setVisibility(View.VISIBLE);
        titleView.getRightView().setOnClickListener(this);
        titleView.getScanView().setOnClickListener(this);
        userInfoLayout = (RelativeLayout) findViewById(R.id.mine_fragment_user_info_layout);
        headPortraitIv = (ImageView) findViewById(R.id.mine_fragment_head_portrait_iv);
        userNameTv = (TextView) findViewById(R.id.mine_fragment_user_name_tv);
        chatMsgNumTv = (TextView) findViewById(R.id.tv_chat_msg_num);
        userPhoneTv = (TextView) findViewById(R.id.mine_fragment_user_phone_tv);
        alreadyStudyReportLayout = (LinearLayout) findViewById(R.id.mine_fragment_already_study_report_layout);
        alreadyStudyReportLayout.setOnClickListener(this);
        alreadyStudyClassCountTv = (TextView) findViewById(R.id.mine_fragment_already_study_class_count_tv);
        alreadyStudyCourseTimeTv = (TextView) findViewById(R.id.mine_fragment_already_study_course_time_tv);
        alreadyStudyCourseOkTv = (TextView) findViewById(R.id.mine_fragment_already_study_course_ok_tv);
        alreadyStudyCourseTimeSubTv = (TextView) findViewById(R.id.mine_fragment_already_study_course_time_sub_tv);
        alreadyStudyDaysTv = (TextView) findViewById(R.id.mine_fragment_already_study_days_tv);
        studyRecordTv = (TextView) findViewById(R.id.mine_fragment_study_record_tv);
        myDownloadTv = (TextView) findViewById(R.id.mine_fragment_my_download_tv);
        studyDataTv = (TextView) findViewById(R.id.mine_fragment_study_data_tv);
        advertisingIv = (ImageView) findViewById(R.id.mine_fragment_advertising_iv);
        myOrderTv = (TextView) findViewById(R.id.mine_fragment_my_order_tv);
        myCouponTv = (TextView) findViewById(R.id.mine_fragment_my_coupon_tv);
        receivingAddressTv = (TextView) findViewById(R.id.mine_fragment_receiving_address_tv);
        onlineServerTv = (TextView) findViewById(R.id.mine_fragment_online_server_tv);
        onlineCollectionTv = (TextView) findViewById(R.id.mine_fragment_online_collection_tv);
        shoppingCarTv = (TextView) findViewById(R.id.mine_fragment_shopping_car_tv);
        orderRegisterTv = (TextView) findViewById(R.id.mine_fragment_order_register_tv);
        helpAndFeedbackLayout = (LinearLayout) findViewById(R.id.mine_fragment_help_and_feedback_layout);
        classManageLayout = (RelativeLayout) findViewById(R.id.mine_fragment_class_manage_layout);
        toFriendLayout = (LinearLayout) findViewById(R.id.mine_fragment_to_friend_layout);
        promoteCenterRl = (RelativeLayout) findViewById(R.id.mine_fragment_promote_center_rl);
        // The promote entry starts hidden. Only showPromoteEntry(true) reveals it, and both logout
        // and showPromoteEntry(false) hide it again.
        promoteCenterRl.setVisibility(View.GONE);
        promoteCenterRl.setOnClickListener(this);

        userInfoLayout.setOnClickListener(this);
        studyRecordTv.setOnClickListener(this);
        myDownloadTv.setOnClickListener(this);
        studyDataTv.setOnClickListener(this);
        advertisingIv.setOnClickListener(this);
        helpAndFeedbackLayout.setOnClickListener(this);
        toFriendLayout.setOnClickListener(this);
        classManageLayout.setOnClickListener(this);
        myOrderTv.setOnClickListener(this);
        myCouponTv.setOnClickListener(this);
        receivingAddressTv.setOnClickListener(this);
        onlineServerTv.setOnClickListener(this);
        onlineCollectionTv.setOnClickListener(this);
        shoppingCarTv.setOnClickListener(this);
        orderRegisterTv.setOnClickListener(this);
        ((HomePresenter3) presenter).showUserInfo(userNameTv, userPhoneTv, headPortraitIv);
        ((HomePresenter3) presenter).loadBanner();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * The notice count is reloaded on every resume, logged in or not. Clock-in statistics and
     * sale-member status are only requested for a logged-in user.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomePresenter3) presenter).loadNoticeCount();

        if (PageExtra.isLogin()) {
            ((HomePresenter3) presenter).loadClockInShare();
            ((HomePresenter3) presenter).loadSaleMember();
        }

        // The guide runs only on non-tablet devices and only until onNext has saved the "shown"
        // flag. If the user leaves halfway, the flag stays unset, and on the next resume scanGuide
        // already exists, so nothing is rebuilt.
        if (!CommonUtil.isTablet(getAppContext())
                && !PageExtra.readMineGuideShow()) {
            showGuide();
        }
    }

    /**
     * Step one of the guide highlights the scan icon. It uses a semi-transparent mask with alpha
     * 150, a 12-corner highlight and 10 of padding. Auto-dismiss is off, so the guide only moves
     * on through the GuideCallback methods.
     */
    private void showGuide() {
        if (null == titleView.getScanView()) {
            return;
        }

        if (null != scanGuide) return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(titleView.getScanView())
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(10);
        MineGuideComponent component = new MineGuideComponent(this);
        builder.addComponent(new GuideButtonComponent(this, false));
        builder.addComponent(component);
        scanGuide = builder.createGuide();
        scanGuide.show(getActivity());
    }

    /**
     * Despite its name, this method moves the guide forward. On the first call downloadGuide is
     * null, so it builds step two on the download entry. On the second call downloadGuide exists,
     * so it clears that guide and builds step three on the order entry. Each call also clears
     * scanGuide when it exists.
     */
    @Override
    public void onPrevious() {
        if (null != scanGuide) {
            scanGuide.clear();
        }
        if (null != downloadGuide) {
            downloadGuide.clear();
            // If the order entry is not bound yet, the chain stops after step two has been
            // cleared, and no step three is shown.
            if (null == myOrderTv) return;
            MineGuide3Component component = new MineGuide3Component(this);
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(myOrderTv)
                    .setAlpha(150)
                    .setAutoDismiss(false)
                    .setHighTargetCorner(12)
                    .setHighTargetPadding(10);
            builder.addComponent(component);
            // The final step adds its button component with the one-argument constructor, unlike
            // the two earlier steps, which pass false.
            builder.addComponent(new GuideButtonComponent(this));
            orderGuide = builder.createGuide();
            orderGuide.show(getActivity());
        } else {
            // If the download entry is not bound yet, the chain stops here and downloadGuide stays
            // null.
            if (null == myDownloadTv) return;
            MineGuide2Component component = new MineGuide2Component(this);
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(myDownloadTv)
                    .setAlpha(150)
                    .setAutoDismiss(false)
                    .setHighTargetCorner(12)
                    .setHighTargetPadding(10);
            builder.addComponent(component);
            builder.addComponent(new GuideButtonComponent(this, false));
            downloadGuide = builder.createGuide();
            downloadGuide.show(getActivity());
        }
    }

    /**
     * Clears step three if it was reached, then saves the flag that onResume checks. After that,
     * the guide is never started again, even if the earlier steps never ran.
     */
    @Override
    public void onNext() {
        if (null != orderGuide) {
            orderGuide.clear();
        }
        PageExtra.setMineGuideShow(true);
    }

    /**
     * Creates the fragment with an empty arguments bundle, so getArguments() is non-null.
     */
    public static MineFragment newInstance() {
        MineFragment mineFragment = new MineFragment();
        Bundle arguments = new Bundle();
        mineFragment.setArguments(arguments);
        return mineFragment;
    }

    /**
     * Dispatches on the view id. For most entries a logged-out user is sent to one-key login
     * instead of the destination. Every path reports the click to Sensors: the early returns call
     * trackViewOnClick themselves before returning, and the other paths reach the shared call at
     * the end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_fragment_user_info_layout:
                if (PageExtra.isLogin()) {
                    PersonalCenterActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case R.id.mine_fragment_already_study_report_layout:
                if (PageExtra.isLogin()) {
                    StudyReportActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case R.id.mine_fragment_study_record_tv:
                if (PageExtra.isLogin()) {
                    StudyRecordsActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                // The Umeng event is sent on both branches, so it counts taps rather than
                // successful opens. The download and study-data cases below do the same.
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_USER_HISTORY");
                break;
            case R.id.mine_fragment_my_download_tv:
                if (PageExtra.isLogin()) {
                    MyDownloadsActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_USER_DOWNLOADED");
                break;
            case R.id.mine_fragment_study_data_tv:
                if (PageExtra.isLogin()) {
                    LearnDataActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_USER_MATERIALS");
                break;
            // The banner action depends on openType. An empty string opens linkUrl through
            // JumpUtils, but only if the link is non-empty. "mini" launches a WeChat mini program.
            // "app" hands linkUrl to openShopLinkPlain. Any other value, including null, opens
            // nothing, but the Umeng banner event is still sent.
            case R.id.mine_fragment_advertising_iv:
                if (bannerBean == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String openType = bannerBean.getOpenType();
                // TextUtils.equals returns false when one side is null and the other is not. A
                // null openType therefore matches none of the three cases.
                if (TextUtils.equals(openType, "")){
                    if(TextUtils.isEmpty(bannerBean.getLinkUrl())) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    JumpUtils.openLink(activity, rootView, bannerBean.getLinkUrl());
                    StudyTracker.trackBannerClick(bannerBean.getCaption(),StudyTracker.getPageSourceName(bannerBean.getBannerType()),"",bannerBean.getLinkUrl());
                } else if (TextUtils.equals(openType, "mini")) {//跳转小程序
                    // The WeChat app id and the mini-program id are read from the AppConfig
                    // properties under the keys "wxappid" and "miniprogramid".
                    String appId = AppConfig.getInstance().getProperties().getProperty("wxappid");
                    IWXAPI mWxApi = WXAPIFactory.createWXAPI(activity, appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");  // 填小程序原始id
                    // A null linkUrl becomes an empty path. Following the inline note, that opens
                    // the mini program's home page. For example, linkUrl "pages/a?id=3" opens that
                    // page with its query.
                    req.path = (bannerBean.getLinkUrl() == null) ? "" : bannerBean.getLinkUrl();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    // Requests the release build of the mini program.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    mWxApi.sendReq(req);
                    StudyTracker.trackBannerClick(bannerBean.getCaption(),StudyTracker.getPageSourceName(bannerBean.getBannerType()),"",bannerBean.getLinkUrl());
                } else if (TextUtils.equals(openType, "app")) {//跳转APP
                    JumpUtils.openShopLinkPlain(activity,bannerBean.getLinkUrl());
                    StudyTracker.trackBannerClick(bannerBean.getCaption(),StudyTracker.getPageSourceName(bannerBean.getBannerType()),"",bannerBean.getLinkUrl());
                }
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_USER_BANNER");
                break;
            case R.id.mine_fragment_my_order_tv:
                if (PageExtra.isLogin()) {
                    MyOrderActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case R.id.mine_fragment_my_coupon_tv:
                if (PageExtra.isLogin()) {
                    CouponListActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case R.id.mine_fragment_receiving_address_tv:
                if (PageExtra.isLogin()) {
                    MyReceiverAddressActivity.start(activity, 1);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case R.id.mine_fragment_online_server_tv:
                if (PageExtra.isLogin()) {
                    CustomerServiceActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case R.id.mine_fragment_online_collection_tv:
                if (PageExtra.isLogin()) {
                    MyCollectionActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case R.id.mine_fragment_shopping_car_tv:
                if (PageExtra.isLogin()) {
                    ShoppingCartActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            // For a logged-in user this shows the refund-tips popup, centered on rootView, instead
            // of starting an activity.
            case R.id.mine_fragment_order_register_tv:
                if (PageExtra.isLogin()) {
                    showRefundTips(getContext(), rootView);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case R.id.mine_fragment_help_and_feedback_layout:
                if (PageExtra.isLogin()) {
                    FeedBackActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            // Class management opens without a login check.
            case R.id.mine_fragment_class_manage_layout:
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_USER_CLASS");
                activity.startActivity(new Intent(activity, MyClassActivity.class));
                break;
            // Sharing is not login-gated. The presenter builds the dialog and uses rootView as its
            // anchor.
            case R.id.mine_fragment_to_friend_layout:
                ((HomePresenter3) presenter).showShareDialog(getActivity(), rootView);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_USER_SHARE");
                break;
            case R.id.mine_fragment_promote_center_rl:
                if (PageExtra.isLogin()) {
                    PCenterActivity.launch(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            // This is the title bar's scan icon, which now serves as the notice entry. It requires
            // login before the message center opens.
            case R.id.main_title_bar_right_scan_tv:
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                MessageCenterActivity.start(activity);
                break;
            // Settings opens without a login check.
            case R.id.main_title_bar_right_tv:
                SettingActivity.start(activity);
                break;
            default:
                break;
        }

        //神策点击上报
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * On login, this reloads the clock-in and member data. On logout, it resets the statistics by
     * rendering a freshly constructed ResultBean, hides the notice red dot and hides the promote
     * entry. Both branches then refresh the name, phone and avatar.
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent loginAndLogoutEvent) {
        if (loginAndLogoutEvent.isLogin()) {
            ((HomePresenter3) presenter).loadClockInShare();
            ((HomePresenter3) presenter).loadSaleMember();
        } else {
            showClockIn(new ClockInShaerBean.ResultBean());
            titleView.getIvRightScanRedPoint().setVisibility(View.GONE);
            promoteCenterRl.setVisibility(View.GONE);
        }
        ((HomePresenter3) presenter).showUserInfo(userNameTv, userPhoneTv, headPortraitIv);
    }

    /**
     * Reloads the avatar as a circle from the URL in the event, with the default-avatar
     * placeholder. A null event is ignored.
     */
    @Subscriber(tag = "head_portrait_upload_success")
    public void headPortraitUploadSuccess(ModifyPortrait modifyPortrait) {
        if (null != modifyPortrait) {
            GlideUtil.loadCircleImage(activity, headPortraitIv, modifyPortrait.getData(), R.mipmap.mine_wd_morentouxiang);
        }
    }

    /**
     * Updates the shown nickname and also sets the Sensors user-profile property "nick" to the
     * same value.
     */
    @Subscriber(tag = "nick_name_upload_success")
    public void nickNameUploadSuccess(ModifyPortrait modifyPortrait) {
        if (null != modifyPortrait) {
            userNameTv.setText(modifyPortrait.getData());
            SensorsDataAPI.sharedInstance().profileSet("nick", modifyPortrait.getData());
        }
    }

    /**
     * Stores the banner for later clicks and keeps a 375:90 aspect ratio based on screen width
     * minus 32dp. For example, a 1080px-wide screen at density 3 gives 1080 − 96 = 984, and 984 ×
     * 90 / 375 = 236 with integer division. The image is drawn with 8dp rounded corners over a
     * rounded placeholder.
     */
    @Override
    public void showBanner(HomePageBannerBean.ResultBean bannerBean) {
        this.bannerBean = bannerBean;
        ViewGroup.LayoutParams layoutParams = advertisingIv.getLayoutParams();
        int width = WindowAlphaUtil.getScreenWidth((Context) activity) - CommonUtil.dp2px(activity, 32);
        layoutParams.height = (width * 90) / 375;
        advertisingIv.setLayoutParams(layoutParams);
        GlideUtil.loadRoundedImage(advertisingIv, bannerBean.getImageUrl(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(activity, 8));
    }

    /**
     * Removes the banner from layout entirely (GONE), not just invisibly.
     */
    @Override
    public void hideBanner() {
        advertisingIv.setVisibility(View.GONE);
    }

    /**
     * Renders four statistics. Each value is text whose tail, from the end of the number to the
     * end of the string, is scaled to 0.6 by SpanTextBuilder. The method logs the bean as JSON at
     * debug level first.
     */
    @Override
    public void showClockIn(ClockInShaerBean.ResultBean clockInSignBean) {
        Log.d("", new Gson().toJson(clockInSignBean));
        //今日已学
        float alreadyClass = CommonUtil.divideToFloat(String.valueOf(clockInSignBean.getStudyTimeToday()), String.valueOf(3600), 1, 4);
        String alreadyClassStr;
        // Zero is special-cased to "0" because String.valueOf(0f) is "0.0", three characters.
        // Using that length would put the span start past the end of the one-character string.
        if (alreadyClass == 0) {
            alreadyClassStr = StringBuilderUtil.getBuilder().appendInt(0).appendStr("").build();
        } else {
            alreadyClassStr = StringBuilderUtil.getBuilder().appendFloat(alreadyClass).appendStr("").build();
        }
        //value 转化的时候是  int 如果目前的alreadyClass  是0 就是 1
        int alreadyClassStr_length = alreadyClass == 0 ? 1 : String.valueOf(alreadyClass).length();
        SpannableStringBuilder alreadyClassBuilder = SpanTextBuilder.create(alreadyClassStr, activity).setProportion(0.6f).setStart(alreadyClassStr_length).setEnd(alreadyClassStr.length()).build();
        alreadyStudyClassCountTv.setText(alreadyClassBuilder);

        //累计学习
        String counStr;
        int counStr_length = 1;
        // A learning rate of -1 is shown as "0%". Any other value is followed by "%", and
        // counStr_length records how many digits come before it.
        if (clockInSignBean.getLearnRateRate() == -1) {
            counStr = "0%";
        } else {
            counStr = StringBuilderUtil.getBuilder().appendInt(clockInSignBean.getLearnRateRate()).appendStr("%").build();
            counStr_length = String.valueOf(clockInSignBean.getLearnRateRate()).length();
        }
        SpanTextBuilder.create(counStr, activity).setProportion(0.6f).setStart(counStr_length).setEnd(counStr.length()).build();

        //课程完成
        alreadyStudyCourseOkTv.setText(clockInSignBean.liveTotal + "");
        //直播时长
        alreadyStudyCourseTimeTv.setText(clockInSignBean.liveStudy + "");

        //题量准确率
        float zhunquelv = CommonUtil.isNumeric(clockInSignBean.getQzScoreRate()) ? Float.parseFloat(clockInSignBean.getQzScoreRate()) : 0;
        int rate = CommonUtil.divideToInt(String.valueOf(zhunquelv * 100f), "1", 0, 4);
        String clockScore = StringBuilderUtil.getBuilder().appendInt(rate).appendStr("%").build();
        int clockInSignBeanScore_length = String.valueOf(rate).length();
        SpannableStringBuilder stringBuilder = SpanTextBuilder.create(clockScore, activity).setProportion(0.6f).setStart(clockInSignBeanScore_length).setEnd(clockScore.length()).build();
        alreadyStudyDaysTv.setText(stringBuilder);
    }

    /**
     * The red dot on the notice icon is shown when either unread system notices or unread answers
     * are positive. Otherwise it is hidden.
     */
    @Override
    public void showNoticeCount(SystemNoticeCount.ResultBean resultBean) {
        if (resultBean.getSystemReadCou() > 0 || resultBean.getAnswerReadCou() > 0) {
            titleView.getIvRightScanRedPoint().setVisibility(View.VISIBLE);
        } else {
            titleView.getIvRightScanRedPoint().setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter after loadSaleMember. Only members see the promote-center entry.
     */
    @Override
    public void showPromoteEntry(boolean isPromoteMember) {
        if (isPromoteMember) {
            promoteCenterRl.setVisibility(View.VISIBLE);
        } else {
            promoteCenterRl.setVisibility(View.GONE);
        }
    }

    /**
     * Intentionally empty page-visibility hook.
     */
    @Override
    public void onPageVisible() {

    }

    /**
     * Intentionally empty page-hidden hook.
     */
    @Override
    public void onPageHidden() {

    }

    /**
     * Shows a centered refund notice 311dp wide. The layout is inflated against parent only for
     * layout params, not attached to it. The popup is focusable, and outside touches are not
     * marked as dismissing it. While it is open, the window is dimmed to 0.5 alpha.
     */
    public void showRefundTips(final Context context, ViewGroup parent) {
        //获取LayoutInflater实例
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View LayoutView = layoutInflater.inflate(R.layout.mine_tuifei_show_tips_pop_view_layout, parent, false);

        //弹窗按钮
        final TextView clickButtonTv = LayoutView.findViewById(R.id.question_tips_pop_click_button_tv);

        //创建一个PopuWidow对象
        final DLPopWindow mPopupWindow = new DLPopWindow(LayoutView);
        // A transparent background drawable is set so the inflated layout supplies the visible
        // shape.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置PopuWindow的弹窗的高度和宽度
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(CommonUtil.dp2px(context, 311));
        //设置PopuWindow是否获取焦点及外部区域是否可触摸
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        //弹窗显示时将窗口背景调暗
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);

        //popuwindow隐藏时候的回调
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });

        //自己的控件被点击时候的事件调用
        clickButtonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
