/*
 * Plays a fixed video in a VideoView on a loop and forwards play and stop states to the view. It
 * also opens a file share dialog once storage write permission is held. setupVideo sets the URL,
 * starts playback and then listens for state changes. Prepared or playing maps to onPlayStart,
 * paused maps to onPlayStop, and completion restarts the same URL. shareFile follows the same
 * permission flow as the screenshot sharing, but opens the file share dialog.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.view.RefreshView;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoPresenter extends BasePresenter<MineDataLoader, RefreshView> {

    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 初始化播放器
     */
    public void setupVideo(VideoView videoView){
        videoView.setUrl("http://freevideo.example/3TTxYGYVKAwuYEmFeCsThDA9H6YL.-388bMA7ZtlFZk_");
        videoView.start();
        // States not listed in the switch, such as errors, reach the listener but trigger no view
        // call.
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                super.onPlayStateChanged(playState);
                switch (playState) {
                    // Prepared and playing both count as started, so onPlayStart can fire more
                    // than once for a single start.
                    case VideoView.STATE_PREPARED:
                    case VideoView.STATE_PLAYING:
                        view.onPlayStart();
                        break;
                    case VideoView.STATE_PAUSED:
                        view.onPlayStop();
                        break;
                    // On completion, release followed by setUrl and start reloads the same URL
                    // from the beginning, which makes playback loop.
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        // 状态为5时重新加载并播放
                        videoView.release();
                        videoView.setUrl("http://freevideo.example/3TTxYGYVKAwuYEmFeCsThDA9H6YL.-388bMA7ZtlFZk_");
                        videoView.start();
                        break;
                }
            }
        });
    }

    public void shareFile(ViewGroup parent, FragmentActivity activity, String fileUrl, String fileName, String chapterId) {
        if (PermissionHelper.getInstance().bindActivity(activity).isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Both trailing arguments are passed as empty strings.
            ShareHelper.getInstance().showShareDialog(activity, fileUrl, fileName, chapterId, "", "");
        } else {
            // Without permission, a request popup is shown over parent. onGranted and
            // onAlreadyGranted both open the same share dialog, while onDenied only shows a toast.
            PermissionHelper.getInstance().setup(activity.getString(R.string.talvivel_edu_want_get_the_store), activity.getString(R.string.talvivel_edu_want_to_share_tips), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ShareHelper.getInstance().showShareDialog(activity, fileUrl, fileName, chapterId, "", "");
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show(activity, activity.getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }

                        @Override
                        public void onAlreadyGranted() {
                            ShareHelper.getInstance().showShareDialog(activity, fileUrl, fileName, chapterId, "", "");
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE")
                    .showRequestPopup(parent);
        }
    }
}
