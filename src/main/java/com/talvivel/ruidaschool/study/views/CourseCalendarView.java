/*
 * Calendar callbacks: a list of calendar results, an error message in place of that list, or a
 * token result with an int course type for playback.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.model.entity.CourseCalendarInfo;

import java.util.List;

/**
 * Desc 课程日历
 */

public interface CourseCalendarView extends LoadView {

    void showCalendar(List<CourseCalendarInfo.Result> courseCalendarInfo);

    /**
     * This is the error path beside showCalendar, and it carries only message text.
     */
    void showCalendarError(String msg);

    void playVideo(GetTokenBean.Result token, int courseType);

}
