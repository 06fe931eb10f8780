/*
 * A fixed-size 200x250dp dialog telling the current user whether they won a draw. It shows the
 * prize image and a name-list link that calls onUserListClick. The constructor calls showResult,
 * which writes into views bound in initView, so those must be bound first. Closing only hides the
 * dialog, and touches outside do not dismiss it.
 */
package com.tortavo.qxcclasslivepluginsdk.view.fudai;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.utils.StringUtils;
import com.tortavo.classcommonlib.utils.image.ImageUtils;
import com.tortavo.classcommonlib.view.base.BaseParentDialog;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FudaiSelfResultDialog extends BaseParentDialog {
    private TextView fudai_result;
    private TextView userNameListTv;
    private View fudai_close;
    private ImageView fudaiImage;
    /**
     * Optional; with no listener set, taps on the name list are only tracked.
     */
    private OnFudaiSelfResultDialog onFudaiSelfResultDialog;

    public void setOnFudaiSelfResultDialog(OnFudaiSelfResultDialog onFudaiSelfResultDialog) {
        this.onFudaiSelfResultDialog = onFudaiSelfResultDialog;
    }

    public FudaiSelfResultDialog(Context context, boolean isWinner, String selfName, String img) {
        super(context);
        showResult(isWinner, selfName, img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fudai_selfresult;
    }

    @Override
    protected void initView() {
        fudai_result = bindViewId(R.id.fudai_result);
        fudaiImage = bindViewId(R.id.fudai_image);
        userNameListTv = bindViewId(R.id.fudai_usernamelist);
        fudai_close = bindViewId(R.id.fudai_close);

        userNameListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFudaiSelfResultDialog != null) {
                    onFudaiSelfResultDialog.onUserListClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        fudai_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        setWidthAndHeight(DensityUtil.dp2px(mContext, 200), DensityUtil.dp2px(mContext, 250));
    }

    /**
     * The text defaults to the not-won message and switches to the won message only when isWinner
     * is true. An empty img falls back to the bundled fudai drawable, as in FudaiBottomDialog.
     */
    private void showResult(boolean isWinner, String selfName, String img) {
        String ret = "很遗憾，未中奖";
        if (isWinner) {//中奖
            ret = "恭喜您，已中奖";
        }
        fudai_result.setText(ret);
        if (!StringUtils.isEmpty(img)) {
            ImageUtils.loadImage(fudaiImage, img);
        } else {
            ImageUtils.loadImage(fudaiImage, R.drawable.fudai);
        }
    }

    public interface OnFudaiSelfResultDialog {
        void onUserListClick();
    }
}
