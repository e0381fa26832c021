/*
 * Binds font entries to rows that show a preview image, a name, a selected mark and either a
 * download icon or a progress bar, and downloads a font when a row whose font isn't yet downloaded
 * is tapped. A tap on a downloaded font goes to the item-click listener. Otherwise the adapter
 * asks the server for a download URL by fid and then runs a DownLoaderTask, whose callbacks set
 * the bean's isDownloading and isDownload flags. The bean is the shared state: the progress bar's
 * tag records which bean a recycled row currently shows, and notifyDataSetChanged redraws rows
 * from the flags. A finished file is kept only when its MD5 matches fmd5.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.LRecyclerView.ListBaseAdapter;
import com.evrovex.diary.adapter.LRecyclerView.SuperViewHolder;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Items come from the base adapter's mDataList. Every row uses item_my_font and is redrawn
 * entirely from its bean's flags, so download state lives in the beans and not in the views.
 */
public class MyFontAdapter extends ListBaseAdapter<MyFontListEntity.DataBean> {


    private Context mContext;
    private DownloadFailListener mDownloadFailListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read once in the constructor. setDownloadUI compares its "font" string with each bean's name
     * to place the selected mark; when it is null, no row gets the mark.
     */
    private SharedPreferences mFontPrefs;

    public MyFontAdapter(Context context) {
        super(context);
        mContext = context;
        mFontPrefs = PrefUtils.getFontPrefs(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_font;
    }

    /**
     * Tagging the progress bar with the bean ties this recycled row to the item, and the progress
     * callbacks check that tag before touching the bar. Disabling the preview while isDownloading
     * is set keeps a rebound row from starting a second download of the same font.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView ivFont = holder.getView(R.id.iv_font);
        final ImageView select = holder.getView(R.id.select);
        final ImageView download = holder.getView(R.id.iv_download);
        final ProgressBar progressBar = holder.getView(R.id.progressBar);
        final TextView fontName = holder.getView(R.id.name);
        MyFontListEntity.DataBean mBean = mDataList.get(position);
        ImageUtils.showSquareRadius(mContext, mBean.img, ivFont, 10);
        progressBar.setTag(mBean);
        ivFont.setEnabled(!mBean.isDownloading);
        setDownloadUI(download, select, mBean, progressBar);
        setOnClickListener(ivFont, progressBar, mBean);
        fontName.setText(mBean.desc);
    }

    /**
     * Example: a bean with isDownload true calls the item-click listener, if one is set, and
     * records a "fontuse" event. A bean with isDownload false records "fontdown" and starts
     * fetching the URL.
     */
    private void setOnClickListener(final ImageView ivFont, final ProgressBar progressBar, final MyFontListEntity.DataBean bean) {
        ivFont.setOnClickListener(v -> {
            if (bean.isDownload) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
                StatisticsUtils.StatisticsFour("fontuse", bean.fid, 0);
            } else {
                StatisticsUtils.StatisticsFour("fontdown", bean.fid, 0);
                getFontDownloadUrl(ivFont, progressBar, bean);
            }
        });
    }

    /**
     * The request runs on the io scheduler and the reply is handled on the main thread. reCode "0"
     * with a non-empty data.load starts the download; "0" with no URL shows the download_url_null
     * string; any other code shows the server's reMsg; a request error prints the trace and shows
     * the no-network toast. The bean is not touched before the download starts, so a failed
     * request leaves the row unchanged.
     */
    private void getFontDownloadUrl(final ImageView ivFont, final ProgressBar progressBar, final MyFontListEntity.DataBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("fid", bean.fid);
        RetrofitHelper.getDiaryApi().getFontDownloadUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null && !TextUtils.isEmpty(entity.data.load)) {
                            downloadFont(ivFont, progressBar, bean, entity.data.load);
                        } else {
                            CustomToask.showToast(mContext.getString(R.string.download_url_null));
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void downloadFont(final ImageView ivFont, final ProgressBar progressBar, final MyFontListEntity.DataBean bean, String url) {
        // Disabled at once so a repeated tap can't start another task before onStart sets
        // isDownloading.
        ivFont.setEnabled(false);
        DownLoaderTask task = new DownLoaderTask(new FontItem(url), mContext);
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // By now the row may have been rebound to another bean, so the bar is shown only
                // if it still belongs to this bean. The flag is set regardless, so a later bind
                // shows the bar.
                if (progressBar.getTag() == bean) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                bean.isDownloading = true;
            }

            @Override
            public void setProgress(int progress) {
                if (progressBar.getTag() == bean) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onComplete() {
                // The result is applied inside DiaryApplication.mApplication.post rather than
                // inline. It resets the bar and the preview held at tap time and clears
                // isDownloading. It then checks DIARY_SD_DOWNLOAD + name + ".ttf"; for a bean
                // named "kai" that is the "kai.ttf" file in that folder.
                DiaryApplication.mApplication.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    ivFont.setEnabled(true);
                    bean.isDownloading = false;
                    File file = new File(FileConstants.DIARY_SD_DOWNLOAD + bean.name + ".ttf");
                    // A missing or empty file leaves isDownload unchanged.
                    if (file.exists() && file.length() > 0) {
                        try {
                            // A matching MD5 marks the font downloaded. A mismatch, or an
                            // exception during the check, clears the flag and deletes the file so
                            // the next tap downloads it again.
                            if (MD5Utils.check(file, bean.fmd5)) {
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
                    }
                    // The refresh redraws the row from the bean, wherever its view now is.
                    notifyDataSetChanged();
                });
            }

            @Override
            public void setMaxProgress(int max) {
                if (progressBar.getTag() == bean) {
                    progressBar.setMax(max);
                }
            }

            @Override
            public void onError() {
                // Resets the bar, the flag and the preview so the font can be retried, and redraws
                // the list. The fail listener, if one is set, is called last.
                progressBar.setVisibility(View.GONE);
                bean.isDownloading = false;
                ivFont.setEnabled(true);
                notifyDataSetChanged();
                if (mDownloadFailListener != null) {
                    mDownloadFailListener.onDownloadFail();
                }
            }
        });
        // The shared pool lets downloads of different fonts run at the same time instead of
        // queueing.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The progress bar follows isDownloading alone. A downloaded font hides the download icon and
     * shows the selected mark only when the stored "font" pref equals its name. A font that isn't
     * downloaded hides the mark and shows the gray download icon.
     */
    private void setDownloadUI(final ImageView download, final ImageView select,
                               final MyFontListEntity.DataBean bean, final ProgressBar progressBar) {
        if (bean.isDownloading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (bean.isDownload) {
            if (null != mFontPrefs && TextUtils.equals(mFontPrefs.getString("font", ""), bean.name)) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }
            download.setVisibility(View.GONE);
        } else {
            select.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            download.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.download_gray));
        }
    }


    /**
     * Only one fail listener is kept: a later call replaces it, and null turns the callback off.
     */
    public void setDownloadFailListener(DownloadFailListener downloadFailListener) {
        this.mDownloadFailListener = downloadFailListener;
    }

    /**
     * Only one click listener is kept; with none set, a tap on a downloaded font only records the
     * statistics event.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(MyFontListEntity.DataBean bean);
    }

    public interface DownloadFailListener {
        void onDownloadFail();
    }


}
