// Stand-in for the same unidentified channel-reading library (com.channel.reader.util); reads the
// channel the way ChannelReader does.
package com.channel.reader.util;

import android.content.Context;

public class ChannelUtil {

    public static String getChannel(Context context) {
        return ChannelReader.getChannel(context);
    }
}
