/*
 * Callback that reports the selected position in a list.
 */
package com.talvivel.ruidaschool.player.listener;

public interface ItemSelectListener  {
    void onSelect(int position);
}
