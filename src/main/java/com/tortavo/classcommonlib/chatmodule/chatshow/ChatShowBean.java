package com.tortavo.classcommonlib.chatmodule.chatshow;

/**
 * A chat message addressed to the user (@), as the pop-up shows it: sender, text and type
 * (1 = from the teacher, 2 = from the assistant).
 */
public class ChatShowBean {

    private String name;
    private CharSequence ss;
    private int type;

    public String getName() {
        return name;
    }

    public CharSequence getSs() {
        return ss;
    }

    public int getType() {
        return type;
    }
}
