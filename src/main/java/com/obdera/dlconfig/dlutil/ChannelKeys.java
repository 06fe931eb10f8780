/*
 * Picks a key string from the current host name given by HostConfig, using a default key when the
 * name matches none of the cases.
 */
package com.obdera.dlconfig.dlutil;

import com.obdera.dlconfig.config2.HostConfig;

/**
 * 按主站名称获取app对应的密钥
 */
public class ChannelKeys {


    /**
     * Each call looks the key up again, so a change of host name is picked up on the next call.
     */
    public static String getKey() {
        return lookupKey();
    }

    private static String lookupKey() {
        String hostName = HostConfig.getHostName();
        String key = "fJ3UjIFyTu";
        // Switching on a String throws NullPointerException when the host name is null; matching
        // is exact and case-sensitive.
        switch (hostName) {
            case "g12e":
                // g12e
                key = "L3iyA1nHui";
                break;
            case "for68":
                // for68
                key = "LyBsw3Ai1b";
                break;
            case "cnedu":
                // cnedu
                key = "hgDfgYghKj";
                break;
            case "med66":
                // med66
                key = "tFdfJdfRys";
                break;
            case "chinaacc":
                // chinaacc
                key = "fJ3UjIFyTu";
                break;
            case "zikao365":
                // zikao365
                key = "wY2Y1FMs9n";
                break;
            case "jianshe99":
                // jianshe99
                key = "fJ3UjIFyTu";
                break;
            case "chinatat":
                // chinatat
                key = "It1UjIJyYu";
                break;
            case "chinalawedu":
                // chinalawedu
                key = "Yu3hUifOvJ";
                break;
            // Unlisted host names keep the default set before the switch; some listed cases assign
            // that same value.
            default:
                break;
        }
        return key;
    }

}
