/*
 * Shows one handout stage's items in a main list grouped under sticky chapter headers, next to a
 * chapter index list that both follows and drives the main list's scroll. handleIntent reads
 * title, courseId and stageId. initViews wires both lists, and initData asks the presenter for the
 * detail, which comes back through showHandoutDetails. populateList flattens the results into
 * three lists: handOutItems and itemChapterNames share one index per item, while chapterNames
 * holds each chapter once and backs the index list. Scrolling, tapping a chapter tag and dragging
 * over the index all convert between these two index spaces.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.adapter.HandoutDetailEdgeAdapter;
import com.talvivel.ruidaschool.study.adapter.HandoutDetailMainAdapter;
import com.talvivel.ruidaschool.study.model.entity.HandoutDetailBean;
import com.talvivel.ruidaschool.study.presenter.HandoutDetailPresenter;
import com.talvivel.ruidaschool.study.views.HandoutDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲义详情
 */
public class HandoutDetailActivity extends BaseMvpActivity implements HandoutDetailView {

    private RecyclerView mainList;
    private RecyclerView edgeList;
    private HandoutDetailMainAdapter mainAdapter;
    private HandoutDetailEdgeAdapter edgeAdapter;

    private String title;
    private String courseId;
    private String stageId;

    /**
     * Every handout item across all chapters in one flat list; its index equals the main adapter
     * position, since the main adapter is given this list.
     */
    private List<HandoutDetailBean.Result.ChapterHandOutList> handOutItems = new ArrayList<>();
    /**
     * Distinct non-empty chapter names in first-seen order; its index is the edge adapter
     * position.
     */
    private List<String> chapterNames = new ArrayList<>();
    /**
     * Chapter name of each item, parallel to handOutItems; results A with 2 items and B with 1
     * give [A, A, B], so indexOf("B") = 2 is where chapter B starts.
     */
    private List<String> itemChapterNames = new ArrayList<>();

    // 震动与触摸索引
    private Vibrator vibrator;
    /**
     * Edge-list adapter position the finger was last over during a move. It starts at 0, so a
     * drag that first lands on row 0 neither scrolls nor vibrates.
     */
    private int currentEdgeIndex = 0;


    @Override
    protected Presenter createPresenter() {
        return newDetailPresenter();
    }

    /**
     * initData casts presenter back to HandoutDetailPresenter, so whatever this returns must be
     * that type.
     */
    protected HandoutDetailPresenter newDetailPresenter() {
        return new HandoutDetailPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent the three fields stay null, so the title is set to null and the
        // request carries null ids.
        if (intent != null) {
            title = intent.getStringExtra("title");
            courseId = intent.getStringExtra("courseId");
            stageId = intent.getStringExtra("stageId");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(title);
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // 主列表
        mainList = findViewById(R.id.activity_handout_detail_main_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mainList.setLayoutManager(layoutManager);
        mainAdapter = new HandoutDetailMainAdapter();
        mainList.setAdapter(mainAdapter);
        mainAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HandoutDetailBean.Result.ChapterHandOutList item = handOutItems.get(position);
                LookTheDocumentActivity.start(getContext(), item.getLibraryUrl());
            }
        });
        // On every scroll, the chapter of the first visible item is turned into an edge index
        // through chapterNames.indexOf, so the index highlights the chapter currently at the top;
        // a name absent from chapterNames, such as an empty one, gives -1.
        mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                String s = itemChapterNames.get(firstPosition);
                int index = chapterNames.indexOf(s);
                edgeAdapter.setCurrentTagIndex(index);
            }
        });


        // 章节索引列表
        edgeList = findViewById(R.id.activity_handout_detail_edge_list);
        edgeList.setLayoutManager(new LinearLayoutManager(getContext()));
        edgeAdapter = new HandoutDetailEdgeAdapter();
        edgeList.setAdapter(edgeAdapter);
        edgeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each index row gets 16dp of space above it and 4dp to its right.
                outRect.set(0, CommonUtil.dp2px(getContext(), 16.0F), CommonUtil.dp2px(getContext(), 4.0F), 0);
            }
        });
        edgeList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleEdgeTouch(event);
                // Returning false leaves the event to the RecyclerView as well, so the index still
                // scrolls and its tags still receive clicks while handleEdgeTouch reacts to drags.
                return false;
            }
        });
        edgeAdapter.setOnTagClickListener(new HandoutDetailEdgeAdapter.ClickListener() {
            @Override
            public void onClick(String tag) {
                // indexOf gives the first item of the tapped chapter, the position where that
                // chapter's header begins.
                int position = itemChapterNames.indexOf(tag);
                scrollToChapter(position);
                edgeAdapter.setCurrentTagIndex(chapterNames.indexOf(tag));
            }
        });
    }

    @Override
    protected void initData() {
        ((HandoutDetailPresenter) presenter).requestHandoutDetail(courseId, stageId);
    }

    @Override
    public void showHandoutDetails(List<HandoutDetailBean.Result> list) {
        // An empty result shows the "no content" error state instead of the lists.
        if (list.size() > 0) {
            populateList(list);
            errorView.hideView();
        } else {
            showErrorView("暂无内容", "", false, null);
        }
    }


    /**
     * The three lists are cleared first so they stay aligned. Null results are skipped, and a
     * chapter name is recorded only once. A null item list adds nothing to either item list. Each
     * item adds its chapter name once, so itemChapterNames always matches handOutItems in size.
     */
    private void populateList(List<HandoutDetailBean.Result> list) {
        handOutItems.clear();
        chapterNames.clear();
        itemChapterNames.clear();

        for (int i = 0; i < list.size(); i++) {
            HandoutDetailBean.Result result = list.get(i);
            if (result == null) {
                continue;
            }
            String chapterName = result.getChapterName();
            if (!TextUtils.isEmpty(chapterName) && !chapterNames.contains(chapterName)) {
                chapterNames.add(chapterName);
            }

            List<HandoutDetailBean.Result.ChapterHandOutList> chapterHandOutList = result.getChapterHandOutList();
            if (chapterHandOutList == null) {
                continue;
            }
            for (int j = 0; j < chapterHandOutList.size(); j++) {
                itemChapterNames.add(chapterName);
            }
            handOutItems.addAll(chapterHandOutList);
        }

        mainAdapter.setDataNotify(handOutItems);
        edgeAdapter.setData(chapterNames);

        // The sticky decoration groups consecutive items by their name in itemChapterNames and
        // draws one header for each run; it reads the list when drawing, so it follows later
        // changes to that list.
        StickyDecoration decoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                return itemChapterNames.get(position);
            }
        }).setGroupBackground(Color.parseColor("#F8F8F8"))
                .setGroupTextColor(Color.parseColor("#A0A0A0"))
                .setGroupTextSize(CommonUtil.sp2px(getContext(), 16.0F))
                .setTextSideMargin(CommonUtil.dp2px(getContext(), 12.0F))
                .build();
        mainList.addItemDecoration(decoration);
    }

    @Override
    public void showHandoutError(String msg) {
        showErrorView(msg, "", false, null);
    }

    /**
     * Packs the three extras that handleIntent reads back; the keys on both sides must match.
     */
    public static void start(Context context, String title, String courseId, String stageId) {
        Intent starter = new Intent(context, HandoutDetailActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("courseId", courseId);
        starter.putExtra("stageId", stageId);
        context.startActivity(starter);
    }

    /**
     * Maps an edge index to the first main-list position of that chapter, or 0 when either list is
     * empty. With chapterNames [A, B] and itemChapterNames [A, A, B], edgeIndex 1 gives B, which
     * gives 2.
     */
    private int findChapterPosition(int edgeIndex) {
        if (chapterNames != null && chapterNames.size() > 0 && itemChapterNames != null && itemChapterNames.size() > 0) {
            String chapterName = chapterNames.get(edgeIndex);
            return itemChapterNames.indexOf(chapterName);
        }
        return 0;
    }

    /**
     * An offset of 0 puts the item at the very top of the list, right under the sticky header of
     * its chapter.
     */
    private void scrollToChapter(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mainList.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
            edgeAdapter.setCurrentTagIndex(position);
        }
    }

    /**
     * 处理章节索引列表的触摸事件
     */
    private void handleEdgeTouch(MotionEvent event) {
        // touchY is relative to edgeList, the same coordinates as the children's getTop and
        // getBottom.
        float touchY = event.getY();

        // Only ACTION_MOVE is handled; down and up events are left to the RecyclerView, so a plain
        // tap goes through the tag click listener instead.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 遍历所有子View，找到手指所在的View
            int count = edgeList.getChildCount();
            // Only attached children are checked, and the first whose bounds contain the finger
            // wins; the bounds are inclusive, so a shared edge matches the upper row.
            for (int i = 0; i < count; i++) {
                View child = edgeList.getChildAt(i);
                int top = child.getTop();
                int bottom = child.getBottom();

                if (touchY >= top && touchY <= bottom) {
                    int edgeIndex = edgeList.getChildAdapterPosition(child);
                    // The currentEdgeIndex check makes each new row scroll and vibrate once,
                    // rather than on every move event over the same row.
                    if (edgeIndex != RecyclerView.NO_POSITION && currentEdgeIndex != edgeIndex) {
                        currentEdgeIndex = edgeIndex;
                        // edgeIndex is the adapter position of the child, which is the
                        // chapterNames index.
                        int position = findChapterPosition(edgeIndex);
                        scrollToChapter(position);
                        vibrate();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 震动
     */
    private void vibrate() {
        // The vibrator service is fetched on the first vibration and kept for later ones.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // API 26 and later use a 50 ms one-shot effect at amplitude 255, the maximum; older
        // versions call the duration-only vibrate for the same 50 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, 255));
        } else {
            vibrator.vibrate(50);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_handout_detail;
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
    public Context getContext() {
        return HandoutDetailActivity.this;
    }
}
