/*
 * Builds the three question bank tab titles from string resources in a fixed order: objective one,
 * objective two, then subjective.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;

import java.util.ArrayList;

public class QuestionBankTypePresenter extends BasePresenter {

  @Override
  public QuesbankRequestRouter createModel() {
    return QuesbankRequestRouter.getInstance();
  }

  /**
   * Each call returns a new list; getString resolves against the presenter's context, so the
   * titles follow the current locale.
   */
  public ArrayList<String> getQuestionTypeNames() {
    ArrayList<String> typeNames = new ArrayList<>();
    typeNames.add(getString(R.string.question_objective_one));
    typeNames.add(getString(R.string.question_objective_two));
    typeNames.add(getString(R.string.question_subjective_bank));
    return typeNames;
  }
}
