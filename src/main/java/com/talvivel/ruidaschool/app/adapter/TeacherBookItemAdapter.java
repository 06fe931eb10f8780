/*
 * Renders a teacher's books as cards with name, buyer count, price and a 16:9 cover, and opens the
 * product's shop link on tap. setBooks swaps in the list and refreshes. onCreateViewHolder
 * inflates the card and saves the parent context, which bindBookHolder then uses for strings,
 * sizing and image loading. The cover size is derived from the screen width for a two-column
 * layout. Each click is also reported to the Sensors analytics tracker.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.TeacherDetailBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeacherBookItemAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setBooks is called, and getItemCount reports zero rows while it is null.
     */
    private List<TeacherDetailBean.ResultBean.BookListBean> books;             //图书数据
    private Context context;
    private final int pageSize = 5;


    public TeacherBookItemAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBookHolder((TeacherBookItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBookHolder(parent, viewType);
    }

    public TeacherBookItemHolder createBookHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for bindBookHolder and the click listener; it is assigned before any bind because
        // RecyclerView creates a holder before it binds one.
        context = parent.getContext();
        View itemView = View.inflate(parent.getContext(), R.layout.new_home_page_hot_book_item, null);
        TeacherBookItemHolder bookItemHolder = new TeacherBookItemHolder(itemView);
        return bookItemHolder;
    }

    public void bindBookHolder(TeacherBookItemHolder holder, final int position) {
        final TeacherDetailBean.ResultBean.BookListBean book = books.get(position);
        if (book != null) {
            holder.nameView.setText(book.getProductName());
            // A zero count hides the view. The other branch makes it visible again, because a
            // recycled card may have been hidden by an earlier bind.
            if (book.getBuyCount() == 0) {
                holder.buyCountView.setVisibility(View.GONE);
            } else {
                holder.buyCountView.setVisibility(View.VISIBLE);
                holder.buyCountView.setText(book.getBuyCount() + context.getString(R.string.buy_people));
            }

            //原价设置
            if (book.getPrice() != null) {
                String price = "";
                // Whole prices drop their decimals, so "59.00" becomes "59"; a value such as
                // "59.5" goes through formatTwoDecimals. When the price is null this whole block
                // is skipped.
                if (book.getPrice().contains(".00")) {
                    price = book.getPrice().substring(0, book.getPrice().indexOf("."));
                } else {
                    price = LoginUiHelper.formatTwoDecimals(book.getPrice());
                }
                String moneyStr = context.getString(R.string.money) + price;
                // The currency symbol and the amount form one string, which the shared span helper
                // styles with size 18.
                SpannableStringBuilder moneyBuilder = SpannableTextUtil.getInstance().createSizedText(18, moneyStr);
                holder.priceView.setText(moneyBuilder);
            }

            //其他
            ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
            int columnCount = 2;
            // Example: if the screen is 1080 px wide and dp2px(48) returns 144, the width is (1080
            // - 144) / 2 = 468 and the height is 468 * 9 / 16 = 263 after integer division.
            int coverWidth = (WindowAlphaUtil.getScreenWidth(context) - CommonUtil.dp2px(context, 24 * columnCount)) / columnCount;
            layoutParams.height = (coverWidth * 9) / 16;
            layoutParams.width = coverWidth;
            holder.coverView.setLayoutParams(layoutParams);
            GlideUtil.loadRoundedImageWithStroke(context, book.getPicPath(), holder.coverView);
            holder.activityPriceView.setVisibility(View.GONE);

            // A new listener replaces the one left from the holder's previous item on each bind;
            // book is final so the anonymous class can read it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.openShopLink(context, book.getProductID());
                    // Reports the click to the analytics SDK after the shop link has been opened.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void setBooks(List<TeacherDetailBean.ResultBean.BookListBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public class TeacherBookItemHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView buyCountView;
        private TextView priceView;
        private TextView activityPriceView;
        private ImageView coverView;

        public TeacherBookItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.home_page_hot_book_name_tv);
            buyCountView = (TextView) itemView.findViewById(R.id.home_page_hot_book_buy_num_tv);
            priceView = (TextView) itemView.findViewById(R.id.home_page_hot_book_price_tv);
            activityPriceView = (TextView) itemView.findViewById(R.id.home_page_hot_book_activity_price_tv);
            coverView = (ImageView) itemView.findViewById(R.id.home_page_hot_book_iv);
        }

    }
}
