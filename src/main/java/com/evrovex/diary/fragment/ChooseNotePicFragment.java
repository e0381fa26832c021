/*
 * Shows the device's photos and videos in a four-column grid under a collapsing app bar that holds
 * a large preview. The user picks an album from a sliding list, and the chosen paths are handed
 * on. init() configures the shared EasyPhotos Setting and Result state, wires the app-bar and
 * touch listeners, subscribes to two RxBus events that finish the activity, and then asks for
 * storage permission. Once permission is granted, AlbumModel.query calls back and initAlbum()
 * fills the grid and the album list. Selections live in the library's static Result, which drives
 * the Finish button colour and the list that goes either to EditNoteActivity or back to the
 * caller.
 */
package com.evrovex.diary.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.github.chrisbanes.photoview.PhotoView;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.adapter.AlbumItemsAdapter;
import com.huantansheng.easyphotos.ui.adapter.PhotosAdapter;
import com.huantansheng.easyphotos.utils.String.StringUtils;
import com.huantansheng.easyphotos.utils.media.DurationUtils;
import com.huantansheng.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.EditNoteActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.VideoEditUtils;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.permissions.PermissionsUtils;
import com.evrovex.diary.utils.rx.CloseEvent;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.NoClickToolbar;
import com.evrovex.diary.widget.video.base.MediaInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseNotePicFragment extends BaseFragment implements View.OnClickListener,
        AlbumItemsAdapter.OnClickListener,
        PhotosAdapter.OnClickListener {

    @Bind(R.id.toolbar)
    NoClickToolbar mToolbar;
    @Bind(R.id.rl_layout)
    RelativeLayout mRlLayout;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @Bind(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.blank_view)
    View mBlankView;
    @Bind(R.id.transparent_bg)
    View mTransparentBg;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.choose_file)
    TextView mChooseFile;
    @Bind(R.id.arrow)
    ImageView mArrow;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.rv_album_items)
    RecyclerView mRvAlbumItems;
    @Bind(R.id.pre_img)
    PhotoView mPreImg;
    @Bind(R.id.view_line)
    View mLineView;

    /**
     * Static, so it is overwritten by every newInstance() call and read in init() of whichever
     * instance runs next.
     */
    private static int mCount;
    private Activity mActivity;
    private Context mContext;
    private static final float APPBARLAYOUT_COLLAPSED = 1.0f;
    private static final float APPBARLAYOUT_EXPAND = 0.0f;
    private static final int REQUEST_CODE_EDIT = 2;
    /**
     * Requested together from getPermission(), although only WRITE_EXTERNAL_STORAGE is checked to
     * decide whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Fraction of the app bar that is scrolled away: 0 when fully expanded, 1 when fully
     * collapsed. It stays -1 until the first offset callback, so it then matches neither constant.
     */
    private float mAppBarLayoutState = -1;
    /**
     * Scales the collapse fraction into the alpha written to mTransparentBg; see the offset
     * listener in init().
     */
    private float mForegroundRate = 0;
    private float mInitBlankViewY;
    private AlbumModel albumModel;
    /**
     * Typed Object because the list can hold the library's ad view at index 0 as well as Photo
     * entries. The same list instance is shared with photosAdapter, which is why it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<Object> photoList = new ArrayList<>();
    private ArrayList<Object> albumItemList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private PhotosAdapter photosAdapter;
    private AlbumItemsAdapter albumItemsAdapter;
    private File mTempImageFile;
    /**
     * Set when a camera result arrives before the album has loaded; initAlbum() clears it and
     * processes the shot.
     */
    private boolean mCameraResultPending;
    private Subscription mReleaseNoteSub;
    private Subscription mCloseSub;
    /**
     * 0 sends the selection on to EditNoteActivity; any other value returns it to the calling
     * activity as the result.
     */
    private int type = 0;
    private int size = 0;
    /**
     * Per-instance cap of 9, lowered in init() by the number of pictures the caller already has.
     */
    private int MAX_IMGNUM = 9;
    /**
     * True while the first album item (the one listing every photo) is shown; onPhotoClick() uses
     * it to choose which index to read.
     */
    private boolean isAll = true;


    /**
     * count is kept in a static field, so every instance shares the last value passed in. Passing
     * 0 makes init() fall back to 9 selectable items. Either cap is lowered by the intent's size,
     * the pictures the caller already holds.
     */
    public static ChooseNotePicFragment newInstance(int count) {
        mCount = count;
        return new ChooseNotePicFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_note_pic;
    }

    @Override
    protected void init() {
        mContext = DiaryApplication.getContext();
        mActivity = getActivity();

        Utils.setZHFont(mContext, mChooseFile);
        Utils.setZHFont(mContext, mFinish);

        Intent intent = getActivity().getIntent();
        type = intent.getIntExtra("type", 0);
        size = intent.getIntExtra("size", 0);
        // Subtracting here means both branches of Setting.count below account for size once. For
        // example, size 3 with mCount 0 gives 9 - 3 = 6.
        MAX_IMGNUM -= size;
        // 0x88 is 136, so the rate is 1.36, and a fully collapsed bar (state 1) yields an alpha of
        // 136.
        mForegroundRate = Integer.valueOf("88", 16) / 100f;
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
                // For example, a verticalOffset of -300 with a total scroll range of 600 gives
                // 0.5.
                mAppBarLayoutState = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                if (mAppBarLayoutState == APPBARLAYOUT_EXPAND) {
                    mTransparentBg.setVisibility(View.GONE);
                } else {
                    mTransparentBg.setVisibility(View.VISIBLE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // Builds an ARGB string with a black colour and the computed alpha. State
                        // 0.5 gives (int)(0.5 * 1.36 * 100) = 68 = 0x44, and so "#44000000". State
                        // 0.05 gives 6, which is padded to "06".
                        StringBuilder stringBuilder = new StringBuilder(Integer.toHexString((int) (mAppBarLayoutState * mForegroundRate * 100)));
                        if (stringBuilder.length() < 2) {
                            stringBuilder.insert(0, "0");
                        }
                        stringBuilder.append("000000");
                        stringBuilder.insert(0, "#");
                        mTransparentBg.setBackgroundColor(Color.parseColor(stringBuilder.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        });

        // Setting and Result are static library state, so both are reset before configuring this
        // screen. Otherwise a previous picker's options and selection would leak in.
        Setting.clear();
        Result.clear();
        // Makes the grid include a camera cell; tapping it ends up in onCameraClick().
        Setting.isShowCamera = true;
        Setting.imageEngine = GlideEngine.getInstance();
        Setting.albumIndex = 0;
        Setting.showVideo = true;
        Setting.count = mCount != 0 ? mCount - size : MAX_IMGNUM;
        Setting.fileProviderAuthority = "com.evrovex.diary.fileProvider";

        // Toggles nested scrolling on the grid from the finger position, so drags either move the
        // app bar or scroll the grid. Returning false lets the RecyclerView still handle every
        // event itself.
        mRecyclerView.setOnTouchListener((View v, MotionEvent event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        //滑动到AppBarRecyclerView顶部时，告诉系统，下一个滑动事件由自己处理
                        if (event.getY() <= 0) {
                            ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);
                        } else if (event.getRawY() >= mInitBlankViewY) {
                            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
                            // When the bar is part-way between expanded and collapsed, nested
                            // scrolling is switched back on so the drag can keep moving it.
                            if (mAppBarLayoutState != APPBARLAYOUT_COLLAPSED && mAppBarLayoutState != APPBARLAYOUT_EXPAND) {
                                ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);
                            }
                        } else {
                            ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, if the grid is at its first item (or has no layout manager
                        // yet), the bar expands fully and scrolling stays with the grid. Otherwise
                        // the bar snaps collapsed unless it is already fully expanded. Releasing
                        // above mInitBlankViewY always collapses it.
                        if (event.getRawY() >= mInitBlankViewY) {
                            if (gridLayoutManager == null || gridLayoutManager.findFirstVisibleItemPosition() == 0) {
                                mAppBarLayout.setExpanded(true, true);
                                ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
                            } else {
                                if (mAppBarLayoutState != APPBARLAYOUT_EXPAND) {
                                    mAppBarLayout.setExpanded(false, true);
                                }
                            }
                        } else {
                            mAppBarLayout.setExpanded(false, true);
                        }
                        break;
                    default:
                        break;
                }
            return false;
        });

        mBack.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mChooseFile.setOnClickListener(this);
        mArrow.setOnClickListener(this);
        mTransparentBg.setOnClickListener(this);
        mPreImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Both bus subscriptions finish the hosting activity when their event arrives.
        // observeOn(mainThread) makes finish() run on the UI thread, and both are released in
        // onDestroyView().
        mReleaseNoteSub = RxBus.getInstance().toObserverable(ReleaseNoteEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReleaseNoteEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ReleaseNoteEvent releaseNoteEvent) {
                mActivity.finish();
            }
        });

        mCloseSub = RxBus.getInstance().toObserverable(CloseEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CloseEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CloseEvent closeEvent) {
                mActivity.finish();
            }
        });

        getPermission();
    }

    /**
     * Fills the grid from album item 0 and builds the album list. It must run on the main thread
     * after albumModel.query() has finished. Any exception is printed and the remaining steps are
     * skipped, for example get(0) when there are no album items.
     */
    private void initAlbum() {
        try {
            mChooseFile.setText(albumModel.getAlbumItems().get(0).name);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            photoList.clear();
            photoList.addAll(albumModel.getCurrAlbumItemPhotos(0));
            if (Setting.hasPhotosAd()) {
                photoList.add(0, Setting.photosAdView);
            }

            // An empty album leaves the preview blank; the grid still gets its camera cell.
            if (!photoList.isEmpty()) {
                ImageUtils.showVideoPic(mContext, ((Photo) photoList.get(0)).path, mPreImg);
            }
            photosAdapter = new PhotosAdapter(getContext(), photoList, this);
            photosAdapter.setNoteFragmentType(true);
            gridLayoutManager = new GridLayoutManager(getContext(), 4);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(photosAdapter);
            // The album list and its adapter must exist before a pending camera result is handled,
            // because addNewPhoto() updates albumItemsAdapter.
            initAlbumItems();
            if (mCameraResultPending) {
                mCameraResultPending = false;
                onCameraResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the album list with item 0 marked as selected, and sets the Finish colour from the
     * current Result: grey when it is empty, the theme colour otherwise.
     */
    private void initAlbumItems() {
        albumItemList.clear();
        albumItemList.addAll(albumModel.getAlbumItems());
        albumItemsAdapter = new AlbumItemsAdapter(getContext(), albumItemList, 0, this);
        mRvAlbumItems.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAlbumItems.setAdapter(albumItemsAdapter);
        if (Result.isEmpty()) {
            mFinish.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mFinish.setTextColor(getResources().getColor(R.color.diary_text68));
        }
    }

    /**
     * Loads the tapped album into the grid, closes the album list and updates the title and arrow.
     * Parent position 0 is treated as the all-photos album.
     */
    @Override
    public void onAlbumItemClick(int parentPosition, int childPosition) {
        if (parentPosition == 0) {
            isAll = true;
        } else {
            isAll = false;
        }

        updatePhotos(childPosition);
        showAlbumItems(false);
        mArrow.setImageResource(R.mipmap.pull_down);
        mChooseFile.setText(albumModel.getAlbumItems().get(childPosition).name);
    }

    /**
     * Refills photoList in place and tells photosAdapter through change(), then jumps back to the
     * top of the grid.
     */
    private void updatePhotos(int albumItemIndex) {
        photoList.clear();
        photoList.addAll(albumModel.getCurrAlbumItemPhotos(albumItemIndex));
        if (Setting.hasPhotosAd()) {
            photoList.add(0, Setting.photosAdView);
        }

        photosAdapter.change();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Previews the tapped image in mPreImg, or sends a path ending in ".mp4" to the video crop
     * flow instead. The index read from photoList is position when isAll is set and albumPosition
     * otherwise.
     */
    @Override
    public void onPhotoClick(int albumPosition, int position) {
        if (photoList == null || photoList.size() <= 0) {
            return;
        }

        int p;
        if (isAll) {
            p = position;
        } else {
            p = albumPosition;
        }

        Photo photo = (Photo) photoList.get(p);
        if (photo.path.endsWith(".mp4")) {
            MediaInfo info = new MediaInfo();
            info.filePath = photo.path;
            VideoEditUtils.loadVideoCropInfo(getActivity(), info);
        } else {
            // If the bar is fully collapsed, it is expanded at once, without animation, so the
            // preview becomes visible. A selected photo is then scrolled to.
            if (APPBARLAYOUT_COLLAPSED == mAppBarLayoutState) {
                mAppBarLayout.setExpanded(true, false);
                if (photo.selected) {
                    smoothMoveToPosition(mRecyclerView, position);
                }
            }
            ImageUtils.showVideoPic(mContext, photo.path, mPreImg);
        }
    }

    /**
     * Launches the camera only after the CAMERA permission check passes. Request code 11 is the
     * one onActivityResult() matches.
     */
    @Override
    public void onCameraClick() {
        PermissionsUtils.checkPermissions(mActivity, () -> {
            launchCamera(11);
        }, Manifest.permission.CAMERA);
    }

    /**
     * The hint is formatted with Setting.count rather than the maxCount argument.
     */
    @Override
    public void onSelectorOutOfMax(@Nullable Integer maxCount) {
        CustomToask.showToast(String.format(mContext.getString(R.string.choose_max_pic_tips), Setting.count));
    }

    /**
     * Called when the selection changes; it only recolours Finish.
     */
    @Override
    public void onSelectorChanged() {
        setCompleteUI();
    }

    /**
     * Throws if no FileProvider authority is set. init() sets one, so this only fails if Setting
     * was cleared since.
     */
    public void launchCamera(int requestCode) {
        if (TextUtils.isEmpty(Setting.fileProviderAuthority)) {
            throw new RuntimeException("AlbumBuilder : 请执行 setFileProviderAuthority()方法");
        }
        toAndroidCamera(requestCode);
    }

    /**
     * Starts the system camera with EXTRA_OUTPUT pointing at a new temp file, so the full picture
     * is written there. A toast is shown instead when no camera app resolves the intent or the
     * file could not be created.
     */
    private void toAndroidCamera(int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            createCameraTempImageFile();
            if (mTempImageFile != null && mTempImageFile.exists()) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, Setting.fileProviderAuthority,
                            mTempImageFile);
                } else {
                    uri = Uri.fromFile(mTempImageFile);
                }
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(captureIntent, requestCode);
            } else {
                Toast.makeText(mContext, R.string.camera_temp_file_error_easy_photos, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.msg_no_camera_easy_photos, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Picks a folder for the shot and creates a uniquely named "IMG…jpg" file in it. When that
     * fails, mTempImageFile is left null, which toAndroidCamera() reports as an error.
     */
    private void createCameraTempImageFile() {
        // 首选 DCIM/Camera 目录存放拍照原图，否则依次退回到其他目录
        File imageFilePath = new File(Environment.getExternalStorageDirectory(), File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        // The external DCIM folder is used if it exists or can be created. Otherwise the app's
        // external files dir, then its internal files dir, then a fixed cache path are tried in
        // turn.
        if (!imageFilePath.exists() || !imageFilePath.isDirectory()) {
            if (!imageFilePath.mkdirs()) {
                //外部私有目录
                imageFilePath = mContext.getExternalFilesDir(null);
                if (imageFilePath == null || !imageFilePath.exists()) {
                    //内部私有目录
                    imageFilePath = mContext.getFilesDir();
                    if (imageFilePath == null || !imageFilePath.exists()) {
                        //最终目录
                        imageFilePath = new File(File.separator + "data" + File.separator + "data"
                                + File.separator + mContext.getPackageName() + File.separator + "cache" + File.separator);
                        if (!imageFilePath.exists()) {
                            imageFilePath.mkdirs();
                        }
                    }
                }
            }
        }

        try {
            mTempImageFile = File.createTempFile("IMG", ".jpg", imageFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            mTempImageFile = null;
        }
    }

    /**
     * Probes the camera by opening it and writing back its own parameters. It returns false if
     * either step throws, and always tries to release the camera afterwards.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * RecyclerView移动到当前位置，
     *
     * @param recyclerView RecyclerView
     * @param position     目标位置
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // For example, with items 8 to 19 visible, position 12 gives movePosition 4, and scrolling
        // by that child's top brings its row to the top. Positions outside the visible range fall
        // back to smoothScrollToPosition.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Same colour rule as the end of initAlbumItems(), re-applied after each selection change.
     */
    private void setCompleteUI() {
        if (Result.photos.size() > 0) {
            mFinish.setTextColor(getResources().getColor(R.color.diary_text68));
        } else {
            mFinish.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * When write permission is missing, it only requests the permissions, and the album is not
     * queried on that path. When it is granted, the query's callback is posted to the main looper,
     * so initAlbum() touches views on the UI thread whichever thread calls back.
     */
    public void getPermission() {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE,
                    11);
        } else {
            AlbumModel.CallBack back = () -> new Handler(Looper.getMainLooper()).post(() -> {
                initAlbum();
            });
            albumModel = AlbumModel.getInstance();
            albumModel.query(getContext(), back);
        }
    }

    /**
     * Dispatches taps on the arrow, the album title, back, finish and the dimming overlay.
     */
    @Override
    public void onClick(View v) {
        boolean show;
        switch (v.getId()) {
            case R.id.arrow:
            case R.id.choose_file:
                // Opens the album list when it is currently GONE and closes it otherwise. The
                // arrow icon follows the new state.
                show = View.GONE == mRvAlbumItems.getVisibility();
                mArrow.setImageResource(show ? R.mipmap.pull_up : R.mipmap.pull_down);
                showAlbumItems(show);
                break;
            case R.id.back:
                mActivity.finish();
                break;
            case R.id.finish:
                // Sends only file paths, in Result order. With nothing selected, a toast asks the
                // user to choose an image.
                if (Result.photos.size() > 0) {
                    ArrayList<String> photos = new ArrayList<>();
                    for (Photo photo : Result.photos) {
                        photos.add(photo.path);
                    }
                    if (type == 0) {
                        Intent intent = new Intent(mContext, EditNoteActivity.class);
                        intent.putStringArrayListExtra("img", photos);
                        // Started from the activity, so the REQUEST_CODE_EDIT result is delivered
                        // to the activity rather than to this fragment.
                        mActivity.startActivityForResult(intent, REQUEST_CODE_EDIT);
                    } else {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("img", photos);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                } else {
                    CustomToask.showToast(getString(R.string.please_choose_image));
                }
                break;
            case R.id.transparent_bg:
                // A tap on the overlay expands the bar only when it is fully collapsed.
                if (mAppBarLayoutState == APPBARLAYOUT_COLLAPSED) {
                    mAppBarLayout.setExpanded(true, true);
                }
                break;
        }
    }

    private AnimatorSet setShow;
    private AnimatorSet setHide;

    /**
     * Animators are built on first use and reused afterwards, so the slide distance is fixed at
     * mLineView's top at that moment. The view is made VISIBLE before showing so the fade-in can
     * be seen, while hiding sets GONE only when its animation ends.
     */
    private void showAlbumItems(boolean isShow) {
        if (setShow == null) {
            newAnimators();
        }

        if (isShow) {
            mRvAlbumItems.setVisibility(View.VISIBLE);
            setShow.start();
        } else {
            setHide.start();
        }
    }

    private void newAnimators() {
        newHideAnim();
        newShowAnim();
    }

    /**
     * Slides the list up from mLineView's top to its resting place over 300 ms while fading it in.
     */
    private void newShowAnim() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mRvAlbumItems, "translationY", mLineView.getTop(), 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mRvAlbumItems, "alpha", 0.0f, 1.0f);
        anim1.setDuration(300);

        setShow = new AnimatorSet();
        setShow.setInterpolator(new AccelerateDecelerateInterpolator());
        setShow.play(anim1).with(anim2);
    }

    /**
     * Reverse of the show animation, with a 200 ms slide. The end listener removes the list from
     * layout once it has faded out.
     */
    private void newHideAnim() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mRvAlbumItems, "translationY", 0, mLineView.getTop());
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mRvAlbumItems, "alpha", 1.0f, 0.0f);
        anim1.setDuration(200);

        setHide = new AnimatorSet();
        setHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRvAlbumItems.setVisibility(View.GONE);
            }
        });
        setHide.setInterpolator(new AccelerateInterpolator());
        setHide.play(anim1).with(anim2);
    }

    /**
     * Restores the temp file path saved below. The fragment can be recreated while the camera app
     * is in front, and onActivityResult() still needs the file.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("temp_image_file") != null) {
            mTempImageFile = new File(savedInstanceState.getString("temp_image_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTempImageFile != null) {
            outState.putString("temp_image_file", mTempImageFile.getAbsolutePath());
        }
    }

    /**
     * Stops both bus subscriptions with the view, so later events no longer finish the activity
     * through this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mReleaseNoteSub != null && !mReleaseNoteSub.isUnsubscribed()) {
            mReleaseNoteSub.unsubscribe();
        }

        if (mCloseSub != null && !mCloseSub.isUnsubscribed()) {
            mCloseSub.unsubscribe();
        }
    }

    /**
     * Only a successful result for request code 11 is handled. A missing temp file at that point
     * throws, and other codes and cancelled shots are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && 11 == requestCode) {
            // 这里只是针对拍照
            if (mTempImageFile != null && mTempImageFile.exists()) {
                // After a recreation the album is still loading; initAlbum() adds the photo then.
                if (albumItemsAdapter == null) {
                    mCameraResultPending = true;
                } else {
                    onCameraResult();
                }
            } else {
                throw new RuntimeException("EasyPhotos拍照保存的图片不存在");
            }
        }
    }

    /**
     * 处理 相机拍照返回 的图片
     */
    private void onCameraResult() {
        // Renames the shot to IMG_ followed by the current date and time in the same folder. If
        // that name is taken or the rename fails, the temp name is kept.
        String imageFileName = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.getDefault()).format(new Date()));
        File imageFile = new File(mTempImageFile.getParentFile(), imageFileName);
        if (!imageFile.exists()) {
            if (mTempImageFile.renameTo(imageFile)) {
                mTempImageFile = imageFile;
            }
        }

        // inJustDecodeBounds reads only the width, height and MIME type without allocating pixels.
        // lastModified is divided by 1000 to turn milliseconds into seconds.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath(), options);

        Photo photo = new Photo(mTempImageFile.getName(), mTempImageFile.getAbsolutePath(), mTempImageFile.lastModified() / 1000, options.outWidth, options.outHeight,
                mTempImageFile.length(), DurationUtils.getDuration(mTempImageFile.getAbsolutePath()), options.outMimeType);
        addNewPhoto(photo);
    }

    /**
     * Puts the new shot at the front of both the all-photos album and its own folder's album,
     * rebuilds the album list, and selects the photo. It then shows the all-photos album again.
     */
    private void addNewPhoto(Photo photo) {
        MediaScannerConnectionUtils.refresh(mContext, photo.path);
        photo.selectedOriginal = Setting.selectedOriginal;
        String allAlbumName = albumModel.getAllAlbumName(mContext);

        albumModel.album.getAlbumItem(allAlbumName).addImageItem(0, photo);

        File imageParentFile = new File(photo.path).getParentFile();
        String folderPath = imageParentFile.getAbsolutePath();
        String folderName = StringUtils.getLastPathSegment(folderPath);
        albumModel.album.addAlbumItem(folderName, folderPath, photo.path);
        albumModel.album.getAlbumItem(folderName).addImageItem(0, photo);

        albumItemList.clear();
        albumItemList.addAll(albumModel.getAlbumItems());
        if (Setting.hasAlbumItemsAd()) {
            // The album-list ad goes at index 2, or at size - 1 when there are fewer than three
            // items. For example, 5 items give index 2 and 2 items give index 1.
            int idx = albumItemList.size() < 3 ? albumItemList.size() - 1 : 2;
            albumItemList.add(idx, Setting.albumItemsAdView);
        }
        albumItemsAdapter.notifyDataSetChanged();

        // With a cap of 1 the new shot replaces any existing selection. Otherwise it is added only
        // while the selection is below Setting.count, and a toast is shown when the cap is already
        // reached.
        if (Setting.count == 1) {
            Result.clear();
            Result.addPhoto(photo);
        } else {
            if (Result.count() >= Setting.count) {
                Toast.makeText(mContext, getString(R.string.selector_reach_max_image_hint_easy_photos, Setting.count), Toast.LENGTH_SHORT).show();
            } else {
                Result.addPhoto(photo);
            }
        }
        mRvAlbumItems.scrollToPosition(0);
        albumItemsAdapter.setSelectedPosition(0);
        isAll = true;
        mChooseFile.setText(albumModel.getAlbumItems().get(0).name);
        updatePhotos(0);
        setCompleteUI();
    }
}
