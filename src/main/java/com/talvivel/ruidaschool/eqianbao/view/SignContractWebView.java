/*
 * Lets a presenter load a url into the signing web page.
 */
package com.talvivel.ruidaschool.eqianbao.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface SignContractWebView extends LoadView {
    void loadUrl(String url);
}
