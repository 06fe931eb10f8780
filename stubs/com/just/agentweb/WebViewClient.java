/*
 * Stand-in for the AgentWeb library (com.just.agentweb, not served by any registry): the
 * WebViewClient its callers subclass; the platform client does the work.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
