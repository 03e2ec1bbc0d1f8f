/*
 * Stand-in for life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener (the "k4l-video-trimmer"
 * library, which no Maven registry serves): what a K4LVideoTrimmer reports.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    /** The finished video. */
    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
