/*
 * Stand-in for life.knowledge4.videotrimmer.K4LVideoTrimmer (the "k4l-video-trimmer" library, which no
 * Maven registry serves; the real one trims with native code). It renders nothing and trims nothing:
 * once setVideoURI names an existing video file, it reports onTrimStarted and then getResult with that
 * file's Uri (the video as picked, its length not cut to setMaxDuration); a missing file is reported
 * through onError. Reports are posted to the main thread, after the caller's setup has finished.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {

    private OnTrimVideoListener onTrimVideoListener;
    private int maxDurationSec;
    private String destinationPath;
    private Runnable pendingReport;

    public K4LVideoTrimmer(Context context) {
        super(context);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Longest allowed result, in seconds (kept; this stand-in does not cut). */
    public void setMaxDuration(int maxDurationSec) {
        this.maxDurationSec = maxDurationSec;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    /** Folder for trimmed files (kept; this stand-in writes no file). */
    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public void setVideoURI(final Uri videoUri) {
        cancelPendingReport();
        pendingReport = new Runnable() {
            @Override
            public void run() {
                pendingReport = null;
                OnTrimVideoListener listener = onTrimVideoListener;
                if (listener == null) return;
                String path = videoUri == null ? null : videoUri.getPath();
                File file = path == null || path.isEmpty() ? null : new File(path);
                if (file == null || !file.isFile()) {
                    listener.onError("Video file not found: " + videoUri);
                    return;
                }
                listener.onTrimStarted();
                listener.getResult(Uri.fromFile(file));
            }
        };
        post(pendingReport);
    }

    /** Drops a report that has not been delivered yet. */
    public void destroy() {
        cancelPendingReport();
    }

    private void cancelPendingReport() {
        if (pendingReport != null) {
            removeCallbacks(pendingReport);
            pendingReport = null;
        }
    }
}
