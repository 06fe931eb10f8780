package com.talvivel.ruidaschool.player.listener;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;

import java.util.List;

/**
 * Receives token errors, token results with the live status they were requested for, and chapter
 * lists by content type.
 */
public interface TokenView extends LoadView {
    void showTokenError(String content);
    void showToken(GetTokenBean.Result result,int liveStatus);
    void showChaptersForType(int contentType, List<CourseCwareChapterBean> chapters);

}
