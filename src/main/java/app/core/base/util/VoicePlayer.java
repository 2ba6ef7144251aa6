package app.core.base.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import app.util.log.Logger;

/**
 * Plays one voice message at a time (a local file path or a URL) with MediaPlayer. Starting a new
 * voice stops the one playing without calling its listener.
 */
public class VoicePlayer {

    public static volatile VoicePlayer instance;

    public MediaPlayer mediaPlayer;

    /**
     * Source of the voice now playing, or null when nothing plays.
     */
    public String playingPath;

    public static VoicePlayer getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is called once when the voice ends, fails to load or fails while playing, so
     * the caller can always reset its playing state.
     */
    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        stop();
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onCompletion(null);
            }
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playingPath = path;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> finish(player, listener));
        player.setOnErrorListener((mp, what, extra) -> {
            Logger.log("VoicePlayer", "play error what=" + what + " extra=" + extra);
            finish(player, listener);
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.log("VoicePlayer", "play failed " + e);
            finish(player, listener);
        }
    }

    /**
     * Releases the player if it is still the current one, then reports the end to the listener.
     */
    public final void finish(MediaPlayer player, MediaPlayer.OnCompletionListener listener) {
        if (player == mediaPlayer) {
            release();
        } else {
            player.release();
        }
        if (listener != null) {
            listener.onCompletion(player);
        }
    }

    /**
     * Stops and releases the current player, if any. No listener is called.
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet: there is nothing to stop, only to release.
            }
        }
        release();
    }

    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPath = null;
    }

    /**
     * True while the voice from this path is the one loaded and not yet finished.
     */
    public boolean isPlaying(String path) {
        return mediaPlayer != null && TextUtils.equals(playingPath, path);
    }
}
