/*
 * Reports a newly selected group position and child position pair.
 */
package com.talvivel.ruidaschool.QuesAnswer.callback;

public interface PositionListener {
    public void onPositionChanged(int groupPosition, int childPosition);
}
