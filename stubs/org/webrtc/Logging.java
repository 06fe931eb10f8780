// Stand-in for the 2016 WebRTC (libjingle) Android API, which no registry serves and which is
// native in reality; there is no WebRTC engine here.
package org.webrtc;

import java.util.EnumSet;

public class Logging {

    public enum TraceLevel {
        TRACE_ALL
    }

    public enum Severity {
        LS_SENSITIVE
    }

    /** There is no native engine whose tracing could be switched on. */
    public static void enableTracing(String path, EnumSet<TraceLevel> levels, Severity severity) {
    }
}
