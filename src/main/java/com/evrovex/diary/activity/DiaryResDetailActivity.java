package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryStickerTabItem;
import com.evrovex.diary.adapter.DownloadMessage;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.common.TemplateDataBean;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.TempDataEntity;
import com.evrovex.diary.network.entity.UploadMyResEntity;
import com.evrovex.diary.ui.anim.GalleryPageTransformer;
import com.evrovex.diary.utils.ConverterUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.GlideRoundTransform;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateResEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 素材详情页
 */
public class DiaryResDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tv_index)
    TextView mTvIndex;
    @Bind(R.id.download)
    TextView mDownload;
    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;

    /**
     * Picks the backing list and the branch in every switch: 0 uses mDiaryTemplateList, 1 uses
     * mDiaryBgList, 2 uses mDiaryStickerList and 3 uses mDiaryLaceList.
     */
    private int mType;
    /**
     * Passed on to DownLoaderTask only for background and lace downloads.
     */
    private boolean mIsArtist;
    /**
     * Lace screens only: 0 selects the "pic" statistics events and 2 selects the "tape" ones. The
     * value is also returned as the "type" result extra and sent in UpdateResEvent.
     */
    private int mCategoryType;
    /**
     * When true, using a downloaded template opens CreateOrModifyDiaryActivity instead of
     * returning a result to the caller.
     */
    private boolean mIsFromDiaryBtn;
    /**
     * Index of the visible page in the active list. It starts from the "position" extra and
     * changes in onPageSelected. Download callbacks read it when they fire, not when the download
     * began.
     */
    private int mPosition = 0;
    /**
     * Filled only for type 0, as a copy of DiaryResTempUtil's list. onDestroy clears that source
     * list through DiaryResTempUtil.clearDiaryTemplateList.
     */
    private ArrayList<DiaryTemplateCache> mDiaryTemplateList = new ArrayList<>();
    /**
     * Taken from the serializable extras "diaryBgList", "diaryLaceList" and "diaryStickerList" for
     * types 1, 3 and 2. They stay null for the other types.
     */
    private ArrayList<DiaryBgCache> mDiaryBgList;
    private ArrayList<DiaryLaceCache> mDiaryLaceList;
    private ArrayList<DiaryStickerTabItem> mDiaryStickerList;
    /**
     * Holds the Rx subscriptions from the two template requests so onDestroy can unsubscribe any
     * that are still pending.
     */
    private List<rx.Subscription> mSubscriptionList = new ArrayList<>();
    /**
     * Share prefs keyed by sticker id. A true value means that share-locked sticker has been
     * shared and may be downloaded.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    private Activity mActivity;
    /**
     * Width-to-height threshold used by the adapter for backgrounds: at or above it panning is
     * turned off, below it panning is allowed.
     */
    private static final float BG_RATE = 0.64102566F;

    /**
     * Platforms offered in the share panel that shareApp opens for share-locked stickers.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA};

    /**
     * Reads the extras, fills the list for mType, paints the title and button for the starting
     * item, then builds the pager. The button has three looks: green "use" for downloaded items,
     * gradient "download" otherwise, and for stickers "close" or "share" text.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_diary_res_detail);

        mContext = this;
        mActivity = this;
        ButterKnife.bind(this);
        // From KitKat on, the status bar is made translucent so the layout can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Registered so changePraiseState receives DownloadMessage events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        mPrefs = PrefUtils.getShareResPrefs(mContext);
        mEditor = mPrefs.edit();
        mPosition = getIntent().getIntExtra("position", 0);
        mType = getIntent().getIntExtra("type", 0);
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        mCategoryType = getIntent().getIntExtra("category_type", 0);
        mIsFromDiaryBtn = getIntent().getBooleanExtra("from_init_page", false);
        Utils.setZHFont(mContext, mTitle);
        // In the template case, a position past the end makes onCreate return here, before the
        // click listeners and the pager are set up.
        switch (mType) {
            case 0:
                mDiaryTemplateList.clear();
                mDiaryTemplateList.addAll(DiaryResTempUtil.getmDiaryTemplateList());
                if (mPosition > mDiaryTemplateList.size() - 1) {
                    return;
                }
                if (mDiaryTemplateList.get(mPosition).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                mTitle.setText(mDiaryTemplateList.get(mPosition).name);
                break;
            case 1:
                mDiaryBgList = (ArrayList<DiaryBgCache>) getIntent().getExtras().getSerializable("diaryBgList");
                if (mDiaryBgList.get(mPosition).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                mTitle.setText(mDiaryBgList.get(mPosition).name);
                break;
            case 2:
                mDiaryStickerList = (ArrayList<DiaryStickerTabItem>) getIntent().getExtras().getSerializable("diaryStickerList");
                // Stickers only change the button text here. A downloaded sticker shows "close",
                // an unshared share-locked sticker shows "share", and anything else shows
                // "download".
                if (mDiaryStickerList.get(mPosition).isDownload) {
                    mDownload.setText(getString(R.string.close));
                } else {
                    if ("share".equals(mDiaryStickerList.get(mPosition).unlockType)) {
                        boolean isShare = mPrefs.getBoolean(mDiaryStickerList.get(mPosition).id, false);
                        if (isShare) {
                            mDownload.setText(getString(R.string.download_immediate));
                        } else {
                            mDownload.setText(getString(R.string.share));
                        }
                    } else {
                        mDownload.setText(getString(R.string.download_immediate));
                    }
                }
                mTitle.setText(mDiaryStickerList.get(mPosition).name);
                break;
            case 3:
                mDiaryLaceList = (ArrayList<DiaryLaceCache>) getIntent().getExtras().getSerializable("diaryLaceList");
                if (mDiaryLaceList.get(mPosition).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                mTitle.setText(mDiaryLaceList.get(mPosition).name);
                break;
            default:
                break;
        }

        mBack.setOnClickListener(this);
        mDownload.setOnClickListener(this);


        // Keeps up to three pages on each side alive, so nearby images are not loaded again on
        // every swipe. The gallery transformer and the 35dp margin shape how neighbouring pages
        // peek in.
        mViewPager.setOffscreenPageLimit(3);
        ViewPagerAdapter viewPagerAdapter = null;
        mViewPager.setPageTransformer(true, new GalleryPageTransformer());
        mViewPager.setPageMargin(DensityUtil.dip2px(35));
        // There is no case 2, so for stickers the pager gets a null adapter and the index label
        // keeps its layout text.
        switch (mType) {
            case 0:
                viewPagerAdapter = new ViewPagerAdapter(mContext, mType, mDiaryTemplateList);
                mTvIndex.setText((mPosition + 1) + "/" + mDiaryTemplateList.size());
                break;
            case 1:
                viewPagerAdapter = new ViewPagerAdapter(mContext, mType, mDiaryBgList);
                mTvIndex.setText((mPosition + 1) + "/" + mDiaryBgList.size());
                break;
            case 3:
                viewPagerAdapter = new ViewPagerAdapter(mContext, mType, mDiaryLaceList);
                mTvIndex.setText((mPosition + 1) + "/" + mDiaryLaceList.size());
                break;
            default:
                break;
        }

        mViewPager.setAdapter(viewPagerAdapter);
        // Must come after setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter. The listener is added afterwards, so this first jump does not reset the button
        // state set above.
        mViewPager.setCurrentItem(mPosition, true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change cancels a running download for the old page, resets the button
                // and progress bar to the plain "download" state, and then changePage repaints
                // them for the new item.
                mPosition = position;
                switch (mType) {
                    case 0:
                        mTvIndex.setText((position + 1) + "/" + mDiaryTemplateList.size());
                        // Leaving a page cancels a running download.
                        if (mTemplateDownloadTask != null && mTemplateDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            mTemplateDownloadTask.cancel(true);
                        }
                        break;
                    case 1:
                        mTvIndex.setText((position + 1) + "/" + mDiaryBgList.size());
                        if (mDownloadTask != null && mDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            mDownloadTask.cancel(true);
                        }
                        break;
                    case 3:
                        mTvIndex.setText((position + 1) + "/" + mDiaryLaceList.size());
                        if (mDownloadTask != null && mDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            mDownloadTask.cancel(true);
                        }
                        break;
                    default:
                        break;
                }
                // This reset runs before changePage, whose branches override it. Where a branch
                // sets only the text, as for stickers, the gradient background set here stays.
                mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                mDownload.setText(getString(R.string.download_immediate));
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                changePage(position);
            }
        });
    }

    /**
     * 切换页面
     * @param position 当前下标
     */
    private void changePage(int position) {
        // Turns the button back on, since a download click turns it off, so the item on the new
        // page can be acted on.
        mDownload.setClickable(true);
        switch (mType) {
            case 0:
                // A position outside the list returns early and leaves the button in the reset
                // state from onPageSelected.
                if (position >= mDiaryTemplateList.size()) {
                    return;
                }
                mTitle.setText(mDiaryTemplateList.get(position).name);
                if (mDiaryTemplateList.get(position).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                break;
            case 1:
                if (position >= mDiaryBgList.size()) {
                    return;
                }
                mTitle.setText(mDiaryBgList.get(position).name);
                if (mDiaryBgList.get(position).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                break;
            case 2:
                if (position >= mDiaryStickerList.size()) {
                    return;
                }
                // As in onCreate, a downloaded sticker shows "close". The background is set only
                // in the branches where the sticker is not downloaded.
                mTitle.setText(mDiaryStickerList.get(position).name);
                if (mDiaryStickerList.get(position).isDownload) {
                    mDownload.setText(getString(R.string.close));
                } else {
                    if ("share".equals(mDiaryStickerList.get(position).unlockType)) {
                        boolean isShare = mPrefs.getBoolean(mDiaryStickerList.get(position).id, false);
                        if (isShare) {
                            mDownload.setText(getString(R.string.download_immediate));
                            mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                        } else {
                            mDownload.setText(getString(R.string.share));
                        }
                    } else {
                        mDownload.setText(getString(R.string.download_immediate));
                        mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    }
                }
                break;
            case 3:
                if (mPosition >= mDiaryLaceList.size()) {
                    return;
                }
                mTitle.setText(mDiaryLaceList.get(position).name);
                if (mDiaryLaceList.get(position).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setText(getString(R.string.download_immediate));
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back finishes the activity. The action button either uses an item that is already downloaded
     * or starts its download, depending on mType and on the item at mPosition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download:
                switch (mType) {
                    case 0:
                        if (mPosition < mDiaryTemplateList.size()) {
                            // A downloaded template is handed on. Coming from the diary button, it
                            // goes to CreateOrModifyDiaryActivity through the TemplateDataBean
                            // singleton map with "type" 10. Otherwise it returns through setResult
                            // with "diaryTemplate" and "template_id".
                            if (mDiaryTemplateList.get(mPosition).isDownload) {
                                StatisticsUtils.StatisticsFour("tempuse", mDiaryTemplateList.get(mPosition).id, 0);
                                if (mIsFromDiaryBtn) {
                                    Intent intent = new Intent(mContext,
                                            CreateOrModifyDiaryActivity.class);
                                    intent.putExtra("type", 10);
                                    // The template and its id go through the shared
                                    // TemplateDataBean map, not intent extras. The editor is
                                    // expected to read them from there.
                                    HashMap map = new HashMap();
                                    map.put("template_id", mDiaryTemplateList.get(mPosition).id);
                                    map.put("diaryTemplate", mDiaryTemplateList.get(mPosition));
                                    TemplateDataBean.getInstance().setMap(map);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("diaryTemplate", mDiaryTemplateList.get(mPosition));
                                    intent.putExtra("template_id", mDiaryTemplateList.get(mPosition).id);
                                    setResult(0, intent);
                                    DiaryResDetailActivity.this.finish();
                                }
                            } else {
                                // Turning the button off blocks repeat clicks while the async
                                // chain runs. Each failure path in downloadTemp, getData,
                                // addDownloadFile and downFile turns it back on.
                                mDownload.setClickable(false);
                                mDownload.setText(getString(R.string.downloading1));
                                downloadTemp(mDiaryTemplateList.get(mPosition));
                                // Logged right after downloadTemp returns. That call only
                                // subscribes, so the event is logged before any network result
                                // arrives.
                                StatisticsUtils.StatisticsFour("tempdown", mDiaryTemplateList.get(mPosition).id, 0);
                            }
                        }
                        break;
                    case 1:
                        if (mPosition >= mDiaryBgList.size()) {
                            return;
                        }
                        if (mDiaryBgList.get(mPosition).isDownload) {
                            StatisticsUtils.StatisticsFour("bguse", mDiaryBgList.get(mPosition).id, 0);
                            // The incoming intent is reused as the result, so the caller also gets
                            // back the original extras such as "position", "type" and the whole
                            // list.
                            Intent intent = getIntent();
                            intent.putExtra("diarybg", ConverterUtils.bgCache2Common(mDiaryBgList.get(mPosition)));
                            setResult(0, intent);
                            finish();
                        } else {
                            mDownload.setClickable(false);
                            mDownload.setText(getString(R.string.downloading1));
                            StatisticsUtils.StatisticsFour("bgdown", mDiaryBgList.get(mPosition).id, 0);
                            mDownloadTask = new DownLoaderTask(mDiaryBgList.get(mPosition), mContext, 1, mIsArtist);
                            // On success the list entry at the current mPosition becomes
                            // downloaded, and UpdateResEvent "bg" carries it and its index to
                            // other screens. On error only the button and progress bar are
                            // restored.
                            mDownloadTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                                @Override
                                public void onStart() {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void setProgress(int progress) {
                                    mProgressBar.setProgress(progress);
                                }

                                @Override
                                public void setMaxProgress(int maxProgress) {
                                    mProgressBar.setMax(maxProgress);
                                }

                                @Override
                                public void onComplete() {
                                    mDownload.setClickable(true);
                                    mDownload.setText(getString(R.string.use_immediate));
                                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                                    mDownload.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                    mProgressBar.setVisibility(View.GONE);
                                    mDiaryBgList.get(mPosition).isDownload = true;
                                    RxBus.getInstance().post(new UpdateResEvent(mDiaryBgList.get(mPosition), "bg", mPosition));
                                }

                                @Override
                                public void onError() {
                                    mDownload.setClickable(true);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                            // Runs on the shared thread pool instead of AsyncTask's default serial
                            // executor, so it is not queued behind other AsyncTasks.
                            mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case 2:
                        if (mPosition >= mDiaryStickerList.size()) {
                            return;
                        }
                        // A downloaded sticker has nothing to return, so the action just closes
                        // the screen.
                        if (mDiaryStickerList.get(mPosition).isDownload) {
                            finish();
                        } else {
                            // Share gate: a share-locked sticker that has not been shared opens
                            // the share panel and stops. Once shareApp's success callback stores
                            // the flag, the next click falls through to the download.
                            if ("share".equals(mDiaryStickerList.get(mPosition).unlockType)) {
                                boolean isShare = mPrefs.getBoolean(mDiaryStickerList.get(mPosition).id, false);
                                if (!isShare) {
                                    shareApp(mDiaryStickerList.get(mPosition).id);
                                    return;
                                }
                            }
                            mDownload.setClickable(false);
                            mDownload.setText(getString(R.string.downloading1));
                            // Unlike backgrounds and laces, the sticker task gets no mIsArtist
                            // argument, and its completion posts no RxBus event. It only marks the
                            // entry and switches the button to "close".
                            mDownloadTask = new DownLoaderTask(mDiaryStickerList.get(mPosition), mContext, 1);
                            mDownloadTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                                @Override
                                public void onStart() {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void setProgress(int progress) {
                                    mProgressBar.setProgress(progress);
                                }

                                @Override
                                public void setMaxProgress(int maxProgress) {
                                    mProgressBar.setMax(maxProgress);
                                }

                                @Override
                                public void onComplete() {
                                    mDownload.setClickable(true);
                                    mDownload.setText(getString(R.string.close));
                                    mDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                                    mProgressBar.setVisibility(View.GONE);
                                    mDiaryStickerList.get(mPosition).isDownload = true;
                                }

                                @Override
                                public void onError() {
                                    mDownload.setClickable(true);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                            mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case 3:
                        if (mPosition >= mDiaryLaceList.size()) {
                            return;
                        }
                        if (mDiaryLaceList.get(mPosition).isDownload) {
                            // A downloaded lace is used only when it has a non-empty iconSign
                            // array and a non-empty imageSign. Otherwise a toast is shown and the
                            // screen stays open.
                            if (mDiaryLaceList.get(mPosition).iconSign == null ||
                                    mDiaryLaceList.get(mPosition).iconSign.length == 0 ||
                                    TextUtils.isEmpty(mDiaryLaceList.get(mPosition).imageSign)) {
                                CustomToask.showToast(mActivity.getString(R.string.material_problem));
                                return;
                            }
                            // Only category types 0 and 2 log a use event; any other value logs
                            // nothing but still returns the lace.
                            if (mCategoryType == 0) {
                                StatisticsUtils.StatisticsFour("picuse", mDiaryLaceList.get(mPosition).id, 0);
                            } else if (mCategoryType == 2) {
                                StatisticsUtils.StatisticsFour("tapeuse", mDiaryLaceList.get(mPosition).id, 0);
                            }
                            Intent intent = getIntent();
                            // The lace is converted to its common form by ConverterUtils. As with
                            // backgrounds, the reused incoming intent carries it together with the
                            // original extras.
                            intent.putExtra("lace", ConverterUtils.laceCache2Common(mDiaryLaceList.get(mPosition)));
                            intent.putExtra("type", mCategoryType);
                            setResult(0, intent);
                            finish();
                        } else {
                            mDownload.setClickable(false);
                            mDownload.setText(getString(R.string.downloading1));
                            if (mCategoryType == 0) {
                                StatisticsUtils.StatisticsFour("picdown", mDiaryLaceList.get(mPosition).id, 0);
                            } else if (mCategoryType == 2) {
                                StatisticsUtils.StatisticsFour("tapedown", mDiaryLaceList.get(mPosition).id, 0);
                            }
                            mDownloadTask =
                                    new DownLoaderTask(mDiaryLaceList.get(mPosition), mContext, 1, mIsArtist);
                            mDownloadTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {

                                @Override
                                public void onStart() {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void setProgress(int progress) {
                                    mProgressBar.setProgress(progress);
                                }

                                @Override
                                public void setMaxProgress(int maxProgress) {
                                    mProgressBar.setMax(maxProgress);
                                }

                                @Override
                                public void onComplete() {
                                    mDownload.setClickable(true);
                                    mDownload.setText(getString(R.string.use_immediate));
                                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                                    mDownload.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                    mProgressBar.setVisibility(View.GONE);
                                    mDiaryLaceList.get(mPosition).isDownload = true;
                                    // This UpdateResEvent form carries the item, the kind code 3,
                                    // mCategoryType and the page index, so listeners can tell
                                    // which lace category changed.
                                    RxBus.getInstance().post(new UpdateResEvent(mDiaryLaceList.get(mPosition), 3, mCategoryType, mPosition));
                                }

                                @Override
                                public void onError() {
                                    mDownload.setClickable(true);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                            mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 下载模板
     * @param item 模板元素
     */
    private void downloadTemp(final DiaryTemplateCache item) {

        // First step of a template download: reports the download to the server. Only reCode "0"
        // goes on to getData; any other code or a request error turns the button back on. Work
        // runs on the io scheduler and results arrive on the main thread, so the callbacks can
        // touch views.
        Subscription subscription = RetrofitHelper.getDiaryApi()
                .downloadRes("temp", item.id, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadMyResEntity>() {
                    @Override
                    public void call(UploadMyResEntity entity) {
                        if ("0".equals(entity.reCode)) {
                            getData(item);
                        } else {
                            mDownload.setClickable(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDownload.setClickable(true);
                        throwable.printStackTrace();
                    }
                });
        // Stored so onDestroy can unsubscribe if the activity closes before the response arrives.
        mSubscriptionList.add(subscription);
    }

    /**
     * 获取模板信息
     * @param item 模板元素
     */
    private void getData(final DiaryTemplateCache item) {
        // Fetches the template content. It goes on only when reCode is "0", data is non-null and
        // busCode is "0". The content is written into item.contentJson, which changes the list
        // entry itself, and then addDownloadFile queues the files it needs.
        Subscription subscription = RetrofitHelper.getDiaryApi()
                .downTemp(item.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TempDataEntity>() {
                    @Override
                    public void call(TempDataEntity entity) {
                        if ("0".equals(entity.reCode) && entity.data != null) {
                            if ("0".equals(entity.data.busCode)) {
                                // A compressFlag of "1" marks gzip data. If uncompressing throws,
                                // the button is re-enabled and the flow stops before
                                // addDownloadFile.
                                if ("1".equals(entity.data.tempData.getCompressFlag())) {
                                    try {
                                        item.contentJson = GZipUtil.uncompress(entity.data.tempData.data);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        mDownload.setClickable(true);
                                        return;
                                    }
                                } else {
                                    item.contentJson = entity.data.tempData.data;
                                }
                                // The name Utils.getImage derives from imageSign becomes bgName,
                                // the first file addDownloadFile checks.
                                String filesign = Utils.getImage(item.imageSign);
                                addDownloadFile(filesign, item);
                            } else {
                                mDownload.setClickable(true);
                            }
                        } else {
                            mDownload.setClickable(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDownload.setClickable(true);
                        throwable.printStackTrace();
                    }
                });
        mSubscriptionList.add(subscription);
    }

    private DownLoaderTask mDownloadTask = null;
    private DownLoaderFileTask mTemplateDownloadTask = null;

    /**
     * Download queue for one template. needDownloadList holds URLs and nameList holds local file
     * names, as parallel lists where entry i of one matches entry i of the other.
     * currentDownloadIndex walks both, and length records the starting count.
     */
    class DownloadItem {
        String id;
        ArrayList<String> needDownloadList;
        ArrayList<Integer> lengthList;
        ArrayList<String> nameList;
        int currentDownloadIndex;
        int length;

        public DownloadItem(String id, ArrayList<Integer> lengthList, ArrayList<String> needDownloadList,
                            ArrayList<String> nameList, int currentDownloadIndex, int length) {
            this.id = id;
            this.lengthList = lengthList;
            this.needDownloadList = needDownloadList;
            this.nameList = nameList;
            this.currentDownloadIndex = currentDownloadIndex;
            this.length = length;
        }
    }

    /**
     * 添加下载模板时的所有资源文件
     * @param bgName 模板背景
     * @param item 模板元素
     */
    private void addDownloadFile(String bgName, DiaryTemplateCache item) {
        // Builds the queue of files the template needs but that are missing under
        // DIARY_SD_DOWNLOAD. An empty queue completes at once; otherwise downFile fetches the
        // files in order.
        ArrayList<Integer> lengthList = new ArrayList<>();
        ArrayList<String> needDownloadList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();

        try {
            // The preview image named by bgName is queued first when it is non-empty and not on
            // disk. Its URL comes from Utils.getAbsoluteUrl.
            if (!TextUtils.isEmpty(bgName) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bgName)) {
                String url = Utils.getAbsoluteUrl(bgName);
                needDownloadList.add(url);
                nameList.add(bgName);
            }

            // contentJson must parse as a JSON object. A parse error, like any other exception in
            // this block, jumps to the catch.
            JSONObject content = new JSONObject(item.contentJson);
            JSONObject bg = JSONUtils.getJSONObject(content, "diaryBg", null);

            String bodyImageSing = JSONUtils.getString(bg, "bodyImageSign", "");
            String footImageSing = JSONUtils.getString(bg, "footImageSign", "");
            String headImageSing = JSONUtils.getString(bg, "headImageSign", "");

            boolean fileIsExits;
            // Body image rule, shared by foot and head below: a missing file is queued, and an
            // existing file is queued again only when its size reads 0, after it is deleted. A
            // name containing ".jpeg" goes through StringUtils.getFileNameNoEx first, and the
            // result is used for both the URL and the local name.
            if (!TextUtils.isEmpty(bodyImageSing)) {
                fileIsExits = Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSing);
                if (fileIsExits) {
                    double bodySize = FileUtils.FileSizeUtil.getFileOrFilesSize(
                            FileConstants.DIARY_SD_DOWNLOAD + bodyImageSing, 1);
                    if (bodySize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSing).delete();
                        if (bodyImageSing.contains(".jpeg")) {
                            bodyImageSing = StringUtils.getFileNameNoEx(bodyImageSing);
                        }
                        String url = Utils.getAbsoluteUrl(bodyImageSing);
                        needDownloadList.add(url);
                        nameList.add(bodyImageSing);
                    }

                } else {
                    if (bodyImageSing.contains(".jpeg")) {
                        bodyImageSing = StringUtils.getFileNameNoEx(bodyImageSing);
                    }
                    String url = Utils.getAbsoluteUrl(bodyImageSing);
                    needDownloadList.add(url);
                    nameList.add(bodyImageSing);
                }
            }

            // Same rule as the body image, applied to footImageSign.
            if (!TextUtils.isEmpty(footImageSing)) {
                fileIsExits = Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSing);
                if (fileIsExits) {
                    double footSize = FileUtils.FileSizeUtil.getFileOrFilesSize(
                            FileConstants.DIARY_SD_DOWNLOAD + footImageSing, 1);
                    if (footSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSing).delete();
                        if (footImageSing.contains(".jpeg")) {
                            footImageSing = StringUtils.getFileNameNoEx(footImageSing);
                        }
                        String url = Utils.getAbsoluteUrl(footImageSing);
                        needDownloadList.add(url);
                        nameList.add(footImageSing);
                    }
                } else {
                    if (footImageSing.contains(".jpeg")) {
                        footImageSing = StringUtils.getFileNameNoEx(footImageSing);
                    }
                    String url = Utils.getAbsoluteUrl(footImageSing);
                    needDownloadList.add(url);
                    nameList.add(footImageSing);
                }
            }

            // Same rule as the body image, applied to headImageSign.
            if (!TextUtils.isEmpty(headImageSing)) {
                fileIsExits = Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSing);
                if (fileIsExits) {
                    double headSize = FileUtils.FileSizeUtil.getFileOrFilesSize(
                            FileConstants.DIARY_SD_DOWNLOAD + headImageSing, 1);
                    if (headSize == 0) {
                        new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSing).delete();
                        if (headImageSing.contains(".jpeg")) {
                            headImageSing = StringUtils.getFileNameNoEx(headImageSing);
                        }
                        String url = Utils.getAbsoluteUrl(headImageSing);
                        needDownloadList.add(url);
                        nameList.add(headImageSing);
                    }
                } else {
                    if (headImageSing.contains(".jpeg")) {
                        headImageSing = StringUtils.getFileNameNoEx(headImageSing);
                    }
                    String url = Utils.getAbsoluteUrl(headImageSing);
                    needDownloadList.add(url);
                    nameList.add(headImageSing);
                }
            }

            // Each data element is checked by its type. A photo uses its "image" value as the URL
            // and Utils.getImage of it as the name. A sticker uses the value as the name and
            // getAbsoluteUrl of it as the URL. Text needs fontType plus ".ttf" from
            // DiaryApplication.referer, unless fontType equals the default_font string. A missing
            // array loops zero times.
            JSONArray jsonArray = JSONUtils.getJSONArray(content, "data", null);

            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String source = JSONUtils.getString(object, "image", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                if ("photo".equals(type) &&
                        !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(source))) {
                    needDownloadList.add(source);
                    nameList.add(Utils.getImage(source));
                } else if ("sticker".equals(type) &&
                        !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + source)) {
                    String url2 = Utils.getAbsoluteUrl(source);
                    needDownloadList.add(url2);
                    nameList.add(source);
                } else if ("text".equals(type) &&
                        !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + fontType +
                                ".ttf")) {
                    if (!getString(R.string.default_font).equals(fontType)) {
                        needDownloadList.add(DiaryApplication.referer + "/" + fontType + ".ttf");
                        nameList.add(fontType + ".ttf");
                    }
                }
            }

            // Each entry of "laces" holds a "signs" array of image names. Each name not on disk is
            // queued with its absolute URL.
            JSONArray jsonArray1 = JSONUtils.getJSONArray(content, "laces", null);
            for (int i = 0; jsonArray1 != null && i < jsonArray1.length(); i++) {
                JSONObject object = jsonArray1.getJSONObject(i);
                JSONArray jsonArray2 = JSONUtils.getJSONArray(object, "signs", null);
                for (int j = 0; jsonArray2 != null && j < jsonArray2.length(); j++) {
                    String image = jsonArray2.getString(j);
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + image)) {
                        needDownloadList.add(Utils.getAbsoluteUrl(image));
                        nameList.add(image);
                    }
                }
            }

            // Example: three missing files set the bar max to 3. downFile then sets progress to
            // the index of the file in flight, 0, 1 and then 2, so the bar counts files, not
            // bytes.
            if (needDownloadList.size() > 0) {
                DownloadItem downloadItem = new DownloadItem(item.id, lengthList, needDownloadList, nameList, 0, needDownloadList.size());
                downFile(downloadItem, item);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(needDownloadList.size());
            } else {
                // Nothing to fetch, so the template is finished at once: mark it downloaded,
                // record it through Utils, save a DiaryTemplateTable row by id, post
                // DownloadMessage on EventBus and UpdateResEvent "temp" on RxBus, then send the
                // download-completion broadcast.
                mDownload.setText(getString(R.string.use_immediate));
                mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                mDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                mProgressBar.setVisibility(View.GONE);
                item.isDownload = true;
                Utils.updateOrCreateRes(item.imageSign, 1);
                Utils.parseTemplateJson(item.contentJson, 1);
                Utils.downloadRes("temp", item.id, "");
                DiaryTemplateTable diaryTemplateTable = new DiaryTemplateTable(item, 1);
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(diaryTemplateTable, "id", item.id);
                EventBus.getDefault().post(new DownloadMessage(item.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(item, "temp"));
                Intent intent = new Intent();
                intent.setAction("com.evrovex.diary.download.completion.action");
                mContext.sendBroadcast(intent);
                mDownload.setClickable(true);
            }
        } catch (Exception e) {
            // Covers JSON and file errors alike. The button comes back, and the progress bar keeps
            // whatever state it had.
            mDownload.setClickable(true);
            e.printStackTrace();
        }
    }

    /**
     * 根据所需下载的列表下载
     * @param downloadItem 资源明细
     * @param diaryTemplateCache 模板所需资源总表
     */
    private void downFile(DownloadItem downloadItem, DiaryTemplateCache diaryTemplateCache) {
        // Starts the DownLoaderFileTask for the entry at currentDownloadIndex, saving it under the
        // matching nameList name. An empty URL is skipped by moving the index on and recursing; if
        // that was the last entry, the method just returns.
        int currentIndex = downloadItem.currentDownloadIndex;
        String url = downloadItem.needDownloadList.get(currentIndex);
        if (!TextUtils.isEmpty(url)) {
            mTemplateDownloadTask = new DownLoaderFileTask(downloadItem.needDownloadList.get(currentIndex),
                    mContext, downloadItem.nameList.get(currentIndex));
            // Copied to a final local so the listener can show which file is in flight. The byte
            // progress the task reports is not used.
            final int finalCurrentIndex = currentIndex;
            mTemplateDownloadTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void setProgress(int progress) {
                    mProgressBar.setProgress(finalCurrentIndex);
                }

                @Override
                public void setMaxProgress(int maxProgress) {

                }

                // Each finished file hands on to download(), which advances the index. Only then
                // does the next file start.
                @Override
                public void onComplete() {
                    download(downloadItem, diaryTemplateCache);
                }

                @Override
                public void onError() {
                    // A failed file stops the chain, so the rest of the queue is not fetched and
                    // the template stays not downloaded.
                    mDownload.setClickable(true);
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // Each file runs on the shared thread pool. The one-at-a-time order comes from
            // chaining in onComplete, not from the executor.
            mTemplateDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadItem.currentDownloadIndex++;
            if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
                downFile(downloadItem, diaryTemplateCache);
            }
        }
    }

    /**
     * Moves to the next queue entry. An entry whose file already exists is skipped by recursing.
     * Example: names [a.png, b.png, a.png] fetch a and b, skip the second a because it is now on
     * disk, and reach index 3, equal to the size, which finishes.
     */
    private void download(DownloadItem downloadItem, final DiaryTemplateCache diaryTemplateCache) {
        downloadItem.currentDownloadIndex++;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            File temp = new File(FileConstants.DIARY_SD_DOWNLOAD + downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            if (temp.exists()) {
                download(downloadItem, diaryTemplateCache);
            } else {
                downFile(downloadItem, diaryTemplateCache);
            }
        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
            // The button and progress bar reset goes through DiaryApplication.mApplication.post
            // rather than being done directly.
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    mDownload.setClickable(true);
                    mDownload.setText(getString(R.string.use_immediate));
                    mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    mDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // Finishing steps match addDownloadFile's empty-queue branch. The item is marked,
            // recorded, saved to the template table and announced through EventBus, RxBus and the
            // completion broadcast.
            diaryTemplateCache.isDownload = true;
            Utils.downloadRes("temp", diaryTemplateCache.id, "template");
            Utils.updateOrCreateRes(diaryTemplateCache.imageSign, 1);
            Utils.parseTemplateJson(diaryTemplateCache.contentJson, 1);
            DiaryTemplateTable diaryTemplateTable = new DiaryTemplateTable(diaryTemplateCache, 1);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(diaryTemplateTable, "id", diaryTemplateCache.id);
            EventBus.getDefault().post(new DownloadMessage(diaryTemplateCache.id, true, 0));
            RxBus.getInstance().post(new UpdateResEvent(diaryTemplateCache, "temp"));
            Intent intent = new Intent();
            intent.setAction("com.evrovex.diary.download.completion.action");
            mContext.sendBroadcast(intent);
        } else {
            mDownload.setClickable(true);
        }
    }

    /**
     * 分享App
     * @param id 相应资源ID
     */
    private void shareApp(final String id) {
        // Builds a web share for the app, with the app name as title, a share text picked through
        // Utils.getRandomShareContent and a thumbnail picked through Utils.getRandomShareImg, then
        // opens the panel limited to shareList.
        int random = Utils.getRandom(3);
        int random1 = Utils.getRandom(4);
        UMImage image = new UMImage(mContext, Utils.getRandomShareImg(random1));
        String title = getResources().getString(R.string.app_name);
        String text = getResources().getString(Utils.getRandomShareContent(random));
        String url = "http://www.diary-app.example?pkgname=" + mContext.getPackageName();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(text);//描述

        new ShareAction((Activity) mContext).setDisplayList(shareList)
                .withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                        // commit writes the flag synchronously, keyed by sticker id, so onClick
                        // and changePage see the sticker as unlocked at once. Only the text
                        // changes here; the background is left as it is.
                        mEditor.putBoolean(id, true);
                        mEditor.commit();
                        mDownload.setText(getString(R.string.download_immediate));
                    }

                    // Errors and cancels only show a toast. The flag stays unset, so the sticker
                    // remains locked.
                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }
                })
                .open();
    }

    /**
     * Runs on the main thread through EventBus. Messages with type 1 copy their isDownload flag
     * onto every background entry whose id matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePraiseState(DownloadMessage message) {
        if (message.type == 1) {
            for (DiaryBgCache item : mDiaryBgList) {
                if (item.id.equals(message.id)) {
                    item.isDownload = message.isDownload;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the result when a sharing app returns to this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page-view record that onPause ends, keyed by the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, clears the shared template list for type 0 and unsubscribes
        // pending template requests, so their callbacks do not run against a destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mType == 0) {
            DiaryResTempUtil.clearDiaryTemplateList();
        }
        if (mSubscriptionList != null) {
            for (Subscription subscription : mSubscriptionList) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            mSubscriptionList.clear();
        }
    }

    /**
     * Builds one zoomable image page per list item. Each image is loaded through Glide as a bitmap
     * with rounded corners of radius 10, and the cast applied to each item follows type. Types
     * other than 0, 1 and 3 get a page with no image.
     */
    static class ViewPagerAdapter extends PagerAdapter {

        private List<?> dataList;
        private Context context;
        private int type;
        private int mScreenWidth;
        /**
         * Subtracted from the screen width to get the width an image should first fill. Example: a
         * 1080 px screen where dip2px(100) gives 300 px leaves 780 px.
         */
        private static final int PAGE_MARGIN_BORDER = DensityUtil.dip2px(100);

        public ViewPagerAdapter(Context context, int type, List<?> dataList) {
            this.context = context;
            this.type = type;
            this.dataList = dataList;
            mScreenWidth = Utils.getScreenWidth(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return dataList == null ? 0 : dataList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // Inflated without attaching, then added to the container at the end. The view itself
            // is the page key that isViewFromObject compares by identity.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.template_detail_fragment, container, false);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.iv_picture);

            switch (type) {
                case 1:
                    String url = Utils.getCorrectDiaryImageUrl(((DiaryBgCache) dataList.get(position)).imageSign, 0, 0, false);
                    Glide.with(context).load(url).asBitmap()
                            .transform(new GlideRoundTransform(context, 10)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Example: a 600x1000 bitmap gives 0.6, below BG_RATE, so panning
                            // stays on for the tall image. A 1000x1000 bitmap gives 1.0, so
                            // panning is off.
                            float rate = (float)result.getWidth() / result.getHeight();
                            if (rate >= BG_RATE) {
                                imageView.setPanEnabled(false);
                            } else {
                                imageView.setPanEnabled(true);
                            }
                            // ImageUtils computes the starting zoom so the bitmap fits the usable
                            // width. The view opens at that scale, centred on point (0, 0) with
                            // orientation 0.
                            float scale = ImageUtils.getInitImageScale(container.getContext(), result, (mScreenWidth - PAGE_MARGIN_BORDER));
                            imageView.setImage(ImageSource.cachedBitmap(result), new ImageViewState(scale, new PointF(0, 0), 0));
                        }
                    });
                    break;
                case 3:
                    // Laces preview imageSign2 rather than imageSign, and the view uses its
                    // default starting state, with no computed scale.
                    String url1 = Utils.getCorrectDiaryImageUrl(((DiaryLaceCache) dataList.get(position)).imageSign2, 0, 0, false);
                    Glide.with(context).load(url1).asBitmap()
                            .transform(new GlideRoundTransform(context, 10)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImage(ImageSource.cachedBitmap(result));
                        }
                    });
                    break;
                case 0:
                    String url3 = Utils.getCorrectDiaryImageUrl(((DiaryTemplateCache) dataList.get(position)).imageSign, 0, 0, false);
                    Glide.with(context).load(url3).asBitmap()
                            .transform(new GlideRoundTransform(context, 10)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Templates use the same fit-to-width starting scale as backgrounds
                            // but never change panning.
                            float scale = ImageUtils.getInitImageScale(container.getContext(), result, (mScreenWidth - PAGE_MARGIN_BORDER));
                            imageView.setImage(ImageSource.cachedBitmap(result), new ImageViewState(scale, new PointF(0, 0), 0));
                        }
                    });
                    break;
                default:break;
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added, since the view is the key object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
