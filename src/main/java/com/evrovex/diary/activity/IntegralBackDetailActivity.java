/*
 * Shows a swipeable carousel of market diary backgrounds passed in the launching intent, with one
 * action button whose label follows the selected page: exchange it for points, download it, or use
 * it in a diary. initView reads the intent extras and builds the pager, and onPageSelected and
 * onClick share mCurrentItem so the button acts on the visible page. The button label doubles as
 * state: onClick compares it with string resources to choose exchange, downLoad or the open-diary
 * branch, and exchange and downLoad rewrite the label on success. Results are posted on RxBus for
 * other listeners.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.fragment.IntegralBgDetailFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.BgDownLoadEvent;
import com.evrovex.diary.utils.rx.BgExchangeEvent;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.carousellayoutmanager.ZoomOutPageTransformer;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralBackDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "IntegralBackDetailActivity";
    private Context mContext;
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
     * Index of the page to open first, read from the intent.
     */
    private int position;
    private Activity mActivity;
    /**
     * Replaced in initView by the list from the intent; this empty list exists only until then.
     */
    private List<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Passed into every page fragment and into BgDownLoadEvent.
     */
    private int mType;
    private Resources mResources;
    /**
     * Status value meaning the background is already owned; a successful exchange writes the same
     * "1" into the bean.
     */
    private String ALREADY_BUY = "1";
    /**
     * Resource kind sent with exchangeScore.
     */
    final private String exchangeType = "bg";
    /**
     * Decides how the use branch of onClick opens CreateOrModifyDiaryActivity.
     */
    private boolean mIsFromEdit;
    private final String RESOURCE_BG = "bg";
    /**
     * Index of the page on screen; starts at position, is updated in onPageSelected, and picks the
     * bean every button action works on.
     */
    private int mCurrentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_back_detail);
        ButterKnife.bind(this);
        this.mActivity = this;
        this.mContext = this;
        mResources = mContext.getResources();
        initView();
    }

    /**
     * Needs a non-null databeanlist extra and a position inside it, otherwise get(position) throws
     * before the pager is built.
     */
    private void initView() {
        dataBeanList = (List<MarketBackgroundEntity.DataBean>) getIntent().getSerializableExtra("databeanlist");
        position = getIntent().getIntExtra("position", 0);
        mType = getIntent().getIntExtra("type", 0);
        mIsFromEdit = getIntent().getBooleanExtra("from_edit", false);
        mCurrentItem = position;

        // Owned and downloaded shows use, owned but not downloaded shows download, and anything
        // else shows exchange; onClick later reads this label back.
        if (ALREADY_BUY.equals(dataBeanList.get(position).getStatus())) {
            if (dataBeanList.get(position).isDownload) {
                mDownload.setText(mResources.getString(R.string.immediately_use));
                mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
            } else {
                mDownload.setText(mResources.getString(R.string.download_immediate));
                mDownload.setBackgroundResource(R.drawable.selector_add_template);
            }

        } else {
            mDownload.setText(mResources.getString(R.string.immediately_exchange));
            mDownload.setBackgroundResource(R.drawable.selector_add_template);
        }

        // Each page is a new IntegralBgDetailFragment given its bean, index, the list size and
        // mType; getCount reads the live list.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IntegralBgDetailFragment.newInstance(dataBeanList.get(position), position, dataBeanList.size(), mType);
            }

            @Override
            public int getCount() {
                return dataBeanList.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Narrows the pager to the screen width minus dip2px(70) and centres it; for example a
        // 1080-pixel screen with dip2px returning 210 gives an 870-pixel pager.
        int width = DiaryApplication.getWidth() - DensityUtil.dip2px(70);
        relativeParams.width = width;
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(relativeParams);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MarketBackgroundEntity.DataBean dataBean = dataBeanList.get(position);
                mTitle.setText(dataBean.getResname());
                mCurrentItem = position;

                if (ALREADY_BUY.equals(dataBean.status)) {
                    if (dataBean.isDownload) {
                        mDownload.setText(mResources.getString(R.string.immediately_use));
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    } else {
                        mDownload.setText(mResources.getString(R.string.download_immediate));
                        mDownload.setBackgroundResource(R.drawable.selector_add_template);
                    }

                } else {
                    mDownload.setText(mResources.getString(R.string.immediately_exchange));
                    mDownload.setBackgroundResource(R.drawable.selector_add_template);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title is set directly because selecting the page already shown, such as index 0,
        // does not call onPageSelected.
        mViewPager.setCurrentItem(position);
        mTitle.setText(dataBeanList.get(position).getResname());
    }

    @OnClick({R.id.back, R.id.download})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download:
                // The current label stands in for the bean's state: exchange label calls exchange,
                // download label calls downLoad, and any other label, which is the use label,
                // opens the diary editor.
                if (mDownload.getText().equals(mResources.getString(R.string.immediately_exchange))) {
                    exchange(mCurrentItem, this.dataBeanList.get(mCurrentItem).getResid());
                } else if (mDownload.getText().equals(mResources.getString(R.string.download_immediate))) {
                    downLoad();
                } else {
                    // Use branch: turns the selected bean into a DiaryBgItem and a JSON payload
                    // for the diary editor.
                    JSONObject jsonObject = new JSONObject();

                    JSONObject diaryBgjson = new JSONObject();
                    MarketBackgroundEntity.DataBean dataBean = dataBeanList.get(mCurrentItem);
                    final DiaryBgItem diaryBgItem = new DiaryBgItem("", "", dataBean.getBodyimg(), ""
                            , dataBean.getDownload(), dataBean.getFootimg(), "",
                            dataBean.getHeadimg(), "", dataBean.getResid(),
                            dataBean.getResimg(), "", "", dataBean.getIsnew(), dataBean.getResname(),
                            dataBean.getResid(), "", dataBean.getFilesize(), "", "", "",
                            dataBean.isDownload, false
                    );

                    // A JSONException is only printed, so the editor may still receive a partly
                    // filled payload.
                    try {
                        diaryBgjson.put("backgroundColor", "");
                        diaryBgjson.put("bodyImageSign", diaryBgItem.bodyImageSign);
                        diaryBgjson.put("footImageSign", diaryBgItem.footImageSign);
                        diaryBgjson.put("previewImageSign", diaryBgItem.imageSign);
                        diaryBgjson.put("headImageSign", diaryBgItem.headImageSign);
                        diaryBgjson.put("headRate", diaryBgItem.headRate);
                        diaryBgjson.put("footRate", diaryBgItem.footRate);
                        diaryBgjson.put("isNew", diaryBgItem.isNew);
                        diaryBgjson.put("name", diaryBgItem.name);
                        diaryBgjson.put("unlockType", diaryBgItem.unlockType);
                        diaryBgjson.put("price", diaryBgItem.price);
                        diaryBgjson.put("id", diaryBgItem.id);

                        jsonObject.put("diaryBg", diaryBgjson);
                        jsonObject.put("data", new JSONArray());
                        jsonObject.put("laces", new JSONArray());
                        // The cast happens before dividing, so the ratio keeps its fraction; for
                        // example 1600 over 1080 gives about 1.48, not 1.
                        jsonObject.put("totalHeight", (double) Constants.DEFAULT_BG_HEIGHT / DiaryApplication.getWidth());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // From the editor, CLEAR_TOP returns to the existing
                    // CreateOrModifyDiaryActivity instance and drops the screens above it, handing
                    // over the item with new_intent_type 2; otherwise a new editor starts with
                    // type 9 and the JSON string.
                    if (mIsFromEdit) {
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("diarybg", diaryBgItem);
                        intent.putExtra("new_intent_type", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.putExtra("type", 9);
                        intent.putExtra("marketdata", jsonObject.toString());
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * index is captured by the caller so the result updates the bean that was shown when the
     * request started.
     */
    private void exchange(final int index, String resid) {
        // An empty user id starts login and sends no request; the user must tap again after
        // logging in.
        if ("".equals(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            // The request runs on the io scheduler and its result is handled on the main thread,
            // where the views are changed.
            RetrofitHelper.getMarketApi().exchangeScore(resid, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(backgroundEntity -> {
                        // Success needs both reCode "0" and busCode "0"; a bad reCode shows reMsg
                        // and any other busCode shows busMsg.
                        if ("0".equals(backgroundEntity.getReCode())) {
                            if ("0".equals(backgroundEntity.getData().getBusCode())) {
                                // Setting status to "1" makes the bean count as owned, so later
                                // label choices in onPageSelected show download for it.
                                dataBeanList.get(index).status = "1";
                                mAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new IntegralChangeEvent());
                                mDownload.setText(mResources.getString(R.string.download_immediate));
                                mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                                //已经购买
                                RxBus.getInstance().post(new BgExchangeEvent(index));
                            } else if ("4001".equals(backgroundEntity.getData().getBusCode())) {
                                // busCode "4001" shows a dialog whose confirm button opens
                                // MyIntegralActivity and whose cancel button only dismisses it.
                                VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                                vipDialog.setOnConfirmClickListener(() -> {
                                    vipDialog.dismiss();
                                    Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                    startActivity(intent);
                                });
                                vipDialog.setOnCancelClickListener(() -> vipDialog.dismiss());
                                vipDialog.show();
                            } else {
                                CustomToask.showToast(backgroundEntity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(backgroundEntity.getReMsg());
                        }
                    }, throwable -> {
                        // Every error from the request, whatever its cause, shows the no-network
                        // toast.
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * Downloads the selected background with a DownLoaderTask, showing progress in mProgressBar
     * and marking it as downloaded when done.
     */
    private void downLoad() {
        // index is fixed now, so a page change during the download does not move the result to
        // another bean.
        final int index = mCurrentItem;
        final MarketBackgroundEntity.DataBean dataBean = dataBeanList.get(index);
        final DiaryBgItem diaryBgItem = new DiaryBgItem("", "", dataBean.getBodyimg(), ""
                , dataBean.getDownload(), dataBean.getFootimg(), "",
                dataBean.getHeadimg(), "", dataBean.getResid(),
                dataBean.getResimg(), "", "", dataBean.getIsnew(), dataBean.getResname(),
                dataBean.getResid(), "", dataBean.getFilesize(), "", "", "",
                dataBean.isDownload, false
        );
        // Sends a "bgdown" statistics event with the resource id before the download starts.
        StatisticsUtils.StatisticsFour("bgdown", diaryBgItem.id, 0);
        DownLoaderTask task = new DownLoaderTask(diaryBgItem, mContext, 1, false);
        // The callbacks drive mProgressBar: shown on start, max and progress set as data arrives,
        // hidden on completion or error.
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void setProgress(int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                // Both the item and the list bean are marked, so returning to this page later
                // shows the use label.
                diaryBgItem.isDownload = true;
                dataBean.isDownload = true;
                mProgressBar.setVisibility(View.GONE);
                // Each of the four image signs is passed to updateOrCreateRes with 1.
                Utils.updateOrCreateRes(diaryBgItem.headImageSign, 1);
                Utils.updateOrCreateRes(diaryBgItem.bodyImageSign, 1);
                Utils.updateOrCreateRes(diaryBgItem.footImageSign, 1);
                Utils.updateOrCreateRes(diaryBgItem.imageSign, 1);

                // The label changes only if the downloaded page is still on screen; otherwise
                // onPageSelected sets it on return.
                if (mCurrentItem == index) {
                    mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    mDownload.setText(mResources.getString(R.string.immediately_use));
                }
                // Stores the item in DiaryBgTable, matched on its id column.
                DatabaseBusiness.updateOrCreateDiaryBgItem(new DiaryBgTable(diaryBgItem, 1), "id", diaryBgItem.id);
                // Posts the index and mType so listeners can update the matching background.
                RxBus.getInstance().post(new BgDownLoadEvent(index, mType));
            }

            @Override
            public void setMaxProgress(int max) {
                mProgressBar.setMax(max);
            }

            @Override
            public void onError() {
                // On error only the bar is hidden; the label stays on download so the user can
                // retry.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // On the shared pool, so this task does not wait behind others.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
