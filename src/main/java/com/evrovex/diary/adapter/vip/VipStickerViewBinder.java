/*
 * Binds cached VIP sticker entries into grid cells and handles taps and long presses on them.
 * During binding, the cell reads the host picker activity's multi-select flag and shared selection
 * list to draw check marks, and it shows a collected marker from the item's keep flag. When a VIP
 * user taps a sticker that is already downloaded, it is selected or returned to the caller. A
 * sticker that is not yet downloaded is downloaded first, saved under the "vip" group of the
 * user's own stickers, and then follows the same select-or-return path. Non-VIP users get an
 * upgrade dialog instead, and a long press toggles the collected state through a server call.
 */
package com.evrovex.diary.adapter.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryStickerNewActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryStickerTabItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.db.StickerRecentUseTable;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.MyStickerItemSelectEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateMyStickerEvent;
import com.evrovex.diary.utils.rx.UpdateMyStickerItemDataEvent;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**Vip精选素材*/
public class VipStickerViewBinder extends ItemViewBinder<DiaryStickerCache, VipStickerViewBinder.ViewHolder> {

    /**
     * Host context. Several paths cast it to DiaryStickerNewActivity or Activity, so the binder
     * relies on being created by that picker screen.
     */
    private Context mContext;
    /**
     * Caller's intent type. "market_vip" makes taps show-only (no selecting, no downloading); the
     * value is also returned in the result intent and stored as a group tag when saving.
     */
    private String mIntentType;
    /**
     * Sticker type copied into every DiaryStickerItem built by this binder.
     */
    private String mType;

    public VipStickerViewBinder(Context context, String intentType, String type) {
        this.mContext = context;
        this.mIntentType = intentType;
        this.mType = type;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView itself adds the view to the parent.
        View root = inflater.inflate(R.layout.item_binder_sticker, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiaryStickerCache item) {

        // Selection views are only updated when the host is the picker activity; otherwise they
        // keep the visibility from the layout or an earlier bind.
        if (mContext instanceof DiaryStickerNewActivity) {
            if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                holder.mSelectImg.setVisibility(View.VISIBLE);
                // Matches by resid, so a selected entry counts even when it is a different object
                // with the same id; a null or empty list draws the cell unselected.
                if (((DiaryStickerNewActivity) mContext).mSelectData!=null&&((DiaryStickerNewActivity) mContext).mSelectData.size() > 0) {
                    boolean isSelect = false;
                    for (int i = 0; i < ((DiaryStickerNewActivity) mContext).mSelectData.size(); i++) {
                        if (item.resid.equals(((DiaryStickerNewActivity) mContext).mSelectData.get(i).resid)) {
                            isSelect = true;
                            break;
                        }
                    }
                    setSelectUI(holder.mSelectImg, holder.mTransparentBgImg, isSelect);
                } else {
                    setSelectUI(holder.mSelectImg, holder.mTransparentBgImg, false);
                }
            } else {
                holder.mTransparentBgImg.setVisibility(View.GONE);
                holder.mSelectImg.setVisibility(View.GONE);
            }
        }

        // The same resimg URL is used as the download source in downloadTask.
        ImageUtils.showSquare(mContext, item.resimg, holder.mStickerImg);
        // Listener is recreated on each bind so it captures this bind's item and holder. keep true
        // sends status "4" and false sends "0"; e.g. long-pressing an uncollected sticker posts
        // code [resid] with status "0".
        holder.mStickerImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<String> list = new ArrayList<>();
                list.add(item.resid);
                if (item.keep) {
                    collectSticker(list, "4",item,holder);
                } else {
                    collectSticker(list, "0",item,holder);
                }
                // Returning true consumes the long press so the click listener does not also run.
                return true;
            }
        });

        // Both branches set visibility because recycled holders may carry the previous item's
        // state.
        if (item.keep) {
            holder.mCollectImg.setVisibility(View.VISIBLE);
        } else {
            holder.mCollectImg.setVisibility(View.GONE);
        }

        holder.mStickerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VIP status is read from preferences at tap time, so a user who just became VIP
                // can use stickers without a rebind.
                if (SPUtils.getBoolean("is_vip", false)) {
                    if(item.isDownload){
                        //处理选中逻辑
                        if( "market_vip".equals(mIntentType)) {
                            CustomToask.showGrayCenterToast("去编辑中使用");
                            return;
                        }
                        // Unlike the bind step, this cast is not guarded by instanceof.
                        if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                            // Toggling uses contains and remove, which depend on DiaryStickerCache
                            // equality, while the bind step matches by resid.
                            if (((DiaryStickerNewActivity) mContext).mSelectData.contains(item)) {
                                ((DiaryStickerNewActivity) mContext).mSelectData.remove(item);
                            } else {
                                // Cap of six: with six already selected, a seventh tap shows a
                                // toast and leaves the list unchanged; removing an item is not
                                // limited.
                                if(((DiaryStickerNewActivity) mContext).mSelectData.size()>=6){
                                    CustomToask.showToast(mContext.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mContext).mSelectData.add(item);
                            }
                            // A full refresh lets every cell redraw its check mark; the event
                            // tells subscribers that the selection changed.
                            VipStickerViewBinder.this.getAdapter().notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                        }else {
                            // Single-pick mode: mType fills both the type and group arguments,
                            // then a usage statistic and a recent-use row keyed by imageSign are
                            // recorded before returning.
                            DiaryStickerItem sticker = new DiaryStickerItem(item.resid, mType, item.originType, item.resname, mType, item.resimg, item.resimg, item.discolor, 0, 0);
                            StatisticsUtils.StatisticsFour("pasteruse",item.resid,0);
                            //更新最近使用数据库
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(sticker),"imageSign",sticker.imageSign);
                            //返回选中的贴纸
                            Intent intent = new Intent();
                            // Extras carry the name, the sticker object and the intent type; they
                            // are set as the result with RESULT_CANCELED before the activity
                            // closes.
                            intent.putExtra("name", sticker.name);
                            intent.putExtra("sticker", sticker);
                            intent.putExtra("type", mIntentType);
                            ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                            ((Activity) mContext).finish();
                        }
                    }else {
                        // market_vip also blocks downloading, so nothing happens for a sticker
                        // that is not yet downloaded.
                        if( "market_vip".equals(mIntentType))
                        {
                            return;
                        }
                        //统计--下载了某个小项的素材
                        StatisticsUtils.StatisticsFour("pasterdown", item.resid, 0);
                        //下载素材
                        downloadTask(holder.mStickerImg, item);
                    }
                } else {
                    // Confirming opens VipActivity; the cancel listener is empty.
                    VipDialog cancelDialog = new VipDialog(mContext, R.layout.dialog_vip);
                    cancelDialog.setContentText("开通VIP即刻享有精选素材");
                    cancelDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick() {
                        }
                    });
                    cancelDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(mContext, VipActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    cancelDialog.show();
                }
            }
        });

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        //选中
        private ImageView mSelectImg;
        //贴纸
        private ImageView mStickerImg;
        //贴纸背景View
        private View mStickerBgView;
        //透明背景
        private ImageView mTransparentBgImg;
        //收藏
        private ImageView mCollectImg;

        /**
         * Looks up the five views once so binds reuse them.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSelectImg = itemView.findViewById(R.id.iv_select);
            mTransparentBgImg = itemView.findViewById(R.id.transparent_bg);
            mStickerImg = itemView.findViewById(R.id.iv_sticker);
            mStickerBgView = itemView.findViewById(R.id.rl_sticker_bg);
            mCollectImg = itemView.findViewById(R.id.img_collect);
        }
    }


    /**
     * 设置是否选中
     *
     * @param selectImg
     * @param transparentBgImg
     * @param isSelect
     */
    private void setSelectUI(ImageView selectImg, ImageView transparentBgImg, boolean isSelect) {
        // Unselected clears the drawable rather than hiding the view, so in multi mode the select
        // view stays visible but empty.
        if (isSelect) {
            selectImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.white_select));
            transparentBgImg.setVisibility(View.VISIBLE);
        } else {
            selectImg.setImageDrawable(null);
            transparentBgImg.setVisibility(View.GONE);
        }
    }


    /**
     * Downloads the image at resimg to the path from Utils.getImage. On completion it marks the
     * item downloaded, saves it to the user's stickers, and continues with the same
     * select-or-return flow as tapping a downloaded sticker.
     */
    private void downloadTask(ImageView ivSticker, DiaryStickerCache bean) {
        // A null or empty URL shows a toast and starts no task.
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mContext.getResources().getString(R.string.download_url_null));
            return;
        }

        DownLoaderFileTask task = new DownLoaderFileTask(bean.resimg, mContext, Utils.getImage(bean.resimg));
        task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // Callbacks hand view work to DiaryApplication.mApplication.post. Disabling the
                // image blocks repeat taps from starting another download while one runs.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(false);
                    }
                });
            }

            // Progress is not displayed; both progress callbacks are empty.
            @Override
            public void setMaxProgress(int maxProgress) {

            }

            @Override
            public void setProgress(int progress) {

            }

            @Override
            public void onComplete() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        // isDownload is set before persisting so the cached row and later taps
                        // treat the sticker as downloaded; saveDataBase then adds it to the user's
                        // own stickers.
                        bean.isDownload = true;
                        DatabaseBusiness.updateDiaryStickerCache(bean);
                        saveDataBase(bean);
                        DatabaseBusiness.updateDiaryStickerCache(bean);
                        // Same selection logic as a tap, including the six-item cap. Here, return
                        // only skips selection; the download state has already been saved.
                        if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                            if (((DiaryStickerNewActivity) mContext).mSelectData.contains(bean)) {
                                ((DiaryStickerNewActivity) mContext).mSelectData.remove(bean);
                            } else {
                                if(((DiaryStickerNewActivity) mContext).mSelectData.size()>=6){
                                    CustomToask.showToast(mContext.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mContext).mSelectData.add(bean);
                            }
                            VipStickerViewBinder.this.getAdapter().notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                        }else {
                            // This path passes the literal "vip" as the group argument, where the
                            // tap path passes mType.
                            DiaryStickerItem sticker = new DiaryStickerItem(bean.resid, mType, bean.originType, bean.resname, "vip", bean.resimg, bean.resimg, bean.discolor, 0, 0);
                            StatisticsUtils.StatisticsFour("pasteruse",bean.resid,0);
                            //更新最近使用数据库
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(sticker),"imageSign",sticker.imageSign);

                            //返回选中的贴纸
                            Intent intent = new Intent();
                            intent.putExtra("name", sticker.name);
                            intent.putExtra("sticker", sticker);
                            intent.putExtra("type", mIntentType);
                            ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }

            @Override
            public void onError() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables the image so the user can retry; isDownload stays false, so
                        // the next tap downloads again.
                        ivSticker.setEnabled(true);
                    }
                });
            }
        });
        // Runs on the shared thread pool, so downloads for several stickers can run at the same
        // time.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //保存到数据库中,
    //添加到我的贴纸、更新我的贴纸选中状态
    private void saveDataBase(DiaryStickerCache bean) {
        // Any exception is printed and swallowed, so the download still counts as done even if
        // saving fails.
        try {
            // Loads the user's sticker tables to find the existing "vip" group.
            List<DiaryStickerTable> diaryStickerTables = DatabaseBusiness.getMyStickerList();
            //定义贴纸
            DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, "vip", bean.resname, mIntentType, bean.resimg, bean.resimg, bean.discolor, 0, 0, true, false);

            boolean isVip = false;
            // Only the first table whose type is "vip" receives the item; the loop stops after
            // updating it.
            for (int i = 0; i < diaryStickerTables.size(); i++) {
                DiaryStickerTable diaryStickerTable = diaryStickerTables.get(i);

                if ("vip".equals(diaryStickerTable.type)) {
                    diaryStickerTable.diaryStickerItemArrayList.add(item);
                    // The whole table is saved again, keyed by its id, with the new item appended.
                    DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
                    //更新内存中的我的贴纸

                    RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(item, "vip"));

                    isVip = true;
                    break;
                }
            }

            // No "vip" table exists yet, so a new one is created holding only this item.
            if (!isVip) {
                ArrayList<DiaryStickerItem> stickerDatas = new ArrayList<>();
                stickerDatas.add(item);
                // The tab item uses resid as its first field, mIntentType in two places, "vip" as
                // its type, and the one-item list; the table is built with 1 as its second
                // argument.
                DiaryStickerTable table = new DiaryStickerTable(new DiaryStickerTabItem(bean.resid, "", "", mIntentType, "", "", "", "", "", "", "", "", "vip", stickerDatas, mIntentType, bean.discolor, true, false, ""), 1);
                DatabaseBusiness.updateOrCreateDiaryStickerItem(table, "id", table.id);
                //更新内存的我的贴纸
                RxBus.getInstance().post(new UpdateMyStickerEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏贴纸
     *
     * @param pasterArray
     * @param status
     * @param item
     */
    private void collectSticker(List<String> pasterArray, String status, DiaryStickerCache item,ViewHolder holder) {
        // Body holds code, the list of resids, and status; JSONUtils encrypts it into the request
        // body.
        Map<String, Object> map = new HashMap<>();
        map.put("code", pasterArray);
        map.put("status", status);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        // Network work runs on the io scheduler and results arrive on the Android main thread, so
        // the callback can touch views and the adapter.
        RetrofitHelperNew.getDiaryApi().collectPaster(requestBody).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe((BaseEntity entity) -> {
                    // Business code "0" marks success; any other code shows the server's message
                    // and leaves the item and cell unchanged.
                    if (entity.getBusCode().equals("0")) {
                        // Status "0" marks the item collected; any other status, here "4", marks
                        // it uncollected.
                        if (status == "0") {
                            item.keep = true;
                            holder.mCollectImg.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCollectImg.setVisibility(View.GONE);
                            item.keep = false;
                        }
                        DatabaseBusiness.updateDiaryStickerCache(item);
                        // Saves the new keep flag, then rebinds just this cell at the holder's
                        // current adapter position.
                        getAdapter().notifyItemChanged(getPosition(holder));
                    } else {
                        CustomToask.showToast(entity.getBusMsg());
                    }
                }, (Throwable e) -> {
                    // Network errors are only printed; no state or UI changes.
                    e.printStackTrace();
                });
    }
}
