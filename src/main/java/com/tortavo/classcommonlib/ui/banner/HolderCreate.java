/*
 * Supplies ConvenientBanner with a new ImageHolder each time it asks for a page holder.
 */
package com.tortavo.classcommonlib.ui.banner;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class HolderCreate implements CBViewHolderCreator<ImageHolder> {

    @Override
    public ImageHolder createHolder() {
        return new ImageHolder();
    }
}
