/*
 * Declares the same callbacks as PlayerDataView: video list, chapters, player entity, last-play
 * and play times, chapter list, and the two kinds of error.
 */
package com.talvivel.ruidaschool.player.listener;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.player.model.entity.LastPlayTime;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;

import java.util.List;

public interface PlayerListView extends LoadView {
    void showVideoList(CourseWareVideoListBean videoListBean);
    void showChapters(List<CourseCwareChapterBean> chapters);
    void showPlayerEntity(PlayerEntity entity);
    void showLastPlayTime(LastPlayTime lastPlayTime, int chapterPosition);
    void showPlayTime(LastPlayTime lastPlayTime);
    void showChapterList(List<CourseCwareChapterBean> chapterBeanList);
    void showChapterError(String message);
    void showError(String content);
}
