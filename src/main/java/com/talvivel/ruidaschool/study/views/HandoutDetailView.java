/*
 * Handout detail callbacks that take a list of detail results, or an error message in its place.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HandoutDetailBean;

import java.util.List;

/**
 * Desc 讲义详情
 */

public interface HandoutDetailView extends LoadView {

    void showHandoutDetails(List<HandoutDetailBean.Result> handoutDetailBeans);

    void showHandoutError(String message);

}
