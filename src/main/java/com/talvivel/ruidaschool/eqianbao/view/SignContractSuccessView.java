/*
 * Lets a presenter deliver the contract url that the success screen opens.
 */
package com.talvivel.ruidaschool.eqianbao.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface SignContractSuccessView extends LoadView {
    void openDocument(String url);
}
