/*
 * Third-party binding callbacks: the current bind info for all platforms, a bind result with its
 * open id and type, and progress.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.GetIsBindAllPlatInfo;

public interface ThirdPartyBindView extends LoadView {
    void showBindInfo(GetIsBindAllPlatInfo.ResultBean resultBean);
    void showBindResult(String openId, int type);
    void showProgress();
}
