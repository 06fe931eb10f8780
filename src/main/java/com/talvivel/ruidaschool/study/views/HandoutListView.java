/*
 * Handout list callbacks that take a list of list-data results, or an error message in its place.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HandoutListData;

import java.util.List;

/**
 * Desc 讲义列表
 */

public interface HandoutListView extends LoadView {

    void showHandouts(List<HandoutListData.Result> handoutListBeans);

    void showHandoutListError(String message);

}
