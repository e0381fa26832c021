/*
 * Renders one sticker search result and, on tap, either gates it behind VIP, brand or point rules
 * or downloads it and returns it to the calling screen. onBindViewHolder sets the image and a type
 * badge, and installs a click handler that switches on the bean's type and status. Most paths end
 * in downloadTask, which records the pack through userData and downloads the image. Once the
 * download is done, it finishes the hosting Activity with RESULT_OK and the sticker. exchange
 * spends points on the server first and downloads only on success. The Context must be an
 * Activity, because setResult and finish are called on it.
 */
package com.evrovex.diary.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchStickerViewBinder extends ItemViewBinder<HandpickDetailBean, SearchStickerViewBinder.ViewHolder> {

    private Context mContext;
    /**
     * Returned unchanged as the type extra of the result Intent when a download completes.
     */
    private String mIntentType;

    public SearchStickerViewBinder(Context context, String intentType) {
        mContext = context;
        mIntentType = intentType;
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_binder_sticker, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HandpickDetailBean data) {
        // Both overlays are hidden on every bind, so a recycled holder starts without them.
        holder.mTransparentBgImg.setVisibility(View.GONE);
        holder.mSelectImg.setVisibility(View.GONE);
        ImageUtils.showSquare(mContext, data.getImage(), holder.mStickerImg);
        // vip and brand share one badge, score has its own, and every other type, including null,
        // shows none.
        if ("vip".equals(data.getType()) || "brand".equals(data.getType())) {
            holder.mTypeView.setVisibility(View.VISIBLE);
            holder.mTypeView.setImageResource(R.mipmap.ic_sticker_spot);
        } else if ("score".equals(data.getType())) {
            holder.mTypeView.setVisibility(View.VISIBLE);
            holder.mTypeView.setImageResource(R.mipmap.ic_sticker_score);
        } else {
            holder.mTypeView.setVisibility(View.GONE);
        }
        holder.mStickerImg.setOnClickListener(view -> {
            // A null type is switched as an empty String, because switching on a null String
            // throws NullPointerException.
            switch (data.getType() == null ? "" : data.getType()) {
                // normal, free and any unlisted type all download straight away.
                case "normal":
                    downloadTask(holder.mStickerImg, data);
                    break;
                case "free":
                    downloadTask(holder.mStickerImg, data);
                    break;
                case "brand":// 会员品牌
                    // Status "0" or "1" opens the brand detail screen for the pack, "2" downloads,
                    // and any other status does nothing.
                    if ("0".equals(data.getStatus()) || "1".equals(data.getStatus())) {
                        Intent intent = new Intent(DiaryApplication.getContext(), MarketBrandDetailActivity.class);
                        intent.putExtra("type", "diary");
                        intent.putExtra("res_code", data.getPackId());
                        intent.putExtra("from_edit", true);
                        mContext.startActivity(intent);
                    } else if ("2".equals(data.getStatus())) {
                        downloadTask(holder.mStickerImg, data);
                    }
                    break;
                case "vip":// vip
                    // A non-VIP user gets a dialog whose confirm opens VipActivity; no download
                    // starts on this path.
                    if (!SPUtils.getBoolean("is_vip", false)) {
                        VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_vip);
                        vipDialog.setContentText("开通VIP即刻享有精选素材");
                        vipDialog.setOnConfirmClickListener(() -> {
                            Intent intent = new Intent(mContext, VipActivity.class);
                            mContext.startActivity(intent);
                        });
                        vipDialog.show();
                    } else {
                        downloadTask(holder.mStickerImg, data);
                    }
                    break;
                case "score":
                    // Status "0" goes through the points exchange first; any other status
                    // downloads directly.
                    if ("0".equals(data.getStatus())) {
                        exchange(holder.mStickerImg, data);
                    } else {
                        downloadTask(holder.mStickerImg, data);
                    }
                    break;
                default:
                    downloadTask(holder.mStickerImg, data);
                    break;
            }
        });

    }

    private void exchange(ImageView ivSticker, HandpickDetailBean data) {
        // An empty stored user id starts the login flow instead of calling the exchange API, so
        // the sticker is not downloaded on this tap.
        if ("".equals(SPUtils.getUserId())) {
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
        } else {
            // The request runs on the io scheduler and its result is handled on the main thread,
            // where the dialogs and toasts are shown.
            RetrofitHelper.getMarketApi().exchangeScore(data.getResId(), "paster")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                                // reCode is checked first, and its reMsg is shown when it is not
                                // "0"; after that, busCode "0" downloads, "4001" opens the
                                // dialog_score dialog, and any other code toasts busMsg.
                                if (TextUtils.equals("0", entity.getReCode())) {
                                    if ("0".equals(entity.getData().getBusCode())) {
                                        downloadTask(ivSticker, data);
                                    } else if ("4001".equals(entity.getData().getBusCode())) {
                                        VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                                        vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                vipDialog.dismiss();
                                                Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                                mContext.startActivity(intent);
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
                            }
                            , e -> {
                                // Any failure of the call is shown as the no-network toast,
                                // whatever its cause.
                                CustomToask.showNotNetworkToast();
                                e.printStackTrace();
                            });
        }
    }

    /**
     * Posts the pack id as an encrypted JSON body to addBrandList and, on busCode "0", stores
     * "more," plus the pack id as last_use_sticker; e.g. pack id 57 is stored as "more,57".
     * Failures are only printed and never block the download.
     */
    private void userData(HandpickDetailBean data) {
        Map<String, Object> map = new HashMap<>();
        map.put("resCode", data.getPackId());
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().addBrandList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if ("0".equals(entity.getBusCode())) {
                                SharedPreferences.Editor editor = PrefUtils.getLastUseStickerPrefs(mContext).edit();
                                editor.putString("last_use_sticker", "more," + data.getPackId());
                                // commit writes synchronously on the main thread here, so the
                                // preference is on disk before the callback returns.
                                editor.commit();
                            }
                        }
                        , e -> e.printStackTrace());
    }

    private void downloadTask(ImageView ivSticker, HandpickDetailBean data) {
        // userData is sent before the empty-image check, so the pack is recorded even when no
        // download follows.
        userData(data);
        if (TextUtils.isEmpty(data.getImage())) {
            CustomToask.showToast(mContext.getResources().getString(R.string.download_url_null));
            return;
        }
        // Utils.getImage supplies the task's third argument, computed from the same URL that is
        // downloaded.
        DownLoaderFileTask task = new DownLoaderFileTask(data.getImage(), mContext, Utils.getImage(data.getImage()));
        task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            // Progress callbacks are left empty, so no progress is shown.
            @Override
            public void setProgress(int progress) {

            }

            @Override
            public void setMaxProgress(int max) {

            }

            @Override
            public void onStart() {
                // Every callback hands its view work to DiaryApplication.mApplication.post instead
                // of touching ivSticker on the calling thread.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // Disabling the sticker blocks further taps, so one row cannot start a
                        // second download until onComplete or onError enables it again.
                        ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void onComplete() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        // The bean's type and image are each supplied for two constructor
                        // parameters.
                        DiaryStickerItem sticker = new DiaryStickerItem(data.getResId(), data.getPackId(), data.getType(),
                                data.getName(), data.getType(), data.getImage(), data.getImage(),
                                data.getDiscolor(), 0, 0);
                        StatisticsUtils.StatisticsFour("pasteruse",data.getResId(),0);
                        // The result carries the sticker, its name and mIntentType; finishing the
                        // Activity hands them to whichever screen started it for a result.
                        Intent intent = new Intent();
                        intent.putExtra("name", sticker.name);
                        intent.putExtra("sticker", sticker);
                        intent.putExtra("type", mIntentType);
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                    }
                });
            }

            @Override
            public void onError() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                    }
                });

            }
        });
        // THREAD_POOL_EXECUTOR lets this download run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Looks up its views by id in the item_binder_sticker item view; mTypeView is the status badge
     * set in onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mSelectImg;
        private ImageView mTransparentBgImg;
        private ImageView mStickerImg;
        private ImageView mTypeView;
        private View mStickerBgView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSelectImg = itemView.findViewById(R.id.iv_select);
            mTransparentBgImg = itemView.findViewById(R.id.transparent_bg);
            mStickerImg = itemView.findViewById(R.id.iv_sticker);
            mStickerBgView = itemView.findViewById(R.id.rl_sticker_bg);
            mTypeView = itemView.findViewById(R.id.img_status);
        }
    }
}
