/*
 * Loads a courseware's chapter list and a playback token through the shared PlayerRepository, and
 * checks the network before each request. Chapter responses go to an RxJava observer that drops
 * bad results. saveChaptersAndRefresh then runs on a database thread: it marks downloaded videos,
 * finds the live chapter, rewrites the stored chapters and videos through saveChaptersToDb, and
 * posts the list to the view on the UI thread. Token responses are handed to the view together
 * with the caller's index. Both observers cast view to TokenView, so the attached view must
 * implement it.
 */
package com.talvivel.ruidaschool.player.presenter;

import android.app.Activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.listener.TokenView;
import com.talvivel.ruidaschool.player.activity.SelectDownloadCourseActivity;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.CwareChapterInfo;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;

import java.util.List;

// 播放器章节列表与播放token请求的Presenter，负责请求、存库及回调视图
public class PlayerChapterPresenter extends BasePresenter {

    /**
     * Index of the last chapter holding a video with live status 2, found during the most recent
     * save. It starts at 0 and is never reset, so a later list with no such video keeps the
     * previous index.
     */
    private int liveChapterIndex = 0;

    @Override
    public BaseModel createModel() {
        // The model is the repository singleton, which is why model can be cast to
        // PlayerRepository in the request methods.
        return getPlayerRepository();
    }

    // 统一管理播放器相关请求接口
    public PlayerRepository getPlayerRepository() {
        return PlayerRepository.getInstance();
    }

    // 加载章节
    public void loadChapters(String cwareId, String videoType) {
        // When offline, a toast is shown and nothing is subscribed, so no loading view appears and
        // the view gets no other callback.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(this.context, "请连接网络");
            return;
        }
        ((PlayerRepository) model).request(CourseRequests.requestCwareChapter(cwareId, videoType)).subscribe(createChapterObserver());
    }

    // 创建章节观察者
    private Observer<CwareChapterInfo> createChapterObserver() {
        return new Observer<CwareChapterInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered with the base presenter so that it can dispose the request.
                addDisposable(d);
                ((TokenView) view).showLoading();
            }

            @Override
            public void onNext(CwareChapterInfo cwareChapterInfo) {
                // Each early return only hides the loading view. Only a response with code 1 and a
                // non-empty result reaches the save step.
                if (cwareChapterInfo == null) {
                    ((TokenView) view).hideLoading();
                    return;
                }
                // 返回码异常
                if (cwareChapterInfo.getCode() != 1) {
                    ((TokenView) view).hideLoading();
                    return;
                }
                List<CourseCwareChapterBean> cwareChapterList = cwareChapterInfo.getResult();
                if (cwareChapterList == null || cwareChapterList.size() == 0) {
                    ((TokenView) view).hideLoading();
                    return;
                }
                // 刷新内存和数据库
                saveChaptersAndRefresh(cwareChapterList);
            }

            // onComplete does nothing, so on success the loading view is hidden only when the
            // background save posts back to the UI thread.
            @Override
            public void onError(Throwable t) {
                ((TokenView) view).showTokenError(t == null ? "暂无内容" : t.getMessage());
                ((TokenView) view).hideLoading();
            }


            @Override
            public void onComplete() {

            }
        };
    }

    // 保存章节并刷新
    public void saveChaptersAndRefresh(List<CourseCwareChapterBean> chapters) {
        // Queued with a delay of 0 on the database thread, so the lookups and writes stay off the
        // main thread and only the view calls are posted back.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < chapters.size(); i++) {
                    CourseCwareChapterBean chapterBean = chapters.get(i);
                    if (chapterBean == null || chapterBean.getVideoList() == null) {
                        continue;
                    }
                    List<CourseWareVideoListBean> videoList = chapterBean.getVideoList();
                    for (int j = 0; j < videoList.size(); j++) {
                        CourseWareVideoListBean videoListBean = videoList.get(j);
                        // 查询该视频已下载的记录
                        List<VideoDownloadInfo> infoList = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoContainAllType(PageExtra.getUid(), PlayerGlobalParames.getInstance().getCwareId(), videoListBean.getVideoId(), 1);
                        // Only a non-empty result marks the video downloaded and attaches its
                        // records; otherwise the video keeps the values it was received with.
                        if (infoList != null && infoList.size() > 0) {
                            videoListBean.setIsDownload(1);
                            videoListBean.setDownloadInfos(infoList);
                        }
                        videoList.set(j, videoListBean);
                        // Later chapters overwrite earlier ones. If chapters 0 and 3 both hold a
                        // video with status 2, the index ends as 3.
                        if (videoListBean.getLiveStatus() == 2) {
                            liveChapterIndex = i;
                        }
                    }
                    chapterBean.setVideoList(videoList);
                    chapters.set(i, chapterBean);
                }
                // Saved before the UI callback, so the database already holds the new list when
                // the view shows it.
                saveChaptersToDb(chapters);
                // If the context is not an Activity, nothing is posted and the loading view stays
                // visible.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TokenView) view).showChaptersForType(liveChapterIndex, chapters);
                            ((TokenView) view).hideLoading();
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * Deletes every stored chapter for the global cwareId, then inserts each chapter stamped with
     * that cwareId and the user id. It is called from the database thread runnable, and the lists
     * and beans it receives are changed in place.
     */
    public void saveChaptersToDb(List<CourseCwareChapterBean> chapterBeanList) {
        PlayerDataBase.getInstance().getPlayerDao().deleteChapterInfoList(PlayerGlobalParames.getInstance().getCwareId());
        for (int i = 0; i < chapterBeanList.size(); i++) {
            CourseCwareChapterBean mCwareChapterBean = chapterBeanList.get(i);
            mCwareChapterBean.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
            mCwareChapterBean.setChapterUid(PageExtra.getUid());
            PlayerDataBase.getInstance().getPlayerDao().insertCourseCwareChapter(mCwareChapterBean);

            // The chapter id and name are copied into each video row to link it to its chapter.
            int chapterId = mCwareChapterBean.getChapterId();
            String chapterName = mCwareChapterBean.getChapterName();
            List<CourseWareVideoListBean> courseWareVideoListBeans = mCwareChapterBean.getVideoList();
            // A chapter with no videos is still inserted, but the continue comes before the video
            // delete, so any stored videos under that chapter id are kept.
            if (courseWareVideoListBeans == null || courseWareVideoListBeans.size() == 0) {
                continue;
            }
            // Removes this chapter's stored videos before reinserting the new ones, so a repeated
            // save does not duplicate rows.
            PlayerDataBase.getInstance().getPlayerDao().deleteVideoInfoList(mCwareChapterBean.getCwareId(), mCwareChapterBean.getChapterId());
            for (int j = 0; j < courseWareVideoListBeans.size(); j++) {
                CourseWareVideoListBean videoListBean = courseWareVideoListBeans.get(j);
                videoListBean.setChapterVideoId(chapterId);
                videoListBean.setChapterName(chapterName);
                videoListBean.setVideoUid(PageExtra.getUid());
                videoListBean.setCwareId(PlayerGlobalParames.getInstance().getCwareId());
                PlayerDataBase.getInstance().getPlayerDao().insertCwareVideo(videoListBean);
            }
        }
    }


    public void openDownloadSelection() {
        SelectDownloadCourseActivity.start(context, 2);
    }

    // 请求播放token
    public void requestToken(String roomId, String cwareId, int index) {
        // Same offline handling as loadChapters: a toast, and no callback to the view.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(this.context, "请连接网络");
            return;
        }
        ((PlayerRepository) model).request(CourseRequests.requestToken(roomId, cwareId)).subscribe(createTokenObserver(index));
    }

    /**
     * index is used only to be handed back unchanged to showToken.
     */
    private Observer<GetTokenBean> createTokenObserver(int index) {
        return new Observer<GetTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                // 展示token 加载视图布局
                ((TokenView) view).showLoadingState();
            }

            @Override
            public void onNext(GetTokenBean getTokenBean) {
                // A null body, a code other than 1 or a missing result each show a message and
                // hide the loading state. For a bad code, the message is the server's msg.
                if (getTokenBean == null) {
                    ((TokenView) view).showMessage("暂无内容");
                    ((TokenView) view).hideLoadingState();
                    return;
                }
                if (getTokenBean.getCode() != 1) {
                    ((TokenView) view).showMessage(getTokenBean.getMsg());
                    ((TokenView) view).hideLoadingState();
                    return;
                }
                GetTokenBean.Result result = getTokenBean.getResult();
                if (result == null) {
                    ((TokenView) view).showMessage("暂无内容");
                    ((TokenView) view).hideLoadingState();
                    return;
                }
                ((TokenView) view).showToken(result, index);
                ((TokenView) view).hideLoadingState();
            }

            // On success, hideLoadingState is called in onNext and again here in onComplete.
            @Override
            public void onError(Throwable t) {
                ((TokenView) view).hideLoadingState();
                ((TokenView) view).showMessage(t == null ? "请求失败" : t.getMessage());
            }

            @Override
            public void onComplete() {
                ((TokenView) view).hideLoadingState();
            }
        };
    }


}
