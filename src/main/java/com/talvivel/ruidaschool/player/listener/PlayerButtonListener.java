/*
 * Declares eight callbacks: isLastVideo returns a boolean, and the other seven take no arguments
 * and return nothing.
 */
package com.talvivel.ruidaschool.player.listener;

/**
 * 播放器控制栏/标题栏按钮的点击回调
 */
public interface PlayerButtonListener {

    boolean isLastVideo();

    void onChapterClick();

    void onCutPlayTypeClick();

    void onFullScreenSettingClick();

    void onPlaySpeedClick();

    void onScreenShotClick();

    void onSettingClick();

    void onSwitchAudioClick();
}
