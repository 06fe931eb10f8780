/*
 * Adapts a flat member list to letter groups. bindData builds a LetterIndexer from the members and
 * then hooks this adapter, its click handling and group expansion onto the list. Every group and
 * child lookup goes through the indexer's two lists, which share positions. The member objects
 * themselves are shared with the caller, and a tap in a picking mode changes their select flag in
 * place. The constructor has to be followed by bindData, since until then the indexer is empty and
 * the adapter reports no groups.
 */
package com.talvivel.ruidaschool.chat.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.common.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Group members of response type T, grouped under their index letters (A-Z, then "#" for the
 * rest) in an ExpandableListView whose groups stay open. In mode 0 a tap hands the member on; in
 * the other modes it first flips the member's pick mark.
 */
public class LetterIndexAdapter<T> extends BaseExpandableListAdapter {

    public interface OnMemberClickListener {
        void onMemberClick(GroupPeopleBean.ResultBean member);
    }

    private final ExpandableListView listView;
    private final List<GroupPeopleBean.ResultBean> members;
    private final int mode;
    private final OnMemberClickListener listener;
    /**
     * Starts empty so that the count methods return 0 before bindData runs.
     */
    private LetterIndexer letterIndexer = new LetterIndexer();

    public LetterIndexAdapter(ExpandableListView listView, List<GroupPeopleBean.ResultBean> members, int mode,
                              OnMemberClickListener listener) {
        this.listView = listView;
        // A null list becomes an empty one. Any other list is kept, not copied, so the caller sees
        // the select flags this adapter flips.
        this.members = members == null ? new ArrayList<GroupPeopleBean.ResultBean>() : members;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Indexes the members, puts this adapter on the list and opens every letter group.
     */
    public void bindData() {
        // A fresh indexer is needed because index appends to its lists, so indexing twice into one
        // indexer would repeat every letter.
        letterIndexer = new LetterIndexer();
        letterIndexer.index(members);
        listView.setAdapter(this);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group tap, so a letter group can never be collapsed.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                GroupPeopleBean.ResultBean member = getChild(groupPosition, childPosition);
                // The listener is called after the flip, so it already sees the new select value.
                // notifyDataSetChanged redraws the mark.
                if (mode != 0) {
                    member.setSelect(!member.isSelect());
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onMemberClick(member);
                }
                return true;
            }
        });
        // Expansion comes after setAdapter, because the group count is read from this adapter.
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public LetterIndexer getLetterIndexer() {
        return letterIndexer;
    }

    @Override
    public int getGroupCount() {
        return letterIndexer.getLetters().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return letterIndexer.getGroups().get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return letterIndexer.getLetters().get(groupPosition);
    }

    @Override
    public GroupPeopleBean.ResultBean getChild(int groupPosition, int childPosition) {
        return letterIndexer.getGroups().get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so child ids may repeat across
        // groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; anything else is replaced.
        TextView letterText = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // At density 2 the 16 dp padding gives 32 px at the sides and 8 px above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        letterText.setPadding(padding, padding / 4, padding, padding / 4);
        letterText.setTextColor(parent.getResources().getColor(R.color.color_a0a0a0));
        letterText.setText(getGroup(groupPosition));
        return letterText;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every text, image and visibility is set on each call, so a recycled row keeps no state
        // from the member it showed before.
        View itemView = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_person, parent, false);
        GroupPeopleBean.ResultBean member = getChild(groupPosition, childPosition);
        ImageView selectIcon = itemView.findViewById(R.id.iv_select_group_member);
        ImageView avatar = itemView.findViewById(R.id.iv_group_person_head);
        TextView nameText = itemView.findViewById(R.id.tv_group_member_name);
        // The nickname is shown, or the user name when the nickname is empty.
        nameText.setText(TextUtils.isEmpty(member.getUserNickName()) ? member.getUserName() : member.getUserNickName());
        GlideUtil.loadRoundedImage(avatar, member.getPortraitUri(), R.drawable.common_radius_8dp_f8f8f8_shape, 8);
        selectIcon.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        selectIcon.setImageResource(member.isSelect() ? R.mipmap.icon_chat_select : R.mipmap.icon_chat_cancel);
        itemView.findViewById(R.id.tv_member_person_tag).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_person_quest_ans).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_person_no_word).setVisibility(member.isMuteState() ? View.VISIBLE : View.GONE);
        return itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The index letters in order and, at the same positions, the members under each.
     */
    public static class LetterIndexer {
        private final List<String> letters = new ArrayList<>();
        private final List<List<GroupPeopleBean.ResultBean>> groups = new ArrayList<>();

        void index(List<GroupPeopleBean.ResultBean> members) {
            // The TreeMap sorts the keys, and "#" would sort before "A". It is therefore taken out
            // and added back at the end.
            TreeMap<String, List<GroupPeopleBean.ResultBean>> byLetter = new TreeMap<>();
            for (GroupPeopleBean.ResultBean member : members) {
                // Within a letter, members keep the order they had in the input list.
                byLetter.computeIfAbsent(letterOf(member), k -> new ArrayList<GroupPeopleBean.ResultBean>()).add(member);
            }
            List<GroupPeopleBean.ResultBean> others = byLetter.remove("#");
            letters.addAll(byLetter.keySet());
            groups.addAll(byLetter.values());
            if (others != null) {
                letters.add("#");
                groups.add(others);
            }
        }

        /**
         * The server's index letter, else the name's first letter; anything not A-Z files under "#".
         */
        private static String letterOf(GroupPeopleBean.ResultBean member) {
            // Takes the first non-empty of the index letter field, the nickname and the user name.
            String source = !TextUtils.isEmpty(member.getLetter()) ? member.getLetter()
                    : !TextUtils.isEmpty(member.getUserNickName()) ? member.getUserNickName() : member.getUserName();
            if (TextUtils.isEmpty(source)) {
                return "#";
            }
            // Locale.US keeps the upper-casing the same on every device locale. For example,
            // "zhang" gives "Z", while "9lives" or a name starting with a non-Latin character
            // gives "#".
            String letter = source.substring(0, 1).toUpperCase(Locale.US);
            return letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
        }

        /**
         * Both getters return the live lists, which the adapter reads by position.
         */
        public List<String> getLetters() {
            return letters;
        }

        public List<List<GroupPeopleBean.ResultBean>> getGroups() {
            return groups;
        }
    }
}
