// Stand-in for the live-class media library's player statistics (obfuscated name
// com.jqh.jmedia.laifeng.j.a_2 as the class screen calls it), absent from the project: keeps the
// last frame delay the screen reports.
package com.jqh.jmedia.laifeng.j;

public class a_2 {

    private static volatile long frameDelay;

    public static void a(long delay) {
        frameDelay = delay;
    }
}
