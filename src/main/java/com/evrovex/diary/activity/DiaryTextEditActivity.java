/*
 * Lets the user write a piece of diary text, style it, and hand the text and every style setting
 * back to the screen that launched it. initView reads the incoming intent extras and applies them
 * to two views kept in step: the editable field mContent and the preview mText, which a
 * TextWatcher mirrors. Font, colour, VIP colour, alpha, shadow, bold, size, alignment and spacing
 * controls each update a field and both views, and confirm copies those fields into the result
 * intent. The font grid is filled from the MyFontListBean cache or from a network request
 * reconciled with the local font table. Every RxJava subscription is kept in mSubList until
 * onDestroy releases it.
 */
package com.evrovex.diary.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MyFontAdapter;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextColorNewAdapter;
import com.evrovex.diary.adapter.TextShadowAdapter;
import com.evrovex.diary.adapter.TextShadowItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.common.MyFontListBean;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.MyFontTable;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.ArithUtil;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FontTypeCacheUtils;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.FontDetailPaySuccessEvent;
import com.evrovex.diary.utils.rx.FontDetailUseFontEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.GridItemDecoration;
import com.evrovex.diary.widget.SpacesItemsDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryTextEditActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.diary_text_bottom_layout)
    LinearLayout mDiaryTextBottomLayout;
    @Bind(R.id.font_recyclerview)
    LRecyclerView mFontRecyclerView;
    @Bind(R.id.tx_layout)
    RelativeLayout mTxLayout;
    /**
     * The field the user types in; its text is the content returned by confirm and the source that
     * mText mirrors.
     */
    @Bind(R.id.content)
    EditText mContent;
    /**
     * Preview copy of the text; each style change is applied here as well as to mContent, and its
     * measured width and height can be returned by confirm.
     */
    @Bind(R.id.text)
    TextView mText;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.confirm)
    ImageView mConfirm;
    @Bind(R.id.diary_text_layout)
    LinearLayout mDiaryTextLayout;
    @Bind(R.id.shadow_color_recyclerview)
    RecyclerView mShadowColorRecyclerview;
    @Bind(R.id.text_color_recyclerview)
    RecyclerView mTextColorRecyclerview;
    @Bind(R.id.diary_text_keyboard)
    ImageView mDiaryTextKeyboard;
    @Bind(R.id.diary_text_font)
    ImageView mDiaryTextFont;
    @Bind(R.id.diary_text_color)
    ImageView mDiaryTextColor;
    @Bind(R.id.diary_text_delsize)
    ImageView mDiaryTextDelSize;
    @Bind(R.id.diary_text_addsize)
    ImageView mDiaryTextAddSize;
    @Bind(R.id.tv_del_size)
    TextView mDelSizeTV;
    @Bind(R.id.tv_add_size)
    TextView mAddSizeTV;
    @Bind(R.id.color_layout)
    LinearLayout mColorLayout;
    /**
     * Container for the colour and font panels; its visibility decides whether either panel is on
     * screen, and touching mContent hides it.
     */
    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @Bind(R.id.tv_bottom_error_hint)
    TextView mBottomErrorTV;
    /**
     * Error banner shared by font download failures and font load failures; tapping its text opens
     * a help web page.
     */
    @Bind(R.id.rl_bottom_font_download_error)
    RelativeLayout mBottomFontDownloadErrorRL;
    @Bind(R.id.iv_font_download_error_close)
    ImageView mFontDownloadErrorCloseIV;
    @Bind(R.id.font_layout)
    RelativeLayout mFontLayout;
    @Bind(R.id.bold_img)
    ImageView mBoldImg;
    /**
     * Full-screen overlay that holds one of two font hints; tapping it dismisses the overlay.
     */
    @Bind(R.id.mHintLayoutRL)
    RelativeLayout mHintLayoutRL;
    @Bind(R.id.mUpGlideHintIV)
    ImageView mUpGlideHintIV;
    @Bind(R.id.mFontLibHintIV)
    ImageView mFontLibHintIV;
    /**
     * Its text, such as "70%", is parsed back as the current transparency by the transparency
     * buttons, so it must keep the number-then-percent format.
     */
    @Bind(R.id.tv_transparency)
    TextView mTvTransparency;
    @Bind(R.id.add_transparency)
    ImageView mAddTransparency;
    @Bind(R.id.del_transparency)
    ImageView mDelTransparency;

    @Bind(R.id.tv_space_value)
    TextView mSpaceValueTv;
    /**
     * Its text, such as "1.2x", is parsed back by the letter buttons, so it must keep the
     * number-then-x format.
     */
    @Bind(R.id.tv_letter_value)
    TextView mLetterValueTv;
    @Bind(R.id.img_gravity)
    ImageView mGravityImg;
    @Bind(R.id.ll_gravity)
    View mGravityLl;
    @Bind(R.id.add_space)
    ImageView mAddSpaceImg;
    @Bind(R.id.del_space)
    ImageView mDelSpaceImg;
    @Bind(R.id.add_letter)
    ImageView mAddLetterImg;
    @Bind(R.id.del_letter)
    ImageView mDelLetterImg;
    /**
     * Holds the alignment and spacing rows, shown or hidden with mGravityLl by a remote config
     * flag in onCreate.
     */
    @Bind(R.id.ll_text_new_attribute)
    View mTextNewAttributeLl;
    /**
     * Grid of VIP colours, filled only after getVipColor gets a successful response.
     */
    @Bind(R.id.recycler_new_vip)
    RecyclerView mVipColorRecycler;

    /**
     * Text opacity from 0 to 1; starts from the "alpha" extra, is changed by setTextTransparency
     * and is returned by confirm.
     */
    private float mAlpha;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private MyFontAdapter mMyFontAdapter;
    /**
     * Typeface currently applied to both text views; falls back to the regular default typeface
     * when no font file can be loaded.
     */
    private Typeface mTypeface;
    private TextShadowAdapter mTextShadowAdapter;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    private TextColorAdapter mTextColorAdapter;
    private TextColorNewAdapter mTextColorNewAdapter;
    private Context mContext;
    /**
     * Name of the chosen font; for any name other than the default_font string it is also the base
     * name of a ".ttf" file in the download folder.
     */
    private String mFont;
    /**
     * Chosen colour as an ARGB int; its top byte is ignored when drawing because only the last six
     * hex digits are combined with hexColor.
     */
    private int mTextColor;
    /**
     * Shadow colour for both views; 0 means no shadow and selects entry 0 of mShadowList.
     */
    private int mShadowColor;
    /**
     * Records, before the keyboard is hidden, whether it was open, so the panel can slide in with
     * showBottom instead of appearing at once.
     */
    private boolean isShowKeyboard;
    /**
     * Keyboard height in pixels measured by the global layout listener in initView; 0 means not
     * yet measured, and showBottom then skips its animation.
     */
    private int mKeyboardHeight;
    private boolean mIsBold;
    /**
     * The 27 preset colour resource ids shown in the preset colour grid.
     */
    private int[] mColors = {R.color.text_color_array1, R.color.text_color_array2, R.color.text_color_array3,
            R.color.text_color_array4, R.color.text_color_array5, R.color.text_color_array6,
            R.color.text_color_array7, R.color.text_color_array8, R.color.text_color_array9,
            R.color.text_color_array10, R.color.text_color_array11, R.color.text_color_array12,
            R.color.text_color_array13, R.color.text_color_array14, R.color.text_color_array15,
            R.color.text_color_array16, R.color.text_color_array17, R.color.text_color_array18,
            R.color.text_color_array19, R.color.text_color_array20, R.color.text_color_array21,
            R.color.text_color_array22, R.color.text_color_array23, R.color.text_color_array24,
            R.color.text_color_array25, R.color.text_color_array26, R.color.text_color_array27};

    /**
     * Shadow colour ids, paired by index with mShadowImgs; both arrays hold 13 entries, which the
     * loop in initView relies on.
     */
    private int[] mShadowColors = {R.color.text_shadow1, R.color.text_shadow2, R.color.text_shadow3,
            R.color.text_shadow4, R.color.text_shadow5, R.color.text_shadow6,
            R.color.text_shadow7, R.color.text_shadow8, R.color.text_shadow9,
            R.color.text_shadow10, R.color.text_shadow11, R.color.text_shadow12, R.color.text_shadow13};
    private int[] mShadowImgs = {R.mipmap.shadow1, R.mipmap.shadow2, R.mipmap.shadow3,
            R.mipmap.shadow4, R.mipmap.shadow5, R.mipmap.shadow6,
            R.mipmap.shadow7, R.mipmap.shadow8, R.mipmap.shadow9,
            R.mipmap.shadow10, R.mipmap.shadow11, R.mipmap.shadow12, R.mipmap.shadow13};

    /**
     * Shadow choices: entry 0 is "no shadow", entries 1 to 13 come from the two arrays above, and
     * exactly one entry has isUsed set after a click.
     */
    private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();

    /**
     * Always 1 here: the refresh listener resets it and nothing increments it.
     */
    private int mPageNumFont = 1;
    /**
     * A page size of 999 lets one request return the whole font list.
     */
    private int mPageSizeFont = 999;
    private List<MyFontListEntity.DataBean> mMyFontList = new ArrayList<>();
    private boolean mIsShowFontLibImg;
    /**
     * Delay in milliseconds between releasing a size button and hiding the size label beside it.
     */
    private static final long HIDE_FONT_SIZE_TIME = 500;
    /**
     * Text size is kept in sp (setTextSize with a float uses sp) between 10 and 100, moved by 1
     * per step, and starts at 20 when no "fontSize" extra is given.
     */
    private static final float DEFAULT_SIZE = 20;
    private static final float DEFAULT__MAX_SIZE = 100;
    private static final float DEFAULT_MIN_SIZE = 10;
    private static final int SIZE_NUMBER = 1;
    /**
     * Maximum length for new text; text passed in that is already longer keeps its own length as
     * the limit.
     */
    private static final int MAX_CONTENT_LENGTH = 1000;
    /**
     * What codes for mHandler; the two long-click codes repeat while a size button is held and the
     * two hide codes clear the size labels.
     */
    private static final int MSG_ADD_LONG_CLICK = 0;
    private static final int MSG_DEL_LONG_CLICK = 1;
    private static final int MSG_HIDE_DEL_FONT_SIZE = 2;
    private static final int MSG_HIDE_ADD_FONT_SIZE = 3;
    private static final int REQUEST_SEARCH = 2;
    private static final int DEFAULT_COLOR = R.color.diary_text1;
    private float mTextSize = DEFAULT_SIZE;
    /**
     * One of "left", "center" or "right"; a missing "alignment" extra leaves it null, which
     * displays as left and cycles to center.
     */
    private String mGravity = "left";
    /**
     * Line spacing multiplier passed as the second argument of setLineSpacing, so 1.0 is normal
     * spacing.
     */
    private float mSpaceValue = 1;
    /**
     * Letter spacing as shown in the label; the value applied to the views is this minus 1 em, so
     * 1.0 means no extra spacing.
     */
    private float mLetterValue = 0;
    /**
     * Every subscription started here is added so onDestroy can unsubscribe them all.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private int REQUEST_SORT = 5;
    /**
     * Text length seen at the last change at or beyond the limit, so the over-length toast shows
     * when the length grows or stays, not while it shrinks.
     */
    private int mLastContentLength = 0;
    private boolean mIsArtist;
    /**
     * Alpha prefix, "#" plus the alpha in hex, joined to six RGB hex digits whenever a colour is
     * applied; "#FF" is fully opaque, and alpha 0.5 gives (int) 127.5 = 127, or "#7f".
     */
    private String hexColor = "#FF";

    /**
     * Order matters: views must be bound before initView uses them, the font prefs must be read
     * before initView restores the saved font, and initMyFontUI must create mMyFontAdapter before
     * checkData fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_textedit);
        mContext = this;
        ButterKnife.bind(this);
        mPref = PrefUtils.getFontPrefs(mContext);
        mEditor = mPref.edit();
        initView();

        initMyFontUI();
        // A non-empty MyFontListBean cache is reused without a network call; otherwise the list is
        // fetched and the cache is filled in checkData.
        if (MyFontListBean.getInstance().getData().size() == 0) {
            getMyFontList();
        } else {
            mMyFontList.addAll(MyFontListBean.getInstance().getData());
            checkData();
        }

        // Starts with the keyboard tab highlighted and both panels hidden.
        selectKeyBoardUI();
        initRxBus();
        getVipColor();

        // A remote config flag decides whether the alignment and spacing controls appear; their
        // values are still returned by confirm either way.
        if (UmOnlineConfigUtils.isTextNnewAttribute()) {
            mGravityLl.setVisibility(View.VISIBLE);
            mTextNewAttributeLl.setVisibility(View.VISIBLE);
        } else {
            mGravityLl.setVisibility(View.GONE);
            mTextNewAttributeLl.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the user's font list, asking for art fonts when the "isArtist" extra was set, and
     * merges the reply with the local font table before checkData marks which fonts are on disk.
     */
    private void getMyFontList() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", "" + mPageNumFont);
        paramsMap.put("count", "" + mPageSizeFont);
        if (mIsArtist) {
            paramsMap.put("type", "art");
        }

        Subscription fontSubscription = RetrofitHelper.getDiaryApi()
                .getMyFontList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Ends the pull-to-refresh spinner for success and error replies alike, before
                    // the reply is inspected.
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    // A reCode of "0" marks success; any other code shows the server's message and
                    // leaves the current list untouched.
                    if (TextUtils.equals("0", entity.reCode)) {
                        // An empty data list is ignored, so the previous list and cache stay as
                        // they are.
                        if (!CommonUtils.isEmptyCollection(entity.data)) {
                            if (mPageNumFont == 1) {
                                mMyFontList.clear();
                            }
                            mMyFontList.addAll(entity.data);

                            // The merge runs only when the local table holds rows; otherwise the
                            // server list is used as it arrives.
                            if (DatabaseBusiness.getMyFontList().size() != 0) {
                                List<MyFontTable> myFontList = DatabaseBusiness.getMyFontList();
                                List<String> fontIdList = new ArrayList<>();
                                for (MyFontListEntity.DataBean bean : mMyFontList) {
                                    fontIdList.add(bean.fid);
                                }
                                /**
                                 * 先判断数据库中的id是否在列表中，如果不存在则删除
                                 */
                                for (MyFontTable table : myFontList) {
                                    // Deletes table rows whose fid is not in the server list;
                                    // myFontList was read before this loop, so it still holds
                                    // those rows.
                                    if (!fontIdList.contains(table.fid)) {
                                        DatabaseBusiness.deleteMyFont(table.fid);
                                    }
                                }

                                /*
                                 *若数据库已存在，删除，添加列表
                                 */
                                for (int i = 0; i < mMyFontList.size(); i++) {
                                    // For example, a server list [A, B, C] and table rows [C, B]
                                    // leave [A] after this loop and [A, C, B] after the next one,
                                    // so shared fonts follow the table's order.
                                    MyFontListEntity.DataBean bean = mMyFontList.get(i);
                                    for (MyFontTable table : myFontList) {
                                        if (TextUtils.equals(bean.fid, table.fid)) {
                                            mMyFontList.remove(bean);
                                            // remove shifts later items left by one, so the index
                                            // is moved back to look at the item that now fills
                                            // slot i.
                                            i--;
                                        }
                                    }
                                }

                                // Appends one bean built from each table row in myFontList, after
                                // the server-only fonts.
                                for (MyFontTable table : myFontList) {
                                    MyFontListEntity.DataBean dateBean = new MyFontListEntity.DataBean(table);
                                    mMyFontList.add(dateBean);
                                }
                            }
                            checkData();
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    // On a network error the spinner stops and a no-network toast shows; the list
                    // keeps its previous contents.
                    mFontRecyclerView.refreshComplete(mPageSizeFont);
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
        mSubList.add(fontSubscription);
    }

    /**
     * A font counts as downloaded only if its ".ttf" file exists and its MD5 matches fmd5; a file
     * that fails the check or throws during it is deleted, so it can be downloaded again.
     */
    private void checkData() {
        /*
         *判断是否被下载
         */
        for (MyFontListEntity.DataBean bean : mMyFontList) {
            File file = new File(FileConstants.DIARY_SD_DOWNLOAD + bean.name + ".ttf");
            if (file.exists()) {
                try {
                    boolean check = MD5Utils.check(file, bean.fmd5);
                    if (check) {
                        bean.isDownload = true;
                    } else {
                        bean.isDownload = false;
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.isDownload = false;
                    file.delete();
                }
            } else {
                bean.isDownload = false;
            }
        }
        // Publishes the checked list to the shared MyFontListBean cache, which later openings of
        // this screen and the sort result read, and then to the grid adapter.
        MyFontListBean.getInstance().setData(mMyFontList);
        mMyFontAdapter.setDataList(mMyFontList);
    }

    private void initMyFontUI() {
        mBottomErrorTV.setOnClickListener(this);

        // Four fonts per row; pulling down resets to page 1 and fetches the list again.
        mFontRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        mMyFontAdapter = new MyFontAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMyFontAdapter);

        // The footer must be added before the wrapper adapter is set on the list.
        addFootView(mLRecyclerViewAdapter);

        mFontRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mFontRecyclerView.setOnRefreshListener(() -> {
            mPageNumFont = 1;
            getMyFontList();
        });

        // A failed download in the adapter opens the bottom error banner with the download failure
        // text.
        mMyFontAdapter.setDownloadFailListener(() -> {
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
            mBottomErrorTV.setText(getString(R.string.font_download_fail_desc));
        });

        mMyFontAdapter.setOnItemClickListener(bean -> {
            useFont(bean.name);
        });
    }

    /**
     * Saves the font name to the font prefs, so initView restores it next time, then loads its
     * file and applies it to both views. A missing or empty file keeps the default typeface but
     * leaves mFont as the chosen name, while a load error also resets mFont to the default name
     * and shows the error banner.
     */
    private void useFont(String font) {
        Typeface typeface = FontTypeCacheUtils.getRegularDefault(mContext);
        mEditor.putString("font", font);
        // commit writes at once, before the adapter is redrawn below.
        mEditor.commit();
        mMyFontAdapter.notifyDataSetChanged();
        mFont = font;
        // The default_font name selects the built-in regular typeface and needs no file.
        if (!getString(R.string.default_font).equals(mFont)) {
            try {
                File file = new File(FileConstants.DIARY_SD_DOWNLOAD + mFont + ".ttf");
                if (file != null && file.exists() && file.length() > 0) {
                    typeface = Typeface.createFromFile(file);
                }
                mTypeface = typeface;
            } catch (Exception e) {
                mTypeface = typeface;
                mFont = getString(R.string.default_font);
                e.printStackTrace();
                setUseFontFailListener();
            }
        } else {
            mTypeface = typeface;
        }

        try {
            mContent.setTypeface(mTypeface);
            mText.setTypeface(mTypeface);
        } catch (Exception e) {
            e.printStackTrace();
            setUseFontFailListener();
        }
    }

    /**
     * Shows the error banner with the font-use failure text; it registers no listener.
     */
    private void setUseFontFailListener() {
        mBottomErrorTV.setText(getString(R.string.font_use_fail_desc));
        mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the grid footer with three entries: the font library, the sort screen, which receives
     * the current list and answers to REQUEST_SORT, and the font search, which answers to
     * REQUEST_SEARCH.
     */
    private void addFootView(LRecyclerViewAdapter mLRecyclerViewAdapter) {
        View view = View.inflate(this, R.layout.item_my_font_foot, null);
        View fontLibLayout = view.findViewById(R.id.font_lib);
        View fontSortLayout = view.findViewById(R.id.font_sort);
        View fontSearchLayout = view.findViewById(R.id.font_search);

        fontLibLayout.setOnClickListener(v -> {
            Intent startLibIntent = new Intent(this, FontsNewLibActivity.class);
            startLibIntent.putExtra("intent_type", 2);
            startLibIntent.putExtra("isArtist", mIsArtist);
            startActivity(startLibIntent);
        });

        fontSortLayout.setOnClickListener(v -> {
            Intent sortIntent = new Intent(this, FontSortActivity.class);
            // mMyFontList is an ArrayList, so the cast to Serializable holds.
            sortIntent.putExtra("fontlist", (Serializable) mMyFontList);
            startActivityForResult(sortIntent, REQUEST_SORT);
        });

        fontSearchLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, SearchMaterialActivity.class);
            intent.putExtra("type", "font");
            startActivityForResult(intent, REQUEST_SEARCH);
        });

        mLRecyclerViewAdapter.addFooterView(view);
    }

    /**
     * Listens on the RxBus for two events from the font detail screen: a paid font refreshes the
     * list, and a used font is applied and scrolled into view.
     */
    private void initRxBus() {
        Subscription subscriptionLogin = RxBus.getInstance()
                .toObserverable(FontDetailPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // refresh fires the pull-to-refresh listener, which resets the page to 1 and
                    // fetches the list again.
                    mFontRecyclerView.refresh();
                });
        mSubList.add(subscriptionLogin);

        Subscription subscriptionUseEvent = RxBus.getInstance()
                .toObserverable(FontDetailUseFontEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    useFont(event.fontBean.name);
                    setSelectFontUI(event.fontBean);
                });
        mSubList.add(subscriptionUseEvent);
    }

    /**
     * Scrolls the grid to the font whose fid matches the event's font; with no match nothing
     * moves, and any exception is only printed.
     */
    private void setSelectFontUI(FontListEntity.DataBean fontBean) {
        try {
            for (int i = 0; i < mMyFontList.size(); i++) {
                if (TextUtils.equals(fontBean.fid, mMyFontList.get(i).fid)) {
                    mFontRecyclerView.scrollToPosition(i);
                    mMyFontAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化数据
     */
    private void initView() {
        // Read first because the font request and the footer's library entry both send this flag.
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        Typeface typeface = FontTypeCacheUtils.getRegularDefault(mContext);
        // Entry 0 stands for "no shadow" and starts selected; the loop then adds the 13 shadow
        // colours.
        mShadowList.add(new TextShadowItem(0, R.mipmap.no_shadow, true));
        for (int i = 0; i < 13; i++) {
            mShadowList.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i], false));
        }

        mTextShadowAdapter = new TextShadowAdapter(mContext, mShadowList);
        mTextShadowAdapter.setOnClickListener(new TextShadowAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Marks only the clicked item as used; entry 0 clears the shadow with radius 0,
                // and any other entry draws radius 2 offset by 1 pixel right and down.
                for (int i = 0; i < mShadowList.size(); i++) {
                    if (i == position) {
                        TextShadowItem item = mShadowList.get(i);
                        item.isUsed = true;

                        if (i != 0) {
                            mShadowColor = getResources().getColor(mShadowList.get(i).color);
                            mContent.setShadowLayer(2f, 1f, 1f, mShadowColor);
                            mText.setShadowLayer(2f, 1f, 1f, mShadowColor);
                        } else {
                            mShadowColor = 0;
                            mContent.setShadowLayer(0, 0, 0, 0);
                            mText.setShadowLayer(0, 0, 0, 0);
                        }
                    } else {
                        TextShadowItem item = mShadowList.get(i);
                        item.isUsed = false;
                    }
                }

                mTextShadowAdapter.notifyDataSetChanged();
            }
        });

        WrapContentLinearLayoutManager shaLayoutManager = new WrapContentLinearLayoutManager(mContext);
        shaLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShadowColorRecyclerview.setLayoutManager(shaLayoutManager);
        // 10 dp gaps between shadow swatches.
        mShadowColorRecyclerview.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(10)));
        mShadowColorRecyclerview.setAdapter(mTextShadowAdapter);

        // First applies the font saved in prefs; a non-empty "fontType" extra below then overrides
        // it. If the file is missing, the default typeface is used.
        mFont = mPref.getString("font", getString(R.string.default_font));
        if (!TextUtils.isEmpty(mFont) && !getString(R.string.default_font).equals(mFont)) {
            try {
                File file = new File(FileConstants.DIARY_SD_DOWNLOAD + mFont + ".ttf");
                if (file != null && file.exists() && file.length() > 0) {
                    typeface = Typeface.createFromFile(file);
                }
                mTypeface = typeface;
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        } else {
            mTypeface = typeface;
        }

        mContent.setTypeface(mTypeface);
        mText.setTypeface(mTypeface);

        initListener();

        // Intent extras give the starting style; each has a default so the screen also opens with
        // no extras: colour diary_text1, alpha 1, size 20, line spacing 1 and letter spacing 1.
        mTextColor = getIntent().getIntExtra("fontColor", getResources().getColor(DEFAULT_COLOR));
        mAlpha = getIntent().getFloatExtra("alpha", 1.0f);
        mTextSize = getIntent().getFloatExtra("fontSize", DEFAULT_SIZE);
        mGravity = getIntent().getStringExtra("alignment");
        mSpaceValue = getIntent().getFloatExtra("lineSpacing", 1);
        mLetterValue = getIntent().getFloatExtra("letterSpacing", 1);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fontType"))) {
            mFont = getIntent().getStringExtra("fontType");
            if (!getString(R.string.default_font).equals(mFont)) {
                try {
                    File file = new File(FileConstants.DIARY_SD_DOWNLOAD + mFont + ".ttf");
                    if (file != null && file.exists() && file.length() > 0) {
                        typeface = Typeface.createFromFile(file);
                    }
                    mTypeface = typeface;
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                    e.printStackTrace();
                }
            } else {
                mTypeface = typeface;
            }
        }

        mContent.setTypeface(mTypeface);
        mText.setTypeface(mTypeface);

        // A non-zero incoming shadow colour draws radius 2 offset 1,1 on both views; 0 clears the
        // shadow.
        mShadowColor = getIntent().getIntExtra("shadowColor", 0);
        if (mShadowColor != 0) {
            mContent.setShadowLayer(2f, 1f, 1f, mShadowColor);
            mText.setShadowLayer(2f, 1f, 1f, mShadowColor);
        } else {
            mContent.setShadowLayer(0, 0, 0, 0);
            mText.setShadowLayer(0, 0, 0, 0);
        }

        // Selects the shadow swatch whose resolved colour equals the incoming one, or entry 0 when
        // the shadow is 0; an unknown colour leaves none selected.
        for (int i = 0; i < mShadowList.size(); i++) {
            if (i == 0) {
                mShadowList.get(i).isUsed = mShadowColor == 0;
            } else {
                mShadowList.get(i).isUsed = mShadowColor == getResources().getColor(mShadowList.get(i).color);
            }
        }

        mTextShadowAdapter.notifyDataSetChanged();

        mIsBold = getIntent().getBooleanExtra("isBold", false);
        mBoldImg.setImageDrawable(mIsBold ? getResources().getDrawable(R.drawable.bold_click) :
                getResources().getDrawable(R.drawable.bold));
        // Bold is drawn with fake bold on the paint, and text is set again so the views redraw
        // with it.
        mContent.getPaint().setFakeBoldText(mIsBold);
        mText.getPaint().setFakeBoldText(mIsBold);
        mContent.setText(mContent.getText());
        mText.setText(mContent.getText());

        // The diary_text16 colour switches the text area backgrounds to gray; the colour click
        // handlers switch them back to white for any other colour.
        if (mTextColor == getResources().getColor(R.color.diary_text16)) {
            mContent.setBackgroundColor(getResources().getColor(R.color.gray));
            mText.setBackgroundColor(getResources().getColor(R.color.gray));
            mTxLayout.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        // Must come before the colour is applied below, because it sets hexColor from the incoming
        // alpha.
        setColorTrans(mAlpha);
        setSpaceValue();
        // On API levels below 21 the letter-spacing label keeps its layout value here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterValue();
        }

        String content = getIntent().getStringExtra("content");
        // Setting mContent fires the TextWatcher, which also copies the text to mText.
        mContent.setText(content);
        mText.setText(content);
        if (!TextUtils.isEmpty(content)) {
            // Text already at or over 1000 characters gets a limit equal to its own length, so it
            // is not cut; for empty text the limit is 1000.
            if (content.length() >= MAX_CONTENT_LENGTH) {
                mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(content.length())});
            }
            // Puts the cursor after the last character.
            mContent.setSelection(content.length());
        } else {
            mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CONTENT_LENGTH)});
        }
        // Keeps only the RGB digits and adds the alpha prefix: 0xFF336699 gives "ff336699", then
        // "336699", and with hexColor "#ff" parses to 0xFF336699 again.
        String mtextcolorstr = Integer.toHexString(mTextColor);
        mtextcolorstr = mtextcolorstr.substring(mtextcolorstr.length() - 6);
        mContent.setTextColor(Color.parseColor(hexColor + mtextcolorstr));
        mText.setTextColor(Color.parseColor(hexColor + mtextcolorstr));
        mContent.setTextSize(mTextSize);
        mText.setTextSize(mTextSize);

        // Any value other than "center" or "right", null included, is shown as left-aligned.
        if ("center".equals(mGravity)) {
            mText.setGravity(Gravity.CENTER_HORIZONTAL);
            mContent.setGravity(Gravity.CENTER_HORIZONTAL);
            mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
        } else if ("right".equals(mGravity)) {
            mText.setGravity(Gravity.RIGHT);
            mContent.setGravity(Gravity.RIGHT);
            mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
        } else {
            mText.setGravity(Gravity.LEFT);
            mContent.setGravity(Gravity.LEFT);
            mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
        }

        mTextColorAdapter = new TextColorAdapter(mContext, mColors);
        mTextColorAdapter.setTextColor(mTextColor);
        // Three rows scrolling sideways.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 3);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTextColorRecyclerview.setLayoutManager(layoutManager);
        mTextColorRecyclerview.addItemDecoration(new GridItemDecoration(mContext, true, mContext.getResources().getDrawable(R.drawable.color_divider)));
        mTextColorRecyclerview.setAdapter(mTextColorAdapter);
        mTextColorAdapter.setOnColorClickListenet(new TextColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int color) {
                // Choosing a preset clears the VIP grid's selection by passing it an empty string,
                // so only one grid shows a choice.
                mTextColor = ContextCompat.getColor(mContext, color);
                if (null != mTextColorNewAdapter) {
                    mTextColorNewAdapter.setTextColor("");
                    mTextColorNewAdapter.notifyDataSetChanged();
                }
                if (mTextColor == getResources().getColor(R.color.diary_text16)) {
                    mContent.setBackgroundColor(getResources().getColor(R.color.gray));
                    mText.setBackgroundColor(getResources().getColor(R.color.gray));
                    mTxLayout.setBackgroundColor(getResources().getColor(R.color.gray));
                } else {
                    mContent.setBackgroundColor(getResources().getColor(R.color.white));
                    mText.setBackgroundColor(getResources().getColor(R.color.white));
                    mTxLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                mTextColorAdapter.setTextColor(mTextColor);
                String mtextcolor = Integer.toHexString(mTextColor);

                mtextcolor = mtextcolor.substring(mtextcolor.length() - 6);
                // Re-applies the current alpha prefix, so changing the colour keeps the chosen
                // transparency.
                int hasQAColor = Color.parseColor(hexColor + mtextcolor);
                mContent.setTextColor(hasQAColor);
                mText.setTextColor(hasQAColor);
                mTextColorAdapter.notifyDataSetChanged();
            }
        });

        // Focuses mContent and opens the keyboard half a second later.
        showKeyboard(mContent);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Measures the keyboard once: root height minus the visible frame's bottom, such as
            // 2000 - 1200 = 800 pixels. While the result is 0 the check repeats on later layouts.
            if (0 == mKeyboardHeight) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                mKeyboardHeight = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
            }

        });
        /* 新功能引导 */
        Handler handler = new Handler();
        // Shows the new-feature tips for the font and colour buttons one second after start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideUtils.showTextHint(((Activity) mContext), mDiaryTextFont, R.layout.guide_tip_font,
                        mDiaryTextColor, R.layout.guide_tip_font_compose);
            }
        }, 1000);
    }

    /**
     * 设置字体颜色透明度
     *
     * @param alpha 领域的取值范围是值为 0 到 1，值为 0，表示透明；值为 1 ，表示不透明。
     */
    private void setColorTrans(float alpha) {
        // alpha 0.5 gives "#7f" and a "50%" label; at 0% the minus icon and at 100% the plus icon
        // switch to their greyed images.
        hexColor = "#" + Integer.toHexString((int) (alpha * 255));
        int transparency = (int) (alpha * 100);
        mTvTransparency.setText(transparency + "%");
        if (transparency == 0) {
            mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
        } else {
            mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
        }
        if (transparency == 100) {
            mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
        } else {
            mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
        }
    }

    /**
     * 设置行间距
     */
    private void setSpaceValue() {
        // The views get the unrounded multiplier; the field is then rounded to two decimals for
        // the label, so 1.2 shows as "1.2x".
        mText.setLineSpacing(0, mSpaceValue);
        mContent.setLineSpacing(0, mSpaceValue);
        mSpaceValue = Math.round(mSpaceValue * 100) / (float) 100;
        mSpaceValueTv.setText(mSpaceValue + "x");
        // Below 0.85 the minus icon is greyed and above 1.75 the plus icon is greyed, matching the
        // stops in onViewClick.
        if (mSpaceValue * 100 < (0.85 * 100)) {
            mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
        } else {
            mDelSpaceImg.setImageResource(R.mipmap.diary_text_del_transparency);
        }
        if (mSpaceValue * 100 > (1.75 * 100)) {
            mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
        } else {
            mAddSpaceImg.setImageResource(R.mipmap.diary_text_add_transparency);
        }
    }

    /**
     * 设置字间距
     */
    private void setLetterValue() {
        // setLetterSpacing exists from API 21; older devices only update the label. Both the edit
        // field and the preview are updated here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContent.setLetterSpacing(mLetterValue - 1);
            mText.setLetterSpacing(mLetterValue - 1);
        }
        // Rounds to two decimals for the label; below 1.05 the minus icon is greyed and above 1.95
        // the plus icon is greyed.
        mLetterValue = Math.round(mLetterValue * 100) / (float) 100;
        mLetterValueTv.setText(mLetterValue + "x");
        mAddLetterImg.setImageResource(R.mipmap.diary_text_add_transparency);
        if (mLetterValue * 100 < (1.05 * 100)) {
            mDelLetterImg.setImageResource(R.mipmap.diary_text_transparency_del);
        } else {
            mDelLetterImg.setImageResource(R.mipmap.diary_text_del_transparency);
        }
        if (mLetterValue * 100 > (1.95 * 100)) {
            mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
        } else {
            mAddLetterImg.setImageResource(R.mipmap.diary_text_add_transparency);
        }
    }


    /**
     * Requests focus now and shows the soft keyboard after 500 ms from the Timer's background
     * thread; cancel inside run ends the Timer after this single task.
     */
    private static void showKeyboard(final EditText et) {
        et.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) et.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(et, 0);
                }
            }
        }, 500);
    }

    /**
     * Size buttons use touch listeners for press-and-hold; they return false so the touch still
     * reaches the click listener.
     */
    private void initListener() {
        mConfirm.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mDiaryTextKeyboard.setOnClickListener(this);
        mDiaryTextFont.setOnClickListener(this);
        mDiaryTextColor.setOnClickListener(this);
        mDiaryTextDelSize.setOnClickListener(this);
        mDiaryTextAddSize.setOnClickListener(this);
        mBoldImg.setOnClickListener(this);
        mFontDownloadErrorCloseIV.setOnClickListener(this);
        mHintLayoutRL.setOnClickListener(this);
        mAddTransparency.setOnClickListener(this);
        mDelTransparency.setOnClickListener(this);
        mTvTransparency.setOnClickListener(this);


        mDiaryTextDelSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Starts the repeating step at once; mHandler reposts it every 100 ms, so
                    // holding for about one second moves the size from 20 to about 30.
                    mHandler.sendEmptyMessageDelayed(MSG_DEL_LONG_CLICK, 0);
                    mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_selected);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, stops the repeat, greys the icon if the size reached 10, and
                    // hides the size label after 500 ms.
                    mHandler.removeMessages(MSG_DEL_LONG_CLICK);
                    mHandler.removeMessages(MSG_HIDE_DEL_FONT_SIZE);
                    if (mTextSize <= DEFAULT_MIN_SIZE) {
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
                    } else {
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_DEL_FONT_SIZE, HIDE_FONT_SIZE_TIME);
                }
                return false;
            }
        });

        mDiaryTextAddSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.sendEmptyMessageDelayed(MSG_ADD_LONG_CLICK, 0);
                    mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_selected);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.removeMessages(MSG_ADD_LONG_CLICK);
                    mHandler.removeMessages(MSG_HIDE_ADD_FONT_SIZE);
                    if (mTextSize >= DEFAULT__MAX_SIZE) {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_not);
                    } else {
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_ADD_FONT_SIZE, HIDE_FONT_SIZE_TIME);
                }
                return false;
            }
        });

        mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text while a panel is open closes the panel and highlights the
                // keyboard tab; returning false lets the field still place the cursor.
                if (mBottomLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    selectKeyBoardUI();
                }
                return false;
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the preview in step with each edit.
                mText.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 1000 characters or more, the limit is set to the current length, so no
                // further characters can be added; the toast shows when the length is not shorter
                // than at the last such change.
                if (s.length() >= MAX_CONTENT_LENGTH) {
                    mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.length())});
                    if (s.length() >= mLastContentLength) {
                        CustomToask.showToast(getString(R.string.over_max_length));
                    }
                    mLastContentLength = s.length();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so unsaved text is not lost without asking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击后退键
            exitTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void exitTip() {
        // Empty text closes at once; otherwise a dialog asks before discarding.
        if (TextUtils.isEmpty(mContent.getText().toString())) {
            finish();
        } else {
            final BottomConfirmDialog cuDialog = new BottomConfirmDialog
                    (mContext, getString(R.string.give_up_text), getString(R.string.cancel), getString(R.string.confirm));
            cuDialog.show();
            cuDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    cuDialog.dismiss();
                    finish();
                }

                @Override
                public void doCancel() {
                    cuDialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs on the main thread, where the field is created during construction. Each long-click
     * message changes the size by 1 and reposts itself after 100 ms whether or not the size
     * changed, until ACTION_UP removes it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ADD_LONG_CLICK:
                    mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize);
                    // Steps are compared after rounding: from 99.6, adding 1 gives 100.6, which
                    // rounds to 101, so the size stays and the maximum toast shows.
                    float newSize = ArithUtil.addFloat(mTextSize, SIZE_NUMBER);
                    if (Math.round(newSize) > DEFAULT__MAX_SIZE) {
                        CustomToask.showToast(getString(R.string.maxed));
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize_not);
                    } else {
                        mTextSize = newSize;
                        mContent.setTextSize(mTextSize);
                        mText.setTextSize(mTextSize);
                        mAddSizeTV.setText(Math.round(mTextSize) + "");
                        mAddSizeTV.setVisibility(View.VISIBLE);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_ADD_LONG_CLICK, 100);
                    break;
                case MSG_DEL_LONG_CLICK:
                    // Pressing minus re-enables the plus icon, just as pressing plus re-enables
                    // the minus icon above.
                    mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                    float oldSize = ArithUtil.subFloat(mTextSize, SIZE_NUMBER);
                    if (Math.round(oldSize) < DEFAULT_MIN_SIZE) {
                        CustomToask.showToast(getString(R.string.mined));
                        mDiaryTextDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
                    } else {
                        mTextSize = oldSize;
                        mContent.setTextSize(mTextSize);
                        mText.setTextSize(mTextSize);
                        mDelSizeTV.setText(Math.round(mTextSize) + "");
                        mDelSizeTV.setVisibility(View.VISIBLE);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_DEL_LONG_CLICK, 100);
                    break;
                case MSG_HIDE_DEL_FONT_SIZE:
                    mDelSizeTV.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_ADD_FONT_SIZE:
                    mAddSizeTV.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_text_color:
                // The keyboard state is read before it is hidden; hiding first would always report
                // it closed.
                isShowKeyboard = isSoftShowing();
                selectColorUI();
                Utils.hideKeybord((Activity) mContext);
                // Tapping the colour tab while its panel is open closes all panels; otherwise the
                // colour panel opens, sliding in if the keyboard had been up.
                if (mColorLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontLayout.setVisibility(View.GONE);
                } else if (mColorLayout.getVisibility() == View.GONE) {
                    if (isShowKeyboard) {
                        showBottom();
                    } else {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                    mColorLayout.setVisibility(View.VISIBLE);
                    mFontLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.diary_text_font:
                isShowKeyboard = isSoftShowing();
                selectFontUI();
                Utils.hideKeybord((Activity) mContext);
                if (mFontLayout.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.GONE);
                    mColorLayout.setVisibility(View.GONE);
                    mFontLayout.setVisibility(View.GONE);
                } else if (mFontLayout.getVisibility() == View.GONE) {
                    if (isShowKeyboard) {
                        showBottom();
                    } else {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                    mColorLayout.setVisibility(View.GONE);
                    mFontLayout.setVisibility(View.VISIBLE);

                    // The font hint waits 500 ms so the grid has laid out before the footer
                    // position is measured.
                    DiaryApplication.mApplication.postDelay(() -> {
                        setHintUI();
                    }, 500);
                }
                break;
            case R.id.diary_text_keyboard:
                // Toggles the keyboard and closes any open panel.
                Utils.hideOrShowKeybord((Activity) mContext);
                selectKeyBoardUI();
                break;
            case R.id.back:
                Utils.hideKeyBoard(mContent);
                exitTip();
                break;
            case R.id.confirm:
                Utils.hideKeyBoard(mContent);
                confirm();
                break;
            case R.id.bold_img:
                mIsBold = !mIsBold;
                mBoldImg.setImageDrawable(mIsBold ? getResources().getDrawable(R.drawable.bold_click) :
                        getResources().getDrawable(R.drawable.bold));
                mContent.getPaint().setFakeBoldText(mIsBold);
                mText.getPaint().setFakeBoldText(mIsBold);
                // Setting the text again redraws it with the new bold paint but resets the cursor,
                // so the cursor is moved back to the end.
                mContent.setText(mContent.getText());
                mContent.setSelection(mContent.getText().length());
                mText.setText(mContent.getText());
                break;
            case R.id.iv_font_download_error_close:
                mBottomFontDownloadErrorRL.setVisibility(View.GONE);
                break;
            case R.id.mHintLayoutRL:
                mHintLayoutRL.setVisibility(View.GONE);
                // Once the library hint has been shown, dismissing it stores show_font_lib as
                // false and removes the scroll listener, so neither hint appears again.
                if (mIsShowFontLibImg) {
                    SPUtils.put("show_font_lib", false);
                    mFontRecyclerView.setLScrollListener(null);
                }
                break;
            case R.id.del_transparency:
                // Reads the value from the label, so "70%" gives 70; steps are 10 and the value
                // stops at 10%.
                int transparency = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
                Log.d("测试", transparency + "del");
                if (transparency > 10) {
                    transparency = transparency - 10;
                    mTvTransparency.setText(transparency + "%");
                    mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
                    // The new prefix is kept in hexColor so later colour changes use this alpha.
                    hexColor = setTextTransparency(transparency);
                } else {
                    mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
                }

                break;
            case R.id.add_transparency:
                int transparencys = Integer.valueOf(mTvTransparency.getText().toString().split("%")[0]);
                Log.d("测试", transparencys + "add");
                // 90% becomes 100%, which also greys the plus icon; at 100% a further tap only
                // keeps the icon grey.
                if (transparencys < 100) {
                    transparencys = transparencys + 10;
                    mTvTransparency.setText(transparencys + "%");
                    mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
                    if (transparencys == 100) {
                        mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                    hexColor = setTextTransparency(transparencys);
                } else {
                    mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                break;
            case R.id.tv_bottom_error_hint:
            case R.id.rl_bottom_font_download_error:
                // Both the banner and its text open the font download help page in the in-app web
                // view activity.
                Intent intentFontDownloadHo = new Intent(this, X5WebViewActivity.class);
                intentFontDownloadHo.putExtra("html", "https://h5.notes.example/app/xiazaishibai.html");
                startActivity(intentFontDownloadHo);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.del_space, R.id.add_space, R.id.del_letter, R.id.add_letter, R.id.img_gravity})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.del_space:
                Log.d("测试", mSpaceValue + "del");
                // The limit is (int) 82.0 = 82, so from 1.0 the value goes 0.9 then 0.8, and 0.8
                // stops further steps and greys the minus icon.
                if (mSpaceValue * 100 > (int) (0.82 * 100)) {
                    mSpaceValue = mSpaceValue - 0.1f;
                    mSpaceValue = Math.round(mSpaceValue * 100) / (float) 100;
                    if (Math.abs(mSpaceValue - 0.8) < 0.01) {
                        mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
                    }
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mAddSpaceImg.setImageResource(R.mipmap.diary_text_add_transparency);
                    mText.setLineSpacing(0, mSpaceValue);
                    mContent.setLineSpacing(0, mSpaceValue);
                } else {
                    mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
                }
                break;
            case R.id.add_space:
                Log.d("测试", mSpaceValue + "add");
                // Steps up by 0.1 while below 1.75, so 1.7 becomes 1.8 and greys the plus icon;
                // the spacing is applied to the views in both branches.
                if (mSpaceValue * 100 < (int) (1.75 * 100)) {
                    mSpaceValue = mSpaceValue + 0.1f;
                    mSpaceValue = Math.round(mSpaceValue * 100) / (float) 100;
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mDelSpaceImg.setImageResource(R.mipmap.diary_text_del_transparency);
                    if (Math.abs(mSpaceValue - 1.8) < 0.01) {
                        mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                } else {
                    mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                mText.setLineSpacing(0, mSpaceValue);
                mContent.setLineSpacing(0, mSpaceValue);
                break;
            case R.id.del_letter:
                // Reads the current value from the label rather than from mLetterValue; it steps
                // down by 0.1 while above 1.05, so the smallest value is about 1.0.
                float letterDel = Float.parseFloat(mLetterValueTv.getText().toString().split("x")[0]);
                Log.d("测试", letterDel + "del");
                if (letterDel * 100 > (int) (1.05 * 100)) {
                    letterDel = letterDel - 0.1f;
                    mLetterValue = letterDel;
                    mLetterValue = Math.round(mLetterValue * 100) / (float) 100;
                    mLetterValueTv.setText(mLetterValue + "x");
                    mAddLetterImg.setImageResource(R.mipmap.diary_text_add_transparency);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The unrounded value minus 1 is applied, so "1.2x" becomes 1.1 and about
                        // 0.1 em of extra spacing.
                        mText.setLetterSpacing(letterDel - 1);
                        mContent.setLetterSpacing(letterDel - 1);
                    }
                } else {
                    mDelLetterImg.setImageResource(R.mipmap.diary_text_transparency_del);
                }
                break;
            case R.id.add_letter:
                float letterAdd = Float.parseFloat(mLetterValueTv.getText().toString().split("x")[0]);
                Log.d("测试", letterAdd + "add");
                // Steps up by 0.1 while below 1.95, so the largest value is about 2.0, which greys
                // the plus icon.
                if (letterAdd * 100 < (int) (1.95 * 100)) {
                    letterAdd = letterAdd + 0.1f;
                    mLetterValue = letterAdd;
                    mLetterValue = Math.round(mLetterValue * 100) / (float) 100;
                    mLetterValueTv.setText(mLetterValue + "x");
                    mDelLetterImg.setImageResource(R.mipmap.diary_text_del_transparency);
                    if (Math.abs(letterAdd - 2) < 0.01) {
                        mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
                    }
                } else {
                    mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mText.setLetterSpacing(letterAdd - 1);
                    mContent.setLetterSpacing(letterAdd - 1);
                }
                break;
            case R.id.img_gravity:
                // Cycles left, center, right and back to left; any other value, null included,
                // moves to center.
                if ("left".equals(mGravity)) {
                    mGravity = "center";
                    mText.setGravity(Gravity.CENTER_HORIZONTAL);
                    mContent.setGravity(Gravity.CENTER_HORIZONTAL);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                } else if ("center".equals(mGravity)) {
                    mGravity = "right";
                    mText.setGravity(Gravity.RIGHT);
                    mContent.setGravity(Gravity.RIGHT);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
                } else if ("right".equals(mGravity)) {
                    mGravity = "left";
                    mText.setGravity(Gravity.LEFT);
                    mContent.setGravity(Gravity.LEFT);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
                } else {
                    mGravity = "center";
                    mText.setGravity(Gravity.CENTER_HORIZONTAL);
                    mContent.setGravity(Gravity.CENTER_HORIZONTAL);
                    mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                }
                break;
        }
    }

    /**
     * Converts a 0 to 100 percentage into mAlpha and an alpha prefix, then recolours both views.
     * For example, 70 gives 178.5, cut to 178, or "#b2", and 100 gives "#ff"; the caller stores
     * the prefix in hexColor.
     */
    private String setTextTransparency(int progress) {
        mAlpha = progress / (float) 100;
        String alphaPrefix = "#" + Integer.toHexString((int) (progress * 2.55));
        String rrgb = Integer.toHexString(mTextColor);
        rrgb = rrgb.substring(rrgb.length() - 6);
        int color = Color.parseColor(alphaPrefix + rrgb);
        mContent.setTextColor(color);
        mText.setTextColor(color);
        return alphaPrefix;
    }


    @SuppressLint("NewApi")
    private void setHintUI() {
        // The hint shows only when the installed version code equals 2800 and show_font_lib is
        // still true, which is its default.
        int versionCode = Utils.getVersionCode(this);
        boolean isNotShow = (boolean) SPUtils.get("show_font_lib", true);
        if (versionCode == 2800) {
            if (isNotShow) {
                showHintUI();
            }
        }
    }

    private void showHintUI() {
        // If the footer is off screen, a scroll-up hint shows first and the library hint waits
        // until scrolling stops with the footer visible.
        if (!isShowFootView()) {
            showUpGlideHintUI();
            setScrollListener();
        } else {
            showFontLibHintUI();
        }
    }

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
                // State 0 is the RecyclerView idle state, so the footer is checked only after
                // scrolling ends.
                if (state == 0) {
                    if (isShowFootView()) {
                        showFontLibHintUI();
                    }
                }
            }
        });
    }

    private void showUpGlideHintUI() {
        mHintLayoutRL.setVisibility(View.VISIBLE);
        mUpGlideHintIV.setVisibility(View.VISIBLE);
        mFontLibHintIV.setVisibility(View.GONE);
    }

    private void showFontLibHintUI() {
        View footView = mLRecyclerViewAdapter.getFooterView();
        int[] location = new int[2];
        footView.getLocationOnScreen(location);
        int y = location[1];
        mHintLayoutRL.setVisibility(View.VISIBLE);
        mUpGlideHintIV.setVisibility(View.GONE);
        mFontLibHintIV.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFontLibHintIV.getLayoutParams();
        // The margin is the gap from the footer's bottom edge to the screen bottom, minus 20 dp:
        // with screen height 1920, footer top 1500, height 200 and 20 dp = 60 px, it is 160.
        layoutParams.bottomMargin = DiaryApplication.getHeight() - y - footView.getHeight() - DensityUtil.dip2px(20);
        mFontLibHintIV.setLayoutParams(layoutParams);
        // Records that the library hint was shown, so dismissing the overlay turns both hints off
        // for good.
        mIsShowFontLibImg = true;
    }

    private boolean isShowFootView() {
        View footView = mLRecyclerViewAdapter.getFooterView();
        int[] location = new int[2];
        footView.getLocationOnScreen(location);
        int y = location[1];
        // The footer counts as visible when its top is above screen height minus its own height,
        // so with 1920 and 200 a top of 1500 is visible; a top of 0 counts as not shown.
        int maxFooterViewTop = DiaryApplication.getHeight() - footView.getHeight();
        if (y != 0 && y < maxFooterViewTop) {
            return true;
        }
        return false;
    }

    /**
     * Highlights the colour tab with the pink background and resets the other two tabs.
     */
    private void selectColorUI() {
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
        mDiaryTextKeyboard.setBackground(null);
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextFont.setBackground(null);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color_selected);
        mDiaryTextColor.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
    }

    private void selectFontUI() {
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
        mDiaryTextKeyboard.setBackground(null);
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font_selected);
        mDiaryTextFont.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);
    }

    /**
     * Highlights the keyboard tab and closes whichever panel is open, hiding the panel container
     * too.
     */
    private void selectKeyBoardUI() {
        mDiaryTextKeyboard.setImageResource(R.mipmap.diary_text_keyboard_selected);
        mDiaryTextKeyboard.setBackground(getResources().getDrawable(R.drawable.round_3_pink_bg));
        mDiaryTextFont.setImageResource(R.mipmap.diary_text_font);
        mDiaryTextFont.setBackground(null);
        mDiaryTextColor.setImageResource(R.mipmap.diary_text_color);
        mDiaryTextColor.setBackground(null);

        if (mFontLayout.getVisibility() == View.VISIBLE) {
            mBottomLayout.setVisibility(View.GONE);
            mColorLayout.setVisibility(View.GONE);
            mFontLayout.setVisibility(View.GONE);
        }

        if (mColorLayout.getVisibility() == View.VISIBLE) {
            mBottomLayout.setVisibility(View.GONE);
            mColorLayout.setVisibility(View.GONE);
            mFontLayout.setVisibility(View.GONE);
        }

    }

    private void confirm() {
        String content = mContent.getText().toString();
        // Empty text is refused with a toast and the screen stays open.
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
        } else {
            // Reuses the launching intent, so its original extras travel back along with these.
            Intent resultIntent = getIntent();
            resultIntent.putExtra("content", content);
            resultIntent.putExtra("textsize", mTextSize);
            resultIntent.putExtra("textcolor", mTextColor);
            resultIntent.putExtra("alpha", mAlpha);
            resultIntent.putExtra("textfont", mFont);
            resultIntent.putExtra("shadowColor", mShadowColor);
            resultIntent.putExtra("isBold", mIsBold);

            // Width and height are sent only when no "fontType" extra came in.
            if (TextUtils.isEmpty(getIntent().getStringExtra("fontType"))) {
                resultIntent.putExtra("width", mText.getWidth());
                resultIntent.putExtra("height", mText.getHeight());
            }
            resultIntent.putExtra("alignment", mGravity);
            resultIntent.putExtra("lineSpacing", mSpaceValue);
            resultIntent.putExtra("letterSpacing", mLetterValue);
            // Result code 0 equals Activity.RESULT_CANCELED.
            setResult(0, resultIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After sorting, the list is reloaded from the MyFontListBean cache, not from the returned
        // intent, which only needs to be non-null.
        if (requestCode == REQUEST_SORT && resultCode == RESULT_OK) {
            if (null != data) {
                mMyFontList.clear();
                mMyFontList.addAll(MyFontListBean.getInstance().getData());
                mMyFontAdapter.setDataList(mMyFontList);
                mMyFontAdapter.notifyDataSetChanged();
                MyFontListBean.getInstance().setData(mMyFontList);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        } else {
            // Any other request, the search included, applies a font named in the "font" extra
            // when present.
            if (null != data && !TextUtils.isEmpty(data.getStringExtra("font"))) {
                mFont = data.getStringExtra("font");
                useFont(mFont);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Clears pending size messages first, so a repeating step cannot run on views that are
            // being destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
        mContent.clearFocus();
        // Ends the font, RxBus and VIP colour subscriptions so their callbacks no longer reach
        // this activity.
        for (Subscription sub : mSubList) {
            if (null != sub && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        mSubList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page timing under the class name; onPause ends it with the same
        // name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * 判断键盘是否是显示状态
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // For example, with a decor height of 1920 the keyboard counts as open when the visible
        // bottom is below 1280.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //若可见区域的bottom小于屏幕内容高度的3分之二则表示键盘显示
        if (screenHeight * 2 / 3 > rect.bottom) {
            return true;
        }
        //否则键盘未显示
        return false;
    }

    private void showBottom() {
        // With a known keyboard height smaller than 322 dp, the panel container slides up from the
        // difference to 0 and the panel shows when the slide ends; otherwise the panel shows at
        // once.
        if (mKeyboardHeight > 0) {
            // At 3 pixels per dp, 322 dp is 966 px, so an 800 px keyboard gives a 166 px slide.
            int transalte = DensityUtil.dip2px(322) - mKeyboardHeight;
            if (transalte > 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mDiaryTextBottomLayout, "translationY",
                        transalte, 0);
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取vip颜色
     */
    private void getVipColor() {
        // Fetches the VIP colour list with an encrypted body asking for font colours; errors are
        // only printed, and the VIP grid stays empty.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("limit", "font");
        RequestBody jsonBody = JSONUtils.getEncryptRequestBody(requestMap);
        Subscription vipSubscription = RetrofitHelperNew.getVipApi()
                .getVipColorByOptions(jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.getBusCode())) {
                        String string = entity.getColor();
                        // Colours arrive as one string separated by semicolons, so
                        // "#112233;#445566" gives two swatches.
                        String[] strings = string.split(";");
                        mTextColorNewAdapter = new TextColorNewAdapter(mContext, strings);
                        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 3);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mVipColorRecycler.setLayoutManager(layoutManager);
                        mVipColorRecycler.addItemDecoration(new GridItemDecoration(mContext, true,
                                mContext.getResources().getDrawable(R.drawable.color_divider)));
                        mVipColorRecycler.setAdapter(mTextColorNewAdapter);

                        mTextColorNewAdapter.setOnColorClickListenet(new TextColorNewAdapter.OnColorClickListener() {
                            @Override
                            public void onColorClick(String color) {
                                // The VIP flag is read from prefs on each click, so a user who
                                // becomes VIP can use the colours without reopening the screen.
                                boolean isVip = SPUtils.getBoolean("is_vip", false);

                                if (isVip) {
                                    mTextColor = Color.parseColor(color);
                                    // Passing -1 clears the preset grid's selection, so only the
                                    // VIP grid shows a choice.
                                    mTextColorAdapter.setTextColor(-1);
                                    mTextColorAdapter.notifyDataSetChanged();
                                    if (mTextColor == getResources().getColor(R.color.diary_text16)) {
                                        mContent.setBackgroundColor(getResources().getColor(R.color.gray));
                                        mText.setBackgroundColor(getResources().getColor(R.color.gray));
                                        mTxLayout.setBackgroundColor(getResources().getColor(R.color.gray));
                                    } else {
                                        mContent.setBackgroundColor(getResources().getColor(R.color.white));
                                        mText.setBackgroundColor(getResources().getColor(R.color.white));
                                        mTxLayout.setBackgroundColor(getResources().getColor(R.color.white));
                                    }
                                    mTextColorNewAdapter.setTextColor(color);

                                    String mtextcolorstr = Integer.toHexString(mTextColor);
                                    mtextcolorstr = mtextcolorstr.substring(mtextcolorstr.length() - 6);
                                    // Keeps the chosen transparency by re-using hexColor with the
                                    // new RGB digits.
                                    int hasQAColor = Color.parseColor(hexColor + mtextcolorstr);
                                    mContent.setTextColor(hasQAColor);
                                    mText.setTextColor(hasQAColor);

                                    mTextColorNewAdapter.notifyDataSetChanged();

                                } else {
                                    // Non-VIP users get a dialog instead; confirming opens the VIP
                                    // screen, and cancelling does nothing.
                                    VipDialog dialog = new VipDialog(mContext, R.layout.dialog_vip);
                                    dialog.setContentText("开通VIP即刻享有精选素材");
                                    dialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                                    dialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Intent intent = new Intent(mContext, VipActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                    }
                }, throwable -> throwable.printStackTrace());
        mSubList.add(vipSubscription);
    }
}
