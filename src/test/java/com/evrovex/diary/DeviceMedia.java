/*
 * Serves a test's media queries from rows kept in memory. addVideo and addPicture each write a
 * real file under the external storage directory and record a row for it, and query builds a
 * MatrixCursor from those rows. install registers a new store under the media authority so
 * ContentResolver queries reach it. The images external content URI is answered from the pictures
 * and every other URI from the videos. addVideo also tells the media player shadow how long the
 * video is. Rows are only ever added; insert, update and delete change nothing.
 */
package com.evrovex.diary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for a test (a device part): pictures and videos saved on the shared
 * storage, listed through the ContentResolver as on a phone; a video's length is known to the
 * device's media player.
 */
public final class DeviceMedia extends ContentProvider {
    /**
     * Each video row holds _ID, DATA, DISPLAY_NAME and MIME_TYPE in that order, matching the
     * cursor columns built in query, so a row can be added to the cursor as it is.
     */
    private final List<Object[]> videos = new ArrayList<>();
    /**
     * Picture rows are keyed by column name; the LinkedHashMap keeps insertion order, which
     * becomes the default column order in query.
     */
    private final List<Map<String, Object>> pictures = new ArrayList<>();

    /** An empty media store, answering for the "media" authority. */
    public static DeviceMedia install() {
        DeviceMedia store = new DeviceMedia();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    /** A video of durationMs in the folder (under the shared storage), modified at the given time. */
    public String addVideo(String folder, String name, int durationMs, long modified) throws IOException {
        File file = file(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // Set only after the stream is closed, because writing the file would otherwise leave the
        // write time as its modification time.
        file.setLastModified(modified);
        // The id is one more than the number of videos already added, so ids run 1, 2, 3 in the
        // order added. A name ending ".mp4" gets video/mp4 and any other name, such as "clip.3gp",
        // gets video/3gpp.
        videos.add(new Object[]{videos.size() + 1, file.getPath(), name, name.endsWith(".mp4") ? "video/mp4" : "video/3gpp"});
        // A MediaPlayer given this path then reports durationMs as its duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file.getPath();
    }

    /** A PNG picture of one colour in the folder (under the shared storage). */
    public String addPicture(String folder, String name, int width, int height, int color) throws IOException {
        File file = file(folder, name);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Seconds, not milliseconds: a lastModified of 5500 ms is stored as 5.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.WIDTH, width);
        row.put(MediaStore.MediaColumns.HEIGHT, height);
        // Read after the try block has closed the stream, so the length includes all of the
        // compressed PNG.
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        pictures.add(row);
        return file.getPath();
    }

    private static File file(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result of mkdirs is not checked; an existing folder is fine.
        dir.mkdirs();
        return new File(dir, name);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Pictures with the columns asked for; videos whose mime type is one of the arguments, ordered
     * by the given column.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            // An explicit projection wins. Without one, an empty store gives just the DATA column;
            // otherwise the first picture's keys are used, in insertion order. A requested column
            // a row lacks comes out as null.
            String[] columns = projection != null ? projection : pictures.isEmpty()
                    ? new String[]{MediaStore.MediaColumns.DATA} : pictures.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, Object> row : pictures) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }
        // Only selectionArgs filter videos; the selection string itself is ignored.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Object[]> hits = new ArrayList<>();
        for (Object[] row : videos) {
            // A null selectionArgs returns every video. Otherwise a video is kept only when its
            // mime type equals one of the arguments; for example, ["video/mp4"] keeps only the
            // .mp4 files.
            if (selectionArgs == null || Arrays.asList(selectionArgs).contains(row[3])) {
                hits.add(row);
            }
        }
        // sortOrder must equal a column name exactly. Null, or a text such as "_id DESC", gives
        // index -1, which is raised to 0, so the rows are sorted by _ID.
        int key = Math.max(0, Arrays.asList(columns).indexOf(sortOrder));
        // Values are compared as text. The sort is stable, so rows with equal keys keep the order
        // in which they were added.
        hits.sort(Comparator.comparing(r -> String.valueOf(r[key])));
        for (Object[] row : hits) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
