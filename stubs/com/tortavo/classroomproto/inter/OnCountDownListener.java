// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project:
// the callbacks the class screen receives from the room server (the live-class media host).
package com.tortavo.classroomproto.inter;

public interface OnCountDownListener {
    void countDown(long totalTs, int status);
}
