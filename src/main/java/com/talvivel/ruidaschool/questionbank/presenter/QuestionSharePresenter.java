/*
 * Shares a report after checking that the app holds external-storage write permission. If the
 * permission is already held, the share dialog opens at once. Otherwise PermissionHelper shows a
 * request popup inside the given ViewGroup, and its callback opens the same dialog or shows a
 * toast. The model is the shared QuestionRepository singleton.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import android.Manifest;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;

public class QuestionSharePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }

    /**
     * 校验信息
     */
    public void checkPaperInfo(PaperInfo paperInfo) {
        if (paperInfo == null)
            return;
        if (paperInfo.getCommonInfo() == null){}
    }

    /**
     * 先检测存储权限，然后分享
     */
     public void shareWithStoragePermission(FragmentActivity context, ViewGroup located, final int type, final String questionId, final String joinId, final String title) {
        // The helper singleton is bound to the given activity before the check, and the same
        // singleton is used for setup below.
        PermissionHelper permissionHelper = PermissionHelper.getInstance().bindActivity(context);
        boolean permissionGranted = permissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissionGranted) {
            // The popup title and tip come from string resources, and showRequestPopup(located)
            // places the prompt in the passed ViewGroup.
            PermissionHelper.getInstance().setup(context.getString(R.string.talvivel_edu_want_get_the_store)
                    , context.getString(R.string.talvivel_edu_want_to_share_tips)
                    , new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // onGranted and onAlreadyGranted open the same dialog with the same
                            // five arguments, so either report from the helper has the same
                            // result.
                            ShareHelper.getInstance().showReportShareDialog(context, type, questionId, joinId, title);
                        }
                        @Override
                        public void onDenied() {
                            // On denial, only a toast is shown and no share dialog opens.
                            ToastUtil.showToast(context, context.getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }
                        @Override
                        public void onAlreadyGranted() {
                            ShareHelper.getInstance().showReportShareDialog(context, type, questionId, joinId, title);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(located);
        }else {
            // If the permission is already held, the helper's popup is skipped and the dialog
            // opens directly.
            ShareHelper.getInstance().showReportShareDialog(context, type, questionId, joinId, title);
        }
    }

}
