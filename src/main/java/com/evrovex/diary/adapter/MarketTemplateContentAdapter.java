/*
 * Feeds a RecyclerView with market template cards and a footer row, all drawn from one list of
 * TempListBean entries. getItemViewType marks an entry with a null or empty id as the footer, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills each card with its
 * image, new badge, title and price state. Tapping a card's image either starts login or stores
 * the whole list in DiaryResTempUtil and then opens MarketTempDetailActivity.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.Objects;

public class MarketTemplateContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CONTENT = 1;            //普通样式
    public static final int TYPE_FOOT = 6;               //底部

    private final String IS_NEW = "1";                    //是否是新素材
    private final String ALREADY_BUY = "1";               //是否已经购买
    private Context mContext;

    private boolean mIsFromEdit;                          //是否来自编辑界面

    private ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList;        //模板列表数据

    /**
     * Computed once when the class loads: the width DiaryApplication reports, minus 56 dp, split
     * into three columns. If that width were 1080 px and dip2px(56) gave 168, each item would be
     * (1080 - 168) / 3 = 304 px wide.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(56)) / 3;
    private static final int ITEM_HEIGHT = DensityUtil.dip2px(184);

    /**
     * Keeps the caller's list by reference; isFromEdit is passed on to the detail screen as the
     * from_edit extra.
     */
    public MarketTemplateContentAdapter(Context context, ArrayList<MarketTemplateEntity.DataBean.TempListBean> beans, boolean isFromEdit) {
        mContext = context;
        this.dataBeanList = beans;
        this.mIsFromEdit = isFromEdit;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < dataBeanList.size()) {
            // TextUtils.isEmpty is true for null as well as an empty string, so a placeholder
            // entry without an id becomes the footer row.
            if (TextUtils.isEmpty(dataBeanList.get(position).getId())) {
                return TYPE_FOOT;
            }
            return TYPE_CONTENT;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOT) {
            // Logs (size - 1) % 3, for example 0 with 7 entries; it does not affect which holder
            // is returned.
            Log.d("gxy", "end ===" + (dataBeanList.size() - 1) % 3);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.market_template_item, null, false);
            return new TemplateContentHolder(view);
        }
    }

    /**
     * Objects.equals, used below, comes from java.util.Objects, which Android provides from API 19
     * (KITKAT) on.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Footer rows are left unbound; only card rows are filled in here.
        if (getItemViewType(position) == TYPE_CONTENT) {
            TemplateContentHolder holder = (TemplateContentHolder) holder1;
            MarketTemplateEntity.DataBean.TempListBean bean = dataBeanList.get(position);
            String url = bean.getImageSign();
            // Appends the quality parameter only when the URL has no query yet, so an existing
            // query is not followed by a second '?'.
            if (!url.contains("?")) {
                url = url + "?imageMogr2/quality/80";
            }
            ImageUtils.showVerticalRoundTopWidth(mContext, url, holder.imageview, ITEM_WIDTH, ITEM_HEIGHT, 16);

            // Each branch below sets visibility, text color and the strike-through flag
            // explicitly, because a recycled holder keeps whatever the previous card set.
            if (IS_NEW.equals(bean.getIsNew())) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }
            holder.title.setText(bean.getName());
            // Bought items show the bought label instead of a price, hide the pay price, and clear
            // any strike-through left behind by a discounted card.
            if (ALREADY_BUY.equals(bean.getStatus())) {
                holder.price.setTextColor(Color.parseColor("#2FCBC2"));
                holder.price.setText(mContext.getResources().getString(R.string.buy_out));
                holder.mPayPrice.setVisibility(View.GONE);
                holder.price.setPaintFlags(holder.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.price.setTextColor(Color.parseColor("#999999"));
                // A price of zero or below shows the free label instead of an amount.
                if (bean.getPrice() > 0) {
                    holder.price.setText(String.format("￥%s", NumberUtils.getPrice(bean.getPrice())));
                } else {
                    holder.price.setText(mContext.getResources().getString(R.string.free));
                }
                // A discount shows only when the pay price is above zero and differs from the list
                // price. With price 10 and pay price 6, the price text is struck through and the
                // pay price appears beside it. A pay price of 0, or one equal to the price, hides
                // it.
                if (!Objects.equals(bean.getPayPrice(), bean.getPrice()) && bean.getPayPrice() > 0) {
                    holder.mPayPrice.setVisibility(View.VISIBLE);
                    holder.mPayPrice.setText(String.format("￥%s", NumberUtils.getPrice(bean.getPayPrice())));
                    holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.mPayPrice.setVisibility(View.GONE);
                    holder.price.setPaintFlags(holder.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            // The listener captures the position at bind time and sends it to the detail screen
            // along with the full list stored just before.
            holder.imageview.setOnClickListener(view -> {
                // A user who is not logged in sees a prompt and the login flow starts; no detail
                // screen opens.
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.please_login));
                    LoginUtils loginUtils = new LoginUtils(mContext);
                    loginUtils.login(mContext);
                } else {
                    // The artist list is cleared first, then this adapter's whole list is stored,
                    // so DiaryResTempUtil holds the market list when MarketTempDetailActivity
                    // opens.
                    DiaryResTempUtil.clearArtistTemplateList();
                    DiaryResTempUtil.setMarketTemplateList(dataBeanList);
                    Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("from_edit", mIsFromEdit);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * The fields are package-private so the companion ViewBinder in this package can assign them
     * during ButterKnife.bind.
     */
    public class TemplateContentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.template_layout)
        LinearLayout template_layout;
        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.tv_pay_price)
        TextView mPayPrice;

        public TemplateContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Wraps the footer layout only; it declares no bound fields.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
