/*
 * Shows the book section of the global search results as a list. setBooks stores the list and
 * redraws it, creation inflates a shared card layout, and bindBookViewHolder fills name, tag,
 * sales count, price, cover and a nested horizontal row of avatars. The nested BookAvatarAdapter
 * turns a comma-separated picture string into at most four round images. The context taken from
 * the parent when a row is created is shared by binding, the avatar spacing and the click handler,
 * and a row is always created before it is bound.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.util.SpannableTextUtil;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.player.util.NumberFormatUtils;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * <pre>
 *     @desc   : 全局搜索结果下教材列表适配器
 * </pre>
 */
public class GSResultBookAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the parent in createBookViewHolder and reused for image loading, dp conversion,
     * the avatar spacing and opening the shop link.
     */
    private Context context;
    private List<GlobalSearchData.Result.Book> books;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBookViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBookViewHolder((BookViewHolder) holder,position);
    }

    public BookViewHolder createBookViewHolder(ViewGroup parent,int viewType){
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_result_common_course_item,null);
        return new BookViewHolder(itemView);
    }

    public void bindBookViewHolder(BookViewHolder holder, int position){
        if(books!=null){
            GlobalSearchData.Result.Book book = books.get(position);
            if(book!=null){
                holder.tag.setText(book.getSaletag());
                holder.name.setText(book.getProductname());

                // A count of zero hides the line; any other count is shown as the count plus
                // "人购买", so 25 gives "25人购买". Visibility is set in both branches because holders
                // are reused for other books.
                if(book.getSalecount()==0){
                    holder.buyNum.setVisibility(View.GONE);
                }else {
                    holder.buyNum.setVisibility(View.VISIBLE);
                    holder.buyNum.setText(book.getSalecount()+"人购买");
                }
                // The price text is a "￥" sign followed by the formatted sale price, handed to the
                // spannable helper with size 12.
                holder.price.setText(SpannableTextUtil.getInstance().createLeadingSizedText(12,"￥"+ NumberFormatUtils.formatFloat(book.getSaleprice())));
                String picpath = book.getPicpath();
                if(!TextUtils.isEmpty(picpath)){
                    // Splitting "a.jpg,b.jpg,c.jpg" gives three URLs, one avatar each; the layout
                    // manager is set here so the avatars run horizontally.
                    String[] pics = picpath.split(",");
                    holder.teachers.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
                    holder.teachers.setAdapter(new BookAvatarAdapter(pics));
                }else {
                    // A null adapter clears avatars left over from the book this recycled holder
                    // showed before.
                    holder.teachers.setAdapter(null);
                }
                // The cover loads with 8dp rounded corners, converted to pixels for this screen,
                // and a rounded placeholder shape.
                GlideUtil.loadRoundedImage(holder.cover,book.getProductimage(),R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context,8.0F));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The numeric product id is turned into a string for the shop link, and
                        // the click is then reported to the analytics tracker.
                        JumpUtils.openShopLink(context,String.valueOf(book.getProductid()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0:books.size();
    }

    /**
     * Replaces the whole list and redraws every row; a null list shows no rows.
     */
    public void setBooks(List<GlobalSearchData.Result.Book> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView name;
        private final TextView tag;
        private final TextView buyNum;
        private final TextView price;
        private final RecyclerView teachers;


        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.home_page_common_course_iv);
            name = itemView.findViewById(R.id.home_page_common_course_name_tv);
            tag = itemView.findViewById(R.id.home_page_common_course_tag_tv);
            buyNum = itemView.findViewById(R.id.home_page_common_course_buy_num_tv);
            price = itemView.findViewById(R.id.home_page_common_course_price_tv);
            teachers = itemView.findViewById(R.id.home_page_common_course_teachers_rv);

            // The decoration is added once per holder in the constructor, so rebinding does not
            // stack spacing; each avatar gets 8dp of space on its right and none elsewhere.
            teachers.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0,0,CommonUtil.dp2px(context,8.0F),0);
                }
            });
        }
    }

    /**
     * Lists the avatar URLs for one book card; it keeps its own context, taken from the nested
     * list's parent, which shadows the outer adapter's field.
     */
    class BookAvatarAdapter extends RecyclerView.Adapter{

        String[] pictures;
        private Context context;

        public BookAvatarAdapter(String[] pictures) {
            this.pictures = pictures;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createAvatarViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindAvatarViewHolder((BookAvatarViewHolder) holder,position);
        }

        public BookAvatarViewHolder createAvatarViewHolder(ViewGroup parent,int viewType){
            context = parent.getContext();
            View itemView = View.inflate(parent.getContext(), R.layout.home_course_teachers,null);
            return new BookAvatarViewHolder(itemView);
        }

        public void bindAvatarViewHolder(BookAvatarViewHolder viewHolder, int position){

            // The fourth cell always shows the fixed "more" icon instead of a picture, so with six
            // URLs the row shows the first three photos and then the icon; with exactly four, the
            // fourth URL is not shown.
            if(position==3){
                viewHolder.icon.setImageResource(R.mipmap.home_icon_gengduolaoshi_24);
            }else {
                String picture = pictures[position];
                // An empty entry, such as the middle one from "a,,b", loads nothing and leaves the
                // cell's image untouched.
                if(!TextUtils.isEmpty(picture)){
                    GlideUtil.loadCircleImage(context,viewHolder.icon,picture, R.drawable.bg_oval_loading);
                }

            }
        }


        @Override
        public int getItemCount() {
            // Caps the count at four: null gives 0, two URLs give 2, seven give 4.
            if(pictures==null){
                return 0;
            }else if(pictures.length>4){
                return 4;
            }else {
                return pictures.length;
            }
        }
    }

    /**
     * Holds the single round image view of one avatar cell.
     */
    class BookAvatarViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon;

        public BookAvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_teacher_hear);
        }
    }

}
