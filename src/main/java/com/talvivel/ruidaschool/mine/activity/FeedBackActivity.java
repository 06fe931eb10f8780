/*
 * Shows the help-and-feedback screen: a list of help entries plus three entry points, for writing
 * feedback, reaching online service and viewing past feedback. initViews binds the views, attaches
 * an empty adapter and then asks HelpFeedbackPresenter for the list. The presenter's reply arrives
 * in showFeedbackHelp, which passes it to the adapter, and each click opens the matching activity.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.mine.adapter.FeedBackAdapter;
import com.talvivel.ruidaschool.mine.model.entity.HelpFeedBackBean;
import com.talvivel.ruidaschool.mine.presenter.HelpFeedbackPresenter;
import com.talvivel.ruidaschool.mine.view.HelpFeedbackView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class FeedBackActivity extends BaseMvpActivity implements View.OnClickListener, HelpFeedbackView {

    private LinearLayout feedBackLayout,onlineServiceLayout;
    private ImageView backIcon;
    private RecyclerView feedBackList;
    private TextView recordText;

    private FeedBackAdapter feedBackAdapter;//意见反馈



    @Override
    protected Presenter createPresenter() {
        // Delegates to createFeedBackPresenter; initViews casts presenter to
        // HelpFeedbackPresenter, so an override must still return that type.
        return createFeedBackPresenter();
    }

    public static void start(FragmentActivity fragmentActivity) {
        Intent intent = new Intent(fragmentActivity, FeedBackActivity.class);
        fragmentActivity.startActivity(intent);
    }

    protected HelpFeedbackPresenter createFeedBackPresenter(){
        return  new HelpFeedbackPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_back_help_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        // The shared title bar is hidden because the layout has its own back icon,
        // iv_feed_help_back, handled in onClick.
        commonTitleView.hideView();
        //意见反馈和报问题
        feedBackLayout = findViewById(R.id.feed_back_and_feedback_layout);
        //在线客服
        onlineServiceLayout = findViewById(R.id.feed_back_online_service_layout);
        backIcon = findViewById(R.id.iv_feed_help_back);
        recordText = findViewById(R.id.tv_feed_record);

        //点击事件
        backIcon.setOnClickListener(this);
        recordText.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        onlineServiceLayout.setOnClickListener(this);

       //意见反馈
        feedBackList = findViewById(R.id.rv_feed_back);
        //配置layoutManager
        feedBackList.setLayoutManager(new DLLinearLayoutManager(this));
        //设置adapter
        feedBackAdapter = new FeedBackAdapter();
        // The adapter is attached before the list is requested, so showFeedbackHelp always finds
        // feedBackAdapter set.
        feedBackList.setAdapter(feedBackAdapter);

        //得到帮助和反馈列表
        ((HelpFeedbackPresenter)presenter).loadFeedbackHelp();

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Back closes the screen; the other three ids each start a separate activity and leave
        // this one on the stack.
        switch (view.getId()){
            case R.id.iv_feed_help_back:
                finish();
                break;

                //意见反馈，添加反馈
            case R.id.feed_back_and_feedback_layout:
                FeedBackEditActivity.start(this);
                break;

                //在线客服
            case R.id.feed_back_online_service_layout:
                CustomerServiceActivity.start(this);
                break;

                //反馈记录
            case R.id.tv_feed_record:
                FeedBackRecordActivity.start(this);
                break;

            default:
                break;
        }
        // Tracking runs after the switch, so every click is tracked, including ids that fall to
        // default.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showMessage(String msg) {

    }

    //获取反馈帮助
    @Override
    public void showFeedbackHelp(List<HelpFeedBackBean.ResultBean> listFeedBack) {
        // A null list is ignored, so the adapter keeps whatever entries it already shows.
        if (listFeedBack != null){
            feedBackAdapter.setFeedBacks(listFeedBack);
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context the presenter works with.
        return this;
    }


}
