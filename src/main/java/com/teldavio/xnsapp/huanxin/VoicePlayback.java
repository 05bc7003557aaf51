/*
 * Plays one voice file at a time through a MediaPlayer, with the static isPlaying and
 * currentPlayback shared by every instance so that a new play() first stops whatever is playing.
 * stop() releases the player and clears that shared state, and it runs on completion, on any
 * failure while starting, or when another playback takes over.
 */
package com.teldavio.xnsapp.huanxin;

import android.media.MediaPlayer;

/**
 * Plays a voice message; only one plays at a time.
 */
public class VoicePlayback {

    public static boolean isPlaying = false;
    public static VoicePlayback currentPlayback;

    private MediaPlayer mediaPlayer;

    public void play(String filePath) {
        // The previous playback is stopped before the new player is made, so two voice files never
        // play together.
        if (isPlaying && currentPlayback != null) {
            currentPlayback.stop();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            isPlaying = true;
            // Both static fields are set only after prepare() succeeded, so a file that cannot be
            // opened leaves no playback marked as current.
            currentPlayback = this;
            mediaPlayer.start();
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The shared flags are cleared even when this instance had no player, which also undoes a
        // failed play().
        isPlaying = false;
        currentPlayback = null;
    }
}
