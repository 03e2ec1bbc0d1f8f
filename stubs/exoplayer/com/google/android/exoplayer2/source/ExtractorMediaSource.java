// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no Maven registry serves at a 2.9-era
// version (only 2.14+, whose API dropped ExoPlayerFactory/ExtractorMediaSource and whose UI needs AndroidX).
// The player takes its media and reports state, play/pause, position and end; it decodes and renders nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** Media in a single file (mp4, mp3, ...) at a URI, read through a DataSource. */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
