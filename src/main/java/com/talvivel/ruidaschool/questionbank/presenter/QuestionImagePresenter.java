/*
 * Saves a cropped search photo into the app's private files directory and returns the path where
 * that file is expected to be.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;

public class QuestionImagePresenter extends BasePresenter<QuestionRepository, BaseView> {

    //构建MediaStore外部存储媒体文件的Uri
    public static final Uri externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }


    /**
     * 保存截剪的搜题的图片
     * @param bitmap 图片
     * @return 图片路径
     */
    public String saveSearchImage(Bitmap bitmap) {
        // The returned path is assembled here from getFilesDir, a fixed folder and the fixed name
        // searchImage.jpg rather than taken from saveBitmapToAppDir, so it matches the saved file
        // only while that helper writes to the same folder and name.
        String fileName = "searchImage.jpg";
        String filePath =context.getFilesDir()+ "/talviVelSchool/image/";
        GlideUtil.saveBitmapToAppDir(context, bitmap,  fileName);
        return filePath+ fileName;
    }
}
