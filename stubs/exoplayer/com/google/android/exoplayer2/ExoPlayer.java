// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no Maven registry serves at a 2.9-era
// version (only 2.14+, whose API dropped ExoPlayerFactory/ExtractorMediaSource and whose UI needs AndroidX).
// The player takes its media and reports state, play/pause, position and end; it decodes and renders nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** A Player that is given its media as a MediaSource. */
public interface ExoPlayer extends Player {

    /** Takes the media: the player goes to BUFFERING, then READY (or IDLE if the media can't be opened). */
    void prepare(MediaSource mediaSource);
}
