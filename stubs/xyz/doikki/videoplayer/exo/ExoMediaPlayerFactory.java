/*
 * Stand-in for DKPlayer's ExoPlayer factory (xyz.doikki.android.dkplayer:player-exo): ExoPlayer is not served by the
 * registries here. It hands on to DKPlayer's served AndroidMediaPlayer (the platform MediaPlayer), so the players are
 * built the same way; decoding itself is the host these machines lack.
 */
package xyz.doikki.videoplayer.exo;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class ExoMediaPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
