package com.tortavo.classcommonlib.lines;

import com.tortavo.classcommonlib.utils.storage.XYPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the lines of one kind. Server lines are tried in turn (getSerLine, getNextLine); media
 * lines are chosen by their select flag, and the chosen key is kept for the next class.
 */
public class LinesManager {

    private static final String SELECTED_KEY = "media_line_key";

    public List<Line> lineList = new ArrayList<>();

    private int index;

    /**
     * Shuffled, so that clients spread over the servers.
     */
    public void setLineList(List<Line> lines) {
        setLineListNoShuffle(lines);
        Collections.shuffle(lineList);
    }

    public void setLineListNoShuffle(List<Line> lines) {
        lineList = lines == null ? new ArrayList<Line>() : lines;
        index = 0;
    }

    /**
     * Selects the line chosen last time, or the first one.
     */
    public void setCacheSelected() {
        if (lineList.isEmpty()) {
            return;
        }
        String key = XYPreference.getAppString(SELECTED_KEY);
        Line selected = lineList.get(0);
        for (Line line : lineList) {
            line.setSelect(false);
            if (key != null && key.equals(line.getKey())) {
                selected = line;
            }
        }
        selected.setSelect(true);
    }

    public Line getSerLine() {
        if (lineList.isEmpty()) {
            return null;
        }
        return lineList.get(index % lineList.size());
    }

    public Line getNextLine() {
        if (lineList.isEmpty()) {
            return null;
        }
        index = (index + 1) % lineList.size();
        return lineList.get(index);
    }

    public Line getSelectedLine() {
        for (Line line : lineList) {
            if (line.isSelect()) {
                return line;
            }
        }
        return lineList.isEmpty() ? null : lineList.get(0);
    }

    /**
     * Pull address of the stream on the selected media line; remembers that line's key.
     */
    public String getPullStreamBySreamName(String streamName) {
        Line line = getSelectedLine();
        if (line == null || streamName == null) {
            return null;
        }
        XYPreference.setAppString(SELECTED_KEY, line.getKey());
        String prefix = line.getAddress();
        return prefix.endsWith("/") ? prefix + streamName : prefix + "/" + streamName;
    }
}
