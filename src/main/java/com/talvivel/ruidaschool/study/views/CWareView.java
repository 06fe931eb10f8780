/*
 * Courseware callbacks that receive either a list of result beans or a message with a boolean
 * outcome flag.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;

import java.util.List;

/**
 * Desc 课件
 */

public interface CWareView extends LoadView {

    void showCWareList(List<GetCWareInfo.ResultBean> getCWareInfos);

    /**
     * msg and isSuccess always come as a pair, so the view must read the flag to tell the two
     * outcomes apart.
     */
    void showCWareResult(String msg, boolean isSuccess);

}
