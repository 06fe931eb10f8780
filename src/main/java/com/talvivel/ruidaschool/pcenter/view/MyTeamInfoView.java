/*
 * LoadView contract that receives the team info result or an error message.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.MyTeamInfoData;

public interface MyTeamInfoView extends LoadView {

    void showTeamInfo(MyTeamInfoData.Result object);

    void showError(String message);
}
