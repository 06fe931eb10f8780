/*
 * Shows group members as a grid of rounded avatars with names, optionally ending with an add tile,
 * and reports taps through OnMemberClickListener. setMembers stores the list and a mode.
 * getItemCount and onBindViewHolder both work out the same layout from that mode and from whether
 * PageExtra holds a chat user id. In mode 1 at most 20 cells are shown, and when an id is present
 * the last cell becomes the add tile. The listener must be set before any tile is tapped, since
 * both click handlers call it directly.
 */
package com.talvivel.ruidaschool.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.List;

public class GroupPersonAdapter extends RecyclerView.Adapter<GroupPersonAdapter.GroupPersonViewHolder>{
    private Context context;
    private List<GroupPeopleBean.ResultBean> members;
    /**
     * Layout mode passed in through setMembers; only the value 1 turns on the 20-cell cap and the
     * add tile.
     */
    private int mode;
    /**
     * Count last worked out by getItemCount; it is recomputed and returned on each call.
     */
    private int itemCount;

    //监听
    private OnMemberClickListener listener;

    public class GroupPersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView username;

        public GroupPersonViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.profile_iv_grid_member_avatar);
            username = itemView.findViewById(R.id.profile_iv_grid_tv_username);
        }
    }

    @NonNull
    @Override
    public GroupPersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context taken from the parent here is used later by bindMemberItem for the dp
        // conversion, so each bind relies on a holder having been created first.
        context = parent.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.profile_item_grid_group_member, parent, false);
        return new GroupPersonViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupPersonViewHolder holder, int position) {
        //判定模式
        if (mode==1) {
            if (TextUtils.isEmpty(PageExtra.getChatUserId())){//没有聊天用户ID时不显示按钮
                bindMemberItem(holder, position);
            } else {
                // With 20 or more members getItemCount returns 20, so cell 19 goes to the add tile
                // and only members 0–18 are shown; for example, 25 members give members 0–18 plus
                // the tile.
                if (members.size()>=20){
                    if (position==19) {//需要把添加的按钮放在最后面
                        bindAddButton(holder);
                    } else {//不是最后面，则正常的话，绑定数据
                        bindMemberItem(holder, position);
                    }
                } else {
                    // With fewer than 20 members there is one extra cell at index members.size();
                    // for example, 7 members give cells 0–6 plus the tile at 7.
                    if (position==members.size()) {//需要把添加的按钮放在最后面
                        bindAddButton(holder);
                    } else {
                        bindMemberItem(holder, position);
                    }
                }
            }
        } else {
            // Any mode other than 1 shows every member, with no cap and no tile.
            bindMemberItem(holder, position);
        }
    }

    /**
     * 创建一个放数据的方法
     * @param holder
     * @param position 位置
     */
    private void bindMemberItem(GroupPersonViewHolder holder, final int position) {
        // The avatar corner radius is 4dp, converted to pixels through the context saved in
        // onCreateViewHolder.
        holder.username.setText(members.get(position).getUserName());
        //设置图片
        GlideUtil.loadRoundedImage(holder.avatar, members.get(position).getPortraitUri(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(context, 4.0f));
        //设置点击事件
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the listener gets the member that was at
                // that index when the cell was bound.
                listener.onMemberClick(members.get(position));
            }
        });
    }

    /**
     * 创建一个添加按钮
     * @param holder
     */
    private void bindAddButton(GroupPersonViewHolder holder) {
        // The tile reuses the avatar view of a member cell.
        holder.avatar.setImageResource(R.mipmap.group_icon_delete_black);
        // The name is cleared so that a recycled member cell does not keep showing the old name
        // under the tile.
        holder.username.setText("");
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // These branches must stay in step with onBindViewHolder; for example, with no chat user
        // id, 25 members give 20 cells and all of them are bound as members.
        if (members == null){
            itemCount = 0;
        } else if (mode == 1) {
            if (TextUtils.isEmpty(PageExtra.getChatUserId())) {
                if (members.size()>=20){
                    //最多显示20个
                    itemCount = 20;
                } else {
                    itemCount = members.size();
                }
            } else {
                if (members.size()>=20){
                    //最多显示20个，最后一个是按钮
                    itemCount = 20;
                } else {
                    //多出一个按钮的位置
                    itemCount = members.size()+1;
                }
            }
        } else {
            itemCount = members.size();
        }
        return itemCount;
    }

    //需要传模式
    public void setMembers(List<GroupPeopleBean.ResultBean> members,int mode) {
        // mode is stored before notifyDataSetChanged so that the redraw uses the new layout.
        this.mode = mode;
        this.members = members;
        //需要刷新UI
        notifyDataSetChanged();
    }

    /**
     * 添加监听
     */
    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    /**
     * 监听接口
     */
    public interface OnMemberClickListener {
        void onMemberClick(GroupPeopleBean.ResultBean member);
        void onAddClick();
    }
}
