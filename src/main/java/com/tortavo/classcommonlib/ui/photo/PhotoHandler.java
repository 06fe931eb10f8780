/*
 * Shows a bottom action sheet for choosing a gallery photo, taking a picture or cancelling, and
 * hands the pick to PhotoUtils. Each show builds a new PhotoUtils and Dialog for the given
 * context, which must be an Activity because the buttons cast it. The cancel button, a back press
 * or outside touch, and PhotoUtils' own empty result all report through the one OnNullData
 * callback. A chosen path goes to OnPhotoHandlerListener. onActivityResult forwards to the
 * PhotoUtils made by the latest show.
 */
package com.tortavo.classcommonlib.ui.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.R;
import com.tortavo.classcommonlib.utils.dimen.DimenUtil;
import com.tortavo.classcommonlib.utils.photoselection.PhotoUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

public class PhotoHandler {
    public static final int REQUEST_CODE_PHOTO_CROP = 8194;   //截图

    private AppCompatTextView takePhoto, choosePhoto, cancel;
    private Dialog dialog;
    private final int PICK = 0x01;
    private final int IMAGE_RESULT_CODE = 0x02;
    private String mCurrentPhotoPath;
    private File cropPhotoTempFile;
    private PhotoUtils photoUtils;
    private View inflate;
    private Context context;
    private OnPhotoHandlerListener onPhotoHandlerListener;
    /**
     * Set by the owner; called whenever the sheet ends without an image.
     */
    private PhotoUtils.OnNullData onNullData;   //未选择图片回调


    public void setOnPhotoHandlerListener(OnPhotoHandlerListener onPhotoHandlerListener) {
        this.onPhotoHandlerListener = onPhotoHandlerListener;
    }

    /**
     * 外部静态方法，用来获取这个类的实例
     */
    public static PhotoHandler create() {
        return new PhotoHandler();
    }

    public void setOnNullData(PhotoUtils.OnNullData onNullData) {
        this.onNullData = onNullData;
    }

    //提供给外部使用时的接口,在activity中直接调用show方法即可
    public void show(final Context context) {
        // Every call rebuilds photoUtils and the dialog, replacing those from any earlier show.
        this.context = context;
        photoUtils = new PhotoUtils(context);
        // PhotoUtils' empty result is relayed to the owner's OnNullData, which may be unset.
        photoUtils.setOnNullData(new PhotoUtils.OnNullData() {
            @Override
            public void onNullData() {
                if (onNullData != null) {
                    onNullData.onNullData();
                }
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(context).inflate(R.layout.dialog_photo_select, null);
        choosePhoto = (AppCompatTextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (AppCompatTextView) inflate.findViewById(R.id.takePhoto);
        cancel = (AppCompatTextView) inflate.findViewById(R.id.btn_cancel);
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the gallery from the Activity, then closes the sheet.
                photoUtils.openPic((Activity) context);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the camera; the result reaches PhotoUtils through onActivityResult.
                photoUtils.takePicture((Activity) context);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the OnCancelListener, so the owner is told exactly once
                // here.
                dialog.dismiss();
                if (onNullData != null) {
                    onNullData.onNullData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is the offset from the bottom edge, 20 px here; the width spans
        // the whole screen.
        lp.y = 20;//设置Dialog距离底部的距离
        lp.width = DimenUtil.getScreenWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Fires on a back press or outside touch, which cancel the dialog, and not on the dismiss
        // calls from the buttons.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onNullData != null) {
                    onNullData.onNullData();
                }
            }
        });

        // Registered after the dialog is shown; picks complete later, so a selected path still
        // reaches the owner.
        photoUtils.setOnPhotoSelectListener(new PhotoUtils.OnPhotoSelectListener() {
            @Override
            public void onResult(String path) {
                if (onPhotoHandlerListener != null) {
                    onPhotoHandlerListener.onResult(path);
                }
            }
        });
    }

    /**
     * photoUtils is created only in show, so show must have run before this is called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoUtils.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnPhotoHandlerListener {
        void onResult(String path);
    }

}
