package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * The user's class chats (chat.activity.MyClassActivity).
 */
public interface MyClassView extends LoadView {
}
