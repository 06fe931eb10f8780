// Stand-in for the live-class SDK's whiteboard SDK (classboardsdk), absent from the project.
package com.tortavo.classboardsdk.inter;

import android.view.View;

public interface MyOnViewClickListener {

    void onClick(View v);

    /** the user is drawing on the board */
    void onDrawing();
}
