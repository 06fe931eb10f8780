/*
 * Shows a study report card in which one network request fills the average study time, a ranking
 * message, its icon and its text colour, while a three-tab ViewPager2 below hosts one
 * LearningTimeFragment per period. initData must be called after construction to start both. Each
 * call disposes the previous rank request through the Disposable kept in onSubscribe, and rebuilds
 * the adapter and tab mediator. Tab names from getTabNameList and fragments from
 * getTabFragmentList are matched by index, so both lists must keep the same order and length.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomePageViewPagerAdapter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.fragment.LearningTimeFragment;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeRank;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LearningTimeView extends FrameLayout {

    /**
     * Kept for inflating tab views and resolving colours after construction.
     */
    private Context      mContext;
    private ImageView ivRankView;
    private TextView tvStudyTime;
    private TextView tvRanking;
    private TabLayout mTabHome;
    private ViewPager2 mLearnTimeViewPage;
    private HomePageViewPagerAdapter mViewPagerAdapter;
    /** The rank request of the year asked for last. */
    private Disposable rankRequest;
    public LearningTimeView(Context context) {
        super(context);
        initView(context);
    }

    public LearningTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LearningTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.study_report_learn_time_view_layout, this, true);
        ivRankView = findViewById(R.id.study_report_learn_time_view_ranking_iv);
        tvStudyTime = findViewById(R.id.study_report_learn_time_view_average_study_time_tv);
        tvRanking = findViewById(R.id.study_report_learn_time_view_ranking_tv);

        mTabHome =  findViewById(R.id.study_report_learn_time_view_tabLayout);
        mLearnTimeViewPage = findViewById(R.id.study_report_learn_time_viewPager);
    }

    public void initData(String productId){
        // Only onNext updates the views, so on error they keep whatever they showed before. The
        // tab pager is set up at once, without waiting for this request. The request of the year
        // asked for before is dropped, so its answer never lands over this year's.
        if (rankRequest != null) {
            rankRequest.dispose();
        }
        // The Disposable reaches rankRequest only through the observer's onSubscribe, which RxJava
        // calls as subscribe runs.
        MineDataLoader.getInstance(). request(MineApi.getMyStudyTimeRank(productId)) .subscribe(getMyStudyTimeRankObserver());

        setViewPager(productId);

    }

    private void setViewPager(String productId) {
        final List<String> tabNameList = getTabNameList();
        // A new adapter replaces any earlier one, so calling initData again gives fresh fragments
        // for the new productId.
        mViewPagerAdapter = new HomePageViewPagerAdapter(mContext);
        mLearnTimeViewPage.setAdapter(mViewPagerAdapter);
        mViewPagerAdapter.setFragments(getTabFragmentList(productId));

        TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@androidx.annotation.NonNull TabLayout.Tab tab, int position) {
                // Guards against a position beyond the name list; such a tab keeps the default
                // look.
                if (tabNameList != null && tabNameList.size() > position) {
                    tab.setCustomView(getTabView(position,tabNameList));
                }
            }
        };
        //落实tabBar和ViewPage2
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mTabHome, mLearnTimeViewPage, true,strategy);
        // The mediator was built with autoRefresh true, so tabs are rebuilt when the adapter's
        // data changes; attach is what creates the tabs.
        tabLayoutMediator.attach();
    }

    private Observer<MyStudyTimeRank> getMyStudyTimeRankObserver() {
        return new Observer<MyStudyTimeRank>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Saved so the next initData call can cancel this request.
                rankRequest = d;
            }

            @Override
            public void onNext(MyStudyTimeRank myStudyTimeRank) {
                // A null response, a code other than 1 and a null result all fall back to the same
                // default text; the icon and colour are left unchanged.
                if(myStudyTimeRank == null){
                    setDefaultText("从现在开始学习,迎头赶上");
                    return;
                }
                if(myStudyTimeRank.getCode() !=1){
                    setDefaultText("从现在开始学习,迎头赶上");
                    return;
                }
                MyStudyTimeRank.ResultBean result = myStudyTimeRank.getResult();
                if(result == null){
                    setDefaultText("从现在开始学习,迎头赶上");
                    return;
                }

                // 平均时长
                float divide = CommonUtil.divideToFloat(String.valueOf(result.getAverageStudyTime()), "3600", 1, BigDecimal.ROUND_HALF_UP);

                // The average time is divided by 3600 and rounded half up to one decimal place, so
                // 5400 gives 1.5 hours, shown after the month.
                tvStudyTime.setText(StringBuilderUtil.getBuilder().appendStr(result.getStudyMonth()).appendStr("月平均用时为").appendFloat(divide).appendStr("小时").build());
                // Stays 0 when defeatScale is not numeric, which leads to the lower branch with 0%
                // unless the average time is 0.
                int defeatScale = 0;
                String msg = "从现在开始学习,迎头赶上";
                if(CommonUtil.isNumeric(result.getDefeatScale())){
                    // The scale is a fraction turned into a percent, then rounded half up to an
                    // integer: "0.625" gives 62.5, then 63, which passes the 60 check.
                    float defeatPercent = Float.parseFloat(result.getDefeatScale()) *100;
                    defeatScale =  CommonUtil.divideToInt(String.valueOf(defeatPercent),"1",0,BigDecimal.ROUND_HALF_UP);
                }
                // Zero study time is checked first, so it wins over any defeat scale and leaves
                // msg as the default encouragement.
                if(result.getAverageStudyTime() == 0){
                        GlideUtil.loadImage(ivRankView,R.mipmap.xuexibaogao_icon_nuli);
                    tvRanking.setTextColor(ContextCompat.getColor(mContext,R.color.color_F64E4D));

                } else if(defeatScale > 60){
                        // Only a value strictly above 60 takes this branch; exactly 60 goes to the
                        // lower one.
                        msg = StringBuilderUtil.getBuilder().appendStr("恭喜你超越了启明").appendInt(defeatScale).appendStr("%的同学").build();
                        GlideUtil.loadImage(ivRankView,R.mipmap.xuexibaogao_icon_youxiu);
                    tvRanking.setTextColor(ContextCompat.getColor(mContext,R.color.color_2F6AFF));

                }else{
                        msg = StringBuilderUtil.getBuilder().appendStr("你超越了启明").appendInt(defeatScale).appendStr("%的同学，再接再厉！").build();
                        GlideUtil.loadImage(ivRankView,R.mipmap.xuexibaogao_icon_nuli);
                    tvRanking.setTextColor(ContextCompat.getColor(mContext,R.color.color_F64E4D));

                }
                tvRanking.setText(msg);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void setDefaultText(String msg){
        // Shows a fixed zero time and does not change the rank icon or text colour.
        tvStudyTime.setText(StringBuilderUtil.getBuilder().appendStr("0").appendStr("月平均用时为").appendInt(0).appendStr("小时/日").build());
        tvRanking.setText(msg);
    }

    private List<String> getTabNameList(){
        List<String> list = new ArrayList<>();
        list.add("近7天");
        list.add("近30天");
        list.add("近1年");
        return list;
    }

    private View getTabView(int currentPosition,List<String> tabNameList) {
        // The parent is passed only for layout parameters; attachToRoot is false so the mediator
        // can place the view in the tab.
        View view = LayoutInflater.from(mContext).inflate(R.layout.study_report_learn_time_tablayout_bar_view, this,false);
        TextView tv = (TextView) view.findViewById(R.id.study_report_learn_time_tabLayout_tv);
        tv.setText(tabNameList.get(currentPosition));
        return view;
    }

    private List<Fragment> getTabFragmentList(String productID){
        List<Fragment> mFragmentList = new ArrayList<>();
        // Arguments 7 day, 30 day and 12 year line up with the three tab names at the same
        // positions.
        mFragmentList.add(LearningTimeFragment.newInstance(productID,"7","day"));
        mFragmentList.add(LearningTimeFragment.newInstance(productID,"30","day"));
        mFragmentList.add(LearningTimeFragment.newInstance(productID,"12","year"));
        return mFragmentList;

    }
}
