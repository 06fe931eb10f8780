/*
 * Customer service screen that lists contact options under headings and routes a tapped option to
 * an in-app chat, a follow-up list of service ids or the phone dialer. initViews starts the chat
 * manager when a network is available and binds the views. initData wires two lists to their
 * adapters and asks the presenter for the option groups. showServiceList flattens the groups into
 * the first list. A follow-up request fills showOnlineIds, which loads the second list and reveals
 * the panel around it.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.framework.util.NetworkUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.adapter.CustomerServiceAdapter;
import com.talvivel.ruidaschool.mine.adapter.CustomerServiceSchoolAdapter;
import com.talvivel.ruidaschool.mine.customerservice.CustomerServiceManager;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceListBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceOnlineIdBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomServiceSchoolIdBean;
import com.talvivel.ruidaschool.mine.model.entity.CustomerServiceOptionBean;
import com.talvivel.ruidaschool.mine.presenter.CustomServicePresenter;
import com.talvivel.ruidaschool.mine.view.CustomerServiceView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends BaseMvpActivity implements CustomerServiceView {
    ImageView avatarIv;
    ImageView serviceIv;
    TextView msgTv;
    LinearLayout menuLayout;

    /**
     * Backing list for the menu adapter. showServiceList appends header and option entries to it.
     */
    private ArrayList<CustomerServiceOptionBean> serviceList;
    private ArrayList<CustomServiceOnlineIdBean.ResultBean> results;
    private CustomerServiceAdapter serviceAdapter;
    private CustomerServiceSchoolAdapter onlineIdAdapter;
    private RecyclerView menuRecycler;
    private RecyclerView schoolRecycler;

    protected CustomServicePresenter newPresenter() {
        return new CustomServicePresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("在线客服");
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Without a network the manager is not initialised and the error view offers a retry. The
        // view binding below still runs either way.
        if (NetworkUtil.isNetworkAvailable(this)) {
            CustomerServiceManager.getInstance().init(this);
        } else {
            errorView.setErrText("请连接网络");
            errorView.showRetryBtn(true);
            errorView.showView();
        }
        menuRecycler = (RecyclerView) findViewById(R.id.recycler_customer_service1);
        schoolRecycler = (RecyclerView) findViewById(R.id.recycler_customer_service2);
        avatarIv = (ImageView) findViewById(R.id.iv_customer);
        serviceIv = (ImageView) findViewById(R.id.iv_customer_service2);
        msgTv = (TextView) findViewById(R.id.tv_customer_msg);
        menuLayout = (LinearLayout) findViewById(R.id.ll_customer_service_menu2);
    }

    @Override
    protected void initData() {
        // The adapters must exist before the load, because showServiceList and showOnlineIds write
        // into them.
        setupRecyclers();
        ((CustomServicePresenter) presenter).loadCustomServiceList();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showDialogLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    private void dialPhone(String mPhone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // number is given the tel: scheme.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 初始化Recyclerview
     */
    private void setupRecyclers() {
        serviceList = new ArrayList<>();
        results = new ArrayList<>();
        serviceAdapter = new CustomerServiceAdapter();
        menuRecycler.setLayoutManager(new LinearLayoutManager(this));
        menuRecycler.setAdapter(serviceAdapter);
        serviceAdapter.setOptions(serviceList);
        serviceAdapter.setOnOptionClickListener(new CustomerServiceAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(CustomerServiceOptionBean optionBean) {
                CustomServiceListBean.ResultBean.OnlineInfoPoBean infoPoBean = optionBean.getOnlineInfoPoBean();
                if (infoPoBean == null) {
                    return;
                }
                String onlineId = infoPoBean.getOnlineID();
                if (TextUtils.isEmpty(onlineId)) {
                    return;
                }
                // The online id selects the action. Ids 1 and 3 open a chat with the option's
                // service id. Id 2 asks the presenter for more ids, delivered through
                // showOnlineIds. Ids 4 and 5 dial the option's name as the number. Any other id,
                // like a null option or an empty id above, does nothing.
                switch (onlineId){
                    case "1":
                    case "3":
                        CustomerServiceManager.getInstance().startChat(CustomerServiceActivity.this, infoPoBean.getCustomServiceID());
                        break;
                    case "2":
                        ((CustomServicePresenter) presenter).loadOnlineId(onlineId);
                        break;
                    case "4":
                    case "5":
                        dialPhone(infoPoBean.getName());
                        break;
                    default:
                        break;
                }
            }
        });
        onlineIdAdapter = new CustomerServiceSchoolAdapter();
        schoolRecycler.setLayoutManager(new LinearLayoutManager(this));
        schoolRecycler.setAdapter(onlineIdAdapter);
        // Starts from the empty field list, and showOnlineIds later hands in the loaded list.
        onlineIdAdapter.setResults(results);
        onlineIdAdapter.setOnServiceIdClickListener(new CustomerServiceSchoolAdapter.OnServiceIdClickListener() {
            @Override
            public void onServiceIdClick(String serviceId) {
                // A tapped entry in the second list always opens a chat with that entry's service
                // id.
                CustomerServiceManager.getInstance().startChat(CustomerServiceActivity.this, serviceId);
            }
        });
    }

    @Override
    public void showServiceList(List<CustomServiceListBean.ResultBean> serviceList) {
        // Each non-null group adds one header entry of type 1 built from the group name, then one
        // type 0 entry per option, with the last one flagged true. A group with 3 options yields 4
        // entries, and only the third option is flagged. A group with no options still adds its
        // header.
        for (CustomServiceListBean.ResultBean bean : serviceList) {
            if (null == bean) {
                continue;
            }
            CustomServiceListBean.ResultBean.OnlineInfoPoBean infoPoBean = new CustomServiceListBean.ResultBean.OnlineInfoPoBean(bean.getName());
            // Entries go into the list created in setupRecyclers rather than a new one, so
            // anything already there stays in front.
            this.serviceList.add(new CustomerServiceOptionBean(infoPoBean, 1));
            List<CustomServiceListBean.ResultBean.OnlineInfoPoBean> optionBeans = bean.getOnlineInfoPo();
            if (null == optionBeans || optionBeans.size() <= 0) {
                continue;
            }
            for (int i = 0; i < optionBeans.size(); i++) {
                if (i == optionBeans.size() - 1) {
                    this.serviceList.add(new CustomerServiceOptionBean(optionBeans.get(i),0,true));
                } else {
                    this.serviceList.add(new CustomerServiceOptionBean(optionBeans.get(i),0));
                }
            }
        }
        serviceAdapter.setOptions(this.serviceList);
    }

    @Override
    public void showSchoolId(CustomServiceSchoolIdBean.ResultBean result) {

    }

    @Override
    public void showOnlineIds(List<CustomServiceOnlineIdBean.ResultBean> results) {
        // The adapter is null only before setupRecyclers has run. In that case the results are
        // dropped and the panel stays hidden.
        if (onlineIdAdapter != null) {
            onlineIdAdapter.setResults(results);
            showAvatar();
        }
    }

    /**
     * 显示默认头像
     */
    private void showAvatar() {
        // Reveals the second panel. The user's icon is loaded rounded, with the default avatar as
        // placeholder, only when an icon URL is set. Otherwise the image view keeps what the
        // layout gives it.
        avatarIv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(PageExtra.getIconUrl())) {
            GlideUtil.loadRoundedImage(avatarIv, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang, 4);
        }
        msgTv.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.VISIBLE);
        serviceIv.setVisibility(View.VISIBLE);
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }
}
