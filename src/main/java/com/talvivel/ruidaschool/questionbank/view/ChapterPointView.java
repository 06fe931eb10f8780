/*
 * Screen contract that receives chapter points as an ArrayList, on top of the LoadView hooks.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.ChapterPointBean;

import java.util.ArrayList;

public interface ChapterPointView extends LoadView  {

    void showChapterPoints(ArrayList<ChapterPointBean> pointList);

}
