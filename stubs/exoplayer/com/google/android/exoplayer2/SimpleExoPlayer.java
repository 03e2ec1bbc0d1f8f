// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no Maven registry serves at a 2.9-era
// version (only 2.14+, whose API dropped ExoPlayerFactory/ExtractorMediaSource and whose UI needs AndroidX).
// The player takes its media and reports state, play/pause, position and end; it decodes and renders nothing.
//
// How it plays: prepare(source) goes to BUFFERING and reads the media's duration on a worker thread with
// Android's MediaMetadataRetriever (network media with the DataSource's request headers); then READY, or
// IDLE if the media can't be opened. While READY and playWhenReady, the position runs with the clock
// (SystemClock.elapsedRealtime); at the duration the player goes to ENDED. Media whose duration can't be
// read plays on without end. Listener calls come on the Looper of the thread that made the player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only a clock-driven position and a state are kept; unlike ExoPlayer, whose decoding moves it
 * back to BUFFERING whenever data runs short, this player is in BUFFERING only between prepare and
 * the end of the duration read.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    private MediaSource mediaSource;
    /** Bumped on each prepare/stop, so a duration read for older media is dropped. */
    private int preparation;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    /** Position at anchorRealtimeMs; while playing, the position is this plus the time since. */
    private long anchorPositionMs;
    private long anchorRealtimeMs;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            checkEnded();
        }
    };

    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        anchorPositionMs = getCurrentPosition();
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        scheduleEndCheck();
        notifyStateChanged();
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        final int current = ++preparation;
        durationMs = C.TIME_UNSET;
        anchorPositionMs = 0;
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        handler.removeCallbacks(endCheck);
        setState(STATE_BUFFERING);

        final Uri uri = mediaSource.getUri();
        DataSource.Factory factory = mediaSource.getDataSourceFactory();
        final Map<String, String> headers = factory != null
                ? factory.createDataSource().getRequestHeaders() : Collections.<String, String>emptyMap();
        Thread probe = new Thread(new Runnable() {
            @Override
            public void run() {
                final long[] duration = {C.TIME_UNSET};
                boolean opened = readDuration(uri, headers, duration);
                final boolean ok = opened;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepared(current, ok, duration[0]);
                    }
                });
            }
        }, "SimpleExoPlayer:prepare");
        probe.setDaemon(true);
        probe.start();
    }

    private boolean readDuration(Uri uri, Map<String, String> headers, long[] out) {
        if (uri == null) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                retriever.setDataSource(uri.toString(), headers);
            } else {
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                try {
                    out[0] = Long.parseLong(duration.trim());
                } catch (NumberFormatException ignored) {
                    // unknown duration
                }
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private void onPrepared(int which, boolean ok, long duration) {
        if (which != preparation || playbackState != STATE_BUFFERING) {
            return;
        }
        if (!ok) {
            mediaSource = null;
            setState(STATE_IDLE);
            return;
        }
        durationMs = duration;
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        setState(STATE_READY);
        scheduleEndCheck();
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    /**
     * windowIndex is ignored here, while ExoPlayer throws IllegalSeekPositionException for an
     * index outside its timeline.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        long target = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            target = Math.min(target, durationMs);
        }
        anchorPositionMs = target;
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        // A seek here never passes through BUFFERING: from ENDED it goes straight to READY, and
        // otherwise the state is kept. ExoPlayer buffers at the new position before it reports
        // READY.
        if (playbackState == STATE_ENDED && (durationMs == C.TIME_UNSET || target < durationMs)) {
            setState(STATE_READY);
        }
        scheduleEndCheck();
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        preparation++;
        handler.removeCallbacks(endCheck);
        anchorPositionMs = reset ? 0 : getCurrentPosition();
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        if (reset) {
            mediaSource = null;
            durationMs = C.TIME_UNSET;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop(true);
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        long position = anchorPositionMs;
        if (isRunning()) {
            position += SystemClock.elapsedRealtime() - anchorRealtimeMs;
        }
        if (durationMs != C.TIME_UNSET) {
            position = Math.min(position, durationMs);
        }
        return position;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    private boolean isRunning() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (isRunning() && durationMs != C.TIME_UNSET) {
            long left = durationMs - getCurrentPosition();
            handler.postDelayed(endCheck, Math.max(0, left));
        }
    }

    private void checkEnded() {
        if (isRunning() && durationMs != C.TIME_UNSET) {
            if (getCurrentPosition() >= durationMs) {
                anchorPositionMs = durationMs;
                anchorRealtimeMs = SystemClock.elapsedRealtime();
                setState(STATE_ENDED);
            } else {
                scheduleEndCheck();
            }
        }
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        if (playbackState == STATE_READY && playWhenReady) {
            anchorPositionMs = getCurrentPosition();
            anchorRealtimeMs = SystemClock.elapsedRealtime();
        }
        playbackState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
