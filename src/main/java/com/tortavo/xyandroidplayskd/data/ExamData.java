/*
 * Drives an exam view from a recorded event timeline. The constructor parses timed events, keeps
 * the exam-type ones, and links the exam view's close button and a floating icon so that each
 * hides one and shows the other. Explain periods are paired from start-explain and stop-explain
 * events and given offsets on a joined explain timeline. As playback reports its position through
 * runSeek, the latest exam event at or before that time either loads its paper into the view once
 * or, for an explain event already loaded, sends the position within the explain timeline to the
 * view.
 */
package com.tortavo.xyandroidplayskd.data;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortavo.classcommonlib.ui.exam.ExamView;
import com.tortavo.xyandroidplayskd.data.bean.RoomBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExamData {
    private List<RoomBean> examList;
    private ExamView examView;

    private AppCompatImageView examIcon;

    public ExamData(ExamView examView, AppCompatImageView examIcon, JSONArray examsDataArray) {
        this.examView = examView;
        this.examIcon = examIcon;
        parseData(examsDataArray);
        examView.setOnExamView(new ExamView.OnExamView() {
            @Override
            public void closeClick() {
                examIcon.setVisibility(View.VISIBLE);
                examView.setVisibility(View.GONE);
            }

            @Override
            public int getDelay() {
                return 0;
            }
        });

        examIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                examIcon.setVisibility(View.GONE);
                examView.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Highest play time seen by runSeek. Progress updates at or below it are ignored, and it drops
     * to 0 when a smaller time arrives.
     */
    private int lastPlayTime = 0;

    private boolean isEnable = true;


    private void parseData(JSONArray examsDataArray) {
        // A null array leaves examList null, which makes both runSeek methods return at once.
        if (examsDataArray == null) return;

        try {

            // beginExplainTs is used here although it is declared further down. Its field
            // initializer runs before the constructor body, so it is already an empty list at this
            // point.
            examList = new CopyOnWriteArrayList<>();
            RoomBean startExplainRoomBean = null;

            for (int i = 0; i < examsDataArray.size(); i++) {
                JSONObject event = examsDataArray.getJSONObject(i);
                int ts = event.getInteger("ts");
                int msgtype = event.getInteger("msgtype");
                JSONObject data = event.getJSONObject("data");
                RoomBean roomBean = new RoomBean(ts, msgtype, data);
                if (roomBean.isExamType()) {
                    examList.add(roomBean);
                }
                // Only a start-explain that arrives while no segment is open starts a segment,
                // with its end marked -1 until a stop-explain closes it. A second start before a
                // stop is not recorded as a segment.
                if (roomBean.isStartExplain() && startExplainRoomBean == null) {
                    beginExplainTs.add(roomBean);
                    roomBean.setBeginExamTs((int) roomBean.getTs());
                    roomBean.setEndExamTs(-1);
                    startExplainRoomBean = roomBean;
                } else if (roomBean.isStopExplain()) {
                    if (startExplainRoomBean != null) {
                        // A stop with no open segment is ignored, and the end is only written
                        // while it is still -1.
                        if (startExplainRoomBean.getEndExamTs() == -1)
                            startExplainRoomBean.setEndExamTs((int) roomBean.getTs());
                        startExplainRoomBean = null;
                    }

                }

            }

            // Gives each segment its start offset on the joined explain timeline, which is the sum
            // of the lengths of earlier segments: segments 100 to 160 and 300 to 330 get examTs 0
            // and 60.
            int total = 0;
            for (int i = 0; i < beginExplainTs.size(); i++) {
                RoomBean roomBean = beginExplainTs.get(i);
                roomBean.setExamTs(total);
                total += roomBean.getEndExamTs() - roomBean.getBeginExamTs();
            }

        } catch (Exception e) {
            // Any parse error is printed and swallowed; beans read before the error stay in
            // examList.
            e.printStackTrace();

        }

    }

    /***
     *
     * @param playTime 播放时长
     * @param autoSearch 是否为正常播放进度（否则为拖动）
     */
    public void runSeek(int playTime, boolean autoSearch) {
        if (examList == null || examList.size() == 0)
            return;
        if (!isEnable) return;
        // During normal playback only forward progress triggers a check. A drag clears every used
        // flag first, so the event at the new position is loaded again.
        if (autoSearch) {
            if (playTime > lastPlayTime) {
                runSeek(playTime);
            }
        } else {
            reSetStatus();
            runSeek(playTime);
        }
    }


    private List<RoomBean> beginExplainTs = new ArrayList<>();


    public void runSeek(int playTime) {
        if (examList == null) return;
        if (!isEnable) return;
        if (playTime < lastPlayTime) {
            lastPlayTime = 0;
        } else {
            lastPlayTime = playTime;
        }


        // Walks backwards to find the latest exam event at or before playTime, handles only that
        // event and then returns.
        for (int i = examList.size() - 1; i >= 0; i--) {
            RoomBean roomBean = examList.get(i);
            if (roomBean.getTs() <= playTime) {
                // An event is loaded only the first time it is reached; its used flag is cleared
                // again by reSetStatus on a drag.
                if (!roomBean.isUsed()) {
                    roomBean.setUsed(true);
                    optionCallback(roomBean);
                } else {
                    if (roomBean.isStartExplain()) {
                        // Maps the play time into the explain timeline: with ts 300, examTs 60 and
                        // playTime 310, the offset is 10 and 70 is sent.
                        int offsetTime = (int) (playTime - roomBean.getTs());

                        int ts = offsetTime + roomBean.getExamTs();
                        tsCallback(ts);
                    }
                }
                return;
            }
        }
        // No exam event has started by this play time, so the view is cleared.
        optionCallback(null);


    }


    private void reSetStatus() {
        if (examList == null) return;
        for (RoomBean r : examList) {
            r.setUsed(false);
        }
    }

    private void optionCallback(RoomBean roomBean) {
        // Start-exam events load with mode 1 and offset 0, and start-explain events load with mode
        // 3 and their examTs. Anything else, including null, clears the view.
        if (roomBean != null && roomBean.isStartExam()) {
            String pageId = roomBean.getStringVal("paperId");
            examView.loadVodUrl(roomBean.getExamUrl(), pageId, "", 1, 0);
        } else if (roomBean != null && roomBean.isStartExplain()) {
            String pageId = roomBean.getStringVal("paperId");
            examView.loadVodUrl(roomBean.getExamUrl(), pageId, "", 3, roomBean.getExamTs());

        } else {
            examView.clean();

        }
        // The floating icon is hidden after every load or clear.
        examIcon.setVisibility(View.GONE);
    }

    private void tsCallback(int ts) {
        if (examView != null) {
            examView.sendExamTsToJs(ts);
        }
    }


}
