package com.evrovex.diary.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.MyFontAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.common.MyFontListBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.ArtistDiaryTable;
import com.evrovex.diary.db.DBUtils;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.entity.DiaryDetailEntity;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.ACache;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.MultiDiaryEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryLineBetween;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceParentLayout;
import com.evrovex.diary.widget.PicWarnDialog;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONObject;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    private int REQUEST_SORT = 5;

    private PointF mDownPointF, mPrePointF;
    @Bind(R.id.rect)
    public RectView rectView;

    @Bind(R.id.root_view)
    FrameLayout mRootView;

    @Bind(R.id.view)
    LaceParentLayout mLaceParentLayout;

    @Bind(R.id.line_between_layout)
    FrameLayout mLineBetweenLayout;

    private View mCurrentView;
    private String[] strs = null;

    private int mWidth, mHeight;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    private String title, mContent;

    private int mType;

    private String diaryid, userId;

    private Context mContext;

    private long mTime;

    private ACache mACache;

    private String mDatas;

    private ArrayList<String> mImgList;

    private String mShowDate, mDiaryBookId, mLocalDiaryId;

    @Bind(R.id.tuceng_img)
    ImageView mTucengImg;

    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;

    @Bind(R.id.bg_view)
    FrameLayout mBgView;

    @Bind(R.id.all_select_hintLayout)
    RelativeLayout mAllSelectHintLayout;

    @Bind(R.id.del_transparency)
    ImageView mDelTransparency;

    @Bind(R.id.tv_text_transparency)
    TextView mTvTransparency;

    @Bind(R.id.add_transparency)
    ImageView mAddTransparency;

    @Bind(R.id.ll_edit_more)
    View mEditMoreBarView;

    @Bind(R.id.ll_gravity)
    View mGravityLl;

    @Bind(R.id.ll_text_new_attribute)
    View mTextNewAttributeLl;

    @Bind(R.id.mFontRecyclerView)
    LRecyclerView mFontRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Bind(R.id.tv_bottom_error_hint)
    TextView mBottomErrorTV;
    @Bind(R.id.rl_bottom_font_download_error)
    RelativeLayout mBottomFontDownloadErrorRL;
    private MyFontAdapter mMyFontAdapter;
    private int mPageNumFont;
    private List<MyFontListEntity.DataBean> mMyFontList;

    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    private int DEFAULT_MAX_PAGE = 16;  // 普通用户最大页数的标记

    private boolean mIsRegisterReceiver = false;

    private String mCampaignId = "";//日记本话题id字段

    @Bind(R.id.texiao_layout)
    LinearLayout mTexiaoLayout;

    private UploadManager mUploadManager;
    private Configuration mConfiguration;

    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList;

    private DiaryBgItem mDiaryBgItem;

    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;
    private boolean mIsPrivate;
    private String mTemplateId;

    private boolean mIsArtist;

    private BroadcastReceiver mReceiver;

    private AlertDialog mLoadDialog;

    private Handler mHandler;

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
            mHandler.sendEmptyMessageDelayed(2, 600);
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
            mHandler.sendEmptyMessageDelayed(2, 600);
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
            ThrowableExtension.printStackTrace(e);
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

}
