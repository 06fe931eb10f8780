/*
 * Extends LoadView with two independent callbacks, one for a NationalBranchBean and one for a
 * NationalConditionBean; neither depends on the other being called first.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.NationalBranchBean;
import com.talvivel.ruidaschool.app.model.entity.NationalConditionBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * NationalListView
 */

public interface NationalListView extends LoadView {

    void showBranch(NationalBranchBean nationalBranchBean);

    void showCondition(NationalConditionBean nationalConditionBean);
}
