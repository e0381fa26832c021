/*
 * Lets the user pick up to six local images, grouped by folder, and hands the chosen paths to
 * PhotoEditActivity. Once storage permission is held, a worker thread queries MediaStore, groups
 * paths by parent folder into folder rows and fills the grid list newest first; the main-thread
 * handler then redraws. Switching folders rebuilds mAllPicList, either by requery for the combined
 * row or by listing the folder, and addPicItems keeps earlier picks checked. The camera path saves
 * a new photo, has the media scanner index it and reloads the current folder. Bus events close the
 * screen, and onDestroy releases the handler queue and subscriptions.
 */
package com.evrovex.diary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ChooseImageAdapter;
import com.evrovex.diary.adapter.ImageItem;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.permissions.PermissionsUtils;
import com.evrovex.diary.utils.rx.ChooseImgEvent;
import com.evrovex.diary.utils.rx.MultiDiaryEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChooseImgActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_CAMERA = 0x01;

    //gridview数据
    private HashMap<String, List<String>> mGroupMap = new HashMap<>();
    /**
     * Files of the folder currently shown, sorted newest first; every load rebuilds it and then
     * maps it into mAllPicList.
     */
    private ArrayList<File> fileArrayList = new ArrayList<>();
    private ArrayList<ImageItem> mAllPicList = new ArrayList<>();//某一文件夹下图片数据

    private Context mContext;
    private ChooseImageAdapter mChooseImageAdapter;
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
    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @Bind(R.id.finish)
    TextView mFinish;

    //选择图片文件夹的数据
    private ArrayList<ImageFile> mImageFilelists = new ArrayList<>();
    private ImageFileAdapter mImageFileAdapter;

    //当前选中的图片的数据
    private ArrayList<String> mSelectImgList = new ArrayList<>();
    /**
     * Paths picked before this screen came back through onNewIntent. They count against the
     * six-image cap and are placed ahead of the new picks when sending.
     */
    private ArrayList<String> mAllSelectImgList = new ArrayList<>();

    /**
     * True while the folder list is open; showFileList flips it and a folder tap resets it.
     */
    private boolean mIsShow = false;

    private final int MAX_IMGNUM = 6;
    /**
     * How many more images may be picked now: MAX_IMGNUM minus the paths carried in, e.g. 6 - 2 =
     * 4.
     */
    private int CURRENT_MAXNUM = 6;
    /**
     * Both are asked for in one request with code 11, which onRequestPermissionsResult answers by
     * loading images.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity mActivity;
    private Subscription mMultiSub;
    private Subscription mFinishSub;

    /**
     * Index into mImageFilelists of the folder shown; 0 is the combined all-images row.
     */
    private int mCurrentFilePosition = 0;
    /**
     * Output path handed to the camera app, read back in onActivityResult to scan the new photo.
     */
    private String mCameraTempUrl;

    //刷新图片
    private Handler mHandler = new Handler() {
        // Message 0 is sent by the loaders once list data is ready. The notify runs here because
        // the handler lives on the main thread that created it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mChooseImageAdapter != null) {
                        mChooseImageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    //图片文件的实体类
    class ImageFile {
        /**
         * One folder row: firstImage is the cover path, filepath the folder path ("all" for the
         * combined row), totalSize the count shown, and isSelected marks the folder being viewed.
         */
        public ImageFile(String firstImage, String fileName, String filepath, int totalSize, Boolean isSelected) {
            this.firstImage = firstImage;
            this.fileName = fileName;
            this.filepath = filepath;
            this.totalSize = totalSize;
            this.isSelected = isSelected;
        }

        String firstImage;
        String fileName;
        String filepath;
        int totalSize;
        Boolean isSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //注意要在super.onCreate()之前执行
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_image);
        mContext = this;
        mActivity = this;
        // Binding has to come before initView, which sets adapters and listeners on the bound
        // views.
        ButterKnife.bind(this);
        initView();
        // Loading starts here only if storage permission is already held; otherwise the permission
        // result starts it.
        getPermission();
        initRxBus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mAllSelectImgList = intent.getStringArrayListExtra("img");
        // Without the extra the list is null and CURRENT_MAXNUM keeps its last value.
        if (mAllSelectImgList != null) {
            CURRENT_MAXNUM = MAX_IMGNUM - mAllSelectImgList.size();
        }
        mSelectImgList.clear();
        // Unchecks every item in place so the grid agrees with the now empty selection.
        Iterator<ImageItem> it = mAllPicList.iterator();
        while (it.hasNext()) {
            it.next().isChecked = false;
        }
        mChooseImageAdapter.notifyDataSetChanged();
        setNextText(0);
    }

    private void initView() {
        setNextText(0);
        mChooseImageAdapter = new ChooseImageAdapter(mContext, mAllPicList, mSelectImgList);
        mPictureGridView.setAdapter(mChooseImageAdapter);
        mChooseImageAdapter.setOnClickListener(new ChooseImageAdapter.OnClickListener() {
            @Override
            public void onClick(String url) {
                // Scans every item for the clicked url. A new check is refused with a toast once
                // picks reach CURRENT_MAXNUM, but unchecking always goes through. E.g. with a cap
                // of 4 and 4 picked, tapping an unchecked image shows the tip and tapping a
                // checked one removes it.
                for (int i = 0; i < mAllPicList.size(); i++) {
                    if (mAllPicList.get(i).url.equals(url)) {
                        if (mSelectImgList.size() >= CURRENT_MAXNUM
                                && !mAllPicList.get(i).isChecked) {
                            CustomToask.showToast(String.format(mContext.getString(R.string.choose_max_pic_tips), CURRENT_MAXNUM));
                        } else {
                            mAllPicList.get(i).isChecked = !mAllPicList.get(i).isChecked;
                            if (mAllPicList.get(i).isChecked) {
                                mSelectImgList.add(url);
                            } else {
                                mSelectImgList.remove(url);
                            }
                            // Keeps the finish button's count and color in step with the selection
                            // after each toggle.
                            setNextText(mSelectImgList.size());
                        }
                    }
                }
                mChooseImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void goCamera() {
                //动态获取读写sd卡权限
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
                } else {
                    camera();
                }
            }
        });
        mBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);
    }

    /**
     * Pink background when at least one image is picked, gray for zero. The label fills the
     * choose_num format with the count, e.g. 3.
     */
    private void setNextText(int size) {
        if (size > 0) {
            mFinish.setBackgroundResource(R.drawable.round_5_pink_bg);
        } else {
            mFinish.setBackgroundResource(R.drawable.round_5_gray_bg);
        }
        mFinish.setText(String.format(getString(R.string.choose_num), size));
    }

    private void initRxBus() {
        // Either event on the bus closes this screen. observeOn moves the finish call to the main
        // thread, and the subscriptions are kept so onDestroy can end them.
        mMultiSub = RxBus.getInstance().toObserverable(MultiDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishMulti);
        mFinishSub = RxBus.getInstance().toObserverable(ChooseImgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishActivity);
    }

    private void finishActivity(ChooseImgEvent chooseImgEvent) {
        finish();
    }

    private void finishMulti(MultiDiaryEvent multiDiaryEvent) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 11, the storage request, is handled. The scan starts only if the first result
        // is granted, so a denial leaves the grid empty.
        if (11 == requestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImages();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void getPermission() {
        //动态获取读写sd卡权限
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        } else {
            getImages();
        }
    }

    /**
     * First full load. It runs on a worker thread because the MediaStore query and the folder
     * listings block; the handler message then redraws on the main thread.
     */
    private void getImages() {
        //新开线程查询所有本地图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                // Rows are limited to JPEG, PNG and GIF and returned in DATE_MODIFIED order; the
                // in-memory sort below fixes the final order.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png", "image/gif" }, MediaStore.Images.Media.DATE_MODIFIED);
                // A null cursor ends the load with nothing added, not even the combined row.
                if (mCursor == null) {
                    return;
                }
                // Row 0 is the combined entry. Its cover and count are filled in after the scan.
                mImageFilelists.add(new ImageFile("all", getString(R.string.all_pic), "all", 0, true));
                while (mCursor.moveToNext()) {
                    //图片路径
                    String imagePath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(imagePath);
                    fileArrayList.add(file);
                    //获取该图片的父目录
                    String dirName = new File(imagePath).getParentFile().getName();
                    String dirPath = new File(imagePath).getParentFile().getPath();
                    //存储该目录下的图片，以目录路径为key，查询到目录已存在，则添加，不存在生成新的项
                    if (!mGroupMap.containsKey(dirPath)) {
                        List<String> list = new ArrayList<>();
                        list.add(imagePath);
                        mGroupMap.put(dirPath, list);
                        File fileDir = new File(dirPath);
                        File[] fileArray = fileDir.listFiles();
                        if (fileArray != null && fileArray.length > 0) {
                            //获取最后一张图片
                            Boolean isFirstget = false;
                            int first = 0;
                            int totalSize = 0;
                            // Walks the listing backwards, taking the highest index with an image
                            // extension as cover and counting every match. E.g. a listing of
                            // [a.txt, b.jpg, c.png] gives cover c.png and count 2.
                            for (int i = fileArray.length - 1; i >= 0; i--) {
                                if ((fileArray[i].getPath().endsWith(".jpg") || fileArray[i].getPath().endsWith(".jpeg") || fileArray[i].getPath().endsWith(".png"))) {
                                    if (!isFirstget) {
                                        isFirstget = true;
                                        first = i;
                                    }
                                    totalSize++;
                                }
                            }
                            mImageFilelists.add(new ImageFile(fileArray[first].getPath(), dirName, dirPath, totalSize, false));
                        } else {
                            // An unreadable or empty folder still gets a row, with no cover and a
                            // count of 0.
                            mImageFilelists.add(new ImageFile("", dirName, dirPath, 0, false));
                        }
                    } else {
                        // Later images of a known folder are only appended to its path list in
                        // mGroupMap.
                        mGroupMap.get(dirPath).add(imagePath);
                    }
                }
                if (fileArrayList != null
                        && fileArrayList.size() > 0) {
                    try {
                        // Sorts newest first by file time. If the sort throws, the trace is
                        // printed and query order is kept.
                        Collections.sort(fileArrayList, new FileComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (File file : fileArrayList) {
                        mAllPicList.add(new ImageItem(file.getPath(), false));
                    }
                    //第一个文件的信息，包含所有图片
                    if (mImageFilelists.size() > 0 && fileArrayList.size() > 0) {
                        mImageFilelists.get(0).firstImage = fileArrayList.get(0).getPath();
                        mImageFilelists.get(0).totalSize = fileArrayList.size();
                        mHandler.sendEmptyMessage(0);
                    }
                }
                mCursor.close();
            }
        }).start();
    }

    private void camera() {
        // Runs only once CAMERA permission is held. The photo goes to a .jpg named by the current
        // time in the diary album folder.
        PermissionsUtils.checkPermissions(this, () -> {
            mCameraTempUrl = FileUtils.getDiaryAlbumPath() + "/"
                    + System.currentTimeMillis() + ".jpg";
            File camera = new File(mCameraTempUrl);
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Android N a file Uri handed to another app is refused, so a MediaStore row
            // holding the path is inserted and its content Uri is passed instead. Older versions
            // pass the file Uri directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, camera.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(it, REQUEST_CODE_CAMERA);
            } else {
                Uri uri = Uri.fromFile(camera);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(it, REQUEST_CODE_CAMERA);
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK && mCameraTempUrl != null && !TextUtils.isEmpty(mCameraTempUrl)) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//"android.intent.action.MEDIA_SCANNER_SCAN_FILE"
                File file = new File(mCameraTempUrl);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentFilePosition == 0) {
                            getAllImages();
                        } else {
                            getImages(mImageFilelists.get(mCurrentFilePosition).filepath);
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Clears the grid at once, then reruns the MediaStore query on a worker thread.
     */
    private void getAllImages() {
        mAllPicList.clear();
        fileArrayList.clear();
        mChooseImageAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png", "image/gif" }, MediaStore.Images.Media.DATE_MODIFIED);
                if (mCursor == null) {
                    return;
                }
                // Results are collected into a local list so that fileArrayList and mAllPicList
                // are changed only on the main thread, inside the posted runnable.
                final ArrayList<File> files = new ArrayList<>();
                while (mCursor.moveToNext()) {
                    //图片路径
                    String imagePath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(imagePath);
                    files.add(file);

                }
                // With no rows nothing is posted, and the grid stays as cleared above.
                if (files.size() > 0) {
                    try {
                        Collections.sort(files, new FileComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared again because the lists may have changed between the first
                            // clear and this post.
                            mAllPicList.clear();
                            fileArrayList.clear();
                            fileArrayList.addAll(files);
                            // Rebuilding through addPicItems keeps earlier picks checked.
                            addPicItems();
                            mChooseImageAdapter.notifyDataSetChanged();
                        }
                    });
                }
                mCursor.close();
            }
        }).start();
    }

    /**
     * Lists one folder on the calling thread and keeps .jpg, .jpeg and .png files (not .gif). They
     * are sorted newest first and turned into items, and message 0 redraws. An empty or unreadable
     * folder leaves both lists empty and sends no message.
     */
    private void getImages(String name) {
        mAllPicList.clear();
        fileArrayList.clear();
        //查询该文件夹下所有图片显示
        File fileDir = new File(name);
        File[] fileArray = fileDir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                if ((file.getPath().endsWith(".jpg") || file.getPath().endsWith(".jpeg") || file.getPath().endsWith(".png"))) {
                    fileArrayList.add(file);
                }
            }
        }
        if (fileArrayList != null
                && fileArrayList.size() > 0) {
            //排序
            try {
                Collections.sort(fileArrayList, new FileComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            addPicItems();
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Adds an item to mAllPicList for each file in fileArrayList. Images whose path is already in
     * mSelectImgList are re-marked checked, so picks survive switching between folders.
     */
    private void addPicItems() {
        for (File file : fileArrayList) {
            boolean isSelect = false;
            // Compares each file against every current pick; picks are capped at six, so this
            // inner loop stays short.
            for (int i = 0; i < mSelectImgList.size(); i++) {
                if (!TextUtils.isEmpty(file.getPath()) && file.getPath().equals(mSelectImgList.get(i))) {
                    isSelect = true;
                }
            }
            mAllPicList.add(new ImageItem(file.getPath(), isSelect));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_file:
            case R.id.arrow:
                showFileList();
                break;
            case R.id.finish:
                // Copies the new picks, then inserts the carried paths at indexes 0..n-1 so they
                // come first in their original order. E.g. carried [a, b] plus picks [c] gives [a,
                // b, c].
                ArrayList<String> imgList = new ArrayList<>(mSelectImgList);
                if (mAllSelectImgList != null && mAllSelectImgList.size() > 0) {
                    for (int i = 0; i < mAllSelectImgList.size(); i++) {
                        imgList.add(i, mAllSelectImgList.get(i));
                    }
                }
                if (imgList.size() > 0) {
                    // Sends the merged list under "img" with type 2 to PhotoEditActivity. This
                    // screen is not finished here; it closes through back or the bus events.
                    Intent intent = new Intent(mContext, PhotoEditActivity.class);
                    intent.putExtra("img", imgList);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    CustomToask.showToast(getString(R.string.please_choose_image));
                }

                break;
            default:
                break;
        }
    }

    private void showFileList() {
        // Toggles the folder list over the grid, swapping the arrow icon and hiding the bottom bar
        // while the list is open.
        mIsShow = !mIsShow;
        mFileListView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
        mArrow.setImageDrawable(mIsShow ? getResources().getDrawable(R.mipmap.book_up_arrow) : getResources().getDrawable(R.mipmap.book_down_arrow));
        mBottomLayout.setVisibility(mIsShow ? View.GONE : View.VISIBLE);
        // Until the first load has filled mAllPicList, a loading toast is shown instead. Otherwise
        // the adapter and item listener are recreated on every toggle, including when closing.
        if (mAllPicList.size() > 0) {
            mImageFileAdapter = new ImageFileAdapter(mContext, mImageFilelists);
            mFileListView.setAdapter(mImageFileAdapter);
            mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Remembered so the camera reload knows which folder to refresh.
                    mCurrentFilePosition = position;
                    //点击不同文件夹时，重新设置图片文件夹对选中的值
                    if (mCurrentFilePosition == 0) {
                        getAllImages();
                    } else {
                        getImages(mImageFilelists.get(mCurrentFilePosition).filepath);
                    }
                    // Only the tapped row stays selected. The list then closes and the title shows
                    // the folder name.
                    for (int i = 0; i < mImageFilelists.size(); i++) {
                        mImageFilelists.get(i).isSelected = (i == position);
                    }
                    mImageFileAdapter.notifyDataSetChanged();
                    mChooseFile.setText(mImageFilelists.get(position).fileName);
                    mFileListView.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mIsShow = false;
                    mArrow.setImageDrawable(getResources().getDrawable(R.mipmap.book_down_arrow));
                }
            });
        } else {
            CustomToask.showToast(getString(R.string.loading));
        }

    }

    /**
     * Row adapter over the activity's folder list. It keeps the same ArrayList reference, so
     * changes to mImageFilelists show after notifyDataSetChanged.
     */
    public class ImageFileAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<ImageFile> imageFiles;

        public ImageFileAdapter(Context context, ArrayList<ImageFile> imageFiles) {
            this.mContext = context;
            this.imageFiles = imageFiles;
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
            ViewHolder viewHolder;
            // Inflates and binds a row only when there is no recycled view; recycled rows reuse
            // the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.multi_image_file_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(imageFiles.get(position).fileName);
            // Count text is the number followed by the zhang string resource.
            viewHolder.num.setText(imageFiles.get(position).totalSize + getString(R.string.zhang));
            ImageUtils.showSquareStatic(mContext, "file://" + imageFiles.get(position).firstImage, viewHolder.imageView);

            return convertView;
        }

        /**
         * Binds the three row views once per inflated row so recycled rows skip lookups.
         */
        class ViewHolder {
            @Bind(R.id.image)
            ImageView imageView;
            @Bind(R.id.name)
            TextView name;
            @Bind(R.id.num)
            TextView num;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    private class FileComparator implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            if (lhs.lastModified() < rhs.lastModified()) {
                return 1;
            } else if (lhs.lastModified() == rhs.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending handler work, including a delayed camera reload, so nothing runs after
        // teardown. Then ends both bus subscriptions if they are still active.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMultiSub != null && !mMultiSub.isUnsubscribed()) {
            mMultiSub.unsubscribe();
        }
        if (mFinishSub != null && !mFinishSub.isUnsubscribed()) {
            mFinishSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page tracking keyed by class name; onPause ends it with the same key.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
