/*
 * Detects when the soft keyboard appears, hides or changes height. It listens for layout changes
 * on the root view and compares the root height with the window's visible frame, allowing for the
 * navigation bar when it seems to be shown. It reports visibility, keyboard height, and how far
 * the target view's bottom reaches below the visible area. Static helpers show or hide the
 * keyboard through InputMethodManager.
 */
package com.talvivel.ruidaschool.quesbank.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘监听
 */
public class KeyboardHelper {

    /**
     * diviationY is positive when the target's bottom lies below the visible frame, i.e. hidden by
     * the keyboard.
     */
    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight, int diviationY);
    }

    private View targetView;
    private KeyboardListener listener;

    /**
     * Last keyboard height seen. It survives hides, so showing again at the same height counts as
     * no change.
     */
    private int savedHeight = 0;
    private boolean keyboardHeightChanged = false;
    private boolean navBarShown = false;
    private int navBarHeight = 0;
    private boolean lastVisible = false;

    /**
     * 监听键盘的出现/隐藏状态
     *
     * @param targetView 参考View（用于计算其底部与可见区域底部的间距）
     * @param listener   监听回调
     */
    public void attach(final View targetView, KeyboardListener listener) {
        if (targetView == null || listener == null) {
            return;
        }
        final View rootView = targetView.getRootView();
        if (rootView == null) {
            return;
        }
        // Read once when attach is called.
        navBarHeight = getNavigationBarHeight(targetView.getContext());
        this.targetView = targetView;
        this.listener = listener;
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int rootHeight = rootView.getHeight();
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                // Example: root 2000, frame bottom 1870, bar 130 gives a gap of 130, so the bar
                // counts as shown and the usable height is 1870, meaning no keyboard. If the frame
                // bottom then drops to 1100, the gap of 900 is neither 130 nor 0, so the flag
                // stays true and the keyboard height is 1870 − 1100 = 770.
                int rootKeyboardHeight = rootHeight - rect.bottom;
                // navigation bar height
                if (rootKeyboardHeight == navBarHeight) {
                    navBarShown = true;
                } else if (rootHeight - rect.bottom == 0) {
                    navBarShown = false;
                }

                int visibleRootHeight = rootHeight - (navBarShown ? navBarHeight : 0);

                boolean isKeyboardVisible = false;
                int keyboardHeight = 0;
                if (visibleRootHeight > rect.bottom) {
                    isKeyboardVisible = true;
                    keyboardHeight = visibleRootHeight - rect.bottom;
                    if (savedHeight != keyboardHeight) {
                        keyboardHeightChanged = true;
                        savedHeight = keyboardHeight;
                    } else {
                        keyboardHeightChanged = false;
                    }
                }

                int[] position = new int[2];
                targetView.getLocationOnScreen(position);
                // Mixes the view's screen position with the frame's bottom edge; both are
                // screen-based when the window starts at the top of the screen.
                int diviationY = position[1] + targetView.getHeight() - rect.bottom;

                // State of keyboard is not changed, so ignore.
                if (lastVisible == isKeyboardVisible && (!isKeyboardVisible || !keyboardHeightChanged)) {
                    return;
                }

                if (listener != null) {
                    listener.onKeyboardVisibilityChanged(isKeyboardVisible, keyboardHeight, diviationY);
                }

                // Updated only after a report, so skipped layouts never change the stored state.
                lastVisible = isKeyboardVisible;
            }
        });
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks the dimension up by name among the platform's own resources.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 asks for no special behavior. The view normally needs focus for the request
            // to take effect.
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
