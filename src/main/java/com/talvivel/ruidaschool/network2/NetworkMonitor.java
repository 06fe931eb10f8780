/*
 * Keeps the connectivity values stored through NetworkSettings current. init records the device
 * model, but only when the permission flag is set. It then scans all networks once to set the
 * connected flag and registers a ConnectivityManager callback. That callback keeps the flag and
 * the network type up to date and tells the single optional listener when the type changes. The
 * instance is a lazily created singleton, and the listener field is state that callers set and
 * clear.
 */
package com.talvivel.ruidaschool.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class NetworkMonitor {
    private NetworkStateListener listener;
    ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            NetworkSettings.setConnected(true);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // The lost network may not be the only one. For example, losing Wi-Fi while cellular
            // is still connected leaves the flag true instead of false.
            NetworkSettings.setConnected(hasOtherConnectedNetwork(network));
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Only validated networks change the stored type. An unvalidated network, or one that
            // is neither Wi-Fi nor cellular, leaves the previous type in place.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                //判断网络是否可用
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    //wifi 可用
                    NetworkSettings.setNetworkType(1);
                    // Type 1 means Wi-Fi and 0 means cellular, matching the comment in
                    // NetworkStateListener.
                    if (listener != null) {
                        listener.onNetworkTypeChanged(1);
                    }
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    //移动网络可用
                    NetworkSettings.setNetworkType(0);
                    if (listener != null) {
                        listener.onNetworkTypeChanged(0);
                    }
                }
            }
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };
    private static NetworkMonitor instance;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        // Locks on every call, not only the first, so at most one instance is ever created.
        synchronized (NetworkMonitor.class) {
            if (instance == null) {
                instance = new NetworkMonitor();
            }
        }
        return instance;
    }

    public void refreshNetworkState(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return;
        }
        NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
        if (networkInfo != null && networkInfo.length > 0) {
            for (int i = 0; i < networkInfo.length; i++) {
                System.out.println(i + "===状态===" + networkInfo[i].getState());
                System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                // 判断当前网络状态是否为连接状态
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    NetworkSettings.setConnected(true);
                    return;
                }
            }

        }
        NetworkSettings.setConnected(false);
    }

    public void init() {
        if (AppPreferences.getInstance().getPermissionFlag()) {
            syncNetworkState();
        }
        // Sets the flag before the callback is registered, so a value exists even if no callback
        // fires.
        refreshNetworkState(ModelApplication.getModelInstance());
        registerCallback();
    }

    public void syncNetworkState() {
        NetworkSettings.setDeviceModel(DeviceInfoUtils.getDeviceModel());
    }

    private void registerCallback() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ModelApplication.getModelInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        int sdk_int = Build.VERSION.SDK_INT;
        // The OS version is stored here because CrashReport2 reads it back through
        // NetworkSettings.
        NetworkSettings.setOsVersion(sdk_int);
        // From API 24 on, only the default network is followed. Older levels use a request built
        // with no extra criteria, so several networks can report to the same callback.
        if (sdk_int >= 24) {
            connectivityManager.registerDefaultNetworkCallback(callback);
        } else {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        }

    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Skips the lost network by equals and returns true for the first other network whose info
     * says connected. If no service is found, the result is false.
     */
    private boolean hasOtherConnectedNetwork(Network lost) {
        ConnectivityManager cm = (ConnectivityManager) ModelApplication.getModelInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        for (Network n : cm.getAllNetworks()) {
            if (!n.equals(lost)) {
                NetworkInfo info = cm.getNetworkInfo(n);
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
