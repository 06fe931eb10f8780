// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project:
// the callbacks the class screen receives from the room server (the live-class media host).
package com.tortavo.classroomproto.inter;

import java.util.List;

public interface OnLotteryListener {
    void lotteryNotifyBC(long lotteryId, int type);

    void lotteryMessageNotify(long messageId, int receiverType, List<h.a_2.bc.b_2> messageList);

    void lotteryResultRs(int result);

    void lotteryStop(long lotteryId, int errCode);
}
