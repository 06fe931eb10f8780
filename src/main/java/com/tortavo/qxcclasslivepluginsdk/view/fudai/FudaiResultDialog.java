/*
 * A fixed-size 200x350dp dialog listing the names in a draw result under a total-count header. The
 * constructor stores the list and then builds a single-type RecyclerView adapter from it, so the
 * views bound in initView must already exist at that point. Closing only hides the dialog, and
 * touches outside do not dismiss it.
 */
package com.tortavo.qxcclasslivepluginsdk.view.fudai;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavo.classcommonlib.recycler.MultipleItemEntity;
import com.tortavo.classcommonlib.recycler.MultipleViewHolder;
import com.tortavo.classcommonlib.recycler.MutipleRecyclerAdapter;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.view.base.BaseParentDialog;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class FudaiResultDialog extends BaseParentDialog {
    private TextView userNumTv;
    private RecyclerView recyclerView;
    private View fudai_close;
    private Adapter adapter;
    private List<String> fudaiResultList;

    /**
     * fudaiResultList must be non-null; its size sets the header and each entry becomes one row.
     */
    public FudaiResultDialog(Context context, List<String> fudaiResultList) {
        super(context);
        this.fudaiResultList = fudaiResultList;
        initShowData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fudai_result;
    }

    @Override
    protected void initView() {
        userNumTv = (TextView) bindViewId(R.id.fudai_user_num);
        recyclerView = (RecyclerView) bindViewId(R.id.fudai_recyclerview);
        fudai_close = bindViewId(R.id.fudai_close);
        setWidthAndHeight(DensityUtil.dp2px(mContext, 200), DensityUtil.dp2px(mContext, 350));
        dialog.setCanceledOnTouchOutside(false);
        fudai_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initShowData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The header shows the count, e.g. a three-name list gives 共3人.
        userNumTv.setText("共" + fudaiResultList.size() + "人");
        // The adapter starts with no data and gets one entity appended per name, in list order.
        // The 60004 used here must match the type registered in Adapter, or rows have no layout.
        adapter = new Adapter(null);
        for (String userName : fudaiResultList) {
            MultipleItemEntity item = MultipleItemEntity.builder()
                    .setItemType(60004)
                    .setField("item", userName)
                    .build();
            adapter.addData(item);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps item type 60004 to item_fudai_name and writes the entity's "item" field, the name, into
     * fudai_user_name.
     */
    public class Adapter extends MutipleRecyclerAdapter {
        public Adapter(List<MultipleItemEntity> dataList) {
            super(dataList);
            addItemType(60004, R.layout.item_fudai_name);
        }

        @Override
        protected void convert(MultipleViewHolder holder, MultipleItemEntity entity) {
            String userName = entity.getField("item");
            AppCompatTextView nameTv = holder.getView(R.id.fudai_user_name);
            nameTv.setText(userName);

        }
    }
}
