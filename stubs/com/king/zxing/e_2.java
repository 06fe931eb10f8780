/*
 * Stand-in for ZXingLite 1.x (com.king.zxing; the served 2.x/3.x have another API): its
 * CaptureHelper under the obfuscated name. There is no camera host here, so the scan settings
 * and lifecycle calls have nothing to drive; a scanned text reaches the screen through
 * CaptureActivity.a(String). Obfuscated names: a(formats) decodeFormats, c(bool) playBeep,
 * j(bool) vibrate, i(bool) and d(bool) further scan switches, b() onResume, c() onPause,
 * d() onDestroy.
 */
package com.king.zxing;

import java.util.Collection;

public class e_2 {

    public e_2 a(Collection<String> decodeFormats) {
        return this;
    }

    public e_2 c(boolean playBeep) {
        return this;
    }

    public e_2 j(boolean vibrate) {
        return this;
    }

    public e_2 i(boolean enabled) {
        return this;
    }

    public e_2 d(boolean enabled) {
        return this;
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
