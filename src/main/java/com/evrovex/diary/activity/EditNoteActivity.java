/*
 * Drives the screen for writing or editing a diary note that holds either a list of pictures or a
 * single video, and saves it as a local draft or publishes it to the server. Intent extras pick
 * one of four starting modes: a newly recorded video, a new picture set, a stored draft, or an
 * already published note. Each mode fills either mImageList or the single cover bitmap, along with
 * the title, body and interest tags. Publishing passes a mobile-binding check and the checkUpper
 * server call, then release() branches on type and isVideoNote. Picture notes compress images one
 * at a time, measure them, upload local files to Qiniu and send comma-joined URLs and sizes; video
 * notes upload cover and video side by side and publish once both results exist. mImageList, the
 * parallel arrays built by initArray and the picUrl, mWidth and mHeight buffers are shared along
 * that chain, so the arrays must be rebuilt whenever the list changes.
 */
package com.evrovex.diary.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.discover.ChooseInterestGroupActivity;
import com.evrovex.diary.adapter.TopicTagAdapter;
import com.evrovex.diary.bean.NoteDraftItem;
import com.evrovex.diary.bean.TasteInfo;
import com.evrovex.diary.bean.VideoParam;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.NoteDraftTable;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.login.LekuRegisterActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.NoteDetailEntity;
import com.evrovex.diary.network.entity.ReleaseNoteEntity;
import com.evrovex.diary.network.entity.TasteBean;
import com.evrovex.diary.network.newentity.LabelListEntity;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.NoteUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.VideoEditUtils;
import com.evrovex.diary.utils.rx.CloseEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.ExitEditVideoEvent;
import com.evrovex.diary.utils.rx.InteractionAdEvent;
import com.evrovex.diary.utils.rx.RefreshHomeAttentionEvent;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.utils.rx.SaveVideoDraftEvent;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.VideoDialog;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.BindMobileNewDialog;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.evrovex.diary.widget.dialog.TextInfoDialog;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//编辑发帖Activity
public class EditNoteActivity extends SwipeBackActivity {

    /**
     * Same literal that initVideoNote reads directly to get the composed video path.
     */
    public static final String KEY_PARAM_CONFIG = "project_json_path";
    public static final String KEY_PARAM_THUMBNAIL = "svideo_thumbnail";
    public static final String video_param = "video";
    private static final String TAG = EditNoteActivity.class.getSimpleName();
    private static final int VIDEO_TYPE = 1;
    /**
     * Request code for the interest-group picker. onActivityResult also uses 0 for the cover
     * editor, 1 for the large-image viewer and the mobile-binding screen, and 2 for adding
     * pictures, so this value must stay distinct from those three.
     */
    private static final int REQUEST_TASTE_TAG = 3;
    public Context mContext;
    /**
     * Ordered picture entries shown and published. An entry containing "/" is a local file path;
     * one without is a key of an image already on the server. compress, allCompress, the adapter
     * and the share screen all use that test to tell them apart.
     */
    public ArrayList<String> mImageList = new ArrayList<>();
    public long mCropStartTime;
    public long mCropEndTime;
    /**
     * Static, so the body text survives across instances: addFootView stores it before finishing
     * to let the next picture screen restore it in initImgNote. It is cleared on confirmed exit
     * and on successful release.
     */
    public static String content;
    /**
     * Gates the new-video upload branch in release; it starts true and nothing shown here assigns
     * it again.
     */
    private static boolean isPrepared = true;
    /**
     * Cover URL returned by the picture upload. Both upload callbacks in startQiniuUpload publish
     * only when this and videoId are both non-empty.
     */
    String mVideoCoverUrl;
    @Bind(R.id.content)
    EditText mContentEt;
    @Bind(R.id.tv_note_title)
    EditText mNoteTitleTv;
    @Bind(R.id.release)
    TextView mRelease;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.bottom_layout)
    FrameLayout mBottomLayout;
    @Bind(R.id.guide_layout)
    FrameLayout mGuideLayout;
    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.upload_group)
    Group mUploadGroup;
    @Bind(R.id.progress_text)
    TextView mProgressText;
    @Bind(R.id.choose_taste_layout)
    RelativeLayout mChooseTasteLayout;
    @Bind(R.id.taste_recyclerView)
    RecyclerView mTasteRecyclerView;
    @Bind(R.id.save_draft)
    TextView mSaveDraft;
    @Bind(R.id.not_edit)
    TextView mTvNotEdit;
    private NoteImgAdapter mAdapter;
    private TopicTagAdapter mTagAdapter;
    private NoteVideoAdapter mVideoAdapter;
    /**
     * Server id of the note being edited. It is taken from the draft or the fetched note and stays
     * null for a new note, so releaseNote and relaseVideo send "nid" only when editing.
     */
    private String mNid;
    /**
     * Both flags are only set true when a video draft is loaded in initLocalNote.
     */
    private boolean mCropCompleted;
    private boolean mComposeCompleted;
    // for compose && crop && upload
    private String mConfig;
    private String mThumbnailPath;
    /**
     * Loaded only in initLocalNote, so it is null in every other mode; the refresh-event checks
     * after publishing test it for null before reading isOnline.
     */
    private NoteDraftTable mDraftTable;
    /**
     * Row id of the stored draft. Zero means no draft exists: saving then creates a new row and a
     * successful publish deletes nothing.
     */
    private long mLocalId;
    private BottomConfirmDialog mConfirmDialog;
    private boolean mIsUpload;
    private VideoDialog progressDialog;
    /**
     * Bound to the main looper so upload progress, which arrives on the upload callback thread,
     * can touch views.
     */
    private Handler mHandler;
    /**
     * These three buffers receive the comma-joined widths, heights and image URLs sent by
     * releaseNote. allCompress and compressIndex empty them before each rebuild so a retry does
     * not append to old values.
     */
    StringBuffer mWidth = new StringBuffer();
    StringBuffer mHeight = new StringBuffer();
    StringBuffer picUrl = new StringBuffer();
    private NoteDetailEntity mEditEntity;
    private List<String> mCompressList = new ArrayList<>();
    /**
     * Collects finished uploads; only its size is compared with mImageList to detect that every
     * image is done, while order is kept by mPicArray.
     */
    private List<String> mUpLoadList = new ArrayList<>();
    //fileName 6位随机数+"_"+当前时间精确到毫秒.mp4
    private String fileName = Utils.getRandomId(6) + "_" + System.currentTimeMillis() + ".mp4";
    /**
     * Default output file for a fresh draft; initVideoNote and video drafts replace it with the
     * real video path before it is uploaded or saved.
     */
    private String mOutputPath = FileConstants.VIDEO_DRAFT_PATH + File.separator + fileName;
    /**
     * Holds the one cover bitmap the video adapter shows; getItemCount returns its size, so
     * clearing it empties the row.
     */
    private List<Bitmap> mVideoPicList = new ArrayList<>();
    private boolean isVideoNote = false;
    /**
     * Local cover file for new videos. For online notes it is set to the remote first image, and
     * release strips that to a server path with getEditPic before sending.
     */
    private String mCoverPath = FileConstants.VIDEO_DRAFT_PATH + "/a" + System.currentTimeMillis() + ".jpg";
    /**
     * Server id of the uploaded video. It stays empty until the Qiniu video upload succeeds,
     * unless an existing note or draft supplies it, and its emptiness decides whether a video
     * draft is uploaded again.
     */
    private String videoId = "";
    private VideoParam videoParam;
    private boolean isCropping = false;
    private boolean mIsNeedCrop = false;
    private boolean isCancelled = false;
    /**
     * Source mode from the "type" extra: 0 for a new note, 1 for a local draft, 2 for a published
     * note being edited. release, saving and post-publish events all branch on it.
     */
    private int type = 0;
    /**
     * Pictures already hosted on the server, with their stored sizes. checkIsOnline searches it so
     * these entries are neither measured from disk nor uploaded again.
     */
    private List<ImageBean> mOnlineImg = new ArrayList<>();

    /**
     * True while the not-editable hint is fading, so repeated taps do not start overlapping
     * animations.
     */
    private boolean isShowAnim = false;
    /**
     * Selected interest groups. Drafts keep only the first title, while publishing joins every
     * title into "tasteId".
     */
    private List<LabelListEntity.LabelBean> mTagList = new ArrayList<>();
    private OnItemDragListener onItemDragListener;
    /**
     * Read by the loading dialog's dismiss listener: true closes the screen and posts CloseEvent,
     * false keeps the user here after a failure.
     */
    private boolean isFinish = true;
    /**
     * These three arrays run parallel to mImageList by index and are sized by initArray. They must
     * be rebuilt after the list grows, or the size-filling loops would write past their ends.
     */
    private int[] mWidthArray;
    private int[] mHeightArray;
    private String[] mPicArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);
        ButterKnife.bind(this);
        mContext = this;
        init();
    }

    /**
     * The tag adapter and drag listener are built before the mode-specific init, because
     * initLocalNote and initOnlineNote refill mTagList and call mTagAdapter.notifyDataSetChanged.
     */
    private void init() {
        mHandler = new Handler(getMainLooper());
        mContentEt.setFocusable(true);
        mContentEt.setFocusableInTouchMode(true);

        mContentEt.requestFocus();

        Utils.setZHFont(mContext, mRelease);
        Utils.showKeyboard(mContentEt);
        mContentEt.setHintTextColor(getResources().getColor(R.color.diary_text57));
        type = getIntent().getIntExtra("type", 0);
        videoParam = (VideoParam) getIntent().getSerializableExtra("param");

        // Preselects the interest group held in TasteInfo, but only when both its id and title are
        // present.
        if (!TextUtils.isEmpty(TasteInfo.getTid()) && !TextUtils.isEmpty(TasteInfo.getTitle())) {
            mTagList.clear();
            mTagList.add(new LabelListEntity.LabelBean(TasteInfo.getTid(),TasteInfo.getTitle(),false));
        }

        // The adapter wraps mTagList itself, so later clear and add calls followed by
        // notifyDataSetChanged update the row without a new adapter.
        mTagAdapter = new TopicTagAdapter<>(R.layout.item_topic_tag, mTagList, 1);
        mTasteRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false));
        mTasteRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(6)));
        mTasteRecyclerView.setAdapter(mTagAdapter);

        // Removing the last tag swaps the tag row back to the "choose" entry so the user can pick
        // again.
        mTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.close) {
                mTagList.remove(position);
                adapter.notifyDataSetChanged();
                if (mTagList.size() == 0) {
                    mTasteRecyclerView.setVisibility(View.GONE);
                    mChooseTasteLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Shows the tag row only when a preselected tag was added above.
        if (mTagList.size() > 0) {
            mTasteRecyclerView.setVisibility(View.VISIBLE);
            mChooseTasteLayout.setVisibility(View.GONE);
        }

        // Shared by every picture adapter: a dragged thumbnail grows to 110 percent when lifted
        // and shrinks back to 100 percent on release, both axes together.
        onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
                ObjectAnimator oanim = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.0f, 1.1f);
                ObjectAnimator oanim2 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.0f, 1.1f);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(oanim, oanim2);
                animSet.start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
                ObjectAnimator oanim = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.1f, 1.0f);
                ObjectAnimator oanim2 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.1f, 1.0f);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(oanim, oanim2);
                animSet.start();
            }
        };

        // The "video" extra equal to 1 wins over type, so a new recording goes to initVideoNote
        // whatever type says; otherwise type 1, type 2 and anything else choose draft, published
        // note and new picture note.
        if (1 == getIntent().getIntExtra("video", 0)) {
            initVideoNote();
            isVideoNote = true;
        } else if (type == 1) {
            initLocalNote();
        } else if (type == 2) {
            initOnlineNote();
        } else {
            initImgNote();
        }
    }

    /**
     * Sets up a newly composed video: the project path becomes mOutputPath so upload and draft use
     * the same file, and the crop values and draft id come from extras. The first-frame thumbnail
     * is written to mCoverPath before the cover row is built.
     */
    private void initVideoNote() {
        mConfig = getIntent().getStringExtra("project_json_path");
        mOutputPath = mConfig;
        mCropStartTime = getIntent().getLongExtra("crop_start_time", 0);
        mCropEndTime = getIntent().getLongExtra("crop_end_time", 0);
        mIsNeedCrop = getIntent().getBooleanExtra("need_crop", false);
        mLocalId = getIntent().getLongExtra("id", 0);
        Bitmap bmp = VideoEditUtils.getLocalVideoThumbnail(mConfig);
        File file = new File(FileConstants.VIDEO_DRAFT_PATH);
        // mkdir creates only the last directory level, so the parent of the draft folder must
        // already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        // Saving at quality 100 gives startQiniuUpload a cover file to send even if the user never
        // edits the cover.
        BitmapUtils.saveBitmap(mCoverPath, bmp, 100);
        // The progress dialog is shown and dismissed within this same call on the main thread.
        progressDialog = new VideoDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        initThumbnail(bmp);
        progressDialog.dismiss();
    }

    /**
     * New picture note: paths come from the "img" extra, and the footer is added with isEdit
     * false, so its plus tile sends the user back to the picker rather than opening a second one.
     */
    private void initImgNote() {
        mImageList = getIntent().getStringArrayListExtra("img");
        initArray();
        mAdapter = new NoteImgAdapter(mImageList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setAdapter(mAdapter);

        // Added after the adapter is attached; the plus tile sits after the pictures in the
        // horizontal row.
        addFootView(mAdapter, false);

        // Restores text saved in the static field when the user left to add more pictures.
        if (!TextUtils.isEmpty(content)) {
            mContentEt.setText(content);
        }

        // Long-press dragging on the thumbnail view reorders mImageList, which is the order later
        // used for publishing.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerview);

        // 开启拖拽
        mAdapter.enableDragItem(itemTouchHelper, R.id.note_pic, true);

        mAdapter.setOnItemDragListener(onItemDragListener);

    }

    /**
     * Loads a stored draft by the long "nid" extra. Picture drafts refill the list, and video
     * drafts rebuild the cover from the stored image and reuse the saved video path and id.
     */
    private void initLocalNote() {
        mLocalId = getIntent().getLongExtra("nid", 0);
        mDraftTable = DatabaseBusiness.getNoteDraft(mLocalId);
        if (TextUtils.equals("pic", mDraftTable.type)) {
            mImageList.clear();
            mOnlineImg.clear();
            mImageList.addAll(mDraftTable.picList);
            for (String s : mDraftTable.picList) {
                // indexOf returns the first match, so a picture listed twice takes the width and
                // height stored for its first position.
                int index = mDraftTable.picList.indexOf(s);
                // Entries with neither "http" nor "/" are server keys. For example, picList
                // ["/sdcard/a.jpg", "k1"] records only k1 in mOnlineImg, with widthList[1] and
                // heightList[1].
                if (!s.contains("http") && !s.contains("/")) {
                    mOnlineImg.add(new ImageBean(s, mDraftTable.widthList.get(index), mDraftTable.heightList.get(index)));
                }
            }
            initArray();
            mNid = mDraftTable.nid;
            mAdapter = new NoteImgAdapter(mImageList);
            addFootView(mAdapter, true);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerview.setLayoutManager(manager);
            mRecyclerview.setAdapter(mAdapter);
            mContentEt.setText(mDraftTable.content);
            mNoteTitleTv.setText(mDraftTable.title);

            // Drafts keep only the interest title, so the restored tag has an empty id.
            if (!TextUtils.isEmpty(mDraftTable.interest)) {
                mTagList.clear();
                mTasteRecyclerView.setVisibility(View.VISIBLE);
                mChooseTasteLayout.setVisibility(View.GONE);
                mTagList.add(new LabelListEntity.LabelBean("", mDraftTable.interest, false));
                mTagAdapter.notifyDataSetChanged();
            }

            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(mRecyclerview);

            // 开启拖拽
            mAdapter.enableDragItem(itemTouchHelper, R.id.note_pic, true);

            mAdapter.setOnItemDragListener(onItemDragListener);
        } else {
            // Video draft: an online draft's cover is cut down to a server path by getEditPic,
            // while an offline draft keeps its local file path.
            isVideoNote = true;
            videoId = mDraftTable.videoId;
            if (mDraftTable.isOnline) {
                mCoverPath = getEditPic(mDraftTable.videoImg);
            } else {
                mCoverPath = mDraftTable.videoImg;
            }

            mNid = mDraftTable.nid;
            mLocalId = mDraftTable.table_id;
            mOutputPath = mDraftTable.videoPath;
            String url = mDraftTable.videoImg;
            // A bare key is expanded to a full URL so Glide can load it; paths and URLs pass
            // through unchanged.
            if (!url.contains("/") && !url.contains("http")) {
                url = Utils.getCorrectDiaryImageUrl(url, 0, 0, false);
            }
            // The adapter, title, body and tags are filled only inside onResourceReady, so the row
            // stays empty until the cover bitmap arrives.
            Glide.with(mContext).load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            mVideoPicList.add(bitmap);
                            mVideoAdapter = new NoteVideoAdapter();
                            LinearLayoutManager manager = new LinearLayoutManager(mContext);
                            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            mRecyclerview.setLayoutManager(manager);
                            mRecyclerview.setAdapter(mVideoAdapter);
                            // Online drafts get state 2, which blocks cover editing; offline
                            // drafts get 1, which opens the cover editor on tap.
                            mVideoAdapter.setOnline(mDraftTable.isOnline ? 2 : 1);
                            mContentEt.setText(mDraftTable.content);
                            mNoteTitleTv.setText(mDraftTable.title);

                            if (!TextUtils.isEmpty(mDraftTable.interest)) {
                                mTagList.clear();
                                mTagList.add(new LabelListEntity.LabelBean("", mDraftTable.interest, false));
                                mTasteRecyclerView.setVisibility(View.VISIBLE);
                                mChooseTasteLayout.setVisibility(View.GONE);
                                mTagAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            // Marks the stored video as already cropped and composed.
            mComposeCompleted = true;
            mCropCompleted = true;
        }
    }

    /**
     * Edits a published note, either from the "detailEntity" extra or, when that is missing, by
     * fetching the note for the string "nid" extra. Video notes show the cover only; picture notes
     * list the images with their stored sizes.
     */
    private void initOnlineNote() {
        mEditEntity = (NoteDetailEntity) getIntent().getSerializableExtra("detailEntity");
        if (mEditEntity != null) {
            mNid = mEditEntity.getNote().getNid();
            // A non-empty video id makes this a video note; the cover row and texts are set once
            // the first image has loaded.
            if (!TextUtils.isEmpty(mEditEntity.getNote().getVideoId())) {
                isVideoNote = true;
                Glide.with(mContext).load(mEditEntity.getNote().getFirstImg())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                mVideoPicList.add(bitmap);
                                mVideoAdapter = new NoteVideoAdapter();
                                mCoverPath = mEditEntity.getNote().getFirstImg();
                                Logger.e(mCoverPath);
                                videoId = mEditEntity.getNote().getVideoId();
                                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                mRecyclerview.setLayoutManager(manager);
                                mRecyclerview.setAdapter(mVideoAdapter);
                                mVideoAdapter.setOnline(2);
                                mContentEt.setText(mEditEntity.getNote().getContent());
                                mNoteTitleTv.setText(mEditEntity.getNote().getTitle());
                            }
                        });
            } else {
                mOnlineImg.clear();
                mImageList.clear();
                // The images, widths and heights are comma strings aligned by index. For example
                // "k1,k2", "720,1080" and "1280,1080" give ImageBean(k1, 720, 1280) and
                // ImageBean(k2, 1080, 1080).
                List<String> images = Arrays.asList(mEditEntity.getNote().getImages().split(","));
                mImageList.addAll(images);
                List<String> wList = Arrays.asList(mEditEntity.getNote().getWidth().split(","));
                List<String> hList = Arrays.asList(mEditEntity.getNote().getHeight().split(","));
                // Every image of a published note is a server key, so all of them go into
                // mOnlineImg and none are uploaded again on release.
                for (int i = 0; i < mImageList.size(); i++) {
                    mOnlineImg.add(new ImageBean(mImageList.get(i), wList.get(i) == null ? 0 : Integer.parseInt(wList.get(i)), hList.get(i) == null ? 0 : Integer.parseInt(hList.get(i))));
                }
                mCoverPath = mEditEntity.getNote().getFirstImg();
                initArray();
                mAdapter = new NoteImgAdapter(mImageList);
                addFootView(mAdapter, true);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerview.setLayoutManager(manager);
                mRecyclerview.setAdapter(mAdapter);
                mContentEt.setText(mEditEntity.getNote().getContent());
                mNoteTitleTv.setText(mEditEntity.getNote().getTitle());

                ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
                itemTouchHelper.attachToRecyclerView(mRecyclerview);

                // 开启拖拽
                mAdapter.enableDragItem(itemTouchHelper, R.id.note_pic, true);

                mAdapter.setOnItemDragListener(onItemDragListener);
            }

            // Published tags keep both id and title, unlike draft tags.
            if (mEditEntity.getNote().getTasteList() != null
                    && mEditEntity.getNote().getTasteList().size() > 0) {
                mTagList.clear();
                for (TasteBean bean : mEditEntity.getNote().getTasteList()) {
                    mTagList.add(new LabelListEntity.LabelBean(bean.getTasteId(), bean.getTitle(), false));
                }
                mTasteRecyclerView.setVisibility(View.VISIBLE);
                mChooseTasteLayout.setVisibility(View.GONE);
                mTagAdapter.notifyDataSetChanged();
            }
        } else {
            // Fetch fallback that repeats the same filling as above inside onSuccess; nothing is
            // shown until the response arrives.
            NoteUtils noteUtils = new NoteUtils(mContext);
            String nid = getIntent().getStringExtra("nid");
            if (!TextUtils.isEmpty(nid)) {
                noteUtils.requestNoteDetail(nid);
                noteUtils.setOnRequestNoteDetailListener(new NoteUtils.OnRequestNoteDetailListener() {
                    @Override
                    public void onSuccess(NoteDetailEntity entity) {
                        mEditEntity = entity;
                        if (mEditEntity != null) {
                            mNid = mEditEntity.getNote().getNid();
                            // In this path isVideoNote becomes true only after the cover image has
                            // loaded, so release picks the video branch only after that.
                            if (!TextUtils.isEmpty(mEditEntity.getNote().getVideoId())) {
                                Glide.with(mContext).load(mEditEntity.getNote().getFirstImg())
                                        .asBitmap()
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                mVideoPicList.add(bitmap);
                                                mVideoAdapter = new NoteVideoAdapter();
                                                mCoverPath = mEditEntity.getNote().getFirstImg();
                                                Logger.e(mCoverPath);
                                                videoId = mEditEntity.getNote().getVideoId();
                                                if (!TextUtils.isEmpty(videoId)) {
                                                    isVideoNote = true;
                                                }
                                                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                                mRecyclerview.setLayoutManager(manager);
                                                mRecyclerview.setAdapter(mVideoAdapter);
                                                mVideoAdapter.setOnline(2);
                                                mContentEt.setText(mEditEntity.getNote().getContent());
                                                mNoteTitleTv.setText(mEditEntity.getNote().getTitle());
                                            }
                                        });
                            } else {
                                mOnlineImg.clear();
                                mImageList.clear();
                                List<String> images = Arrays.asList(mEditEntity.getNote().getImages().split(","));
                                mImageList.addAll(images);
                                List<String> wList = Arrays.asList(mEditEntity.getNote().getWidth().split(","));
                                List<String> hList = Arrays.asList(mEditEntity.getNote().getHeight().split(","));
                                for (int i = 0; i < mImageList.size(); i++) {
                                    mOnlineImg.add(new ImageBean(mImageList.get(i), wList.get(i) == null ? 0 : Integer.parseInt(wList.get(i)), hList.get(i) == null ? 0 : Integer.parseInt(hList.get(i))));
                                }
                                mCoverPath = mEditEntity.getNote().getFirstImg();
                                initArray();
                                mAdapter = new NoteImgAdapter(mImageList);
                                addFootView(mAdapter, true);
                                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                mRecyclerview.setLayoutManager(manager);
                                mRecyclerview.setAdapter(mAdapter);
                                mContentEt.setText(mEditEntity.getNote().getContent());
                                mNoteTitleTv.setText(mEditEntity.getNote().getTitle());

                                ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
                                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
                                itemTouchHelper.attachToRecyclerView(mRecyclerview);

                                // 开启拖拽
                                mAdapter.enableDragItem(itemTouchHelper, R.id.note_pic, true);

                                mAdapter.setOnItemDragListener(onItemDragListener);
                            }

                            if (entity.getNote().getTasteList() != null
                                    && entity.getNote().getTasteList().size() > 0) {
                                mTagList.clear();
                                for (TasteBean bean : entity.getNote().getTasteList()) {
                                    mTagList.add(new LabelListEntity.LabelBean(bean.getTasteId(), bean.getTitle(), false));
                                }
                                mTasteRecyclerView.setVisibility(View.VISIBLE);
                                mChooseTasteLayout.setVisibility(View.GONE);
                                mTagAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Business failure shows the server's message; the screen stays empty.
                    @Override
                    public void onFailed(String msg) {
                        CustomToask.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomToask.showToast("网络连接失败");
                    }
                });
            }
        }
    }

    /**
     * Allocates new arrays sized to the current mImageList and drops any earlier contents. The
     * compression paths fill them, so this must run after every change to the list and before
     * publishing.
     */
    private void initArray() {
        mWidthArray = new int[mImageList.size()];
        mHeightArray = new int[mImageList.size()];
        mPicArray = new String[mImageList.size()];
    }

    /**
     * 初始化封面图片（视频）
     */
    private void initThumbnail(Bitmap bmp) {
        // Replaces the single cover bitmap and rebuilds the video row. It also calls
        // Utils.addFunctionGuide with the "select_cover_guide" key on the guide layout.
        mVideoPicList.clear();
        mVideoPicList.add(bmp);
        mVideoAdapter = new NoteVideoAdapter();
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setAdapter(mVideoAdapter);

        Utils.addFunctionGuide("select_cover_guide", mGuideLayout);
    }

    /**
     * One handler for back, publish, the two tag-picker entries and save-draft, dispatched by view
     * id.
     */
    @OnClick({R.id.back, R.id.release, R.id.choose_taste_layout, R.id.save_draft, R.id.iv_arrow_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                exitEdit();
                break;
            case R.id.release:
                Utils.hideKeyBoard(mContentEt);
                // An unbound account gets the binding dialog, which opens the register screen with
                // request code 1; publishing continues only for bound accounts.
                if (Constants.IS_BIND_MOBILE) {
                    Map<String, Object> uperMap = new HashMap<>();
                    uperMap.put("uid", SPUtils.getUserId());
                    uperMap.put("cate", "note");

                    // The map of uid and "note" category is sent encrypted through JSONUtils
                    // before calling checkUpper.
                    RequestBody upperBody = JSONUtils.getEncryptRequestBody(uperMap);
                    RetrofitHelperNew.getDiaryApi().checkUpper(upperBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(upperEntity -> {
                                // Proceeds to release only when reCode passes isServerAvailable,
                                // retCode is "0" and busCode is "0" or "9010". A retCode other
                                // than "0" does nothing visible.
                                if (Utils.isServerAvailable(upperEntity.reCode)) {
                                    if ("0".equals(upperEntity.retCode)) {
                                        if ("0".equals(upperEntity.busCode) || "9010".equals(upperEntity.busCode)) {
                                            release();
                                        } else {
                                            // Any other busCode opens DialogActivity, passing
                                            // busMsg as "errorMsg" when present.
                                            Intent dialog = new Intent(this, DialogActivity.class);
                                            if (upperEntity.busMsg != null) {
                                                dialog.putExtra("errorMsg", upperEntity.busMsg);
                                            }
                                            startActivity(dialog);
                                        }
                                    }
                                } else {
                                    CustomToask.showToast(upperEntity.reMsg);
                                }
                            }, e -> CustomToask.showToast("网络连接失败"));
                } else {
                    BindMobileNewDialog dialog = new BindMobileNewDialog(this);
                    dialog.setOnConfirmClickListener(new BindMobileNewDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(mContext, LekuRegisterActivity.class);
                            intent.putExtra("type", "release_bind");
                            // Uses request code 1, the same code the large-image viewer uses, so
                            // its result goes through the list branch of onActivityResult.
                            startActivityForResult(intent, 1);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.choose_taste_layout:
            case R.id.iv_arrow_right:
                // The current tags are passed so the picker opens with them selected; the answer
                // returns under REQUEST_TASTE_TAG.
                Intent tagIntent = new Intent(mContext, ChooseInterestGroupActivity.class);
                tagIntent.putExtra("tastelist", (Serializable) mTagList);
                tagIntent.putExtra("cate", "note");
                startActivityForResult(tagIntent, REQUEST_TASTE_TAG);
                break;
            case R.id.save_draft:
                Utils.hideKeyBoard(mContentEt);
                // Picture drafts store each entry with a width and height at the same index; video
                // drafts store the output path and cover instead.
                if (!isVideoNote) {
                    ArrayList<Integer> wList = new ArrayList<>();
                    ArrayList<Integer> hList = new ArrayList<>();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Hosted pictures reuse their stored size. Local files are decoded, and when
                    // Utils.checkPicOrientation is true the width and height are swapped, so a
                    // 4000x3000 file flagged that way is stored as 3000 wide and 4000 high.
                    for (String s : mImageList) {
                        int index = mImageList.indexOf(s);
                        ImageBean bean = checkIsOnline(s);
                        if (bean != null) {
                            mImageList.set(index, bean.path);
                            wList.add(bean.width);
                            hList.add(bean.height);
                        } else {
                            BitmapFactory.decodeFile(s, options);
                            if (Utils.checkPicOrientation(s)) {
                                wList.add(options.outHeight);
                                hList.add(options.outWidth);
                            } else {
                                wList.add(options.outWidth);
                                hList.add(options.outHeight);
                            }
                        }
                    }
                    // The last argument marks the draft as coming from a published note (type 2);
                    // initLocalNote later reads that back as isOnline.
                    NoteDraftItem item = new NoteDraftItem("pic",
                            mImageList, mContentEt.getText().toString(),
                            System.currentTimeMillis(), wList, hList, mNid, type == 2);
                    item.title = mNoteTitleTv.getText().toString();
                    if (mTagList != null && mTagList.size() > 0) {
                        item.interest = mTagList.get(0).getTitle();
                    }

                    // An existing draft row is updated in place; otherwise a new row is written.
                    if (mLocalId != 0) {
                        DatabaseBusiness.updateNoteDraft(mLocalId, item);
                    } else {
                        DatabaseBusiness.upDateOrCreateNoteDraft(item, 0);
                    }

                    finish();
                } else {
                    Logger.e(mOutputPath);
                    // Flags the video parameters as already composed before they are stored with
                    // the draft.
                    if (videoParam != null) {
                        videoParam.isCompose = true;
                    }
                    NoteDraftItem item = new NoteDraftItem("video",
                            mOutputPath, mContentEt.getText().toString(),
                            System.currentTimeMillis(), mCoverPath, videoParam, type == 2, videoId, mNid);
                    item.title = mNoteTitleTv.getText().toString();
                    if (mTagList != null && mTagList.size() > 0) {
                        item.interest = mTagList.get(0).getTitle();
                    }
                    // The same call handles both cases, receiving mLocalId, which is 0 for a new
                    // draft.
                    DatabaseBusiness.upDateOrCreateNoteDraft(item, mLocalId);
                    finish();
                }
                // finish only schedules the close, so these events and the toast still go out
                // after it.
                RxBus.getInstance().post(new SaveVideoDraftEvent());
                RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                RxBus.getInstance().post(new SaveDraftEvent());
                CustomToask.showToast(mContext.getString(R.string.save_to_hang_in_the_air));
                break;
        }
    }

    /**
     * Chooses the publish route from type and isVideoNote. New pictures are all local and go
     * through compressImg and upload. Edited or drafted pictures may mix keys and files and go
     * through compress(0). Videos either upload with startQiniuUpload or reuse an existing
     * videoId.
     */
    private void release() {
        Utils.hideKeybord(this);
        // The loading dialog's dismiss listener closes the screen only while isFinish is true.
        // isFinish is reset to true on every attempt, because a previous failure may have cleared
        // it.
        if (!isVideoNote && type == 0) {
            // loadingDialog is a field created at construction and reused here for every attempt.
            loadingDialog.setText(getString(R.string.pic_upload_wait)).setOnDismissListener(dialog -> {
                if (isFinish) {
                    RxBus.getInstance().post(new CloseEvent());
                    finish();
                }
            }).setOutCancel(false)
                    .show(getSupportFragmentManager());
            // Set after show and before compression, so a failure inside compression can still
            // clear it.
            isFinish = true;
            compressImg();
        } else if (type == 0 && isPrepared && isVideoNote){
            startQiniuUpload();
        } else if (type == 2 && isVideoNote) {
            relaseVideo(videoId, getEditPic(mCoverPath));
        } else if (type == 2 && !isVideoNote) {
            loadingDialog.setText(getString(R.string.pic_upload_wait)).setOnDismissListener(dialog -> {
                if (isFinish) {
                    RxBus.getInstance().post(new CloseEvent());
                    finish();
                }
            }).setOutCancel(false)
                    .show(getSupportFragmentManager());
            isFinish = true;
            compress(0);
        } else if (type == 1 && !isVideoNote) {
            loadingDialog.setText(getString(R.string.pic_upload_wait)).setOnDismissListener(dialog -> {
                if (isFinish) {
                    RxBus.getInstance().post(new CloseEvent());
                    finish();
                }
            }).setOutCancel(false)
                    .show(getSupportFragmentManager());
            isFinish = true;
            compress(0);
        } else if (type == 1 && !isVideoNote) {
            LoadingDialog.newInstance().setText(getString(R.string.pic_upload_wait))
                    .setOnDismissListener(dialog -> {
                        if (isFinish) {
                            RxBus.getInstance().post(new CloseEvent());
                            finish();
                        }
                    })
                    .setOutCancel(false).show(getSupportFragmentManager());
            compress(0);
        }
        // 视频草稿
        else if (type == 1 && isVideoNote) {
            // A draft with no video id has never been uploaded, so both files are sent; otherwise
            // the stored id and cover path are published directly.
            if (TextUtils.isEmpty(videoId)) {
                startQiniuUpload();
            } else {
                relaseVideo(videoId, mCoverPath);
            }
        }
    }

    /**
     * Uploads cover and video in parallel after one token call, which returns a video token, a
     * picture token and the video key. Whichever upload finishes second publishes. For example, if
     * the video finishes first, videoId is set but mVideoCoverUrl is still empty, so it waits; the
     * cover's success then finds both values and calls relaseVideo.
     */
    private void startQiniuUpload() {
        mUploadGroup.setVisibility(View.VISIBLE);
        // Shows the progress group before the token request so the user sees activity at once.
        QiniuUtils.getVideoToken(new QiniuUtils.VideoTokenListener() {
            @Override
            public void onSuccess(String token, String picToken, String key) {
                // The cover uses the picture token and the video uses the key and video token from
                // the same response.
                QiniuUtils.uploadPic(new File(mCoverPath)
                        , 0, picToken, new QiniuUtils.UploadPicListener() {
                            @Override
                            public void onSuccess(String url) {
                                mVideoCoverUrl = url;
                                // isFinishing stops a publish after the screen has started
                                // closing.
                                if (!isFinishing() && !TextUtils.isEmpty(mVideoCoverUrl) && !TextUtils.isEmpty(videoId)) {
                                    CustomToask.showToast("上传成功");
                                    relaseVideo(videoId, mVideoCoverUrl);
                                }
                            }

                            @Override
                            public void onFail(ResponseInfo response) {
                                CustomToask.showToast("封面上传失败");
                                mUploadGroup.setVisibility(View.GONE);
                                if (mUploadGroup != null) {
                                    mUploadGroup.setVisibility(View.GONE);
                                }
                                mContentEt.setFocusable(true);
                                mSaveDraft.setClickable(true);
                                mRelease.setClickable(true);
                                mRecyclerview.setFocusable(true);
                            }
                        });
                // The file sent is mOutputPath, set by initVideoNote or the draft, not the default
                // name built at construction.
                QiniuUtils.uploadVideo(new File(mOutputPath),
                        key, token, new QiniuUtils.UploadVideoListener() {
                            @Override
                            public void onSuccess(String id) {
                                videoId = id;
                                // Same condition as in the cover callback, so only the second of
                                // the two successes publishes.
                                if (!isFinishing() && !TextUtils.isEmpty(mVideoCoverUrl) && !TextUtils.isEmpty(videoId)) {
                                    CustomToask.showToast("上传成功");
                                    relaseVideo(videoId, mVideoCoverUrl);
                                }
                            }

                            @Override
                            public void onFail(ResponseInfo responseInfo) {
                                CustomToask.showToast("视频上传失败");
                                mUploadGroup.setVisibility(View.GONE);
                                if (mUploadGroup != null) {
                                    mUploadGroup.setVisibility(View.GONE);
                                }
                                mContentEt.setFocusable(true);
                                mSaveDraft.setClickable(true);
                                mRelease.setClickable(true);
                                mRecyclerview.setFocusable(true);
                            }

                            @Override
                            public void onProgress(int progress) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setProgress(progress);
                                        mProgressText.setText(progress + "%");
                                        if (100 == progress) {
                                            // Hides the progress group at 100 percent; publishing
                                            // itself still waits for both success callbacks.
                                            mUploadGroup.setVisibility(View.GONE);
                                        }
                                        // Disables editing, draft saving and publishing while the
                                        // upload runs; only the failure callbacks turn them back
                                        // on.
                                        mContentEt.setFocusable(false);
                                        mSaveDraft.setClickable(false);
                                        mRelease.setClickable(false);
                                        mRecyclerview.setFocusable(false);
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onFail() {
                CustomToask.showToast("视频上传失败");
                mUploadGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Publishes a picture note from the joined buffers plus the title, body and tags. The nid
     * argument only decides whether the field is sent; the value sent is mNid. upLoadPic passes ""
     * for a new note, and allEdit passes mNid.
     */
    private void releaseNote(String nid) {
        Map<String, Object> uperMap = new HashMap<>();
        uperMap.put("content", mContentEt.getText().toString());
        uperMap.put("images", picUrl.toString());
        uperMap.put("height", mHeight.toString());
        uperMap.put("width", mWidth.toString());
        uperMap.put("cate", "note");
        uperMap.put("title", mNoteTitleTv.getText().toString());
        if (!TextUtils.isEmpty(nid)) {
            uperMap.put("nid", mNid);
        }

        // Tag titles, not ids, are joined by commas: tags A and B give "A,B".
        if (mTagList != null && mTagList.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < mTagList.size(); i++) {
                if (i == mTagList.size() - 1) {
                    ids.append(mTagList.get(i).getTitle());
                } else {
                    ids.append(mTagList.get(i).getTitle()).append(",");
                }

            }
            uperMap.put("tasteId", ids.toString());
        }
        // The whole field map is encrypted into the request body by JSONUtils.
        RequestBody upperBody = JSONUtils.getEncryptRequestBody(uperMap);

        RetrofitHelperNew.getNoteApi().releaseNote(upperBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The whole handler runs inside a try block; any exception is only logged,
                    // leaving the screen as it was at that point.
                    try {
                        if (entity != null) {
                            if (Utils.isServerAvailable(entity.getReCode())) {
                                // busCode "0" or "9010" counts as published; both post
                                // ReleaseNoteEvent with whether this was an edit.
                                if (TextUtils.equals("0", entity.getBusCode())
                                        || TextUtils.equals("9010", entity.getBusCode())) {
                                    RxBus.getInstance().post(new ReleaseNoteEvent(type == 2));

                                    // "0" opens the share screen. "9010" opens DialogActivity with
                                    // the note data and the first image, expanded to a full URL
                                    // when it is a key.
                                    if (entity.getBusCode().equals("0")) {
                                        releaseSuccess(entity,false);
                                    } else {
                                        // Reads mImageList.get(0), so this route expects at least
                                        // one picture.
                                        Intent intent = new Intent(this, DialogActivity.class);
                                        intent.putExtra("notedata", entity);
                                        intent.putExtra("note", true);
                                        intent.putExtra("noteid", entity.getNid());
                                        intent.putExtra("notenum", entity.getNoteNum());
                                        intent.putExtra("noteimg", mImageList.get(0).contains("/") ? mImageList.get(0) : Utils.getCorrectDiaryImageUrl(mImageList.get(0), 0, 0, false));
                                        startActivity(intent);
                                    }

                                    // The draft row is removed only after the server accepted the
                                    // note.
                                    if (mLocalId != 0) {
                                        DatabaseBusiness.deleteNoteDraftItem(mLocalId);
                                    }
                                    finish();
                                    // Home refresh is posted for new notes and for drafts that
                                    // were never published, not for edits of published notes.
                                    if (type == 0) {
                                        RxBus.getInstance().post(new RefreshHomeAttentionEvent(null));
                                    } else if (type == 1 && mDraftTable != null && !mDraftTable.isOnline) {
                                        RxBus.getInstance().post(new RefreshHomeAttentionEvent(null));
                                    }
                                } else {
                                    // Any other business code posts an event flagged emptyMsg,
                                    // shows the returned data in DialogActivity and closes the
                                    // screen.
                                    ReleaseNoteEvent event = new ReleaseNoteEvent(false);
                                    event.emptyMsg = true;
                                    RxBus.getInstance().post(event);
                                    Intent intent = new Intent(this, DialogActivity.class);
                                    intent.putExtra("notedata", entity);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // isFinish is cleared before loadingDialog.onDismiss is called, so
                                // the dismiss listener set in release, if it runs, keeps this
                                // screen open behind the error dialog.
                                isFinish = false;
                                loadingDialog.onDismiss(null);
                                Intent intent = new Intent();
                                intent.setClass(this, DialogActivity.class);
                                intent.putExtra("errorMsg", entity.getReMsg());
                                startActivity(intent);
                            }
                        } else {
                            CustomToask.showToast(entity.getReMsg());
                        }
                    } catch (Exception e) {
                        Log.i("error", e.getMessage());
                    }
                    Logger.i("" + new Gson().toJson(entity));
                }, e -> Logger.i("" + e.getMessage()));
    }

    /**
     * Used only on the new-picture route. A token failure shows the upload-failed toast and
     * finishes without publishing.
     */
    private void getToken() {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                upLoadPic(token);
            }

            @Override
            public void onFail() {
                CustomToask.showToast(mContext.getString(R.string.upload_fail));
                finish();
            }
        });
    }

    /**
     * Uploads every compressed file at once. Results are placed by index in mPicArray, so finish
     * order does not change publish order.
     */
    private void upLoadPic(String token) {
        mUpLoadList.clear();
        for (int i = 0; i < mImageList.size(); i++) {
            // finalI captures the loop index for the callback, since callbacks may run after the
            // loop has moved on.
            int finalI = i;
            QiniuUtils.uploadPic(new File(mImageList.get(i)), 0, token, new QiniuUtils.UploadPicListener() {
                @Override
                public synchronized void onSuccess(String url) {
                    mUpLoadList.add(url);
                    // Filling by index keeps order: with three pictures finishing in order 2, 0,
                    // 1, the joined result is still url0,url1,url2.
                    mPicArray[finalI] = url;
                    Logger.e(mPicArray[finalI]);

                    // The buffers are built once the count of finished uploads equals the number
                    // of pictures, in index order with commas between entries.
                    if (mUpLoadList.size() == mImageList.size()) {
                        for (int i = 0; i < mPicArray.length; i++) {
                            if (i == 0) {
                                picUrl.append(mPicArray[i]);
                                mWidth.append(mWidthArray[i]);
                                mHeight.append(mHeightArray[i]);
                            } else {
                                picUrl.append(",").append(mPicArray[i]);
                                mWidth.append(",").append(mWidthArray[i]);
                                mHeight.append(",").append(mHeightArray[i]);
                            }
                        }
                    }

                    // Earlier successes find picUrl empty and skip this call, so only the success
                    // that completes the set publishes.
                    if (!TextUtils.isEmpty(picUrl)) {
                        releaseNote("");
                    }
                }

                @Override
                public void onFail(ResponseInfo response) {
                    // A failure of any single picture calls releaseFailed; uploads already running
                    // are not stopped.
                    Log.e(TAG, response.toString());
                    releaseFailed();
                }
            });
        }
    }

    /**
     * Asks before leaving. Confirming discards the text kept in the static field; cancelling only
     * closes the dialog.
     */
    private void exitEdit() {
        mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.give_up_edit), getString(R.string.cancel), getString(R.string.confirm));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Posts exit and ad events and returns RESULT_OK so the previous screen knows
                // editing ended.
                RxBus.getInstance().post(new ExitEditVideoEvent());
                RxBus.getInstance().post(new InteractionAdEvent());
                setResult(RESULT_OK);
                // Clears the static body so the next picture note starts empty.
                content = "";
                finish();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });
    }

    /**
     * Adds the plus tile as the adapter's footer, reusing the thumbnail layout. The tile's action
     * depends on isEdit.
     */
    private void addFootView(NoteImgAdapter adapterHeader, boolean isEdit) {
        // The parent is passed only for layout parameters; with attach false the view is added
        // later by addFooterView.
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_note_pic, (ViewGroup) mRecyclerview.getParent(), false);
        ImageView headerView = (ImageView) view1.findViewById(R.id.note_pic);
        headerView.setImageResource(R.drawable.add_image_plus);
        headerView.setOnClickListener(v -> {
            // isEdit false is the new-note flow: the text is kept in the static field and the
            // screen finishes back to the picker that opened it.
            if (!isEdit) {
                // At most nine pictures: with eight the tile works, and at nine the limit dialog
                // is shown instead.
                if (adapterHeader.getData().size() < 9) {
                    content = mContentEt.getText().toString();
                    finish();
                } else {
                    new TextInfoDialog(mContext, getString(R.string.max_nine_pic)).show();
                }
            } else {
                if (adapterHeader.getData().size() < 9) {
                    // Draft and published-note flows open a picker with the current count, under
                    // request code 2, whose result appends to the list.
                    Intent intent = new Intent(mContext, ChooseNotePicActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("size", adapterHeader.getData().size());
                    startActivityForResult(intent, 2);
                } else {
                    new TextInfoDialog(mContext, getString(R.string.max_nine_pic)).show();
                }
            }
        });
        adapterHeader.addFooterView(view1, -1, LinearLayout.HORIZONTAL);
    }

    @Override
    public void onBackPressed() {
        exitEdit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitEdit();
                break;
        }
        // Back is reported as handled and asks before leaving. Other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cover result (0), replaced list (1), appended pictures (2) and tag choices
        // (REQUEST_TASTE_TAG) each update their own state before the superclass call.
        switch (requestCode) {
            case 0: {
                if (resultCode == RESULT_OK) {

                    // Case 0 is the cover editor's answer; "thumbnail" is the path of the chosen
                    // frame file.
                    mThumbnailPath = data.getStringExtra("thumbnail");

                    // The list shows the file decoded at full size. The background task then
                    // shrinks and overwrites the chosen cover file.
                    mCoverPath = mThumbnailPath;
                    mVideoPicList.clear();
                    mVideoPicList.add(BitmapFactory.decodeFile(mThumbnailPath));
                    mVideoAdapter.notifyDataSetChanged();
                    // Runs on the thread pool executor, so the resize does not wait behind other
                    // AsyncTasks on the serial executor.
                    new MyAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mThumbnailPath);
                }
                break;
            }
            case 1: {
                if (resultCode == RESULT_OK) {
                    // Also reached by the binding screen's result, but the list is replaced only
                    // when a non-empty "img" list came back.
                    ArrayList<String> imgList = data.getStringArrayListExtra("img");
                    if (imgList != null && imgList.size() > 0) {
                        mImageList.clear();
                        mImageList.addAll(imgList);
                        mAdapter.notifyDataSetChanged();
                        // Arrays are resized after the list changes so later index writes stay in
                        // range.
                        initArray();
                    }
                }
            }
            break;
            case 2: {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> imgList = data.getStringArrayListExtra("img");
                    // New pictures are appended after the existing ones, and initArray then grows
                    // the arrays to the new size.
                    mImageList.addAll(imgList);
                    initArray();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
            case REQUEST_TASTE_TAG:
                // A null intent means the picker was left without an answer, so the tags stay as
                // they were.
                if (data != null) {
                    List<LabelListEntity.LabelBean> image_list = (List<LabelListEntity.LabelBean>) data.getSerializableExtra("tastelist");
                    mTagList.clear();
                    // An empty answer clears the tags and brings back the "choose" entry.
                    if (image_list != null && image_list.size() > 0) {
                        mTagList.addAll(image_list);
                        mTasteRecyclerView.setVisibility(View.VISIBLE);
                        mChooseTasteLayout.setVisibility(View.GONE);
                        mTagAdapter.notifyDataSetChanged();
                    } else {
                        mTasteRecyclerView.setVisibility(View.GONE);
                        mChooseTasteLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created once with the activity and reused by every publish attempt; release attaches its
     * dismiss listener before each show.
     */
    private LoadingDialog loadingDialog = LoadingDialog.newInstance();

    /**
     * Shared failure path for compression, token and upload errors: isFinish is cleared first, so
     * dismissing the loading dialog leaves the user on the screen with their content.
     */
    private void releaseFailed() {
        isFinish = false;
        loadingDialog.onDismiss(null);
        CustomToask.showToast(mContext.getString(R.string.upload_fail));
    }

    /**
     * Compresses local files one at a time by recursion, replacing each path with the compressed
     * file's path, and leaves server keys as they are. After the last index it moves to
     * allCompress. It expects at least one picture, since index 0 is read first.
     */
    private void compress(int index) {
        // For example, [k1, /a.jpg]: index 0 is a key and goes straight to compress(1). That
        // compresses /a.jpg, and index 1 is the last, so allCompress runs.
        if (mImageList.get(index).contains("/")) {
            ImageCompressUtils.from(mContext).load(mImageList.get(index)).execute(new ImageCompressUtils.OnCompressListener() {
                @Override
                public void onSuccess(File file) {
                    mImageList.set(index, file.getAbsolutePath());
                    // The next file is compressed only in the success callback, so compression
                    // never runs in parallel.
                    if (index == mImageList.size() - 1) {
                        allCompress();
                    } else {
                        compress(index + 1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    releaseFailed();
                }
            });
        } else {
            mImageList.set(index, mImageList.get(index));
            // Keys take the same end-or-next step as compressed files.
            if (index == mImageList.size() - 1) {
                allCompress();
            } else {
                compress(index + 1);
            }
        }
    }

    /**
     * Measures every picture, then uploads only the local ones and hands off to allEdit once every
     * slot in mPicArray is filled.
     */
    private void allCompress() {
        // Emptied first so the joined strings built later start fresh on each attempt.
        picUrl.delete(0, picUrl.length());
        mHeight.delete(0, mHeight.length());
        mWidth.delete(0, mWidth.length());
        try {
            // Hosted pictures take their stored sizes; local files take the size BitmapFactory
            // reports for the compressed file.
            BitmapFactory.Options options = new BitmapFactory.Options();
            for (String s : mImageList) {
                int index = mImageList.indexOf(s);
                ImageBean bean = checkIsOnline(s);
                if (bean != null) {
                    mWidthArray[index] = bean.width;
                    mHeightArray[index] = bean.height;
                } else {
                    BitmapFactory.decodeFile(s, options);
                    mWidthArray[index] = options.outWidth;
                    mHeightArray[index] = options.outHeight;
                }
            }
        } catch (Exception e) {
            // A measuring error is only printed; the upload still goes ahead with the sizes filled
            // so far.
            e.printStackTrace();
        }

        // Every upload in this pass uses the one token from this call.
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public synchronized void onSuccess(String token) {
                mUpLoadList.clear();
                for (int i = 0; i < mImageList.size(); i++) {
                    // A hosted key counts as uploaded at once and keeps its key as the published
                    // value.
                    ImageBean bean = checkIsOnline(mImageList.get(i));
                    if (bean != null) {
                        mUpLoadList.add(bean.path);
                        mPicArray[i] = bean.path;
                        // If every picture is hosted, the count reaches the list size inside the
                        // loop and allEdit runs without any upload.
                        if (mUpLoadList.size() == mImageList.size()) {
                            allEdit();
                        }
                    } else {
                        int finalI = i;
                        // For example, [k1, /c.jpg]: k1 makes the count 1 of 2 immediately, and
                        // the success for /c.jpg makes it 2, which triggers allEdit.
                        QiniuUtils.uploadPic(new File(mImageList.get(i)), 0, token, new QiniuUtils.UploadPicListener() {
                            @Override
                            public void onSuccess(String url) {
                                mUpLoadList.add(url);
                                mPicArray[finalI] = url;
                                Logger.e(mPicArray[finalI]);
                                if (mUpLoadList.size() == mImageList.size()) {
                                    allEdit();
                                }
                            }

                            @Override
                            public void onFail(ResponseInfo response) {
                                releaseFailed();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail() {
                releaseFailed();
            }
        });
    }

    /**
     * Joins the slots in index order. [k1, url2] with sizes 720/1080 and 1280/1080 becomes
     * "k1,url2", widths "720,1080" and heights "1280,1080". It then publishes with mNid so the
     * server updates the existing note.
     */
    private void allEdit() {
        Logger.e("allEdit");
        for (int i = 0; i < mPicArray.length; i++) {
            if (i == 0) {
                picUrl.append(mPicArray[i]);
                mWidth.append(mWidthArray[i]);
                mHeight.append(mHeightArray[i]);
            } else {
                picUrl.append(",").append(mPicArray[i]);
                mWidth.append(",").append(mWidthArray[i]);
                mHeight.append(",").append(mHeightArray[i]);
            }
        }

        // Guards against an empty join, which would publish no pictures.
        if (!TextUtils.isEmpty(picUrl)) {
            releaseNote(mNid);
        }
    }

    /**
     * Linear search of the hosted list by exact path. It returns null for local files; if a path
     * appears twice, the later entry wins.
     */
    private ImageBean checkIsOnline(String path) {
        ImageBean bean = null;
        for (ImageBean imageBean : mOnlineImg) {
            if (TextUtils.equals(imageBean.path, path)) {
                bean = imageBean;
            }
        }
        return bean;
    }

    /**
     * New-note route, where every entry is a local file; compression starts at index 0.
     */
    private void compressImg() {
        mCompressList.clear();
        compressIndex(0);
    }

    /**
     * Compresses the file at index i and then the next one. After the last, it measures every file
     * and requests a token, which leads to upLoadPic.
     */
    private void compressIndex(int i) {
        ImageCompressUtils.from(mContext).load(mImageList.get(i)).execute(new ImageCompressUtils.OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                mImageList.set(i, file.getAbsolutePath());
                // Width and height are read only after all files are compressed, so they describe
                // the files that will be uploaded.
                if (i == mImageList.size() - 1) {
                    picUrl.delete(0, picUrl.length());
                    mHeight.delete(0, mHeight.length());
                    mWidth.delete(0, mWidth.length());
                    Bitmap bm = null;
                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // The options object is reused, so each pass overwrites outWidth and
                        // outHeight before they are stored at index j.
                        for (int j = 0; j < mImageList.size(); j++) {
                            bm = BitmapFactory.decodeFile(mImageList.get(j), options);
                            mWidthArray[j] = options.outWidth;
                            mHeightArray[j] = options.outHeight;
                        }
                        if (bm != null) {
                            bm.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uploading starts only after every picture is compressed and measured.
                    getToken();
                } else {
                    compressIndex(i + 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                releaseFailed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dismisses the exit dialog before the window goes away; any exception from that is only
     * printed.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Publishes a video note with the given video id and cover, reusing the title, body and tag
     * fields of picture notes.
     */
    private void relaseVideo(String videoId, String coverUrl) {
        Map<String, Object> uperMap = new HashMap<>();
        uperMap.put("content", mContentEt.getText().toString());
        uperMap.put("images", coverUrl);
        // The size sent is fixed at 720 wide and 1280 high, whatever the real video is.
        uperMap.put("height", "1280");
        uperMap.put("width", "720");
        // The video id travels as "purl", and the category is "video" rather than "note".
        uperMap.put("purl", videoId);
        uperMap.put("cate", "video");
        // nid is sent only when editing, so a new video creates a new note.
        if (!TextUtils.isEmpty(mNid)) {
            uperMap.put("nid", mNid);
        }
        uperMap.put("title", mNoteTitleTv.getText().toString());
        // Tag titles joined by commas, as in releaseNote.
        if (mTagList != null && mTagList.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < mTagList.size(); i++) {
                if (i == mTagList.size() - 1) {
                    ids.append(mTagList.get(i).getTitle());
                } else {
                    ids.append(mTagList.get(i).getTitle()).append(",");
                }

            }
            uperMap.put("tasteId", ids.toString());
        }
        RequestBody upperBody = JSONUtils.getEncryptRequestBody(uperMap);
        RetrofitHelperNew.getNoteApi().releaseNote(upperBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any non-null answer hides the progress group first and tries to delete the
                    // "DiaryVideo" entry in external storage, ignoring errors.
                    if (entity != null) {
                        mUploadGroup.setVisibility(View.GONE);
                        try {
                            String filePath = Environment.getExternalStorageDirectory() + "/" + "DiaryVideo";
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                if (file.exists() && file.length() > 0) {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same status handling as releaseNote, but the share or dialog screen
                        // receives mCoverPath as the note image.
                        if (Utils.isServerAvailable(entity.getReCode())) {
                            if (TextUtils.equals("0", entity.getBusCode())
                                    || TextUtils.equals("9010", entity.getBusCode())) {
                                RxBus.getInstance().post(new ReleaseNoteEvent(type == 2));

                                // "0" goes to the share screen; "9010" shows DialogActivity with
                                // the note id and count.
                                if (entity.getBusCode().equals("0")) {
                                    releaseSuccess(entity,true);
                                } else {
                                    Intent intent = new Intent(this, DialogActivity.class);
                                    intent.putExtra("notedata", entity);
                                    intent.putExtra("note", true);
                                    intent.putExtra("noteid", entity.getNid());
                                    intent.putExtra("notenum", entity.getNoteNum());
                                    intent.putExtra("noteimg", mCoverPath);
                                    startActivity(intent);
                                }

                                // Here the home refresh is posted before the draft row is deleted,
                                // and the screen closes last.
                                if (type == 0) {
                                    RxBus.getInstance().post(new RefreshHomeAttentionEvent(null));
                                } else if (type == 1 && mDraftTable != null && !mDraftTable.isOnline) {
                                    RxBus.getInstance().post(new RefreshHomeAttentionEvent(null));
                                }

                                if (mLocalId != 0) {
                                    DatabaseBusiness.deleteNoteDraftItem(mLocalId);
                                }
                                finish();
                            } else {
                                ReleaseNoteEvent event = new ReleaseNoteEvent(false);
                                event.emptyMsg = true;
                                RxBus.getInstance().post(event);
                                Intent intent = new Intent(this, DialogActivity.class);
                                intent.putExtra("notedata", entity);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // On a server error, isFinish is cleared before the dialog's onDismiss
                            // call so the screen stays open behind the error.
                            isFinish = false;
                            loadingDialog.onDismiss(null);
                            Intent intent = new Intent();
                            intent.setClass(this, DialogActivity.class);
                            intent.putExtra("errorMsg", entity.getReMsg());
                            startActivity(intent);
                        }
                    } else {
                        // A null answer only shows a toast; the inputs stay as they were.
                        CustomToask.showToast("服务器发生了错误");
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * 从完整地址中截取图片路径
     */
    private String getImagUrl(String url) {
        try {
            StringBuilder oid = new StringBuilder();
            String tempUrl[] = url.split("/");
            String video[] = tempUrl[5].split("[?]");
            oid.append("/");
            oid.append(tempUrl[3]).append("/");
            oid.append(tempUrl[4]).append("/");
            oid.append(video[0]);
            Logger.e(oid.toString());
            return String.valueOf(oid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Shrinks by 1/ratio on both axes, so a ratio of 2 halves width and height. The source bitmap
     * is recycled, so callers must use only the returned one.
     */
    private static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        Matrix matrix = new Matrix();
        // A ratio below 1 gives a scale above 1 and enlarges the bitmap.
        float scale = 1.0f / ratio;
        matrix.setScale(scale, scale);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
        // After this the origin bitmap must not be drawn or reused.
        origin.recycle();
        return newBM;
    }

    /**
     * Takes the first frame of mOutputPath, saves it full size as the cover file, then shrinks a
     * copy so its longer side is 240 dp and shows it. The view update goes through runOnUiThread,
     * so this may be called from a worker thread.
     */
    private void getThumb() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mOutputPath);
        // A null frame means the video could not be read; nothing is saved or shown.
        Bitmap bitmap = retriever.getFrameAtTime(0);
        if (bitmap == null) {
            Log.e(TAG, "Compose error");
            return;
        }

        BitmapUtils.saveBitmap(mCoverPath, bitmap, 100);

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        // For example, at density 3, 240 dp is 720 px; a 1080x1920 frame gives ratio 1920/720 ≈
        // 2.67 and is scaled to about 405x720.
        int maxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        float ratio;
        // The longer side sets the ratio, so both portrait and landscape frames fit a 240 dp box.
        if (w > h) {
            ratio = w / maxSize;
        } else {
            ratio = h / maxSize;
        }

        Bitmap finalBitmap = scaleBitmap(bitmap, ratio);
        // The shrunk bitmap goes to initThumbnail, which replaces the cover row.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initThumbnail(finalBitmap);
            }
        });
    }

    /**
     * Resizes the chosen cover file in the background and overwrites it, so the file later
     * uploaded as the cover is the resized one. It holds the activity only weakly so a running
     * task does not keep a closed screen in memory.
     */
    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {

        private WeakReference<EditNoteActivity> ref;
        /**
         * Pixel size of 240 dp, truncated to a whole pixel count by the int cast.
         */
        private float maxWidth;

        MyAsyncTask(EditNoteActivity activity) {
            ref = new WeakReference<>(activity);
            // Computed in the constructor, which runs on the calling thread with the live
            // activity, so the background work does not need the activity's resources.
            maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, activity.getResources().getDisplayMetrics());
        }

        @Override
        protected Bitmap doInBackground(String... path) {
            // An empty path or a missing file returns null, and onPostExecute then does nothing.
            if (TextUtils.isEmpty(path[0])) {
                return null;
            }

            File f = new File(path[0]);
            if (!f.exists()) {
                return null;
            }

            boolean needScale = false;

            // The first decode reads only the bounds, so the ratio is known without loading the
            // pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path[0], options);

            float w = options.outWidth;
            float h = options.outHeight;

            float ratio;
            // The longer side sets the ratio. A 1280x720 cover at density 2 (480 px) gives ratio ≈
            // 2.67 and ends at 480x270; a 360-wide image gives 0.75 and is enlarged.
            if (w > h) {
                ratio = w / maxWidth;
                needScale = true;
            } else {
                ratio = h / maxWidth;
                needScale = true;
            }

            // Only an exact ratio of 1 skips scaling; every other size is rescaled.
            if (ratio == 1.0f) {
                needScale = false;
            }

            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path[0], options);

            // scaleBitmap recycles the full-size decode, so only the scaled bitmap is kept.
            if (needScale) {
                bitmap = scaleBitmap(bitmap, ratio);
            }

            // Overwrites the original file in place as JPEG at quality 100; a write error is only
            // printed, and the bitmap is still returned.
            try {
                FileOutputStream out = new FileOutputStream(path[0]);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // A null result means there was no usable file; the cover shown was already set in
            // onActivityResult.
            if (bitmap == null) {
                return;
            }

            if (ref == null) {
                return;
            }

            ref.get();
        }
    }

    /**
     * Picture row adapter with drag support, bound to mImageList. Each item shows a 104 dp
     * thumbnail, and a tap opens the full-size viewer.
     */
    public class NoteImgAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
        public NoteImgAdapter(List<String> data) {
            super(R.layout.item_note_pic, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Local paths load directly; keys are expanded to a full URL first. Both use the same
            // placeholder on error and cache the source data on disk.
            if (item.contains("/")) {
                Glide.with(mContext)
                        .load(item).asBitmap()
                        .dontAnimate()
                        .error(R.mipmap.square_pp)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(DensityUtil.dip2px(104), DensityUtil.dip2px(104))
                        .into((ImageView) helper.getView(R.id.note_pic));
            } else {
                Glide.with(mContext)
                        .load(Utils.getCorrectDiaryImageUrl(item, 0, 0, false)).asBitmap()
                        .dontAnimate()
                        .error(R.mipmap.square_pp)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(DensityUtil.dip2px(104), DensityUtil.dip2px(104))
                        .into((ImageView) helper.getView(R.id.note_pic));
            }
            // Opens the viewer at the tapped picture's first index in the list, under request code
            // 1, whose result can replace the whole list.
            helper.getView(R.id.note_pic).setOnClickListener(v -> {
                Intent shareIntent = new Intent(mContext, ShowLargeImgActivity.class);
                shareIntent.putExtra("img", mImageList);
                shareIntent.putExtra("position", mImageList.indexOf(item));
                startActivityForResult(shareIntent, 1);
            });
        }
    }

    /**
     * Cover row for video notes. It shows the single bitmap in mVideoPicList with a play marker
     * and decides on tap whether the cover may be changed.
     */
    public class NoteVideoAdapter extends RecyclerView.Adapter<NoteVideoAdapter.NoteVideoHolder> {
        /**
         * 0 or 1 lets the user pick a new cover in CoverEditActivity; 2 marks a published video
         * whose cover cannot be changed and shows the hint instead.
         */
        private int isOnline = 0;

        @NonNull
        @Override
        public NoteVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_pic, parent, false);
            return new NoteVideoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NoteVideoHolder holder, int position) {
            // The play marker is made visible so the cover reads as a video rather than a picture.
            holder.mNotePic.setImageBitmap(mVideoPicList.get(position));
            holder.mPlayView.setVisibility(View.VISIBLE);
            // The cover editor gets the video path under the key "vidseo_path" as written, and
            // answers under request code 0.
            holder.mRootLayout.setOnClickListener(view -> {
                if (isOnline == 0 || 1 == isOnline) {
                    Intent intent = new Intent(EditNoteActivity.this, CoverEditActivity.class);
                    intent.putExtra("vidseo_path", mOutputPath);
                    startActivityForResult(intent, 0);
                } else if (2 == isOnline) {
                    showNotEdit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mVideoPicList.size();
        }

        /**
         * Refreshes at once so an already bound row picks up the new tap behaviour.
         */
        public void setOnline(int online) {
            isOnline = online;
            notifyDataSetChanged();
        }

        /**
         * Views are bound by ButterKnife against the item layout shared with the picture row.
         */
        class NoteVideoHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.note_pic)
            ImageView mNotePic;
            @Bind(R.id.video_play)
            ImageView mPlayView;
            @Bind(R.id.root_layout)
            RelativeLayout mRootLayout;

            public NoteVideoHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Cuts a full address down to the path after the fixed host name in the literal and drops the
     * query. If that host is absent, index 1 throws, and the input is returned unchanged.
     */
    private String getEditPic(String url) {
        try {
            // For example, an address of that host ending "/x/y.jpg?s=1" gives "/x/y.jpg".
            return url.split("shouzhang.com")[1].split("[?]")[0];
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Fades the not-editable hint in and out once; taps during the fade are ignored because of
     * isShowAnim.
     */
    private void showNotEdit() {
        if (isShowAnim) {
            return;
        }
        isShowAnim = true;
        mTvNotEdit.setVisibility(View.VISIBLE);
        // Alpha runs 0 to 1 and back to 0 over 2000 ms; on the end callback the flag is cleared
        // and the view hidden again.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTvNotEdit, "alpha", 0, 1, 0);
        objectAnimator.setDuration(2000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowAnim = false;
                mTvNotEdit.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    /**
     * Clears the static body and opens the share screen with the new note's id and count, and an
     * image chosen by note kind.
     */
    private void releaseSuccess(ReleaseNoteEntity entity, boolean isVideo) {
        content = "";
        Intent sharetIntent = new Intent(mContext, DiaryShareNewActivity.class);
        sharetIntent.putExtra("note", true);
        sharetIntent.putExtra("noteid", entity.getNid());
        sharetIntent.putExtra("notenum", entity.getNoteNum());
        // Videos use mCoverPath. Pictures use the first entry, expanded to a full URL when it is a
        // key, so at least one picture is expected.
        sharetIntent.putExtra("noteimg", isVideo ? mCoverPath : (mImageList.get(0).contains("/") ? mImageList.get(0) : Utils.getCorrectDiaryImageUrl(mImageList.get(0), 0, 0, false)));
        startActivity(sharetIntent);
    }

    /**
     * Holds a hosted picture's key and its stored width and height, so drafts and publishing can
     * reuse the size without decoding a file.
     */
    private class ImageBean {
        public String path;
        public int width;
        public int height;

        public ImageBean(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }
    }
}
