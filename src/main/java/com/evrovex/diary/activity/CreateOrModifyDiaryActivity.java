package com.evrovex.diary.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.CustomColorAdapter;
import com.evrovex.diary.adapter.CustomColorNewAdapter;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryFontDownloadAdapter;
import com.evrovex.diary.adapter.MyFontAdapter;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextColorNewAdapter;
import com.evrovex.diary.adapter.TextShadowAdapter;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.common.ColorBean;
import com.evrovex.diary.bean.common.CustomBgBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.entity.ArtistDiaryDetailEntity;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.DiaryFontListEntity;
import com.evrovex.diary.utils.ACache;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.LaceParentLayout;
import com.evrovex.diary.widget.LaceSeekbar;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.Point;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.evrovex.diary.widget.special_anim.FallingView;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import rx.Subscription;

/**
 * Marks the class for the PermissionsDispatcher annotation processor. Methods that need a runtime
 * permission are called through the helper class it generates, not directly.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    /**
     * A blank static final, like SCROLLVIEW_VISIBLE_HEIGHT and MIN_SCROLL_DISTANCE. Java requires
     * it to be assigned exactly once in a static initializer, and it cannot change afterwards.
     */
    public static final String TAG;
    /**
     * Public, unlike the other request codes, so code outside this class can use it.
     */
    public static final int REQUEST_CODE_TEMPLETE = 7;

    /**
     * Codes handed back with activity results. The REQUEST_CODE_* constants here take 0 to 8 and
     * 100. A new code needs a value not already taken, or its result would be handled as another
     * request's.
     */
    private static final int REQUEST_CODE_EXCHANGE_ALBUM = 100;
    private static final int REQUEST_CODE_BG = 0;
    private static final int REQUEST_CODE_STICKER = 1;
    private static final int REQUEST_CODE_TEXT = 2;
    private static final int REQUEST_CODE_IMAGE = 3;
    private static final int REQUEST_CODE_HUABI = 4;
    private static final int REQUEST_CODE_MODIFY_IMAGE = 5;
    private static final int REQUEST_CODE_MODIFY_TEXT = 6;
    private static final int REQUEST_CODE_TEXIAO = 8;

    /**
     * Together with ALL_NOT_SELECT (0), declared further down, these form the three states held in
     * ALL_SELECT_STATUS. ALL_NOT_SELECT is the starting state.
     */
    private static final int ALL_CAN_SELECT = 1;
    private static final int ALL_ALREADY_SELECT = 2;
    private static final int SCROLLVIEW_VISIBLE_HEIGHT;

    private static final int MIN_SCROLL_DISTANCE;


    /**
     * These picture types count from 0, while the ARTIST_CUSTOM_BG_* codes below count from 1.
     * Head is 1 here and 2 there, so never pass a value from one set where the other is expected.
     */
    private static final int TYPE_ORIGIN_PIC = 0;
    private static final int TYPE_HEAD_PIC = 1;
    private static final int TYPE_BODY_PIC = 2;
    private static final int TYPE_FOOTER_PIC = 3;

    private static final int PALETTE_TYPE_IMGANDSTICKER = 0;
    private static final int PALETTE_TYPE_BG = 1;
    private static final int PALETTE_TYPE_LACE = 2;

    private static final int ALL_NOT_SELECT = 0;

    /**
     * Negative, so it cannot equal any picture-type or custom-background code above, which all lie
     * between 0 and 4.
     */
    private static final int COMMON_IMG = -1;

    /**
     * Same head, body, foot order as the TYPE_*_PIC codes, shifted up by one, with the thumbnail
     * taking 1.
     */
    private static final int ARTIST_CUSTOM_BG_THUMBIMG = 1;//缩略图URL
    private static final int ARTIST_CUSTOM_BG_HEADIMG = 2;//顶部日记素材、
    private static final int ARTIST_CUSTOM_BG_BODYIMG = 3;//主体内部的背景平铺图
    private static final int ARTIST_CUSTOM_BG_FOOTIMG = 4;//底部日记素材

    private static final int REQUEST_SEARCH = 2;

    private static final long HIDE_FONT_SIZE_TIME = 500L;//500ms之后隐藏增大字符大小按钮

    private static final int DEFAULT_MIN_SIZE = 10;//文字允许缩小的最小值
    private static final int DEFAULT__MAX_SIZE = 100;//文字允许放大的最大值

    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.head_image)
    ImageView mHeadImage;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.foot_image)
    ImageView mFootImage;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.tv_add_size)
    TextView mAddSizeTV;
    @Bind(R.id.tv_del_size)
    TextView mDelSizeTV;
    @Bind(R.id.print_layout)
    FrameLayout mPrintLayout;
    @Bind(R.id.rect)
    public RectView rectView;

    @Bind(R.id.body)
    LinearLayout mBgBody;

    @Bind(R.id.edit)
    TextView mEdit;

    @Bind(R.id.back)
    ImageView mBack;

    @Bind(R.id.page_layout)
    RelativeLayout mPageLayout;
    @Bind(R.id.bg_view)
    FrameLayout mBgView;
    @Bind(R.id.delete_bg)
    ImageView mDeleteBg;
    @Bind(R.id.print_mode_img)
    ImageView mPrintModeIV;//常规 艺术家
    @Bind(R.id.print_mode)
    LinearLayout mPrintModeLayout;
    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;//画刷
    @Bind(R.id.fallingview)
    FallingView mFallingView;//特效
    @Bind(R.id.texiao_img)
    ImageView mEffectImg;
    @Bind(R.id.texiao_layout)
    LinearLayout mTexiaoLayout;
    @Bind(R.id.view)
    LaceParentLayout mLaceParentLayout;

    @Bind(R.id.save)
    ImageView mSave;

    @Bind(R.id.add_space)
    ImageView mAddSpaceImg;
    @Bind(R.id.del_space)
    ImageView mDelSpaceImg;
    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;
    @Bind(R.id.seekbar)
    LaceSeekbar mSeekBar;
    @Bind(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;

    @Bind(R.id.bottom_indicator)
    ScrollIndicatorView mScrollIndicatorView;

    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;

    @Bind(R.id.all_select_hintLayout)
    RelativeLayout mAllSelectHintLayout;
    private ImageView mAllSelectImg;
    private TextView mAllSelectTxt;

    @Bind(R.id.diary_text_layout)
    LinearLayout mDiaryTextLayout;

    @Bind(R.id.diary_text_bottom_layout)
    LinearLayout mDiaryTextBottomLayout;

    @Bind(R.id.line_between_layout)
    FrameLayout mLineBetweenLayout;

    @Bind(R.id.diary_text_font)
    ImageView mDiaryTextFont;

    @Bind(R.id.diary_text_delsize)
    ImageView mDiaryTextDelSize;

    @Bind(R.id.diary_text_addsize)
    ImageView mDiaryTextAddSize;

    @Bind(R.id.diary_text_color)
    ImageView mDiaryTextColor;

    @Bind(R.id.diary_text_keyboard)
    ImageView mDiaryTextKeyboard;

    @Bind(R.id.diary_text_confirm)
    TextView mDiaryTextConfirm;

    @Bind(R.id.tv_diary_pic_confirm)
    TextView mDiaryPicConfirm;

    @Bind(R.id.color_layout)
    LinearLayout mColorLayout;

    @Bind(R.id.text_color_recyclerview)
    RecyclerView mColorRecyclerView;

    @Bind(R.id.shadow_color_recyclerview)
    RecyclerView mShadowColorRecyclerview;

    @Bind(R.id.bold_img)
    ImageView mBoldImg;

    @Bind(R.id.img_gravity)
    ImageView mGravityImg;

    @Bind(R.id.img_transparency)
    ImageView mTransparency;

    @Bind(R.id.tv_text_transparency)
    TextView mTvTransparency;

    @Bind(R.id.ll_bottom_transparency_layout)
    LinearLayout mBottomTransparencyLayout;

    @Bind(R.id.tuceng_img)
    ImageView mTucengImg;

    @Bind(R.id.tuceng_text)
    TextView mTucengText;

    @Bind(R.id.tuceng_layout)
    LinearLayout mTucengLayout;

    /**
     * 工具栏父容器
     * */
    @Bind(R.id.ll_edit_more)
    View mEditMoreBarView;

    @Bind(R.id.ll_gravity)
    View mGravityLl;

    @Bind(R.id.tv_save_draft)
    ImageView mSaveDraftTV;

    @Bind(R.id.tv_space_value)
    TextView mSpaceValueTv;

    @Bind(R.id.tv_letter_value)
    TextView mLetterValueTv;


    @Bind(R.id.ll_text_new_attribute)
    View mTextNewAttributeLl;



    @Bind(R.id.top_floor_img)
    ImageView mTopFloorImg;

    @Bind(R.id.top_floor)
    LinearLayout mTopFloor;

    @Bind(R.id.top_floor_tv)
    TextView mTopFloorTv;

    @Bind(R.id.up_floor_img)
    ImageView mUpFloorImg;

    @Bind(R.id.up_floor)
    LinearLayout mUpFloor;

    @Bind(R.id.up_floor_tv)
    TextView mUpFloorTv;

    @Bind(R.id.bottom_floor_img)
    ImageView mBottomFloorImg;

    @Bind(R.id.bottom_floor)
    LinearLayout mBottomFloor;

    @Bind(R.id.bottom_floor_tv)
    TextView mBottomFloorTv;

    @Bind(R.id.next_floor_img)
    ImageView mNextFloorImg;

    @Bind(R.id.next_floor)
    LinearLayout mNextFloor;

    @Bind(R.id.next_floor_tv)
    TextView mNextFloorTv;

    @Bind(R.id.img_lace_alpha)
    ImageView mLaceAlphaImg;

    @Bind(R.id.tv_lace_alpha)
    TextView mLaceAlphaTv;

    @Bind(R.id.del_page_img)
    ImageView mDelPageImg;

    @Bind(R.id.delete_page)
    LinearLayout mDelPage;

    @Bind(R.id.add_page_img)
    ImageView mAddPageImg;

    @Bind(R.id.add_page)
    LinearLayout mAddPage;

    @Bind(R.id.del_letter)
    ImageView mDelLetterImg;

    @Bind(R.id.add_letter)
    ImageView mAddLetterImg;

    @Bind(R.id.del_transparency)
    ImageView mDelTransparency;

    @Bind(R.id.add_transparency)
    ImageView mAddTransparency;

    @Bind(R.id.revoke_img)
    ImageView mRevokeImg;
    @Bind(R.id.revoke_text)
    TextView mRevokeText;
    @Bind(R.id.revoke)
    LinearLayout mRevokeLayout;

    @Bind(R.id.restore_img)
    ImageView mRestoreImg;
    @Bind(R.id.restore_text)
    TextView mRestoreText;
    @Bind(R.id.restore)
    LinearLayout mRestoreLayout;

    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomLayout;

    @Bind(R.id.rl_load)
    RelativeLayout mLoadBg;

    @Bind(R.id.save_loading)
    TextView mSaveLoading;
    @Bind(R.id.hintLayoutRL)
    RelativeLayout mPrintHintLayoutRL;//常规排版模式->艺术家排版模式

    @Bind(R.id.draft_hintLayoutRL)
    RelativeLayout mDraftHintLayout;
    @Bind(R.id.mHintLayoutRL)
    RelativeLayout mHintLayoutRL;//滤镜提示

    @Bind(R.id.mUpGlideHintIV)
    ImageView mUpGlideHintIV;//上滑提示引导


    /**
     * Starts as an empty string, not null, so string calls on it do not throw before a campaign id
     * is set.
     */
    private String mCampaignId = "";
    @Bind(R.id.iv_font_download_close)
    ImageView mFontDownloadCloseIV;
    @Bind(R.id.top_font_download_recyclerView)
    LRecyclerView mFontDownloadRV;

    @Bind(R.id.mTopFontDownloadLL)
    LinearLayout mTopFontDownloadLL;

    @Bind(R.id.rl_bottom_font_download_error)
    RelativeLayout mBottomFontDownloadErrorRL;

    @Bind(R.id.iv_font_download_error_close)
    ImageView mFontDownloadErrorCloseIV;

    @Bind(R.id.tv_bottom_error_hint)
    TextView mBottomErrorTV;

    @Bind(R.id.mFontRecyclerView)
    LRecyclerView mFontRecyclerView;//底部艺术字列表

    @Bind(R.id.mFontLibHintIV)
    ImageView mFontLibHintIV;
    private boolean mIsShowFontLibImg = false;


    @Bind(R.id.iv_bg_color_collapse)
    ImageView mIvBgColorCollapse;

    @Bind(R.id.rv_bg_color)
    RecyclerView mRvBgColor;
    @Bind(R.id.recycler_new_vip)
    RecyclerView mVipColorRecycler;
    @Bind(R.id.recycler_bg_vip)
    RecyclerView mVipBgRecycler;
    @Bind(R.id.recycler_paster_vip)
    RecyclerView mVipPasterRecycler;


    @Bind(R.id.iv_func_tape_size)
    ImageView mIvFuncTapeSize;

    @Bind(R.id.sb_tape_size)
    LaceSeekbar mSbTapeSize;

    @Bind(R.id.tv_tape_size_confirm)
    TextView mTvTapeSizeConfirm;

    @Bind(R.id.iv_func_color)
    ImageView mIvFuncColor;

    @Bind(R.id.iv_func_color_collapse)
    ImageView mIvFuncColorCollapse;

    @Bind(R.id.rv_color)
    RecyclerView mRvColor;

    @Bind(R.id.rv_func_color)
    RecyclerView mRvFuncColor;


    @Bind(R.id.iv_func_line_mode)
    ImageView mIvFuncLineMode;

    @Bind(R.id.iv_func_size_collapse)
    ImageView mIvFuncSizeCollapse;

    @Bind(R.id.iv_func_edit_size)
    ImageView mIvFuncEditSize;


    @Bind(R.id.confirm)
    TextView mFuncConfirm;

    @Bind(R.id.rl_color)
    View mRlColor;

    @Bind(R.id.func_layout)
    LinearLayout mFuncLayout;//下方面板包含颜色大小等布局

    @Bind(R.id.func_line_mode_layout)
    CardView mFuncLineModeLayout;//编辑模式布局

    @Bind(R.id.func_edit_layout)
    LinearLayout mFuncEditLayout;//编辑模式下详细操作布局

    @Bind(R.id.func_size_layout)
    CardView mFuncSizeLayout;//大小设置布局

    @Bind(R.id.ll_func_tape_size)
    LinearLayout mLLFuncTapeSize;//画笔设置布局

    @Bind(R.id.ll_func_item)
    LinearLayout mLLFuncItem;//线条模式布局

    @Bind(R.id.iv_mode_straight)
    ImageView mIvModeStraight;

    @Bind(R.id.iv_mode_curve)
    ImageView mIvModeCurve;


    @Bind(R.id.sb_func_color_alpha)
    IndicatorSeekBar mSbFuncColorAlpha;

    @Bind(R.id.func_color_layout)
    CardView mFuncColorLayout;


    @Bind(R.id.bg_color_layout)
    CardView mBgColorLayout;

    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;

    @Bind(R.id.alpha_divider)
    View mAlphaDivider;



    /**
     * 底部Icon 类型,分别是 图片、模板、背景、文字、编辑 滤镜、贴纸
     * */
    private int mType;

    private String rainbowColors;//画笔透明度 颜色
    private View mCurrentView;
    private String title;

    private String mShowDate;
    private String mTemplateId;//模板ID
    private String mDatas;
    private String mContent;
    private String mArtistContent;
    private int lightcolor;

    /**
     * Distinct message codes, 1 to 7. A new code needs a value not used here, or its messages
     * would be taken for another kind.
     */
    private static final int MSG_SHOW_BODY = 1;
    private static final int MSG_SHOW_DIARY = 2;
    private static final int MSG_DRAW_UI = 3;
    private static final int MSG_ADD_LONG_CLICK = 4;
    private static final int MSG_DEL_LONG_CLICK = 5;
    private static final int MSG_HIDE_DEL_FONT_SIZE = 6;
    private static final int MSG_HIDE_ADD_FONT_SIZE = 7;

    private boolean isBaseLine = false;
    private boolean isShowSave;
    private boolean isShowDraft;
    private boolean mIsShowSaveDraftToast = false;
    private boolean isLaceColor;
    private int mHeight;
    private String userId;
    private boolean isUseBgVip = false;
    /**
     * Starts null.
     */
    private String[] strs = null;
    private ACache mACache;
    private String diaryid;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private int laceType;

    private LoadingDialog mLoadingDialog;
    /**
     * Bottom-bar icons for the regular mode, six entries. artisticons drops the template entry, so
     * from index 1 on the two arrays disagree: index 1 is the template icon here but the
     * background icon there. Read an index against the array for the current mode.
     */
    private int[] icons = new int[]{R.mipmap.diary_image, R.mipmap.diary_template, R.mipmap.diary_bg, R.mipmap.diary_text, R.mipmap.diary_lace, R.mipmap.diary_sticker};

    /**
     * Five entries, one fewer than icons. An index used in this mode must stay below this array's
     * length, not icons.length.
     */
    private int[] artisticons = new int[]{R.mipmap.diary_image, R.mipmap.diary_bg, R.mipmap.diary_text, R.mipmap.diary_lace, R.mipmap.diary_sticker};// 没有模版的选项栏图标
    private Subscription mSaveSub;
    /**
     * Created with the activity, so items can be added without a null check. mImgList below, by
     * contrast, starts as null.
     */
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<UploadImageItem>();  //上传图片模型所有集合
    private ArrayList<UploadImageItem> mTextImagePaths = new ArrayList<>();  //上传图片作为贴图集合
    private int mCurrentUploadPic = 0;//当前上传图片下标
    private int mArtistRemderPicCount = 0;//自定义底部和头部个数
    private int m_z_index = 0;//图片贴纸层级
    private int bg_z_index = 0;//背景贴纸层级
    /**
     * Starts null until assigned, unlike the upload lists above.
     */
    private ArrayList<String> mImgList;//image全路径
    private Map<String, String> map = new HashMap<String, String>();//贴纸和背景下载本地全路径

    private DownLoaderFileTask mDownLoaderFileTask;
    private ArrayList<String> mNameList = new ArrayList<>();  //艺术字名称

    /**
     * Starts from Constants.DEFAULT_BG_HEIGHT rather than 0, so a background height exists before
     * anything else assigns one.
     */
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    private int mWidth;
    private int mDiaryHeight;
    private int mDiaryWidth;
    private AlertDialog mLoadDialog;

    //标识当前涂色画笔类型
    private String mCurrentPenType;

    private Animation mOperatingAnim;

    //标识当前线条模式
    private int mCurrentLineMode;

    //标识当前框选模式
    private int mCurrentLaceMode;

    Point mLaceStartPoint;
    Point mLaceEndPoint;
    private double mLaceScale = 0.3;

    //保存当前贴纸ID，切换时使用
    private String mCurrentStickerId;
    //当前页数
    private int mPage = 1;
    /**
     * An instance field and not final, despite its constant-style name. Page numbering in mPage
     * starts at 1, not 0.
     */
    private int DEFAULT_MAX_PAGE = 16;
    /**
     * Also a non-final instance field written like a constant.
     */
    private int REQUEST_SORT = 5;
    //标识是否注册广播接收器
    private boolean mIsRegisterReceiver = false;
    //所有需要使用但客户端没有的字体名称
    private List<String> mNeedDownloadFontNameList = new ArrayList<>();
    //除默认字体以外的所有字体名称与View的对应关系
    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<>();
    private DiaryFontDownloadAdapter mFontDownloadAdapter;
    private List<DiaryFontListEntity.DataBean> mNeedDownloadFontList = new ArrayList<>();//底部列表
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    private int mCurrentDownloadIndex = 0;
    private boolean mIsReGetToken;
    private String mUploadPicNamePrefix;


    private UploadManager mUploadManager;
    private Configuration mConfiguration;
    /**
     * Text alignment is held as a string and starts as "left".
     */
    private String mGravity = "left";
    private long mTime;
    private float mSpaceValue = 1.0f;
    private float mLetterValue = 0f;

    private String mToken;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    /**
     * Both lists start null, while the background flag isUseBgVip is a plain boolean that starts
     * false.
     */
    private List<Boolean> isUseLaceVip;
    private List<Boolean> isUseStickerVip;
    private String mDiaryBookId;

    private List<View> dragViewList = new ArrayList<View>();
    private View[] children;
    private Context mContext;

    private BottomConfirmDialog mConfirmDialog;

    // 0,该界面无图片或者字体可选; 1,该界面有图片或者字体可选; 2,该界面的图片或者字体已经全部选择
    private int ALL_SELECT_STATUS = ALL_NOT_SELECT;
    private int index;
    //动态特效
    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    //艺术家背景图实体类
    private CustomBgBean mCustomBean;
    // 艺术家模式数据
    private ArtistDiaryDetailEntity.DataBean.MatterBean mArtistBean;

    private DiaryBgItem mDiaryBgItem;
    private String mLocalDiaryId;

    private String pic_name;

    private int mNeedDownloadFontCount;//需要下载的字体
    private Bitmap mFootBitmap;
    private Bitmap mBodyBitmap;
    private Bitmap mHeadBitmap;
    private Bitmap mVBitmap;
    private List<String> imageSigns;
    private List<ColorBean> mBgColorList;
    private List<ColorBean> mPasterColorList;
    private CustomColorAdapter mCustomColorAdapter;
    private CustomColorNewAdapter mVipBgColorAdapter;
    private CustomColorAdapter mCustomBgAdapter;
    private CustomColorNewAdapter mVipPasterColorAdapter;
    private TextColorAdapter mTextColorAdapter;
    private TextColorNewAdapter mVipFontColorAdapter;
    private TextShadowAdapter mTextShadowAdapter;
    private int mAlphaLayoutClickType;

    private MyFontAdapter mMyFontAdapter;

    /**
     * The no-argument constructor binds to the Looper of the thread that creates the activity,
     * which is the main thread. Work posted here therefore runs on the UI thread and may touch
     * views.
     */
    Handler handler = new Handler();


    /**
     * Twenty-seven colour resource ids, text_color_array1 to text_color_array27. Any index into it
     * must stay within 0 to 26.
     */
    private int[] mColors = new int[]{R.color.text_color_array1, R.color.text_color_array2, R.color.text_color_array3,
            R.color.text_color_array4, R.color.text_color_array5, R.color.text_color_array6,
            R.color.text_color_array7, R.color.text_color_array8, R.color.text_color_array9,
            R.color.text_color_array10, R.color.text_color_array11, R.color.text_color_array12,
            R.color.text_color_array13, R.color.text_color_array14, R.color.text_color_array15,
            R.color.text_color_array16, R.color.text_color_array17, R.color.text_color_array18,
            R.color.text_color_array19, R.color.text_color_array20, R.color.text_color_array21,
            R.color.text_color_array22, R.color.text_color_array23, R.color.text_color_array24,
            R.color.text_color_array25, R.color.text_color_array26, R.color.text_color_array27};

}
