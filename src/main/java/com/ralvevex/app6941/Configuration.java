package com.ralvevex.app6941;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

/**
 * Compile-time constants. The path and URL values are built once, when the class is first loaded.
 */
public class Configuration {

    public static final int APP_ID = 6941;

    public static final boolean SHOW_LOGS = false;

    public static final boolean IS_CHINESE_APP = false;
    public static final boolean IS_BAIDU_PUSHES = false;

    /**
     * Format arguments in order: latitude and longitude (six decimals), then title and content.
     */
    public static final String BAIDU_MARKER_URL =
            "http://api.map.baidu.com/marker?location=%.6f,%.6f&title=%s&content=%s&output=html";

    public static final boolean USE_MOCKED_CREDS = false;

    private static final String GEEK_APPS_URL = serverUrl("https://globalapi.appmaker.example/");

    /**
     * The one setting that points every server host the app names at one server: the system
     * property app6941.server, a base URL ending with a slash (the tests and the start set it to
     * the server replacement on this machine). The given URL keeps its path; unset, it stays as is.
     */
    public static String serverUrl(String givenUrl) {
        String server = System.getProperty("app6941.server");
        return server == null ? givenUrl : givenUrl.replaceFirst("^[a-z]+://[^/]+/", server);
    }

    private static final String ACTUAL_SERVER_API_URL = GEEK_APPS_URL;

    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3600000.
     */
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = 3600000L;

    public static final String PACKAGE_NAME_PREFIX = "com.ralvevex.app";

    /**
     * Per-app folder on external storage, such as <external>/com.ralvevex.app6941/. The prefix
     * and APP_ID are joined with no separator between them.
     */
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() +
            File.separator +
            PACKAGE_NAME_PREFIX +
            APP_ID +
            File.separator;

    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;
    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;

    public static final String LOGGER_PATH = PROJECT_DIR + "logs.txt";
    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";
    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";

    public static final String SERVER_API_URL = USE_MOCKED_CREDS ? ACTUAL_SERVER_API_URL : GEEK_APPS_URL;
    /**
     * SERVER_API_URL already ends with a slash, so the suffixes here have no leading slash.
     */
    public static final String SERVER_FILES_CATEGORY = SERVER_API_URL + "uploads/files/";
    public static final String SERVER_IMAGE_CATEGORY = SERVER_API_URL + "uploads/images/";
    public static final String SERVER_SOUND_CATEGORY = SERVER_API_URL + "uploads/sounds/";
    public static final String SERVER_VIDEO_CATEGORY = SERVER_API_URL + "uploads/videos/";
    public static final String SERVER_CHAT_URL = USE_MOCKED_CREDS ? SERVER_API_URL + "signalr" : SERVER_API_URL + "signalr";

    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * getDefault is read once at class load, so this keeps the zone as it was at that moment.
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

    /**
     * In seconds. The video trimmer receives it as the maximum clip length.
     */
    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;

    public static final long TIMEOUT_SECONDS = 60;
}
