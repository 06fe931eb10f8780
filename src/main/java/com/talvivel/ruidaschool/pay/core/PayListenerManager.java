/*
 * Process-wide registry of PayResultListener objects: listeners register and unregister, and each
 * notify method calls every listener in registration order. The list is static, and the singleton
 * keeps only the context from its first getInstance call.
 */
package com.talvivel.ruidaschool.pay.core;

import android.content.Context;

import com.talvivel.ruidaschool.pay.callback.PayResultListener;

import java.util.ArrayList;

public class PayListenerManager {
    private static PayListenerManager instance;
    private static final ArrayList<PayResultListener> listeners = new ArrayList<>();
    private Context context;

    private PayListenerManager(Context context) {
        this.context = context;
    }

    public static synchronized PayListenerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayListenerManager(context);
        }
        return instance;
    }

    public void addListener(PayResultListener listener) {
        // Duplicates, judged by equals, are skipped, so each listener is called once per outcome.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PayResultListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifySuccess() {
        // A listener must not add or remove listeners inside its callback, because changing the
        // ArrayList during iteration throws ConcurrentModificationException.
        for (PayResultListener listener : listeners) {
            listener.onPaySuccess();
        }
    }

    public void notifyCancel() {
        for (PayResultListener listener : listeners) {
            listener.onPayCancel();
        }
    }

    public void notifyFailure() {
        for (PayResultListener listener : listeners) {
            listener.onPayFailure();
        }
    }
}
