/*
 * Status callbacks: one that takes no arguments, and one that carries a course ID string with an
 * int progress.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Desc 学习状态
 */

public interface StudyStatusView extends LoadView {

    void showStudyStatus();

    void showProgress(String courseID, int progress);

}
