package com.talvivel.ruidaschool.network2;

/**
 * 网络状态监听
 */
public interface NetworkStateListener {
    //type 0-移动网络 1-无线网络
    void onNetworkTypeChanged(int type);
}
