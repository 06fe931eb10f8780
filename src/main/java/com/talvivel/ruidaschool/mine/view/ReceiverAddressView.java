/*
 * Receiver address screen callbacks: the address bean itself and a separate BaseBean result.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.ReceiverAddressBean;

public interface ReceiverAddressView extends LoadView {
    void showReceiverAddress(ReceiverAddressBean bean);
    void showResult(BaseBean baseBean);
}
