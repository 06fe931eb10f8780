// Stand-in for the RongCloud IM kit's chat screen; the SDK is not served. With no IM connection
// there is no history and no input bar, so the hooks below are never fired by it.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {

    private Uri uri;

    /** The conversation to show: rong://<package>/conversation/<type>?targetId=. */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** Called when the read-receipt mark of a sent message is tapped. */
    public void onReadReceiptStateClick(Message message) {
    }

    /** Called when the send button is tapped with the typed text. */
    public void onSendToggleClick(View v, String text) {
    }
}
