/*
 * LoadView contract that receives performance statistics data, or an error message as a string.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.PerformanceStatisticsData;

public interface PerformanceStatisticsView extends LoadView {

    void showPerformanceStatistics(PerformanceStatisticsData object);

    void showError(String message);
}
