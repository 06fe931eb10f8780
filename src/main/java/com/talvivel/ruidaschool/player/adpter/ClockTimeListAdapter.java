/*
 * Binds sleep-timer choices in a list. Each item's minute value picks its label text, and its
 * selected flag sets the text color and switches the check icon.
 */
package com.talvivel.ruidaschool.player.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.player.model.entity.AudioClockBean;

import java.util.List;

public class ClockTimeListAdapter extends BaseQuickAdapter<AudioClockBean, BaseViewHolder> {

    public ClockTimeListAdapter(int layoutResId, List<AudioClockBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioClockBean item) {
        bindClockItem(helper, item);
    }

    /**
     * -1 and 0 get fixed labels, and any other value is shown as a minute count, so 30 shows
     * "听30分钟". The selected flag is passed to setGone to switch the check icon.
     */
    protected void bindClockItem(BaseViewHolder helper, AudioClockBean item){
        if (item.minute==-1){
            helper.setText(R.id.clock_time_tv,"不使用定时");
        }else if (item.minute==0){
            helper.setText(R.id.clock_time_tv,"自定义时长");
        }else {
            helper.setText(R.id.clock_time_tv,"听"+item.minute+"分钟");
        }
        if (item.selected){
            helper.setTextColor(R.id.clock_time_tv,mContext.getResources().getColor(R.color.color_2F6AFF));
        }else {
            helper.setTextColor(R.id.clock_time_tv,mContext.getResources().getColor(R.color.color_282828));
        }
        helper.setGone(R.id.clock_time_select_iv,item.selected);
    }
}
