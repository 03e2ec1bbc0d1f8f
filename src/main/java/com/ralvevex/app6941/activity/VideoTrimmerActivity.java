/*
 * Video trim screen started for a result from a fragment; it hands a file path to the
 * K4LVideoTrimmer view and returns the trimmed video's URI. The trimmer calls back getResult on
 * success, which finishes with RESULT_OK and the URI as intent data. Cancel and error both finish
 * with RESULT_CANCELED and no data.
 */
package com.ralvevex.app6941.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ralvevex.app6941.Configuration;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.base.BaseActivity;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.utils.FileUtils;

import timber.log.Timber;

public class VideoTrimmerActivity extends BaseActivity implements OnTrimVideoListener {

    private static final String VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA";

    private K4LVideoTrimmer mVideoTrimmer;

    public static void startForResult(Fragment targetFragment, int requestCode, Uri videoUri) {
        Context context = targetFragment.getContext();
        Intent intent = new Intent(context, VideoTrimmerActivity.class);
        // Turns the content URI into a file system path, since the trimmer is given a path-based
        // URI.
        String videoPath = FileUtils.getPath(context, videoUri);
        intent.putExtra(VIDEO_PATH_EXTRA, videoPath);
        targetFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        mVideoTrimmer = (K4LVideoTrimmer) findViewById(R.id.videoTrimmer);
        Intent startIntent = getIntent();
        // Starts empty so a null intent still proceeds; only a missing extra, which reads as null,
        // cancels.
        String path = "";
        if (startIntent != null) {
            path = startIntent.getStringExtra(VIDEO_PATH_EXTRA);
        }
        Timber.d("onCreate, path " + path);
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Caps the kept clip at UPLOAD_VIDEO_MAX_DURATION_SEC, 15 seconds.
        mVideoTrimmer.setMaxDuration(Configuration.UPLOAD_VIDEO_MAX_DURATION_SEC);
        mVideoTrimmer.setOnTrimVideoListener(this);
        // Output goes to the videos folder created by MainApplication at start.
        mVideoTrimmer.setDestinationPath(Configuration.PROJECT_VIDEO_DIR);
        mVideoTrimmer.setVideoURI(Uri.parse(path));
    }

    @Override
    public void onTrimStarted() {

    }

    @Override
    public void getResult(Uri uri) {
        Timber.d("getResult, " + uri.getPath());
        Intent result = new Intent();
        // The trimmed video's URI is passed back as the intent's data, not as an extra.
        result.setData(uri);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void cancelAction() {
        Timber.d("cancelAction");
        // Releases the trimmer view before leaving the screen.
        mVideoTrimmer.destroy();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(String message) {
        Timber.d("onError, " + message);
        // The error message is only logged; the caller sees a plain cancel.
        setResult(RESULT_CANCELED);
        finish();
    }
}
