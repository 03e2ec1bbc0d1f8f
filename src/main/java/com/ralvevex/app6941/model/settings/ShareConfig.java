package com.ralvevex.app6941.model.settings;

/**
 * Links used when sharing. app is the store link of the app; the patterns are links to one
 * product, event or feed post in which replaceableKey stands for the item's id
 * (e.g. pattern "https://x/feed/{id}" with key "{id}" gives "https://x/feed/42").
 */
public class ShareConfig {

    private String app;
    private String replaceableKey;
    private String productPattern;
    private String eventPattern;
    private String feedPattern;

    public ShareConfig(String app, String replaceableKey, String productPattern, String eventPattern, String feedPattern) {
        this.app = app;
        this.replaceableKey = replaceableKey;
        this.productPattern = productPattern;
        this.eventPattern = eventPattern;
        this.feedPattern = feedPattern;
    }

    public String getApp() {
        return app;
    }

    public String getReplaceableKey() {
        return replaceableKey;
    }

    public String getProductPattern() {
        return productPattern;
    }

    public String getEventPattern() {
        return eventPattern;
    }

    public String getFeedPattern() {
        return feedPattern;
    }
}
