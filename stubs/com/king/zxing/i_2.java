/*
 * Stand-in for ZXingLite 1.x (com.king.zxing; the served 2.x/3.x have another API): its
 * DecodeFormatManager under the obfuscated name; d is the set of QR-code formats.
 */
package com.king.zxing;

import java.util.Collection;
import java.util.Collections;

public final class i_2 {

    public static final Collection<String> d = Collections.singleton("QR_CODE");

    private i_2() {
    }
}
