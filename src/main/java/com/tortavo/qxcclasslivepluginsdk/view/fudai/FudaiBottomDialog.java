/*
 * A bottom sheet for a lucky-bag draw. initData fills in the image, description and participant
 * count and sets the button; callers push later changes through setIsOpen, updateUserNum,
 * updateTime and setTimeText. The button's look comes from isOpen and chatMsg. Joined shows a gray
 * waiting-for-draw label; not joined shows a white label that asks for a comment when chatMsg is
 * non-empty. A button tap reaches onOpenClick only while the user has not yet joined.
 */
package com.tortavo.qxcclasslivepluginsdk.view.fudai;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavo.classcommonlib.utils.StringUtils;
import com.tortavo.classcommonlib.utils.image.ImageUtils;
import com.tortavo.classcommonlib.view.base.BaseBottomPopDialog;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.tortavo.classcommonlib.utils.ToolUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FudaiBottomDialog extends BaseBottomPopDialog {
    private TextView fudaiBtn;
    private TextView fudaiInfo;
    private TextView fudaiUserNum;
    private TextView fudaiTime;
    private ImageView fudaiImage;
    /**
     * True once the user has joined; it starts false, so the button begins in its join state.
     */
    private boolean isOpen;
    private String img;
    private String info;
    private String userNum;
    private String chatMsg;

    public void setOnFudaiBottomDialog(OnFudaiBottomDialog onFudaiBottomDialog) {
        this.onFudaiBottomDialog = onFudaiBottomDialog;
    }

    private OnFudaiBottomDialog onFudaiBottomDialog;

    public interface OnFudaiBottomDialog {
        void onOpenClick();
    }

    public FudaiBottomDialog(Context context) {
        super(context);
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
        updateFudaiBtn();
    }


    public void updateUserNum(int userNum) {
        fudaiUserNum.setText(userNum + "人已参与");
    }

    /**
     * An empty img falls back to the bundled fudai drawable. chatMsg is stored before
     * updateFudaiBtn runs because the label depends on it. The time text is cleared until
     * updateTime or setTimeText sets it.
     */
    public void initData(String img, String info, String chatMsg, String userNum) {
        if (!StringUtils.isEmpty(img)) {
            ImageUtils.loadImage(fudaiImage, img);
        } else {
            ImageUtils.loadImage(fudaiImage, R.drawable.fudai);
        }
        this.chatMsg = chatMsg;
        fudaiInfo.setText(info);
        fudaiUserNum.setText(userNum + "人已参与");
        fudaiTime.setText("");
        updateFudaiBtn();
    }


    /**
     * Example: isOpen false with an empty chatMsg gives the white one-tap-join label; isOpen false
     * with a message gives the post-a-comment-to-join label.
     */
    private void updateFudaiBtn() {
        if (isOpen) {//已参与
            fudaiBtn.setBackgroundResource(R.drawable.bg_fudai_btn_opened);
            fudaiBtn.setTextColor(Color.parseColor("#A9A9A9"));
            fudaiBtn.setText("参与成功，等待开奖");
        } else {
            fudaiBtn.setBackgroundResource(R.drawable.bg_fudai_btn_open);
            fudaiBtn.setTextColor(Color.parseColor("#ffffff"));
            if (StringUtils.isEmpty(chatMsg)) {
                fudaiBtn.setText("一键参与抽奖");
            } else {
                fudaiBtn.setText("发表评论 参与抽奖");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_fudai;
    }

    @Override
    protected void initView() {
        fudaiImage = bindViewId(R.id.fudai_img);
        fudaiBtn = bindViewId(R.id.fudai_btn);
        fudaiInfo = bindViewId(R.id.fudai_info);
        fudaiUserNum = bindViewId(R.id.fudai_usernum);
        fudaiTime = bindViewId(R.id.fudai_time);
        fudaiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the user has joined, taps are tracked but no longer call onOpenClick, so
                // this button cannot request joining twice.
                if (!isOpen) {
                    if (onFudaiBottomDialog != null) {
                        onFudaiBottomDialog.onOpenClick();
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * The text is whatever ToolUtils.secToTime returns for the given int.
     */
    public void updateTime(int time) {
        fudaiTime.setText(ToolUtils.secToTime(time));
    }

    public void setTimeText(String text) {
        fudaiTime.setText(text);
    }
}
