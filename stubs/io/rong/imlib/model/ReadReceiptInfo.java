// Stand-in for the RongCloud IM SDK's group read-receipt record; the SDK is not served. It maps
// the id of each member who read the message to the time of reading.
package io.rong.imlib.model;

import java.util.HashMap;

public class ReadReceiptInfo {

    private final HashMap<String, Long> respondUserIdList;

    ReadReceiptInfo(HashMap<String, Long> respondUserIdList) {
        this.respondUserIdList = respondUserIdList;
    }

    public HashMap<String, Long> getRespondUserIdList() {
        return respondUserIdList;
    }
}
