/*
 * A content provider registered under the media store authority that answers every query with one
 * fixed row built from static fields set by holding. Inserts, deletes and updates change nothing.
 */
package cn.com.elrotor.mobile.testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The device's media library (MediaStore) holding one photo, as the photo pickers read it. */
public class OnePhotoMediaStore extends ContentProvider {
    /**
     * Static because Robolectric creates the provider instance itself; holding sets these before
     * registering, and every later query reads the latest values.
     */
    private static String path;
    private static int width;
    private static int height;

    /** Puts in place the media store holding the photo file at photoPath, of the given size. */
    public static void holding(String photoPath, int photoWidth, int photoHeight) {
        path = photoPath;
        width = photoWidth;
        height = photoHeight;
        Robolectric.setupContentProvider(OnePhotoMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // URI, projection, selection and order are all ignored: every query gets the same four
        // columns and one row with id 1.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        cursor.addRow(new Object[]{1, path, width, height});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes return null or 0 and store nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
