/*
 * Feeds an AutoScrollListView with an array of marquee strings, one TextView row per string.
 * getView inflates a row on demand and reuses it through a ViewHolder tag. The AutoScrollCallback
 * methods report one visible row at a fixed 40dp height.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.study.widget.AutoScrollListView;

public class AutoScrollAdapter extends BaseAdapter implements AutoScrollListView.AutoScrollCallback {
    private String[] mMarquees;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mCategoryText;

    /**
     * The array is kept by reference, and the inflater is not made here; getView creates it from
     * this context the first time a row is needed.
     */
    public AutoScrollAdapter(String[] marquees, Context context) {
        mMarquees = marquees;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null array and an empty array both give zero rows, so getView is never asked for a
        // position in either case.
        if(mMarquees != null && mMarquees.length > 0) {
            return mMarquees.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row, so it is inflated and its TextView is cached in a
        // ViewHolder tag; recycled rows then skip findViewById.
        if(convertView == null) {
            if(mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(mContext);
            }
            convertView = mLayoutInflater.inflate(R.layout.study_auto_marqueen, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.marqueeContent = (TextView) convertView.findViewById(R.id.study_auto_course_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(mMarquees != null) {
            viewHolder.marqueeContent.setText(mMarquees[position]);
        }
        return convertView;
    }

    @Override
    public int getVisibleCount() {
        return 1;
    }

    @Override
    public int getListItemHeight(Context context) {
        // Converts 40dp to whole pixels for the current screen; at a density of 2.0 this returns
        // 80.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
    }

    class ViewHolder {
        public TextView marqueeContent;
    }

}
