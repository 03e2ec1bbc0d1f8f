/*
 * Replacement for life.knowledge4.videotrimmer.utils.FileUtils (the "k4l-video-trimmer" library, which
 * no Maven registry serves), with the one call the app makes: getPath, the file-system path behind a
 * file:// or content:// Uri, or null when it has none that can be found.
 */
package life.knowledge4.videotrimmer.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

public final class FileUtils {

    private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_DOCUMENTS = "com.android.providers.downloads.documents";
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    private FileUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            return documentPath(context, uri);
        }
        return dataColumn(context, uri, null, null);
    }

    private static String documentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String documentId = DocumentsContract.getDocumentId(uri);
        if (EXTERNAL_STORAGE_DOCUMENTS.equals(authority)) {
            // "primary:DCIM/clip.mp4" -> <external storage>/DCIM/clip.mp4
            String[] parts = documentId.split(":", 2);
            if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
            return null;
        }
        if (DOWNLOADS_DOCUMENTS.equals(authority)) {
            // A Downloads document id of "raw:" plus a path gives that path, and any other id that
            // is not a number gives null; the library parses every Downloads id as a number and
            // throws on anything else.
            if (documentId.startsWith("raw:")) {
                return documentId.substring("raw:".length());
            }
            try {
                long id = Long.parseLong(documentId);
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
                return dataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (MEDIA_DOCUMENTS.equals(authority)) {
            // "video:123" -> _data of row 123 in the video table
            String[] parts = documentId.split(":", 2);
            if (parts.length != 2) return null;
            Uri contentUri;
            switch (parts[0]) {
                case "image": contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; break;
                case "video": contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; break;
                case "audio": contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; break;
                default: return null;
            }
            return dataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{parts[1]});
        }
        return null;
    }

    /** The _data column (the file path) of the row the Uri and selection name, or null. */
    private static String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    return TextUtils.isEmpty(path) ? null : path;
                }
            }
            return null;
        } catch (IllegalArgumentException e) {
            // The provider has no _data column.
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
