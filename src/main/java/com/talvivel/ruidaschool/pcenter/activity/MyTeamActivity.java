/*
 * Shows one team's summary and its member list for the team id passed to start. handleIntent reads
 * the "teamID" extra into teamId, and initData hands it to TeamInfoPresenter.loadTeamInfo. The
 * presenter answers through the MyTeamInfoView callbacks showTeamInfo or showError, and its
 * loading state is mapped onto the base class's loadingView. The screen builds its own title bar
 * from the layout instead of the common title view, so createTitleView returns null and initViews
 * offsets that bar by the status bar height.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.pcenter.view.MyTeamInfoView;
import com.talvivel.ruidaschool.pcenter.adapter.MyTeamMemberAdapter;
import com.talvivel.ruidaschool.pcenter.presenter.TeamInfoPresenter;
import com.talvivel.ruidaschool.pcenter.model.entity.MyTeamInfoData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MyTeamActivity extends BaseMvpActivity<TeamInfoPresenter> implements View.OnClickListener,
        MyTeamInfoView {

    /**
     * Team id taken from the launching intent. It is null if the extra is missing and is passed to
     * loadTeamInfo unchanged.
     */
    private String teamId;
    private TextView teamNameTv;
    private TextView teamTimeTv;
    private TextView monthSaleMoneyTv;
    private TextView totalSaleMoneyTv;
    private TextView monthEarnMoneyTv;
    private TextView totalEarnMoneyTv;
    private TextView personNumberTv;
    private MyTeamMemberAdapter memberAdapter;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        // The key "teamID" must match the key read in handleIntent.
        intent.putExtra("teamID", teamId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pcenter_my_team;
    }

    @Override
    protected TeamInfoPresenter createPresenter() {
        return new TeamInfoPresenter();
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }


    @Override
    protected void handleIntent(Intent intent) {
        if (intent!=null){
            teamId = intent.getStringExtra("teamID");
        }
    }

    @Override
    protected void initViews() {
        setStatusBarFitsSystem(false);
        RelativeLayout titleRl = findViewById(R.id.pcenter_my_team_title_rl);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
        // Sets the title bar's top margin to the status bar height so the bar starts just below
        // the status bar.
        rl.topMargin = WindowAlphaUtil.getStatusBarHeight(getContext());

        ImageView leftIv = findViewById(R.id.pcenter_my_team_bar_left_iv);
        TextView title = findViewById(R.id.pcenter_my_team_bar_title);
        leftIv.setOnClickListener(this);
        title.setText("我的团队");

        teamNameTv = findViewById(R.id.pcenter_my_team_name_tv);
        teamTimeTv = findViewById(R.id.pcenter_my_team_time_tv);
        monthSaleMoneyTv = findViewById(R.id.pcenter_my_team_month_sale_money_tv);
        totalSaleMoneyTv = findViewById(R.id.pcenter_my_team_total_sale_money_tv);
        monthEarnMoneyTv = findViewById(R.id.pcenter_my_team_month_earn_money_tv);
        totalEarnMoneyTv = findViewById(R.id.pcenter_my_team_total_earn_money_tv);
        personNumberTv = findViewById(R.id.pcenter_my_team_person_number_tv);

        RecyclerView memberListRv = findViewById(R.id.pcenter_my_team_person_list_rv);
        memberListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        memberAdapter = new MyTeamMemberAdapter();
        memberListRv.setAdapter(memberAdapter);
        // Adds an 8dp gap below every member row, the last row included; dp2px converts the 8dp
        // into pixels for the device density.
        memberListRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 8.0F));
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter receives teamId exactly as handleIntent stored it, including null when the
        // extra was absent.
        presenter.loadTeamInfo(teamId);
    }

    @Override
    public void showTeamInfo(MyTeamInfoData.Result result) {
        // A null result is ignored and leaves the previously shown values on screen.
        if (result == null) {
            return;
        }
        // allmap fills the totals, the team name and the founding time, while teamMap (the same
        // Allmap type) fills the month figures. Each block is skipped on its own when its map is
        // null.
        List memberList = result.getMemberList();
        MyTeamInfoData.Result.Allmap allmap = result.getAllmap();
        MyTeamInfoData.Result.Allmap teamMap = result.getTeamMap();
        if (allmap != null) {
            totalSaleMoneyTv.setText(allmap.getAllPrice());
            totalEarnMoneyTv.setText(allmap.getBrokerageSum());
            teamNameTv.setText(allmap.getTeamName());
            teamTimeTv.setText("团队成立于 " + allmap.getCreateTime());
        }
        if (teamMap != null) {
            monthSaleMoneyTv.setText(teamMap.getAllPrice());
            monthEarnMoneyTv.setText(teamMap.getBrokerageSum());
        }
        // A null or empty list leaves both the count label and the adapter unchanged. For three
        // members the label reads 共3人.
        if (memberList != null && memberList.size() > 0) {
            personNumberTv.setText("共" + memberList.size() + "人");
            memberAdapter.setMembers(memberList);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pcenter_my_team_bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns no title view, because this screen uses the title bar from its own layout, looked up
     * in initViews.
     */
    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
