/*
 * Lets a user redeem a course bought through an outside sales channel by entering a code.
 * showChannelDialog lets the user pick the channel, which is stored in the channel field (default
 * "tmall") and reported to the view. submitObtain validates the input and then either requests at
 * once for book orders or opens a confirmation popup whose confirm button calls obtainCourse.
 * obtainCourse sends a course-acquire request through StudyDataModel, and the observer drives the
 * loading state and reports success or the server message to the StudyStatusView.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.SignAgreement;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.StudyStatusView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CourseObtainPresenter extends BasePresenter<BaseModel, StudyStatusView> {

   /**
    * Channel key sent with the acquire request. showChannelDialog and setChannel overwrite it, and
    * the confirm button in showObtainTipsDialog reads it when clicked, not when the popup was
    * built.
    */
   private String channel = "tmall";

    /**
     * 创建model处理数据请求加载
     *
     * @return
     */
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * Overrides the channel without showing the dialog; the next confirmation in
     * showObtainTipsDialog uses this value.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Shows a channel picker at the bottom of group. Each option stores its key and calls
     * view.showProgress with a label and an index: tmall 0, jd 1, tiktok 2, weibo 3, channels 4,
     * red 5, pdd 6. It then dismisses the picker. Closing without a pick leaves channel unchanged.
     */
    public void showChannelDialog(ViewGroup group) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.course_channel_choose_dialog, group, false);
        TextView tvClose = inflate.findViewById(R.id.tv_express_pop_close);
        LinearLayout ll_jing_dong = inflate.findViewById(R.id.ll_jing_dong);
        LinearLayout ll_tmall = inflate.findViewById(R.id.ll_tmall);
        LinearLayout ll_tiktok = inflate.findViewById(R.id.ll_tiktok);
        LinearLayout ll_weibo = inflate.findViewById(R.id.ll_weibo);
        LinearLayout ll_shi_pin_hao = inflate.findViewById(R.id.ll_shi_pin_hao);
        LinearLayout ll_xhs = inflate.findViewById(R.id.ll_xhs);
        LinearLayout ll_pdd = inflate.findViewById(R.id.ll_pdd);
        DLPopWindow popWindow = new DLPopWindow(inflate, 0);
        // Focusable and outside-touchable, so a tap outside or the back key also dismisses the
        // popup and runs the dismiss listener below.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.AnimBottomIn250);
        popWindow.showAtLocation(group, Gravity.BOTTOM, 0, 0);
        // Dims the window to half opacity while the popup is shown. The dismiss listener resets it
        // to 1, which covers every close path: the close button, an option click or an outside
        // touch.
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Each click is passed to the analytics helper after the popup is dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_tmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "tmall";
                // Only the tmall label comes from a string resource; the other labels are literal
                // strings. The index tells the view which option was picked.
                view.showProgress(getString(R.string.mine_tmall), 0);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_jing_dong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "jd";
                view.showProgress("京东", 1);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_tiktok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "tiktok";
                view.showProgress("抖音", 2);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "weibo";
                view.showProgress("微博", 3);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_shi_pin_hao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "channels";
                view.showProgress("视频号", 4);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_xhs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "red";
                view.showProgress("小红书", 5);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_pdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "pdd";
                view.showProgress("拼多多", 6);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Checks run in order. An empty code is rejected first. Book orders then skip the phone field
     * and request at once. Other orders need a phone entry of exactly 11 characters, so an entry
     * of length 10 is rejected; only the length is checked. Valid entries go through a
     * confirmation popup before the request.
     */
    public void submitObtain(final ViewGroup group, EditText etCode, EditText etPhone, boolean isBook) {
        final String code = etCode.getText().toString();
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(code)) {
            view.showMessage(getString(R.string.study_please_accuracy_input_dd_or_code));
            return;
        }
        if (isBook) {
            // Uses the fixed channel "book" and the phone from PageExtra.getMobilePhone(),
            // ignoring both the selected channel and etPhone.
            obtainCourse("book", code, PageExtra.getMobilePhone());
            return;
        }
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            view.showMessage(getString(R.string.study_sign_agreement_input_right_phone_number));
            return;
        }
        showObtainTipsDialog(group, phone, code);
    }

    /**
     * Shows a centred 310 by 235 confirmation popup that displays the phone. Cancel only dismisses
     * it; confirm dismisses it and then requests with the current channel, the given code and the
     * phone.
     */
    public void showObtainTipsDialog(final ViewGroup group, String phone, final String code) {
        // Inflates with group's context, while the dimming below uses the presenter's context.
        View mContentView = LayoutInflater.from(group.getContext()).inflate(R.layout.study_course_obtain_tips_pop_layout, group, false);
        TextView mPhoneNumberTv = mContentView.findViewById(R.id.study_course_obtain_tips_phone_number_tv);
        TextView mCancelTv = mContentView.findViewById(R.id.study_course_obtain_tips_cancel_tv);
        TextView mVerifyTv = mContentView.findViewById(R.id.study_course_obtain_tips_verify_tv);
        final DLPopWindow popWindow = new DLPopWindow(mContentView, 310, 235);
        popWindow.showAtLocation(group, Gravity.CENTER, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });
        // The title text is joined directly to the phone number with no separator.
        mPhoneNumberTv.setText(getString(R.string.study_get_course_kt_title_number) + phone);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mVerifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                obtainCourse(channel, code, phone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 获取课程
     *
     * @param channel 课程渠道号
     * @param code    课程号
     */
    public void obtainCourse(String channel, String code, String phone) {
        // Offline, no loading indicator is shown and no observer is created.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.courseAcquire(channel, code, phone)).subscribe(buildCourseObserver());
    }

    /**
     * 构建获取课程的观察者
     *
     * @return
     */
    private Observer<SignAgreement> buildCourseObserver() {
        return new Observer<SignAgreement>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                // Loading starts here and is hidden only in onComplete or onError; onNext never
                // hides it.
                view.showLoading();
            }

            @Override
            public void onNext(SignAgreement agreement) {
                // A null reply shows the generic failure string.
                if (agreement == null) {
                    view.showMessage(getString(R.string.study_get_course_fail));
                } else {
                    // Code 1 shows the success message and then asks the view to show the study
                    // status; any other code shows the server's msg.
                    if (agreement.getCode() == 1) {
                        view.showMessage("课程获取成功");
                        view.showStudyStatus();
                    } else {
                        view.showMessage(agreement.getMsg());
                    }
                }
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null Throwable falls back to the generic failure string; otherwise the
                // exception's own message is shown, which may be null.
                view.showMessage(e == null ? getString(R.string.study_get_course_fail) : e.getMessage());
            }
        };
    }

}
