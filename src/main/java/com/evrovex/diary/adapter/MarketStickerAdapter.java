/*
 * Shows the market's sticker items as square image tiles with titles, reusing the brand item
 * layout with its price label hidden. onBindViewHolder loads each image and sets a click handler
 * that requires login. After login, the handler opens PasterDetailActivity with the tapped
 * position and the whole list, converted by transformData into VipResDetailEntity objects inside a
 * Bundle.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.PasterDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.network.entity.VipResDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

/**
 * 市场——贴纸
 */
public class MarketStickerAdapter extends RecyclerView.Adapter<MarketStickerAdapter.TemplateContentHolder> {

    private Context mContext;
    private ArrayList<BrandDetailBean> dataBeanList;
    /**
     * Computed once at class load, as the screen width minus 56 dp divided by three, so tiles come
     * out wider than on the brand screen. For example, a width of 1080 and dip2px(56) = 168 give
     * (1080 - 168) / 3 = 304 px.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(56)) / 3;
    private static final int ITEM_HEIGHT = ITEM_WIDTH;
    private final String IS_NEW = "1";
    private final String ALREADY_BUY = "1";

    private boolean mIsFromEdit;//是否来自编辑

    public MarketStickerAdapter(Context context, ArrayList<BrandDetailBean> objects, boolean isFromEdit) {
        this.mContext = context;
        this.dataBeanList = objects;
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
            String image = bean.getImage();
            // Adds the quality parameter only when the URL has no query string; a URL already
            // containing ? is loaded unchanged.
            if (!image.contains("?")) {
                image += "?imageMogr2/quality/80";
            }
            // Same loader as the brand screen, but with 6 as the last argument where the brand
            // screen passes 16.
            ImageUtils.showVerticalRoundTopWidth(mContext, image, holder.imageview, ITEM_WIDTH, ITEM_HEIGHT, 6);
            holder.title.setText(bean.getTitle());
            // The shared layout's price view is hidden, so sticker tiles show no price or status.
            holder.price.setVisibility(View.GONE);

            holder.imageview.setOnClickListener(v -> {
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.please_login));
                    new LoginUtils(mContext).login(mContext);
                } else {
                    // The detail screen opens only when the list is non-null and its first item
                    // has a non-empty preview image; otherwise the tap does nothing.
                    if (dataBeanList != null && !TextUtils.isEmpty(dataBeanList.get(0).getPreviewImg())) {
                        Intent intent = new Intent(mContext, PasterDetailActivity.class);
                        intent.putExtra("position", position);
                        Bundle bundle = new Bundle();
                        // The bundle carries every item, and position still indexes the tapped one
                        // because transformData keeps list order.
                        bundle.putSerializable("data", transformData(dataBeanList));
                        intent.putExtra("data", bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 数据结构的转化
     */
    private ArrayList<VipResDetailEntity> transformData(ArrayList<BrandDetailBean> list) {
        // Copies only the title and preview image of each bean, one entity per bean in the same
        // order, so index i in the result matches index i in the input. An empty input yields an
        // empty list.
        ArrayList<VipResDetailEntity> list1 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            VipResDetailEntity entity = new VipResDetailEntity();
            entity.setTitle(list.get(i).getTitle());
            entity.setPreviewImg(list.get(i).getPreviewImg());
            list1.add(entity);
        }
        return list1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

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
        TextView price;

        public TemplateContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
