/*
 * Provides one shared network requester for the message center, created lazily through a nested
 * holder class and reached by getInstance.
 */
package com.talvivel.ruidaschool.jpush.mode;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

public class MessageCenterNetModel extends RemoteRequester {


    private MessageCenterNetModel(){

    }

    public static MessageCenterNetModel getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final MessageCenterNetModel instance = new MessageCenterNetModel();
    }


}
