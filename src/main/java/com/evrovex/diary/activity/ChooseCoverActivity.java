/*
 * Lets the user pick an image from the device's media store, or take a new photo, then crops it
 * and returns the result to the caller. Once storage access is granted, a background query fills
 * the grid with all images, newest first. It also builds a folder list whose first entry stands
 * for all images, and choosing a folder reloads the grid from that directory. Tapping a grid
 * image, or finishing a capture, starts the system crop with a size chosen by the type extra. For
 * type 0 the crop gets a cover overlay, is saved and uploaded through QiniuUtils, and the uploaded
 * url is returned; otherwise the local crop path is returned, both under imageurl with result code
 * 2.
 */
package com.evrovex.diary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ChooseCoverAdapter;
import com.evrovex.diary.adapter.ChooseImageAdapter;
import com.evrovex.diary.adapter.ImageItem;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.permissions.PermissionsUtils;
import com.qiniu.android.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * 封面
 *
 */
@RuntimePermissions
public class ChooseCoverActivity extends SwipeBackActivity implements View.OnClickListener {


    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.choose_file)
    TextView mChooseFile;
    @Bind(R.id.arrow)
    ImageView mArrow;
    @Bind(R.id.gridview)
    GridView mPictureGridView;
    @Bind(R.id.listview)
    ListView mFileListView;
    @Bind(R.id.cancel)
    TextView mCancel;

    private String imageUri;

    /**
     * Path the camera app writes the photo to; the same path is later handed to the media scanner
     * and then cropped.
     */
    private String mCameraTempUrl;
    File mCameraFile;

    /**
     * Every crop in this activity instance writes to this one path. The 'a' prefix keeps it
     * distinct from the camera file even when both are named in the same millisecond.
     */
    private String mCropUrl;
    File mCropFile;

    /**
     * Request codes that onActivityResult routes on: camera capture first, then crop.
     */
    private static final int REQUEST_CODE_CAMERA = 1;//相机
    private static final int CROP_PIC = 293;//选封面

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Context mContext;

    /**
     * Maps each image's parent directory path to the image paths seen there. getImages() uses it
     * to tell whether a directory is new and therefore needs a folder entry.
     */
    private HashMap<String, List<String>> mGroupMap = new HashMap<String, List<String>>();
    /**
     * Scratch list refilled by the folder loader, sorted newest first, then copied into
     * mAllPicList. The background loaders use their own local lists.
     */
    private ArrayList<File> fileArrayList = new ArrayList<>();
    /**
     * Grid data shared with ChooseCoverAdapter. Each load refills this same list in place and then
     * calls notifyDataSetChanged, rather than replacing the adapter.
     */
    private ArrayList<ImageItem> mAllPicList = new ArrayList<>();
    /**
     * Folder entries for the folder list. Entry 0 is the all-images entry, and list positions
     * equal ListView positions, which onItemClick and onActivityResult rely on to find the
     * directory to load.
     */
    private ArrayList<ImageFile> mImageFilelists = new ArrayList<ImageFile>();

    /**
     * One folder row: cover image path, display name, directory path, image count, and whether it
     * is the highlighted choice. For the all-images entry, filepath is the placeholder "all" and
     * is never listed as a directory.
     */
    class ImageFile {
        String firstImage;
        String fileName;
        String filepath;
        int totalSize;
        Boolean isSelected;

        public ImageFile(String firstImage, String fileName, String filepath, int totalSize, Boolean isSelected) {
            this.firstImage = firstImage;
            this.fileName = fileName;
            this.filepath = filepath;
            this.totalSize = totalSize;
            this.isSelected = isSelected;
        }
    }

    private ArrayList<String> mSelectImgList = new ArrayList<>();
    /**
     * Whether the folder list is expanded; toggled by showFileList and reset to false when a
     * folder is picked.
     */
    private boolean mIsShow = false;
    private ImageFileAdapter mImageFileAdapter;
    private ChooseCoverAdapter mCoverAdapter;
    private static final String TAG = "ChooseCoverActivity";
    private Activity mActivity;
    private int mWidth;
    private int mHeight;
    /**
     * Type extra. 0 selects the fixed-size cover crop with overlay and upload; any other value
     * crops to the caller's width and height and returns the local file.
     */
    private int mType;
    /**
     * Folder-list position of the folder shown in the grid, with 0 meaning all images. It is set
     * on folder pick and read when reloading after a capture and when a late background result
     * arrives.
     */
    private int mCurrentFilePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cover);
        mContext = this;
        mActivity = this;
        ButterKnife.bind(this);
        initView();

        // Views are bound and listeners wired before loading starts. The image query only begins
        // through the permission check, which calls requestFile once storage access is held.
        getPermission();
    }


    private void initView() {
        // Width and height default to 0 and are used only for crops when type is not 0.
        mType = getIntent().getIntExtra("type", 0);
        mHeight = getIntent().getIntExtra("height", 0);
        mWidth = getIntent().getIntExtra("width", 0);
        imageUri = FileUtils.getDiaryAlbumPath() + "/" + System.currentTimeMillis() + ".jpg";
        Log.d(TAG, "imageUri: length:" + new File(imageUri.toString()).length());
        //相机
        mCameraTempUrl = FileUtils.getDiaryAlbumPath() + "/" + System.currentTimeMillis() + ".jpg";
        mCameraFile = new File(mCameraTempUrl);

        //裁剪图片
        mCropUrl = FileUtils.getDiaryAlbumPath() + "/" + "a" + System.currentTimeMillis() + ".jpg";
        mCropFile = new File(mCropUrl);

        mCoverAdapter = new ChooseCoverAdapter(mContext, mAllPicList);
        mPictureGridView.setAdapter(mCoverAdapter);
        mCoverAdapter.setOnClickListener(new ChooseImageAdapter.OnClickListener() {
            @Override
            public void onClick(String path) {

                try {
                    // The crop app receives a FileProvider content uri. getUriForFile throws when
                    // the file lies outside the provider's configured paths; the catch then only
                    // prints the trace, and no crop starts.
                    cropImageUri(FileProvider.getUriForFile(mContext, "com.evrovex.diary.fileProvider", new File(path)), CROP_PIC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void goCamera() {
                // The dispatcher calls requestCamera, and so camera(), only when the camera
                // permission is held.
                ChooseCoverActivityPermissionsDispatcher.requestCameraWithCheck(ChooseCoverActivity.this);
            }
        });

        mBack.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the grant results to the dispatcher so it can run the annotated method that was
        // waiting on them.
        ChooseCoverActivityPermissionsDispatcher.onRequestPermissionsResult(ChooseCoverActivity.this, requestCode, grantResults);
    }

    private void getPermission() {
        ChooseCoverActivityPermissionsDispatcher.requestFileWithCheck(ChooseCoverActivity.this);
    }

    /**
     * Runs on a worker thread after storage access is granted. It queries jpeg, png and gif images
     * ordered by modification date, builds the folder entries and groups, then publishes every
     * image, newest first, to the grid on the UI thread. It appends to mImageFilelists without
     * clearing it, unlike getAllImages(), which leaves the folder list alone.
     */
    private void getImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                //  只查询jpeg、png和gif的图片
                Cursor mCursor = mContext.getContentResolver().query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                // A null cursor ends the load with nothing published, so the grid stays empty and
                // showFileList keeps showing the loading toast.
                if (mCursor == null) {
                    return;
                }
                final ArrayList<File> fileArrayList = new ArrayList<>();
                final ArrayList<ImageItem> items = new ArrayList<>();
                // Entry 0 stands for all images; its cover and count are filled in after the scan.
                mImageFilelists.add(new ImageFile("all", getString(R.string.all_pic), "all", 0, true));
                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File item = new File(path);
                    fileArrayList.add(item);
                    //获取该图片的父路径名
                    String parentName = new File(path).getParentFile().getName();
                    String parentFilePath = new File(path).getParentFile().getPath();
                    //根据父路径名将图片放入到mGruopMap中
                    if (!mGroupMap.containsKey(parentFilePath)) {
                        // First image seen in this directory: record its group and build the
                        // folder entry by listing the directory itself. The count therefore covers
                        // every file there with an image extension, not only media store rows.
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        mGroupMap.put(parentFilePath, chileList);
                        File directory = new File(parentFilePath);
                        File[] files = directory.listFiles();
                        int totalSize = 0;
                        if (files != null && files.length > 0) {
                            Boolean isFirst = false;
                            int firstIndex = 0;
                            // Scans from the last listFiles entry backwards, so the first match
                            // found, the last image in listFiles order, becomes the cover.
                            // Example: [a.txt, b.jpg, c.png] gives cover c.png and totalSize 2.
                            for (int j = files.length - 1; j >= 0; j--) {
                                if (files[j].getPath().endsWith(".jpg") || files[j].getPath().endsWith(".jpeg") || files[j].getPath().endsWith(".png") || files[j].getPath().endsWith(".gif")) {
                                    if (!isFirst) {
                                        isFirst = true;
                                        firstIndex = j;
                                    }
                                    totalSize++;
                                }
                            }
                            // If no file in the directory has one of the extensions, the cursor's
                            // own path becomes the cover and the count stays 0.
                            mImageFilelists.add(new ImageFile(isFirst ? files[firstIndex].getPath() : path, parentName, parentFilePath, totalSize, false));
                        } else {
                            // listFiles returned null or an empty array, so the entry gets an
                            // empty cover and count 0.
                            mImageFilelists.add(new ImageFile("", parentName, parentFilePath, totalSize, false));
                        }
                    } else {
                        // Already-seen directory: only the path joins its group, and its folder
                        // entry is left unchanged.
                        mGroupMap.get(parentFilePath).add(path);
                    }
                }


                if (fileArrayList != null && fileArrayList.size() > 0) {
                    try {
                        // If the sort throws, the list is still published in whatever order it was
                        // left.
                        Collections.sort(fileArrayList, new FileComparator());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    for (File file : fileArrayList) {
                        items.add(new ImageItem(file.getPath(), false));
                    }
                    // After sorting, element 0 is the newest image and becomes the all-images
                    // cover. The count is the number of cursor rows.
                    if (mImageFilelists.size() > 0 && fileArrayList.size() > 0) {
                        mImageFilelists.get(0).firstImage = fileArrayList.get(0).getPath();
                        mImageFilelists.get(0).totalSize = fileArrayList.size();
                        // Only the finished items list crosses to the UI thread, where mAllPicList
                        // is replaced and the adapter notified.
                        runOnUiThread(() -> {
                            mAllPicList.clear();
                            mAllPicList.addAll(items);
                            if (mCoverAdapter != null) {
                                mCoverAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                mCursor.close();
            }
        }).start();

    }

    /**
     * Checks the camera permission again through PermissionsUtils and, on success, starts a
     * capture that writes to mCameraFile.
     */
    private void camera() {
        PermissionsUtils.checkPermissions(mActivity, new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below API 24 a file uri is passed directly. From 24 on, handing a file uri to
                // another app throws FileUriExposedException, so a media store row holding the
                // file path is inserted and its content uri is passed instead.
                if (Build.VERSION.SDK_INT < 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, mCameraFile.getAbsolutePath());
                    Uri uri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a capture: ask the media scanner to index the new file, schedule a reload of the
        // current folder, and start cropping the photo right away.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(mCameraTempUrl));
            intent.setData(uri);
            sendBroadcast(intent);

            // The reload is posted 200 ms later rather than run now. Position 0 re-runs the media
            // store query; any other position lists that folder's directory directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFilePosition == 0) {
                        getAllImages();
                    } else {
                        getImages(mImageFilelists.get(mCurrentFilePosition).filepath);
                    }
                }
            }, 200);

            try {
                cropImageUri(FileProvider.getUriForFile(mContext, "com.evrovex.diary.fileProvider", mCameraFile), CROP_PIC);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == CROP_PIC && resultCode == RESULT_OK) {
            // Type 0: scale the cover drawable with createBitmapThumbnail(mark, 650, 1024), draw
            // it over the cropped image at the top-left corner, and overwrite the crop file at
            // quality 100 before uploading.
            if (mType == 0) {
                Bitmap mark = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.book_cover);
                Bitmap shadow = BitmapFactory.decodeFile(mCropUrl);
                Bitmap bitmap = ImageCompressUtils.createBitmapThumbnail(mark, 650, 1024);
                shadow = BitmapUtils.createWaterMaskBitmap(shadow, bitmap, 0, 0);

                boolean flag = BitmapUtils.saveBitmap(mCropUrl, shadow, 100);
                // The upload starts only if saving succeeded; otherwise the activity stays open
                // and sets no result.
                if (flag) {
                    getToken();
                }
            } else {
                Intent intent = new Intent();
                // Non-zero types return the local crop path as is, with no overlay or upload.
                intent.putExtra("imageurl", mCropUrl);
                Log.d(TAG, "onActivityResult: " + mCropUrl);
                // Callers receive result code 2, not RESULT_OK, on success in both branches.
                setResult(2, intent);
                finish();
            }
        }
    }

    /**
     * Clears both lists on the calling thread; the worker builds its own lists and swaps them into
     * mAllPicList on the UI thread. Unlike getImages(),
     * it leaves the folder list untouched.
     */
    private void getAllImages() {
        mAllPicList.clear();
        fileArrayList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                //  只查询jpeg、png和gif的图片
                Cursor mCursor = mContext.getContentResolver().query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (mCursor == null) {
                    return;
                }
                final ArrayList<File> fileArrayList = new ArrayList<>();
                final ArrayList<ImageItem> items = new ArrayList<>();
                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File item = new File(path);
                    fileArrayList.add(item);
                }
                if (fileArrayList != null && fileArrayList.size() > 0) {
                    try {
                        Collections.sort(fileArrayList, new FileComparator());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    for (File file : fileArrayList) {
                        boolean flag = false;
                        // An item is marked selected when its path equals any entry of
                        // mSelectImgList. The loop keeps scanning after a match, so duplicate
                        // entries in that list change nothing.
                        for (int i = 0; i < mSelectImgList.size(); i++) {
                            if (!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(mSelectImgList.get(i))) {
                                flag = true;
                            }
                        }
                        items.add(new ImageItem(file.getPath(), flag));
                    }
                    runOnUiThread(() -> {
                        // A result that arrives after the user has switched to another folder is
                        // dropped, so it cannot overwrite that folder's images.
                        if (mCurrentFilePosition != 0) {
                            return;
                        }
                        mAllPicList.clear();
                        mAllPicList.addAll(items);
                        if (mCoverAdapter != null) {
                            mCoverAdapter.notifyDataSetChanged();
                        }
                    });
                }
                mCursor.close();
            }
        }).start();
    }

    /**
     * Reloads one folder synchronously on the calling thread. It lists the directory, keeps names
     * ending in .jpg, .jpeg, .png or .gif (case-sensitive), sorts them newest first, and marks
     * selected paths. The adapter is notified only when at least one image was found.
     */
    private void getImages(String filePath) {
        mAllPicList.clear();
        fileArrayList.clear();
        File directory = new File(filePath);
        File[] files = directory.listFiles();
        // A missing or unreadable directory yields null and is treated as having no images.
        if (files!=null){
            for (int j = 0; j < files.length; j++) {
                if (files[j].getPath().endsWith(".jpg") || files[j].getPath().endsWith(".jpeg") || files[j].getPath().endsWith(".png") || files[j].getPath().endsWith(".gif")) {
                    fileArrayList.add(files[j]);
                }
            }
        }
        if (fileArrayList != null && fileArrayList.size() > 0) {
            try {
                Collections.sort(fileArrayList, new FileComparator());
            }catch (Exception e){
                e.printStackTrace();
            }

            for (File file : fileArrayList) {
                boolean flag = false;
                for (int i = 0; i < mSelectImgList.size(); i++) {
                    if (!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(mSelectImgList.get(i))) {
                        flag = true;
                    }
                }
                mAllPicList.add(new ImageItem(file.getPath(), flag));
            }
            if (mCoverAdapter != null) {
                mCoverAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Back and cancel both close without setting a result; the arrow and the folder label both
        // toggle the folder list.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.arrow:
            case R.id.choose_file:
                showFileList();
                break;
        }
    }

    private void showFileList() {
        mIsShow = !mIsShow;
        mFileListView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
        mArrow.setImageDrawable(mIsShow ? getResources().getDrawable(R.mipmap.book_up_arrow) : getResources().getDrawable(R.mipmap.book_down_arrow));
        // The adapter is rebuilt from mImageFilelists on every call. That is skipped while
        // mAllPicList is empty, which covers both a load still in progress and an empty current
        // folder.
        if (mAllPicList.size() > 0) {
            mImageFileAdapter = new ImageFileAdapter(mContext, mImageFilelists);
            mFileListView.setAdapter(mImageFileAdapter);
            mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is stored first because getAllImages' UI-thread callback
                    // compares against it.
                    mCurrentFilePosition = position;
                    if (position == 0) {
                        getAllImages();
                    } else {
                        getImages(mImageFilelists.get(position).filepath);
                    }
                    // Exactly one entry, the chosen one, ends up highlighted.
                    for (int i = 0; i < mImageFilelists.size(); i++) {
                        mImageFilelists.get(i).isSelected = (i == position);
                    }
                    mImageFileAdapter.notifyDataSetChanged();
                    mChooseFile.setText(mImageFilelists.get(position).fileName);
                    mFileListView.setVisibility(View.GONE);
                    mIsShow = false;
                    mArrow.setImageDrawable(getResources().getDrawable(R.mipmap.book_down_arrow));
                }
            });

        } else {
            CustomToask.showToast(getString(R.string.loading));
        }
    }

    /**
     * Builds a crop request for uri. Type 0 uses a fixed 650 by 1025 aspect and output; other
     * types use the caller's width and height as the aspect, and their dip2px conversions as
     * output pixels. Output goes to mCropFile through FileUtils.putCropOutput with return-data
     * false, so the result is read from mCropUrl, not from the returned intent.
     */
    private void cropImageUri(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (mType == 0) {
            intent.putExtra("aspectX", 650);
            intent.putExtra("aspectY", 1025);
            intent.putExtra("outputX", 650);
            intent.putExtra("outputY", 1025);
        } else {
            intent.putExtra("aspectX", mWidth);
            intent.putExtra("aspectY", mHeight);
            intent.putExtra("outputX", DensityUtil.dip2px(mWidth));
            intent.putExtra("outputY", DensityUtil.dip2px(mHeight));
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        FileUtils.putCropOutput(mContext, intent, mCropFile);


        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * The dispatcher calls this once both storage permissions are held; it starts the folder and
     * image load.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestFile() {
        getImages();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void requestCamera() {
        camera();
    }


    /**
     * List adapter over the same mImageFilelists instance, so changes to an entry's isSelected
     * appear after notifyDataSetChanged.
     */
    public class ImageFileAdapter extends BaseAdapter {

        ArrayList<ImageFile> imageFiles;
        Context mContext;

        public ImageFileAdapter(Context context, ArrayList<ImageFile> images) {
            this.mContext = context;
            this.imageFiles = images;
        }

        @Override
        public int getCount() {
            return imageFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return imageFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated once and then reused; the ViewHolder kept as the view's tag avoids
            // repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.multi_image_file_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(imageFiles.get(position).fileName);
            viewHolder.num.setText(imageFiles.get(position).totalSize + getString(R.string.zhang));
            ImageUtils.showSquareStatic(mContext, "file://" + imageFiles.get(position).firstImage, viewHolder.imageView);
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.image)
            ImageView imageView;
            @Bind(R.id.name)
            TextView name;
            @Bind(R.id.num)
            TextView num;


            public ViewHolder(View view) {
                // Binding through the holder's view binder fills imageView, name and num from the
                // row view.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Fetches an upload token and then uploads the crop. If the token fails, nothing happens and
     * the activity stays open.
     */
    private void getToken() {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                uoLoadPic(token);
                File file = new File(mCropUrl);
                Log.d(TAG, "onSuccess: " + token);
                Log.d(TAG, "onSuccess: " + file.length());
            }

            @Override
            public void onFail() {

            }
        });
    }


    private void uoLoadPic(String token) {
        // Uploads mCropFile with the token. On success the returned url, not the local path, goes
        // back under imageurl with result code 2, and the activity closes; a failed upload is only
        // logged.
        QiniuUtils.uploadPic(mCropFile, -1, token, new QiniuUtils.UploadPicListener() {
            @Override
            public void onSuccess(final String url) {
                Log.d(TAG, "onSuccess: upload");
                Intent intent = new Intent();
                intent.putExtra("imageurl", url);
                setResult(2, intent);
                finish();
            }

            @Override
            public void onFail(final ResponseInfo info) {
                Log.d(TAG, "onFail: " + info);
            }
        });
    }

    /**
     * 通过 图片路径 获取 图片uri
     *
     * @param context   context
     * @param imageFile 图片文件
     * @return 图片Uri
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * Newest first by lastModified. Equal timestamps give 0.
     */
    private class FileComparator implements Comparator<File> {
        @Override
        public int compare(File file, File newFile) {
            // The arguments are reversed to sort in descending order. A file modified at 100
            // compared with one modified at 200 gives Long.compare(200, 100) = 1, so the older
            // file sorts after.
            return Long.compare(newFile.lastModified(), file.lastModified());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start in onResume and page end in onPause are reported under the same class name,
        // pairing each visit to this screen.
        MobclickAgent.onPageStart(ChooseCoverActivity.this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ChooseCoverActivity.this.getClass().getName());
    }
}
