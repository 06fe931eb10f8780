/*
 * Shows one paged question-and-answer list, chosen by the type and status arguments, with a
 * horizontal category strip above it. Choosing a category sets timeFilter and reloads from the
 * first range. Pull-to-refresh, login changes and the refresh event reload through
 * requestFirstPage as well, while load-more widens the range. Every request goes through
 * QuestionHomePresenter.submitQuestion. loadMode, set before each request, tells showHomeList
 * whether to replace or append rows. For the collect list, logged-out users see a login prompt
 * instead of rows, and removing a favourite goes through a confirm dialog and then
 * onCollectionRemoved.
 */
package com.talvivel.ruidaschool.QuesAnswer.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.talvivel.ruidaschool.QuesAnswer.adapter.QuestionAnswerChoseTypeAdapter;
import com.talvivel.ruidaschool.QuesAnswer.adapter.QuestionAnswerHomeAdapter;
import com.talvivel.ruidaschool.QuesAnswer.view.HomeView;
import com.talvivel.ruidaschool.QuesAnswer.callback.PositionListener;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean;
import com.talvivel.ruidaschool.QuesAnswer.presenter.QuestionHomePresenter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.questionbank.widget.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class QuestAnswerFragment extends BasePresenterFragment implements HomeView {

    private QuestionAnswerHomeAdapter listAdapter;
    private QuestionAnswerChoseTypeAdapter typeAdapter;
    /**
     * Start and size values sent as strings with each request; requestFirstPage resets them to 1
     * and 10.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String questType;
    private String status;
    /**
     * 0 before any request, 1 for a first-range load, 2 for load-more; showHomeList and
     * showLoading both branch on it.
     */
    private int loadMode = 0;
    private List<QuestAnswerHomeBean.ResultBean> dataList = new ArrayList<>();
    /**
     * Category filter sent with every request; it is empty until a category is chosen.
     */
    private String timeFilter = "";

    private LocalErrorView localErrorView;
    private ImageView refreshIcon;
    private ObjectAnimator refreshAnimator;
    private RecyclerView typeListView;
    private LRecyclerView listView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private View footView;
    private int removePosition;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * These argument keys must match the ones read back in initData.
     */
    public static QuestAnswerFragment newInstance(String type, String status) {
        QuestAnswerFragment fragment = new QuestAnswerFragment();
        Bundle args = new Bundle();
        args.putString("questAnswerType", type);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle rootView) {
        super.initView(rootView);
        initBaseLayout(R.layout.quest_answer_layout);
        initViews();
    }

    /**
     * questType is read here for the category titles and the footer text, and only initData sets
     * it, so it is null if initData has not run yet.
     */
    private void initViews() {
        refreshIcon = findViewById(R.id.iv_refresh_question_answer);
        refreshAnimator = CommonAnimationFactory.rotate(refreshIcon);
        localErrorView = findViewById(R.id.error_list);
        typeListView = findViewById(R.id.rv_quest_chose_type);
        listView = findViewById(R.id.rv_question_answer_list);
        listView.setLayoutManager(new DLLinearLayoutManager(activity));
        listView.setRefreshHeader(new RecyclerCommonRefreshHeader(activity));
        listAdapter = new QuestionAnswerHomeAdapter();
        lRecyclerViewAdapter = new LRecyclerViewAdapter(listAdapter);
        listView.setAdapter(lRecyclerViewAdapter);

        typeListView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        typeAdapter = new QuestionAnswerChoseTypeAdapter(((QuestionHomePresenter) presenter).loadCategoryTitles(questType));
        typeListView.setAdapter(typeAdapter);

        typeAdapter.setListener(new PositionListener() {
            @Override
            public void onPositionChanged(int position, int positionOffsetPixels) {
                // Map the chosen category to the filter value sent with the list request
                switch (position) {
                    // Positions 0 to 2 give different values for the hot list than for other
                    // lists. Positions 3 to 8 give one value for every list, and any other
                    // position keeps the previous filter.
                    case 0:
                        if (TextUtils.equals(questType, "hot")) {
                            timeFilter = "7";
                        } else {
                            timeFilter = "";
                        }
                        break;
                    case 1:
                        if (TextUtils.equals(questType, "hot")) {
                            timeFilter = "30";
                        } else {
                            timeFilter = "11";
                        }
                        break;
                    case 2:
                        if (TextUtils.equals(questType, "hot")) {
                            timeFilter = "365";
                        } else {
                            timeFilter = "3";
                        }
                        break;
                    case 3:
                        timeFilter = "8";
                        break;
                    case 4:
                        timeFilter = "9";
                        break;
                    case 5:
                        timeFilter = "2";
                        break;
                    case 6:
                        timeFilter = "5";
                        break;
                    case 7:
                        timeFilter = "4";
                        break;
                    case 8:
                        timeFilter = "6";
                        break;
                }
                // Scrolls the strip one item beyond the chosen one: position 3 with offset 2
                // scrolls to 4, and position 1 with offset 2 scrolls to 0. A result of -1, as from
                // position 0 with offset 0, is raised to 0.
                int scrollPos = position > positionOffsetPixels ? position + 1 : position - 1;
                if (scrollPos < 0) {
                    scrollPos = 0;
                }
                typeListView.smoothScrollToPosition(scrollPos);
                requestFirstPage();
            }
        });
        setupLoadMore();
        listAdapter.setListener(new QuestionAnswerHomeAdapter.FaqClickListener() {
            @Override
            public void onFaqClick(String id, int position) {
                // Kept for onCollectionRemoved, which removes this row once the presenter reports the
                // removal.
                removePosition = position;
                // ColorDrawable(0) makes the dialog window's background fully transparent, so only
                // the dialog's own layout is drawn.
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, getString(R.string.cancel_collect), getString(R.string.sure_cancel_collect),
                        getString(R.string.confirm_collect));
                confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ((QuestionHomePresenter) presenter).removeCollection(id);
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show();
            }
        });
        // The footer is inflated against listView without being attached, so its layout params
        // suit the list; the my list shows different footer text.
        footView = LayoutInflater.from(activity).inflate(R.layout.layout_home_fragment_foot_view, listView, false);
        if (TextUtils.equals("my", questType)) {
            TextView textView = footView.findViewById(R.id.tv_foot_text);
            textView.setText(getString(R.string.two_year_show));
        }
        lRecyclerViewAdapter.addFooterView(footView);
        requestFirstPage();
    }

    /**
     * Reloads the collect list for any value, and other lists for any value except 1; e.g. refresh
     * 1 on a hot list is ignored.
     */
    @Subscriber(tag = "question_answer_refresh")
    public void refreshList(String refresh) {
        if(TextUtils.equals(questType, "collect") || !TextUtils.equals(refresh, "1")) {
            requestFirstPage();
        }
    }

    /**
     * Click handler for the logged-out collect prompt; it starts login.
     */
    View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginManager.getInstance().startOneKeyLogin(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // When a collect list resumes while logged out, its rows are cleared and the login prompt
        // takes their place.
        if (TextUtils.equals(questType, "collect")) {
            if (!PageExtra.isLogin()) {
                dataList.clear();
                listAdapter.notifyDataSetChanged();
                showErrorViewWithImage(R.mipmap.bg_empty_noquestion, getString(R.string.see_collect_is_login), getString(R.string.login_model_tv_login),
                        true, collectClickListener);
            }
        }
    }

    private void setupLoadMore() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestFirstPage();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadMode 2 makes showHomeList append and keeps showLoading from showing the
                // spinner. From the first range (1, 10), the first load-more sends 11 and 20 and
                // the next sends 21 and 30.
                loadMode = 2;
                // Move the requested range forward by one page
                pageNum += 10;
                pageSize += 10;
                ((QuestionHomePresenter) presenter).submitQuestion(questType, timeFilter, "", String.valueOf(pageNum),
                        String.valueOf(pageSize), status);
            }
        });
    }

    private void requestFirstPage() {
        // Marks the load as a replace and resets the range to its first values before the request.
        loadMode = 1;
        pageNum = 1;
        pageSize = 10;
        ((QuestionHomePresenter) presenter).submitQuestion(questType, timeFilter, "", String.valueOf(pageNum), String.valueOf(pageSize), status);
    }

    @Override
    protected void initData() {
        // If there are no arguments, questType and status stay null and are passed to
        // submitQuestion as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            questType = bundle.getString("questAnswerType");
            status = bundle.getString("status");
        }
    }

    protected QuestionHomePresenter newPresenter() {
        return new QuestionHomePresenter();
    }

    @Override
    public void showLoading() {
        // Posts to the UI thread and shows the spinner only for loads that are not load-more.
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadMode != 2) {
                    refreshIcon.setVisibility(View.VISIBLE);
                    refreshAnimator.start();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // Unlike showLoading, this changes the views directly on the calling thread.
        refreshIcon.setVisibility(View.GONE);
        refreshAnimator.end();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent event) {
        // A login clears any error state and reloads every list type from the first range.
        if (event.isLogin()) {
            hideErrorState();
            requestFirstPage();
        } else {
            // On logout, lists other than "collect" are reloaded from the first range.
            if (TextUtils.equals(questType, "collect")) {
                showErrorViewWithImage(R.mipmap.bg_empty_noquestion, getString(R.string.see_collect_is_login),
                        getString(R.string.login_model_tv_login), true, collectClickListener);
            } else {
                requestFirstPage();
            }

        }
    }

    @Override
    public void showHomeList(List<QuestAnswerHomeBean.ResultBean> dataList) {
        // Modes 0 and 1 replace the rows. Mode 2 appends only a non-empty result, so an empty
        // load-more page leaves the existing rows unchanged.
        if (loadMode == 0 || loadMode == 1) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        } else if (loadMode == 2) {
            if (dataList != null && dataList.size() != 0) {
                this.dataList.addAll(dataList);
            }
        }

        if (this.dataList.size() > 0) {
            localErrorView.setViewVisibility(View.GONE);
            listAdapter.setData(this.dataList, questType, "");
        } else {
            // With no rows, the empty message shows only while pageNum is 1; after a load-more,
            // the error view is just hidden. The collect list has its own empty text.
            if (pageNum == 1) {
                localErrorView.setViewVisibility(View.VISIBLE);
                if (TextUtils.equals("collect", questType)) {
                    localErrorView.showError("还没有添加收藏", false, "", null);
                } else {
                    localErrorView.showError("还没有发布内容", false, "", null);
                }
                listAdapter.notifyDataSetChanged();
            } else {
                localErrorView.setViewVisibility(View.GONE);
            }
        }

        // Passes the total row count so the list can end its refresh or load-more state.
        listView.refreshComplete(this.dataList.size());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner rotation when the fragment pauses, since hideLoading may not have run.
        if (refreshAnimator != null) {
            refreshAnimator.end();
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onCollectionRemoved() {
        // When the last row is being removed, the footer is dropped and the collect empty message
        // is shown before the row goes. The range change then rebinds the remaining rows so their
        // positions are current.
        if (dataList.size() == 1) {
            lRecyclerViewAdapter.removeFooterView();
            localErrorView.setViewVisibility(View.VISIBLE);
            localErrorView.showError("还没有添加收藏", false, "", null);
        }
        dataList.remove(removePosition);
        listAdapter.notifyItemRemoved(removePosition);
        listAdapter.notifyItemRangeChanged(0, dataList.size());
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showMessage(String msg, boolean retry) {
        // Failure path: ends refresh and spin, clears the rows, drops the footer and shows the
        // error view. It offers either a retry button that reloads from the first range, or the
        // message with no button.
        listView.refreshComplete(0);
        refreshAnimator.end();
        dataList.clear();
        lRecyclerViewAdapter.removeFooterView();
        localErrorView.setViewVisibility(View.VISIBLE);
        listAdapter.notifyDataSetChanged();
        if (retry) {
            localErrorView.showError("", true, "重新加载", new LocalErrorView.OnRetryListener() {
                @Override
                public void onRetry() {
                    requestFirstPage();
                }
            });
        } else {
            localErrorView.showError(msg, false, "", null);
        }
    }

    @Override
    public void showAskPower(AskQuestionPowerBean.ResultBean bean) {

    }
}
