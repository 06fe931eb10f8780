/*
 * Tracks the device's network type and tells registered listeners about changes and disconnects.
 * getInstance creates a shared monitor on the application context, which registers either a
 * ConnectivityManager network callback (API 21 and later) or a CONNECTIVITY_ACTION broadcast
 * receiver. Both paths end in notifyNetworkChanged or notifyDisconnected, which loop over the
 * listeners under the read lock while addListener and removeListener take the write lock.
 * networkType starts from the network active at construction. destroy undoes the registration and
 * clears the instance, so the next getInstance builds a new monitor.
 */
package com.obdera.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 网络监听类
 */
public class NetworkMonitor {

    private ReentrantReadWriteLock lock; // 读写锁
    private List<NetworkListener> listeners;
    private ConnectivityManager connectivityManager;
    private Context context;
    private NetworkChangeReceiver receiver;
    private ConnectivityCallback networkCallback;
    /**
     * Last known type, one of the NETWORK_ constants. It is set at construction and by
     * notifyNetworkChanged.
     */
    private int networkType;
    private static NetworkMonitor instance = null;

    /**
     * toNetworkType produces CMNET or CMWAP from a mobile connection's extra info. The callback
     * path, by contrast, reports every validated cellular network as CMWAP.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_CMNET = 2;
    public static final int NETWORK_CMWAP = 3;
    public static final int NETWORK_UNKNOWN = 4;

    public static NetworkMonitor getInstance(Context context) {
        // The second null check inside the lock stops a caller that waited on the lock from
        // building another monitor. Only the first caller's context is used.
        if (instance == null) {
            synchronized (NetworkInfo.class) {
                if(instance == null)
                    instance = new NetworkMonitor(context);
            }
        }
        return instance;
    }

    private NetworkMonitor(Context context) {
        // Only the application context is kept, so the long-lived monitor does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        listeners = new ArrayList<>();
        connectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        networkType = toNetworkType(connectivityManager.getActiveNetworkInfo());
        // The lock is created before registerCallback because a callback may arrive right away,
        // and the notify methods use the lock.
        lock = new ReentrantReadWriteLock();
        registerCallback();
    }

    public void registerCallback(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new ConnectivityCallback();
            // The request adds no constraints beyond the builder's defaults, so callbacks arrive
            // for every network that matches those defaults.
            NetworkRequest request = new NetworkRequest.Builder()
                    .build();
            connectivityManager
                    .registerNetworkCallback(request, networkCallback);
        } else {
            // Below API 21 the connectivity broadcast is used instead. destroy unregisters
            // whichever path was registered here, choosing by the same version test.
            receiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 将 NetworkInfo 转换为网络类型常量
     */
    private int toNetworkType(NetworkInfo ni) {
        if (ni == null) {
            return NETWORK_UNKNOWN;
        }

        int apnType = NETWORK_UNKNOWN;
        // Mobile connections are split by APN name: "cmnet", compared ignoring case, gives CMNET,
        // and any other name, including null, gives CMWAP. Wi-Fi gives WIFI, and every other type,
        // like a null NetworkInfo, gives UNKNOWN.
        switch (ni.getType()) {
            case ConnectivityManager.TYPE_MOBILE: {
                String name = ni.getExtraInfo();
                if ("cmnet".equalsIgnoreCase(name)) {
                    apnType = NETWORK_CMNET;
                } else {
                    apnType = NETWORK_CMWAP;
                }
            }
            break;

            case ConnectivityManager.TYPE_WIFI:
                apnType = NETWORK_WIFI;
                break;

            default:
                apnType = NETWORK_UNKNOWN;
                break;
        }
        return apnType;
    }

    private boolean isConnected() {
        ConnectivityManager cn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cn == null)
            return false;

        // Connected if any network from getAllNetworkInfo is in the CONNECTED state. A missing
        // service or a null array counts as not connected.
        NetworkInfo[] allNetInfo = cn.getAllNetworkInfo();
        if (allNetInfo != null) {
            for (NetworkInfo ni : allNetInfo) {
                if (ni.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }

        return false;
    }

    /**
     * @return 返回值可能是 {@link #NETWORK_NONE} <br>
     *         {@link #NETWORK_WIFI} <br>
     *         {@link #NETWORK_CMWAP} <br>
     *         {@link #NETWORK_CMNET} <br>
     *         {@link #NETWORK_UNKNOWN} <br>
     */
    public int getNetworkType(){
        return networkType;
    }

    private void notifyNetworkChanged(int type) {
        // Stores the new type, then calls each listener synchronously on the thread that delivered
        // the event.
        lock.readLock().lock();
        networkType = type;
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(type);
        }
        lock.readLock().unlock();
    }

    private void notifyDisconnected() {
        lock.readLock().lock();
        for (NetworkListener listener : listeners) {
            listener.onDisconnected();
        }
        lock.readLock().unlock();
    }

    public void addListener(NetworkListener listener) {
        lock.writeLock().lock();
        listeners.add(listener);
        lock.writeLock().unlock();
    }

    public void removeListener(NetworkListener listener) {
        lock.writeLock().lock();
        listeners.remove(listener);
        lock.writeLock().unlock();
    }

    public void destroy() {
        // Listeners are cleared before unregistering, so an event arriving during teardown reaches
        // no one.
        listeners.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } else {
            context.unregisterReceiver(receiver);
        }
        instance = null;
    }

    public interface NetworkListener {
        void onNetworkChanged(int type);

        void onDisconnected();
    }

    private class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Fires for each lost network that matched the request; a disconnect is reported only
            // when no other network is still connected.
            for (Network other : connectivityManager.getAllNetworks()) {
                NetworkInfo info = connectivityManager.getNetworkInfo(other);
                if (!other.equals(network) && info != null && info.isConnected()) {
                    return;
                }
            }
            notifyDisconnected();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Capability updates for a network that is not yet validated are ignored. Wi-Fi is
            // tested first, so a network with both Wi-Fi and cellular transports counts as WIFI.
            // Any other transport, such as Ethernet, reports NONE.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    notifyNetworkChanged(NETWORK_WIFI);
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    notifyNetworkChanged(NETWORK_CMWAP);
                } else {
                    notifyNetworkChanged(NETWORK_NONE);
                }
            }
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is passed to PushAutoTrackHelper before any filtering.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The type comes from the active network, but whether to report a change or a
                // disconnect comes from isConnected over all networks. So if some network is up
                // but none is active, the change is reported as NETWORK_UNKNOWN.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                int type = toNetworkType(info);
                if (isConnected()) {
                    notifyNetworkChanged(type);
                } else {
                    notifyDisconnected();
                }
            }
        }
    }
}
