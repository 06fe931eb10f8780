/*
 * Shows a full-size background image for audio-only live playback, with a button that asks the
 * listener to switch back to video. The image is loaded on demand through loadImage with shared
 * Glide options. The button's top margin depends on screen orientation; it is set through
 * setVerScreen and applied again at the end of initData. updateView returns early while the button
 * is not bound yet, so setVerScreen can be called before initialization and the stored orientation
 * is applied once initData runs.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AudioLiveBGView extends BaseRelativeLayout {

    /**
     * Shared by every instance: the image is center-cropped to fill the view, both source and
     * transformed images are cached on disk, and the fade-in is skipped so the background appears
     * at once.
     */
    public static final RequestOptions IMAGE_OPTIONS = new RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate();

    private AppCompatImageView audiobgView;
    private View backToVideoBtn;

    private OnAudioLiveBGViewListener onAudioLiveBGViewListener;

    private boolean isVerScreen = true;
    private boolean isloadImage = false;

    public AudioLiveBGView(Context context) {
        super(context);
    }

    public AudioLiveBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioLiveBGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAudioLiveBGViewListener(OnAudioLiveBGViewListener onAudioLiveBGViewListener) {
        this.onAudioLiveBGViewListener = onAudioLiveBGViewListener;
    }

    @Override
    protected void initView() {
        audiobgView = (AppCompatImageView) bindViewId(R.id.audiolive_bg_img);
        backToVideoBtn = bindViewId(R.id.backtoVideo_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_audiolive_bg;
    }

    @Override
    protected void initData() {
        backToVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAudioLiveBGViewListener != null){
                    onAudioLiveBGViewListener.onBackToVideoClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        updateView();


    }

    public void loadImage(){
        if (isloadImage == false){
            // Any exception thrown while starting the Glide request is only printed, which leaves
            // the background empty instead of crashing the screen.
            try {
                Glide.with(getContext()).load(R.drawable.bg_yinpinfengmian_shu)
                        .apply(IMAGE_OPTIONS)
                        .into(audiobgView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void setVerScreen(boolean isVertical){
        this.isVerScreen = isVertical;
        updateView();
    }

    private void updateView(){
        // Before initView binds the button there is nothing to adjust; isVerScreen is still stored
        // and is applied later when initData calls this method.
        if (backToVideoBtn ==null){
            return;
        }
        // The cast requires the button's parent in the layout to be a RelativeLayout; any other
        // parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backToVideoBtn.getLayoutParams();
        // Portrait places the button 40 dp from the top and landscape 80 dp, both converted to
        // pixels for the current display density.
        if (isVerScreen){
            layoutParams.topMargin = DensityUtil.dp2px(getContext(),40);
        }else {
            layoutParams.topMargin = DensityUtil.dp2px(getContext(),80);
        }
        backToVideoBtn.setLayoutParams(layoutParams);
    }
    public interface OnAudioLiveBGViewListener{

        void onBackToVideoClick();
    }
}
