/*
 * Shows a live back-camera preview in a SurfaceView and captures still photos from it. The surface
 * holder's callbacks drive the camera's lifetime: surfaceCreated opens the camera and starts the
 * preview, surfaceChanged turns on continuous autofocus where the camera supports it, and
 * surfaceDestroyed releases the camera. takePicture, setFlashEnabled and stopPreview act only
 * while a camera is held. A captured JPEG is decoded to a Bitmap and handed to the PhotoCallback
 * set through setTokePhone, and then the preview is restarted. Camera errors are logged, not
 * thrown.
 */
package com.talvivel.ruidaschool.questionbank.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Full-screen preview of the back camera for photo search. The camera is opened when the surface
 * appears and released when it goes away; a device without a usable camera shows an empty
 * surface and takePicture does nothing.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    /**
     * Non-null only between a successful open in surfaceCreated and releaseCamera; each public
     * action checks it first and returns early when it is null.
     */
    private Camera camera;
    private PhotoCallback photoCallback;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering this view as the holder's callback ties the camera's lifetime to the
        // surface; without it the camera is never opened.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none, which leaves the surface empty.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Turns the preview a quarter turn so the sensor's landscape output looks upright on a
            // portrait screen; this affects only the preview, not the captured JPEG.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera unavailable: " + e.getMessage());
            // Releasing here drops a camera that opened but then failed to attach or start, so the
            // field goes back to null and later calls do nothing.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            // Parameters are read, changed and written back as a whole, and the write happens only
            // when the mode is listed as supported, since setParameters throws on values the
            // camera rejects.
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e(TAG, "camera parameters: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Takes a JPEG picture; the decoded bitmap goes to the callback set with setTokePhone.
     */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        try {
            // Only the JPEG callback is passed, so shutter and raw data are ignored; the preview
            // stops while the picture is taken.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // A null or undecodable buffer gives a null bitmap, which is not passed on.
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null && photoCallback != null) {
                        photoCallback.onBitmapCaptured(bitmap);
                    }
                    try {
                        // The camera stops previewing after a capture, so the preview is restarted
                        // for the next shot whether or not decoding succeeded.
                        cam.startPreview();
                    } catch (Exception e) {
                        Log.e(TAG, "restart preview: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "takePicture: " + e.getMessage());
        }
    }

    /**
     * Replaces any earlier callback; with null, pictures are still taken and decoded but nothing
     * receives them.
     */
    public void setTokePhone(PhotoCallback callback) {
        this.photoCallback = callback;
    }

    /**
     * Turns the torch on or off while previewing, where the camera has one.
     */
    public void setFlashEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Either mode is applied only if the camera lists it, so on a camera without a torch
            // the call changes nothing.
            String mode = enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e(TAG, "flash: " + e.getMessage());
        }
    }

    /**
     * Stops the preview but keeps the camera; the release still happens in surfaceDestroyed.
     */
    public void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Log.e(TAG, "stopPreview: " + e.getMessage());
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the field after release stops a second call from releasing again and makes
            // the other methods return early.
            camera.release();
            camera = null;
        }
    }

    public interface PhotoCallback {
        void onBitmapCaptured(Bitmap bitmap);
    }
}
