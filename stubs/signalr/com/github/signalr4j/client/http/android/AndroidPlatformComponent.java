// Stand-in for the Android platform component of the old Microsoft SignalR Java client
// (microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent), which no Maven registry serves.
// The app uses the served fork signalr4j (package com.github.signalr4j.client), which has everything else
// ChatService calls but no Android component; this one plugs Android into signalr4j's Platform.
package com.github.signalr4j.client.http.android;

import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.PlatformComponent;
import com.github.signalr4j.client.http.HttpConnection;
import com.github.signalr4j.client.http.java.JavaHttpConnection;

/**
 * Android platform for signalr4j: HTTP goes through signalr4j's HttpURLConnection client (which Android
 * provides), the user agent names the OS "android", and the proxy is the one the system properties give.
 */
public class AndroidPlatformComponent implements PlatformComponent {

    @Override
    public HttpConnection createHttpConnection(Logger logger) {
        return new JavaHttpConnection(logger);
    }

    @Override
    public String getOSName() {
        return "android";
    }

    @Override
    public boolean useProxy() {
        String host = getProxyHost();
        return host != null && !host.isEmpty();
    }

    @Override
    public String getProxyHost() {
        return System.getProperty("http.proxyHost");
    }

    @Override
    public int getProxyPort() {
        String port = System.getProperty("http.proxyPort");
        if (port == null) {
            return -1;
        }
        try {
            return Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
