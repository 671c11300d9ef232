package com.ralmedex.chahotvest.uikit.component;

import android.media.MediaPlayer;

/**
 * The one player for voice messages; stopPlay releases whatever is playing.
 */
public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
