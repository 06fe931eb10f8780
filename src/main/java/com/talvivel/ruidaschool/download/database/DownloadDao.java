/*
 * Declares data-access operations for VideoDownloadInfo records: insert, update and delete one
 * record, or delete those matched by cware id, by live task id with live status, or by download
 * URL. Queries are scoped by user id and filtered by cware, video, room, state or media type. Most
 * return a plain list or a single record; one returns the list wrapped in LiveData for observers.
 */
package com.talvivel.ruidaschool.download.database;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface DownloadDao {


    /**
     * 插入一条数据
     */
    void insertVideoDownloadInfo(VideoDownloadInfo info);

    void updateVideoDownloadInfo(VideoDownloadInfo info);
    /**
     * 删除一条数据
     */
    void deleteVideoDownloadInfo(VideoDownloadInfo info);

    void deleteDownloadInfoByCwareId(String cwareId);


    void deleteDownloadInfoByLiveTaskId(String liveTaskId,int liveStatus);


    void deleteDownloadInfoByDownloadUrl(String videoUrl);


    /**
     * 查询所有的下载数据
     */
    List<VideoDownloadInfo> getAllDownLoadList(int page,String parentId,String userId);


    List<VideoDownloadInfo> getAllDownLoadListByType(int liveState,String userId);

    List<VideoDownloadInfo> getAllDownLoadListByCid(String cwareId,String userId);

    List<VideoDownloadInfo> getAllDownLoadListByCidAndState(String cwareId,int state,String userId);

    List<VideoDownloadInfo> getAllDownLoadListByUid(String userId);

    List<VideoDownloadInfo> getVideoDownLoadCompleteList(int liveState,String userId);

    List<VideoDownloadInfo> getVideoNoDownLoadList(int liveState,String userId);

    List<VideoDownloadInfo> getLiveDownLoadListByDownloadState(int liveState,String userId);


    VideoDownloadInfo getVideoDownloadInfoByDownloadUrl(String userId,String videoUrl);

    VideoDownloadInfo getVideoDownloadInfo(String userId,String cwareId,int videoId);

    /**
     * The three-argument overload keys by liveTaskId, while the five-argument overload below keys
     * by cware id and video id, so the argument list picks the lookup.
     */
    VideoDownloadInfo getVideoDownloadInfoByMediaType(String userId, String liveTaskId,int mediaType);

   /**
    * Five-argument overload: matches by user, cware and video, narrowed by downloadStatus and mediaType.
    */
   VideoDownloadInfo getVideoDownloadInfoByMediaType(String userId,String cwareId,int videoId,int downloadStatus,int mediaType);

    /**
     * Every media type of one video (user, cware, video) in the given downloadStatus.
     */
    List<VideoDownloadInfo> getVideoDownloadInfoContainAllType(String userId, String cwareId, int videoId, int downloadStatus);

    /**
     * Returns every match for a room and media type as a list, whereas
     * getVideoDownloadInfoByRoomIdAndMediaType, with the same arguments, returns a single record.
     */
    List<VideoDownloadInfo> getVideoDownloadInfoByRoomId(String userId, String roomId,int mediaType);

    VideoDownloadInfo getVideoDownloadInfoByRoomIdAndMediaType(String userId, String roomId,int mediaType);

    /***----------------livedata 查询------------------****/
    LiveData<List<VideoDownloadInfo>> getVideoNoDownLoadListLiveData(int liveState,String userId);

}
