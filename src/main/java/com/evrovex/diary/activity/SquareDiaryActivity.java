/*
 * Shows one shared diary in detail: it fetches the diary by id, builds a DiaryBurstShowAdapter
 * list from the rendered page, comments, an optional highlighted comment and related diaries, and
 * drives the like, favourite, share, comment and template-download actions from the bottom bar.
 * getData must succeed first, because it creates mDiaryBean and then calls initView, which creates
 * the adapter that almost every later handler touches. Every network call returns a Subscription
 * that goes into mSubscriptionList, and onDestroy unsubscribes them all. Template download runs as
 * a chain: downloadDiaryData fetches and decodes the template JSON, addDownloadFile queues the
 * missing resource files, downFile and download fetch them one by one, and mHandler updates the UI
 * once the chain ends.
 */
package com.evrovex.diary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBurstShowAdapter;
import com.evrovex.diary.adapter.DiaryTemplateItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.dialog.NeedPayDialog;
import com.evrovex.diary.dialog.PraiseDialog;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.network.entity.AtEntity;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.DiaryCurrentCommentEntity;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.network.entity.HotListEntity;
import com.evrovex.diary.network.entity.RelatedDiaryEntity;
import com.evrovex.diary.network.entity.SquaryDiaryDetailEntity;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.StaticForUtil;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.VisitUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.CareEvent;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.DelHomeEvent;
import com.evrovex.diary.utils.rx.DelMemberDiaryEvent;
import com.evrovex.diary.utils.rx.DownloadNumEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.PraiseEvent;
import com.evrovex.diary.utils.rx.RefreshAttentionEvent;
import com.evrovex.diary.utils.rx.ReplyEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
import com.evrovex.diary.utils.rx.UpdateUserCenterEvent;
import com.evrovex.diary.widget.ConfirmDialog;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.MoreDialog;
import com.evrovex.diary.widget.QuickReplyDialog;
import com.evrovex.diary.widget.SelectedEditText;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.evrovex.diary.widget.dialog.LoadingDialogNew;
import com.evrovex.diary.widget.dialog.ReportPopupWindow;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.evrovex.diary.widget.special_anim.FallObject;
import com.evrovex.diary.widget.special_anim.FallingView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One onClick switch handles taps on every bound view that registers this activity as its
 * listener, dispatching on the view id; the adapter callbacks and dialogs use their own listeners.
 */
public class SquareDiaryActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Number of related diaries requested, always as page 1, by getRelatedDiary.
     */
    private static final int RELATED_DIARY_COUNT = 4;
    /**
     * Page size sent to the comment request, and also the cap on how many entries getComment
     * copies from one response; addSuccess compares against it to choose between resetCommentList
     * and setCommentList.
     */
    private static final int COUNT = 10;
    /**
     * Passed as the last argument of getDiaryComment, together with the "needhot" flag, when
     * fetching comments.
     */
    private static final int HOT_COUNT = 3;
    /**
     * Child-reply limit: sent with the comment request, and replySuccess only appends a local
     * child reply while a comment shows fewer than this many.
     */
    public static final int SON_REPLY_COUNT = 2;
    /**
     * What mHandler is told once the download chain ends: MSG_DRAW_UI when at most three files
     * failed, MSG_DOWNLOAD_ERROR otherwise.
     */
    private static final int MSG_DRAW_UI = 0;
    private static final int MSG_DOWNLOAD_ERROR = 1;

    /**
     * Requested together under request code 11 by getPermission; onRequestPermissionsResult only
     * looks at the first result, the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Same object as mContext; both are set in onCreate and kept as separate typed references for
     * helper calls that want an Activity.
     */
    private Activity mActivity;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.userimg)
    ImageView mUserImg;
    @Bind(R.id.tv_username)
    TextView mUserName;
    @Bind(R.id.text)
    TextView mText;
    @Bind(R.id.send)
    ImageView mSend;
    @Bind(R.id.collect_image)
    ImageView mCollectImage;
    @Bind(R.id.image_download)
    ImageView downloadImage;
    @Bind(R.id.tv_download)
    TextView mDownloadTV;
    @Bind(R.id.collect_num)
    TextView mCollectNum;
    @Bind(R.id.download)
    TextView mDownloadNum;
    @Bind(R.id.zan_image)
    ImageView mZanImage;
    @Bind(R.id.zan_num)
    TextView mZanNum;
    @Bind(R.id.collect_layout)
    LinearLayout mCollectLayout;
    @Bind(R.id.zan_layout)
    LinearLayout mZanLayout;
    @Bind(R.id.download_layout)
    LinearLayout mDownloadLayout;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.back1)
    ImageView mBack1;
    @Bind(R.id.more)
    ImageView mMore;
    @Bind(R.id.more1)
    ImageView mMore1;
    @Bind(R.id.quick_reply)
    TextView mQuickReply;
    @Bind(R.id.quick_reply1)
    TextView mQuickReply1;
    @Bind(R.id.share)
    TextView mTvShareNum;
    @Bind(R.id.send_comment_layout)
    RelativeLayout mSendCommentLayout;
    @Bind(R.id.edittext)
    SelectedEditText mEditText;
    @Bind(R.id.user_layout)
    LinearLayout mUserLayout;
    @Bind(R.id.share_layout)
    LinearLayout mSharelayout;
    @Bind(R.id.load_error_layout)
    EmptyLayout mLoadErrorLayout;
    @Bind(R.id.tv_origin_diary)
    TextView mTvOriginDiary;
    @Bind(R.id.fallingview)
    FallingView mFallingview;
    @Bind(R.id.del_layout)
    LinearLayout mDelLayout;
    @Bind(R.id.like_guide_layout)
    RelativeLayout mLikeGuideLayout;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;

    /**
     * Filled from the "tag" extra, which may be null even though the field starts as "";
     * getRelatedDiary sends it as the tag filter.
     */
    private String mTag = "";//标签
    /**
     * Id of the signed-in viewer, read in initView; a visit is recorded only when it is non-empty
     * and differs from the author id.
     */
    private String mVisitUserId;
    /**
     * Set from the "startById" extra; only in that case is the "commetid" extra read into
     * mCurrentCommentId.
     */
    private boolean mIsById = false;
    private String mDiaryId;
    /**
     * Current like state. zan sends "4" when this is true and "0" when false, and it is flipped
     * only after the server answers reCode "0".
     */
    private boolean mIsZan = false;
    /**
     * Current favourite state, first taken from the detail response; collect and the more dialog
     * flip it after a successful request.
     */
    private boolean mIsCollect = false;
    /**
     * Author id copied from mDiaryBean in initView; compared with the signed-in id to decide
     * author-only behaviour such as deleting comments and skipping the follow prompt.
     */
    private String mUserId;
    private Context mContext;
    /**
     * Download queue: entry i is the URL of a file and mNameList entry i is the local file name it
     * is saved under. addDownloadFile rebuilds both together, so they always have the same length.
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    private ArrayList<String> mNameList = new ArrayList<>();
    /**
     * Cursor into the two download lists; download() increments it before use, and reaching the
     * list size ends the chain.
     */
    private int mCurrentDownloadIndex = 0;
    /**
     * Id from the "commetid" extra; when non-empty, the first comment page also fetches that
     * comment through getCurrentCommentData and scrolls to it.
     */
    private String mCurrentCommentId;
    /**
     * True once this diary's template is in the local database, either found at load time or saved
     * by the download chain; it switches the download button to "use" and makes downLoadTemplate
     * open the editor.
     */
    private Boolean mIsExist = false;
    /**
     * Template JSON, taken from the local database row or from the download response after
     * addUserName; addDownloadFile parses it and the finished chain stores it.
     */
    private String mContentJson;
    private LoadingDialogNew mLoadingDialog;
    /**
     * Set from the "selectComment" extra; when true, getComment scrolls the list to the first
     * loaded comment after binding.
     */
    private boolean mIsSelectComment = false;//是否跳到评论列表
    private boolean isVip;
    private boolean isHome;

    /**
     * Created in showBurstDiary, so it is null until the detail request has succeeded and initView
     * has run.
     */
    private DiaryBurstShowAdapter mDiaryBurstAdapter;
    /**
     * Favourite count shown under the star; kept locally, incremented or decremented on each
     * successful toggle and clamped at 0.
     */
    private int collectNum;
    private Boolean mIsPush;
    private DownLoaderFileTask mDownLoaderFileTask;
    /**
     * Diary data built from the detail response; most click handlers dereference it, so they only
     * work after getData has succeeded.
     */
    private HotListEntity.DataBean mDiaryBean;
    private PraiseDialog mPraiseDialog;
    /**
     * The shared bottom sheet; setDelWindowStyle and the four-argument showPopupWindow overwrite
     * it, and dismissPopupWindow closes whichever is current.
     */
    private PopupWindow window;
    private View mPopupView;
    /**
     * Loaded comments in display order: hot comments first (hotNum of them), then the rest;
     * adapter callbacks that receive a plain position index into this list.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryCommentList = new ArrayList<>();
    /**
     * Holds the single highlighted comment fetched by getCurrentCommentData; positions passed to
     * the onCurrent* callbacks index into this list.
     */
    private ArrayList<DiaryCurrentCommentEntity.DataBean> mCurrentCommentList = new ArrayList<>();
    private ArrayList<RelatedDiaryEntity.DataBean> mRelatedDiaryList = new ArrayList<>();
    private CommonDialog mAttentionDownloadDialog;
    private String mAlbumId;//如果是二人共用账号 从二人记账本入口进来的
    /**
     * Never changed in this class, so every getComment response runs the first-page work (current
     * comment, related diaries, hot count).
     */
    private int page = 1;
    /**
     * Number of files that failed in the current download chain; reset by addDownloadFile and
     * compared with 3 when the chain ends.
     */
    private int num = 0;
    /**
     * Total comment count from the server, adjusted locally: decremented on a successful delete
     * and incremented before a new comment is inserted.
     */
    private int total;
    /**
     * How many leading entries of mDiaryCommentList have listtype "hot"; a newly posted comment is
     * inserted right after them.
     */
    private int hotNum;
    /**
     * Target comment of a reply. When empty, send posts a new top-level comment; otherwise it
     * posts a reply to this id. It is cleared on scroll and after a successful send.
     */
    private String mReplyCommentid;
    private String mReplyUserName;
    /**
     * These three are set only when replying to a child reply and are sent with addReply; when
     * replying to a top-level comment they are set to empty strings.
     */
    private String mReplyUserid;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    /**
     * Whether the viewer follows the author; decides whether downLoadTemplate downloads at once or
     * asks the viewer to follow first.
     */
    private boolean mIsCare;
    /**
     * Falling-effect settings captured by the background thread in getData; downLoadTemplate
     * copies them into the editor intent.
     */
    private SquaryDiaryDetailEntity.DataBean.Effect mEffectBean;
    private MoreDialog mMoreDialog;
    /**
     * Full-size rendered image loaded on a pool thread by loadDiaryPic for sharing; it stays null
     * until that load finishes or if it fails, and onDestroy recycles it.
     */
    private Bitmap mShareBitmap;
    private int mShareNum;
    private CareUtils mCareUtils;
    /**
     * Image name of the sticker that addUserName appends to a downloaded template.
     */
    private String QINQUAN_IMG_URL = "qinquanshuiyin.png";
    private CommentUtils mCommentUtils;
    /**
     * Every network and event-bus Subscription created here is added to this list, and onDestroy
     * unsubscribes each one that is still active.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();
    /**
     * The follow label inside the follow-to-download dialog, captured when that dialog builds its
     * view so the care listener can restyle it after a successful follow.
     */
    private TextView mTvAttention;
    private List<AtEntity> mAtList = new ArrayList<>();
    private String atUserId;
    private String atUserName;
    /**
     * Rebuilt from mAtList just before each send as a userId to userName map; its string form is
     * also stored in the locally built comment or reply.
     */
    JSONObject atuser = new JSONObject();
    /**
     * The "from" extra; when it equals "favorite", removing the favourite closes the page, and a
     * failed load offers to remove the favourite instead.
     */
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The aspect check below calls setTheme after super.onCreate but before setContentView, so
        // the theme still applies to the inflated layout.
        super.onCreate(savedInstanceState);

        // Height-to-width ratio test: a 1920x1080 screen gives 1.78, which is at most 1.86, so it
        // gets the full-screen theme and translucent status bar; a 2340x1080 screen gives 2.17 and
        // keeps the normal window.
        if (Utils.getScreenHeight(this) / (float) Utils.getScreenWidth(this) <= 1.86) {
            setTheme(R.style.FullScreenStyle);
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
            // Lays the content out under the status bar and hides it in sticky immersive mode, so
            // a swipe only reveals it briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setContentView(R.layout.square_diary);
        StatusBarUtil.transparencyBar(this);// 透明状态栏
        StatusBarUtil.StatusBarLightMode(this);
        mContext = this;
        mActivity = this;
        ButterKnife.bind(this);

        // The first visit shows the like guide stored under the "like_guide" key; once that flag
        // is set, later visits show the share tip anchored to the more button instead.
        if (!SPUtils.getBoolean("like_guide", false)) {
            Utils.addFunctionGuide("like_guide", mLikeGuideLayout);
        } else {
            GuideUtils.showHintLeft((Activity) mContext, mMore, R.layout.guide_tip_share);
        }
        isHome = getIntent().getBooleanExtra("is_home", false);

        mFrom = getIntent().getStringExtra("from");
        mCareUtils = new CareUtils(this);
        // The title bar stays hidden until the list has scrolled past the diary area;
        // onScrollStateChanged then swaps it in.
        mTitleLayout.setVisibility(View.GONE);
        mTitleLayout.setOnClickListener(this);
        mUserLayout.setOnClickListener(this);
        mQuickReply.setOnClickListener(this);
        mQuickReply1.setOnClickListener(this);
        mSharelayout.setOnClickListener(this);

        // Keeps the cursor out of a mention: a selection strictly inside a mention's start and end
        // moves to its end. For a mention with start 4 and end 10, a cursor at 6 jumps to 10,
        // while a cursor at 4 or 10 stays.
        mEditText.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int selStart, int selEnd) {
                for (int i = 0; i < mAtList.size(); i++) {
                    try {
                        if (mEditText.getSelectionStart() > mAtList.get(i).getStart()
                                && mEditText.getSelectionStart() < mAtList.get(i).getEnd()) {
                            Logger.e(mAtList.get(i).getEnd() + "");
                            mEditText.requestFocus();
                            mEditText.setSelection(mAtList.get(i).getEnd());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Two channel names get the quick-reply buttons and a watcher that also hides the inline
        // quick reply while text is present; other channels hide both buttons and use the same
        // mention logic without that toggle.
        if ("umeng".equals(Utils.getAPPChannel()) || "hexin".equals(Utils.getAPPChannel())) {
            mQuickReply.setVisibility(View.VISIBLE);
            mQuickReply1.setVisibility(View.VISIBLE);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing opens the followed-users picker when the whole text now ends with
                    // "@". For "hi @", lastIndexOf gives 3 and length - 1 is 3, so the picker
                    // starts under request code 1, which onActivityResult handles.
                    if (count > before) {//@逻辑判断。小于的是删除逻辑
                        String strTemp = s.toString();
                        if (strTemp.contains("@") && strTemp.lastIndexOf("@") == strTemp.length() - 1) {//自动补齐@唤起我的关注页面
                            Intent intent = new Intent(SquareDiaryActivity.this, MyAttentionActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    } else if (count < before) {
                        // On deletion each mention is located by searching the current text for
                        // its name, minus one position for the "@". For "@Amy x", deleting the
                        // space gives start 4 and before 1; with end1 equal to 4, the test passes
                        // and "@Amy" is removed. The text is replaced, the cursor goes to the end,
                        // and i-- keeps the index valid after the removal.
                        for (int i = 0; i < mAtList.size(); i++) {
                            int start1 = (mEditText.getText().toString().indexOf(mAtList.get(i).userName)) - 1;
                            int end1 = start1 + mAtList.get(i).userName.length() + 1;
                            if (start >= end1 && (start - before) < end1) {
                                try {
                                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                                    builder.replace(start1, end1, "");
                                    mEditText.setText(builder);
                                    mEditText.setSelection(mEditText.getText().length());
                                    mAtList.remove(i);
                                    i--;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The inline quick-reply shortcut is visible only while the input is empty.
                    if (TextUtils.isEmpty(s)) {
                        mQuickReply1.setVisibility(View.VISIBLE);
                    } else {
                        mQuickReply1.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mQuickReply.setVisibility(View.GONE);
            mQuickReply1.setVisibility(View.GONE);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (count > before) {//@逻辑判断。小于的是删除逻辑
                        String strTemp = s.toString();
                        if (strTemp.contains("@") && strTemp.lastIndexOf("@") == strTemp.length() - 1) {
                            Intent intent = new Intent(SquareDiaryActivity.this, MyAttentionActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    } else if (count < before) {
                        for (int i = 0; i < mAtList.size(); i++) {
                            int start1 = (mEditText.getText().toString().indexOf(mAtList.get(i).userName)) - 1;
                            int end1 = start1 + mAtList.get(i).userName.length() + 1;
                            // Unlike the branch above, a name missing from the text (start1 of -2)
                            // is skipped by the start1 >= 0 test instead of being attempted.
                            if (start1 >= 0 && start >= end1 && (start - before) < end1) {
                                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                                builder.replace(start1, end1, "");
                                mEditText.setText(builder);
                                mEditText.setSelection(mEditText.getText().length());
                                mAtList.remove(i);
                                i--;
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Set when the page is opened from a shared account book; delDiary sends it to the book
        // API.
        mAlbumId = getIntent().getStringExtra("albumid");
        boolean isManager = getIntent().getBooleanExtra("isManager", false);
        // The delete-diary entry is shown only when the caller passes "isManager" as true.
        mDelLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        mDelLayout.setOnClickListener(this);
        mIsSelectComment = getIntent().getBooleanExtra("selectComment", false);
        mIsById = getIntent().getBooleanExtra("startById", false);
        mIsPush = getIntent().getBooleanExtra("startFromPush", false);
        mTag = getIntent().getStringExtra("tag");
        // All three start modes read the same "diaryid" extra and call getData; only the by-id
        // mode also reads the comment id to highlight.
        if (mIsById) {
            mDiaryId = getIntent().getStringExtra("diaryid");
            mCurrentCommentId = getIntent().getStringExtra("commetid");
            getData();
        } else if (mIsPush) {
            mDiaryId = getIntent().getStringExtra("diaryid");
            getData();
        } else {
            mDiaryId = getIntent().getStringExtra("diaryid");
            getData();
        }
        // Event subscriptions start only after the detail request is sent, and their handlers
        // expect the adapter or mDiaryBean to be ready by the time events arrive.
        initRxBus();
        mCommentUtils = new CommentUtils(mContext);
        // A successful follow from the follow-to-download dialog restyles its label, marks the
        // author as followed in the adapter, and after 500 ms closes the dialog and starts
        // downloadDiaryData, so following continues straight into the download.
        mCareUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
            @Override
            public void onSuccess(boolean isCare) {
                if (mTvAttention != null) {
                    mTvAttention.setText(getString(R.string.has_cared));
                    mTvAttention.setCompoundDrawables(ContextCompat.getDrawable(mContext,
                            R.mipmap.icon_attentioned_white), null, null, null);
                }
                mIsCare = isCare;
                mDiaryBurstAdapter.setIsCare(true);
                mDiaryBurstAdapter.notifyDataSetChanged();
                mHandler.postDelayed(() -> {
                    if (mAttentionDownloadDialog != null) {
                        mAttentionDownloadDialog.dismiss();
                    }
                    downloadDiaryData();
                }, 500);
            }

            @Override
            public void onError(Throwable e) {
                // The failure text is chosen by mIsCare at the moment of the error: "cancel care"
                // wording if already following, "care" wording otherwise.
                CustomToask.showToast(mIsCare ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed download started by the care listener and any pending download
        // messages, so they cannot run against a finished activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        BitmapUtils.recycleBitmaps(mShareBitmap);
        // Unsubscribes every request and bus subscription still active, so no callback later
        // touches views of a destroyed activity.
        for (int i = 0; i < mSubscriptionList.size(); i++) {
            if (mSubscriptionList.get(i) != null && !mSubscriptionList.get(i).isUnsubscribed()) {
                mSubscriptionList.get(i).unsubscribe();
            }
        }
        mSubscriptionList.clear();
        if (mDownLoaderFileTask != null) {
            mDownLoaderFileTask.onDestroy();
        }
        if (mDiaryBurstAdapter != null) {
            mDiaryBurstAdapter.onDestroy();
        }

        if (mCareUtils != null) {
            mCareUtils.onDestroy();
        }

        // Clears the dialog's convert listener, which holds references back into this activity
        // through the anonymous class.
        if(mAttentionDownloadDialog != null){
            mAttentionDownloadDialog.setConvertListener(null);
        }

        if(mCommentUtils != null){
            mCommentUtils.onDestroy();
        }
    }

    private void initRxBus() {
        // Follow changes made elsewhere update this page only when they concern this diary's
        // author; see careMessage.
        mSubscriptionList.add(RxBus.getInstance().toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::careMessage));

        // A diary saved to the draft box closes this page.
        mSubscriptionList.add(RxBus.getInstance().toObserverable(SaveDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveDiaryMessage));

        // Like and reply counts changed on a comment's own page are copied back into the matching
        // comment here.
        mSubscriptionList.add(RxBus.getInstance().toObserverable(ReplyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateComment));

        mSubscriptionList.add(RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LoginEvent loginMessage) {
                        // After a login, the follow state is fetched again because it depends on
                        // who is signed in.
                        if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                            getCareData();
                        }
                    }
                }));
    }

    private void careMessage(CareEvent careEvent) {
        // Ignores events for other users and those that arrive before the detail load has set
        // mDiaryBean.
        if (mDiaryBean != null && !TextUtils.isEmpty(careEvent.userid) && careEvent.userid.equals(mDiaryBean.userId)) {
            mIsCare = careEvent.isCared;
            mDiaryBurstAdapter.setIsCare(mIsCare);
            mDiaryBurstAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets other components set the follow flag directly without refreshing the adapter.
     */
    public void setCare(boolean isCare) {
        mIsCare = isCare;
    }

    /**
     * 内容在临时草稿箱保存成功
     */
    private void saveDiaryMessage(SaveDiaryEvent event) {
        finish();
    }

    /**
     * 更新评论事件
     *
     * @param replyMessage
     */
    private void updateComment(ReplyEvent replyMessage) {
        for (int i = 0; i < mDiaryCommentList.size(); i++) {
            if (mDiaryCommentList.get(i).commentid.equals(replyMessage.commentid)) {
                mDiaryCommentList.get(i).praisenum = replyMessage.praisenum;
                mDiaryCommentList.get(i).ispraise = replyMessage.isPraise;
                mDiaryCommentList.get(i).replynum = replyMessage.replynum;
            }
        }
        mDiaryBurstAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Runs after getData has built mDiaryBean; it creates the adapter through loadDiaryPic,
        // wires the bottom-bar clicks and starts the comment request.
        mUserId = mDiaryBean.userId;
        mTvShareNum.setText(mShareNum + "");
        if (!TextUtils.isEmpty(mUserId)) {
            mVisitUserId = SPUtils.getUserId();
            // Records a visit to the author only for a signed-in viewer who is not the author.
            if (!TextUtils.isEmpty(mVisitUserId) && !mVisitUserId.equals(mUserId)) {
                VisitUtils visitUtils = new VisitUtils();
                visitUtils.visit(mUserId);
            }
        }
        mLoadErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Retrying from the error layout reloads the picture and hides the error again.
        mLoadErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDiaryPic();
                mLoadErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        });
        loadDiaryPic();
        mZanLayout.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        mDownloadLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mBack1.setOnClickListener(this);
        mMore1.setOnClickListener(this);
        mText.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mTvOriginDiary.setOnClickListener(this);
        getComment();
    }

    private void loadDiaryPic() {
        // Two URLs come from the same image: the one built with false goes to the adapter for
        // display, while the share bitmap uses the one built with true and is loaded at original
        // size.
        String imgUrl = mDiaryBean.renderimg;
        String url = Utils.getCorrectDiaryImageUrl(imgUrl, 0, 0, false);
        // Glide's blocking get must run off the main thread, so it runs on the pool; errors are
        // only logged and leave mShareBitmap null, and the more dialog then receives null.
        ThreadPoolUtils.execute(() -> {
            try {
                mShareBitmap = Glide.with(DiaryApplication.getContext())
                        .load(Utils.getCorrectDiaryImageUrl(mDiaryBean.renderimg, 0, 0, true))
                        .asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        });
        showBurstDiary(url);
    }

    private void showBurstDiary(String imgUrl) {
        // Each call builds a new adapter sized by the page width and height and adds another
        // scroll listener, so retries from the error layout start the list afresh.
        mDiaryBurstAdapter = new DiaryBurstShowAdapter(this, mDiaryBean.page_width, mDiaryBean.page_height, imgUrl);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mDiaryBurstAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The falling-effect view shrinks by the scrolled distance: from height 900,
                // scrolling down by 300 leaves 600, and a further 700 gives -100, which hides it;
                // scrolling back with negative dy grows it again.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFallingview.getLayoutParams();
                if (dy > 0) {
                    layoutParams.height -= dy;
                } else {
                    layoutParams.height -= dy;
                }
                mFallingview.setLayoutParams(layoutParams);

                if (layoutParams.height > 0) {
                    mFallingview.setVisibility(View.VISIBLE);
                } else {
                    mFallingview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition >= mDiaryBurstAdapter.getNoCommentSize()) {
                        mTitleLayout.setVisibility(View.VISIBLE);
                        mBack.setVisibility(View.GONE);
                        mMore.setVisibility(View.GONE);
                        mBack1.setVisibility(View.VISIBLE);
                        mMore1.setVisibility(View.VISIBLE);
                    } else {
                        mTitleLayout.setVisibility(View.GONE);
                        mBack.setVisibility(View.VISIBLE);
                        mMore.setVisibility(View.VISIBLE);
                        mBack1.setVisibility(View.GONE);
                        mMore1.setVisibility(View.GONE);
                    }
                }
                // Any change of scroll state closes the input and clears every reply target, so
                // the next send posts a top-level comment.
                Utils.hideKeybord((Activity) mContext);
                mSendCommentLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }
        });

        //设置评论条目对应的点击事件
        mDiaryBurstAdapter.setDiaryId(mDiaryBean.diaryId);
        // The adapter needs the diary id, image and author to build its rows before the click
        // callbacks below are used.
        mDiaryBurstAdapter.setRenderimg(mDiaryBean.renderimg);
        mDiaryBurstAdapter.setUserid(mDiaryBean.userId);
        // Callbacks named onCurrent* receive positions in mCurrentCommentList, and the others
        // positions in mDiaryCommentList; the popups take type 0 or 1 to pick the same list.
        mDiaryBurstAdapter.setOnItemClickListener(new DiaryBurstShowAdapter.OnItemClickListener() {
            @Override
            public void onCurrentClick(int position) {
                // Tapping one's own comment offers reply or delete; tapping someone else's opens
                // the input with that comment as the reply target and clears the child-reply
                // fields.
                if (mCurrentCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position, 0);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mCurrentCommentList.get(position).commentid;
                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEditText.setHint(getString(R.string.reply) + mCurrentCommentList.get(position).username);
                }
            }

            @Override
            public void onCurrentReplyClick(int position, int replyPosition) {
                if (mCurrentCommentList.get(position).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, replyPosition, 0);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mCurrentCommentList.get(position).commentid;
                    mReplyUserName = mCurrentCommentList.get(position).childcomment.get(replyPosition).username;
                    mReplyUserid = mCurrentCommentList.get(position).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mCurrentCommentList.get(position).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mCurrentCommentList.get(position).childcomment.get(replyPosition).content;
                    mEditText.setHint(getString(R.string.reply) + mCurrentCommentList.get(position).childcomment.get(replyPosition).username);
                }
            }

            @Override
            public void onClick(int position) {
                if (mDiaryCommentList.get(position).userid.equals(SPUtils.getUserId())) {

                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position, 1);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                }
            }

            @Override
            public void onLongClick(int position) {
                // A long press lets the diary's author delete any comment; other viewers get the
                // report sheet.
                if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                    showDelPopupWindow(getString(R.string.delete), position, 1);
                } else {
                    showReportPopupWindow(getString(R.string.report), position, 1);
                }
            }

            @Override
            public void onReplyClick(int position, int replyPosition) {
                if (mDiaryCommentList.get(position).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, replyPosition, 1);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = mDiaryCommentList.get(position).childcomment.get(replyPosition).username;
                    mReplyUserid = mDiaryCommentList.get(position).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mDiaryCommentList.get(position).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mDiaryCommentList.get(position).childcomment.get(replyPosition).content;
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).childcomment.get(replyPosition).username);
                }
            }

            @Override
            public void doubleClick() {
                if (!mIsZan) {
                    zan(mDiaryBean.diaryId);
                } else {
                    if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                        mLikeAnimView.setVisibility(View.VISIBLE);
                    }
                    if(!mLikeAnimView.isAnimating()){
                        mLikeAnimView.startAnim();
                    }
                }
            }

            @Override
            public void onChildItemLongClick(int position, int replyPosition) {
                // Reports a child reply through ReportPopupWindow anchored at the send button; a
                // bad index is caught and only logged.
                try{
                    DiaryCommentEntity.DataBean.ChildcommentBean replyBean = mDiaryCommentList.get(position).childcomment.get(replyPosition);
                    new ReportPopupWindow(SquareDiaryActivity.this, findViewById(R.id.send),
                            ReportPopupWindow.REPORT_TYPE_REPLY, replyBean.commentid, replyBean.username);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDelWindowStyle() {
        // Inflates a fresh sheet into the shared mPopupView and window fields; callers must call
        // this before looking up the sheet's buttons.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send),
                Gravity.BOTTOM, 0, 0);
        // Dims the activity to half alpha while the sheet is open; the dismiss listener restores
        // 1.
        backgroundAlpha(this, 0.5f);

        //添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(SquareDiaryActivity.this, 1f);
            }
        });
    }

    /**
     * Opens the report page for a comment: type 0 reads the highlighted list and type 1 the main
     * list; any other type sends an empty id.
     */
    private void showReportPopupWindow(String report, int position, int type) {
        setDelWindowStyle();
        TextView del = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        del.setText(report);

        del.setOnClickListener(v -> {
            String monologueId = "";
            if (type == 0) {
                monologueId = mCurrentCommentList.get(position).commentid;
            } else if (type == 1) {
                monologueId = mDiaryCommentList.get(position).commentid;
            }
            Intent intent = new Intent(mContext, ReportActivity.class);
            intent.putExtra("show_type", "comment");
            intent.putExtra("code_relate", monologueId);
            startActivity(intent);
            dismissPopupWindow();
        });

        //pop取消点击事件
        cancel.setOnClickListener(v -> dismissPopupWindow());
    }

    /**
     * The single-button delete sheet used for the author's long press; the confirmation comes from
     * delComment.
     */
    private void showDelPopupWindow(String del, final int position, final int type) {
        setDelWindowStyle();
        TextView mSave = (TextView) mPopupView.findViewById(R.id.delete);
        TextView mCamera = (TextView) mPopupView.findViewById(R.id.cancel);
        mSave.setText(del);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position, type);
            }
        });

        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the comment on the server and updates the local list
     * only after reCode "0". The sheet is dismissed at once, so the popup never sits behind the
     * dialog.
     */
    private void delComment(final int position, final int type) {

        ConfirmDialog confirmDialog = new ConfirmDialog(SquareDiaryActivity.this, getString(R.string.delete_comment),
                getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (type == 0) {
                    // Type 0 removes the highlighted comment; the main lists are handed to the
                    // adapter again so it rebuilds all sections before the refresh.
                    mSubscriptionList.add(RetrofitHelper.getDiaryApi().delDiaryComment(mCurrentCommentList.get(position).commentid, "diary", mDiaryId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(serverResponseEntity -> {
                                if ("0".equals(serverResponseEntity.reCode)) {
                                    CustomToask.showToast(getString(R.string.delete_success));
                                    mCurrentCommentList.remove(position);
                                    mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                    if (mCurrentCommentList != null) {
                                        mDiaryBurstAdapter.setCurrentCommentList(mCurrentCommentList);
                                    }
                                    if (mRelatedDiaryList != null && mRelatedDiaryList.size() > 0) {
                                        mDiaryBurstAdapter.setRelatedDiaryList(mRelatedDiaryList);
                                    }
                                    mDiaryBurstAdapter.notifyDataSetChanged();
                                } else {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                }
                            }, throwable -> {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }));
                } else if (type == 1) {
                    mSubscriptionList.add(RetrofitHelper.getDiaryApi().delDiaryComment(mDiaryCommentList.get(position).commentid, "diary", mDiaryId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(serverResponseEntity -> {
                                if ("0".equals(serverResponseEntity.reCode)) {
                                    CustomToask.showToast(getString(R.string.delete_success));
                                    // The hot flag is read before the entry is removed, so hotNum
                                    // stays equal to the number of leading hot comments.
                                    if ("hot".equals(mDiaryCommentList.get(position).listtype)) {
                                        hotNum--;
                                        mDiaryBurstAdapter.setHotNum(hotNum);
                                    }
                                    mDiaryCommentList.remove(position);
                                    mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                    // The total shown by the adapter is decremented locally
                                    // instead of refetched.
                                    total--;
                                    mDiaryBurstAdapter.setTotalNum(total);
                                    if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
                                        mDiaryBurstAdapter.setCurrentCommentList(mCurrentCommentList);
                                    }
                                    if (mRelatedDiaryList != null && mRelatedDiaryList.size() > 0) {
                                        mDiaryBurstAdapter.setRelatedDiaryList(mRelatedDiaryList);
                                    }
                                    mDiaryBurstAdapter.notifyDataSetChanged();
                                } else {
                                    CustomToask.showToast(getString(R.string.delete_fail));
                                }
                            }, throwable -> {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }));
                }
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        dismissPopupWindow();
    }

    /**
     * Deletes a child reply after confirmation; on success the reply is removed from its parent's
     * childcomment list and the parent's replynum is decremented, for either list according to
     * type.
     */
    private void showPopupWindow(String del, final int position, final int replyPosiotion, final int type) {
        setDelWindowStyle();
        TextView mSave = (TextView) mPopupView.findViewById(R.id.delete);
        TextView mCamera = (TextView) mPopupView.findViewById(R.id.cancel);
        mSave.setText(del);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(SquareDiaryActivity.this, getString(R.string.delete_comment),
                        getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (type == 0) {
                            mSubscriptionList.add(RetrofitHelper.getDiaryApi().delDiaryReply(mCurrentCommentList.get(position).childcomment.get(replyPosiotion).commentid, "diary")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(serverResponseEntity -> {
                                        if ("0".equals(serverResponseEntity.reCode)) {
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            mCurrentCommentList.get(position).childcomment.remove(replyPosiotion);
                                            mCurrentCommentList.get(position).replynum--;
                                            mDiaryBurstAdapter.notifyDataSetChanged();
                                        } else {
                                            CustomToask.showToast(getString(R.string.delete_fail));
                                        }
                                    }, throwable -> {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }));
                        } else if (type == 1) {
                            mSubscriptionList.add(RetrofitHelper.getDiaryApi().delDiaryReply(mDiaryCommentList.get(position).childcomment.get(replyPosiotion).commentid, "diary")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(serverResponseEntity -> {
                                        if ("0".equals(serverResponseEntity.reCode)) {
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            mDiaryCommentList.get(position).childcomment.remove(replyPosiotion);
                                            mDiaryCommentList.get(position).replynum--;
                                            mDiaryBurstAdapter.notifyDataSetChanged();
                                        } else {
                                            CustomToask.showToast(getString(R.string.delete_fail));
                                        }
                                    }, throwable -> {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }));
                        }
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

        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Reply-or-delete sheet for one's own comment. It reuses a layout whose buttons are named for
     * photo choices: the first becomes reply and the second delete, and it builds its window
     * itself instead of calling setDelWindowStyle.
     */
    private void showPopupWindow(String takePhotoStr, String chooseAlbumStr, final int position, final int type) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send),
                Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);

        //添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(SquareDiaryActivity.this, 1f);
            }
        });

        TextView mSave = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView mAlbum = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView mCamera = (TextView) mPopupView.findViewById(R.id.cancel);
        mSave.setText(takePhotoStr);
        mAlbum.setText(chooseAlbumStr);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomLayout.setVisibility(View.GONE);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                Utils.showKeyboard(mEditText);
                if (type == 0) {
                    // Only the parent comment id is set here; the child-reply fields keep whatever
                    // they held before.
                    mReplyCommentid = mCurrentCommentList.get(position).commentid;
                    mEditText.setHint(getString(R.string.reply) + mCurrentCommentList.get(position).username);
                } else if (type == 1) {
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                }
                dismissPopupWindow();
            }
        });

        mAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position, type);
            }
        });

        //pop取消点击事件
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Closes whichever sheet is currently stored in window, if it is showing.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private void getRelatedDiary() {
        // Fetches page 1 with RELATED_DIARY_COUNT items filtered by mTag and appends them; an
        // empty result or an error leaves the section unchanged.
        mSubscriptionList.add(RetrofitHelper.getDiaryApi().getRelatedDiary(mDiaryBean.diaryId, mTag, 1, RELATED_DIARY_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(relatedDiaryEntity -> {
                    if (relatedDiaryEntity.data != null && relatedDiaryEntity.data.size() > 0) {
                        mRelatedDiaryList.addAll(relatedDiaryEntity.data);
                        mDiaryBurstAdapter.setRelatedDiaryList(mRelatedDiaryList);
                        mDiaryBurstAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    private void getCurrentCommentData() {
        // Fetches the highlighted comment with up to 2 child replies, appends it, and scrolls to
        // the row the adapter reports for it.
        mSubscriptionList.add(RetrofitHelper.getDiaryApi().getCurrentComment(mCurrentCommentId, 2, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCurrentCommentEntity -> {
                    if ("0".equals(diaryCurrentCommentEntity.reCode) && diaryCurrentCommentEntity.data != null) {
                        mCurrentCommentList.add(diaryCurrentCommentEntity.data);
                        mDiaryBurstAdapter.setCurrentCommentList(mCurrentCommentList);
                        mDiaryBurstAdapter.notifyDataSetChanged();
                        mRecyclerView.scrollToPosition(mDiaryBurstAdapter.getLookPosition());
                    }
                }, throwable -> {
                    throwable.getMessage();
                }));
    }

    private void getData() {
        // Any earlier loading dialog is closed before a new one replaces the field, so only one
        // stays reachable.
        dismissLoadingDialog();
        mLoadingDialog = new LoadingDialogNew(this);
        mLoadingDialog.show();
        mSubscriptionList.add(RetrofitHelper.getDiaryApi().detailDiary(mDiaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(squaryDiaryDetailEntity -> {
                    dismissLoadingDialog();
                    // reCode "0" is success; anything else shows the server message in the error
                    // layout.
                    if ("0".equals(squaryDiaryDetailEntity.reCode)) {
                        isVip = squaryDiaryDetailEntity.data.isVip();
                        mShareNum = squaryDiaryDetailEntity.data.share;
                        // Copies the detail fields into the list-item bean type that the rest of
                        // this class reads.
                        mDiaryBean = new HotListEntity.DataBean(mDiaryId, "1", "0", squaryDiaryDetailEntity.data.renderimg, squaryDiaryDetailEntity.data.addtime,
                                squaryDiaryDetailEntity.data.title, squaryDiaryDetailEntity.data.userimg, squaryDiaryDetailEntity.data.username, squaryDiaryDetailEntity.data.zan,
                                squaryDiaryDetailEntity.data.pagewidth, squaryDiaryDetailEntity.data.pageheight, squaryDiaryDetailEntity.data.download,
                                squaryDiaryDetailEntity.data.userid, squaryDiaryDetailEntity.data.iszan, squaryDiaryDetailEntity.data.tempId, squaryDiaryDetailEntity.data.status);
                        mDiaryBean.brief = squaryDiaryDetailEntity.data.brief;

                        mTvOriginDiary.setVisibility(squaryDiaryDetailEntity.data.butShow ? View.VISIBLE : View.GONE);

                        // 下雨下雪效果
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFallingview.getLayoutParams();
                        try {
                            // Matches the effect view to the page drawn at screen width: 1080 wide
                            // and a 750x1334 page give 1080*1334/750 = 1920 in integer arithmetic.
                            // A pagewidth of 0 throws, which is caught, and the height is left
                            // unchanged.
                            layoutParams.height = (DiaryApplication.getWidth() * squaryDiaryDetailEntity.data.pageheight) / squaryDiaryDetailEntity.data.pagewidth;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mFallingview.setLayoutParams(layoutParams);

                        // The effect image is fetched over the network, so a plain thread builds
                        // the falling objects; any failure, such as a missing effect, is only
                        // logged.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (squaryDiaryDetailEntity.data.dynamicEffect != null && !TextUtils.isEmpty(squaryDiaryDetailEntity.data.dynamicEffect.effectCode)) {
                                        mEffectBean = squaryDiaryDetailEntity.data.dynamicEffect;
                                        Bitmap bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(
                                                squaryDiaryDetailEntity.data.dynamicEffect.element, 0, 0, false)));
                                        int sizeX;
                                        int sizeY;

                                        // Falls back to 20 for a dimension that is not positive,
                                        // so the falling object never gets a zero size.
                                        if (bitmap.getWidth() > 0) {
                                            sizeX = bitmap.getWidth();
                                        } else {
                                            sizeX = 20;
                                        }

                                        if (bitmap.getHeight() > 0) {
                                            sizeY = bitmap.getHeight();
                                        } else {
                                            sizeY = 20;
                                        }

                                        FallObject build = new FallObject.Builder(bitmap)
                                                .setFloatType(squaryDiaryDetailEntity.data.dynamicEffect.floatType)
                                                .setSpeed(squaryDiaryDetailEntity.data.dynamicEffect.speed, true)
                                                .setSize(sizeX, sizeY, true)
                                                .setRotate(squaryDiaryDetailEntity.data.dynamicEffect.isSpin)
                                                .setWind(0, false, false)
                                                .build();
                                        // Adds 30 copies of the effect object to the falling view.
                                        mFallingview.addFallObject(build, 30);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        // initView creates the adapter, so it must run before any of the adapter
                        // setters below.
                        initView();
                        mDiaryBurstAdapter.setVip(isVip);
                        mDiaryBurstAdapter.setTime(mDiaryBean.showDate);
                        mDiaryBurstAdapter.setUserImg(mDiaryBean.userImage);
                        mDiaryBurstAdapter.setUserId(mDiaryBean.userId);
                        mDiaryBurstAdapter.setUserName(mDiaryBean.userName);
                        mDiaryBurstAdapter.setmGrade(squaryDiaryDetailEntity.data.grade);
                        mDiaryBurstAdapter.setTitle(mDiaryBean.title);
                        mDiaryBurstAdapter.setContent(mDiaryBean.brief);
                        mDiaryBurstAdapter.setBannerListBeans(squaryDiaryDetailEntity.data.getPromotionList());
                        if (squaryDiaryDetailEntity.data.userhor != null && squaryDiaryDetailEntity.data.userhor.size() > 0) {
                            mDiaryBurstAdapter.setUserHor(squaryDiaryDetailEntity.data.userhor);
                        }
                        if (squaryDiaryDetailEntity.data.tasteList != null && squaryDiaryDetailEntity.data.tasteList.size() > 0) {
                            mDiaryBurstAdapter.setTasteList(squaryDiaryDetailEntity.data.tasteList);
                        }
                        mDiaryBurstAdapter.notifyDataSetChanged();

                        ImageUtils.showAvatar(mContext, mDiaryBean.userImage, mUserImg);
                        mUserName.setText(mDiaryBean.userName);
                        mIsZan = squaryDiaryDetailEntity.data.iszan;
                        if (mIsZan) {
                            mZanImage.setImageResource(R.mipmap.diary_liked);
                        } else {
                            mZanImage.setImageResource(R.drawable.selector_like_new);
                        }
                        mIsCollect = squaryDiaryDetailEntity.data.isfavorite;
                        if (mIsCollect) {
                            mCollectImage.setImageResource(R.mipmap.diary_collected);
                        } else {
                            mCollectImage.setImageResource(R.mipmap.diary_collect);
                        }
                        collectNum = squaryDiaryDetailEntity.data.favorite;
                        mDownloadNum.setText(String.valueOf(mDiaryBean.download));
                        mCollectNum.setText(String.valueOf(squaryDiaryDetailEntity.data.favorite));
                        mZanNum.setText(String.valueOf(mDiaryBean.zan));
                        mDownloadNum.setText(String.valueOf(mDiaryBean.download));
                        // A template row already stored for this id means it was downloaded
                        // before, so the button turns into "use" and downLoadTemplate opens the
                        // editor.
                        List<DiaryTemplateTable> template = DatabaseBusiness.getTemplate(mDiaryId);
                        if (template != null && template.size() > 0) {
                            mIsExist = true;
                            mContentJson = template.get(0).contentJson;
                            downloadImage.setImageDrawable(getResources().getDrawable(R.mipmap.diary_use));
                            mDownloadTV.setText(getString(R.string.use));
                        }
                        getCareData();
                    } else {
                        mLoadErrorLayout.setErrorType(EmptyLayout.NODATA);
                        mLoadErrorLayout.setErorText(squaryDiaryDetailEntity.reMsg);
                        // Coming from the favourites list, tapping the error layout sends collect
                        // with "4", the same value collect() sends when the diary is already a
                        // favourite, and closes the page on success.
                        if (TextUtils.equals(mFrom, "favorite")) {
                            mLoadErrorLayout.setCollectVisible();
                            mLoadErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSubscriptionList.add(RetrofitHelper.getHomeApi().collect(mDiaryId, "4")
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(entity -> {
                                                if ("0".equals(entity.reCode)) {
                                                    finish();
                                                } else {
                                                    CustomToask.showToast(mIsCollect ? getString(R.string.cancel_collect_fail) : getString(R.string.collect_fail));
                                                }
                                            }, throwable -> {
                                                throwable.printStackTrace();
                                            }));
                                }
                            });
                        }
                        // Failure leaves only the back button active: the more button and bottom
                        // bar are hidden.
                        mBack.setOnClickListener(this);
                        mMore.setVisibility(View.GONE);
                        mBottomLayout.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    mLoadErrorLayout.setErrorType(EmptyLayout.NODATA);// 网络错误
                    mBack.setOnClickListener(this);
                    mMore.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                }));
    }

    private void getCareData() {
        // Loads the follower count and the viewer's follow state for the author into the adapter;
        // errors are only logged.
        mSubscriptionList.add(RetrofitHelper.getUserApi().careDetail(mDiaryBean.userId, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(careDetailEntity -> {
                    if ("0".equals(careDetailEntity.reCode)) {
                        int careNum = careDetailEntity.data.carenum;
                        mIsCare = careDetailEntity.data.iscare;
                        mDiaryBurstAdapter.setCareNum(careNum);
                        mDiaryBurstAdapter.setIsCare(mIsCare);
                        mDiaryBurstAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    private void getComment() {
        // Requests the first page of COUNT comments with SON_REPLY_COUNT child replies each and
        // HOT_COUNT hot entries.
        mSubscriptionList.add(RetrofitHelper.getDiaryApi().getDiaryComment(mDiaryBean.diaryId, "other", "needhot", page, COUNT, SON_REPLY_COUNT, "diary", HOT_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCommentEntity -> {
                    total = diaryCommentEntity.total;
                    // A total of 0 skips copying and the comment refresh but still loads the
                    // related diaries.
                    if (total > 0) {
                        hotNum = 0;
                        // Copies at most COUNT entries: with 13 returned, only the first 10 are
                        // added, and hotNum counts the "hot" ones among them. Entries are appended
                        // to the existing list.
                        for (int i = 0; i < (diaryCommentEntity.data.size() > COUNT ? COUNT : diaryCommentEntity.data.size()); i++) {
                            ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment = (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>)
                                    diaryCommentEntity.data.get(i).childcomment;
                            String addtime = diaryCommentEntity.data.get(i).addtime;
                            String commentid = diaryCommentEntity.data.get(i).commentid;
                            String content = diaryCommentEntity.data.get(i).content;
                            int floor = diaryCommentEntity.data.get(i).floor;
                            String img = diaryCommentEntity.data.get(i).img;
                            boolean ispraise = diaryCommentEntity.data.get(i).ispraise;
                            String listtype = diaryCommentEntity.data.get(i).listtype;
                            if ("hot".equals(listtype)) {
                                hotNum++;
                            }
                            int praisenum = diaryCommentEntity.data.get(i).praisenum;
                            int replynum = diaryCommentEntity.data.get(i).replynum;
                            String smallimg = diaryCommentEntity.data.get(i).smallimg;
                            String userid = diaryCommentEntity.data.get(i).userid;
                            String userimg = diaryCommentEntity.data.get(i).userimg;
                            String username = diaryCommentEntity.data.get(i).username;
                            String areainfo = diaryCommentEntity.data.get(i).areainfo;
                            String phoneinfo = diaryCommentEntity.data.get(i).phoneinfo;
                            String level = diaryCommentEntity.data.get(i).level;
                            String atuser = diaryCommentEntity.data.get(i).atuser;
                            ArrayList<DiaryCommentEntity.DataBean.UserHor> userhor = (ArrayList<DiaryCommentEntity.DataBean.UserHor>)
                                    diaryCommentEntity.data.get(i).userhor;
                            mDiaryCommentList.add(new DiaryCommentEntity.DataBean(addtime, commentid, content, floor, img, ispraise,
                                    listtype, praisenum, replynum, smallimg, userid, userimg, username, areainfo, phoneinfo,
                                    level, childcomment, userhor, atuser, diaryCommentEntity.data.get(i).isVip()));
                        }

                        if (mDiaryCommentList.size() > 0) {
                            // First-page work: highlight a requested comment, fetch related
                            // diaries, and give the adapter the hot count.
                            if (page == 1) {
                                if (!TextUtils.isEmpty(mCurrentCommentId)) {
                                    getCurrentCommentData();
                                }
                                getRelatedDiary();
                                mDiaryBurstAdapter.setHotNum(hotNum);
                            }
                            mDiaryBurstAdapter.setTotalNum(total);
                            mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                        }
                        mDiaryBurstAdapter.notifyDataSetChanged();
                        if (mIsSelectComment) {
                            // Scrolls to item count minus comment count: with 18 rows and 10
                            // comments, the list jumps to position 8.
                            mRecyclerView.getLayoutManager().scrollToPosition(mDiaryBurstAdapter.getItemCount() - mDiaryCommentList.size());
                        }
                    } else {
                        getRelatedDiary();
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * 下载完成后发送通知
     */
    private void sendDownload() {
        // Posts the diary id with its updated download count; MSG_DRAW_UI calls this after
        // incrementing the count.
        RxBus.getInstance().post(new DownloadNumEvent(mDiaryBean.diaryId, mDiaryBean.download));
    }

    /**
     * 下载模板的资源文件
     */
    private void addDownloadFile() {
        try {
            // Resets the failure count, the cursor and both lists, so each download starts a new
            // chain.
            num = 0;
            mCurrentDownloadIndex = 0;
            mNeedDownloadList.clear();
            mNameList.clear();
            // The rendered page image is always queued first and is fetched by downFile without an
            // existence check.
            mNeedDownloadList.add(Utils.getAbsoluteUrl(mDiaryBean.renderimg));
            mNameList.add(mDiaryBean.renderimg);

            JSONObject diaryJsonObject = new JSONObject(mContentJson);
            JSONObject diaryBgJsonObject = JSONUtils.getJSONObject(diaryJsonObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBgJsonObject, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBgJsonObject, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBgJsonObject, "headImageSign", "");

            // A background image is queued when its file is missing or present but empty (the
            // empty file is deleted first); names containing ".jpeg" are first replaced by
            // StringUtils.getFileNameNoEx, and that result is used for both the URL and the file
            // name.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign, 1) == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign).delete();
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        mNameList.add(bodyImageSign);
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(bodyImageSign);
                }
            }

            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImageSign, 1) == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSign).delete();
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        mNameList.add(footImageSign);
                    }
                } else {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(footImageSign);
                }
            }

            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImageSign, 1) == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSign).delete();
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        mNameList.add(headImageSign);
                    }
                } else {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(headImageSign);
                }
            }

            // Photo and sticker items are queued when their file, named by Utils.getImage, is
            // missing; text items add nothing to the queue.
            JSONArray dataJsonArray = JSONUtils.getJSONArray(diaryJsonObject, "data", null);
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONObject dataObject = dataJsonArray.getJSONObject(i);
                String type = JSONUtils.getString(dataObject, "type", "");
                String image = JSONUtils.getString(dataObject, "image", "");
                String fontType = JSONUtils.getString(dataObject, "fontType", "");
                if ("photo".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + (Utils.getImage(image)))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("sticker".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + (Utils.getImage(image)))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("text".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + (fontType + ".ttf")) && !TextUtils.isEmpty(fontType)) {
                    if (getString(R.string.default_font).equals(fontType)) {
                        continue;
                    }
                }
            }

            // Every sign string of every lace serves as both the URL source and the file name, and
            // is queued when that file is missing.
            JSONArray dataArray = JSONUtils.getJSONArray(diaryJsonObject, "laces", null);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject childJsonObject = dataArray.getJSONObject(i);
                JSONArray laceJsonArray = JSONUtils.getJSONArray(childJsonObject, "signs", null);
                for (int j = 0; j < laceJsonArray.length(); j++) {
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + (laceJsonArray.getString(j)))) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(laceJsonArray.getString(j)));
                        mNameList.add(laceJsonArray.getString(j));
                    }
                }
            }

            if (mNeedDownloadList.size() > 0) {
                // The queue holds at least the rendered image here, so the chain starts at index
                // 0; each finished or failed file calls download() for the next.
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(MSG_DRAW_UI);
            }
        } catch (Exception e) {
            // A JSON failure, for example an empty mContentJson from a failed addUserName,
            // re-enables the button and closes the loading dialog.
            mDownloadLayout.setClickable(true);
            dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * 下载图片
     *
     * @param url
     * @param fileName
     */
    private void downFile(String url, String fileName) {
        // An empty URL is skipped without a request. When it is the last entry the cursor is
        // stepped back so download() increments it to the list size and ends the chain: with 3
        // entries and index 2 empty, the index goes to 3, back to 2, then download() makes it 3.
        if (!TextUtils.isEmpty(url)) {
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, fileName);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void setMaxProgress(int max) {
                }

                @Override
                public void setProgress(int value) {
                }

                @Override
                public void onComplete() {
                    download();
                }

                @Override
                public void onError() {
                    num++;
                    download();
                }
            });
            // Runs on the shared thread pool instead of the default serial executor.
            mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mCurrentDownloadIndex--;
                download();
            }
        }
    }

    /**
     * 继续下载下一个文件，全部完成后保存模板
     */
    private void download() {
        try {
            // Moves to the next entry; files that now exist on disk are skipped by recursing,
            // otherwise they are fetched.
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                // 如果sdcard卡下有这个文件的话，就跳过，否则下载
                if (new File(FileConstants.DIARY_SD_DOWNLOAD + mNameList.get(mCurrentDownloadIndex)).exists()) {
                    download();
                } else {
                    // 下载图片
                    downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
                }
            } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
                // Up to three failures still count as success: with 5 files and 3 failures the
                // template is saved, while with 4 failures mHandler shows the download error
                // instead.
                if (num <= 3) {
                    mHandler.sendEmptyMessage(MSG_DRAW_UI);
                    // The stored template id falls back to the diary id when tempId is empty; the
                    // same fallback is used for the editor intent.
                    DiaryTemplateItem item = new DiaryTemplateItem(mDiaryBean.diaryId, "", "", mDiaryBean.title, mDiaryBean.renderimg,
                            "", "", "", "", mDiaryBean.userImage, mDiaryBean.zan, "", mDiaryBean.userName,
                            "", "", "", "", "", mContentJson, null, "", false, false, mDiaryBean.page_width, mDiaryBean.page_height, mDiaryBean.download, mDiaryBean.iszan,
                                    TextUtils.isEmpty(mDiaryBean.tempId) ? mDiaryBean.diaryId : mDiaryBean.tempId);
                    DiaryTemplateTable diaryTemplate = new DiaryTemplateTable(item, 1);
                    DatabaseBusiness.updateOrCreateDiaryTemplateItem(diaryTemplate, "id", item.id);
                    Utils.parseTemplateJson(mContentJson, 1);
                } else {
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载模板
     */
    private void downLoadTemplate() {
        // An already downloaded template needs a signed-in user and is checked again with the
        // server for VIP status before the editor opens in mode 2.
        if (mIsExist) { // 如果是被我所下载 跳转编辑页面
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                LoginUtils loginUtils = new LoginUtils(mContext);
                loginUtils.login(mContext);
            } else {
                mSubscriptionList.add(RetrofitHelper.getDiaryApi().download(mDiaryBean.diaryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(downloadDiaryEntity -> {
                            if (downloadDiaryEntity.data.isVip() && !SPUtils.getBoolean("is_vip", false)) {
                                VipDialog vipDialog = new VipDialog(this, R.layout.dialog_vip);
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent intent = new Intent(mContext, VipActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                vipDialog.show();
                            } else {
                                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("title", mDiaryBean.title);
                                intent.putExtra("diaryid", mDiaryBean.diaryId);
                                intent.putExtra("template_id", TextUtils.isEmpty(mDiaryBean.tempId) ? mDiaryBean.diaryId : mDiaryBean.tempId);
                                if (mEffectBean != null) {
                                    DiaryEffectEntity.DataBean.DyEffectListBean effectBean =
                                            new DiaryEffectEntity.DataBean.DyEffectListBean(mEffectBean.bgImg, mEffectBean.effectCode, mEffectBean.effectName,
                                                    mEffectBean.element, mEffectBean.floatType, mEffectBean.isSpin, mEffectBean.speed, mEffectBean.tips);
                                    intent.putExtra("effectBean", effectBean);
                                }
                                startActivity(intent);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        }));
            }
        } else {
            // Not downloaded yet: the author downloads at once, a follower downloads straight
            // away, and anyone else is first asked to follow.
            if (TextUtils.equals(SPUtils.getUserId(), mUserId)) {
                downloadDiaryData();
            } else {
                if (mIsCare) {
                    showOriginalDialog();
                } else {
                    showDownloadAttentionDialog();
                }
            }
        }
    }

    private void showDownloadAttentionDialog() {
        if (mDiaryBean == null) return;
        // Asking to follow requires a signed-in user, so a signed-out viewer is sent to login
        // instead.
        if (Utils.isNotLogin()) {
            CustomToask.showToast(getString(R.string.please_login));
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
            return;
        }
        mAttentionDownloadDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_attention_download)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseDialog dialog) {
                        ImageUtils.showBorderAvatar(dialog.getContext(), Utils.getCorrectDiaryImageUrl(mDiaryBean.userImage, 0, 0, false),
                                (ImageView) holder.getView(R.id.iv_avatar), 3);
                        holder.setText(R.id.tv_nick, mDiaryBean.userName);
                        mTvAttention = holder.getView(R.id.tv_attention);
                        // Tapping follow when already following just closes the dialog; otherwise
                        // it requests the follow, and the care listener set up in onCreate
                        // continues into the download.
                        holder.setOnClickListener(R.id.attention_layout, v -> {
                            if (mIsCare) {
                                dialog.dismiss();
                            } else {
                                if (mCareUtils == null) {
                                    mCareUtils = new CareUtils(mContext);
                                }
                                mCareUtils.requestCare(mContext, mDiaryBean.userId, mIsCare);
                            }
                        });
                    }
                })
                .setHeight(288)
                .setMargin(57);
        mAttentionDownloadDialog.show(getSupportFragmentManager());
    }

    /**
     * Downloads directly; no dialog is shown on this path.
     */
    private void showOriginalDialog() {
        downloadDiaryData();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void downloadDiaryData() {
        // The download button stays unclickable from here until a success response, mHandler or
        // onResume re-enables it.
        dismissLoadingDialog();
        mLoadingDialog = new LoadingDialogNew(this);
        mLoadingDialog.show();
        StatisticsUtils.StatisticsFour("dldiary", "", 0);
        mDownloadLayout.setClickable(false);
        mSubscriptionList.add(RetrofitHelper.getDiaryApi().download(mDiaryBean.diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadDiaryEntity -> {
                    if ("0".equals(downloadDiaryEntity.reCode)) {
                        mDownloadLayout.setClickable(true);
                        // A brand list in the response means the template must be paid for, so the
                        // pay dialog is shown instead of downloading.
                        if (downloadDiaryEntity.data.getBrandList() != null) {
                            dismissLoadingDialog();
                            NeedPayDialog needPayDialog = new NeedPayDialog(this, downloadDiaryEntity.data.getBrandList());
                            needPayDialog.show();
                        } else {
                            // VIP-only content needs the locally stored "is_vip" flag; otherwise
                            // the VIP dialog is shown, and either of its buttons closes the
                            // loading dialog.
                            if (downloadDiaryEntity.data.isVip() && !SPUtils.getBoolean("is_vip", false)) {
                                VipDialog vipDialog = new VipDialog(this, R.layout.dialog_vip);
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        dismissLoadingDialog();
                                        Intent intent = new Intent(mContext, VipActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                        dismissLoadingDialog();
                                    }
                                });
                                vipDialog.show();
                            } else {
                                // A viewer who is not the author must first acknowledge the
                                // template notice; the author skips straight to the same steps.
                                if (!mDiaryBean.userId.equals(SPUtils.getUserId())) {
                                    CommonDialog.newInstance()
                                            .setLayoutId(R.layout.warn_dialog)
                                            .setConvertListener(new ViewConvertListener() {
                                                @Override
                                                protected void convertView(ViewHolder holder, BaseDialog dialog) {
                                                    holder.setText(R.id.content, getString(R.string.download_template_tip));
                                                    holder.setText(R.id.confirm, getString(R.string.know));
                                                    holder.setOnClickListener(R.id.confirm, v -> {
                                                        dialog.dismiss();
                                                        // Market templates open the template market page
                                                        // through a static list holding one item; other
                                                        // templates have their JSON decoded,
                                                        // gzip-uncompressed when the compress flag is "1",
                                                        // watermarked, and their files queued.
                                                        if (!downloadDiaryEntity.data.market) {
                                                            if (downloadDiaryEntity.data != null && "1".equals(downloadDiaryEntity.data.getCompressFlag())) {
                                                                try {
                                                                    // If uncompressing throws, mContentJson keeps its
                                                                    // previous value and the file queue is still built
                                                                    // from it.
                                                                    mContentJson = addUserName(GZipUtil.uncompress(downloadDiaryEntity.data.datas));
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                mContentJson = addUserName(downloadDiaryEntity.data.datas);
                                                            }
                                                            addDownloadFile();
                                                        } else {
                                                            if (downloadDiaryEntity.data.tempId != null) {
                                                                ArrayList<ArtistMaterialEntity.DataBean.MattListBean> templateList = new ArrayList<>();
                                                                templateList.add(new ArtistMaterialEntity.DataBean.MattListBean(downloadDiaryEntity.data.tempId));
                                                                DiaryResTempUtil.setArtistTemplateList(templateList);
                                                                Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                                                                intent.putExtra("type", "art");
                                                                intent.putExtra("position", 0);
                                                                startActivity(intent);
                                                                dismissLoadingDialog();
                                                            }
                                                        }
                                                    });
                                                }
                                            })
                                            .setHeight(232)
                                            .setMargin(53)
                                            .show(getSupportFragmentManager());
                                } else {
                                    if (!downloadDiaryEntity.data.market) {
                                        if (downloadDiaryEntity.data != null && "1".equals(downloadDiaryEntity.data.getCompressFlag())) {
                                            try {
                                                mContentJson = addUserName(GZipUtil.uncompress(downloadDiaryEntity.data.datas));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            mContentJson = addUserName(downloadDiaryEntity.data.datas);
                                        }
                                        addDownloadFile();
                                    } else {
                                        if (downloadDiaryEntity.data.tempId != null) {
                                            ArrayList<ArtistMaterialEntity.DataBean.MattListBean> templateList = new ArrayList<>();
                                            templateList.add(new ArtistMaterialEntity.DataBean.MattListBean(downloadDiaryEntity.data.tempId));
                                            DiaryResTempUtil.setArtistTemplateList(templateList);
                                            Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                                            intent.putExtra("type", "art");
                                            intent.putExtra("position", 0);
                                            startActivity(intent);
                                            dismissLoadingDialog();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        CustomToask.showToast(downloadDiaryEntity.reMsg);
                        dismissLoadingDialog();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissLoadingDialog();
                    CustomToask.showToast(getString(R.string.net_useless));
                }));
    }

    private String addUserName(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Positions in the template are fractions of the page width, so every dp size below is
            // converted to pixels and divided by the screen width. If dip2px(44) returns 132 on a
            // 1080-pixel-wide screen, the sticker height is 132/1080, about 0.122.
            float totalHeight = Float.parseFloat(JSONUtils.getString(jsonObject, "totalHeight", "0"));
            JSONArray dataArray = JSONUtils.getJSONArray(jsonObject, "data", null);

            // 水印
            JSONObject imageJsonObject = new JSONObject();
            imageJsonObject.put("type", "sticker");
            imageJsonObject.put("alpha", "1");
            imageJsonObject.put("image", QINQUAN_IMG_URL);
            imageJsonObject.put("scale", 1);
            imageJsonObject.put("rotate", 0);
            imageJsonObject.put("height", (float) DensityUtil.dip2px(44) / DiaryApplication.getWidth());
            imageJsonObject.put("width", (float) DensityUtil.dip2px(112) / DiaryApplication.getWidth());
            imageJsonObject.put("xRate", (float) DensityUtil.dip2px(64) / DiaryApplication.getWidth());
            // Both added items sit 40dp above the bottom: with totalHeight 1.78 and 40dp as 120
            // pixels on a 1080 screen, yRate is 1.78 - 0.111, about 1.669.
            imageJsonObject.put("yRate", totalHeight - ((float) DensityUtil.dip2px(40) / DiaryApplication.getWidth()));
            imageJsonObject.put("orientation", "0");
            imageJsonObject.put("isBg", false);
            dataArray.put(imageJsonObject);

            // 作者昵称
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("type", "text");
            jsonObject2.put("text", mDiaryBean.userName);
            jsonObject2.put("fontType", getString(R.string.default_font));
            jsonObject2.put("scale", 1);
            jsonObject2.put("rotate", 0);
            jsonObject2.put("height", (float) DensityUtil.dip2px(12) / DiaryApplication.getWidth());
            jsonObject2.put("width", (float) DensityUtil.dip2px(90) / DiaryApplication.getWidth());
            jsonObject2.put("xRate", (float) DensityUtil.dip2px(73) / DiaryApplication.getWidth());
            jsonObject2.put("yRate", totalHeight - ((float) DensityUtil.dip2px(40) / DiaryApplication.getWidth()));
            jsonObject2.put("fontSize", 10);
            jsonObject2.put("fontSizeScale", DensityUtil.sp2px(mContext, 10) / DiaryApplication.getWidth());
            jsonObject2.put("fontColor", 0xffffffff);

            dataArray.put(jsonObject2);
            // The array, now holding both additions, is put back under "data" before serialising.
            jsonObject.remove("data");
            jsonObject.put("data", dataArray);

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing "data" array, yields "", which later makes
            // addDownloadFile's JSON parse fail into its catch.
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // The praise prompt appears at most once, on the first back press while the online switch
        // allows it; "is_praise" defaults to true and is set to false after showing. Only
        // cancelling the dialog then closes the page.
        boolean isPraised = SPUtils.getBoolean("is_praise", true);
        if (UmOnlineConfigUtils.isShowPraise() && isPraised) {
            if (mPraiseDialog == null) {
                mPraiseDialog = new PraiseDialog(mContext);
            }
            mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    finish();
                }
            });
            mPraiseDialog.show();
            SPUtils.put("is_praise", false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the floating and the title-bar more buttons go through the storage permission
            // check before the share sheet opens.
            case R.id.more:
            case R.id.more1:
                getPermission();
                break;
            case R.id.back:
            case R.id.back1:
                boolean isPraised = SPUtils.getBoolean("is_praise", true);
                if (UmOnlineConfigUtils.isShowPraise() && isPraised) {
                    if (mPraiseDialog == null) {
                        mPraiseDialog = new PraiseDialog(mContext);
                    }
                    mPraiseDialog.setOnCancelClickListener(new PraiseDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    });
                    mPraiseDialog.show();
                    SPUtils.put("is_praise", false);
                } else {
                    finish();
                }
                break;
            case R.id.collect_layout:
                collect();
                StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_DIARY, StaticForUtil.CATE_DIARY, mDiaryId, StaticForUtil.ACTION_COLLECT);
                break;
            case R.id.zan_layout:
                zan(mDiaryBean.diaryId);
                break;
            case R.id.download_layout:
                downLoadTemplate();
                break;
            // Opens another instance of this page for the template's source diary, passing the tag
            // on.
            case R.id.tv_origin_diary:
                if (mDiaryBean != null && !TextUtils.isEmpty(mDiaryBean.tempId)) {
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("tag", mDiaryBean.tag);
                    intent.putExtra("diaryid", mDiaryBean.tempId);
                    startActivity(intent);
                }
                break;
            case R.id.quick_reply:
            case R.id.quick_reply1:
                // The chosen quick-reply text replaces the input, and the input area opens with
                // the keyboard.
                final QuickReplyDialog quickReplyDialog = new QuickReplyDialog(mContext);
                quickReplyDialog.setClicklistener(new QuickReplyDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        quickReplyDialog.dismiss();
                    }

                    @Override
                    public void confirm(String text) {
                        quickReplyDialog.dismiss();
                        mEditText.setText(text);
                        mBottomLayout.setVisibility(View.GONE);
                        Utils.showKeyboard(mEditText);
                        mSendCommentLayout.setVisibility(View.VISIBLE);
                    }
                });
                quickReplyDialog.show();
                break;
            case R.id.send:
                // Collapses runs of two or more newlines into exactly two: "a\n\n\n\nb" becomes
                // "a\n\nb".
                final String discription = mEditText.getText().toString().replaceAll("\\n{2,}", "\n\n");
                if (TextUtils.isEmpty(discription)) {
                    CustomToask.showToast(getString(R.string.please_input_content));
                } else {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        LoginUtils loginUtils = new LoginUtils(mContext);
                        loginUtils.login(mContext);
                    } else {
                        // Send stays unclickable until one of the listener callbacks re-enables
                        // it; the listener is replaced on every send.
                        mSend.setClickable(false); // 防止快速点击回复按钮
                        mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                            @Override
                            public void addSuccess(String commentId, String time) {
                                mSend.setClickable(true);
                                CustomToask.showToast(getString(R.string.comment_success));
                                mSendCommentLayout.setVisibility(View.GONE);
                                mBottomLayout.setVisibility(View.VISIBLE);
                                mEditText.setText("");
                                mAtList.clear();
                                mReplyUserid = "";
                                mReplyUserName = "";
                                mReplyCommentid = "";
                                mReplyUserMsgId = "";
                                mReplyUserMsg = "";
                                Utils.hideKeybord(mActivity);
                                // The total is incremented before the local entry is built, so the
                                // new comment's floor equals the new total.
                                total++;
                                mDiaryBurstAdapter.setTotalNum(total);
                                // The user's medals are read from the JSON stored under
                                // "user_medal" so the locally built comment shows them.
                                String userHorStr = SPUtils.get("user_medal", "").toString();
                                List<DiaryCommentEntity.DataBean.UserHor> userHorList = new ArrayList<>();
                                if (!TextUtils.isEmpty(userHorStr)) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                                    }.getType();
                                    List<FansAndCareNumEntity.DataBean.UserHor> horData = new ArrayList<>();
                                    horData = gson.fromJson(userHorStr, type);
                                    if (userHorStr != null) {
                                        for (int i = 0; i < horData.size(); i++) {
                                            String horid = horData.get(i).horid;
                                            String img = horData.get(i).img;
                                            userHorList.add(new DiaryCommentEntity.DataBean.UserHor(horid, img));
                                        }
                                    }
                                }

                                ArrayList<DiaryCommentEntity.DataBean> tempList = new ArrayList<>();
                                if (mDiaryCommentList.size() > 0) {
                                    // Inserts the new comment right after the hot ones. With
                                    // hotNum 2 and 5 comments the loop runs 6 times: old 0 and 1,
                                    // then the new comment, then old 2 to 4. With 10 or more
                                    // comments the loop keeps the size, so the last old comment
                                    // drops out.
                                    for (int i = 0; i < (mDiaryCommentList.size() < 10 ? mDiaryCommentList.size() + 1 : mDiaryCommentList.size()); i++) {
                                        if (i < hotNum) {
                                            tempList.add(mDiaryCommentList.get(i));
                                        } else if (i == hotNum) {
                                            tempList.add(new DiaryCommentEntity.DataBean(time, commentId, discription, total, "", false, "all", 0, 0, "",
                                                    SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                                    "", Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(),
                                                    userHorList, atuser.toString(), SPUtils.getBoolean("is_vip", false)));
                                        } else {
                                            tempList.add(mDiaryCommentList.get(i - 1));
                                        }
                                    }
                                } else {
                                    // With no loaded comments the list becomes just the new one.
                                    tempList.add(new DiaryCommentEntity.DataBean(time, commentId, discription, total, "", false, "all", 0, 0, "",
                                            SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                            "", Utils.getPhoneInfo(mContext), "", new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(),
                                            userHorList, atuser.toString(), SPUtils.getBoolean("is_vip", false)));
                                }

                                mDiaryCommentList.clear();
                                mDiaryCommentList.addAll(tempList);
                                if (mDiaryCommentList.size() > COUNT) {
                                    mDiaryBurstAdapter.resetCommentList(mDiaryCommentList);
                                } else {
                                    mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                    if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
                                        mDiaryBurstAdapter.setCurrentCommentList(mCurrentCommentList);
                                    }
                                    if (mRelatedDiaryList != null && mRelatedDiaryList.size() > 0) {
                                        mDiaryBurstAdapter.setRelatedDiaryList(mRelatedDiaryList);
                                    }
                                }
                                mDiaryBurstAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void replySuccess(String pId, String cId) {
                                mSend.setClickable(true);
                                CustomToask.showToast(getString(R.string.reply_success));
                                mSendCommentLayout.setVisibility(View.GONE);
                                mBottomLayout.setVisibility(View.VISIBLE);
                                Utils.hideKeybord(mActivity);
                                for (int i = 0; i < mCurrentCommentList.size(); i++) {
                                    if (mCurrentCommentList.get(i).commentid.equals(pId)) {
                                        mCurrentCommentList.get(i).replynum++;
                                        if (mCurrentCommentList.get(i).childcomment.size() < SON_REPLY_COUNT) {
                                            mCurrentCommentList.get(i).childcomment.add(new DiaryCurrentCommentEntity.DataBean.ChildcommentBean(cId, pId, discription, mReplyUserid, mReplyUserName,
                                                    SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString(), atuser.toString()));
                                        }
                                    }
                                }

                                for (int i = 0; i < mDiaryCommentList.size(); i++) {
                                    if (mDiaryCommentList.get(i).commentid.equals(pId)) {
                                        mDiaryCommentList.get(i).replynum++;
                                        if (mDiaryCommentList.get(i).childcomment.size() < SON_REPLY_COUNT) {
                                            mDiaryCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(cId, pId, discription, mReplyUserid, mReplyUserName,
                                                    "", SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString(), atuser.toString()));
                                        }
                                    }
                                }
                                mDiaryBurstAdapter.resetCommentList(mDiaryCommentList);
                                if (mCurrentCommentList.size() > 0) {
                                    mDiaryBurstAdapter.resetCurrentCommentList(mCurrentCommentList);
                                }
                                mDiaryBurstAdapter.notifyDataSetChanged();
                                mEditText.setText("");
                                mAtList.clear();
                                mReplyUserid = "";
                                mReplyUserName = "";
                                mReplyCommentid = "";
                                mReplyUserMsgId = "";
                                mReplyUserMsg = "";
                            }

                            @Override
                            public void fail(String failMsg) {
                                mSend.setClickable(true);
                                if (!TextUtils.isEmpty(failMsg)) {
                                    CustomToask.showToast(failMsg);
                                } else {
                                    CustomToask.showToast(getString(R.string.reply_fail));
                                }
                            }

                            @Override
                            public void zanSuccess() {

                            }

                            @Override
                            public void cancelZanSuccess() {

                            }
                        });

                        // The mention map is rebuilt from mAtList right before sending; the
                        // callbacks above store its string form in the new entries.
                        atuser = new JSONObject();
                        for (int i = 0; i < mAtList.size(); i++) {
                            try {
                                atuser.put(mAtList.get(i).userId, mAtList.get(i).userName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.e(atuser.toString());

                        // An empty reply target posts a top-level comment with the diary's image
                        // and author; otherwise the text goes out as a reply to the stored
                        // comment.
                        if (TextUtils.isEmpty(mReplyCommentid)) {
                            mCommentUtils.addComment(discription, discription, "other", mDiaryBean.diaryId,
                                    Utils.getImage(mDiaryBean.renderimg), mDiaryBean.userId, atuser);
                        } else {
                            mCommentUtils.addReply(mReplyCommentid, discription, mReplyUserid, mReplyUserName, mReplyUserMsgId,
                                    mReplyUserMsg, atuser);
                        }
                    }
                }
                break;
            case R.id.text:
                // Tapping the comment prompt swaps the bottom bar for the input and opens the
                // keyboard.
                mBottomLayout.setVisibility(View.GONE);
                Utils.showKeyboard(mEditText);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.share_layout:
                getPermission();
                break;
            case R.id.del_layout:
                // Deleting the whole diary is confirmed first; the button is visible only when
                // "isManager" was passed.
                final ConfirmNewDialog confirmDialog = new ConfirmNewDialog(mContext, getString(R.string.del_diary_tip),
                        getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        confirmDialog.dismiss();
                        delDiary();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.user_layout:
                intentUserCenter();
                break;
            default:
                break;
        }
    }

    private void delDiary() {
        if (mDiaryBean == null) return;
        // Success needs both reCode "0" and data.busCode "0"; a business failure shows busMsg and
        // a request failure shows reMsg. On success the member-diary list is told to refresh and
        // the page closes.
        mSubscriptionList.add(RetrofitHelper.getSharingDiaryBookApi().delDiary(mAlbumId, mDiaryBean.userId, mDiaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode) && entity.data != null) {
                        if ("0".equals(entity.data.busCode)) {
                            CustomToask.showToast(getString(R.string.delete_success));
                            RxBus.getInstance().post(new DelMemberDiaryEvent());
                            finish();
                        } else {
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    CustomToask.showToast(getString(R.string.delete_fail));
                    throwable.printStackTrace();
                }));
    }

    /**
     * 点击进入个人中心
     */
    private void intentUserCenter() {
        // Opens the author's profile; any failure, such as mDiaryBean still being null, is caught
        // and only logged.
        try {
            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
            intent.putExtra("userid", mDiaryBean.userId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the user picked after typing "@". For "hi @" and name "Amy", appendtext is "hi
        // @Amy " with length 8, so end is 7 and start is 7 - 3 - 1 = 3, which spans "@Amy".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            atUserId = data.getStringExtra("userid");
            atUserName = data.getStringExtra("username");
            AtEntity atEntity = new AtEntity(atUserId, atUserName);
            // A user already in mAtList, as judged by contains, is not appended again, but the
            // cursor still moves to the end.
            if (!mAtList.contains(atEntity)) {
                mAtList.add(atEntity);
                String appendtext = mEditText.getText() + atEntity.userName + " ";
                atEntity.setEnd(appendtext.length() - 1);
                atEntity.setStart(appendtext.length() - 1 - atEntity.userName.length() - 1);
                SpannableString spanStr = new SpannableString(appendtext);
                // Rebuilding the text drops old spans, so every mention whose name still appears
                // is coloured again.
                for (AtEntity entity : mAtList) {
                    if (appendtext.contains(entity.userName)) { // 只有当前文本框中含有昵称 才给昵称染色
                        spanStr.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.diary_text68)),
                                entity.getStart(), entity.getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                mEditText.setText(spanStr);
            }
            mEditText.setSelection(mEditText.getText().toString().length());
        }

        // Every result is also forwarded to the share SDK, which needs it to finish share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点赞功能调用
     *
     * @param diaryId diary id
     */
    private void zan(String diaryId) {
        if (Utils.isNotLogin()) {
            CustomToask.showToast(getString(R.string.please_login));
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
        } else {
            // The statistics action records dislike when currently liked and like otherwise,
            // matching the "4" or "0" sent with the request.
            StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_DIARY, StaticForUtil.CATE_DIARY, mDiaryId, mIsZan ? StaticForUtil.ACTION_DISLIKE : StaticForUtil.ACTION_LIKE);
            mSubscriptionList.add(RetrofitHelper.getHomeApi().zan(diaryId, mIsZan ? "4" : "0", "diary")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                                if ("0".equals(entity.reCode)) {
                                    // State and count change only after reCode "0": a like
                                    // increments zan, posts a liked PraiseEvent and plays the
                                    // heart animation; an unlike decrements and posts the opposite
                                    // event.
                                    mIsZan = !mIsZan;
                                    mZanImage.setImageDrawable(mIsZan ? getResources().getDrawable(R.mipmap.diary_liked)
                                            : getResources().getDrawable(R.drawable.selector_like_new));
                                    if (mIsZan) {
                                        RxBus.getInstance().post(new PraiseEvent(mDiaryId, true));
                                        if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                                            mLikeAnimView.setVisibility(View.VISIBLE);
                                        }
                                        if(!mLikeAnimView.isAnimating()){
                                            mLikeAnimView.startAnim();
                                        }
                                        mDiaryBean.zan++;
                                    } else {
                                        mDiaryBean.zan--;
                                        RxBus.getInstance().post(new PraiseEvent(mDiaryId, false));
                                    }
                                    mZanNum.setText(String.valueOf(mDiaryBean.zan));
                                    RxBus.getInstance().post(new UpdateUserCenterEvent());
                                    RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_ZAN_STATUS
                                            , "uodate_zan_status", mDiaryBean.diaryId, mIsZan));
                                } else {
                                    CustomToask.showToast(getString(R.string.net_useless));
                                }
                            }
                            , throwable -> {
                                throwable.printStackTrace();
                            }));
        }
    }

    private void collect() {
        if (Utils.isNotLogin()) {
            CustomToask.showToast(getString(R.string.please_login));
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
        } else {
            // Sends "4" when already a favourite and "0" otherwise, and flips mIsCollect only
            // after reCode "0".
            mSubscriptionList.add(RetrofitHelper.getHomeApi().collect(mDiaryBean.diaryId, mIsCollect ? "4" : "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if ("0".equals(entity.reCode)) {
                            mIsCollect = !mIsCollect;
                            mCollectImage.setImageDrawable((mIsCollect ? getResources().getDrawable(R.mipmap.diary_collected) :
                                    getResources().getDrawable(R.mipmap.diary_collect)));
                            if (mIsCollect) {
                                collectNum++;
                            } else {
                                collectNum--;
                                // Keeps the shown count from going negative when the loaded count
                                // was already 0.
                                if (collectNum < 0) {
                                    collectNum = 0;
                                }
                            }
                            mCollectNum.setText(String.valueOf(collectNum));
                            CustomToask.showToast(mIsCollect ? getString(R.string.collect_success) : getString(R.string.cancel_collect_success));
                            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_COLLECT_STATUS
                                    , "update_collect_status", mDiaryBean.diaryId, mIsCollect));
                            RxBus.getInstance().post(new UpdateUserCenterEvent());
                            // Opened from the favourites list, any successful toggle closes the
                            // page.
                            if (TextUtils.equals(mFrom, "favorite")) {
                                finish();
                            }
                        } else {
                            CustomToask.showToast(mIsCollect ? getString(R.string.cancel_collect_fail) : getString(R.string.collect_fail));
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    }));
        }
    }

    /**
     * Created when the activity is constructed, so its looper is the main thread's and messages
     * update views safely.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory; messages arriving after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<SquareDiaryActivity> activityWeakReference;

        public MyHandler(SquareDiaryActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SquareDiaryActivity activity = activityWeakReference.get();

            if (activity != null) {
                switch (msg.what) {
                    case MSG_DRAW_UI:
                        // A finished download re-enables the button, increments the shown download
                        // count, switches the button to "use", marks the template as local, closes
                        // the loading dialog and broadcasts the new count.
                        activity.mDownloadLayout.setClickable(true);
                        activity.mDiaryBean.download += 1;
                        activity.mDownloadNum.setText(String.valueOf(activity.mDiaryBean.download));
                        activity.mDownloadTV.setText(activity.getString(R.string.use));
                        activity.downloadImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.diary_use));
                        activity.mIsExist = true;
                        activity.dismissLoadingDialog();
                        activity.sendDownload();
                        break;
                    case MSG_DOWNLOAD_ERROR:
                        activity.mDownloadLayout.setClickable(true);
                        activity.dismissLoadingDialog();
                        CustomToask.showToast(activity.getString(R.string.download_fail));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 判断是否有权限需要申请
     */
    private void getPermission() {
        // Only the write permission is checked; request code 11 ties the request to
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        } else {
            showMoreDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 11) {
            // Only the first result, the read permission, decides whether the share sheet opens.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                //获得授权
                showMoreDialog();
            } else {
                CustomToask.showToast(getString(R.string.please_open_permissions));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 显示更多的弹窗
     */
    private void showMoreDialog() {
        // Requires the loaded diary; the share title wraps the diary title in corner brackets.
        if (mDiaryBean == null) return;
        String shareTitle = "『" + mDiaryBean.title + "』";
        String shareContent = getString(Utils.getRandomShareContent(Utils.getRandom(3)));
        String shareUrl = "https://h5.share.example/share/diary.html?id=" + mDiaryBean.diaryId;
        HashMap<String, String> params = new HashMap<>();
        params.put("save_pic", mDiaryBean.renderimg);
        params.put("show_type", "diary");
        params.put("share_url", shareUrl);
        params.put("related_code", mDiaryBean.diaryId);
        // Uses the same "4"/"0" convention as collect so the sheet can toggle the favourite
        // itself.
        params.put("is_fav", mIsCollect ? "4" : "0");

        HashMap<String, String> params1 = new HashMap<>(4);
        params1.put("paradigm_sceneid", StaticForUtil.SCENE_DETAIL_DIARY);
        params1.put("paradigm_cate", StaticForUtil.CATE_DIARY);
        params1.put("paradigm_releated_code", mDiaryId);
        params1.put("paradigm_action", StaticForUtil.ACTION_SHARE);
        HashMap<String, String> params2 = new HashMap<>(4);
        params2.put("paradigm_sceneid", StaticForUtil.SCENE_DETAIL_DIARY);
        params2.put("paradigm_cate", StaticForUtil.CATE_DIARY);
        params2.put("paradigm_releated_code", mDiaryId);
        params2.put("paradigm_action", StaticForUtil.ACTION_DISLIKE);
        // The sheet receives the share and dislike statistic parameter sets under keys 100 and
        // 101.
        SparseArray<HashMap<String, String>> actionStatistics = new SparseArray<>();
        actionStatistics.put(100, params1);
        actionStatistics.put(101, params2);

        mMoreDialog = new MoreDialog();
        mMoreDialog.setIsPublic(mDiaryBean.isPublic);
        mMoreDialog.setUserSelf(TextUtils.equals(SPUtils.getUserId(), mUserId))
                .setIsShowDisLike(isHome)
                .setShareParams(shareUrl, shareTitle, shareContent, mShareBitmap)
                .setShareFunctionParams(params)
                .setActionStatistics(actionStatistics)
                .setIsCollect(mIsCollect)
                .setShareSNSListener(new MoreDialog.ShareSNSListener() {
                    @Override
                    public void shareStart(int platform) {
                        // Every started share increments the local share count and records it with
                        // the statistics helpers, before the result is known.
                        StatisticsUtils.StatisticsFour("sharediary", mDiaryBean.diaryId, 1);
                        mShareNum++;
                        mTvShareNum.setText(mShareNum + "");
                        StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_DIARY, StaticForUtil.CATE_DIARY, mDiaryId, StaticForUtil.ACTION_SHARE);
                        Utils.addShare("diary", mDiaryId);
                    }

                    @Override
                    public void shareSuccess(int platform) {
                        ShareUtils.shareScore(mDiaryId, "diary");
                    }

                    @Override
                    public void shareCancel(int platform) {

                    }

                    @Override
                    public void shareFailed(int platform, Throwable t) {

                    }
                }).setSecondDialogCallbackListener(new MoreDialog.SecondDialogCallbackListener() {
            @Override
            public void callbackSuccess(HashMap<String, Object> params) {
                if (params != null) {
                    // Assumes the sheet always puts an int under "second_function_type"; deletion
                    // refreshes the attention feed and closes the page, while a favourite toggle
                    // mirrors collect() but posts no user-center update.
                    int functionType = (int) params.get("second_function_type");
                    switch (functionType) {
                        case MoreDialog.SHARE_FUNCTION_DELETE_DIARY_OR_NOTE:
                            RxBus.getInstance().post(new RefreshAttentionEvent(mDiaryBean.diaryId));
                            finish();
                            break;
                        case MoreDialog.SHARE_FUNCTION_COLLECT: {
                            mIsCollect = !mIsCollect;
                            mCollectImage.setImageDrawable((mIsCollect ? getResources().getDrawable(R.mipmap.diary_collected) :
                                    getResources().getDrawable(R.mipmap.diary_collect)));
                            if (mIsCollect) {
                                collectNum++;
                            } else {
                                collectNum--;
                                if (collectNum < 0) {
                                    collectNum = 0;
                                }
                            }
                            mCollectNum.setText(String.valueOf(collectNum));
                            CustomToask.showToast(mIsCollect ? getString(R.string.collect_success) : getString(R.string.cancel_collect_success));
                            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_COLLECT_STATUS
                                    , "update_collect_status", mDiaryBean.diaryId, mIsCollect));

                            if (TextUtils.equals(mFrom, "favorite")) {
                                finish();
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void callbackFailed(HashMap<String, Object> params) {
                if (params != null) {
                    int functionType = (int) params.get("second_function_type");
                    switch (functionType) {
                        case MoreDialog.SHARE_FUNCTION_DELETE_DIARY_OR_NOTE:

                            break;
                        case MoreDialog.SHARE_FUNCTION_COLLECT:
                            CustomToask.showToast(mIsCollect ? getString(R.string.cancel_collect_fail) : getString(R.string.collect_fail));
                            break;
                    }
                }
            }

            @Override
            public void callbackError(HashMap<String, Object> params, Throwable t) {
            }
        }).setClickFunctionListener(new MoreDialog.ClickFunctionListener() {
            @Override
            public void onFunctionClick(int functionType) {
                // Dislike removes this diary from the home feed through DelHomeEvent when an id is
                // present.
                if (functionType == MoreDialog.SHARE_FUNCTION_DISLIKE && !TextUtils.isEmpty(mDiaryId)) {
                    RxBus.getInstance().post(new DelHomeEvent(mDiaryId));
                }
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * Touch coordinates from the last down and up events, used by dispatchTouchEvent for swipe
     * detection.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A left swipe opens the author's profile: down at (600, 500) and up at (450, 530) move
        // 150 left and 30 vertically, passing both the 120 and the 80 thresholds. The event is
        // still dispatched normally afterwards.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                y2 = event.getY();
                if (Math.abs(y2 - y1) < 80) {
                    if (x1 - x2 > 120) {
                        intentUserCenter();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        // Re-enables the download button on every resume, so a failed request cannot leave it
        // blocked.
        mDownloadLayout.setClickable(true);
        StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_DIARY, StaticForUtil.CATE_DIARY, mDiaryId, StaticForUtil.ACTION_ENTER);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records a quit action each time the page stops, paired with the enter action recorded in
        // onResume.
        StaticForUtil.addAction(StaticForUtil.SCENE_DETAIL_DIARY, StaticForUtil.CATE_DIARY, mDiaryId, StaticForUtil.ACTION_QUIT);
    }
}
