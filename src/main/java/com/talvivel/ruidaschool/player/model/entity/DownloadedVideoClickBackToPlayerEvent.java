/*
 * Carries a group position, a child position and a file type; the public fields stay mutable after
 * construction.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class DownloadedVideoClickBackToPlayerEvent {

    public int groupPosition;
    public int childPosition;
    public int fileType;

    public DownloadedVideoClickBackToPlayerEvent(int groupPosition, int childPosition, int fileType) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.fileType = fileType;
    }
}
