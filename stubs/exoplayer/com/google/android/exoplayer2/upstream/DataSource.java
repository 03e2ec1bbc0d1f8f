// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no Maven registry serves at a 2.9-era
// version (only 2.14+, whose API dropped ExoPlayerFactory/ExtractorMediaSource and whose UI needs AndroidX).
// The player takes its media and reports state, play/pause, position and end; it decodes and renders nothing.
package com.google.android.exoplayer2.upstream;

import java.util.Map;

/** Where media bytes come from. This stand-in reads no bytes; a DataSource only says how media is requested. */
public interface DataSource {

    /** Request headers to send when opening network media (for example User-Agent). */
    Map<String, String> getRequestHeaders();

    interface Factory {
        DataSource createDataSource();
    }
}
