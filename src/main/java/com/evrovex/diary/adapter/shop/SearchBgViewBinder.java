/*
 * Binds search-result backgrounds (HandpickDetailBean) into rows of a MultiType list and decides
 * what a tap on a row's image does. Each bind converts the bean into a DiaryBgCache, marking it
 * downloaded when the local database holds a row for its resource id; the click handler later acts
 * on that snapshot. Depending on the bean's type, the stored VIP flag and the bean's status, a tap
 * returns the background to the calling screen, opens a detail screen, opens an integral-exchange
 * screen or shows a VIP prompt. The Context is cast to Activity for results and finishing, so the
 * binder must be built with an Activity.
 */
package com.evrovex.diary.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryResDetailActivity;
import com.evrovex.diary.activity.IntegralBackDetailActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchBgViewBinder extends ItemViewBinder<HandpickDetailBean, SearchBgViewBinder.ViewHolder> {
    private Context mContext;
    /**
     * Reused for every tap that opens the detail screen. jumpToDetail clears it first, so the list
     * passed on holds exactly one entry at index 0.
     */
    private ArrayList<DiaryBgCache> mListData = new ArrayList<>();

    public SearchBgViewBinder(Context context, String intentChildKey) {
        this.mContext = context;
    }

    @NonNull
    @Override
    protected SearchBgViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.local_bg_item, parent, false);
        return new SearchBgViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SearchBgViewBinder.ViewHolder holder, @NonNull HandpickDetailBean item) {
        // This runs a database lookup on every bind. The download flag is fixed at bind time, so a
        // tap acts on the state seen when the row was last bound.
        DiaryBgCache bgCache = transformData(item);
        ImageUtils.showVerticalRound(mContext, item.getImage(), holder.imageView, 5);
        holder.mTitleTv.setText(item.getName());

        // Both "vip" and "brand" get the same badge. Types other than these and "score" hide the
        // badge with GONE, which also clears a badge left on a recycled holder.
        if ("vip".equals(item.getType()) || "brand".equals(item.getType())) {
            holder.mTypeView.setVisibility(View.VISIBLE);
            holder.mTypeView.setImageResource(R.mipmap.ic_sticker_spot);
        } else if ("score".equals(item.getType())) {
            holder.mTypeView.setVisibility(View.VISIBLE);
            holder.mTypeView.setImageResource(R.mipmap.ic_sticker_score);
        } else {
            holder.mTypeView.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(view -> {
            // A null type is switched as an empty String, because switching on a null String
            // throws NullPointerException.
            switch (item.getType() == null ? "" : item.getType()) {
                case "vip":
                    // A missing preference counts as not VIP, so the dialog is shown. Confirming
                    // it opens VipActivity.
                    if (SPUtils.getBoolean("is_vip", false)) {
                        jumpToDetail(bgCache);
                    } else {
                        VipDialog dialog = new VipDialog(mContext, R.layout.dialog_vip);
                        dialog.setContentText("开通VIP即刻享有精选素材");
                        dialog.setOnConfirmClickListener(() -> {
                            Intent intent = new Intent(mContext, VipActivity.class);
                            mContext.startActivity(intent);
                        });
                        dialog.show();
                    }
                    break;
                case "score":
                    // Only status "1" goes straight to jumpToDetail. Any other status, including
                    // null, builds a one-entry list in the shape the exchange screen reads.
                    if ("1".equals(item.getStatus())) {
                        jumpToDetail(bgCache);
                    } else {
                        List<MarketBackgroundEntity.DataBean> dataBeanlist = new ArrayList<>();
                        MarketBackgroundEntity.DataBean dataBean = new MarketBackgroundEntity.DataBean();
                        dataBean.setBodyimg(item.getBodyImg());
                        dataBean.setDownload(item.getDownloadUrl());
                        dataBean.setFilesize(item.getFilesize());
                        dataBean.setFootimg(item.getFootImg());
                        dataBean.setHeadimg(item.getHeadImg());
                        dataBean.setPrice(item.getPrice());
                        dataBean.setResid(item.getResId());
                        dataBean.setResimg(item.getImage());
                        dataBean.setResname(item.getName());
                        dataBean.setScore(item.getScore());
                        // This writes "0" back into the bound item itself, not just the copy.
                        // Later taps on the same item therefore see "0" instead of null.
                        if (item.getStatus() == null) {
                            item.setStatus("0");
                        }

                        dataBean.setStatus(item.getStatus());
                        dataBeanlist.add(dataBean);
                        Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("databeanlist", (Serializable) dataBeanlist);
                        // from_edit is always true on this path, because the binder keeps no flag
                        // of its own.
                        intent.putExtra("from_edit", true);
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    // Reached for null and for every type other than "vip" and "score", including
                    // "brand". These items go to jumpToDetail with no VIP or status check.
                    jumpToDetail(bgCache);
            }
        });
    }

    private DiaryBgCache transformData(HandpickDetailBean item) {
        // Fields the search bean does not carry are filled with empty strings, and the bean's
        // image is passed in two slots.
        DiaryBgCache bean = new DiaryBgCache(item.getResId(),
                "",
                "",
                item.getBodyImg(),
                "", item.getDownloadUrl(),
                item.getFootImg(), "", item.getHeadImg(),
                "", item.getImage(), item.getImage(), "", "",
                item.getName(), "", "", "", "", "", "", false, false, true);

        // At least one stored row for the resource id marks the background as downloaded. An empty
        // list leaves isDownload as the constructor set it.
        List<DiaryBgTable> list = DatabaseBusiness.getBg(item.getResId());
        if (list.size() > 0) {
            bean.isDownload = true;
        }
        return bean;
    }

    private void jumpToDetail(DiaryBgCache bean) {
        // Downloaded backgrounds are handed back as a result and the current screen closes. Others
        // open DiaryResDetailActivity so the user can get them first.
        if (bean.isDownload) {
            //已下载，直接跳转
            DiaryBgItem chooseItem = new DiaryBgItem(bean.author,
                    bean.backgroundColor, bean.bodyImageSign, bean.category,
                    bean.download, bean.footImageSign, bean.footRate,
                    bean.headImageSign, bean.headRate, bean.id, bean.imageSign,
                    bean.imageSign2, bean.intro, bean.isNew, bean.name,
                    bean.onlyId, bean.price, bean.size, bean.sort,
                    bean.type, bean.unlockType, bean.isDownload, bean.keep);
            // This reuses the activity's own launching intent, so the extras it arrived with go
            // back with the result alongside "diarybg".
            Intent intent = ((Activity) mContext).getIntent();
            intent.putExtra("diarybg", chooseItem);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        } else {
            //未下载，跳转详情页
            mListData.clear();
            // The list holds only this bean, which is why the position extra is 0.
            mListData.add(bean);
            Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("diaryBgList", mListData);
            // Started with request code 0, so the detail screen's result returns to the host
            // activity's onActivityResult, not to this binder.
            intent.putExtra("type", 1);
            ((Activity) mContext).startActivityForResult(intent, 0);
        }
    }

    private void exchange(DiaryBgCache bean) {
        // An empty stored user id counts as logged out and starts the login flow instead of the
        // exchange request.
        if ("".equals(SPUtils.getUserId())) {
            LoginUtils helper = new LoginUtils(mContext);
            helper.login(mContext);
        } else {
            // The request runs on the io scheduler, and its result is handled on the main thread
            // so the code can show dialogs, toasts and new screens.
            RetrofitHelper.getMarketApi().exchangeScore(bean.id, "bg")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataEntity -> {
                        // Success needs two checks: reCode "0" at the top level and busCode "0" in
                        // the data. Only then does jumpToDetail run with the bean's bind-time
                        // download flag.
                        if ("0".equals(dataEntity.getReCode())) {
                            if (TextUtils.equals("0", dataEntity.getData().getBusCode())) {
                                //兑换成功
                                jumpToDetail(bean);
                            } else if ("4001".equals(dataEntity.getData().getBusCode())) {
                                //积分不足，兑换失败
                                VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                                // Confirming closes the dialog and opens MyIntegralActivity.
                                // Cancelling only closes it.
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
                                // Any other busCode shows the server's busMsg, while a non-"0"
                                // reCode shows reMsg instead.
                                CustomToask.showToast(dataEntity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(dataEntity.getReMsg());
                        }
                    }, throwable -> {
                        // Any error from the request shows the no-network toast, whatever its
                        // cause.
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * Looks up the image, title and status badge once per holder, so binds reuse them instead of
     * searching the row again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView mTitleTv;
        private ImageView mTypeView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pic);
            mTitleTv = itemView.findViewById(R.id.title);
            mTypeView = itemView.findViewById(R.id.img_status);
        }
    }
}
