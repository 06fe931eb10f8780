/*
 * Location screen callbacks: a list of location results, a BaseBean result, and a saved location
 * given as province, city and area ids plus its name.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;

import java.util.List;

public interface LocationView extends LoadView {
    void showLocations(List<GetLocationInfo.ResultBean> locations);
    void showResult(BaseBean baseBean);
    void showLocationSaved(String provinceId, String cityId, String areaId, String locationName);
}
