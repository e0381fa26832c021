/*
 * Shows market background items from a search in a RecyclerView, one row each with a thumbnail,
 * title, new badge, price label and a download button with a progress bar. onBindViewHolder picks
 * each row's click action from its price and status. Paid rows that are not bought report their
 * position to BuyListener. VIP items for non-VIP users open a VipDialog. Other rows open
 * IntegralBackDetailActivity with the whole list marked as bought. Downloads run as DownLoaderTask
 * on AsyncTask's thread pool, and their callbacks compare the holder's boundBean so a recycled row
 * is not redrawn for another item. ALL_FREE, worked out in the constructor or set by a caller,
 * decides whether the bottom price bar is shown.
 */
package com.evrovex.diary.fragment.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.evrovex.diary.activity.IntegralBackDetailActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class SearchMarketBackContentAdapter extends RecyclerView.Adapter<SearchMarketBackContentAdapter.ViewHolder> {

    private static final String TAG = "MarketBackContentAdapter";
    /**
     * The same list object is passed to the detail screen and changed in place by the click
     * handlers, which set every status to "1".
     */
    private List<MarketBackgroundEntity.DataBean> dataBeanList;
    private Context mContext;
    private BuyListener buyListener;
    private boolean mIsFromEdit;
    private String mTypeName;//分类的typename
    private static final String ALREADY_BUY = "1";//已购买的状态
    private final String RESOURCE_BG = "bg";
    /**
     * onBindViewHolder only compares this against 1; any other value hides the bottom bar on every
     * row.
     */
    private int ALL_FREE = 0; // 有收费项时为1，显示底部价格栏

    /**
     * Changes only the flag: already bound rows keep their bar state until they are bound again.
     */
    public void setALL_FREE(int ALL_FREE) {
        this.ALL_FREE = ALL_FREE;
    }

    public int getALL_FREE() {
        return ALL_FREE;
    }

    /**
     * Swaps the list reference without notifying, so the caller has to trigger a refresh itself.
     */
    public void setDataBeanList(List<MarketBackgroundEntity.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    /**
     * dataBeanList must not be null, because the loop below walks it at once.
     */
    public SearchMarketBackContentAdapter(Context mContext, List<MarketBackgroundEntity.DataBean> dataBeanList,
                                    String typename, String mTypeName, BuyListener bl,boolean isFromEdit) {
        this.mContext = mContext;
        this.dataBeanList = dataBeanList;
        this.mTypeName = mTypeName;
        this.buyListener = bl;
        this.mIsFromEdit = isFromEdit;

        // One priced item is enough, and the flag is never set back to 0; for example, prices 0,
        // 300 and 0 give ALL_FREE = 1.
        for (MarketBackgroundEntity.DataBean bean : dataBeanList) {
            if (bean.price > 0) {
                ALL_FREE = 1;
            }
        }
    }

    /**
     * 购买
     */
    public interface BuyListener {
        /**
         * Receives the adapter position of a paid row whose status is not "1".
         */
        void buy(int position);
    }

    /**
     * Sent as the "type" extra with every detail-screen launch.
     */
    private int TYPE_MARKET = 1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the RecyclerView attaches the view to the list later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_background_item, null, false);
        return new SearchMarketBackContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ViewHolder viewHolder = holder;
        // Recording the bean on the holder lets download callbacks that finish after the row is
        // reused detect that it now shows another item.
        final MarketBackgroundEntity.DataBean bean = dataBeanList.get(position);
        viewHolder.boundBean = bean;
        ImageUtils.showVerticalRound(mContext, bean.getResimg(), viewHolder.imageview, 7);

        // The new badge shows only when getIsnew() is exactly "1".
        if (ALREADY_BUY.equals(bean.getIsnew())) {
            viewHolder.ivNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivNew.setVisibility(View.GONE);
        }
        // Hidden on every bind; within this adapter only onError makes it visible again.
        viewHolder.download.setVisibility(View.GONE);
        viewHolder.title.setText(bean.getResname());

        //价格
        if (bean.price > 0) {//收费的
            //付费的
            if (bean.status.equals("1")) {
                viewHolder.price.setTextColor(Color.parseColor("#2FCBC2"));
                viewHolder.price.setText(mContext.getResources().getString(R.string.buy_out));
                viewHolder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                        for (MarketBackgroundEntity.DataBean bean1 : dataBeanList) {
                            if (bean.price > 0) {//收费的
                                //付费的   并且是没有购买
                                if (!bean.status.equals("1")) {
                                    dataBeanList.remove(bean);
                                }
                            }
                        }
                        //将数据改为都件免费
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            dataBeanList.get(i).status = "1";
                        }
                        intent.putExtra("position", position);
                        // The cast needs the list implementation to be Serializable, or putExtra
                        // throws.
                        intent.putExtra("databeanlist", (Serializable)dataBeanList);
                        intent.putExtra("type", TYPE_MARKET);

                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder.price.setTextColor(Color.parseColor("#999999"));
                // Price is in cents; for example 1250 is shown as ￥12.50.
                viewHolder.price.setText(getPrice(bean.price));
                viewHolder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Purchasing is left to the owner of the adapter; the adapter itself does
                        // not change the bean's status here.
                        buyListener.buy(position);
                    }
                });
            }

        } else {//免费的
            viewHolder.price.setTextColor(Color.parseColor("#999999"));
            viewHolder.price.setText(mContext.getResources().getString(R.string.free));

            viewHolder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A VIP-only item is gated only when the stored "is_vip" flag is false, and
                    // false is also the value when the flag is absent.
                    if (bean.isVip && !SPUtils.getBoolean("is_vip", false)) {
                        VipDialog dialog = new VipDialog(mContext, R.layout.dialog_vip);
                        dialog.setContentText("开通VIP即刻享有精选素材");
                        dialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick() {

                            }
                        });
                        dialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // A non-empty stored user id is taken as logged in and leads to
                                // the VIP purchase screen; otherwise login is started.
                                if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                                    Intent intent = new Intent(mContext, VipActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    //登录
                                    new LoginUtils(mContext).login(mContext);
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // Unlike the bought-paid branch, this launch also carries "from_edit".
                        Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);

                        //付费的   并且是没有购买
                        if (bean.price > 0 && !bean.status.equals("1")) {
                            dataBeanList.remove(bean);
                        }
                        //将数据改为都件免费
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            dataBeanList.get(i).status = "1";
                        }

                        intent.putExtra("databeanlist", (Serializable)dataBeanList);
                        intent.putExtra("position", position);
                        intent.putExtra("type", TYPE_MARKET);
                        intent.putExtra("from_edit", mIsFromEdit);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        // Items that are not VIP open the detail screen like a normal click, while VIP items are
        // downloaded in place.
        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //vip判断
                if (!bean.isVip) {

                    Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);

                    //付费的   并且是没有购买
                    if (bean.price > 0 && !bean.status.equals("1")) {
                        dataBeanList.remove(bean);
                    }
                    //将数据改为都件免费
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        dataBeanList.get(i).status = "1";
                    }


                    intent.putExtra("databeanlist", (Serializable)dataBeanList);
                    intent.putExtra("position", position);
                    intent.putExtra("type", TYPE_MARKET);
                    intent.putExtra("from_edit", mIsFromEdit);
                    mContext.startActivity(intent);
                } else {
                    // Builds the download item from the bean's image, download and size fields,
                    // with "vip" in two of its type slots.
                    final DiaryBgItem item = new DiaryBgItem("", "", bean.getBodyimg(), "vip", bean.getDownload(), bean.getFootimg(), "", bean.getHeadimg(), "", bean.getResid(), bean.getResimg(), "", "", bean.getIsnew(), bean.getResname(), bean.getResid(), "", bean.getFilesize(), "", "vip", "", bean.isDownload, false);
                    StatisticsUtils.StatisticsFour("bgdown", item.id, 0);
                    DownLoaderTask downLoaderTask = new DownLoaderTask(item, mContext, 1, false);
                    downLoaderTask.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {

                        @Override
                        public void onStart() {
                            // Skips the update when the holder has been rebound to a different
                            // bean since the download started.
                            if (!isBound(viewHolder, bean)) {
                                return;
                            }
                            viewHolder.download.setVisibility(View.GONE);
                            viewHolder.progressBar.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void setProgress(int progress) {
                            if (!isBound(viewHolder, bean)) {
                                return;
                            }
                            viewHolder.progressBar.setProgress(progress);

                        }

                        @Override
                        public void onComplete() {


                            // Download state and the resource records are updated even when the
                            // row has been reused; only the view changes are guarded.
                            item.isDownload = true;
                            if (isBound(viewHolder, bean)) {
                                viewHolder.download.setVisibility(View.GONE);
                                viewHolder.progressBar.setVisibility(View.GONE);
                            }

                            Utils.updateOrCreateRes(item.headImageSign, 1);
                            Utils.updateOrCreateRes(item.bodyImageSign, 1);
                            Utils.updateOrCreateRes(item.footImageSign, 1);
                            Utils.updateOrCreateRes(item.imageSign, 1);
                            bean.isDownload = true;
                            // Rebinding every row lets any row showing this bean pick up its new
                            // isDownload state.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void setMaxProgress(int max) {
                            if (!isBound(viewHolder, bean)) {
                                return;
                            }
                            viewHolder.progressBar.setMax(max);
                        }

                        @Override
                        public void onError() {
                            if (!isBound(viewHolder, bean)) {
                                return;
                            }
                            viewHolder.download.setVisibility(View.VISIBLE);
                            // Shows the retry icon on the same button, so tapping it again starts
                            // a new download.
                            viewHolder.download.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.retry));
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }
                    });
                    // AsyncTask's shared thread pool lets downloads started from different rows run
                    // in parallel.
                    downLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                }

            }

        });
        // Every row shows or hides the price bar together, based only on the adapter-wide flag.
        if (1 == ALL_FREE) {
            viewHolder.bottom_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottom_layout.setVisibility(View.GONE);
        }

        // A non-VIP user never sees the download button on a VIP item, whatever state the code
        // above left it in.
        if(!SPUtils.getBoolean("is_vip",false)){//不是vip
            if (bean.isVip) {
                viewHolder.download.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Compares references, not content, so a different bean with equal fields still counts as not
     * bound.
     */
    private boolean isBound(ViewHolder holder, MarketBackgroundEntity.DataBean bean) {
        return holder.boundBean == bean;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of failing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Fields are filled by the generated binder when the constructor calls ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.bg_layout)
        LinearLayout mBgLayout;
        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.choose)
        ImageView choose;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.download)
        ImageView download;
        @Bind(R.id.progressbar)
        ProgressBar progressBar;
        @Bind(R.id.transparent)
        ImageView transparent;
        @Bind(R.id.bottom_layout)
        LinearLayout bottom_layout;
        @Bind(R.id.price)
        TextView price;
        /**
         * Set on each bind to the bean this holder currently shows; isBound reads it.
         */
        MarketBackgroundEntity.DataBean boundBean;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 格式化价格（分转元）
     */
    @SuppressLint("StringFormatMatches")
    private String getPrice(int price) {
        StringBuilder sb = new StringBuilder();
        sb.append("￥");
        // Float division turns cents into yuan; for example 5 becomes 0.05 and 1999 becomes 19.99.
        float data = (float) price / 100;
        // "0.00" always prints two decimals, so 300 becomes ￥3.00.
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        sb.append(df.format(data));
        return sb.toString();
    }

}
