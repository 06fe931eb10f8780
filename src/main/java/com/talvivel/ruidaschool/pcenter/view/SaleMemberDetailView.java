/*
 * LoadView contract that receives a sale member's detail Result or an error message.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleMemberDetailData;

public interface SaleMemberDetailView extends LoadView {

    void showSaleMemberDetail(SaleMemberDetailData.Result object);

    void showError(String message);
}
