/*
 * Shows a user list like the larger variant, with extra per-row controls: a stage invite button, a
 * hand-up indicator, and toggles that grant drawing and clicking. A click goes from the Adapter's
 * row listeners through OnAdapertListener to the handler set in initEvent, and from there to
 * OnBigUserListViewListener. Selection and chat muting change the shared UserData at once. Stage,
 * drawing and clicking requests only send the desired new state, and the row changes when the
 * caller confirms it through updateUserOnStage, updateUserWbInteractiveView, updateUserWbClickView
 * or updateUserWbAllView. initView must run before initEvent, since the handler is installed on
 * the adapter that initView creates.
 */
package com.tortavo.qxcclasslivepluginsdk.view.userlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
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

public class MiniUserListView extends AnimationView {

    private RecyclerView recyclerView;
    private Adapter adapter;

    private AppCompatTextView onlineNumTv;


    /**
     * Internal channel from bound rows to this view. The first four methods pass the holder
     * position read at click time, while the grant methods pass the requested new state instead.
     */
    public interface OnAdapertListener {
        void onItemClick(UserData userData, int currentPosition);

        void onKickOutClick(UserData userData, int currentPosition);

        void onChatClick(UserData userData, int currentPosition);

        void onUserOnStageClick(UserData userData, int currentPosition);

        void onUserInteractiveRqClick(UserData userData, boolean grantInteractive);//授权画笔

        void onUserClickRqClick(UserData userData,boolean openPptClick);//授权点击

    }

    /**
     * Outer callbacks. Kick, chat and stage pass only the user id, while the two grant callbacks
     * pass the whole UserData object together with the state being requested.
     */
    public interface OnBigUserListViewListener {
        void onKickOutClick(String userid);

        void onChatClick(String userid, boolean isEnable);


        void onUserStageClick(String userid, boolean isOnStage);

        void onUserInteractiveRqClick(UserData userData, boolean grantInteractive);//授权画笔


        void onUserClickRqClick(UserData userData,boolean grantClick);//授权点击
    }

    public class Adapter extends MutipleRecyclerAdapter {


        private OnAdapertListener onAdapertListener;

        public void setOnAdapertListener(OnAdapertListener onAdapertListener) {
            this.onAdapertListener = onAdapertListener;
        }

        public Adapter(List<MultipleItemEntity> data) {
            super(data);
            // Type 30001 is bound to item_miniuser, and addUser creates every entity with this
            // same type, so the two values must match.
            addItemType(30001, R.layout.item_miniuser);

        }

        @Override
        protected void convert(MultipleViewHolder helper, MultipleItemEntity item) {
            // The UserData is stored under the key "item", the same key that addUser writes and
            // that every update and lookup loop reads.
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
                            // The position is taken when the click happens, so inserts or removals
                            // since binding do not make it stale.
                            onAdapertListener.onItemClick(userData, helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            else
            {
                // Recycled holders may still carry a listener from a type-0 binding, so rows of
                // any other user type clear it here.
                click.setOnClickListener(null);
            }


            CircleImageView headerView = helper.getView(R.id.user_header_civ);
            com.bumptech.glide.Glide.with(getContext()).load(R.drawable.user_header_icon).into(headerView);


            RelativeLayout rootMain = helper.getView(R.id.root_main);
            View funLayout = helper.getView(R.id.useroper_ll);
            View funLayout1 = helper.getView(R.id.useroper_ll1);
            View root_wb = helper.getView(R.id.userop_wb);
            // Selection shows all three action panels together. The background keeps the same RGB,
            // switching from alpha B3 (mostly opaque) when selected to alpha 00 (transparent) when
            // not.
            if (userData.isSelect()) {
                funLayout.setVisibility(VISIBLE);
                funLayout1.setVisibility(VISIBLE);
                root_wb.setVisibility(VISIBLE);
                rootMain.setBackgroundColor(Color.parseColor("#B334434E"));
            } else {
                funLayout.setVisibility(GONE);
                funLayout1.setVisibility(GONE);
                root_wb.setVisibility(GONE);
                rootMain.setBackgroundColor(Color.parseColor("#0034434E"));
            }

            AppCompatButton forbinChatBtn = helper.getView(R.id.forbinchat_btn);

            // The label follows isEnableChat and changes when onChatClick flips the flag and
            // refreshes the row.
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


            AppCompatButton onStageBtn = helper.getView(R.id.onStagebtn);

            // The label follows isOnStage, which changes only through updateUserOnStage and not
            // through the button itself.
            if (userData.isOnStage()) {
                onStageBtn.setText("取消互动");
            } else {
                onStageBtn.setText("邀请互动");
            }
            onStageBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapertListener != null) {
                        onAdapertListener.onUserOnStageClick(userData, helper.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            AppCompatImageView handUpImage = helper.getView(R.id.handup_image);
            // INVISIBLE rather than GONE keeps the icon's space reserved, so the row layout does
            // not shift when hand-up toggles.
            handUpImage.setVisibility(userData.isHandUp() ? VISIBLE : INVISIBLE);


            AppCompatButton userInteractiveRqBtn = helper.getView(R.id.userInteractiveRq_btn);
            AppCompatButton userClickRqBtn = helper.getView(R.id.grant_openClickppt_btn);

            userInteractiveRqBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onAdapertListener != null) {
                        // Sends the opposite of the current drawing grant as the requested state,
                        // for example false when drawing is already open. UserData itself is left
                        // unchanged here.
                        onAdapertListener.onUserInteractiveRqClick(userData,!userData.isOpenInteractive());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            userClickRqBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onAdapertListener != null) {
                        // Requests the opposite of the current click grant. The stored flag
                        // changes only when updateUserWbClickView or updateUserWbAllView runs.
                        onAdapertListener.onUserClickRqClick(userData,!userData.isOpenUserClick());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            // The label reflects the confirmed click grant, not the pending request sent by the
            // button.
            if(userData.isOpenUserClick()){

                userClickRqBtn.setText("取消点击");

            }
            else {
                userClickRqBtn.setText("授权点击");

            }

            // The label reflects the confirmed drawing grant and is refreshed by the update
            // methods through notifyItemChanged.
            if(userData.isOpenInteractive()){

                userInteractiveRqBtn.setText("取消画笔");

            }
            else {
                userInteractiveRqBtn.setText("授权画笔");

            }



        }
    }


    public MiniUserListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        // Inflates the same layout as the larger list, so the recyclerView and online_num_tv ids
        // come from view_big_userlist.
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
                // Keeps at most one row selected. Tapping the selected row deselects it, and
                // tapping another row first clears all rows through resumeData, then selects this
                // one and refreshes it.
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
                // Only the id goes out, and removing the row is left to a later delUser call.
                if (onBigUserListViewListener != null) {
                    onBigUserListViewListener.onKickOutClick(userData.getId());
                }

            }

            @Override
            public void onChatClick(UserData userData, int currentPosition) {

                // The flag is flipped and the row redrawn before notifying, so the listener
                // receives the new state; a chat-enabled user yields false.
                userData.setEnableChat(!userData.isEnableChat());
                adapter.notifyItemChanged(currentPosition);

                if (onBigUserListViewListener != null) {
                    onBigUserListViewListener.onChatClick(userData.getId(), userData.isEnableChat());
                }

            }

            @Override
            public void onUserOnStageClick(UserData userData, int currentPosition) {

                // Unlike chat muting, the stage flag is not changed here. The listener gets the
                // opposite of the current value, and the row updates once updateUserOnStage is
                // called.
                if (onBigUserListViewListener != null) {
                    onBigUserListViewListener.onUserStageClick(userData.getId(), !userData.isOnStage());
                }

            }

            // Forwards the requested drawing state unchanged; no local state or row is touched.
            @Override
            public void onUserInteractiveRqClick(UserData userData, boolean grantInteractive) { if (onBigUserListViewListener != null) {
                onBigUserListViewListener.onUserInteractiveRqClick(userData,grantInteractive);
                }

            }

            // Forwards the requested click state as is, leaving the row until a matching update
            // call arrives.
            @Override
            public void onUserClickRqClick(UserData userData, boolean grantClick) { if (onBigUserListViewListener != null) {
                onBigUserListViewListener.onUserClickRqClick(userData, grantClick);
                }
            }
        });
    }

    public void resumeData() {
        int i = 0;
        // Clears the selection on every row and refreshes only rows that were selected, with the
        // loop counter serving as the adapter position.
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

        // The adapter starts empty, and rows appear only through addUser.
        adapter = new Adapter(null);
        recyclerView.setAdapter(adapter);

        onlineNumTv = findViewById(R.id.online_num_tv);


    }


    public MiniUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniUserListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void updateUserOnStage(String uid, boolean isOnStage) {


        int i = 0;
        // Finds the first row with the given id, stores the stage state and refreshes just that
        // row, so the invite button label changes. An unknown id does nothing.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.getId().equals(uid)) {
                userData.setOnStage(isOnStage);
                adapter.notifyItemChanged(i);
                break;
            }
            i++;

        }
    }

    public void updateUserHandUp(String uid, boolean isHandUp) {

        int i = 0;
        // Sets the hand-up flag on the first matching row and redraws it, which shows or hides the
        // hand icon.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.getId().equals(uid)) {
                userData.setHandUp(isHandUp);
                adapter.notifyItemChanged(i);
                break;
            }
            i++;

        }
    }

    public void updateUserWbInteractiveView(String uid,boolean openinteractive){

        int i = 0;
        // Stores the confirmed drawing grant on the first matching row and refreshes it, so its
        // button label switches.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.getId().equals(uid)) {
                userData.setOpenInteractive(openinteractive);
                adapter.notifyItemChanged(i);
                break;
            }
            i++;

        }

    }

    public void updateUserWbClickView(String uid,boolean openwbClick){
        int i = 0;
        // Stores the confirmed click grant on the first matching row and refreshes it; later
        // matches are never reached because of the break.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.getId().equals(uid)) {
                userData.setOpenUserClick(openwbClick);
                adapter.notifyItemChanged(i);
                break;
            }
            i++;

        }

    }



    public void updateUserWbAllView(String uid,boolean openinteractive,boolean openwbClick){
        int i = 0;
        // Sets both grants on the first matching row before a single refresh, so the row is
        // redrawn once instead of twice.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.getId().equals(uid)) {
                userData.setOpenUserClick(openwbClick);
                userData.setOpenInteractive(openinteractive);
                adapter.notifyItemChanged(i);
                break;
            }
            i++;

        }

    }

    public void addUser(UserData userData) {
        KLog.d("fortest addUser:" + userData.getNick());
        // A user whose id is already listed is ignored, which prevents a second row for the same
        // id.
        if (getUser(userData.getId()) != null) {
            return;
        }

        MultipleItemEntity userDataMultipleItemEntity = MultipleItemEntity.builder().setItemType(30001).setField("item", userData).build();

        // Placement: the local user goes to index 0, a user with chat enabled goes to index 1, and
        // a muted user is appended. Example: with [self, A(muted)], adding B with chat enabled
        // gives [self, B, A], and adding muted C then gives [self, B, A, C].
        if (userData.isSelf()) {
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                adapter.addData(userDataMultipleItemEntity);
            } else {
                adapter.addData(0, userDataMultipleItemEntity);
            }
        }
        else {
            if (userData.isEnableChat()) {
                // Index 1 is not usable on an empty list, so the user is appended there instead.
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
        // Passes a null list to the adapter, which removes all rows in one step.
        adapter.setNewData(null);

    }


    public void delUser(String userId) {
        int i = 0;
        // Removes the first row with a matching id and stops; an unmatched id leaves the list
        // unchanged.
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
        // Linear search by id that returns null when absent; addUser uses that null as its
        // duplicate check.
        for (MultipleItemEntity item : adapter.getData()) {
            UserData userData = item.getField("item");
            if (userData.getId().equals(userId)) {
                return userData;
            }

        }
        return null;
    }

    public void setUserNum(int userNum) {
        // Shows the count in parentheses, so 7 becomes "(7)".
        onlineNumTv.setText("(" + userNum + ")");


    }


}
