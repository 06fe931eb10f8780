/*
 * Records the logged-in user's playback as spans in the local database and uploads the stored
 * spans to the server. startRecord gets playback positions and, on the DB thread, keeps one open
 * span in currentAction. It extends the span while positions stay within five seconds and the
 * speed is unchanged, and stores it on a jump or a speed change. finishRecord and the five-minute
 * timer started by setSourceType also store the open span and then call uploadRecords.
 * uploadRecords groups stored rows per cwareID and videoID through collectRecords, which marks
 * them STATE_UNREAD, and the response callbacks then delete or reset them. Work on currentAction
 * is serialized on the instance monitor.
 */
package com.talvivel.ruidaschool.player.util;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.PlayerLearningAction;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.PlayerUpLoadRecord;
import com.talvivel.ruidaschool.player.model.entity.RecordCware;
import com.talvivel.ruidaschool.player.model.entity.RecordTips;
import com.talvivel.ruidaschool.player.model.entity.UpLoadRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.WeakHashMap;

public class LearningRecordManager {

    /**
     * At most one timer is live, because startReportTimer cancels the previous one before creating
     * another.
     */
    private Timer reportTimer;
    /**
     * The span being built, or null when none is open; it is read and replaced under the instance
     * lock.
     */
    private PlayerLearningAction currentAction;
    /**
     * Values for the synstatus column: new rows get STATE_SYNCED, and collectRecords switches them
     * to STATE_UNREAD while an upload is in flight.
     */
    public static final int STATE_UNREAD = 1;
    public static final int STATE_SYNCED = 2;
    public static final int STATE_DELETED = 3;
    private static LearningRecordManager instance;
    public static final String VALUE_FALSE = "0";
    public static final String VALUE_TRUE = "1";
    public int sourceType;

    /**
     * Lazily creates the single instance, checking again under the class lock so that two racing
     * first calls still build only one.
     */
    public static LearningRecordManager getInstance() {
        if (instance == null) {
            synchronized (LearningRecordManager.class) {
                if (instance == null) {
                    instance = new LearningRecordManager();
                }
            }
        }
        return instance;
    }

    private LearningRecordManager() {
    }

    /**
     * 设置来源类型并重新启动定时上报
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
        startReportTimer();
    }

    /**
     * p1 is the playback second and sp the speed, where 0 means the stored player speed. The outer
     * lock only covers queueing; the real work runs later on the DB thread under the same monitor.
     */
    public synchronized void startRecord(final int p1, final float sp, final int videoLength, final String cwareID, final String videoID) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (LearningRecordManager.this) {
                // A new span starts and ends at p1.
                if (currentAction == null) {
                    currentAction = new PlayerLearningAction();
                    currentAction.setUid(PageExtra.getUid());
                    currentAction.setCwareID(cwareID);
                    currentAction.setVideoID(videoID);
                    currentAction.setSystimeStart(String.valueOf(System.currentTimeMillis() / 1000));
                    currentAction.setVideoTimeStart(String.valueOf(p1));
                    currentAction.setVideoTimeEnd(String.valueOf(p1));
                    currentAction.setSpeed(String.valueOf(sp == 0F ? PageExtra.getPlayerSpeed() : sp));
                    currentAction.setUpdateTime(CommonUtil.formatDateTime(System.currentTimeMillis()));
                    currentAction.setRecordRandom(UUID.randomUUID().toString());
                    currentAction.setSynstatus(STATE_SYNCED);
                    currentAction.setZbType("0");
                }
                // A position of 0 or less can open a span but never extends or stores it.
                if (p1 <= 0) {
                    return;
                }
                currentAction.setVideolenth(String.valueOf(videoLength));
                int lastSecond = Integer.parseInt(currentAction.getVideoTimeEnd());
                // A jump means a gap of five seconds or more in either direction. With end 100, p1
                // 103 extends the end to 103, but p1 106 stores the span ending at 100. p1 is then
                // not kept, and the next call opens a new span.
                boolean needForward = !(p1 - lastSecond < 5 && lastSecond - p1 < 5);
                // The speeds are compared as strings: "1.0" against String.valueOf(1.5f), which is
                // "1.5", counts as a change.
                boolean needUpdateTime = !(currentAction.getSpeed().equals(String.valueOf(sp == 0F ? PageExtra.getPlayerSpeed() : sp)));
                if (!needForward) {
                    currentAction.setVideoTimeEnd(String.valueOf(p1));
                }
                //如果学习记录时间分步连贯，则不进行存放
                if ((needForward || needUpdateTime) && currentAction != null) {
                    currentAction.setSysTimeEnd(String.valueOf(System.currentTimeMillis() / 1000));
                    PlayerDataBase.getInstance().getPlayerLearningActionDao().insertPlayerAction(currentAction);
                    currentAction = null;
                }
                }
            }
        }, 0);
    }

    /**
     * The old timer is cancelled first, so repeated calls never leave two timers firing.
     */
    private void startReportTimer() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }

        reportTimer = new Timer();
        reportTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread; the synchronized saveAndReset shares the
                // monitor with the DB-thread blocks.
                saveAndReset();
            }
        }, 300000, 300000); // Schedule after a 5-minute delay and then every 5 minutes
    }

    private synchronized void saveAndReset() {
        if (currentAction != null) {
            // A span whose start equals its end shows no progress, so it is dropped without being
            // stored or uploaded.
            if (currentAction.getVideoTimeStart().equals(currentAction.getVideoTimeEnd())) {
                currentAction = null;
                return;
            }
            currentAction.setSysTimeEnd(String.valueOf(System.currentTimeMillis() / 1000));
            PlayerDataBase.getInstance().getPlayerLearningActionDao().insertPlayerAction(currentAction);
            currentAction = null;
            // The upload starts from the timer thread, and collectRecords runs its database
            // queries there.
            uploadRecords(true);
        }
    }

    /**
     * After this call nothing is saved on a schedule until setSourceType is called again.
     */
    public void stopReportTimer() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }

    /**
     * The end second is set on the caller's thread; the stored row and the upload follow on the DB
     * thread. Nothing is queued if no span is open at call time.
     */
    public void finishRecord(final int p1, final float sp, final int videoLength, final String cwareID, final String videoID) {
        if (currentAction != null) {
            currentAction.setVideoTimeEnd(String.valueOf(p1));
            DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    synchronized (LearningRecordManager.this) {
                    if (currentAction != null) {
                        currentAction.setSysTimeEnd(String.valueOf(System.currentTimeMillis() / 1000));
                        PlayerDataBase.getInstance().getPlayerLearningActionDao().insertPlayerAction(currentAction);
                        currentAction = null;
                        uploadRecords(true);
                    }
                    }
                }
            }, 0);
        }
    }

    /**
     * Returns null only when the uid query returns null. Otherwise it builds one RecordCware per
     * distinct cwareID and videoID pair, with a tip for each row of that pair. It flips each of
     * those rows to STATE_UNREAD so the callbacks can act on them. The database work runs on the
     * caller's thread.
     */
    public List<RecordCware> collectRecords() {
        List<PlayerLearningAction> actionList = PlayerDataBase.getInstance().getPlayerLearningActionDao().getPlayerActionForUid(PageExtra.getUid(), STATE_SYNCED, STATE_UNREAD);
        if (actionList == null) return null;
        List<RecordCware> cwareList = new ArrayList<>();
        Set<String> seenVideos = new HashSet<>();
        for (int i = 0; i < actionList.size(); i++) {
            PlayerLearningAction action = actionList.get(i);
            // The key joins both ids, for example "12_34", so later rows of the same pair are
            // skipped because the second query already gathered them.
            if (action == null || !seenVideos.add(action.getCwareID() + "_" + action.getVideoID())) {
                continue;
            }
            RecordCware cware = new RecordCware();
            cware.setCwareID(action.getCwareID());
            cware.setDeviceID("");
            // The range runs from 0 to the video length stored on the first row seen for this
            // pair.
            cware.setRangeEnd(action.getVideolenth());
            cware.setRangeStart("0");
            cware.setVideoID(action.getVideoID());
            cware.setZbType(action.getZbType());
            List<PlayerLearningAction> videoActions = PlayerDataBase.getInstance().getPlayerLearningActionDao().getPlayerActionForVideoId(PageExtra.getUid(), action.getVideoID(), action.getCwareID(), STATE_SYNCED, STATE_UNREAD);
            if (videoActions != null) {
                List<RecordTips> tips = new ArrayList<>();
                for (int j = 0; j < videoActions.size(); j++) {
                    PlayerLearningAction videoAction = videoActions.get(j);
                    if (videoAction == null) {
                        continue;
                    }
                    RecordTips tip = new RecordTips();
                    // P1 and P2 are the video seconds of the span, and TimeStart and TimeEnd are
                    // the system seconds.
                    tip.setP1(videoAction.getVideoTimeStart());
                    tip.setP2(videoAction.getVideoTimeEnd());
                    tip.setSp(videoAction.getSpeed());
                    tip.setTimeEnd(videoAction.getSysTimeEnd());
                    tip.setTimeStart(videoAction.getSystimeStart());
                    videoAction.setSynstatus(STATE_UNREAD);
                    PlayerDataBase.getInstance().getPlayerLearningActionDao().updatePlayerAction(videoAction);
                    tips.add(tip);
                }
                cware.setRecordTips(tips);
            }
            cwareList.add(cware);
        }
        return cwareList;
    }

    /**
     * 上传播放记录
     */
    public void uploadRecords(final boolean online) {
        final List<RecordCware> cwareList = collectRecords();
        if (cwareList == null)
            return;
        WeakHashMap<String, Object> rec = new WeakHashMap<>();
        int type;
        String url;
        // 记录数达到阈值时改用 guidList 方式上传
        if (cwareList.size() >= RecordJsonUtil.VERSION) {
            type = 6;
            rec.put("guidList", RecordJsonUtil.buildGuidList(cwareList));
            url = "/mapi/course/saveBatchMessageB";
        } else {
            rec.put("studyVideoJson", RecordJsonUtil.buildVideoStr(cwareList));
            url = "/mapi/course/saveBatchMessage";
            type = 5;
        }

        rec.put("zbType", RecordJsonUtil.FLAG_OFF);
        rec.put("type", "cwareNew");
        // online picks between RecordJsonUtil.STATE_ENABLED and STATE_DISABLED.
        rec.put("online", online ? RecordJsonUtil.STATE_ENABLED : RecordJsonUtil.STATE_DISABLED);
        if (type == 5) {
            PlayerRepository.getInstance().request(CourseRequests.createRequest(type, url, rec)).subscribe(createUploadCallback());
        } else {
            PlayerRepository.getInstance().request(CourseRequests.createRequest(type, url, rec)).subscribe(createPlayerUploadCallback());
        }

    }

    /**
     * 上传播放记录的回调
     */
    private static Observer<UpLoadRecord> createUploadCallback() {
        return new Observer<UpLoadRecord>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UpLoadRecord value) {
                handleRecord(value);
            }

            public void handleRecord(final UpLoadRecord response) {
                if (response == null)
                    return;
                final UpLoadRecord.FinalListBean finalResponse = response.getFinalList();
                if (finalResponse == null)
                    return;
                CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The database call runs on CommonThreadUtil's thread rather than the
                        // thread delivering the response.
                        if (1 == finalResponse.getCode()) {
                            PlayerDataBase.getInstance().getPlayerLearningActionDao().deletePlayActionForState(STATE_UNREAD, PageExtra.getUid());
                        } else {
                            PlayerDataBase.getInstance().getPlayerLearningActionDao().updatePlayActionStateForUnRead(STATE_SYNCED, STATE_UNREAD, PageExtra.getUid());
                        }
                    }
                }, 0);
            }

            @Override
            public void onError(Throwable e) {
                CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        PlayerDataBase.getInstance().getPlayerLearningActionDao().updatePlayActionStateForUnRead(STATE_SYNCED, STATE_UNREAD, PageExtra.getUid());
                    }
                }, 0);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * guidList 方式上传的回调
     */
    private static Observer<PlayerUpLoadRecord> createPlayerUploadCallback() {
        return new Observer<PlayerUpLoadRecord>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PlayerUpLoadRecord value) {
                handleRecord(value);
            }

            public void handleRecord(final PlayerUpLoadRecord response) {
                if (response == null)
                    return;
                CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals("1", response.getCode())) {
                            PlayerDataBase.getInstance().getPlayerLearningActionDao().deletePlayActionForState(STATE_UNREAD, PageExtra.getUid());
                        } else {
                            PlayerDataBase.getInstance().getPlayerLearningActionDao().updatePlayActionStateForUnRead(STATE_SYNCED, STATE_UNREAD, PageExtra.getUid());
                        }
                    }
                }, 0);
            }

            @Override
            public void onError(Throwable e) {
                CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        PlayerDataBase.getInstance().getPlayerLearningActionDao().updatePlayActionStateForUnRead(STATE_SYNCED, STATE_UNREAD, PageExtra.getUid());
                    }
                }, 0);
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
