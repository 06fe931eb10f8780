/*
 * Form screen for adding a delivery address or editing an existing one, chosen by the edit mode in
 * the launch intent. initViews relies on handleIntent having set editMode, address and the
 * portrait flag. It binds the form, asks the address presenter for region data and prefills from
 * the passed address. The presenter reports back through showLocations, showLocationSaved (after
 * the region picker), showResult and the loading and message callbacks. Saving validates the
 * fields in a fixed order and only then calls the presenter to add or update, sending the
 * province, city and area ids held in fields.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.dlconfig.imagecache.ShortToast;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;
import com.talvivel.ruidaschool.mine.model.entity.ReceiverAddressBean;
import com.talvivel.ruidaschool.mine.presenter.AddressPresenter;
import com.talvivel.ruidaschool.mine.view.LocationView;
import com.talvivel.ruidaschool.mine.widget.ShowSelectAddressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CreateReceiverAddressActivity extends BaseMvpActivity implements View.OnClickListener, LocationView {

    private TextView defaultTv;
    private TextView areaTv;
    private TextView saveTv;
    private RelativeLayout rootView;

    private ImageView deleteIv;

    /**
     * 收件人姓名
     */
    private EditText consigneeEt;
    /**
     * 收件人电话
     */
    private EditText phoneEt;
    /**
     * 详细地址
     */
    private EditText addressEt;

    private List<GetLocationInfo.ResultBean> locations;

    /**
     * Region ids sent on save. fillForm fills them from the existing address, and
     * showLocationSaved replaces them when the user picks a region. In add mode they stay null
     * until a region is picked.
     */
    private String provinceId, cityId, areaId, selectedAreaName;

    /**
     * 编辑模式 (0 新增 1修改)
     */
    private int editMode;

    /**
     * Record being edited, read from the serializable extra. When it is null, fillForm leaves the
     * form empty.
     */
    private ReceiverAddressBean.ResultBean address;
    private boolean forcePortrait;

    /**
     * Sends no portrait extra, so forcePortrait reads false and onResume leaves the orientation
     * alone.
     */
    public static void start(Context context, int editMode, ReceiverAddressBean.ResultBean address){
        Intent intent = new Intent(context, CreateReceiverAddressActivity.class);
        intent.putExtra("code", editMode);
        intent.putExtra("resultBean", address);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, plus the flag that onResume uses to lock portrait orientation.
     */
    public static void startWithScreen(Context context, int editMode, ReceiverAddressBean.ResultBean address, boolean forcePortrait){
        Intent intent = new Intent(context, CreateReceiverAddressActivity.class);
        intent.putExtra("code", editMode);
        intent.putExtra("resultBean", address);
        intent.putExtra("screen", forcePortrait);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.create_address_activity;
    }

    protected AddressPresenter newPresenter() {
        return new AddressPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if(intent != null){
            // A missing mode extra defaults to 0, which is add mode.
            editMode = intent.getIntExtra("code", 0);
            address = (ReceiverAddressBean.ResultBean) intent.getSerializableExtra("resultBean");
            forcePortrait = intent.getBooleanExtra("screen", false);
        }
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.receiver_address_rootView);
        // Only edit mode shows the delete icon. Its handler reads the post id from address, so
        // edit mode expects the address extra to be present.
        if(editMode == 0){
            commonTitleView.setTitle(getString(R.string.mine_create_address_new));
        }else{
            commonTitleView.setTitle(getString(R.string.mine_edit_address_new));
            deleteIv = commonTitleView.getRightIv();
            deleteIv.setVisibility(View.VISIBLE);
            deleteIv.setImageResource(R.mipmap.icon_delete);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AddressPresenter) presenter).showDeleteAddressDialog(rootView,address.getPostHisID());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        defaultTv = (TextView) findViewById(R.id.create_address_set_default_address_tv);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        consigneeEt = (EditText) findViewById(R.id.create_address_consignee_name_et);
        phoneEt = (EditText) findViewById(R.id.create_address_phone_number_et);
        addressEt = (EditText) findViewById(R.id.create_detailed_address_et);
        areaTv = (TextView) findViewById(R.id.create_place_area_tv);
        saveTv = (TextView) findViewById(R.id.tv_address_save);
        saveTv.setOnClickListener(this);
        areaTv.setOnClickListener(this);
        defaultTv.setOnClickListener(this);
        ((AddressPresenter) presenter).loadLocationInfo();
        // Must run after every form view is bound, since it writes into them. Region data was
        // requested just before, but it arrives later through showLocations.
        fillForm();
    }

    /**
     * 填写表单
     */
    private void fillForm() {
        if(null != address){
            defaultTv.setSelected(address.getIsDefault());
            consigneeEt.setText(address.getFullName());
            phoneEt.setText(address.getMobile());
            addressEt.setText(address.getAddress());
            String provinceName = address.getProvinceName();
            String cityName = address.getCityName();
            String areaName = address.getAreaName();
            // The region label is the three names joined with no separator, so "A", "B" and "C"
            // give "ABC". The save check only requires this label to be non-empty.
            areaTv.setText(provinceName + cityName + areaName);
            provinceId = address.getProvinceID();
            areaId = address.getAreaID();
            cityId = address.getCityID();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ShortToast.show(this, message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.create_address_set_default_address_tv:
                // The selected state is the only record of the default choice. Save turns it into
                // the string "true" or "false".
                defaultTv.setSelected(!defaultTv.isSelected());
                break;
            case R.id.create_place_area_tv:
                // Opens the region picker with the current locations. This activity is registered
                // as the callback, so the choice comes back through showLocationSaved.
                ShowSelectAddressView showSelectAddressView = new ShowSelectAddressView(rootView,this);
                showSelectAddressView.setOnInterCallBack(this);
                showSelectAddressView.showPopWindow(locations);
                break;
            case R.id.tv_address_save:
                String consignee = consigneeEt.getText().toString();
                String mobile = phoneEt.getText().toString();
                // This local shadows the field of the same name, which is why the update call
                // reaches the edited record through this.address.
                String address = addressEt.getText().toString();
                String place = areaTv.getText().toString();
                // Checks run in this order and stop at the first failure: name, phone of length
                // 11, region label, detail text, at least one Chinese character, then detail
                // length of at least 6. Each failing branch records the click itself because
                // returning skips the shared tracking call at the end.
                if (TextUtils.isEmpty(consignee)) {
                    ShortToast.show(this, getResources().getString(R.string.create_address_consignee_name));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only the length is checked, not the characters, so any 11 characters pass and a
                // 10- or 12-character entry is rejected.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    ShortToast.show(this, getResources().getString(R.string.create_address_right_mobile_number));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(place)) {
                    ShortToast.show(this, getResources().getString(R.string.create_address_select_area));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ShortToast.show(this, getResources().getString(R.string.create_address_input_detailed_address));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(!containsChinese(address)){
                    ShortToast.show(this,getResources().getString(R.string.create_address_right_address));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Length counts characters of the raw text, so five Chinese characters fail and
                // six pass.
                if(address.length()<6){
                    ShortToast.show(this,getResources().getString(R.string.create_address_at_least_six_word));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The add and update calls take the same values in different parameter orders, so
                // a change to either signature has to be matched here.
                if(editMode == 0){
                    ((AddressPresenter) presenter).addAddress(provinceId, cityId, areaId, address, mobile, consignee, defaultTv.isSelected()?"true":"false");
                }else{
                    ((AddressPresenter) presenter).updateAddress(provinceId, cityId, areaId, consignee, address, mobile ,this.address.getPostHisID(), defaultTv.isSelected()?"true":"false");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLocations(List<GetLocationInfo.ResultBean> locations) {
        // An empty list is ignored and any earlier list is kept. Until a non-empty list arrives,
        // locations stays null and the picker receives null.
        if (locations.size() > 0) {
            this.locations = locations;
        }
    }

    @Override
    public void showLocationSaved(String selectedAreaName, String provinceID, String cityID, String areaID) {
        this.selectedAreaName = selectedAreaName;
        provinceId = provinceID;
        cityId = cityID;
        areaId = areaID;
        // Shows the picked name exactly as given, replacing the joined label that fillForm set.
        areaTv.setText(this.selectedAreaName);
    }

    @Override
    public void showResult(BaseBean baseBean) {
        // Any result the presenter reports closes the form after showing its message.
        ToastUtil.showToast(this,baseBean.getResult());
        finish();
    }

    /**
     * 判断是否包含中文
     */
    public boolean containsChinese(String str) {
        if (str == null) {
            return false;
        }
        // matches needs the whole string to match, so the leading and trailing .* let one
        // character in U+4E00 to U+9FA5 anywhere succeed. "12 Road" fails, while one such
        // character among digits passes.
        String regex = ".*" + "[\u4e00-\u9fa5]+" + ".*";
        return str.matches(regex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(forcePortrait){
            // Applied on every resume, so the portrait lock is set again each time the screen
            // comes back.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
