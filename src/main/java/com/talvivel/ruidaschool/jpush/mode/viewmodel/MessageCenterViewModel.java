/*
 * Holds the message center data and title as LiveData that is created on first access. Whoever
 * posts and whoever observes must go through the getters so that they share the same instance.
 * Both references are dropped when the ViewModel is cleared.
 */
package com.talvivel.ruidaschool.jpush.mode.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talvivel.ruidaschool.jpush.mode.entity.MessageCenterMsg;

public class MessageCenterViewModel extends ViewModel {

    private MutableLiveData<MessageCenterMsg> msgLiveData;
    private MutableLiveData<String> titleLiveData;

    /**
     * Lazily creates the LiveData, so the first caller, whether observer or poster, fixes the
     * single instance that later calls return.
     */
    public MutableLiveData<MessageCenterMsg> getMsgLiveData() {
        if (msgLiveData == null) {
            msgLiveData = new MutableLiveData<>();
        }
        return msgLiveData;
    }

    public MutableLiveData<String> getTitleLiveData() {
        if (titleLiveData == null) {
            titleLiveData = new MutableLiveData<>();
        }
        return titleLiveData;
    }

    /**
     * After clearing, a later getter call would build a new empty LiveData that earlier observers
     * are not attached to.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (msgLiveData != null) {
            msgLiveData = null;
        }

        if (titleLiveData != null) {
            titleLiveData = null;
        }
    }
}
