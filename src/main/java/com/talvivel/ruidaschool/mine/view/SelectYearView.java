/*
 * Year picker callbacks: the full list of SelectYearData entries, the single chosen entry, and
 * error text.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.SelectYearData;

import java.util.ArrayList;

public interface SelectYearView extends LoadView {
    void showYearList(ArrayList<SelectYearData> selectYearDataArrayList);
    void showSelectedYear(SelectYearData yearData);
    void showError(String error);
}
