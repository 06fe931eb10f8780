package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherGroupInfoBean;

/**
 * Screen contract for a group buy: its members, the time left and joining it.
 */
public interface TogetherGroupView extends LoadView
{
    void showGroupInfo(TogetherGroupInfoBean.ResultBean data);

    void showError(String msg);

    void showCountdown(String countdown);

    /**
     * The countdown ended: the group is loaded again.
     */
    void refreshGroupInfo();

    /**
     * The user may join: the order is confirmed next.
     */
    void openConfirmOrder();
}
