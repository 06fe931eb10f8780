/*
 * Supports the answer report screen in three independent parts. The counters classify a list of
 * questions by comparing each user answer with the reference answer. playReportAudio picks a clip,
 * plays it through a VideoView and relays play states to the attached QuesLoadingView.
 * requestStoragePermissionAndShare opens the report share dialog once storage-write permission is
 * held. The counters share no state, and the model is the QuesbankRequestRouter singleton,
 * returned by both getModel and createModel.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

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
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionInfo;

import java.util.ArrayList;

import xyz.doikki.videoplayer.player.VideoView;

public class AnswerReportPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * 计算错题数
     */
    public int countWrongAnswers(ArrayList<QuestionInfo> questionInfoArrayList) {
        // A question counts as wrong only when its user answer is non-empty, is not the literal
        // text "null", and differs from the reference answer. For example, user answer "A" against
        // answer "C" counts, while "" or "null" is left to countUnanswered. The list must not be
        // null, since size() is called on it.
        int wrong = 0;
        for (int i = 0; i < questionInfoArrayList.size(); i++) {
            QuestionInfo questionInfo = questionInfoArrayList.get(i);
            if (!TextUtils.isEmpty(questionInfo.getUserAnswer())
                    && !TextUtils.equals(questionInfo.getUserAnswer(), "null")
                    && !TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                wrong++;
            }
        }
        return wrong;
    }

    /**
     * 计算未答数
     */
    public int countUnanswered(ArrayList<QuestionInfo> questionInfoArrayList) {
        // A null answer, an empty answer and the literal text "null" all count as unanswered, so
        // five questions with user answers null, "", "null", "A" and "B" yield 3.
        int unanswered = 0;
        for (int i = 0; i < questionInfoArrayList.size(); i++) {
            QuestionInfo questionInfo = questionInfoArrayList.get(i);
            if (questionInfo.getUserAnswer() == null || TextUtils.isEmpty(questionInfo.getUserAnswer()) ||
                    questionInfo.getUserAnswer().equals("null")) {
                unanswered++;
            }
        }
        return unanswered;
    }

    /**
     * 计算正确数
     */
    public int countCorrectAnswers(ArrayList<QuestionInfo> questionInfoArrayList) {
        // A question counts as correct when its user answer is non-empty and equal to the
        // reference answer. For any user answer that is non-empty and not "null", exactly one of
        // this count and countWrongAnswers includes it.
        int correct = 0;
        for (int i = 0; i < questionInfoArrayList.size(); i++) {
            QuestionInfo questionInfo = questionInfoArrayList.get(i);
            if (!TextUtils.isEmpty(questionInfo.getUserAnswer())
                    && TextUtils.equals(questionInfo.getUserAnswer(), questionInfo.getAnswer())) {
                correct++;
            }
        }
        return correct;
    }

    /**
     * 播放音频
     *
     * @param videoView 播放
     * @param score     考试的分数
     * @param isExam    是否是考试 false 不是考试
     */
    public void playReportAudio( VideoView videoView, float score, boolean isExam) {
        // When the report-music setting says music is closed, nothing is set on the VideoView and
        // no listener is added.
        if (QuestionPageExtra.getAnswerReportCloseMusic()) {
            return;
        }
        // Default clip, used for every non-exam report.
        String url = "https://media.example/ADVC/2022/0401/6ebd316e51cf7a08-0.mp3";
        // In exam mode the score replaces the default by band, checked from the top down. Exactly
        // 80 takes the first clip and 75 the second. 60 to 69.99 takes the default clip again, and
        // anything below 60, negative scores included, takes the last.
        if (isExam) {
            // 按分数段选择音频
            if (score >= 80) {
                url = "https://media.example/ADVC/2022/0401/d9bee08c052983d6-0.mp3";
            } else if (score >= 70) {
                url = "https://media.example/ADVC/2022/0401/db91e3622b017a72-0.mp3";
            } else if (score >= 60) {
                url = "https://media.example/ADVC/2022/0401/6ebd316e51cf7a08-0.mp3";
            } else {
                url = "https://media.example/ADVC/2022/0401/2b71e2ac98bb4c31-0.mp3";
            }
        }
        videoView.setUrl(url); //设置视频地址
        videoView.start(); //开始播放，不调用则不自动播放

        // The listener is added after start(). It maps both PREPARED and PLAYING to
        // onMusicStarted, PAUSED to onMusicPaused, and ignores other states. The casts require the
        // attached view to implement QuesLoadingView.
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                super.onPlayStateChanged(playState);
                // 根据播放状态通知界面，状态为5时释放播放器
                switch (playState) {
                    case VideoView.STATE_PREPARED:
                    case VideoView.STATE_PLAYING:
                        ((QuesLoadingView) view).onMusicStarted();
                        break;
                    case VideoView.STATE_PAUSED:
                        ((QuesLoadingView) view).onMusicPaused();
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        // Releasing on completion frees the player after one playback, so hearing
                        // the clip again needs another playReportAudio call, which sets the URL
                        // and starts again.
                        videoView.release();
                        break;
                }
            }
        });
    }

    /**
     * 请求权限分享
     * @param activity 上下文
     * @param view 权限提示窗口
     */
    public void requestStoragePermissionAndShare(FragmentActivity activity, ViewGroup view,int paperId,String paperName,String borderContent ,String avgScore){
        // When WRITE_EXTERNAL_STORAGE is already granted, the share dialog opens at once with the
        // paper arguments passed through unchanged. Otherwise a request popup, titled and
        // explained by two string resources, is shown inside the given ViewGroup.
        if (PermissionHelper.getInstance().bindActivity(activity)
                .isPermissionGranted( Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareHelper.getInstance().showReportShareDialog(activity,paperId,paperName,borderContent,avgScore);
        }else {
            PermissionHelper.getInstance().setup(activity.getString(
                    R.string.talvivel_edu_want_get_the_store), activity.getString(R.string.talvivel_edu_want_to_share_tips)
                    , new PermissionCallback(){
                        // onGranted and onAlreadyGranted both open the same share dialog as the
                        // granted branch above, so the outcome is the same whichever of them the
                        // helper fires. onDenied only shows a toast and nothing is shared.
                        @Override
                        public void onGranted() {
                            ShareHelper.getInstance().showReportShareDialog(activity,paperId,paperName,borderContent,avgScore);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.showToast(activity,activity.getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }

                        @Override
                        public void onAlreadyGranted() {
                            ShareHelper.getInstance().showReportShareDialog(activity,paperId,paperName,borderContent,avgScore);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(view);
        }
    }
}
