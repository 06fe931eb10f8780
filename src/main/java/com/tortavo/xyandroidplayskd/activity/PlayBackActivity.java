// Stand-in for the replay SDK's player screen, absent from the project. Playing the replay (video
// decoding) is part of the live-class media host, which this machine does not have: no media is
// decoded here. The screen shows the replay's name (the room info the live-class service gives for the
// token; a cached replay has none) and why it does not play (no cached file, or no decoder), calls the
// back listener on back and reports TYPE_PLAY_EXIT_EVENT when it closes.
package com.tortavo.xyandroidplayskd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortavo.classcommonlib.GloadData.LiveCallbackData;
import com.tortavo.classcommonlib.GloadData.LiveCallbackType;
import com.tortavo.classcommonlib.api.ApiUtils;
import com.tortavo.xyandroidplayskd.QXCPlayBackSDKHelper;
import com.tortavo.xyandroidplayskd.QXCPlayParams;
import com.tortavo.xyandroidplayskd.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class PlayBackActivity extends Activity {

    public static final String EXTRA_PARAMS = "params";

    private QXCPlayParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qxc_activity_play_back);
        params = QXCPlayBackSDKHelper.getCurrentParams();
        if (params == null) {
            params = (QXCPlayParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        }
        TextView titleView = findViewById(R.id.qxc_play_back_title_tv);
        TextView stateView = findViewById(R.id.qxc_play_back_state_tv);
        findViewById(R.id.qxc_play_back_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (params == null) {
            finish();
            return;
        }
        if (params.getToken() != null) {
            ApiUtils.getBigRoomInfo(params.getToken(), new ApiUtils.ApiUtilsListener() {
                @Override
                public void onSuccess(Object bean) {
                    try {
                        titleView.setText(new JSONObject(String.valueOf(bean)).getJSONObject("data").getString("title"));
                    } catch (JSONException e) {
                        // an answer without data (no such room) leaves the title empty
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
        if (params.getPlayId() != null && !new File(params.getPath(), params.getPlayId()).exists()) {
            stateView.setText(R.string.qxc_play_back_no_file);
        } else {
            stateView.setText(R.string.qxc_play_back_no_decoder);
        }
    }

    @Override
    public void onBackPressed() {
        if (params != null && params.getOnQXCBackListener() != null) {
            params.getOnQXCBackListener().onBack(params);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (params != null && params.getCallback() != null) {
            params.getCallback().callback(LiveCallbackType.TYPE_PLAY_EXIT_EVENT, new LiveCallbackData());
        }
    }
}
