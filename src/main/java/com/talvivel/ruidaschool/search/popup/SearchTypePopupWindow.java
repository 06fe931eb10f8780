/*
 * Full-width drop-down that lists search types in a RecyclerView and reports the chosen one. A row
 * tap stores its type, closes the popup and calls the registered listener. A tap on the overlay
 * view only closes it. setListener must be called before a row can be tapped, because the
 * selection callback calls the listener without a null check.
 */
package com.talvivel.ruidaschool.search.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.search.adapter.SearchResultPopViewAdapter;
import com.talvivel.ruidaschool.search.model.entity.SearchTypeBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchTypePopupWindow extends PopupWindow {

    private SearchResultPopViewAdapter adapter;

    private View overlayView;

    private OnTypeSelectedListener listener;

    private String selectedType;


    private TextView typeText;

    private RecyclerView recyclerView;

    public interface OnTypeSelectedListener {
        /**
         * Gets the type code first and the display name second, which is the reverse of the
         * adapter's callback order.
         */
        void onTypeSelected(String searchType, String name);
    }


    //构造函数
    public SearchTypePopupWindow(Context context, List<SearchTypeBean> list) {
        super();
        // Inflated without a parent; the layout must contain view_pop_new and rv_course_new_sort,
        // or initViews will fail on a null view.
        View contentView = View.inflate(context, R.layout.course_new_pop, null);
        initViews(contentView, context, list);
        setContentView(contentView);

        // Focusable plus outside-touchable means a tap outside the popup or the back key dismisses
        // it without any selection callback.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }


    private void initViews(View contentView, Context context, List<SearchTypeBean> list) {
        overlayView = contentView.findViewById(R.id.view_pop_new);

        recyclerView = contentView.findViewById(R.id.rv_course_new_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchResultPopViewAdapter();
        recyclerView.setAdapter(adapter);

        // A null list leaves the adapter empty, so the popup opens with no rows.
        if (list != null)
            adapter.setItems(list);

        adapter.setOnItemSelectedListener(new SearchResultPopViewAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String name, String type) {
                // Dismisses before notifying, so the listener sees a closed popup. selectedType
                // keeps the last choice but is not read anywhere in this class.
                selectedType = type;
                dismiss();
                listener.onTypeSelected(type, name);
            }
        });

        // The overlay is the dimmed area below the list; tapping it closes the popup and reports
        // the click to the analytics helper.
        overlayView.setOnClickListener(v -> {
            dismissPopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    public void dismissPopup() {
        dismiss();
    }

    /**
     * Opens directly below the anchor view at the anchor's left edge.
     */
    public void show(View anchorView) {
        showAsDropDown(anchorView);
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }
}
