/*
 * Keeps one MediaPlayer in a static field, created on first request and shared, and pauses and
 * resumes it with a flag that records whether the pause came from here. release frees the player
 * and clears the field, so the next getPlayer builds a new one.
 */
package com.teldavio.player;

import android.media.MediaPlayer;

/**
 * 全应用共用的一个MediaPlayer: 列表、全屏和小窗口播放器轮流使用它，
 * 界面切走时暂停，回来时继续。
 */
public class PlayerManager {

    public static MediaPlayer player;
    /** 由pause()暂停的，resume()才继续 */
    private static boolean pausedByManager = false;

    public static MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            pausedByManager = false;
        }
        return player;
    }

    public static MediaPlayer getMediaPlayer() {
        return getPlayer();
    }

    public static void pause() {
        if (player == null) return;
        try {
            if (player.isPlaying()) {
                player.pause();
                pausedByManager = true;
            }
        } catch (IllegalStateException e) {
            // 已释放或出错的播放器没有可暂停的
            e.printStackTrace();
        }
    }

    public static void resume() {
        // Only a pause made by pause() is undone here, so a player paused elsewhere stays paused;
        // the flag is cleared before start.
        if (player == null || !pausedByManager) return;
        pausedByManager = false;
        try {
            player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        pausedByManager = false;
    }
}
