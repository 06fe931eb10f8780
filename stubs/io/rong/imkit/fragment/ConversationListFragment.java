// Stand-in for the RongCloud IM kit's conversation list screen; the SDK is not served. This
// phone has no IM account, so the list has no conversations and the fragment shows none.
package io.rong.imkit.fragment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public class ConversationListFragment extends Fragment {

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
