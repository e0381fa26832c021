/*
 * Font list adapter that works like the preference-based one, with one difference in selection:
 * the selected mark comes from a name the caller sets through setSelectedName. When no name has
 * been set, a downloaded row whose name is the default_font string or "alifont" gets the mark.
 * Tapping a font that isn't downloaded fetches its URL by fid, runs a DownLoaderTask and checks
 * the saved ".ttf" against fmd5. The completion and error callbacks reset widgets only while the
 * progress bar's tag still holds their bean, so a row rebound to another item is left alone and is
 * redrawn from the flags by notifyDataSetChanged.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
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
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Items come from the base adapter's mDataList. Each bean's isDownloading and isDownload flags,
 * together with mSelectedName, fully decide how a row is drawn.
 */
public class MyVideoFontAdapter extends ListBaseAdapter<MyFontListEntity.DataBean> {


    private Context mContext;
    private DownloadFailListener mDownloadFailListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Changed only through setSelectedName. Setting it does not redraw anything, so rows already
     * drawn keep their old mark until they are rebound or the list is refreshed.
     */
    private String mSelectedName;

    public MyVideoFontAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_font;
    }

    /**
     * The tag on the progress bar identifies the bean this recycled row shows; every callback in
     * downloadFont compares against it. A disabled preview during a download blocks a second start
     * from a rebound row.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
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
     * A downloaded font goes to the item-click listener with a "fontuse" event. Any other font
     * records "fontdown" and requests its URL.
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
     * reCode "0" with a non-empty data.load starts the download. "0" without a URL shows
     * download_url_null, any other code shows reMsg, and a request error shows the no-network
     * toast. The bean is unchanged on all three failure paths.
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
        // Disabled before the task exists, so a quick second tap can't start a duplicate download.
        ivFont.setEnabled(false);
        DownLoaderTask task = new DownLoaderTask(new FontItem(url), mContext);
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // Shows the bar only if the row still holds this bean. isDownloading is set either
                // way, so whichever row later binds this bean shows the bar.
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
                DiaryApplication.mApplication.post(() -> {
                    // Only a row still tagged with this bean is reset. isDownloading is cleared on
                    // the bean itself, and notifyDataSetChanged redraws the bean wherever it now
                    // sits.
                    if (progressBar.getTag() == bean) {
                        progressBar.setVisibility(View.GONE);
                        ivFont.setEnabled(true);
                    }
                    bean.isDownloading = false;
                    File file = new File(FileConstants.DIARY_SD_DOWNLOAD + bean.name + ".ttf");
                    // With a non-empty file, the MD5 decides: a match sets isDownload, while a
                    // mismatch or an exception clears it and deletes the file. A missing or empty
                    // file leaves isDownload as it was, and only the redraw follows.
                    if (file.exists() && file.length() > 0) {
                        try {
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
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();
                    }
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
                // The same tag guard as in onComplete. The flag is always cleared and the list
                // redrawn, so the font can be tapped again, and the fail listener, if set, hears
                // about it.
                if (progressBar.getTag() == bean) {
                    progressBar.setVisibility(View.GONE);
                    ivFont.setEnabled(true);
                }
                bean.isDownloading = false;
                notifyDataSetChanged();
                if (mDownloadFailListener != null) {
                    mDownloadFailListener.onDownloadFail();
                }
            }
        });
        // The shared pool lets several fonts download in parallel.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The progress bar follows isDownloading. Fonts that aren't downloaded hide the selected mark
     * and show the gray download icon.
     */
    private void setDownloadUI(final ImageView download, final ImageView select,
                               final MyFontListEntity.DataBean bean, final ProgressBar progressBar) {
        if (bean.isDownloading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Example: with mSelectedName null, a downloaded bean named "alifont" gets the mark. Once
        // a name "kai" is set, only the bean named "kai" gets it.
        if (bean.isDownload) {
            download.setVisibility(View.GONE);
            // With no selection yet, the built-in default fonts are shown as selected
            if (TextUtils.equals(mSelectedName, bean.name) ||
                    (TextUtils.isEmpty(mSelectedName) && (TextUtils.equals(mContext.getString(R.string.default_font), bean.name) || TextUtils.equals("alifont", bean.name)))) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }
        } else {
            select.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            download.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.download_gray));
        }
    }

    /**
     * Keeps one fail listener; a later call replaces it, and null turns the callback off.
     */
    public void setDownloadFailListener(DownloadFailListener downloadFailListener) {
        this.mDownloadFailListener = downloadFailListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Stores the name only. Callers refresh the list themselves for the mark to move.
     */
    public void setSelectedName(String selectedName) {
        mSelectedName = selectedName;
    }

    public interface OnItemClickListener {
        void onItemClick(MyFontListEntity.DataBean bean);
    }

    public interface DownloadFailListener {
        void onDownloadFail();
    }


}
