package com.ralvevex.app6941.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.base.BaseActivity;
import com.ralvevex.app6941.model.serverattachment.ServerAttachment;
import com.ralvevex.app6941.view.VideoHostingView;

/**
 * Shows an attachment of a video hosting site (YouTube, Youku) fullscreen in the site's embedded
 * player: event details and feed video-hosting posts open it.
 */
public class FullscreenWebViewActivity extends BaseActivity {

    private static final String ATTACHMENT_EXTRA = "ATTACHMENT_EXTRA";

    public static void startMe(Context context, ServerAttachment attachment) {
        Intent intent = new Intent(context, FullscreenWebViewActivity.class);
        intent.putExtra(ATTACHMENT_EXTRA, attachment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_web_view);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ServerAttachment attachment = getIntent().getParcelableExtra(ATTACHMENT_EXTRA);
        // Started only through startMe, which always puts the attachment.
        VideoHostingView videoHostingView = (VideoHostingView) findViewById(R.id.videoHostingView);
        videoHostingView.setupWebView(attachment.getUrl(), attachment.getType());
    }
}
