/*
 * Keeps one shared ShoppingModel, a RemoteRequester subclass, which the nested holder class
 * creates on the first getInstance call.
 */
package com.talvivel.ruidaschool.shopping.model;

import com.talvivel.ruidaschool.common.net.RemoteRequester;

public class ShoppingModel extends RemoteRequester {

    private ShoppingModel() {}

    public static ShoppingModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ShoppingModel INSTANCE = new ShoppingModel();
    }

}
