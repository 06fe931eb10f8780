/*
 * Full-screen camera screen that captures or picks an image, lets the user crop it and returns the
 * saved file path to the caller. A CameraPreview is added as the bottom child of the root layout
 * in onStart, and removed and stopped in onStop. The hasTakePhoto flag makes the shutter button
 * work in two steps. The first press captures a photo and shows the crop layer. The next press, or
 * the first after a gallery pick, compresses the crop, saves it through QuestionImagePresenter and
 * finishes with RESULT_OK and a "path" extra.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionImagePresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionDetailView;
import com.talvivel.ruidaschool.questionbank.widget.CameraPreview;
import com.talvivel.ruidaschool.questionbank.widget.TakePhotoHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Function:拍照
 **/
public class TakePhotoActivity extends BaseMvpActivity implements View.OnClickListener,
        QuestionDetailView {
    private static final String TAG = "TakePhotoActivity";
    /**
     * Request code passed to startActivityForResult for the gallery pick.
     */
    private static final int REQUEST_ALBUM = 0x00c9;
    private ImageView flashButton;
    private ImageView finishButton;
    private ImageView takePhotoButton;
    private ImageView albumButton;
    private CameraPreview cameraPreview;
    private CropImageView cropImageView;
    private LinearLayout textLayout;
    private RelativeLayout cropLayout;
    private RelativeLayout rootLayout;
    private TakePhotoHelper photoHelper;
    /**
     * Views handed to TakePhotoHelper; initData adds only the text layout.
     */
    private ArrayList<View> helperViews=new ArrayList<>();
    private Bitmap croppedImage;
    /**
     * True means the next shutter press captures a photo. False means the crop layer is showing
     * and the next press confirms the crop. A gallery pick also sets it false.
     */
    private boolean hasTakePhoto=true;
    /**
     * The flash state applied on the next flash tap. It starts true, so the first tap turns the
     * flash on.
     */
    private boolean flashEnabling=true;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected QuestionImagePresenter newPresenter(){
        return new QuestionImagePresenter();
    }

    @Override
    protected void initStatusBar(int color) {
        // Ignores the passed color and always uses the translucent dark color resource for this
        // screen.
        super.initStatusBar(R.color.color_88000000);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.take_phone_activity;
    }

    @Override
    protected void initViews() {
        titleView.hideView();
        rootLayout=findViewById(R.id.rl_root);
        textLayout=findViewById(R.id.ll_take_photo_text);
        cropLayout=findViewById(R.id.rl_crop_img);
        // The preview is only created here; it is attached in onStart.
        cameraPreview=new CameraPreview(this);
        cropImageView=findViewById(R.id.crop_img);
        flashButton=findViewById(R.id.iv_glim);
        flashButton.setOnClickListener(this);
        finishButton=findViewById(R.id.iv_finish);
        finishButton.setOnClickListener(this);
        takePhotoButton=findViewById(R.id.iv_take_photo);
        takePhotoButton.setOnClickListener(this);
        albumButton=findViewById(R.id.iv_album);
        albumButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recreates the preview if needed; the rootLayout check skips attaching when the views are
        // not set up yet.
        if (null==cameraPreview){
            cameraPreview=new CameraPreview(this);
        }
        if (null==rootLayout){
            return;
        }
        // Index 0 places the preview beneath every other child, so the buttons and crop layer draw
        // over it.
        rootLayout.addView(cameraPreview,0);
    }

    @Override
    protected void initData() {
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        helperViews.add(textLayout);
       photoHelper=new TakePhotoHelper(this, helperViews);
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this,msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The preview must be detached here because onStart adds it again, and adding a view that
        // already has a parent throws IllegalStateException.
        rootLayout.removeView(cameraPreview);
        if (null!=photoHelper){
            photoHelper.release();
        }
        cameraPreview.stopPreview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_glim:{
                // Trace: first tap, flashEnabling is true, so the on icon is shown,
                // setFlashEnabled(true) is called and the flag becomes false; the second tap shows
                // the off icon and passes false.
                if (flashEnabling){
                    flashButton.setImageResource(R.mipmap.camera_flash_on);
                }else{
                    flashButton.setImageResource(R.mipmap.camera_flash_off);
                }
                cameraPreview.setFlashEnabled(flashEnabling);
                flashEnabling=!flashEnabling;
                break;
            }
            case R.id.iv_finish:{
                // With no crop showing, the close button leaves the screen; otherwise it drops the
                // crop and returns to capture mode.
                if (cropLayout.getVisibility()==View.GONE){
                    finish();
                    break;
                }
                // Resets the shutter to its capture step and restores the album and flash buttons.
                hasTakePhoto=true;
                takePhotoButton.setImageResource(R.mipmap.camera_kuaimen);
                albumButton.setVisibility(View.VISIBLE);
                cropLayout.setVisibility(View.GONE);
                flashButton.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.iv_take_photo:{
                if (hasTakePhoto){
                    // The callback shows the crop layer with the captured bitmap, rotated by 90
                    // degrees.
                    cameraPreview.takePicture();
                    cameraPreview.setTokePhone(new CameraPreview.PhotoCallback() {
                        @Override
                        public void onBitmapCaptured(Bitmap bitmap) {
                            cropLayout.setVisibility(View.VISIBLE);
                            cropImageView.setImageBitmap(bitmap);
                            cropImageView.rotateImage(90);
                        }
                    });
                    albumButton.setVisibility(View.INVISIBLE);
                    flashButton.setVisibility(View.GONE);
                    takePhotoButton.setImageResource(R.mipmap.camera_queding);
                }else{
                    if (cropImageView.getCroppedImage()!=null) {
                        croppedImage = cropImageView.getCroppedImage();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG quality 10 is applied and the bytes are decoded again, so the
                        // bitmap saved by saveSearchImage carries that heavy compression and is
                        // much smaller.
                        croppedImage.compress(Bitmap.CompressFormat.JPEG, 10, baos);
                        byte[] buffer = baos.toByteArray();
                       croppedImage= BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                        String imgPath=((QuestionImagePresenter) presenter).saveSearchImage(croppedImage);
                        Intent intent = new Intent();
                        intent.putExtra("path", imgPath);
                        setResult(Activity.RESULT_OK, intent);
                        // The bitmap is recycled right after the presenter has saved it, so it
                        // must not be used again.
                        croppedImage.recycle();
                        finish();
                    }
                    // Also runs when no crop is available, returning the screen to capture mode.
                    takePhotoButton.setImageResource(R.mipmap.camera_kuaimen);
                    albumButton.setVisibility(View.VISIBLE);
                    cropLayout.setVisibility(View.GONE);
                    flashButton.setVisibility(View.VISIBLE);
                }
                // Flips the step: true becomes false after a capture, and false becomes true after
                // a confirm or a failed crop.
                hasTakePhoto=!hasTakePhoto;
                break;
            }
            case R.id.iv_album:{
                Intent intent = new Intent();
                // Lets the user choose any image type from a content picker; the result arrives in
                // onActivityResult.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            Uri uri= data.getData();
            if (uri != null) {
                ContentResolver cr = this.getContentResolver();
                try {
                    int swap=90;
                    // A picked image puts the screen in the confirm step, the same as after a
                    // capture, so the next shutter press saves the crop.
                    hasTakePhoto=false;
                    cropLayout.setVisibility(View.VISIBLE);
                    // The 90-degree rotation is applied before the new image loads, in the same
                    // direction as for camera captures.
                    cropImageView.rotateImage(swap);
                    albumButton.setVisibility(View.INVISIBLE);
                    flashButton.setVisibility(View.GONE);
                    takePhotoButton.setImageResource(R.mipmap.camera_queding);
                    // The stream is decoded only to check that the image is readable; the crop
                    // view then loads it from the URI on its own.
                    bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
                    if (null != bitmap) {
                        cropImageView.setImageUriAsync(uri);
                    }
                } catch (Exception e) {
                    // A failed read leaves the crop layer showing without a new image; the error
                    // is only logged.
                    e.printStackTrace();
                    Log.e(TAG, "Exception" + e.getMessage());
                }
            }

        }
    }
}
