package com.obdera.classroom.cdelplayer.paper;

/**
 * A time point of a handout: the node of the handout shown from start to end (seconds of the
 * video).
 */
public class TimeNode {

    private String id;
    private int start;
    private int end;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
