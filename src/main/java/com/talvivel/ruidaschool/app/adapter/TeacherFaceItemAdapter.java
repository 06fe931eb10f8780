/*
 * Lists a teacher's face-to-face courses as cards with title, sign-up count, price, rounded cover,
 * a tag line and a horizontal strip of teachers, and opens the course's shop link on tap.
 * setFaceCourses replaces the list and refreshes. createFaceHolder stores the parent context, and
 * bindFaceHolder uses it for strings, image corners, the inner strip and click handling. The tag
 * line is built from the course type, an optional sale tag and the lesson count. Each click is
 * logged to the analytics tracker.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeacherFaceItemAdapter extends RecyclerView.Adapter {

    /**
     * Null until setFaceCourses is called, and getItemCount treats null as zero rows.
     */
    private List<TeacherDetailBean.ResultBean.FaceCourseListBean> faceCourses;      //面授数据
    private Context context;

    private final int pageSize = 4;

    public TeacherFaceItemAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFaceHolder((TeacherFaceItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFaceHolder(parent, viewType);
    }

    //面授课程
    public TeacherFaceItemHolder createFaceHolder(@NonNull ViewGroup parent, int viewType) {
        // Set before the holder is constructed, because the holder's spacing decoration and every
        // later bind read this field.
        context = parent.getContext();
        View itemView = View.inflate(parent.getContext(), R.layout.new_home_page_common_course_item, null);
        TeacherFaceItemHolder faceItemHolder = new TeacherFaceItemHolder(itemView);
        return faceItemHolder;
    }

    public void bindFaceHolder(TeacherFaceItemHolder holder, final int position) {
        final TeacherDetailBean.ResultBean.FaceCourseListBean course = faceCourses.get(position);
        if (course != null) {
            //课程名称
            holder.titleView.setText(course.getSelCourseTitle());

            //报名数量
            if (course.getLearnCount() == 0) {
                // Zero sign-ups hide the count. A positive count makes the view visible again,
                // since a recycled card may have been hidden earlier.
                holder.buyCountView.setVisibility(View.GONE);
            }else{
                holder.buyCountView.setVisibility(View.VISIBLE);
                holder.buyCountView.setText(course.getLearnCount() + context.getString(R.string.people_sign_up));
            }

            //原价
            if (course.getPrice() != null) {
                String price = "";
                // Whole prices lose their decimals, so "199.00" becomes "199"; other values such
                // as "199.5" are passed to formatTwoDecimals. A space separates the currency
                // symbol from the amount.
                if (course.getPrice().contains(".00")) {
                    price = course.getPrice().substring(0, course.getPrice().indexOf("."));
                } else {
                    price = LoginUiHelper.formatTwoDecimals(course.getPrice());
                }
                String moneyStr = context.getString(R.string.money) + " " + price;
                // Passes size 12 to createLeadingSizedText, where the book card uses
                // createSizedText with 18.
                SpannableStringBuilder createMoneyBuilder = SpannableTextUtil.getInstance().createLeadingSizedText(12, moneyStr);
                holder.priceView.setText(createMoneyBuilder);
            } else {
                // Cleared so a recycled card does not keep the previous course's price when this
                // one has none.
                holder.priceView.setText("");
            }

            GlideUtil.loadRoundedImage(holder.coverView, course.getCourseImage(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 8));
            // A fresh layout manager here and a fresh FaceCourseTeachersAdapter below are set on
            // every bind, so the strip always matches the current course.
            holder.teachersView.setLayoutManager(new DLLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            if (course.getCourseCount() == 0) {
                // Without lessons: an empty sale tag gives "面授", and a tag T gives "面授·T".
                holder.tagView.setText(TextUtils.isEmpty(course.getSaleTag()) ? "面授" : "面授" + "·" + course.getSaleTag());
            } else {
                // With lessons, for example 3 lessons: no sale tag gives "面授·3课时", and a tag T
                // gives "面授·T·3课时".
                holder.tagView.setText(TextUtils.isEmpty(course.getSaleTag()) ? "面授" + "·" + course.getCourseCount() + "课时" : "面授" + "·" + course.getSaleTag() + "·" + course.getCourseCount() + "课时");
            }
            holder.teachersView.setAdapter(new FaceCourseTeachersAdapter(course.getTeacherList()));
            // The listener captures this bind's final course, replacing the listener from the
            // holder's previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.openShopLink(context, course.getProductID());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return faceCourses == null ? 0 : faceCourses.size();
    }

    public void setFaceCourses(List<TeacherDetailBean.ResultBean.FaceCourseListBean> faceCourses) {
        this.faceCourses = faceCourses;
        // Rebinds all cards after the list reference is swapped.
        notifyDataSetChanged();
    }

    public class TeacherFaceItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView tagView;
        private TextView buyCountView;
        private TextView priceView;
        private RecyclerView teachersView;
        private ImageView coverView;


        public TeacherFaceItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tagView = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyCountView = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            priceView = itemView.findViewById(R.id.home_page_common_course_price_tv);
            teachersView = itemView.findViewById(R.id.home_page_common_course_teachers_rv);
            coverView = itemView.findViewById(R.id.home_page_common_course_iv);
            //教师列表
            teachersView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds an 8 dp gap to the right of each teacher in the inner strip, converted
                    // with the outer adapter's stored context.
                    outRect.set(0, 0, CommonUtil.dp2px(context, 8), 0);
                }
            });
        }

    }
}
