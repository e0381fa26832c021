package com.evrovex.diary.activity;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.aliyun.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.CustomColorAdapter;
import com.evrovex.diary.adapter.CustomColorNewAdapter;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryFontDownloadAdapter;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.adapter.MyFontAdapter;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextColorNewAdapter;
import com.evrovex.diary.adapter.TextShadowAdapter;
import com.evrovex.diary.adapter.TextShadowItem;
import com.evrovex.diary.adapter.UploadImageItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.BrandCateBean;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.ImageViewProperty;
import com.evrovex.diary.bean.LaceViewProperty;
import com.evrovex.diary.bean.ListProperty;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.TemplateProperty;
import com.evrovex.diary.bean.TextViewProperty;
import com.evrovex.diary.bean.common.ColorBean;
import com.evrovex.diary.bean.common.CustomBgBean;
import com.evrovex.diary.bean.common.MyFontListBean;
import com.evrovex.diary.bean.common.TemplateDataBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.DiaryConstants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.ArtistDiaryExceptionTable;
import com.evrovex.diary.db.ArtistDiaryTable;
import com.evrovex.diary.db.DBUtils;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryExceptionTable;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.db.StickerRecentUseTable;
import com.evrovex.diary.db.cache.page.DiaryResPageCache;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.login.LekuRegisterActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.ArtistDiaryCustomBgEntity;
import com.evrovex.diary.network.entity.ArtistDiaryDetailEntity;
import com.evrovex.diary.network.entity.DiaryContentEntity;
import com.evrovex.diary.network.entity.DiaryDetailEntity;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.DiaryFontListEntity;
import com.evrovex.diary.network.entity.MoreBgResEntity;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.ACache;
import com.evrovex.diary.utils.ArithUtil;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.ImagePiece;
import com.evrovex.diary.utils.ImageSplitter;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.PermissionSettingUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SendScreenImgToSaveEvent;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.utils.rx.ChooseImgEvent;
import com.evrovex.diary.utils.rx.CreateDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookListAddDiaryEvent;
import com.evrovex.diary.utils.rx.DiaryBookPageUpdateEvent;
import com.evrovex.diary.utils.rx.DiaryEvent;
import com.evrovex.diary.utils.rx.EditTemplateFragmentEvent;
import com.evrovex.diary.utils.rx.FontDetailPaySuccessEvent;
import com.evrovex.diary.utils.rx.FontDetailUseFontEventForEditDiary;
import com.evrovex.diary.utils.rx.InteractionAdEvent;
import com.evrovex.diary.utils.rx.MultiDiaryEvent;
import com.evrovex.diary.utils.rx.PaletteEvent;
import com.evrovex.diary.utils.rx.RefreshArtistEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
import com.evrovex.diary.utils.rx.SaveDraftEvent;
import com.evrovex.diary.utils.rx.UpdateEditorTagEvent;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.DiaryLineBetween;
import com.evrovex.diary.widget.DiaryStickerView;
import com.evrovex.diary.widget.GridItemDecoration;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceLine;
import com.evrovex.diary.widget.LaceParentLayout;
import com.evrovex.diary.widget.LaceSeekbar;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.PenLine;
import com.evrovex.diary.widget.PicWarnDialog;
import com.evrovex.diary.widget.Point;
import com.evrovex.diary.widget.ReadView;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.SpacesItemsDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.BindMobileNewDialog;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.evrovex.diary.widget.dialog.NetDialog;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.evrovex.diary.widget.popup_window.DiaryEditPopup;
import com.evrovex.diary.widget.special_anim.FallObject;
import com.evrovex.diary.widget.special_anim.FallingView;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import net.bither.util.NativeUtil;
import okhttp3.RequestBody;
import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Marks the class for the PermissionsDispatcher annotation processor. Methods that need a runtime
 * permission are called through the helper class it generates, not directly.
 *
 * 创建或编辑日记
 *
 * Diary page editor. It opens the sticker, text, background, template, brush and album pickers,
 * and applies paster and background colors from standard and VIP lists.
 *
 * Diary editing screen that moves the selected item and builds lace strokes from touch events.
 *
 * This screen creates or edits a diary page. It manages the background (solid colour or image
 * head, body and foot), the editable item views, lace mode, undo and redo, and the bottom function
 * panels.
 *
 * Editor screen for creating or changing a diary. Its content is loaded from one of several
 * sources into mDatas, and the finished diary is handed to either the save screen or the commit
 * screen.
 *
 * Diary editing activity. {@link #getLocalData()} restores a saved diary from its JSON
 * form: it applies the background, lays out the stored text, sticker, photo and lace items,
 * and sets their alpha.
 *
 * Editor canvas for creating or changing a diary entry. It serializes background and overlay views
 * to JSON and manages downloads of fonts the entry uses.
 *
 * Screen for creating or editing a diary. Items sit in mRootView and background segments in
 * mCustomBgView. PermissionsDispatcher generates the permission helper from this annotation.
 *
 * Screen for creating or editing a diary page. It also receives item, click and RectView end
 * events from its child widgets.
 *
 * Description:
 * 自定义日记页面
 *
 * PermissionsDispatcher generates CreateOrModifyDiaryActivityPermissionsDispatcher from this
 * annotation. That class routes permission results to the annotated methods.
 *
 * Diary editor screen. It fetches the assets a diary needs, renders text views to images, and
 * reacts to template, background, effect and sticker intents.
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
    // 屏幕高度减去文本图标栏高度和底部快捷栏高度
    private static final int SCROLLVIEW_VISIBLE_HEIGHT;

    /**
     * 20 dp is converted to pixels once, when the class loads.
     * Scroll step, in pixels between two scroll events, above which an open alpha panel is closed.
     */
    private static final int MIN_SCROLL_DISTANCE;

    static {
        TAG = CreateOrModifyDiaryActivity.class.getSimpleName();
        SCROLLVIEW_VISIBLE_HEIGHT = DiaryApplication.getHeight() - DensityUtil.dip2px
                (53f) - DensityUtil.dip2px(46f);
        MIN_SCROLL_DISTANCE = DensityUtil.dip2px(20);
    }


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

    //根布局
    //整个需要截屏的View
    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.head_image)
    ImageView mHeadImage;
    //日记添加背景地图的容器
    //自定义背景的View
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.foot_image)
    ImageView mFootImage;
    //控制滑动的scrollview
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.tv_add_size)
    TextView mAddSizeTV;
    @Bind(R.id.tv_del_size)
    TextView mDelSizeTV;
    @Bind(R.id.print_layout)
    FrameLayout mPrintLayout;
    //全选
    @Bind(R.id.rect)
    public RectView rectView;

    //画背投纸用的绘图
    @Bind(R.id.body)
    LinearLayout mBgBody;

    @Bind(R.id.edit)
    TextView mEdit;

    @Bind(R.id.back)
    ImageView mBack;

    @Bind(R.id.page_layout)
    RelativeLayout mPageLayout;
    //背景布局
    @Bind(R.id.bg_view)
    FrameLayout mBgView;
    //删除背景
    @Bind(R.id.delete_bg)
    ImageView mDeleteBg;
    @Bind(R.id.print_mode_img)
    ImageView mPrintModeIV;//常规 艺术家
    @Bind(R.id.print_mode)
    LinearLayout mPrintModeLayout;

    //画刷
    //日记中的辅助线
    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;

    //特效
    @Bind(R.id.fallingview)
    FallingView mFallingView;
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
    //层布局
    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;
    @Bind(R.id.seekbar)
    LaceSeekbar mSeekBar;
    @Bind(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;

    //底部菜单布局
    @Bind(R.id.bottom_indicator)
    ScrollIndicatorView mScrollIndicatorView;

    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;

    @Bind(R.id.all_select_hintLayout)
    RelativeLayout mAllSelectHintLayout;
    // 全选按钮
    private ImageView mAllSelectImg;
    // 全选文字标识
    private TextView mAllSelectTxt;

    @Bind(R.id.diary_text_layout)
    LinearLayout mDiaryTextLayout;

    //文本字体布局
    //日记纸下方显示字数和字体类别的父layout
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

    //透明度
    @Bind(R.id.img_transparency)
    ImageView mTransparency;

    @Bind(R.id.tv_text_transparency)
    TextView mTvTransparency;

    //底部选择布局
    @Bind(R.id.ll_bottom_transparency_layout)
    LinearLayout mBottomTransparencyLayout;

    // 图层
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

    //顶部层
    @Bind(R.id.top_floor)
    LinearLayout mTopFloor;

    @Bind(R.id.top_floor_tv)
    TextView mTopFloorTv;

    @Bind(R.id.up_floor_img)
    ImageView mUpFloorImg;

    //上移一层的布局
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

    //撤销按钮
    @Bind(R.id.revoke_img)
    ImageView mRevokeImg;
    @Bind(R.id.revoke_text)
    TextView mRevokeText;
    @Bind(R.id.revoke)
    LinearLayout mRevokeLayout;

    //还原按钮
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
    //常规排版模式->艺术家排版模式
    @Bind(R.id.hintLayoutRL)
    RelativeLayout mPrintHintLayoutRL;

    @Bind(R.id.draft_hintLayoutRL)
    RelativeLayout mDraftHintLayout;
    //滤镜提示
    @Bind(R.id.mHintLayoutRL)
    RelativeLayout mHintLayoutRL;

    @Bind(R.id.mUpGlideHintIV)
    ImageView mUpGlideHintIV;//上滑提示引导


    /**
     * Starts as an empty string, not null, so string calls on it do not throw before a campaign id
     * is set.
     * Starts as an empty string, so the campaign extra is not null unless reassigned.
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

    //底部艺术字列表
    @Bind(R.id.mFontRecyclerView)
    LRecyclerView mFontRecyclerView;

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
    //下方面板包含颜色大小等布局
    @Bind(R.id.func_layout)
    LinearLayout mFuncLayout;
    //编辑模式布局
    @Bind(R.id.func_line_mode_layout)
    CardView mFuncLineModeLayout;

    @Bind(R.id.func_edit_layout)
    LinearLayout mFuncEditLayout;//编辑模式下详细操作布局
    //大小设置布局
    @Bind(R.id.func_size_layout)
    CardView mFuncSizeLayout;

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

    //透明度布局
    //日记纸下方 旋转透明度的布局
    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;

    @Bind(R.id.alpha_divider)
    View mAlphaDivider;



    /**
     * 底部Icon 类型,分别是 图片、模板、背景、文字、编辑 滤镜、贴纸
     * */
    private int mType;

    //画笔透明度 颜色
    private String rainbowColors;
    // 当前view
    // 当前选中的视图
    //记录上次操作的view
    //记录当前焦点所在控件
    private View mCurrentView;
    private String title;

    private String mShowDate;
    //模板ID
    private String mTemplateId;
    private String mDatas;
    private String mContent;
    //画集内容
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

    //是否显示基线
    private boolean isBaseLine = false;
    private boolean isShowSave;
    private boolean isShowDraft;
    private boolean mIsShowSaveDraftToast;
    private boolean isLaceColor;
    private int mHeight;
    private String userId;
    // 是否使用过vip背景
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
    //上传图片模型所有集合
    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    private ArrayList<UploadImageItem> mTextImagePaths = new ArrayList<>();  //上传图片作为贴图集合
    //当前上传图片下标
    private int mCurrentUploadPic = 0;
    //自定义底部和头部个数
    private int mArtistRemderPicCount = 0;
    //图片贴纸层级
    /**
     * Z index handed to the next lace layout; it grows by one for every stroke started.
     * The next z-index to hand out. Copies use it and then increment it, and single deletions
     * decrement it.
     */
    // save view index
    // 层次关系
    private int m_z_index = 0;
    /**
     * Z order given to the next new background segment; it rises after each segment is added.
     */
    private int bg_z_index = 0;//背景贴纸层级

    /**
     * Starts null until assigned, unlike the upload lists above.
     */
    //image全路径
    private ArrayList<String> mImgList;
    //贴纸和背景下载本地全路径
    /**
     * Maps image path plus view id to the value written as "image" after Utils.getAbsoluteUrl.
     * Upload results keyed by remote URL plus view id on success, or local path plus view id with
     * an empty value on failure.
     * Keyed by image path plus the view id, so two copies of the same image get separate entries.
     * The value is the path itself for remote ("http") paths and "" for local ones.
     */
    private Map<String, String> map = new HashMap<>();

    private DownLoaderFileTask mDownLoaderFileTask;
    private ArrayList<String> mNameList = new ArrayList<>();  //艺术字名称

    /**
     * Starts from Constants.DEFAULT_BG_HEIGHT rather than 0, so a background height exists before
     * anything else assigns one.
     * This is the total height the body tiles must cover.
     * Starts at the default height and is replaced on each addDiaryPage call.
     * This holds the default until drawUI replaces it with totalHeight times the screen width.
     * Target height that showBody tiles the body image to cover.
     */
    //背景高度
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    /**
     * This is the pixel width that every xRate, yRate and width ratio is multiplied by.
     */
    private int mWidth;
    private int mDiaryHeight;
    private int mDiaryWidth;
    private AlertDialog mLoadDialog;

    //标识当前涂色画笔类型
    private String mCurrentPenType;

    private Animation mOperatingAnim;

    //标识当前线条模式
    // 花边线条模式 0为曲线 其他为直线
    private int mCurrentLineMode;

    //标识当前框选模式
    private int mCurrentLaceMode;

    /**
     * Start and end of a straight stroke. For type 1 the start is the raw touch point, not the
     * shifted one.
     */
    Point mLaceStartPoint;
    Point mLaceEndPoint;
    private double mLaceScale = 0.3;

    //保存当前贴纸ID，切换时使用
    private String mCurrentStickerId;
    //当前页数
    /**
     * Pages are counted from 1. Page undo and redo keep mPage within 1 to DEFAULT_MAX_PAGE.
     */
    private int mPage = 1;
    /**
     * An instance field and not final, despite its constant-style name. Page numbering in mPage
     * starts at 1, not 0.
     */
    // 普通用户最大页数的标记
    private int DEFAULT_MAX_PAGE = 16;
    /**
     * Also a non-final instance field written like a constant.
     */
    //字体排序的请求码
    private int REQUEST_SORT = 5;
    //标识是否注册广播接收器
    private boolean mIsRegisterReceiver = false;
    //所有需要使用但客户端没有的字体名称
    private List<String> mNeedDownloadFontNameList = new ArrayList<>();
    //除默认字体以外的所有字体名称与View的对应关系
    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<>();
    private DiaryFontDownloadAdapter mFontDownloadAdapter;
    private List<DiaryFontListEntity.DataBean> mNeedDownloadFontList = new ArrayList<>();//底部列表
    /**
     * mNeedDownloadList and mNameList are parallel lists: entry i is the URL in one and the local
     * file name in the other, so both must always be appended together. mCurrentDownloadIndex
     * walks through both.
     */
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
    //统计编辑时间
    private long mTime;
    // 文本行间距参数
    //行间距
    private float mSpaceValue = 1.0f;
    //文字字间距参数
    //字与字之间的间距
    private float mLetterValue = 0.0f;

    private String mToken;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    /**
     * Both lists start null, while the background flag isUseBgVip is a plain boolean that starts
     * false.
     */
    // 是否使用vip花边
    private List<Boolean> isUseLaceVip;
    // 是否使用vip贴纸
    /**
     * One flag per sticker from the last getDiaryData call, true for "vip".
     */
    private List<Boolean> isUseStickerVip;
    private String mDiaryBookId;

    /* 多个item item选择框 start*/
    //多选集合
    private List<View> dragViewList = new ArrayList<View>();
    private View[] children;
    private Context mContext;

    private BottomConfirmDialog mConfirmDialog;

    // 0,该界面无图片或者字体可选; 1,该界面有图片或者字体可选; 2,该界面的图片或者字体已经全部选择
    // 0：不可全选 1：可全选 2：全选中
    /**
     * Selection state as this class sets it. 0 means the diary is empty, 1 means it has content
     * with no selection frame shown, and 2 means the multi-select rectView is visible.
     */
    private int ALL_SELECT_STATUS = ALL_NOT_SELECT;
    private int index;
    //动态特效
    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    //艺术家背景图实体类
    private CustomBgBean mCustomBean;
    // 艺术家模式数据
    private ArtistDiaryDetailEntity.DataBean.MatterBean mArtistBean;

    /**
     * This is null whenever a solid colour is the current background.
     */
    //日记模板图层
    private DiaryBgItem mDiaryBgItem;
    //本地草稿id
    private String mLocalDiaryId;

    private String pic_name;

    /**
     * Number of fonts still waiting for a successful download; the panel closes at zero.
     */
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
    /**
     * 0 sends color picks to the current sticker. Any other value sends them to the page
     * background.
     */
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

    /**
     * Time in milliseconds.
     */
    private final long SHOW_TOAST_TIME = 800L;
    // 笔刷颜色
    private int[] mCustomColors = {R.color.paint_brush1, R.color.paint_brush2, R.color.paint_brush3, R.color.paint_brush4,
            R.color.paint_brush5, R.color.paint_brush6, R.color.paint_brush7, R.color.paint_brush8,
            R.color.paint_brush9, R.color.paint_brush10, R.color.paint_brush11, R.color.paint_brush12,
            R.color.paint_brush13, R.color.paint_brush14, R.color.paint_brush15, R.color.paint_brush16,
            R.color.paint_brush17, R.color.paint_brush18, R.color.paint_brush19, R.color.paint_brush20,
            R.color.paint_brush21, R.color.paint_brush22, R.color.paint_brush23, R.color.paint_brush24,
            R.color.paint_brush25, R.color.paint_brush26, R.color.paint_brush27, R.color.paint_brush28,
            R.color.paint_brush29, R.color.paint_brush30, R.color.paint_brush31, R.color.paint_brush32
    };
    // 背景颜色
    private int[] mBgColors = {R.color.pure_bg1, R.color.pure_bg2, R.color.pure_bg3, R.color.pure_bg4,
            R.color.pure_bg5, R.color.pure_bg6, R.color.pure_bg7, R.color.pure_bg8, R.color.pure_bg9,
            R.color.pure_bg10, R.color.pure_bg11, R.color.pure_bg12, R.color.pure_bg13, R.color.pure_bg14,
            R.color.pure_bg15, R.color.pure_bg16, R.color.pure_bg17, R.color.pure_bg18, R.color.pure_bg19,
            R.color.pure_bg20, R.color.pure_bg21, R.color.pure_bg22, R.color.pure_bg23, R.color.pure_bg24,
            R.color.pure_bg25, R.color.pure_bg26, R.color.pure_bg27, R.color.pure_bg28, R.color.pure_bg29,
            R.color.pure_bg30, R.color.pure_bg31, R.color.pure_bg32, R.color.pure_bg33, R.color.pure_bg34,
            R.color.pure_bg35, R.color.pure_bg36};

    // 阴影颜色
    private int[] mShadowColors = {R.color.text_shadow1, R.color.text_shadow2, R.color.text_shadow3, R
            .color.text_shadow4,
            R.color.text_shadow5, R.color.text_shadow6, R.color.text_shadow7, R.color.text_shadow8, R.color
            .text_shadow9, R.color.text_shadow10, R.color.text_shadow11, R.color.text_shadow12, R.color.text_shadow13
    };

    // 阴影凸显图
    private int[] mShadowImgs = {R.mipmap.shadow1, R.mipmap.shadow2, R.mipmap.shadow3, R.mipmap.shadow4, R
            .mipmap.shadow5, R.mipmap.shadow6, R.mipmap.shadow7, R.mipmap.shadow8, R.mipmap.shadow9, R.mipmap
            .shadow10, R.mipmap.shadow11, R.mipmap.shadow12, R.mipmap.shadow13};
    /**
     * mShadowColors and mShadowImgs each hold 13 entries.
     */
    private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();

    /*画笔相关*/
    // 是否使用画笔
    /* 多个item item选择框 end*/
    // 是否使用了涂鸦
    private boolean mIsUseLace = false;
    // 画笔是否处于编辑状态
    // 花边是否是编辑模式
	private boolean mLaceIsEdit = false;
    //线条布局
    private LaceLayout laceLayout = null;
    /**
     * mCurrentLinePoints holds the points of the line being drawn. mPointList holds the positions
     * passed to initExtraViews, which can be shifted from the line points and, in mode 1,
     * re-spaced.
     */
    private List<Point> mCurrentLinePoints = null;
    private List<Point> mPointList = null;

    /**
     * Every subscription made in initRxBus is added to this list.
     */
    private List<Subscription> mSubList = new ArrayList<>();

    /*打印相关*/
    private boolean mIsPrintMode;
    private int mPageNumFont = 1;
    private int mPageSizeFont = 999;

    private List<MyFontListEntity.DataBean> mMyFontList = new ArrayList<>();

    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList = new ArrayList<>();

    private List<BrandCateBean> mBrandCateList = new ArrayList<>();
    private boolean mIsPrivate;

    /**
     * These are the undo and redo stacks that drive the button states in setRevokeAndRestoreImg.
     * The last element is the most recent change. Revoke takes from the end.
     * Undo and redo stacks. Every newly recorded action appends to mRevokeList and clears
     * mRestoreList, so redo is only possible straight after an undo.
     */
    //存储撤销队列
    //撤销缓存
    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    /**
     * Filled by revoke and emptied from the end by restore.
     */
    //存储恢复队列
    //还原缓存
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();

    private boolean mHasNet = true;

    private PointF mDownPointF = new PointF();
    private PointF mPrePointF = new PointF();
    // 是否显示透明底板
    //是否显示图层
    //收起图层
    private boolean mIsShowTuceng;

    //是否是画集
    private boolean mIsArtist;
    private String mArtistCustomToken = null;

    private String mLocalHeadImg = null;
    private String mLocalBodyImg = null;
    private String mLocalFootImg = null;
    private String mOnlineHeadImg = null;
    private String mOnlineBodyImg = null;
    private String mOnlineFootImg = null;
    /**
     * Number of parts uploaded so far.
     */
    //下载临时索引
    private int mTempIndex;
    private int mDownloadCount;
    /**
     * Number of head, body and foot compressions that have reported, from 0 to 3.
     */
    private int mCustomBgPartIndex = 0;

    private List<MoreBgResEntity.TagBean> mBgTagList = new ArrayList<>();

    private List<BrandDetailBean> mStickerTagList = new ArrayList<>();

    private int mCurrentFuncSelectedMode = -1;
    private int mCurrentFuncSelectedItem = -1;

    /**
     * The lace pen starts at half opacity.
     */
    private float mLacePenAlpha = 0.5f;

    /**
     * The last background color chosen from either the standard or the VIP list.
     * This is the last solid colour applied. It is saved into the revoke entry before a new colour
     * replaces it.
     */
    @ColorInt
    private int mCustomBgColor;
    // 花边是否在编辑模式
    private boolean mIsInLaceEdit = false;

    private boolean mIsRequestFont = false;
    private boolean mEffectStarted;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This receiver handles two actions: the screen-texts broadcast and connectivity
            // changes; any other action is ignored.
            if (action.equals("com.evrovex.diary.screentexts.begin.action")) {
                screenTexts();
            }
            else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //待提交的草稿如果没网络则显示不可用的提交按钮
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network means no connection at all, so it is handled the same as
                // an unavailable one.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    mHasNet = true;
                    // Artists get the submit images and everyone else gets the save images, in
                    // both the connected and disconnected branches.
                    if (mIsArtist) {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.selector_submit));
                    } else {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.selector_save2));
                    }
                } else {
                    // Besides swapping the button image, this flag records that there is no
                    // network.
                    mHasNet = false;
                    if (mIsArtist) {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.submit_unable));
                    } else {
                        mSave.setImageDrawable(getResources().getDrawable(R.drawable.save_unable));
                    }
                }
            }
        }
    };

    float rainbowPenWidth = 0;

    //UI handler 处理日记body数据
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 1 to 3 build the diary body and template, 4 and 5 step the font size, and 6
            // and 7 hide the size labels.
            switch (msg.what) {
                case MSG_SHOW_BODY:
                    // Message 1 is ignored until a body bitmap has been set.
                    if (mBodyBitmap != null) {
                        showBody();
                    }
                    break;
                case MSG_SHOW_DIARY:
                    setTemplate(mDatas);
                    // The cast to double keeps the height-to-width ratio fractional; with a height
                    // of 1920 and a width of 1080 it gives about 1.78 instead of the 1 that
                    // integer division would give.
                    templateChangeListener(null, 0, 0, null,
                            mDiaryBgItem, getBgColorByData(mDatas), null, getCustomBgList(),
                            (double) mBgHeight / DiaryApplication.getWidth(),
                            getBaseViewProperties(), 19);
                    break;
                case MSG_DRAW_UI:
                    drawUI();
                    checkFontShowDownloadUI();
                    // Unlike message 2, the background color here comes from mCustomBgColor rather
                    // than being read from mDatas.
                    templateChangeListener(null, 0, 0, null,
                            mDiaryBgItem, mCustomBgColor, null, getCustomBgList(),
                            (double) mBgHeight / DiaryApplication.getWidth(),
                            getBaseViewProperties(), 19);
                    break;
                case MSG_ADD_LONG_CLICK: //大小+
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // Growing the text resets the opposite button's image.
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        float oldSize = ((DiaryBaseTextView) mCurrentView).getFontSize();
                        oldSize = ArithUtil.addFloat(oldSize, 1);
                        int fontSize = Math.round(oldSize);
                        // The limit is checked on the rounded value, so 99.6 + 1 = 100.6 rounds to
                        // 101 and is refused, while 99.4 + 1 = 100.4 rounds to 100 and is applied.
                        // A refused step leaves the size unchanged and shows a toast on every
                        // repeat.
                        if (fontSize > DEFAULT__MAX_SIZE) {
                            CustomToask.showToast(getString(R.string.maxed));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(oldSize);
                            // The label shows the rounded size, while the view keeps the
                            // fractional value.
                            mAddSizeTV.setText("" + Math.round(oldSize));
                            mAddSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    // Re-posting itself every 100 ms keeps the size stepping while the button is
                    // held; the loop runs until message 4 is removed from the queue, and it keeps
                    // re-posting even when the current view is not text.
                    mHandler.sendEmptyMessageDelayed(MSG_ADD_LONG_CLICK, 100L);
                    break;
                case MSG_DEL_LONG_CLICK: //大小-
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // Shrinking the text resets the opposite button's image.
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                        float oldSize = ((DiaryBaseTextView) mCurrentView).getFontSize();
                        oldSize = ArithUtil.subFloat(oldSize, 1);
                        int fontSize = Math.round(oldSize);
                        // The lower limit works the same way: 10.4 - 1 = 9.4 rounds to 9 and is
                        // refused, while 10.6 - 1 = 9.6 rounds to 10 and is applied.
                        if (fontSize < DEFAULT_MIN_SIZE) {
                            CustomToask.showToast(getString(R.string.mined));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(oldSize);
                            mDelSizeTV.setText("" + Math.round(oldSize));
                            mDelSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    // Same repeat loop as message 4: it steps down every 100 ms until message 5 is
                    // removed from the queue.
                    mHandler.sendEmptyMessageDelayed(MSG_DEL_LONG_CLICK, 100L);
                    break;
                case MSG_HIDE_DEL_FONT_SIZE:
                    mDelSizeTV.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_ADD_FONT_SIZE:
                    mAddSizeTV.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        float screenWidth = Utils.getScreenWidth(this);
        float screenHeight = Utils.getScreenHeight(this);
        float whcale = screenHeight / screenWidth;

        // The full-screen theme applies only when height divided by width is at most 1.86. For
        // example, 1920/1080 ≈ 1.78 gets it, while 2340/1080 ≈ 2.17 keeps the default theme.
        // setTheme has to run before setContentView to affect the inflated layout.
        if (whcale <= 1.86) {
            setTheme(R.style.FullScreenStyle);
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.create_diary);
        ButterKnife.bind(this);
        // The base line starts off both in storage and in the view for every new editor.
        SPUtils.put("base_line", false);
        mBaseLineView.setBaseLine(false);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        mContext = this;

        boolean isVip = SPUtils.getBoolean("is_vip", false);
        // The base of 16 pages rises to 28 for paying users. The field starts from 16 on each new
        // instance, so the increase never accumulates.
        if (isVip) {
            // 如果是付费用户
            DEFAULT_MAX_PAGE += 12;
        }

        mPrefs = PrefUtils.getFontPrefs(mContext);
        mEditor = mPrefs.edit();
        getVipFontColor();
        getVipPasterColor();
        getVipBgColor();

        CreateOrModifyDiaryActivityPermissionsDispatcher.getPermissionWithCheck(this);

        // The shared font list is cleared on each opening, so stale data from an earlier editor is
        // not shown.
        MyFontListBean.getInstance().setData(null);
        rectView.setEndListener(this);
        mAllSelectHintLayout.setOnClickListener(this);

        mAddTransparency.setOnClickListener(this);
        mDelTransparency.setOnClickListener(this);
        mTvTransparency.setOnClickListener(this);

        mEditMoreBarView.setOnClickListener(this);

        // The opening timestamp is reported as a string together with the start-edit event.
        mTime = System.currentTimeMillis();
        StatisticsUtils.StatisticsFour("startedit", String.valueOf(mTime), 0);

        // The cache is capped at 1024 * 1024 * 50 = 52,428,800 bytes, with no practical limit on
        // entry count.
        mACache = ACache.get(mContext, 1024 * 1024 * 50, Integer.MAX_VALUE);
        userId = SPUtils.getUserId();

        mIsPrivate = getIntent().getBooleanExtra("isPrivate", false);

        mType = getIntent().getIntExtra("type", 0);

        diaryid = getIntent().getStringExtra("diaryid");

        title = getIntent().getStringExtra("title");
        mContent = getIntent().getStringExtra("content");
        mShowDate = getIntent().getStringExtra("showDate");
        mDiaryBookId = getIntent().getStringExtra("diary_book_id");
        mTemplateId = getIntent().getStringExtra("template_id");
        // A missing template id becomes an empty string here. The type 1 branch later replaces it
        // with the stored table value.
        if (mTemplateId == null) {
            mTemplateId = "";
        }
        // Types 6, 7 and 8 get a five-entry tab list without the template tab, and every other
        // type gets six. Indexes into strs therefore shift by one after the image tab depending on
        // the type.
        if (mType == 6 || mType == 7 || mType == 8) {
            mIsArtist = true;
            strs = new String[]{
                    getString(R.string.image),
                    getString(R.string.background),
                    getString(R.string.text),
                    getString(R.string.lace),
                    getString(R.string.sticker)};
            mTexiaoLayout.setVisibility(View.GONE);
        } else {
            strs = new String[]{
                    getString(R.string.image),
                    getString(R.string.template),
                    getString(R.string.background),
                    getString(R.string.text),
                    getString(R.string.lace),
                    getString(R.string.sticker)};
        }
        if (mType == 3) {
            GuideUtils.showDiaryStickerHint((Activity) mContext, R.layout.guide_tip_sticker, mTucengImg, R.layout.guide_tip_tuceng);
            // The extra must have been put as an ArrayList, or this cast throws.
            mTasteList = (ArrayList<DiaryDetailEntity.DataBean.TasteListBean>) getIntent().getSerializableExtra("tasteList");
        }

        mWidth = DiaryApplication.getWidth();
        mHeight = DiaryApplication.getHeight();

        DBUtils.initCacheData();

        initBg();

        initView();

        // Uploads use 256 * 1024 = 262,144-byte chunks. Chunking starts above 512 * 1024 = 524,288
        // bytes. Timeouts are 10 and 60 seconds.
        mConfiguration = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  //启用分片上传阀值
                .connectTimeout(10) //链接超时
                .responseTimeout(60) //服务器响应超时
                .zone(FixedZone.zone0)
                .build();

        mUploadManager = new UploadManager(mConfiguration);

        mEffectBean = (DiaryEffectEntity.DataBean.DyEffectListBean) getIntent().getSerializableExtra("effectBean");

        if (mEffectBean != null) {
            showEffect();
        }

        if (mType == 0) {  // 日志列表点击
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            getOnlineDiaryData();
        } else if (mType == 1) {
            // 本地日志点击
            DiaryTable table = DatabaseBusiness.getDiaryDetail(SPUtils.getUserId(), diaryid);
            if (table != null) {
                mLocalDiaryId = table.diaryid;
                mDatas = table.content;
                mCampaignId = table.campaignId;
                mTemplateId = table.tempid;
                getLocalData();
                int bgColor = getBgColorByData(mDatas);
                List<BaseViewProperty> baseViewProperties = getBaseViewProperties();
                // The cast to double keeps the height-to-width ratio from being truncated by
                // integer division. For example, 2000 / 1080 ≈ 1.85 instead of 1.
                templateChangeListener(null, 0, 0d, null, mDiaryBgItem, bgColor, null, getCustomBgList(), ((double) mBgHeight / DiaryApplication.getWidth()), baseViewProperties, 19);
                // The warning appears only after the diary has been loaded and applied, so the
                // layout is already built when the dialog shows.
                boolean isContainsFailPic = checkContainsFailPic();
                if (isContainsFailPic) {
                    new PicWarnDialog(mContext).show();
                }
            }
        } else if (mType == 2) {// 模板点击
            List<DiaryTemplateTable> list = DatabaseBusiness.getTemplate(diaryid);
            if (list != null && list.size() > 0) {
                mDatas = list.get(0).contentJson;
            }
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIARY, 600);
        } else if (mType == 3) {  // 话题点击
            checkLocalData();
        } else if (mType == 4) {  // 活动
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            getActDiaryData();
        } else if (mType == 5) {
            // 多图日记
            mImgList = (ArrayList<String>) getIntent().getSerializableExtra("imgs");
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            getMultiDiaryData();
        } else if (mType == 7) {
            // 书籍
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            getArtistDiaryData();
        } else if (mType == 8) {
            // 本地书籍日记,在数据库中获取就好了
            ArtistDiaryTable table = DatabaseBusiness.getArtistDiaryDetail(SPUtils.getUserId(), diaryid);
            if (table != null) {
                mLocalDiaryId = table.diaryid;
                mDatas = table.content;
                getLocalData();
                List<BaseViewProperty> baseViewProperties = getBaseViewProperties();
                templateChangeListener(null, 0, 0d, null, mDiaryBgItem, getBgColorByData(mDatas), null, getCustomBgList(), ((double) mBgHeight / DiaryApplication.getWidth()), baseViewProperties, 19);
                boolean isContainsFailPic = checkContainsFailPic();
                if (isContainsFailPic) {
                    new PicWarnDialog(mContext).show();
                }
            }
        } else if (mType == 9) {
            // 市场
            mDatas = getIntent().getStringExtra("marketdata");
            mLoadDialog = DialogShower.showPending(this, getString(R.string.loading_diary));
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIARY, 600);
        } else if (mType == 10) {
            loadTemplatePrepare(getIntent());
        }

        // This runs after the type branches, so a stored campaign value overrides the campaignId
        // loaded from a local diary. It is removed right away, so it applies to one opening only.
        String campaign = (String) SPUtils.get("campaign", "");
        SPUtils.remove("campaign");
        if (!TextUtils.isEmpty(campaign)) {
            mCampaignId = campaign;
        }

        initRxBus();

        initMyFontUI();

        mLaceParentLayout.setOnLaceTouchListener(this::laceLayoutTouch);

        // Touches are handled only while some view is selected. With nothing selected it returns
        // false, so the touch passes on to other handlers.
        mBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The parent is stopped from intercepting, so a drag moves the item instead of
                // scrolling the page. A DiaryBaseView marked as background is the one case where
                // the parent may still take the gesture.
                if (mCurrentView != null) {
                    if (mCurrentView instanceof DiaryBaseView) {
                        DiaryBaseView diaryBaseView = (DiaryBaseView) mCurrentView;
                        if (!diaryBaseView.getIsBg()) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mDownPointF.set(event.getX(), event.getY());
                            mPrePointF.set(event.getX(), event.getY());
                            moveView(0, 0, event.getAction());
                            break;
                        case MotionEvent.ACTION_UP:
                            setBaseLineVisible(false);
                            // A release counts as a tap only when it lands on exactly the down
                            // coordinates. Any drift, even a fraction of a pixel, is handled as
                            // the end of a drag.
                            if (event.getX() == mDownPointF.x && event.getY() == mDownPointF.y) {
                                // 1. 点击屏幕关闭其他 view
                                clickScreen();
                                return false;
                            } else {
                                // 是不是蕾丝，蕾丝就不做移动的事
                                if (!(mCurrentView instanceof LaceLayout)) {
                                    moveView(0, 0, event.getAction());
                                }
                            }
                            if (mCurrentView instanceof DiaryBaseView) {
                                ((DiaryBaseView) mCurrentView).setFunVisible(true);
                            } else if (mCurrentView instanceof DiaryBaseTextView) {
                                ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
                            } else if (mCurrentView instanceof LaceLayout) {
                                ((LaceLayout) mCurrentView).setFunVisible(true);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Each move passes the delta from the previous event, so the previous
                            // point must be updated after moveView. Updating it first would make
                            // every delta zero.
                            moveView(event.getX() - mPrePointF.x, event.getY() - mPrePointF.y, event.getAction());
                            mPrePointF.set(event.getX(), event.getY());
                            // Function buttons are hidden while dragging and shown again on
                            // ACTION_UP.
                            if (mCurrentView instanceof DiaryBaseView) {
                                ((DiaryBaseView) mCurrentView).setFunVisible(false);
                            } else if (mCurrentView instanceof DiaryBaseTextView) {
                                ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
                            } else if (mCurrentView instanceof LaceLayout) {
                                ((LaceLayout) mCurrentView).setFunVisible(false);
                            }
                            setBaseLineVisible(true);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });

        addDiaryPrintSeparateLine();

        if (DiaryApplication.mIsNeedInitRes) {
            DiaryApplication.mIsNeedInitRes = false;
        }

        Constants.mCustomBgDefaultHeight = Utils.getPrintDiaryPageHeight();

        RxBus.getInstance().post(new MultiDiaryEvent());

        register();

        showSaveInfo();

        if (UmOnlineConfigUtils.isTextNnewAttribute()) {
            mGravityLl.setVisibility(View.VISIBLE);
            mTextNewAttributeLl.setVisibility(View.VISIBLE);
        } else {
            mGravityLl.setVisibility(View.GONE);
            mTextNewAttributeLl.setVisibility(View.GONE);
        }

        requestTag();
    }

    private void register() {
        // The flag records that the receiver was registered, so a later unregister can be limited
        // to that case.
        mIsRegisterReceiver = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovex.diary.screentexts.begin.action");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Returns true as soon as a photo entry has an image value without "http", which marks it as a
     * local path. Any parse failure, including null data or a missing "data" array, is caught and
     * ends in false.
     */
    private boolean checkContainsFailPic() {
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "data", null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String type = JSONUtils.getString(json, "type", "");
                String image = JSONUtils.getString(json, "image", "");
                if ("photo".equals(type)) {
                    if (!image.contains("http")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initMyFontUI() {
        // 列表设置布局管理器
        mFontRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        mMyFontAdapter = new MyFontAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMyFontAdapter);
        addFootView(mLRecyclerViewAdapter);
        mFontRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mFontRecyclerView.setOnRefreshListener(() -> {
            // 刷新的时候请求第一页数据
            mPageNumFont = 1;
            getMyFontList();
        });
        // A failed download shows the bottom error bar with the download-fail text.
        mMyFontAdapter.setDownloadFailListener(() -> {
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
            mBottomErrorTV.setText(getString(R.string.font_download_fail_desc));
        });
        mMyFontAdapter.setOnItemClickListener(myFontListBean ->
                // 字库点击事件
                useFont(myFontListBean.name));
    }

    /**
     * The chosen font name is written synchronously with commit before it is applied. This keeps
     * the stored font current even when no text view is selected.
     */
    private void useFont(String fontName) {
        // 记录用户使用的字库名
        mEditor.putString("font", fontName);
        mEditor.commit();
        if (mCurrentView instanceof DiaryBaseTextView) {
            // 使用字库
            RevokeProperty revokeProperty = new RevokeProperty();
            // The old font type is captured before setFont replaces it, so the change can be
            // undone back to the previous font.
            revokeProperty.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
            ((DiaryBaseTextView) mCurrentView).setFont(fontName);
            diaryChangeListener(mCurrentView, 10, revokeProperty);
            // The failure listener is attached after the font is set on the same selected text
            // view, and reports through the bottom error bar.
            setUseFontFailListener(((DiaryBaseTextView) mCurrentView));
        }
        // The adapter is refreshed in every case, so the font list reflects the stored choice even
        // when nothing was applied.
        mMyFontAdapter.notifyDataSetChanged();
    }

    private void setUseFontFailListener(DiaryBaseTextView view) {
        view.setFontUseFailListener(() -> {
            mBottomErrorTV.setText(getString(R.string.font_use_fail_desc));
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
        });
    }

    private void addFootView(LRecyclerViewAdapter lRecyclerViewAdapter) {
        View footView = View.inflate(this, R.layout.item_my_font_foot, null);
        View fontLib = footView.findViewById(R.id.font_lib);
        View fontSort = footView.findViewById(R.id.font_sort);
        View fontSearch = footView.findViewById(R.id.font_search);
        fontLib.setOnClickListener(v -> {
            Intent intent = new Intent(CreateOrModifyDiaryActivity.this, FontsNewLibActivity.class);
            intent.putExtra("intent_type", 1);
            intent.putExtra("isArtist", mIsArtist);
            startActivity(intent);
        });
        fontSort.setOnClickListener(v -> {
            // 字库的排序列表
            Intent intent = new Intent(CreateOrModifyDiaryActivity.this, FontSortActivity.class);
            // The cast requires the list's runtime class to be Serializable. The sorted result
            // comes back under REQUEST_SORT (5).
            intent.putExtra("fontlist", (Serializable) mMyFontList);
            startActivityForResult(intent, REQUEST_SORT);
        });
        fontSearch.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, SearchMaterialActivity.class);
            intent.putExtra("type", "font");
            startActivity(intent);
        });
        lRecyclerViewAdapter.addFooterView(footView);
    }

    /**
     * The page count is rounded up, and a separator is drawn only between pages, never after the
     * last one. With a page height of 1000, a background height of 2500 gives 3 pages and lines at
     * y 1000 and 2000, while 2000 gives 2 pages and one line at 1000. A page height of zero would
     * throw on the division.
     */
    private void addDiaryPrintSeparateLine() {
        // Clearing first keeps repeated calls from stacking duplicate separator lines.
        mLineBetweenLayout.removeAllViews();
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // The separator layer reuses the root view's own LayoutParams object, so it takes the same
        // size as the diary area.
        mLineBetweenLayout.setLayoutParams(layoutParams);

        int rateLine = mBgHeight / Utils.getPrintDiaryPageHeight();

        if (mBgHeight % Utils.getPrintDiaryPageHeight() != 0) {
            // 有余数
            rateLine += 1;
        }

        for (int i = 1; i < rateLine; i++) {
            int y = i * Utils.getPrintDiaryPageHeight();
            DiaryLineBetween diaryLineBetween = new DiaryLineBetween(this);
            diaryLineBetween.setPoint(new PointF(0, y));
            mLineBetweenLayout.addView(diaryLineBetween);
        }
    }

    private void showPrintMode() {
        if (mIsPrintMode) {
            // The V bitmap is decoded once and then reused on every later toggle of print mode.
            if (mVBitmap == null) {
                mVBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.edit_print_v);
            }
            mPrintModeIV.setImageResource(R.drawable.selector_print_code2);
            mPrintLayout.setVisibility(View.VISIBLE);
            // Old lines are cleared first so that calling this again after a height change does
            // not stack a second set of dividers.
            mPrintLayout.removeAllViews();
            ViewGroup.LayoutParams layoutParams1 = mRootView.getLayoutParams();
            // The overlay uses the root view's LayoutParams so it covers the same area as the
            // diary content.
            mPrintLayout.setLayoutParams(layoutParams1);
            //印刷模式下画出分页线
            int page = mBgHeight / Utils.getPrintDiaryPageHeight();
            if (mBgHeight % Utils.getPrintDiaryPageHeight() != 0) {
                page++;
            }
            // If the V bitmap could not be decoded, the overlay is still shown but no lines or V
            // strips are drawn.
            if (mVBitmap != null) {
                for (int i = 1; i <= page; i++) {
                    //上方灰线
                    int topHeight = Utils.getPrintDiaryPageHeight() * i;
                    // The side margin is one thirteenth of the app width: 1080 / 13 = 83, so each
                    // divider line is 1080 - 2*83 = 914 wide.
                    int left = DiaryApplication.getWidth() / 13;
                    // The divider thickness scales with the page height: a 1000 page gives lines
                    // 24 high.
                    int lineHeight = Utils.getPrintDiaryPageHeight() / 41;
                    LinearLayout ll_line_top = new LinearLayout(mContext);
                    FrameLayout.LayoutParams paramsTop = new FrameLayout.LayoutParams(DiaryApplication.getWidth() - 2 * left, lineHeight);
                    ll_line_top.setLayoutParams(paramsTop);
                    ll_line_top.setBackground(getResources().getDrawable(R.mipmap.edit_print_h));
                    ll_line_top.setAlpha(0.5f);
                    ll_line_top.layout(left, Utils.getPrintDiaryPageHeight() * (i - 1), left, 0);
                    // The top line sits at the top edge of page i. The bottom line below ends
                    // exactly at the page's lower edge, topHeight.
                    paramsTop.setMargins(left, Utils.getPrintDiaryPageHeight() * (i - 1), left, 0);
                    mPrintLayout.addView(ll_line_top);

                    LinearLayout ll_line_bottom = new LinearLayout(mContext);
                    FrameLayout.LayoutParams paramsBottom = new FrameLayout.LayoutParams(DiaryApplication.getWidth() - 2 * left, lineHeight);
                    ll_line_bottom.setLayoutParams(paramsBottom);
                    ll_line_bottom.setBackground(getResources().getDrawable(R.mipmap.edit_print_h));
                    ll_line_bottom.setAlpha(0.5f);
                    ll_line_bottom.layout(left, topHeight - lineHeight, left, 0);
                    paramsBottom.setMargins(left, topHeight - lineHeight, left, 0);
                    mPrintLayout.addView(ll_line_bottom);
                }
                //印刷模式下画出左右v字线
                LinearLayout llLeft = new LinearLayout(mContext);
                llLeft.setOrientation(LinearLayout.VERTICAL);
                int leftMargin = DiaryApplication.getWidth() / 13;
                FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(leftMargin, mBgHeight);
                llLeft.setLayoutParams(leftParams);
                llLeft.layout(0, 0, 0, mBgHeight);
                // Both side strips are mBgHeight tall and filled top to bottom by the loop below.
                // The right strip is offset by the full width minus its own width.
                leftParams.setMargins(0, 0, 0, mBgHeight);
                mPrintLayout.addView(llLeft);

                LinearLayout llRight = new LinearLayout(mContext);
                llRight.setOrientation(LinearLayout.VERTICAL);
                FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(leftMargin, mBgHeight);
                llRight.setLayoutParams(rightParams);
                llRight.layout(DiaryApplication.getWidth() - leftMargin, 0, 0, mBgHeight);
                rightParams.setMargins(DiaryApplication.getWidth() - leftMargin, 0, 0, mBgHeight);
                mPrintLayout.addView(llRight);
                //V字形的高度
                int vHeight = (int) (leftMargin / ((float) mVBitmap.getWidth() / mVBitmap.getHeight()));
                // This is rounded up like the page count, so the V images cover the whole
                // background height and the last one may run past the bottom.
                int vCount = mBgHeight / vHeight;
                if (mBgHeight % vHeight != 0) {
                    vCount++;
                }
                for (int i = 0; i < vCount; i++) {
                    ImageView ivV = new ImageView(mContext);
                    ivV.setImageBitmap(mVBitmap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.width = leftMargin;
                    params.height = vHeight;
                    ivV.setLayoutParams(params);
                    ivV.setAlpha(0.5f);
                    llLeft.addView(ivV);

                    ImageView ivV2 = new ImageView(mContext);
                    ivV2.setImageBitmap(mVBitmap);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.width = leftMargin;
                    params2.height = vHeight;
                    ivV2.setAlpha(0.5f);
                    ivV2.setLayoutParams(params2);
                    llRight.addView(ivV2);
                }
            }
        } else {
            // 取消打印模式，隐藏分页分线。
            mPrintLayout.setVisibility(View.GONE);
            mPrintModeIV.setImageResource(R.drawable.selector_print_code);
        }
    }

    /**
     * Every child of mCustomBgView is cast to DiaryBaseView, so any other view type there throws.
     * The result keeps the child order and records each child's center y.
     */
    private List<CustomBgBean> getCustomBgList() {
        List<CustomBgBean> list = new ArrayList<>();
        for (int i=0; i < mCustomBgView.getChildCount(); i++) {
            list.add(new CustomBgBean(
                    ((DiaryBaseView)mCustomBgView.getChildAt(i)).getLocalImagePath(),
                    ((DiaryBaseView)mCustomBgView.getChildAt(i)).getImagePath(),
                    ((DiaryBaseView)mCustomBgView.getChildAt(i)).mCenterPoint.y
                    ));
        }
        return list;
    }

    /**
     * Exception drafts take priority. The local draft prompt only appears when there are no
     * exception drafts, so at most one dialog is shown.
     */
    private void checkLocalData() {
        List<DiaryExceptionTable> exceptionDiary = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
        List<DiaryTable> localDiary = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        if (exceptionDiary != null && exceptionDiary.size() > 0) {
            showExceptionDiaryDialog(exceptionDiary);
        } else if (localDiary != null && localDiary.size() > 0) {
            showHintEditDiaryDialog(localDiary);
        }
    }


    private void showExceptionDiaryDialog(List<DiaryExceptionTable> exceptionDiary) {
        final Dialog dialog = new Dialog(this, R.style.myDialogNoAnimation);
        View view = View.inflate(this, R.layout.dialog_hint_edit_diary, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The last entry in the list is the one restored.
                DiaryExceptionTable table = exceptionDiary.get(exceptionDiary.size() - 1);
                mDatas = table.content;
                mCampaignId = table.campaignId;
                // getLocalData must run before the background item, view properties and mBgHeight
                // are read below, because those are read right after it.
                getLocalData();
                DiaryBgItem diaryItemBg = mDiaryBgItem;
                List diaryItemViewProperties = getBaseViewProperties();
                // The height is passed relative to the width: a background 2160 high on a 1080
                // wide screen gives 2.0.
                double heightRatio = (double) mBgHeight / DiaryApplication.getWidth();
                int color = getBgColorByData(mDatas);
                templateChangeListener(null, 0, 0.0, null, diaryItemBg, color , null, getCustomBgList(), heightRatio, diaryItemViewProperties, 0x13);
            }
        });
        dialog.setContentView(view);
        // Only the two buttons can close the dialog, not a touch outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void showHintEditDiaryDialog(List<DiaryTable> localDiary) {
        final Dialog dialog = new Dialog(this, R.style.myDialogNoAnimation);
        View view = View.inflate(this, R.layout.dialog_hint_edit_diary, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DiaryTable table = localDiary.get(localDiary.size() - 1);
                // Unlike the exception path, this one also sets diaryid and mType to 1.
                diaryid = "" + table.table_id;
                mType = 1;
                mDatas = table.content;
                mCampaignId = table.campaignId;
                getLocalData();
                DiaryBgItem diaryItemBg = mDiaryBgItem;
                List diaryItemViewProperties = getBaseViewProperties();
                double heightRatio = (double) mBgHeight / DiaryApplication.getWidth();
                int color = getBgColorByData(mDatas);
                templateChangeListener(null, 0, 0.0, null, diaryItemBg, color , null, getCustomBgList(), heightRatio, diaryItemViewProperties, 0x13);
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    void dismissDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    private void initRxBus() {
        mSubList.add(RxBus.getInstance()
                .toObserverable(DiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diary -> {
                    // Finishing and starting the next screen run on a later main loop pass, 10 ms
                    // later, instead of inside the event delivery.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            startActivity(diary.intent);
                        }
                    }, 10);

                }));
        mSubList.add(RxBus.getInstance()
                .toObserverable(SaveDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.finish) {
                        finish();
                    }
                }));
        mSubList.add(RxBus.getInstance().toObserverable(FontDetailPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FontDetailPaySuccessEvent>() {
                    @Override
                    public void call(FontDetailPaySuccessEvent event) {
                        mFontRecyclerView.refresh();
                    }
                }));
        mSubList.add(RxBus.getInstance().toObserverable(FontDetailUseFontEventForEditDiary.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        diary -> useFont(diary.fontBean.name)
                ));
        mSubList.add(RxBus.getInstance()
                .toObserverable(ChooseImgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addPictures));
        mSubList.add(RxBus.getInstance()
                .toObserverable(SendScreenImgToSaveEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> RxBus.getInstance().post(new CreateDiaryEvent(CreateDiaryEvent.CREATE_SUCCESS, mImagePaths, mPage, mDiaryWidth, mDiaryHeight))));
        mSubList.add(RxBus.getInstance()
                .toObserverable(PaletteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // An action of 0 hides the palette. Any other value shows it with the current
                    // custom background color and sets click type 1.
                    if (event.action == 0) {
                        mBgColorLayout.setVisibility(View.GONE);
                    } else {
                        mBgColorLayout.setVisibility(View.VISIBLE);
                        setPaletteUI(PALETTE_TYPE_BG, mCustomBgColor);
                        mAlphaLayoutClickType = 1;

                    }
                }));
        mSubList.add(RxBus.getInstance()
                .toObserverable(UpdateEditorTagEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateEditorTagEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onError, RxJava ends this subscription, so no further tag updates
                        // arrive.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateEditorTagEvent event) {
                        if (event.getTagType() == 1) {
                            // For sticker tags, a null list triggers a new request. Otherwise the
                            // existing list is refilled in place, so it must already exist.
                            if (event.getTagList() == null) {
                                requestTag();
                            } else {
                                mStickerTagList.clear();
                                mStickerTagList.addAll((List<BrandDetailBean>) event.getTagList());
                            }
                        } else if (event.getTagType() == 2) {
                            // Background tags are replaced without a null check on the incoming
                            // list.
                            mBgTagList.clear();
                            mBgTagList.addAll((List<MoreBgResEntity.TagBean>) event.getTagList());
                        }
                    }
                }));
    }


    /**
     * Types 0 and 2 add every chosen image, and type 1 replaces the current view's image with the
     * first one. A null list or any other type does nothing.
     */
    private void addPictures(ChooseImgEvent event) {
        if (event.selectImgList != null) {
            if (event.type == 0 || event.type == 2) {
                //贴图
                for (int i = 0; i < event.selectImgList.size(); i++) {
                    // Each image is shifted 20 dp further right than the one before: the third is
                    // shifted 40 dp. Only the final image is flagged as last.
                    addPic(event.selectImgList.get(i), i * DensityUtil.dip2px(20), i == event.selectImgList.size() - 1);
                }
            } else if (event.type == 1) {
                // 换图
                modifyPic(event.selectImgList.get(0));
            }
        }
    }


    private void modifyPic(String picPath) {
        try {

            // The old image, rotation and scale are captured before the new image is set, so
            // action 5 below records what the change replaced.
            RevokeProperty revokeProperty = new RevokeProperty();
            if (mCurrentView instanceof DiaryBaseView) {
                revokeProperty.setPic(((DiaryBaseView) mCurrentView).getImagePath());
                revokeProperty.setRotate(((DiaryBaseView) mCurrentView).getImageDegree());
                revokeProperty.setScale(((DiaryBaseView) mCurrentView).getImageScale());
                ((DiaryBaseView) mCurrentView).setImageSrc(picPath);
                ((DiaryBaseView) mCurrentView).setImagePath(picPath);
                ((DiaryBaseView) mCurrentView).setLocalImagePath(picPath);
                setDiaryBaseLine(((DiaryBaseView) mCurrentView));
            }

            //开始上传图片
            if (TextUtils.isEmpty(mToken)) {
                getQiniuToken(picPath, mCurrentView.getId(), false, COMMON_IMG);
            } else {
                uploadQiniu(picPath, mCurrentView.getId(), false, COMMON_IMG);
            }
            diaryChangeListener(mCurrentView, 5, revokeProperty);
            saveStepDraft();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    private void addPic(String picPath, float trans, boolean last) {
        try {
            //全部不可编辑后贴图
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                    ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                    ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                }
            }

            int width = ImageCompressUtils.getImageSize(picPath)[0];
            int height = ImageCompressUtils.getImageSize(picPath)[1];
            // Both scales are relative to the view width, and the width is capped at 1 with the
            // aspect ratio kept. For a 2160x1440 image on 1080, 2.0 and 1.33 become 1 and 0.67.
            float scaleX = width * 1.0f / mWidth;
            float scaleY = height * 1.0f / mWidth;
            if (scaleX > 1) {
                scaleY = scaleY / scaleX;
                scaleX = 1;
            }
            // The horizontal position is a fraction of the width: with no shift it is (540 + 0) /
            // 1080 = 0.5.
            DiaryViewItem diaryViewItem = new DiaryViewItem("photo", "",
                    picPath, picPath, "", 1f, 0, scaleY, scaleX, (mWidth / 2 + trans) / mWidth,
                    0, 0, 0, m_z_index, 0, "0", 1f, 0, false, false);

            DiaryImageView curDiaryIV = new DiaryImageView(mContext, 2, diaryViewItem, mScrollView, mRootView, mCustomBgView);
            curDiaryIV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            curDiaryIV.setDiaryItemViewListener(this);
            // This generated id is passed to the upload calls below.
            int id = View.generateViewId();
            curDiaryIV.setId(id);
            mRootView.addView(curDiaryIV);
            // The new picture is centered one third of the screen height below the current scroll
            // position.
            curDiaryIV.setCenterPoint(new PointF(mWidth / 2 + trans, mScrollView.getScrollY() + mHeight / 3));
            // The counter is incremented after each picture, so the next one gets a higher
            // z-index.
            m_z_index++;
            diaryChangeListener(curDiaryIV, 0, new RevokeProperty());
            setDiaryBaseLine(curDiaryIV);

            //开始上传图片
            if (TextUtils.isEmpty(mToken)) {
                getQiniuToken(picPath, id, false, COMMON_IMG);
            } else {
                uploadQiniu(picPath, id, false, COMMON_IMG);
            }
            saveStepDraft();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        }
    }

    /**
     * 重置为默认背景
     */
    private void initBg() {
        // Clearing the item marks the background as the default, and both containers take the
        // current mBgHeight.
        mDiaryBgItem = null;
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        headParams.height = mBgHeight;
        mBgView.setLayoutParams(headParams);

        RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        bodyParams.height = mBgHeight;
        mBgBody.setLayoutParams(bodyParams);

        mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
        Message msg = new Message();
        msg.what = MSG_SHOW_BODY;
        // mHandler must already exist; message 1 is posted after the default body bitmap is
        // decoded.
        mHandler.sendMessage(msg);
        mHeadImage.setImageBitmap(null);
        mFootImage.setImageBitmap(null);
        setPageImg();
        // The custom color is reset to transparent so the palette no longer shows the previous
        // color.
        mCustomBgColor = Color.TRANSPARENT;

    }

    /**
     * Wires every control of the editor, starts the rotating effect icon and builds the colour,
     * shadow and tab widgets. Bound views must already be injected and mContext, mColors,
     * mShadowColors and mShadowImgs set before this runs.
     */
    private void initView() {
        mFuncSizeLayout.setOnClickListener(this);
        mFuncLineModeLayout.setOnClickListener(this);
        mFuncColorLayout.setOnClickListener(this);
        mPrintModeLayout.setOnClickListener(this);
        mPrintHintLayoutRL.setOnClickListener(this);
        mTucengLayout.setOnClickListener(this);
        mFloorLayout.setOnClickListener(this);
        mDraftHintLayout.setOnClickListener(this);
        mTexiaoLayout.setOnClickListener(this);
        mBgColorLayout.setOnClickListener(this);
        mFuncLayout.setOnClickListener(this);
        mAlphaColorLayout.setOnClickListener(this);
        //自定义动画
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        mEffectImg.startAnimation(mOperatingAnim);
        // Keeps the flag in step with the animation just started. onScroll reads it to decide
        // whether to stop or restart the animation.
        mEffectStarted = true;

        mTextColorAdapter = new TextColorAdapter(mContext, mColors);
        // Three spans laid out horizontally: colours fill three rows and scroll sideways.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 3);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorRecyclerView.setLayoutManager(layoutManager);
        mColorRecyclerView.setAdapter(mTextColorAdapter);
        mColorRecyclerView.addItemDecoration(new GridItemDecoration(mContext, true, mContext.getResources().getDrawable(R.drawable.color_divider)));
        mTextColorAdapter.setOnColorClickListenet(new TextColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int color) {
                // The adapter hands back a colour resource id, not a colour value, so it is
                // resolved here first.
                int textColor = ContextCompat.getColor(mContext, color);
                mTextColorAdapter.setTextColor(textColor);
                if (mVipFontColorAdapter != null) {
                    // Clears the selection in the VIP palette so that only one palette shows a
                    // chosen colour.
                    mVipFontColorAdapter.setTextColor("");
                    mVipFontColorAdapter.notifyDataSetChanged();
                }

                if (mCurrentView instanceof DiaryBaseTextView) {
                    // The old colour and alpha are captured before setFontColor, so that undo of
                    // change type 11 restores both.
                    RevokeProperty property = new RevokeProperty();
                    property.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
                    property.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                    ((DiaryBaseTextView) mCurrentView).setFontColor(textColor);
                    diaryChangeListener(mCurrentView, 11, property);
                }

                mTextColorAdapter.notifyDataSetChanged();
            }
        });

        // 第一项为无阴影
        mShadowList.add(new TextShadowItem(0, R.mipmap.no_shadow, true));

        // Both mShadowColors and mShadowImgs must hold at least 13 entries. The list gets 14 items
        // in all, so adapter position p maps to array index p - 1.
        for (int i = 0; i < 13; i++) {
            mShadowList.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i], false));
        }
        mTextShadowAdapter = new TextShadowAdapter(mContext, mShadowList);
        mTextShadowAdapter.setOnClickListener(new TextShadowAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Single selection: only the clicked position ends up marked used, and every other
                // item is cleared in the same pass.
                for (int i = 0; i < mShadowList.size(); i++) {
                    if (i == position) {
                        mShadowList.get(i).isUsed = true;
                        // Position 0 is the "no shadow" item. Its color field is 0, not a resource
                        // id, so it is not passed to ContextCompat and the shadow is set to 0
                        // directly.
                        if (i != 0) {
                            int shadowColor = ContextCompat.getColor(mContext, mShadowList.get(i).color);

                            if (mCurrentView instanceof DiaryBaseTextView) {
                                RevokeProperty property = new RevokeProperty();
                                // The old shadow colour is saved before it is overwritten so that
                                // change type 12 can be undone.
                                property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                                ((DiaryBaseTextView) mCurrentView).setShadowColor(shadowColor);
                                diaryChangeListener(mCurrentView, 12, property);
                            }
                        } else {
                            if (mCurrentView instanceof DiaryBaseTextView) {
                                RevokeProperty property = new RevokeProperty();
                                property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                                ((DiaryBaseTextView) mCurrentView).setShadowColor(0);
                                diaryChangeListener(mCurrentView, 12, property);
                            }
                        }
                    } else {
                        mShadowList.get(i).isUsed = false;
                    }
                }
                mTextShadowAdapter.notifyDataSetChanged();
            }
        });
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShadowColorRecyclerview.setLayoutManager(manager);
        // 10 dp gap between shadow items.
        mShadowColorRecyclerview.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(10)));
        mShadowColorRecyclerview.setAdapter(mTextShadowAdapter);

        TabAdapter adapter = new TabAdapter();
        //切换tab
        mScrollIndicatorView.setAdapter(adapter);
        mScrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // 画师没有模板tab
                if (mIsArtist) {
                    switch (select) {
                        case 0:
                            onClickTabImage();
                            break;
                        case 1:
                            onClickTabBackground();
                            break;
                        case 2:
                            onClickTabText();
                            break;
                        case 3:
                            onClickTabBrush();
                            break;
                        case 4:
                            onClickTabSticker();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (select) {
                        case 0:
                            onClickTabImage();
                            break;
                        case 1:
                            onClickTabTemplate();
                            break;
                        case 2:
                            onClickTabBackground();
                            break;
                        case 3:
                            onClickTabText();
                            break;
                        case 4:
                            onClickTabBrush();
                            break;
                        case 5:
                            onClickTabSticker();
                            break;
                        default:
                            break;
                    }
                }
            }
        });


        mBack.setOnClickListener(this);
        mAddPage.setOnClickListener(this);
        mDelPage.setOnClickListener(this);
        mTopFloor.setOnClickListener(this);
        mNextFloor.setOnClickListener(this);
        mUpFloor.setOnClickListener(this);
        mBottomFloor.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mBgView.setOnClickListener(this);

        mDiaryTextKeyboard.setOnClickListener(this);
        mDiaryTextFont.setOnClickListener(this);
        mDiaryTextColor.setOnClickListener(this);
        mDiaryTextConfirm.setOnClickListener(this);
        mFuncConfirm.setOnClickListener(this);
        mTvTapeSizeConfirm.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mSaveDraftTV.setOnClickListener(this);
        mDiaryPicConfirm.setOnClickListener(this);
        mBoldImg.setOnClickListener(this);
        mRevokeLayout.setOnClickListener(this);
        mRestoreLayout.setOnClickListener(this);
        mFontDownloadCloseIV.setOnClickListener(this);//字体下载中
        mFontDownloadErrorCloseIV.setOnClickListener(this);
        mBottomFontDownloadErrorRL.setOnClickListener(this);
        mHintLayoutRL.setOnClickListener(this);

        mIvFuncEditSize.setOnClickListener(this);
        mIvFuncSizeCollapse.setOnClickListener(this);
        mIvFuncLineMode.setOnClickListener(this);
        mIvModeStraight.setOnClickListener(this);
        mIvModeCurve.setOnClickListener(this);
        mIvFuncColor.setOnClickListener(this);
        mIvFuncColorCollapse.setOnClickListener(this);
        mIvBgColorCollapse.setOnClickListener(this);

        // 两个尺寸进度条保持同步，最小为1
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DecimalFormat decimalFormat = null;
                // Progress is held at 1 or more on both bars. A value of 0 gives the fixed scale
                // 0.1.
                if (progress < 1) {
                    mSeekBar.setProgress(1);
                    mSbTapeSize.setProgress(1);
                    decimalFormat = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(decimalFormat.format(0.10));
                } else {
                    // Setting the other bar fires its listener once. That listener writes the same
                    // value back, which leaves the progress unchanged, so the two bars do not keep
                    // calling each other.
                    mSeekBar.setProgress(progress);
                    mSbTapeSize.setProgress(progress);
                    decimalFormat = new DecimalFormat("0.0");
                    // The scale is progress / 20 rounded to one decimal, e.g. 30 gives 1.5 and 10
                    // gives 0.5.
                    mLaceScale = Double.parseDouble(decimalFormat.format(progress / 20.0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Mirror of the mSeekBar listener. Any change to the clamping or the scale formula must be
        // made in both.
        mSbTapeSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DecimalFormat decimalFormat = null;
                if (progress < 1) {
                    mSbTapeSize.setProgress(1);
                    mSeekBar.setProgress(1);
                    decimalFormat = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(decimalFormat.format(0.10));
                } else {
                    mSbTapeSize.setProgress(progress);
                    mSeekBar.setProgress(progress);
                    decimalFormat = new DecimalFormat("0.0");
                    mLaceScale = Double.parseDouble(decimalFormat.format(progress / 20.0));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSbFuncColorAlpha.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Alpha is the percentage as a fraction with two decimals, e.g. 45 gives 0.45.
                mLacePenAlpha = Float.parseFloat(decimalFormat.format(seekParams.progress / 100f));
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        //文字库的缩小按钮
        mDiaryTextDelSize.setOnTouchListener(new View.OnTouchListener() {
            // A new property is built on each ACTION_DOWN, which records the font size before it
            // changes; the ACTION_UP of the same press hands it on.
            private RevokeProperty property = new RevokeProperty();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    property = new RevokeProperty();

                    if (mCurrentView instanceof DiaryBaseTextView) {
                        property.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                    }

                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                        float fontSize = ArithUtil.subFloat(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);

                        // The lower limit is checked on the rounded size, e.g. 10.4 - 1 = 9.4
                        // rounds to 9, so the size is left as is and a toast is shown.
                        if (Math.round(fontSize) < 10) {
                            CustomToask.showToast(getString(R.string.mined));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(fontSize);
                            mDelSizeTV.setText("" + Math.round(fontSize));
                            mDelSizeTV.setVisibility(View.VISIBLE);
                        }
                    }

                    mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_selected);
                    // Returning true on ACTION_DOWN keeps this view receiving the rest of the
                    // gesture, including ACTION_UP.
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // At 10 or below the shrink icon switches to its disabled image.
                        if (((DiaryBaseTextView) mCurrentView).getFontSize() <= 10) {
                            mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
                        } else {
                            mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        }
                    }

                    mDelSizeTV.setVisibility(View.GONE);
                    // Change type 14 is recorded once per press, on release.
                    diaryChangeListener(mCurrentView, 14, property);
                }

                return false;
            }
        });
        //文字库的放大按钮
        mDiaryTextAddSize.setOnTouchListener(new View.OnTouchListener() {
            private RevokeProperty property = new RevokeProperty();

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    property = new RevokeProperty();
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        property.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                    }

                    if (mCurrentView instanceof DiaryBaseTextView) {
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                        float fontSize = ArithUtil.addFloat(((DiaryBaseTextView) mCurrentView).getFontSize(), 1);
                        // The upper limit is checked on the rounded size, e.g. 99.6 + 1 = 100.6
                        // rounds to 101, so the size is left unchanged.
                        if (Math.round(fontSize) > 100) {
                            CustomToask.showToast(getString(R.string.maxed));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(fontSize);
                            mAddSizeTV.setText("" + Math.round(fontSize));
                            mAddSizeTV.setVisibility(View.VISIBLE);
                        }
                    }

                    mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_selected);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // At 100 or above the enlarge icon switches to its disabled image.
                    if (mCurrentView != null && ((DiaryBaseTextView) mCurrentView).getFontSize() >= 100) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_not);

                    } else {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                    }

                    mAddSizeTV.setVisibility(View.GONE);
                    diaryChangeListener(mCurrentView, 14, property);
                }
                return false;
            }
        });
        // This runs on every layout pass of the root view, not just once, so showSaveDraftUI is
        // called again whenever the layout changes.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showSaveDraftUI();
            }
        });
        // 滑动到底部时显示打印提示
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) { // 移动
                    View scrollView = v;
                    // The bottom is reached only when scroll offset plus visible height exactly
                    // equals the content height. The hint check runs only during ACTION_MOVE.
                    if (scrollView.getScrollY() + scrollView.getHeight() == mScrollView.getChildAt(0).getMeasuredHeight()) {
                        GuideUtils.showHint((Activity) mContext, R.layout.guide_tip_print);
                    }
                }
                // Returns false so the scroll view still handles the touch itself.
                return false;
            }
        });

        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int l, int scrollY, int oldl, int oldScrollY) {
                // Only jumps larger than MIN_SCROLL_DISTANCE close an open alpha panel, so small
                // scrolls leave it open.
                if (Math.abs(scrollY - oldScrollY) > MIN_SCROLL_DISTANCE) {
                    if (mAlphaColorLayout.getVisibility() == View.VISIBLE) {
                        clickAlphaConfirm();
                    }
                }
                // 特效图标被遮挡时停止动画，露出时重新开启
                if (Utils.isCover(mEffectImg)) {
                    if (mEffectStarted) {
                        mEffectStarted = false;
                        mEffectImg.clearAnimation();
                        Logger.e("========动效== 关闭");
                    }
                } else {
                    // Restarts only if the animation was loaded and is not already running.
                    if (mOperatingAnim != null && !mEffectStarted) {
                        Logger.e("========动效== 开启");
                        mEffectStarted = true;
                        mEffectImg.startAnimation(mOperatingAnim);
                    }
                }
            }
        });
        // Runs after all listeners are attached.
        initRv();
    }
    /**
     * vip 贴纸颜色列表
     */
    private void getVipPasterColor() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "paster");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getVipApi()
                .getVipColorByOptions(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only bus code "0" builds the VIP paster list. Any other code, or a failed
                    // request, leaves mVipPasterColorAdapter null. The standard color handlers
                    // null-check it for that reason.
                    if ("0".equals(entity.getBusCode())) {
                        // The color string is split on ";", so "#FF0000;#00FF00" gives two
                        // swatches. Each entry is later passed to Color.parseColor, which throws
                        // IllegalArgumentException at click time for any entry it cannot parse.
                        // Trailing empty entries are dropped by split, but empty entries at the
                        // start or in the middle are kept.
                        String[] colors = entity.getColor().split(";");
                        mVipPasterColorAdapter = new CustomColorNewAdapter(R.layout.item_custom_color, Arrays.asList(colors));
                        // With HORIZONTAL orientation the span count of 2 means two rows, filled
                        // column by column.
                        GridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 2);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mVipPasterRecycler.setLayoutManager(layoutManager);
                        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_paster_bg));
                        mVipPasterRecycler.addItemDecoration(gridItemDecoration); // 为recyclerview添加分割线
                        mVipPasterRecycler.setAdapter(mVipPasterColorAdapter);
                        mVipPasterColorAdapter.setOnColorClickListener(new CustomColorNewAdapter.OnColorClickListener() {
                            @Override
                            public void onColorClick(String color) {
                                //vip专属
                                if(SPUtils.getBoolean("is_vip", false)) {
                                    mPasterColorList.clear();
                                    // The VIP and standard swatches share one selection: picking a
                                    // VIP color rebuilds the standard list with every item
                                    // unselected, so no standard swatch stays highlighted.
                                    for (@ColorRes int colorRes : mCustomColors) {
                                        mPasterColorList.add(new ColorBean(colorRes, false));
                                    }
                                    mCustomColorAdapter.notifyDataSetChanged();
                                    int colorInt = Color.parseColor(color);
                                    mVipPasterColorAdapter.setTextColor(color);

                                    mVipPasterColorAdapter.notifyDataSetChanged();
                                    // Type 0 recolors the current sticker and does nothing if the
                                    // current view is not a DiaryStickerView. Any other type makes
                                    // the color the page background and keeps it in
                                    // mCustomBgColor.
                                    if (mAlphaLayoutClickType == 0) {
                                        if (mCurrentView instanceof DiaryStickerView) {
                                            // The sticker's current color and alpha must be
                                            // captured before setImgColor, so the change is
                                            // reported together with the values it replaced.
                                            RevokeProperty property = new RevokeProperty();
                                            property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                                            property.setAlpha(mCurrentView.getAlpha());
                                            ((DiaryStickerView) mCurrentView).setImgColor(colorInt);
                                            mVipPasterColorAdapter.notifyDataSetChanged();
                                            diaryChangeListener(mCurrentView, 6, property);
                                        }
                                    } else {
                                        mVipPasterColorAdapter.notifyDataSetChanged();
                                        mCustomBgColor = colorInt;
                                        setBg(null, mCustomBgColor, true);
                                    }
                                }else {
                                    // Non-VIP users get an upgrade dialog. Cancel only closes it,
                                    // and confirm opens VipActivity.
                                    VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_vip);
                                    vipDialog.setContentText("\u5f00\u901aVIP\u5373\u523b\u4eab\u6709\u7cbe\u9009\u7d20\u6750");
                                    vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                                    vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Intent intent = new Intent(mContext, VipActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    vipDialog.show();
                                }
                            }
                        });
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * vip 背景颜色列表
     */
    private void getVipBgColor() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", "bg");
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getVipApi()
                .getVipColorByOptions(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Same as the paster request: only bus code "0" creates mVipBgColorAdapter.
                    if ("0".equals(entity.getBusCode())) {
                        String[] colors = entity.getColor().split(";");
                        mVipBgColorAdapter = new CustomColorNewAdapter(R.layout.item_custom_color, Arrays.asList(colors));
                        GridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 2);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mVipBgRecycler.setLayoutManager(layoutManager);
                        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_paster_bg));
                        mVipBgRecycler.addItemDecoration(gridItemDecoration); // 为recyclerview添加分割线
                        mVipBgRecycler.setAdapter(mVipBgColorAdapter);
                        mVipBgColorAdapter.setOnColorClickListener(color -> {
                            if (SPUtils.getBoolean("is_vip", false)) {
                                int colorInt = Color.parseColor(color);
                                mVipBgColorAdapter.setTextColor(color);
                                mVipBgColorAdapter.notifyDataSetChanged();
                                // Same exclusive selection as the paster list: a VIP background
                                // color resets every standard background swatch to unselected.
                                mBgColorList.clear();
                                for (@ColorRes int colorRes : mBgColors) {
                                    mBgColorList.add(new ColorBean(colorRes, false));
                                }
                                mCustomBgAdapter.notifyDataSetChanged();
                                if (mAlphaLayoutClickType == 0) {
                                    if (mCurrentView instanceof DiaryStickerView) {
                                        RevokeProperty property = new RevokeProperty();
                                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                                        property.setAlpha(mCurrentView.getAlpha());
                                        ((DiaryStickerView) mCurrentView).setImgColor(colorInt);
                                        mVipBgColorAdapter.notifyDataSetChanged();
                                        diaryChangeListener(mCurrentView, 6, property);
                                    }
                                } else {
                                    mVipBgColorAdapter.notifyDataSetChanged();
                                    mCustomBgColor = colorInt;
                                    setBg(null, mCustomBgColor, true);
                                }
                            } else {
                                final VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_vip);
                                vipDialog.setContentText("\u5f00\u901aVIP\u5373\u523b\u4eab\u6709\u7cbe\u9009\u7d20\u6750");
                                vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                    }
                                });
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent intent = new Intent(mContext, VipActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                });
                                vipDialog.show();
                            }
                        });
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Builds the standard paster, background and function color grids from mCustomColors and
     * mBgColors. Each grid uses two rows laid out horizontally, because the span count of 2
     * applies across the horizontal orientation.
     */
    private void initRv() {

        mPasterColorList = new ArrayList<>();
        for (@ColorRes int colorRes : mCustomColors) {
            mPasterColorList.add(new ColorBean(colorRes, false));
        }
        mRvColor.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        mCustomColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPasterColorList);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_paster_bg));
        mRvColor.addItemDecoration(gridItemDecoration); // 为recyclerview添加分割线
        mRvColor.setAdapter(mCustomColorAdapter);

        mBgColorList = new ArrayList<>();
        for (@ColorRes int colorRes : mBgColors) {
            mBgColorList.add(new ColorBean(colorRes, false));
        }
        mCustomBgAdapter = new CustomColorAdapter(R.layout.item_custom_color, mBgColorList);
        mRvBgColor.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        GridItemDecoration bggridItemDecoration = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_back_bg));
        mRvBgColor.addItemDecoration(bggridItemDecoration); // 为recyclerview添加分割线
        mRvBgColor.setAdapter(mCustomBgAdapter);

        // 贴纸颜色
        mCustomColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean colorBean = (ColorBean) adapter.getItem(position);
            // The VIP adapter exists only after its request has succeeded. Clearing its text color
            // removes the VIP highlight, so only the standard pick appears selected.
            if (mVipPasterColorAdapter != null) {
                mVipPasterColorAdapter.setTextColor("");
                mVipPasterColorAdapter.notifyDataSetChanged();
            }
            if (colorBean != null) {

                if (mAlphaLayoutClickType == 0) {
                    if (mCurrentView instanceof DiaryStickerView) {
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                        property.setAlpha(mCurrentView.getAlpha());
                        ((DiaryStickerView) mCurrentView).setImgColor(ContextCompat.getColor(mContext, colorBean.getColor()));
                        // Every item is deselected before the clicked one is selected, so exactly
                        // one swatch is marked in this list.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            ((ColorBean) adapter.getData().get(i)).setSelected(false);
                        }
                        colorBean.setSelected(true);
                        adapter.notifyDataSetChanged();

                        diaryChangeListener(mCurrentView, 6, property);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ((ColorBean) adapter.getData().get(i)).setSelected(false);
                    }
                    colorBean.setSelected(true);
                    adapter.notifyDataSetChanged();
                    mCustomBgColor = ContextCompat.getColor(mContext, colorBean.getColor());
                    setBg(null, mCustomBgColor, true);
                }
            }
        });
        // 背景颜色
        mCustomBgAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mVipBgColorAdapter != null) {
                mVipBgColorAdapter.setTextColor("");
                mVipBgColorAdapter.notifyDataSetChanged();
            }
            ColorBean colorBean = (ColorBean) adapter.getItem(position);
            if (colorBean != null) {
                if (mAlphaLayoutClickType == 0) {
                    if (mCurrentView instanceof DiaryStickerView) {
                        RevokeProperty property = new RevokeProperty();
                        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
                        property.setAlpha(mCurrentView.getAlpha());
                        ((DiaryStickerView) mCurrentView).setImgColor(ContextCompat.getColor(mContext, colorBean.getColor()));
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            ((ColorBean) adapter.getData().get(i)).setSelected(false);
                        }
                        colorBean.setSelected(true);
                        adapter.notifyDataSetChanged();

                        diaryChangeListener(mCurrentView, 6, property);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ((ColorBean) adapter.getData().get(i)).setSelected(false);
                    }
                    colorBean.setSelected(true);
                    adapter.notifyDataSetChanged();
                    mCustomBgColor = ContextCompat.getColor(mContext, colorBean.getColor());
                    setBg(null, mCustomBgColor, true);
                }
            }
        });

        mRvFuncColor.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        mCustomColorAdapter = new CustomColorAdapter(R.layout.item_custom_color, mPasterColorList);
        GridItemDecoration GridItemDecorationhuabi = new GridItemDecoration(mContext, false, mContext.getResources().getDrawable(R.drawable.edit_huabi_bg));
        mRvFuncColor.addItemDecoration(GridItemDecorationhuabi); // 为recyclerview添加分割线
        mRvFuncColor.setAdapter(mCustomColorAdapter);
        // 功能模块下的颜色列表点击事件
        mCustomColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorBean colorBean = (ColorBean) adapter.getItem(position);
            if (colorBean != null) {
                // The function-panel color is only stored for later use. It changes neither the
                // current view nor the background.
                lightcolor = ContextCompat.getColor(mContext, colorBean.getColor());
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ((ColorBean) adapter.getData().get(i)).setSelected(false);
                }
                colorBean.setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void onClickTabSticker() {
        mIsUseLace = false;
        // Lace mode is kept in the global Constants.LACE_MODE and also pushed to the layout, so
        // both stay off before another editor opens.
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryStickerNewActivity.class);

        // The cast requires the list to be Serializable or null. A non-Serializable list throws
        // ClassCastException here.
        intent.putExtra("tagList", (Serializable) mStickerTagList);
        intent.putExtra("isArtist", mIsArtist);
        // Each tab uses its own request code (0 background, 1 sticker, 2 text, 3 album, 4 brush, 7
        // template), which tells the results apart.
        startActivityForResult(intent, REQUEST_CODE_STICKER);
        // Passing 0 for both animations disables the activity transition.
        this.overridePendingTransition(0, 0);
    }

    /**
     * Unlike the other tabs, the brush tab leaves lace mode and the function panel as they are.
     */
    private void onClickTabBrush() {
        Intent intent = new Intent(mContext, DiaryLaceActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        startActivityForResult(intent, REQUEST_CODE_HUABI);
        this.overridePendingTransition(0, 0);
    }

    private void onClickTabText() {
        mIsUseLace = false;
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        startActivityForResult(intent, REQUEST_CODE_TEXT);
        this.overridePendingTransition(0, 0);
    }

    private void onClickTabBackground() {
        mIsUseLace = false;
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, DiaryBgActivity.class);
        intent.putExtra("isArtist", mIsArtist);
        intent.putExtra("tagList", (Serializable) mBgTagList);
        startActivityForResult(intent, REQUEST_CODE_BG);
        this.overridePendingTransition(0, 0);
    }

    private void onClickTabTemplate() {
        mIsUseLace = false;
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        startActivityForResult(new Intent(mContext, DiaryTemplateActivity.class), REQUEST_CODE_TEMPLETE);
        this.overridePendingTransition(0, 0);
    }


    private void onClickTabImage() {
        mIsUseLace = false;
        Constants.LACE_MODE = mIsUseLace;
        mLaceParentLayout.setInLaceMode(Constants.LACE_MODE);
        mFuncLayout.setVisibility(View.GONE);
        //开启相册
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.evrovex.diary.fileProvider")
                .setMode(0)
                .setCount(6)                                               //参数说明：设置最大可选数
                .start(REQUEST_CODE_IMAGE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no changes closes the page at once. Otherwise the key is consumed and the
        // save-draft dialog decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!diaryIsChanged()) {
                finish();
                return true;
            }

            mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.is_save_draft), getString(R.string.no), getString(R.string.yes));
            mConfirmDialog.show();
            mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Without a user id, confirming starts login and leaves the dialog open, so
                    // nothing is saved or closed yet.
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        mConfirmDialog.dismiss();
                        // The step draft is deleted and a loading dialog is shown before
                        // screenShots(true). mIsShowSaveDraftToast is set first so it is already
                        // true when the save finishes.
                        delStepDraft();
                        mIsShowSaveDraftToast = true;
                        mLoadingDialog = LoadingDialog.newInstance().setText(getString(R.string.saving));
                        mLoadingDialog.show(getSupportFragmentManager());
                        screenShots(true);
                    }
                }

                @Override
                public void doCancel() {
                    mConfirmDialog.dismiss();
                    // Declining to save discards the step draft, posts InteractionAdEvent, and
                    // closes the page.
                    delStepDraft();
                    RxBus.getInstance().post(new InteractionAdEvent());
                    finish();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The effect animation restarts on every resume, but only when the image is not covered.
        // mEffectStarted records that it is running.
        if (mOperatingAnim != null && !Utils.isCover(mEffectImg)) {
            mEffectStarted = true;
            mEffectImg.startAnimation(mOperatingAnim);
        }
        mPageLayout.setVisibility(View.VISIBLE);
        long mCurrentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dateValue = new Date(mCurrentTime);

        // The prefix is the user id, a 14-digit timestamp to the second, then "android". Two
        // resumes within the same second give the same prefix. A null userId becomes the text
        // "null" through string concatenation.
        mUploadPicNamePrefix = userId + simpleDateFormat.format(dateValue) + "android";
        // 确保MobclickAgent.onPageStart()与MobclickAgent.onPageEnd()函数成对地调用。
        MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * Moves the selected item by the given offsets and keeps the outline in step. Only
     * DiaryBaseView, DiaryBaseTextView and LaceLayout are handled; any other view is left
     * unchanged.
     */
    private void moveView(float moveX, float moveY, int action) {
        if (mCurrentView instanceof DiaryBaseView) {
            boolean isBg = ((DiaryBaseView) mCurrentView).getIsBg();
            // A background view is never moved, but its outline below is still refreshed.
            if (!isBg) {
                ((DiaryBaseView) mCurrentView).moveView(moveX, moveY, action);
            }
            // The outline follows the four corner points the view reports after the move.
            if (null != mBaseLineView) {
                mBaseLineView.setRectPoint(((DiaryBaseView) mCurrentView).getLTPoint1()
                        , ((DiaryBaseView) mCurrentView).getRTPoint1()
                        , ((DiaryBaseView) mCurrentView).getLBPoint1()
                        , ((DiaryBaseView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).moveView(moveX, moveY, action);
            if (null != mBaseLineView) {
                mBaseLineView.setRectPoint(((DiaryBaseTextView) mCurrentView).getLTPoint1()
                        , ((DiaryBaseTextView) mCurrentView).getRTPoint1()
                        , ((DiaryBaseTextView) mCurrentView).getLBPoint1()
                        , ((DiaryBaseTextView) mCurrentView).getRBPoint1());
            }
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).moveView(moveX, moveY, action);
            if (null != mBaseLineView) {
                mBaseLineView.setRectPoint(((LaceLayout) mCurrentView).getLTPoint1()
                        , ((LaceLayout) mCurrentView).getRTPoint1()
                        , ((LaceLayout) mCurrentView).getLBPoint1()
                        , ((LaceLayout) mCurrentView).getRBPoint1());
            }
        }
    }

    /**
     * Handles the touch events that create, extend and finish a lace line.
     */
    public void laceLayoutTouch(MotionEvent event) {
        // Touches are ignored unless mIsUseLace is set.
        if (!mIsUseLace) {
            return;
        }
        boolean hasLine = false;
        if (laceLayout!= null) {
            // This is read before the switch. On ACTION_DOWN it therefore reflects the previous
            // layout's line, while MOVE and UP see the layout created on the last DOWN.
            mCurrentLinePoints = laceLayout.getCurrentLine().getPoints();
            hasLine = mCurrentLinePoints != null && !mCurrentLinePoints.isEmpty();
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // Each gesture gets its own LaceLayout on the root view. It receives the counter value
            // before the increment, so later strokes get higher z indices.
            laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
            if (isLaceColor) {
                laceLayout.setDisColor(lightcolor);
                laceLayout.setLaceAlpha(mLacePenAlpha);
                laceLayout.setPenType(mCurrentPenType);
            }
            laceLayout.getCurrentLine().setLineMode(mCurrentLineMode);
            mPointList = new ArrayList<>();
            laceLayout.setDiaryItemViewListener(this);
            laceLayout.setZ_index(m_z_index);
            mRootView.addView(laceLayout);
            m_z_index++;
            // laceType selects the stroke kind: 0 and 2 draw image signs, and 1 draws a light pen
            // whose width depends on the pen type.
            if (laceType == 0) {
                laceLayout.setType(0);
                laceLayout.setScale(mLaceScale);
                laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                laceLayout.setImagePaint(imageSigns);//设置符号 icon
                laceLayout.setLaceWidth(laceLayout.mSize);
            } else if (laceType == 1) {
                laceLayout.setType(1);//荧光笔
                laceLayout.setPenType(mCurrentPenType);
                laceLayout.setRainbowColors(rainbowColors);
                laceLayout.setScale(mLaceScale);
                PenLine penLine = new PenLine();
                penLine.setLightColor(lightcolor);
                penLine.setLightAlpha(mLacePenAlpha);
                laceLayout.setLightPen(penLine);
                // Offset of the left and right side paths from the centre path; a light width of
                // 10 gives 7. It is only set for type 1, so other types keep the last value.
                rainbowPenWidth = (float) (laceLayout.getCurrentLine().lightPen.lightWidth * 0.7);
                if (mCurrentPenType.equals("rainbow")) {
                    // The rainbow pen uses a wider lace: mSize 40 gives 100 (2.5 × 40, truncated).
                    laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                } else {
                    laceLayout.setLaceWidth(laceLayout.mSize);
                }
            } else if (laceType == 2) {
                laceLayout.setType(2);
                laceLayout.setScale(mLaceScale);
                laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                laceLayout.setImagePaint(imageSigns);
                laceLayout.setLaceWidth(laceLayout.mSize);
            }

            // Shifting by half the size centres an item on the finger: size 40 and a touch at
            // (100,200) give (80,180). Type 2 uses the raw touch point instead.
            Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
            if (laceType == 2) {
                point = new Point(event.getX(), event.getY());
                mPointList.add(point);
            } else if (laceType == 0) {
                mPointList.add(point);
                mLaceStartPoint = point;
            } else {
                // Type 1 shifts the list point by another half size, so with the numbers above it
                // becomes (60,160). The start point keeps the raw touch (100,200).
                mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                mLaceStartPoint = new Point(event.getX(), event.getY());
            }
            laceLayout.getCurrentLine().setPoints(new ArrayList<Point>());
            laceLayout.getCurrentLine().getPoints().add(point);
            if (laceLayout.getCurrentLine().lightPen != null) {
                laceLayout.getCurrentLine().lightPen.mPath = new Path();
                // All three paths start at the same corner, with the side paths shifted diagonally
                // by rainbowPenWidth in opposite directions.
                laceLayout.getCurrentLine().lightPen.mPath.moveTo(laceLayout.getDelDrawableWidth(), laceLayout.getDelDrawableWidth());
                laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(laceLayout.getDelDrawableWidth() - rainbowPenWidth, laceLayout.getDelDrawableWidth() - rainbowPenWidth);
                laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(laceLayout.getDelDrawableWidth() + rainbowPenWidth, laceLayout.getDelDrawableWidth() + rainbowPenWidth);
            }
            laceLayout.initExtraViews(mPointList);
            laceLayout.postInvalidate();
            laceLayout.refreshLaceLayout();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // Controls are hidden while dragging and shown again on ACTION_UP.
            laceLayout.setFunVisible(false);
            Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
            if (laceType == 2) {
                point = new Point(event.getX(), event.getY());
            }
            float lastX = 0;
            float lastY = 0;
            // With no points yet, lastX and lastY stay 0, so the distance test below measures from
            // the origin.
            if (hasLine) {
                lastX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                lastY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
            }
            if (laceType == 2) {
                // Type 2 keeps the line to the down point plus one more. The last point is
                // replaced on every move, so the line always ends at the current finger position.
                if (mCurrentLinePoints.size() > 1) {
                    mCurrentLinePoints.remove(mCurrentLinePoints.get(mCurrentLinePoints.size() - 1));
                }
                mCurrentLinePoints.add(point);
                if (mPointList == null) {
                    return;
                }
                if (mPointList != null && mPointList.size() > 1) {
                    mPointList.remove(mPointList.get(mPointList.size() - 1));
                }
                mPointList.add(point);
                laceLayout.initExtraViews(mPointList);
                laceLayout.postInvalidate();
                laceLayout.refreshLaceLayout();
            } else if (laceType == 1) {
                // A point is added only after the finger has moved more than one size in x or y.
                // The test compares the raw touch coordinates with the stored point, which was
                // shifted by half the size.
                if (Math.abs(lastX - event.getX()) > laceLayout.getSize() || Math.abs(lastY - event.getY()) > laceLayout.getSize()) {
                    mCurrentLinePoints.add(point);
                    mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                    mLaceEndPoint = point;

                    if (laceLayout.getCurrentLine().lightPen != null && laceLayout.getCurrentLine().lightPen.mPath != null) {

                        List<Float> xList = new ArrayList<>();
                        for (Point info : mCurrentLinePoints) {
                            xList.add(info.getX());
                        }
                        // Subtracting the smallest coordinates moves the path into the layout's
                        // own space. Half of getDelDrawableWidth() plus half the lace width (x) or
                        // size (y) is added as a margin.
                        float minX = getMinValue(xList);

                        List<Float> yList = new ArrayList<>();
                        for (Point info : mCurrentLinePoints) {
                            yList.add(info.getY());
                        }
                        float minY = getMinValue(yList);

                        // The paths are reset before rebuilding, so every move redraws the whole
                        // stroke from the current points instead of appending to it.
                        laceLayout.getCurrentLine().lightPen.mPath.reset();
                        laceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                        laceLayout.getCurrentLine().lightPen.mRightPath.reset();

                        // Mode 0 draws a smooth curve. Each segment uses the previous point as
                        // control and ends at the midpoint between it and the current point, so
                        // the curve passes near, not through, the stored points. The side paths
                        // repeat this shifted by ±rainbowPenWidth on both axes.
                        if (laceLayout.getCurrentLine().getLineMode() == 0) {
                            for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                                if (i == 0) {
                                    laceLayout.getCurrentLine().lightPen.mPath = new Path();
                                    laceLayout.getCurrentLine().lightPen.mPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                            mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                    laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                            mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                    laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                            mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                                } else {
                                    laceLayout.getCurrentLine().lightPen.mPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                            mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2,
                                            (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2,
                                            (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2);
                                    laceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                            mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth,
                                            (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 - rainbowPenWidth,
                                            (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 - rainbowPenWidth);
                                    laceLayout.getCurrentLine().lightPen.mRightPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                            mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth,
                                            (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 + rainbowPenWidth,
                                            (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 + rainbowPenWidth);

                                }
                            }

                        } else if (laceLayout.getCurrentLine().getLineMode() == 1) {
                            // Mode 1 is a single straight segment. The point list is cut to the
                            // start and end, and the paths are drawn between them relative to
                            // their smaller corner.
                            mPointList.clear();
                            mPointList.add(mLaceStartPoint);
                            mPointList.add(mLaceEndPoint);
                            Point minPoint = new Point(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                            laceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                    mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                            laceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                    mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);

                            laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                    mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                            laceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                    mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);

                            laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                    mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                            laceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                    mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                        }

                    }
                    laceLayout.initExtraViews(mPointList);
                    laceLayout.postInvalidate();
                    laceLayout.refreshLaceLayout();
                }
            } else {
                if (Math.abs(lastX - point.getX()) > laceLayout.getSize() || Math.abs(lastY - point.getY()) > laceLayout.getSize()) {
                    mCurrentLinePoints.add(point);
                    mPointList.add(point);
                    // Mode 1 turns the icon stroke into a straight row of evenly spaced items,
                    // from the first point to the finger.
                    if (laceLayout.getCurrentLine().getLineMode() == 1) {
                        float firstX = mPointList.get(0).getX();
                        float firstY = mPointList.get(0).getY();
                        float fixedX = point.getX() - firstX;
                        float fixedY = point.getY() - firstY;
                        // number of lace items that fit between the first point and the touch point
                        double count = Math.sqrt(fixedX * fixedX + fixedY * fixedY) / laceLayout.getSize();
                        // Truncated for use as the spacing divisor: a 190-pixel drag with size 40
                        // gives count 4.75 and countInt 4.
                        int countInt = (int) count;
                        // Trailing points are trimmed so that no more items remain than fit along
                        // the line. removeCount is truncated: 7 points with count 5.0 remove 2,
                        // but with count 5.5 only 1 is removed, leaving 6.
                        if (mPointList.size() > count) {
                            float removeCount = (int) (mPointList.size() - count);
                            // Line points are trimmed only when the line holds more than
                            // removeCount points, so the two lists can differ in length
                            // afterwards.
                            boolean removeLinePoints = mCurrentLinePoints.size() > removeCount;
                            for (int i = 0; i < removeCount; i++) {
                                mPointList.remove(mPointList.size() - 1);
                                if (removeLinePoints) {
                                    mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                                }
                            }
                        }
                        // spread the remaining points evenly along the straight line
                        for (int i = 1; i < mPointList.size(); i++) {
                            float index = i;
                            mPointList.get(i).setX(fixedX * index / countInt + firstX);
                            mPointList.get(i).setY(index * fixedY / countInt + firstY);
                        }
                    }
                    laceLayout.initExtraViews(mPointList);
                    laceLayout.postInvalidate();
                    laceLayout.refreshLaceLayout();
                }
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            laceLayout.setFunVisible(true);

            Point point = new Point(event.getX() - laceLayout.getSize() / 2, event.getY() - laceLayout.getSize() / 2);
            if (laceType == 2) {
                point = new Point(event.getX(), event.getY());
            }

            float lastX = 0;
            float lastY = 0;
            if (hasLine) {
                lastX = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getX();
                lastY = mCurrentLinePoints.get(mCurrentLinePoints.size() - 1).getY();
            }
            // The release adds a point only if it is far enough from the last one: more than the
            // lace width horizontally, or more than the size vertically.
            if (Math.abs(lastX - event.getX()) > laceLayout.getLaceWidth() || Math.abs(lastY - event.getY()) > laceLayout.getSize()) {
                mCurrentLinePoints.add(point);
                if (laceType == 2 || laceType == 0) {
                    mPointList.add(point);
                } else {
                    mPointList.add(new Point(point.getX() - laceLayout.getSize() / 2, point.getY() - laceLayout.getSize() / 2));
                }
                mLaceEndPoint = point;
                // For the straight icon stroke, the release point is taken back out of both lists
                // so the spacing laid out on the last move is kept. mLaceEndPoint still records
                // the release point.
                if (laceType == 0 && laceLayout.getCurrentLine().getLineMode() == 1) {
                    mPointList.remove(mPointList.size() - 1);
                    mCurrentLinePoints.remove(mCurrentLinePoints.size() - 1);
                }
            }

            // A stroke that ends with at most one line point removes its layout. Type 0 is the
            // exception, so a single item from a tap is kept.
            if (mCurrentLinePoints.size() <= 1 && laceType != 0) {
                mRootView.removeView(laceLayout);
            } else {
                if (laceLayout.getCurrentLine().lightPen != null && laceLayout.getCurrentLine().lightPen.mPath != null) {
                    List<Float> xList = new ArrayList<>();
                    for (Point info : mCurrentLinePoints) {
                        xList.add(info.getX());
                    }
                    float minX = getMinValue(xList);

                    List<Float> yList = new ArrayList<>();
                    for (Point info : mCurrentLinePoints) {
                        yList.add(info.getY());
                    }
                    float minY = getMinValue(yList);

                    laceLayout.getCurrentLine().lightPen.mPath.reset();
                    laceLayout.getCurrentLine().lightPen.mLeftPath.reset();
                    laceLayout.getCurrentLine().lightPen.mRightPath.reset();

                    if (laceLayout.getCurrentLine().getLineMode() == 0) {
                        for (int i = 0; i < mCurrentLinePoints.size(); i++) {
                            if (i == 0) {
                                laceLayout.getCurrentLine().lightPen.mPath = new Path();
                                laceLayout.getCurrentLine().lightPen.mPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                        mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                                laceLayout.getCurrentLine().lightPen.mLeftPath = new Path();
                                laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                        mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                                laceLayout.getCurrentLine().lightPen.mRightPath = new Path();
                                laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                        mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                            } else {
                                laceLayout.getCurrentLine().lightPen.mPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                        mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2,
                                        (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2,
                                        (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2);
                                laceLayout.getCurrentLine().lightPen.mLeftPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                        mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth,
                                        (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 - rainbowPenWidth,
                                        (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 - rainbowPenWidth);
                                laceLayout.getCurrentLine().lightPen.mRightPath.quadTo(mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                        mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth,
                                        (mCurrentLinePoints.get(i).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + mCurrentLinePoints.get(i - 1).getX() - minX + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2) / 2 + rainbowPenWidth,
                                        (mCurrentLinePoints.get(i).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + mCurrentLinePoints.get(i - 1).getY() - minY + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2) / 2 + rainbowPenWidth);

                            }
                        }

                    } else if (laceLayout.getCurrentLine().getLineMode() == 1) {
                        float firstX = mLaceStartPoint.getX();
                        float firstY = mLaceStartPoint.getY();
                        float fixedX = mLaceEndPoint.getX() - firstX;
                        float fixedY = mLaceEndPoint.getY() - firstY;

                        // Both lists restart from the start and end points, and the points
                        // collected while dragging are dropped.
                        mCurrentLinePoints.clear();
                        mCurrentLinePoints.add(mLaceStartPoint);
                        mCurrentLinePoints.add(mLaceEndPoint);

                        mPointList.clear();
                        mPointList.add(mLaceStartPoint);
                        mPointList.add(mLaceEndPoint);

                        // After the clear the line has exactly two points, so the loop runs twice.
                        // It inserts the midpoint at index 1, then a copy of the end point at
                        // index 2, giving start, mid, end, end. Start (0,0) and end (100,40) give
                        // (0,0), (50,20), (100,40), (100,40). Both lists share the same Point
                        // objects.
                        while (mCurrentLinePoints.size() < 4) {
                            if (mCurrentLinePoints.size() == 2) {
                                Point newPoint = new Point(firstX + fixedX * 1.0f / 2, firstY + fixedY * 1.0f / 2);
                                mPointList.add(1, newPoint);
                                mCurrentLinePoints.add(1, newPoint);
                            } else if (mCurrentLinePoints.size() == 3) {
                                Point newPoint = new Point(firstX + fixedX, firstY + fixedY);
                                mPointList.add(2, newPoint);
                                mCurrentLinePoints.add(2, newPoint);
                            }
                        }
                        Point minPoint = new Point(Math.min(mLaceStartPoint.getX(), mLaceEndPoint.getX()), Math.min(mLaceStartPoint.getY(), mLaceEndPoint.getY()));
                        laceLayout.getCurrentLine().lightPen.mPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);
                        laceLayout.getCurrentLine().lightPen.mPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2,
                                mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2);

                        laceLayout.getCurrentLine().lightPen.mLeftPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);
                        laceLayout.getCurrentLine().lightPen.mLeftPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 - rainbowPenWidth,
                                mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 - rainbowPenWidth);

                        laceLayout.getCurrentLine().lightPen.mRightPath.moveTo(mLaceStartPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                mLaceStartPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                        laceLayout.getCurrentLine().lightPen.mRightPath.lineTo(mLaceEndPoint.getX() - minPoint.getX() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getLaceWidth() / 2 + rainbowPenWidth,
                                mLaceEndPoint.getY() - minPoint.getY() + laceLayout.getDelDrawableWidth() / 2 + laceLayout.getSize() / 2 + rainbowPenWidth);
                    }

                }
                // The finished line is stored and replaced by a fresh one with no points. The new
                // line inherits the signs, scale, type and the pen's alpha, width, shape and
                // colour, so the next stroke on this layout keeps the same style.
                laceLayout.getLines().add(laceLayout.getCurrentLine());
                LaceLine line = new LaceLine(mContext);
                line.setPoints(null);
                line.setSigns(laceLayout.getCurrentLine().getSigns());
                line.setScale(laceLayout.getCurrentLine().getScale());
                line.setType(laceLayout.getCurrentLine().getType());
                if (laceLayout.getCurrentLine().lightPen != null) {
                    line.lightPen = new PenLine();
                    line.lightPen.lightAlpha = laceLayout.getCurrentLine().lightPen.getLightAlpha();
                    line.lightPen.lightWidth = laceLayout.getCurrentLine().lightPen.getLightWidth();
                    line.lightPen.lightShape = laceLayout.getCurrentLine().lightPen.getLightShape();
                    line.lightPen.lightColor = laceLayout.getCurrentLine().lightPen.getLightColor();
                }
                laceLayout.mCurrentLine = line;
                laceLayout.initExtraViews(mPointList);
                laceLayout.postInvalidate();
                laceLayout.refreshLaceLayout();
                // Only kept strokes reach this point. A draft step is saved, and the layout with
                // its final point list is passed to diaryLaceChangeListener together with a new
                // RevokeProperty.
                saveStepDraft();
                RevokeProperty revokeProperty = new RevokeProperty();
                diaryLaceChangeListener(laceLayout, mPointList, 0, revokeProperty);
            }
            break;

        }
        }
    }

    /**
     * Sorts the caller's list in place to read the smallest value. An empty list throws
     * IndexOutOfBoundsException, and a null element makes the sort throw NullPointerException.
     */
    public float getMinValue(List<Float> list){
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * 判断日记是否已经改变
     */
    private Boolean diaryIsChanged() {

        // The diary counts as unchanged only when all four are empty. If reading the data or laces
        // throws, the error is reported and the method falls through to true.
        try {
            if (mDiaryBgItem == null
                    && getDiaryData().length() == 0
                    && getLaces().length() == 0
                    && mCustomBgColor == 0) {
                return false;
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }

        return true;
    }

    private void clickScreen() {
        mIsShowTuceng = false;
        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
        // Closing the text panel also hides the font list and the colour row that belong to it.
        if (mDiaryTextBottomLayout.getVisibility() == View.VISIBLE) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            clearSelectUI();
            mFontRecyclerView.setVisibility(View.GONE);
            mColorLayout.setVisibility(View.GONE);
        }

        mScrollIndicatorView.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        mAlphaColorLayout.setVisibility(View.GONE);
        mBgColorLayout.setVisibility(View.GONE);

        //将贴纸层重新插入到位置1
        mBgView.removeView(mCustomBgView);
        // The sticker layer is re-inserted at index 1, above the child at index 0. It must be
        // removed first, because addView throws IllegalStateException for a view that already has
        // a parent.
        mBgView.addView(mCustomBgView, 1);

        //重新设置贴纸的高度和中心点
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            // Every child here must be a DiaryBaseView, or the cast throws ClassCastException.
            DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            diaryBaseView.setViewHeight();
            // Both coordinates are scaled by mWidth. For example, imageX 0.5 and imageY 0.25 with
            // mWidth 1080 give the centre (540, 270).
            diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() * mWidth, diaryBaseView.getImageY() * mWidth));
        }

        // 取消编辑状态
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) mRootView.getChildAt(i);
                diaryBaseView.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mRootView.getChildAt(i);
                diaryBaseTextView.setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) mRootView.getChildAt(i);
                laceLayout.setEditable(false);
            }
        }

        // 取消编辑状态
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            if (mCustomBgView.getChildAt(i) instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(i);
                diaryBaseView.setEditable(false);
            } else if (mCustomBgView.getChildAt(i) instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mCustomBgView.getChildAt(i);
                diaryBaseTextView.setEditable(false);
            } else if (mCustomBgView.getChildAt(i) instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) mCustomBgView.getChildAt(i);
                laceLayout.setEditable(false);
            }
        }

        // Cleared only after every item is set non-editable, so no view stays selected.
        mCurrentView = null;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				if (diaryIsChanged()) {
					mConfirmDialog = new BottomConfirmDialog(mContext,
							getString(R.string.is_save_draft), getString(R.string.no), getString(R.string.yes));
					mConfirmDialog.show();
					mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
						@Override
						public void doConfirm() {
							// Without a user id, confirming starts login and leaves the dialog
							// open; nothing is saved.
							if (TextUtils.isEmpty(SPUtils.getUserId())) {
								LoginUtils loginUtils = new LoginUtils(mContext);
								loginUtils.login(mContext);
							} else {
								mIsShowSaveDraftToast = true;
								mConfirmDialog.dismiss();
								// The step draft is deleted before the screenshot-based save
								// starts. Closing without saving deletes it as well.
								delStepDraft();
								mLoadingDialog = LoadingDialog.newInstance().setText(getString(R.string.saving));
								mLoadingDialog.show(getSupportFragmentManager());
								screenShots(true);
							}
						}

						@Override
						public void doCancel() {
							mConfirmDialog.dismiss();
							delStepDraft();
							RxBus.getInstance().post(new InteractionAdEvent());
							finish();
						}
					});
				} else {
					finish();
				}
				break;
			case R.id.revoke:
				// The bounce plays only when there is something to undo other than a single
				// type-19 entry. revoke() below runs either way.
				if (mRevokeList.size() > 0 && !(mRevokeList.size() == 1 && mRevokeList.get(0).getType() == 19)) {
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator width0 = ObjectAnimator.ofFloat(mRevokeLayout, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f);
					ObjectAnimator width1 = ObjectAnimator.ofFloat(mRevokeLayout, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f);
					animatorSet.playTogether(width0, width1);
					animatorSet.setDuration(500).start();
				}
				revoke();
				break;
			case R.id.restore:
				// The bounce plays only when the redo list is non-empty. restore() below runs
				// either way.
				if (mRestoreList.size() > 0) {
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator width0 = ObjectAnimator.ofFloat(mRestoreLayout, "scaleX", 1.0f, 0.8f, 1.2f, 1.0f);
					ObjectAnimator width1 = ObjectAnimator.ofFloat(mRestoreLayout, "scaleY", 1.0f, 0.8f, 1.2f, 1.0f);
					animatorSet.playTogether(width0, width1);
					animatorSet.setDuration(500).start();
				}
				restore();
				break;
			case R.id.save:
                // The permission check runs on every save tap, before the login check.
                CreateOrModifyDiaryActivityPermissionsDispatcher.getPermissionWithCheck(CreateOrModifyDiaryActivity.this);
				if (TextUtils.isEmpty(SPUtils.getUserId())) {
					LoginUtils loginUtils = new LoginUtils(mContext);
					loginUtils.login(mContext);
				} else {
					rectView.setVisibility(View.GONE);
					// Saving needs a network connection. Artists go through commitTemp; other
					// users must have a bound mobile number, or are sent to registration with
					// request code 0x01.
					if (mHasNet) {
						if (mIsArtist) {
							commitTemp();
						} else {
							if (Constants.IS_BIND_MOBILE == true) {
								save();
							} else {
								BindMobileNewDialog bindMobileNewDialog = new BindMobileNewDialog(this);
								bindMobileNewDialog.setOnConfirmClickListener(new BindMobileNewDialog.OnConfirmClickListener() {
									@Override
									public void onConfirmClick() {
										Intent intent = new Intent(mContext, LekuRegisterActivity.class);
										intent.putExtra("type", "release_bind");
										startActivityForResult(intent, 0X01);
									}
								});
								bindMobileNewDialog.show();
							}
						}
					} else {
						new NetDialog(mContext).show();
					}
				}
				break;
			//图层
			case R.id.up_floor:
				// Every layer operation switches the shared lace flag off.
				Constants.LACE_MODE = false;
				if (mCurrentView != null) {
					children = new View[mRootView.getChildCount()];
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						children[i] = mRootView.getChildAt(i);
					}
					View oldView = mCurrentView;
					for (int i = 0; i < children.length; i++) {
						if (oldView == children[i]) {
							index = i;
						}
					}
					// Records the layer change (type 7) with the target position.
					changeIndex(mCurrentView, 7, index + 1);
					// Only moves when the view is not already the topmost child; index then tracks
					// the new position.
					if (index + 1 <= children.length - 1) {
						mRootView.removeView(oldView);
						// Removing first shrinks the child list, so re-adding at index + 1 lands
						// just above the former upper neighbour. Example: [A, B, C] with B at 1
						// gives [A, C] after removal and [A, C, B] after the add.
						mRootView.addView(oldView, index + 1);
						if (oldView instanceof DiaryBaseTextView) {
							DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) oldView;
							// Both stored coordinates are multiplied by mWidth, so X and Y are
							// fractions of the page width. Example: imageX 0.5 on a 1080 px wide
							// page gives x = 540.
							diaryBaseTextView.setCenterPoint(new PointF(diaryBaseTextView.getImageX() *
									mWidth, diaryBaseTextView.getImageY() * mWidth));
							diaryBaseTextView.setZ_Index(index + 1);
						} else if (oldView instanceof DiaryBaseView) {
							DiaryBaseView diaryBaseView = (DiaryBaseView) oldView;
							diaryBaseView.setViewHeight();
							diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() *
									mWidth, diaryBaseView.getImageY() * mWidth));
							diaryBaseView.setZ_Index(index + 1);
						} else if (oldView instanceof LaceLayout) {
							LaceLayout diaryBaseView = (LaceLayout) oldView;
							diaryBaseView.setZ_index(index + 1);
						}
						index = index + 1;
					}
					setFloorImg();
				}
				break;
			case R.id.next_floor:
				Constants.LACE_MODE = false;
				if (mCurrentView != null) {
					children = new View[mRootView.getChildCount()];
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						children[i] = mRootView.getChildAt(i);
					}
					View oldView = mCurrentView;
					for (int i = 0; i < children.length; i++) {
						if (oldView == children[i]) {
							index = i;
						}
					}
					changeIndex(mCurrentView, 7, index - 1);
					// Only moves when the view is not already the bottom child.
					if (index > 0) {
						mRootView.removeView(oldView);
						// Mirror of moving up. Example: [A, B, C] with B at 1 gives [A, C] after
						// removal and [B, A, C] after adding at 0.
						mRootView.addView(oldView, index - 1);
						if (oldView instanceof DiaryBaseTextView) {
							DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) oldView;
							diaryBaseTextView.setCenterPoint(new PointF(diaryBaseTextView.getImageX() *
									mWidth, diaryBaseTextView.getImageY() * mWidth));
							diaryBaseTextView.setZ_Index(index - 1);
						} else if (oldView instanceof DiaryBaseView) {
							DiaryBaseView diaryBaseView = (DiaryBaseView) oldView;
							diaryBaseView.setViewHeight();
							diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() *
									mWidth, diaryBaseView.getImageY() * mWidth));
							diaryBaseView.setZ_Index(index - 1);
						} else if (oldView instanceof LaceLayout) {
							LaceLayout diaryBaseView = (LaceLayout) oldView;
							diaryBaseView.setZ_index(index - 1);
						}
						index = index - 1;
					}
					setFloorImg();
				}
				break;
			case R.id.bottom_floor:
				Constants.LACE_MODE = false;
				if (mCurrentView != null) {
					// Sending to the back always places the view at position 0 with z index 0.
					changeIndex(mCurrentView, 7, 0);
					mRootView.removeView(mCurrentView);
					mRootView.addView(mCurrentView, 0);
					if (mCurrentView instanceof DiaryBaseTextView) {
						DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) mCurrentView;
						diaryBaseTextView.setCenterPoint(new PointF(diaryBaseTextView.getImageX() *
								mWidth, diaryBaseTextView.getImageY() * mWidth));
						diaryBaseTextView.setZ_Index(0);
					} else if (mCurrentView instanceof DiaryBaseView) {
						DiaryBaseView diaryBaseView = (DiaryBaseView) mCurrentView;
						diaryBaseView.setViewHeight();
						diaryBaseView.setCenterPoint(new PointF(diaryBaseView.getImageX() *
								mWidth, diaryBaseView.getImageY() * mWidth));
						diaryBaseView.setZ_Index(0);
					} else if (mCurrentView instanceof LaceLayout) {
						LaceLayout diaryBaseView = (LaceLayout) mCurrentView;
						diaryBaseView.setZ_index(0);
					}
					setFloorImg();
				}
				break;
			case R.id.top_floor:
				Constants.LACE_MODE = false;
				if (mCurrentView != null) {
					// bringToFront moves the view to the end of the child list, so its z index is
					// childCount - 1.
					changeIndex(mCurrentView, 7, mRootView.getChildCount() - 1);
					mCurrentView.bringToFront();
					if (mCurrentView instanceof DiaryBaseTextView) {
						((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
					} else if (mCurrentView instanceof DiaryBaseView) {
						((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
					} else if (mCurrentView instanceof LaceLayout) {
						((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
					}
					setFloorImg();
				}
				break;
			case R.id.diary_text_confirm:
				// Confirming text editing closes the text tools and the layer panel and clears the
				// selection.
				mDiaryTextBottomLayout.setVisibility(View.GONE);
				clearSelectUI();
				mScrollIndicatorView.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.GONE);
				if (mCurrentView instanceof DiaryBaseTextView) {
					((DiaryBaseTextView) mCurrentView).setEditable(false);
				}
				mIsShowTuceng = false;
				mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
				mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
				mCurrentView = null;
				break;
			case R.id.diary_text_font:
				selectFontUI();
				// The font list is requested at most once per activity instance; later taps only
				// toggle the panel.
				if (!mIsRequestFont) {
					mIsRequestFont = true;
					getMyFontList();
				}
				if (mFontRecyclerView.getVisibility() == View.VISIBLE) {
					mBottomLayout.setVisibility(View.GONE);
					mColorLayout.setVisibility(View.GONE);
					mFontRecyclerView.setVisibility(View.GONE);
				} else if (mFontRecyclerView.getVisibility() == View.GONE) {
					mBottomLayout.setVisibility(View.VISIBLE);
					mColorLayout.setVisibility(View.GONE);
					mFontRecyclerView.setVisibility(View.VISIBLE);
					// The hint is shown after a 500 ms delay rather than at once.
					DiaryApplication.mApplication.postDelay(() -> setHintUI(), 500);
				}
				break;
			case R.id.diary_text_color:
				selectColorUI();
				if (mColorLayout.getVisibility() == View.VISIBLE) {
					mBottomLayout.setVisibility(View.GONE);
					mColorLayout.setVisibility(View.GONE);
					mFontRecyclerView.setVisibility(View.GONE);
				} else if (mColorLayout.getVisibility() == View.GONE) {
					mBottomLayout.setVisibility(View.VISIBLE);
					mColorLayout.setVisibility(View.VISIBLE);
					mFontRecyclerView.setVisibility(View.GONE);
				}
				if (mCurrentView instanceof DiaryBaseTextView) {
					int fontColor = ((DiaryBaseTextView) mCurrentView).getFontColor();
					mTextColorAdapter.setTextColor(fontColor);
					mTextColorAdapter.notifyDataSetChanged();

					int shadowColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
					// Entry 0 stands for "no shadow" and matches only a shadow color of 0. Every
					// other entry matches when its color resource resolves to the view's shadow
					// color.
					for (int i = 0; i < mShadowList.size(); i++) {
						if (i == 0) {
							mShadowList.get(i).isUsed = shadowColor == 0;
						} else {
							mShadowList.get(i).isUsed = shadowColor == getResources()
									.getColor(mShadowList.get(i).color);
						}
					}
					mTextShadowAdapter.notifyDataSetChanged();

					boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
					mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_click) :
							getResources().getDrawable(R.mipmap.bold));
					setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
				}
				break;
			case R.id.print_mode:
				mIsPrintMode = !mIsPrintMode;
				GuideUtils.showHint((Activity) mContext, R.layout.guide_tip_print_shadow);
				showPrintMode();
				break;
			case R.id.bg_view:
				clickScreen();
				break;
			case R.id.all_select_hintLayout:
				mAllSelectHintLayout.setVisibility(View.GONE);
				// The multi-select hint is turned off for good through the "show_multi_choose"
				// preference.
				SPUtils.put("show_multi_choose", false);
				break;
			case R.id.hintLayoutRL:
				SharedPreferences.Editor editor = PrefUtils.getPrintModePrefs(mContext).edit();
				editor.putBoolean("print_mode", true);
				// commit writes the preference synchronously before the hint is hidden.
				editor.commit();
				mPrintHintLayoutRL.setVisibility(View.GONE);
				break;
			case R.id.add_page:
				// 页数不超过 DEFAULT_MAX_PAGE
				if (mPage < DEFAULT_MAX_PAGE) {
					addPage();
					diaryChangeListener(mRootView, 17, new RevokeProperty());
				} else {
					CustomToask.showToastOnTime(getString(R.string.no_page), 800);
				}
				break;
			case R.id.delete_page:
				// 最多删减到一页
				if (mPage > 1) {
					delPage();
					diaryChangeListener(mRootView, 18, new RevokeProperty());
				}
				break;
			case R.id.bold_img:
				if (mCurrentView instanceof DiaryBaseTextView) {
					// The bold state is captured before toggling so the type-13 change record
					// holds the value to go back to.
					RevokeProperty property = new RevokeProperty();
					property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
					boolean isBold = !((DiaryBaseTextView) mCurrentView).getIsBold();
					mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_click) :
							getResources().getDrawable(R.mipmap.bold));
					((DiaryBaseTextView) mCurrentView).setIsBold(isBold);
					diaryChangeListener(mCurrentView, 13, property);
				}
				break;
			case R.id.del_transparency:
				// The label text is the only record of the current value, so it must stay in the
				// form "NN%" or Integer.valueOf throws. Steps are 10 points and the value never
				// drops below 10. Example: "70%" becomes "60%" and setTextTransparency gets (70,
				// 60).
				int alpha = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
				Log.d("测试", alpha + "del");
				if (alpha > 10) {
					int i = alpha - 10;
					mTvTransparency.setText(i + "%");
					mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
					setTextTransparency(alpha, i);
				} else {
					mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
				}
				break;

			case R.id.add_transparency:
				int trans = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
				Log.d("测试", trans + "add");
				if (trans < 100) {
					int i = trans + 10;
					mTvTransparency.setText(i + "%");
					mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
					// Reaching 100 swaps in the other add icon, since no further increase is
					// accepted.
					if (i == 100) {
						mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
					}
					// i - 10 equals the value before the step, so the call gets (old, new) in the
					// same order as the decrease branch.
					setTextTransparency(i - 10, i);
				} else {
					mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
				}
				break;
			case R.id.tv_diary_pic_confirm:
				clickAlphaConfirm();
				break;
			case R.id.iv_bg_color_collapse:
				mBgColorLayout.setVisibility(View.GONE);
				break;
			case R.id.texiao_layout:
				Intent texiaoIntent = new Intent(mContext, TexiaoActivity.class);
				startActivityForResult(texiaoIntent, REQUEST_CODE_TEXIAO);
				break;
			case R.id.diary_text_delsize:
				break;
			case R.id.diary_text_keyboard:
				//唤出键盘编辑
				Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
				if (mCurrentView instanceof DiaryBaseTextView) {
					intent.putExtra("content", ((DiaryBaseTextView) mCurrentView).getContent());
					intent.putExtra("fontColor", ((DiaryBaseTextView) mCurrentView).getFontColor());
					intent.putExtra("alpha", ((DiaryBaseTextView) mCurrentView).getTextAlpha());
					intent.putExtra("fontSize", ((DiaryBaseTextView) mCurrentView).getFontSize());
					intent.putExtra("fontType", ((DiaryBaseTextView) mCurrentView).getFontType());
					intent.putExtra("shadowColor", ((DiaryBaseTextView) mCurrentView).getShadowColor());
					intent.putExtra("isBold", ((DiaryBaseTextView) mCurrentView).getIsBold());
					intent.putExtra("alignment", ((DiaryBaseTextView) mCurrentView).getGravity());
					intent.putExtra("lineSpacing", ((DiaryBaseTextView) mCurrentView).getSpace());
					intent.putExtra("letterSpacing", ((DiaryBaseTextView) mCurrentView).getLetter());
				}
				intent.putExtra("isArtist", mIsArtist);
				startActivityForResult(intent, REQUEST_CODE_MODIFY_TEXT);
				break;
			case R.id.tv_save_draft:
				if (diaryIsChanged()) {
					if (TextUtils.isEmpty(SPUtils.getUserId())) {
						LoginUtils loginUtils = new LoginUtils(mContext);
						loginUtils.login(mContext);
					} else {
						// Guards against showing the loading dialog and starting a save while the
						// activity is closing.
						if (!isFinishing()) {
							rectView.setVisibility(View.GONE);
							delStepDraft();
							mIsShowSaveDraftToast = true;
							mLoadingDialog = LoadingDialog.newInstance().setText(getString(R.string.saving));
							mLoadingDialog.show(getSupportFragmentManager());
							screenShots(true);
						}
					}
				}
				break;
			case R.id.mHintLayoutRL:
				mHintLayoutRL.setVisibility(View.GONE);
				// The font-library hint flag is persisted and the scroll listener dropped only
				// while that hint is in use.
				if (mIsShowFontLibImg) {
					SPUtils.put("show_font_lib", false);
					mFontRecyclerView.setLScrollListener(null);
				}
				break;
			case R.id.draft_hintLayoutRL:
				mDraftHintLayout.setVisibility(View.GONE);
				SPUtils.put("show_draft_tip", false);
				break;
			case R.id.tuceng_layout:
				// The layer panel never opens when nothing is selected or when the selection is
				// the background view.
				if (mCurrentView == null || mCurrentView instanceof DiaryBaseView && ((DiaryBaseView) mCurrentView).getIsBg()) {
					return;
				}
				mIsShowTuceng = !mIsShowTuceng;
				mTucengImg.setImageDrawable(mIsShowTuceng ? getResources().getDrawable(R.mipmap.tuceng_pressed) :
						getResources().getDrawable(R.mipmap.tuceng));
				mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
				int[] locations = new int[2];
				v.getLocationOnScreen(locations);
				int left = locations[0];
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFloorLayout.getLayoutParams();
				// The panel's left margin comes from the tapped view's screen x: it sits 100 dp to
				// the left of it and 34 dp from the top.
				lp.leftMargin = left - DensityUtil.dip2px(100);
				lp.topMargin = DensityUtil.dip2px(34);
				mFloorLayout.setLayoutParams(lp);
				break;
			case R.id.iv_func_edit_size:
				if (!mIsInLaceEdit) {
					// Item indices used by setFuncSelectedUI: 0 size, 1 line mode, 2 color. None
					// of them can be picked while lace editing.
					mCurrentFuncSelectedItem = 0;
					setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				}
				break;
			case R.id.iv_func_line_mode:
				if (!mIsInLaceEdit) {
					mCurrentFuncSelectedItem = 1;
					setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				}
				break;
			case R.id.iv_func_color:
				// The color item cannot be picked while the pen type is "rainbow". mCurrentPenType
				// must be non-null here.
				if (!mIsInLaceEdit && !mCurrentPenType.equals("rainbow")) {
					mCurrentFuncSelectedItem = 2;
					setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				}
				break;
			case R.id.iv_func_size_collapse:
				closeFuncItemLayout(0);
				break;
			case R.id.iv_func_color_collapse:
				closeFuncItemLayout(2);
				break;
			case R.id.iv_mode_curve:
				// Line mode 0 draws curves and 1 draws straight lines; either choice reselects
				// item 1.
				mCurrentLineMode = 0; // 画曲线
				mCurrentFuncSelectedItem = 1;
				setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				break;
			case R.id.iv_mode_straight:
				mCurrentLineMode = 1; // 画直线
				mCurrentFuncSelectedItem = 1;
				setFuncSelectedUI(mCurrentFuncSelectedMode, mCurrentFuncSelectedItem);
				break;
			case R.id.confirm:
			case R.id.tv_tape_size_confirm:
				mIsInLaceEdit = false;
				// -1 means no function item is selected.
				mCurrentFuncSelectedItem = -1;
				initBottomFuncLayout();
				Rect bounds2 = mSeekBar.getProgressDrawable().getBounds();
				// Each replacement progress drawable takes over the bounds of the one it replaces.
				// The same swap is repeated for both seek bars in every branch below.
				mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
				mSeekBar.getProgressDrawable().setBounds(bounds2);
				Rect bounds3 = mSbTapeSize.getProgressDrawable().getBounds();
				mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
				mSbTapeSize.getProgressDrawable().setBounds(bounds3);
				mIvFuncTapeSize.setImageResource(R.mipmap.lace_edit_size_unselected);
				mSbTapeSize.setCanSeek(true);
				mLaceParentLayout.setInLaceMode(false);
				mIsUseLace = false;
				Constants.LACE_MODE = false;
				closeFunctionLayout();
				if (mCurrentView instanceof LaceLayout) {
					((LaceLayout) mCurrentView).setEditable(false);
				}
				// Confirming leaves lace editing entirely: lace drawing off, the current view
				// released and the layer panel closed.
				mCurrentView = null;
				mTucengImg.setImageResource(R.mipmap.tuceng);
				mIsShowTuceng = false;
				mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
				break;
			case R.id.edit:
				// Entering edit stops lace drawing, grays out and locks both seek bars, and
				// selects the topmost child. Leaving edit turns lace drawing back on and makes
				// every child non-editable.
				mLaceIsEdit = !mLaceIsEdit;
				mIsInLaceEdit = mLaceIsEdit;
				initBottomFuncLayout();
				if (mLaceIsEdit) {
					mEdit.setText(getString(R.string.cancel));
					mIvFuncTapeSize.setImageResource(R.mipmap.lace_unable_edit_icon);
					mFuncSizeLayout.setVisibility(View.GONE);
					mFuncLineModeLayout.setVisibility(View.GONE);
					mFuncColorLayout.setVisibility(View.GONE);
					Rect bounds1 = mSeekBar.getProgressDrawable().getBounds();
					mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_gray));
					mSeekBar.getProgressDrawable().setBounds(bounds1);
					Rect bounds4 = mSbTapeSize.getProgressDrawable().getBounds();
					mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_gray));
					mSbTapeSize.getProgressDrawable().setBounds(bounds4);
					mIsUseLace = false;
					Constants.LACE_MODE = false;
					mSeekBar.setCanSeek(false);
					mSbTapeSize.setCanSeek(false);
					//选中最上层并设为可编辑
					if (mRootView.getChildCount() > 0) {
						// The last child is the topmost layer, so it becomes the selected,
						// editable view.
						View last = mRootView.getChildAt(mRootView.getChildCount() - 1);
						mCurrentView = last;
						if (last instanceof DiaryBaseView) {
							((DiaryBaseView) last).setEditable(true);
						} else if (last instanceof DiaryBaseTextView) {
							((DiaryBaseTextView) last).setEditable(true);
						} else if (last instanceof LaceLayout) {
							((LaceLayout) last).setEditable(true);
						}
					}
					setFloorImg();
				} else {
					rectView.setVisibility(View.GONE);
					ALL_SELECT_STATUS = ALL_CAN_SELECT;
					mEdit.setText(getString(R.string.edit));
					mIvFuncTapeSize.setImageResource(R.mipmap.lace_edit_size_unselected);
					Rect bounds1 = mSeekBar.getProgressDrawable().getBounds();
					mSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
					mSeekBar.getProgressDrawable().setBounds(bounds1);
					Rect bounds = mSbTapeSize.getProgressDrawable().getBounds();
					mSbTapeSize.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.lace_seekbar_new));
					mSbTapeSize.getProgressDrawable().setBounds(bounds);
					mIsUseLace = true;
					Constants.LACE_MODE = true;
					mIvFuncEditSize.setClickable(true);
					mIvFuncLineMode.setClickable(true);
					mIvFuncColor.setClickable(true);
					mSeekBar.setCanSeek(true);
					mSbTapeSize.setCanSeek(true);
					for (int i = 0; i < mRootView.getChildCount(); i++) {
						View view = mRootView.getChildAt(i);
						if (view instanceof DiaryBaseView) {
							((DiaryBaseView) view).setEditable(false);
						} else if (view instanceof DiaryBaseTextView) {
							((DiaryBaseTextView) view).setEditable(false);
						} else if (view instanceof LaceLayout) {
							((LaceLayout) view).setEditable(false);
						}
					}
				}
				break;
			case R.id.ll_edit_more:
				showEditMore();
				break;
			case R.id.iv_font_download_close:
				mTopFontDownloadLL.setVisibility(View.GONE);
				break;
			case R.id.rl_bottom_font_download_error:
				intentH5();
				break;
			case R.id.iv_font_download_error_close:
				mBottomFontDownloadErrorRL.setVisibility(View.GONE);
				break;
		}
	}

    /**
     * Cycles ALL_SELECT_STATUS between 1 (can select all) and 2 (all selected); status 0 ignores
     * the call. It updates mAllSelectImg and mAllSelectTxt, which only exist once showEditMore has
     * built the popup, so it must only be reached from that popup's click handler.
     */
    private void allSelect() {
        // In lace mode, select-all works only while the lace is in edit mode.
        if (Constants.LACE_MODE && !mLaceIsEdit) return;

        if (ALL_SELECT_STATUS == ALL_NOT_SELECT) return;

        if (ALL_SELECT_STATUS == ALL_CAN_SELECT) {
            ALL_SELECT_STATUS = ALL_ALREADY_SELECT;

            // The scroll offset is read before the overlay is shown and re-applied afterwards, so
            // showing and resetting rectView leaves the page where it was.
            int scrollY = mScrollView.getScrollY();

            rectView.setVisibility(View.VISIBLE);
            rectView.setSwipe(false);
            rectView.initParams();

            mScrollView.scrollTo(0, scrollY);

            mAlphaColorLayout.setVisibility(View.GONE);

            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);

            mAllSelectImg.setImageResource(R.drawable.all_select_now);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));

            if ((Boolean) SPUtils.get("show_multi_choose", true)) {
                mAllSelectHintLayout.setVisibility(View.VISIBLE);
            }
            // Every item is made non-editable so that only the select-all overlay reacts to
            // touches.
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View child = mRootView.getChildAt(i);
                if (child instanceof DiaryBaseView) {
                    ((DiaryBaseView) child).setEditable(false);
                } else if(child instanceof LaceLayout){
                    ((LaceLayout)child).setEditable(false);
                } else if(child instanceof DiaryBaseTextView){
                    ((DiaryBaseTextView)child).setEditable(false);
                }
            }
            // With no current view, onViewClick and the other text controls do nothing until an
            // item is picked again.
            mCurrentView = null;

        } else if (ALL_SELECT_STATUS == ALL_ALREADY_SELECT) {
            ALL_SELECT_STATUS = ALL_CAN_SELECT;
            rectView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.diary_text_bottom_layout, R.id.del_space, R.id.add_space, R.id.del_letter, R.id.add_letter, R.id.img_gravity})
    public void onViewClick(View view) {
        // All of these buttons act on a selected text item; any other selection, or none, is
        // ignored.
        if(!(mCurrentView instanceof DiaryBaseTextView)){
            return;
        }
        switch (view.getId()) {
            case R.id.img_gravity:// modify the text gravity
                // Each case hands the value from before the change to diaryChangeListener (25
                // gravity, 26 line spacing, 27 letter spacing), so it must run before the field is
                // changed.
                RevokeProperty gravityProperty = new RevokeProperty();
                gravityProperty.setGravity(mGravity);
                diaryChangeListener(mCurrentView,25,gravityProperty);
                // Alignment cycles left -> center -> right -> left; any other stored value moves
                // to center.
                if ("left".equals(mGravity)) {
                    mGravity = "center";
                    ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                } else if ("center".equals(mGravity)) {
                    mGravity = "right";
                    ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
                } else if ("right".equals(mGravity)) {
                    mGravity = "left";
                    ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
                } else {
                    mGravity = "center";
                    ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                }
            break;
            case R.id.add_letter: // modify the letter between nearby words by increasing
                RevokeProperty letterProperty = new RevokeProperty();
                letterProperty.setLetter(mLetterValue);
                diaryChangeListener(mCurrentView, 27,letterProperty);
                String addTxt = mLetterValueTv.getText().toString();
                // The current value is parsed from the label, e.g. "1.2x" gives 1.2, so the label
                // text must keep the "<number>x" form.
                float letterValue = Float.parseFloat(addTxt.split("x")[0]);
                Log.d("测试",letterValue + "add");
                // The upper limit is about 2.0: 1.9 passes (190 < 195) and becomes 2.0, while 2.0
                // (200) does not. Float addition drifts, e.g. 1.1f + 0.1f is about 1.2000000477,
                // so the stored value is rounded to two decimals with Math.round(x * 100) / 100.
                if (letterValue * 100 < 195) { // 最大值设置为2.0
                    letterValue = letterValue + 0.1f; //让值保留2位小数
                    mLetterValue = letterValue;
                    float letterTempValue = mLetterValue;
                    mLetterValue = (float) Math.round(letterTempValue * 100) / 100;
                    mLetterValueTv.setText(mLetterValue + "x");
                    mDelLetterImg.setImageResource(R.mipmap.diary_text_del_transparency);
                    // Once the value reaches 2.0, the add icon switches to its disabled look.
                    if (Math.abs(letterValue - 2.0f) < 0.01) {
                        mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                } else {
                    mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                ((DiaryBaseTextView) mCurrentView).setLetter(letterValue);
                break;
            case R.id.del_letter: // modify the letter between nearby words by decreasing
                RevokeProperty delLetter = new RevokeProperty();
                delLetter.setLetter(mLetterValue);
                diaryChangeListener(mCurrentView, 27,delLetter);
                String delTxt = mLetterValueTv.getText().toString();
                float delLetterValue = Float.parseFloat(delTxt.split("x")[0]);
                Log.d("测试",delLetterValue + "del");
                // The lower limit is about 1.0: 1.1 (110 > 105) drops to 1.0, and 1.0 goes no
                // lower.
                if (delLetterValue * 100 > 105) {
                    delLetterValue = delLetterValue - 0.1f;
                    mLetterValue = delLetterValue;
                    float delLetterTempValue = mLetterValue;
                    mLetterValue = (float) Math.round(delLetterTempValue * 100) / 100;
                    mLetterValueTv.setText(mLetterValue + "x");
                    mAddLetterImg.setImageResource(R.mipmap.diary_text_add_transparency);
                    // On API levels below 21 the label and field still change, but the value is
                    // not passed to the text view.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ((DiaryBaseTextView) mCurrentView).setLetter(delLetterValue);
                    }
                } else {
                    mDelLetterImg.setImageResource(R.mipmap.diary_text_transparency_del);
                }
                break;
            case R.id.add_space: // modify the space between nearby rows by increasing
                RevokeProperty spaceProperty = new RevokeProperty();
                spaceProperty.setSpace(mSpaceValue);
                diaryChangeListener(mCurrentView, 26,spaceProperty);
                Log.d("测试",mSpaceValue + "add");
                // Line spacing stays between 0.8 and 1.8 in steps of 0.1. For example, 1.7 (170 <
                // 175) becomes 1.8, and at 1.8 only the icon changes.
                if (mSpaceValue * 100 < 175) { // 最大值设置为1.8
                    mSpaceValue = mSpaceValue + 0.1f; //让值保留2位小数
                    float spaceTempValue = mSpaceValue;
                    mSpaceValue = (float) Math.round(spaceTempValue * 100) / 100;
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mDelSpaceImg.setImageResource(R.mipmap.diary_text_del_transparency);
                    if (Math.abs(mSpaceValue - 1.8) < 0.01) {
                        mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                } else {
                    mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
                break;
            case R.id.del_space: // modify the space between nearby rows by decreasing
                RevokeProperty delSpace = new RevokeProperty();
                delSpace.setSpace(mSpaceValue);
                diaryChangeListener(mCurrentView, 26,delSpace);
                Log.d("测试",mSpaceValue + "del");
                // 0.9 (90 > 82) drops to 0.8. At 0.8 (80) this branch is skipped, and the delete
                // icon shows as disabled.
                if (mSpaceValue * 100 > 82) {
                    mSpaceValue = mSpaceValue - 0.1f;
                    float delSpaceTempValue = mSpaceValue;
                    mSpaceValue = (float) Math.round(delSpaceTempValue * 100) / 100;
                    if (Math.abs(mSpaceValue - 0.8) < 0.01) {
                        mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
                    }
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mAddSpaceImg.setImageResource(R.mipmap.diary_text_add_transparency);
                    ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
                } else {
                    mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
                }
                break;
            default:
                break;
        }

    }

    /**
     * A new popup is built every time, and the select-all fields are rebound to its views. The
     * base line flag is read back from SPUtils so the icon matches the saved state.
     */
    private void showEditMore() {
        final DiaryEditPopup popup = new DiaryEditPopup(mContext);
        //全选
        mAllSelectImg = (ImageView) popup.findViewById(R.id.all_select_img);
        mAllSelectTxt = (TextView) popup.findViewById(R.id.all_select_txt);

        //基线
        final ImageView baseLineView = (ImageView) popup.findViewById(R.id.img_base_line);
        isBaseLine = SPUtils.getBoolean("base_line", false);
        if (isBaseLine) {
            baseLineView.setImageResource(R.mipmap.ic_baseline_selected);
        } else {
            baseLineView.setImageResource(R.mipmap.ic_baseline_normal);
        }
        if (ALL_SELECT_STATUS == ALL_ALREADY_SELECT) {
            mAllSelectImg.setImageResource(R.drawable.all_select_now);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
        } else if (ALL_SELECT_STATUS == ALL_CAN_SELECT) {
            mAllSelectImg.setImageResource(R.drawable.all_select_click);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
        } else if (ALL_SELECT_STATUS == ALL_NOT_SELECT) {
            mAllSelectImg.setImageResource(R.drawable.all_select_not_click);
            mAllSelectTxt.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor6));
        }
        //显示全选布局
        popup.findViewById(R.id.all_select_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allSelect();
                popup.dismiss();
            }
        });
        //基线显示/隐藏
        popup.findViewById(R.id.ll_base_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is applied to the view right away and saved under "base_line", so
                // later popups show the same state.
                isBaseLine = !isBaseLine;
                if (mBaseLineView != null) {
                    mBaseLineView.setBaseLine(isBaseLine);
                }

                if (isBaseLine) {
                    baseLineView.setImageResource(R.mipmap.ic_baseline_selected);
                } else {
                    baseLineView.setImageResource(R.mipmap.ic_baseline_normal);
                }

                SPUtils.put("base_line", isBaseLine);
            }
        });

        popup.setPopupGravity(Gravity.BOTTOM);
        // The popup is shifted 65dp to the left of its anchor, mEditMoreBarView.
        popup.setOffsetX(-DensityUtil.dip2px(65f));
        popup.setBackgroundColor(getResources().getColor(R.color.transparent));
        popup.showPopupWindow(mEditMoreBarView);
    }

    /**
     * 文字透明度
     */
    private void setTextTransparency(int colorTransparency, int textTransparency) {
        // textTransparency is a percentage: 60 becomes an alpha of 0.6. The change record stores
        // the font color and colorTransparency / 100.
        if ((mCurrentView instanceof DiaryBaseTextView)) {
            ((DiaryBaseTextView) mCurrentView).setTextAlpha(textTransparency / 100f);
            ((DiaryBaseTextView) mCurrentView).setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            RevokeProperty property = new RevokeProperty();
            property.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
            property.setFontAlpha(colorTransparency / 100f);
            diaryChangeListener(mCurrentView, 24,property);
        }
    }

    /**
     * Leaves alpha/colour editing, closes the layer panel and clears the selection, so setFloorImg
     * must not run again until a view is selected.
     */
    private void clickAlphaConfirm() {
        mIsInLaceEdit = false;
        mAlphaColorLayout.setVisibility(View.GONE);
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setEditable(false);
        }
        mIsShowTuceng = false;
        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
        mCurrentView = null;
    }

    private void initBottomFuncLayout() {
        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
        // mCurrentLineMode 0 is curve mode; any other value shows the straight-line icon. All lace
        // tool icons go back to their unselected look.
        if (mCurrentLineMode == 0) {
            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
        } else {
            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
        }
        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
    }

    /**
     * 设置图层图标
     */
    private void setFloorImg() {
        if (mIsShowTuceng) {
            mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng_pressed));
            mFloorLayout.setVisibility(View.VISIBLE);
        } else {
            mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
            mFloorLayout.setVisibility(View.GONE);
        }
        // The position among mRootView's children is the layer order: 0 is the bottom layer and
        // allCount - 1 is the top. mCurrentView must be non-null here. If it is not found, the
        // index stays 0 and it is treated as the bottom layer.
        int mainActivityLayoutIndex = 0;//mCurrentView 在整个view数组之中的index
        int allCount = mRootView.getChildCount();
        for (int i = 0; i < allCount; i++) {
            if (mCurrentView.equals(mRootView.getChildAt(i))) {
                mainActivityLayoutIndex = i;
                break;
            }
        }
        // Down and to-bottom are only clickable when something lies beneath the view.
        if (mainActivityLayoutIndex > 0) {
            mBottomFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor));
            mBottomFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mNextFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor));
            mNextFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mBottomFloor.setClickable(true);
            mNextFloor.setClickable(true);
        } else {
            mBottomFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor_unable));
            mBottomFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mNextFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.bottom_floor_unable));
            mNextFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mBottomFloor.setClickable(false);
            mNextFloor.setClickable(false);
        }

        // Up and to-top are only clickable when something lies above the view.
        if (mainActivityLayoutIndex < allCount - 1) {
            mTopFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.top_floor));
            mTopFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mUpFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_floor));
            mUpFloorTv.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mTopFloor.setClickable(true);
            mUpFloor.setClickable(true);
        } else {
            mTopFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.top_floor_unable));
            mTopFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mUpFloorImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_floor_unable));
            mUpFloorTv.setTextColor(getResources().getColor(R.color.divide_color));
            mTopFloor.setClickable(false);
            mUpFloor.setClickable(false);
        }

    }

    private void setPageImg() {
        // mPage runs from 1 to DEFAULT_MAX_PAGE (16). The add and delete icons show disabled at
        // those bounds.
        if (mPage < DEFAULT_MAX_PAGE) {
            mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        } else {
            mAddPageImg.setBackground(getResources().getDrawable(R.mipmap.add_page_unable));
        }

        if (mPage > 1) {
            mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
        } else {
            mDelPageImg.setBackground(getResources().getDrawable(R.mipmap.del_page_unable));
        }

    }

    /**
     * 删除一页
     */
    private void delPage() {
        // The new height is based on the measured height of mBgView, so this relies on layout
        // having already run.
        mBgHeight = mBgView.getHeight() - Constants.DEFAULT_PAGE_HEIGHT;
        // This mirrors addPage. Every page added after a multiple of three pages (pages 4, 7, 10
        // ...) carries the extra P % D, where P is the print page height and D is
        // DEFAULT_PAGE_HEIGHT. Removing such a page takes that extra off again. For example, if D
        // were 1000 and P were 2300, page 4 would be 1300 tall.
        if ((mPage - 1) % 3 == 0) {
            mBgHeight -= Utils.getPrintDiaryPageHeight() % Constants.DEFAULT_PAGE_HEIGHT;
        }

        // mBgView and mBgBody must always have the same height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        lp.height = mBgHeight;
        mBgView.setLayoutParams(lp);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        rlp.height = mBgHeight;
        mBgBody.setLayoutParams(rlp);

        // The body drawing is cleared and, when a bitmap exists, redrawn at the new height.
        mBgBody.removeAllViews();
        if (mBodyBitmap != null) {
            showBody();
        }

        // mPage is lowered only after the height change, because the check above uses the count
        // from before the deletion.
        mPage--;

        if (mPage > 1) {
            mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
        } else {
            mDelPageImg.setBackground(getResources().getDrawable(R.mipmap.del_page_unable));
        }
        mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));

        addDiaryPrintSeparateLine();
        showPrintMode();
    }

    /**
     * 添加一页
     */
    private void addPage() {
        int height = Constants.DEFAULT_PAGE_HEIGHT;
        // mPage still holds the count before the new page is added. With 3 pages, the 4th page
        // gets the extra P % D height.
        if (mPage % 3 == 0) {
            height += Utils.getPrintDiaryPageHeight() % Constants.DEFAULT_PAGE_HEIGHT;
        }
        addDiaryPage(height);

        addDiaryPrintSeparateLine();
        showPrintMode();

        // The scroll is posted so it runs after the new page has been laid out; scrolling at once
        // would stop at the old bottom.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        mPage++;

        if (mPage < DEFAULT_MAX_PAGE) {
            mAddPageImg.setBackground(getResources().getDrawable(R.drawable.diary_add_page_selector));
        } else {
            mAddPageImg.setBackground(getResources().getDrawable(R.mipmap.add_page_unable));
        }
        mDelPageImg.setBackground(getResources().getDrawable(R.drawable.diary_del_page_selector));
    }

    /**
     * Ends all editing. Images live under mCustomBgView, while text, base views and lace layouts
     * live under mRootView. It also collapses the layer list and every bottom panel and leaves
     * lace mode.
     */
    private void clearUI() {
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryImageView) {
                DiaryImageView imageView = (DiaryImageView) view;
                imageView.setEditable(false);
            }
        }
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView textView = (DiaryBaseTextView) view;
                textView.setEditable(false);
            } else if (view instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) view;
                diaryBaseView.setEditable(false);
            } else if (view instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) view;
                laceLayout.setEditable(false);
            }
        }

        // Nothing stays selected after this, so later edits must pick a view again.
        mCurrentView = null;
        mIsShowTuceng = false;
        // Visibility is derived from mIsShowTuceng, so the two cannot drift apart.
        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));

        mFuncLayout.setVisibility(View.GONE);
        mDiaryTextBottomLayout.setVisibility(View.GONE);
        mAlphaColorLayout.setVisibility(View.GONE);
        mBgColorLayout.setVisibility(View.GONE);

        mScrollIndicatorView.setVisibility(View.VISIBLE);

        // The parent layout, mIsUseLace and the global Constants.LACE_MODE must all be reset
        // together so lace mode does not persist in one place only.
        mLaceParentLayout.setInLaceMode(false);
        mIsUseLace = false;
        Constants.LACE_MODE = false;
    }

    /**
     * The revoke button's state is derived from the revoke list, and the restore button is enabled
     * only when the restore list has entries.
     */
    private void setRevokeAndRestoreImg() {
        if (mRevokeList.size() > 0) {
            // a single entry of type 19 alone cannot be revoked
            if (mRevokeList.size() == 1 && mRevokeList.get(0).getType() == 19) {
                setRevokeImg(false);
            } else {
                setRevokeImg(true);
            }
        } else {
            setRevokeImg(false);
        }

        setRestoreImg(mRestoreList.size() > 0);
    }

    /**
     * function picks the palette: 0 is mRvColor, 1 is mRvBgColor and 2 is mRvFuncColor. Any other
     * value does nothing. colorInt is compared with each entry's resolved resource colour. Every
     * entry that matches is selected, and when none match the palette ends up with nothing
     * selected.
     */
    private void setPaletteUI(int function, @ColorInt int colorInt) {
        switch (function) {
            case PALETTE_TYPE_IMGANDSTICKER: {
                // The palette is skipped until its adapter has been set.
                if (mRvColor.getAdapter() != null && mRvColor.getAdapter() instanceof BaseQuickAdapter) {
                    //noinspection unchecked
                    List<ColorBean> colorBeanList = ((BaseQuickAdapter) mRvColor.getAdapter()).getData();
                    for (ColorBean colorBean : colorBeanList) {
                        colorBean.setSelected(false);
                        if (colorInt == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvColor.getAdapter().notifyDataSetChanged();
                }
                break;
            }
            case PALETTE_TYPE_BG: {
                if (mRvBgColor.getAdapter() != null && mRvBgColor.getAdapter() instanceof BaseQuickAdapter) {
                    //noinspection unchecked
                    List<ColorBean> colorBeanList = ((BaseQuickAdapter) mRvBgColor.getAdapter()).getData();
                    for (ColorBean colorBean : colorBeanList) {
                        colorBean.setSelected(false);
                        if (colorInt == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvBgColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvBgColor.getAdapter().notifyDataSetChanged();
                }
                break;
            }
            case PALETTE_TYPE_LACE: {
                if (mRvFuncColor.getAdapter() != null && mRvFuncColor.getAdapter() instanceof BaseQuickAdapter) {
                    //noinspection unchecked
                    List<ColorBean> colorBeanList = ((BaseQuickAdapter) mRvFuncColor.getAdapter()).getData();
                    for (ColorBean colorBean : colorBeanList) {
                        colorBean.setSelected(false);
                        if (colorInt == ContextCompat.getColor(mContext, colorBean.getColor())) {
                            colorBean.setSelected(true);
                            mRvFuncColor.getAdapter().notifyDataSetChanged();
                        }
                    }
                    mRvFuncColor.getAdapter().notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 设置背景
     */
    private void setBg(final DiaryBgItem diaryBgItem, @ColorInt int colorInt, boolean isSave) {
        // A non-transparent colour takes priority over diaryBgItem. Color.TRANSPARENT means "no
        // solid colour", so that value can never be applied as a real background.
        if (colorInt != Color.TRANSPARENT) {
            mDiaryBgItem = null;
            // The revoke entry has to capture the old colour and the custom background children
            // before removeAllViews clears them, or undo would have nothing to restore.
            RevokeProperty property = null;
            // When isSave is false the background is only repainted: no views are removed, no
            // draft is saved and no type 15 change is reported.
            if (isSave) {
                property = new RevokeProperty();
                property.setCustomBgColor(mCustomBgColor);
                property.setCustomBgList(getCustomBgList());
                mCustomBgView.removeAllViews();
            }
            setCustomColorBg(colorInt);
            if (isSave) {
                // Drafts are not saved in artist mode, but the change is still reported so it can
                // be undone.
                if (!mIsArtist) {
                    saveStepDraft();
                }
                diaryChangeListener(mBgBody, 15, property);
            }
        } else if (diaryBgItem != null) {
            // A background item with no body image falls back to the default background, even if
            // it has a head or foot image.
            if (TextUtils.isEmpty(diaryBgItem.bodyImageSign)) {
                initBg();
            } else {
                String headPath = diaryBgItem.headImageSign;
                String bodyPath = diaryBgItem.bodyImageSign;
                String footPath = diaryBgItem.footImageSign;
                // The head and foot are cleared before loading, so a missing or empty path leaves
                // them blank instead of showing the previous image.
                mHeadImage.setImageBitmap(null);
                if (!TextUtils.isEmpty(headPath) && new File(FileConstants.DIARY_SD_DOWNLOAD + headPath).exists()) {
                    setHeadBitmap(FileConstants.DIARY_SD_DOWNLOAD + headPath);
                }

                if (!TextUtils.isEmpty(bodyPath) && new File(FileConstants.DIARY_SD_DOWNLOAD + bodyPath).exists()) {
                    mBodyBitmap = Utils.getLocalBitmap(mACache, (FileConstants.DIARY_SD_DOWNLOAD + bodyPath));
                }
                if (mBodyBitmap != null) {
                    showBody();
                }

                mFootImage.setImageBitmap(null);
                if (!TextUtils.isEmpty(footPath) && new File(FileConstants.DIARY_SD_DOWNLOAD + footPath).exists()) {
                    setFootBitmap(FileConstants.DIARY_SD_DOWNLOAD + footPath);
                }
            }
        }
    }

    /**
     * 代码设置纯色背景
     */
    private void setCustomColorBg(@ColorInt int colorInt) {
        // Color.TRANSPARENT resets to the default background instead of painting a transparent
        // one.
        if (colorInt != Color.TRANSPARENT) {
            mDiaryBgItem = null;
            mCustomBgColor = colorInt;
            // Both bitmaps are only colour swatches; their size sets the aspect ratio the views
            // are scaled to. At 1080 px wide the 750x517 head becomes 1080 x 744 and the 750x66
            // body tile becomes 1080 x 95.
            Bitmap headBitmap = Bitmap.createBitmap(750, 517, Bitmap.Config.ARGB_8888);
            headBitmap.eraseColor(colorInt);
            Bitmap bodyBitmap = Bitmap.createBitmap(750, 66, Bitmap.Config.ARGB_8888);
            bodyBitmap.eraseColor(colorInt);

            setCustomColorBgHeader(headBitmap);
            setCustomColorBgBody(bodyBitmap);
            // The footer reuses the head bitmap instance, so the header and footer always get the
            // same colour and the same height.
            setCustomColorBgFooter(headBitmap);
        } else {
            initBg();
        }
    }

    /**
     * 设置纯色背景在上
     */
    private void setCustomColorBgHeader(Bitmap bitmap) {
        if (bitmap != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeadImage.getLayoutParams();
            params.width = DiaryApplication.getWidth();
            mHeadBitmap = bitmap;
            // The height follows the bitmap's aspect ratio at the full app width, so the image is
            // never distorted.
            float ratio = (float) mHeadBitmap.getWidth() / mHeadBitmap.getHeight();
            params.height = (int) (params.width / ratio);
            mHeadImage.setLayoutParams(params);
            mHeadImage.setImageBitmap(mHeadBitmap);
        }
    }

    /**
     * 设置纯色背景在中间
     */
    private void setCustomColorBgBody(Bitmap bitmap) {
        if (bitmap != null) {
            mBodyBitmap = bitmap;
            // The old tiles are dropped first, so calling this again replaces the tiles rather
            // than stacking new ones under them.
            mBgBody.removeAllViews();
            float ratio = (float) mBodyBitmap.getWidth() / mBodyBitmap.getHeight();
            int width = DiaryApplication.getWidth();
            int height = (int) (width / ratio);
            // This rounds up so the tiles cover the whole of mBgHeight. With tiles 95 px high and
            // mBgHeight 1000, that is 10 full tiles plus a remainder of 50, so 11 tiles, and the
            // last one runs past the end.
            int count = mBgHeight / height;
            if (mBgHeight % height != 0) {
                count += 1;
            }

            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(mBodyBitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
                mBgBody.addView(imageView);
            }
        }
    }

    /**
     * 设置纯色背景在下
     */
    private void setCustomColorBgFooter(Bitmap bitmap) {
        if (bitmap != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFootImage.getLayoutParams();
            params.width = DiaryApplication.getWidth();
            mFootBitmap = bitmap;
            float ratio = (float) mFootBitmap.getWidth() / mFootBitmap.getHeight();
            params.height = (int) (params.width / ratio);
            mFootImage.setLayoutParams(params);
            mFootImage.setImageBitmap(mFootBitmap);
        }
    }

    /**
     * type 0 has no line-mode control, type 1 shows all three controls, and type 2 hides the whole
     * edit row. function -1 closes every panel, 0 is size, 1 is line mode and 2 is colour.
     * Choosing a function toggles its own panel and closes the others.
     */
    private void setFuncSelectedUI(int type, int function) {
        mFuncLayout.setVisibility(View.VISIBLE);
        mFuncEditLayout.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                mIvFuncLineMode.setVisibility(View.GONE);
                mFuncLineModeLayout.setVisibility(View.GONE);
                switch (function) {
                    case 0:
                        if (mFuncSizeLayout.getVisibility() == View.GONE) {
                            mFuncSizeLayout.setVisibility(View.VISIBLE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_selected);
                        } else {
                            mFuncSizeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        }

                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        break;
                    // Type 0 has no case for function 1, so that call only makes the bar visible.
                    case 2:
                        if (mFuncColorLayout.getVisibility() == View.GONE) {
                            mFuncColorLayout.setVisibility(View.VISIBLE);
                        } else {
                            mFuncColorLayout.setVisibility(View.GONE);
                        }

                        mFuncSizeLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_selected);
                        break;
                }
                break;
            case 1:
                mIvFuncLineMode.setVisibility(View.VISIBLE);
                // The colour control is offered only when mCurrentLaceMode is 2.
                if (mCurrentLaceMode == 2) {
                    mIvFuncColor.setVisibility(View.VISIBLE);
                } else {
                    mIvFuncColor.setVisibility(View.GONE);
                }
                switch (function) {
                    case -1:
                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        initBottomFuncLayout();
                        break;
                    case 0:
                        if (mFuncSizeLayout.getVisibility() == View.GONE) {
                            mFuncSizeLayout.setVisibility(View.VISIBLE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_selected);
                        } else {
                            mFuncSizeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        }

                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        // mCurrentLineMode 0 means curve and any other value means straight. The
                        // line-mode button always shows the icon for the current mode.
                        if (mCurrentLineMode == 0) {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                        } else {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        }
                        break;
                    case 1:
                        if (mFuncLineModeLayout.getVisibility() == View.GONE) {
                            mFuncLineModeLayout.setVisibility(View.VISIBLE);
                            if (mCurrentLineMode == 0) {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_current_selected);
                            } else {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_current_selected);
                            }
                        } else {
                            mFuncLineModeLayout.setVisibility(View.GONE);
                            mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                            if (mCurrentLineMode == 0) {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                            } else {
                                mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                            }
                        }

                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncColorLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvModeCurve.setImageResource(R.mipmap.lace_mode_curve_selected);
                            mIvModeStraight.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        } else {
                            mIvModeCurve.setImageResource(R.mipmap.lace_mode_curve_unselected);
                            mIvModeStraight.setImageResource(R.mipmap.lace_mode_straight_selected);
                        }
                        break;
                    case 2:
                        if (mFuncColorLayout.getVisibility() == View.GONE) {
                            mFuncColorLayout.setVisibility(View.VISIBLE);
                            mIvFuncColor.setImageResource(R.mipmap.lace_color_selected);
                        } else {
                            mFuncColorLayout.setVisibility(View.GONE);
                            mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                        }

                        mFuncSizeLayout.setVisibility(View.GONE);
                        mFuncLineModeLayout.setVisibility(View.GONE);
                        mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                        if (mCurrentLineMode == 0) {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_curve_unselected);
                        } else {
                            mIvFuncLineMode.setImageResource(R.mipmap.lace_mode_straight_unselected);
                        }
                        break;
                }
                break;
            case 2:
                mFuncEditLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The default case closes every panel but leaves the button icons unchanged.
     */
    private void closeFuncItemLayout(int function) {
        switch (function) {
            case 0:
                mFuncSizeLayout.setVisibility(View.GONE);
                mIvFuncEditSize.setImageResource(R.mipmap.lace_edit_size_unselected);
                break;
            case 1:
                mFuncLineModeLayout.setVisibility(View.GONE);
                break;
            case 2:
                mFuncColorLayout.setVisibility(View.GONE);
                mIvFuncColor.setImageResource(R.mipmap.lace_color_unselected);
                break;
            default:
                mFuncSizeLayout.setVisibility(View.GONE);
                mFuncLineModeLayout.setVisibility(View.GONE);
                mFuncColorLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the outer bar is hidden. The inner panels keep their visibility and show again with it.
     */
    private void closeFunctionLayout() {
        mFuncLayout.setVisibility(View.GONE);
    }

    /**
     * 撤销
     */
    private void revoke() {
        try {
            if (mRevokeList.size() > 0) {
                final BaseViewProperty baseViewProperty = mRevokeList.get(mRevokeList.size() - 1);
                // An entry of type 19 is never undone: revoke returns here and the entry stays on
                // top of mRevokeList.
                if (baseViewProperty.getType() == 19) {
                    return;
                }
                // The entry moves to mRestoreList before revoke(mRevokeList) runs, so the
                // callbacks below see the list without it. Its new top is the state to return to.
                mRestoreList.add(baseViewProperty);
                mRevokeList.remove(baseViewProperty);
                baseViewProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateBg() {
                        // With nothing left to undo, the background goes back to the template
                        // loaded at start.
                        if (mRevokeList.size() == 0) {//插入最初导入的模板
                            initBg();
                        } else {//撤销历史背景
                            BaseViewProperty b = mRevokeList.get(mRevokeList.size() - 1);
                            if (b.getCustomBgColor() != 0) {
                                mCustomBgColor = b.getCustomBgColor();
                                setCustomColorBg(mCustomBgColor);
                                if (b.getCustomBgList() != null && b.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(b.getCustomBgList());
                                }
                            } else if (b instanceof TemplateProperty) {
                                TemplateProperty t = (TemplateProperty) b;
                                if (t.getNewBg() != null) {
                                    mDiaryBgItem = t.getNewBg();
                                    setBg(mDiaryBgItem, b.getCustomBgColor(), true);
                                    if (b.getCustomBgList() != null && b.getCustomBgList().size() > 0) {
                                        // initBg runs first so existing text is cleared before the
                                        // saved custom background list is put back.
                                        initBg();//如果有文字先清除再恢复
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(b.getCustomBgList());
                                    }
                                } else {
                                    initBg();
                                }

                            } else {
                                if (b.getDiaryBgItem() != null) {
                                    mDiaryBgItem = b.getDiaryBgItem();
                                    setBg(mDiaryBgItem, b.getCustomBgColor(), true);
                                    if (b.getCustomBgList() != null && b.getCustomBgList().size() > 0) {
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(b.getCustomBgList());
                                    }
                                } else {
                                    if (b.getCustomBgList() != null && b.getCustomBgList().size() > 0) {
                                        initBg();//如果有文字先清除再恢复
                                        mCustomBgView.removeAllViews();
                                        restoreCustomBg(b.getCustomBgList());
                                    } else {
                                        initBg();
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void operateAddPage() {
                        // Undoing an added page deletes one. The page count stays between 1 and
                        // DEFAULT_MAX_PAGE.
                        if (mPage > 1) {
                            delPage();
                        }
                    }

                    @Override
                    public void operateDelPage() {
                        // Undoing a page deletion adds one back, up to DEFAULT_MAX_PAGE.
                        if (mPage < DEFAULT_MAX_PAGE) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateTemplate() {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                        // The second argument picks the direction: 0 here for revoke, 1 in
                        // restore.
                        revokeOrRestoreTemplate((TemplateProperty) baseViewProperty, 0);
                    }

                    @Override
                    public void operateAddView(boolean isCustomBg) {
                        if (isCustomBg) {
                            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                // Children are matched by insert index, not by view instance. Only
                                // the first match is removed. Every child must be a DiaryBaseView,
                                // or the cast throws and the outer catch takes over.
                                if (((DiaryBaseView) baseViewProperty.getView()).getInsertIndex() == (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex())) {
                                    mCustomBgView.removeView(mCustomBgView.getChildAt(i));
                                    break;
                                }
                            }
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                        }

                    }

                    @Override
                    public void operateDelView(boolean isCustomBg) {
                        if (isCustomBg) {
                            // The view goes back at the z index it had before deletion, which
                            // restores its stacking order. An index above the child count makes
                            // addView throw, and the outer catch handles it.
                            mCustomBgView.addView(baseViewProperty.getView(),
                                    baseViewProperty.getOld_z_index());
                        } else {
                            mRootView.addView(baseViewProperty.getView(),
                                    baseViewProperty.getOld_z_index());
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int alpha, int rotation) {
                        // The seek bar is rebound to this view before its progress is set to the
                        // recorded alpha. Rotation is not used.
                        setSeekBarListener((DiaryBaseView) baseViewProperty.getView());
                        mSeekBarPic.setProgress(alpha);
                    }

                    @Override
                    public void operateChangeIndex(boolean isCustomBg) {
                        if (isCustomBg) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                            // The view is removed first, so the child count is one lower. An old
                            // index larger than that count appends the view on top. An index equal
                            // to the count is still valid for addView.
                            if (baseViewProperty.getOld_z_index() > (mCustomBgView.getChildCount())) {
                                mCustomBgView.addView(baseViewProperty.getView());
                            } else {
                                mCustomBgView.addView(baseViewProperty
                                        .getView(), baseViewProperty.getOld_z_index());
                            }
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                            if (baseViewProperty.getOld_z_index() > (mRootView.getChildCount())) {
                                mRootView.addView(baseViewProperty.getView());
                            } else {
                                mRootView.addView(baseViewProperty.getView(),
                                        baseViewProperty.getOld_z_index());
                            }
                        }
                        setRevokeAndRestoreImg();
                        clearUI();
                    }

                    @Override
                    public void operateChangeCustomBg() {
                        // This reads the new top of mRevokeList, the state before the undone
                        // change, not baseViewProperty. Returns early if there is no bean or index
                        // to match.
                        BaseViewProperty property = mRevokeList.get(mRevokeList.size() - 1);
                        if (property.getCustomBean() == null || property.getCustomBean().getIndex() == null)
                            return;
                        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                            if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == property.getCustomBean().getIndex()) {
                                Log.d(TAG, "operateChangeCustomBg撤销: insertIndex:" + i);
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(DiaryApplication.getContext()
                                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                        + File.separator + Utils.getImage(property.getCustomBean().getLocalUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(Utils.getImage(property.getCustomBean().getUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                break;
                            }
                        }
                    }

                    @Override
                    public void operateRectDelete() {
                        clearUI();
                    }
                });
                baseViewProperty.revoke(mRevokeList);
                setRevokeAndRestoreImg();
                clearUI();
            }
        } catch (Exception e) {
            setRevokeAndRestoreImg();
            e.printStackTrace();
        }
    }

    /**
     * 重做
     */
    private void restore() {
        try {
            if (mRestoreList.size() > 0) {
                final BaseViewProperty baseViewProperty = mRestoreList.get(mRestoreList.size() - 1);
                // Mirrors revoke: the entry goes back on top of mRevokeList before restore()
                // replays it.
                mRevokeList.add(baseViewProperty);
                mRestoreList.remove(baseViewProperty);
                baseViewProperty.setOperateListener(new BaseViewProperty.OperateListener() {
                    @Override
                    public void operateBg() {
                        // A custom color of 0 counts as no custom color, so the next branches are
                        // tried.
                        if (baseViewProperty.getCustomBgColor() != 0) {
                            mCustomBgColor = baseViewProperty.getCustomBgColor();
                            setCustomColorBg(mCustomBgColor);
                            mCustomBgView.removeAllViews();
                            if (baseViewProperty.getCustomBgList() != null && baseViewProperty.getCustomBgList().size() > 0) {
                                mCustomBgView.removeAllViews();
                                restoreCustomBg(baseViewProperty.getCustomBgList());
                            }
                        } else if (baseViewProperty.getDiaryBgItem() != null) {
                            mDiaryBgItem = baseViewProperty.getDiaryBgItem();
                            // A background item with an empty bodyImageSign is treated as the
                            // plain initial background.
                            if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)) {
                                initBg();
                            } else {
                                setBg(mDiaryBgItem, baseViewProperty.getCustomBgColor(), true);
                                mCustomBgView.removeAllViews();
                                if (baseViewProperty.getCustomBgList() != null && baseViewProperty.getCustomBgList().size() > 0) {
                                    mCustomBgView.removeAllViews();
                                    restoreCustomBg(baseViewProperty.getCustomBgList());
                                }
                            }
                        } else {
                            initBg();
                        }
                    }

                    @Override
                    public void operateAddPage() {
                        if (mPage < DEFAULT_MAX_PAGE) {
                            addPage();
                        }
                    }

                    @Override
                    public void operateDelPage() {
                        if (mPage > 1) {
                            delPage();
                        }
                    }

                    @Override
                    public void operateTemplate() {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                        revokeOrRestoreTemplate((TemplateProperty) baseViewProperty, 1);
                    }

                    @Override
                    public void operateAddView(boolean isCustomBg) {
                        if (isCustomBg) {
                            //                           custom是使用新的imagePath，也要重新加载图片
                            if (baseViewProperty.getView() != null && baseViewProperty.getCustomBean() != null) {
                                ((DiaryBaseView) baseViewProperty.getView()).setLocalImagePath(baseViewProperty.getCustomBean().getLocalUrl());//local是以本地为准
                                ((DiaryBaseView) baseViewProperty.getView()).setImagePath(baseViewProperty.getCustomBean().getUrl());
                                ((DiaryBaseView) baseViewProperty.getView()).loadPic();
                            }
                            // A re-added view is appended on top, with no index. A custom
                            // background view first gets its image paths from the bean and reloads
                            // its picture.
                            mCustomBgView.addView(baseViewProperty.getView());
                        } else {
                            mRootView.addView(baseViewProperty.getView());
                        }
                    }

                    @Override
                    public void operateDelView(boolean isCustomBg) {
                        if (isCustomBg) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                        }
                    }

                    @Override
                    public void operateChangeAlpha(int alpha, int rotation) {
                        setSeekBarListener((DiaryBaseView) baseViewProperty.getView());
                        mSeekBarPic.setProgress(alpha);

                    }

                    @Override
                    public void operateChangeIndex(boolean isCustomBg) {

                        if (isCustomBg) {
                            mCustomBgView.removeView(baseViewProperty.getView());
                            // Same clamp as in revoke, but using the new z index instead of the
                            // old one.
                            if (baseViewProperty.getZ_index() > (mCustomBgView.getChildCount())) {
                                mCustomBgView.addView(baseViewProperty.getView());
                            } else {
                                mCustomBgView.addView(baseViewProperty.getView(), baseViewProperty.getZ_index());
                            }
                        } else {
                            mRootView.removeView(baseViewProperty.getView());
                            if (baseViewProperty.getZ_index() > (mRootView.getChildCount())) {
                                mRootView.addView(baseViewProperty.getView());
                            } else {
                                mRootView.addView(baseViewProperty.getView(), baseViewProperty.getZ_index());
                            }
                        }
                    }

                    @Override
                    public void operateChangeCustomBg() {
                        if (baseViewProperty.getCustomBean() == null || baseViewProperty.getCustomBean().getIndex() == null)
                            return;
                        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                            if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == baseViewProperty.getCustomBean().getIndex()) {
                                Log.d(TAG, "operateChangeCustomBg还原: insertIndex:" + i);
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(DiaryApplication.getContext()
                                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                        + File.separator + Utils.getImage(baseViewProperty.getCustomBean().getLocalUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(Utils.getImage(baseViewProperty.getCustomBean().getUrl()));
                                ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                                break;
                            }
                        }
                    }

                    @Override
                    public void operateRectDelete() {

                    }
                });

                baseViewProperty.restore();
                // Each button is enabled only while its list has entries.
                setRevokeImg(mRevokeList.size() > 0);
                setRestoreImg(mRestoreList.size() > 0);
                clearUI();
            }
        } catch (Exception e) {
            setRevokeImg(mRevokeList.size() > 0);
            setRestoreImg(mRestoreList.size() > 0);
            e.printStackTrace();
        }
    }

    private void setHintUI() {
        // The flag defaults to true, so the hint shows until "show_font_lib" is stored as false.
        if ((boolean) SPUtils.get("show_font_lib", true)) {
            showHintUI();
        }
    }

    // 显示
    private void showHintUI() {
        // If the footer is not visible yet, the glide hint is shown and the check runs again each
        // time scrolling stops.
        boolean showFooterView = isShowFootView();
        if (!showFooterView) {
            showUpGlideHintUI();
            setScrollListener();
        } else {
            showFontLibHintUI();
        }
    }

    // 监听
    private void setScrollListener() {
        mFontRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {
                // Only the idle state is checked, so the footer position is read once per fling
                // rather than on every scrolled frame.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isShowFootView()) {
                        showFontLibHintUI();
                    }
                }
            }
        });
    }

    private boolean isShowFootView() {
        View footerView = mLRecyclerViewAdapter.getFooterView();
        int[] location = new int[2];
        footerView.getLocationOnScreen(location);
        int y = location[1];
        int screenHeight = DiaryApplication.getHeight();
        int footViewHeight = footerView.getHeight();

        // The footer counts as shown only when its top is on screen (y not 0) and the whole footer
        // fits above the screen bottom. For example, with a 1920 px screen and a 120 px footer, y
        // must be below 1800.
        return y != 0 && y < screenHeight - footViewHeight;
    }

    private void intentH5() {
        Intent intent = new Intent(this, X5WebViewActivity.class);
        intent.putExtra("html", "https://h5.notebook.example/app/xiazaishibai.html");
        startActivity(intent);
    }



    private void addDiaryPage(int height) {
        // The new height builds on the current measured height. For example, 1600 + 800 gives
        // 2400. Before layout getHeight() is 0, so only the added height would apply.
        mBgHeight = mBgView.getHeight() + height;
        // All four stacked layers get the same height, so the background, content, body and
        // selection rectangle stay aligned.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        layoutParams.height = mBgHeight;
        mBgView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams2.height = mBgHeight;
        mRootView.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        layoutParams3.height = mBgHeight;
        mBgBody.setLayoutParams(layoutParams3);

        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) rectView.getLayoutParams();
        layoutParams4.height = mBgHeight;
        rectView.setLayoutParams(layoutParams4);

        // Old body views are always dropped. They are redrawn at the new height only when a body
        // bitmap exists.
        mBgBody.removeAllViews();
        if (null != mBodyBitmap) {
            showBody();
        }

    }


    private void clearSelectUI() {
        // All three text tool icons go back to their unselected images, and the color icon loses
        // its background.
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
    }

    private void selectColorUI() {
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextFont.setBackground(null);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color_selected);
        mDiaryTextColor.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
    }

    /**
     * Exactly one of the font and colour tools is highlighted at a time; selectColorUI is the
     * mirror image.
     */
    private void selectFontUI() {
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font_selected);
        mDiaryTextFont.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
    }

    private void commitTemp() {
        try {
            if (diaryIsChanged()) {
                if (screenShots(false)) {
                    Intent intent = new Intent(mContext, CommitTempActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("imagePaths", mImagePaths);
                    intent.putExtra("token", mToken);
                    intent.putExtra("diaryid", diaryid);
                    intent.putExtra("localdiaryid", mLocalDiaryId);
                    intent.putExtra("content", new DiaryContentEntity(getContent().toString()));
                    intent.putExtra("type", mType);
                    // The double cast makes this a floating-point division, so a background of
                    // 1620 over a width of 1080 is passed as 1.5.
                    intent.putExtra("totalHeight", (double)mBgHeight / DiaryApplication.getWidth());
                    intent.putExtra("template_id", mTemplateId);
                    // mArtistBean is set only by getArtistDiaryData, so other diaries carry no
                    // artistBean extra.
                    if(mArtistBean != null){
                        intent.putExtra("artistBean", mArtistBean);
                    }
                    startActivity(intent);
                }
            }else {
                CustomToask.showToast(getString(R.string.no_operate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void save() {
        // Any exception below is only printed, so no screen opens. This includes a null
        // isUseStickerVip or isUseLaceVip list, or a list that fails the Serializable cast.
        try {
            if (diaryIsChanged()) {
                // The save screen opens only when the screenshot step reports success.
                if (screenShots(false)) {
                    Intent intent = new Intent(mContext, SaveDiaryActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("brief", mContent);
                    intent.putExtra("imagePaths", mImagePaths);
                    intent.putExtra("token", mToken);
                    intent.putExtra("diaryid", diaryid);
                    intent.putExtra("localdiaryid", mLocalDiaryId);
                    intent.putExtra("diary_book_id", mDiaryBookId);
                    intent.putExtra("content", new DiaryContentEntity(getContent().toString()));
                    intent.putExtra("type", mType);
                    intent.putExtra("campaign", mCampaignId);
                    // Same height-to-width ratio as in commitTemp, e.g. 2160 / 1080 gives 2.0.
                    intent.putExtra("totalHeight", (double)mBgHeight / DiaryApplication.getWidth());
                    intent.putExtra("template_id", mTemplateId);
                    intent.putExtra("showDate", mShowDate);
                    intent.putExtra("isPrivate", mIsPrivate);
                    // The cast only picks the Serializable putExtra overload. The list's runtime
                    // class must implement Serializable, or the cast throws into the catch below.
                    if (mTasteList != null) intent.putExtra("tasteList", (Serializable) mTasteList);
                    if (mBrandCateList != null)
                        intent.putExtra("brandList", (Serializable) mBrandCateList);
                    // 判断是否使用了会员背景/贴纸/花边，传递vip给SaveDiaryActivity
                    if (isUseBgVip || isUseStickerVip.contains(true) || isUseLaceVip.contains(true)) {
                        Log.d("gxy", "save = true");
                        intent.putExtra("vip", true);
                    }
                    // An empty string stands in for "no effect", so the receiver always gets a
                    // non-null code.
                    intent.putExtra("effectcode", mEffectBean == null ? "" : mEffectBean.effectCode);
                    startActivity(intent);
                }
            }else {
                CustomToask.showToast(getString(R.string.no_operate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMyFontList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", mPageNumFont + "");
        map.put("count", mPageSizeFont + "");
        if (mIsArtist) {
            map.put("type", "art");
        }
        RetrofitHelper.getDiaryApi().getMyFontList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myFontListEntity -> {
                    // Called first on both the success and error paths, so the pull-to-refresh
                    // indicator always stops, even on a failed reCode.
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    if (TextUtils.equals("0", myFontListEntity.reCode)) {
                        if (!CommonUtils.isEmptyCollection(myFontListEntity.data)) {
                            // Page 1 replaces the list and later pages append. An empty response
                            // leaves the list unchanged, even on page 1.
                            if (mPageNumFont == 1) mMyFontList.clear();
                            mMyFontList.addAll(myFontListEntity.data);
                            // 判断文件是否下载
                            for (MyFontListEntity.DataBean itemBean : mMyFontList) {
                                // Fonts are looked up by name plus ".ttf" in the shared download
                                // folder, so two fonts with the same name share one file.
                                File fontFile = new File(FileConstants.DIARY_SD_DOWNLOAD + itemBean.name + ".ttf");
                                if (fontFile.exists()) {
                                    try{
                                        // A hash mismatch or a failed check deletes the local
                                        // file. The font then shows as not downloaded and can be
                                        // fetched again.
                                        boolean checkResult = MD5Utils.check(fontFile, itemBean.fmd5);
                                        if (checkResult) {
                                            Log.d("MDF", "md5相等：" + itemBean.fmd5);
                                            itemBean.isDownload = true;
                                        } else {
                                            itemBean.isDownload = false;
                                            Log.d("MDF", "md5不相等：" + itemBean.fmd5);
                                            fontFile.delete();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        itemBean.isDownload = false;
                                        fontFile.delete();
                                    }

                                } else {
                                    itemBean.isDownload = false;
                                }
                            }

                            mMyFontAdapter.setDataList(mMyFontList);
                        }
                    } else {
                        CustomToask.showToast(myFontListEntity.reMsg);
                    }

                }, throwable -> {
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    throwable.printStackTrace();
                });
    }

    private void getOnlineDiaryData() {
        RetrofitHelper.getDiaryApi()
                .getOnlineDiaryData(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onlineDiaryDataEntity -> {
                    if ("0".equals(onlineDiaryDataEntity.reCode)) {
                        if (onlineDiaryDataEntity.data != null) {
                            // Only "1" means gzip. "0" and any other flag are taken as plain text.
                            if ("1".equals(onlineDiaryDataEntity.data.getCompressFlag())) {
                                try {
                                    // If decompression throws, mDatas keeps its previous value and
                                    // addDownloadFile still runs.
                                    mDatas = GZipUtil.uncompress(onlineDiaryDataEntity.data.datas);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if ("0".equals(onlineDiaryDataEntity.data.getCompressFlag())) {
                                mDatas = onlineDiaryDataEntity.data.datas;
                            } else {
                                mDatas = onlineDiaryDataEntity.data.datas;
                            }
                            mTasteList = onlineDiaryDataEntity.data.tasteList;
                            addDownloadFile();
                        } else {
                            dismissDialog();
                        }
                    } else {
                        dismissDialog();
                    }
                }, throwable -> {
                    // The success path goes on to addDownloadFile, whose drawing dismisses the
                    // dialog.
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }

    private void getArtistDiaryData() {
        RetrofitHelper.getDiaryApi()
                .getArtistDiaryData(diaryid, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(artistDiaryDataEntity -> {
                    if ("0".equals(artistDiaryDataEntity.reCode)) {
                        if (artistDiaryDataEntity.data != null) {
                            // The response must pass both reCode and busCode; otherwise nothing is
                            // loaded.
                            if ("0".equals(artistDiaryDataEntity.data.busCode)) {
                                if (artistDiaryDataEntity.data.matter != null) {
                                    mArtistBean = artistDiaryDataEntity.data.matter;
                                    mDatas = mArtistBean.datas;
                                    addDownloadFile();
                                } else {
                                    dismissDialog();
                                }
                            } else {
                                dismissDialog();
                            }
                        } else {
                            dismissDialog();
                        }
                    } else {
                        dismissDialog();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }

    private void getActDiaryData() {
        RetrofitHelper.getDiaryApi()
                .download(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getActDiaryEntity -> {
                    if ("0".equals(getActDiaryEntity.reCode)) {
                        if (getActDiaryEntity.data != null) {
                            // diaryid is cleared once activity content arrives, so save and commit
                            // later pass an empty diaryid.
                            diaryid = "";
                            if ("1".equals(getActDiaryEntity.data.getCompressFlag())) {
                                try {
                                    mDatas = GZipUtil.uncompress(getActDiaryEntity.data.datas);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mDatas = getActDiaryEntity.data.datas;
                            }
                            addDownloadFile();
                        } else {
                            dismissDialog();
                        }
                    } else {
                        // A failed reCode shows the server's message here, while the other loaders
                        // stay silent.
                        ToastUtil.showToast(mContext, getActDiaryEntity.reMsg);
                        dismissDialog();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }

    private void getMultiDiaryData() {
        RetrofitHelper.getDiaryApi()
                .getMultiDiaryData(diaryid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(multiDiaryDetailEntity -> {
                    if ("0".equals(multiDiaryDetailEntity.reCode)) {
                        if (multiDiaryDetailEntity.data != null) {
                            // Cleared like in getActDiaryData, so later screens receive an empty
                            // diaryid.
                            diaryid = "";
                            // This content is read from the content field, with no compression
                            // flag check, and goes through addMultiDownloadFile.
                            mDatas = multiDiaryDetailEntity.data.content;
                            addMultiDownloadFile();
                        } else {
                            dismissDialog();
                        }
                    } else {
                        dismissDialog();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                });
    }

    /**
     * 加载本地草稿数据
     */
    private void getLocalData() {
        // Any failure here, such as malformed JSON, a missing "diaryBg", "data", "laces", "points"
        // or "signs" entry, or a non-numeric string, is reported to MobclickAgent and swallowed,
        // so views added before the failure stay on screen.
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            // The height is stored as a ratio of screen width. For example, 1.5 on a 1080 px wide
            // screen gives mBgHeight 1620.
            float totalHeight = Float.parseFloat(JSONUtils.getString(jsonObject, "totalHeight", "0"));
            //diaryBg
            JSONObject diaryBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String mBgColorValue = JSONUtils.getString(diaryBg, "backgroundColor", "");
            String mBgImg = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String mBgImgBottom = JSONUtils.getString(diaryBg, "footImageSign", "");
            String img_preview = JSONUtils.getString(diaryBg, "previewImageSign", "");
            String mBgImgTop = JSONUtils.getString(diaryBg, "headImageSign", "");
            String headRate = JSONUtils.getString(diaryBg, "headRate", "0");
            String footRate = JSONUtils.getString(diaryBg, "footRate", "0");
            String isnew = JSONUtils.getString(diaryBg, "isNew", "");
            String name = JSONUtils.getString(diaryBg, "name", "");
            String img_flg = JSONUtils.getString(diaryBg, "unlockType", "");
            String price = JSONUtils.getString(diaryBg, "price", "");
            String bgId = JSONUtils.getString(diaryBg, "id", "");
            int mBgColor = JSONUtils.getInt(diaryBg, "bgColor", 0);
            mDiaryBgItem = new DiaryBgItem("", mBgColorValue, mBgImg, "",
                    "", mBgImgBottom, footRate, mBgImgTop, headRate, bgId, img_preview, "", "", isnew, name, "", price, "", "", "", img_flg, false, false);
            // The canvas height is set before the separator lines are drawn and before the three
            // containers below are resized.
            mBgHeight = (int) (totalHeight * DiaryApplication.getWidth());
            changeBgHeight();
            addDiaryPrintSeparateLine();

            // The background, the body and the item root all get the same height, so items placed
            // by ratio line up with the background.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            layoutParams.height = mBgHeight;
            mBgView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            params.height = mBgHeight;
            mBgBody.setLayoutParams(params);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            layoutParams3.height = mBgHeight;
            mRootView.setLayoutParams(layoutParams3);
            if (!TextUtils.isEmpty(mBgImg)) {
                // A named body image is loaded from the download folder through the cache. Without
                // one, the bundled default image is used.
                mBodyBitmap = Utils.getLocalBitmap(mACache, FileConstants.DIARY_SD_DOWNLOAD + mBgImg);
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
            }
            // A nonzero stored color takes the color path. Otherwise message 1 is posted to
            // mHandler and only then are the head and foot images applied.
            if (mBgColor != 0) {
                //存在背景颜色
                setBg(null, mBgColor, false);
            } else {
                Message message = new Message();
                message.what = MSG_SHOW_BODY;
                mHandler.sendMessage(message);
                if (!TextUtils.isEmpty(mBgImgTop)) {
                    setHeadBitmap(FileConstants.DIARY_SD_DOWNLOAD + mBgImgTop);
                }
                if (!TextUtils.isEmpty(mBgImgBottom)) {
                    setFootBitmap(FileConstants.DIARY_SD_DOWNLOAD + mBgImgBottom);
                }
            }
            JSONArray datas = JSONUtils.getJSONArray(jsonObject, "data", null);
            JSONArray laces = JSONUtils.getJSONArray(jsonObject, "laces", null);

            //Z轴
            m_z_index = datas.length() + laces.length();
            for (int i = 0; i < datas.length(); i++) {
                JSONObject dataJsonObject = datas.getJSONObject(i);
                String type = JSONUtils.getString(dataJsonObject, "type", "");
                String fontType = JSONUtils.getString(dataJsonObject, "fontType", "");
                String text = JSONUtils.getString(dataJsonObject, "text", "");
                String image = JSONUtils.getString(dataJsonObject, "image", "");
                String imagePath = JSONUtils.getString(dataJsonObject, "imagePath", "");

                // These are fields, so after the loop they hold the values of the last item read.
                mGravity = JSONUtils.getString(dataJsonObject, "alignment", "left");
                mSpaceValue = Float.parseFloat(JSONUtils.getString(dataJsonObject, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(JSONUtils.getString(dataJsonObject, "letterSpacing", "1"));

                float scale = Float.parseFloat(JSONUtils.getString(dataJsonObject, "scale", "0"));
                float rotate = Float.parseFloat(JSONUtils.getString(dataJsonObject, "rotate", "0"));
                float height = Float.parseFloat(JSONUtils.getString(dataJsonObject, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(dataJsonObject, "width", "0"));
                float xRate = Float.parseFloat(JSONUtils.getString(dataJsonObject, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(dataJsonObject, "yRate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(dataJsonObject, "alpha", "1"));
                float fontSize = Float.parseFloat(JSONUtils.getString(dataJsonObject, "fontSize", String.valueOf(20f)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(dataJsonObject, "fontSizeScale", "0"));
                int fontColor = JSONUtils.getInt(dataJsonObject, "fontColor", 0);
                // The stored z_index of an item is not used. The item's position i in the array is
                // passed as its order instead.
                JSONUtils.getInt(dataJsonObject, "z_index", 0);
                int id = JSONUtils.getInt(dataJsonObject, "id", 0);
                String orientation = JSONUtils.getString(dataJsonObject, "orientation", "0");

                String parsterId = JSONUtils.getString(dataJsonObject, "pasterId", "");
                String parsterType = JSONUtils.getString(dataJsonObject, "pasterType", "");
                int parsterColor = JSONUtils.getInt(dataJsonObject, "pasterColor", 0);
                String image_pre = JSONUtils.getString(dataJsonObject, "discolor", "0");
                String mbrandPasterId = JSONUtils.getString(dataJsonObject, "brandPasterTypeId", "");

                // Text is pre-scaled. Width and height absorb the scale, which is then reset to 1,
                // so the view is not scaled a second time.
                if (type.equals("text")) {
                    width = width * scale;
                    height = height * scale;
                    //计算字体
                    if (fontSizeScale == 0) {
                        fontSize = fontSize * scale;
                    } else {
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    }
                    scale = 1;
                }
                int shadowColor = JSONUtils.getInt(dataJsonObject, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(dataJsonObject, "isBold", false);
                boolean isbg = JSONUtils.getBoolean(dataJsonObject, "isBg", false);
                DiaryViewItem diaryViewItem = new DiaryViewItem(type, text,
                        image, imagePath, fontType, scale, rotate, height,
                        width, xRate, yRate, fontSize, fontColor, i, id, orientation, alpha, shadowColor, isBold, isbg);
                if (type.equals("photo")) {
                    //判断是来此网络还是本地,拼接拿到的链接！！
                    DiaryImageView imageView = new DiaryImageView(mContext, 7, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    // A photo flagged as background goes into the custom background layer, under
                    // the other items. All other items go into mRootView.
                    if (isbg) {
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);

                    imageView.setEditable(false);

                    // The generated id is appended to the map key, so two photos with the same
                    // image name still get separate entries. The value is the URL only for remote
                    // images and an empty string for local ones.
                    int id_num = View.generateViewId();
                    imageView.setId(id_num);

                    // Both ratios are multiplied by the screen width, so y is measured in widths,
                    // not heights. For example, (0.5, 1.2) on 1080 px gives (540, 1296).
                    imageView.setCenterPoint(new PointF(xRate * mWidth, yRate * mWidth));
                    if (image.contains("http")) {
                        map.put(image + id_num, image);
                    } else {
                        map.put(image + id_num, "");
                    }

                } else if (type.equals("text")) {
                    DiaryBaseTextView textView = new DiaryBaseTextView(mContext, 3, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    textView.setTextWidth((int) (width * mWidth));
                    textView.setGravity(mGravity);
                    textView.setSpace(mSpaceValue);
                    // Letter spacing is applied only from API 21, the level where TextView letter
                    // spacing exists.
                    if (Build.VERSION.SDK_INT >= 21) {
                        textView.setLetter(mLetterValue);
                    }
                    mRootView.addView(textView);
                    textView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
                    textView.setEditable(false);
                    textView.setId(View.generateViewId());
                    textView.setCenterPoint(new PointF(xRate * mWidth, yRate * mWidth));

                } else if (type.equals("sticker")) {
                    DiaryStickerView imageView = new DiaryStickerView(mContext, 6, diaryViewItem, mScrollView, mRootView, mCustomBgView, parsterType, parsterId, image_pre, mbrandPasterId);
                    mRootView.addView(imageView);
                    imageView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
                    imageView.setEditable(false);
                    imageView.setId(View.generateViewId());
                    imageView.setImgColor(parsterColor);
                    imageView.setCenterPoint(new PointF(xRate * mWidth, yRate * mWidth));
                }
            }


            //Lace数据
            for (int j = 0; j < laces.length(); j++) {
                // A new layout is made for every lace, so the field ends up holding only the last
                // one.
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
                JSONObject lacesJsonObject = laces.getJSONObject(j);
                JSONArray points = JSONUtils.getJSONArray(lacesJsonObject, "points", null);
                JSONArray signs = JSONUtils.getJSONArray(lacesJsonObject, "signs", null);
                List<String> imagePaths = new ArrayList<>();
                int z_Index = JSONUtils.getInt(lacesJsonObject, "z_index", 0);
                for (int jj = 0; jj < signs.length(); jj++) {
                    imagePaths.add(signs.getString(jj));
                }
                int type = JSONUtils.getInt(lacesJsonObject, "type", 0);
                JSONObject lightPen = JSONUtils.getJSONObject(lacesJsonObject, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPen, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(lacesJsonObject, "lineOpacity", 0.5);
                float rotate = Float.parseFloat(JSONUtils.getString(lacesJsonObject, "rotate", "0"));
                float lacescal = Float.parseFloat(JSONUtils.getString(lacesJsonObject, "lacescale", "1"));
                double mScal = JSONUtils.getDouble(lacesJsonObject, "scale", 0.3);
                String cate = JSONUtils.getString(lacesJsonObject, "cate", "normal");
                String rainbowColors = JSONUtils.getString(lacesJsonObject, "rainbowColors", "");

                laceLayout.setType(type);
                laceLayout.setScale(mScal);
                // Type 1 is a light-pen line built from the pen color and lineOpacity. Types 0 and
                // 2 are image laces that draw the "signs" files, and they are tinted only when
                // cate is "colorlace".
                if (type == 1) {
                    PenLine penLine = new PenLine();
                    penLine.setLightColor(lightColor);
                    penLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(penLine);
                    laceLayout.setPenType(cate);
                } else if (type == 0 || type == 2) {
                    if (cate.equals("colorlace")) {
                        float laceAlpha = Float.parseFloat(JSONUtils.getString(lacesJsonObject, "lineOpacity", "0.5"));
                        laceLayout.setDisColor(lightColor);
                        laceLayout.setLaceAlpha(laceAlpha);
                        laceLayout.setPenType(cate);
                    }
                    laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(imagePaths);
                }
                List<Point> points_list = new ArrayList<>();
                List<Point> points_list_image = new ArrayList<>();
                for (int m = 0; m < points.length(); m++) {
                    JSONObject point = points.getJSONObject(m);
                    String xx = JSONUtils.getString(point, "x", "");
                    String yy = JSONUtils.getString(point, "y", "");
                    // Image-lace points are scaled as they are. Pen points are shifted up and left
                    // by half of getSize(), so the stored point becomes the stroke's center.
                    if (type == 2 || type == 0) {
                        points_list.add(new Point(Float.parseFloat(xx) * mWidth, Float.parseFloat(yy) * mWidth));
                    } else {
                        // Rainbow colors and width are set inside the point loop, so with an empty
                        // points array they are never applied. A rainbow stroke is 2.5 × mSize
                        // wide, e.g. 20 gives 50.
                        if (cate.equals("rainbow")) {
                            laceLayout.setRainbowColors(rainbowColors);
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        } else {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        }
                        points_list.add(new Point(Float.parseFloat(xx) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(yy) * mWidth - laceLayout.getSize() / 2));
                    }
                    // The image point list always keeps the unshifted coordinates.
                    points_list_image.add(new Point(Float.parseFloat(xx) * mWidth, Float.parseFloat(yy) * mWidth));
                }
                laceLayout.initExtraViews(points_list);
                laceLayout.setImagePoints(points_list_image);
                laceLayout.rotateAndScale(rotate, lacescal);
                laceLayout.setEditable(false);
                // The lace is inserted at its stored z_index among the children already added. An
                // index larger than the child count makes addView throw, and that exception ends
                // the loop through the catch below.
                mRootView.addView(laceLayout, z_Index);
            }

            // Alpha is applied only after every item and lace has been added, so it reaches all of
            // them.
            setAllPicAlpha();

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
    }

    /**
     * 日记渲染流程
     */
    private void drawUI() {
        try {
            JSONObject object = new JSONObject(mDatas);
            float totalHeight = Float.parseFloat(JSONUtils.getString(object, "totalHeight", "0"));
            JSONObject bgObject = JSONUtils.getJSONObject(object, "diaryBg", null);
            String bgColor = JSONUtils.getString(bgObject, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(bgObject, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(bgObject, "footImageSign", "");
            String previewImageSign = JSONUtils.getString(bgObject, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(bgObject, "headImageSign", "");
            String headRate = JSONUtils.getString(bgObject, "headRate", "0");
            String footRate = JSONUtils.getString(bgObject, "footRate", "0");
            String isNew = JSONUtils.getString(bgObject, "isNew", "");
            String bgName = JSONUtils.getString(bgObject, "name", "");
            String unlockType = JSONUtils.getString(bgObject, "unlockType", "");
            String price = JSONUtils.getString(bgObject, "price", "");
            String id = JSONUtils.getString(bgObject, "id", "");
            int tempColor = JSONUtils.getInt(bgObject, "bgColor", 0);
            // Signs containing ".jpeg" go through getFileNameNoEx before they are joined to the
            // download directory as file names.
            if (bodyImageSign.contains(".jpeg")) {
                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
            }

            if (headImageSign.contains(".jpeg")) {
                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
            }

            if (footImageSign.contains(".jpeg")) {
                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
            }
            mDiaryBgItem = new DiaryBgItem("", bgColor, bodyImageSign, "", "", footImageSign, footRate, headImageSign,
                    headRate, id, previewImageSign, "", "", isNew, bgName, "", price, "", "", "", unlockType, false, false);
            // totalHeight is stored as a multiple of the screen width, so the page height scales
            // with the device. For example, 2.5 on a 1080 px wide screen gives 2700 px.
            mBgHeight = (int) (totalHeight * DiaryApplication.getWidth());
            changeBgHeight();
            addDiaryPrintSeparateLine();
            // The background, body and root views are all given the same height. Each cast must
            // match the type of that view's parent layout, or it throws here.
            LinearLayout.LayoutParams bgViewLp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            bgViewLp.height = mBgHeight;
            mBgView.setLayoutParams(bgViewLp);

            RelativeLayout.LayoutParams bodyViewLp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            bodyViewLp.height = mBgHeight;
            mBgBody.setLayoutParams(bodyViewLp);

            FrameLayout.LayoutParams rootViewLp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            rootViewLp.height = mBgHeight;
            mRootView.setLayoutParams(rootViewLp);

            // An empty body sign falls back to the bundled default background.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                mBodyBitmap = Utils.getLocalBitmap(mACache, FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign);
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
            }
            // A non-zero bgColor means a solid color background, and the head and foot images are
            // not loaded. Otherwise message 1 is queued before the head and foot bitmaps are set.
            if (tempColor != 0) {
                setBg(null, tempColor, false);
            } else {
                Message message = new Message();
                message.what = MSG_SHOW_BODY;
                mHandler.sendMessage(message);
                if (!TextUtils.isEmpty(headImageSign)) {
                    setHeadBitmap(FileConstants.DIARY_SD_DOWNLOAD + headImageSign);
                }
                if (!TextUtils.isEmpty(footImageSign)) {
                    setFootBitmap(FileConstants.DIARY_SD_DOWNLOAD + footImageSign);
                }
            }
            JSONArray itemJsonArray = JSONUtils.getJSONArray(object, "data", null);
            JSONArray laceArray = JSONUtils.getJSONArray(object, "laces", null);
            // m_z_index starts at the number of saved items plus laces, so later additions stack
            // above them.
            m_z_index = itemJsonArray.length() + laceArray.length();
            for (int i = 0; i < itemJsonArray.length(); i++) {
                JSONObject itemObject = itemJsonArray.getJSONObject(i);
                String type = JSONUtils.getString(itemObject, "type", "");     //当前view的类型
                String font = JSONUtils.getString(itemObject, "fontType", ""); // 当前字体类型
                String data = JSONUtils.getString(itemObject, "text", "");     // view内容
                String image = JSONUtils.getString(itemObject, "image", "");   // 图片签名
                // Alignment and spacing are kept in fields and overwritten by each item in turn,
                // so after the loop they hold the last item's values.
                mGravity = JSONUtils.getString(itemObject, "alignment", "left");
                mSpaceValue = Float.parseFloat(JSONUtils.getString(itemObject, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(JSONUtils.getString(itemObject, "letterSpacing", "1"));
                float scalef = Float.parseFloat(JSONUtils.getString(itemObject, "scale", "0"));        // view的缩放
                float rotate = Float.parseFloat(JSONUtils.getString(itemObject, "rotate", "0"));       // 图片的旋转角度
                float height = Float.parseFloat(JSONUtils.getString(itemObject, "height", "0"));       // 屏幕比例
                float width = Float.parseFloat(JSONUtils.getString(itemObject, "width", "0"));         // 屏幕比例
                float imagex = Float.parseFloat(JSONUtils.getString(itemObject, "xRate", "0"));        // 图片x坐标， 屏幕比例
                float imagey = Float.parseFloat(JSONUtils.getString(itemObject, "yRate", "0"));        // 图片y坐标， 屏幕比例
                float imageAlpha = Float.parseFloat(JSONUtils.getString(itemObject, "alpha", "1"));   // 图片透明度
                float textSize = Float.parseFloat(JSONUtils.getString(itemObject, "fontSize", String.valueOf(20.f)));  // 文字的字体大小
                float textSizeRate = Float.parseFloat(JSONUtils.getString(itemObject, "fontSizeScale", "0"));
                int textColor = JSONUtils.getInt(itemObject, "fontColor", 0);  // 文字颜色
                JSONUtils.getInt(itemObject, "z_index", 0);  // 层级关系
                int photoIndex = JSONUtils.getInt(itemObject, "id", 0);  // view的索引，部分view有
                String orientation = JSONUtils.getString(itemObject, "orientation", "0");
                String pasterId = JSONUtils.getString(itemObject, "pasterId", "");
                String pasterType = JSONUtils.getString(itemObject, "pasterType", "");
                int pasterColor = JSONUtils.getInt(itemObject, "pasterColor", 0);
                String discolor = JSONUtils.getString(itemObject, "discolor", "0");
                String brandPasterTypeId = JSONUtils.getString(itemObject, "brandPasterTypeId", "");

                if (type.equals("text") ) {
                    // For example, a width ratio of 0.4 at scale 1.5 becomes 0.6, which
                    // setTextWidth later turns into 0.6 * mWidth px.
                    width = width * scalef;
                    height = height * scalef;
                    //如果没有字体大小比率，说明是旧版本日记，使用原来方法
                    if(textSizeRate != 0){
                        // fontSizeScale is a fraction of the screen width in px, converted to sp
                        // below. For example, 0.05 * 1080 = 54 px before conversion.
                        textSize = textSizeRate * DiaryApplication.getWidth();
                        textSize = DensityUtil.px2sp(mContext, textSize);
                    } else {
                        // Without a size ratio, the stored font size is scaled the same way as the
                        // box.
                        textSize = textSize * scalef;
                    }
                    // Width, height and font size already include the scale, so it is reset to 1
                    // to keep the text view from being scaled twice.
                    scalef = 1;
                }
                int textShadowColor = JSONUtils.getInt(itemObject, "shadowColor", 0);  // 当前文字的阴影颜色
                boolean isBold = JSONUtils.getBoolean(itemObject, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(itemObject, "isBg", false);  //是否在背景图层

                DiaryViewItem item = new DiaryViewItem(type, data, image, FileConstants.DIARY_SD_DOWNLOAD +
                        Utils.getImage(image), font, scalef, rotate, height, width, imagex, imagey, textSize, textColor, i,
                        photoIndex, orientation, imageAlpha, textShadowColor, isBold, isBg);

                if (type.equals("photo")) {
                    final DiaryImageView imageView = new DiaryImageView(mContext, 1, item, mScrollView, mRootView,mCustomBgView);
                    // Only photos can sit on the custom background layer. Text, stickers and laces
                    // always go into mRootView.
                    if(isBg){
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setDiaryItemViewListener(this);
                    imageView.setEditable(false);
                    int viewId = View.generateViewId();
                    imageView.setId(viewId);
                    // xRate and yRate are both fractions of the width, not the height, so yRate
                    // can exceed 1 on a long page. For example, 1.8 * 1080 = 1944 px.
                    PointF centerPoint = new PointF(imagex * mWidth, imagey * mWidth);
                    imageView.setCenterPoint(centerPoint);
                    if (image.contains("http")) {
                        // The key includes the view id, so the same image on two views gets two
                        // entries. Remote images map to their own URL. Local ones map to an empty
                        // value until an upload is started for them.
                        map.put(image + viewId, image);
                    } else {
                        map.put(image + viewId, "");
                        // A token is fetched first when none is held yet. Otherwise the upload
                        // starts directly.
                        if (TextUtils.isEmpty(mToken)) {
                            getQiniuToken(image, viewId, false, COMMON_IMG);
                        } else {
                            uploadQiniu(image, viewId, false, COMMON_IMG);
                        }
                    }
                } else if (type.equals("text") ) {
                    final DiaryBaseTextView textView = new DiaryBaseTextView(mContext, 3, item, mScrollView, mRootView,mCustomBgView);
                    textView.setTextWidth((int) (width * mWidth));
                    textView.setGravity(mGravity);
                    textView.setSpace(mSpaceValue);
                    // The letter spacing is applied only on API 21 and above.
                    if (Build.VERSION.SDK_INT >= 21) {
                        textView.setLetter(mLetterValue);
                    }
                    mRootView.addView(textView);
                    textView.setDiaryItemViewListener(this);
                    textView.setEditable(false);
                    textView.setId(View.generateViewId());
                    PointF centerPoint = new PointF(imagex * mWidth, imagey * mWidth);
                    textView.setCenterPoint(centerPoint);
                    // This records each text view's font type by view.
                    mOtherFontMap.put(textView, font);
                } else if (type.equals("sticker")) {
                    // Stickers saved with the app's absolute download path are passed through
                    // Utils.getImage before the view is built.
                    if (!TextUtils.isEmpty(item.image) && item.image.contains("/storage/emulated/0/Android/data/com.evrovex.diary/files/download/")) {
                        item.image = Utils.getImage(item.image);
                    }
                    DiaryStickerView stickerView = new DiaryStickerView(mContext, 6, item, mScrollView, mRootView,
                            mCustomBgView,pasterType, pasterId, discolor, brandPasterTypeId);
                    stickerView.setDiaryItemViewListener(this);
                    stickerView.setEditable(false);
                    stickerView.setId(View.generateViewId());
                    PointF centerPoint = new PointF(imagex * mWidth, imagey * mWidth);
                    stickerView.setCenterPoint(centerPoint);
                    stickerView.setImgColor(pasterColor);
                    mRootView.addView(stickerView);
                }
            }

            for (int i = 0; i < laceArray.length(); i++) {
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView,mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);
                JSONObject laceObject = laceArray.getJSONObject(i);
                JSONArray points = JSONUtils.getJSONArray(laceObject, "points", null);
                JSONArray signs = JSONUtils.getJSONArray(laceObject, "signs", null);
                int zIndex = JSONUtils.getInt(laceObject, "z_index", 0);
                List<String> signsList = new ArrayList<String>();
                for (int j = 0; j < signs.length(); j++) {
                    signsList.add(signs.getString(j));
                }
                int type = JSONUtils.getInt(laceObject, "type", 0);

                JSONObject lightPen = JSONUtils.getJSONObject(laceObject, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPen, "lightColor", 0);

                double lineOpacity = JSONUtils.getDouble(laceObject, "lineOpacity", 0.5);

                float rotate = Float.parseFloat(JSONUtils.getString(laceObject, "rotate", "0"));
                float scale = Float.parseFloat(JSONUtils.getString(laceObject, "lacescale", "1"));
                double laceScale = JSONUtils.getDouble(laceObject, "scale", 0.3);
                String cate = JSONUtils.getString(laceObject, "cate", "normal");
                String rainbowColors = JSONUtils.getString(laceObject, "rainbowColors", "normal");

                laceLayout.setType(type);
                laceLayout.setScale(laceScale);
                if(type == 1){
                    PenLine penLine = new PenLine();
                    penLine.setLightColor(lightColor);
                    penLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(penLine);
                    laceLayout.setPenType(cate);
                    laceLayout.setRainbowColors(rainbowColors);
                } else if( type == 0 ||
                        type == 2){

                    if (cate.equals("colorlace")) {
                        // For color laces, lineOpacity is read again as a float so it can be used
                        // as the lace alpha. lightColor serves as the tint.
                        float laceOpacity = Float.parseFloat(JSONUtils.getString(laceObject, "lineOpacity", "0.5"));
                        laceLayout.setDisColor(lightColor);
                        laceLayout.setLaceAlpha(laceOpacity);
                    }
                    laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(signsList);
                }

                List<Point> list = new ArrayList<Point>();
                List<Point> realList = new ArrayList<Point>();
                for (int k = 0; k < points.length(); k++) {
                    JSONObject itemObject = points.getJSONObject(k);
                    String x = JSONUtils.getString(itemObject, "x", "");
                    String y = JSONUtils.getString(itemObject, "y", "");
                    if (type != 2 && type != 0) {
                        if(cate.equals("rainbow")){
                            laceLayout.setRainbowColors(rainbowColors);
                            // Rainbow pens are drawn 2.5 times the base size. For example, an
                            // mSize of 20 gives a lace width of 50.
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        } else {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        }
                        // Pen strokes are drawn from the top-left corner, so each point is shifted
                        // back by half the brush size to center it. With x 0.5, mWidth 1080 and
                        // size 20, the point is 540 - 10 = 530.
                        list.add(new Point(Float.parseFloat(x) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(y) * mWidth - laceLayout.getSize() / 2));
                    } else {
                        list.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    }
                    // realList always keeps the unshifted points, whatever the lace type.
                    realList.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                }

                laceLayout.initExtraViews(list);
                laceLayout.setImagePoints(realList);
                laceLayout.rotateAndScale(rotate, scale);

                laceLayout.setEditable(false);
                // The lace is inserted at its saved z_index so it keeps its stacking order among
                // the item views. The index must not exceed mRootView's current child count, or
                // addView throws and the catch below skips the remaining laces.
                mRootView.addView(laceLayout,zIndex);
            }
            // This runs after every view has been added, so it covers all of them.
            setAllPicAlpha();    //顺便处理各大背景的透明度关系
        } catch (Exception e) {
            // Any malformed field or absent array ends rendering here. The views added so far
            // stay, and the error is reported.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        } finally {
            // The dialog is dismissed whether rendering finished or failed.
            dismissDialog();
        }
    }

    /**
     * This only reports problems and never throws or stops the caller. The checks run in order
     * (null path, not a regular file, zero length), and the first one that fails is reported.
     */
    private void sanityCheckPath(String imgPath) {
        // The content is captured before the checks so every report carries it.
        String reportString = getContent().toString();
        try {
            if (imgPath == null) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,path为空", reportString);
                return;
            }
            File file = new File(imgPath);
            if (!file.isFile()) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,文件不存在或者不是一个文件", reportString);
                return;
            }
            if (file.length() == 0) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,文件内容为空", reportString);
                return;
            }
        } catch (Exception e) {
            StatisticsUtils.reportError("上传七牛前图片数据检测," + e.getMessage(), reportString);
        }
    }

    /**
     * Returns false only when the synchronous part throws. True means the delayed render was
     * scheduled. Success or failure of the render is reported later as CreateDiaryEvent 1 or 2.
     */
    private boolean screenShots(final boolean isSaveDraft) {
        try {
            mLineBetweenLayout.setVisibility(View.GONE);
            mPrintLayout.setVisibility(View.GONE);
            mScrollView.setDrawingCacheEnabled(true);
            Constants.LACE_MODE = false;
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                View childAt = mCustomBgView.getChildAt(i);
                if (childAt instanceof DiaryImageView) {//本地图片上传七牛
                    (((DiaryImageView) childAt)).setEditable(false);
                    (((DiaryImageView) childAt)).hideWarn();
                    // The map key is image path plus view id, so the same file on two views is
                    // queued twice. A non-empty value marks an image that is already uploaded, and
                    // it is skipped.
                    if (TextUtils.isEmpty(map.get((((DiaryImageView) childAt).getImagePath()) + childAt.getId())))
                        mImagePaths.add(new UploadImageItem(((DiaryImageView) childAt).getImagePath(), childAt.getId()));
                }
            }

            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View childAt = mRootView.getChildAt(i);
                if (childAt instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) childAt).setEditable(false);
                } else if (childAt instanceof DiaryBaseView) {
                    ((DiaryBaseView) childAt).setEditable(false);
                    ((DiaryBaseView) childAt).hideWarn();
                    if (childAt instanceof DiaryImageView) {//本地图片上传七牛
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) childAt).getImagePath() + childAt.getId())))
                            mImagePaths.add(new UploadImageItem(((DiaryImageView) childAt).getImagePath(), childAt.getId()));
                    }
                } else if (childAt instanceof LaceLayout) {
                    ((LaceLayout) childAt).setEditable(false);
                }
            }

            mCurrentView = null;

            mPageLayout.setVisibility(View.GONE);
            mFloorLayout.setVisibility(View.GONE);
            mFuncLayout.setVisibility(View.GONE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
            int allHeight = 0;
            for (int i = 0; i < mScrollView.getChildCount(); i++) {
                allHeight += mScrollView.getChildAt(i).getHeight();
                // Children are painted white first, so transparent areas come out white in the
                // ARGB bitmap and not transparent.
                mScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // The sum of child heights minus the page bar height sets the bitmap height. A zero
            // width or a height of zero or less makes createBitmap throw, which the outer catch
            // handles.
            allHeight -= mPageLayout.getHeight();
            int width = mScrollView.getWidth();
            final Bitmap finalBitmap = Bitmap.createBitmap(width, allHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            mScrollView.draw(canvas);
            mDiaryWidth = finalBitmap.getWidth();
            mDiaryHeight = finalBitmap.getHeight();

            mLineBetweenLayout.setVisibility(View.VISIBLE);
            // Compression and upload queuing run 500 ms later, after the hidden bars and
            // non-editable views have been laid out again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The name has one-second resolution, so two renders in the same second
                        // share one path.
                        String path = FileUtils.getDiaryAlbumPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                        // Integer division. Page 1 gives 2, page 3 gives 3, page 4 gives 2+1+1=4,
                        // page 6 gives 4, and page 7 gives 2+2+1=5.
                        int quality = 2 + mPage / 3;
                        if (mPage > 3 && mPage % 3 != 0) {
                            quality += 1;
                        }
                        NativeUtil.compressBitmap(finalBitmap, path, quality, DiaryApplication.getWidth());
                        sanityCheckPath(path);
                        // The rendered page is appended after the image views, so it is always the
                        // last entry. The cover path in the draft tables, the "last image" check
                        // in uploadQiniuHttp and renderimg all read the last index, so nothing may
                        // be added after it.
                        mImagePaths.add(new UploadImageItem(path, 0));
                        RxBus.getInstance().post(new CreateDiaryEvent(CreateDiaryEvent.CREATE_SUCCESS, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
                        if (isSaveDraft) {
                            saveDraft();
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    } catch (Throwable e) {
                        MobclickAgent.reportError(mContext, e);
                        RxBus.getInstance().post(new CreateDiaryEvent(CreateDiaryEvent.CREATE_FAIL, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
                        e.printStackTrace();
                        if (diaryIsChanged()) {
                            saveDraft();
                        }
                    }
                    // Runs after both the success and the failure branch, so the drawing cache is
                    // always turned off again.
                    mScrollView.setDrawingCacheEnabled(false);
                }
            }, 500);
        } catch (Throwable e) {
            MobclickAgent.reportError(mContext, e);
            // The delayed task never runs on this path, so the divider is restored here.
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
            return false;
        }

        return true;
    }

    /**
     * Artist drafts start an asynchronous upload chain whose callbacks save or fall back later.
     * The events and finish() below run right away for both kinds.
     */
    private void saveDraft() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String format = sdf.format(System.currentTimeMillis());
        if (mIsArtist) {
            // Restarts the upload chain from the first image.
            mCurrentUploadPic = 0;
            mArtistContent = getContent().toString();
            // A token is fetched only when none is cached. Otherwise the cached one is reused.
            if (TextUtils.isEmpty(mToken)) {
                getArtistDraftToken();
            } else {
                uploadArtistDraftQiniu();
            }
        } else {
            DiaryTable diaryTable;
            // Type 1 updates the existing local draft. If diaryid is null or not numeric,
            // Long.parseLong throws, the error is reported and no row is written.
            if (mType == 1) {
                diaryTable = new DiaryTable(diaryid
                        , title
                        , format
                        , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                        , SPUtils.getUserId()
                        , getContent().toString()
                        , 0
                        , 0
                        , mCampaignId
                        , mDiaryWidth
                        , mDiaryHeight
                        ,0
                        ,mTemplateId);
                //存在本地
                diaryTable.diaryid = mLocalDiaryId;
                try {
                    DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id"
                            , Long.parseLong(diaryid));
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                    e.printStackTrace();
                }
            } else {
                diaryTable = new DiaryTable(diaryid
                        , title
                        , format
                        , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                        , SPUtils.getUserId()
                        , getContent().toString()
                        , 0
                        , 0
                        , mCampaignId
                        , mDiaryWidth
                        , mDiaryHeight
                        ,0
                        ,mTemplateId);
                DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id"
                        , diaryTable.table_id);
            }
        }

        RxBus.getInstance().post(new SaveDraftEvent());
        RxBus.getInstance().post(new SaveDiaryEvent(true));
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
        // Only types 6, 7 and 8 refresh the artist lists.
        if (mType == 6 || mType == 7 || mType == 8) {
            RxBus.getInstance().post(new RefreshArtistEvent(2));
        }

        finish();
        // The toast is shown after finish() through the thread-safe helper.
        if (mIsShowSaveDraftToast) {
            CustomToask.showToastInThread(getResources().getString(R.string.save_to_hang_in_the_air));
        }
    }


    private void getArtistDraftToken() {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                mToken = token;
                uploadArtistDraftQiniu();
            }

            @Override
            public void onFail() {
                // On a token failure the draft is kept locally, and the caller sees result code 1.
                StatisticsUtils.reportError(getString(R.string.report_error1), mArtistContent);
                dismissDialog();
                saveArtistDraftLocal();
                setResult(1, getIntent());
                finish();
            }
        });
    }

    /**
     * Each image is stored under the MD5 of pic_name plus mCurrentUploadPic, with ".png" kept only
     * for .png paths and ".jpg" for all others. pic_name is rebuilt from userId and the current
     * second on every call, so getDiaryParams can only rebuild the key of the last upload.
     */
    void uploadQiniuHttp(File file, final int index) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        pic_name = userId + sdf.format(new Date(System.currentTimeMillis())) + "android";
        mUploadManager.put(file, MD5Utils.encode(pic_name + mCurrentUploadPic) + (mImagePaths.get(index).imagepath.endsWith(".png") ? ".png" : ".jpg"), mToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The last entry is the rendered page. It is not written into the content JSON
                    // and reaches the server only through renderimg.
                    if (index == mImagePaths.size() - 1) {//画集只提交最后一张封面图的临时地址
                        uploadArtistDraft();
                    } else {
                        try {
                            JSONObject jsonContent = new JSONObject(mArtistContent);
                            JSONArray jsonList = JSONUtils.getJSONArray(jsonContent, "data", null);
                            // Every data item whose image equals this local path is rewritten to
                            // the remote URL. Any failure is reported, and the chain still moves
                            // on to the next image.
                            for (int i = 0; i < jsonList.length(); i++) {
                                JSONObject objPic = jsonList.getJSONObject(i);
                                String url = JSONUtils.getString(objPic, "image", "");
                                if (url.equals(mImagePaths.get(index).imagepath)) {
                                    objPic.remove("image");
                                    objPic.put("image", DiaryApplication.referer + "/" + key);
                                }
                            }
                            mArtistContent = jsonContent.toString();
                        } catch (Exception e) {
                            StatisticsUtils.reportError(getString(R.string.report_error2) + ","
                                    + e.getMessage(), mArtistContent);
                            MobclickAgent.reportError(mContext, e);
                            e.printStackTrace();
                        }

                        // Both counters advance before recursing, so uploads run one at a time in
                        // list order.
                        mCurrentUploadPic++;
                        mArtistRemderPicCount++;
                        uploadArtistDraftQiniu();
                    }
                } else {
                    // A 401 is treated as an expired token and refetched once. The same index is
                    // then retried because mCurrentUploadPic was not advanced. Nothing here clears
                    // mIsReGetToken, so a second 401 falls through to the local save.
                    if (info.statusCode != 401) {
                        StatisticsUtils.reportError(getString(R.string.report_error3) + "," + info.error + "," + info.statusCode + "," + file.getAbsolutePath() + "," + file.length() + "," + file.exists() + ",isLastImg: " + (index == mImagePaths.size() - 1)
                                , mArtistContent);
                        dismissDialog();
                        saveArtistDraftLocal();
                        setResult(1, getIntent());
                        finish();
                    } else if (!mIsReGetToken) {
                        mIsReGetToken = true;
                        getArtistDraftToken();
                    } else {
                        StatisticsUtils.reportError(getString(R.string.report_error9), mArtistContent);
                        dismissDialog();
                        saveArtistDraftLocal();
                        setResult(1, getIntent());
                        finish();
                    }
                }
            }
        }, null);
    }

    private void uploadArtistDraftQiniu() {
        int imgCount = mImagePaths.size();
        if (mCurrentUploadPic < imgCount) {
            String path = mImagePaths.get(mCurrentUploadPic).imagepath;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                uploadQiniuHttp(file, mCurrentUploadPic);
            }
        } else {
            uploadArtistDraft();
        }
    }

    private void saveArtistDraftLocal() {
        ArtistDiaryTable artistDiaryTable;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String format = sdf.format(System.currentTimeMillis());
        // Type 8 updates the existing local artist draft by the parsed diaryid. Other types create
        // a row keyed by the new object's table_id.
        if (mType == 8) {
            artistDiaryTable = new ArtistDiaryTable(diaryid
                    , title
                    , format
                    , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                    , SPUtils.getUserId()
                    , getContent().toString()
                    , 0
                    , 0
                    , mDiaryWidth
                    , mDiaryHeight
                    ,0);
            //存在本地
            artistDiaryTable.diaryid = mLocalDiaryId;
            try {
                DatabaseBusiness.updateOrCreateArtistDiary(artistDiaryTable, "table_id"
                        , Long.parseLong(diaryid));
                RxBus.getInstance().post(new RefreshArtistEvent(2));
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        } else {
            artistDiaryTable = new ArtistDiaryTable(diaryid
                    , title
                    , format
                    , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                    , SPUtils.getUserId()
                    , getContent().toString()
                    , 0
                    , 0
                    , mDiaryWidth
                    , mDiaryHeight
                    ,0);
            DatabaseBusiness.updateOrCreateArtistDiary(artistDiaryTable, "table_id"
                    , artistDiaryTable.table_id);
            //发送rx，刷新本地草稿箱画集列表
            RxBus.getInstance().post(new RefreshArtistEvent(2));
        }
    }

    private void uploadArtistDraft() {
        RetrofitHelper.getDiaryApi().saveArtistDiary(getDiaryParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryBusResultBaseListResult -> {
                    //发送rx，刷新草稿箱画集列表
                    RxBus.getInstance().post(new SaveDiaryEvent(true));
                    // A reCode other than "0", or a null data, counts as a failure, and the draft
                    // falls back to local storage.
                    if (!"0".equals(diaryBusResultBaseListResult.reCode) || diaryBusResultBaseListResult.data == null) {
                        dismissDialog();
                        saveArtistDraftLocal();
                        finish();
                        return;
                    }

                    if ("0".equals(diaryBusResultBaseListResult.data.busCode)) {
                        dismissDialog();
                        // The server now holds the draft, so the local type 8 copy is removed.
                        if (mType == 8) {
                            DatabaseBusiness.deleteArtistDiary(diaryid);
                        }
                        RxBus.getInstance().post(new RefreshArtistEvent(2));
                        CustomToask.showToast(getString(R.string.save_draft_tip2));
                        finish();
                    }
                }, throwable -> {
                    dismissDialog();
                    saveArtistDraftLocal();
                    finish();
                    throwable.printStackTrace();
                });
    }


    private Map<String, String> getDiaryParams() {
        Map<String, String> myParams = new HashMap<>();
        // If a put throws, the map returned so far holds only the keys added before it.
        try {
            // Type 8 sends an empty mid, so the server gets no existing id.
            myParams.put("mid", mType == 8 ? "" : diaryid);
            myParams.put("title", "");
            myParams.put("desc", "");
            myParams.put("pagewidth", mDiaryWidth + "");
            myParams.put("pageheight", mDiaryHeight + "");
            // This must match the key uploadQiniuHttp used for the last image: MD5 of pic_name
            // plus the index size-1, with the same extension rule. That holds only because the
            // last image is uploaded last, with mCurrentUploadPic equal to size-1.
            myParams.put("renderimg", MD5Utils.encode(pic_name + (mImagePaths.size() - 1)) + (mImagePaths.get(mImagePaths.size() - 1).imagepath.endsWith(".png") ? ".png" : ".jpg"));
            // The cast avoids integer division. For example, 1500 / 1080 gives 1.388… rather than
            // 1.
            myParams.put("totalheight", (double) mBgHeight / DiaryApplication.getWidth() + "");
            myParams.put("content", mArtistContent);
            myParams.put("price", "0");
            myParams.put("type", "");
            myParams.put("style", "");
            myParams.put("matttype", "0");
            myParams.put("status", "2");
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return myParams;
    }


    /**
     * Deletes every existing step draft for the user before inserting, so at most one is kept.
     */
    private void saveStepDraft() {
        if (mIsArtist) {
            List<ArtistDiaryExceptionTable> stepDiaryList = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < stepDiaryList.size(); i++) {
                DatabaseBusiness.deleteArtistStepDiary(stepDiaryList.get(i).table_id);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            String format = sdf.format(System.currentTimeMillis());
            ArtistDiaryExceptionTable artistDiaryExceptionTable = new ArtistDiaryExceptionTable(diaryid, mContext.getString(R.string.no_finish_diary)
                    , format
                    , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                    , userId
                    , getContent().toString()
                    , 0, 0, mDiaryWidth, mDiaryHeight);
            DatabaseBusiness.updateOrCreateArtistStepDiary(artistDiaryExceptionTable, "table_id"
                    , artistDiaryExceptionTable.table_id);
        } else {
            List<DiaryExceptionTable> stepDiaryList = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < stepDiaryList.size(); i++) {
                DatabaseBusiness.deleteStepDiary(stepDiaryList.get(i).table_id);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            String format = sdf.format(System.currentTimeMillis());
            DiaryExceptionTable diaryExceptionTable = new DiaryExceptionTable(diaryid, mContext.getString(R.string.no_finish_diary)
                    , format
                    , mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath
                    , userId
                    , getContent().toString()
                    , 0
                    , 0
                    , mCampaignId
                    , mDiaryWidth
                    , mDiaryHeight
                    , mTemplateId);
            DatabaseBusiness.updateOrCreateStepDiary(diaryExceptionTable, "table_id"
                    , diaryExceptionTable.table_id);
        }

    }

    /**
     * 删除草稿数据
     */
    private void delStepDraft() {
        // Deletes every step draft of the current user, only from the artist table or only from
        // the normal table, depending on mIsArtist.
        if (mIsArtist) {
            // 删除达人草稿数据
            List<ArtistDiaryExceptionTable> artistStepDiaryList = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
            for (int k = 0; k < artistStepDiaryList.size(); k++) {
                DatabaseBusiness.deleteArtistStepDiary(artistStepDiaryList.get(k).table_id);
            }
        } else {
            // 删除普通草稿数据
            List<DiaryExceptionTable> stepDiaryList = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < stepDiaryList.size(); i++) {
                DatabaseBusiness.deleteStepDiary(stepDiaryList.get(i).table_id);
            }
        }
    }

    // 将画布上的各个元素转换为json数组
    private JSONArray getDiaryData() {
        // A fresh list on each call, so the VIP flags describe only the latest serialization.
        isUseStickerVip = new ArrayList<>();
        isUseStickerVip.clear();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = mCustomBgView.getChildAt(i);
                if (view instanceof DiaryBaseView) {
                    object.put("type", ((DiaryBaseView) view).getViewType());
                    object.put("text", ((DiaryBaseView) view).getContent());
                    // Alpha is stored as a string, not a number.
                    object.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");
                    // 如果是图片，记录图片在服务器上的地址
                    if (view instanceof DiaryImageView) {
                        // The lookup key is the image path with the view id appended, e.g.
                        // "/a.jpg" and id 7 give "/a.jpg7". The local path is written when there
                        // is no stored entry or the path already holds "http"; otherwise the
                        // stored value is made absolute.
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            object.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            object.put("image", Utils.getAbsoluteUrl(map.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    }
                    // 图片在手机上的地址
                    object.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());
                    object.put("fontType", ((DiaryBaseView) view).getFontType());
                    object.put("scale", ((DiaryBaseView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseView) view).getImageDegree());
                    object.put("height", ((DiaryBaseView) view).getImageHeight());
                    object.put("width", ((DiaryBaseView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseView) view).getImageX());
                    object.put("yRate", ((DiaryBaseView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseView) view).getFontSize());
                    if (view instanceof DiaryBaseTextView) {
                        object.put("alignment", ((DiaryBaseTextView) view).getGravity());
                        object.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                        object.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());
                    }
                    object.put("fontColor", ((DiaryBaseView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("orientation", ((DiaryBaseView) view).getFanStatus());
                    object.put("isBg", ((DiaryBaseView) view).getIsBg());

                    array.put(object);
                }
            }

            // Overlay children are written after the background children. z_index is the position
            // within each parent, so the two groups can share z_index values.
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = mRootView.getChildAt(i);
                // Text views are tested before DiaryBaseView, so a view that is both takes the
                // text branch and gets the text-only keys.
                if (view instanceof DiaryBaseTextView) {
                    object.put("type", ((DiaryBaseTextView) view).getViewType());
                    String tmp = "";
                    ReadView readView = ((DiaryBaseTextView) view).getTextView();
                    String content = ((DiaryBaseTextView) view).getContent();
                    int index = 0;
                    int start = 0;
                    int length = readView.getLineNum();
                    List<Integer> texts = new ArrayList<>();
                    // Runs lineNum + 1 times, from 0 to lineNum inclusive. If getCharNum returns
                    // 5, 9 and 12 for lineNum 2, text_index_list is [4, 8, 11]. When lineNum is 0,
                    // nothing is added, so the list is empty.
                    for (int j = 0; j <= length; j++) {
                        index = readView.getCharNum(j);
                        if (length != 0) {
                            texts.add(index - 1);
                        }
                        if (j < length) {
                            // substring throws if a line end is past the content or before the
                            // previous one. The catch below then discards the whole array.
                            tmp += content.substring(start, index).replaceAll("\n", "") + "\n";
                        } else {
                            tmp += content.substring(start, index).replaceAll("\n", "");
                        }
                        start = index;
                    }
                    object.put("text", ((DiaryBaseTextView) view).getContent());
                    object.put("text_index_list", texts);
                    object.put("image", "");
                    object.put("imagePath", "");
                    object.put("fontType", ((DiaryBaseTextView) view).getFontType());
                    object.put("scale", ((DiaryBaseTextView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseTextView) view).getImageDegree());
                    object.put("height", ((DiaryBaseTextView) view).getImageHeight());
                    object.put("width", ((DiaryBaseTextView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseTextView) view).getImageX());
                    object.put("yRate", ((DiaryBaseTextView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseTextView) view).getFontSize());
                    // fontSizeScale is written only for overlay text views.
                    object.put("fontSizeScale", ((DiaryBaseTextView) view).getFontSizeScale());
                    object.put("fontColor", ((DiaryBaseTextView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("shadowColor", ((DiaryBaseTextView) view).getShadowColor());
                    object.put("isBold", ((DiaryBaseTextView) view).getIsBold());
                    // Text alpha comes from getTextAlpha, not getImgAlpha as for other views.
                    object.put("alpha", ((DiaryBaseTextView) view).getTextAlpha() + "");
                    object.put("alignment", ((DiaryBaseTextView) view).getGravity());
                    object.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                    object.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());

                    array.put(object);
                } else if (view instanceof DiaryBaseView) {
                    object.put("type", ((DiaryBaseView) view).getViewType());
                    object.put("text", ((DiaryBaseView) view).getContent());
                    object.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");

                    if (view instanceof DiaryImageView) {
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + (view).getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            object.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            object.put("image", Utils.getAbsoluteUrl(map.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    } else if (view instanceof DiaryStickerView) {
                        object.put("image", ((DiaryStickerView) view).getImagePath());
                        // JSONObject.put with a null value removes the key instead of storing it.
                        // Nulls are replaced with "" or "0" so every sticker always carries these
                        // keys.
                        object.put("pasterId", ((DiaryStickerView) view).id == null ? "" : ((DiaryStickerView) view).id);
                        object.put("pasterType", ((DiaryStickerView) view).strType == null ? "" : ((DiaryStickerView) view).strType);
                        object.put("discolor", ((DiaryStickerView) view).discolor == null ? "0" : ((DiaryStickerView) view).discolor);
                        object.put("pasterColor", ((DiaryStickerView) view).getImgColor());
                        object.put("brandPasterTypeId", ((DiaryStickerView) view).brandPasterTypeId == null ? "" : ((DiaryStickerView) view).brandPasterTypeId);

                        // Nothing is recorded while mBrandCateList is null. The first brand
                        // sticker creates a single entry named after its own type, and every later
                        // id goes into that first entry whatever its type. Each call appends
                        // again, duplicates included.
                        if (!TextUtils.isEmpty(((DiaryStickerView) view).brandPasterTypeId)) {
                            if (mBrandCateList != null && mBrandCateList.size() > 0) {
                                mBrandCateList.get(0).getIdList().add(((DiaryStickerView) view).brandPasterTypeId);
                            } else if (mBrandCateList != null && mBrandCateList.size() == 0) {
                                BrandCateBean brandCateBean = new BrandCateBean();
                                brandCateBean.setCate(((DiaryStickerView) view).strType);
                                List<String> strings = new ArrayList<String>();
                                strings.add(((DiaryStickerView) view).brandPasterTypeId);
                                brandCateBean.setIdList(strings);
                                mBrandCateList.add(brandCateBean);
                            }
                        }

                        Log.d("gxy", "贴纸 type = " + ((DiaryStickerView) view).strType);
                        // isVip is written only for "vip" stickers. isUseStickerVip gets one entry
                        // per sticker on the overlay, in child order.
                        if ("vip".equals(((DiaryStickerView) view).strType)) {
                            object.put("isVip", "true");
                            isUseStickerVip.add(true);
                        } else {
                            isUseStickerVip.add(false);
                        }
                    }

                    // 图片在手机上存储的地址
                    object.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());
                    object.put("fontType", ((DiaryBaseView) view).getFontType());
                    object.put("scale", ((DiaryBaseView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseView) view).getImageDegree());
                    object.put("height", ((DiaryBaseView) view).getImageHeight());
                    object.put("width", ((DiaryBaseView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseView) view).getImageX());
                    object.put("yRate", ((DiaryBaseView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseView) view).getFontSize());
                    object.put("fontColor", ((DiaryBaseView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("orientation", ((DiaryBaseView) view).getFanStatus());
                    object.put("isBg", ((DiaryBaseView) view).getIsBg());
                    array.put(object);
                }
            }
            return array;

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * 封装数据为json
     */
    private JSONObject getContent() {
        try {
            JSONObject content = new JSONObject();
            content.put("diaryBg", getBg()); // 背景信息
            content.put("data", getDiaryData());
            content.put("laces", getLaces());
            // Stored as a ratio of background height to screen width, e.g. 2000 / 1080 ≈ 1.85, so
            // it scales to other screens.
            content.put("totalHeight", (double) mBgHeight / DiaryApplication.getWidth());
            return content;

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        // Returns null on failure; callers must check before use.
        return null;
    }

    private void checkFontShowDownloadUI() {
        // The request goes out only when some font names are pending. An empty result leaves the
        // panel hidden, a reCode other than "0" shows the server message, and network errors are
        // only printed.
        if (!CommonUtils.isEmptyCollection(mNeedDownloadFontNameList)) {
            Map<String, String> kvMap = new HashMap<>();
            kvMap.put("name", getFontName());
            RetrofitHelper.getDiaryApi().diaryFontList(kvMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (TextUtils.equals("0", entity.reCode)) {
                            if (!CommonUtils.isEmptyCollection(entity.data)) {
                                mNeedDownloadFontList.clear();
                                mNeedDownloadFontList.addAll(entity.data);
                                mNeedDownloadFontCount = mNeedDownloadFontList.size();
                                initDownloadFontUI();
                            }
                        } else {
                            CustomToask.showToast(entity.reMsg);
                        }
                    }, e -> {
                        e.printStackTrace();
                    });
        }
    }

    private void initDownloadFontUI() {
        mTopFontDownloadLL.setVisibility(View.VISIBLE);

        mFontDownloadRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mFontDownloadAdapter = new DiaryFontDownloadAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mFontDownloadAdapter);
        mFontDownloadRV.setAdapter(lRecyclerViewAdapter);
        mFontDownloadRV.setPullRefreshEnabled(false);
        mFontDownloadRV.setLoadMoreEnabled(false);
        mFontDownloadAdapter.setDataList(mNeedDownloadFontList);
        setMaxHeight();

        // 字体下载成功回调
        mFontDownloadAdapter.setDownloadSuccessListener((bean, index) -> {
            changeFontUI();
            DiaryApplication.mApplication.postDelay(() -> {
                try {
                    mNeedDownloadFontCount--;
                    // The panel hides when the last pending download succeeds. The counter only
                    // decreases on success, so failed fonts keep it open.
                    if (mNeedDownloadFontCount == 0) {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                    }
                    mNeedDownloadFontList.remove(index);
                    mFontDownloadAdapter.getDataList().remove(index);
                    mFontDownloadAdapter.notifyItemRemoved(index);
                    // Rows after the removed one shift up and are rebound; no rebind is needed
                    // when the last row was removed.
                    if (index != mFontDownloadAdapter.getDataList().size()) {
                        mFontDownloadAdapter.notifyItemRangeChanged(index, mFontDownloadAdapter.getDataList().size() - index);
                    }

                    setMaxHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500);
        });

        // 字体下载失败回调
        mFontDownloadAdapter.setDownloadFailListener(() -> {
            mBottomErrorTV.setText(getString(R.string.font_download_fail_desc));
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Each row is 40dp, capped at half of the screen height minus the status bar and 46dp. At 3x
     * density with a 1920 px screen and a 60 px status bar, the cap is (1920 - 60 - 138) / 2 = 861
     * px, so 8 rows (960 px) are cut to 861. With no rows the list height is 0.
     */
    private void setMaxHeight() {
        // 列表最多占可用高度的一半
        int maxHeight = (DiaryApplication.getHeight() - Utils.getStatusHeight(CreateOrModifyDiaryActivity.this) - DensityUtil.dip2px(46)) / 2;
        int currentHeight = 0;
        for (int i = 0; i < mNeedDownloadFontList.size(); i++) {
            currentHeight += DensityUtil.dip2px(40);
        }
        if (currentHeight > maxHeight) {
            currentHeight = maxHeight;
        }
        mFontDownloadRV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHeight));
    }

    /**
     * Joins the names with commas and no trailing comma, e.g. ["A", "B"] gives "A,B". An empty
     * list gives "".
     */
    private String getFontName() {
        String fontName = "";
        for (int i = 0; i < mNeedDownloadFontNameList.size(); i++) {
            String name = mNeedDownloadFontNameList.get(i);
            if (i < mNeedDownloadFontNameList.size() - 1) {
                fontName += name + ",";
            } else {
                fontName += name;
            }
        }
        return fontName;
    }

    private void changeFontUI() {
        for (DiaryBaseTextView textView : mOtherFontMap.keySet()) {
            String fontType = mOtherFontMap.get(textView);
            // Views using the default font need no reload. setFont is posted through the
            // application so it runs on the main thread.
            if (!mContext.getString(R.string.default_font).equals(fontType)) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setFont(fontType);
                        setUseFontFailListener(textView);
                    }
                });
            }
        }
    }

    private void setHeadBitmap(String headPath) {
        final RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) mHeadImage.getLayoutParams();
        headParams.width = DiaryApplication.getWidth();
        mHeadBitmap = Utils.getLocalBitmap(mACache, headPath);
        if (mHeadBitmap != null) {
            // The height keeps the bitmap's aspect ratio at full screen width. A 750×300 bitmap on
            // a 1080 px screen gives a rate of 2.5 and a height of 432. If no bitmap loads, the
            // image and its height are left as they were.
            float headRate = (float) (mHeadBitmap.getWidth()) / (float) (mHeadBitmap.getHeight());
            headParams.height = (int) (headParams.width / headRate);
            mHeadImage.setLayoutParams(headParams);
            mHeadImage.setImageBitmap(mHeadBitmap);
        }
    }

    private void setFootBitmap(String footPath) {
        final RelativeLayout.LayoutParams footParams = (RelativeLayout.LayoutParams) mFootImage.getLayoutParams();
        footParams.width = DiaryApplication.getWidth();
        mFootBitmap = Utils.getLocalBitmap(mACache, footPath);
        if (mFootBitmap != null) {
            // Same aspect-ratio sizing as the header, e.g. 1080×540 on a 1080 px screen gives 540.
            float footRate = (float) (mFootBitmap.getWidth()) / (float) (mFootBitmap.getHeight());
            footParams.height = (int) (footParams.width / footRate);
            mFootImage.setLayoutParams(footParams);
            mFootImage.setImageBitmap(mFootBitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result first goes to onResultClickTab; the flag is true only when the intent has a
        // non-empty "type" extra and a "sticker" extra together. A null intent counts as false.
        if (data != null) {
            DiaryStickerItem stickerItem = (DiaryStickerItem) data.getSerializableExtra("sticker");
            if (TextUtils.isEmpty(data.getStringExtra("type")) || stickerItem == null) {
                onResultClickTab(resultCode, false);
            } else {
                onResultClickTab(resultCode, true);
            }
        } else {
            onResultClickTab(resultCode, false);
        }

        if (requestCode == REQUEST_SORT) {
            // The font list is reloaded from the shared MyFontListBean only on RESULT_OK with data
            // present.
            if (resultCode == BaseFragmentActivity.RESULT_OK && data != null) {
                mMyFontList.clear();
                mMyFontList.addAll(MyFontListBean.getInstance().getData());
                mMyFontAdapter.setDataList(mMyFontList);
                mMyFontAdapter.notifyDataSetChanged();
                MyFontListBean.getInstance().setData(mMyFontList);
                mMyFontAdapter.notifyDataSetChanged();
            }
        }

        // Request codes: 0 background, 1 sticker, 2 add text, 3 single image, 4 lace or pen, 6
        // modify text, 7 template, 8 effect, 100 multiple images. REQUEST_SORT (5) has no case
        // here and is handled by the block above.
        switch (requestCode) {
            //贴纸
            case REQUEST_CODE_STICKER:
                onResultSticker(data);
                break;
            //选择图片
            case REQUEST_CODE_IMAGE:
                if (data != null) {
                    ArrayList<String> imagePathList = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    Intent it = new Intent(mContext, PhotoEditActivity.class);
                    it.putExtra("img", imagePathList);
                    // Type 2 marks a single-image pick from request 3, and type 1 marks the
                    // multi-image pick from request 100.
                    it.putExtra("type", 2);
                    startActivity(it);
                }
                break;
            //选择背景
            case REQUEST_CODE_BG:
                if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("img"))) {
                    String img = data.getStringExtra("img");
                    String type = data.getStringExtra("type");
                    mCurrentFuncSelectedMode = 2;
                    // Mode 2 marks the background function as selected.
                    setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);
                    if ("artist_custom".equals(type)) {
                        mLoadBg.setVisibility(View.VISIBLE);
                        compress(img, 0, null);
                    } else if ("common_custom".equals(type)) {
                        setCustomBg(img);
                    }
                }
                // 0 is RESULT_CANCELED, so onResultBg runs only for a cancelled pick, and data may
                // be null then.
                if (resultCode == 0) {
                    onResultBg(data);
                }
                break;
            //添加文字
            case REQUEST_CODE_TEXT:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                    // Turns off editing on every existing element so that only the new text stays
                    // active.
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                            ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                        } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                        } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                            ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                        }
                    }
                    String content = data.getStringExtra("content");
                    // When the extra is missing, the text color falls back to the app's
                    // second-page text color.
                    int textcolor = data.getIntExtra("textcolor", ContextCompat.getColor(mContext, R.color.second_page_textcolor));
                    float alpha = data.getFloatExtra("alpha", 1.0f);
                    setColorTrans(alpha);
                    mTextColorAdapter.setTextColor(textcolor);
                    mTextColorAdapter.notifyDataSetChanged();
                    float fontsize = data.getFloatExtra("textsize", 20);
                    String fontFamily = data.getStringExtra("textfont");
                    int mTextWidth = data.getIntExtra("width", DiaryApplication.getWidth());
                    int mTextHeight = data.getIntExtra("height", DiaryApplication.getWidth());
                    int shadowColor = data.getIntExtra("shadowColor", 0);
                    boolean isBold = data.getBooleanExtra("isBold", false);
                    // The alignment extra may be null; the icon code below then shows the left
                    // icon.
                    mGravity = data.getStringExtra("alignment");
                    mSpaceValue = data.getFloatExtra("lineSpacing", 1);
                    mLetterValue = data.getFloatExtra("letterSpacing", 1);
                    DiaryViewItem item = new DiaryViewItem("text", content, "", "",
                            fontFamily, 1.0f, 0, 0, 0, 0, 0,
                            fontsize, textcolor, m_z_index, 0, "0", alpha, shadowColor, isBold, false);
                    final DiaryBaseTextView mDiaryBaseTextView = new DiaryBaseTextView(mContext, 4, item, mScrollView, mRootView, mCustomBgView);
                    mDiaryBaseTextView.setTextWidth(mTextWidth);
                    mDiaryBaseTextView.setGravity(mGravity);
                    mDiaryBaseTextView.setTextHeight(mTextHeight);
                    mDiaryBaseTextView.setSpace(mSpaceValue);
                    // Letter spacing is applied only from Lollipop on; older devices keep the
                    // default spacing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mDiaryBaseTextView.setLetter(mLetterValue);
                    }
                    mDiaryBaseTextView.setDiaryItemViewListener(this);
                    mDiaryBaseTextView.setId(View.generateViewId());
                    mDiaryBaseTextView.setTextAlpha(alpha);
                    mRootView.addView(mDiaryBaseTextView);
                    // The view is added before its centre is set. The centre is horizontally
                    // mid-screen and a third of the way down the visible area. Example: width
                    // 1080, height 1920, scrollY 500 gives (540, 1140). Both halves use integer
                    // division.
                    mDiaryBaseTextView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + mHeight / 3));

                    // The new item was built with the old index, so the next element stacks above
                    // this one.
                    m_z_index++;
                    diaryChangeListener(mDiaryBaseTextView, 0, new RevokeProperty());
                    //把基线对齐到新文字
                    setTextBaseLine(mDiaryBaseTextView);

                    saveStepDraft();

                    // Any alignment other than "center" or "right", null included, shows the left
                    // icon.
                    if ("center".equals(mGravity)) {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                    } else if ("right".equals(mGravity)) {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
                    } else {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
                    }

                    // This rounds to two decimals for display and keeps the rounded value in the
                    // field. Example: 1.2345 becomes 123.45, rounds to 123, then 1.23.
                    mSpaceValue = (float) Math.round(mSpaceValue * 100) / 100;
                    mLetterValue = (float) Math.round(mLetterValue * 100) / 100;
                    //显示行间距和字间距的值
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mLetterValueTv.setText(mLetterValue + "x");
                }
                break;
            //模板
            case REQUEST_CODE_TEMPLETE:
                loadTemplatePrepare(data);
                break;
            //修改文字
            case REQUEST_CODE_MODIFY_TEXT:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                    RevokeProperty property = new RevokeProperty();
                    String content = data.getStringExtra("content");
                    int textcolor = data.getIntExtra("textcolor", ContextCompat.getColor(mContext, R.color.second_page_textcolor));
                    mTextColorAdapter.setTextColor(textcolor);
                    mTextColorAdapter.notifyDataSetChanged();
                    float fontsize = data.getFloatExtra("textsize", 20);
                    String fontFamily = data.getStringExtra("textfont");
                    mGravity = data.getStringExtra("alignment");
                    mSpaceValue = data.getFloatExtra("lineSpacing", 1);
                    mLetterValue = data.getFloatExtra("letterSpacing", 1);
                    int shadowColor = data.getIntExtra("shadowColor", 0);
                    boolean isBold = data.getBooleanExtra("isBold", false);
                    float alpha = data.getFloatExtra("alpha", 1.0f);
                    // If the last touched view is not a text view, nothing is changed on it. The
                    // panel UI, diaryChangeListener and the draft save below still run.
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // The snapshot is taken before any setter runs, so the property passed
                        // with code 8 holds the values from before this edit.
                        property.setText(((DiaryBaseTextView) mCurrentView).getContent());
                        property.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                        property.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
                        property.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                        property.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
                        property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                        property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
                        property.setGravity(((DiaryBaseTextView) mCurrentView).getGravity());
                        property.setSpace(((DiaryBaseTextView) mCurrentView).getSpace());
                        property.setLetter(((DiaryBaseTextView) mCurrentView).getLetter());
                        ((DiaryBaseTextView) mCurrentView).setTextAlpha(alpha);
                        ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                        ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((DiaryBaseTextView) mCurrentView).setLetter(mLetterValue);
                        }
                        ((DiaryBaseTextView) mCurrentView).setText(content, fontsize, textcolor, fontFamily, shadowColor, isBold);
                        setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                        setTextBaseLine(((DiaryBaseTextView) mCurrentView));
                    }

                    mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_click) : getResources().getDrawable(R.mipmap.bold));

                    // Entry 0 stands for no shadow and is marked only when shadowColor is 0. The
                    // other entries are marked when their resolved color resource equals
                    // shadowColor.
                    for (int i = 0; i < mShadowList.size(); i++) {
                        if (i == 0) {
                            mShadowList.get(i).isUsed = (shadowColor == 0);
                        } else {
                            mShadowList.get(i).isUsed = (shadowColor == getResources().getColor(mShadowList.get(i).color));
                        }
                    }
                    mTextShadowAdapter.notifyDataSetChanged();
                    diaryChangeListener(mCurrentView, 8, property);
                    saveStepDraft();

                    if ("center".equals(mGravity)) {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                    } else if ("right".equals(mGravity)) {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
                    } else {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
                    }

                    mSpaceValue = (float) Math.round(mSpaceValue * 100) / 100;
                    mLetterValue = (float) Math.round(mLetterValue * 100) / 100;
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mLetterValueTv.setText(mLetterValue + "x");
                }
                break;
            //特效
            case REQUEST_CODE_TEXIAO:
                if (data != null && data.getSerializableExtra("effectbean") != null) {
                    mEffectBean = (DiaryEffectEntity.DataBean.DyEffectListBean) data.getSerializableExtra("effectbean");
                    // An empty effectCode clears the effect and hides the falling view instead of
                    // showing it.
                    if (!TextUtils.isEmpty(mEffectBean.effectCode)) {
                        showEffect();
                    } else {
                        mEffectBean = null;
                        mFallingView.setVisibility(View.GONE);
                    }
                }
                break;

            //花边和画笔
            case REQUEST_CODE_HUABI:
                if (data != null) {
                    mIsUseLace = true;
                    // A global flag, so code outside this activity also sees lace mode.
                    Constants.LACE_MODE = true;
                    mLaceIsEdit = false;
                    mEdit.setText(getString(R.string.edit));
                    mSeekBar.setCanSeek(true);
                    mFloorLayout.setVisibility(View.GONE);
                    // 点击花边和画笔时候的使当前元素不能修改（不能移动，改变大小，绘制花边）
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                            ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                        } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                        } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                            ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                        }
                    }

                    laceType = data.getIntExtra("type", 0);
                    isLaceColor = data.getBooleanExtra("isColor", false);
                    //不管什么类型，点击后的默认功能图标都是第一个
                    mCurrentFuncSelectedMode = 1;
                    if (laceType == 0) {
                        //花边
                        mCurrentLaceMode = 0;
                        mLLFuncTapeSize.setVisibility(View.GONE);
                        mLLFuncItem.setVisibility(View.VISIBLE);
                        if (data.getSerializableExtra("lace") != null) {
                            DiaryLaceItem laceItem = (DiaryLaceItem) data.getSerializableExtra("lace");
                            imageSigns = new ArrayList<>();
                            // This return leaves onActivityResult entirely. The lace flags set
                            // above stay on, and the rainbow check at the end is skipped.
                            if (laceItem.iconSign == null || laceItem.iconSign.length == 0) {
                                return;
                            }
                            for (int i = 0; i < laceItem.iconSign.length; i++) {
                                String imageSign = laceItem.iconSign[i];
                                // Every space is removed from each sign before it is stored.
                                imageSign = imageSign.replaceAll(" ", "");
                                imageSigns.add(imageSign);
                            }
                            mLaceParentLayout.setInLaceMode(true);
                            setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);
                            if (!isLaceColor) {
                                mFuncColorLayout.setVisibility(View.GONE);
                            } else {
                                mCurrentPenType = data.getStringExtra("pen_type");
                                mFuncColorLayout.setVisibility(View.VISIBLE);
                                // The "color" extra is a color resource id, resolved to a color
                                // here; app_theme is used when it is absent.
                                lightcolor = getResources().getColor(data.getIntExtra("color", R.color.app_theme));
                                setPaletteUI(PALETTE_TYPE_LACE,lightcolor);
                            }
                        }
                    } else if (laceType == 1) {
                        //画笔
                        mLLFuncTapeSize.setVisibility(View.GONE);
                        mLLFuncItem.setVisibility(View.VISIBLE);
                        lightcolor = getResources().getColor(data.getIntExtra("color", R.color.app_theme));
                        mCurrentPenType = data.getStringExtra("pen_type");
                        rainbowColors = data.getStringExtra("rainbowColors");
                        // A missing pen type falls back to "normal", so the equals calls below
                        // never see null.
                        if (TextUtils.isEmpty(mCurrentPenType)) {
                            mCurrentPenType = "normal";
                        }
                        // The pen alpha is scaled to seekbar progress. Example: 0.6 gives 60.
                        mSbFuncColorAlpha.setProgress((int)(mLacePenAlpha * 100));
                        mLaceParentLayout.setInLaceMode(true);
                        mCurrentFuncSelectedMode = 1;
                        mCurrentLaceMode = 2;
                        setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);
                        setPaletteUI(PALETTE_TYPE_LACE,lightcolor);
                        //判断彩虹图标是否显示
                        if("rainbow".equals(mCurrentPenType)) {
                            //是彩虹笔
                            mLaceAlphaImg.setVisibility(View.VISIBLE);
                            mLaceAlphaTv.setVisibility(View.VISIBLE);
                            mSbFuncColorAlpha.setVisibility(View.VISIBLE);
                            mIvFuncColor.setVisibility(View.GONE);
                        } else {
                            //非彩虹笔
                            mCurrentFuncSelectedItem = 2;
                            setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);

                            // INVISIBLE rather than GONE keeps the row's space, so the layout does
                            // not shift between pen types.
                            if (mCurrentPenType.equals("fluorescence") || mCurrentPenType.equals("ripple")) {
                                //荧光笔和水波纹隐藏透明度
                                mSbFuncColorAlpha.setVisibility(View.INVISIBLE);
                                mLaceAlphaImg.setVisibility(View.INVISIBLE);
                                mLaceAlphaTv.setVisibility(View.INVISIBLE);
                            } else {
                                mLaceAlphaImg.setVisibility(View.VISIBLE);
                                mLaceAlphaTv.setVisibility(View.VISIBLE);
                                mSbFuncColorAlpha.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (laceType == 2) {
                        //选贴图花边
                        mLLFuncTapeSize.setVisibility(View.VISIBLE);
                        mLLFuncItem.setVisibility(View.GONE);
                        mCurrentLaceMode = 1;
                        // The taped-lace branch reads the "lace" extra without the null check used
                        // in the lace branch above.
                        DiaryLaceItem laceItem = (DiaryLaceItem) data.getSerializableExtra("lace");
                        imageSigns = new ArrayList<>();
                        if (laceItem.iconSign == null || laceItem.iconSign.length == 0) {
                            return;
                        }
                        for (int i = 0; i < laceItem.iconSign.length; i++) {
                            String imageSign = laceItem.iconSign[i];
                            imageSign = imageSign.replaceAll(" ", "");
                            imageSigns.add(imageSign);
                        }
                        mLaceParentLayout.setInLaceMode(true);
                        setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);
                        // Taped lace has no pen color, so the palette gets 0.
                        setPaletteUI(PALETTE_TYPE_LACE,0);
                    }


                    // Checks the field, which only the pen branch and the coloured-lace branch
                    // assign in this handler.
                    if("rainbow".equals(mCurrentPenType)) {
                        closeFuncItemLayout(-1);
                    }
                }
                break;
            //选择多张图片
            case REQUEST_CODE_EXCHANGE_ALBUM:
                if (data != null) {
                    ArrayList arrayList = new ArrayList(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
                    // Forwards only when the first path is non-empty.
                    if (arrayList.size() > 0 && !TextUtils.isEmpty((String) arrayList.get(0))) {
                        Intent it = new Intent(this,PhotoEditActivity.class);
                        it.putStringArrayListExtra("img", arrayList);
                        it.putExtra("type", 1);
                        startActivity(it);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts a 0..1 alpha into a truncated percentage. Example: 0.555 shows 55%. The minus and
     * plus icons switch to their end-of-range variants at exactly 0 and 100.
     */
    private void setColorTrans(float alpha) {
        int int_Alpha = (int) (alpha * 100);
        mTvTransparency.setText(int_Alpha + "%");
        if (int_Alpha == 0) {
            mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
        } else {
            mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
        }
        if (int_Alpha == 100) {
            mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
        } else {
            mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
        }
    }

    //基线跟着文字动
    private void setTextBaseLine(DiaryBaseTextView item) {
        // Each call adds the current scroll offset, so repeated calls keep growing HEIGHT_DIARY.
        DiaryConstants.HEIGHT_DIARY += mScrollView.getScrollY();

        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setRectPoint(
                    item.getLTPoint1(),
                    item.getRTPoint1(),
                    item.getLBPoint1(),
                    item.getRBPoint1());
        } else {
            mBaseLineView.setRectPoint(
                    item.getLTPoint1(),
                    item.getRTPoint1(),
                    item.getLBPoint1(),
                    item.getRBPoint1());
        }

        // Brought to the front before hiding, so it draws above the elements when it is shown
        // again.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);

    }

    private void setDiaryBaseLine(DiaryBaseView view) {
        // Adds the current scroll offset to the shared diary height on every call.
        DiaryConstants.HEIGHT_DIARY += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setRectPoint(view.getLTPoint1(),
                    view.getRTPoint1(),
                    view.getLBPoint1(),
                    view.getRBPoint1());
        } else {
            mBaseLineView.setRectPoint(view.getLTPoint1(),
                    view.getRTPoint1(),
                    view.getLBPoint1(),
                    view.getRBPoint1());
        }
        // The line is brought to the front while hidden, so it draws above the items once
        // setBaseLineVisible shows it.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    /**
     * Same as setDiaryBaseLine, for a lace layout.
     */
    private void setDiaryLaceLayoutLine(LaceLayout view) {
        DiaryConstants.HEIGHT_DIARY += mScrollView.getScrollY();
        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setRectPoint(view.getLTPoint1(),
                    view.getRTPoint1(),
                    view.getLBPoint1(),
                    view.getRBPoint1());
        } else {
            mBaseLineView.setRectPoint(view.getLTPoint1(),
                    view.getRTPoint1(),
                    view.getLBPoint1(),
                    view.getRBPoint1());
        }
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);
    }

    private void setBaseLineVisible(boolean isVisible) {
        // Does nothing when the view is not bound.
        if (mBaseLineView == null) {
            return;
        }
        if (isVisible) {
            mBaseLineView.setVisibility(View.VISIBLE);
        } else {
            mBaseLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets path as the background of the segment at the current scroll position, adding a segment
     * if there is none. It then uploads the image and saves a draft step.
     */
    private void setCustomBg(String path) {
        // Foreground items are locked against editing while a background is placed.
        for (int i = 0; i < mRootView.getChildCount(); i++) { //设置为不可编辑
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }
        float currentOffset = mScrollView.getScrollY() + Constants.mCustomBgDefaultHeight;
        float lastOffset = mScrollView.getScrollY();
        boolean mHasContainPoint = false;
        int customBgCount = mCustomBgView.getChildCount();
        int index = 0;
        for (int i = 0; i < customBgCount; i++) {
            // Every child of mCustomBgView is cast to DiaryBaseView, so only such views may be
            // added to it.
            DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(i);
            float point = diaryBaseView.mCenterPoint.y;
            // A segment whose centre lies in (scrollY, scrollY + height] is the one on screen. Its
            // image is replaced instead of a new segment being added, and only the first match is
            // used.
            if (lastOffset < point && point <= currentOffset) {
                mHasContainPoint = true;
                index = i;
                break;
            }
        }
        // Rounds scrollY / segment height to the nearest whole segment. With a height of 1000,
        // scrollY 600 gives 1600 / 1000 = 1.6; the fraction is at least 0.5, so the index is 1.
        // With scrollY 300 the ratio is 1.3, so the index is 1 - 1 = 0.
        float insertIndex = (currentOffset / Constants.mCustomBgDefaultHeight);
        if (insertIndex >= (int) insertIndex + 0.5f) {
            insertIndex = (int) insertIndex;
        } else {
            insertIndex = (int) insertIndex - 1;
        }
        if (mHasContainPoint) {
            DiaryBaseView diaryBaseView = (DiaryBaseView) mCustomBgView.getChildAt(index);
            // The undo snapshot is taken before the view's paths change, so it keeps the previous
            // image and the list as it was.
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setCustomBean(new CustomBgBean(diaryBaseView.getLocalImagePath(), diaryBaseView.getImagePath(), diaryBaseView.mCenterPoint.y, index));
            revokeProperty.setCustomBgList(getCustomBgList());
            mCustomBean = new CustomBgBean(path, path, diaryBaseView.mCenterPoint.y, index);
            diaryBaseView.setLocalImagePath(path);
            diaryBaseView.setImagePath(path);
            diaryBaseView.loadPic();
            if (TextUtils.isEmpty(mToken)) { //说明初次使用
                getQiniuToken(path, diaryBaseView.getId(), true, COMMON_IMG);
            } else {
                uploadQiniu(path, diaryBaseView.getId(), true, COMMON_IMG);
            }
            diaryChangeListener(diaryBaseView, 22, revokeProperty);
        } else { //新增一段
            // The undo snapshot holds the list as it was before the new segment is added.
            RevokeProperty revokeProperty = new RevokeProperty();
            revokeProperty.setCustomBgList(getCustomBgList());
            DiaryViewItem mDiaryViewItem = new DiaryViewItem("photo", "", path, path, "", 1.0f, 0, 0, 0, 0, 0, 0, 0, bg_z_index, 0, "0", 1f, 0, false, true);
            DiaryImageView diaryImageView = new DiaryImageView(mContext, 2, mDiaryViewItem, mScrollView, mRootView, mCustomBgView);
            diaryImageView.setInsertIndex((int) insertIndex);
            diaryImageView.setBg(true);
            // A segment's centre y is height * index + height / 2. For example, index 1 with a
            // height of 1000 gives 1500. restoreCustomBg recovers the index from this value, so
            // both formulas must change together.
            mCustomBean = new CustomBgBean(path, path, Constants.mCustomBgDefaultHeight * (int) insertIndex + Constants.mCustomBgDefaultHeight / 2, (int) insertIndex);
            diaryImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryImageView.setDiaryItemViewListener(this);
            int diaryImageViewId = View.generateViewId();
            diaryImageView.setId(diaryImageViewId);
            mCustomBgView.addView(diaryImageView);
            diaryImageView.setCenterPoint(new PointF(mWidth / 2, Constants.mCustomBgDefaultHeight * (int) insertIndex + Constants.mCustomBgDefaultHeight / 2));
            bg_z_index++;
            diaryChangeListener(diaryImageView, 0, revokeProperty);

            if (TextUtils.isEmpty(mToken)) { //说明初次使用
                getQiniuToken(path, diaryImageViewId, true, COMMON_IMG);
            } else {
                uploadQiniu(path, diaryImageViewId, true, COMMON_IMG);
            }
            mCurrentView = diaryImageView;
        }
        showAlphaUI();
        saveStepDraft();
    }

    /**
     * 还原历史编辑页面
     *
     * @param customBgList
     */
    private void restoreCustomBg(List<CustomBgBean> customBgList) {
        // A null or empty list restores nothing.
        if (customBgList == null || customBgList.size() == 0) {
            return;
        }

        for (CustomBgBean bean : customBgList) {
            DiaryViewItem item;
            Log.d(TAG, "restoreCustomBg: " + (int) (((bean.getPointY() + Constants.mCustomBgDefaultHeight / 2 + 1.0f) / Constants.mCustomBgDefaultHeight - 1.0f)));

            item = new DiaryViewItem("photo", "", bean.getUrl(), bean.getLocalUrl(),
                    "", 1.0f, 0, 0, 0, 0, 0, 0,
                    0, bg_z_index, 0, "0", 1f, 0, false, true);
            DiaryImageView diaryImageView = new DiaryImageView(mContext, 2, item, mScrollView, mRootView, mCustomBgView);
            // This reverses the centre formula used when a segment is added. With a height of
            // 1000, a centre y of 1500 gives (1500 + 500 + 1) / 1000 - 1 = 1.001, which truncates
            // to index 1. The extra 1.0f stops a centre stored slightly low, such as 1499.9, from
            // truncating to index 0.
            int insertIndex = (int) ((bean.getPointY() + Constants.mCustomBgDefaultHeight / 2 + 1.0f) / Constants.mCustomBgDefaultHeight - 1.0f);
            diaryImageView.setInsertIndex(insertIndex);
            diaryImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            diaryImageView.setDiaryItemViewListener(this);
            diaryImageView.setId(View.generateViewId());

            mCustomBgView.addView(diaryImageView);
            diaryImageView.setCenterPoint(new PointF(mWidth / 2, bean.getPointY()));

        }
    }

    /**
     * 压缩图片
     *
     * @param path 图片路径
     * @param type 图片的类型：背景、头、身体、脚
     */
    private void compress(String path, final int type, @Nullable final ArtistDiaryCustomBgEntity.DataBean bean) {
        // getExternalFilesDir returns null when external storage is unavailable; the album path is
        // used in that case.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Luban leaves files under 250 KB uncompressed.
        Luban.with(this)
                .load(path)
                .ignoreBy(250)
                .setTargetDir(dir != null ? dir.getAbsolutePath() : FileUtils.getDiaryAlbumPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are not compressed.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Type 0 is a whole background that still has to be split. Types 1 to 3
                        // are the head, body and foot pieces and need a non-null bean.
                        switch (type) {
                            case 0:
                                if (file.exists()) {
                                    cropBg(file.getAbsolutePath());
                                } else {
                                    mLoadBg.setVisibility(View.GONE);
                                    CustomToask.showToast(getString(R.string.pic_compress_failed));
                                }
                                break;
                            // The three part compressions can finish in any order. Each one
                            // increments mCustomBgPartIndex once, on success or on error, so the
                            // bean is filled and transformData runs only on the third result. A
                            // part that fails, or that yields no file, falls back to its
                            // uncompressed path.
                            case 1:
                                ++mCustomBgPartIndex;
                                if (file.exists()) {
                                    mLocalHeadImg = file.getAbsolutePath();
                                } else {
                                    mLocalHeadImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 2:
                                ++mCustomBgPartIndex;
                                if (file.exists()) {
                                    mLocalBodyImg = file.getAbsolutePath();
                                } else {
                                    mLocalBodyImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 3:
                                ++mCustomBgPartIndex;
                                if (file.exists()) {
                                    mLocalFootImg = file.getAbsolutePath();
                                } else {
                                    mLocalFootImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        switch (type) {
                            case 0:
                                mLoadBg.setVisibility(View.GONE);
                                CustomToask.showToast(getString(R.string.pic_compress_failed));
                                break;
                            case 1:
                                ++mCustomBgPartIndex;
                                mLocalHeadImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 2:
                                ++mCustomBgPartIndex;
                                mLocalBodyImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 3:
                                ++mCustomBgPartIndex;
                                mLocalFootImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                        }
                    }
                }).launch();
    }

    /**
     * 分割背景图
     *
     * @param path
     */
    private void cropBg(String path) {
        // This must run first. Counters left over from an earlier background would otherwise reach
        // 3 too early, or skip past 3 and never trigger the upload.
        resetPicCount();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is decoded at its own pixel size, without density scaling, so the split is made
        // on real pixels.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        bitmap = ImageSplitter.scaleToStandardSize(bitmap);
        List<ImagePiece> list = ImageSplitter.splitDiaryBg(bitmap);
        // An empty split means the image can't be used, so the loader is hidden and processing
        // stops.
        if (list == null || list.size() == 0) {
            CustomToask.showToast(getString(R.string.pic_destroyed));
            mLoadBg.setVisibility(View.GONE);
            return;
        }
        ArtistDiaryCustomBgEntity.DataBean bean = new ArtistDiaryCustomBgEntity.DataBean();
        savePic(list, bean, path);
    }


    private void resetPicCount() {
        mLocalHeadImg = null;
        mLocalBodyImg = null;
        mLocalFootImg = null;
        mOnlineHeadImg = null;
        mOnlineBodyImg = null;
        mOnlineFootImg = null;
        mTempIndex = 0;
        mDownloadCount = 0;
        mCustomBgPartIndex = 0;
    }

    private void savePic(List<ImagePiece> data, ArtistDiaryCustomBgEntity.DataBean bean, String origin) {
        File file = new File(FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(FileConstants.DIARY_SD_DOWNLOAD);
        if (!f.exists()) {
            f.mkdirs();
        }
        if (data.size() == 0) {
            mLoadBg.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // The name is a timestamp to the second plus a random number from 100000 to 999999,
            // because (Math.random() * 9 + 1) * 100000 truncates into that range. This makes
            // pieces saved in the same second unlikely to share a name.
            String diaryName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + diaryName, data.get(i).bitmap, 100)) {
                // Pieces 0, 1 and 2 become head, body and foot, and any later pieces are ignored.
                // A piece that fails to save leaves its field null.
                if (i == 0) {
                    bean.headimage = FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + diaryName;
                } else if (i == 1) {
                    bean.bodyimage = FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + diaryName;
                } else if (i == 2) {
                    bean.footimage = FileConstants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + diaryName;
                }
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(origin)); //原图重新保存为png
            String diaryName = file.getPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(diaryName, bitmap, 100)) {
                bean.img = diaryName;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The three compressions run independently, and the counter in compress joins their
        // results.
        compress(bean.headimage, 1, bean);
        compress(bean.bodyimage, 2, bean);
        compress(bean.footimage, 3, bean);
    }

    private void transformData(ArtistDiaryCustomBgEntity.DataBean bean) {
        // The upload token is fetched once and cached in mArtistCustomToken for later backgrounds.
        if (TextUtils.isEmpty(mArtistCustomToken)) {
            getToken(bean);
        } else {
            uploadPic(mArtistCustomToken, bean.img, bean.headimage, bean.bodyimage, bean.footimage);
        }
    }

    private void getToken(final ArtistDiaryCustomBgEntity.DataBean bean) {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(String token) {
                mArtistCustomToken = token;
                uploadPic(token, bean.img, bean.headimage, bean.bodyimage, bean.footimage);
            }

            @Override
            public void onFail() {
                mLoadBg.setVisibility(View.GONE);
                if (!com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    CustomToask.showToast(getString(R.string.get_token_fail));
                }
            }
        });
    }

    private void uploadPic(String token, String img, String headImage, String bodyImage, String footImage) {
        realUploadImg(token, 1, headImage);
        realUploadImg(token, 2, bodyImage);
        realUploadImg(token, 3, footImage);
    }

    private void realUploadImg(String token, final int type, String path) {
        QiniuUtils.uploadPic(new File(path), 1, token, new QiniuUtils.UploadPicListener() {
            @Override
            public void onSuccess(String key) {
                // Each uploaded part increments mTempIndex and is then downloaded by the key it
                // returned.
                switch (type) {
                    case 1:
                        mOnlineHeadImg = key;
                        ++mTempIndex;
                        downloadPic(key);
                        break;
                    case 2:
                        mOnlineBodyImg = key;
                        ++mTempIndex;
                        downloadPic(key);
                        break;
                    case 3:
                        mOnlineFootImg = key;
                        ++mTempIndex;
                        downloadPic(key);
                        break;
                }
            }

            @Override
            public void onFail(ResponseInfo info) {
                // A failure on any part hides the loader.
                mLoadBg.setVisibility(View.GONE);
                CustomToask.showNotNetworkToast();
            }
        });
    }

    private void setOnlineBean() {
        ArtistDiaryCustomBgEntity.DataBean bean = new ArtistDiaryCustomBgEntity.DataBean();
        bean.userid = SPUtils.getUserId();
        // The key is null for any part whose upload has not yet succeeded.
        bean.headimage = mOnlineHeadImg;
        bean.bodyimage = mOnlineBodyImg;
        bean.footimage = mOnlineFootImg;
        convertBean(bean);
    }

    private void downloadPic(final String picName) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File result = null;
                try {
                    // Glide's get() blocks until the file is ready, which is why this runs in
                    // doInBackground; Integer.MIN_VALUE for both sizes is Glide's original-size
                    // value, so the image is not resized.
                    result = Glide.with(mContext)
                            .load(Utils.getAbsoluteUrl(picName))
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    FileUtils.copy(result, new File(FileConstants.DIARY_SD_DOWNLOAD + picName));
                    // Counted only after both the download and the copy succeed. A failed download
                    // returns null without counting, so that batch never reaches setOnlineBean.
                    mDownloadCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                File temp = new File(FileConstants.DIARY_SD_DOWNLOAD + picName);
                // setOnlineBean runs once, from whichever callback sees the third finished
                // download, and only if this task's copied file is on disk.
                if (temp.exists() && mTempIndex == 3 && mDownloadCount == 3) {
                    setOnlineBean();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void convertBean(ArtistDiaryCustomBgEntity.DataBean entity) {
        // Arguments are positional, so the head, body, foot and img fields must stay in these
        // slots.
        DiaryBgItem item = new DiaryBgItem("", "",
                entity.bodyimage, "", "", entity.footimage, "",
                entity.headimage, "", "", entity.img, "", "", "", "", "", "", "", "", "",
                "", true, false);
        mLoadBg.setVisibility(View.GONE);
        Intent data = new Intent();
        data.putExtra("diarybg", item);
        // Routed through onResultBg so it gets the same undo and draft handling as a background
        // picked by the user.
        onResultBg(data);
    }

    private void showEffect() {
        mFallingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    // The bitmap is fetched on a worker thread to keep network work off the main
                    // thread. Any failure, including a null bitmap, is caught here, and the
                    // falling view then stays visible with nothing added.
                    bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(mEffectBean.element, 0, 0, false)));
                    // A non-positive size falls back to 20 pixels so the fall object always has a
                    // usable size.
                    int bitmapWidth = bitmap.getWidth() > 0 ? bitmap.getWidth() : 20;
                    int bitmapHeight = bitmap.getHeight() > 0 ? bitmap.getHeight() : 20;

                    FallObject fallObject = new FallObject.Builder(bitmap)
                            .setFloatType(mEffectBean.floatType)
                            .setSpeed(mEffectBean.speed, true)
                            .setSize(bitmapWidth, bitmapHeight, true)
                            .setRotate(mEffectBean.isSpin)
                            .setWind(0, false, false)
                            .build();
                    mFallingView.addFallObject(fallObject, 15);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void onResultClickTab(int which, boolean checked) {
        // Switching to another tab while a sticker is selected takes it out of edit mode and hides
        // both palette panels. Tab codes 10 to 15 open a panel, and any other code only does this
        // deselection.
        if (mCurrentView instanceof DiaryStickerView && !checked && which != 0) {
            ((DiaryStickerView) mCurrentView).setEditable(false);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
        }

        switch (which) {
            case 10:
                onClickTabImage();
                break;
            case 11:
                onClickTabTemplate();
                break;
            case 12:
                onClickTabBackground();
                break;
            case 13:
                onClickTabText();
                break;
            case 14:
                onClickTabBrush();
                break;
            case 15:
                onClickTabSticker();
                break;
        }
    }

    private void onResultSticker(Intent data) {
        if (data == null) {
            return;
        }

        try {
            // A single "sticker" extra adds a new sticker when "type" is empty and replaces the
            // selected one otherwise. Without it, every item in "sticker_list" is added and
            // recorded as recently used, keyed by imageSign.
            DiaryStickerItem stickerItem = (DiaryStickerItem) data.getSerializableExtra("sticker");
            String type = data.getStringExtra("type");
            if (stickerItem != null) {
                if (TextUtils.isEmpty(type)) {
                    addSticker(stickerItem);
                } else {
                    modifySticker(stickerItem);
                }
            } else {
                ArrayList<DiaryStickerItem> list = (ArrayList<DiaryStickerItem>) data.getSerializableExtra("sticker_list");
                if (list != null && list.size() > 0) {
                    for (DiaryStickerItem item : list) {
                        addSticker(item);
                        StickerRecentUseTable stickerRecentUseTable = new StickerRecentUseTable(item);
                        DatabaseBusiness.updateOrCreateRecentUse(stickerRecentUseTable, "imageSign", item.imageSign);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported to analytics and swallowed, so a bad result leaves the diary
            // unchanged.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
    }

    private void addSticker(DiaryStickerItem item) {
        // Every existing item leaves edit mode so only the new sticker is editable.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }

        String locImage = FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign);
        DiaryViewItem diaryViewItem = new DiaryViewItem("sticker", "",
                Utils.getImage(item.imageSign), locImage, "", 1.0f,
                0, 0, 0, 0, 0, 0,
                0, m_z_index, 0, "0", 1.0f, 0, false, false);

        DiaryStickerView imageView = new DiaryStickerView(mContext, 5, diaryViewItem, mScrollView, mRootView, mCustomBgView, item.type, item.id, item.discolor, item.brandPasterTypeId);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setDiaryItemViewListener(this);
        imageView.setId(View.generateViewId());

        mRootView.addView(imageView);
        imageView.setImgColor(0);
        // Centred horizontally, a third of the screen height below the current scroll offset. With
        // mWidth 1080, mHeight 1920 and scrollY 500 the point is (540, 1140). Integer division
        // happens before PointF is built.
        imageView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + mHeight / 3));
        // Each new sticker takes the current index, and the index then moves up for the next one.
        m_z_index++;

        RevokeProperty property = new RevokeProperty();
        property.setColor(0);
        diaryChangeListener(imageView, 0, property);
        saveStepDraft();
        imageView.setEditable(true);

        setDiaryBaseLine(imageView);
        GuideUtils.showAddItem((Activity) mContext, R.layout.guide_tip_diary_operate);
    }

    private void modifySticker(DiaryStickerItem item) {
        // Only a selected sticker that has an item can be swapped; any other selection ignores the
        // result.
        if (!(mCurrentView instanceof DiaryStickerView) || ((DiaryStickerView) mCurrentView).diaryViewItem == null) {
            return;
        }

        setPaletteUI(PALETTE_TYPE_IMGANDSTICKER, 0);
        // The old picture, rotation, scale, type, id and colours are copied before the fields
        // below are overwritten, so undo code 20 can restore them.
        RevokeProperty property = new RevokeProperty();
        property.setPic(((DiaryStickerView) mCurrentView).diaryViewItem.image);
        property.setRotate(((DiaryStickerView) mCurrentView).getImageDegree());
        property.setScale(((DiaryStickerView) mCurrentView).getImageScale());

        property.setStrType(((DiaryStickerView) mCurrentView).strType);
        property.setStickerId(((DiaryStickerView) mCurrentView).id);

        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
        property.setDiscolor(((DiaryStickerView) mCurrentView).discolor);

        ((DiaryStickerView) mCurrentView).diaryViewItem.image = Utils.getImage(item.imageSign);
        ((DiaryStickerView) mCurrentView).diaryViewItem.imagePath = FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign);
        ((DiaryStickerView) mCurrentView).strType = item.type;
        ((DiaryStickerView) mCurrentView).id = item.id;
        ((DiaryStickerView) mCurrentView).discolor = item.discolor;
        ((DiaryStickerView) mCurrentView).brandPasterTypeId = item.brandPasterTypeId;

        ((DiaryStickerView) mCurrentView).setImgColor(0);
        ((DiaryStickerView) mCurrentView).setImagePath(((DiaryStickerView) mCurrentView).diaryViewItem.image);
        ((DiaryStickerView) mCurrentView).setLocalImagePath(((DiaryStickerView) mCurrentView).diaryViewItem.imagePath);
        ((DiaryStickerView) mCurrentView).loadCreatePic();

        showAlphaUI();
        setPaletteUI(PALETTE_TYPE_IMGANDSTICKER, 0);
        diaryChangeListener(mCurrentView, 20, property);
        saveStepDraft();

        setDiaryBaseLine((DiaryBaseView) mCurrentView);
    }

    private void onResultBg(Intent data) {
        try {
            if (data == null || data.getSerializableExtra("diarybg") == null) {
                return;
            }
            RevokeProperty property = new RevokeProperty();
            // The old background is captured before mDiaryBgItem is overwritten, so the undo
            // record keeps the previous state.
            property.setDiaryBgItem(mDiaryBgItem);

            mDiaryBgItem = (DiaryBgItem) data.getSerializableExtra("diarybg");
            setBg(mDiaryBgItem, 0, true);

            // A newly picked background drops any custom background colour.
            mCustomBgColor = 0;

            // Artist backgrounds skip the per-step draft save.
            if (!mIsArtist) {
                saveStepDraft();
            }

            // The custom background list must be read before removeAllViews below, or the undo
            // record would hold an empty list.
            property.setCustomBgList(getCustomBgList());
            mCustomBgView.removeAllViews();
            diaryChangeListener(mBgBody, 15, property);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            // On failure the error is reported and a full draft is saved if anything was edited.
            if (diaryIsChanged()) {
                saveDraft();
            }
        }

    }

    private List<BaseViewProperty> getBaseViewProperties() {
        List<BaseViewProperty> list = new ArrayList<>();
        // Items from the custom background layer come first, then root items. Index i is the
        // position inside each item's own parent, so the two groups can repeat the same indices.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                ImageViewProperty property = new ImageViewProperty();
                property.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                list.add(property);
            }
        }

        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                TextViewProperty property = new TextViewProperty();
                property.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                list.add(property);
            } else if (view instanceof DiaryBaseView) {
                ImageViewProperty property = new ImageViewProperty();
                property.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                list.add(property);
            } else if (view instanceof LaceLayout) {
                LaceViewProperty property = new LaceViewProperty();
                for (int j = 0; j < ((LaceLayout) view).getLines().size(); j++) {
                    List signs = new ArrayList<>();
                    List<Point> points = new ArrayList<>();
                    LaceLine line = ((LaceLayout) view).getLines().get(j);
                    // Signs are copied only for line types 0 and 2. Other types are saved with an
                    // empty sign list.
                    if (line.type == 0) {
                        for (int k = 0; k < line.getSigns().size(); k++) {
                            signs.add(line.getSigns().get(k));
                        }
                    } else if (line.type == 2) {
                        for (int k = 0; k < line.getSigns().size(); k++) {
                            signs.add(line.getSigns().get(k));
                        }
                    }
                    // points are stored relative to the view width
                    for (int k = 0; k < line.getPoints().size(); k++) {
                        // Both x and y are divided by the width, so the two axes share one scale.
                        points.add(new Point(line.getPoints().get(k).getX() / mWidth, line.getPoints().get(k).getY() / mWidth));
                    }
                    property.setProperties(view, 0, i, mDiaryBgItem, points, signs, new RevokeProperty());
                    list.add(property);
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds the whole page from a template JSON, replacing the current background, height,
     * items and laces.
     */
    private void setTemplate(String json) {
        mNeedDownloadFontNameList.clear();
        try {
            JSONObject mTemplateObject = new JSONObject(json);
            float totalHeight = Float.parseFloat(JSONUtils.getString(mTemplateObject, "totalHeight", "0"));

            JSONObject diaryBg = JSONUtils.getJSONObject(mTemplateObject, "diaryBg", null);
            String backgroundColor = JSONUtils.getString(diaryBg, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String imageSign = JSONUtils.getString(diaryBg, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            String headRate = JSONUtils.getString(diaryBg, "headRate", "0");
            String footRate = JSONUtils.getString(diaryBg, "footRate", "0");
            String name = JSONUtils.getString(diaryBg, "name", "");
            String unlockType = JSONUtils.getString(diaryBg, "unlockType", "");
            int bgColor = JSONUtils.getInt(diaryBg, "bgColor", 0);
            // Only signs containing ".jpeg" are cut back to the name without extension; other
            // signs are kept as given.
            if(bodyImageSign.contains(".jpeg"))
                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
            if(headImageSign.contains(".jpeg"))
                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
            if(footImageSign.contains(".jpeg"))
                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
            mDiaryBgItem = new DiaryBgItem("", backgroundColor, bodyImageSign, "", "", footImageSign, footRate,
                    headImageSign, headRate, "", imageSign, "", "", "", name, "", "", "", "", "", unlockType, false, false);
            // totalHeight is a multiple of the screen width: 1.5 on a 1080 px screen gives 1620
            // before changeBgHeight rounds it up.
            mBgHeight = (int) (totalHeight * DiaryApplication.getWidth());

            // Rounding has to happen before the three containers are sized so that all of them
            // receive the final height.
            changeBgHeight();
            addDiaryPrintSeparateLine();

            LinearLayout.LayoutParams bodyParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            bodyParams.height = mBgHeight;
            mBgView.setLayoutParams(bodyParams);

            RelativeLayout.LayoutParams bgBodyParams = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            bgBodyParams.height = mBgHeight;
            mBgBody.setLayoutParams(bgBodyParams);

            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            rootParams.height = mBgHeight;
            mRootView.setLayoutParams(rootParams);

            // A non-zero colour wins over the image background. getBg writes bgColor 0 whenever a
            // background item is set, so on reload the item is used.
            if (bgColor != 0) {
                setBg(null, bgColor, false);
            } else {
                setBg(mDiaryBgItem, 0, false);
            }

            mRootView.removeAllViews();
            mCustomBgView.removeAllViews();
            JSONArray dataArray = JSONUtils.getJSONArray(mTemplateObject, "data", new JSONArray());
            JSONArray laces = JSONUtils.getJSONArray(mTemplateObject, "laces", new JSONArray());
            // Starts at the number of data items plus laces loaded from this template.
            m_z_index = dataArray.length() + laces.length();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                String text = JSONUtils.getString(object, "text", "");
                String selectedImageUrl = JSONUtils.getString(object, "image", "");
                // These fields are overwritten for every item, so after the loop they hold the
                // last item's values.
                mGravity = JSONUtils.getString(object, "alignment", "left");
                mSpaceValue = Float.parseFloat(JSONUtils.getString(object, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(JSONUtils.getString(object, "letterSpacing", "1"));
                float scaleRate = Float.parseFloat(JSONUtils.getString(object, "scale", "0"));
                float layoutAlpha = Float.parseFloat(JSONUtils.getString(object, "alpha", "1"));
                float rotateAngle = Float.parseFloat(JSONUtils.getString(object, "rotate", "0"));
                float layoutHeight = Float.parseFloat(JSONUtils.getString(object, "height", "0"));
                float layoutWidth = Float.parseFloat(JSONUtils.getString(object, "width", "0"));
                float centerXOffset = Float.parseFloat(JSONUtils.getString(object, "xRate", "0"));
                float centerYOffset = Float.parseFloat(JSONUtils.getString(object, "yRate", "0"));
                float fontSize = Float.parseFloat(JSONUtils.getString(object, "fontSize", String.valueOf(20f)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(object, "fontSizeScale", "0"));
                int fontColor = JSONUtils.getInt(object, "fontColor", 0);
                int type_id = JSONUtils.getInt(object, "id", 0);
                String orientation = JSONUtils.getString(object, "orientation", "0");

                String pasterId = JSONUtils.getString(object, "pasterId", "");
                String pasterType = JSONUtils.getString(object, "pasterType", "");
                int pasterColor = JSONUtils.getInt(object, "pasterColor", 0);
                String discolor = JSONUtils.getString(object, "discolor", "0");
                String brandPasterTypeId = JSONUtils.getString(object, "brandPasterTypeId", "");
                if (type.equals("text")) {
                    // Text items bake the scale into width, height and font size, then reset
                    // scaleRate to 1 so the view is not scaled a second time. With scale 2, a
                    // stored width of 0.3 becomes 0.6.
                    layoutWidth = layoutWidth * scaleRate;
                    layoutHeight = layoutHeight * scaleRate;
                    if (fontSizeScale != 0) {
                        // fontSizeScale is a fraction of the screen width: 0.05 on a 1080 px
                        // screen is 54 px, converted to sp. When it is non-zero it takes
                        // precedence over fontSize.
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    } else {
                        fontSize = fontSize * scaleRate;
                    }
                    scaleRate = 1;
                }
                int shadowColor = JSONUtils.getInt(object, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(object, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(object, "isBg", false);
                // the item's z index is its position in the data array
                DiaryViewItem item = new DiaryViewItem(type, text, selectedImageUrl, FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(selectedImageUrl), fontType, scaleRate, rotateAngle, layoutHeight, layoutWidth,
                        centerXOffset, centerYOffset, fontSize, fontColor, i, type_id, orientation, layoutAlpha, shadowColor, isBold, isBg);
                if (type.equals("photo")) {
                    DiaryImageView imageView = new DiaryImageView(mContext, 1, item, mScrollView, mRootView, mCustomBgView);
                    // Background photos go into mCustomBgView instead of mRootView. Text and
                    // stickers always go to mRootView.
                    if (isBg) {
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setDiaryItemViewListener(this);
                    imageView.setEditable(false);
                    int image_id = View.generateViewId();
                    imageView.setId(image_id);
                    // Both coordinates are multiplied by the width, since both rates are relative
                    // to it. xRate 0.5 and yRate 1.2 with mWidth 1080 give (540, 1296).
                    imageView.setCenterPoint(new PointF(centerXOffset * mWidth, centerYOffset * mWidth));
                    // The key joins the URL with the generated view id, so one picture used in
                    // several views still gets one entry per view. Only http sources carry their
                    // URL as the value; local ones map to an empty string.
                    if (selectedImageUrl.contains("http")) {     // 网络图片
                        map.put(selectedImageUrl + image_id, selectedImageUrl);
                    } else {
                        map.put(selectedImageUrl + image_id, "");
                    }
                } else if (type.equals("text")) {
                    DiaryBaseTextView editText = new DiaryBaseTextView(mContext, 3, item, mScrollView, mRootView, mCustomBgView);
                    editText.setTextWidth((int) (layoutWidth * mWidth));
                    editText.setGravity(mGravity);
                    editText.setSpace(mSpaceValue);
                    // Letter spacing is applied only on API 21 and above; older devices keep the
                    // default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        editText.setLetter(mLetterValue);
                    }
                    mRootView.addView(editText);
                    editText.setDiaryItemViewListener(this);
                    editText.setEditable(false);

                    int text_id = View.generateViewId();
                    editText.setId(text_id);
                    editText.setCenterPoint(new PointF(centerXOffset * mWidth, centerYOffset * mWidth));
                    // A font is queued only if its .ttf is absent from the download folder, it is
                    // not the default font and it is not already queued, so the list holds no
                    // duplicates.
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + fontType + ".ttf") &&
                            !getString(R.string.default_font).equals(fontType) && !mNeedDownloadFontNameList.contains(fontType)) {
                        mNeedDownloadFontNameList.add(fontType);
                    }
                    // Every text view's font is recorded, including fonts still waiting to be
                    // downloaded.
                    mOtherFontMap.put(editText, fontType);
                } else if (type.equals("sticker")) {
                    DiaryStickerView imageView = new DiaryStickerView(mContext, 6, item, mScrollView, mRootView, mCustomBgView, pasterType, pasterId, discolor, brandPasterTypeId);
                    mRootView.addView(imageView);
                    imageView.setDiaryItemViewListener(this);
                    imageView.setEditable(false);
                    imageView.setId(View.generateViewId());
                    imageView.setCenterPoint(new PointF(centerXOffset * mWidth, centerYOffset * mWidth));
                    imageView.setImgColor(pasterColor);
                }
            }

            for (int i = 0; i < laces.length(); i++) {
                // A new LaceLayout is built per entry; the field ends up referring to the last
                // lace built.
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);
                JSONObject object = laces.getJSONObject(i);
                JSONArray pointArray = JSONUtils.getJSONArray(object, "points", null);
                JSONArray laceArray = JSONUtils.getJSONArray(object, "signs", null);
                List<String> list = new ArrayList<>();
                for (int j = 0; j < laceArray.length(); j++) {
                    list.add(laceArray.getString(j));
                }
                int type = JSONUtils.getInt(object, "type", 0);
                JSONObject lightPenObject = JSONUtils.getJSONObject(object, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPenObject, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(object, "lineOpacity", 0.5);
                int z_index = JSONUtils.getInt(object, "z_index", 0);
                float rotateAndScale = Float.parseFloat(JSONUtils.getString(object, "rotate", "0"));
                float mScale = Float.parseFloat(JSONUtils.getString(object, "lacescale", "1"));
                double mOldScale = JSONUtils.getDouble(object, "scale", 0.3);
                String penType = JSONUtils.getString(object, "cate", "normal");
                String rainbowColors = JSONUtils.getString(object, "rainbowColors", "");
                laceLayout.setType(type);
                if (type == 1) { // 钢笔
                    PenLine mLightPen = new PenLine();
                    mLightPen.setLightColor(lightColor);
                    mLightPen.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(mLightPen);
                    laceLayout.setPenType(penType);
                } else if (type == 0 || type == 2) {
                    laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(list);
                }
                List<Point> points = new ArrayList<>();
                List<Point> imagepoints = new ArrayList<>();
                if (pointArray != null) {
                    for (int j = 0; j < pointArray.length(); j++) {
                        JSONObject pointObject = pointArray.getJSONObject(j);
                        String x = JSONUtils.getString(pointObject, "x", "");
                        String y = JSONUtils.getString(pointObject, "y", "");
                        if (type == 2 || type == 0) {
                            points.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                        } else {
                            if (penType.equals("rainbow")) {
                                laceLayout.setRainbowColors(rainbowColors);
                                laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                            } else {
                                laceLayout.setLaceWidth(laceLayout.mSize);
                            }
                            // Pen points are shifted up and left by half the lace size so the
                            // stroke is centred on the stored point. With x = 0.5, mWidth = 1080
                            // and a size of 40, x becomes 540 − 20 = 520. The width is set just
                            // above, before getSize() is read for the offset.
                            points.add(new Point(Float.parseFloat(x) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(y) * mWidth - laceLayout.getSize() / 2));
                        }
                        // imagepoints always keep the unshifted positions, whatever the lace type.
                        imagepoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    }
                }
                laceLayout.setScale(mOldScale);
                laceLayout.initExtraViews(points);
                laceLayout.setImagePoints(imagepoints);
                laceLayout.rotateAndScale(rotateAndScale, mScale);
                laceLayout.setEditable(false);
                // The lace is inserted at the stacking position stored in the JSON, not on top.
                // The index must lie between 0 and mRootView's current child count, or addView
                // throws and the outer catch ends the load. A missing z_index puts the lace at the
                // bottom.
                mRootView.addView(laceLayout, z_index);
            }
            // Runs after every view is added, because it walks mRootView's children.
            setAllPicAlpha();
            checkFontShowDownloadUI();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        } finally {
            dismissDialog();
        }
    }

    /**
     * isNew 0 restores the old snapshot. Any other value takes height and background from the new
     * one, but only 1 restores views.
     */
    private void revokeOrRestoreTemplate(TemplateProperty property, int isNew) {
        double totalHeight = isNew == 0 ? property.getTotalHeight() : property.getNewTotalHeight();
        mDiaryBgItem = isNew == 0 ? property.getDiaryBg() : property.getNewBg();

        mBgHeight = (int) (totalHeight * DiaryApplication.getWidth());
        changeBgHeight();
        addDiaryPrintSeparateLine();

        LinearLayout.LayoutParams mBgViewLp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        mBgViewLp.height = mBgHeight;
        mBgView.setLayoutParams(mBgViewLp);

        RelativeLayout.LayoutParams bgBodyParams = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        bgBodyParams.height = mBgHeight;
        mBgBody.setLayoutParams(bgBodyParams);

        FrameLayout.LayoutParams rootViewLp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        rootViewLp.height = mBgHeight;
        mRootView.setLayoutParams(rootViewLp);

        // A non-zero custom colour wins, then the stored background item. With neither, the
        // default body bitmap is handed to mHandler as message 1 and the head and foot images are
        // cleared.
        if (isNew == 0 ? property.getOldCustomBgColor() != 0 : property.getCustomBgColor() != 0) {
            setBg(null, isNew == 0 ? property.getOldCustomBgColor() : property.getCustomBgColor(), false);
        } else {
            if (mDiaryBgItem != null) {
                setBg(mDiaryBgItem, 0, false);
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.default_bg_new);
                Message msg = new Message();
                msg.what = MSG_SHOW_BODY;
                mHandler.sendMessage(msg);
                mHeadImage.setImageBitmap(null);
                mFootImage.setImageBitmap(null);
            }
        }
        // Both containers are emptied before the stored views are added back, since addView throws
        // if a view still has a parent.
        mRootView.removeAllViews();
        mCustomBgView.removeAllViews();
        if (null != property) {
            List<BaseViewProperty> items = new ArrayList<>();
            if (isNew == 0 && property.getBaseViewProperties() != null) {
                items.addAll(property.getBaseViewProperties());
            } else if (isNew == 1 && property.getNewBaseViewProperties() != null) {
                items.addAll(property.getNewBaseViewProperties());
            }
            for (int i = 0; i < items.size(); i++) {
                BaseViewProperty baseViewProperty = items.get(i);
                if (baseViewProperty.getView() instanceof DiaryBaseView) {
                    // The property of a DiaryBaseView must be an ImageViewProperty, or this cast
                    // throws ClassCastException.
                    if (((ImageViewProperty) baseViewProperty).isBg()) {
                        mCustomBgView.addView(baseViewProperty.getView());
                    } else {
                        mRootView.addView(baseViewProperty.getView());
                    }
                    ((DiaryBaseView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth, baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof DiaryBaseTextView) {
                    mRootView.addView(baseViewProperty.getView());
                    ((DiaryBaseTextView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth, baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof LaceLayout) {
                    mRootView.addView(baseViewProperty.getView());
                }
            }
        }

    }


    /**
     * Rounds mBgHeight up so that the part past whole print pages becomes one DEFAULT_PAGE_HEIGHT,
     * two of them, or a full print page, then derives mPage from the rounded height. If the print
     * page height were 3000 and DEFAULT_PAGE_HEIGHT 1000, a height of 4500 would leave 1500, grow
     * to 5000 and give (1 − 1) × 3 + 2 + 1 = 3.
     */
    private void changeBgHeight() {
        int page = 0;
        int eachBgHeight = mBgHeight % Utils.getPrintDiaryPageHeight();
        if (eachBgHeight != 0) {
            if (eachBgHeight <= Constants.DEFAULT_PAGE_HEIGHT) {
                mBgHeight += Constants.DEFAULT_PAGE_HEIGHT - eachBgHeight;
                page = 1;
            } else if (eachBgHeight <= Constants.DEFAULT_PAGE_HEIGHT * 2) {
                mBgHeight += Constants.DEFAULT_PAGE_HEIGHT * 2 - eachBgHeight;
                page = 2;
            } else {
                mBgHeight += Utils.getPrintDiaryPageHeight() - eachBgHeight;
                page = 0;
            }
        }
        mPage = (mBgHeight / Utils.getPrintDiaryPageHeight() - 1) * 3 + page;
        mPage++;
        // A height under one print page makes the quotient 0 and the formula negative, e.g. (0 −
        // 1) × 3 + 1 + 1 = −1, so the result is clamped to 1.
        if (mPage < 1) {
            mPage = 1;
        }
        setPageImg();
    }

    /**
     * 将每个图片控件的透明度应用到其内部图片上
     */
    private void setAllPicAlpha() {
        // Only direct children of mRootView are visited, so photos placed in mCustomBgView are not
        // updated here.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                ImageView item = ((DiaryBaseView) view).getImageView();
                if (item != null) {
                    item.setAlpha(((DiaryBaseView) view).getImgAlpha());
                }
            }
        }
    }

    /**
     * Serialises the current background. With a background item it writes the item's fields and
     * bgColor 0; without one it writes only the custom colour.
     */
    private JSONObject getBg() {
        JSONObject bgObject = null;
        try {
            bgObject = new JSONObject();
            if (mDiaryBgItem != null) {
                bgObject.put("backgroundColor", "");
                bgObject.put("bodyImageSign", mDiaryBgItem.bodyImageSign);
                bgObject.put("footImageSign", mDiaryBgItem.footImageSign);
                bgObject.put("previewImageSign", mDiaryBgItem.imageSign);
                bgObject.put("headImageSign", mDiaryBgItem.headImageSign);
                bgObject.put("headRate", mDiaryBgItem.headRate);
                bgObject.put("footRate", mDiaryBgItem.footRate);
                bgObject.put("isNew", mDiaryBgItem.isNew);
                bgObject.put("name", mDiaryBgItem.name);
                bgObject.put("unlockType", mDiaryBgItem.unlockType);
                bgObject.put("price", mDiaryBgItem.price);
                bgObject.put("id", mDiaryBgItem.id);
                bgObject.put("bgColor", 0);
                // isUseBgVip is recomputed on every call, so it follows the current background.
                // isVip is stored as the string "true".
                if ("vip".equals(mDiaryBgItem.type)) {
                    Log.d("gxy", "背景vip");
                    bgObject.put("isVip", "true");
                    isUseBgVip = true;
                } else {
                    isUseBgVip = false;
                }
            } else {
                bgObject.put("bgColor", mCustomBgColor);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return bgObject;
    }

    private JSONArray getLaces() {
        // Rebuilt on every call, with one flag per serialized line in output order. So
        // isUseLaceVip.get(n) describes the n-th object in the returned array.
        isUseLaceVip = new ArrayList<>();
        isUseLaceVip.clear();
        try {
            JSONArray linesJson = new JSONArray();
            for (int k = 0; k < mRootView.getChildCount(); k++) {
                View v = mRootView.getChildAt(k);
                if (v instanceof LaceLayout) {
                    for (int i = 0; i < ((LaceLayout) v).getLines().size(); i++) {
                        JSONObject lineJson = new JSONObject();

                        JSONArray signs = new JSONArray();
                        JSONObject lightPenJson = new JSONObject();
                        // Type 0 copies its signs, and for a "colorlace" pen it also takes opacity
                        // and light color from the layout. Type 1 takes both from its own
                        // lightPen. Type 2 copies signs only. Any other type leaves signs and
                        // lightPen empty.
                        if (((LaceLayout) v).getLines().get(i).type == 0) {

                            for (int j = 0; j < ((LaceLayout) v).getLines().get(i).getSigns().size(); j++) {
                                signs.put(((LaceLayout) v).getLines().get(i).getSigns().get(j));
                            }

                            if ("colorlace".equals(((LaceLayout) v).getPenType())) {

                                lineJson.put("lineOpacity", ((LaceLayout) v).getLaceAlpha());
                                lightPenJson.put("lightColor", ((LaceLayout) v).getDisColor());
                            }

                        } else if (((LaceLayout) v).getLines().get(i).type == 1) {
                            lightPenJson.put("lightColor", ((LaceLayout) v).getLines().get(i).lightPen.lightColor);
                            lineJson.put("lineOpacity", ((LaceLayout) v).getLines().get(i).lightPen.lightAlpha);
                        } else if (((LaceLayout) v).getLines().get(i).type == 2) {

                            for (int j = 0; j < ((LaceLayout) v).getLines().get(i).getSigns().size(); j++) {
                                signs.put(((LaceLayout) v).getLines().get(i).getSigns().get(j));
                            }

                        }

                        // points are stored relative to the canvas width
                        JSONArray points = new JSONArray();
                        for (int j = 0; j < ((LaceLayout) v).getLines().get(i).getPoints().size(); j++) {
                            JSONObject point = new JSONObject();
                            point.put("x", ((LaceLayout) v).getLines().get(i).getPoints().get(j).getX() / mWidth);
                            point.put("y", ((LaceLayout) v).getLines().get(i).getPoints().get(j).getY() / mWidth);
                            points.put(point);
                        }
                        // Scale is rounded to one decimal by formatting and parsing back, e.g.
                        // 1.26 becomes "1.3" and then 1.3. Any exception here or in the loop drops
                        // every line collected so far.
                        lineJson.put("scale", Double.parseDouble(new DecimalFormat("0.0").format(((LaceLayout) v).getLines().get(i).getScale())));
                        lineJson.put("signs", signs);
                        lineJson.put("points", points);
                        lineJson.put("type", ((LaceLayout) v).getLines().get(i).type);
                        lineJson.put("cate", ((LaceLayout) v).getLines().get(i).getPenType());
                        String cate = ((LaceLayout) v).getLines().get(i).getPenType();
                        // Only these three pen categories are flagged as VIP. isVip is written as
                        // the string "true" and is absent for other lines.
                        if ("fluorescence".equals(cate) || "rainbow".equals(cate) || "ripple".equals(cate)) {
                            isUseLaceVip.add(true);
                            Log.d("gxy", "画笔vip");
                            lineJson.put("isVip", "true");
                        } else {
                            isUseLaceVip.add(false);
                        }
                        lineJson.put("rainbowColors", ((LaceLayout) v).getLines().get(i).getRainbowColors());
                        lineJson.put("lightPen", lightPenJson);
                        // z_index is the LaceLayout's child index in mRootView, so all lines of
                        // one layout share the same value.
                        lineJson.put("z_index", k);
                        lineJson.put("lacescale", ((LaceLayout) v).getLaceScale());
                        lineJson.put("rotate", ((LaceLayout) v).getDegree());
                        linesJson.put(lineJson);
                    }
                }
            }
            return linesJson;

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return new JSONArray();
    }

    private void showBody() {
        // Old tiles are removed first so repeated calls do not stack extra images.
        mBgBody.removeAllViews();
        // Tiles keep the bitmap's aspect ratio at full screen width. For example, a 750x500 bitmap
        // gives scale 1.5, and a 1080 screen gives tiles 720 high. With mBgHeight 2000 that is 2
        // full tiles plus a remainder of 560, so 3 tiles.
        float scale = (float) (mBodyBitmap.getWidth()) / (float) (mBodyBitmap.getHeight());
        int screenWidth = DiaryApplication.getWidth();
        int resultWidth = screenWidth;
        // resultHeight must be above zero, or the division and modulo below throw
        // ArithmeticException.
        int resultHeight = (int) (screenWidth / scale);

        // tile the body image vertically until it covers the background height
        int j = mBgHeight / resultHeight;
        if (mBgHeight % resultHeight != 0) {
            j++;
        }
        for (int i = 0; i < j; i++) {
            ImageView img = new ImageView(mContext);
            img.setImageBitmap(mBodyBitmap);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width = resultWidth;
            lp.height = resultHeight;
            img.setLayoutParams(lp);
            mBgBody.addView(img);
        }
    }

    private void getQiniuToken(final String path, final int id, final boolean isBg, final int bgType) {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(final String token) {
                mToken = token;
                // The name prefix is reset for each token, and the upload starts only after a
                // token arrives.
                pic_name = mUploadPicNamePrefix;
                uploadQiniu(path, id, isBg, bgType);
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void uploadQiniu(final String path, final int id, final boolean isBg, final int bgType) {
        // An empty or null path uploads nothing and adds nothing to map.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // The upload count is part of the hash input. Because it rises after each success, the
            // same path uploaded again gets a different name. The extension is .png only when the
            // path ends in lower-case ".png"; everything else gets .jpg.
            String imgName = MD5Utils.encode(path + pic_name + mArtistRemderPicCount)
                    + System.currentTimeMillis() + (path.endsWith(".png") ? ".png" : ".jpg");
            mUploadManager.put(file, imgName, mToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {
                        // On success the key is the absolute URL plus the view id. On failure the
                        // key is the local path plus the id, with an empty value. Readers of map
                        // must handle both forms.
                        map.put(Utils.getAbsoluteUrl(key) + id, key);
                        // Both counters advance only on success, so failed uploads are not
                        // counted.
                        mCurrentUploadPic++;
                        mArtistRemderPicCount++;
                        if (isBg) {
                            // bgType values 1 to 4 go to fields of mDiaryBgItem. Any other value
                            // updates the matching image in the custom background layer.
                            switch (bgType) {
                                case ARTIST_CUSTOM_BG_THUMBIMG:
                                    mDiaryBgItem.imageSign = Utils.getAbsoluteUrl(key);
                                    break;
                                case ARTIST_CUSTOM_BG_HEADIMG:
                                    mDiaryBgItem.headImageSign = Utils.getAbsoluteUrl(key);
                                    break;
                                case ARTIST_CUSTOM_BG_BODYIMG:
                                    mDiaryBgItem.bodyImageSign = Utils.getAbsoluteUrl(key);
                                    break;
                                case ARTIST_CUSTOM_BG_FOOTIMG:
                                    mDiaryBgItem.footImageSign = Utils.getAbsoluteUrl(key);
                                    break;
                                default:
                                    for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                        View v = mCustomBgView.getChildAt(i);
                                        // Only the first child with a matching id is updated.
                                        if (v instanceof DiaryImageView && v.getId() == id) {
                                            ((DiaryImageView) v).setImagePath(Utils.getAbsoluteUrl(key));
                                            break;
                                        }
                                    }
                                    break;
                            }

                        } else {
                            for (int i = 0; i < mRootView.getChildCount(); i++) {
                                View v = mRootView.getChildAt(i);

                                if (v instanceof DiaryImageView && v.getId() == id) {
                                    ((DiaryImageView) v).setImagePath(Utils.getAbsoluteUrl(key));
                                    break;
                                }
                            }
                        }

                    } else {
                        map.put(path + id, "");
                    }
                }
            }, null);
        }
    }

    @Override
    public void onDiaryItemViewDoubleClicked(View view) {
        if (view instanceof DiaryImageView) {
            // Background images do not open the picker. The picker allows a single photo and
            // returns under request code 100.
            if (!((DiaryImageView) view).getIsBg()) {
                EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.evrovex.diary.fileProvider")
                        .setCount(1)
                        .setMode(1)
                        .start(REQUEST_CODE_EXCHANGE_ALBUM);
            }

        } else if (view instanceof DiaryBaseTextView) {
            Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
            DiaryBaseTextView t = (DiaryBaseTextView) view;

            intent.putExtra("content", t.getContent());
            intent.putExtra("fontColor", t.getFontColor());
            intent.putExtra("alpha", t.getTextAlpha());
            intent.putExtra("fontSize", t.getFontSize());
            intent.putExtra("fontType", t.getFontType());

            intent.putExtra("shadowColor", t.getShadowColor());
            intent.putExtra("isBold", t.getIsBold());
            intent.putExtra("alignment", t.getGravity());
            intent.putExtra("lineSpacing", t.getSpace());
            intent.putExtra("letterSpacing", t.getLetter());
            intent.putExtra("isArtist", mIsArtist);
            // Request code 6 marks a text edit result. Request code 1 below marks a sticker
            // result.
            startActivityForResult(intent, REQUEST_CODE_MODIFY_TEXT);

        } else if (view instanceof DiaryStickerView) {
            Intent intent = new Intent(mContext, DiaryStickerNewActivity.class);
            intent.putExtra("isArtist", mIsArtist);
            DiaryStickerView ds = (DiaryStickerView) view;
            // The sticker id is kept so the result can be applied back to this sticker.
            mCurrentStickerId = ds.id;
            intent.putExtra("sticker_id", mCurrentStickerId);
            intent.putExtra("tagList", (Serializable) mStickerTagList);
            intent.putExtra("type", "1");
            if (ds.strType == null) {
                intent.putExtra("position", 0);
            } else {
                int pos = 0;
                // The loop does not stop at a match, so the last matching tag wins. indexOf gives
                // the first element equal to it. With no match, or a null strType, the position is
                // 0.
                for (BrandDetailBean brandDetailBean : mStickerTagList) {
                    if (TextUtils.equals(brandDetailBean.getResCode(), ds.strType)) {
                        pos = mStickerTagList.indexOf(brandDetailBean);
                    }
                }
                intent.putExtra("position", pos);
            }
            startActivityForResult(intent, REQUEST_CODE_STICKER);
        }
    }

    @Override
    public void onDiaryViewListener(final View v) {
        // The listener is detached before the panels are synced to the new view, so progress set
        // during syncing reaches no listener.
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = v;
        if (mCurrentView instanceof DiaryBaseTextView) {
            mDiaryTextBottomLayout.setVisibility(View.VISIBLE);
            mScrollIndicatorView.setVisibility(View.GONE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);

            int color = ((DiaryBaseTextView) mCurrentView).getFontColor();
            mTextColorAdapter.setTextColor(color);
            mTextColorAdapter.notifyDataSetChanged();
            setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());

            mGravity = ((DiaryBaseTextView) mCurrentView).getGravity();
            if ("center".equals(mGravity)) {
                mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
            } else if ("right".equals(mGravity)) {
                mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
            } else {
                mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
            }

            mSpaceValue = ((DiaryBaseTextView) mCurrentView).getSpace();
            mLetterValue = ((DiaryBaseTextView) mCurrentView).getLetter();

            // Rounds to two decimals, e.g. 1.234 -> 123.4 -> 123 -> 1.23. The thresholds below
            // compare the hundredfold value.
            mSpaceValue = (float) Math.round(mSpaceValue * 100) / 100;
            mLetterValue = (float) Math.round(mLetterValue * 100) / 100;

            // The step buttons change image at these bounds: line spacing below 0.85 or above
            // 1.75, and letter spacing below 1.05 or above 1.95.
            if (mSpaceValue * 100 < 85.0f) {
                mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
            } else {
                mDelSpaceImg.setImageResource(R.mipmap.diary_text_del_transparency);
            }

            if (mSpaceValue * 100 > 175.0f) {
                mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
            } else {
                mAddSpaceImg.setImageResource(R.mipmap.diary_text_add_transparency);
            }

            if (mLetterValue * 100 < 105.0f) {
                mDelLetterImg.setImageResource(R.mipmap.diary_text_transparency_del);
            } else {
                mDelLetterImg.setImageResource(R.mipmap.diary_text_del_transparency);
            }

            if (mLetterValue * 100 > 195.0f) {
                mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
            } else {
                mAddLetterImg.setImageResource(R.mipmap.diary_text_add_transparency);
            }


            mSpaceValueTv.setText(mSpaceValue + "x");
            mLetterValueTv.setText(mLetterValue + "x");

            int mCurrentShadowColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
            for (int i = 0; i < mShadowList.size(); i++) {
                // Entry 0 is the no-shadow choice and matches only a shadow color of 0. The other
                // entries compare against their resolved resource color.
                if (i == 0) {
                    mShadowList.get(i).isUsed = mCurrentShadowColor == 0;
                } else {
                    mShadowList.get(i).isUsed = mCurrentShadowColor == getResources().getColor(mShadowList.get(i).color);
                }
            }
            mTextShadowAdapter.notifyDataSetChanged();

            boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
            mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_click) : getResources().getDrawable(R.mipmap.bold));

            ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
            setTextBaseLine((DiaryBaseTextView) mCurrentView);
        } else if (mCurrentView instanceof DiaryBaseView) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
            showAlphaUI();
            ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            setDiaryBaseLine((DiaryBaseView) mCurrentView);
        } else if (mCurrentView instanceof LaceLayout) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
            ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
            setDiaryLaceLayoutLine((LaceLayout) mCurrentView);
        }

        // Exactly the selected child of mRootView becomes editable, and every other child is
        // locked.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child == v) {
                if (child instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) child).setEditable(true);
                } else if (child instanceof DiaryBaseView) {
                    ((DiaryBaseView) child).setEditable(true);
                } else if (child instanceof LaceLayout) {
                    ((LaceLayout) child).setEditable(true);
                }
            } else {
                if (child instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) child).setEditable(false);
                } else if (child instanceof DiaryBaseView) {
                    ((DiaryBaseView) child).setEditable(false);
                } else if (child instanceof LaceLayout) {
                    ((LaceLayout) child).setEditable(false);
                }
            }
        }

        // Items in the custom background layer are always locked when a root item is selected.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) child).setEditable(false);
            } else if (child instanceof DiaryBaseView) {
                ((DiaryBaseView) child).setEditable(false);
            } else if (child instanceof LaceLayout) {
                ((LaceLayout) child).setEditable(false);
            }
        }

        setFloorImg();
        // Every selection change is also saved as a draft step.
        saveStepDraft();
    }

    @Override
    public void onAttachToView(View view) {
        // Unbind the seek bar first. Otherwise the setProgress call in showAlphaUI could reach a
        // listener that is still bound to the previously selected view.
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        //根据选中View的类型切换底部布局
        if (mCurrentView instanceof DiaryBaseTextView) {//文字
            mDiaryTextBottomLayout.setVisibility(View.VISIBLE);
            mScrollIndicatorView.setVisibility(View.GONE);
            mAlphaColorLayout.setVisibility(View.GONE);
        } else if (mCurrentView instanceof DiaryBaseView) {//贴图
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
            mAlphaColorLayout.setVisibility(View.GONE);
            // A non-background image gets the alpha panel. A background image instead collapses
            // the layer panel and resets mIsShowTuceng to match.
            if (!((DiaryBaseView) mCurrentView).getIsBg()) {//非背景图显示透明度设置，背景图收起图层
                showAlphaUI();
            } else {
                mIsShowTuceng = false;
                mFloorLayout.setVisibility(View.GONE);
            }
        } else if (mCurrentView instanceof LaceLayout) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
            mAlphaColorLayout.setVisibility(View.GONE);
        }

        //设置子View的勾选状态
        for (int x = 0; x < mRootView.getChildCount(); x++) {
            View aView = mRootView.getChildAt(x);

            // Only the selected view in mRootView is made editable. Every other text, image or
            // lace child is made non-editable.
            if (aView.equals(mCurrentView)) {
                if (aView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) aView).setEditable(true);
                } else if (aView instanceof DiaryBaseView) {
                    ((DiaryBaseView) aView).setEditable(true);
                } else if (aView instanceof LaceLayout) {
                    ((LaceLayout) aView).setEditable(true);
                }
            } else {
                if (aView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) aView).setEditable(false);
                } else if (aView instanceof DiaryBaseView) {
                    ((DiaryBaseView) aView).setEditable(false);
                } else if (aView instanceof LaceLayout) {
                    ((LaceLayout) aView).setEditable(false);
                }
            }
        }

        // Every child of the custom background layer is always made non-editable, including the
        // current view if it lives in this layer.
        for (int x = 0; x < mCustomBgView.getChildCount(); x++) {
            View aView = mCustomBgView.getChildAt(x);

            if (aView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) aView).setEditable(false);
            } else if (aView instanceof DiaryBaseView) {
                ((DiaryBaseView) aView).setEditable(false);
            } else if (aView instanceof LaceLayout) {
                ((LaceLayout) aView).setEditable(false);
            }
        }

        setFloorImg();

        // A selection change is also saved as a draft step.
        saveStepDraft();
    }

    /**
     * 设置撤销按钮图标
     */
    private void setRevokeImg(boolean enabled) {
        if (enabled) {
            mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_able));
            mRevokeText.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
        } else {
            mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_unable));
            mRevokeText.setTextColor(getResources().getColor(R.color.second_page_textcolor6));
        }
    }

    /**
     * 设置还原按钮图标
     */
    private void setRestoreImg(boolean enabled) {
        if (enabled) {
            mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_able));
            mRestoreText.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
        } else {
            mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_unable));
            mRestoreText.setTextColor(getResources().getColor(R.color.second_page_textcolor6));
        }
    }

    @Override
    public void diaryLaceChangeListener(LaceLayout view, List<Point> points, int type, RevokeProperty revokeProperty) {
        LaceViewProperty laceViewProperty = new LaceViewProperty();
        // Copy each point into a new Point, so later drags of the lace cannot change the snapshot
        // held in the undo list.
        ArrayList<Point> alp = new ArrayList<>();
        for (Point point : points) {
            alp.add(new Point(point.getX(), point.getY()));
        }
        laceViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, alp, view.getCurrentLine().getSigns(), revokeProperty);
        mRevokeList.add(laceViewProperty);

        setRevokeImg(true);
        // Any new undoable action invalidates the redo history, so the restore list is emptied and
        // its button greyed out.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * 更换模板类型
     */
    private void templateChangeListener(DiaryBgItem oldbean, int oldCustomBgColor, double oldHeight, List<BaseViewProperty> oldList,
                                        DiaryBgItem diaryBgItem, int newcustomBgColor, List<CustomBgBean> oldCustomList, List<CustomBgBean> newCustomList,
                                        double newHeight, List<BaseViewProperty> newList, int type) {
        // Both the old and the new template state are stored in one entry, so undo and redo can
        // each apply their side without recomputing.
        TemplateProperty templateProperty = new TemplateProperty();
        templateProperty.setDiaryBg(oldbean);
        templateProperty.setOldCustomBgColor(oldCustomBgColor);
        templateProperty.setOldCustomBgList(oldCustomList);
        templateProperty.setTotalHeight(oldHeight);
        templateProperty.setBaseViewProperties(oldList);

        templateProperty.setNewBg(diaryBgItem);
        templateProperty.setCustomBgColor(newcustomBgColor);
        templateProperty.setCustomBgList(newCustomList);
        templateProperty.setNewTotalHeight(newHeight);
        templateProperty.setNewBaseViewProperties(newList);
        templateProperty.setType(type);
        mRevokeList.add(templateProperty);
        // Only type 16 enables undo and clears redo here. Every other type adds its entry but
        // leaves both buttons and the restore list unchanged.
        if (type == 16) {
            setRevokeImg(true);
            mRestoreList.clear();
            setRestoreImg(false);
        }
    }

    /**
     * 更换图层层级
     */
    private void changeIndex(View isbg, int old_index, int index) {
        // Records the view's current position among its parent's children, alongside the old and
        // new layer index.
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setZ_index(getZ_index(isbg));
        //判断修改的View的类型：贴图、字体、花边
        if (isbg instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(isbg, old_index, index, mDiaryBgItem, revokeProperty);
            mRevokeList.add(imageViewProperty);
        } else if (isbg instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(isbg, old_index, index, mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        } else if (isbg instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            ArrayList<Point> alp = new ArrayList<>();
            for (Point point : ((LaceLayout) isbg).getPoints()) {
                alp.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(isbg, old_index, index, mDiaryBgItem, alp, ((LaceLayout) isbg).getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }
        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * 选中编辑元素改变所触发的监听事件
     */
    @Override
    public void diaryChangeListener(View isBg, int type, RevokeProperty revokeProperty) {
        // These type codes take precedence over the view's class, so isBg is not inspected for
        // them. Each code snapshots a different part of the background state.
        if (type == 15) {
            //切换背景色入缓存队列
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            // Type 15 keeps the background item, the custom colour and the custom background list.
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            baseViewProperty.setCustomBgColor(mCustomBgColor);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);
        } else if (type == 17) {
            // Type 17 keeps the background item and the custom background list, but not the
            // colour.
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);
        } else if (type == 18) {
            // Type 18 keeps only the background item.
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            mRevokeList.add(baseViewProperty);
        } else if (type == 22) {
            // Type 22 keeps the custom bean and the custom background list, but not the background
            // item.
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setCustomBean(mCustomBean);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);
        } else if (isBg instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(isBg, type, getZ_index(isBg), mDiaryBgItem, revokeProperty);
            // A background image also carries the background list and bean, so undoing it can
            // rebuild the background layer.
            if (((DiaryBaseView) isBg).getIsBg()) {
                imageViewProperty.setCustomBgList(getCustomBgList());
                imageViewProperty.setCustomBean(mCustomBean);
            }
            mRevokeList.add(imageViewProperty);
        } else if (isBg instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(isBg, type, getZ_index(isBg), mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        } else if (isBg instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            ArrayList<Point> alp = new ArrayList<>();
            for (Point point : ((LaceLayout) isBg).getPoints()) {
                alp.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(isBg, type, getZ_index(isBg), mDiaryBgItem, alp, ((LaceLayout) isBg).getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }
        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * 返回View的Index
     *
     * @return index
     */
    private int getZ_index(View isbg) {
        // Returns 0 when the view is not found, which is the same value as for the first child.
        // Background images are indexed within mCustomBgView, and all other views within
        // mRootView.
        int z_index = 0;
        if (isbg instanceof DiaryBaseView && ((DiaryBaseView) isbg).getIsBg()) {//背景图
            for (int x = 0; x < mCustomBgView.getChildCount(); x++) {
                View addView = mCustomBgView.getChildAt(x);
                if (addView.equals(isbg)) {
                    z_index = x;
                }
            }
        } else {
            for (int x = 0; x < mRootView.getChildCount(); x++) {
                View addView = mRootView.getChildAt(x);
                if (addView.equals(isbg)) {
                    z_index = x;
                }
            }
        }
        return z_index;
    }

    /**
     * 是否进行透明度设置，设置时所触发的事件
     */
    private void showAlphaUI() {
        if (mCurrentView != null && mCurrentView instanceof DiaryBaseView) {
            String view_type = ((DiaryBaseView) mCurrentView).getViewType();
            if ("photo".equals(view_type) || "sticker".equals(view_type)) {
                //彩蛋布局
                if (mCurrentView instanceof DiaryStickerView) {//贴纸，显示调色布局
                    // Only a sticker whose discolor is exactly "1" shows the colour palette.
                    if (((DiaryStickerView) mCurrentView).discolor != null && "1".equals(((DiaryStickerView) mCurrentView).discolor)) {
                        //有调色属性的彩蛋
                        mRvColor.setVisibility(View.VISIBLE);
                        mRlColor.setVisibility(View.VISIBLE);
                        mDeleteBg.setVisibility(View.GONE);
                        mAlphaDivider.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                        //当前选中彩蛋颜色
                        if (mRvColor.getAdapter() != null) {
                            if (mRvColor.getAdapter() instanceof BaseQuickAdapter) {
                                List<ColorBean> colorBeen = ((BaseQuickAdapter) mRvColor.getAdapter()).getData();
                                for (ColorBean colorBean : colorBeen) {
                                    colorBean.setSelected(false);
                                    // Compares resolved colour ints, so the palette entry matching
                                    // the sticker's current tint is the one marked selected.
                                    if (((DiaryStickerView) mCurrentView).getImgColor() == ContextCompat.getColor(mContext, colorBean.getColor())) {
                                        colorBean.setSelected(true);
                                    }
                                    mRvColor.getAdapter().notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        //无调色属性的彩蛋
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mDeleteBg.setVisibility(View.GONE);
                        mAlphaDivider.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                    }
                } else {//背景图显示删除背景布局，不显示透明度设置
                    if (((DiaryBaseView) mCurrentView).getIsBg()) {
                        mDeleteBg.setVisibility(View.VISIBLE);
                        mAlphaDivider.setVisibility(View.VISIBLE);
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.GONE);

                        // The listener reads mCurrentView when the click happens, not when the
                        // listener is set. It is replaced each time this panel is shown for a
                        // background image.
                        mDeleteBg.setOnClickListener(mView -> {
                            RevokeProperty revokeProperty = new RevokeProperty();
                            // The background list is snapshotted before removeView, so the undo
                            // entry still holds the removed image.
                            revokeProperty.setCustomBgList(getCustomBgList());

                            mCustomBgView.removeView(mCurrentView);
                            mAlphaColorLayout.setVisibility(View.GONE);
                            mBottomTransparencyLayout.setVisibility(View.GONE);

                            // Type 1 is recorded after the view has left mCustomBgView.
                            diaryChangeListener(mCurrentView, 1, revokeProperty);

                            saveStepDraft();
                        });
                    } else {
                        mAlphaDivider.setVisibility(View.GONE);
                        mDeleteBg.setVisibility(View.GONE);
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                    }
                }

                // Every path that shows the panel resets the click type to 0.
                mAlphaLayoutClickType = 0;
                mAlphaColorLayout.setVisibility(View.VISIBLE);
                mBottomTransparencyLayout.setVisibility(View.VISIBLE);
                // Alpha in 0..1 becomes a percent, truncated; for example, 0.357 gives 35.
                int progress = (int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100);
                mSeekBarPic.setProgress(progress);
                setSeekBarListener((DiaryBaseView) mCurrentView);
            }
        }
    }

    /**
     * 显示透明度设置进度条时输出变化事件
     */
    private void setSeekBarListener(DiaryBaseView diaryBaseView) {
        // Each call installs a new listener with its own RevokeProperty. That object is filled at
        // touch start and handed over at touch stop.
        mSeekBarPic.setOnSeekChangeListener(new OnSeekChangeListener() {
            RevokeProperty revokeProperty = new RevokeProperty();

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Rounds progress to two decimals; for example, 37 gives "0.37", which parses to
                // 0.37f.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String alphaText = decimalFormat.format((float) seekParams.progress / (float) 100);
                float alpha = Float.parseFloat(alphaText);
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");

                ImageView iv_temp = diaryBaseView.getImageView();
                // Alpha is applied only when the view has an ImageView. It is set on both the
                // image and its container view.
                if (iv_temp != null) {
                    iv_temp.setAlpha(alpha);
                    // A colour of 0 means no tint. Any other colour is re-applied to the drawable
                    // each step.
                    if (diaryBaseView.getImgColor() != 0) {
                        iv_temp.setImageDrawable(Utils.tintDrawable(iv_temp.getDrawable(), diaryBaseView.getImgColor()));
                    }
                    diaryBaseView.setAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // Captures the alpha before the drag begins, so one undo entry restores the value
                // from before the whole gesture.
                revokeProperty.setAlpha(diaryBaseView.getImgAlpha());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Records a single type 6 entry per drag, not one per onSeeking step.
                diaryChangeListener(diaryBaseView, 6, revokeProperty);
            }
        });
    }

    @Override
    public void onDiaryChangeListener() {
        saveStepDraft();
    }

    @Override
    public void adjustLayout() {
        // The guide line view may be absent, so the corner update is skipped.
        if (mBaseLineView != null) {
            if (mCurrentView instanceof DiaryBaseTextView) {
                DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
                //更新参考线对应的四个顶点
                mBaseLineView.setRectPoint(textView.getLTPoint1(), textView.getRTPoint1(), textView.getLBPoint1(), textView.getRBPoint1());
            }
            // The checks are independent ifs, but a view matches at most one branch because the
            // branches test different view classes.
            if (mCurrentView instanceof DiaryBaseView) {
                DiaryBaseView imageView = (DiaryBaseView) mCurrentView;
                //更新参考线对应的四个顶点
                mBaseLineView.setRectPoint(imageView.getLTPoint1(), imageView.getRTPoint1(), imageView.getLBPoint1(), imageView.getRBPoint1());
            }
            if (mCurrentView instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) mCurrentView;
                //更新参考线对应的四个顶点
                mBaseLineView.setRectPoint(laceLayout.getLTPoint1(), laceLayout.getRTPoint1(), laceLayout.getLBPoint1(), laceLayout.getRBPoint1());
            }
        }
    }

    @Override
    public void onMoveListener() {
        // While the finger moves, the selected view's controls are hidden and the guide lines are
        // shown. onUpListener reverses both.
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(false);
        }
        setBaseLineVisible(true);//手指移动时有参考线
    }

    @Override
    public void onUpListener() {
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(true);
        }
        setBaseLineVisible(false);//手指离开不显示参考线
    }

    @Override
    public void copy(View view) {
        if (view instanceof DiaryBaseTextView) {
            DiaryBaseTextView text = (DiaryBaseTextView) view;//将view转成DiaryBaseTextView对象
            DiaryViewItem item = new DiaryViewItem(text.getViewType(), text.getContent(), text.getImagePath(), text.getLocalImagePath(), text.getFontType(),
                    1.0f, text.getImageDegree(), text.getImageHeight(), text.getImageWidth(), 0.0f, 0.0f,
                    text.getFontSize(), text.getFontColor(), m_z_index, 0, "0", 1.0f, text.getShadowColor(),
                    text.getIsBold(), false);
            DiaryBaseTextView textView = new DiaryBaseTextView(mContext, 4, item, mScrollView, mRootView, mCustomBgView);
            textView.setLetter(text.getLetter());
            textView.setGravity(text.getGravity());
            textView.setSpace(text.getSpace());
            textView.setTextAlpha(text.getTextAlpha());
            textView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            textView.setDiaryItemViewListener(this);
            int textViewId = View.generateViewId();
            textView.setId(textViewId);
            mRootView.addView(textView);
            // Both coordinates are scaled by mWidth, including Y, so the stored positions are
            // fractions of the page width. For example, imageX 0.25 and imageY 0.5 with mWidth
            // 1080 give 270 and 540, and each is then shifted by dip2px(10). The copy therefore
            // lands slightly below and to the right of the original rather than exactly on top of
            // it.
            textView.setCenterPoint(new PointF(text.getImageX() * mWidth + DensityUtil.dip2px(10), text.getImageY() * mWidth + DensityUtil.dip2px(10)));
            m_z_index++;
            RevokeProperty revokeProperty = new RevokeProperty();
            diaryChangeListener(textView, 0, revokeProperty);
            // Baseline guides are refreshed after the change is recorded, using the copy's new
            // position.
            setTextBaseLine(textView);
        } else if (view instanceof DiaryStickerView) {
            DiaryBaseView diaryBaseView = (DiaryBaseView) view;
            DiaryViewItem item = new DiaryViewItem(diaryBaseView.getViewType(), "", diaryBaseView.getImagePath(), diaryBaseView.getLocalImagePath(), "",
                    diaryBaseView.getImageScale(), diaryBaseView.getImageDegree(), diaryBaseView.getImageHeight(), diaryBaseView.getImageWidth(),
                    0.0f, 0.0f, 0.0f, 0, m_z_index, 0, diaryBaseView.getFanStatus(), diaryBaseView.getImgAlpha(), 0, false, false);
            DiaryStickerView diaryStickerView = new DiaryStickerView(mContext, 5, item, mScrollView, mRootView,
                    mCustomBgView, ((DiaryStickerView) view).strType, ((DiaryStickerView) view).id, ((DiaryStickerView) view).discolor, ((DiaryStickerView) view).brandPasterTypeId);
            diaryStickerView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            diaryStickerView.setDiaryItemViewListener(this);
            int textViewId = View.generateViewId();
            diaryStickerView.setId(textViewId);
            diaryStickerView.setSimpleImgColor(((DiaryStickerView) view).getImgColor());
            // The sticker's position is handed over before it is added and before loadPic(),
            // unlike the text and image branches, which set the centre after addView.
            diaryStickerView.setCopyPoint(new PointF(((DiaryStickerView) view).getImageX() * mWidth + DensityUtil.dip2px(10),
                    ((DiaryStickerView) view).getImageY() * mWidth + DensityUtil.dip2px(10)));
            mRootView.addView(diaryStickerView);
            diaryStickerView.loadPic();
            m_z_index++;
            RevokeProperty revokeProperty = new RevokeProperty();
            diaryChangeListener(diaryStickerView, 0, revokeProperty);
            setDiaryBaseLine((DiaryBaseView) diaryStickerView);
        } else if (view instanceof DiaryImageView) {
            DiaryBaseView diaryBaseView = (DiaryBaseView) view;
            DiaryViewItem item = new DiaryViewItem(diaryBaseView.getViewType(), "", diaryBaseView.getImagePath(), diaryBaseView.getLocalImagePath(),
                    "", diaryBaseView.getImageScale(), diaryBaseView.getImageDegree(), diaryBaseView.getImageHeight(),
                    diaryBaseView.getImageWidth(), 0.0f, 0.0f, 0.0f, 0, m_z_index, 0, diaryBaseView.getFanStatus(), diaryBaseView.getImgAlpha(), 0, false, false);
            DiaryImageView diaryImageView = new DiaryImageView(mContext, 2, item, mScrollView, mRootView, mCustomBgView);
            diaryImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            diaryImageView.setDiaryItemViewListener(this);
            int diaryImageViewId = View.generateViewId();
            diaryImageView.setId(diaryImageViewId);
            mRootView.addView(diaryImageView);
            diaryImageView.setCenterPoint(new PointF(((DiaryImageView) view).getImageX() * mWidth + DensityUtil.dip2px(10),
                    ((DiaryImageView) view).getImageY() * mWidth + DensityUtil.dip2px(10)));
            m_z_index++;
            String imagePath = diaryBaseView.getImagePath();
            if (imagePath.contains("http")) {
                map.put(imagePath + diaryImageViewId, imagePath);
            } else {
                map.put(imagePath + diaryImageViewId, "");
            }
            RevokeProperty revokeProperty = new RevokeProperty();
            diaryChangeListener(diaryImageView, 0, revokeProperty);
        } else if (view instanceof LaceLayout && getLaces() != null) {
            LaceLayout laceLayout = (LaceLayout) view;
            LaceLine line = laceLayout.getCurrentLine();
            LaceLayout newLaceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
            newLaceLayout.setDiaryItemViewListener(this);
            newLaceLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            int type = laceLayout.getType();
            laceLayout.getZ_index();
            float rotateDegree = laceLayout.getDegree();
            float laceScale = laceLayout.getLaceScale();
            double scale = line.getScale();
            String penType = laceLayout.getPenType();
            String rainbowColors = laceLayout.getRainbowColors();
            newLaceLayout.setType(type);
            newLaceLayout.setPenType(penType);
            newLaceLayout.setRainbowColors(rainbowColors);
            newLaceLayout.setScale(scale);
            // Only the sign list is copied, into a new list, and only for types 0 and 2. Other
            // types never receive image paints.
            if (line.signs != null && line.signs.size() > 0) {
                ArrayList imagePaints = new ArrayList<>(line.signs);
                if (type == 0 || type == 2) {
                    newLaceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                    newLaceLayout.setImagePaint(imagePaints);
                }
            }
            PenLine lightPen = line.lightPen;
            // The glow colour and alpha are carried over only for type 1. A new PenLine is built
            // so that the copy does not share the original's object.
            if (lightPen != null && type == 1) { // 发光笔
                PenLine penLine = new PenLine();
                penLine.setLightColor(lightPen.lightColor);
                penLine.setLightAlpha(lightPen.lightAlpha);
                newLaceLayout.setLightPen(penLine);
            }

            // extra views are offset by half the lace size for pen types; image points always use the plain offset
            List<Point> oldPoints = new ArrayList<>();
            List<Point> newPoints = new ArrayList<>();
            for (int j = 0; j < laceLayout.getPoints().size(); j++) {
                float pointX = laceLayout.getPoints().get(j).getX();
                float pointY = laceLayout.getPoints().get(j).getY();
                if (type == 2 || type == 0) {
                    oldPoints.add(new Point(pointX + DensityUtil.dip2px(10), pointY + DensityUtil.dip2px(10)));
                } else {
                    if ("rainbow".equals(penType)) {
                        // Lace width is set inside the loop, so with zero points it is never set.
                        // A rainbow pen uses 2.5 times mSize, so an mSize of 40 gives 100.
                        newLaceLayout.setLaceWidth((int) (newLaceLayout.mSize * 2.5));
                    } else {
                        newLaceLayout.setLaceWidth(newLaceLayout.mSize);
                    }
                    oldPoints.add(new Point(pointX - newLaceLayout.getSize() / 2 + DensityUtil.dip2px(10),
                            pointY - newLaceLayout.getSize() / 2 + DensityUtil.dip2px(10)));
                }
                newPoints.add(new Point(pointX + DensityUtil.dip2px(10), pointY + DensityUtil.dip2px(10)));
            }
            newLaceLayout.initExtraViews(oldPoints);
            newLaceLayout.setImagePoints(newPoints);
            newLaceLayout.rotateAndScale(rotateDegree, laceScale);
            // Edit focus moves to the copy. The original loses editing and its function handles,
            // and mCurrentView now points at the copy.
            newLaceLayout.setEditable(true);
            laceLayout.setEditable(false);
            laceLayout.setFunVisible(false);
            setBaseLineVisible(false);
            mCurrentView = newLaceLayout;
            mRootView.addView(newLaceLayout);
            Log.e(TAG, "x = " + laceLayout.getImageX() * mWidth);
            m_z_index++;
            RevokeProperty revokeProperty = new RevokeProperty();
            diaryChangeListener(newLaceLayout, 0, revokeProperty);
        }
    }

    @Override
    public void onDiaryDelViewListener(View delView) {
        if (delView instanceof DiaryBaseView) {
            // Background views are children of mCustomBgView, not mRootView. Removing one through
            // the wrong parent would leave it on screen.
            if (((DiaryBaseView) delView).getIsBg()) {
                mCustomBgView.removeView(delView);//移除该控件
            } else {
                mRootView.removeView(delView);//移除该控件
            }
        } else {
            mRootView.removeView(delView);//移除该控件
        }
        // This decrements for any single deletion, whichever view it was, so m_z_index keeps
        // counting only the items that remain. The bulk delete() path does not touch it.
        m_z_index--;
        if (delView instanceof DiaryBaseTextView) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);//删除的是文字，则将底部文字字数和字体.限制隐藏
            mScrollIndicatorView.setVisibility(View.VISIBLE);//tab
        }
        if (delView instanceof DiaryBaseView) {
            mAlphaColorLayout.setVisibility(View.GONE);
        }
        // The draft is saved after removal so that it no longer contains the deleted view. Focus
        // and the layer panel are then reset.
        saveStepDraft();//保存草稿
        mCurrentView = null;
        mIsShowTuceng = false;
        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
    }

    /**
     * 显示保存草稿等提示层
     */
    private void showSaveDraftUI() {
        //当前日记has changed
        if (diaryIsChanged()) {
            // The draft tip is shown first, and at most once per activity thanks to isShowDraft.
            // The save tip appears only once the draft-tip preference reads false.
            boolean showFirstTip = (boolean) SPUtils.get("show_draft_tip", true);
            if (showFirstTip) {
                if (!isShowDraft) {//防止重复创建
                    GuideUtils.showDraftHint((Activity) mContext, mSaveDraftTV, R.layout.guide_tip_draft, mSave, R.layout.guide_tip_save);
                    isShowDraft = true;
                }
            } else if (!isShowSave && (boolean) SPUtils.get("show_save_tip", true)) {
                GuideUtils.showSave((Activity) mContext, mSave, R.layout.guide_tip_save);
                isShowSave = true;
            }
            //设置保存按钮
            if (mDiaryBgItem != null) {
                // The save-draft button is hidden only when the background has no head, body or
                // foot sign and there are no diary items and no laces.
                if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign) && TextUtils.isEmpty(mDiaryBgItem.headImageSign) && TextUtils.isEmpty(mDiaryBgItem.footImageSign)
                        && getDiaryData().length() == 0 && getLaces().length() == 0) {
                    mSaveDraftTV.setVisibility(View.INVISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.tuceng_color));
                    mIsShowTuceng = false;
                    mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
                    mTucengImg.setImageResource(R.drawable.tuceng_not_click);
                    ALL_SELECT_STATUS = ALL_NOT_SELECT;
                } else {
                    mSaveDraftTV.setVisibility(View.VISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.second_page_textcolor3));
                    // State 2 survives only while the selection frame is still showing. Once
                    // rectView is GONE, the state drops back to 1.
                    if (ALL_SELECT_STATUS == ALL_ALREADY_SELECT) {
                        if (rectView.getVisibility() == View.GONE) {
                            ALL_SELECT_STATUS = ALL_CAN_SELECT;
                        } else {
                            ALL_SELECT_STATUS = ALL_ALREADY_SELECT;
                        }
                    } else {
                        ALL_SELECT_STATUS = ALL_CAN_SELECT;
                    }
                }
            } else if (mCustomBgColor == 0 && getDiaryData().length() == 0 && getLaces().length() == 0) {
                mSaveDraftTV.setVisibility(View.INVISIBLE);
                mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.tuceng_color));
            } else {
                mSaveDraftTV.setVisibility(View.VISIBLE);
                mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.second_page_textcolor3));
                if (rectView.getVisibility() == View.VISIBLE) {
                    ALL_SELECT_STATUS = ALL_ALREADY_SELECT;
                } else {
                    ALL_SELECT_STATUS = ALL_CAN_SELECT;
                }
            }
        } else {
            mSaveDraftTV.setVisibility(View.INVISIBLE);//设置保存按钮
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
        }
        //当前无单个view
        if (mCurrentView == null) {
            mIsShowTuceng = false;
            mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
            mTucengImg.setImageResource(R.drawable.tuceng_not_click);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
        }
        //当前view为背景
        if (mCurrentView != null && mCurrentView instanceof DiaryBaseView && ((DiaryBaseView) mCurrentView).getIsBg()) {
            mIsShowTuceng = false;
            mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
            mTucengImg.setImageResource(R.drawable.tuceng_not_click);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
        }
    }

    //多个View为单位的拖动
    @Override
    public void finishSwipe(FrameLayout frameLayout) {
        // When lace editing is in use, only LaceLayouts can be box-selected. Otherwise every child
        // of mRootView is a candidate.
        dragViewList.clear();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (!mIsUseLace) { // 是否可以编辑过涂鸦
                dragViewList.add(view);
            } else {
                if (view instanceof LaceLayout) {
                    dragViewList.add(view);
                }
            }
        }
        // 过滤出被框选中的View
        dragViewList = Utils.isInsideRect(frameLayout, dragViewList);
        // An empty selection hides the frame. Any hit turns the frame into a drag handle for the
        // whole group.
        if (dragViewList.size() == 0) {
            rectView.setVisibility(View.GONE);
        } else {
            rectView.setSwipe(true);
        }
    }

    //多个View为单位的拖动
    @Override
    public void drag(float x, float y) {
        // x and y are deltas applied to every selected view. Diary views move by their centre
        // point, laces through moveView, and any other view through rounded margins.
        for (View view : dragViewList) {
            if (view instanceof DiaryBaseView) {//移动的是贴图或者图片
                DiaryBaseView mBaseView = (DiaryBaseView) view;//将view转成DiaryBaseView对象
                PointF pf = mBaseView.getCenterPoint();//获取到当前图片的中心点
                mBaseView.setCenterPoint(new PointF(pf.x + x, pf.y + y));
            } else if (view instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) view;
                laceLayout.moveView(x, y, -1);
            } else if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView mTextView = (DiaryBaseTextView) view;
                PointF pf = mTextView.getCenterPoint();//获取到当前图片的中心点
                mTextView.setCenterPoint(new PointF(pf.x + x, pf.y + y));
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.leftMargin += NumberUtils.floatToInt(x);
                params.topMargin += NumberUtils.floatToInt(y);
                view.setLayoutParams(params);
            }
        }
        // The guide rectangle is inset by half the delete icon's width on each side. For example,
        // a 48px icon moves every corner 24px inward.
        int deletePicSize = getResources().getDrawable(R.mipmap.ic_f_delete_normal).getIntrinsicWidth() / 2;
        android.graphics.Point point1 = new android.graphics.Point(rectView.mFrameLayout.getLeft() + deletePicSize, rectView.mFrameLayout.getTop() + deletePicSize);
        android.graphics.Point point2 = new android.graphics.Point(rectView.mFrameLayout.getRight() - deletePicSize, rectView.mFrameLayout.getTop() + deletePicSize);
        android.graphics.Point point3 = new android.graphics.Point(rectView.mFrameLayout.getLeft() + deletePicSize, rectView.mFrameLayout.getBottom() - deletePicSize);
        android.graphics.Point point4 = new android.graphics.Point(rectView.mFrameLayout.getRight() - deletePicSize, rectView.mFrameLayout.getBottom() - deletePicSize);
        setBaseLineVisible(true);
        mBaseLineView.setRectPoint(point1, point2, point3, point4);
    }

    @Override
    public void dragEnd(float endX, float endY) {
        setBaseLineVisible(false);
        ListProperty listProperty = new ListProperty();
        List<ListProperty.LocationBean> locationList = new ArrayList<>();
        for (View view : dragViewList) {
            locationList.add(new ListProperty.LocationBean(view, endX, endY, rectView));
        }
        // One undo entry covers the whole group move, with one location record per selected view.
        listProperty.setPropertied(21);
        listProperty.setBeanList(locationList);
        mRevokeList.add(listProperty);
        mRestoreList.clear();
        setRevokeImg(true);
        setRestoreImg(false);
    }

    /**
     * 清除ALL_SELECT_STATUS状态
     */
    @Override
    public void clear() {
        // This resets to 1 (content present, no frame), not to 0. The diary is still assumed to
        // have content.
        ALL_SELECT_STATUS = ALL_CAN_SELECT;
    }

    /**
     * 删除对应的view集合
     */
    @Override
    public void delete() {
        Log.d(TAG, "delete: mRootView Count:" + mRootView.getChildCount());
        List<ListProperty.ViewIndexBean> beanList = new ArrayList<>();
        // Layout params, z-index, centre, parents and frame are captured before removeView so that
        // undo can reinsert each view. Views of any other type are removed but not recorded.
        for (View view : dragViewList) {
            if (view instanceof DiaryBaseView) {
                DiaryBaseView mDiaryBaseView = (DiaryBaseView) view;
                beanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(),
                        mDiaryBaseView.getZ_Index(), rectView, mRootView, mDiaryBaseView.getCenterPoint()));
                Log.d(TAG, "delete: ((DiaryBaseView) view).getZ_Index():" + mDiaryBaseView.getZ_Index());
            } else if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView mDiaryBaseTextView = (DiaryBaseTextView) view;
                beanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(),
                        mDiaryBaseTextView.getZ_Index(), rectView, mRootView, mDiaryBaseTextView.getCenterPoint()));
                Log.d(TAG, "delete: ((DiaryBaseTextView) view).getZ_Index():" + mDiaryBaseTextView.getZ_Index());
            } else if (view instanceof LaceLayout) {
                LaceLayout mLaceLayout = (LaceLayout) view;
                beanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(),
                        mLaceLayout.getZ_index(), rectView, mRootView, mLaceLayout.getCenterPoint()));
                Log.d(TAG, "delete: ((LaceLayout) view).getZ_Index():" + mLaceLayout.getZ_index());
            }
            mRootView.removeView(view);
        }
        ListProperty listProperty = new ListProperty();
        // The whole bulk deletion is recorded as a single undo entry.
        listProperty.setType(23);
        listProperty.setViewList(beanList);
        mRevokeList.add(listProperty);
        mRestoreList.clear();
        clear();
        setRevokeAndRestoreImg();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to the generated dispatcher, which calls deniedPermission() when
        // storage access is refused.
        CreateOrModifyDiaryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void deniedPermission() {
        final Resources resources = mContext.getResources();
        final ConfirmNewDialog dialog = new ConfirmNewDialog(mContext, resources.getString(R.string.denied_permission), resources.getString(R.string.give_up), resources.getString(R.string.go_setting));
        dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm opens the app's permission settings page, and cancel simply closes the
                // dialog.
                PermissionSettingUtils.jumpPermissionPage(mContext);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Queues background, photo, sticker and lace files that are missing on disk, collects fonts to
     * fetch, then starts the sequential download chain.
     */
    private void addDownloadFile() {
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            JSONObject diaryBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");

            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    final double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign, 1);
                    // A zero-size file is treated as a broken earlier download, so it is deleted
                    // and queued again. A non-empty existing file is left alone.
                    if (fileOrFilesSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign).delete();
                        // Names containing ".jpeg" go through getFileNameNoEx before the URL and
                        // name are built, so the queued name can differ from the one checked on
                        // disk.
                        if (bodyImageSign.contains(".jpeg"))
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        mNameList.add(bodyImageSign);
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg"))
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(bodyImageSign);
                }
            }

            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    final double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSign).delete();
                        if (footImageSign.contains(".jpeg"))
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        mNameList.add(footImageSign);
                    }
                } else {
                    if (footImageSign.contains(".jpeg"))
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(footImageSign);
                }
            }

            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    final double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSign).delete();
                        if (headImageSign.contains(".jpeg"))
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        mNameList.add(headImageSign);
                    }
                } else {
                    if (headImageSign.contains(".jpeg"))
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(headImageSign);
                }
            }

            JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "data", null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                String type = JSONUtils.getString(data, "type", "");
                String image = JSONUtils.getString(data, "image", "");
                String font = JSONUtils.getString(data, "fontType", "");
                if ("photo".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(Utils.getImage(image));
                } else if ("sticker".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + image)) {
                    // Stickers stored with this absolute download directory are reduced with
                    // Utils.getImage before queueing. The existence check above still uses the
                    // unreduced value.
                    if (!TextUtils.isEmpty(image) && image.contains("/storage/emulated/0/Android/data/com.evrovex.diary/files/download/")) {
                        image = Utils.getImage(image);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(image);
                } else if ("text".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + font + ".ttf") && !getString(R.string.default_font).equals(font)) {
                    if (!mNeedDownloadFontNameList.contains(font))
                        mNeedDownloadFontNameList.add(font);
                }
            }

            JSONArray jsonArray2 = JSONUtils.getJSONArray(jsonObject, "laces", null);
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONArray array = JSONUtils.getJSONArray(jsonArray2.getJSONObject(i), "signs", null);
                for (int j = 0; j < array.length(); j++) {
                    String sign = array.getString(j);
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + sign)) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(sign));
                        mNameList.add(sign);
                    }
                }
            }

            // With an empty queue, message 3 is sent at once and the loading dialog is closed.
            // Otherwise the chain starts at mCurrentDownloadIndex, and download() sends message 3
            // at the end.
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(MSG_DRAW_UI);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * Same queueing as addDownloadFile, except that photo images are first replaced from mImgList
     * and are not queued. Zero-size files are not checked here.
     */
    private void addMultiDownloadFile() {
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            JSONObject diaryBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");

            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    mNameList.add(bodyImageSign);
                }
            }

            if (!TextUtils.isEmpty(footImageSign)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    mNameList.add(footImageSign);
                }
            }

            if (!TextUtils.isEmpty(headImageSign)) {
                if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    mNameList.add(headImageSign);
                }
            }

            JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "data", null);

            if (mImgList != null) {
                int k = 0;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    String type = JSONUtils.getString(data, "type", "");

                    if ("photo".equals(type)) {
                        data.remove("image");
                        data.remove("imagePath");
                        // Photo slots take mImgList entries in order. Once the list runs out, k
                        // stays on its last entry, so images a and b with four photo slots give a,
                        // b, b, b.
                        data.put("image", mImgList.get(k));
                        data.put("imagePath", mImgList.get(k));
                        k++;
                        if (k >= mImgList.size()) {
                            k--;
                        }
                    }
                }
            }
            // Written back before the scan below so that mDatas holds the substituted photo paths.
            // Photos are not queued in this method because they now point at the supplied images.
            mDatas = jsonObject.toString();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                String type = JSONUtils.getString(data, "type", "");
                String image = JSONUtils.getString(data, "image", "");
                String font = JSONUtils.getString(data, "fontType", "");
                if ("sticker".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + image)) {
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                    mNameList.add(image);
                } else if ("text".equals(type) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + font + ".ttf") && !getString(R.string.default_font).equals(font)) {
                    if (!mNeedDownloadFontNameList.contains(font))
                        mNeedDownloadFontNameList.add(font);
                }
            }

            JSONArray jsonArray2 = JSONUtils.getJSONArray(jsonObject, "laces", null);
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONArray array = JSONUtils.getJSONArray(jsonArray2.getJSONObject(i), "signs", null);
                for (int j = 0; j < array.length(); j++) {
                    String sign = array.getString(j);
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + sign)) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(sign));
                        mNameList.add(sign);
                    }
                }
            }

            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(MSG_DRAW_UI);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            dismissDialog();
        }
    }

    private void downFile(String url, String name) {
        if (!TextUtils.isEmpty(url)) {
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, name);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onComplete() {
                    download();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void setProgress(int i) {

                }

                @Override
                public void setMaxProgress(int maxProgress) {

                }

                @Override
                public void onError() {
                    download();
                }
            });
            // Downloads go to the thread pool but still run one at a time, because the next one
            // only starts from this task's callback.
            mDownLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // An empty URL moves on to the next entry without starting a task.
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }
        }
    }

    /**
     * Moves to the next queued entry. It runs on both completion and error, so a failed download
     * is skipped, not retried. Entries whose file already exists are skipped by recursion. Message
     * 3 is sent only once, when the index lands exactly on the list size.
     */
    private void download() {
        mCurrentDownloadIndex++;
        if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
            if (new File(FileConstants.DIARY_SD_DOWNLOAD + mNameList.get(mCurrentDownloadIndex)).exists()) {
                download();
            } else {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }
        } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
            mHandler.sendEmptyMessage(MSG_DRAW_UI);
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        if (mHandler != null) {
            // Drops a pending message 3 or other queued work, so it cannot reach the handler after
            // the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        StatisticsUtils.StatisticsFour("endedit", String.valueOf(mTime), 0);
        // The flag prevents a second unregister, which Android rejects with
        // IllegalArgumentException.
        if (mReceiver != null && mIsRegisterReceiver) {
            mIsRegisterReceiver = false;
            mContext.unregisterReceiver(mReceiver);
        }
        SharedPreferences prefs = PrefUtils.getLastUseStickerPrefs(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // Clears the last-used sticker so the next editing session starts without one.
        editor.putString("last_use_sticker", "");
        editor.commit();
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();

        // Each bitmap is checked before recycling so one that is already recycled is not recycled
        // twice.
        if (mBodyBitmap != null && !mBodyBitmap.isRecycled()) {
            mBodyBitmap.recycle();
        }
        if (mHeadBitmap != null && !mHeadBitmap.isRecycled()) {
            mHeadBitmap.recycle();
        }
        if (mFootBitmap != null && !mFootBitmap.isRecycled()) {
            mFootBitmap.recycle();
        }
        if (mVBitmap != null && !mVBitmap.isRecycled()) {
            mVBitmap.recycle();
        }

        // Sign bitmaps held by each LaceLayout child are recycled here as well.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof LaceLayout) {
                final Map<String, Bitmap> maps = ((LaceLayout) view).getSignBitmap();
                for (Map.Entry<String, Bitmap> entry : maps.entrySet()) {
                    Bitmap bitmap = entry.getValue();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        if (mFontDownloadAdapter != null) {
            mFontDownloadAdapter.release();
        }
        System.gc();
    }

    /**
     * Renders each DiaryBaseTextView's TextView to a PNG in the external cache and records its
     * path with the child's view id.
     */
    private void screenTexts() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                TextView textView = ((DiaryBaseTextView) view).getTextView();
                try {
                    // createBitmap throws for a zero width or height, so a text view that has not
                    // been laid out falls into the catch and gets no image.
                    Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(),
                            textView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    textView.draw(canvas);
                    // The child index prefix keeps file names distinct when several views are
                    // saved within the same second.
                    String path = FileUtils.getExternalCachePath() + "/" + i + SPUtils.getUserId() + new SimpleDateFormat("yyyyMMddHHmmss")
                            .format(new Date(System.currentTimeMillis())) + ".png";
                    File file = new File(path);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 90 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    mTextImagePaths.add(new UploadImageItem(path, mRootView.getChildAt(i).getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The broadcast is sent once, on the last child, after every text view has been tried.
            // With no children it is never sent.
            if (i == mRootView.getChildCount() - 1) {
                Intent screenTextsIntent = new Intent();
                screenTextsIntent.setAction("com.evrovex.diary.screentexts.complete.action");
                screenTextsIntent.putExtra("textImagePath", mTextImagePaths);
                sendBroadcast(screenTextsIntent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag lets the effect animation start again later.
        if (mOperatingAnim != null && mEffectStarted) {
            mEffectStarted = false;
            mEffectImg.clearAnimation();
        }
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to 0 when the extra is absent. No case matches 0, so such an intent is ignored.
        int type = intent.getIntExtra("new_intent_type", 0);
        switch (type) {
            case 1:
                loadTemplatePrepare(intent);
                break;
            case 2:
                onResultBg(intent);
                break;
            case 3:
                DiaryEffectEntity.DataBean.DyEffectListBean bean = (DiaryEffectEntity.DataBean.DyEffectListBean) intent.getSerializableExtra(
                        "effectBean");
                // A null bean keeps the current effect.
                if (bean != null) {
                    if (mEffectBean != null)
                        mEffectBean = null;
                    mEffectBean = bean;
                    showEffect();
                }
                break;
            case 12:
                // Leaves lace mode in the field, the global Constants flag and the layout before
                // opening the sticker picker with request code 1.
                DBUtils.initCacheData();
                mIsUseLace = false;
                Constants.LACE_MODE = false;
                mLaceParentLayout.setInLaceMode(false);
                mFuncLayout.setVisibility(View.GONE);
                Intent intent1 = new Intent(mContext, DiaryStickerNewActivity.class);
                intent1.putExtra("isArtist", mIsArtist);
                startActivityForResult(intent1, REQUEST_CODE_STICKER);
                overridePendingTransition(0, 0);
                break;
        }
    }

    private void loadTemplatePrepare(final Intent intent) {
        // For mType 10, the template id comes from the shared TemplateDataBean map instead of the
        // intent. mType becomes 3 first, and the map is cleared afterwards so it cannot be applied
        // twice.
        if (mType == 10) {
            mType = 3;
            RxBus.getInstance().post(new EditTemplateFragmentEvent(1));
            HashMap<String, Object> map = TemplateDataBean.getInstance().getMap();
            if (map != null && map.size() > 0) {
                String templateId = (String) map.get("template_id");
                if (!TextUtils.isEmpty(templateId)) {
                    mTemplateId = templateId;
                    replaceTemplate();
                }
                TemplateDataBean.getInstance().clearMap();
            }
        } else {
            // Otherwise, replacing the current template needs the user's confirmation. The id is
            // read from the intent only when the user confirms.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("template_id"))) {
                mConfirmDialog = new BottomConfirmDialog(mContext, getString(R.string.change_template_tip),
                        getString(R.string.cancel), getString(R.string.confirm));
                mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        mTemplateId = intent.getStringExtra("template_id");
                        replaceTemplate();
                        mConfirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });
                mConfirmDialog.show();
            }
        }
    }

    private void showFontLibHintUI(){
    }

    private void showUpGlideHintUI() {
    }

    /**
     * Captures background, custom colour, height and view properties before applying the template
     * and again after, then passes both sets to templateChangeListener so the change can be
     * undone. The "before" reads must stay ahead of setTemplate.
     */
    private void replaceTemplate(){
        DiaryBgItem initBgItem = mDiaryBgItem;
        int customColor = mCustomBgColor;
        List<BaseViewProperty> viewProperties = getBaseViewProperties();
        // Stored as a ratio of screen width so the undo step is independent of device width; the
        // cast avoids integer division, e.g. 2160 / 1080.0 gives 2.0 where int division of 1500 /
        // 1080 would give 1.
        double bgHeight = mBgHeight / (double)DiaryApplication.getWidth();
        List<CustomBgBean> beanList = getCustomBgList();
        List<DiaryTemplateTable> template = DatabaseBusiness.getTemplate(mTemplateId);
        int newBgColor  = 0;
        // Only the first matching row is used. With no row, the layout is left as is, but the
        // custom colour is still reset to 0 below.
        if (template != null && template.size() > 0) {
            String templateJson = template.get(0).contentJson;
            setTemplate(templateJson);
            newBgColor = getBgColorByData(templateJson);
        }
        saveStepDraft();
        // Read after setTemplate so these values reflect the applied template.
        DiaryBgItem newBgItem = mDiaryBgItem;
        mCustomBgColor = newBgColor;
        List<CustomBgBean> newBeanList = getCustomBgList();
        List<BaseViewProperty> newViewProperties = getBaseViewProperties();
        double newBgHeight = mBgHeight / (double)DiaryApplication.getWidth();
        // 16: revoke type for a template change
        templateChangeListener(initBgItem,customColor,bgHeight,viewProperties,newBgItem,mCustomBgColor,beanList,newBeanList,newBgHeight,newViewProperties, 16);
    }


    /**
     * Returns 0 for empty content, malformed JSON, or a missing "diaryBg" or "bgColor". Callers
     * cannot tell these apart from a stored colour of 0.
     */
    private int getBgColorByData(String content) {
        if(TextUtils.isEmpty(content)){
            return 0;
        }
        int resultColor  = 0;
        try {
            JSONObject contentJson = new JSONObject(content);
            JSONObject diaryBg = JSONUtils.getJSONObject(contentJson, "diaryBg", null);
            resultColor =  JSONUtils.getInt(diaryBg,"bgColor",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultColor;
    }

    /**
     * 提示用户正在保存
     */
    private void showSaveInfo() {
        // First tick after 60 s, then every 60 s. take(Integer.MAX_VALUE) never completes in
        // practice, so this runs until mSaveSub is unsubscribed. Each tick builds a new animator,
        // and the label is hidden again when its 1.5 s run ends.
        mSaveSub = Observable.interval(60, 60, TimeUnit.SECONDS)
                .take(Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The label only shows while the save-draft icon is visible.
                    if (mSaveDraftTV.getVisibility() == View.VISIBLE) {
                        mSaveLoading.setVisibility(View.VISIBLE);
                        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(mSaveLoading, "alpha", 99, 100);
                        alphaUp.setInterpolator(new LinearInterpolator());
                        alphaUp.setDuration(1500);
                        alphaUp.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mSaveLoading.setVisibility(View.GONE);
                            }
                        });
                        alphaUp.start();
                    }
                }, Throwable::printStackTrace);
    }


    private void getVipFontColor(){
        Map<String, Object> map = new HashMap<>();
        map.put("limit", "font");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipFontColorEntity -> {
                    if ("0".equals(vipFontColorEntity.getBusCode())) {
                        // The server sends colours separated by ";". Each entry later goes to
                        // Color.parseColor, so it must be in a form that method accepts, such as
                        // "#RRGGBB".
                        final String[] colorStrs = vipFontColorEntity.getColor().split(";");
                        mVipFontColorAdapter = new TextColorNewAdapter(mContext, colorStrs);
                        // With HORIZONTAL orientation the span count of 3 means three rows that
                        // scroll sideways.
                        GridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 3);
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mVipColorRecycler.setLayoutManager(manager);
                        mVipColorRecycler.addItemDecoration(new GridItemDecoration(mContext,true,mContext.getResources().getDrawable(R.drawable.color_divider)));
                        mVipColorRecycler.setAdapter(mVipFontColorAdapter);
                        mVipFontColorAdapter.setOnColorClickListenet(new TextColorNewAdapter.OnColorClickListener() {
                            @Override
                            public void onColorClick(String color) {
                                // Read on every click, so a VIP purchase made in VipActivity
                                // applies on the next click without rebuilding the panel.
                                boolean is_vip = SPUtils.getBoolean("is_vip", false);
                                if(is_vip){
                                    //自定义文字颜色设置成功，普通文字颜色面板置为无色
                                    mVipFontColorAdapter.setTextColor(color);
                                    mTextColorAdapter.setTextColor(-1);
                                    mTextColorAdapter.notifyDataSetChanged();
                                    if(mCurrentView instanceof DiaryBaseTextView){
                                        // The old colour and alpha must be copied before
                                        // setFontColor runs, or undo would restore the new colour.
                                        RevokeProperty revokeProperty = new RevokeProperty();
                                        revokeProperty.setFontColor(((DiaryBaseTextView)mCurrentView).getFontColor());
                                        revokeProperty.setFontAlpha(((DiaryBaseTextView)mCurrentView).getTextAlpha());
                                        ((DiaryBaseTextView)mCurrentView).setFontColor(Color.parseColor(color));
                                        // 11: revoke type for a font color change
                                        diaryChangeListener(mCurrentView, 11,revokeProperty);
                                    }
                                    mVipFontColorAdapter.notifyDataSetChanged();
                                }else{
                                    VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_vip);
                                    vipDialog.setContentText("开通VIP即刻享有精选素材");
                                    vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                                    vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Intent intent = new Intent(mContext, VipActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    vipDialog.show();
                                }
                            }
                        });
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    @Override
    public void clickCustomBgListener() {

    }


    private class TabAdapter extends Indicator.IndicatorAdapter {
        public TabAdapter() {
        }

        @Override
        public int getCount() {
            // icons holds 6 entries and artisticons 5, so strs may be no longer than the array
            // picked by mIsArtist, or getView indexes past its end.
            return strs.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            // Recycled views carry their ViewHolder in the tag, so findViewById runs only once per
            // inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.diary_bottomlayout, container, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(strs[position]);
            Utils.setZHFont(mContext, holder.name);
            if (mIsArtist) {
                holder.icon.setImageResource(artisticons[position]);
            } else {
                holder.icon.setImageResource(icons[position]);
            }
            return convertView;

        }

        private final class ViewHolder {
            ImageView icon;
            TextView name;
            LinearLayout llItem;
        }

    }

    private void requestTag() {
        Map<String, Object> map = new HashMap<>();
        // Page 1 with a page size of 10000 fetches every sticker pack in one request.
        map.put("page", "1");
        map.put("pageSize", "10000");
        map.put("type", mIsArtist ? "art" : "normal");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getStickerPackList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sectionEntity -> {
                    if ("0".equals(sectionEntity.getBusCode())) {
                        // The list is replaced only when busCode is "0"; any other response or an
                        // error keeps the previous list.
                        mStickerTagList.clear();
                        mStickerTagList.addAll(sectionEntity.getResList());
                        try {
                            // The database insert runs on a pool thread, keeping it off the main
                            // thread. Each pack is cached under the key "sticker_" plus its
                            // resCode, at page 1.
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<DiaryResPageCache> dbList = new ArrayList<>();
                                    for (int i = 0; i < mStickerTagList.size(); i++) {
                                        dbList.add(new DiaryResPageCache("sticker_" + mStickerTagList.get(i).getResCode(), mStickerTagList.get(i).getResCode(), 1));
                                    }
                                    DatabaseBusiness.insertDiaryResPageCacheList(dbList);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }



    /**
     * The PermissionsDispatcher annotation processor generates a helper that requests both storage
     * permissions before calling this method. Go through that helper instead of calling it
     * directly.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void getPermission() {
    }

}
