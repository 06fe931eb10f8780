/*
 * Uploads files with FileUploader, packs each upload's JSON reply into a Message and posts it to a
 * WeakHandler supplied by the caller. Saving an image runs on CommonThreadUtil's pool: Glide
 * fetches the file, MediaStore stores it, and the result toast is posted back through the
 * container view. showSaveImageDialog only asks for confirmation and calls view.onSaveImage. The
 * save itself happens only when something calls saveImage.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.arialyy.aria.util.WeakHandler;
import com.bumptech.glide.Glide;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.mine.customerservice.FileUploader;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.view.ResultCallback;
import com.talvivel.ruidaschool.mine.view.ServiceView;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Web customer service: uploads recorded audio and picked images to the chat host and hands the
 * host's reply back to the page; saves chat images to the gallery.
 */
public class ServicePresenter extends BasePresenter<MineDataLoader, ServiceView> {

    /** 聊天图片上传地址, beside the audio upload path the page uses */
    private static final String UPLOAD_IMAGE_URL = "https://24olv2.learning.example/media/uploadImage.shtm";

    @Override
    public BaseModel createModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * Blocking: call it off the main thread. The reply goes to handler with the file name.
     */
    public void uploadAudio(String url, Map<String, String> params, String filePath, final WeakHandler handler, final String name) {
        // params is copied so that adding fileServerUrl never changes the caller's map; a null
        // params map throws here.
        Map<String, String> optional = new HashMap<>(params);
        // The upload target travels inside the options map under fileServerUrl. An entry of that
        // name already in params is overwritten.
        optional.put("fileServerUrl", url);
        FileUploader.uploadFile(filePath, optional, replyTo(handler, name));
    }

    /**
     * Blocking: call it off the main thread.
     */
    public void uploadImage(String path, WeakHandler handler) {
        Map<String, String> optional = new HashMap<>();
        optional.put("fileServerUrl", UPLOAD_IMAGE_URL);
        // The reply is tagged with the file's base name, for example /sdcard/a/b.jpg gives b.jpg,
        // and that arrives as the name entry.
        FileUploader.uploadFile(path, optional, replyTo(handler, new File(path).getName()));
    }

    /**
     * Only onResult does work. No message is sent until FileUploader calls onResult, and none is
     * sent if it never does.
     */
    private ResultCallback<String> replyTo(final WeakHandler handler, final String name) {
        return new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String json) {
                // The receiving handler must read the reply through the bundle keys json and name.
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("json", json);
                bundle.putString("name", name);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        };
    }

    /**
     * Fetches the image (a URL or a local path) and adds it to the gallery.
     */
    public void saveImage(final String path, ViewGroup container) {
        // Loading is shown on the calling thread and hidden only inside the posted runnable, so
        // success and failure both end it.
        view.showLoading();
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    // submit().get() blocks this worker thread until Glide resolves the path to a
                    // File or throws. A URL and a local path both go through load(path).
                    File file = Glide.with(context).asFile().load(path).submit().get();
                    // The file's name is used as the gallery title. Any exception from the fetch
                    // or the insert, including an interrupted wait, produces the failure text.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    message = "图片已保存到相册";
                } catch (Exception e) {
                    message = "图片保存失败";
                }
                // message is assigned in two branches and is not effectively final, so it is
                // copied into a final local that the anonymous runnable can capture.
                final String result = message;
                // Posting through the container runs hideLoading and the toast on the view's UI
                // thread instead of the worker.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showToastMessage(result);
                    }
                });
            }
        }, 0);
    }

    public void showSaveImageDialog(ViewGroup container, final String url) {
        // The popup is built inside a runnable posted to the container's UI thread. Confirming
        // only reports url to the view.
        container.post(new Runnable() {
            @Override
            public void run() {
                TipsPopHelper.getInstance().showTwoButtonTips(container, context, "提示", "保存图片到相册？", "取消", "保存",
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                view.onSaveImage(url);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
    }
}
