/*
 * Hands out one shared IUiListener, created lazily under a class lock, that converts share
 * outcomes into ShareEvent posts on the default EventBus under the JS_SHARE tag. Completion posts
 * ShareEvent("0", "1"), an error posts ShareEvent("0", "0"), and cancel posts nothing, so
 * subscribers get no event when a share is cancelled.
 */
package com.obdera.baseui.share;

import com.obdera.baseui.event.ShareEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.simple.eventbus.EventBus;

/**
 * IUiListener实例
 */

public class ShareListeners {

    /** 分享结果tag */
    public static final String SHARE_TAG = "JS_SHARE";

    /**
     * Built on the first getListener call and returned to every later caller.
     */
    private static IUiListener listener;

    public static IUiListener getListener() {
        if (listener == null) {
            synchronized (ShareListeners.class) {
                if (listener == null) {
                    listener = new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            EventBus.getDefault().post(new ShareEvent("0", "1"), SHARE_TAG);
                        }

                        @Override
                        public void onError(UiError uiError) {
                            EventBus.getDefault().post(new ShareEvent("0", "0"), SHARE_TAG);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                }
            }
        }
        return listener;
    }
}
