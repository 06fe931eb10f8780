/*
 * Shows one feedback record passed in by the record list. start puts the record into the intent,
 * handleIntent reads it back into feedback, and initData fills the views bound in initViews from
 * that record, so both of those must run before initData. The type code picks a category label.
 * The comma-separated image string becomes a horizontal thumbnail list whose taps open a
 * full-screen viewer. The status chooses between a received layout and a solved layout that adds
 * the fix time and reply.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.adapter.FeedbackDetailImgAdapter;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackDetailBean;
import com.talvivel.ruidaschool.mine.model.entity.FeedbackRecordListBean;
import com.talvivel.ruidaschool.mine.presenter.FeedbackDetailPresenter;
import com.talvivel.ruidaschool.mine.view.FeedbackDetailView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Description : 问题反馈详情
 */

public class FeedbackDetailActivity extends BaseMvpActivity implements FeedbackDetailView {

    /**
     * The record on display; it stays null when the intent carries no "detail" extra, and initData
     * then leaves every view as the layout defines it.
     */
    private FeedbackRecordListBean.Result.Feedback feedback;
    private TextView problemProgressTv;
    private TextView dealProgressSolveTimeTv;
    private LinearLayout dealProgressSolveLl;
    private TextView dealProgressSendTimeTv;
    private TextView problemTypeTv;
    private TextView problemDescribeTv;
    private TextView problemSolveResultTv;
    private RecyclerView problemImgRv;
    private LinearLayout problemSolveResultLl;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter, so a subclass can swap the presenter by overriding that
        // method alone.
        return newPresenter();
    }

    @Override
    public void showFeedbackDetail(FeedbackDetailBean feedbackDetailBean) {

    }

    @Override
    public void showFeedbackState(String state, boolean isSolve) {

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
        ToastUtil.showToast(FeedbackDetailActivity.this, msg);
    }

    protected FeedbackDetailPresenter newPresenter() {
        return new FeedbackDetailPresenter();
    }

    /**
     * The record travels as a Serializable extra under "detail", the same key handleIntent reads,
     * so renaming one side without the other leaves feedback null.
     */
    public static void start(Context context, FeedbackRecordListBean.Result.Feedback feedback) {
        Intent starter = new Intent(context, FeedbackDetailActivity.class);
        starter.putExtra("detail", feedback);
        context.startActivity(starter);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            feedback = (FeedbackRecordListBean.Result.Feedback) intent.getSerializableExtra("detail");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("反馈详情");
        // The back arrow closes the screen, then reports the click to the analytics tracker.
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        problemProgressTv = (TextView) findViewById(R.id.problem_progress_tv);
        dealProgressSolveTimeTv = (TextView) findViewById(R.id.deal_progress_solve_time_tv);
        dealProgressSolveLl = (LinearLayout) findViewById(R.id.deal_progress_solve_ll);
        dealProgressSendTimeTv = (TextView) findViewById(R.id.deal_progress_send_time_tv);
        problemTypeTv = (TextView) findViewById(R.id.problem_type_tv);
        problemDescribeTv = (TextView) findViewById(R.id.problem_describe_tv);
        problemImgRv = (RecyclerView) findViewById(R.id.problem_img_rv);
        problemSolveResultLl = (LinearLayout) findViewById(R.id.problem_solve_result_ll);
        problemSolveResultTv = (TextView) findViewById(R.id.problem_solve_result_tv);

    }


    @Override
    protected void initData() {
        if (feedback != null) {

            int status = feedback.getStatus();

            int type = feedback.getType();

            // Maps the numeric type to its label: 2 is system bug, 3 is complaint, 4 is other, and
            // every other value, including 0 and 1, falls to product suggestion.
            String problemType = "";
            switch (type) {
                case 2:
                    problemType = "系统bug";
                    break;
                case 3:
                    problemType = "投诉";
                    break;
                case 4:
                    problemType = "其他";
                    break;
                default:
                    problemType = "产品建议";
                    break;
            }

            problemTypeTv.setText(problemType);

            problemDescribeTv.setText(feedback.getContent());

            // For example "a.jpg,b.jpg" gives two thumbnails, and a single URL with no comma is
            // wrapped as a one-element array instead of being split.
            String images = feedback.getImage();
            if (!TextUtils.isEmpty(images)) {
                String[] split;
                if (images.contains(",")) {
                    split = images.split(",");
                } else {
                    split = new String[]{images};
                }
                // String.split drops trailing empty strings, so an input of only commas such as
                // "," yields an empty array. This block is then skipped and the list keeps its
                // layout visibility.
                if (split.length > 0) {
                    problemImgRv.setVisibility(View.VISIBLE);
                    imageAdapter = new FeedbackDetailImgAdapter();
                    problemImgRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    // Adds a 4dp gap to the right of each thumbnail so neighbouring images do not
                    // touch.
                    problemImgRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            outRect.set(0, 0, CommonUtil.dp2px(getContext(), 4.0F), 0);
                        }
                    });
                    problemImgRv.setAdapter(imageAdapter);
                    // Kept in a field so the click listener can map a tapped position back to its
                    // URL. Arrays.asList returns a fixed-size list backed by split.
                    imageList = Arrays.asList(split);
                    imageAdapter.setImageUrls(imageList);
                    imageAdapter.setOnImageClickListener(new FeedbackDetailImgAdapter.OnImageClickListener() {
                        @Override
                        public void onImageClick(int position, ImageView imageView) {
                            // Guards the lookup so a position outside the list opens nothing.
                            if (imageList != null && position < imageList.size()) {
                                previewImage(getContext(), imageView, imageList.get(position));
                            }
                        }
                    });

                }
            } else {
                problemImgRv.setVisibility(View.GONE);
            }


            // Only status 1 counts as received; any other value, including 0, is shown as solved
            // with its fix time and reply.
            if (status == 1) {
                problemProgressTv.setText("已收到");
                Drawable receiveDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_receive_56);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set here to its minimum size.
                receiveDrawable.setBounds(0, 0, receiveDrawable.getMinimumWidth(), receiveDrawable.getMinimumHeight());
                problemProgressTv.setCompoundDrawables(null, receiveDrawable, null, null);
                // In the received state there is no solve time or reply yet, so those rows are
                // hidden and only the send time is filled.
                dealProgressSolveTimeTv.setVisibility(View.GONE);
                dealProgressSolveLl.setVisibility(View.GONE);
                dealProgressSendTimeTv.setText(feedback.getCreateTime());
                problemSolveResultLl.setVisibility(View.GONE);

            } else {
                problemProgressTv.setText("已解决");
                Drawable completeDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_complete_56);
                completeDrawable.setBounds(0, 0, completeDrawable.getMinimumWidth(), completeDrawable.getMinimumHeight());
                problemProgressTv.setCompoundDrawables(null, completeDrawable, null, null);
                dealProgressSolveTimeTv.setVisibility(View.VISIBLE);
                dealProgressSolveLl.setVisibility(View.VISIBLE);
                dealProgressSolveTimeTv.setText(feedback.getFixTime());

                problemSolveResultLl.setVisibility(View.VISIBLE);
                problemSolveResultTv.setText(feedback.getReply());

            }


            // Applies to both branches: 8dp between the status icon above and the status text.
            problemProgressTv.setCompoundDrawablePadding(CommonUtil.dp2px(getContext(), 8.0F));

        }
    }

    private FeedbackDetailImgAdapter imageAdapter;

    private List<String> imageList;

    /**
     * Opens an XPopup image viewer that animates from the tapped thumbnail and loads the full
     * image through Glide.
     */
    public void previewImage(Context context, ImageView imageView, String url) {
        XPopup.Builder builder = new XPopup.Builder(context);
        builder.asImageViewer(imageView, url, new XPopupImageLoader() {
                    @Override
                    public void loadImage(int position, Object url, ImageView imageView) {
                        // Integer.MIN_VALUE is Glide's original-size value, so the viewer gets the
                        // full-resolution image instead of one scaled to the view.
                        Glide.with(imageView).load(url).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(imageView);
                    }

                    @Override
                    public File getImageFile(Context context, Object uri) {
                        return null;
                    }
                })
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_detail_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
