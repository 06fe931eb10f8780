/*
 * Web view that stays pinned at its top-left corner: every scroll request is redirected to the
 * origin and every over-scroll request is refused, so its content never moves inside the view.
 */
package com.talvivel.ruidaschool.questionbank.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.just.agentweb.AgentWebView;

/**  禁止滑动的WebView*/
public class NotScrollWebView extends AgentWebView {
    public NotScrollWebView(Context context) {
        super(context);
    }

    public NotScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0,0);
    }


    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }
}
