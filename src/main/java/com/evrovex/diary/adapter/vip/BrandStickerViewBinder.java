/*
 * Binds brand sticker cells in a multitype RecyclerView, showing each sticker image and, when the
 * host DiaryStickerNewActivity is in multiple mode, a selection mark drawn from that activity's
 * shared mSelectData list. A tap opens the brand detail screen when the status is "0". Otherwise a
 * downloaded sticker is toggled in the shared selection (at most six) or handed back to the caller
 * as the activity result. A sticker not yet downloaded is fetched first. On completion it is
 * flagged downloaded, added to the user's "brand" sticker table, and then goes through the same
 * select-or-return step.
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
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryStickerTabItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.db.StickerRecentUseTable;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.MyStickerItemSelectEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateMyStickerEvent;
import com.evrovex.diary.utils.rx.UpdateMyStickerItemDataEvent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BrandStickerViewBinder extends ItemViewBinder<DiaryStickerCache, BrandStickerViewBinder.ViewHolder> {

    private Context mContext;
    /**
     * Sent back as the "type" extra of the result and used as the tab type when a downloaded
     * sticker is saved.
     */
    private String mIntentType;
    /**
     * Compared with "0" on every tap to decide between opening the brand detail screen and using
     * the sticker.
     */
    private String mStatus;
    /**
     * Brand code, sent as "res_code" to the detail screen and stored as brandPasterTypeId on every
     * sticker item and table built here.
     */
    private String mResCode;

    public BrandStickerViewBinder(Context ctx, String type, String status) {
        mContext = ctx;
        mIntentType = type;
        mStatus = status;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View sticker = inflater.inflate(R.layout.item_binder_sticker, parent, false);
        return new ViewHolder(sticker);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final DiaryStickerCache item) {
        // Selection overlays are only touched when the host is DiaryStickerNewActivity, because
        // the multiple flag and the selection list live there.
        if (mContext instanceof DiaryStickerNewActivity) {
            if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                holder.mSelectImg.setVisibility(View.VISIBLE);
                // A null or empty selection list shows every cell as unselected without scanning.
                if (((DiaryStickerNewActivity) mContext).mSelectData != null && ((DiaryStickerNewActivity) mContext).mSelectData.size() > 0) {
                    boolean isSelect = false;
                    // Matches by resid rather than object identity and stops at the first hit, so
                    // a reloaded cache object for a selected sticker still shows as selected.
                    for (int i = 0; i < ((DiaryStickerNewActivity) mContext).mSelectData.size(); i++) {
                        DiaryStickerCache temData = ((DiaryStickerNewActivity) mContext).mSelectData.get(i);
                        if (item.resid.equals(temData.resid)) {
                            isSelect = true;
                            break;
                        }
                    }

                    setSelectUI(holder.mSelectImg, holder.mTransparentBgImg, isSelect);

                } else {
                    setSelectUI(holder.mSelectImg, holder.mTransparentBgImg, false);
                }
            } else {
                // In single mode both the tick and the dimming overlay are hidden, so recycled
                // cells do not keep a mark from multiple mode.
                holder.mTransparentBgImg.setVisibility(View.GONE);
                holder.mSelectImg.setVisibility(View.GONE);
            }
        }

        ImageUtils.showSquare(mContext, item.resimg, holder.mStickerImg);
        // A new listener is set on each bind so it captures this cell's item; mStatus and mResCode
        // are read when the tap happens, not when the cell is bound.
        holder.mStickerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With status "0" the tap only opens the brand detail screen, passing the brand
                // code and from_edit=true; nothing is downloaded or selected.
                if (TextUtils.equals(mStatus, "0")) {
                    Intent intent = new Intent(DiaryApplication.getContext(), MarketBrandDetailActivity.class);
                    intent.putExtra("type", "diary");
                    intent.putExtra("res_code", mResCode);
                    intent.putExtra("from_edit", true);
                    mContext.startActivity(intent);
                } else {
                    if (item.isDownload) {
                        // This branch reads the host's selection state, so it relies on mContext
                        // being a DiaryStickerNewActivity. Removing a sticker is always allowed,
                        // but adding stops at six: with six selected, tapping a seventh shows a
                        // toast and returns without a refresh.
                        if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                            if (((DiaryStickerNewActivity) mContext).mSelectData.contains(item)) {

                                ((DiaryStickerNewActivity) mContext).mSelectData.remove(item);
                            } else {
                                if (((DiaryStickerNewActivity) mContext).mSelectData.size() >= 6) {
                                    CustomToask.showToast(mContext.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mContext).mSelectData.add(item);
                            }
                            // The whole list is rebound because the tick on every cell depends on
                            // the shared list, and the event lets other listeners refresh their
                            // selection views.
                            getAdapter().notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                            return;
                        }

                        // In single mode the sticker is wrapped as a DiaryStickerItem with "brand"
                        // in its type fields. A use statistic and a recent-use row matched on
                        // imageSign are recorded, and the item is returned to the caller, which
                        // then finishes.
                        DiaryStickerItem diaryStickerItem = new DiaryStickerItem(item.resid, "brand", "brand", item.resname,
                                "brand", item.resimg, item.resimg, item.discolor, 0, 0);
                        diaryStickerItem.brandPasterTypeId = mResCode;
                        StatisticsUtils.StatisticsFour("pasteruse", item.resid, 0);
                        StickerRecentUseTable dst = new StickerRecentUseTable(diaryStickerItem);
                        DatabaseBusiness.updateOrCreateRecentUse(dst, "imageSign", diaryStickerItem.imageSign);
                        Intent intent = new Intent();
                        intent.putExtra("name", diaryStickerItem.name);
                        intent.putExtra("sticker", diaryStickerItem);
                        intent.putExtra("type", mIntentType);
                        ((Activity) mContext).setResult(0, intent);
                        ((Activity) mContext).finish();
                    } else {
                        // A sticker not yet downloaded records a download statistic and is
                        // fetched; selecting or returning it happens only after the download
                        // completes.
                        StatisticsUtils.StatisticsFour("pasterdown", item.resid, 0);
                        downloadTask(holder.mStickerImg, item);
                    }
                }
            }
        });
    }

    /**
     * Only the tick drawable and the overlay are changed here; the caller makes the tick view
     * visible before calling, and an unselected cell gets a null drawable rather than a hidden
     * view.
     */
    private void setSelectUI(ImageView selectImg, ImageView iv_transparent_bg, boolean isSelect) {
        if (isSelect) { //已选中
            selectImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.white_select));
            iv_transparent_bg.setVisibility(View.VISIBLE);
        } else {
            selectImg.setImageDrawable(null);
            iv_transparent_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Read at tap time, so a new status applies to cells already bound without rebinding them.
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    public void setResCode(String resCode) {
        mResCode = resCode;
    }

    /**
     * 下载贴纸
     */
    private void downloadTask(final ImageView ivSticker, final DiaryStickerCache bean) {
        // An empty image URL shows a toast and starts no task, so isDownload stays false.
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mContext.getResources().getString(R.string.download_url_null));
            return;
        }

        // The file is saved at a local path that Utils.getImage derives from the same URL it
        // downloads.
        DownLoaderFileTask mDownTask = new DownLoaderFileTask(bean.resimg, mContext, Utils.getImage(bean.resimg));

        mDownTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            // Progress is not shown; the disabled image is the only feedback while downloading.
            @Override
            public void setMaxProgress(final int max) {

            }

            @Override
            public void setProgress(final int progress) {

            }

            @Override
            public void onStart() {
                // UI changes are posted through the application object, and the image is disabled
                // so repeated taps cannot start a second download of the same sticker.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(false);
                    }
                });

            }

            @Override
            public void onError() {
                // On error only the image is re-enabled, so the sticker remains undownloaded and a
                // later tap retries.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                    }
                });
            }

            @Override
            public void onComplete() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        // The flag is set before the cache row is written, so later taps on this
                        // item take the downloaded path instead of downloading again.
                        bean.isDownload = true;
                        DatabaseBusiness.updateDiaryStickerCache(bean);
                        saveDataBase(bean);

                        DatabaseBusiness.updateDiaryStickerCache(bean);

                        // This is the same toggle as a tap on a downloaded sticker. If six are
                        // already selected, the sticker stays downloaded and saved but is not
                        // selected, and the list is not refreshed.
                        if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                            if (((DiaryStickerNewActivity) mContext).mSelectData.contains(bean)) {
                                ((DiaryStickerNewActivity) mContext).mSelectData.remove(bean);
                            } else {
                                if (((DiaryStickerNewActivity) mContext).mSelectData.size() >= 6) {
                                    CustomToask.showToast(mContext.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mContext).mSelectData.add(bean);
                            }
                            getAdapter().notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                            return;
                        }
                        // Unlike the tap path, this item takes its type fields from the cache's
                        // originType and its second field from the brand code.
                        DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mResCode, bean.originType, bean.resname,
                                bean.originType, bean.resimg, bean.resimg, bean.discolor, 0, 0);
                        diaryStickerItem.brandPasterTypeId = mResCode;
                        StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                        StickerRecentUseTable dst = new StickerRecentUseTable(diaryStickerItem);
                        DatabaseBusiness.updateOrCreateRecentUse(dst, "imageSign", diaryStickerItem.imageSign);
                        Intent intent = new Intent();
                        intent.putExtra("name", diaryStickerItem.name);
                        intent.putExtra("sticker", diaryStickerItem);
                        intent.putExtra("type", mIntentType);
                        ((Activity) mContext).setResult(0, intent);
                        ((Activity) mContext).finish();
                    }
                });
            }
        });
        // The thread pool executor lets several sticker downloads run at the same time.
        mDownTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds the sticker to the first stored table whose type is "brand", or creates a new table
     * holding only this sticker. Any exception is printed and swallowed, so a failure here leaves
     * the sticker marked downloaded but missing from the user's list.
     */
    private void saveDataBase(DiaryStickerCache bean) {

        try {
            List<DiaryStickerTable> stickerTableList = DatabaseBusiness.getMyStickerList();
            DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, mResCode, bean.originType, bean.resname,
                    mIntentType, bean.resimg, bean.resimg, bean.discolor, 0, 0, true, false);
            diaryStickerItem.brandPasterTypeId = mResCode;
            // add to the existing brand table if there is one
            for (int i = 0; i < stickerTableList.size(); i++) {
                DiaryStickerTable dst = stickerTableList.get(i);
                if ("brand".equals(dst.type)) {
                    dst.diaryStickerItemArrayList.add(diaryStickerItem);
                    DatabaseBusiness.updateOrCreateDiaryStickerItem(dst, "id", dst.id);
                    RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(diaryStickerItem, "brand"));
                    return;
                }
            }

            ArrayList<DiaryStickerItem> diaryStickerItems = new ArrayList<>();
            diaryStickerItems.add(diaryStickerItem);
            // The new tab takes the sticker's resid as its id, so the table key comes from the
            // first sticker saved for this brand.
            DiaryStickerTabItem diaryStickerTabItem = new DiaryStickerTabItem(bean.resid, "",
                    "", mIntentType, "", "",
                    "", "", "", "",
                    "", "", mResCode, diaryStickerItems,
                    mIntentType, bean.discolor, true, false, "");
            DiaryStickerTable dst = new DiaryStickerTable(diaryStickerTabItem, 1);
            dst.setBrandPasterTypeId(mResCode);
            DatabaseBusiness.updateOrCreateDiaryStickerItem(dst, "id", dst.id);
            RxBus.getInstance().post(new UpdateMyStickerEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the cell's views, looked up once when the cell is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View mStickerBgView;
        private ImageView mStickerImg;
        private ImageView mSelectImg;
        private ImageView mTransparentBgImg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSelectImg = (ImageView) itemView.findViewById(R.id.iv_select);
            mTransparentBgImg = (ImageView) itemView.findViewById(R.id.transparent_bg);
            mStickerImg = (ImageView) itemView.findViewById(R.id.iv_sticker);
            mStickerBgView = itemView.findViewById(R.id.rl_sticker_bg);
        }
    }
}
