/*
 * Supplies a fixed list of two type keys: objective, then subjective.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;

import java.util.ArrayList;

public class QuestionTypePresenter extends BasePresenter {

    @Override
    public QuesbankRequestRouter createModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Each call returns a new mutable list, so callers may modify it freely.
     */
    public ArrayList<String> getTypeNames() {
        ArrayList<String> tabNames = new ArrayList<>();
        tabNames.add("objective");
        tabNames.add("subjective");
        return tabNames;
    }
}
