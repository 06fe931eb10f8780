/*
 * Supplies the MessageCenterModel returned by MessageCenterModel.getInstance() as this presenter's
 * model, and adds no requests or view handling of its own.
 */
package com.talvivel.ruidaschool.jpush.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.jpush.mode.MessageCenterModel;

public class MessageListPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getMessageModel();
    }

    public MessageCenterModel getMessageModel(){
        return MessageCenterModel.getInstance();
    }

}
