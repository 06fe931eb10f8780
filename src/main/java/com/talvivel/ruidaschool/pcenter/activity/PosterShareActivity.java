/*
 * Shows a product's sharing poster and lets the user share a screenshot of it. The static start
 * method passes a product id and share link through the intent, handleIntent copies them into
 * fields, and initData asks the presenter to load the poster for that id. The presenter answers
 * through showPoster, which fills the views, reveals the poster area and stores the product title.
 * A tap on the share icon captures the poster area as a bitmap and opens a share dialog, and
 * onShare then reports the chosen platform to the presenter together with the stored title.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.pcenter.view.ProductPosterView;
import com.talvivel.ruidaschool.pcenter.view.ShareCallback;
import com.talvivel.ruidaschool.pcenter.presenter.PosterPresenter;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductPosterData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 描述：专属海报页面
 */

public class PosterShareActivity extends BaseMvpActivity implements View.OnClickListener, ProductPosterView, ShareCallback {
    /**
     * Poster container; kept invisible until showPoster gets a result, and its drawn contents are
     * what the share action captures.
     */
    private RelativeLayout rootView;

    private ImageView workerPortrait, posterImage, qrCodeImage;
    private TextView workerName, productName, productDesc, productPrice, oldPrice, activityPrice;
    private int requestCode;
    private String productId;
    private String shareUrl;
    /**
     * Stays null until showPoster runs; both the share text and the sharing report read it.
     */
    private String productTitle;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter; the casts in
        // initData and onShare need it to be a PosterPresenter.
        return newPresenter();
    }

    public static void start(Context context, String productId, String shareUrl) {
        Intent intent = new Intent(context, PosterShareActivity.class);
        // These extra keys must match the ones read in handleIntent.
        intent.putExtra("productId", productId);
        intent.putExtra("productShareUrl", shareUrl);
        context.startActivity(intent);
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
        ToastUtil.show(getContext(),message);
    }

    protected PosterPresenter newPresenter() {
        return new PosterPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent both fields stay null and the presenter is asked to load a null id.
        if (intent != null) {
            productId = intent.getStringExtra("productId");
            shareUrl = intent.getStringExtra("productShareUrl");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("专属海报");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        commonTitleView.getRightIv().setImageResource(R.mipmap.nav_icon_share_black);

        rootView = findViewById(R.id.poster_share_poster_rl);
        // INVISIBLE rather than GONE keeps the layout space reserved while the data loads.
        rootView.setVisibility(View.INVISIBLE);
        workerPortrait = findViewById(R.id.poster_share_worker_portrait_iv);
        posterImage = findViewById(R.id.poster_share_poster_iv);
        //9：16
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) posterImage.getLayoutParams();
        // Height is derived from the width set in the layout, e.g. a width of 320 gives 320 * 9 /
        // 16 = 180.
        layoutParams.height = layoutParams.width * 9 / 16;
        posterImage.setLayoutParams(layoutParams);
        qrCodeImage = findViewById(R.id.poster_share_qrcode_iv);

        workerName = findViewById(R.id.poster_share_worker_name_tv);
        productName = findViewById(R.id.poster_share_product_name_tv);
        productDesc = findViewById(R.id.poster_share_product_desc_tv);
        productPrice = findViewById(R.id.poster_share_product_price_tv);
        oldPrice = findViewById(R.id.poster_share_product_old_price_tv);
        activityPrice = findViewById(R.id.poster_share_product_activity_price_tv);
        // Draws the old price crossed out, next to the current price.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The share icon's clicks also go to onClick.
        commonTitleView.getRightIv().setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((PosterPresenter) presenter).loadPoster(productId);
    }


    @Override
    public void onClick(View view) {
        // The left title icon closes the screen; the share case builds the bitmap and text at tap
        // time, so it uses whatever the poster shows then.
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.ivPoint:
                //分享
                //获取需要截屏的区域
                Bitmap bitmap = GlideUtil.captureView(rootView);
                // The share text joins fixed phrases around the product title and then the share
                // link; passing this activity as the callback is how onShare learns the chosen
                // platform.
                ShareHelper.getInstance().showImageShareDialogWithCallback(PosterShareActivity.this, bitmap,
                        StringBuilderUtil
                                .getBuilder()
                                .appendStr("我正在学习《")
                                .appendStr(productTitle)
                                .appendStr("》，邀请你一起加入！")
                                .appendStr(shareUrl)
                                .build(),
                        PosterShareActivity.this);
                break;
        }
        // Runs after the switch, so every click is tracked, including unmatched ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onShare(SHARE_MEDIA platform) {
        // Sina maps to "3", QQ to "2", WeChat to "0" and WeChat Moments to "1"; any other platform
        // is still reported, with an empty type.
        if (platform != null) {
            String type = "";
            if (platform == SHARE_MEDIA.SINA) {
                type = "3";
            } else if (platform == SHARE_MEDIA.QQ) {
                type = "2";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                type = "0";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                type = "1";
            }
            ((PosterPresenter) presenter).addShopSharing(PageExtra.getUid(), type, "3", "2", productTitle);
        }

    }

    @Override
    public void showPoster(ProductPosterData model) {
        ProductPosterData.Result result = model.getResult();
        if (result != null) {
            rootView.setVisibility(View.VISIBLE);
            ProductPosterData.Result.Member member = result.getMember();
            if (member != null) {
                // Promotion name wins when non-null, else the plain name, else an empty string;
                // e.g. promotion name null and name "Li" shows "Li".
                workerName.setText(member.getPromotionName() != null ? member.getPromotionName() : (member.getName() == null ? "" : member.getName()));
            }
            GlideUtil.loadCircleImage(getContext(), workerPortrait, result.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            // Not null-checked, so the price code below needs the result to carry product info.
            ProductPosterData.Result.ProductInfo productInfo = result.getProductInfo();
            //商品售价
            String activityPriceString = productInfo.getPrice();
            String productPriceString = productInfo.getTheirPrice();
            // With their price "99" and price "199", the main price shows "¥99" and "¥199" is
            // shown crossed out; with no their price, "199" becomes the main price and both extra
            // labels are hidden. If both are empty, the views keep their layout defaults.
            if (!TextUtils.isEmpty(productPriceString)) {
                //商品售价
                productPrice.setText("¥" + productPriceString);

                activityPrice.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(activityPriceString)) {
                    oldPrice.setVisibility(View.VISIBLE);
                    oldPrice.setText("¥" + activityPriceString);
                }
            } else {
                if (!TextUtils.isEmpty(activityPriceString)) {
                    activityPrice.setVisibility(View.GONE);
                    oldPrice.setVisibility(View.GONE);
                    productPrice.setText("¥" + activityPriceString);
                }

            }
            //商品名
            productTitle = productInfo.getProductName();
            if (!TextUtils.isEmpty(productTitle)) {
                productName.setText(productTitle);
            }
            //商品二级标题
            String secondTitle = productInfo.getSecondTitle();
            if (!TextUtils.isEmpty(secondTitle)) {
                productDesc.setText(secondTitle);
            }
            //商品大图
            String bigImgUrl = productInfo.getPicPath();
            if (!TextUtils.isEmpty(bigImgUrl)) {
                // The corner radius of 4dp is converted to pixels for the current screen density.
                GlideUtil.loadRoundedImage(posterImage, bigImgUrl, R.drawable.common_radius_4dp_white_shape, CommonUtil.dp2px(getContext(), 4.0F));
            }
            //二维码URL
            String picUrl = result.getH5QrCodeUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                GlideUtil.loadImage(getContext(), qrCodeImage, picUrl, R.drawable.common_radius_4dp_white_shape);
            }

        } else {
            // Without a result the poster stays invisible and sharing would capture an empty area.
            showToast("暂无内容");
        }
    }


    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showNotice(String msg) {
        showToast(msg);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_poster_share;
    }

    @Override
    public Context getContext() {
        // Returns this activity, which the toast and image loading calls use as their context.
        return PosterShareActivity.this;
    }
}
