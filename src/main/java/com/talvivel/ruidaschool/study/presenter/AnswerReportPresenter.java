/*
 * Backs the answer report screen with three separate jobs: counting right and wrong answers in a
 * list of homework questions, playing a score-dependent sound through a VideoView while reporting
 * its play state to the QuesLoadingView, and opening the report share dialog once storage-write
 * permission is held. The model is the QuesbankRequestRouter from getInstance, though none of
 * these methods sends a request through it. Permission handling goes through the PermissionHelper
 * instance, which is bound to the activity before the grant check is made.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.Manifest;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.view.QuesLoadingView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;

import java.util.ArrayList;

import xyz.doikki.videoplayer.player.VideoView;

public class AnswerReportPresenter extends BasePresenter<BaseModel, QuesLoadingView> {

    @Override
    public QuesbankRequestRouter createModel() {
        return QuesbankRequestRouter.getInstance();
    }
    /**
     * 获取 错题数目
     */
    public int countWrongAnswers(ArrayList<HomeworkQuestionInfo> questionInfoList){
        // A question counts as wrong only when the user answered it (non-empty) and that answer
        // differs from the key. Unanswered questions count toward neither this method nor
        // countCorrectAnswers, so wrong plus correct can be less than the list size. Example: user
        // "A" with key "A", user "B" with key "C", and user "" with key "D" give one wrong and one
        // correct. A null list throws at size().
        int count = 0;
        for (int i = 0; i < questionInfoList.size(); i++) {
            HomeworkQuestionInfo homeworkQuestionInfo = questionInfoList.get(i);
            // TextUtils.equals compares by content and treats two nulls as equal, so a non-empty
            // user answer against a null key counts as wrong here.
            if (!TextUtils.isEmpty(homeworkQuestionInfo.getUserAnswer()) &&
                    !TextUtils.equals(homeworkQuestionInfo.getUserAnswer(),  homeworkQuestionInfo.getAnswer())){
                count++;
            }
        }
        return count;
    }

    /**
     * 获取 答对数目
     */
    public int countCorrectAnswers(ArrayList<HomeworkQuestionInfo> questionInfoList){
        int count = 0;
        for (int i = 0; i < questionInfoList.size(); i++) {
            HomeworkQuestionInfo homeworkQuestionInfo = questionInfoList.get(i);
            // This mirrors the wrong-answer test with an exact, case-sensitive match against the
            // key, so "a" against a key of "A" is not counted as correct.
            if (!TextUtils.isEmpty(homeworkQuestionInfo.getUserAnswer()) &&
                    TextUtils.equals(homeworkQuestionInfo.getUserAnswer(),  homeworkQuestionInfo.getAnswer())){
                count++;
            }
        }
        return count;
    }

    /**
     * 播放 音乐
     */
    public void playAnswerSound(VideoView videoView ,float sumScore,boolean isPassHomework){
        // When the close-music flag is set, nothing is played, the VideoView is left untouched and
        // no listener is attached.
        if (QuestionPageExtra.getAnswerReportCloseMusic()) {
            return;
        }
        // This default clip is used whenever isPassHomework is false, whatever the score. The
        // score only selects a clip when isPassHomework is true.
        String path = "https://img.cdn.example/ADVC/2022/0401/6ebd316e51cf7a08-0.mp3";
        if (isPassHomework){
            // Thresholds are checked from high to low and each one is inclusive. A score of 80.0
            // picks the first clip, 79.9 the second, 60 the third and 59.9 the last.
            if (sumScore >= 80){ // 优秀
                path = "https://img.cdn.example/ADVC/2022/0401/d9bee08c052983d6-0.mp3";
            } else if (sumScore >= 70){ // 良
                path = "https://img.cdn.example/ADVC/2022/0401/db91e3622b017a72-0.mp3";
            } else if (sumScore >= 60){ // 及格
                path = "https://img.cdn.example/ADVC/2022/0401/6ebd316e51cf7a08-0.mp3";
            } else { // 不及格
                path = "https://img.cdn.example/ADVC/2022/0401/2b71e2ac98bb4c31-0.mp3";
            }
        }
        videoView.setUrl(path);
        videoView.start();
        // 设置状态发生改变时的监听,控制加载进度
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener(){
            @Override
            public void onPlayStateChanged(int playState) {
                super.onPlayStateChanged(playState);
                // PREPARED and PLAYING both map to onMusicStarted, so the view can receive it
                // twice for one playback. Any state not listed, such as an error, is ignored.
                switch (playState){
                    case VideoView.STATE_PREPARED:
                    case VideoView.STATE_PLAYING:
                        view.onMusicStarted();
                        break;
                    case VideoView.STATE_PAUSED:
                        view.onMusicPaused();
                        break;
                    // After completion the player is released, so a later playback needs the URL
                    // set again. playAnswerSound sets it on every call.
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        // 播放结束后释放
                        videoView.release();
                        break;
                }
            }
        });
    }

    /**
     * 有 读写 SD卡 权限的话，则 直接进行 分享，否则 请求 权限
     */
    public void shareReportWithPermission(FragmentActivity mContext, ViewGroup providerView,
                                          int questionId,String from, String examId,
                                          String stageCode){
        // 判断是否已经授权
        if (PermissionHelper.getInstance().bindActivity(mContext).isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 直接 分享
            ShareHelper.getInstance().showReportShareDialog(mContext,questionId,from, examId,stageCode);
        }else {
            // 弹出弹窗 请求用户授权
            PermissionHelper.getInstance().setup(mContext.getString(R.string.talvivel_edu_want_get_the_store),
                    mContext.getString(R.string.talvivel_edu_want_to_share_tips), new PermissionCallback() {
                        // onGranted and onAlreadyGranted open the same share dialog with the
                        // captured arguments, so the user sees the same result either way.
                        @Override
                        public void onGranted() {
                            ShareHelper.getInstance().showReportShareDialog(mContext,questionId,from, examId,stageCode);
                        }

                        @Override
                        public void onDenied() {
                            // On denial only a toast is shown. The dialog is not opened and the
                            // request is not repeated.
                            ToastUtil.showToast(mContext,mContext.getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }

                        @Override
                        public void onAlreadyGranted() {
                            ShareHelper.getInstance().showReportShareDialog(mContext,questionId,from, examId,stageCode);
                        }
                    },Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).showRequestPopup(providerView);
        }
    }

}
