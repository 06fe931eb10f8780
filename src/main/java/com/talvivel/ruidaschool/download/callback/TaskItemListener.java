/*
 * Row callbacks that carry the adapter position of the affected task.
 */
package com.talvivel.ruidaschool.download.callback;

public interface TaskItemListener {

    /**
     * 切换列表中指定任务的选中状态
     */
    void onItemSelect(int position);

    void onItemDeselect(int position);
}
