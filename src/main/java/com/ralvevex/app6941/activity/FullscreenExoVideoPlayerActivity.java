package com.ralvevex.app6941.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.base.BaseActivity;
import com.ralvevex.app6941.view.videoplayer.PlayerOwnerPlayerView;

/**
 * Plays one video of the app's own uploads fullscreen. Its preview image is the shared
 * element of the opening transition and stays behind the player until the video shows.
 */
public class FullscreenExoVideoPlayerActivity extends BaseActivity {

    private static final String IMAGE_NAME = "IMAGE_NAME";
    private static final String VIDEO_NAME = "VIDEO_NAME";

    /**
     * The shared image pairs with this screen's preview through the photo transition name, as in
     * FullscreenImageActivity.
     */
    public static void start(Activity activity, ImageView sharedImage, String imageName, String videoName) {
        Intent intent = new Intent(activity, FullscreenExoVideoPlayerActivity.class);
        intent.putExtra(IMAGE_NAME, imageName);
        intent.putExtra(VIDEO_NAME, videoName);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                        activity.getString(R.string.transition_name_photo));
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_exo_video_player);
        ImageView previewView = (ImageView) findViewById(R.id.image);
        PlayerOwnerPlayerView videoView = (PlayerOwnerPlayerView) findViewById(R.id.videoView);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String imageName = getIntent().getStringExtra(IMAGE_NAME);
        // Without a preview name, the black placeholder stands in for it.
        if (TextUtils.isEmpty(imageName)) {
            previewView.setImageResource(R.drawable.image_placeholder_black);
        } else {
            getImageDownloader().downloadArtyGeekImage(imageName, R.drawable.image_placeholder_black,
                    previewView);
        }

        videoView.setStyle(getFeedTemplate().getVideoViewStyle(this, this));
        String videoName = getIntent().getStringExtra(VIDEO_NAME);
        // Nothing to play leaves the preview on screen.
        if (!TextUtils.isEmpty(videoName)) {
            videoView.play(videoName);
        }
    }
}
