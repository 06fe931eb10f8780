/*
 * Fixed values for the bullet-comment layer and the chat emoji.
 */
package com.tortavo.classcommonlib.barragemodule;

public class Constant {

    /** 弹幕显示方式：普通（从右向左滚动） */
    public static final int NORMAL_SHOW = 0;

    /** 聊天输入可选的表情 */
    public static final String FACE_LIST = "😀 😂 😊 😍 👍 👏 🙏 🌹 ❤ 🎉";
}
