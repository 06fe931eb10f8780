package com.talvivel.ruidaschool.chat.presenter;

import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.view.MyClassView;

/**
 * Presenter of the class chat list; the list itself comes from the IM kit's conversation list.
 */
public class MyClassPresenter extends BasePresenter<ChatRepository, MyClassView> {

    @Override
    public BaseModel createModel() {
        return ChatRepository.getInstance();
    }
}
