package com.evrovex.diary.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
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
import java.util.List;

/**
 * The device's videos for a test: a file on the shared storage, its row in the media store's
 * video table (queried through the ContentResolver as on a phone), and its length for the
 * device's media player.
 */
final class DeviceVideos extends ContentProvider {
    private final List<Object[]> rows = new ArrayList<>();

    /** An empty media store, answering for the "media" authority. */
    static DeviceVideos install() {
        DeviceVideos store = new DeviceVideos();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    /** A video of durationMs in the folder (under the shared storage), modified at the given time. */
    String add(String folder, String name, int durationMs, long modified) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        file.setLastModified(modified);
        rows.add(new Object[]{rows.size() + 1, file.getPath(), name, name.endsWith(".mp4") ? "video/mp4" : "video/3gpp"});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The rows whose mime type is one of the arguments, ordered by the given column. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Object[]> hits = new ArrayList<>();
        for (Object[] row : rows) {
            if (selectionArgs == null || Arrays.asList(selectionArgs).contains(row[3])) {
                hits.add(row);
            }
        }
        int key = Math.max(0, Arrays.asList(columns).indexOf(sortOrder));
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
