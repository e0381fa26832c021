/*
 * Shows a swipeable gallery of background designs passed in the intent, with one action button
 * whose label reflects VIP and download state for the current page. initView reads the extras,
 * sets the button, builds a pager of VipBgDetailFragment pages, and keeps the title, button and
 * mCurrentItem in step on each page change. A tap on the button is dispatched by its current
 * label: open VipActivity, start downLoad, or hand the design to CreateOrModifyDiaryActivity.
 * downLoad runs a DownLoaderTask and shows its progress. On completion it records the resources,
 * saves the item to the database and posts a BgDownLoadEvent.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.fragment.VipBgDetailFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.BgDownLoadEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.carousellayoutmanager.ZoomOutPageTransformer;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipExclusiveBgDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "VipExclusiveBgDetailActivity";
    /**
     * TYPE_DATA must hold a serializable List of DataBean and TYPE_POSITION an index inside it,
     * because initView dereferences both without checks.
     */
    public static final String TYPE_DATA = "data_bean_list";
    public static final String TYPE_POSITION = "position";
    public static final String TYPE_TYPE = "type";
    public static final String TYPE_FROM_EDIT = "from_edit";

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.download)
    TextView mDownload;
    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;

    /**
     * Replaced wholesale by the intent's list in initView; the pager, title and download flow all
     * index into it by page position.
     */
    private List<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
    private int position;

    /**
     * Index of the page now shown; onPageSelected updates it, and the click and download paths
     * read it to pick the bean.
     */
    private int mCurrentItem;
    private FragmentPagerAdapter mAdapter;
    private Resources mResources;
    private int mType;
    private boolean mIsFromEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exclusive_bg_detail);
        ButterKnife.bind(this);
        mResources = mContext.getResources();
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        dataBeanList = (List<MarketBackgroundEntity.DataBean>) getIntent().getSerializableExtra(TYPE_DATA);
        position = getIntent().getIntExtra(TYPE_POSITION, 0);
        mType = getIntent().getIntExtra(TYPE_TYPE, 0);
        mIsFromEdit = getIntent().getBooleanExtra(TYPE_FROM_EDIT, false);
        mCurrentItem = position;

        // Initial button state: for a design typed "vip" or with no type, a non-VIP user sees the
        // open-VIP label. Otherwise, and for any other type, the label is use-now when already
        // downloaded and download when not. The label chosen here is what onClick later compares
        // against.
        if ("vip".equals(dataBeanList.get(position).type)
                || TextUtils.isEmpty(dataBeanList.get(position).type)) {
            if (SPUtils.getBoolean("is_vip", false)) {
                if (dataBeanList.get(position).isDownload) {
                    mDownload.setText(mResources.getString(R.string.immediately_use));
                    mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                } else {
                    mDownload.setText(mResources.getString(R.string.download_immediate));
                    mDownload.setBackgroundResource(R.drawable.selector_add_template);
                }
            } else {
                mDownload.setText(mResources.getString(R.string.open_vip));
                mDownload.setBackgroundResource(R.drawable.selector_add_template);
            }
        } else {
            if (dataBeanList.get(position).isDownload) {
                mDownload.setText(mResources.getString(R.string.immediately_use));
                mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
            } else {
                mDownload.setText(mResources.getString(R.string.download_immediate));
                mDownload.setBackgroundResource(R.drawable.selector_add_template);
            }
        }

        // The anonymous adapter's getItem parameter shadows the position field; each page gets its
        // bean, its own index, the list size and mType.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VipBgDetailFragment.newInstance(dataBeanList.get(position),
                        position, dataBeanList.size(), mType);
            }

            @Override
            public int getCount() {
                return dataBeanList.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side alive, so neighbouring fragments are not rebuilt on
        // every swipe.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // The pager is narrower than the screen by 70dp and centred, leaving room at both sides.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(70); //宽度,单位为像素
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(layoutParams);

        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                MarketBackgroundEntity.DataBean bean = dataBeanList.get(position);
                mTitle.setText(bean.getResname());
                mCurrentItem = position;
                if (SPUtils.getBoolean("is_vip", false)) {
                    if (bean.isDownload) {
                        mDownload.setText(mResources.getString(R.string.immediately_use));
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    } else {
                        mDownload.setText(mResources.getString(R.string.download_immediate));
                        mDownload.setBackgroundResource(R.drawable.selector_add_template);
                    }
                } else {
                    mDownload.setText(mResources.getString(R.string.open_vip));
                    mDownload.setBackgroundResource(R.drawable.selector_add_template);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // The title is set directly after the jump, so it is shown even if no page-selected
        // callback is delivered for the starting page.
        mViewPager.setCurrentItem(position);
        mTitle.setText(dataBeanList.get(position).getResname());
    }

    @Override
    @OnClick({R.id.back, R.id.download, R.id.tv_service_statement})
    public void onClick(View v) {
        // The download case dispatches on the button's current label text compared with the
        // localized strings, so any new or changed label has to be matched here as well.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download:
                // The open-VIP label sends the user to VipActivity and closes this screen.
                if (mDownload.getText().equals(mResources.getString(R.string.open_vip))) {
                    startActivity(new Intent(this, VipActivity.class));
                    finish();
                } else if (mDownload.getText().equals(mResources.getString(R.string.download_immediate))) {
                    downLoad();
                } else {
                    // Any other label means the design is already downloaded: it is turned into a
                    // DiaryBgItem and a JSON description for the editor.
                    JSONObject marketData = new JSONObject();
                    JSONObject diaryBgJson = new JSONObject();
                    MarketBackgroundEntity.DataBean bean = dataBeanList.get(mCurrentItem);
                    DiaryBgItem item = new DiaryBgItem("", "", bean.getBodyimg(),
                            "vip", bean.getDownload(), bean.getFootimg(), "",
                            bean.getHeadimg(), "", bean.getResid(), bean.getResimg(), "", "",
                            bean.getIsnew(), bean.getResname(), bean.getResid(), "", bean.getFilesize(), "", "vip", "", bean.isDownload, false);
                    // A JSONException is only printed, leaving marketData holding whatever was put
                    // before the failure.
                    try {
                        diaryBgJson.put("backgroundColor","");
                        diaryBgJson.put("bodyImageSign",item.bodyImageSign);
                        diaryBgJson.put("footImageSign",item.footImageSign);
                        diaryBgJson.put("previewImageSign",item.imageSign);
                        diaryBgJson.put("headImageSign",item.headImageSign);
                        diaryBgJson.put("headRate",item.headRate);
                        diaryBgJson.put("footRate",item.footRate);
                        diaryBgJson.put("isNew",item.isNew);
                        diaryBgJson.put("name",item.name);
                        diaryBgJson.put("unlockType",item.unlockType);
                        diaryBgJson.put("price",item.price);
                        diaryBgJson.put("id",item.id);
                        marketData.put("diaryBg",diaryBgJson);
                        marketData.put("data",new JSONArray());
                        marketData.put("laces",new JSONArray());
                        // The cast to double keeps the ratio from being truncated by integer
                        // division; for example, 1500 over a 1000-pixel-wide screen gives 1.5
                        // instead of 1.
                        marketData.put("totalHeight", (double) Constants.DEFAULT_BG_HEIGHT / DiaryApplication.getWidth());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Coming from the editor, CLEAR_TOP clears activities above an existing editor
                    // instance, and the item is passed as the diarybg extra with intent type 2.
                    // Otherwise a fresh editor opens with type 9 and the JSON string, which is the
                    // only place marketData is used.
                    if (mIsFromEdit) {
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("diarybg", item);
                        intent.putExtra("new_intent_type", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.putExtra("type", 9);
                        intent.putExtra("marketdata", marketData.toString());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_service_statement:
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.app.example/app/resourcemall.html");
                intent.putExtra("title", getString(R.string.artist_rule2));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Starts downloading the current page's design. The page index is captured so completion can
     * tell whether the user is still on that page, and a statistics event is recorded before the
     * task starts.
     */
    private void downLoad() {
        MarketBackgroundEntity.DataBean bean = dataBeanList.get(mCurrentItem);
        final int index = mCurrentItem;
        DiaryBgItem item = new DiaryBgItem("", "", bean.getBodyimg(),
                "vip", bean.getDownload(), bean.getFootimg(), "",
                bean.getHeadimg(), "", bean.getResid(), bean.getResimg(), "", "",
                bean.getIsnew(), bean.getResname(), bean.getResid(), "", bean.getFilesize(), "", "vip", "", bean.isDownload, false);
        StatisticsUtils.StatisticsFour("bgdown", item.id, 0);

        DownLoaderTask bgDownloader = new DownLoaderTask(item,
                mContext, 1, false);
        // The callbacks drive the progress bar: it is shown on start, sized by setMaxProgress,
        // advanced by setProgress, and hidden on completion or error.
        bgDownloader.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void setProgress(int percent) {
                mProgressBar.setProgress(percent);
            }

            @Override
            public void onComplete() {
                // Both this local item and its entry in dataBeanList are flagged, since
                // onPageSelected reads the entry when the page is shown again.
                item.isDownload = true;
                bean.isDownload = true;
                mProgressBar.setVisibility(View.GONE);
                // Each of the four image resources is registered with value 1 before the item
                // itself is saved.
                Utils.updateOrCreateRes(item.headImageSign, 1);
                Utils.updateOrCreateRes(item.bodyImageSign, 1);
                Utils.updateOrCreateRes(item.footImageSign, 1);
                Utils.updateOrCreateRes(item.imageSign, 1);
                // The button is updated only if the user is still on the page that started the
                // download; otherwise onPageSelected later shows the new state from the flagged
                // bean.
                if (mCurrentItem == index) {
                    mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    mDownload.setText(mResources.getString(R.string.immediately_use));
                }
                // The database write is keyed on the id column with item.id.
                DatabaseBusiness.updateOrCreateDiaryBgItem(new DiaryBgTable(item, 1), "id", item.id);
                // The event carries the page index the download started on, together with mType.
                RxBus.getInstance().post(new BgDownLoadEvent(index, mType));
            }

            @Override
            public void setMaxProgress(int max) {
                mProgressBar.setMax(max);
            }

            @Override
            public void onError() {
                // On error the bean stays unflagged, so the button keeps its download label and
                // can be tapped again.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Downloads run on the shared pool, so repeated taps start separate downloads.
        bgDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
