/*
 * Receives region ids the page reports through the bridge's syncPlayer.
 */
package com.obdera.classroom.cdelplayer.paper;

/**
 * 讲义同步播放器的回调
 * 
 */
public interface PlayerSyncListener {
	public void onSync(String divId);
}
