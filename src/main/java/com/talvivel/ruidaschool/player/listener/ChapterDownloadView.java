/*
 * Callbacks for a chapter download screen: receive chapters with their download records, expose a
 * name TextView, refresh the list and close the page, on top of LoadView's hooks.
 */
package com.talvivel.ruidaschool.player.listener;

import android.widget.TextView;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;

import java.util.List;

public interface ChapterDownloadView extends LoadView {
    void showDownloadChapters(List<CourseCwareChapterBean> chapters,
                              List<VideoDownloadInfo> downloadInfos);

    TextView getNameView();

    void notifyDataChanged();

    void finishPage();

}
