/*
 * Declares storage for courseware chapter and video beans: insert and update each kind, list
 * chapters or fetch one chapter, list videos of a chapter or fetch one video, and delete a
 * chapter's videos or a cware's chapters.
 */
package com.talvivel.ruidaschool.download.database;

import java.util.List;

public interface PlayerDao {
    void insertCourseCwareChapter(CourseCwareChapterBean courseCwareChapter);

    void insertCwareVideo(CourseWareVideoListBean cwareVideoBean);

    void updateCourseCwareChapter(CourseCwareChapterBean cwareVideoBean);

    void updateCwareVideo(CourseWareVideoListBean cwareVideoBean);

    List<CourseCwareChapterBean> getCourseCwareChapterList(String cwareId,String userId);

    CourseCwareChapterBean getCourseCwareChapter(int chapterId, String cwareId,String userId);

    /**
     * Unlike the other lookups, this one takes no userId.
     */
    List<CourseWareVideoListBean> getCourseWareVideoList(int chapterId, String cwareId);

    CourseWareVideoListBean getCourseCwareVideo(int videoId,String cwareId,String userId);

    void deleteVideoInfoList(String cwareId, int chapterId);

    void deleteChapterInfoList(String cwareId);

}
