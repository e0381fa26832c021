/*
 * Shows one diary note, either fetched from the server by id or rebuilt from a saved local draft,
 * with an image pager or video player, author info, like, follow, collect and share actions, and a
 * threaded comment list with replies and @-mentions. onCreate binds the views and wires listeners
 * through initView and initRxBus. It then takes the draft path (requestLocalNote) or the network
 * path (requestNoteDetail plus getComment). The inner PicPagerAdapter shares mPicList with the
 * activity and caches each page's scaled height in mPicMap; the page-change listener blends those
 * heights to resize the pager while swiping. Comment state is mCommentList plus the counters
 * mHotNum, mCurrentNum and mTotalNum, which the add, reply and delete paths update and hand to
 * NoteCommentAdapter before notifying it. The reply-target fields decide whether sendComment posts
 * a new comment or a reply, so every path that leaves reply mode clears them.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.NoteCommentAdapter;
import com.evrovex.diary.adapter.TopicTagAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.NoteDraftTable;
import com.evrovex.diary.listener.OnLikeCLickListener;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.listener.OnZanListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.AtEntity;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.DiaryCurrentCommentEntity;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.NoteDetailEntity;
import com.evrovex.diary.network.entity.TasteBean;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NoteUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StaticForUtil;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.VideoUtils;
import com.evrovex.diary.utils.VisitUtils;
import com.evrovex.diary.utils.ZanUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.CanCloseEvent;
import com.evrovex.diary.utils.rx.DelAttentionDiaryEvent;
import com.evrovex.diary.utils.rx.DelHomeEvent;
import com.evrovex.diary.utils.rx.DeleteNoteDraftEvent;
import com.evrovex.diary.utils.rx.NoteLikeEvent;
import com.evrovex.diary.utils.rx.PraiseEvent;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.DiaryVideoPlayer;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.MoreDialog;
import com.evrovex.diary.widget.SelectedEditText;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.AchieveDialog;
import com.evrovex.diary.widget.dialog.ReportPopupWindow;
import com.evrovex.diary.widget.video.base.widget.VideoTrimFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoteDetailActivity extends BaseFragmentActivity {

    private static final String TAG = "NoteDetailActivity";
    /**
     * Values for toolbarChange's state argument and for lastState. The scroll listener only ever
     * passes EXPANDED or COLLAPSED.
     */
    private final static int TOOLBAR_IS_CHANGING = 0;
    private final static int TOOLBAR_IS_EXPANDED = 1;
    private final static int TOOLBAR_IS_COLLAPSED = 2;
    /**
     * Pager height bounds as fractions of the screen height. On an 1800 px tall screen, every page
     * height is clamped to between 600 and 1200 px before it is applied.
     */
    private static final float MIN_HEIGHT_SCALE  = 1 / 3f;
    private static final float MAX_HEIGHT_SCALE = (float) 2 / 3;
    /**
     * Cap on how many child replies replySuccess appends locally under a comment. Once a comment
     * already shows this many, further replies only raise its replynum.
     */
    public static final int SON_REPLY_COUNT = 2;
    private static final int HOT_COUNT = 3;
    @Bind(R.id.tv_achieve)
    TextView mAchieve;
    /**
     * Written by every toolbarChange call, so it always holds the most recently requested toolbar
     * state.
     */
    private int lastState = TOOLBAR_IS_EXPANDED;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.ll_head_layout)
    LinearLayout mLlHeadLayout;
    @Bind(R.id.share_layout)
    LinearLayout mSharelayout;
    @Bind(R.id.nested_scroll_view)
    NestedScrollView mNestedScrollView;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.iv_more)
    ImageView mIvMore;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_nickname)
    TextView mTvNickname;
    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.time)
    TextView mTvTime;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.head_avatar_layout)
    LinearLayout mHeadAvatarLayout;
    @Bind(R.id.tv_count)
    TextView mTvCount;
    @Bind(R.id.share)
    TextView mTvShareNum;
    @Bind(R.id.zan_num)
    TextView mTvLikeNum;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;
    @Bind(R.id.zan_image)
    ImageView mIvLikeImage;
    @Bind(R.id.delete)
    TextView mDelete;
    @Bind(R.id.rv_comment)
    RecyclerView mRvComment;
    @Bind(R.id.like_layout)
    RelativeLayout mLikeLayout;
    @Bind(R.id.like_guide_layout)
    RelativeLayout mLikeGuideLayout;
    /**
     * Comes from the "selectComment" extra. When true, getComment scrolls the page down to the
     * comment list once comments have loaded.
     */
    private boolean mIsSelectComment;
    /**
     * Last height applied to the pager by onPageScrolled or instantiateItem. The scroll listener
     * subtracts the toolbar height from it to get the collapse distance.
     */
    private int mViewPagerHeight;
    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;
    @Bind(R.id.send_comment_layout)
    RelativeLayout mSendCommentLayout;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @Bind(R.id.et_comment)
    SelectedEditText mEditText;
    @Bind(R.id.send)
    ImageView mIvSendComment;
    @Bind(R.id.tv_empty_comment)
    TextView mTvEmptyComment;

    @Bind(R.id.bottom_edit_layout)
    RelativeLayout mEditLayout;
    @Bind(R.id.img_vip_identify)
    ImageView mVipIdentifyImg;
    @Bind(R.id.user_img)
    ImageView userImg;
    @Bind(R.id.user_img_layout)
    RelativeLayout userImgLayout;
    @Bind(R.id.medal_img)
    ImageView medalImg;
    @Bind(R.id.user_layout)
    RelativeLayout userLayout;
    @Bind(R.id.tv_username)
    TextView username;
    @Bind(R.id.rl_promotion_item)
    View mBannerRootView;
    @Bind(R.id.tv_promotion_title)
    TextView mPromotionTitleTv;

    @Bind(R.id.tv_care)
    TextView mTvCare;
    @Bind(R.id.carenum)
    TextView mTvCareNum;
    @Bind(R.id.rv_tag)
    RecyclerView mRvTag;

    private DiaryVideoPlayer mVideoPlayer;
    private VideoTrimFrameLayout frame;
    /**
     * Both permissions are requested together under request code 11. onRequestPermissionsResult
     * only inspects the first result, which belongs to the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Note id taken from the "nid" extra and used for requests, analytics and sharing. In draft
     * mode the same extra is parsed as a number into mLocalId instead.
     */
    private String mNid;
    /**
     * Taken from the "type" extra. Any non-empty value switches the screen to draft mode, which
     * hides the follow, more and bottom controls and makes image URLs be used as stored.
     */
    private String mIsLocal;
    private Context mContext;
    /**
     * Filled on a worker thread by loadFirstPic. The share and more buttons open the dialog only
     * once it is non-null, and onDestroy recycles it.
     */
    private Bitmap mShareBitmap;
    /**
     * First image of the online note. showMoreDialog returns without showing anything while this
     * is null, which is always the case in draft mode.
     */
    private String mSharePic;
    private PopupWindow window;
    private int mShareNum;
    private Handler mHandler;
    /**
     * Row id of the draft in the local database, parsed from "nid" in requestLocalNote. Used for
     * edit and delete of the draft.
     */
    private Long mLocalId;
    private View mPopupView;
    private NoteDetailEntity mNoteDetailEntity;
    /**
     * Loaded only in draft mode. The adapter's video branches read its videoPath and videoImg.
     */
    private NoteDraftTable mDraftTable;
    private PicPagerAdapter mPicAdapter;
    private NoteCommentAdapter mAdapter;
    private Subscription mCloseBtnSub;
    private Subscription mReleaseNoteSub;
    private Subscription mSaveDraftSub;
    private Subscription mNoteLikeSub;
    private CareUtils mCareUtils;
    /**
     * Selects the pager content: empty means an image note, "local" means a draft video played
     * from videoPath, and any other value is a video id resolved to a play URL through VideoUtils.
     */
    private String mVideoId;
    private String mVideoImg;
    /**
     * Collection state of the note. It is toggled by collect() and by the collect result of the
     * more dialog, and is passed on as a "4"/"0" status flag.
     */
    private boolean isFav;
    private int favNum;
    /**
     * One of these colour resources is picked at random as the Glide placeholder for each image
     * page.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    private String mShareTitle;
    private String mContent;
    private List<NoteDetailEntity.ImageBean> mPicList = new ArrayList<>();
    /**
     * Cache of position to image bean with its computed scaleHeight, filled the first time
     * instantiateItem builds a page. onPageScrolled reads the current and next entries from it.
     */
    private SimpleArrayMap<Integer, NoteDetailEntity.ImageBean> mPicMap = new SimpleArrayMap<>();
    /**
     * Comment page sent to the API. The highlighted-comment fetch in getComment runs only while
     * this is 1.
     */
    private int mPage = 1;
    private int mPosition;
    // 评论接口 默认数量
    private int mCount = 10;
    /**
     * Backing list of NoteCommentAdapter, mutated in place. addSuccess treats its first mHotNum +
     * mCurrentNum entries as a block that stays above a newly sent comment.
     */
    private List<DiaryCommentEntity.DataBean> mCommentList = new ArrayList<>();
    /**
     * Comments fetched by id through getCurrentCommentData. They are converted and prepended to
     * mCommentList, and mCurrentNum mirrors this list's size.
     */
    private ArrayList<DiaryCurrentCommentEntity.DataBean> mCurrentCommentList = new ArrayList<>();
    /**
     * Set only when the activity was started with "startById". A non-empty value triggers
     * getCurrentCommentData after the first comment page arrives.
     */
    private String mCurrentCommentId;
    /**
     * Running totals pushed to the adapter: mTotalNum is the server total adjusted by local adds
     * and deletes, mHotNum counts "hot" entries in the loaded page, and mCurrentNum counts
     * prepended current comments.
     */
    private int mTotalNum = 0;
    private int mHotNum = 0;
    private int mCurrentNum = 0;
    private int mLikeNum = 0;
    private boolean mIsZan;
    private int mCareNum = 0;
    private boolean mIsCare;
    /**
     * Fallback page height used when a cached scale height comes out as zero. It equals one third
     * of the screen height.
     */
    private int mDefaultHeight = (int) (DiaryApplication.getHeight() * MIN_HEIGHT_SCALE);
    private ZanUtils mZanUtils; // 赞
    private CommentUtils mCommentUtils; //评论
    private String mReplyCommentid; //评论id
    private String mReplyUserid; //回复人id
    private String mReplyUserName; //回复人ni称
    private String mReplyUserMsgId; //回复消息id
    private String mReplyUserMsg; //回复消息
    /**
     * Updated by the edit text's global-layout listener and set directly when the comment bar
     * opens.
     */
    private boolean mIsSoftInputDisplay = false;
    private boolean mIsById = false;
    private String atUserId;
    private String atUserName;
    /**
     * Mentions in the current comment draft. Each entry's start and end are character indexes into
     * mEditText, used to colour the name, keep the cursor out of it, and delete it as a whole.
     */
    private List<AtEntity> mAtList = new ArrayList<>();
    //存放@人的userId和userName对应的keyValue
    JSONObject atuser = new JSONObject();
    /**
     * Uid of the note's author. It is compared with the logged-in uid to decide between delete and
     * report, to block following oneself, and to mark the more dialog as the user's own note.
     */
    private String mUserId;
    private VideoUtils mVideoUtils;
    private boolean isVip;

    private List<TasteBean> mTagList = new ArrayList<>();
    private TopicTagAdapter<TasteBean> mTagAdapter;
    /**
     * Taken from the "is_home" extra. It controls whether the more dialog offers the dislike
     * action.
     */
    private boolean isHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Ratio example: 1920/1080 is about 1.78, so that screen gets the full-screen theme.
        // 2340/1080 is about 2.17, so that screen keeps the normal window.
        float screenWidth = Utils.getScreenWidth(this);
        float screenHeight = Utils.getScreenHeight(this);
        float ratio = screenHeight / screenWidth;
        if (ratio <= 1.86) {
            // setTheme has to come before setContentView for the theme to apply to the inflated
            // layout.
            setTheme(R.style.FullScreenStyle);
            //布局全屏
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(R.layout.activity_note_detail);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        ButterKnife.bind(this);
        // Handler bound to the main looper of the activity.
        mHandler = new Handler(mContext.getMainLooper());
        mVideoUtils = new VideoUtils(this);

        // While the like guide overlay is visible, the like layout's height is matched to the
        // pager's current height on every layout pass.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mLikeGuideLayout.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
                    RelativeLayout.LayoutParams posParams = (RelativeLayout.LayoutParams) mLikeLayout.getLayoutParams();
                    posParams.height = relativeParams.height;
                    mLikeLayout.setLayoutParams(posParams);
                }
            }
        });
        // initView runs before mIsLocal is read, so its own mIsLocal check sees null and shows the
        // bottom bar. requestLocalNote hides that bar again for drafts.
        initView();
        initRxBus();
        mIsLocal = getIntent().getStringExtra("type");
        isHome = getIntent().getBooleanExtra("is_home", false);
        mIsSelectComment = getIntent().getBooleanExtra("selectComment", false);
        mPosition = getIntent().getIntExtra("position", -1);
        // The like guide is shown while the "like_guide" preference is false. Once it is true, the
        // share hint next to the more button is shown instead.
        if (!SPUtils.getBoolean("like_guide", false)){
            Utils.addFunctionGuide("like_guide", mLikeGuideLayout);
        } else {
            GuideUtils.showHintLeft(this, mIvMore, R.layout.guide_tip_share);
        }
        // A non-empty "type" extra means a draft stored on the device, so nothing is requested
        // from the server and no comments are loaded.
        if(!TextUtils.isEmpty(mIsLocal)){//本地草稿笔记
            requestLocalNote();
        } else { //笔记详情页
            requestNoteDetail();
            getComment();
        }
    }

    /**
     * Fills the screen from the draft row: pictures or a single video cover, title and content,
     * and the current user's own avatar, nickname and save time. The edit bar replaces the comment
     * bar.
     */
    private void requestLocalNote() {
        mEditLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        // Long.parseLong throws NumberFormatException when the "nid" extra is not a decimal
        // number.
        mLocalId = Long.parseLong(getIntent().getStringExtra("nid"));
        mDraftTable = DatabaseBusiness.getNoteDraft(mLocalId);
        // Picture drafts rebuild mPicList from the parallel lists picList, widthList and
        // heightList, which are read by the same index.
        if(mDraftTable != null && TextUtils.equals("pic", mDraftTable.type)) {
            mPicList.clear();
            List<String> picList = mDraftTable.picList;
            List<Integer> widthList = mDraftTable.widthList;
            List<Integer> heightList = mDraftTable.heightList;
            for(int i = 0; i < mDraftTable.picList.size(); i++){
                String imgUrl = picList.get(i);
                // Entries that already contain "/" or "http" are used as they are. Bare names are
                // turned into a full image URL through Utils.getCorrectDiaryImageUrl.
                if(imgUrl.contains("/") || imgUrl.contains("http")){//添加无需拼接地址的字段
                    imgUrl = picList.get(i);
                } else {
                    imgUrl = Utils.getCorrectDiaryImageUrl(picList.get(i), 0, 0 ,false);
                }
                // Widths and heights are stored as strings because ImageBean takes strings;
                // instantiateItem parses them back as floats.
                mPicList.add(new NoteDetailEntity.ImageBean(imgUrl, widthList.get(i) + "", heightList.get(i) + ""));
            }
            mPicAdapter.notifyDataSetChanged();
            setTitleAndContent(mDraftTable.title, mDraftTable.content);
            mIvMore.setVisibility(View.GONE);
            ImageUtils.showAvatar(mContext, SPUtils.getString("user_icon", ""), mIvAvatar);
            ImageUtils.showAvatar(mContext, SPUtils.getString("user_icon", ""), userImg);
            mTvNickname.setText(SPUtils.getString("user_nickname", ""));
            username.setText(SPUtils.getString("user_nickname", ""));
            mTvCare.setVisibility(View.GONE);
            mTvCareNum.setVisibility(View.GONE);
            mTvTime.setText(Utils.getTime(mDraftTable.saveTime));
        }
        else{
            // Video drafts already uploaded use their stored video id. Otherwise the "local"
            // marker makes the adapter play videoPath directly from the device.
            if (mDraftTable.isOnline){
                mVideoId = mDraftTable.videoId;
            } else {
                mVideoId = "local";
            }
            // The cover gets a fixed 720x1280 size. On a 720 px wide screen its scale height is
            // 1280, which is then clamped to two thirds of the screen height.
            mPicList.add(new NoteDetailEntity.ImageBean(mDraftTable.videoImg, "720", "1280"));
            mPicAdapter.notifyDataSetChanged();
            setTitleAndContent(mDraftTable.title, mDraftTable.content);
            mIvMore.setVisibility(View.GONE);
            ImageUtils.showAvatar(mContext, SPUtils.getString("user_icon", ""), mIvAvatar);
            ImageUtils.showAvatar(mContext, SPUtils.getString("user_icon", ""), userImg);
            mTvNickname.setText(SPUtils.getString("user_nickname", ""));
            username.setText(SPUtils.getString("user_nickname", ""));
            mTvCare.setVisibility(View.GONE);
            mTvCareNum.setVisibility(View.GONE);
            mTvTime.setText(Utils.getTime(mDraftTable.saveTime));
        }
    }

    /**
     * Hides a view whose text is empty. It never sets a hidden view back to visible, so a later
     * non-empty call only changes the text.
     */
    private void setTitleAndContent(String title, String content) {
        if(TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setText(content);
        }
        if(TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(title);
        }
    }

    /**
     * Reads the id extras and attaches every listener and adapter once. No data is loaded here.
     */
    private void initView() {
        mNid = getIntent().getStringExtra("nid");
        mVideoId = getIntent().getStringExtra("video");
        mIsById = getIntent().getBooleanExtra("startById", false);
        // The highlighted comment id is read only when the screen was opened with "startById".
        if (mIsById) {
            mCurrentCommentId = getIntent().getStringExtra("commetid");
        }
        mZanUtils = new ZanUtils(mContext);

        // Keyboard detection: the root height minus the bottom of the visible frame is non-zero
        // while the soft keyboard covers part of the window. For example, 2000 − 1200 = 800 counts
        // as shown.
        mEditText.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
            int heightDifference = screenHeight - r.bottom;
            if (heightDifference == 0) {
                mIsSoftInputDisplay = false;
            } else {
                mIsSoftInputDisplay = true;
            }
        });

        // Whenever the cursor lands strictly inside a mention's start..end range, it is moved to
        // that mention's end, so a name can't be edited in the middle.
        mEditText.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int selStart, int selEnd) {
                for (int k = 0; k < mAtList.size(); k++) {
                    try {
                        if (mEditText.getSelectionStart() > mAtList.get(k).getStart() && mEditText.getSelectionStart() < mAtList.get(k).getEnd()) {
                            Logger.e(mAtList.get(k).getEnd() + "");
                            mEditText.requestFocus();
                            mEditText.setSelection(mAtList.get(k).getEnd());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Typing detects an @ that starts a mention. Deleting detects when a deletion has reached
        // into a mention and removes that mention as a whole.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count > before means characters were added, as in typing or pasting.
                if (count > before) {
                    String lastStr = s.toString();
                    if (lastStr.contains("@")) {
                        // A mention picker opens only when the @ is the very last character of the
                        // text, not when one is typed in the middle.
                        if (lastStr.lastIndexOf("@") == lastStr.length() - 1) {
                            //检测到@,启动@好友页面
                            Intent intent = new Intent(NoteDetailActivity.this, MyAttentionActivity.class);
                            // Request code 1 is matched in onActivityResult, which appends the
                            // picked user's name.
                            startActivityForResult(intent, 1);
                        }
                    }
                } else if (count < before) {
                    // Deletion branch. Each mention is located again by searching for its userName
                    // in the current text, and the index is moved back by one to cover the
                    // preceding @.
                    for (int k = 0; k < mAtList.size(); k++) {
                        int starIndex = mEditText.getText().toString().indexOf(mAtList.get(k).userName) - 1;
                        if (starIndex < 0) {
                            continue;
                        }
                        int endIndex = starIndex + mAtList.get(k).userName.length() + 1;
                        // Example: in "hi @Bob " the mention spans 3..7. Deleting the trailing
                        // space gives start = 7 and before = 1, and 7 ≥ 7 and 6 < 7, so all of
                        // "@Bob" is removed.
                        if (start >= endIndex && start - before < endIndex) { //左边选中,向右
                            SpannableStringBuilder spanStr = new SpannableStringBuilder(s);
                            //选中当前字符创，按删除
                            spanStr.replace(starIndex, endIndex, "");
                            mEditText.setText(spanStr);
                            mEditText.setSelection(mEditText.getText().length());
                            //删除数组当前数据
                            mAtList.remove(k);
                            // The index is stepped back after removing an entry so that the entry
                            // which shifted into slot k is still checked.
                            k--;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Long-pressing the note body offers a copy action, but only when online content was
        // loaded into mContent.
        mTvContent.setOnLongClickListener(v -> {
           if (!TextUtils.isEmpty(mContent)) {
               copyDialog();
           }
            return true;
        });

        // Fades the compact header in as the image area scrolls away, swaps the toolbar icons, and
        // drops out of comment-input mode on any scroll.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Collapse distance: the pager height minus the toolbar height. The header fades
                // in over the last 30% of this distance.
                int distance = mViewPagerHeight - mToolbar.getHeight();
                if (scrollY <= distance) {
                    float distanceRatio = scrollY / (float) distance;
                    // Example: with a distance of 1000 and scrollY 800, the ratio is 0.8 and the
                    // alpha is (0.8 − 0.7) × 3 = 0.3. At a ratio of exactly 1 the alpha is forced
                    // to 1.
                    if (distanceRatio >= 0.7) {
                        float alpha = (float) ((distanceRatio - 0.7) * 3);
                        mLlHeadLayout.setAlpha(alpha);
                    } else {
                        mLlHeadLayout.setAlpha(0f);
                    }
                    if (distanceRatio == 0) {
                        if (mHeadAvatarLayout.getVisibility() != View.INVISIBLE) {
                            mHeadAvatarLayout.setVisibility(View.INVISIBLE);
                        }
                        toolbarChange(1, TOOLBAR_IS_EXPANDED);
                    } else if (distanceRatio == 1f) {
                        mLlHeadLayout.setAlpha(1f);
                        toolbarChange(1, TOOLBAR_IS_COLLAPSED);
                    } else {
                        toolbarChange(1, TOOLBAR_IS_EXPANDED);
                    }
                } else {
                    mLlHeadLayout.setAlpha(1f);
                    toolbarChange(1, TOOLBAR_IS_COLLAPSED);
                }
                // Any scroll closes the keyboard and clears the reply target, so the next send
                // becomes a new top-level comment.
                Utils.hideKeyBoard(mEditText);
                // Draft mode keeps the edit bar, so the comment bar is restored only for online
                // notes.
                if (TextUtils.isEmpty(mIsLocal)) {
                    mSendCommentLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }
        });

        // The adapter holds the same mPicList instance, so filling that list and calling
        // notifyDataSetChanged is how pages are updated.
        mPicAdapter = new PicPagerAdapter(mContext, mPicList);
        mViewPager.setAdapter(mPicAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows a "2/5" style counter only when there is more than one page.
                if (mPicList.size() > 1) {
                    mTvCount.setText((position + 1) + "/" + mPicList.size());
                } else {
                    mTvCount.setText("");
                }

                // last page
                if (position == mPicMap.size() - 1) {
                    return;
                }
                // Returns on the last cached page, because there is no next height to blend
                // towards.
                int startHeight = mPicMap.get(position).getScaleHeight();
                int endHeight = mPicMap.get(position + 1).getScaleHeight();
                // Both heights are clamped to the one-third to two-thirds screen range before
                // blending.
                if(startHeight > DiaryApplication.getHeight() * MAX_HEIGHT_SCALE) {
                    startHeight = (int) (DiaryApplication.getHeight() * MAX_HEIGHT_SCALE);
                } else if (startHeight < DiaryApplication.getHeight() * MIN_HEIGHT_SCALE) {
                    startHeight = (int) (DiaryApplication.getHeight() * MIN_HEIGHT_SCALE);
                }
                if(endHeight > DiaryApplication.getHeight() * MAX_HEIGHT_SCALE) {
                    endHeight = (int) (DiaryApplication.getHeight() * MAX_HEIGHT_SCALE);
                }
                if(endHeight < DiaryApplication.getHeight() * MIN_HEIGHT_SCALE) {
                    endHeight = (int) (DiaryApplication.getHeight() * MIN_HEIGHT_SCALE);
                }

                // 有极端尺寸的需要
                if (startHeight == 0) {
                    // A zero height falls back to the default one-third screen height.
                    startHeight = mDefaultHeight;
                }
                if (endHeight == 0) {
                    endHeight = mDefaultHeight;
                }
                // Linear blend by swipe progress. For example, start 900, end 1200 and offset 0.5
                // give 900 × 0.5 + 1200 × 0.5 = 1050 px.
                int curHeight = (int) (startHeight * (1 - positionOffset) + endHeight * positionOffset);
                ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
                params.height = curHeight;
                // Stored so the scroll listener's collapse distance follows the current page
                // height.
                mViewPagerHeight = params.height;
                mViewPager.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mRvComment.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new NoteCommentAdapter(R.layout.square_diary_comment2, mCommentList);
        mRvComment.setAdapter(mAdapter);

        // Long-pressing a comment offers delete when the logged-in user is the note's author, and
        // report otherwise.
        mAdapter.setOnItemChildLongClickListener((adapter1, view,position) -> {
            if (view.getId() == R.id.item_layout) {
                if (TextUtils.equals(mUserId, SPUtils.getUserId())) {//自己
                    showPopupWindow(getString(R.string.delete), position);
                } else {//别人
                    showReportPopupWindow(getString(R.string.report), position);
                }
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });

        // Handles taps on the parts of a comment row: reply or delete, opening all comments, more
        // replies, like, and the commenter's profile.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DiaryCommentEntity.DataBean bean = (DiaryCommentEntity.DataBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.comment:
                    Log.d(TAG, "initView: R.id.comment:posi:"+position);
                    // Tapping your own comment opens a reply/delete sheet with type 1, which means
                    // the index points into mCommentList.
                    if (bean.userid.equals(SPUtils.getUserId())) {
                        showPopupWindow(getString(R.string.reply), getString(R.string.delete), position, 1);
                    } else {
                        mBottomLayout.setVisibility(View.GONE);
                        mSendCommentLayout.setVisibility(View.VISIBLE);
                        Utils.showKeyboard(mEditText);
                        // Replying to a top-level comment sets only the comment id. The
                        // child-reply fields are cleared so addReply receives no reply target.
                        mReplyCommentid = mCommentList.get(position).commentid;
                        mReplyUserName = "";
                        mReplyUserid = "";
                        mReplyUserMsgId = "";
                        mReplyUserMsg = "";
                        mEditText.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                    }
                    break;
                case R.id.look_total_comment:
                case R.id.total_layout:
                    // Opens the full comment screen with the note id, the current total and the
                    // author uid.
                    Intent intent = new Intent(mContext, AllCommentActivity.class);
                    intent.putExtra("total", mTotalNum);
                    intent.putExtra("diaryid", mNid);
                    intent.putExtra("type", 1);
                    intent.putExtra("renderimg", SPUtils.getString("user_icon", ""));
                    intent.putExtra("userid", mUserId);
                    startActivity(intent);
                    break;
                case R.id.more_reply:
                    intent = new Intent(mContext, DiaryCommentReplyActivity.class);
                    intent.putExtra("commentid", bean.commentid);
                    intent.putExtra("userid", bean.userid);
                    intent.putExtra("userimg", bean.userimg);
                    intent.putExtra("username", bean.username);
                    intent.putExtra("addtime", bean.addtime);
                    intent.putExtra("content", bean.content);
                    intent.putExtra("praisenum", bean.praisenum);
                    intent.putExtra("ispraise", bean.ispraise);
                    startActivity(intent);
                    break;
                case R.id.zan_layout:
                    // Liking a comment needs a logged-in user; otherwise the login flow starts.
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        CommentUtils commentUtils = new CommentUtils(mContext);
                        commentUtils.setUserCommentListener(new OnUserCommentListener() {
                            @Override
                            public void zanSuccess() {
                                CustomToask.showToast(getString(R.string.zan_success));
                                // The success callbacks update the count and flip the liked flag
                                // on the bean, then redraw only the tapped row.
                                bean.praisenum++;
                                bean.ispraise = !bean.ispraise;
                                setPraiseUI(view, bean.praisenum, bean.ispraise);
                            }

                            @Override
                            public void cancelZanSuccess() {
                                CustomToask.showToast(getString(R.string.cancel_zan_success));
                                bean.praisenum--;
                                bean.ispraise = !bean.ispraise;
                                setPraiseUI(view, bean.praisenum, bean.ispraise);
                            }

                            @Override
                            public void addSuccess(String commentid, String mSendTime) {

                            }

                            @Override
                            public void replySuccess(String commentId, String replyId) {

                            }

                            @Override
                            public void fail(String reMsg) {
                                if(!TextUtils.isEmpty(reMsg)) {
                                    CustomToask.showToast(reMsg);
                                } else {
                                    CustomToask.showToast(getString(R.string.zan_fail));
                                }
                            }
                        });
                        // Sends 1 when the comment is currently liked and 0 when it is not. The
                        // callbacks then flip the flag to match.
                        commentUtils.zanComment(bean.commentid, bean.ispraise ? 1 : 0);
                    }
                    break;
                case R.id.tv_username:
                case R.id.user_img:
                    Intent intent2 = new Intent(mContext, UserCenterActivityNew.class);
                    intent2.putExtra("userid", bean.userid);
                    mContext.startActivity(intent2);
                    break;
                default:
                    break;
            }
        });

        // Tapping a child reply: your own reply opens a delete sheet with type 1. Anyone else's
        // reply starts a reply addressed to its author.
        mAdapter.setOnReplyClickListener((pos, replyPos) -> {
            if (mCommentList.get(pos).childcomment.get(replyPos).userid.equals(SPUtils.getUserId())) {
                showPopupWindow(getString(R.string.delete), pos, replyPos, 1);
            } else {
                mBottomLayout.setVisibility(View.GONE);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                Utils.showKeyboard(mEditText);
                mReplyCommentid = mCommentList.get(pos).commentid;
                // All five reply fields are filled from the child reply, so sendComment routes the
                // text through addReply with that user and message.
                mReplyUserName = mCommentList.get(pos).childcomment.get(replyPos).username;
                mReplyUserid = mCommentList.get(pos).childcomment.get(replyPos).userid;
                mReplyUserMsgId = mCommentList.get(pos).childcomment.get(replyPos).commentid;
                mReplyUserMsg = mCommentList.get(pos).childcomment.get(replyPos).content;
                mEditText.setHint(getString(R.string.reply) + mCommentList.get(pos).childcomment.get(replyPos).username);
            }

        });

        // Long-pressing a child reply opens a report popup anchored on the send view. Any
        // exception from the lookup or the popup is caught and printed.
        mAdapter.setReplyLongClickListener(new NoteCommentAdapter.ReplyLongClickListener(){
            @Override
            public void onReplyLongClick(int pos, int replyPos) {
                try{
                    DiaryCommentEntity.DataBean.ChildcommentBean childcommentBeanData = mCommentList.get(pos).childcomment.get(replyPos);
                    new ReportPopupWindow(NoteDetailActivity.this, findViewById(R.id.send), ReportPopupWindow.REPORT_TYPE_REPLY, childcommentBeanData.commentid, childcommentBeanData.username);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mCommentUtils = new CommentUtils(mContext);
        mCareUtils = new CareUtils(mContext);
        // Starts in the collapsed state: keyboard hidden, input bar hidden, and the reply target
        // cleared.
        Utils.hideKeyBoard(mEditText);
        mSendCommentLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mIsLocal)) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        mEditText.setHint(getString(R.string.send_comment));
        mReplyUserName = "";
        mReplyUserid = "";
        mReplyUserMsgId = "";
        mReplyUserMsg = "";
        mReplyCommentid = "";

        // Called when a note like or unlike succeeds. It flips mIsZan, plays the animation only
        // when liking, and adjusts the count by one.
        mZanUtils.setZanListener(new OnZanListener() {
            @Override
            public void success(int position) {
                mIsZan = !mIsZan;
                mIvLikeImage.setImageResource(mIsZan ? R.mipmap.diary_liked : R.drawable.selector_like_new);
                if(mIsZan) {
                    if(mLikeAnimView.getVisibility() == View.INVISIBLE){
                        mLikeAnimView.setVisibility(View.VISIBLE);
                    }
                    if(!mLikeAnimView.isAnimating()){
                        mLikeAnimView.startAnim();
                    }
                    mLikeNum ++ ;
                    // PraiseEvent carries the note id, the new state and the count so that other
                    // screens can update the same note.
                    RxBus.getInstance().post(new PraiseEvent(mNid, true, mLikeNum));
                } else {
                    mLikeNum -- ;
                    RxBus.getInstance().post(new PraiseEvent(mNid, false, mLikeNum));
                }
                mTvLikeNum.setText(String.valueOf(mLikeNum));
            }

            @Override
            public void fail(String errorMsg) {
                CustomToask.showToast(errorMsg);
            }
        });

        mVideoUtils.setOnResponseListener(new VideoUtils.OnResponseListener() {
            @Override
            public void onSuccess(String playUrl) {
                // An empty play URL means the video is not ready yet, so only a message is shown.
                if(TextUtils.isEmpty(playUrl)) {
                    CustomToask.showToast(mContext.getString(R.string.coding_wait));
                } else {
                    // The player exists only after the adapter has built the video page, so a
                    // result that arrives earlier is ignored.
                    if(mVideoPlayer == null) {
                        return;
                    }
                    // Playback goes through the application's proxy URL instead of the raw play
                    // URL.
                    String proxyUrl = DiaryApplication.getProxy(mContext).getProxyUrl(playUrl);
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("高清", proxyUrl);
                    JZDataSource jzDataSource = new JZDataSource(map, "");
                    // The single source is set to loop and starts at index 0.
                    jzDataSource.looping = true;
                    jzDataSource.currentUrlIndex = 0;
                    jzDataSource.headerMap.put("key", "value");
                    mVideoPlayer.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
                    // Once the video size is known, scaleFill resizes the player to the frame
                    // width.
                    mVideoPlayer.setOnVideoSizeChangeListener(new DiaryVideoPlayer.OnVideoSizeChangeListener() {
                        @Override
                        public void onVideoSizeChangeListener() {
                            scaleFill(JZMediaManager.instance().currentVideoWidth, JZMediaManager.instance().currentVideoHeight);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String reMsg) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

        // Keeps the comment list from taking focus.
        mRvComment.setFocusable(false);

        // Created here but attached to mRvTag only when the loaded note has tags.
        mTagAdapter = new TopicTagAdapter<>(R.layout.item_topic_tag, mTagList, 0);
    }

    /**
     * Only landscape videos are resized: the width matches the frame and the height keeps the
     * aspect ratio, e.g. 1920x1080 in a 1080 px frame becomes 1080x607. Other sizes keep their
     * width and height and only have their margins reset.
     */
    private void scaleFill(int videoWidth, int videoHeight) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoPlayer.getLayoutParams();
        int min = Math.min(videoWidth, videoHeight);
        int max = Math.max(videoWidth, videoHeight);
        if (videoWidth > videoHeight) {
            lp.width = frame.getWidth();
            lp.height = (frame.getWidth() * videoHeight) / videoWidth;
        }
        lp.setMargins(0, 0, 0,0);
        mVideoPlayer.setLayoutParams(lp);
    }

    private void initRxBus() {
        // Hides the back button while the player reports full screen, and shows it again
        // otherwise.
        mCloseBtnSub = RxBus.getInstance()
                .toObserverable(CanCloseEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mIvBack.setVisibility(event.isFullScreen() ? View.GONE : View.VISIBLE);
                }, throwable -> throwable.printStackTrace());

        // Publishing a note or saving a draft closes this screen.
        mReleaseNoteSub = RxBus.getInstance()
                .toObserverable(ReleaseNoteEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    finish();
                }, throwable -> throwable.printStackTrace());

        mSaveDraftSub = RxBus.getInstance()
                .toObserverable(SaveDraftEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    finish();
                }, throwable -> throwable.printStackTrace());

        // An external like request likes the note if it is not liked yet, or replays the heart
        // animation if it is. Drafts ignore it.
        mNoteLikeSub = RxBus.getInstance()
                .toObserverable(NoteLikeEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if(!mIsZan && TextUtils.isEmpty(mIsLocal)) {
                        requestNotePraise();
                    } else if(mIsZan && TextUtils.isEmpty(mIsLocal)){
                        if(mLikeAnimView.getVisibility() == View.INVISIBLE){
                            mLikeAnimView.setVisibility(View.VISIBLE);
                        }
                        if(!mLikeAnimView.isAnimating()){
                            mLikeAnimView.startAnim();
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Fetches the note and fills the banner, achievement badge, pager images, counts, author
     * block, follow data and topic tags. Failures only show the server message.
     */
    private void requestNoteDetail() {
        NoteUtils noteUtils = new NoteUtils(mContext);
        noteUtils.requestNoteDetail(mNid);
        noteUtils.setOnRequestNoteDetailListener(new NoteUtils.OnRequestNoteDetailListener() {
            @Override
            public void onSuccess(NoteDetailEntity data) {
                mNoteDetailEntity = data;

                // VIP status needs both the note and its user to be present; otherwise the badge
                // is hidden.
                isVip = data.getNote() != null && data.getNote().getUser() != null && data.getNote().getUser().isVip();
                if (isVip) {
                    mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    mVipIdentifyImg.setVisibility(View.GONE);
                }

                // Only the first promotion is shown, and a tap opens it through
                // Utils.jumpActivity.
                if (mNoteDetailEntity.getPromotionList() != null && mNoteDetailEntity.getPromotionList().size() > 0) {
                    mBannerRootView.setVisibility(View.VISIBLE);
                    mPromotionTitleTv.setText(mNoteDetailEntity.getPromotionList().get(0).getTitle());
                    mBannerRootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JumpItem jumpItem = new JumpItem();
                            jumpItem.setCate(mNoteDetailEntity.getPromotionList().get(0).getCate());
                            jumpItem.setJumpid(mNoteDetailEntity.getPromotionList().get(0).getId());
                            jumpItem.setWebtype("1");
                            jumpItem.setShowtype(mNoteDetailEntity.getPromotionList().get(0).getShowType());
                            jumpItem.setTitle(mNoteDetailEntity.getPromotionList().get(0).getTitle());
                            Utils.jumpActivity(NoteDetailActivity.this, jumpItem);
                        }
                    });
                } else {
                    mBannerRootView.setVisibility(View.GONE);
                }

                // Everything below needs the note object. A response without it leaves the screen
                // as it is.
                if (data.getNote() != null) {
                    isFav = data.getNote().isFav();
                    favNum = data.getNote().getFav();
                    mShareNum = data.getNote().getShare();
                    mTvShareNum.setText("" + mShareNum);
                    //成就
                    if(data.getNote().getGrade() != null) {
                        // The badge background depends on whether the grade's cate is "sign". A
                        // tap opens AchieveDialog for the grade.
                        mAchieve.setVisibility(View.VISIBLE);
                        mAchieve.setText(data.getNote().getGrade().getGradeName());
                        mAchieve.setBackgroundResource(TextUtils.equals("sign", data.getNote().getGrade().getCate()) ? R.drawable.sign_bg : R.drawable.achieve_bg);
                        mAchieve.setOnClickListener(v -> AchieveDialog.newInstance(data.getNote().getGrade()).show(getSupportFragmentManager()));
                    }

                    // Images, widths and heights are comma-separated strings of the same order.
                    // They are split only when all three pass StringUtils.verifyMoreStrNotNull.
                    if (StringUtils.verifyMoreStrNotNull(data.getNote().getImages(), data.getNote().getHeight(), data.getNote().getWidth())) {
                        List<String> imgs = new ArrayList<String>(Arrays.asList(data.getNote().getImages().split(",")));
                        List<String> widths = new ArrayList<String>(Arrays.asList(data.getNote().getWidth().split(",")));
                        List<String> heights = new ArrayList<String>(Arrays.asList(data.getNote().getHeight().split(",")));
                        mVideoId = data.getNote().getVideoId();
                        mVideoImg = data.getNote().getFirstImg();

                        // Short size lists are padded with their last value. For example, images
                        // "a,b,c" with widths "800" become widths 800,800,800. An empty list would
                        // fail here.
                        while(widths.size() < imgs.size()) {
                            widths.add(widths.get(widths.size() - 1));
                        }
                        while(heights.size() < imgs.size()) {
                            heights.add(heights.get(heights.size() - 1));
                        }

                        // mPicList is refilled in place, because the pager adapter holds the same
                        // list.
                        mPicList.clear();
                        for(int i = 0; i < imgs.size(); i++) {
                            mPicList.add(new NoteDetailEntity.ImageBean(imgs.get(i), widths.get(i), heights.get(i)));
                        }
                    }
                    mSharePic = data.getNote().getFirstImg();
                    // The share bitmap is preloaded once, so the first share tap does not have to
                    // wait for it.
                    if (mShareBitmap == null) {
                        loadFirstPic();
                    }
                    mPicAdapter.notifyDataSetChanged();
                    mShareTitle = data.getNote().getTitle();
                    mContent = data.getNote().getContent();
                    setTitleAndContent(data.getNote().getTitle(), data.getNote().getContent());
                    // The like count and state from the server are the base that the like listener
                    // later changes by ±1.
                    mLikeNum = data.getNote().getZan();
                    mTvLikeNum.setText(String.valueOf(mLikeNum));
                    mIsZan = data.getNote().isPraise();
                    mIvLikeImage.setImageResource(mIsZan ? R.mipmap.diary_liked : R.drawable.selector_like_new);
                    if (data.getNote().getUser() != null) {
                        mUserId = data.getNote().getUser().getUid();
                        getCareData(data.getNote().getUser().getUid());
                        // A visit is recorded only for a logged-in viewer who is not the author.
                        if (!TextUtils.isEmpty(SPUtils.getUserId()) && !SPUtils.getUserId().equals(mUserId)) {
                            new VisitUtils().visit(mUserId);
                        }
                        ImageUtils.showAvatar(mContext, data.getNote().getUser().getHeader() + "", mIvAvatar);
                        mTvNickname.setText(data.getNote().getUser().getNick() + "");
                        ImageUtils.showAvatar(mContext, data.getNote().getUser().getHeader() + "", userImg);
                        username.setText("" + data.getNote().getUser().getNick());
                        // Long.valueOf throws NumberFormatException if addTime is not numeric.
                        mTvTime.setText(Utils.getTime(Long.valueOf(data.getNote().getAddTime())));
                        if(data.getNote().getHonorList() != null && data.getNote().getHonorList().size() > 0) {
                            ImageUtils.showImgNoDefaultImg(mContext, data.getNote().getHonorList().get(0).getImg(), medalImg, false);
                        }
                    }

                    // Each tag tap builds a JumpItem from the tapped TasteBean. The layout
                    // manager, decoration and listener are set on every successful load that has
                    // tags.
                    if(data.getNote().getTasteList() != null && data.getNote().getTasteList().size() > 0) {
                        mRvTag.setVisibility(View.VISIBLE);
                        mRvTag.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        mRvTag.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(6f)));
                        mRvTag.setAdapter(mTagAdapter);
                        mTagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                            switch (view.getId()) {
                                case R.id.item_root_layout:
                                    JumpItem jumpItem = new JumpItem();
                                    jumpItem.setCate(mTagList.get(position).getShowCate());
                                    jumpItem.setJumpid(mTagList.get(position).getTasteId());
                                    jumpItem.setWebtype("0");
                                    jumpItem.setShowtype(mTagList.get(position).getShowType());
                                    jumpItem.setTitle(mTagList.get(position).getTitle());
                                    Utils.jumpActivity(NoteDetailActivity.this, jumpItem);
                                    break;
                                default:
                                    break;
                            }
                        });

                        mTagList.clear();
                        mTagList.addAll(data.getNote().getTasteList());
                        mTagAdapter.notifyDataSetChanged();
                    } else {
                        mRvTag.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(String reMsg) {
                CustomToask.showToast(reMsg);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 赞笔记
     */
    private void requestNotePraise() {
        // The analytics action is chosen from the current state: dislike when already liked, like
        // otherwise.
        StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_NOTE, StaticForUtil.CATE_NOTE, mNid, mIsZan ? StaticForUtil.ACTION_DISLIKE : StaticForUtil.ACTION_LIKE);
        if(mZanUtils == null) {
            mZanUtils = new ZanUtils(mContext);
        }
        // Passes the current liked state, and the ZanListener callback then flips mIsZan and the
        // count.
        mZanUtils.requestZan(1, mNid, mIsZan);
    }

    private void getCareData(String userId) {
        RetrofitHelper.getUserApi()
                .careDetail(userId, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(careDetailEntity -> {
                    // Follow state and follower count are applied only when reCode is "0". Other
                    // responses and errors change nothing on screen.
                    if ("0".equals(careDetailEntity.reCode)) {
                        mIsCare = careDetailEntity.data.iscare;
                        mCareNum = careDetailEntity.data.carenum;
                        mTvCareNum.setText(mCareNum + getString(R.string.care));
                        UIUtils.setCareUI(mIsCare, mTvCare);
                    }
                },throwable -> throwable.printStackTrace());
    }

    /**
     * Loads one page of comments and appends it to mCommentList. It is called once, from onCreate.
     */
    private void getComment() {
        RetrofitHelper.getDiaryApi()
                .getDiaryComment(mNid,"note","needhot", mPage, mCount, 2, "diary", 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCommentEntity -> {
                    if ("0".equals(diaryCommentEntity.reCode)) {
                        // 如果有评论显示默认评论，否则显示暂无评论
                        if (diaryCommentEntity.data != null && diaryCommentEntity.data.size() > 0) {
                            mTvEmptyComment.setVisibility(View.GONE);
                            int hotNum = 0;
                            // Copies at most mCount entries. For example, 12 returned comments
                            // with mCount 10 add only the first 10.
                            for (int i = 0; i < (diaryCommentEntity.data.size() < mCount ? diaryCommentEntity.data.size() : mCount); i++) {
                                DiaryCommentEntity.DataBean dataBean = diaryCommentEntity.data.get(i);
                                ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment = (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment;
                                String addtime = dataBean.addtime;
                                String commentid = dataBean.commentid;
                                String content = dataBean.content;
                                int floor = dataBean.floor;
                                String img = dataBean.img;
                                boolean ispraise = dataBean.ispraise;
                                String listtype = dataBean.listtype;
                                // Counts the "hot" entries in this page; the count becomes mHotNum
                                // for the adapter.
                                if ("hot".equals(listtype)) {
                                    hotNum++;
                                }
                                int praisenum = dataBean.praisenum;
                                int replynum = dataBean.replynum;
                                String smallimg = dataBean.smallimg;
                                String userid = dataBean.userid;
                                String userimg = dataBean.userimg;
                                String username = dataBean.username;
                                String areainfo = dataBean.areainfo;
                                String phoneinfo = dataBean.phoneinfo;
                                String level = dataBean.level;
                                ArrayList<DiaryCommentEntity.DataBean.UserHor> userhor = (ArrayList<DiaryCommentEntity.DataBean.UserHor>) dataBean.userhor;
                                String atuser = dataBean.atuser;
                                // Each server bean is copied field by field into a new DataBean
                                // before being added to the list.
                                DiaryCommentEntity.DataBean tempData = new DiaryCommentEntity.DataBean(addtime, commentid, content,
                                        floor, img, ispraise, listtype, praisenum, replynum, smallimg, userid,
                                        userimg, username, areainfo, phoneinfo, level, childcomment, userhor, atuser, dataBean.isVip());
                                tempData.setVip(diaryCommentEntity.data.get(i).isVip());
                                mCommentList.add(tempData);
                            }

                            // On the first page, a comment id from the launching intent triggers a
                            // fetch of that comment, which is then pinned on top.
                            if (mCommentList.size() > 0 && mPage == 1) {
                                if (!TextUtils.isEmpty(mCurrentCommentId)) {
                                    getCurrentCommentData();
                                }
                            }
                            // The total comes from the server, not from the number of entries
                            // loaded.
                            mTotalNum = diaryCommentEntity.total;
                            mHotNum = hotNum;
                            mAdapter.setHotNum(hotNum);
                            mAdapter.setTotalNum(diaryCommentEntity.total);
                            mAdapter.notifyDataSetChanged();
                            // Scrolls the NestedScrollView to the window position of the comment
                            // list.
                            if (mIsSelectComment) {
                                int[] location = new int[2];
                                mRvComment.getLocationInWindow(location);
                                int x = location[0];
                                int y = location[1];
                                mNestedScrollView.smoothScrollTo(x, y);
                            }
                        } else {
                            // An empty page shows the empty-comment text, and the counters stay at
                            // zero.
                            mTvEmptyComment.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CustomToask.showToast(diaryCommentEntity.reMsg);
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * 获取当前评论
     */
    private void getCurrentCommentData() {
        // Fetches one comment by id, converts it to the list's bean type with listtype "current",
        // and prepends it.
        RetrofitHelper.getDiaryApi()
                .getCurrentComment(mCurrentCommentId, 2, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCurrentCommentEntity -> {
                    if ("0".equals(diaryCurrentCommentEntity.reCode)) {
                        if (null != diaryCurrentCommentEntity.data) {
                            // Each call appends to mCurrentCommentList and converts the whole list
                            // again before prepending.
                            mCurrentCommentList.add(diaryCurrentCommentEntity.data);
                            mCurrentNum = mCurrentCommentList.size();
                            mAdapter.setCurrentNum(mCurrentCommentList.size());

                            List<DiaryCommentEntity.DataBean> commentBeans = new ArrayList<>();
                            for (int i = 0; i < mCurrentCommentList.size(); i++) {
                                DiaryCurrentCommentEntity.DataBean currentCommentBean = mCurrentCommentList.get(i);
                                List<DiaryCommentEntity.DataBean.ChildcommentBean> childcommentBeans = new ArrayList<>();
                                for (int j = 0; j < currentCommentBean.childcomment.size(); j++) {
                                    DiaryCommentEntity.DataBean.ChildcommentBean childcommentBean = new DiaryCommentEntity.DataBean.ChildcommentBean(
                                            currentCommentBean.childcomment.get(j).addtime,
                                            currentCommentBean.childcomment.get(j).commentid,
                                            currentCommentBean.childcomment.get(j).content,
                                            currentCommentBean.childcomment.get(j).repuserid,
                                            currentCommentBean.childcomment.get(j).repusername,
                                            currentCommentBean.childcomment.get(j).addtime,
                                            currentCommentBean.childcomment.get(j).userid,
                                            currentCommentBean.childcomment.get(j).username,
                                            currentCommentBean.childcomment.get(j).atuser
                                    );
                                    childcommentBeans.add(childcommentBean);
                                }
                                List<DiaryCommentEntity.DataBean.UserHor> userHorBeans = new ArrayList<>();
                                if (null != currentCommentBean.userhor && currentCommentBean.userhor.size() > 0) {
                                    for (int k = 0; k < currentCommentBean.userhor.size(); k++) {
                                        DiaryCommentEntity.DataBean.UserHor userHor =
                                                new DiaryCommentEntity.DataBean.UserHor(currentCommentBean.userhor.get(k).horid,
                                                currentCommentBean.userhor.get(k).img);
                                        userHorBeans.add(userHor);
                                    }
                                }
                                // The level is stored as "" and the listtype as "current" for
                                // these entries.
                                DiaryCommentEntity.DataBean commentBean = new DiaryCommentEntity.DataBean(currentCommentBean.addtime,
                                        currentCommentBean.commentid, currentCommentBean.content, currentCommentBean.floor,
                                        currentCommentBean.img, currentCommentBean.ispraise, "current", currentCommentBean.praisenum,
                                        currentCommentBean.replynum, currentCommentBean.smallimg, currentCommentBean.userid,
                                        currentCommentBean.userimg, currentCommentBean.username, currentCommentBean.areainfo,
                                        currentCommentBean.phoneinfo, "", childcommentBeans, userHorBeans, currentCommentBean.atuser,
                                        currentCommentBean.isVip());
                                commentBeans.add(commentBean);
                            }
                            // Inserted at index 0, which puts the current comments before the hot
                            // block that addSuccess counts from the front.
                            mCommentList.addAll(0, commentBeans);
                            mAdapter.notifyDataSetChanged();
                            mRvComment.scrollToPosition(0);
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * ToolBar动画
     * @param offset
     */
    public void toolbarChange(float offset, int state) {
        // The state is recorded first, then both icons are set to the given alpha.
        lastState = state;
        mIvBack.setAlpha(offset);
        mIvMore.setAlpha(offset);
        // Expanded and collapsed each get their own pair of icon selectors.
        switch (state) {
            case TOOLBAR_IS_EXPANDED:
                mIvBack.setImageResource(R.drawable.selector_back3);
                mIvMore.setImageResource(R.drawable.selector_more);
                break;
            case TOOLBAR_IS_COLLAPSED:
                mIvBack.setImageResource(R.drawable.selector_icon_back_gray);
                mIvMore.setImageResource(R.drawable.selector_icon_more_gray);
                break;
            case TOOLBAR_IS_CHANGING:
                if (lastState != TOOLBAR_IS_CHANGING) {
                    mIvBack.setImageResource(R.drawable.selector_icon_back_gray);
                    mIvMore.setImageResource(R.drawable.selector_icon_more_gray);
                }
                break;
            default:
                break;
        }
    }



    /**
     * 设置点赞数 & 点赞图标UI
     *
     * @param view
     * @param praiseNum
     * @param isPraised
     */
    private void setPraiseUI(View view, int praiseNum, boolean isPraised) {
        ((TextView) view.findViewById(R.id.zan_num)).setText(praiseNum > 0 ? String.valueOf(praiseNum) : "");
        ((ImageView) view.findViewById(R.id.zan_img)).setImageResource(isPraised ? R.mipmap.comment_zaned : R.mipmap.comment_zan);
    }

    /**
     * 发评论
     */
    private void sendComment() {
        // Sends the text as a new comment or, when mReplyCommentid is set, as a reply. The send
        // button stays disabled until a callback re-enables it.
        String content = mEditText.getText().toString();
        // Empty text only shows a hint, and a logged-out user is sent to login. Neither path
        // disables the button.
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
        } else if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            // The button is disabled so that repeated taps can't send the same text twice while
            // the request is in flight.
            mIvSendComment.setClickable(false);

            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void addSuccess(String commentId, String sendTime) {
                    mIvSendComment.setClickable(true);
                    CustomToask.showToast(getString(R.string.comment_success));
                    mSendCommentLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mTvEmptyComment.setVisibility(View.GONE);
                    mAtList.clear();
                    mEditText.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    Utils.hideKeyBoard(mEditText);
                    // The total is raised locally right away instead of being fetched again.
                    mTotalNum++;
                    mAdapter.setTotalNum(mTotalNum);
                    // The user's stored medal JSON is converted to UserHor entries so the new
                    // local comment shows the same medals.
                    String medalJson = SPUtils.get("user_medal", "").toString();
                    List<DiaryCommentEntity.DataBean.UserHor> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(medalJson)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                        }.getType();//定义类型
                        List<FansAndCareNumEntity.DataBean.UserHor> beans = new ArrayList<>();
                        beans = gson.fromJson(medalJson, type);
                        if (medalJson != null) {
                            for (int s = 0; s < beans.size(); s++) {
                                DiaryCommentEntity.DataBean.UserHor userHor =
                                        new DiaryCommentEntity.DataBean.UserHor(beans.get(s).horid,
                                                beans.get(s).img);
                                list.add(userHor);
                            }
                        }
                    }
                    // Builds a new list with the sent comment placed right after the current and
                    // hot block.
                    List<DiaryCommentEntity.DataBean> tempCommentList = new ArrayList<>();
                    if (mCommentList.size() > 0) {
                        // Example: 5 comments, mHotNum 2, mCurrentNum 0 and mCount 10 loop i =
                        // 0..5: 0 and 1 are copied, 2 is the new comment, and 3..5 take old items
                        // 2..4, giving 6. With 10 or more comments the loop stops at the old size,
                        // so the last old comment drops off.
                        for (int i = 0; i < (mCommentList.size() < mCount ? mCommentList.size() + 1 : mCommentList.size()); i++) {
                            if (i < (mHotNum + mCurrentNum)) {
                                tempCommentList.add(mCommentList.get(i));
                            } else {
                                if (i == (mHotNum + mCurrentNum)) {
                                    // The local entry uses the new total as its floor, sendTime as
                                    // its time, and the atuser built just before the request.
                                    tempCommentList.add(new DiaryCommentEntity.DataBean(sendTime, commentId, content,
                                            mTotalNum, "", false, "all", 0, 0, "", SPUtils.getUserId(),
                                            SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                            "", Utils.getPhoneInfo(mContext), "", new ArrayList<>(), list, atuser.toString(), SPUtils.getBoolean("is_vip", false)));
                                } else {
                                    tempCommentList.add(mCommentList.get(i - 1));
                                }
                            }
                        }
                    } else {
                        // With no comments loaded, the new comment becomes the only entry.
                        tempCommentList.add(new DiaryCommentEntity.DataBean(sendTime, commentId, content,
                                mTotalNum, "", false, "all", 0, 0, "", SPUtils.getUserId(),
                                SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                "", Utils.getPhoneInfo(mContext), "", new ArrayList<>(), list, atuser.toString(), SPUtils.getBoolean("is_vip", false)));
                    }
                    mCommentList.clear();
                    mCommentList.addAll(tempCommentList);
                    // mCurrentNum is refreshed from mCurrentCommentList only while the list holds
                    // at most mCount entries.
                    if (mCommentList.size() <= mCount) {
                        if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
                            mCurrentNum = mCurrentCommentList.size();
                            mAdapter.setCurrentNum(mCurrentCommentList.size());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void replySuccess(String commentId, String replyId) {
                    mIvSendComment.setClickable(true);
                    CustomToask.showToast(getString(R.string.reply_success));
                    mSendCommentLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    Utils.hideKeyBoard(mEditText);
                    // The reply is matched by commentId in both lists. replynum always grows, but
                    // a child row is appended only while fewer than SON_REPLY_COUNT are shown.
                    for (int i = 0; i < mCurrentCommentList.size(); i++) {
                        if (mCurrentCommentList.get(i).commentid.equals(commentId)) {
                            mCurrentCommentList.get(i).replynum++;
                            if (mCurrentCommentList.get(i).childcomment.size() < SON_REPLY_COUNT) {
                                mCurrentCommentList.get(i).childcomment.add(new DiaryCurrentCommentEntity.DataBean.ChildcommentBean(replyId, commentId, content,
                                        mReplyUserid, mReplyUserName, SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString()));
                            }
                        }
                    }
                    for (int i = 0; i < mCommentList.size(); i++) {
                        if (mCommentList.get(i).commentid.equals(commentId)) {
                            mCommentList.get(i).replynum++;
                            if (mCommentList.get(i).childcomment.size() < SON_REPLY_COUNT) {
                                // The local child reply takes its reply target from the fields as
                                // they are at callback time, because they are cleared only after
                                // this.
                                mCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(replyId, commentId, content,
                                        mReplyUserid, mReplyUserName, "", SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString()));
                            }
                        }
                    }
                    if (mCurrentCommentList.size() > 0) {
                        mCurrentNum = mCurrentCommentList.size();
                        mAdapter.setCurrentNum(mCurrentCommentList.size());
                    }
                    mAdapter.notifyDataSetChanged();
                    mAtList.clear();
                    // Clearing the text and the reply fields returns the bar to new-comment mode.
                    mEditText.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                }

                @Override
                public void zanSuccess() {

                }

                @Override
                public void cancelZanSuccess() {

                }

                @Override
                public void fail(String reMsg) {
                    // Failure re-enables the button and shows the server message, or a default
                    // reply-failure text when that is empty.
                    mIvSendComment.setClickable(true);
                    if(!TextUtils.isEmpty(reMsg)) {
                        CustomToask.showToast(reMsg);
                    } else {
                        CustomToask.showToast(getString(R.string.reply_fail));
                    }
                }
            });

            // atuser is rebuilt before the request, mapping each mentioned userId to its userName.
            // The success callback reads this same object when it builds the local comment.
            atuser = new JSONObject();
            for (AtEntity mAtEntity : mAtList) {
                try {
                    atuser.put(mAtEntity.userId, mAtEntity.userName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty mReplyCommentid means a new top-level comment on this note. Otherwise
            // addReply receives the comment and child-reply target.
            if (TextUtils.isEmpty(mReplyCommentid)) {
                mCommentUtils.addComment(content, content, "note", mNid, "", mUserId, atuser);
            } else {
                mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg, atuser);
            }
        }
    }

    /**
     * 弹窗显示样式
     */
    private void setDelWindowStyle() {
        // Shared builder for the bottom sheet. It leaves mPopupView and window set, so the caller
        // can find the sheet's buttons and dismiss it.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹窗体能否被点击
        window.setFocusable(true);
        //设置PopupWindow弹窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The sheet is anchored to the send view at the bottom of the screen, and the window
        // behind it is dimmed to 50% until dismissal.
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);

        window.setOnDismissListener(() -> {
            backgroundAlpha(this, 1f);
        });
    }

    /**
     * 显示弹窗
     */
    private void showPopupWindow(String delete, int position) {
        // Delete-or-cancel sheet for an entry of mCommentList. It repeats setDelWindowStyle's
        // setup inline.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹窗体能否被点击
        window.setFocusable(true);
        //设置PopupWindow弹窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha((Activity)mContext, 0.5f);

        window.setOnDismissListener(() -> {
            backgroundAlpha((Activity)mContext, 1f);
        });

        TextView tvDel = (TextView) mPopupView.findViewById(R.id.delete);
        TextView tvCancel = (TextView) mPopupView.findViewById(R.id.cancel);

        tvDel.setText(delete);

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog outlives the sheet, which is dismissed right after the dialog
                // opens.
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The position captured when the sheet opened is used again when the
                        // server replies, so it must still point at the same comment.
                        RetrofitHelper.getDiaryApi()
                                .delDiaryComment(mCommentList.get(position).commentid, "diary", mNid)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(serverResponseEntity -> {
                                    if ("0".equals(serverResponseEntity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        // Removing a hot comment also lowers mHotNum, so that
                                        // addSuccess's insertion index stays correct.
                                        if ("hot".equals(mCommentList.get(position).listtype)) {
                                            mHotNum--;
                                            mAdapter.setHotNum(mHotNum);
                                        }
                                        mCommentList.remove(position);
                                        mTotalNum--;
                                        mAdapter.setTotalNum(mTotalNum);
                                        // The current-comment count is pushed again only when
                                        // there are current comments.
                                        if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
                                            mCurrentNum = mCurrentCommentList.size();
                                            mAdapter.setCurrentNum(mCurrentCommentList.size());
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                dismissPopupWindow();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 显示弹窗
     */
    private void showReportPopupWindow(String report, int position) {
        // Report sheet for a comment: it opens ReportActivity with the comment id and closes the
        // sheet.
        setDelWindowStyle();
        TextView tvReport = (TextView) mPopupView.findViewById(R.id.delete);
        TextView tvCancel = (TextView) mPopupView.findViewById(R.id.cancel);

        tvReport.setText(report);

        tvReport.setOnClickListener(v -> {
            final Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("show_type", "comment");
            intent.putExtra("code_relate", mCommentList.get(position).commentid);
            startActivity(intent);
            dismissPopupWindow();
        });

        tvCancel.setOnClickListener(v -> dismissPopupWindow());
    }

    /**
     * 显示弹窗
     */
    private void showPopupWindow(String reply, int position, int replyPos, int type) {
        // Delete sheet for a child reply. Type 0 indexes mCurrentCommentList and type 1 indexes
        // mCommentList; the callers shown here pass 1.
        setDelWindowStyle();

        TextView tvDel = (TextView) mPopupView.findViewById(R.id.delete);
        TextView tvCancel = (TextView) mPopupView.findViewById(R.id.cancel);

        tvDel.setText(reply);

        tvDel.setOnClickListener(v -> {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
            confirmDialog.show();
            confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Any other type value deletes nothing, but the dialog is still dismissed.
                    if(type == 0) {
                        RetrofitHelper.getDiaryApi()
                                .delDiaryReply(mCurrentCommentList.get(position).childcomment.get(replyPos).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(serverResponseEntity -> {
                                    if ("0".equals(serverResponseEntity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        // On success, the reply is removed by index and its
                                        // parent's replynum is lowered; both lists are not
                                        // synchronised here.
                                        mCurrentCommentList.get(position).childcomment.remove(replyPos);
                                        mCurrentCommentList.get(position).replynum--;
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                    } else if(type == 1) {
                        RetrofitHelper.getDiaryApi()
                                .delDiaryReply(mCommentList.get(position).childcomment.get(replyPos).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(serverResponseEntity -> {
                                    if ("0".equals(serverResponseEntity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        mCommentList.get(position).childcomment.remove(replyPos);
                                        mCommentList.get(position).replynum--;
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                    }
                    confirmDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    confirmDialog.dismiss();
                }
            });
            dismissPopupWindow();
        });

        tvCancel.setOnClickListener(v -> dismissPopupWindow());
    }

    /**
     * 显示弹窗
     */
    private void showPopupWindow(String camera, String album, int position, int type) {
        // Reuses the two-option sheet layout: its first button becomes "reply" and its second
        // "delete". The type has the same 0/1 meaning as above.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹窗体能否被点击
        window.setFocusable(true);
        //设置PopupWindow弹窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);

        window.setOnDismissListener(() -> {
            backgroundAlpha(this, 1f);
        });

        TextView tvReply = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView tvDel = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView tvCancel = (TextView) mPopupView.findViewById(R.id.cancel);

        tvReply.setText(camera);
        tvDel.setText(album);

        tvReply.setOnClickListener(v -> {
            mBottomLayout.setVisibility(View.GONE);
            mSendCommentLayout.setVisibility(View.VISIBLE);
            // Reply mode sets only mReplyCommentid and leaves the child-reply fields untouched.
            if (type == 0) {
                mReplyCommentid = mCurrentCommentList.get(position).commentid;
                mEditText.setHint(getString(R.string.reply) + mCurrentCommentList.get(position).username);
                Utils.showKeyboard(mEditText);
            } else if (type == 1) {
                mReplyCommentid = mCommentList.get(position).commentid;
                mEditText.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                Utils.showKeyboard(mEditText);
            }
            dismissPopupWindow();
        });

        // Delete goes through delComment, which also shows a confirm dialog and dismisses the
        // sheet.
        tvDel.setOnClickListener(v -> delComment(position, type));

        tvCancel.setOnClickListener(v -> dismissPopupWindow());
    }

    public void dismissPopupWindow() {
        // Dismisses only when a sheet exists and is showing, so it can be called whether or not
        // one is open.
        if(window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public void backgroundAlpha(Activity bgView, float alpha) {
        // lp.alpha scales the whole window. For example, 0.5f while a sheet is open and 1f on
        // dismiss. The dim flag is added each time.
        WindowManager.LayoutParams lp = bgView.getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        bgView.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bgView.getWindow().setAttributes(lp);
    }

    /**
     * 删除评论
     * @param position
     */
    private void delComment(int position, int type) {
        // Deletes a top-level comment after confirmation. Type 0 removes it from
        // mCurrentCommentList, and type 1 from mCommentList with the hot and total counters
        // adjusted.
        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (type == 0) {
                    RetrofitHelper.getDiaryApi()
                            .delDiaryComment(mCurrentCommentList.get(position).commentid, "diary", mNid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(serverResponseEntity -> {
                                if ("0".equals(serverResponseEntity.reCode)) {
                                    CustomToask.showToast(getString(R.string.delete_success));
                                    // The type 0 path does not change mTotalNum, and it doesn't
                                    // remove the prepended copy from mCommentList.
                                    mCurrentCommentList.remove(position);
                                    if (mCurrentCommentList != null) {
                                        mCurrentNum = mCurrentCommentList.size();
                                        mAdapter.setCurrentNum(mCurrentCommentList.size());
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                }
                            }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                } else if (type == 1) {
                    RetrofitHelper.getDiaryApi()
                            .delDiaryComment(mCommentList.get(position).commentid, "diary", mNid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(serverResponseEntity -> {
                                if ("0".equals(serverResponseEntity.reCode)) {
                                    CustomToask.showToast(getString(R.string.delete_success));
                                    if ("hot".equals(mCommentList.get(position).listtype)) {
                                        mHotNum--;
                                        mAdapter.setHotNum(mHotNum);
                                    }
                                    mCommentList.remove(position);
                                    mTotalNum--;
                                    mAdapter.setTotalNum(mTotalNum);
                                    if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
                                        mCurrentNum = mCurrentCommentList.size();
                                        mAdapter.setCurrentNum(mCurrentCommentList.size());
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                }
                            }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                }
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        // The sheet closes immediately, while the confirm dialog stays open.
        dismissPopupWindow();
    }

    /**
     * Follows or unfollows the note's author, after checking that the user is logged in and isn't
     * the author.
     */
    private void care(){
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
            CustomToask.showToast(getString(R.string.cannot_care_self));
        } else {
            // Analytics records only the follow direction, not the unfollow.
            if (!mIsCare) {
                StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_NOTE, StaticForUtil.CATE_NOTE, mNid, StaticForUtil.ACTION_FOLLOW);
            }
            mCareUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                @Override
                public void onSuccess(boolean isCareSuccess) {
                    // On success the state flips and the follower count moves by one in the same
                    // direction.
                    mIsCare = !mIsCare;
                    if (mIsCare) {
                        mCareNum++;
                    } else {
                        mCareNum--;
                    }
                    UIUtils.setCareUI(mIsCare, mTvCare);
                    mTvCareNum.setText("" + mCareNum + getString(R.string.care));

                    CustomToask.showToast(mIsCare ? getString(R.string.care_success) : getString(R.string.cancel_care_success));
                }

                @Override
                public void onFail(String reMsg) {
                    if(TextUtils.isEmpty(reMsg)) {
                        // Failure texts are picked from the unchanged state: while following, the
                        // failed action was an unfollow.
                        CustomToask.showToast(mIsCare ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));
                    } else {
                        CustomToask.showToast(reMsg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CustomToask.showToast(mIsCare ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));

                }
            });

            mCareUtils.requestCare(this, mUserId, mIsCare);
        }
    }


    /**
     * Single ButterKnife handler for the bar, header and draft buttons bound below.
     */
    @OnClick({R.id.tv_care, R.id.user_layout, R.id.zan_layout, R.id.iv_back, R.id.share_layout,R.id.iv_more,R.id.text,R.id.send,R.id.delete_layout,R.id.edit_layout,R.id.collect_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collect_layout:
                // Collecting needs a logged-in user, checked as an empty user id.
                if (TextUtils.equals("", SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                    return;
                }
                StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_NOTE, StaticForUtil.CATE_NOTE, mNid, StaticForUtil.ACTION_COLLECT);
                collect();
                break;
            case R.id.delete_layout:
                final ConfirmDialog mConfirmDialog = new ConfirmDialog(mContext, getString(R.string.is_delete_note), getString(R.string.cancel), getString(R.string.confirm));
                mConfirmDialog.show();
                mConfirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The draft row is deleted only when mLocalId is not zero, and other
                        // screens are told through DeleteNoteDraftEvent.
                        if(mLocalId != 0) {
                            DatabaseBusiness.deleteNoteDraftItem(mLocalId);
                            RxBus.getInstance().post(new DeleteNoteDraftEvent(mLocalId));
                            mConfirmDialog.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });
                break;
            case R.id.edit_layout:
                // Opens the editor for this draft with its local id and type 1.
                Intent intent1 = new Intent(mContext, EditNoteActivity.class);
                intent1.putExtra("nid", mLocalId);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case  R.id.share_layout:
                // With no share bitmap yet, a tap only starts loading it, and a later tap opens
                // the dialog. The more button below behaves the same way.
                if(mShareBitmap == null) {
                    loadFirstPic();
                } else {
                    getPermission();
                }
                break;
            case R.id.user_layout:
                if (!TextUtils.isEmpty(mUserId)) {
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", mUserId);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.zan_layout:
                requestNotePraise();
                break;
            case R.id.tv_care:
                care();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                if(mShareBitmap == null) {
                    loadFirstPic();
                } else {
                    getPermission();
                }
                break;
            case R.id.send:
                sendComment();
                break;
            // Opens the comment bar and keyboard without changing the current reply target.
            case R.id.text:
                mBottomLayout.setVisibility(View.GONE);
                Utils.showKeyboard(mEditText);
                mIsSoftInputDisplay = true;
                mSendCommentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void getPermission() {
        // Opens the more dialog only when write permission is granted; otherwise it requests both
        // storage permissions with code 11.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") !=  PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 11);
        } else {
            showMoreDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 11:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意使用写入
                    if(mShareBitmap != null) {
                        showMoreDialog();
                    } else {
                        loadFirstPic();
                    }
                } else {
                    CustomToask.showToast(getString(R.string.please_open_permissions));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showMoreDialog() {
        // Without mSharePic (no online note loaded) the dialog is not shown.
        if(mSharePic == null) {
            return;
        }
        if(TextUtils.isEmpty(mShareTitle)) {
            mShareTitle = "笔记分享";
        }
        String shareTitle = "『" + mShareTitle + "』";
        String shareContent = getString(R.string.share_note1);
        String shareUrl = "https://h5.notes.example/share/sharenotes.html?nid=" + mNid;
        HashMap<String, String> shareFunctionParams = new HashMap<>();
        shareFunctionParams.put("save_pic", mSharePic);
        shareFunctionParams.put("show_type", "note");
        shareFunctionParams.put("share_url", shareUrl);
        shareFunctionParams.put("related_code", mNid);
        shareFunctionParams.put("type", "2");
        // The collect status uses the same "4" for collected and "0" for not collected as
        // collect().
        shareFunctionParams.put("is_fav", isFav ? "4" : "0");
        HashMap<String, String> shareActionParams = new HashMap<>(4);
        shareActionParams.put("paradigm_sceneid", StaticForUtil.SCENE_DETAIL_NOTE);
        shareActionParams.put("paradigm_cate", StaticForUtil.CATE_NOTE);
        shareActionParams.put("paradigm_releated_code", mNid);
        shareActionParams.put("paradigm_action", StaticForUtil.ACTION_SHARE);
        HashMap<String, String> dislikeActionParams = new HashMap<>(4);
        dislikeActionParams.put("paradigm_sceneid", StaticForUtil.SCENE_DETAIL_NOTE);
        dislikeActionParams.put("paradigm_cate", StaticForUtil.CATE_NOTE);
        dislikeActionParams.put("paradigm_releated_code", mNid);
        dislikeActionParams.put("paradigm_action", StaticForUtil.ACTION_DISLIKE);
        // Analytics parameters are keyed by the dialog's action type, one set for a finished share
        // and one for dislike.
        SparseArray<HashMap<String, String>> actionStatistics = new SparseArray<>();
        actionStatistics.put(MoreDialog.PARADIGM_TYPE_SHARESNS_END, shareActionParams);
        actionStatistics.put(MoreDialog.PARADIGM_TYPE_DISLIKE, dislikeActionParams);

        MoreDialog moreDialog = new MoreDialog()
                .setUserSelf(TextUtils.equals(SPUtils.getUserId(), mUserId))
                .setSavePic(false)
                .setNodeEdit(true)
                .setNoteDetailEntity(mNoteDetailEntity)
                .setIsShowDisLike(isHome)
                .setShareParams(shareUrl, shareTitle, shareContent, mShareBitmap)
                .setShareFunctionParams(shareFunctionParams)
                .setActionStatistics(actionStatistics)
                .setIsCollect(isFav)
                .setClickFunctionListener(new MoreDialog.ClickFunctionListener() {
                    @Override
                    public void onFunctionClick(int funType) {
                        // A dislike tells other screens, through DelHomeEvent, to drop this note.
                        if (funType == MoreDialog.SHARE_FUNCTION_DISLIKE && !TextUtils.isEmpty(mNid)) {
                            RxBus.getInstance().post(new DelHomeEvent(mNid));
                        }
                    }
                }).setSecondDialogCallbackListener(new MoreDialog.SecondDialogCallbackListener() {
                    @Override
                    public void callbackSuccess(HashMap<String, Object> request) {
                        if (request != null) {
                            // The result map is expected to carry an int under
                            // "second_function_type". Deleting the note broadcasts the event and
                            // closes this screen.
                            int mSecondDialogType = (int) request.get("second_function_type");
                            if (mSecondDialogType == MoreDialog.SHARE_FUNCTION_DELETE_DIARY_OR_NOTE) {
                                RxBus.getInstance().post(new DelAttentionDiaryEvent(mNid));
                                finish();
                            } else if (mSecondDialogType == MoreDialog.SHARE_FUNCTION_COLLECT) {
                                // A collect done from the dialog updates the same isFav and favNum
                                // as collect().
                                isFav = !isFav;
                                if (isFav) {
                                    favNum++;
                                    CustomToask.showToast(mContext.getString(R.string.collect_success));
                                } else {
                                    favNum--;
                                    CustomToask.showToast(mContext.getString(R.string.cancel_collect_success));
                                }
                            }
                        }
                    }

                    @Override
                    public void callbackFailed(HashMap<String, Object> request) {
                        if(request != null) {
                            int mSecondDialogType = (int) request.get("second_function_type");
                            if(mSecondDialogType == MoreDialog.SHARE_FUNCTION_COLLECT) {
                                CustomToask.showToast(!isFav ? getString(R.string.collect_fail) : getString(R.string.cancel_collect_fail));
                            }
                        }
                    }

                    @Override
                    public void callbackError(HashMap<String, Object> request, Throwable ex) {

                    }
                }).setShareSNSListener(new MoreDialog.ShareSNSListener() {
                    @Override
                    public void shareStart(int platform) {
                        // The share count, analytics and server share record are updated when
                        // sharing starts, not when it succeeds.
                        mShareNum++;
                        mTvShareNum.setText("" + mShareNum);
                        StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_NOTE, StaticForUtil.CATE_NOTE, mNid, StaticForUtil.ACTION_SHARE);
                        Utils.addShare("note", mNid);
                    }

                    @Override
                    public void shareSuccess(int platform) {

                    }

                    @Override
                    public void shareFailed(int platform, Throwable ex) {

                    }

                    @Override
                    public void shareCancel(int platform) {

                    }
            });
        moreDialog.show(getSupportFragmentManager());
    }


    /**
     * 文本添加到剪切板
     */
    private void copyDialog() {
        // Single-item list dialog; choosing it copies mContent to the clipboard.
        final String[] items = new String[]{getString(R.string.copy)};

        new AlertDialog.Builder(mContext).setItems(items, (dialog, which) -> {
            StringUtils.copy2Clipboard(mContext, mContent);
            CustomToask.showToast(getString(R.string.copy_clipboard));
        }).create().show();
    }

    private void loadFirstPic() {
        // Runs on a pool thread because Glide's get() blocks until the bitmap is decoded. The
        // result is written straight into mShareBitmap.
        ThreadPoolUtils.execute(() -> {
            try {
                // The first image is loaded at its original size from the URL built by
                // Utils.getCorrectDiaryImageUrl.
                mShareBitmap = Glide.with(DiaryApplication.getContext()).load(Utils.getCorrectDiaryImageUrl(mSharePic, 0, 0, false)).asBitmap()
                        .into(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL).get();
                if (mShareBitmap == null) {
                    mShareBitmap = Glide.with(DiaryApplication.getContext()).load(R.mipmap.channel_default_2_1_h).asBitmap()
                            .into(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL).get();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // If loading failed with an exception, the bundled default picture is tried once more,
            // so the share image is normally not left empty.
            if(mShareBitmap == null) {
                try {
                    mShareBitmap = Glide.with(DiaryApplication.getContext()).load(R.mipmap.channel_default_2_1_h).asBitmap()
                            .into(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void collect(){
        // Sends an encrypted JSON body with the note id, user id, cate "note" and the current
        // status (4 when collected, 0 when not).
        Map<String, Object> params = new HashMap<>();
        params.put("relaCode", mNid);
        params.put("uid", SPUtils.getUserId());
        params.put("cate", "note");
        params.put("status", isFav ? 4 : 0);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getNoteApi()
                .collect(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponse -> {
                    // There are two levels of result: reCode checks that the call reached the
                    // server, and busCode "0" means the collect toggle was accepted.
                    if (Utils.isServerAvailable(serverResponse.getReCode())) {
                        if (TextUtils.equals("0", serverResponse.getBusCode())) {
                            isFav = !isFav;
                            if (isFav) {
                                favNum++;
                                CustomToask.showToast(mContext.getString(R.string.collect_success));
                            }else {
                                favNum--;
                                CustomToask.showToast(mContext.getString(R.string.cancel_collect_success));
                            }
                        }else {
                            // A business failure shows the server's busMsg followed by the local
                            // failure text for the attempted action.
                            CustomToask.showToast(serverResponse.getBusMsg());
                            CustomToask.showToast(isFav ? getString(R.string.cancel_collect_fail) : getString(R.string.collect_fail));
                        }
                    } else {
                        CustomToask.showToast(serverResponse.getReMsg());
                    }
                },throwable -> throwable.printStackTrace());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        //关注页面返回
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Result of the @ picker opened with request code 1. It carries the picked user's id
            // and name.
            atUserId = imageReturnIntent.getStringExtra("userid");
            atUserName = imageReturnIntent.getStringExtra("username");
            AtEntity mAtEntity = new AtEntity(atUserId, atUserName);
            // A mention already in the list, as judged by AtEntity's equals, is not added again,
            // but the cursor still moves to the end.
            if (!mAtList.contains(mAtEntity)) {
                mAtList.add(mAtEntity);
                // Example: the text "hi @" plus "Bob" gives "hi @Bob " of length 8, so end = 7 and
                // start = 8 − 1 − 3 − 1 = 3, the index of the @.
                String contentA = mEditText.getText() + mAtEntity.userName + " ";
                mAtEntity.setEnd(contentA.length() - 1);
                mAtEntity.setStart(contentA.length() - 1 - mAtEntity.userName.length() - 1);
                SpannableString spanText = new SpannableString(contentA);
                // The text is rebuilt and every mention whose name still appears is coloured
                // again, because setText drops the earlier spans.
                for (AtEntity mEntity : mAtList) {
                    if (contentA.contains(mEntity.userName)) {
                        spanText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.diary_text68)),
                                mEntity.getStart(), mEntity.getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                mEditText.setText(spanText);
            }
            // The cursor always ends up at the end of the text, after the trailing space.
            mEditText.setSelection(mEditText.getText().toString().length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The share bitmap is recycled and all four RxBus subscriptions are dropped, so events no
        // longer reach a destroyed activity.
        BitmapUtils.recycleBitmaps(mShareBitmap);

        if (mCloseBtnSub != null && !mCloseBtnSub.isUnsubscribed()) {
            mCloseBtnSub.unsubscribe();
        }

        if (mReleaseNoteSub != null && !mReleaseNoteSub.isUnsubscribed()) {
            mReleaseNoteSub.unsubscribe();
        }

        if (mSaveDraftSub != null && !mSaveDraftSub.isUnsubscribed()) {
            mSaveDraftSub.unsubscribe();
        }

        if (mNoteLikeSub != null && !mNoteLikeSub.isUnsubscribed()) {
            mNoteLikeSub.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // The video player handles Back first, for example to leave full screen, and only
        // otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // All playing videos stop when the screen pauses. An IllegalStateException from the
            // player is caught and printed.
            Jzvd.releaseAllVideos();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enter and quit analytics are recorded on each resume and stop, so returning to the
        // screen counts again.
        StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_NOTE, StaticForUtil.CATE_NOTE, mNid, StaticForUtil.ACTION_ENTER);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_NOTE, StaticForUtil.CATE_NOTE, mNid, StaticForUtil.ACTION_QUIT);
    }

    /**
     * Builds each page on demand from the shared picture list: an image with tap handling, a local
     * draft video, or a network video. Before that, each page's display height is computed and
     * cached for the pager-resize logic.
     */
    private class PicPagerAdapter extends PagerAdapter {
        private Context context;
        private List<NoteDetailEntity.ImageBean> picList;

        public PicPagerAdapter(Context context, List<NoteDetailEntity.ImageBean> picList) {
            this.context = context;
            this.picList = picList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return picList == null ? 0 : picList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // 图片高度动画专用
            if (mPicMap.get(position) == null) {
                // scaleHeight is the image height scaled to the screen width, computed once per
                // position and cached in mPicMap.
                NoteDetailEntity.ImageBean bean = picList.get(position);
                // Example: a 1080x1440 image on a 720 px wide screen gives 1440 / 1080 × 720 =
                // 960. With width 0 the divisor becomes the screen width, so the raw height 1440
                // is kept.
                int scaleHeight = (int) (Float.valueOf(bean.getHeight()) /
                        (Float.valueOf(bean.getWidth()) == 0 ? DiaryApplication.getWidth() : Float.valueOf(bean.getWidth())) * DiaryApplication.getWidth());
                bean.setScaleHeight(scaleHeight);
                mPicMap.put(position, bean);
            }
            // With a single picture there is no swipe to resize the pager, so its clamped height
            // is applied here directly.
            if (position == 0 && (mPicMap.size() == 1 && picList.size() == 1)) {
                int endHeight = mPicMap.get(0).getScaleHeight();
                if(endHeight > DiaryApplication.getHeight() * MAX_HEIGHT_SCALE) {
                    endHeight = (int) (DiaryApplication.getHeight() * MAX_HEIGHT_SCALE);
                } else if (endHeight < DiaryApplication.getHeight() * MIN_HEIGHT_SCALE) {
                    endHeight = (int) (DiaryApplication.getHeight() * MIN_HEIGHT_SCALE);
                }
                int curHeight = endHeight;
                ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
                params.height = curHeight;
                mViewPagerHeight = params.height;
                mViewPager.setLayoutParams(params);
            }

            View view;
            // An empty video id means an image page. The URL is used as stored for drafts, or
            // prefixed with Constants.LEKU_REFERER when it has no "http".
            if(TextUtils.isEmpty(mVideoId)) {//图片
                view = LayoutInflater.from(context).inflate(R.layout.note_detail_pic_layout, null);
                ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
                ivPic.setVisibility(View.VISIBLE);
                String picUrl = !TextUtils.isEmpty(mIsLocal) ? picList.get(position).getImg() : (!picList.get(position).getImg().contains("http") ?
                        Constants.LEKU_REFERER + "/" + picList.get(position).getImg() : picList.get(position).getImg());
                // Draft images open the full-screen viewer with the stored paths and the isLocal
                // flag.
                if (!TextUtils.isEmpty(mIsLocal)) {
                    ivPic.setOnClickListener(v -> {
                        ArrayList<String> picUrlList = new ArrayList<>();
                        for (NoteDetailEntity.ImageBean mPicList : picList) {
                            if (!TextUtils.isEmpty(mIsLocal)) {
                                picUrlList.add(mPicList.getImg());
                            } else {
                                if (!mPicList.getImg().contains("http")) {
                                    picUrlList.add(Constants.LEKU_REFERER + "/" + mPicList.getImg());
                                }else {
                                    picUrlList.add(mPicList.getImg());
                                }
                            }
                        }
                        Intent intent = new Intent(mContext, ShowPicActivity.class);
                        intent.putStringArrayListExtra("imgUrls", picUrlList);
                        intent.putExtra("position", position);
                        intent.putExtra("showDownload", true);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    });
                } else {
                    // Online images: a double tap likes the note, or only replays the animation if
                    // it is already liked; a single tap opens the viewer at this page.
                    ivPic.setOnTouchListener(new OnLikeCLickListener(new OnLikeCLickListener.MyCallBack() {
                        @Override
                        public void doubleClick() {
                            if (!mIsZan) {
                                requestNotePraise();
                            } else {
                                if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                                    mLikeAnimView.setVisibility(View.VISIBLE);
                                }
                                if (!mLikeAnimView.isAnimating()) {
                                    mLikeAnimView.startAnim();
                                }
                            }
                        }

                        @Override
                        public void oneClick() {
                            ArrayList<String> picUrlList = new ArrayList<>();
                            for (NoteDetailEntity.ImageBean mPicList : picList) {
                                if (!TextUtils.isEmpty(mIsLocal)) {
                                    picUrlList.add(mPicList.getImg());
                                } else {
                                    if (!mPicList.getImg().contains("http")) {
                                        picUrlList.add(Constants.LEKU_REFERER + "/" + mPicList.getImg());
                                    } else {
                                        picUrlList.add(mPicList.getImg());
                                    }
                                }
                            }
                            Intent intent = new Intent(mContext, ShowPicActivity.class);
                            intent.putStringArrayListExtra("imgUrls", picUrlList);
                            intent.putExtra("position", position);
                            intent.putExtra("showDownload", true);
                            startActivity(intent);
                        }
                    }));
                }
                // A random placeholder colour is shown while Glide loads the source image, which
                // is cached on disk.
                int random = new Random().nextInt(placeholders.length);
                Glide.with(context).load(picUrl).placeholder(placeholders[random])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(ivPic);
            } else if(TextUtils.equals("local", mVideoId)){
                // A draft video plays directly from videoPath. A cover that is a bare name is
                // turned into a full image URL first.
                view = LayoutInflater.from(context).inflate(R.layout.item_note_video, null);
                DiaryVideoPlayer videoPlayer = (DiaryVideoPlayer) view.findViewById(R.id.player);
                videoPlayer.setUp(mDraftTable.videoPath, "", Jzvd.SCREEN_WINDOW_NORMAL);
                String videoImg = mDraftTable.videoImg;
                if(!videoImg.contains("/") && !videoImg.contains("http")){
                    videoImg = Utils.getCorrectDiaryImageUrl(videoImg,0,0,false);
                }
                Glide.with(mContext).load(videoImg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(videoPlayer.thumbImageView);
            } else {
                // Network video page: the player and frame are kept in fields so the play-URL
                // callback and scaleFill can reach them.
                view = LayoutInflater.from(context).inflate(R.layout.item_note_video, null);
                mVideoPlayer = (DiaryVideoPlayer) view.findViewById(R.id.player);
                frame = (VideoTrimFrameLayout) view.findViewById(R.id.video_play_frame);
                // The player is set up with an empty URL first. requestPlayUrl's onSuccess
                // replaces it with the proxied play URL.
                mVideoPlayer.setUp("","",Jzvd.SCREEN_WINDOW_NORMAL);
                // The thumbnail comes from the note's first image, or from the draft cover when a
                // draft is loaded.
                if(mDraftTable == null) {
                    Glide.with(mContext).load(mVideoImg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mVideoPlayer.thumbImageView);
                } else {
                    Glide.with(mContext).load(mDraftTable.videoImg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mVideoPlayer.thumbImageView);
                }
                if(mVideoUtils == null) {
                    mVideoUtils = new VideoUtils(mContext);
                }
                mVideoUtils.requestPlayUrl(mVideoId);
            }

            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem removes it directly.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
