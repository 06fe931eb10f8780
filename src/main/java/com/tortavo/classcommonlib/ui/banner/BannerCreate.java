/*
 * Applies one shared setup to a ConvenientBanner of string items. Pages come from HolderCreate,
 * the indicator uses normal and focused dots centred horizontally, and taps go to the given
 * listener. Pages turn every 3000 ms and loop.
 */
package com.tortavo.classcommonlib.ui.banner;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.tortavo.classcommonlib.R;

import java.util.ArrayList;

//banner创建
public class BannerCreate {
    public static void setDefalut(ConvenientBanner<String> mConvenientBanner, ArrayList<String> bannerList,OnItemClickListener page) {
        mConvenientBanner.setPages(new HolderCreate(), bannerList)
                .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(page)
                .startTurning(3000L)
                .setCanLoop(true);
    }
}
