package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherGroupInfoBean;

/**
 * Screen contract for group buying. Joining is bracketed by start and end hooks.
 */
public interface TogetherGroupView extends LoadView
{
    void showGroupInfo(TogetherGroupInfoBean.ResultBean data);

    void onJoinStart();

    void onJoinEnd();

    void showWarning(String msg);

    void showError(String msg);
}
