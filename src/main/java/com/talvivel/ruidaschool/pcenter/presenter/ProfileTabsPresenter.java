/*
 * Supplies two tab title lists and builds its model from the PcenterRepository singleton; it makes
 * no requests.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;

import java.util.ArrayList;

public class ProfileTabsPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public PcenterRepository getModel() {
        return PcenterRepository.getInstance();
    }

    /**
     * Each call builds a new list of five empty strings, so this tab row has five entries and
     * callers may change their copy freely.
     */
    public ArrayList<String> getFirstTabTitles(){


        ArrayList<String> titles = new ArrayList<>();

        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");

        return titles;
    }

    /**
     * Returns the same kind of fresh five-entry list as getFirstTabTitles.
     */
    public ArrayList<String> getSecondTabTitles(){


        ArrayList<String> titles = new ArrayList<>();

        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");

        return titles;
    }
}
