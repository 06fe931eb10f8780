/*
 * Avatar screen callbacks: the avatar image Uri, an integer status, and progress.
 */
package com.talvivel.ruidaschool.mine.view;

import android.net.Uri;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface AvatarView extends LoadView {
    void showAvatar(Uri uri);
    void showStatus(int status);
    void showProgress();
}
