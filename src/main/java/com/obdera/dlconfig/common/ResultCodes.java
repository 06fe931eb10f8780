/*
 * String result codes, the same type as the code ResultCallback.onMessage passes.
 */
package com.obdera.dlconfig.common;

public interface ResultCodes {

    String CODE_1 = "1";
    String CODE_7 = "7";
    String CODE_8 = "8";
    String CODE_100 = "100";
    String CODE_101 = "101";
    String CODE_102 = "102";
    String CODE_103 = "103";
}
