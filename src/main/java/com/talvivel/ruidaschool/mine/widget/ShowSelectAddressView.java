/*
 * Runs a bottom popup for picking a province, then a city, then an area. showPopWindow inflates
 * the popup and places a province list inside a SelectAddressView. Each pick callback stores the
 * chosen name and ID, fills the next AddressView list, places it on top, and shows the next tab
 * with a placeholder. Tab clicks bring the matching list back to the top. Picking an area joins
 * the three names and passes them with the IDs to the LocationView set through setOnInterCallBack,
 * then dismisses the popup. On dismiss the list views are removed and their references cleared, so
 * the next show builds them again.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.mine.address.LocationPickListener;
import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;
import com.talvivel.ruidaschool.mine.view.LocationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ShowSelectAddressView implements View.OnClickListener, LocationPickListener {

    private Context mContext;
    private View popBackView;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvArea;
    private View provinceView;
    private View cityView;
    private View areaView;
    private DLPopWindow selectPopWindow;
    private SelectAddressView selectAddressView;
    private AddressView provinceAddressView;
    private AddressView cityAddressView;
    private AddressView areaAddressView;

    //选择城市需要的
    private LocationView createReceiveAddressView;
    /**
     * Set only by province and city picks that have non-empty sub-lists, and read when an area is
     * picked. Dismissing the popup does not clear them.
     */
    private String provinceName,cityName;//省名、市名
    private String provinceID,cityID;

    /**
     * The view the popup is shown against, at the bottom of the screen.
     */
    private RelativeLayout mRootView;


    public ShowSelectAddressView(RelativeLayout rootView, Context context) {
        mRootView = rootView;
        mContext = context;
    }

    /**
     * 初始化回调
     * @param createReceiveAddressView
     */
    public void setOnInterCallBack(LocationView createReceiveAddressView) {
        this.createReceiveAddressView = createReceiveAddressView;
    }

    /**
     * 展示选择地址popwindow
     *
     * @param getLocationInfos
     */
    public void showPopWindow(List<GetLocationInfo.ResultBean> getLocationInfos) {
        // Without a context or with an empty province list, no popup appears and the fields keep
        // their earlier state.
        if(mContext==null){
            return;
        }
        if (getLocationInfos == null || getLocationInfos.size() == 0) {
            return;
        }
        View view = View.inflate(mContext, R.layout.study_create_address_select_address_pop_layout, null);
        popBackView = view.findViewById(R.id.create_address_pop_back_view);
        RelativeLayout relativeLayout = view.findViewById(R.id.create_address_pop_title_layout);
        tvProvince = view.findViewById(R.id.tv_create_address_select_address_province);
        tvCity = view.findViewById(R.id.tv_create_address_select_address_city);
        tvArea = view.findViewById(R.id.tv_create_address_select_address_area);
        provinceView = view.findViewById(R.id.create_address_pop_tv_province_view);
        cityView = view.findViewById(R.id.create_address_pop_tv_city_view);
        areaView = view.findViewById(R.id.create_address_pop_tv_area_view);
        ImageView closeIV = view.findViewById(R.id.create_address_pop_close_iv);
        popBackView.setOnClickListener(this);
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        closeIV.setOnClickListener(this);

        // The province tab starts as the selected one.
        tvProvince.setSelected(true);
        //地址选择区
        selectAddressView = view.findViewById( R.id.create_address_select_address_view);
        // After a dismiss the reference is null, so each popup usually gets a new province list.
        if (provinceAddressView == null) {
            provinceAddressView = new AddressView(mContext);
        }
        provinceAddressView.setProvinceAdapter(getLocationInfos, this);
        // The province list is the first child and sits under any city or area list added later.
        selectAddressView.addView(provinceAddressView);

        // A new popup is built on each call. Touching outside it dismisses it, which runs the
        // listener below.
        selectPopWindow = new DLPopWindow(view);
        selectPopWindow.setOutsideTouchable(true);
        selectPopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        selectPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the lists so a stale city or area list never shows in the next popup.
                selectAddressView.removeAllViews();
                if (provinceAddressView != null) {
                    provinceAddressView=null;
                }
                if (cityAddressView != null) {
                    cityAddressView=null;
                }
                if (areaAddressView != null) {
                    areaAddressView=null;
                }
            }
        });
    }

    @Override
    public void onProvinceItemClick(GetLocationInfo.ResultBean province) {
        if(province ==null){
            return;
        }
        List<GetLocationInfo.ResultBean.CityListBean> cityListBeans = province.getCityList();
        // A province without cities is not taken: the popup stays on the province list, and the
        // province, city and area already picked stay as they are.
        if (cityListBeans == null || cityListBeans.size() == 0) {
            return;
        }
        provinceName=province.getProvinceName();
        provinceID=province.getProvinceID();

        // One city list is reused for every province picked while the popup is open.
        if (cityAddressView == null) {
            cityAddressView = new AddressView(mContext);
        }
        //标记省
        tvProvince.setText(provinceName);
        tvCity.setVisibility(View.GONE);
        tvArea.setVisibility(View.GONE);
        cityAddressView.setCityAdapter(cityListBeans, this);
        // Removing before adding keeps a second add from failing because the view already has a
        // parent, and it places the list last, so it is drawn on top.
        selectAddressView.removeView(cityAddressView);
        selectAddressView.addView(cityAddressView);
        tvCity.setVisibility(View.VISIBLE);
        tvCity.setText("请选择");
        // Selects the city tab and deselects the other two; a value of 4 marks the current tab.
        setTextBackDrawable(5, 4, 5);
    }

    @Override
    public void onCityItemClick(GetLocationInfo.ResultBean.CityListBean city) {
        if(city ==null){
            return;
        }
        List<GetLocationInfo.ResultBean.CityListBean.AreaListBean> areaListBeans = city.getAreaList();
        // A city without areas is not taken either: the city and area already picked stay.
        if (areaListBeans == null || areaListBeans.size() == 0) {
            return;
        }
        cityName=city.getCityName();
        cityID=city.getCityID();
        //标记市
        tvCity.setText(cityName);
        tvArea.setVisibility(View.GONE);
        //areaAddressView赋值
        if(areaAddressView==null){
            areaAddressView=new AddressView(mContext);
        }
        // Same remove-then-add step as for the city list, so the area list ends on top.
        areaAddressView.setAreaAdapter(areaListBeans,this);
        selectAddressView.removeView(areaAddressView);
        selectAddressView.addView(areaAddressView);
        tvArea.setVisibility(View.VISIBLE);
        tvArea.setText("请选择");
        setTextBackDrawable(5,5,4);
    }

    @Override
    public void onAreaItemClick(GetLocationInfo.ResultBean.CityListBean.AreaListBean address) {
        // Unlike the other two callbacks, the value is not null-checked here.
        tvArea.setText(address.getAreaName());
        //选择完毕，回调地址信息
        StringBuilder stringBuilder = new StringBuilder();
        // The province, city and area names are joined with no separator. The names come from the
        // province and city last taken.
        String con = stringBuilder.append(provinceName).append(cityName).append(address.getAreaName()).toString();
        if (createReceiveAddressView != null) {
            // If no LocationView was set, the pick is shown in the tab but not passed on.
            createReceiveAddressView.showLocationSaved(con, provinceID, cityID, address.getAreaID());
        }
        // Dismissing runs the cleanup listener registered in showPopWindow.
        selectPopWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The back area and the close icon both dismiss the popup. The title layout has a listener
        // but falls to default, so tapping it does nothing besides the tracking call.
        switch (view.getId()) {
            case R.id.create_address_pop_back_view:
            case R.id.create_address_pop_close_iv:
                selectPopWindow.dismiss();
                break;
            case R.id.tv_create_address_select_address_province:
                // Tab clicks only bring the matching list to the top and move the selection. The
                // city and area tabs are made visible by the pick callbacks, which also create
                // their lists.
                selectAddressView.moveToTop(provinceAddressView);
                setTextBackDrawable(4, 5, 5);
                break;
            case R.id.tv_create_address_select_address_city:
                selectAddressView.moveToTop(cityAddressView);
                setTextBackDrawable(5, 4, 5);
                break;
            case R.id.tv_create_address_select_address_area:
                selectAddressView.moveToTop(areaAddressView);
                setTextBackDrawable(5, 5, 4);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 改变选择地址弹窗
     * @param provinceIndex 省索引
     * @param cityIndex 市索引
     * @param areaIndex 区索引
     */
    private void setTextBackDrawable(int provinceIndex, int cityIndex, int areaIndex) {
        // For each tab, 4 shows its indicator view and marks its text selected, and any other
        // value hides and unselects it. For example, (5, 5, 4) makes only the area tab current.
        if (provinceIndex == 4) {
            provinceView.setVisibility(View.VISIBLE);
            tvProvince.setSelected(true);
        } else {
            provinceView.setVisibility(View.GONE);
            tvProvince.setSelected(false);
        }

        if (cityIndex == 4) {
            cityView.setVisibility(View.VISIBLE);
            tvCity.setSelected(true);
        } else {
            cityView.setVisibility(View.GONE);
            tvCity.setSelected(false);
        }

        if (areaIndex == 4) {
            areaView.setVisibility(View.VISIBLE);
            tvArea.setSelected(true);
        } else {
            areaView.setVisibility(View.GONE);
            tvArea.setSelected(false);
        }
    }
}
