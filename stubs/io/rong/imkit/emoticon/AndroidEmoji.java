// Stand-in for the RongCloud IM kit's emoji renderer; the SDK is not served. Android draws
// Unicode emoji itself, so the text is left as it is.
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {

    public static void ensure(Spannable spannable) {
    }
}
