/*
 * Error and empty-state panel built from one inflated layout holding an image, a message and a
 * retry button. initView caches those child views, and every setter and show method writes
 * straight into them, so none may be called before initView has run. The three show methods pair a
 * fixed image with a fixed message. onErr toggles the whole panel through the inherited showView
 * and hideView.
 */
package com.talvivel.ruidaschool.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.framework.util.ResourceUtils;
import com.talvivel.ruidaschool.R;

public class CommonErrorView extends ErrorView2 {

  private LinearLayout llRoot;
  private TextView load_err;
  private TextView btn_retry;
  private ImageView iv_log;


  public CommonErrorView(Context context) {
    super(context);
  }

  @Override
  public View initView() {
    // Inflated with no parent; the base class decides where the returned view is attached.
    View mView = View.inflate(_context, R.layout.phone_error_view, null);
    llRoot = (LinearLayout) mView.findViewById(R.id.ll_root);
    load_err = (TextView) mView.findViewById(R.id.phone_error_textview);
    btn_retry = (TextView) mView.findViewById(R.id.re_btj);
    iv_log = (ImageView) mView.findViewById(R.id.iv_error_logo);
    return mView;
  }

  private final static int ID_RETRY = 1189;


  public void setLoadImage(int errImage) {
    iv_log.setImageResource(errImage);
  }

  @Override
  public void setErrText(CharSequence errText) {
    load_err.setText(errText);
  }

  @Override
  public void setRetryText(CharSequence errText) {
    btn_retry.setText(errText);
  }

  /**
   * 设置加载失败文字
   */
  @Override
  public void setErrText(int errText) {
    load_err.setText(ResourceUtils.getString(errText));
  }

  /**
   * 设置重试文字
   */
  @Override
  public void setRetryText(int errText) {
    btn_retry.setText(ResourceUtils.getString(errText));
  }

  @Override
  public void onRetry(View.OnClickListener rety) {
    btn_retry.setOnClickListener(rety);
  }

  @Override
  public void setRetryImage(int retryImage) {
    btn_retry.setBackgroundResource(retryImage);
  }

  @Override
  public void setErrTextcolor(int errTextcolor) {
    load_err.setTextColor(errTextcolor);
  }

  @Override
  public void setRetryTextcolor(int retryTextcolor) {
    btn_retry.setTextColor(retryTextcolor);
  }

  @Override
  public void setErrTextSize(float errTextSize) {

    // Size is scaled by ResourceUtils.scaleX and divided by density before TextView's default sp
    // unit applies. For example, 30 with scaleX 1.5 and density 3 gives 15.
    load_err.setTextSize((errTextSize * ResourceUtils.scaleX) / ResourceUtils.density);
  }

  @Override
  public void setRetryTextSize(float retryTextSize) {

    btn_retry.setTextSize((retryTextSize * ResourceUtils.scaleX) / ResourceUtils.density);
  }

  @Override
  public void showNoDataView() {
    setLoadImage(R.mipmap.study_list_defult);
    load_err.setText(R.string.err_text_no_data);
  }

  @Override
  public void showNetErrorView() {
    // Net error and retry error share the same message and differ only in the image.
    setLoadImage(R.mipmap.error_img);
    load_err.setText(R.string.err_text_retry);
  }

  @Override
  public void showRetryErrorView() {
    setLoadImage(R.mipmap.image_wnr);
    load_err.setText(R.string.err_text_retry);
  }

  public TextView getLoadErr() {
    return load_err;
  }

  public ImageView getIvLog() {
    return iv_log;
  }

  public LinearLayout getRootLayout() {
    return llRoot;
  }

  /**
   * Multiplies by scaleX and truncates toward zero, so 3 × 1.5 gives 4.
   */
  private int getIntForScalX(int x) {
    return (int) (ResourceUtils.scaleX * x);
  }

  @Override
  public void onErr(boolean err) {
    if (err) {
      showView();
    } else {
      hideView();
    }

  }
  @Override
  public void showRetryBtn(boolean isShow) {
    if (isShow) {
      btn_retry.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the button's space, so the image and message do not shift
      // when it is hidden.
      btn_retry.setVisibility(View.INVISIBLE);
    }
  }
  public void setNOLoadImage() {
    // Clears drawables drawn around the message text; the separate logo ImageView is untouched.
    load_err.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
  }
}
