package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Posted when a group-buy row is tapped (type 1 = join the group groupID).
 */
public class TogetherEvent implements Serializable {
    private int type;
    private String groupID;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
