package com.talvivel.ruidaschool.questionbank.mode.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talvivel.ruidaschool.questionbank.mode.entity.AnswerCardJumpPosition;

/**
 * Shared by a subjective answering screen and its pages: the chosen text size index, whether the
 * answers are shown, and the answer-card position to jump to.
 */
public class SubjectiveViewModel extends ViewModel {

    private final MutableLiveData<Integer> currentIndex = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showAnswer = new MutableLiveData<>();
    private final MutableLiveData<AnswerCardJumpPosition> jumpPosition = new MutableLiveData<>();

    public MutableLiveData<Integer> getCurrentIndex() {
        return currentIndex;
    }

    public MutableLiveData<Boolean> getShowAnswer() {
        return showAnswer;
    }

    public MutableLiveData<AnswerCardJumpPosition> getJumpPosition() {
        return jumpPosition;
    }
}
