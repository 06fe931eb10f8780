/*
 * A LinearLayout that inflates one RecyclerView and reuses it for three selection lists:
 * provinces, cities and areas. Each set…Adapter call builds a new adapter and attaches it to that
 * same RecyclerView, replacing whatever list was shown before. It then hands the adapter the list,
 * the LocationPickListener and a click handler. The handler marks only the tapped row as selected
 * and redraws the list. The selection flags live in the beans of the list the caller passes in, so
 * those objects are changed in place and a choice is still there if the same list is shown again.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.address.LocationPickListener;
import com.talvivel.ruidaschool.mine.adapter.AddressAreaRecyclerAdapter;
import com.talvivel.ruidaschool.mine.adapter.AddressCityRecyclerAdapter;
import com.talvivel.ruidaschool.mine.adapter.AddressProvinceRecyclerAdapter;
import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;

import java.util.List;

public class AddressView extends LinearLayout {


    private RecyclerView mRecyclerView;
    private TextView tv;
    /**
     * Only the province adapter is kept in a field. The city and area adapters are locals, held
     * only by the RecyclerView and by the click handlers that capture them.
     */
    private AddressProvinceRecyclerAdapter recyclerAdapter;
    private Context context;

    public AddressView(Context context) {
        super(context);
        initView(context);
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with a null parent, so its root's layout_* attributes are not turned
     * into LayoutParams. addView then gives it default LinearLayout params.
     */
    private void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.study_create_address_select_address_layout, null);
        mRecyclerView = view.findViewById(R.id.study_create_address_select_address_recyclerView);

        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        addView(view);
    }

    public void setProvinceAdapter(final List<GetLocationInfo.ResultBean> provinces, LocationPickListener listener) {

        recyclerAdapter = new AddressProvinceRecyclerAdapter();
        mRecyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setProvinces(provinces);
        // The LocationPickListener is passed to the adapter unchanged. The OnItemClickListener
        // given here only rewrites selection flags and refreshes the list.
        recyclerAdapter.setListeners(listener, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Every flag is rewritten, so at most one row ends up selected. For example, with
                // three provinces and position 1, the flags become false, true, false. A position
                // outside 0..size-1 clears every flag.
                for (int i = 0; i < provinces.size(); i++) {

                    GetLocationInfo.ResultBean resultBean = provinces.get(i);
                    if (i == position) {
                        resultBean.setSelectFlag(true);
                    } else {
                        resultBean.setSelectFlag(false);
                    }
                    provinces.set(i, resultBean);

                }
                // A full refresh is needed because the row that was selected before must be
                // redrawn as unselected, not just the tapped row.
                recyclerAdapter.notifyDataSetChanged();

            }
        });

    }

    public void setCityAdapter(final List<GetLocationInfo.ResultBean.CityListBean> cities, LocationPickListener listener) {
        AddressCityRecyclerAdapter cityRecyclerAdapter = new AddressCityRecyclerAdapter();
        mRecyclerView.setAdapter(cityRecyclerAdapter);
        cityRecyclerAdapter.setCities(cities);
        cityRecyclerAdapter.setListeners(listener, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-selection rule as for provinces, applied to the city list: only the
                // row at position keeps its flag set.
                for (int i = 0; i < cities.size(); i++) {
                    GetLocationInfo.ResultBean.CityListBean resultBean = cities.get(i);
                    if (i == position) {
                        resultBean.setSelectFlag(true);
                    } else {
                        resultBean.setSelectFlag(false);
                    }
                    cities.set(i, resultBean);

                }
                // Refreshes every city row so the old selection's highlight is cleared.
                cityRecyclerAdapter.notifyDataSetChanged();

            }
        });

    }

    public void setAreaAdapter(final List<GetLocationInfo.ResultBean.CityListBean.AreaListBean> areas, LocationPickListener listener) {
        AddressAreaRecyclerAdapter areaRecyclerAdapter = new AddressAreaRecyclerAdapter();
        mRecyclerView.setAdapter(areaRecyclerAdapter);
        areaRecyclerAdapter.setAreas(areas);
        areaRecyclerAdapter.setListeners(listener,new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-selection rule applied to the area list passed in by the caller.
                for (int i = 0; i < areas.size(); i++) {
                    GetLocationInfo.ResultBean.CityListBean.AreaListBean resultBean = areas.get(i);
                    if (i == position) {
                        resultBean.setSelectFlag(true);
                    } else {
                        resultBean.setSelectFlag(false);
                    }
                    areas.set(i, resultBean);

                }
                // Rebinds all area rows so only the newly tapped one is drawn as selected.
                areaRecyclerAdapter.notifyDataSetChanged();
            }
        });


    }
}
