/*
 * Shows a swipeable carousel of market templates passed in through the intent, with one action
 * button whose label holds each page's state: not exchanged, exchanged but not downloaded, or
 * downloaded. onClick chooses exchange, download or opening the editor by comparing that label, so
 * the label is both display and state. Downloading is a chain of asynchronous calls:
 * downLoadTemplate fills mBean, downLoad calls downloadRes, getData fetches and unzips the
 * template JSON, and addDownloadFile queues every image it refers to. downFile and download then
 * fetch the queued files one at a time, and the last one marks the template downloaded, stores it
 * and posts update events.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.utils.ToastUtil;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.DiaryTemplateItem;
import com.evrovex.diary.adapter.DownloadMessage;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.fragment.IntegralTemplateDetailFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateResEvent;
import com.evrovex.diary.widget.carousellayoutmanager.ZoomOutPageTransformer;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralTemplateDetailActivity extends SwipeBackActivity implements View.OnClickListener {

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

    private Activity mActivity;
    private Context mContext;
    /**
     * Status of an entry that has been exchanged; compared with each entry's getStatus() and
     * written into the entry after a successful exchange.
     */
    private String ALREADY_BUY = "1";
    /**
     * Details from the last detailTemp reply. getData reads its tempId and imageSign, so
     * downLoadTemplate must set it first; a second download started before the first ends replaces
     * it.
     */
    private MarketTempDetailEntity.DataBeanX mBean;
    private LayoutInflater inflater;
    /**
     * Index of the page now shown, kept current by onPageSelected; onClick uses it to pick the
     * entry, and async results compare against it before touching the button.
     */
    private int mCurrentItem;
    /** Page whose template is downloading; the pager may have moved on when it is done. */
    private int mDownloadItem;
    private FragmentPagerAdapter mAdapter;
    private Resources mResources;

    /**
     * Replaced in initView by the intent's list; its entries are changed in place (status after an
     * exchange, isDownload after a download).
     */
    private List<MarketTemplateEntity.DataBean.TempListBean> dataBeanList = new ArrayList<>();

    /**
     * Start page from the intent; the adapter's getItem parameter shadows this field.
     */
    private int position;
    private final String exchangeType = "template";

    /**
     * The layout must be set before ButterKnife.bind, and mResources must be assigned before
     * initView, which reads strings through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_template_detail);
        ButterKnife.bind(IntegralTemplateDetailActivity.this);
        mActivity = IntegralTemplateDetailActivity.this;
        mContext = IntegralTemplateDetailActivity.this;
        mResources = mContext.getResources();
        initView();
    }

    private void initView() {
        // Defaults to page 0. The list must be non-null and contain this index, or get(position)
        // below throws.
        position = getIntent().getIntExtra("position", 0);
        dataBeanList = (List<MarketTemplateEntity.DataBean.TempListBean>) getIntent().getSerializableExtra("databeanlist");
        mCurrentItem = position;
        // Picks the button state from the start entry. For example, status "1" with isDownload
        // true gives immediately_use on green, status "1" with isDownload false gives
        // download_immediate, and any other status gives immediately_exchange. onClick relies on
        // these exact labels.
        if (ALREADY_BUY.equals(dataBeanList.get(position).getStatus())) {
            if (dataBeanList.get(position).isDownload) {
                mDownload.setText(mResources.getString(R.string.immediately_use));
                mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
            } else {
                mDownload.setText(mResources.getString(R.string.download_immediate));
                mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
            }
        } else {
            mDownload.setText(mResources.getString(R.string.immediately_exchange));
            mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
        }

        // Each page is a fragment built from its list entry plus the list size and its index.
        // getItemPosition is not overridden, so the later notifyDataSetChanged calls keep
        // fragments already created.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IntegralTemplateDetailFragment.newInstance(dataBeanList.get(position), dataBeanList.size(), position);
            }

            @Override
            public int getCount() {
                return dataBeanList.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Narrows the pager to the screen width minus 70dp and centers it; this cast requires the
        // pager's parent to be a RelativeLayout.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(70);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(layoutParams);
        // true reverses the drawing order of pages while ZoomOutPageTransformer scales them.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MarketTemplateEntity.DataBean.TempListBean bean = dataBeanList.get(position);
                mTitle.setText(bean.getName());
                mCurrentItem = position;
                if (ALREADY_BUY.equals(bean.getStatus())) {
                    if (bean.isDownload) {
                        mDownload.setText(mResources.getString(R.string.immediately_use));
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    } else {
                        mDownload.setText(mResources.getString(R.string.download_immediate));
                        mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    }
                } else {
                    mDownload.setText(mResources.getString(R.string.immediately_exchange));
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Moving to a non-zero page fires onPageSelected, but the start page 0 does not, so the
        // title is also set directly below.
        mViewPager.setCurrentItem(position);
        mTitle.setText(dataBeanList.get(position).getName());

    }

    @OnClick({R.id.back, R.id.download})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download:
                // The label decides the action. An exchange uses the visible page's id, and so
                // does a download through downLoadTemplate.
                if (mDownload.getText().equals(mResources.getString(R.string.immediately_exchange))) {
                    exchange(mCurrentItem, dataBeanList.get(mCurrentItem).getId());
                } else if (mDownload.getText().equals(mResources.getString(R.string.download_immediate))) {
                    downLoadTemplate();
                } else {
                    // Any other label opens the editor with type 2. This covers immediately_use
                    // and also use_immediate, which a finished download sets. The entry's id is
                    // sent as both template_id and diaryid.
                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", dataBeanList.get(mCurrentItem).getName());
                    intent.putExtra("template_id", dataBeanList.get(mCurrentItem).getId());
                    intent.putExtra("diaryid", dataBeanList.get(mCurrentItem).getId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 兑换积分
     */
    private void exchange(int currentItem, String id) {
        // An empty user id sends the user to login and no request is made; the button keeps its
        // label.
        if ("".equals(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            // The request runs on the io scheduler and its result on the main thread, so the
            // callbacks below may touch views. currentItem is captured, so the entry that was
            // exchanged is updated even if the user has swiped away.
            RetrofitHelper.getMarketApi()
                    .exchangeScore(id, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // reCode "0" means the call itself succeeded; busCode then tells the
                        // exchange outcome. A non-zero reCode shows reMsg instead.
                        if ("0".equals(entity.getReCode())) {
                            if ("0".equals(entity.getData().getBusCode())) {
                                // On success the entry becomes bought, listeners for the points
                                // balance get IntegralChangeEvent, and the button moves to the
                                // download state if that page is still shown.
                                dataBeanList.get(currentItem).setStatus(ALREADY_BUY);
                                mAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new IntegralChangeEvent());
                                if (mCurrentItem == currentItem) {
                                    mDownload.setText(mResources.getString(R.string.download_immediate));
                                }
                            } else if (entity.getData().getBusCode().equals("4001")) {
                                // For busCode "4001" a dialog is shown whose confirm opens
                                // MyIntegralActivity and whose cancel only closes it. Any other
                                // non-zero busCode shows busMsg.
                                final VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        vipDialog.dismiss();
                                        Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                        vipDialog.dismiss();
                                    }
                                });
                                vipDialog.show();
                            } else {
                                CustomToask.showToast(entity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(entity.getReMsg());
                        }
                    }, e -> {
                        // Any failure of the request, network or parsing, gets the same no-network
                        // toast.
                        CustomToask.showNotNetworkToast();
                        e.printStackTrace();
                    });
        }
    }

    /**
     * 获取模板详情并下载
     */
    private void downLoadTemplate() {
        // Pins the page being downloaded. mCurrentItem may change while the chain runs, and the
        // finishing steps mark dataBeanList at this index. Starting another download before this
        // one ends overwrites it.
        mDownloadItem = mCurrentItem;
        RetrofitHelper.getDiaryApi()
                .detailTemp(dataBeanList.get(mCurrentItem).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // With a non-zero reCode the chain ends here silently, and the button keeps
                    // download_immediate.
                    if ("0".equals(entity.reCode)) {
                        mBean = entity.data;
                        downLoad(mBean);
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });

    }

    /**
     * 下载模板
     */
    private void downLoad(MarketTempDetailEntity.DataBeanX detailsEntity) {
        // Passes "temp" and "template" with the template id. Only a busCode of "0" goes on to
        // getData; other codes show busMsg, and errors are only logged.
        RetrofitHelper.getDiaryApi()
                .downloadRes("temp", detailsEntity.tempId, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.data.busCode)) {
                        getData();
                    } else {
                        CustomToask.showToast(entity.data.busMsg);
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Depends on mBean from downLoadTemplate for both the id and, below, the cover image name.
        RetrofitHelper.getDiaryApi()
                .downTemp(mBean.tempId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        // A null data or non-zero busCode ends the chain with no message.
                        if (entity.data != null && "0".equals(entity.data.busCode)) {
                            String json = "";
                            // Compress flag "1" means the payload is GZip data. If uncompressing
                            // throws, json stays "" and the empty check below shows the failure
                            // toast.
                            if ("1".equals(entity.data.tempData.getCompressFlag())) {
                                try {
                                    json = GZipUtil.uncompress(entity.data.tempData.data);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                json = entity.data.tempData.data;
                            }
                            if (TextUtils.isEmpty(json)) {
                                ToastUtil.showToast(mContext, "模版下载失败");
                            } else {
                                // The cover image name comes from Utils.getImage(mBean.imageSign),
                                // and the JSON travels on to become the item's content.
                                addDownloadFile(Utils.getImage(mBean.imageSign), mBean, json);
                            }
                        }
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Turns the template JSON into a list of files to fetch. It either starts the download chain,
     * or finishes at once when everything is already on disk.
     */
    private void addDownloadFile(String url, MarketTempDetailEntity.DataBeanX bean, String dataBean) {
        // Builds the local item from the detail bean with tempId as id, name, imageSign, price as
        // text, size and the download and isNew flags. The JSON goes in as dataBean; most other
        // fields are empty or zero.
        DiaryTemplateItem diaryTemplateItem = new DiaryTemplateItem(bean.tempId,
                "",
                "",
                bean.name,
                bean.imageSign,
                "",
                "",
                bean.unlockType,
                "" + bean.price,
                "",
                0,
                bean.download,
                "",
                bean.size,
                bean.isNew,
                "",
                "",
                "",
                dataBean,
                null,
                "",
                false,
                false,
                0,
                0,
                0,
                false,
                bean.tempId);
        // needDownloadList and nameList are parallel: entry i is a URL and the file name it is
        // saved and checked under. lengthList stays empty.
        ArrayList<Integer> lengthList = new ArrayList<>();
        ArrayList<String> needDownloadList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();

        try {
            // The cover image is queued only if a name is given and no file with that name is in
            // the download folder.
            if (!TextUtils.isEmpty(url) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + url)) {
                needDownloadList.add(Utils.getAbsoluteUrl(url));
                nameList.add(url);
            }
            // Parsing the item's contentJson can throw; the catch at the end then only logs, and
            // nothing is queued or marked.
            JSONObject contentJson = new JSONObject(diaryTemplateItem.contentJson);
            JSONObject diaryBg = JSONUtils.getJSONObject(contentJson, "diaryBg", null);

            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            //判断是否已经下载了模版中的body页等url图片
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    //如果文件已经下载，看看文件是否正确，如果是0字节则删除文件进行下载
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File oldFile = new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign);
                        oldFile.delete();
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        nameList.add(bodyImageSign);
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    nameList.add(bodyImageSign);
                }
            }
            // Footer image, same rules as the body image.
            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    //如果文件已经下载，看看文件是否正确，如果是0字节则删除文件进行下载
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File oldFile = new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSign);
                        oldFile.delete();
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        nameList.add(footImageSign);
                    }
                } else {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    nameList.add(footImageSign);
                }
            }
            // Header image, same rules as the body image.
            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    //如果文件已经下载，看看文件是否正确，如果是0字节则删除文件进行下载
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File oldFile = new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSign);
                        oldFile.delete();
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        nameList.add(headImageSign);
                    }
                } else {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    nameList.add(headImageSign);
                }
            }

            JSONArray dataArray = JSONUtils.getJSONArray(contentJson, "data", null);
            // A null "data" array skips the loop.
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                // 遍历 jsonarray 数组，把每一个对象转成 json 对象
                JSONObject item_data = dataArray.getJSONObject(i);
                String string = JSONUtils.getString(item_data, "type", "");
                String image = JSONUtils.getString(item_data, "image", "");

                // Photos and stickers are handled differently. A photo is queued with its raw
                // image value as URL and Utils.getImage(image) as file name. A sticker is queued
                // through getAbsoluteUrl and saved under its raw value.
                if ("photo".equals(string) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                    needDownloadList.add(image);
                    nameList.add(Utils.getImage(image));
                } else if ("sticker".equals(string) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + image)) {
                    needDownloadList.add(Utils.getAbsoluteUrl(image));
                    nameList.add(image);
                }

            }
            //检测模版中 laces 的 signs 图片是否已下载
            JSONArray laces = JSONUtils.getJSONArray(contentJson, "laces", null);
            // Each lace may list several signs; every sign not yet on disk is queued under its own
            // name.
            for (int i = 0; laces != null && i < laces.length(); i++) {
                JSONObject item_data = laces.getJSONObject(i);
                JSONArray signs = JSONUtils.getJSONArray(item_data, "signs", null);
                for (int j = 0; signs != null && j < signs.length(); j++) {
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + signs.getString(j))) {
                        needDownloadList.add(Utils.getAbsoluteUrl(signs.getString(j)));
                        nameList.add(signs.getString(j));
                    }
                }
            }

            if (needDownloadList.size() > 0) {
                // Starts the chain at index 0; the size is stored but the chain checks
                // needDownloadList.size() itself.
                downFile(new DownloadItem(diaryTemplateItem.id, lengthList, needDownloadList, nameList, 0, needDownloadList.size()), diaryTemplateItem);
                mProgressBar.setVisibility(View.VISIBLE);
                // The maximum is the number of files, and progress counts finished indexes. For
                // example, three files give max 3, and progress goes 0, 1, 2 as each file reports.
                mProgressBar.setMax(needDownloadList.size());
            } else {
                // Nothing to fetch, so it finishes here the way download's last step does. The
                // difference is a single database write with 1 and no posted Runnable. The button
                // changes only if the pinned page is still shown.
                if (mCurrentItem == mDownloadItem) {
                    mDownload.setText(getString(R.string.use_immediate));
                    mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                }
                mProgressBar.setVisibility(View.GONE);
                diaryTemplateItem.isDownload = true;
                dataBeanList.get(mDownloadItem).isDownload = true;
                mAdapter.notifyDataSetChanged();
                Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
                Utils.downloadRes("temp", diaryTemplateItem.id, "template");
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
                EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
            }
        } catch (Exception e) {
            // Any JSON or file error leaves the button, progress bar and entry unchanged.
            e.printStackTrace();
        }

    }

    private void downFile(final DownloadItem downloadItem, final DiaryTemplateItem diaryTemplateItem) {
        // The index is captured once, so setProgress below reports this file's index, not bytes.
        int currentIndex = downloadItem.currentDownloadIndex;
        // An empty URL is skipped without a task; see the else branch.
        if (!TextUtils.isEmpty(downloadItem.needDownloadList.get(currentIndex))) {
            DownLoaderFileTask downloadTask = new DownLoaderFileTask(downloadItem.needDownloadList.get(downloadItem.currentDownloadIndex), mContext, downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            downloadTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {

                @Override
                public void setProgress(int length) {
                    mProgressBar.setProgress(currentIndex);
                }

                @Override
                public void setMaxProgress(int maxProgress) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError() {
                    // An error hides the bar and does not call download, so the chain stops. The
                    // entry stays not downloaded and the button keeps download_immediate.
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onComplete() {
                    // Completion moves the chain on. Each file starts only after the previous one
                    // reports complete, so the files load strictly in turn.
                    download(downloadItem, diaryTemplateItem);
                }
            });
            // Files go on AsyncTask's shared thread pool. Ordering comes from the onComplete
            // chaining, not from the executor.
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // Skips an empty URL. If it was the last entry, the chain stops here and download's
            // finishing branch does not run.
            downloadItem.currentDownloadIndex++;
            if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
                downFile(downloadItem, diaryTemplateItem);
            }
        }

    }

    private void download(final DownloadItem downloadItem, final DiaryTemplateItem diaryTemplateItem) {
        // Advances the shared cursor. Each call covers one index, either by starting its download
        // or by skipping it.
        downloadItem.currentDownloadIndex++;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            File file = new File(FileConstants.DIARY_SD_DOWNLOAD + downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            // The file may have appeared since addDownloadFile checked, for example when two
            // entries share a name. Existing files are skipped by recursing, so a run of such
            // files recurses once per file.
            if (file.exists()) {
                download(downloadItem, diaryTemplateItem);
            } else {
                downFile(downloadItem, diaryTemplateItem);
            }

        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
            // Only the view changes go through DiaryApplication.mApplication.post. Marking,
            // storing and the events run directly in this callback.
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    // The label changes only if the user is still on the page being downloaded.
                    // Otherwise the isDownload flag set below makes onPageSelected show
                    // immediately_use on return.
                    if (mCurrentItem == mDownloadItem) {
                        mDownload.setText(getString(R.string.use_immediate));
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                    }
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            diaryTemplateItem.isDownload = true;
            dataBeanList.get(mDownloadItem).isDownload = true;
            mAdapter.notifyDataSetChanged();
            Utils.downloadRes("temp", diaryTemplateItem.id, "template");
            Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
            Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
            // The item is written twice under its id, first with 0 and then with 1 as the table's
            // second argument.
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 0), "id", diaryTemplateItem.id);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
            // Listeners on both buses are told, through the EventBus message and the RxBus event,
            // that this template id is now downloaded.
            EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
            RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
        }
    }

    /**
     * Holds one template's queue and the cursor that downFile and download share. length is set to
     * the queue size, and neither it nor lengthList is read here.
     */
    class DownloadItem {
        String id;
        ArrayList<Integer> lengthList;
        ArrayList<String> needDownloadList;
        ArrayList<String> nameList;
        int currentDownloadIndex;
        int length;

        public DownloadItem(String id, ArrayList<Integer> lengthList, ArrayList<String> needDownloadList, ArrayList<String> nameList, int currentDownloadIndex, int length) {
            this.id = id;
            this.lengthList = lengthList;
            this.needDownloadList = needDownloadList;
            this.nameList = nameList;
            this.currentDownloadIndex = currentDownloadIndex;
            this.length = length;
        }
    }
}
