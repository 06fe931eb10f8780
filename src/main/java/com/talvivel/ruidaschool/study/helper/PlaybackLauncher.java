/*
 * Starts live classes, online playback and downloaded playback through the third-party SDKs, and
 * moves the play-info reports those SDKs emit into a local per-user cache. Each report is written
 * to QxCacheDataBase on a worker thread. When the player reports an exit event,
 * uploadAllCachedRecords reads every cached row for the current user, joins them into one string
 * and sends it in a single request. Only a response with code 1 deletes that user's cached rows,
 * so failed or skipped uploads leave the rows for the next exit. Two static listeners are shared
 * by every launch that attaches them.
 */
package com.talvivel.ruidaschool.study.helper;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.tortavo.classcommonlib.GloadData.LiveCallback;
import com.tortavo.classcommonlib.GloadData.LiveCallbackData;
import com.tortavo.classcommonlib.GloadData.LiveCallbackType;
import com.tortavo.qxcclasslivepluginsdk.QXCClassEntryHelper;
import com.tortavo.qxcclasslivepluginsdk.QXCClassParamsBuilder;
import com.tortavo.xyandroidplayskd.QXCPlayBackSDKHelper;
import com.tortavo.xyandroidplayskd.QXCPlayParams;
import com.tortavo.xyandroidplayskd.QXCPlayParamsBuilder;
import com.tortavo.xyandroidplayskd.controller.listener.OnQXCBackListener;
import com.tortavo.xyandroidplayskd.controller.listener.QXCPlayBackSDKReportListener;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.QxCacheDataUploadSuccess;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.database.QxCacheDataBase;

import java.util.List;

/**
 * 功能描述 回放启动辅助类
 */
public class PlaybackLauncher {
    /**
     * Shared by startPlaybackWithReport and startCachePlayback. Each SDK report is forwarded to
     * StudyTracker.trackWatchOperation with true as its first argument and a label chosen from the
     * reported value.
     */
    private static QXCPlayBackSDKReportListener mQxcPlayBackSDKReportListener = new QXCPlayBackSDKReportListener() {
        @Override
        public void qxcReportSwitchMediaType(int mediaType, QXCPlayParams qxcPlayParams) {
            StudyTracker.trackWatchOperation(true, mediaType == 1 ? "" : "");
        }

        @Override
        public void qxcReportPlayStatus(int playStatus, QXCPlayParams qxcPlayParams) {
            StudyTracker.trackWatchOperation(true, playStatus == 1 ? "" : "");
        }

        @Override
        public void qxcReportScreenDoubleClick(int doubleStatus, QXCPlayParams qxcPlayParams) {
            StudyTracker.trackWatchOperation(true, doubleStatus == 1 ? "" : "");
        }

        @Override
        public void qxcReportForwardReverse(int fastForwardStatus, QXCPlayParams qxcPlayParams) {
            StudyTracker.trackWatchOperation(true, fastForwardStatus == 1 ? "" : "");
        }

        @Override
        public void qxcReportPlayRate(double playRate, QXCPlayParams qxcPlayParams) {
            // The play rate is appended as a double between two fixed pieces of text, so the label
            // records the rate the user picked.
            StudyTracker.trackWatchOperation(true,
                    StringBuilderUtil.getBuilder().appendStr("").appendDouble(playRate).appendStr("").build());
        }

        @Override
        public void qxcReportSwitchFullScreen(int fullScreenStatus, QXCPlayParams qxcPlayParams) {
            StudyTracker.trackWatchOperation(true, fullScreenStatus == 1 ? "" : "");
        }

        @Override
        public void qxcReportLocakScreen(int lockScreen, QXCPlayParams qxcPlayParams) {
            StudyTracker.trackWatchOperation(true, lockScreen == 1 ? "" : "");
        }

        @Override
        public void qxcReportSeek(int fromPosition, int toPosition, QXCPlayParams qxcPlayParams) {
            // The branch depends only on the direction of the seek: moving from 120 to 30 takes
            // the first branch, and moving from 30 to 120 or staying put takes the second.
            if (fromPosition > toPosition) {
                StudyTracker.trackWatchOperation(true, "");
            } else {
                StudyTracker.trackWatchOperation(true, "");
            }
        }

        @Override
        public void qxcReportEnterPickInPic(int pickInPic, QXCPlayParams qxcPlayParams) {
            StudyTracker.trackWatchOperation(true, pickInPic == 1 ? "" : "");
        }

        @Override
        public void qxcReportOpenPlayByBack(int openPlayByBack, QXCPlayParams qxcPlayParams) {
            StudyTracker.trackWatchOperation(true, openPlayByBack == 1 ? "" : "");
        }
    };

    /**
     * Invoked when the user leaves a playback that attached it; it records the end of watching.
     */
    private static OnQXCBackListener mOnQXCBackListener = new OnQXCBackListener() {
        @Override
        public void onBack(QXCPlayParams qxcPlayParams) {
            StudyTracker.trackLiveEndWatch();
        }
    };

    // 进入直播
    public static void startLiveClass(Context context, String token, String bigCoverUrl) {
        // The mobile-network permission is read from PageExtra on every launch. The callback below
        // sets it to true once the user chooses to always allow mobile data, so later launches of
        // any kind pass true.
        QXCClassEntryHelper.startStuBigLiveClass(context, new QXCClassParamsBuilder()
                .token(token)
                .name(PlayerUtils2.getUserDisplayName())
                .addLivePicCoverUrl(bigCoverUrl)
                .isAllowMobileNetPlay(PageExtra.isPlayMode())
                .addCallback(new LiveCallback() {
                    @Override
                    public void callback(int i, LiveCallbackData liveCallbackData) {
                        if (i == LiveCallbackType.TYPE_ALWAYS_ALLOW_MOBILENET_PLAY) {
                            PageExtra.setPlayMode(true);
                        }
                    }
                })
                .build());
    }

    // 进入回放
    public static void startPlayback(Context context, String playBackToken) {
        // Unlike startPlaybackWithReport, this launch attaches no back or report listener, so no
        // watch operations or end-of-watch events are tracked; play info is still cached and
        // uploaded.
        QXCPlayBackSDKHelper.enterPlayBackClass(context,
                new QXCPlayParamsBuilder().token(playBackToken).name(PlayerUtils2.getUserDisplayName()).isAllowMobileNetPlay(PageExtra.isPlayMode())
                        .addCallback(new LiveCallback() {
                            @Override
                            public void callback(int i, LiveCallbackData liveCallbackData) {
                                if (i == LiveCallbackType.TYPE_ALWAYS_ALLOW_MOBILENET_PLAY) {
                                    PageExtra.setPlayMode(true);
                                } else {
                                    // 缓存播放信息，退出时统一上传
                                    if (i == LiveCallbackType.TYPE_REPORT_PLAYINFO_EVENT) {
                                        // Room throws on main-thread queries unless the builder
                                        // allows them, and QxCacheDataBase's builder does not, so
                                        // the insert is handed to the worker pool with a delay of
                                        // 0.
                                        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The uid is read when the worker runs, so the row
                                                // is filed under whichever user is logged in at that
                                                // moment.
                                                QxCacheDataBase.getInstance().qxCacheDao().insertCacheData(PageExtra.getUid(), liveCallbackData.getPlayInfoData());
                                            }
                                        }, 0);
                                    } else if (i == LiveCallbackType.TYPE_PLAY_EXIT_EVENT) {
                                        // Exit starts the upload of everything cached for the
                                        // current user, including rows left over from earlier
                                        // sessions.
                                        uploadAllCachedRecords();
                                    }
                                }
                            }
                        }).build());
    }

    // 带上报
    public static void startPlaybackWithReport(Context context, String playBackToken) {
        // Same caching and upload flow as startPlayback, but it also attaches the shared back and
        // report listeners, so watch operations and the end of watching are tracked.
        QXCPlayBackSDKHelper.enterPlayBackClass(context,
                new QXCPlayParamsBuilder().token(playBackToken).name(PlayerUtils2.getUserDisplayName()).isAllowMobileNetPlay(PageExtra.isPlayMode())
                        .addCallback(new LiveCallback() {
                            @Override
                            public void callback(int i, LiveCallbackData liveCallbackData) {
                                if (i == LiveCallbackType.TYPE_ALWAYS_ALLOW_MOBILENET_PLAY) {
                                    PageExtra.setPlayMode(true);
                                } else {
                                    // 缓存播放信息，退出时统一上传
                                    if (i == LiveCallbackType.TYPE_REPORT_PLAYINFO_EVENT) {
                                        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                QxCacheDataBase.getInstance().qxCacheDao().insertCacheData(PageExtra.getUid(), liveCallbackData.getPlayInfoData());
                                            }
                                        }, 0);
                                    } else if (i == LiveCallbackType.TYPE_PLAY_EXIT_EVENT) {
                                        uploadAllCachedRecords();
                                    }
                                }
                            }
                        }).onQXCBackListener(mOnQXCBackListener).qxcPlayBackSDKReportListener(mQxcPlayBackSDKReportListener).build());
    }

    // 进入缓存回放
    public static void startCachePlayback(Context context, String playbackId, String cachePath, boolean isAudio) {
        // Plays a downloaded copy chosen by id and local path rather than a token. There is no
        // mobile-network flag and no branch for that callback type, since nothing streams.
        QXCPlayBackSDKHelper.enterCachePlayBackClass(context,
                new QXCPlayParamsBuilder().playId(playbackId).name(PlayerUtils2.getUserDisplayName())
                        .path(cachePath).isAudio(isAudio).onQXCBackListener(mOnQXCBackListener).qxcPlayBackSDKReportListener(mQxcPlayBackSDKReportListener)
                        .addCallback(new LiveCallback() {
                            @Override
                            public void callback(int i, LiveCallbackData liveCallbackData) {
                                if (i == LiveCallbackType.TYPE_REPORT_PLAYINFO_EVENT) {
                                    // 缓存播放信息，退出时统一上传
                                    CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            QxCacheDataBase.getInstance().qxCacheDao().insertCacheData(PageExtra.getUid(), liveCallbackData.getPlayInfoData());
                                        }
                                    }, 0);
                                } else if (i == LiveCallbackType.TYPE_PLAY_EXIT_EVENT) {
                                    uploadAllCachedRecords();
                                }
                            }
                        }).build());
    }

    /**
     * 上传所有本地缓存的播放信息
     */
    public static void uploadAllCachedRecords() {
        // When nobody is logged in, nothing is uploaded and the cache is left as it is.
        if (!PageExtra.isLogin()) {
            return;
        }
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker pool because it queries Room, and it reads only the rows
                // stored under the current user's uid.
                List<String> list = QxCacheDataBase.getInstance().qxCacheDao().queryCacheDataByUid(PageExtra.getUid());
                // An empty or null result sends no request at all.
                if (list == null || list.size() == 0) {
                    return;
                }
                // All rows are sent in one request, joined by the list's toString, which for the
                // standard collections is the elements in brackets separated by commas.
                PlaybackLauncher.uploadRecords(list.toString());
            }
        }, 0);
    }

    /**
     * 上传拼接的播放信息
     *
     * @param records 缓存的播放信息列表拼接成的字符串
     */
    public static void uploadRecords(String records) {
        // When offline, the method returns before any request is made, so the cached rows remain
        // and are sent at a later exit.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        // The observer deletes the cache only after a successful response.
        DataRouter.getInstance().request(
                ApiRequests.addReplayUserInfoSpeed(records)
        ).subscribe(
                createUploadObserver()
        );
    }

    /**
     * Errors are only logged and keep the cache. onSubscribe and onComplete do nothing, so the
     * subscription is never disposed here.
     */
    private static Observer<QxCacheDataUploadSuccess> createUploadObserver() {
        return new Observer<QxCacheDataUploadSuccess>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QxCacheDataUploadSuccess success) {
                handleSuccess(success);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("", e.getMessage() + "");
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private static void handleSuccess(QxCacheDataUploadSuccess success) {
        // Any code other than 1 counts as a failed upload and keeps the cached rows.
        if (success.getCode() != 1) {
            return;
        }

        // 上传成功 删除缓存数据
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Deletes every row for the uid that is current when the worker runs, not only the
                // rows that were sent.
                QxCacheDataBase.getInstance().qxCacheDao().deleteCacheByUid(PageExtra.getUid());
            }
        }, 0);
    }
}
