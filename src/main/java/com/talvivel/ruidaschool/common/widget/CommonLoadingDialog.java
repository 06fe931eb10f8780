/*
 * Modal loading dialog that shows a centred Lottie animation from a fixed layout. Both
 * constructors pick a theme and then run init to set the content and find the child views. cancel
 * is overridden to do nothing. The platform routes back presses and outside touches on a
 * cancelable dialog through cancel, so they cannot close this dialog; only dismiss does.
 */
package com.talvivel.ruidaschool.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;

/**
 * 自定义Dialog
 */
public class CommonLoadingDialog extends Dialog {

    private LottieAnimationView ivRefreshCircle;
    private RelativeLayout linearLayout;

    public CommonLoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);//自定义style
        init();
    }

    public CommonLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init(){
        setContentView(R.layout.login_loading_dialog);//loading的xml文件
        // Gravity is written into the window attributes after setContentView, so the dialog sits
        // in the screen centre.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        ivRefreshCircle = (LottieAnimationView) findViewById(R.id.tv_loadingImageView);
        linearLayout = (RelativeLayout) findViewById(R.id.id_ll_loadingLinearLayout);
    }
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
