/*
 * Study-record screen callbacks: video or live record lists, a playback token paired with a list
 * position, and error text.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.StudyLiveRecordBean;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;

public interface StudyRecordView extends LoadView {
    void showVideoRecords(StudyVideoRecordBean bean);
    void showLiveRecords(StudyLiveRecordBean bean);
    void showPlaybackToken(GetTokenBean.Result result, int position);
    void showError(String error);
}
