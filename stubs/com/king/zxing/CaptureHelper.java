/*
 * Stand-in for ZXingLite 1.x (com.king.zxing; the served 2.x/3.x have another API): its
 * CaptureHelper. There is no camera host here, so the scan settings and lifecycle calls have
 * nothing to drive; a scanned text reaches the screen through
 * CaptureActivity.onResultCallback(String). i(boolean) keeps its obfuscated name: it is a
 * further scan switch whose real name its one use does not show.
 */
package com.king.zxing;

import java.util.Collection;

public class CaptureHelper {

    public CaptureHelper decodeFormats(Collection<String> decodeFormats) {
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper i(boolean enabled) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        return this;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
