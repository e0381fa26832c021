/*
 * Shows a market category's stickers in a RecyclerView, each row with an image, a new badge or a
 * tips label, a title and a price area, and runs sticker downloads for VIP users. onBindViewHolder
 * fills a holder from a StickerDataBean and tags the image view with that bean. A download goes
 * from the download button's click to itemClickEvent, then downloadTask, whose callbacks check
 * that tag before touching views. When finished, saveDataBase files the sticker into the user's
 * own sticker tables under mTypeName and announces the change on RxBus. Buying is handed to the
 * BuyListener by row position.
 */
package com.evrovex.diary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateMyStickerEvent;
import com.evrovex.diary.utils.rx.UpdateMyStickerItemDataEvent;
import com.evrovex.diary.widget.SlantedTextView;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketStickerContentAdapter extends RecyclerView.Adapter<MarketStickerContentAdapter.StickerContentHolder> {

    /**
     * May be null, in which case getItemCount reports zero. Replacing it through setDataBeanList
     * leaves ALL_FREE as computed from the constructor's list.
     */
    private List<StickerDataBean> dataBeanList;
    private Context mContext;
    private static final String ALREADY_BUY = "1";
    private static final String TAG = "MarketStickerContentAdapter";
    private static final String RESOURCE_STICKER = "paster";
    /**
     * mType and mTypeName are the category values a downloaded sticker is stored with in
     * saveDataBase. mTypeName is also matched against existing table names there.
     */
    private String mType;
    private String mTypeName;
    // set to 1 as soon as at least one sticker has a price
    private int ALL_FREE = 0;
    private BuyListener buyListener;

    public interface BuyListener {
        void buy(int position);
    }

    /**
     * Scans the whole list once, so the list must not be null here. Example: prices 0, 0, 300
     * leave ALL_FREE at 1, and every row then shows its bottom price area.
     */
    public MarketStickerContentAdapter(Context context, List<StickerDataBean> list, String type, String typeName, BuyListener listener) {
        this.mContext = context;
        this.dataBeanList = list;
        this.mType = type;
        this.mTypeName = typeName;
        this.buyListener = listener;
        for (StickerDataBean bean : list) {
            if (bean.price > 0) {
                ALL_FREE = 1;
            }
        }
    }

    public void setDataBeanList(List<StickerDataBean> list) {
        this.dataBeanList = list;
    }

    public void setmType(String type) {
        this.mType = type;
    }

    public void setmTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    @Override
    public MarketStickerContentAdapter.StickerContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.market_sticker_item, null, false);
        StickerContentHolder holder = new StickerContentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MarketStickerContentAdapter.StickerContentHolder holder, final int position) {
        // An empty or null list binds nothing and leaves the holder's views as inflated.
        if (dataBeanList != null && dataBeanList.size() > 0) {
            final StickerDataBean bean = dataBeanList.get(position);
            // Download callbacks outlive this bind, so the bean stored as a tag lets them tell
            // whether a recycled holder still shows the same sticker.
            holder.ivSticker.setTag(R.id.iv_sticker, bean);
            // Re-enabled here because a download started for an earlier bean may have disabled
            // this view.
            holder.ivSticker.setEnabled(true);
            ImageUtils.showSquare(mContext, bean.resimg, holder.ivSticker);
            downloadTextUI(holder.tvDownload, bean);
            downloadClickListener(holder, bean);
            // The new badge is set first because a non-empty tips label below takes precedence and
            // hides the badge again.
            if ("1".equals(bean.isnew)) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.tips)) {
                holder.slantedTextView.setVisibility(View.GONE);
            } else {
                holder.slantedTextView.setText(bean.tips);
                holder.slantedTextView.setVisibility(View.VISIBLE);
                holder.ivNew.setVisibility(View.GONE);
            }
            holder.title.setText(bean.getResname());
            // A priced row sends bottom-area clicks to buyListener with the position captured at
            // this bind. A free row clears the listener so a recycled holder keeps no old handler.
            if (bean.price > 0) {
                holder.price.setText(getPrice(bean.price));
                holder.bottom_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyListener.buy(position);
                    }
                });
            } else {
                holder.price.setText(mContext.getResources().getString(R.string.free));
                holder.bottom_layout.setOnClickListener(null);
            }
            // Depends on the whole list, not this bean. When any sticker is priced, free rows also
            // show the bottom area with the free label.
            if (1 == ALL_FREE) {
                holder.bottom_layout.setVisibility(View.VISIBLE);
            } else {
                holder.bottom_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Treats price as hundredths and formats it with exactly two decimals behind the ￥ sign. For
     * example, 1999 gives ￥19.99, 5 gives ￥0.05 and 0 gives ￥0.00.
     */
    @SuppressLint("StringFormatMatches")
    private String getPrice(int price) {
        DecimalFormat df = new DecimalFormat("0.00");
        float yuan = (float) price / (float) 100.0;
        String p = df.format(yuan);
        p = "￥" + p;
        return p;
    }

    /**
     * Always hides the download button whatever the bean's state. onError is the only place in
     * this adapter that shows it again.
     */
    private void downloadTextUI(ImageView tvDownload, StickerDataBean bean) {
        tvDownload.setVisibility(View.GONE);
    }

    /**
     * The download button runs itemClickEvent with this holder's own views. Tapping the sticker
     * image only shows a toast.
     */
    private void downloadClickListener(StickerContentHolder holder, final StickerDataBean bean) {
        holder.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickEvent(holder.tvDownload, holder.ivSticker, holder.progressbar, bean);
            }
        });
        holder.ivSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomToask.showGrayCenterToast("去编辑中使用");
            }
        });
    }

    /**
     * Gated on the is_vip preference, which defaults to false. A VIP tap on a sticker not yet
     * downloaded logs a pasterdown statistic with the resource id and starts the download. A tap
     * on one already downloaded does nothing. Other users get a VIP dialog: confirm opens
     * VipActivity, and the cancel handler does nothing.
     */
    private void itemClickEvent(ImageView tvDownload, ImageView ivSticker, ProgressBar progressbar, StickerDataBean bean) {
        if (SPUtils.getBoolean("is_vip", false)) {
            if (!bean.isDownload) {
                StatisticsUtils.StatisticsFour("pasterdown", bean.resid, 0);
                downloadTask(tvDownload, ivSticker, progressbar, bean);
            }
        } else {
            VipDialog dialog = new VipDialog(mContext, R.layout.dialog_vip);
            dialog.setContentText("开通VIP即刻享有精选素材");
            dialog.setOnCancelClickListener(() -> {
            });
            dialog.setOnConfirmClickListener(() -> {
                Intent intent = new Intent(mContext, VipActivity.class);
                mContext.startActivity(intent);
            });
            dialog.show();
        }
    }

    /**
     * Field names must match the assignments in its ViewBinder. ButterKnife.bind fills them from
     * the row view as soon as the holder is constructed.
     */
    public class StickerContentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_sticker)
        ImageView ivSticker;
        @Bind(R.id.download)
        ImageView tvDownload;
        @Bind(R.id.progressbar)
        ProgressBar progressbar;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.slantedTextview)
        SlantedTextView slantedTextView;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.bottom_layout)
        LinearLayout bottom_layout;

        public StickerContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * An empty image URL stops here with a toast. The same resimg value is both the download URL
     * and, through Utils.getImage, the task's third argument. Each callback posts its view work
     * through DiaryApplication.mApplication. All callbacks except onComplete drop the update when
     * the image tag is no longer this bean, meaning the holder was rebound to another sticker.
     */
    private void downloadTask(ImageView tvDownload, ImageView ivSticker, ProgressBar progressbar, StickerDataBean bean) {
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mContext.getResources().getString(R.string.download_url_null));
            return;
        }
        DownLoaderFileTask task = new DownLoaderFileTask(bean.resimg, DiaryApplication.getContext(), Utils.getImage(bean.resimg));
        task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // Hides the button and disables the image while the file transfers.
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        if (ivSticker.getTag(R.id.iv_sticker) != bean) return;
                        tvDownload.setVisibility(View.GONE);
                        ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void setProgress(int progress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        if (ivSticker.getTag(R.id.iv_sticker) != bean) return;
                        progressbar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onComplete() {
                // The bean is marked downloaded and saved even when the holder has moved on, so
                // data and database stay consistent. Only the view reset is skipped for a rebound
                // holder.
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        bean.isDownload = true;
                        if (ivSticker.getTag(R.id.iv_sticker) == bean) {
                            ivSticker.setEnabled(true);
                            progressbar.setVisibility(View.GONE);
                            tvDownload.setVisibility(View.GONE);
                        }
                        saveDataBase(bean);
                    }
                });
            }

            @Override
            public void setMaxProgress(int maxProgress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        if (ivSticker.getTag(R.id.iv_sticker) != bean) return;
                        progressbar.setMax(maxProgress);
                    }
                });
            }

            @Override
            public void onError() {
                // Shows the button again with the retry image so the same click handler can start
                // another attempt. bean.isDownload stays false, so that attempt passes the check
                // in itemClickEvent.
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        if (ivSticker.getTag(R.id.iv_sticker) != bean) return;
                        ivSticker.setEnabled(true);
                        tvDownload.setVisibility(View.VISIBLE);
                        tvDownload.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.retry));
                        progressbar.setVisibility(View.GONE);
                    }
                });
            }
        });
        // THREAD_POOL_EXECUTOR lets several downloads run at once instead of queueing on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * If a table named mTypeName exists, the item is appended, that table is saved by its id, an
     * item-level event is posted and the method returns. Otherwise a new table holding just this
     * item is created and the broader UpdateMyStickerEvent is posted. Any exception is printed and
     * swallowed, so a failed save leaves the bean marked downloaded with no stored entry.
     */
    private void saveDataBase(StickerDataBean bean) {
        try {
            List<DiaryStickerTable> singleType = DatabaseBusiness.getMyStickerList();
            DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, mType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0f, 0f, true, bean.keep);
            // The first table with a matching name wins, and later tables with the same name are
            // not touched.
            for (int j = 0; j < singleType.size(); j++) {
                DiaryStickerTable table = singleType.get(j);
                if (mTypeName.equals(table.name)) {
                    table.diaryStickerItemArrayList.add(item);
                    DatabaseBusiness.updateOrCreateDiaryStickerItem(table, "id", table.id);
                    RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(item, mTypeName));
                    return;
                }
            }
            ArrayList<DiaryStickerItem> items = new ArrayList<>();
            items.add(item);
            DiaryStickerTabItem tablItem = new DiaryStickerTabItem(bean.resid, "", "", mTypeName, "", "", "", "", "", "", "", "", mType, items, mTypeName, bean.discolor, true, false, "");
            DiaryStickerTable table = new DiaryStickerTable(tablItem, 1);
            DatabaseBusiness.updateOrCreateDiaryStickerItem(table, "id", table.id);
            //执行更新操作
            RxBus.getInstance().post(new UpdateMyStickerEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
