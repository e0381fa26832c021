package com.evrovex.diary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.TextShadowItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.BrandCateBean;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.entity.DiaryDetailEntity;
import com.evrovex.diary.network.entity.MoreBgResEntity;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.ArithUtil;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.Point;
import com.evrovex.diary.widget.RectView;
import java.util.ArrayList;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import rx.Subscription;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    public static final String TAG = CreateOrModifyDiaryActivity.class.getSimpleName();

    // 屏幕高度减去文本图标栏高度和底部快捷栏高度
    private static final int SCROLLVIEW_VISIBLE_HEIGHT = DiaryApplication.getHeight() - DensityUtil.dip2px
            (53f) - DensityUtil.dip2px(46f);

    /**
     * 20 dp is converted to pixels once, when the class loads.
     */
    private static final int MIN_SCROLL_DISTANCE = DensityUtil.dip2px(20);
    /**
     * Time in milliseconds.
     */
    private final long SHOW_TOAST_TIME = 800L;

    @Bind(R.id.diary_text_delsize)
    ImageView mDiaryTextDelSize;
    @Bind(R.id.diary_text_addsize)
    ImageView mDiaryTextAddSize;
    @Bind(R.id.save)
    ImageView mSave;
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

    private View mCurrentView;
    private DiaryBgItem mDiaryBgItem;

    private Bitmap mBodyBitmap;

    private String mDatas;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;


    @Bind(R.id.tv_add_size)
    TextView mAddSizeTV;
    @Bind(R.id.tv_del_size)
    TextView mDelSizeTV;

    /*画笔相关*/
    private boolean mIsUseLace = false; // 是否使用画笔
    private boolean mLaceIsEdit = false; // 画笔是否处于编辑状态
    private LaceLayout laceLayout = null;
    private List<Point> mCurrentLinePoints = null;
    private List<Point> mPointList = null;

    private List<Subscription> mSubList = new ArrayList<>();
    /*打印相关*/
    private boolean mIsPrintMode = false;
    private int mPageNumFont = 1;
    private int mPageSizeFont = 999;

    private List<MyFontListEntity.DataBean> mMyFontList = new ArrayList<>();

    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList = new ArrayList<>();

    private List<BrandCateBean> mBrandCateList = new ArrayList<>();

    private boolean mIsPrivate = false;

    private List<BaseViewProperty> mRevokeList = new ArrayList<>();
    private List<BaseViewProperty> mRestoreList = new ArrayList<>();

    private boolean mHasNet = true;

    private PointF mDownPointF = new PointF();
    private PointF mPrePointF = new PointF();

    private boolean mIsShowTuceng = false; // 是否显示透明底板

    private boolean mIsArtist = false;
    private String mArtistCustomToken = null;

    private String mLocalHeadImg = null;
    private String mLocalBodyImg = null;
    private String mLocalFootImg = null;
    private String mOnlineHeadImg = null;
    private String mOnlineBodyImg = null;
    private String mOnlineFootImg = null;

    private int mTempIndex = 0;//下载临时索引
    private int mDownloadCount = 0;
    private int mCustomBgPartIndex = 0;

    private List<MoreBgResEntity.TagBean> mBgTagList = new ArrayList<>();

    private List<BrandDetailBean> mStickerTagList = new ArrayList<>();

    private int mCurrentFuncSelectedMode = -1;
    private int mCurrentFuncSelectedItem = -1;

    /**
     * The lace pen starts at half opacity.
     */
    private float mLacePenAlpha = 0.5f;
    @ColorInt
    private int mCustomBgColor = 0;
    private boolean mIsInLaceEdit = false;

    private boolean mIsRequestFont = false;

    private boolean mEffectStarted = false;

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
                case 1:
                    // Message 1 is ignored until a body bitmap has been set.
                    if (mBodyBitmap != null) {
                        showBody();
                    }
                    break;
                case 2:
                    setTemplate(mDatas);
                    // The cast to double keeps the height-to-width ratio fractional; with a height
                    // of 1920 and a width of 1080 it gives about 1.78 instead of the 1 that
                    // integer division would give.
                    templateChangeListener(null, 0, 0, null,
                            mDiaryBgItem, getBgColorByData(mDatas), null, getCustomBgList(),
                            (double) mBgHeight / DiaryApplication.getWidth(),
                            getBaseViewProperties(), 19);
                    break;
                case 3:
                    drawUI();
                    checkFontShowDownloadUI();
                    // Unlike message 2, the background color here comes from mCustomBgColor rather
                    // than being read from mDatas.
                    templateChangeListener(null, 0, 0, null,
                            mDiaryBgItem, mCustomBgColor, null, getCustomBgList(),
                            (double) mBgHeight / DiaryApplication.getWidth(),
                            getBaseViewProperties(), 19);
                    break;
                case 4: //大小+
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
                        if (fontSize > 100) {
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
                    mHandler.sendEmptyMessageDelayed(4, 100L);
                    break;
                case 5: //大小-
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // Shrinking the text resets the opposite button's image.
                        mDiaryTextAddSize.setImageResource(R.mipmap.diary_text_addsize);
                        float oldSize = ((DiaryBaseTextView) mCurrentView).getFontSize();
                        oldSize = ArithUtil.subFloat(oldSize, 1);
                        int fontSize = Math.round(oldSize);
                        // The lower limit works the same way: 10.4 - 1 = 9.4 rounds to 9 and is
                        // refused, while 10.6 - 1 = 9.6 rounds to 10 and is applied.
                        if (fontSize < 10) {
                            CustomToask.showToast(getString(R.string.mined));
                        } else {
                            ((DiaryBaseTextView) mCurrentView).setFontSize(oldSize);
                            mDelSizeTV.setText("" + Math.round(oldSize));
                            mDelSizeTV.setVisibility(View.VISIBLE);
                        }
                    }
                    // Same repeat loop as message 4: it steps down every 100 ms until message 5 is
                    // removed from the queue.
                    mHandler.sendEmptyMessageDelayed(5, 100L);
                    break;
                case 6:
                    mDelSizeTV.setVisibility(View.GONE);
                    break;
                case 7:
                    mAddSizeTV.setVisibility(View.GONE);
                    break;
            }
        }
    };

}
