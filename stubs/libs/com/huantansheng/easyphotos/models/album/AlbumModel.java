// Stand-in for EasyPhotos' album model: reads the pictures (and videos when Setting.showVideo)
// from the device's MediaStore on a worker thread, newest first, into an all-media album followed
// by one album per folder, then selects Setting.selectedPhotoPaths and calls back (on the worker
// thread).
package com.huantansheng.easyphotos.models.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.models.album.entity.Album;
import com.huantansheng.easyphotos.models.album.entity.AlbumItem;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumModel {

    public interface CallBack {
        void onAlbumWorkedCallBack();
    }

    private static AlbumModel sInstance;

    public Album album = new Album();

    public static synchronized AlbumModel getInstance() {
        if (sInstance == null) {
            sInstance = new AlbumModel();
        }
        return sInstance;
    }

    public void query(final Context context, final CallBack callBack) {
        final Context appContext = context.getApplicationContext();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                initAlbum(appContext);
                if (callBack != null) {
                    callBack.onAlbumWorkedCallBack();
                }
            }
        }, "AlbumModel");
        worker.setDaemon(true);
        worker.start();
    }

    private synchronized void initAlbum(Context context) {
        List<Photo> photos = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        readMedia(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, photos);
        if (Setting.showVideo) {
            readMedia(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, photos);
        }
        Collections.sort(photos, new Comparator<Photo>() {
            @Override
            public int compare(Photo a, Photo b) {
                return Long.compare(b.time, a.time);
            }
        });

        Album newAlbum = new Album();
        String allName = getAllAlbumName(context);
        newAlbum.addAlbumItem(allName, "", photos.isEmpty() ? null : photos.get(0).path);
        for (Photo photo : photos) {
            newAlbum.getAlbumItem(allName).addImageItem(photo);
            File folder = new File(photo.path).getParentFile();
            if (folder != null) {
                newAlbum.addAlbumItem(folder.getName(), folder.getAbsolutePath(), photo.path);
                newAlbum.getAlbumItem(folder.getName()).addImageItem(photo);
            }
        }
        album = newAlbum;

        if (Setting.selectedPhotoPaths != null) {
            for (String path : Setting.selectedPhotoPaths) {
                for (Photo photo : photos) {
                    if (photo.path.equals(path) && !photo.selected && Result.count() < Setting.count) {
                        Result.addPhoto(photo);
                    }
                }
            }
        }
    }

    private static void readMedia(ContentResolver resolver, Uri uri, boolean video, List<Photo> out) {
        List<String> columns = new ArrayList<>();
        Collections.addAll(columns, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE);
        if (video) {
            columns.add(MediaStore.Video.VideoColumns.DURATION);
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, columns.toArray(new String[0]), null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || cursor.getLong(5) <= 0) {
                    continue;
                }
                out.add(new Photo(cursor.getString(1), path, cursor.getLong(2), cursor.getInt(3), cursor.getInt(4),
                        cursor.getLong(5), video ? cursor.getLong(7) : 0, cursor.getString(6)));
            }
        } catch (RuntimeException e) {
            // No media store (or no permission to read it): the album stays without these files.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getAllAlbumName(Context context) {
        return Setting.showVideo ? "All photos and videos" : "All photos";
    }

    public ArrayList<AlbumItem> getAlbumItems() {
        return album.albumItems;
    }

    public ArrayList<Photo> getCurrAlbumItemPhotos(int index) {
        return album.getAlbumItem(index).photos;
    }
}
