/*
 * Message listener; one overload also passes a string code.
 */
package com.obdera.dlconfig.callback;

public interface ResultCallback{
    void onMessage(String code, String message) ;
    void onMessage(String message) ;
}
