/*
 * Callback for a list item click, passing the clicked view and its position.
 */
package com.talvivel.ruidaschool.player.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
