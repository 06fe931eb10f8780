// Stand-in for the 2016 WebRTC (libjingle) Android API, which no registry serves and which is
// native in reality; there is no WebRTC engine here.
package org.webrtc;

import java.util.LinkedList;
import java.util.List;

public class VideoTrack {

    private final List<VideoRenderer> renderers = new LinkedList<>();

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }
}
