// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project:
// the callbacks the class screen receives from the room server (the live-class media host).
package com.tortavo.classroomproto.inter;

import java.util.List;

public interface OnQuestionListener {
    void questionNotify(long questionId, int questionType, int questionCount, int questionRight, int questionCountDown);

    void questionResultSync(long questionId, int msgType, List<h.a_2.de_2.b_2> resultList, String rightPercent, int totalResult, int showUserNum);

    void teacherQuestionStop(int option1);
}
