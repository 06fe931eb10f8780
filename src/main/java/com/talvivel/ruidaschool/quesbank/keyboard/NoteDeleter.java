/*
 * Deletes a question note on the server. deleteNote first checks connectivity, then sends a
 * noteDelete request through QuesbankRequestRouter and subscribes an observer built by
 * createDeleteObserver. That observer shows a toast for the outcome and, on success, posts true on
 * the default EventBus under the tag delete_note_success. One shared instance is handed out by
 * getInstance.
 */
package com.talvivel.ruidaschool.quesbank.keyboard;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.questionbank.mode.entity.AddNote;

import org.simple.eventbus.EventBus;

public class NoteDeleter {

    private static NoteDeleter instance = null;

    /**
     * The null check runs once outside and once inside the class lock, so the lock is taken only
     * until the first instance exists.
     */
    public static NoteDeleter getInstance() {
        if (instance == null) {
            synchronized (NoteDeleter.class) {
                if (instance == null) {
                    instance = new NoteDeleter();
                }
            }
        }

        return instance;
    }

    private NoteDeleter() {

    }

    public void deleteNote(final Context context, String noteId) {
        // When offline, the user gets only a toast and no request is sent.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }

        QuesbankRequestRouter.getInstance()
                .request(QuesBankRequests.noteDelete(noteId))
                .subscribe(createDeleteObserver(context));
    }

    private static Observer<AddNote> createDeleteObserver(final Context context) {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object addNote) {
                // The observer is raw, so each emitted item arrives as Object and is cast to
                // AddNote here.
                handleResult((AddNote) addNote);
            }

            public void handleResult(AddNote entity) {
                // A code of 1 is the only success value; any other code shows the failure toast
                // and skips the event.
                if (entity.getCode() != 1) {
                    ToastUtil.showToast(context, "删除失败");
                    return;
                }

                ToastUtil.showToast(context, "删除成功");
                EventBus.getDefault().post(true, "delete_note_success");
            }

            @Override
            public void onError(Throwable e) {
                // On a request error the toast shows the throwable's own message, and no
                // delete_note_success event is posted.
                ToastUtil.showToast(context, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
