/*
 * Shows law statutes in a main list grouped by subject with sticky headers, beside a side list of
 * subject names that works as an index. initData asks the presenter for statutes and builds both
 * lists; showStatute flattens the result into one row per statute and passes the lists to both
 * adapters. Tapping or dragging over the side list scrolls the main list to the first row of that
 * subject, with a short vibration while dragging. Scrolling the main list marks the subject of its
 * first visible row in the side list.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.LawEdgeAdapter;
import com.talvivel.ruidaschool.app.adapter.LawMainAdapter;
import com.talvivel.ruidaschool.app.model.entity.LawStatuteBean;
import com.talvivel.ruidaschool.app.presenter.LawStatutePresenter;
import com.talvivel.ruidaschool.app.view.LawStatuteView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LawStatuteActivity extends BaseMvpActivity implements LawStatuteView {

    private RecyclerView mainList, edgeList;
    private LawMainAdapter mainAdapter;
    private LawEdgeAdapter edgeAdapter;
    /**
     * Flat rows, one per statute, shared by reference with mainAdapter and read by the sticky
     * header and the scroll listener.
     */
    private List<LawStatuteBean.LawStatuteListBean> statuteList;
    /**
     * subjectFullNames gets one entry per row, holding that row's short subject name, so indexOf
     * gives the first row of a subject; subjectNames holds each short name once, in order of first
     * appearance, one per side entry.
     */
    private ArrayList<String> subjectFullNames, subjectNames;
    /**
     * Position of the side entry last touched during a drag. Starting at 0 means the first drag
     * over entry 0 causes no scroll and no vibration.
     */
    private int lastEdgeIndex = 0;
    /**
     * Fetched on the first vibration and reused afterwards.
     */
    private Vibrator vibrator;


    public static void start(Context context) {
        context.startActivity(new Intent(context, LawStatuteActivity.class));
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
        ToastUtil.showToast(this, msg);
    }


    @Override
    protected LawStatutePresenter createPresenter() {
        return new LawStatutePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    @Override
    protected void initViews() {
        commonTitleView.setTitle("法律法规");
        commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        commonTitleView.getRightIv().setImageResource(R.mipmap.activity_law_statute_search);
        commonTitleView.getRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LawSearchActivity.start(LawStatuteActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commonTitleView.getLeftImageView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        mainList = findViewById(R.id.main_list);
        edgeList = findViewById(R.id.edge_list);
    }

    @Override
    protected void initData() {
        subjectFullNames = new ArrayList<>();
        subjectNames = new ArrayList<>();
        statuteList = new ArrayList<>();
        ((LawStatutePresenter) presenter).loadStatute();
        initMainList();
        initEdgeList();
    }

    private void initEdgeList() {
        edgeList.setLayoutManager(new LinearLayoutManager(getContext()));
        edgeAdapter = new LawEdgeAdapter();
        edgeList.setAdapter(edgeAdapter);
        // subjectNames is still empty here; parseStatutes passes it again once it is filled.
        edgeAdapter.setCategories(subjectNames);
        edgeAdapter.setOnCategoryClickListener(new LawEdgeAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(String subject) {
                // indexOf returns the first main row whose stored name equals the tapped subject,
                // or -1 when none does.
                int mainPosition = subjectFullNames.indexOf(subject);
                scrollToSubject(mainPosition);
            }
        });
        edgeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 4 dp above and below each side entry.
                outRect.set(0, CommonUtil.dp2px(getContext(), 4), 0, CommonUtil.dp2px(getContext(), 4));
            }
        });
        edgeList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkTouchedEdge(event);
                // Returning false leaves the event to the list, so normal scrolling and taps on
                // entries keep working.
                return false;
            }
        });
    }

    private void initMainList() {
        StickyDecoration decoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Adjacent rows with the same full name share one sticky header.
                return statuteList.get(position).getSubject_fullname();
            }
        }).setGroupBackground(Color.parseColor("#FFF8F8F8"))
                .setGroupTextColor(Color.parseColor("#FFA0A0A0"))
                .setGroupTextSize(CommonUtil.sp2px(getContext(), 14))
                .setTextSideMargin(CommonUtil.dp2px(getContext(), 16))
                .build();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mainList.setLayoutManager(layoutManager);
        mainList.addItemDecoration(decoration);
        mainAdapter = new LawMainAdapter();
        mainAdapter.setListener(new LawMainAdapter.OnStatuteClickListener() {
            @Override
            public void onStatuteClick(String id) {
                LawDetailActivity.start(LawStatuteActivity.this, id);
            }
        });
        mainAdapter.setStatutes(statuteList);
        mainList.setAdapter(mainAdapter);
        mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the first visible main row to its short subject name, then to that name's
                // side position, which is marked as selected.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                LawStatuteBean.LawStatuteListBean bean = statuteList.get(firstPosition);
                String subject_name = bean.getSubject_name();
                int position = subjectNames.indexOf(subject_name);
                edgeAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void showStatute(LawStatuteBean list) {
        if (list != null) {
            parseStatutes(list);
        }
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }

    private void parseStatutes(LawStatuteBean statuteList) {
        List<LawStatuteBean.ResultBean> list = statuteList.getResult();
        if (list != null) {
            subjectFullNames.clear();
            subjectNames.clear();
            for (LawStatuteBean.ResultBean bean : list) {
                // Null subject entries are skipped.
                if (bean != null) {
                    String subject_fullname = bean.getSubject_fullname();
                    String subject_name = bean.getSubject_name();
                    List<LawStatuteBean.ResultBean.RegulationBean> regulation = bean.getRegulation();
                    // Example on a first load: subject A with 2 statutes then B with 3 gives 5
                    // rows, subjectFullNames [A, A, B, B, B] and subjectNames [A, B], so side
                    // entry 1 maps to main row 2.
                    for (LawStatuteBean.ResultBean.RegulationBean statute : regulation) {
                        LawStatuteBean.LawStatuteListBean listBean = new LawStatuteBean.LawStatuteListBean(statute.getName(), subject_name, subject_fullname, statute.getId());
                        this.statuteList.add(listBean);
                        subjectFullNames.add(subject_name);
                        if (!subjectNames.contains(subject_name)) {
                            subjectNames.add(subject_name);
                        }
                    }
                }
            }
        }
        // The lists are passed again so each adapter gets them in their filled state.
        if (mainAdapter != null) {
            mainAdapter.setStatutes(this.statuteList);
        }
        if (edgeAdapter != null) {
            edgeAdapter.setCategories(subjectNames);
        }
    }

    /**
     * Turns a side position into the first main row of that subject; returns 0 when either list is
     * empty, and -1 when the name is not found in subjectFullNames.
     */
    private int findMainPosition(int position) {
        if (subjectNames != null && subjectNames.size() > 0) {
            if (subjectFullNames != null && subjectFullNames.size() > 0) {
                String subject = subjectNames.get(position);
                return subjectFullNames.indexOf(subject);
            }
        }
        return 0;
    }

    private void scrollToSubject(int mainPosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mainList.getLayoutManager();
        if (layoutManager != null) {
            // Offset 0 puts the target row at the top of the main list.
            layoutManager.scrollToPositionWithOffset(mainPosition, 0);
            edgeAdapter.setSelectedPosition(mainPosition);
        }
    }

    private void checkTouchedEdge(MotionEvent event) {
        float y = event.getY();
        // Only move events are checked, so dragging scrolls the main list while a plain down or up
        // does not.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int childCount = edgeList.getChildCount();
            // i counts the attached children. Each child's own position in the side list is used,
            // so the entry is right even after the side list has been scrolled.
            for (int i = 0; i < childCount; i++) {
                View view = edgeList.getChildAt(i);
                int position = edgeList.getChildLayoutPosition(view);
                int top = view.getTop();
                int bottom = view.getBottom();
                // y is measured relative to edgeList, as are the child's top and bottom, so the
                // three compare directly.
                if (top <= y && y <= bottom) {
                    // Scrolls and vibrates only when the finger reaches a new entry, not on every
                    // move within the same one.
                    if (lastEdgeIndex != position) {
                        lastEdgeIndex = position;
                        int mainPosition = findMainPosition(lastEdgeIndex);
                        scrollToSubject(mainPosition);
                        vibrate();
                    }
                    break;
                }
            }
        }
    }

    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // API 26 and later take a VibrationEffect of 50 ms at amplitude 255, the top of the
        // allowed range; older versions use the plain 50 ms call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, 255));
        } else {
            vibrator.vibrate(50);
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_statute;
    }
}
