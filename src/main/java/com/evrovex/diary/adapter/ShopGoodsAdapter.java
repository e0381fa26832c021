/*
 * Fills a row for each ShopGoodsDetailBean in the list it is given, choosing between two row
 * layouts by the type string. getView inflates a layout only when no recycled view is offered. It
 * stores a ViewHolder in the view's tag and reuses it afterwards. Each bound field is then reset
 * from the item, so recycled rows keep no stale text, colour or visibility. For the "material"
 * type, the image height is also set from DiaryApplication.getWidth().
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.newentity.ShopGoodsDetailBean;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * 商品适配器
 */
public class ShopGoodsAdapter extends BaseAdapter
{
    Context mContext;
    ArrayList<ShopGoodsDetailBean> goodsList;
    private String mType;

    /**
     * The list is stored as passed, not copied, so getCount and getItem see later changes to it.
     * It must not be null.
     */
    public ShopGoodsAdapter(Context context, ArrayList<ShopGoodsDetailBean> goodsList, String type) {
        mContext = context;
        this.goodsList = goodsList;
        mType = type;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so IDs do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // mType is fixed for the adapter's life, so a recycled view always has the layout this
            // branch would pick.
            if ("material".equals(mType)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_item_main_shop, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_item, null);
            }

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // This runs on every bind, not only on inflate, and gives the same height each time.
        if ("material".equals(mType)) {
            initImg(holder.image);
        }

        ShopGoodsDetailBean shopGoodsDetailBean = goodsList.get(position);
        ImageUtils.showSquare(mContext, shopGoodsDetailBean.getImg(), holder.image);

        holder.name.setText(shopGoodsDetailBean.getName());
        // An empty colour restores the layout's text colour. A malformed one makes
        // Color.parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(shopGoodsDetailBean.getBriefColor())) {
            holder.dec.setTextColor(Color.parseColor(shopGoodsDetailBean.getBriefColor()));
        } else {
            holder.dec.setTextColor(holder.decDefaultColors);
        }
        holder.dec.setText(shopGoodsDetailBean.getBrief());
        holder.price.setText(shopGoodsDetailBean.getPrice());
        holder.tvSaleNum.setText(shopGoodsDetailBean.getSales());

        // A recycled row may still show an earlier item's original price, so the else branch must
        // hide it.
        if (!TextUtils.isEmpty(shopGoodsDetailBean.getOriginalPrice())) {
            holder.tvOriginPrice.setVisibility(View.VISIBLE);
            holder.tvOriginPrice.setText(shopGoodsDetailBean.getOriginalPrice());
            // Strike-through is added to the paint's existing flags.
            holder.tvOriginPrice.getPaint().setFlags(holder.tvOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tvOriginPrice.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder
    {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.dec)
        TextView dec;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.tv_sale_num)
        TextView tvSaleNum;
        @Bind(R.id.tv_origin_price)
        TextView tvOriginPrice;
        /**
         * This is read right after binding, before getView ever calls setTextColor, so it holds
         * the layout's own colours for rows with no brief colour.
         */
        ColorStateList decDefaultColors;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            decDefaultColors = dec.getTextColors();
        }
    }

    /**
     * From KitKat up, sets the view's height to half of DiaryApplication.getWidth(), e.g. 1080
     * gives 540. Older versions keep the layout height. The cast needs the view's parent to be a
     * RelativeLayout.
     */
    private void initImg(View imgLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
            param.height = DiaryApplication.getWidth() / 2;
            imgLayout.setLayoutParams(param);
        }
    }
}
