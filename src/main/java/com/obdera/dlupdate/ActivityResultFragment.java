/*
 * Runs startActivityForResult for a caller and routes the result back to a callback object rather
 * than to an Activity override. Each callback is stored in a SparseArray under its own hashCode,
 * which also serves as the request code. When the result arrives, the callback is looked up and
 * removed. The fragment retains its instance so the pending map survives configuration changes,
 * and its lifecycle overrides also report to the Sensors Data fragment tracker.
 */
package com.obdera.dlupdate;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

/**
 * 处理startActivityForResult的回调
 *
 */
public class ActivityResultFragment extends Fragment {
    public static final String EVENT_DISPATCHER_TAG = "on_act_result_event_dispatcher";
    /**
     * Callbacks waiting for a result, keyed by request code; registering the same callback twice
     * overwrites its single entry.
     */
    private SparseArray<com.obdera.dlupdate.listener.ActivityResultCallback> pendingCallbacks = new SparseArray<>();

    public ActivityResultFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment is not recreated on rotation, so callbacks stored in
        // pendingCallbacks are still present when onActivityResult fires.
        this.setRetainInstance(true);
    }

    public void startActivityWithCallback(Intent intent, com.obdera.dlupdate.listener.ActivityResultCallback callback) {
        this.pendingCallbacks.put(callback.hashCode(), callback);
        this.startActivityForResult(intent, callback.hashCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        com.obdera.dlupdate.listener.ActivityResultCallback callback = this.pendingCallbacks.get(requestCode);
        // The entry is removed before the callback is invoked, so each registration is answered at
        // most once; an unknown request code yields null and is ignored.
        this.pendingCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, intent);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        FragmentTrackHelper.trackOnHiddenChanged(ActivityResultFragment.this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();

        FragmentTrackHelper.trackFragmentPause(ActivityResultFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentTrackHelper.trackFragmentResume(ActivityResultFragment.this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentTrackHelper.onFragmentViewCreated(ActivityResultFragment.this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(
                ActivityResultFragment.this,
                isVisibleToUser);
    }
}
