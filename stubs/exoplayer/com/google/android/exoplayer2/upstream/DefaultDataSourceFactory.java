// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no Maven registry serves at a 2.9-era
// version (only 2.14+, whose API dropped ExoPlayerFactory/ExtractorMediaSource and whose UI needs AndroidX).
// The player takes its media and reports state, play/pause, position and end; it decodes and renders nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Makes DataSources that open local or network media, sending the given user agent. */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        final Map<String, String> headers = new HashMap<>();
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        return new DataSource() {
            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.unmodifiableMap(headers);
            }
        };
    }
}
