/*
 * Copies a picked content or file URI into a new file under the app cache so that later code has a
 * real file to upload. fileFromURI first reads through the content resolver and falls back to a
 * file path taken from the given column. queryString looks up single column values, and extension
 * chooses the copy's suffix.
 */
package co.weldania.ui.chat;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns picked media into files that the app can upload.
 */
public class MediaSelector {

    /**
     * Returned copies are never deleted here; they stay until the cache is cleared.
     */
    private static final String PICKED_DIR = "picked_media";

    /**
     * Copies the content behind uri into a new file in the cache directory and returns that file,
     * or null when the content cannot be read. The content is read through the content resolver;
     * when that fails, the file path in the given column (such as MediaStore's "_data") is read
     * instead.
     */
    public static File fileFromURI(Uri uri, Context context, String column) {
        if (uri == null || context == null) {
            return null;
        }
        // Looked up before the copy because the value serves both the path fallback and the choice
        // of suffix.
        String path = queryString(context, uri, column);
        File dir = new File(context.getCacheDir(), PICKED_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file;
        try {
            // createTempFile inserts a unique part between prefix and suffix, so two picks never
            // overwrite each other.
            file = File.createTempFile("IMG_", extension(context, uri, path), dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // An empty copy or a stream that cannot be opened falls through to the path fallback,
            // which writes over the same file.
            if (copy(context.getContentResolver().openInputStream(uri), file)) {
                return file;
            }
        } catch (IOException | RuntimeException e) {
            // Not readable through the resolver: try the column's file path below.
        }
        try {
            if (!TextUtils.isEmpty(path) && new File(path).canRead()
                    && copy(new FileInputStream(path), file)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both sources failed, so the empty or partial copy is deleted and null tells the caller
        // there is nothing to upload.
        file.delete();
        return null;
    }

    /** Copies in into file and closes in; true when at least one byte was copied. */
    private static boolean copy(InputStream in, File file) throws IOException {
        if (in == null) {
            return false;
        }
        // Both streams are closed even when a read or write throws, and the exception still
        // reaches the caller.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Success is judged by file length, so a zero-byte source counts as a failure.
        return file.length() > 0;
    }

    private static String queryString(Context context, Uri uri, String column) {
        if (TextUtils.isEmpty(column)) {
            return null;
        }
        // File URIs need no query: the display name is the last path segment, and any other column
        // gives the whole path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return OpenableColumns.DISPLAY_NAME.equals(column) ? uri.getLastPathSegment() : uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // A column absent from the cursor gives index -1; it and a null value both count
                // as no value.
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // The provider does not serve this column.
        }
        return null;
    }

    /**
     * The suffix of the copy: from the content's MIME type, else from the picked name or path,
     * else ".jpg".
     */
    private static String extension(Context context, Uri uri, String path) {
        String ext = null;
        try {
            String type = context.getContentResolver().getType(uri);
            if (type != null) {
                ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            }
        } catch (RuntimeException e) {
            // No type known for this uri: the name decides below.
        }
        if (TextUtils.isEmpty(ext)) {
            String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
            if (TextUtils.isEmpty(name)) {
                name = path;
            }
            if (TextUtils.isEmpty(name)) {
                name = uri.getLastPathSegment();
            }
            // The dot must come after the last slash, so "a.b/photo" gives no suffix while
            // "photo.png" gives png.
            if (name != null && name.lastIndexOf('.') > name.lastIndexOf('/')) {
                ext = name.substring(name.lastIndexOf('.') + 1);
            }
        }
        // Only one to five letters or digits are kept, so "jpeg" stays, while null, "backup" or
        // "my ext" become ".jpg".
        return "." + (ext == null || !ext.matches("[A-Za-z0-9]{1,5}") ? "jpg" : ext);
    }
}
