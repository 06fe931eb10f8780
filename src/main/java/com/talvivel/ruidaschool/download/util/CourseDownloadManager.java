/*
 * Queues and runs course downloads of two kinds. Types 1 and 3 go to the Aria engine by URL, while
 * live replay types 2 and 4 (4 meaning audio) run through QXC helpers that first need a server
 * token. A singleton holds the in-memory queue, a map of helpers keyed by task id, and a static
 * downloading flag shared by both paths. next() starts the first queued task (state 3) unless the
 * flag is set. The live listener's pause, error and finish callbacks set a state, clear the flag
 * through downloadChange and so call next() again before telling the screen.
 */
package com.talvivel.ruidaschool.download.util;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.QueueMod;
import com.arialyy.aria.core.task.DownloadTask;
import com.tortavo.androiddownloadsdk.OnDeleteListener;
import com.tortavo.androiddownloadsdk.QXCClassDownloadHelper;
import com.tortavo.androiddownloadsdk.QXCDeleteDownloadHepler;
import com.tortavo.androiddownloadsdk.QXCDeleterDownLoaderBuilder;
import com.tortavo.androiddownloadsdk.QXCDownLoadListener;
import com.tortavo.androiddownloadsdk.QXCDownLoaderBuilder;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.model.entity.LiveDownloadTaskBean;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.DownloadDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDownloadManager {
    /**
     * Created lazily by getInstance, so the private constructor's Aria setup and state reset run
     * once per process.
     */
    private static CourseDownloadManager ourInstance;

    /**
     * Download queue in insertion order. Entries are matched by videoId plus mediaType, and
     * updates replace the entry in place rather than adding a new one. next() scans it front to
     * back, so the earliest entry in state 3 starts first.
     */
    private List<LiveDownloadTaskBean> liveDownloadTaskList = new ArrayList<>();
    private OnQxLiveDownloadListener listener;
    /**
     * Static and shared by both engines. It is true while a task is being started or runs, and
     * next() refuses to start another while it is set. It is cleared by downloadChange for states
     * 0, 1, 2 and 7, by removing a running cware's tasks, by taskComplete and by setIsDownloading.
     */
    private static boolean downloading = false;
    /**
     * Screen listeners keyed by media type. The live listener looks up key 4 for ids containing
     * "audio" and key 2 otherwise, so each kind has at most one listener.
     */
    private HashMap<Integer, OnQxLiveDownloadListener> mLiveDownloadListeners=new HashMap<>();
    /**
     * Live helpers keyed by task id, with "audio" prepended for audio tasks, so the video and
     * audio download of one live task keep separate helpers. Example: task "88" gives keys "88"
     * and "audio88".
     */
    private Map<String,QXCClassDownloadHelper> mLiveDownloadTaskList=new HashMap<>();

    /**
     * Expects the key already in prefixed form, as startLiveDownload builds it; a later put for
     * the same key replaces the earlier helper.
     */
    public void putLiveDownloadTask(String key,QXCClassDownloadHelper helper){
        mLiveDownloadTaskList.put(key, helper);
    }

    /**
     * Adds the audio prefix itself, so callers pass the bare live task id. It returns null when no
     * helper was built for that key, and callers then fetch a token or work on the saved database
     * row instead.
     */
    public QXCClassDownloadHelper getLiveDownloadHelper(String liveTaskId,boolean isAudio){
        liveTaskId=isAudio?"audio"+liveTaskId:liveTaskId;
        return mLiveDownloadTaskList.get(liveTaskId);
    }

    public void removeLiveDownloadHelper(String liveTaskId,boolean isAudio){
        liveTaskId=isAudio?"audio"+liveTaskId:liveTaskId;
        mLiveDownloadTaskList.remove(liveTaskId);
    }

    /**
     * Checked twice so the lock is only taken while no instance exists. The second check stops two
     * threads that both passed the first from building two managers.
     */
    public static CourseDownloadManager getInstance() {
        if (ourInstance == null) {
            synchronized (CourseDownloadManager.class) {
                if (ourInstance == null) {
                    ourInstance = new CourseDownloadManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Aria is set to run one task at a time, in wait-queue mode, with three retries. Stored live
     * download states are reset here, before any task of this process has started.
     */
    private CourseDownloadManager() {
        Aria.init(ModelApplication.getModelInstance());
        Aria.get(ModelApplication.getModelInstance()).getDownloadConfig().setConvertSpeed(true);
        Aria.get(ModelApplication.getModelInstance()).getDownloadConfig().setMaxTaskNum(1);
        Aria.get(ModelApplication.getModelInstance()).getDownloadConfig().setReTryNum(3);//重试次数
        Aria.get(ModelApplication.getModelInstance()).getDownloadConfig().setQueueMod(QueueMod.WAIT.getTag());

        DownloadDbHelper.getInstance().resetLiveDownloadStates();
    }

    /**
     * Registers this manager with Aria for task events or removes it; the handlers at the end of
     * the class are what those events reach.
     */
    public void registerAria(boolean register) {
        if (register) {
            Aria.download(this).register();
        } else {
            Aria.download(this).unRegister();
        }
    }

    /**
     * 添加记录
     **/
    public void addDownloadVideoToAllList(Context context, CourseWareVideoListBean videoListBean, int mediaType) {
        // A task already queued for the same video and media type is replaced in place rather than
        // added twice. Either way the record is persisted and next() runs, which starts it only if
        // nothing is downloading and its state is 3.
        boolean isExit = false;//先判断下此课是否在集合中已经存在
        for (int i = 0; i < liveDownloadTaskList.size(); i++) {
            LiveDownloadTaskBean bean = liveDownloadTaskList.get(i);
            if (bean.getVideoId() == videoListBean.getVideoId() && bean.getMediaType() == mediaType) {
                isExit = true;
                liveDownloadTaskList.set(i, new LiveDownloadTaskBean(videoListBean, mediaType));
                DownloadDbHelper.getInstance().addDownload(context, videoListBean, mediaType);
                next();
                break;
            }
        }
        if (!isExit) {//课不存在
            liveDownloadTaskList.add(new LiveDownloadTaskBean(videoListBean, mediaType));
            DownloadDbHelper.getInstance().addDownload(context, videoListBean, mediaType);
            next();
        }
    }

   /**
    * Removes the queue entry for this video and media type only; the database row and any helper
    * are handled by the caller, as cancelDownload does.
    */
   public void removeDownloadTaskFromList(CourseWareVideoListBean videoListBean,int mediaType){
       for (int i=0;i<liveDownloadTaskList.size();i++){
           LiveDownloadTaskBean item=liveDownloadTaskList.get(i);
           if (mediaType == item.getMediaType()) {
                   if (videoListBean.getVideoId() == item.getVideoId()) {
                       liveDownloadTaskList.remove(item);
                   }

           }
       }
   }

    /**
     * Drops every queued task of one cware. Removing a task in state 4 clears the flag, so the
     * next() at the end can start a task of another cware.
     */
    public void removeAllCWareIdDownloadTask(String cwareId){
        for(int i=0;i<liveDownloadTaskList.size();i++){
            LiveDownloadTaskBean item=liveDownloadTaskList.get(i);
            if (cwareId.equals(item.getVideoListBean().getCwareId())){
                if (item.getVideoListBean().getDownloadState()== 4){
                    downloading = false;
                }
                liveDownloadTaskList.remove(item);
                // Steps back so the entry shifted into the freed slot is checked too; without
                // this, the second of two adjacent tasks of the cware would stay queued.
                i--;
            }
        }
        next();
    }

    /**
     * Sets the shared flag directly, without the state checks downloadChange applies, and without
     * calling next().
     */
    public static void setIsDownloading(boolean isDownloading) {
        downloading = isDownloading;
    }

    /**
     * 状态改变
     **/
    public void downloadChange(CourseWareVideoListBean videoListBean, int state, int mediaType) {
        // These are the states the live listener and cancelDownload report for an ended task
        // (failed 0, finished 1, paused 2, cancelled 7), so they free the queue; any other state
        // leaves the flag as it is.
        if (state == 0 ||
                state == 1 ||
                state == 2 ||
                state == 7) {
            downloading = false;
        }
        // The first entry for the same video and media type gets a new task bean built from the
        // updated state. An entry that is already removed, as in cancelDownload, is just not
        // found, and next() still runs.
        for (int i = 0; i < liveDownloadTaskList.size(); i++) {
            LiveDownloadTaskBean bean = liveDownloadTaskList.get(i);
            if (bean.getVideoId() == videoListBean.getVideoId() && bean.getMediaType() == mediaType) {
                liveDownloadTaskList.set(i, new LiveDownloadTaskBean(videoListBean, mediaType));
                break;
            }
        }
        next();
    }

    public void next() {
        synchronized (CourseDownloadManager.class) {
            if (downloading) {//正在下载中 等待下载完成后 next()会调用
                return;
            }
            if (liveDownloadTaskList.size() == 0) return;
            // Example: with states [1, 3, 3] the second entry starts and the scan returns; with
            // [4, 3] the flag is only set, because entry 0 is already running.
            for (int i = 0; i < liveDownloadTaskList.size(); i++) {
                LiveDownloadTaskBean model = liveDownloadTaskList.get(i);
                if (model != null) {
                    int status = model.getVideoListBean().getDownloadState();//下载 进行中 暂停 等待中
                    if (status == 3) {
                        // Media type 4 is the audio variant and selects the audio-prefixed helper
                        // key.
                        startDownloadLive(model, model.getMediaType()==4 ? true:false);
                        return;
                    } else if (status == 4) {//如果状态为下载中，则正在下载，不需要启动新线程
                        downloading = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * The flag is set before the asynchronous token request. A next() call arriving while the
     * token is still being fetched therefore returns instead of starting a second task; a failed
     * request clears it (liveTokenFailed).
     */
    public void startDownloadLive(LiveDownloadTaskBean liveDownloadTaskBean, boolean isAudio) {
        downloading = true;
        // A helper already in the map is started again directly. Without one the token request
        // comes first, and the helper is only built in startLiveDownload once the token arrives.
        QXCClassDownloadHelper helper=getLiveDownloadHelper(liveDownloadTaskBean.getLiveTaskId(),isAudio);
        if (helper==null){
            getLiveToken(liveDownloadTaskBean, isAudio);
        }else {
            helper.startDownLoad();
        }

    }

    /**
     * 获取直播回看的token值
     *
     * @param bean 下载任务
     */
    private void getLiveToken(final LiveDownloadTaskBean bean, final boolean isAudio) {
       // The token is requested by room id and cware id. Every onNext and onError path of the
       // observer ends in either startLiveDownload or liveTokenFailed, so a failed request clears
       // the flag that startDownloadLive set.
       PlayerRepository.getInstance().request(CourseRequests.requestToken(bean.getRoomId(), bean.getVideoListBean().getCwareId())).subscribe(getLiveTokenObserver(bean,isAudio));
    }
    /**
     * 获取直播回看的token值Observer
     */
    private Observer<GetTokenBean> getLiveTokenObserver(final LiveDownloadTaskBean liveDownloadTaskBean, final boolean isAudio) {
        return new Observer<GetTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GetTokenBean getTokenBean) {
                if (getTokenBean == null) {
                    liveTokenFailed(liveDownloadTaskBean, isAudio, "录播token请求失败");
                    return;
                }
                // Only code 1 with a non-null result starts the download. Any other code ends the
                // task failed with the server message.
                if (getTokenBean.getCode() == 1) {
                    GetTokenBean.Result result = getTokenBean.getResult();
                    if (result != null) {
                        startLiveDownload(liveDownloadTaskBean,result.getToken(),isAudio);
                    }
                    else{
                        liveTokenFailed(liveDownloadTaskBean, isAudio, "录播token请求失败");
                    }
                }
                else
                    {
                        liveTokenFailed(liveDownloadTaskBean, isAudio, getTokenBean.getMsg());
                    }
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to the fixed message instead of being dereferenced.
                liveTokenFailed(liveDownloadTaskBean, isAudio, e==null?"录播token请求失败":e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Without a token the replay can't be fetched: the task ends failed as a failed download does
     * (state 0, the screen told with the message), which clears the flag startDownloadLive set and
     * lets the queue go on.
     */
    private void liveTokenFailed(LiveDownloadTaskBean liveDownloadTaskBean, boolean isAudio, String msg) {
        // Uses the same audio-prefixed id as the helper map, so the error reaches the audio or
        // video screen listener just as a helper's own error would.
        String id = isAudio ? "audio" + liveDownloadTaskBean.getLiveTaskId() : liveDownloadTaskBean.getLiveTaskId();
        mQxcDownLoadListener.onError(id, liveDownloadTaskBean.getVideoListBean(), 0, new Exception(msg));
    }

    private void startLiveDownload(LiveDownloadTaskBean liveDownloadTaskBean,String token,boolean isAudio){
        // Files go under .talviVelSchool/<cwareId>/<videoId>/, and the path ends with a separator.
        String path = DownloadUtil.mkCourseDataDir(ModelApplication.getModelInstance(), ".talviVelSchool",
                liveDownloadTaskBean.getVideoListBean().getCwareId(),
                String.valueOf(liveDownloadTaskBean.getVideoId())) + File.separator;
        // This id names the QXC task and also keys the helper map. Its "audio" prefix is what the
        // listener below tests to tell audio from video.
        String id=isAudio?"audio"+liveDownloadTaskBean.getLiveTaskId():liveDownloadTaskBean.getLiveTaskId();
        // The path is stored on the task bean, which updateStartDownloadTask then places in the
        // queue.
        liveDownloadTaskBean.setDownloadPath(path);
        // The video bean is passed as the extra parameter, the same type the pause, error and
        // finish callbacks cast their entity to.
        QXCClassDownloadHelper liveDownloadHelper= new QXCDownLoaderBuilder()
                .with(ModelApplication.getModelInstance())
                //课程id
                .id(id)
                //课程token
                .token(token)
                //是否是音频课程
                .isAudio(isAudio)//true音频
                .exParams(liveDownloadTaskBean.getVideoListBean())
                //文件保存路径
                .path(path)
                //进度更新间隔
                .progressInterval(1)
                //下载监听
                .listener(mQxcDownLoadListener)
                .build();

        // The helper is stored before starting, so pause, cancel and delete calls made while it
        // runs find it instead of falling back to the database path.
        putLiveDownloadTask(id,liveDownloadHelper);
        updateStartDownloadTask(liveDownloadTaskBean);
        // Set again after the token request, so the queue stays blocked for this task even if an
        // event during that request cleared the flag.
        downloading=true;
        liveDownloadHelper.startDownLoad();
    }

    /**
     * Marks the task running (state 4) on both beans and puts this same object into every matching
     * queue slot. Later next() scans then see it as running and don't start it twice.
     */
    private void updateStartDownloadTask(LiveDownloadTaskBean liveDownloadTaskBean) {
        liveDownloadTaskBean.getVideoListBean().setDownloadState(4);
        liveDownloadTaskBean.setDownloadState(4);
        for (int i = 0; i < liveDownloadTaskList.size(); i++) {
            LiveDownloadTaskBean bean = liveDownloadTaskList.get(i);
            if (bean.getVideoId() == liveDownloadTaskBean.getVideoId() && bean.getMediaType() == liveDownloadTaskBean.getMediaType()) {
                liveDownloadTaskList.set(i, liveDownloadTaskBean);
            }
        }
    }

    //下载监听
    QXCDownLoadListener mQxcDownLoadListener = new QXCDownLoadListener() {
        @Override
        public void onStart(String id, Object entity) {
            // Start and progress events go only to the screen; they change neither queue state nor
            // the database.
            OnQxLiveDownloadListener typeListener=id.contains("audio")?mLiveDownloadListeners.get(4):mLiveDownloadListeners.get(2);
            if (typeListener!=null){
                typeListener.onStart(id, entity);
            }
        }

        @Override
        public void onProgress(String id, Object entity,long percent,long duration, long fileSize) {
            OnQxLiveDownloadListener typeListener=id.contains("audio")?mLiveDownloadListeners.get(4):mLiveDownloadListeners.get(2);
            if (typeListener!=null){
                typeListener.onProgress(id, entity,percent,duration, fileSize);
            }
        }

        @Override
        public void onPause(String id, Object entity) {
            // The order here is: set the state on the bean, run downloadChange (which frees the
            // flag and runs next(), possibly starting the following task), update the row, and
            // only then tell the screen.
            CourseWareVideoListBean videoListBean=(CourseWareVideoListBean)entity;
            if (videoListBean!=null){
                videoListBean.setDownloadState(2);
                int mediaType=id.contains("audio")?4:2;
                downloadChange(videoListBean,2,mediaType);
                DownloadDbHelper.getInstance().updateDownloadStateByType(videoListBean,mediaType);
            }
            OnQxLiveDownloadListener typeListener=id.contains("audio")?mLiveDownloadListeners.get(4):mLiveDownloadListeners.get(2);
            if (typeListener!=null){
                typeListener.onPause(id, entity);
            }
        }

        @Override
        public void onError(String id, Object entity, int eCode, Exception e) {
            CourseWareVideoListBean videoListBean=(CourseWareVideoListBean)entity;
            // A null entity skips the state update and next(), but the screen listener is still
            // told.
            if (videoListBean!=null){
                // A failure ends the task in state 0 in the same way, so the queue moves on after
                // any error, including a failed token request.
                videoListBean.setDownloadState(0);
                int mediaType=id.contains("audio")?4:2;
                downloadChange(videoListBean,0,mediaType);
                DownloadDbHelper.getInstance().updateDownloadStateByType(videoListBean,mediaType);
            }

            OnQxLiveDownloadListener typeListener=id.contains("audio")?mLiveDownloadListeners.get(4):mLiveDownloadListeners.get(2);
            if (typeListener!=null){
                typeListener.onError(id, entity, eCode, e);
            }
        }

        @Override
        public void onFinished(String id, Object entity, long fileSize) {
            CourseWareVideoListBean videoListBean=(CourseWareVideoListBean)entity;
            if (videoListBean!=null){
                // The finished entry stays in the queue with state 1; next() passes over it
                // because only state 3 starts a task.
                videoListBean.setDownloadState(1);
                int mediaType=id.contains("audio")?4:2;
                downloadChange(videoListBean,1,mediaType);
                DownloadDbHelper.getInstance().updateDownloadStateByType(videoListBean,mediaType);
            }
            OnQxLiveDownloadListener typeListener=id.contains("audio")?mLiveDownloadListeners.get(4):mLiveDownloadListeners.get(2);
            if (typeListener!=null){
                typeListener.onFinished(id, entity, fileSize);
            }
        }
    };

    /**
     * Pauses tasks of the given media type that belong to the cware currently set in
     * PlayerGlobalParames. Tasks in states -1, 0, 1 and 7 are skipped, and every other one becomes
     * state 2. This method neither clears the flag nor calls next() itself.
     */
    public void stopAllLiveTask(int mediaType){
        //全部暂停

            if (liveDownloadTaskList!=null&&liveDownloadTaskList.size()>0){
                for (int i=0;i<liveDownloadTaskList.size();i++){
                    LiveDownloadTaskBean liveDownloadTaskBean=liveDownloadTaskList.get(i);
                    if (liveDownloadTaskBean.getMediaType()==mediaType&&liveDownloadTaskBean.getVideoListBean().getCwareId().equals(PlayerGlobalParames.getInstance().getCwareId())) {
                        int state = liveDownloadTaskBean.getVideoListBean().getDownloadState();
                        if(state!=-1&&state!=0&&state!=1&&state!=7){
                            liveDownloadTaskBean.setDownloadState(2);
                            liveDownloadTaskBean.getVideoListBean().setDownloadState(2);
                            QXCClassDownloadHelper liveDownloadHelper = getLiveDownloadHelper(liveDownloadTaskBean.getLiveTaskId(), mediaType == 4 ? true : false);
                            // With no helper there is no SDK task to pause, so only the saved row
                            // is set to 2, on the database thread; with a helper, the helper is
                            // asked to pause.
                            if (liveDownloadHelper == null)
                                DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        VideoDownloadInfo videoDownloadInfo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfo(PageExtra.getUid(), liveDownloadTaskBean.getVideoListBean().getCwareId(), liveDownloadTaskBean.getVideoId());
                                        videoDownloadInfo.setDownloadState(2);
                                        PlayerDataBase.getInstance().getDownloadDao().updateVideoDownloadInfo(videoDownloadInfo);
                                    }
                                }, 0);
                            else
                                liveDownloadHelper.pauseDownLoad();
                        }
                    }
                }
            }

    }

    /**
     * 暂停
     * @param videoListBean 视频对象
     * @param mediaType 媒体类型
     */

    public void stopLiveTask(final CourseWareVideoListBean videoListBean, int mediaType){
        // The state goes on the caller's bean before it is copied into the queue, so a later
        // next() sees this task as paused and doesn't restart it. The rest works like
        // stopAllLiveTask, but for one task.
        videoListBean.setDownloadState(2);
        for (int i=0;i<liveDownloadTaskList.size();i++){
            LiveDownloadTaskBean liveDownloadTaskBean=liveDownloadTaskList.get(i);
            if (liveDownloadTaskBean.getVideoId()==videoListBean.getVideoId()&&liveDownloadTaskBean.getMediaType()==mediaType){
                liveDownloadTaskList.set(i,new LiveDownloadTaskBean(videoListBean,mediaType));
            }
        }
        QXCClassDownloadHelper liveDownloadHelper=getLiveDownloadHelper(videoListBean.getLiveTaskId(),mediaType==4 ? true:false);
        if (liveDownloadHelper==null){
            DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadInfo videoDownloadInfo= PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfo(PageExtra.getUid(),videoListBean.getCwareId(),videoListBean.getVideoId());
                    videoDownloadInfo.setDownloadState(2);
                    PlayerDataBase.getInstance().getDownloadDao().updateVideoDownloadInfo(videoDownloadInfo);
                }
            },0);
        }else {
            liveDownloadHelper.pauseDownLoad();
        }
    }

    /**
     * One listener per type: a second registration for the same type replaces the first.
     */
    public void registerQXLiveDownloadListener(int playerType, OnQxLiveDownloadListener listener) {
        mLiveDownloadListeners.put(playerType,listener);
    }

    /**
     * Removes by type alone; the listener passed in is not compared with the stored one.
     */
    public void unRegisterQXLiveDownloadListener(int playerType, OnQxLiveDownloadListener listener) {
        mLiveDownloadListeners.remove(playerType);
    }

    /**
     * @param videoListBean 视频对象
     * @param type          视频类型,1视频,3音频
     */
    public void startDownload(CourseWareVideoListBean videoListBean, final int type) {
        // Any saved record for this video and type is deleted before the new Aria task is created.
        DownloadDbHelper.getInstance().deleteDownload(videoListBean, type);
        String desc = type == 1 ? "视频" : "音频";
        // The file name is the type label followed by "talviVelEdu.mp4", for example "视频ruiDaEdu.mp4"
        // for type 1.
        String filePath = DownloadUtil.mkCourseDataDir(ModelApplication.getModelInstance(), ".talviVelSchool",
                videoListBean.getCwareId(),
                String.valueOf(videoListBean.getVideoId())) + File.separator + desc + "talviVelEdu.mp4";

        // Types other than 1 and 3 leave the URL empty, and every type except 1 gets the audio
        // label in the file name.
        String url = "";
        if (type == 1) {
            url = videoListBean.getVideoHDUrl();
        } else if (type == 3) {
            url = videoListBean.getAudiourl();
        }
        // The extra field joins cware id, video id, URL and type into one string. Example: cware
        // "c9", video 12, URL "u" and type 3 give "c912u3".
        String tag = videoListBean.getCwareId() + videoListBean.getVideoId() + url + type;
        // create() returns Aria's task id. It is kept on the bean because resume, stop and cancel
        // look the task up by it.
        videoListBean.setTaskId(Aria.download(this).load(url)     //读取下载地址
                .setExtendField(tag)
                .setFilePath(filePath)
                .create());   //创建并启动下载
        videoListBean.setDownloadPath(filePath);
    }

    /**
     * 开始下载
     *
     * @param videoListBean 视频对象
     * @param type          视频类型,1视频,3音频
     */
    public void resumeDownload(CourseWareVideoListBean videoListBean, int type) {
        if (type == 1 || type == 3) {
            String url = "";
            if (type == 1) {
                url = videoListBean.getVideoHDUrl();
            } else if (type == 3) {
                url = videoListBean.getAudiourl();
            }
            // Both checks must hold: Aria knows a task for the URL, and the bean carries a nonzero
            // task id from startDownload. Otherwise the call does nothing.
            if (Aria.download(this).taskExists(url) && videoListBean.getTaskId() != 0) {
                Aria.download(this).load(videoListBean.getTaskId()).resume();
            }
        }
    }

    public void stopDownload(CourseWareVideoListBean videoListBean, int type) {
        if (type == 1 || type == 3) {
            String url = "";
            if (type == 1) {
                url = videoListBean.getVideoHDUrl();
            } else if (type == 3) {
                url = videoListBean.getAudiourl();
            }
            if (Aria.download(this).taskExists(url) && videoListBean.getTaskId() != 0) {
                Aria.download(this).load(videoListBean.getTaskId()).stop();
                // The paused state is set on the bean only when a task was actually stopped;
                // saving progress is done by the Aria stop handler, taskStop.
                videoListBean.setDownloadState(2);
            }
        }

    }

    /**
     * Deletes a live download's files. With a helper in memory the helper deletes its own task;
     * otherwise a one-off delete is built from the id and path. In both cases the map entry is
     * dropped only on success, and errors are ignored.
     */
    public void deleteLiveDownloadTask(String downloadPath,String liveTaskId,boolean isAudio) {
        QXCClassDownloadHelper helper=getLiveDownloadHelper(liveTaskId,isAudio);
        if (helper!=null){
            helper.deleteDownLoad(new OnDeleteListener() {
                @Override
                public void success(String id, Object entity) {
                    removeLiveDownloadHelper(liveTaskId,isAudio);
                }

                @Override
                public void error(String id, Object entity, int eCode, String eMsg) {

                }
            });
        }else {
            // Uses the same audio-prefixed id that startLiveDownload gave the task.
            QXCDeleteDownloadHepler.deleteDownLoad(new QXCDeleterDownLoaderBuilder()
                    //课程id
                    .id(isAudio?"audio"+liveTaskId:liveTaskId)
                    //是否是音频课程
                    .isAudio(isAudio)//true音频
                    //文件保存路径
                    .path(downloadPath)
                    .listener(new OnDeleteListener() {
                        @Override
                        public void success(String id, Object entity) {
                            removeLiveDownloadHelper(liveTaskId,isAudio);
                        }

                        @Override
                        public void error(String id, Object entity, int eCode, String eMsg) {

                        }
                    }));
        }
    }

    public void cancelDownload(CourseWareVideoListBean videoDownloadInfo, final int downloadTaskType, OnDeleteListener onDeleteListener) {
        // The bean is marked cancelled (7) first, for both kinds of task.
        videoDownloadInfo.setDownloadState(7);
        if (downloadTaskType == 1 || downloadTaskType == 3) {
            String url = "";
            if (downloadTaskType == 1) {
                url = videoDownloadInfo.getVideoHDUrl();
            } else if (downloadTaskType == 3) {
                url = videoDownloadInfo.getAudiourl();
            }
            if (Aria.download(this).taskExists(url) && videoDownloadInfo.getTaskId() != 0) {
                // For Aria types the record is deleted right after cancel(true), and the caller's
                // listener is not called on this path.
                Aria.download(this).load(videoDownloadInfo.getTaskId()).cancel(true);
                DownloadDbHelper.getInstance().deleteDownload(videoDownloadInfo,downloadTaskType);
            }
        } else {
            // For live types the task leaves the queue first. Then downloadChange with 7 clears
            // the flag and runs next(), so another task may start before the files are deleted.
            removeDownloadTaskFromList(videoDownloadInfo,downloadTaskType);
            downloadChange(videoDownloadInfo,7,downloadTaskType);
            boolean isAudio=downloadTaskType==4 ? true:false;
            QXCClassDownloadHelper helper=getLiveDownloadHelper(videoDownloadInfo.getLiveTaskId(),isAudio);
            if (helper!=null){
                // The database record and the helper are removed only after the SDK reports a
                // successful delete. On error the record stays and the caller is not notified.
                helper.deleteDownLoad(new OnDeleteListener() {
                    @Override
                    public void success(String id, Object entity) {
                        DownloadDbHelper.getInstance().deleteDownload(videoDownloadInfo,downloadTaskType);
                        removeLiveDownloadHelper(videoDownloadInfo.getLiveTaskId(),isAudio);

                        if (onDeleteListener!=null){
                            onDeleteListener.success(id,entity);
                        }
                    }

                    @Override
                    public void error(String id, Object entity, int eCode, String eMsg) {

                    }
                });
            }
            else
                {
                    QXCDeleteDownloadHepler.deleteDownLoad(new QXCDeleterDownLoaderBuilder()
                            //课程id
                            .id(isAudio?"audio"+videoDownloadInfo.getLiveTaskId():videoDownloadInfo.getLiveTaskId())
                            //是否是音频课程
                            .isAudio(isAudio)//true音频
                            //文件保存路径
                            .path(videoDownloadInfo.getDownloadPath())
                            .listener(new OnDeleteListener() {
                        @Override
                        public void success(String id, Object entity) {
                            DownloadDbHelper.getInstance().deleteDownload(videoDownloadInfo,downloadTaskType);
                            removeLiveDownloadHelper(videoDownloadInfo.getLiveTaskId(),isAudio);

                            if (onDeleteListener!=null){
                                onDeleteListener.success(id,entity);
                            }
                        }

                        @Override
                        public void error(String id, Object entity, int eCode, String eMsg) {

                        }
                    }));
            }
        }
    }

    /**
     * Aria wait, stop and complete events save the task's progress through the database helper;
     * start, running, resume, cancel and fail do nothing here.
     */
    void onWait(DownloadTask task) {
        DownloadDbHelper.getInstance().updateDownloadProgress(task);
    }

    void taskStart(DownloadTask task) {

    }

    protected void dowLoadRunning(DownloadTask task) {

    }

    void taskResume(DownloadTask task) {

    }

    void taskStop(DownloadTask task) {
        DownloadDbHelper.getInstance().updateDownloadProgress(task);
    }

    void taskCancel(DownloadTask task) {

    }

    void taskFail(DownloadTask task) {

    }

    void taskComplete(DownloadTask task) {
        DownloadDbHelper.getInstance().updateDownloadProgress(task);
        // Completion clears the shared flag but does not call next(), so a queued live task waits
        // until a later call to next().
        downloading = false;
    }

    /**
     * Screen-side callbacks forwarded by the live listener. The id is the helper key, with the
     * audio prefix for audio tasks, and the entity is passed through unchanged.
     */
    public interface OnQxLiveDownloadListener{
        void onStart(String id, Object entity);
        void onProgress(String id, Object entity, long percent,long duration, long fileSize);
        void onPause(String id, Object entity);
        void onError(String id, Object entity, int eCode, Exception e);
        void onFinished(String id, Object entity, long fileSize);
    }
}
