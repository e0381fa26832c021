// Stand-in for EasyPhotos' album builder: collects the options into Setting and opens the picker
// (EasyPhotosActivity) for a result.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class AlbumBuilder {

    private final Activity mActivity;
    private final boolean mShowCamera;
    private final ImageEngine mImageEngine;
    private String mFileProviderAuthority;
    private int mCount = 1;
    private int mMode = 0;
    private ArrayList<String> mSelectedPhotoPaths;

    public AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        mActivity = activity;
        mShowCamera = isShowCamera;
        mImageEngine = imageEngine;
    }

    /** FileProvider authority for the camera's output file (needed on Android N and later). */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        mFileProviderAuthority = authority;
        return this;
    }

    public AlbumBuilder setCount(int count) {
        mCount = count;
        return this;
    }

    /** See Setting.mode. */
    public AlbumBuilder setMode(int mode) {
        mMode = mode;
        return this;
    }

    /** Photos shown as already picked. */
    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> paths) {
        mSelectedPhotoPaths = paths;
        return this;
    }

    public void start(int requestCode) {
        Setting.clear();
        Result.clear();
        Setting.isShowCamera = mShowCamera;
        Setting.imageEngine = mImageEngine;
        Setting.fileProviderAuthority = mFileProviderAuthority;
        Setting.count = mCount;
        Setting.mode = mMode;
        Setting.selectedPhotoPaths = mSelectedPhotoPaths;
        mActivity.startActivityForResult(new Intent(mActivity, EasyPhotosActivity.class), requestCode);
    }
}
