// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no Maven registry serves at a 2.9-era
// version (only 2.14+, whose API dropped ExoPlayerFactory/ExtractorMediaSource and whose UI needs AndroidX).
// The player takes its media and reports state, play/pause, position and end; it decodes and renders nothing.
package com.google.android.exoplayer2;

/** A media player: its state, play/pause (playWhenReady), position and listeners. */
public interface Player {

    /** No media, or the player was stopped. */
    int STATE_IDLE = 1;
    /** Preparing the media: it can't play from the current position yet. */
    int STATE_BUFFERING = 2;
    /** Can play from the current position; plays when playWhenReady is true. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    /** The position jumped because of a seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    /** Player events; every method does nothing unless overridden. */
    interface EventListener {

        /** playWhenReady or playbackState changed. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /** The position jumped (for example after seekTo), see DISCONTINUITY_REASON_*. */
        default void onPositionDiscontinuity(int reason) {
        }
    }

    /** An EventListener to extend, overriding only what is needed. */
    abstract class DefaultEventListener implements EventListener {
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    void stop();

    /** Stops; with reset the media and position are dropped too. */
    void stop(boolean reset);

    void release();

    int getCurrentWindowIndex();

    /** Position in the media, in ms. */
    long getCurrentPosition();

    /** Duration of the media in ms, or C.TIME_UNSET if not known. */
    long getDuration();
}
