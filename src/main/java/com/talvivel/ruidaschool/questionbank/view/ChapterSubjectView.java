/*
 * Screen contract that receives the chapter-and-points entries of a chapter subject result, and a
 * message string with an open flag through setChapterState.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterSubjectBean;

import java.util.List;

public interface ChapterSubjectView extends LoadView  {

    void showChapterSubjects(List<QuestionChapterSubjectBean.ResultBean.ChapterAndPointsBean> chapterAndPoints);

    void setChapterState(String info,boolean isOpen);

}
