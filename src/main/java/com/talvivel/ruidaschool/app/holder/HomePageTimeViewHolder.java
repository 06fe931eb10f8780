/*
 * Home page row with two cards: a countdown of days to the exam and the user's sign-in (clock-in)
 * status. bindData parses the icon string and starts the countdown request first. For a logged-in
 * user it also requests sign-in info; for a guest it shows the clock-in button wired to one-key
 * login. Each response goes through an Observer into a handle method, which writes to the views
 * only after a code of 1 and a non-null result. Tapping clock-in submits a sign-in, then reloads
 * the status and opens the share screen.
 */
package com.talvivel.ruidaschool.app.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ClockInShareActivity;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageClockInBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageCountDownBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageViewHolderData;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;

import java.util.HashMap;
import java.util.Map;

public class HomePageTimeViewHolder extends HomePageRecyclerViewHolder {

    private Context context;

    private TextView clockTextView;
    private RelativeLayout timeLayout, dayLayout;
    private TextView clockInTextView;
    private TextView clockDayTextView;
    private TextView distanceTimeTextView;
    private TextView clockInSuccessTextView;
    private TextView timeDayTextView;
    /**
     * Second entry of the comma-separated icon string, used as the background image of the day
     * card.
     */
    private String firstIconUrl;
    private String secondIconUrl;
    private ImageView timeBackImageView,dayBackImageView;


    public HomePageTimeViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        timeLayout = itemView.findViewById(R.id.rl_home_page_time);
        dayLayout = itemView.findViewById(R.id.rl_home_page_day);
        clockInTextView = itemView.findViewById(R.id.clock_in_tv);
        clockDayTextView = itemView.findViewById(R.id.clock_day_tv);
        distanceTimeTextView = itemView.findViewById(R.id.home_page_distance_time);
        clockTextView = itemView.findViewById(R.id.home_page_clock);
        clockInSuccessTextView = itemView.findViewById(R.id.clock_in_success_tv);
        timeDayTextView = itemView.findViewById(R.id.home_page_time_day);
        timeBackImageView = itemView.findViewById(R.id.home_page_time_holder_time_back_iv);
        dayBackImageView = itemView.findViewById(R.id.home_page_time_holder_day_back_iv);
    }


    public void bindData(int position, HomePageViewHolderData data) {

        String iconUrl = data.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {

            // The icon string is comma-separated: "a.png,b.png" sets firstIconUrl to a.png and
            // secondIconUrl to b.png, while "a.png" sets only the first. An empty or null string
            // leaves both fields as they were.
            String[] split = iconUrl.split(",");
            if (split.length == 1) {
                firstIconUrl = split[0];
            } else if (split.length >= 2) {
                firstIconUrl = split[0];
                secondIconUrl = split[1];

            }
        }

        // The countdown does not depend on login, so it is requested before the login branch.
        loadCountDown();
        // 已登录的情况下或者未登录获取接口，未登录做处理
        if (!PageExtra.isLogin()) {
            // Guest state: the card shows the not-yet-clocked-in layout, and a tap on the button
            // goes to login instead of submitting.
            clockTextView.setText(context.getString(R.string.add_up_clock_in));
            dayLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            setClockInVisible(false);

            clockInTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                }
            });
        } else {
            loadClockIn();
        }


    }


    /**
     * 请求距离考试倒计时
     */
    private void loadCountDown() {
        // Offline binds make no request, so the countdown views keep whatever they last showed.
        if (!NetworkSettings.isConnected()) {
            return;
        }

        DataRouter.getInstance().request(ApiRequests.getDayCountsForExam())
                .subscribe(countDownObserver());
    }


    /**
     * 签到数据
     */
    public void loadClockIn() {
        if (!NetworkSettings.isConnected()) {
            return;
        }

        DataRouter.getInstance().request(ApiRequests.getSignInInfo())
                .subscribe(clockInObserver());

    }


    /**
     * 签到信息返回
     */
    private Observer<HomePageClockInBean> clockInObserver() {
        return new Observer<HomePageClockInBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomePageClockInBean homePageClockInBean) {
                handleClockInResult(homePageClockInBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 处理签到数据
     */
    private void handleClockInResult(HomePageClockInBean clockInBean) {


        // The background is loaded before the response checks, so the day card gets its image, or
        // the placeholder resource, even when the response is null or failed.
        GlideUtil.loadImage(context, dayBackImageView, secondIconUrl, R.mipmap.home_bg_daka);

        if (null == clockInBean) {
            return;
        }

        // Only code 1 counts as success; any other code leaves the card untouched.
        if (clockInBean.getCode() != 1) {
            return;
        }

        HomePageClockInBean.ResultBean result = clockInBean.getResult();
        if (null == result) {
            return;
        }


        // 累计打卡几天
        clockTextView.setText(context.getString(R.string.add_up_clock_in));
        // Day count plus the day suffix. The span starts at the last character: with 12 days and a
        // one-character suffix the text has length 3, so only index 2 gets proportion 0.35.
        String clockText = result.getSignInDays() + context.getString(R.string.clock_in_day);
        SpannableStringBuilder builder = SpanTextBuilder.from(clockText, context).setProportion(0.35f).setStart(clockText.length() - 1).setFlags(Spanned.SPAN_INCLUSIVE_EXCLUSIVE).build();
        clockDayTextView.setText(builder);
        dayLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        //今日签到
        if (result.getTodaySignIn() == 0) {
            // todaySignIn 0 means not signed in today: the button is shown, and a tap submits a
            // sign-in and records a click event keyed by user id.
            setClockInVisible(false);
            clockInTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitClockIn();
                    //埋点 主页打卡点击次数
                    Map<String, String> map = new HashMap<>();
                    map.put("userid", PageExtra.getUid());
                    UmengAnalytics.getInstance().onEventMap(context, "EVENT_CLICK_MAIN_CLOCKIN", map);
                }
            });
        } else {
            // Any non-zero value shows the signed-in label and the day count. Tapping the card
            // opens the share screen, or login if the session ended in the meantime.
            setClockInVisible(true);
            dayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PageExtra.isLogin()) {
                        LoginManager.getInstance().startOneKeyLogin(context);
                    } else {
                        ClockInShareActivity.start(context);
                    }
                }
            });
        }

    }

    private Observer<HomePageCountDownBean> countDownObserver() {
        return new Observer<HomePageCountDownBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomePageCountDownBean countDownBean) {
                handleCountDownResult(countDownBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleCountDownResult(HomePageCountDownBean countDownBean) {
        if (null == countDownBean) {
            return;
        }
        if (countDownBean.getCode() != 1) {
            return;
        }
        HomePageCountDownBean.ResultBean result = countDownBean.getResult();
        if (null == result) {
            return;
        }

        // Same layout as the sign-in count: for 30 days and a one-character suffix, the span
        // covers only index 2 of the three-character text.
        String timeText = result.getCountDay() + context.getString(R.string.clock_in_day);
        SpannableStringBuilder timeBuilder = SpanTextBuilder.from(timeText, context).setProportion(0.35f).setStart(timeText.length() - 1).setFlags(Spanned.SPAN_INCLUSIVE_EXCLUSIVE).build();
        timeDayTextView.setText(timeBuilder);
        // The label under the count comes from getCNameOrContent of the result.
        distanceTimeTextView.setText(result.getCNameOrContent());
        timeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));


    }


    /**
     * 要做出显示已打卡隐藏打卡还是隐藏开启按钮并开启显示已打卡
     */
    private void setClockInVisible(boolean isClocked) {
        // Clocked in: the button is hidden and the label and day count are shown.
        if (isClocked) {
            clockInTextView.setVisibility(View.GONE);
            clockInSuccessTextView.setVisibility(View.VISIBLE);
            clockDayTextView.setVisibility(View.VISIBLE);
            clockInSuccessTextView.setText(context.getString(R.string.clocked_in));
        } else {
            clockInTextView.setVisibility(View.VISIBLE);
            clockInSuccessTextView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the day count's space, so the card layout does not
            // shift between the two states.
            clockDayTextView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 提交打卡数据
     */
    private void submitClockIn() {
        if (!NetworkSettings.isConnected()) {
            // Offline submission shows a toast and sends nothing.
            ToastUtil.show(context, "");
            return;
        }

        DataRouter.getInstance().request(ApiRequests.insertSignIn())
                .subscribe(submitClockInObserver());

    }

    private Observer<BaseBean> submitClockInObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleSubmitResult(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                // Shows the throwable's message, and falls back to the failure string only when
                // the throwable is null.
                ToastUtil.show(context, e == null ? context.getString(R.string.clocked_is_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleSubmitResult(BaseBean baseBean) {
        if (null == baseBean) {
            ToastUtil.show(context, context.getString(R.string.clocked_is_fail));
            return;
        }

        // A code other than 1 shows the server's message as the toast.
        if (baseBean.getCode() != 1) {
            ToastUtil.show(context, baseBean.getMsg());
            return;
        }

        // On success the result text is shown. loadClockIn then refreshes the card so it switches
        // to the clocked-in state, and the share screen opens.
        ToastUtil.show(context, baseBean.getResult());
        // 数据刷新，跳转到分享打卡
        loadClockIn();
        ClockInShareActivity.start(context);

    }


    /**
     * Implements the abstract bind with an empty body; this row is filled through bindData.
     */
    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {

    }
}
