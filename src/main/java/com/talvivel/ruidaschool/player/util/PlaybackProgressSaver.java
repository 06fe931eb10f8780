/*
 * Stores a resume position per uid, course-ware id and video id in PlayerDataBase and uploads the
 * rows still flagged isUpload 0. startRecording runs a one-second interval on the main thread;
 * each tick reads player.getLayoutId() and hands it to CommonThreadUtil, where every fifth counted
 * tick inserts or updates the row for the current lastPlayPosition. saveNextBeginTime does the
 * same write once, on the caller's thread. uploadNextBeginTimes sends all unsent rows for the
 * current course-ware and, on a code "1" reply, marks as sent only the rows unchanged since they
 * were read. release disposes the timer and drops the observer so the next startRecording builds a
 * fresh one.
 */
package com.talvivel.ruidaschool.player.util;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.NextBeginTime;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.PlayerRecordDao;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.PlayerLayoutSpec;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.History;
import com.talvivel.ruidaschool.player.model.entity.LastPlayPosition;
import com.talvivel.ruidaschool.player.model.entity.NextBeginTimeSucceed;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaybackProgressSaver {

    private static final String TAG = "NextBeginTimeUtil";

    /**
     * Identity and initial upload flag for timer writes; startRecording replaces it even while the
     * timer runs, so the next write targets the new video.
     */
    private LastPlayPosition lastPlayPosition;

    /**
     * Ticks since the last timer write; read and changed only inside CommonThreadUtil runnables,
     * and not reset by release, so a new recording continues the old count.
     */
    private int tickCount;
    private int currentPosition;
    private PlayerLayoutSpec player;
    /**
     * Built once and reused by later startRecording calls until release sets it to null.
     */
    private Observer<Long> timerObserver;
    /**
     * Set in the observer's onSubscribe; while it is not disposed the timer counts as running.
     */
    private Disposable disposable;
    private static PlaybackProgressSaver instance;

    private PlaybackProgressSaver() {
    }

    public static PlaybackProgressSaver getInstance() {
        if (instance == null) {
            instance = new PlaybackProgressSaver();
        }
        return instance;
    }

    /**
     * Queries and writes on the caller's thread. A new row takes its isUpload from the position's
     * flag; only the update path is logged.
     */
    public void saveNextBeginTime(LastPlayPosition lastPlayPosition) {
        NextBeginTime nextBeginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTime(lastPlayPosition.getUid(), lastPlayPosition.getCwareID(), lastPlayPosition.getVideoID());
        if (nextBeginTime == null) {
            nextBeginTime = new NextBeginTime();
            nextBeginTime.setVideoId(lastPlayPosition.getVideoID());
            nextBeginTime.setUserId(lastPlayPosition.getUid());
            nextBeginTime.setCwareId(lastPlayPosition.getCwareID());
            nextBeginTime.setIsUpload(lastPlayPosition.getFlag());
            nextBeginTime.setNextBeginTime(lastPlayPosition.getNextBeginTime());
            // updateTime doubles as a match key when an upload succeeds.
            nextBeginTime.setUpdateTime(CommonUtil.formatDateTime(System.currentTimeMillis()));
            PlayerDataBase.getInstance().getPlayerRecordDao().insertNextBeginTime(nextBeginTime);
        } else {
            // An existing row is reset to 0 so the changed time is uploaded again.
            nextBeginTime.setIsUpload(0);
            nextBeginTime.setNextBeginTime(lastPlayPosition.getNextBeginTime());
            nextBeginTime.setUpdateTime(CommonUtil.formatDateTime(System.currentTimeMillis()));
            PlayerDataBase.getInstance().getPlayerRecordDao().updateNextBeginTime(nextBeginTime);
            FileLogger.logInfo(TAG, "更新库,currentPosition=" + lastPlayPosition.getNextBeginTime());
        }
    }

    /**
     * Disposing stops the interval; clearing timerObserver makes the next startRecording build an
     * observer that captures its new player argument.
     */
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (timerObserver != null) {
            timerObserver = null;
        }
        if (player != null) {
            player = null;
        }

    }

    /**
     * 开始上传续播时间
     */
    public void uploadNextBeginTimes() {
        // Queries on DBThreadUtil's worker for rows of the signed-in uid and the current
        // course-ware id with isUpload 0; with none, no request is made.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                PlayerRecordDao playerRecordDao = PlayerDataBase.getInstance().getPlayerRecordDao();
                String uid = PageExtra.getUid();
                String cwareId = PlayerGlobalParames.getInstance().getCwareId();
                List<NextBeginTime> beginTimes = playerRecordDao.getNextBeginTimeListForUpload(uid, cwareId, 0);
                if (beginTimes == null || beginTimes.size() == 0) {
                    return;
                } else {
                    List<History.HistoryBean> historyList = new ArrayList<>();
                    for (int i = 0; i < beginTimes.size(); i++) {
                        NextBeginTime beginTime = beginTimes.get(i);
                        if (beginTime != null) {
                            History.HistoryBean historyBean = new History.HistoryBean();
                            historyBean.setCwareid(beginTime.getCwareId());
                            historyBean.setNextBegineTime(String.valueOf(beginTime.getNextBeginTime()));
                            historyBean.setUid(beginTime.getUserId());
                            historyBean.setUpdateTime(beginTime.getUpdateTime());
                            historyBean.setVideoid(String.valueOf(beginTime.getVideoId()));
                            historyList.add(historyBean);
                        }
                    }
                    History history = new History();
                    history.setHistory(historyList);
                    // Starts empty so that a serialization failure, which is only logged, ends the
                    // method below without a request.
                    String json = "";
                    try {
                        json = JsonHelper.getInstance().toJson(history);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileLogger.logError(TAG, "上传最后播放位置,Gson解析异常");
                    }
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }

                    // The fetched rows are given to the observer so the success handler can
                    // confirm exactly what was sent.
                    PlayerRepository.getInstance()
                            .request(CourseRequests.requestSaveNextBeginTime(json))
                            .subscribe(createUploadObserver(beginTimes));

                }
            }
        }, 0);
    }

    /**
     * Only onNext acts; after an error or a code other than "1" the rows stay at 0 and go out
     * again on the next upload.
     */
    private Observer<NextBeginTimeSucceed> createUploadObserver(final List<NextBeginTime> times) {
        return new Observer<NextBeginTimeSucceed>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(NextBeginTimeSucceed nextBeginTimeSucceed) {
                handleSucceed(nextBeginTimeSucceed);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleSucceed(NextBeginTimeSucceed succeed) {
                if (succeed == null) {
                    return;
                }
                if (!TextUtils.equals("1", succeed.getCode())) {
                    return;
                }
                // Each sent row is re-read and marked 1 only if its time and updateTime still
                // equal the sent values; e.g. if 120 was sent but the timer has since stored 125,
                // the row stays 0 for the next upload.
                CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < times.size(); i++) {
                            NextBeginTime sent = times.get(i);
                            PlayerRecordDao dao = PlayerDataBase.getInstance().getPlayerRecordDao();
                            NextBeginTime beginTime = dao.getNextBeginTime(sent.getUserId(), sent.getCwareId(), sent.getVideoId());
                            if (beginTime == null
                                    || !TextUtils.equals(String.valueOf(beginTime.getNextBeginTime()), String.valueOf(sent.getNextBeginTime()))
                                    || !TextUtils.equals(beginTime.getUpdateTime(), sent.getUpdateTime())) {
                                continue;
                            }
                            beginTime.setIsUpload(1);
                            dao.updateNextBeginTime(beginTime);
                        }
                    }
                }, 0);
            }
        };
    }

    /**
     * The position is stored before the running check, so a call during recording only retargets
     * the writes.
     */
    public void startRecording(LastPlayPosition lastPlayPosition, PlayerLayoutSpec player) {
        this.lastPlayPosition = lastPlayPosition;
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        if (timerObserver == null) {
            // Inside this observer, player is the startRecording parameter captured when it was
            // built, not the field, so later calls with another player keep using the first one
            // until release.
            timerObserver = new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Keeps the subscription so release and the running check above can see it.
                    PlaybackProgressSaver.this.disposable = disposable;
                }

                @Override
                public void onNext(Long aLong) {
                    onTick(aLong);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }

                public void onTick(Long count) {
                    if (player == null) {
                        return;
                    }
                    // Read on the main thread, where ticks are delivered; only the int goes to the
                    // worker.
                    int nextBeginTime = player.getLayoutId();
                    CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // tickCount starts at 0 and is incremented after the check, so the
                            // first write happens on the sixth tick and then every fifth: ticks 6,
                            // 11, 16.
                            currentPosition = nextBeginTime;
                            // 每 5 次计时写一次库
                            if (tickCount >= 5) {
                                tickCount = 0;
                                LastPlayPosition position = PlaybackProgressSaver.this.lastPlayPosition;
                                NextBeginTime beginTime = PlayerDataBase.getInstance().getPlayerRecordDao().getNextBeginTime(position.getUid(), position.getCwareID(), position.getVideoID());
                                if (beginTime == null) {
                                    beginTime = new NextBeginTime();
                                    beginTime.setVideoId(position.getVideoID());
                                    beginTime.setUserId(position.getUid());
                                    beginTime.setCwareId(position.getCwareID());
                                    // A new row takes the position's flag, while an existing row
                                    // is forced back to 0 so the new time is uploaded.
                                    beginTime.setIsUpload(position.getFlag());
                                    beginTime.setNextBeginTime(currentPosition);
                                    beginTime.setUpdateTime(CommonUtil.formatDateTime(System.currentTimeMillis()));
                                    PlayerDataBase.getInstance().getPlayerRecordDao().insertNextBeginTime(beginTime);
                                    FileLogger.logInfo(TAG, "插入库,currentPosition=" + nextBeginTime);
                                } else {
                                    beginTime.setIsUpload(0);
                                    beginTime.setNextBeginTime(currentPosition);
                                    beginTime.setUpdateTime(CommonUtil.formatDateTime(System.currentTimeMillis()));
                                    PlayerDataBase.getInstance().getPlayerRecordDao().updateNextBeginTime(beginTime);
                                    FileLogger.logInfo(TAG, "更新库,currentPosition=" + nextBeginTime);
                                }
                            }
                            tickCount++;
                        }
                    }, 0);
                }
            };
        }

        // Reached only when no undisposed subscription exists; emits first after one second, then
        // every second, delivered on the Android main thread.
        Observable.interval(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(timerObserver);
    }
}
