/*
 * Shows a scrollable list of users in a RecyclerView, lets one row at a time be selected to reveal
 * its action buttons, and reports mute and remove requests to an outer listener. A row click goes
 * from the Adapter's per-row listeners through OnAdapertListener to the handler installed in
 * initEvent. That handler updates the shared UserData object, refreshes the row and then calls
 * OnBigUserListViewListener with the user id. The adapter's list is the only store of users, and
 * addUser, delUser, getUser and resumeData all walk it by index. init must run initView before
 * initEvent, because initEvent installs its handler on the adapter that initView creates.
 */
package com.tortavo.qxcclasslivepluginsdk.view.userlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavo.classcommonlib.log.KLog;
import com.tortavo.classcommonlib.recycler.MultipleItemEntity;
import com.tortavo.classcommonlib.recycler.MultipleViewHolder;
import com.tortavo.classcommonlib.recycler.MutipleRecyclerAdapter;
import com.tortavo.classcommonlib.ui.AnimationView;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BigUserListView extends AnimationView {

    private RecyclerView recyclerView;
    private Adapter adapter;

    private AppCompatTextView onlineNumTv;


    /**
     * Carries clicks from bound rows back into this view; currentPosition is the holder's adapter
     * position, read at the moment of the click.
     */
    public interface OnAdapertListener {
        void onItemClick(UserData userData, int currentPosition);

        void onKickOutClick(UserData userData, int currentPosition);

        void onChatClick(UserData userData, int currentPosition);


    }

    /**
     * Outer callbacks receive only the user id. For chat they also receive the enable flag, which
     * has already been flipped locally.
     */
    public interface OnBigUserListViewListener {
        void onKickOutClick(String userid);


        void onChatClick(String userid, boolean isEnable);
    }

    public class Adapter extends MutipleRecyclerAdapter {


        private OnAdapertListener onAdapertListener;

        public void setOnAdapertListener(OnAdapertListener onAdapertListener) {
            this.onAdapertListener = onAdapertListener;
        }

        /**
         * Type 30001 is bound to item_biguser here, and addUser builds every entity with the same
         * type, so the two values must stay equal for rows to inflate.
         */
        public Adapter(List<MultipleItemEntity> data) {
            super(data);
            addItemType(30001, R.layout.item_biguser);

        }

        @Override
        protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
            // Each entity carries its UserData under the key "item", the same key addUser writes
            // and every lookup reads.
            final UserData userData = item.getField("item");
            helper.setText(R.id.name_tv, userData.getShowNick());

            View click = helper.getView(R.id.useritem_ll);
            // only users of type 0 can be selected
            if (userData.getUserType() == 0)
            {
                click.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAdapertListener != null) {
                            // The position is read when the click happens rather than captured at
                            // bind time, so rows inserted or removed since binding do not shift
                            // the index passed on.
                            onAdapertListener.onItemClick(userData, helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Holders are recycled, so a row whose user type is not 0 must drop any click
                // listener an earlier type-0 binding left on this view.
                click.setOnClickListener(null);
            }


            CircleImageView headerView = helper.getView(R.id.user_header_civ);
            com.bumptech.glide.Glide.with(getContext()).load(R.drawable.user_header_icon).into(headerView);


            RelativeLayout rootMain = helper.getView(R.id.root_main);
            View funLayout = helper.getView(R.id.useroper_ll);

            // Both colours share the same RGB; the selected row gets alpha B3 (mostly opaque) and
            // the unselected row alpha 00 (fully transparent).
            if (userData.isSelect()) {
                funLayout.setVisibility(VISIBLE);
                rootMain.setBackgroundColor(Color.parseColor("#B334434E"));
            } else {
                funLayout.setVisibility(GONE);
                rootMain.setBackgroundColor(Color.parseColor("#0034434E"));
            }

            AppCompatButton forbinChatBtn = helper.getView(R.id.forbinchat_btn);

            // The label follows isEnableChat and is rebound whenever the row is refreshed, which
            // happens right after onChatClick flips the flag.
            if (userData.isEnableChat()) {
                forbinChatBtn.setText("开启禁言");
            } else {
                forbinChatBtn.setText("关闭禁言");
            }
            AppCompatButton kickoutBtn = helper.getView(R.id.kickout_btn);
            forbinChatBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapertListener != null) {
                        onAdapertListener.onChatClick(userData, helper.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            kickoutBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapertListener != null) {
                        onAdapertListener.onKickOutClick(userData, helper.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public BigUserListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.view_big_userlist, this);

        initView();
        initEvent();


    }

    private OnBigUserListViewListener onBigUserListViewListener;


    public void setOnBigUserListViewListener(OnBigUserListViewListener onBigUserListViewListener) {
        this.onBigUserListViewListener = onBigUserListViewListener;
    }

    private void initEvent() {
        adapter.setOnAdapertListener(new OnAdapertListener() {
            @Override
            public void onItemClick(final UserData userData, int currentPosition) {
                // Keeps at most one row selected. Tapping the selected row clears it, while
                // tapping another row first clears every selected row through resumeData and then
                // marks this one. Example: row 2 is selected and row 5 is tapped, so row 2 is
                // cleared and refreshed, then row 5 is set and refreshed.
                if (userData.isSelect()) {
                    userData.setSelect(false);
                    adapter.notifyItemChanged(currentPosition);
                } else {
                    resumeData();
                    userData.setSelect(true);
                    adapter.notifyItemChanged(currentPosition);
                }


            }

            @Override
            public void onKickOutClick(UserData userData, int currentPosition) {
                if (onBigUserListViewListener != null) {
                    onBigUserListViewListener.onKickOutClick(userData.getId());
                }

            }

            @Override
            public void onChatClick(UserData userData, int currentPosition) {

                // The flag is flipped and the row redrawn before the outer listener runs, so the
                // listener gets the new value. For example, tapping a user whose chat is enabled
                // sends false.
                userData.setEnableChat(!userData.isEnableChat());
                adapter.notifyItemChanged(currentPosition);

                if (onBigUserListViewListener != null) {
                    onBigUserListViewListener.onChatClick(userData.getId(), userData.isEnableChat());
                }

            }
        });
    }

    public void resumeData() {
        int i = 0;
        // Clears the selection on every row, refreshing only rows that were selected and using the
        // loop counter as the adapter position.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.isSelect()) {
                userData.setSelect(false);
                adapter.notifyItemChanged(i);
            }
            i++;

        }
    }


    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);


        // The adapter starts with no data, and rows appear only through addUser.
        adapter = new Adapter(null);
        recyclerView.setAdapter(adapter);

        onlineNumTv = findViewById(R.id.online_num_tv);


    }


    public BigUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BigUserListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void addUser(UserData userData) {
        KLog.d("fortest addUser:" + userData.getNick());
        // A user whose id is already in the list is ignored, so repeated add calls for the same id
        // never create a second row.
        if (getUser(userData.getId()) != null) {
            return;
        }

        MultipleItemEntity userDataMultipleItemEntity = MultipleItemEntity.builder().setItemType(30001).setField("item", userData).build();

        // The local user goes to the top and a user with chat enabled goes to index 1, just below
        // the first row; a muted user goes to the end. Example: with [self, A(muted)], adding B
        // with chat enabled gives [self, B, A], and adding muted C then gives [self, B, A, C].
        if (userData.isSelf()) {
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                adapter.addData(userDataMultipleItemEntity);
            } else {
                adapter.addData(0, userDataMultipleItemEntity);
            }
        }
        else {
            if (userData.isEnableChat()) {
                // On an empty list index 1 cannot be used yet, so the user is appended instead.
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    adapter.addData(userDataMultipleItemEntity);
                } else {
                    adapter.addData(1, userDataMultipleItemEntity);
                }

            } else {//禁言
                adapter.addData(userDataMultipleItemEntity);
            }
        }

    }

    public void cleanUser() {
        // Hands the adapter a null list, which removes every row at once.
        adapter.setNewData(null);

    }


    public void delUser(String userId) {
        int i = 0;
        // Removes only the first row whose id matches; if no id matches, the list is unchanged.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.getId().equals(userId)) {
                adapter.remove(i);
                break;
            }
            i++;

        }
    }


    public UserData getUser(String userId) {
        // Linear search by id that returns null when no row matches; addUser relies on this null
        // to detect duplicates.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.getId().equals(userId)) {
                return userData;
            }

        }
        return null;
    }

    public void setUserNum(int userNum) {
        // Shows the count wrapped in parentheses, so 12 becomes "(12)".
        onlineNumTv.setText("(" + userNum + ")");


    }


}
