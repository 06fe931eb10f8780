// Stand-in for the multi-screen confirm screen of the live-class SDK, absent from the project
// (see LiveHostScreen).
package com.tortavo.qxcclasslivepluginsdk.mutiscreen;

import android.content.Context;
import android.content.Intent;

import com.tortavo.qxcclasslivepluginsdk.LiveHostScreen;

public class MutiScreenConfirmActivity extends LiveHostScreen {

    public static void show(Context context, String token, String name) {
        Intent intent = new Intent(context, MutiScreenConfirmActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("name", name);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
