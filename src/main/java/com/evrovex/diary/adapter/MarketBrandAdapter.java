/*
 * Shows the market's brand items in a RecyclerView as square tiles sized from the screen width.
 * The constructor stores the list and the edit flag, and onCreateViewHolder inflates the item
 * layout, whose holder binds its own views. onBindViewHolder fills the image, the title and a
 * status label from the BrandDetailBean at that position. Tapping the image either starts the
 * login flow or opens MarketBrandDetailActivity with the position and the edit flag.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * 市场——品牌
 */
public class MarketBrandAdapter extends RecyclerView.Adapter<MarketBrandAdapter.TemplateContentHolder> {

    private Context mContext;
    private ArrayList<BrandDetailBean> dataBeanList;
    /**
     * Computed once when the class loads, as the screen width minus 76 dp split three ways. For
     * example, if getWidth returns 1080 and dip2px(76) returns 228, each tile is (1080 - 228) / 3
     * = 284 px wide, and integer division drops any remainder.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(76)) / 3;
    private static final int ITEM_HEIGHT = ITEM_WIDTH;
    private final String IS_NEW = "1";
    private final String ALREADY_BUY = "1";

    /**
     * Passed through unchanged to the detail screen as the from_edit extra.
     */
    private boolean mIsFromEdit;//是否来自编辑

    public MarketBrandAdapter(Context context, ArrayList<BrandDetailBean> objects, boolean isFromEdit) {
        this.mContext = context;
        dataBeanList = objects;
        this.mIsFromEdit = isFromEdit;
    }


    @Override
    public TemplateContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.market_branch_item, null, false);
        return new TemplateContentHolder(itemView);
    }

    @RequiresApi(api = 19)
    @Override
    public void onBindViewHolder(TemplateContentHolder holder, final int position) {

        if (dataBeanList.size() > 0) {

            BrandDetailBean bean = dataBeanList.get(position);
            String imageUrl = bean.getImage();
            // Adds a quality parameter only to URLs without a query string, so a.jpg becomes
            // a.jpg?imageMogr2/quality/80 while a.jpg?x=1 is loaded as is; a null image URL throws
            // here.
            if (!imageUrl.contains("?")) {
                imageUrl += "?imageMogr2/quality/80";
            }
            ImageUtils.showVerticalRoundTopWidth(mContext, imageUrl, holder.imageview, ITEM_WIDTH, ITEM_HEIGHT, 16);
            // The title comes straight from the bean. Each label branch after it sets both text
            // and colour, so a recycled holder never keeps the previous item's label.
            holder.title.setText(bean.getTitle());

            //按类型、价格和购买状态显示标签
            if ("vip".equals(bean.getType())){
                // vip items show the exclusive label in pink whatever their price or status.
                holder.mStatusTv.setText("vip专享");
                holder.mStatusTv.setTextColor(Color.parseColor("#FF77B4"));
            }else if ("brand".equals(bean.getType())){//品牌
                holder.mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
                // For brand items status is checked first. Any status other than "0" shows the
                // bought label in teal even when the price is 0, and only status "0" falls through
                // to price, so status "0" with price 0 shows free.
                if("0".equals(bean.getStatus())){
                    if(bean.getPrice()>0){
                        holder.mStatusTv.setText(String.format("￥%s",NumberUtils.getPrice(bean.getPrice())));
                    }else {
                        holder.mStatusTv.setText("免费");
                    }
                }else{
                    holder.mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                    holder.mStatusTv.setText("已购买");
                }
            } else if ("money".equals(bean.getType())){ //money
                holder.mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
                // For money items price is checked first, so a price of 0 shows free whatever the
                // status; a paid item shows its formatted price only while status is "0".
                if(bean.getPrice()>0){   //付费
                    if("0".equals(bean.getStatus())){//没有购买
                        holder.mStatusTv.setText(String.format("￥%s",NumberUtils.getPrice(bean.getPrice())));
                    }else{//已购买
                        holder.mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                        holder.mStatusTv.setText("已购买");
                    }
                }else {//免费
                    holder.mStatusTv.setText("免费");
                }
            }else {
                // Any other type, including null, follows the same price-then-status rule as money
                // items.
                holder.mStatusTv.setTextColor(Color.parseColor("#B3B3B3"));
                if (bean.getPrice() > 0) {//付费
                    if ("0".equals(bean.getStatus())) {//没有购买
                        holder.mStatusTv.setText(String.format("￥%s", NumberUtils.getPrice(bean.getPrice())));
                    } else {//已购买
                        holder.mStatusTv.setTextColor(Color.parseColor("#2FCBC2"));
                        holder.mStatusTv.setText("已购买");
                    }
                } else {//免费
                    holder.mStatusTv.setText("免费");
                }
            }

            // position is captured when the holder is bound and is sent as the extra. Logged-out
            // users get a toast and the login flow instead of the detail screen.
            holder.imageview.setOnClickListener(v -> {
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.please_login));
                    new LoginUtils(mContext).login(mContext);
                } else {
                    Intent intent = new Intent(mContext, MarketBrandDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("from_edit", mIsFromEdit);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Holds the views of one item; ButterKnife fills the annotated fields from the inflated view
     * in the constructor.
     */
    public class TemplateContentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.template_layout)
        LinearLayout template_layout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.price)
        TextView mStatusTv;

        public TemplateContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
