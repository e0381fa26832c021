/*
 * Lets the user pick a video. A grid lists every non-empty MP4 known to the media store, newest
 * first, and a drop-down of folders narrows the grid to one folder. On create, and again after any
 * activity result, an ImageTask scans the store on a pool thread and fills static lists that the
 * grid adapter and the folder adapter both read. A WeakHandler message 1 then hides the loading
 * view and refreshes the grid. Tapping a video hands its path to VideoEditUtils for cropping, and
 * a release-note or save-draft event on the RxBus closes the screen.
 */
package com.evrovex.diary.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ChooseMultiPictureAdapter;
import com.evrovex.diary.adapter.ImageItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.WeakHandler;
import com.evrovex.diary.bean.FilePic;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.MediaFile;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.VideoEditUtils;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.video.base.MediaInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class ChooseVideoActivity extends SwipeBaseActivity implements View.OnClickListener {

    /**
     * These lists are static, so they are shared by every instance and by ImageTask, which refills
     * them on the main thread once its scan finishes. The grid adapter holds mVideoArray itself, so the lists are cleared
     * and refilled in place and never reassigned.
     */
    private static ArrayList<ImageItem> mVideoArray = new ArrayList<>();
    /**
     * Folder entries for the drop-down. After a successful scan, index 0 is the all-videos entry,
     * and the folder adapter indexes rows straight into this list.
     */
    private static ArrayList<VideoFile> mVideoFileList = new ArrayList<>();
    /**
     * Maps each folder path to the media-store video paths found under it, in query order.
     */
    private static HashMap<String, List<String>> mGroupMap = new HashMap<String, List<String>>();
    /**
     * The current videos as FilePic objects, sorted newest first; both getVideos and the scan
     * rebuild it.
     */
    private static ArrayList<FilePic> fileArrayList = new ArrayList<>();
    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.all_video)
    TextView mAllVideo;

    @Bind(R.id.gridview)
    GridView mGridView;
    @Bind(R.id.listview)
    ListView mFileListView;
    @Bind(R.id.arrow)
    ImageView mArrow;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * True while the folder drop-down is visible; the title and arrow taps toggle it, and choosing
     * a folder resets it.
     */
    private boolean mIsShow;
    private Context mContext;
    /**
     * Passed as the capture intent's duration limit, which Android reads in seconds.
     */
    private int VIDEO_MAX_DURATION = 30;
    /**
     * Matched in onActivityResult to recognize the recorder's return.
     */
    private int REQUEST_CODE_CAMERA = 1;
    private ChooseMultiPictureAdapter mChooseMultiPictureAdapter;
    /**
     * Selection list shared with the grid adapter.
     */
    private ArrayList<String> mSelectImgList = new ArrayList<>();
    /**
     * Delivers messages on the main thread; message 1 means fresh data is in mVideoArray.
     */
    private WeakHandler mHandler;
    private ImageFileAdapter mImageFileAdapter;
    private Subscription mReleaseNoteSub;
    private Subscription mSaveDraftSub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video);
        // Binding must run before anything touches mAllVideo, mGridView or mEmptyLayout, and it
        // fails if a required view id is missing.
        ButterKnife.bind(this);
        mContext = this;
        Utils.setZHFont(mContext, mAllVideo);
        // Built over the shared mVideoArray, so whatever a scan or a folder pick puts there
        // appears after notifyDataSetChanged.
        mChooseMultiPictureAdapter = new ChooseMultiPictureAdapter(mContext, mVideoArray, mSelectImgList);
        mGridView.setAdapter(mChooseMultiPictureAdapter);
        mChooseMultiPictureAdapter.isChooseNote = false;
        mChooseMultiPictureAdapter.notifyDataSetChanged();
        // A tapped video's path goes into a fresh MediaInfo for VideoEditUtils.loadVideoCropInfo;
        // goCamera opens the recorder through requestCamera.
        mChooseMultiPictureAdapter.setOnClickListener(new ChooseMultiPictureAdapter.OnClickListener() {
            @Override
            public void onClick(String path) {
                MediaInfo info = new MediaInfo();
                info.filePath = path;
                VideoEditUtils.loadVideoCropInfo(mContext, info);
            }

            @Override
            public void goCamera() {
                ChooseVideoActivity.this.requestCamera();
            }
        });
        // getVideos and ImageTask send message 1 after a successful load; it hides the loading
        // view and redraws the grid, and any other message is ignored.
        mHandler = new WeakHandler(msg -> {
            if (msg.what == 1) {
                mEmptyLayout.setVisibility(View.GONE);
                if (mChooseMultiPictureAdapter != null) {
                    mChooseMultiPictureAdapter.notifyDataSetChanged();
                }
            }
            return false;
        });
        // Starts the first scan at once; the loading view stays up until message 1 arrives.
        requestContent();

        // Either bus event finishes this screen; the subscriptions are kept so onDestroy can drop
        // them.
        mReleaseNoteSub = RxBus.getInstance().toObserverable(ReleaseNoteEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(releaseNoteEvent -> {
                    finish();
                }, Throwable::printStackTrace);

        mSaveDraftSub = RxBus.getInstance().toObserverable(SaveDraftEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveDraftEvent -> {
                    finish();
                }, Throwable::printStackTrace);

    }
    /**
     * Rebuilds the grid from one folder on the calling thread. It keeps files whose path ends in
     * .mp4, that MediaFile accepts as video and that are not empty, sorts them newest first with
     * FileComparator, and puts an empty-path ImageItem ahead of them, the same first slot the scan
     * adds. mVideoFileList is left as it is. If no file passes, mVideoArray stays empty and
     * message 1 still shows the empty grid.
     */
    private void getVideos(String fileURI) {
        mVideoArray.clear();
        fileArrayList.clear();
        FilePic filepic = new FilePic(fileURI);
        // listFiles gives null for a path that is not a readable directory, which leaves the grid
        // empty.
        File[] files = filepic.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getPath().endsWith(".mp4")&& MediaFile.isVideoFileType(file.getPath()) && new File(file.getPath()).length()>0) {
                    FilePic pic = new FilePic(file.getPath());
                    pic.thumbImgPath = file.getPath();
                    fileArrayList.add(pic);
                }
            }
        }
        if (fileArrayList != null && fileArrayList.size() > 0) {
            try{
                Collections.sort(fileArrayList, new FileComparator());
            }catch (Exception e){
                e.printStackTrace();
            }
            mVideoArray.add(new ImageItem("", false));
            for (FilePic pic : fileArrayList) {
                mVideoArray.add(new ImageItem(pic.getPath(), pic.thumbImgPath, false));
            }
        }
        mHandler.sendEmptyMessage(1);
    }

    @OnClick({R.id.back,R.id.all_video,R.id.arrow})
    @Override
    public void onClick(View v) {
        // Back closes the screen; the title and the arrow both toggle the folder drop-down.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_video:
            case R.id.arrow:
                mIsShow = !mIsShow;
                mFileListView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
                mArrow.setImageDrawable(mIsShow ? getResources().getDrawable(R.mipmap.pull_up) : getResources().getDrawable(R.mipmap.pull_down));
                // mVideoArray only has items after a load that found videos; until then a loading
                // toast is shown instead of the folder list. Each toggle builds a new adapter over
                // the shared mVideoFileList and a new item listener.
                if (mVideoArray.size() > 0) {
                    mImageFileAdapter = new ImageFileAdapter(mContext, mVideoFileList);
                    mFileListView.setAdapter(mImageFileAdapter);

                    mFileListView.setOnItemClickListener((adapterView, FileView, pos, l) -> {
                        // Position 0 is the all-videos entry, whose path is the marker all, so it
                        // triggers a full rescan; any other row loads only that folder through
                        // getVideos.
                        if (pos == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

                            ImageTask getImageTask = new ImageTask(this, mContext, mHandler);
                            getImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            getVideos(mVideoFileList.get(pos).filepath);
                        }
                        // Sets each entry's flag to whether its index matches the tapped position,
                        // then redraws the list.
                        for (int i = 0; i < mVideoFileList.size(); i++) {
                            mVideoFileList.get(i).isSelected = i == pos;
                        }
                        mImageFileAdapter.notifyDataSetChanged();

                        // The title shows the chosen entry's name, the drop-down closes and
                        // mIsShow is reset to match.
                        mAllVideo.setText(mVideoFileList.get(pos).fileName);
                        mFileListView.setVisibility(View.GONE);//让文件列表消失
                        mIsShow = false;
                        mArrow.setImageDrawable(getResources().getDrawable(R.mipmap.pull_down));

                    });
                } else {
                    CustomToask.showToast(getString(R.string.loading));
                }
                break;
        }
    }

    /**
     * Opens the system video recorder. Quality extra 1 asks for high quality, and the limit caps
     * the clip at VIDEO_MAX_DURATION seconds; the result returns to onActivityResult under
     * REQUEST_CODE_CAMERA.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void requestCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,VIDEO_MAX_DURATION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets the dispatcher match the request code and call requestCamera or requestContent once
        // access is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChooseVideoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a successful recording, the returned content Uri is queried for its file path, and
        // the media scanner is asked to index that file so it can appear in the next query.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            String filePath;

            Uri mImageCaptureUri = data != null ? data.getData() : null;
            Cursor cursor = null;
            if (mImageCaptureUri != null){
                cursor = getContentResolver().query(mImageCaptureUri, null, null, null, null);
            }
            if (cursor != null && cursor.moveToNext()){
                int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int _id = cursor.getInt(idIndex);
                int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                filePath = cursor.getString(dataIndex);
               Bitmap first = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        // Whatever the request code or result, a fresh scan runs and the loading view shows until
        // it ends.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        ImageTask getImageTask = new ImageTask(this, mContext, mHandler);
        getImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the loading view and starts a scan on the shared pool; the dispatcher calls this again
     * once storage access is granted.
     */
    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    void requestContent() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        ImageTask getImageTask = new ImageTask(this, mContext, mHandler);
        getImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        // The bus lambdas capture this activity through finish, so both subscriptions are dropped
        // before the activity goes away.
        if (mReleaseNoteSub !=null && !mReleaseNoteSub.isUnsubscribed()){
            mReleaseNoteSub.unsubscribe();
        }
        if (mSaveDraftSub != null && !mSaveDraftSub.isUnsubscribed()){
            mSaveDraftSub.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Drives the folder drop-down over the list it is given, here the shared mVideoFileList, so a
     * rescan changes what it shows.
     */
    public class ImageFileAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<VideoFile> imageFiles;

        public ImageFileAdapter(Context mContext, ArrayList<VideoFile> imageFiles) {
            this.mContext = mContext;
            this.imageFiles = imageFiles;

        }

        @Override
        public int getCount() {
            return imageFiles.size();
        }

        @Override
        public Object getItem(int i) {
            return imageFiles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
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

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and reused; the ViewHolder kept in the tag saves repeated
            // view lookups.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.multi_image_file_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(imageFiles.get(i).fileName);
            // The count is the folder's .mp4 tally, or the overall total for the all entry,
            // followed by the R.string.zhang text.
            holder.num.setText(imageFiles.get(i).totalSize + getString(R.string.zhang));
            // Glide decodes the entry's firstImage path as a bitmap sized to a quarter of the
            // screen width, shows square_pp while loading or on failure, and caches the resized
            // result on disk.
            Glide.with(mContext).load(imageFiles.get(i).firstImage).asBitmap().override(DiaryApplication.getWidth() / 4, DiaryApplication.getWidth() / 4).dontAnimate().error(R.mipmap.square_pp)
                    .placeholder(R.mipmap.square_pp).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);

            return view;
        }
    }

    /**
     * One drop-down entry: firstImage is the path shown as its thumbnail, fileName its label,
     * filepath the folder path (all for the first entry) and totalSize its video count.
     */
    static class VideoFile {
        String firstImage, fileName, filepath;
        int totalSize;
        Boolean isSelected;

        public VideoFile(String firstImage, String fileName, String filepath, int totalSize, boolean isSelected) {
            this.firstImage = firstImage;
            this.fileName = fileName;
            this.filepath = filepath;
            this.totalSize = totalSize;
            this.isSelected = isSelected;
        }
    }

    //降序排序
    private static class FileComparator implements Comparator<File> {
        /**
         * Returns 1 when the first file is older, so newer files come first; equal times give 0.
         */
        @Override
        public int compare(File file, File file2) {
            long time = file.lastModified();
            long time2 = file2.lastModified();
            if (time < time2) {
                return 1;
            } else if (time > time2) {
                return -1;
            } else {
                return 0;
            }
        }
    }
    /**
     * Static so it holds the activity only weakly. It scans on a pool thread, then refills the
     * shared static lists on the main thread and posts message 1 through the handler.
     */
    static class ImageTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Held weakly so a closed activity can be collected while the scan runs; doInBackground
         * returns early if the activity is gone.
         */
        private final WeakReference<ChooseVideoActivity> mActivity;
        @SuppressLint("StaticFieldLeak")
        private Context context;
        private WeakHandler handler;
        // Filled on the pool thread and copied into the shared lists in onPostExecute.
        private final ArrayList<ImageItem> mVideoArray = new ArrayList<>();
        private final ArrayList<VideoFile> mVideoFileList = new ArrayList<>();
        private final HashMap<String, List<String>> mGroupMap = new HashMap<String, List<String>>();
        private final ArrayList<FilePic> fileArrayList = new ArrayList<>();
        /**
         * Set only when at least one video passed the filter; onPostExecute copies results over
         * only in that case.
         */
        private boolean mFound;

        /**
         * The context is kept for the content resolver and string lookups, and the handler carries
         * the result back to the activity.
         */
        public ImageTask(ChooseVideoActivity activity, Context context, WeakHandler handler) {
            mActivity = new WeakReference<ChooseVideoActivity>(activity);
            this.context = context;
            this.handler = handler;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ChooseVideoActivity activity = mActivity.get();
            if (activity == null) {
                return null;
            }
            // The task's own lists are emptied before the query; the shared lists were emptied in
            // onPreExecute and get the results in onPostExecute.
            mVideoArray.clear();
            fileArrayList.clear();
            mVideoFileList.clear();
            mGroupMap.clear();
            Uri imageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; //获取外部存储Video卡的图片
            ContentResolver contentResolver = context.getContentResolver();
            // Queries external video media by MIME type, ordered by display name. A null cursor
            // ends the scan with nothing found, so the loading view stays up.
            Cursor cursor = contentResolver.query(imageUri,
                    null,
                    "mime_type =? or mime_type=?",
                    new String[]{"video/mp4"},
                    MediaStore.Video.Media.DISPLAY_NAME);
            if (cursor == null) return null;

            // 设置第一项为全部视频
            if (mVideoFileList.size() == 0)
                mVideoFileList.add(new VideoFile("all", context.getResources().getString(R.string.all_video), "all", 0, true));

            while (cursor.moveToNext()) {
                // The thumbnail path is read from the same DATA column as the file path.
                String fileURI = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String thumbImg = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                // Skips rows whose file MediaFile does not treat as video, or that are missing or
                // empty on disk; File.length returns 0 for a missing file.
                if (MediaFile.isVideoFileType(fileURI) && new File(fileURI).length()>0) {
                    FilePic pic = new FilePic(fileURI);
                    pic.thumbImgPath = thumbImg;
                    fileArrayList.add(pic);
                    String folderName = new File(fileURI).getParentFile().getName();
                    String folderPath = new File(fileURI).getParentFile().getPath();

                    // The first video from a folder creates its group and its drop-down entry;
                    // later videos from that folder only join the group.
                    if (!mGroupMap.containsKey(folderPath)) {
                        List<String> tempList = new ArrayList<String>();
                        tempList.add(fileURI);
                        mGroupMap.put(folderPath, tempList);

                        File[] files = new File(folderPath).listFiles();
                        if (files != null && files.length > 0) {
                            // Walks the folder listing from its end, counting files whose path
                            // ends in .mp4 and taking the first one met as the thumbnail. For a
                            // listing [a.txt, b.mp4, c.mp4, d.jpg], the walk meets c.mp4 at index
                            // 2 first, so the entry shows c.mp4 with count 2. With no .mp4 file,
                            // index 0 and count 0 are used.
                            int count = files.length - 1;
                            int totalcount = 0;
                            int templePoint = 0;
                            Boolean isfirst = false;
                            for (int i = count; i >= 0; i--) {
                                File file = files[i];
                                if (file.getPath().endsWith(".mp4")) {
                                    if (!isfirst) {
                                        templePoint = i;
                                        isfirst = true;
                                    }
                                    totalcount++;
                                }
                            }
                            mVideoFileList.add(new VideoFile(files[templePoint].getPath(), folderName, folderPath, totalcount, false));
                        } else {
                            mVideoFileList.add(new VideoFile("", folderName, folderPath, 0, false));
                        }
                    } else {
                        mGroupMap.get(folderPath).add(fileURI);
                    }

                }
            }
            // Only when some video passed: the list is sorted newest first, an empty-path item
            // goes ahead of the videos, and the all entry takes the newest video as its thumbnail
            // and the overall number as its count. For example, three videos give four grid items,
            // and the all entry shows 3.
            if (fileArrayList.size() > 0 && fileArrayList != null && fileArrayList.size() > 0) {
                try{
                    Collections.sort(fileArrayList, new FileComparator());
                }catch (Exception e){
                    e.printStackTrace();
                }

                mVideoArray.add(new ImageItem("", false));
                for (FilePic pic : fileArrayList) {
                    mVideoArray.add(new ImageItem(pic.getPath(), pic.thumbImgPath, false));
                }
                if (mVideoFileList.size() > 0 && fileArrayList.size() > 0) {
                    mVideoFileList.get(0).firstImage = fileArrayList.get(0).getPath();
                    mVideoFileList.get(0).totalSize = fileArrayList.size();
                    mFound = true;
                }
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // All shared lists are emptied on the main thread before the query, so the grid
            // briefly shows nothing until message 1 arrives.
            ChooseVideoActivity.mVideoArray.clear();
            ChooseVideoActivity.fileArrayList.clear();
            ChooseVideoActivity.mVideoFileList.clear();
            ChooseVideoActivity.mGroupMap.clear();
            ChooseVideoActivity activity = mActivity.get();
            // The grid is redrawn at once so it drops rows whose items were just removed.
            if (activity != null && activity.mChooseMultiPictureAdapter != null) {
                activity.mChooseMultiPictureAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // If the scan found nothing, the shared lists stay empty as onPreExecute left them,
            // and no message is sent.
            if (mFound) {
                ChooseVideoActivity.mVideoArray.clear();
                ChooseVideoActivity.mVideoArray.addAll(mVideoArray);
                ChooseVideoActivity.fileArrayList.clear();
                ChooseVideoActivity.fileArrayList.addAll(fileArrayList);
                ChooseVideoActivity.mVideoFileList.clear();
                ChooseVideoActivity.mVideoFileList.addAll(mVideoFileList);
                ChooseVideoActivity.mGroupMap.clear();
                ChooseVideoActivity.mGroupMap.putAll(mGroupMap);
                handler.sendEmptyMessage(1);
            }
        }
    }


}
