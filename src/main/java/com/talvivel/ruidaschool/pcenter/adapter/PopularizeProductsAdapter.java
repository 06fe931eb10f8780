/*
 * Supplies one PopularizeProductsFragment page per product tab and uses the tab's name as the page
 * title. The constructor fixes a type, category and name shared by all pages. setProductTypes
 * later supplies the tabs and refreshes the pager.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvivel.ruidaschool.pcenter.fragment.PopularizeProductsFragment;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductTabsData;

import java.util.List;

public class PopularizeProductsAdapter extends FragmentPagerAdapter {
    /**
     * Null until setProductTypes is called. getCount then reports zero, so getItem is not asked
     * for a page.
     */
    List<ProductTabsData.Result.ProductTypeList> productTypes;
    private int type;
    private String category;
    private String name;

    public PopularizeProductsAdapter(@NonNull FragmentManager fm, int type, String category, String name) {
        // With this behavior only the current page's fragment is resumed, and the other pages stay
        // at most started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.type = type;
        this.category = category;
        this.name = name;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ProductTabsData.Result.ProductTypeList productTypeList = productTypes.get(position);
        // Each page receives its tab's type, category and name together with the adapter-wide
        // type, category and name.
        return PopularizeProductsFragment.newInstance(productTypeList.getType(), productTypeList.getCategory(),type, category,name, productTypeList.getName());
    }

    @Override
    public int getCount() {
        return productTypes == null ? 0 : productTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The bounds check returns an empty title for a missing list or a position past its end.
        if (null != productTypes && productTypes.size() > position) {
            return productTypes.get(position).getName();
        } else {
            return "";
        }
    }

    public void setProductTypes(List<ProductTabsData.Result.ProductTypeList> productTypes) {
        this.productTypes = productTypes;
        notifyDataSetChanged();
    }
}
