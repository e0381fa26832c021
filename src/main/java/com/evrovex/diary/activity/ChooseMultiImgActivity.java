/*
 * Lets the user pick up to six pictures, either from all device images or from one folder, and
 * passes their paths to a preview screen. Once storage permission is granted, a worker thread
 * queries MediaStore, builds the folder list in mImageFilelists and posts the sorted picture list
 * to mHandler, which appends it to mAllPicList behind the grid. Choosing a folder, or returning
 * from the camera, rebuilds mAllPicList and keeps the checks recorded in mSelectImgList. The "all"
 * row gets a fresh MediaStore scan and a folder gets a disk listing. A MultiDiaryEvent on the bus
 * closes the screen.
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
import android.graphics.Color;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ChooseMultiPictureAdapter;
import com.evrovex.diary.adapter.ImageItem;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.MediaFile;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.permissions.PermissionsUtils;
import com.evrovex.diary.utils.rx.MultiDiaryEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChooseMultiImgActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.choose_file)
    TextView mChooseFile;
    @Bind(R.id.arrow)
    ImageView mArrow;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.gridview)
    GridView mPictureGridView;
    @Bind(R.id.listview)
    ListView mFileListView;

    private Context mContext;
    private Activity mActivity;
    private ChooseMultiPictureAdapter mChooseMultiPictureAdapter;
    private ImageFileAdapter mImageFileAdapter;
    /**
     * Keyed by folder path, it holds the MediaStore paths seen in that folder; the first row for a
     * folder is what adds that folder to mImageFilelists.
     */
    private HashMap<String, List<String>> mGroupMap = new HashMap<>();
    private Subscription mMultiSub;//多图监听
    /**
     * A scratch list shared by all three loaders; the folder and "all" reloads clear it before
     * refilling.
     */
    private ArrayList<File> fileArrayList = new ArrayList<>();
    /**
     * Backs the grid; whenever it is filled, index 0 is an empty-path item placed ahead of the
     * real pictures.
     */
    private ArrayList<ImageItem> mAllPicList = new ArrayList<>();
    private ArrayList<ImageFile> mImageFilelists = new ArrayList<>();
    /**
     * Selected paths in the order they were tapped, shared with the grid adapter and sent on as
     * the "img" extra; it never grows past MAX_IMGNUM.
     */
    private ArrayList<String> mSelectImgList = new ArrayList<>();

    /**
     * Tracks whether the folder list is open, and flips on each title or arrow tap.
     */
    private boolean mIsShow = false;

    private final int MAX_IMGNUM = 6;

    private final static int REQUEST_CODE_CAMERA = 1;

    /**
     * Path the camera writes its photo to; it is saved in the instance state so a result that
     * arrives after the activity is recreated still finds it.
     */
    private String mCameraTempUrl;

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before the content view is set, because window
        // features cannot be requested after that.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraTempUrl = savedInstanceState.getString("camera_temp_url");
        }
        setContentView(R.layout.choose_multi_image);
        mContext = this;
        mActivity = this;
        ButterKnife.bind(this);

        mChooseMultiPictureAdapter = new ChooseMultiPictureAdapter(mContext, mAllPicList, mSelectImgList);
        mPictureGridView.setAdapter(mChooseMultiPictureAdapter);

        mChooseMultiPictureAdapter.setOnClickListener(new ChooseMultiPictureAdapter.OnClickListener() {
            @Override
            public void onClick(String imgPath) {
                // Every item whose url equals the tapped path is toggled. With six already chosen,
                // an unchecked picture only shows the limit toast, while a checked one can still
                // be unchecked, dropping the count to five.
                for (int i = 0; i < mAllPicList.size(); i++) {
                    if(mAllPicList.get(i).url.equals(imgPath)) {
                        if(mSelectImgList.size() < MAX_IMGNUM || mAllPicList.get(i).isChecked) {
                            mAllPicList.get(i).isChecked = !mAllPicList.get(i).isChecked;
                            if(mAllPicList.get(i).isChecked) {
                                mSelectImgList.add(imgPath);
                            } else {
                                mSelectImgList.remove(imgPath);
                            }
                        } else {
                            CustomToask.showToast(getString(R.string.max_pic_tips));
                        }
                    }
                }

                // Refreshes the finish button colour and the grid's check marks after each tap,
                // whether or not anything changed.
                setCompleteUI();
                mChooseMultiPictureAdapter.notifyDataSetChanged();
            }

            @Override
            public void goCamera() {
                camera();
            }
        });
        mBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);


        getPermission();

        initRxBus();
    }

    private void setCompleteUI() {
        // Greys out the finish text while nothing is selected, and uses the title colour
        // otherwise.
        if(CommonUtils.isEmptyCollection(mSelectImgList)) {
            mFinish.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mFinish.setTextColor(getResources().getColor(R.color.item_title_font_color));
        }
    }

    private void initRxBus() {
        // Any MultiDiaryEvent posted on the bus closes this screen, handled on the main thread;
        // onDestroy drops the subscription.
        mMultiSub = RxBus.getInstance().toObserverable(MultiDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::finishMulti);
    }

    private void finishMulti(MultiDiaryEvent event) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which is READ_EXTERNAL_STORAGE in PERMISSIONS_STORAGE;
        // 11 matches the request code used in getPermission.
        if (requestCode == 11 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getImages();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void getPermission() {
        // Only the write permission is tested; when it is missing, both storage permissions are
        // requested and loading waits for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        } else {
            getImages();
        }

    }

    /**
     * 异步扫描手机内所有的图片
     */
    private void getImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();

                // Without a sort direction, DATE_MODIFIED sorts ascending here; the newest-first
                // order comes from the later file sort.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                if (mCursor == null) {
                    return;
                }
                // The "all" row always goes in first, at index 0, with placeholder path and count
                // until the loop below fills them in.
                mImageFilelists.add(new ImageFile("all", getString(R.string.all_pic), "all", 0, true));

                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File f = new File(path);
                    fileArrayList.add(f);
                    //遍历所有图片
                    if (new File(path) == null || new File(path).getParentFile() == null) {
                        continue;
                    }

                    //获取文件夹名称
                    String dirName = new File(path).getParentFile().getName();
                    //获取文件夹路径
                    String dirPath = new File(path).getParentFile().getPath();
                    if (!mGroupMap.containsKey(dirPath)) {
                        //获取文件夹中的文件
                        List<String> tmpList = new ArrayList<>();
                        tmpList.add(path);
                        mGroupMap.put(dirPath, tmpList);
                        // The folder row counts files on disk by a case-insensitive extension match,
                        // not MediaStore rows.
                        File[] files = new File(dirPath).listFiles();
                        // Files are scanned from the end, so the cover is the highest-index
                        // picture. For example, [a.txt, b.jpg, c.png] gives c.png as the cover
                        // with a count of 2. If no file matches, the MediaStore path is used as
                        // the cover and the count is 0.
                        if (files != null && files.length > 0) {
                            Boolean isFirst = false;
                            // 文件夹中的为第一张图片
                            int index = 0;
                            int sum = 0;
                            //遍历获得文件夹中的图片个数
                            for (int i = files.length - 1; i >= 0; i--) {
                                //计算文件夹中的jpg png图片
                                if (MediaFile.isPictureFileType(files[i].getPath())) {
                                    //去第一个图片
                                    if(!isFirst) {
                                        isFirst = true;
                                        index = i;
                                    }
                                    //统计文件夹图片的总个数
                                    sum++;
                                }
                            }
                            //创建图片列表文件对象
                            mImageFilelists.add(new ImageFile(isFirst ? files[index].getPath() : path, dirName, dirPath, sum, false));
                        } else {
                            // A folder that cannot be listed still gets a row, with an empty cover
                            // and a count of 0.
                            mImageFilelists.add(new ImageFile("", dirName, dirPath, 0, false));
                        }
                    } else {
                        // Later rows from a folder already seen are only recorded in the map; they
                        // do not add another folder row.
                        mGroupMap.get(dirPath).add(path);
                    }
                }

                //对所有文件按照时间从最近到最远排序
                if (fileArrayList != null && fileArrayList.size() > 0) {
                    try {
                        // lastModified is read from disk at each comparison, so a file changing
                        // mid-sort can make the order inconsistent. Any exception is printed and
                        // the list stays in whatever order it reached.
                        Collections.sort(fileArrayList, new FileComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 处理所有图片
                    // Filled here and handed to the UI thread, which alone changes the grid's list.
                    ArrayList<ImageItem> picList = new ArrayList<>();
                    ImageItem takePhotoItem = new ImageItem("", false);
                    picList.add(takePhotoItem);
                    for (File f : fileArrayList) {
                        ImageItem model = new ImageItem(f.getPath(), false);
                        picList.add(model);
                    }
                    //处理文件
                    if(mImageFilelists.size() > 0 && fileArrayList.size() > 0) {
                        // The "all" row takes the newest picture as its cover and counts every
                        // MediaStore row, not just files on disk.
                        mImageFilelists.get(0).firstImage = fileArrayList.get(0).getPath();
                        mImageFilelists.get(0).totalSize = fileArrayList.size();
                        // The list is posted only when pictures exist; with none, mAllPicList
                        // stays empty and the folder toggle keeps showing the loading toast.
                        mHandler.obtainMessage(0, picList).sendToTarget();
                    }
                }

                mCursor.close();
            }
        }).start();
    }

    /**
     * Created with the activity, so it runs on the main thread; message 0 carries the first full
     * picture list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                // Appends rather than replaces, so it expects mAllPicList to be empty when the
                // first scan's result arrives.
                mAllPicList.addAll((List<ImageItem>) msg.obj);
                if(mChooseMultiPictureAdapter != null) {
                    mChooseMultiPictureAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void camera() {
        // Runs only once the camera permission is granted; a denial leaves mCameraTempUrl
        // unchanged.
        PermissionsUtils.checkPermissions(this, new PermissionsUtils.PermissionsListener() {
            @Override
            public void getSucceed() {
                // Names the photo after the current time in milliseconds inside the diary album,
                // for example <album>/1700000000000.jpg.
                mCameraTempUrl = FileUtils.getDiaryAlbumPath() + "/" + System.currentTimeMillis() + ".jpg";
                File pictureFile = new File(mCameraTempUrl);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below API 24 a file Uri can be handed to the camera; from 24 on, a file Uri in
                // an intent throws, so a MediaStore row for the same path is inserted and its
                // content Uri is passed instead.
                if (Build.VERSION.SDK_INT < 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, pictureFile.getAbsolutePath());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }

            }
        }, Manifest.permission.CAMERA);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires the camera request code, a success result and a known photo path; a cancelled
        // capture changes nothing.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && mCameraTempUrl != null) {
            Intent intent;
            // Asks the media scanner to index the new photo so MediaStore queries can return it.
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(mCameraTempUrl)));
            sendBroadcast(intent);
            // Reloads whichever view is shown after a 200 ms delay on the main handler. Position 0
            // rescans MediaStore; any other position lists that folder on disk.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mCurrentFilePosition == 0) {
                        getAllImages();
                    } else {
                        getImages(mImageFilelists.get(mCurrentFilePosition).filepath);
                    }
                }
            }, 200);
        }
    }

    /**
     * Reloads only the "all" images and leaves the folder list as it is. The lists are cleared on
     * the calling thread, and the grid told, before the worker scans; its pictures are added back
     * on the UI thread. Checked state is restored by matching
     * paths in mSelectImgList.
     */
    private void getAllImages() {
        mAllPicList.clear();
        fileArrayList.clear();
        mChooseMultiPictureAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();

                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                if (mCursor == null) {
                    return;
                }

                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File f = new File(path);
                    fileArrayList.add(f);
                }

                //对所有文件按照时间从最近到最远排序
                if (fileArrayList != null && fileArrayList.size() > 0) {
                    try {
                        Collections.sort(fileArrayList, new FileComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 处理所有图片
                    ArrayList<ImageItem> picList = new ArrayList<>();
                    ImageItem takePhotoItem = new ImageItem("", false);
                    picList.add(takePhotoItem);
                    for (File f : fileArrayList) {
                        boolean isFind = false;
                        // Compares each file against every selected path, so the cost grows with
                        // pictures times selections; a match restores the check mark.
                        for(int i = 0; i < mSelectImgList.size(); i++) {
                            if(!TextUtils.isEmpty(f.getPath()) && f.getPath().equals(mSelectImgList.get(i))) {
                                isFind = true;
                            }
                        }
                        ImageItem model = new ImageItem(f.getPath(), isFind);
                        picList.add(model);
                    }
                    runOnUiThread(() -> {
                        mAllPicList.addAll(picList);
                        if(mChooseMultiPictureAdapter != null) {
                            mChooseMultiPictureAdapter.notifyDataSetChanged();
                        }
                    });
                }

                mCursor.close();
            }
        }).start();
    }


    /**
     * 获取指定文件夹中的相片集合
     *
     * @param path
     */
    private void getImages(String path) {
        // Runs entirely on the calling thread: it clears the grid, lists the folder on disk and
        // refills the grid before returning.
        mAllPicList.clear();
        fileArrayList.clear();
        mChooseMultiPictureAdapter.notifyDataSetChanged();

        File dir = new File(path);
        File[] files = dir.listFiles();
        // A folder that cannot be listed yields no files, and the grid is then left empty.
        if (files != null) {
            for (File f : files) {
                if (MediaFile.isPictureFileType(f.getPath())) {
                    fileArrayList.add(f);
                }
            }
        }
        //对所有文件按照时间从最近到最远排序
        if (fileArrayList != null && fileArrayList.size() > 0) {
            try {
                Collections.sort(fileArrayList, new FileComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 处理所有图片
            ImageItem takePhotoItem = new ImageItem("", false);
            mAllPicList.add(takePhotoItem);
            for (File f : fileArrayList) {
                boolean isFind = false;
                for(int i = 0; i < mSelectImgList.size(); i++) {
                    if(!TextUtils.isEmpty(f.getPath()) && f.getPath().equals(mSelectImgList.get(i))) {
                        isFind = true;
                    }
                }
                ImageItem model = new ImageItem(f.getPath(), isFind);
                mAllPicList.add(model);
            }
            if(mChooseMultiPictureAdapter != null) {
                mChooseMultiPictureAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_file:
            case R.id.arrow:
                // The title and the arrow share one toggle that opens or closes the folder list
                // and swaps the arrow icon to match.
                mIsShow = !mIsShow;
                mFileListView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
                mArrow.setImageDrawable(mIsShow ? getResources().getDrawable(R.mipmap.black_up_arrow) : getResources().getDrawable(R.mipmap.black_down_arrow));

                // The folder adapter is rebuilt on every toggle, but only after the first picture
                // list has reached the grid.
                if (mAllPicList.size() > 0) {
                    mImageFileAdapter = new ImageFileAdapter(mContext, mImageFilelists);
                    mFileListView.setAdapter(mImageFileAdapter);
                    mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Records the shown folder so that a later camera result reloads the
                            // same view.
                            mCurrentFilePosition = position;

                            if(position == 0) {
                                getAllImages();
                            } else {
                                getImages(mImageFilelists.get(position).filepath);
                            }

                            for (int i = 0; i < mImageFilelists.size(); i++) {
                                // Marks only the tapped row as selected; every other row is
                                // unmarked.
                                mImageFilelists.get(i).isSelected = i == position ? true : false;
                            }

                            mImageFileAdapter.notifyDataSetChanged();
                            mChooseFile.setText(mImageFilelists.get(position).fileName);
                            mFileListView.setVisibility(View.GONE);
                            mIsShow = false;
                            mArrow.setImageDrawable(getResources().getDrawable(R.mipmap.black_down_arrow));
                        }
                    });
                } else {
                    CustomToask.showToast(getString(R.string.loading));
                }
                break;
            case R.id.finish:
                // Sends the selected paths, in tap order, as the "img" extra; an empty selection
                // shows a prompt instead.
                if(mSelectImgList.size() > 0) {
                    Intent intent = new Intent(mContext, PicDiaryPreviewActivity.class);
                    intent.putExtra("img", mSelectImgList);
                    startActivity(intent);
                } else {
                    CustomToask.showToast(getString(R.string.please_choose_image));
                }
                break;
        }
    }

    /**
     * Index into mImageFilelists of the folder shown in the grid; 0 is the "all" row and is the
     * value at start.
     */
    private int mCurrentFilePosition = 0;

    /**
     * Backs the folder list with the activity's own mImageFilelists, so the rows reflect changes
     * to that list when notified.
     */
    public class ImageFileAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<ImageFile> imageFiles;

        public ImageFileAdapter(Context mContext, ArrayList<ImageFile> imageFiles) {
            this.mContext = mContext;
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
            ViewHolder holder;
            // Inflates a row only when the list has none to reuse; a reused row keeps its holder
            // in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.multi_image_file_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(imageFiles.get(position).fileName);
            // Shows the count followed by the R.string.zhang text, so a count of 12 displays 12
            // and then that text.
            holder.num.setText(imageFiles.get(position).totalSize + getString(R.string.zhang));
            // 设置图片
            ImageUtils.showSquareStatic(mContext, "file://" + imageFiles.get(position).firstImage, holder.imageView);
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
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * One row of the folder list. The "all" row carries "all" as both cover and path until the
     * scan replaces its cover and count.
     */
    class ImageFile {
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

    /**
     * 最后修改的文件排在最前面
     */
    private class FileComparator implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // Sorts newest first: when lhs is older, for example 100 against 200, it returns 1 so
            // lhs goes after rhs; equal times return 0.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so that a camera result after recreation still has
        // the photo path.
        outState.putString("camera_temp_url", mCameraTempUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus subscription, so a later MultiDiaryEvent no longer reaches a finished
        // activity.
        if (mMultiSub != null && !mMultiSub.isUnsubscribed()) {
            mMultiSub.unsubscribe();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause, using the class name as the page
        // name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
