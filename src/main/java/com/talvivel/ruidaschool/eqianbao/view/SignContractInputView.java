/*
 * Lets a presenter drive the template input screen, either showing the loaded template or an
 * error, or opening the signing web page.
 */
package com.talvivel.ruidaschool.eqianbao.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.eqianbao.model.entity.TemplateUrlInfo;

public interface SignContractInputView extends LoadView {
    void showTemplateInfo(TemplateUrlInfo.Result result);

    void showError(String errMessage);

    void openContractWebView(String url);
}
