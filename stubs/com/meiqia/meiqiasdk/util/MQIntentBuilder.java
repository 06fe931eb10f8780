// Stand-in for the Meiqia customer-service SDK's chat intent builder (setPreSendProductCardMessage
// a product card, setClientInfo/updateClientInfo client info, setCustomizedId the customised id,
// setScheduledGroup the group, build() builds); the SDK is not served. Its chat screen can't be
// had, so the intent carries the values and names no screen; callers only build it after a
// successful init, which never happens here.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class MQIntentBuilder {

    private final Intent intent = new Intent();

    public MQIntentBuilder(Context context) {
    }

    public MQIntentBuilder setPreSendProductCardMessage(Bundle productCard) {
        intent.putExtra("productCard", productCard);
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public MQIntentBuilder updateClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra("customizedId", customizedId);
        return this;
    }

    public MQIntentBuilder setScheduledGroup(String groupId) {
        intent.putExtra("groupId", groupId);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
