// Stand-in for geekmedia's ExoAudioPlayer (com.geekapps.geekmedia.audio), a vendor library that no Maven
// registry serves. An audio player over the ExoPlayer stand-in (stubs/exoplayer): it takes an audio URL,
// plays and pauses it, and reports play, pause, position (every PROGRESS_INTERVAL_MS while playing) and
// end to its listeners on the main thread. It decodes and outputs nothing.
// The app calls only ExoAudioPlayer.from(context); the rest is what its AudioView plays through.
package com.geekapps.geekmedia.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.CopyOnWriteArrayList;

public class ExoAudioPlayer {

    /** What a player reports; all calls come on the main thread. */
    public interface Listener {
        void onPlay();

        void onPause();

        /** durationMs is C.TIME_UNSET while the duration is not known. */
        void onProgress(long positionMs, long durationMs);

        /** Played to the end; the position stays at the end until play() starts it again from 0. */
        void onEnd();
    }

    public static final long PROGRESS_INTERVAL_MS = 200;

    private final SimpleExoPlayer player;
    private final DefaultDataSourceFactory dataSourceFactory;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private String source;
    private boolean playing;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (playing) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private ExoAudioPlayer(Context context) {
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());
        dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getApplicationInfo().name));
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                onStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                reportProgress();
            }
        });
    }

    /** A new player for the given context (each call makes its own player). */
    public static ExoAudioPlayer from(Context context) {
        return new ExoAudioPlayer(context);
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Sets the audio URL; the player stops and the new audio is opened on the next play(). */
    public void setSource(String url) {
        if (url == null ? source == null : url.equals(source)) {
            return;
        }
        stop();
        source = url;
    }

    public String getSource() {
        return source;
    }

    /** Plays the source from the current position (from 0 after the end or after stop). */
    public void play() {
        if (source == null) {
            return;
        }
        int state = player.getPlaybackState();
        if (state == Player.STATE_IDLE) {
            player.prepare(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(source)));
        } else if (state == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    /** Stops and goes back to the start; play() opens the source again. */
    public void stop() {
        player.setPlayWhenReady(false);
        player.stop(true);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** Duration in ms, or C.TIME_UNSET if not known. */
    public long getDuration() {
        return player.getDuration();
    }

    /** Stops and drops the listeners; the player can't be used afterwards. */
    public void release() {
        handler.removeCallbacks(progress);
        listeners.clear();
        player.release();
        playing = false;
    }

    private void onStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            boolean wasPlaying = playing;
            playing = false;
            handler.removeCallbacks(progress);
            if (wasPlaying) {
                reportProgress();
                for (Listener listener : listeners) {
                    listener.onEnd();
                }
            }
            return;
        }
        boolean nowPlaying = playWhenReady
                && (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING);
        if (nowPlaying != playing) {
            playing = nowPlaying;
            handler.removeCallbacks(progress);
            for (Listener listener : listeners) {
                if (nowPlaying) {
                    listener.onPlay();
                } else {
                    listener.onPause();
                }
            }
            if (nowPlaying) {
                handler.post(progress);
            }
        }
    }

    private void reportProgress() {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        for (Listener listener : listeners) {
            listener.onProgress(position, duration);
        }
    }
}
