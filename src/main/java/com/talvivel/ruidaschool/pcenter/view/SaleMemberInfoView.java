/*
 * Receives the same SaleMemberDetailData Result type as SaleMemberDetailView, through
 * showSaleMemberInfo, or an error message.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleMemberDetailData;

public interface SaleMemberInfoView extends LoadView {

    void showSaleMemberInfo(SaleMemberDetailData.Result object);

    void showError(String message);
}
