/*
 * Shows one image full screen from the path passed as the "answerPic" extra. It loads the image
 * with GlideUtil behind a light grey placeholder and closes when the image is tapped. The status
 * bar is black whatever colour is requested, and finishing plays a dedicated exit animation. The
 * HomePresenter and the ResultView callbacks do nothing on this screen.
 */
package com.talvivel.ruidaschool.QuesAnswer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talvivel.ruidaschool.QuesAnswer.view.ResultView;
import com.talvivel.ruidaschool.QuesAnswer.presenter.HomePresenter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BigImageActivity extends BaseMvpActivity implements ResultView {
    private ImageView imageView;
    private String imagePath;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 跳转到大图
     */
    public static void start(Context context,String imagePath) {
        Intent starter = new Intent(context, BigImageActivity.class);
        starter.putExtra("answerPic",imagePath);
        context.startActivity(starter);
    }

    @Override
    protected void initStatusBar(int color) {
        // The requested colour is ignored and black is always passed to the base class.
        super.initStatusBar(R.color.color_000000);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if(intent!=null){
            imagePath = intent.getStringExtra("answerPic");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.imgview_big_pop;
    }

    @Override
    protected void initViews() {
        imageView = findViewById(R.id.iv_big);
    }

    @Override
    protected void initData() {
        // The base loading view is hidden at once, since the image shows its own placeholder while
        // it loads.
        loadingView.hideView();//取消Loading;
        //加载图片
        GlideUtil.loadImage(this,imageView,imagePath,R.drawable.common_radius_2dp_f8f8f8_shape);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected HomePresenter newPresenter() {
        return new HomePresenter();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including a tap on the image: there is no enter animation and
        // big_image_out plays as the exit.
        overridePendingTransition(R.anim.activity_default_no_anim,R.anim.big_image_out);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
