/*
 * Stand-in for ZXingLite 1.x (com.king.zxing; the served 2.x/3.x have another API): its
 * DecodeFormatManager; QR_CODE_FORMATS is the set of QR-code formats.
 */
package com.king.zxing;

import java.util.Collection;
import java.util.Collections;

public final class DecodeFormatManager {

    public static final Collection<String> QR_CODE_FORMATS = Collections.singleton("QR_CODE");

    private DecodeFormatManager() {
    }
}
