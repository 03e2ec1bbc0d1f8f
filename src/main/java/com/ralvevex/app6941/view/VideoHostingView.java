package com.ralvevex.app6941.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ralvevex.app6941.model.file.ServerAttachmentType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Plays a video of a hosting site (YouTube, Youku) in the site's own embedded player: a WebView
 * filling this frame loads a page with the player of the given link.
 */
public class VideoHostingView extends FrameLayout {

    private static final String YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/";
    private static final String YOUKU_EMBED_URL = "https://player.youku.com/embed/";
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "UTF-8";

    /**
     * youtu.be/ID, youtube.com/watch?v=ID, youtube.com/embed/ID, youtube.com/v/ID and
     * youtube.com/shorts/ID; ids are 11 characters of letters, digits, '-' and '_'.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");
    /**
     * v.youku.com/v_show/id_ID.html and player.youku.com/embed/ID.
     */
    private static final Pattern YOUKU_ID = Pattern.compile(
            "(?:youku\\.com/v_show/id_|youku\\.com/embed/)([A-Za-z0-9=_-]+)");

    private WebView mWebView;
    @Nullable
    private String mLoadedUrl;

    public VideoHostingView(Context context) {
        super(context);
        init(context);
    }

    public VideoHostingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoHostingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the player of the link. The same link again changes nothing, so a page that is
     * playing keeps playing when its holder is bound again. Links of other sites, or of types
     * other than YOUTUBE and YOUKU, are opened as they are.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView(@Nullable String url, ServerAttachmentType type) {
        if (url == null || url.isEmpty()) {
            Timber.d("setupWebView: no url");
            return;
        }
        String embedUrl = getEmbedUrl(url, type);
        if (embedUrl.equals(mLoadedUrl)) {
            return;
        }
        mLoadedUrl = embedUrl;
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadDataWithBaseURL(embedUrl, playerPage(embedUrl), MIME_TYPE, ENCODING, null);
    }

    /**
     * Stops whatever the page plays, e.g. when the view leaves the screen.
     */
    public void stop() {
        mLoadedUrl = null;
        mWebView.stopLoading();
        mWebView.loadUrl("about:blank");
    }

    @Override
    protected void onDetachedFromWindow() {
        mWebView.onPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mWebView.onResume();
    }

    static String getEmbedUrl(String url, ServerAttachmentType type) {
        if (type == ServerAttachmentType.YOUTUBE) {
            Matcher matcher = YOUTUBE_ID.matcher(url);
            if (matcher.find()) {
                return YOUTUBE_EMBED_URL + matcher.group(1);
            }
        } else if (type == ServerAttachmentType.YOUKU) {
            Matcher matcher = YOUKU_ID.matcher(url);
            if (matcher.find()) {
                return YOUKU_EMBED_URL + matcher.group(1);
            }
        }
        return url;
    }

    private static String playerPage(String embedUrl) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;height:100%;background:#000;}"
                + "iframe{border:0;width:100%;height:100%;}</style></head><body>"
                + "<iframe src=\"" + Uri.encode(embedUrl, ":/?&=_-.%#") + "\" allowfullscreen></iframe>"
                + "</body></html>";
    }
}
