// Stand-in for a list-item message type of the live-class SDK's room protocol (obfuscated name
// h.a_2.de_2.b_2 as the class screen names it), absent from the project: the result of one option
// of a question in class.
package h.a_2.de_2;

public class b_2 {

    private long isResult;
    private long questionCount;
    private long questionIndex;
    private String selectPercent;

    public b_2(long isResult, long questionCount, long questionIndex, String selectPercent) {
        this.isResult = isResult;
        this.questionCount = questionCount;
        this.questionIndex = questionIndex;
        this.selectPercent = selectPercent;
    }

    public long getIsResult() {
        return isResult;
    }

    public long getQuestionCount() {
        return questionCount;
    }

    public long getQuestionIndex() {
        return questionIndex;
    }

    public String getSelectPercent() {
        return selectPercent;
    }
}
