/*
 * Shows who has and has not read one group text message. The message comes in as a parcelable
 * extra, and its text and send time are shown with a body that can collapse. Two grid pages in a
 * ViewPager list the group members, split by the user ids in the message's read receipt. initData
 * asks the presenter for the group's members and for the sender's profile. The presenter answers
 * through showGroupPeople and showPersonInfo, which fill the pages, the tab counts and the sender
 * header; both rely on the views built in initViews and on the message set in handleIntent.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.view.GroupReadReceiptView;
import com.talvivel.ruidaschool.chat.adapter.GroupPersonAdapter;
import com.talvivel.ruidaschool.chat.presenter.GroupReadReceiptPresenter;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupReadReceiptDetailActivity extends BaseMvpActivity implements
        GroupReadReceiptView {

    private RecyclerView unreadList;
    private GroupPersonAdapter unreadAdapter;
    private RecyclerView readList;
    private GroupPersonAdapter readAdapter;

    private TextView sendTime;
    private TextView sendMessageText;
    private Message message;
    private TextView unreadPromptText;
    private TextView readPromptText;
    private TextView sendUserName;
    private ImageView sendUserAvatar;

    private ViewPager memberPager;
    TextView unreadUnderline;
    TextView unreadTab;
    TextView readUnderline;
    TextView readTab;
    /**
     * Id of the logged-in user, read in initViews; showReceiptMembers drops this member from the
     * list of members who have not responded.
     */
    private String currentUserId;

    private final String tag = GroupReadReceiptDetailActivity.class.getSimpleName();

    /**
     * Line limit the message body collapses to; the expand icon appears only when the full text
     * needs more lines than this.
     */
    private final int collapsedLines = 4;
    /**
     * Holds two views once initViews runs: index 0 is the view held in the unread* fields and
     * index 1 the one held in the read* fields. The pager adapter, the tab click handlers and
     * onPageSelected all rely on this order.
     */
    private List<View> pages = new ArrayList<>();
    private boolean expanded = false;

    @Override
    protected BasePresenter createPresenter() {
        return createGroupReadReceiptPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.conversation_activity_group_read_receipt_detail;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    protected GroupReadReceiptPresenter createGroupReadReceiptPresenter() {
        return new GroupReadReceiptPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Closes the screen when there is no intent or no "message" extra; the rest of the class
        // reads message without a null check.
        if (intent == null) {
            finish();
            return;
        }
        message = intent.getParcelableExtra("message");
        if (message == null) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.mine_read_receipt_detail));
        commonTitleView.getLeftImageView().setOnClickListener(v-> finish());
        currentUserId = RongIM.getInstance().getCurrentUserId();
        sendUserName = findViewById(R.id.conversation_tv_read_send_user_name);
        sendUserAvatar = findViewById(R.id.iv_send_user_hear);
        sendTime = findViewById(R.id.conversation_tv_read_send_time);
        sendTime.setText(RongDateUtils.getConversationFormatDate(message.getSentTime(), this));
        sendMessageText = findViewById(R.id.conversation_tv_read_send_message);
        // The content is cast to TextMessage, so a message with any other content type throws
        // ClassCastException here. AndroidEmoji.ensure then puts the kit's emoji spans into the
        // text before it is shown.
        TextMessage mContext = (TextMessage) message.getContent();
        SpannableStringBuilder spannable = new SpannableStringBuilder(mContext.getContent());
        AndroidEmoji.ensure(spannable);
        sendMessageText.setText(spannable);

        ImageView expandIcon = findViewById(R.id.conversation_iv_read_msg_expand);
        // Switches between unlimited lines and collapsedLines, and swaps the arrow icon to match
        // the new value of expanded.
        expandIcon.setOnClickListener(v -> {
            if (!expanded) {
                expanded = true;
                expandIcon.setImageResource(R.mipmap.icon_up);
                sendMessageText.setMaxLines(Integer.MAX_VALUE);
            } else {
                expanded = false;
                expandIcon.setImageResource(R.mipmap.icon_down);
                sendMessageText.setMaxLines(collapsedLines);
            }
        });

        // Posted so it runs after layout, when getLineCount still measures the full, unlimited
        // text; only then is the body clamped. Example: a 6-line message gives 6 > 4, so the icon
        // shows and the text is cut to 4 lines, while a 3-line message hides the icon.
        sendMessageText.post(() -> {
            if (sendMessageText.getLineCount() > collapsedLines) {
                expandIcon.setVisibility(View.VISIBLE);
            } else {
                expandIcon.setVisibility(View.GONE);
            }
            sendMessageText.setMaxLines(collapsedLines);
        });

        memberPager = findViewById(R.id.conversation_vp_read_member_page);
        readUnderline = findViewById(R.id.conversation_tv_read_tab_underline_read);
        readTab = findViewById(R.id.conversation_tv_read_tab_read);
        // Both tabs show 0 until showReceiptMembers writes the real counts. The read tab starts
        // active because the pager opens on page 0.
        readTab.setText(getString(R.string.seal_conversation_read_receipt_read_persons_format, 0));
        readTab.setOnClickListener(this::onReadTabClick);
        updateTabState(readUnderline, readTab, true);

        unreadUnderline = findViewById(R.id.conversation_tv_read_tab_underline_unread);
        unreadTab = findViewById(R.id.conversation_tv_read_tab_unread);
        unreadTab.setText(getString(R.string.seal_conversation_read_receipt_unread_persons_format,
                0));
        unreadTab.setOnClickListener(this::onUnreadTabClick);
        updateTabState(unreadUnderline, unreadTab, false);

        // Both pages inflate the same member layout with no parent; the pager adapter attaches
        // them later in instantiateItem.
        View read = LayoutInflater.from(this).inflate(R.layout.conversation_layout_read_receipt_member, null);
        readPromptText = read.findViewById(R.id.conversation_tv_read_member_prompt_text);
        readPromptText.setText("全部已读");
        readList = read.findViewById(R.id.conversation_gv_read_member);
        // The read page grid has 4 columns; the unread page grid below has 5.
        readList.setLayoutManager(new DLGridLayoutManager(this, 4));
        readAdapter = new GroupPersonAdapter();
        readList.setAdapter(readAdapter);

        View unread = LayoutInflater.from(this).inflate(R.layout.conversation_layout_read_receipt_member, null);
        unreadPromptText = unread.findViewById(R.id.conversation_tv_read_member_prompt_text);
        unreadPromptText.setText("全部未读");
        unreadList = unread.findViewById(R.id.conversation_gv_read_member);
        unreadAdapter = new GroupPersonAdapter();
        unreadList.setLayoutManager(new DLGridLayoutManager(this, 5));
        unreadList.setAdapter(unreadAdapter);
        //点击头像进入个人详情
        GroupPersonAdapter.OnMemberClickListener personListener = new GroupPersonAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(GroupPeopleBean.ResultBean item) {
                PersonInfoActivity.start(GroupReadReceiptDetailActivity.this, item.getUserID(), item.getUserName(), message.getTargetId(), 1, PageExtra.getChatUserId());
            }
            @Override
            public void onAddClick() {

            }
        };
        unreadAdapter.setOnMemberClickListener(personListener);
        readAdapter.setOnMemberClickListener(personListener);

        pages.add(unread);
        pages.add(read);
        // Serves the two prebuilt views directly. instantiateItem attaches a view and returns the
        // view itself as the page key, which is why isViewFromObject compares by identity and
        // destroyItem detaches that same view.
        memberPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pages.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        memberPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step with swipes: page 0 belongs to the read tab and
                // page 1 to the unread tab, which matches onReadTabClick and onUnreadTabClick.
                if (position == 0) {
                    updateTabState(unreadUnderline, unreadTab, false);
                    updateTabState(readUnderline, readTab, true);
                } else if (position == 1) {
                    updateTabState(unreadUnderline, unreadTab, true);
                    updateTabState(readUnderline, readTab, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onReadTabClick(View view) {
        // Jumps without animation; when the page actually changes, onPageSelected restyles the
        // tabs.
        memberPager.setCurrentItem(0, false);
    }

    private void onUnreadTabClick(View view) {
        memberPager.setCurrentItem(1, false);
    }


    @Override
    protected void initData() {
        ((GroupReadReceiptPresenter)presenter).loadGroupPeople(message.getTargetId());
        ((GroupReadReceiptPresenter)presenter).loadPersonInfo(message.getSenderUserId(),message.getTargetId());
    }

    /**
     * The active tab gets the blue rounded underline at height 6 and dark text; an inactive tab
     * gets an underline of height 0 and grey text. TextView.setHeight takes pixels.
     */
    private void updateTabState(TextView underline, TextView text, boolean active) {
        if (active) {
            underline.setBackground(getResources().getDrawable(R.drawable.common_radius_2dp_blue_shape));
            underline.setHeight(6);
            text.setTextColor(getResources().getColor(R.color.color_282828));
        } else {
            underline.setHeight(0);
            text.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        }
    }

    /**
     * 用于显示群成员
     */
    private void showReceiptMembers(List<GroupPeopleBean.ResultBean> members) {
        // readMembers collects members who responded; readingMembers ends up with everyone else
        // except the current user.
        List<GroupPeopleBean.ResultBean> readingMembers = new ArrayList<>();
        List<GroupPeopleBean.ResultBean> readMembers = new ArrayList<>();
        // The keys of the receipt's respond map are the ids of users who responded, and only those
        // keys decide the split below.
        HashMap<String, Long> respondMap = message.getReadReceiptInfo().getRespondUserIdList();

        List<Map.Entry<String, Long>> respondList = new ArrayList<>(respondMap.entrySet());
        Collections.sort(respondList, Comparator.comparing(Map.Entry::getValue));
        List<String> respondUserIdList = new ArrayList<>(respondMap.keySet());
        List<GroupPeopleBean.ResultBean> unknownMembers = new ArrayList<>(members);
        // For each responder id, the first member in unknownMembers with that id is added to
        // readMembers. removeAll then strips matched entries, so later ids scan a shorter list,
        // and ids with no matching member are skipped. Example: with members A, B, C and the
        // current user, and responders {B}, readMembers becomes [B] and unknownMembers becomes [A,
        // C, me].
        for (String respondUserId : respondUserIdList) {
            for(GroupPeopleBean.ResultBean member : unknownMembers) {
                if (respondUserId.equals(member.getUserID())) {
                    readMembers.add(member);
                    break;
                }
            }
            unknownMembers.removeAll(readMembers);
        }

        // 当前用户不计入已读或未读成员
        GroupPeopleBean.ResultBean meMember = null;
        // Only non-responders are searched, so a current user who did respond stays counted in
        // readMembers. If no match is found, meMember stays null and remove(null) takes out a null
        // entry only if the list holds one.
        for(GroupPeopleBean.ResultBean member : unknownMembers) {
            if (currentUserId.equals(member.getUserID())) {
                meMember = member;
                break;
            }
        }
        unknownMembers.remove(meMember);
        readingMembers.addAll(unknownMembers);
        // Responders go to the grid on page 0 (the unread* fields) and non-responders to page 1
        // (the read* fields); a side with no members shows its prompt text instead of its grid. In
        // the example, page 0 lists [B] and page 1 lists [A, C].
        if (readMembers.size() == 0) {
            unreadPromptText.setVisibility(View.VISIBLE);
            unreadList.setVisibility(View.GONE);
        } else {
            unreadPromptText.setVisibility(View.GONE);
            unreadAdapter.setMembers(readMembers, 2);
            unreadList.setVisibility(View.VISIBLE);
        }
        if (readingMembers.size() == 0) {
            readPromptText.setVisibility(View.VISIBLE);
            readList.setVisibility(View.GONE);
        } else {
            readPromptText.setVisibility(View.GONE);
            readAdapter.setMembers(readingMembers, 2);
            readList.setVisibility(View.VISIBLE);
        }
        // Each tab's count matches the page it selects: the unread tab counts non-responders (2 in
        // the example) and the read tab counts responders (1).
        unreadTab.setText(getString(R.string.seal_conversation_read_receipt_unread_persons_format,readingMembers.size()));
        readTab.setText(getString(R.string.seal_conversation_read_receipt_read_persons_format, readMembers.size()));
    }


    private void showSenderInfo(GroupPeopleInfoBean.ResultBean person) {
        // Uses the nickname when there is one and falls back to the user name when it is null or
        // empty. The avatar gets a placeholder shape and a 4 dp corner radius converted to pixels.
        if (TextUtils.isEmpty(person.getUserNickName())) {
            sendUserName.setText(person.getUserName());
        } else {
            sendUserName.setText(person.getUserNickName());
        }
        GlideUtil.loadRoundedImage(sendUserAvatar, person.getPortraitUri(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(this, 4.0F));
    }

    @Override
    public void showGroupPeople(GroupPeopleBean result) {
        showReceiptMembers(result.getResult());
    }

    @Override
    public void showPersonInfo(GroupPeopleInfoBean.ResultBean person) {
        showSenderInfo(person);
    }
}
