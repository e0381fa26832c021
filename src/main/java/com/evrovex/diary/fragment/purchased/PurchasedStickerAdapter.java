/*
 * Shows purchased stickers as grid cells with a rounded-top image and a title, and opens a
 * sticker's detail screen when its image is tapped. The owning fragment passes in its own list and
 * later mutates it and calls notifyDataSetChanged, so the adapter always reads the current
 * contents. A tap from a logged-out user starts login instead, and a logged-in tap starts
 * MarketBrandDetailActivity with the item's relaCode and the from-edit flag given at construction.
 */
package com.evrovex.diary.fragment.purchased;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.evrovex.diary.network.entity.PurchasedTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

public class PurchasedStickerAdapter extends RecyclerView.Adapter<PurchasedStickerAdapter.TemplateContentHolder> {

    private final String IS_NEW = "1";
    private final String ALREADY_BUY = "1";

    private Context mContext;
    private ArrayList<PurchasedTemplateEntity.DataChildBean> dataBeanList;
    /**
     * Computed once when the class loads, as a third of the screen width after taking 56 dp off:
     * with a 1080 px screen and 56 dp equal to 168 px, each cell is (1080 - 168) / 3 = 304 px.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(56.0f)) / 3;
    /**
     * Cells are square.
     */
    private static final int ITEM_HEIGHT = ITEM_WIDTH;
    /**
     * Passed on unchanged as the from_edit extra of the detail intent.
     */
    private boolean mIsFromEdit;


    public PurchasedStickerAdapter(Context context, ArrayList<PurchasedTemplateEntity.DataChildBean> list, boolean isFromEdit) {
        mContext = context;
        // The caller's list is kept as is, so changes the fragment makes to it show up after it
        // notifies.
        dataBeanList = list;
        mIsFromEdit = isFromEdit;
    }

    @Override
    public TemplateContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflated root's layout_ attributes from XML are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_branch_item, null, false);
        return new TemplateContentHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(TemplateContentHolder holder, int position) {

        if (dataBeanList.size() > 0) {
            PurchasedTemplateEntity.DataChildBean entity = dataBeanList.get(position);
            String url = entity.img;

            // A quality setting is appended only to URLs with no query string, so "a.jpg" becomes
            // "a.jpg?imageMogr2/quality/80" while "a.jpg?w=1" stays unchanged.
            if (!url.contains("?")) {
                url = url + "?imageMogr2/quality/80";
            }

            ImageUtils.showVerticalRoundTopWidth(mContext, url, holder.imageview, ITEM_WIDTH, ITEM_HEIGHT, 6);
            holder.title.setText(entity.title);

            // The listener is set again on each bind, so a recycled holder's click always uses the
            // entity now at this position.
            holder.imageview.setOnClickListener(view -> {

                // Logged-out users get a toast and the login flow, and no detail screen opens.
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.please_login));
                    LoginUtils loginUtils = new LoginUtils(mContext);
                    loginUtils.login(mContext);
                    return;
                }

                // The detail screen gets the type "diary", the item's relaCode as res_code, and
                // the adapter's from-edit flag.
                Intent intent = new Intent(DiaryApplication.getContext(), MarketBrandDetailActivity.class);
                intent.putExtra("type", "diary");
                intent.putExtra("res_code", entity.relaCode);
                intent.putExtra("from_edit", mIsFromEdit);
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so bind is never asked for a position.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Holds the views of one grid cell, which ButterKnife fills in from the inflated item view.
     */
    public class TemplateContentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.price)
        TextView mStatusTv;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.template_layout)
        LinearLayout template_layout;

        public TemplateContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The price or status text is hidden in every cell, because purchased items need no
            // price.
            mStatusTv.setVisibility(View.GONE);
        }
    }
}
