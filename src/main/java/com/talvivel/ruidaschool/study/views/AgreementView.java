/*
 * Declares the view callbacks for showing an agreement result bean and for reporting an agreement
 * status update.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.AgreementInfo;

/**
 * Desc 协议
 */

public interface AgreementView extends LoadView {

    void showAgreement(AgreementInfo.ResultBean resultBean);

    /**
     * The String arrives together with a separate boolean outcome flag, so the implementer gets
     * both in one call.
     */
    void updateAgreementStatus(String success, boolean isUpdateStatusSuccess);

}
