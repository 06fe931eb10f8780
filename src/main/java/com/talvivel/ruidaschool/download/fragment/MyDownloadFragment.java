/*
 * Shows the downloaded courses of one media type and lets the user select and delete them. The
 * media type is passed through newInstance's arguments and read back in initData. Each onResume
 * asks the presenter to load the list, and the presenter answers through the MyDownloadsView
 * callbacks, each of which switches to the UI thread before touching views. Selection lives in
 * each DownloadListBean's select flag. updateSelectState recounts those flags to set the
 * select-all label and the delete button, while refreshEmptyState and syncActivityState tell
 * MyDownloadsActivity whether its select-all control should show.
 */
package com.talvivel.ruidaschool.download.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.activity.MyDownloadsActivity;
import com.talvivel.ruidaschool.download.adapter.MyDownloadFragmentAdapter;
import com.talvivel.ruidaschool.download.callback.MyDownloadsView;
import com.talvivel.ruidaschool.download.model.entity.DownloadListBean;
import com.talvivel.ruidaschool.download.presenter.DownloadListPresenter;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.player.activity.SelectDownloadCourseActivity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MyDownloadFragment extends BasePresenterFragment implements View.OnClickListener, MyDownloadsView {

    private MyDownloadFragmentAdapter adapter;
    private TextView memoryInfoView;
    private TextView selectAllView;
    private TextView deleteView;
    private LinearLayout editBottomLayout;
    //是否处于编辑状态
    private boolean editMode = false;
    /**
     * Placeholder page shown instead of the list when there are no downloads; its text depends on
     * which path found the list empty.
     */
    private LocalErrorView emptyView;
    //列表为空
    private boolean isEmpty = true;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter(), so overriding that method changes the presenter; the casts
        // to DownloadListPresenter below need it to return that type or a subclass.
        return newPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 when the key is absent, so mediaType stays 0 unless newInstance set
            // it.
            mediaType = arguments.getInt("mediaType");
        }
    }

    /**
     * Null until the first showDownloadList call, then replaced as a whole on each load; the
     * adapter is handed this same list, so select flags set here are what it shows.
     */
    private List<DownloadListBean> downloadList;
    private int mediaType;


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    protected DownloadListPresenter newPresenter() {
        return new DownloadListPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout is inflated before initViews because every findViewById there looks inside
        // it.
        initBaseLayout(R.layout.fragment_my_downloads);
        initViews();
        // Must follow initViews, which creates the adapter this attaches to.
        setAdapterListener();
    }

    private void initViews() {
        emptyView = (LocalErrorView) findViewById(R.id.select_download_course_empty_page);
        emptyView.setErrorImg(R.mipmap.bg_empty_nocourseware);
        memoryInfoView = (TextView) findViewById(R.id.my_downloads_memory_info_tv);
        selectAllView = (TextView) findViewById(R.id.my_downloads_select_all_tv);
        deleteView = (TextView) findViewById(R.id.my_downloads_delete_tv);
        editBottomLayout = (LinearLayout) findViewById(R.id.my_downloads_edit_bottom_ll);
        deleteView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_downloads_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 16dp gap under every item and no other offsets.
                outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 16.0F));
            }
        });

        adapter = new MyDownloadFragmentAdapter();
        recyclerView.setAdapter(adapter);

        // Puts the bottom bar and storage text in the state matching editMode, which starts false,
        // so the storage text shows first.
        if (editMode) {
            editBottomLayout.setVisibility(View.VISIBLE);
            memoryInfoView.setVisibility(View.GONE);
        } else {
            editBottomLayout.setVisibility(View.GONE);
            memoryInfoView.setVisibility(View.VISIBLE);
        }

    }

    private void setAdapterListener() {
        adapter.setItemActionListener(new MyDownloadFragmentAdapter.ItemActionListener() {
            @Override
            public void onItemCheck(int position, boolean selected) {
                if (position > downloadList.size()) {
                    return;
                }
                // Only the bean's flag is changed; updateSelectState then recounts every flag
                // rather than tracking a running total.
                downloadList.get(position).setSelect(selected);
                updateSelectState();
            }

            @Override
            public void onItemClick(int position) {
                if (position > downloadList.size()) {
                    return;  //防止数组越界
                }
                // Any running player for this courseware is exited, then its id, name, cover and
                // this page's mediaType go into the shared PlayerGlobalParames before
                // SelectDownloadCourseActivity opens with 3.
                PlayerUtils2.exitPlayer(getContext(),downloadList.get(position).getCwareId());
                PlayerGlobalParames.getInstance().setPlayerMustData(downloadList.get(position).getCwareId(),downloadList.get(position).getCwareName(),mediaType,downloadList.get(position).getCover(),"");
                SelectDownloadCourseActivity.start(getContext(),3);
            }
        });
    }

    @Override
    public void onResume() {
        // The list is reloaded on every resume, so it is current again after returning from
        // another screen.
        super.onResume();
        ((DownloadListPresenter) presenter).loadDownloadList(mediaType);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void showDownloadList(final List<DownloadListBean> list) {
        // Presenter callbacks may arrive off the main thread, so view and list updates are posted
        // to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadList = list;
                // Labels are recomputed before refreshEmptyState decides on the empty page, and
                // the adapter gets the new list last.
                updateSelectState();
                refreshEmptyState();
                adapter.setData(downloadList);
            }
        });
    }

    @Override
    public void showFolderSize(final String size) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The size is highlighted, turned into a plain string, then passed to
                // getClickSpannable; LinkMovementMethod is what lets clickable spans in the result
                // react to taps.
                SpannableStringBuilder builder = DownloadUtil.getClickSpannable(getContext(), DownloadUtil.cacheFileSizeWithHighLight(getContext(), R.color.color_FF933D, size).toString());
                memoryInfoView.setText(builder, TextView.BufferType.SPANNABLE);
                memoryInfoView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    @Override
    public void onRefreshComplete() {
        // Runs after a delete finishes: the list is reloaded so removed items disappear, then a
        // toast reports the deletion.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //对列表进行刷新
                ((DownloadListPresenter) presenter).loadDownloadList(mediaType);
                ToastUtil.showToast(getContext(), "已删除");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_downloads_delete_tv:
                //点击删除
                ((DownloadListPresenter) presenter).deleteCourses(downloadList, mediaType);
                break;
            case R.id.my_downloads_select_all_tv:
                //点击全选
                toggleSelectAll();
                break;
        }
        // Analytics tracking runs for every click, after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toggleSelectAll() {
        //处理全选逻辑
        if (downloadList != null) {
            for (int i = 0; i < downloadList.size(); i++) {
                // The label text stands for the state: while it reads "全选" every item gets
                // selected, otherwise every item is cleared. With 3 items and that label, all 3
                // become selected and the label flips to "取消全选".
                if (selectAllView.getText().equals("全选")) {
                    downloadList.get(i).setSelect(true);
                } else {
                    downloadList.get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
            if (selectAllView.getText().equals("全选")) {
                selectAllView.setText("取消全选");
            } else {
                selectAllView.setText("全选");
            }
        }
        // Runs even when the list is null, which shows the empty state.
        updateSelectState();
    }

    private void updateSelectState() {

        //设置底部选项
        if (downloadList != null) {
            int selectCount = 0;
            for (int i = 0; i < downloadList.size(); i++) {
                if (downloadList.get(i).isSelect()) {
                    selectCount++;
                }
            }

            // With 5 items: 2 selected gives the first branch, "删除(2)" at full opacity; 5 gives
            // the second; 0 gives the third, with delete disabled and faded to 0.2. For an empty
            // list 0 equals the size, so the second branch is taken, not the third.
            if (selectCount > 0 && selectCount < downloadList.size()) {
                //选中的数量大于0且小于数据源总数
                selectAllView.setEnabled(true);
                selectAllView.setText("全选");

                deleteView.setEnabled(true);
                deleteView.setAlpha(1f);
                deleteView.setText("删除(" + selectCount + ")");
            } else if (selectCount == downloadList.size()) {
                //全选状态
                selectAllView.setEnabled(true);
                selectAllView.setText("取消全选");

                deleteView.setEnabled(true);
                deleteView.setAlpha(1f);
                deleteView.setText("删除(" + selectCount + ")");
            } else if (selectCount == 0) {
                //选中数量为0
                selectAllView.setEnabled(true);
                selectAllView.setText("全选");

                deleteView.setEnabled(false);
                deleteView.setAlpha(0.2f);
                deleteView.setText("删除");
            }
        } else {
            //列表为空
            isEmpty = true;
            if (editBottomLayout != null) {
                editBottomLayout.setVisibility(View.GONE);
            }
            if (memoryInfoView != null) {
                memoryInfoView.setVisibility(View.VISIBLE);
            }

            if (getActivity() != null && getActivity() instanceof MyDownloadsActivity) {
                ((MyDownloadsActivity) getActivity()).hideSelectAll();
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                // mediaType 1 shows the video message; any other value shows the live-replay one.
                String msg = mediaType == 1 ? "您还没有缓存视频" : "您还没有缓存直播回放";
                emptyView.showError(msg, false, "", null);
            }
            //显示空页面，并隐藏按钮视图
        }

    }


    /**
     * Called from outside to enter or leave edit mode; the field only becomes true when the list
     * has at least one item.
     */
    public void setEditMode(boolean editMode) {
        if (downloadList != null && downloadList.size() > 0) {
            this.editMode = editMode;
        } else {
            this.editMode = false;
        }

        if (adapter != null) {
            adapter.setEditMode(editMode);
        }

        if (editMode) {
            //处于编辑状态
            if (editBottomLayout != null) {
                editBottomLayout.setVisibility(View.VISIBLE);
            }
            if (memoryInfoView != null) {
                memoryInfoView.setVisibility(View.GONE);
            }

        } else {
            //取消编辑状态
            if (editBottomLayout != null) {
                editBottomLayout.setVisibility(View.GONE);
            }
            if (memoryInfoView != null) {
                memoryInfoView.setVisibility(View.VISIBLE);
            }
        }
        // Labels are recomputed after each mode change.
        updateSelectState();
    }

    /**
     * A non-empty page asks the activity to hide select-all through setSelectAllVisible(false); an
     * empty page calls hideSelectAll instead.
     */
    public void syncActivityState() {
        //同步当前fragment的状态到Activity中
        if (isEmpty) {
            if (getActivity() != null && getActivity() instanceof MyDownloadsActivity) {
                ((MyDownloadsActivity) getActivity()).hideSelectAll();
            }
        } else {
            if (getActivity() != null && getActivity() instanceof MyDownloadsActivity) {
                ((MyDownloadsActivity) getActivity()).setSelectAllVisible(false);
            }
        }

    }

    /**
     * Does nothing for a null list, since updateSelectState covers that case. A non-empty list
     * clears isEmpty, hides the placeholder and passes editMode to the activity; an empty list
     * shows one message whatever the mediaType.
     */
    public void refreshEmptyState() {
        if (downloadList != null) {
            //列表不是空的
            if (downloadList.size() > 0) {

                isEmpty = false;
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                if (getActivity() != null && getActivity() instanceof MyDownloadsActivity) {
                    ((MyDownloadsActivity) getActivity()).setSelectAllVisible(true);
                    ((MyDownloadsActivity) getActivity()).setSelectMode(editMode);
                }

            } else {

                isEmpty = true;
                //列表是空的
                if (getActivity() != null && getActivity() instanceof MyDownloadsActivity) {
                    ((MyDownloadsActivity) getActivity()).hideSelectAll();
                }

                if (editBottomLayout != null) {
                    editBottomLayout.setVisibility(View.GONE);
                }
                if (memoryInfoView != null) {
                    memoryInfoView.setVisibility(View.VISIBLE);
                }


                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showError("您还没有缓存文件",false,"",null);
                }


            }
        }
    }


    public static MyDownloadFragment newInstance(int mediaType) {
        MyDownloadFragment fragment = new MyDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mediaType", mediaType);
        // Kept in the arguments Bundle, which Android restores when it recreates the fragment, so
        // initData still finds it.
        fragment.setArguments(bundle);
        return fragment;
    }

}
