package com.obdera.classroom.cdelplayer.paper;

import java.util.List;

/**
 * Results of loading a handout and its time points.
 */
public interface PaperCallback {

    void onGetPaperSuccess(String res);

    void onGetPaperFail();

    void onTimeListSuccess(List<TimeNode> timeList);

    void onTimeListFail();
}
