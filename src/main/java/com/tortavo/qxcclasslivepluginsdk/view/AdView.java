/*
 * Shows one advertisement image with a close icon and reports taps to an optional listener. showAd
 * stores the ad's fields, loads its image with Glide and makes the view visible. A tap on the
 * image passes the stored url to the listener. A tap on the close icon notifies the listener and
 * then hides the view. delAd hides the view only when the given ID matches the ad currently shown,
 * so removing an older ad leaves a newer one on screen.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AdView extends BaseRelativeLayout {

    private AppCompatImageView closeIcon;
    private AppCompatImageView adImageView;

    private String name;
    private String adId;
    private String url;
    private String imgUrl;
    private int imgW;
    private int imgH;

    public void setOnAdViewListener(OnAdViewListener onAdViewListener) {
        this.onAdViewListener = onAdViewListener;
    }

    private OnAdViewListener onAdViewListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Both views bound here are dereferenced in initEvent, so they must be bound before
        // initData attaches the listeners.
        closeIcon = (AppCompatImageView) bindViewId(R.id.close_icon);
        adImageView = (AppCompatImageView) bindViewId(R.id.ad_image_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adview;
    }

    @Override
    protected void initData() {
        initEvent();
    }


    private void initEvent(){
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdViewListener != null){
                    // url holds whatever the last showAd call stored; it can be null if showAd
                    // received null.
                    onAdViewListener.onAdClick(url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdViewListener != null){
                    onAdViewListener.onCloseClick();
                }
                // The listener is notified before the view hides itself, so it still sees the ad
                // as visible during the callback.
                hiden();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    public void hiden(){
        setVisibility(GONE);
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    public void showAd(String name,String img, String url,String ID){
        this.name=name;
        this.url = url;
        imgUrl =img;
        adId=ID;

        // A null or empty image URL loads the bundled default drawable, so the previous ad's
        // picture is replaced in that case too.
        if (!TextUtils.isEmpty(imgUrl)){
            Glide.with(getContext()).load(imgUrl).into(adImageView);
        }else {
            Glide.with(getContext()).load(R.drawable.product_default).into(adImageView);
        }
        show();
    }
    public void delAd(String ID){
        // TextUtils.equals treats two nulls as equal, so delAd(null) also hides the view when no
        // ad ID is stored.
        if (TextUtils.equals(adId,ID)){
            name=null;
            adId=null;
            url=null;
            hiden();
        }
    }


    public interface OnAdViewListener{
        void onAdClick(String url);
        void onCloseClick();
    }
}
