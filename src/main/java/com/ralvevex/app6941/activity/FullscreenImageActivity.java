/*
 * Full-screen image viewer opened with a shared-element transition; it shows a placeholder, a URL
 * download or a named server image, depending on the passed string.
 */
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
import com.ralvevex.app6941.view.TouchImageView;

public class FullscreenImageActivity extends BaseActivity {

    private static final String IMAGE_NAME = "IMAGE_NAME";
    public static final String HTTP = "http";

    public static void show(Activity activity, ImageView imageView, String imageName) {
        Intent openImageActivity = new Intent(activity, FullscreenImageActivity.class);
        openImageActivity.putExtra(IMAGE_NAME, imageName);
        // The transition name must match the one on the target layout's image view for the
        // animation to pair them.
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView,
                        activity.getString(R.string.transition_name_photo));
        activity.startActivity(openImageActivity, options.toBundle());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);
        TouchImageView touchImageView = (TouchImageView) findViewById(R.id.image);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String imageName = getIntent().getStringExtra(IMAGE_NAME);
        // Both a missing extra (null) and an empty string show the black placeholder.
        if (TextUtils.isEmpty(imageName)) {
            touchImageView.setImageResource(R.drawable.image_placeholder_black);
        } else {
            if(imageName.regionMatches(true, 0, HTTP, 0, HTTP.length())){
                getImageDownloader().downloadSimpleImage(imageName, R.drawable.image_placeholder_black,
                        touchImageView);
            }else {
                getImageDownloader().downloadArtyGeekImage(imageName, R.drawable.image_placeholder_black,
                        touchImageView);
            }
        }
    }
}
