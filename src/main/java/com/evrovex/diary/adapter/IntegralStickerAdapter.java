/*
 * Shows a grid of stickers that are exchanged for points, and lets the user exchange, download,
 * use, multi-select or favourite each one. onBindViewHolder sizes each cell and chooses between
 * the exchanged layout, whose clicks lead to itemClickEvent, and the price layout, whose click
 * goes to the ExchangeListener. itemClickEvent either starts downloadTask, which saves the
 * finished sticker into the "my" sticker table, or hands a downloaded sticker back to the hosting
 * activity, or toggles it in DiaryStickerNewActivity's mSelectData. cacheList is read at the same
 * positions as dataBeanList and is rebuilt whenever it is shorter. Long-clicks use it to toggle
 * the favourite state on the server through collectSticker.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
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
import com.evrovex.diary.activity.DiaryStickerNewActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.db.StickerRecentUseTable;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.TransformDataUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.MyStickerItemSelectEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.SlantedTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分换贴纸
 */
public class IntegralStickerAdapter extends RecyclerView.Adapter<IntegralStickerAdapter.StickerHolder> {

    /**
     * Four square cells share the screen width minus 60dp of margins. It is computed once, when
     * the class loads. Example: if dip2px(60) gives 180 on a 1080-px-wide screen, each cell is
     * (1080 - 180) / 4 = 225 px.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(60)) / 4;
    private static final int ITEM_HEIGHT = ITEM_WIDTH;

    private static final String TAG = "IntegralStickerAdapter";
    /**
     * Compared against both bean.status (exchanged) and bean.getIsnew() (new badge).
     */
    private static final String ALREADY_BUY = "1"; //已经兑换
    private static final String RESOURCE_STICKER = "paster";

    private List<StickerDataBean> dataBeanList;
    private Context mContext;
    /**
     * DiaryStickerCache entries built from dataBeanList and read by the same position. Selection,
     * favouriting and the collectSticker result all index into it.
     */
    private List<DiaryStickerCache> cacheList;
    private String mType;
    private boolean mIsFromEdit;
    private ExchangeListener exchangeListener;
    /**
     * Passed as the tab name into every DiaryStickerItem built from this adapter. It stays ""
     * until setmTypeName is called.
     */
    private String mTypeName = "";

    /**
     * Only affects stickers used or downloaded after the call; items already saved keep the old
     * name.
     */
    public void setmTypeName(String typeName){
        mTypeName = typeName;
    }

    /**
     * mType is passed to TransformDataUtils and stored in each DiaryStickerItem. isFromEdit
     * decides whether tapping a downloaded sticker uses it and whether long-click favouriting is
     * attached.
     */
    public IntegralStickerAdapter(Context context, List<StickerDataBean> dataBeanList, ExchangeListener listener,boolean isFromEdit, String type) {
        this.mContext = context;
        this.dataBeanList = dataBeanList;
        this.exchangeListener = listener;
        mIsFromEdit = isFromEdit;
        mType = type;
        cacheList = TransformDataUtils.transformToDiaryStickerCacheList(dataBeanList,type);
    }

    /**
     * Fields are package-private because the generated ViewBinder assigns them directly.
     */
    class StickerHolder extends RecyclerView.ViewHolder {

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
        @Bind(R.id.integral_num)
        TextView integral_num;
        @Bind(R.id.already_exchange)
        LinearLayout already_exchange;
        @Bind(R.id.not_exchange)
        LinearLayout not_exchange;

        @Bind(R.id.transparent_bg)
        ImageView transparent_bg;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.img_collect)
        View mCollectImg;
        @Bind(R.id.ll_item)
        View mImageItemView;

        /**
         * Binding here, once per inflated view, means onBindViewHolder can use every field without
         * looking up ids again.
         */
        public StickerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.integral_sticker_item, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, final int position) {
        // The cast assumes the parent of ll_item in integral_sticker_item is a LinearLayout. The
        // height is copied from the width to keep the cell square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.mImageItemView.getLayoutParams();
        layoutParams.width = ITEM_WIDTH;
        layoutParams.height = layoutParams.width;
        holder.mImageItemView.setLayoutParams(layoutParams);

        // With an empty list getItemCount is 0 anyway. Only the cell size is applied if a bind
        // does arrive.
        if (dataBeanList.size() > 0) {
            final StickerDataBean bean = dataBeanList.get(position);
            //sticker image
            ImageUtils.showSquare(mContext,bean.getResimg(),holder.ivSticker);

            //new logo
            if (ALREADY_BUY.equals(bean.getIsnew())) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }

            // keep is the favourite flag that collectSticker updates after a successful server
            // reply.
            if (bean.keep) {
                holder.mCollectImg.setVisibility(View.VISIBLE);
            } else {
                holder.mCollectImg.setVisibility(View.GONE);
            }
            if (mContext instanceof DiaryStickerNewActivity) {
                // The list may have grown since cacheList was built. Rebuilding keeps the position
                // lookups in itemClickEvent and the long-click handler inside its bounds.
                if (cacheList.size() < dataBeanList.size()) {
                    cacheList = TransformDataUtils.transformToDiaryStickerCacheList(dataBeanList,mType);
                }
                //multiple sticker selecting
                if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                    boolean isSelected = false;
                    // Selection is matched by resid rather than by object, so a sticker stays
                    // marked across rebinds and rebuilt cache lists. The scan is linear in the
                    // number selected, which itemClickEvent caps at six.
                    if (((DiaryStickerNewActivity) mContext).mSelectData != null && ((DiaryStickerNewActivity) mContext).mSelectData.size() > 0) {
                        for (int i = 0; i < ((DiaryStickerNewActivity) mContext).mSelectData.size(); i++) {
                            if (bean.resid.equals(((DiaryStickerNewActivity) mContext).mSelectData.get(i).resid)) {
                                isSelected = true;
                                break;
                            }
                        }
                    }
                    setSelectUI(holder.ivSelect, holder.transparent_bg, isSelected);
                } else {
                    // Outside multi-select mode, overlays left by an earlier multi-select bind of
                    // this recycled holder are cleared.
                    holder.transparent_bg.setVisibility(View.GONE);
                    holder.ivSelect.setVisibility(View.GONE);
                }
            }

            // A sticker counts as exchanged either from the server status "1" or from the local
            // buy flag. Both paths show the same layout and attach the same listeners.
            if (ALREADY_BUY.equals(bean.status)) { //已经兑换
                holder.already_exchange.setVisibility(View.VISIBLE);
                holder.not_exchange.setVisibility(View.GONE);
                downloadClickListener(holder, bean, position);
            } else { //未兑换
                if (bean.buy) {
                    holder.already_exchange.setVisibility(View.VISIBLE);
                    holder.not_exchange.setVisibility(View.GONE);
                    downloadClickListener(holder, bean, position);
                } else {
                    holder.already_exchange.setVisibility(View.GONE);
                    holder.not_exchange.setVisibility(View.VISIBLE);
                    holder.integral_num.setText(bean.score + "");
                    // A recycled holder drops the use and keep listeners of the sticker it showed.
                    holder.ivSticker.setOnClickListener(null);
                    holder.ivSticker.setOnLongClickListener(null);
                    // The position and resid captured here are those of this bind. The listener is
                    // replaced whenever the holder is rebound to an unexchanged sticker.
                    holder.not_exchange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exchangeListener.ItemClick(v, position, bean.getResid());
                        }
                    });
                }
            }

            // The download icon is hidden on every bind. It only reappears through the retry path
            // in downloadTask's onError.
            holder.tvDownload.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * The check mark and the dimming overlay always change visibility together.
     */
    private void setSelectUI(ImageView ivSelect, ImageView transparent_bg, boolean isSelected) {
        if (isSelected) {
            ivSelect.setVisibility(View.VISIBLE);
            transparent_bg.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.GONE);
            transparent_bg.setVisibility(View.GONE);
        }
    }

    /**
     * download sticker UI
     *
     * @param iv
     * @param bean
     */
    private void downloadTextUI(ImageView iv, StickerDataBean bean) {
        // Shows the download icon only while the sticker has not been downloaded yet.
        if (bean.isDownload) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the download icon and the sticker image lead to itemClickEvent. Tapping the image
     * outside the edit flow only shows a toast telling the user to use it from the editor.
     */
    private void downloadClickListener(final StickerHolder holder, final StickerDataBean bean, final int position) {
        holder.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickEvent(holder, bean, position);
            }
        });
        holder.ivSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFromEdit) {
                    itemClickEvent(holder, bean, position);
                }else {
                    CustomToask.showGrayCenterToast("去编辑中使用");
                }
            }
        });
        // Long-click favouriting is only attached in the edit flow. Elsewhere any earlier
        // long-click listener stays until the unexchanged branch of onBindViewHolder clears it.
        if (mIsFromEdit) {
            holder.ivSticker.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Toggle: a kept sticker is sent with status "4" and its favourite icon is
                    // hidden. Otherwise it is sent with "0" and the icon is shown. The icon
                    // changes before the server replies and is not reverted on failure.
                    if (cacheList != null && position < cacheList.size()) {
                        List<String> codeList = new ArrayList<>();
                        codeList.add(cacheList.get(position).resid);
                        if (cacheList.get(position).keep) {
                            holder.mCollectImg.setVisibility(View.GONE);
                            collectSticker(codeList,"4",position);
                        }else {
                            holder.mCollectImg.setVisibility(View.VISIBLE);
                            collectSticker(codeList,"0",position);
                        }
                    }else if (cacheList != null) {
                        cacheList.clear();
                        cacheList = TransformDataUtils.transformToDiaryStickerCacheList(dataBeanList,mType);
                        List<String> codeList = new ArrayList<>();
                        codeList.add(cacheList.get(position).resid);
                        if (cacheList.get(position).keep) {
                            holder.mCollectImg.setVisibility(View.GONE);
                            collectSticker(codeList,"4",position);
                        }else {
                            holder.mCollectImg.setVisibility(View.VISIBLE);
                            collectSticker(codeList,"0",position);
                        }
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
    }

    /**
     * Sends the resid list and status as an encrypted JSON body. The request runs on the IO
     * scheduler and its result is handled on the main thread. Business code "0" means success: the
     * keep flag is written into both lists at position and the cache row is stored in the
     * database. Any other code shows the server message, and network errors are only printed.
     */
    private void collectSticker(List<String> codeList, final String status, final int position) {
        Map<String,Object> params = new HashMap<>();
        params.put("code",codeList);
        params.put("status",status);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiaryApi()
                .collectPaster(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getBusCode())) {
                        DiaryStickerCache cache = cacheList.get(position);
                        if (status == "0") {
                            cacheList.get(position).keep = true;
                            dataBeanList.get(position).keep = true;
                            cache.keep = true;
                        }else {
                            cacheList.get(position).keep = false;
                            dataBeanList.get(position).keep = false;
                            cache.keep = false;
                        }
                        DatabaseBusiness.updateDiaryStickerCache(cache);
                    }else {
                        CustomToask.showToast(entity.getReMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    /**
     * Sticker view click
     *
     * @param holder
     * @param bean
     * @param position
     */
    private void itemClickEvent(StickerHolder holder, StickerDataBean bean, int position) {
        if (bean.isDownload) {
            if (mIsFromEdit) {
                if (mContext instanceof DiaryStickerNewActivity) {
                    //multiple sticker selecting
                    if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                        // Rebuilt here for the same reason as in onBindViewHolder, since
                        // cacheList.get(position) follows.
                        if (cacheList.size() < dataBeanList.size()) {
                            cacheList = TransformDataUtils.transformToDiaryStickerCacheList(dataBeanList,mType);
                        }
                        // A second tap on a selected sticker removes it. Adding a new one is
                        // refused with a toast once six are already selected, and in that case
                        // nothing is refreshed or posted.
                        if (((DiaryStickerNewActivity) mContext).mSelectData.contains(cacheList.get(position))) {
                            ((DiaryStickerNewActivity) mContext).mSelectData.remove(cacheList.get(position));
                        } else {//sticker select
                            if (((DiaryStickerNewActivity) mContext).mSelectData.size() >= 6) {
                                CustomToask.showToast(mContext.getString(R.string.most_select_six_sticker));
                                return;
                            }
                            ((DiaryStickerNewActivity) mContext).mSelectData.add(cacheList.get(position));
                        }
                        //更新已选贴纸的数目
                        notifyDataSetChanged();
                        //发通知
                        RxBus.getInstance().post(new MyStickerItemSelectEvent());
                    } else {
                        // Single selection: the sticker is recorded for statistics and in the
                        // recent-use table keyed by imageSign. It is then returned to the caller
                        // in the result intent, and the activity is closed.
                        DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mType, mType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor,  0,  0);
                        StatisticsUtils.StatisticsFour("pasteruse",bean.resid,0);
                        DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(diaryStickerItem),"imageSign",diaryStickerItem.imageSign);
                        Intent intent = new Intent();
                        intent.putExtra("name", diaryStickerItem.name);
                        intent.putExtra("sticker", diaryStickerItem);
                        intent.putExtra("type", "");
                        ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                        ((Activity) mContext).finish();
                    }

                }else {
                    // Same hand-back as above, for a host activity other than
                    // DiaryStickerNewActivity.
                    DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mType, mType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor,  0,  0);
                    StatisticsUtils.StatisticsFour("pasteruse",bean.resid,0);
                    DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(diaryStickerItem),"imageSign",diaryStickerItem.imageSign);
                    Intent intent = new Intent();
                    intent.putExtra("name", diaryStickerItem.name);
                    intent.putExtra("sticker", diaryStickerItem);
                    intent.putExtra("type", "");
                    ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                    ((Activity) mContext).finish();
                }
            }
        } else {
            // The download is counted in statistics before the download task has started or
            // succeeded.
            StatisticsUtils.StatisticsFour("pasterdown",bean.resid,0);
            downloadTask(holder, bean);
        }
    }

    /**
     * dowload task
     *
     * @param holder
     * @param bean
     */
    private void downloadTask(final StickerHolder holder, final StickerDataBean bean) {
        // An empty image URL cannot be downloaded, so a toast is shown and no task is created.
        if(TextUtils.isEmpty(bean.resimg)){
            CustomToask.showToast(mContext.getResources().getString(R.string.download_url_null));
            return;
        }
        // Uses the application context and not mContext, and writes to the local path that
        // Utils.getImage derives from the same URL.
        DownLoaderFileTask downTask = new DownLoaderFileTask(bean.resimg, DiaryApplication.getContext(), Utils.getImage(bean.resimg));
        downTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // Each callback hands its view change to DiaryApplication.mApplication.post
                // instead of touching the holder directly. The holder captured here is the one
                // that was clicked.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.tvDownload.setVisibility(View.GONE);
                        // The sticker image is disabled while the download runs, so tapping it
                        // again cannot start a second download of the same sticker.
                        holder.ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void setProgress(final int progress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressbar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onComplete() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.ivSticker.setEnabled(true);
                        // Setting isDownload before saving means the next tap on this sticker
                        // takes the use or select path in itemClickEvent instead of downloading
                        // again.
                        bean.isDownload = true;
                        holder.progressbar.setVisibility(View.GONE);
                        holder.tvDownload.setVisibility(View.GONE);
                        //add to database
                        DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mType, mType, bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor,  0,  0);
                        // The downloaded sticker is added to the user's "my" sticker group in the
                        // database.
                        saveDataBase(diaryStickerItem);
                    }
                });
            }

            @Override
            public void setMaxProgress(final int maxProgress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressbar.setMax(maxProgress);
                    }
                });
            }

            @Override
            public void onError() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image is re-enabled and the download icon is shown as a retry
                        // button. Its click listener leads back here, because isDownload is still
                        // false.
                        holder.ivSticker.setEnabled(true);
                        holder.tvDownload.setVisibility(View.VISIBLE);
                        holder.tvDownload.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.retry));
                        holder.progressbar.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Runs on the shared thread pool, so several sticker downloads can proceed at the same
        // time instead of queueing on AsyncTask's default serial executor.
        downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 保存系统item数据
     *
     * @param diaryStickerItem
     */
    private void saveDataBase(DiaryStickerItem diaryStickerItem) {
        // Any exception is printed and swallowed, so the caller gets no signal of failure and
        // bean.isDownload stays true.
        try {
            List<DiaryStickerTable> items = DatabaseBusiness.getMyStickerList();
            boolean isMyExist = false;
            int myPosition = -1;
            // Only the first table named "my" is used. Its index is kept so it can be updated
            // after the loop.
            for (int i = 0; i < items.size(); i++) {
                DiaryStickerTable diaryStickerTable = items.get(i);
                if ("my".equals(diaryStickerTable.name)) {
                    isMyExist = true;
                    myPosition = i;
                    break;
                }
            }
            if (isMyExist) {//my table exist
                DiaryStickerTable diaryStickerTable = items.get(myPosition);
                // The item is appended without checking whether the same sticker is already in the
                // list.
                diaryStickerTable.diaryStickerItemArrayList.add(diaryStickerItem);
                //update my table
                DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
            } else {//my table not exist
                ArrayList<DiaryStickerItem> diaryStickerItemList = new ArrayList<>();
                diaryStickerItemList.add(diaryStickerItem);
                // Without a "my" table, a new tab is created whose id comes from the sticker's id
                // and whose only item is this sticker. The 1 passed to DiaryStickerTable is kept
                // as is.
                DiaryStickerTabItem tabsItem = new DiaryStickerTabItem(diaryStickerItem.id,"","","my","","","","","","","","","my",diaryStickerItemList,"",diaryStickerItem.discolor,true,false,"");
                DiaryStickerTable diaryStickerTable = new DiaryStickerTable(tabsItem, 1);
                DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Implemented by the host to exchange a sticker. It receives the clicked price view, the
     * adapter position and the sticker's resid.
     */
    public interface ExchangeListener {
        void ItemClick(View v, int position, String itemID);
    }
}
