package com.talvivel.ruidaschool.questionbank.mode.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by an objective answering screen and its question pages: the chosen text size index.
 */
public class ObjectiveViewModel extends ViewModel {

    private final MutableLiveData<Integer> currentIndex = new MutableLiveData<>();

    public MutableLiveData<Integer> getCurrentIndex() {
        return currentIndex;
    }
}
