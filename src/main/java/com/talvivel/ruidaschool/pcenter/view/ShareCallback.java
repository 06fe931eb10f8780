/*
 * Callback that receives a Umeng SHARE_MEDIA value naming a share target.
 */
package com.talvivel.ruidaschool.pcenter.view;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareCallback {
    void onShare(SHARE_MEDIA type);
}
