/*
 * This is the widest contract here. A courseware screen receives lists, single details,
 * continue-study info, a playback token with a course type, study data and a paid-course rank. Its
 * outcomes come in two shapes, bare messages and messages paired with a boolean flag, so an
 * implementer has to handle both styles.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.model.entity.CWareContinueStudyInfo;
import com.talvivel.ruidaschool.study.model.entity.CourseStudyData;
import com.talvivel.ruidaschool.study.model.entity.CourseWareInfo;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.talvivel.ruidaschool.study.model.entity.PayedCourseRankInfo;

import java.util.List;

/**
 * Desc 课件
 */

public interface CourseWareView extends LoadView {

    void showCourseWareList(List<GetCWareInfo.ResultBean> getCWareInfos);

    void showCourseWare(CourseWareInfo.ResultBean courseWareInfo);

    void showCourseWareResult(String msg, boolean isSuccess);

    void showContinueStudy(CWareContinueStudyInfo.Result cWareContinueStudyInfo);

    /**
     * The token result and the course type arrive in one call, so playback starts with both
     * values.
     */
    void playCourseWare(GetTokenBean.Result token, int courseType);

    void showWarning(String msg);

    void showStudyData(CourseStudyData.Result resultSuccess);

    void showLoadError(String msg);

    void showLoadResult(String msg, boolean isSuccess);

    void showPayedCourseRank(PayedCourseRankInfo.Result rankInfo);

    void showDownloadResult(String msg);

    void showSaveResult(String msg);

}
