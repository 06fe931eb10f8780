/*
 * Pairs one chapter bean with a video bean list through public fields.
 */
package com.talvivel.ruidaschool.download.database;

import java.util.List;

public class CwareChapterList {

    public CourseCwareChapterBean cWareChapterBean;

    public List<CourseWareVideoListBean> cWareVideoList;
}
