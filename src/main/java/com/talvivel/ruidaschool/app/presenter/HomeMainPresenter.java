/*
 * Drives the app's main screen: it builds the five top-level fragments, runs start-up side work
 * such as crash-report set-up and cache restore, and handles exit and re-login prompts. Network
 * calls go through the DataRouter model from createModel, and each observer passes its Disposable
 * to addDisposable and forwards the response to a handler that acts only on code 1. Background
 * work uses two executors: DBThreadUtil for download sync and learning records, and
 * CommonThreadUtil for reading and deleting the local cache. restoreLocalCache, uploadQxCache and
 * handleUpload form a chain: read the cached rows, upload them, then delete them on success.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.imagecache.AppUtil;
import com.obdera.dlconfig.imagecache.ClickThrottle;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.channel.reader.util.ChannelUtil;
import com.meiqia.core.MQManager;
import com.talvivel.ruidaschool.QuesAnswer.fragment.QuesAnswerHomeFragment;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.fragment.MineFragment;
import com.talvivel.ruidaschool.app.fragment.NewHomePageFragment;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.QxCacheDataUploadSuccess;
import com.talvivel.ruidaschool.app.model.entity.UserTagBean;
import com.talvivel.ruidaschool.app.view.UserTagView;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.util.CourseDownloadManager;
import com.talvivel.ruidaschool.download.util.DownloadListQueue;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.helper.ShareLoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.login.widget.LoginStatusChecker;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.quesbank.fragment.QuesBankHomeFragment;
import com.talvivel.ruidaschool.study.database.QxCacheDataBase;
import com.talvivel.ruidaschool.study.fragment.StudyHomeFragment;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeMainPresenter extends BasePresenter<DataRouter, UserTagView> {

    /**
     * Returns the shared DataRouter instance, so model is the same object any other caller of
     * DataRouter.getInstance gets.
     */
    @Override
    public DataRouter createModel() {
        return DataRouter.getInstance();
    }

    /**
     * Creates new fragment instances on each call. The insertion order (home page, study, question
     * bank, Q&A, mine) fixes positions 0 to 4, so any caller that looks fragments up by index
     * depends on it.
     */
    public List<Fragment> getHomeFragments() {
        List<Fragment> fragments = new ArrayList<>();
        NewHomePageFragment shoppingFragment = NewHomePageFragment.newInstance();
        StudyHomeFragment studyFragment = StudyHomeFragment.newInstance();
        QuesBankHomeFragment quesBankHomeFragment = QuesBankHomeFragment.newInstance();
        QuesAnswerHomeFragment quesAnswerHomeFragment = QuesAnswerHomeFragment.newInstance();
        MineFragment mineFragment = MineFragment.newInstance();
        fragments.add(shoppingFragment);
        fragments.add(studyFragment);
        fragments.add(quesBankHomeFragment);
        fragments.add(quesAnswerHomeFragment);
        fragments.add(mineFragment);
        return fragments;
    }


    public void logout(Context context) {
        // The exit steps run only when ClickThrottle reports a repeat press within 3000 ms.
        // Otherwise a toast asks for another press, so a single press never leaves the app.
        if (ClickThrottle.isRapidClickWithin(3000)) {
            // The chat service, the login status timer and the analytics kill notice are all
            // handled before exitApp is called.
            MQManager.getInstance(context).closeMeiqiaService();
            LoginStatusChecker.getInstance().stopTimer();
            MobclickAgent.onKillProcess(ModelApplication.getAppContext());
            AppUtil.exitApp(context);
        } else {
            ToastUtil.show(context, getString(R.string.please_again_press_logout_app));
        }
    }

    //初始化课程下载管理器
    public void initDownloadManager() {
        // Only getInstance is called and its return value is dropped, so any set-up happens when
        // that singleton is created.
        CourseDownloadManager.getInstance();
    }

    //同步未下载列表并暂停全部下载
    public void syncDownloads(final boolean isSync) {
        // With isSync true, the not-yet-downloaded rows for the current uid are read on the DB
        // thread and queued, then paused in the same task, so the pause always follows the
        // enqueue. With false, only the pause runs, on the calling thread.
        if (isSync) {
            DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    DownloadListQueue.getInstance().addAllDownloadTask(PlayerDataBase.getInstance().getDownloadDao()
                            .getVideoNoDownLoadList(1, PageExtra.getUid()));
                    DownloadListQueue.getInstance().pauseAllDownloadTask();
                }
            }, 0L);
        } else {
            DownloadListQueue.getInstance().pauseAllDownloadTask();
        }
    }

    public void reportLoginPhone() {
        // Sends the stored phone number only when a user is logged in and the network is up.
        // Otherwise it does nothing.
        if (PageExtra.isLogin() && NetworkSettings.isConnected()) {
            ShareLoginManager.getInstance().loginByShare(context, ShareLoginManager.TYPE_PHONE,PageExtra.getMobilePhone());
        }
    }

    public void showAgainLoginDialog(ViewGroup root, String message) {
        // Inflating against root with attachToRoot false gives the view root's layout params
        // without adding it to root. The popup is then shown centred over root.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_watch_dog_view, root,false);
        TextView agreeTv = (TextView) itemView.findViewById(R.id.again_login_button_agree_tv);
        TextView cancelTv = (TextView) itemView.findViewById(R.id.again_login_button_cancel_tv);
        TextView contentTv = (TextView) itemView.findViewById(R.id.again_login_content_tv);
        contentTv.setText(message);
        final DLPopWindow dialog = new DLPopWindow(itemView);
        dialog.showAtLocation(root,Gravity.CENTER, 0, 0);
        // Setting the listeners after the popup is shown still works, because they run only on a
        // later click. The agree path dismisses the popup before it starts one-key login.
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoginManager.getInstance().startOneKeyLogin(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void loadUserTags(){
        // Only a response with code 1 reaches view.showTags. Errors and other codes leave the view
        // unchanged.
        model.request(ApiRequests.getRegisterTagByUserId())
                .subscribe(createUserTagObserver());
    }
    private Observer<UserTagBean> createUserTagObserver(){
        return new Observer<UserTagBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(UserTagBean userTagBean) {
                handleUserTags(userTagBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
    private void handleUserTags(UserTagBean userTagBean){
        if(userTagBean.getCode()==1){
           view.showTags(userTagBean);
        }
    }

    /**
     * 初始化bugly Android异常上报功能
     */
    public void initCrashReport() {
        // Device model, channel, version and package are set on every call. User id and device id
        // are both set to the uid only when logged in.
        CrashReport.setDeviceModel(context, NetworkSettings.getDeviceModel());
        String appChannel = ChannelUtil.getChannel(ModelApplication.getAppContext());
        CrashReport.setAppChannel(context, appChannel);
        CrashReport.setAppVersion(context,DeviceInfoUtils.getVersionName(context));
        CrashReport.setAppPackage(context, context.getPackageName());
        if (PageExtra.isLogin()) {
            CrashReport.setUserId(PageExtra.getUid());
            CrashReport.setDeviceId(context, PageExtra.getUid());
        }
    }

    public void restoreLocalCache() {
        // Both background tasks below run only for a logged-in user.
        if (!PageExtra.isLogin()) return;

        // The cache upload and the learning-record upload go to different executors, so neither
        // waits for the other and their order is not fixed.
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                List<String> cacheList = QxCacheDataBase.getInstance().qxCacheDao().queryCacheDataByUid(PageExtra.getUid());
                // A null or empty result ends the task without a request. For a standard list
                // holding "a" and "b", toString gives "[a, b]", and that text is what gets
                // uploaded.
                if (cacheList == null || cacheList.size() == 0) return;
                uploadQxCache(cacheList.toString());
            }
        }, 0);

        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                LearningRecordManager.getInstance().uploadRecords(true);
            }
        }, 0);
    }

    public void uploadQxCache(String qxCacheList) {
        // When offline, nothing is sent and the cached rows stay in the database for a later call.
        if (!NetworkSettings.isConnected()) return;
        model.request(ApiRequests.addReplayUserInfoSpeed(qxCacheList))
                .subscribe(createUploadObserver());
    }

    private Observer<QxCacheDataUploadSuccess> createUploadObserver() {
        return new Observer<QxCacheDataUploadSuccess>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(QxCacheDataUploadSuccess qxCacheDataUploadSuccess) {
                handleUpload(qxCacheDataUploadSuccess);
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged. handleUpload is never reached, so the cached rows are
                // kept.
                Log.e("--->", "e=" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleUpload(QxCacheDataUploadSuccess qxCacheDataUploadSuccess) {
        // Only code 1 leads to a delete. The delete runs on CommonThreadUtil and removes every
        // cached row for the uid current at that moment, not only the rows in the uploaded text.
        if (qxCacheDataUploadSuccess.getCode() != 1) return;
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                QxCacheDataBase.getInstance().qxCacheDao().deleteCacheByUid(PageExtra.getUid());
            }
        }, 0);
    }
}
