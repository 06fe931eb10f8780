/*
 * Supplies two parallel lists for the answer-record tabs, identifiers and their display titles,
 * both chosen by type.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;

import java.util.ArrayList;

/**
 * 功能:答题记录tab的Presenter
 **/
public class QuestionRecordTabPresenter extends BasePresenter<QuesbankRequestRouter, BaseView> {

  @Override public QuesbankRequestRouter createModel() {
    return QuesbankRequestRouter.getInstance();
  }

  /**
   * Type 0 gives the two objective identifiers. Any other value, not only 1, gives the two
   * subjective ones. Index i here pairs with index i of getRecordTitles for the same type.
   */
  public ArrayList<String> getRecordTableNames(int type){
     ArrayList<String> val=new ArrayList<>();

     if(type==0){
         val.add("answer_record_objective_knowledge");
         val.add("answer_record_objective_paper");
     }else {
       val.add("answer_record_subjective");
       val.add("answer_record_sub_paper");
     }
    return val;
  }

  /**
   * Builds a fresh list on each call, reading the titles from string resources in the same order
   * as the identifiers.
   */
  public ArrayList<String> getRecordTitles(int type){
    ArrayList<String> val=new ArrayList<>();

    if(type==0){
      val.add(getString(R.string.question_objective_knowledge));
      val.add(getString(R.string.question_objective_paper));
    }else {
      val.add(getString(R.string.question_subjective));
      val.add(getString(R.string.question_home_test_exercise));
    }
    return val;
  }



}
