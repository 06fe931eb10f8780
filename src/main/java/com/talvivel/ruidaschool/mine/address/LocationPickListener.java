/*
 * Callbacks for a three-level location picker, one per level, each taking the bean nested in the
 * previous level's type.
 */
package com.talvivel.ruidaschool.mine.address;

import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;

public interface LocationPickListener {

    void onProvinceItemClick(GetLocationInfo.ResultBean province);
    void onCityItemClick(GetLocationInfo.ResultBean.CityListBean city);
    void onAreaItemClick(GetLocationInfo.ResultBean.CityListBean.AreaListBean area);

}
