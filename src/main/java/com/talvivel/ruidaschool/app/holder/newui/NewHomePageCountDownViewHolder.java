/*
 * Shows a countdown title and a three-digit day count taken from the first bulletin of the bound
 * item. bind converts the bulletin duration from seconds to whole days and writes one digit into
 * each of three text views, or hides the whole countdown block when the duration is not positive.
 * A private factory builds an RxJava observer for a countdown response. That observer acts only on
 * a non-null response with code 1 and a non-null result, building clock-in text and setting the
 * block's background to white.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.HomePageCountDownBean;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;

public class NewHomePageCountDownViewHolder extends HomePageRecyclerViewHolder {

    private Context context;

    /**
     * This block is hidden when the bulletin duration is zero or negative.
     */
    private RelativeLayout countDownLayout;
    private final TextView titleText;
    private TextView oneText;
    private TextView tenText;
    private TextView hundredText;

    public NewHomePageCountDownViewHolder(View rootView) {
        super(rootView);
        this.context = rootView.getContext();
        countDownLayout = rootView.findViewById(R.id.home_page_count_down_rl);
        titleText = rootView.findViewById(R.id.home_page_count_down_title_tv);
        oneText = rootView.findViewById(R.id.home_page_count_down_one_tv);
        tenText = rootView.findViewById(R.id.home_page_count_down_ten_tv);
        hundredText = rootView.findViewById(R.id.home_page_count_down_hundred_tv);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData itemData) {
        // Only the first bulletin of the list is read; any others are ignored.
        HomePageBean.ResultDTO.AdvertiseBulletinDTO.BulletinsDTO bulletins = ((HomePageBean.ResultDTO.AdvertiseBulletinDTO) itemData.model).getBulletins().get(0);
        if (bulletins != null) {
            Integer duration = bulletins.getDuration();
            // A duration of zero or less hides the block instead of showing zero days.
            if (duration > 0) {
                titleText.setText(bulletins.getTitle());
                // Remaining seconds as days, split into hundreds, tens and ones digits
                int day = duration / 60 / 60 / 24;
                hundredText.setText(String.valueOf(day / 100));
                tenText.setText(String.valueOf(day % 100 / 10));
                oneText.setText(String.valueOf(day % 100 % 10));
            } else {
                countDownLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the observer for the countdown response: only onNext does any work, while
     * subscription, error and completion are ignored.
     */
    private Observer<HomePageCountDownBean> createObserver() {
        return new Observer<HomePageCountDownBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomePageCountDownBean countDown) {
                handleResult(countDown);
            }

            // Each guard returns silently, so a null response, a code other than 1 or a null
            // result leaves the block unchanged.
            public void handleResult(HomePageCountDownBean countDown) {
                if (countDown == null) {
                    return;
                }
                if (countDown.getCode() != 1) {
                    return;
                }
                HomePageCountDownBean.ResultBean result = countDown.getResult();
                if (result == null) {
                    return;
                }
                String clockInDay = result.getCountDay() + context.getString(R.string.clock_in_day);
                // The span starts at the last character of the combined text and uses proportion
                // 0.35 with centered gravity.
                SpanTextBuilder.from(clockInDay, context).setProportion(0.35f).setStart(clockInDay.length() - 1).setGravity(Gravity.CENTER).build();
                countDownLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
}
