/*
 * Adds course lecture loading and study-time reporting to the base view. init resets all state,
 * shows the loading indicator and hands ids and a local folder to a PaperLoader. loadPaper then
 * starts the loader, which answers through the PaperCallback methods. Fetched html and time points
 * are stored here and, when remote, saved to disk. The html is shown only when showPaper polls it.
 * Separately, studyDuration is zeroed on each accepted sync. It is reported to CdeleduAgent as
 * rounded minutes, either as a one-off or as a per-region running total.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.util.DownloadPathUtil;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.config.AppConfig;
import com.obdera.dlconfig.core.util.CacheUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * 用于课堂讲义展示
 *
 */
public class PaperForClass extends BasePaper implements PaperCallback {
    protected Properties properties;
    protected String cwareUrl;
    protected String videoId;
    protected String cwareID;
    protected String cachePath;
    private String courseID;
    private String cwareDir;
    /**
     * Does the fetching; it shares this view's timelist and reports back through the PaperCallback
     * methods below.
     */
    private PaperLoader loader;
    /**
     * Only read and zeroed in this class; syncPaper and each report reset it to 0.
     */
    public int studyDuration = 0; // 当前同步点的学习时长（秒）

    public PaperForClass(Context context) {
        super(context);
        properties = AppConfig.getInstance().getProperties();
        loader = new PaperLoader(context, timelist);
        loader.setCallback(this);
    }

    public boolean isNewPaper() {
        return loader.isNewPaper();
    }

    /**
     * Must run before loadPaper: clears ready, loading and html and the loader's state, shows
     * loading, then passes ids and paths on. With no filePath the folder is download root, then
     * courseID, then the normalized videoId, the same folder the success callbacks write to.
     */
    public void init(String cwareID, String courseID, String cwareUrl,
                     String videoId, String filePath) {
        reset();
        loader.reset();

        showLoading();

        this.cwareID = cwareID;
        this.cwareUrl = cwareUrl;
        this.videoId = StringUtil.normalize(videoId);

        this.courseID = courseID;
        cachePath = CacheUtil.getCachePath(context);

        cwareDir = DownloadPathUtil.getAvailableDownloadPath(context);

        if (StringUtil.isNull(filePath)) {
            filePath = cwareDir + File.separator + courseID + File.separator
                    + this.videoId;
        }

        loader.init(this.cwareID, this.cwareUrl, this.videoId, filePath,
                cachePath);
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getVideoid() {
        return videoId;
    }

    public void setVideoid(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Starts the loader at most once per init: ignored while a load runs or after content is
     * ready; onGetPaperSuccess and onGetPaperFail clear loading again.
     */
    public void loadPaper() {
        if (ready || loading) {
            return;
        }

        loading = true;
        PlayerSettings.getInstance().getTextSize();
        PlayerSettings.getInstance().getBackgroundColor();

        loader.load();
    }

    public void setNewUrl(String url) {
        loader.setNewUrl(url);
    }

    public void setOldUrl(String url) {
        loader.setOldUrl(url);
    }

    public void setOldTimeUrl(String url) {
        loader.setOldTimeUrl(url);
    }

    @Override
    public void onGetPaperSuccess(String res) {
        loading = false;
        if (StringUtil.isNotNull(res)) {
            ready = true;
            if (!loader.isLocalPaper()) {
                PaperFileUtils.createPaperXml(res, cwareDir
                        + File.separator + courseID + File.separator
                        + videoId, cwareID);
            }
            html = res;
            setIBackgroundColor(PlayerSettings.getInstance()
                    .getBackgroundColor());
            PlayerSettings.getInstance().getTextSize();
        }
    }

    @Override
    public void showPaper() {
        super.showPaper();
    }

    @Override
    public void onGetPaperFail() {
        Logger.error(TAG, "加载讲义失败");
        // Failure leaves ready false and loading cleared, so a later loadPaper call starts the
        // loader again.
        ready = false;
        loading = false;
        setIBackgroundColor(PlayerSettings.getInstance()
                .getBackgroundColor());
        PlayerSettings.getInstance().getTextSize();
    }

    @Override
    public void onTimeListSuccess(List<TimeNode> timeList) {
        Logger.info(TAG, "加载时间点成功");
        // Time points fetched remotely are saved to the course/video folder, which is created
        // first; local ones are not rewritten.
        if (!loader.isLocalTimeList()) {
            String path = cwareDir + File.separator + courseID + File.separator
                    + videoId;
            FileUtil.makeDirs(path);
            PaperFileUtils.saveTimePoints(timeList, path);
        }

        // timelist is null after release, so the singleton is fetched again before the nodes are
        // stored.
        if (timelist == null) {
            timelist = TimePointManager.getInstance(context);
        }

        timelist.setLoaded(true);
        timelist.setTimeNodes(timeList);
    }

    @Override
    public void onTimeListFail() {
        Logger.error(TAG, "加载时间点失败");
    }

    /**
     * Per-region accumulated records keyed by region id, used only by recordStudyAction.
     */
    public Hashtable<String, StudyRecord> studyRecords = new Hashtable<String, StudyRecord>();

    /**
     * Builds a one-off record for the current region without storing it, reports it and zeroes
     * studyDuration. It returns null when divID or userid is empty or no time is pending. Minutes
     * are rounded half to even, so 90 s and 150 s both report 2. A failed report is logged and the
     * record is still returned.
     */
    public StudyRecord getStudyAction(int currentTime, String userid,
                                      String studyDevice) {
        StudyRecord status = null;
        if (StringUtil.isNotNull(divID) && StringUtil.isNotNull(userid)) {
            if (studyDuration != 0) {
                new StudyRecord();
                StudyRecord record = new StudyRecord();
                record.cwareId = cwareID;
                record.studyTime = "" + studyDuration;
                record.divId = divID;
                record.updateTime = DateUtil.format(new Date());
                record.uid = userid;
                record.videoId = videoId;
                record.videoPosition = currentTime + "";

                try {
                    int temp = (int) Math.rint(Integer.valueOf(record.studyTime)
                            / (double) 60);

                    CdeleduAgent.courseUserPlayVideoPositionRecord(record.uid,
                            record.cwareId, record.videoId, record.videoPosition.toString(), temp + "",
                            studyDevice);
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }

                studyDuration = 0;
                status = record;
            }
        }
        return status;
    }

    /**
     * Unlike getStudyAction, adds the pending seconds to the region's stored total and reports
     * that running total: 100 s stored plus 50 pending makes 150, reported as 2 minutes. An
     * unparsable stored total is replaced by the pending seconds alone.
     */
    public void recordStudyAction(int currentTime, String userid,
                                  String studyDevice) {
        if (StringUtil.isNotNull(divID) && StringUtil.isNotNull(userid)) {
            StudyRecord record = studyRecords.get(divID);
            if (record != null) {
                int movement = studyDuration;
                try {
                    movement += Integer.parseInt(record.studyTime);
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
                record.studyTime = "" + movement;
                record.updateTime = DateUtil.format(new Date());
                record.videoPosition = currentTime + "";
            } else {
                record = new StudyRecord();
                record.cwareId = cwareID;
                record.studyTime = "" + studyDuration;
                record.divId = divID;
                record.updateTime = DateUtil.format(new Date());
                record.uid = userid;
                record.videoId = videoId;
                record.videoPosition = currentTime + "";
                studyRecords.put(divID, record);
            }

            // studyTime was just written from an int on both branches, so this parse cannot fail.
            int temp = (int) Math.rint(Integer.valueOf(record.studyTime) / (double) 60);
            try {
                CdeleduAgent.courseUserPlayVideoPositionRecord(record.uid,
                        record.cwareId, record.videoId, record.videoPosition.toString(), temp + "",
                        studyDevice);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }

            studyDuration = 0;
        }
    }

    @Override
    public void syncPaper(String divId) {
        super.syncPaper(divId);
        // Same condition as the base method, so studyDuration is zeroed exactly when the setDIV
        // call was sent.
        if (ready && StringUtil.isNotNull(divId)) {
            studyDuration = 0;
        }
    }
}
