/*
 * Turns a RequestParams into an Observable chosen by its request id. The play-URL request comes
 * back as a raw string body, and each other listed id is fetched from DownloadModel as an object
 * of one response class. The instance is a lazily built singleton that keeps the DownloadModel
 * taken when it is first constructed. Neither a cache source nor a cache mode is supplied, because
 * both cache hooks return null.
 */
package com.talvivel.ruidaschool.player.model;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.download.model.DownloadModel;
import com.talvivel.ruidaschool.player.model.entity.CwareChapterInfo;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.entity.NextBeginTimeBean;
import com.talvivel.ruidaschool.player.model.entity.NextBeginTimeSucceed;
import com.talvivel.ruidaschool.player.model.entity.PlayerUpLoadRecord;
import com.talvivel.ruidaschool.player.model.entity.UpLoadRecord;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;

/**
 * 播放器相关请求：按CourseRequests给出的请求id解析返回数据
 */
public class PlayerRepository extends CachePolicyModel {

    private final DownloadModel remote;

    /**
     * Private, so getInstance is the only way to obtain the repository.
     */
    private PlayerRepository() {
        remote = DownloadModel.getInstance();
    }

    public static PlayerRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * builds INSTANCE once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final PlayerRepository INSTANCE = new PlayerRepository();
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        switch (params.getRequestId()) {
            // Kept as a string because CoursePlayerPresenter parses this JSON itself and checks
            // that code equals "1".
            case CourseRequests.ID_VIDEO_PATH://播放地址，以字符串返回
                return remote.fetchStringBody(params);
            case CourseRequests.ID_CWARE_CHAPTER://课件章节列表
                return remote.fetchObjectDirect(params, CwareChapterInfo.class);
            case CourseRequests.ID_NEXT_BEGIN_TIME://续播时间
                return remote.fetchObjectDirect(params, NextBeginTimeBean.class);
            case CourseRequests.ID_SAVE_NEXT_BEGIN_TIME://上传续播时间
                return remote.fetchObjectDirect(params, NextBeginTimeSucceed.class);
            case CourseRequests.ID_UPLOAD_RECORD://上传学习记录
                return remote.fetchObjectDirect(params, UpLoadRecord.class);
            case CourseRequests.ID_UPLOAD_RECORD_GUID://guidList方式上传学习记录
                return remote.fetchObjectDirect(params, PlayerUpLoadRecord.class);
            case CourseRequests.ID_TOKEN://根据roomid获取token
                return remote.fetchObjectDirect(params, GetTokenBean.class);
            // Any id not listed above, such as 4 or 7, yields null instead of an Observable.
            default:
                return null;
        }
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        // Returns null for every request.
        return null;
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }
}
