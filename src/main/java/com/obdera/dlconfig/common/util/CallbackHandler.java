/*
 * dispatch is sendMessage under another name; a false result means the message was not queued, as
 * when the main looper is exiting.
 */
package com.obdera.dlconfig.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程 Handler，消息交给构造时传入的 Callback 处理；可在任意线程 dispatch
 */
public class CallbackHandler extends Handler {

    public CallbackHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public boolean dispatch(Message msg) {
        return sendMessage(msg);
    }
}
