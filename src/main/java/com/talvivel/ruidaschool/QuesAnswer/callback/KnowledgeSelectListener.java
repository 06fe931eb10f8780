/*
 * Callbacks for choosing a knowledge point at three levels: exam subject, then module chapter,
 * then point, each passing the chosen entry.
 */
package com.talvivel.ruidaschool.QuesAnswer.callback;

import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;

public interface KnowledgeSelectListener {
    //考试科目选中
    public void onResultSelected(KnowledgePointBean.ResultBean result);
    //模块名称选中
    public void onChapterSelected(KnowledgePointBean.ResultBean.ChapterListBean chapterListBean);
    //知识点选中
    public void onPointSelected(KnowledgePointBean.ResultBean.ChapterListBean.PointListBean pointListBean);
}
