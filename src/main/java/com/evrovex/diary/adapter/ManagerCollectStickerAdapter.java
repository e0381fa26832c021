/*
 * Shows the user's collected stickers in a RecyclerView for a management screen and lets the user
 * tick items for deletion. As in the brand sticker adapter, the selection lives in
 * StickerManagerActivity's mStickerSelectData, not in the adapter. onBindViewHolder draws each row
 * from that collection, and the row's click listener adds or removes the item there. It then
 * pushes the new count back through setDelNumTv. Images load through Glide first, then through
 * ImageUtils with a local or remote path if that load fails.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.StickerManagerActivity;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

public class ManagerCollectStickerAdapter extends RecyclerView.Adapter<ManagerCollectStickerAdapter.MyViewHolder> {

    private Activity mActivity;
    private boolean isSelectState;
    /**
     * The empty list is only a starting value; the constructor replaces it with the caller's list,
     * which getItemCount and onBindViewHolder then read directly.
     */
    private ArrayList<DiaryStickerItem> mListData = new ArrayList<>();

    public ManagerCollectStickerAdapter(Activity activity, ArrayList<DiaryStickerItem> listData) {
        mActivity = activity;
        mListData = listData;
    }

    public void setSelectState(boolean selectState) {
        isSelectState = selectState;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.item_my_sticker, parent, false);
        MyViewHolder holder = new MyViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // position indexes straight into mListData, so the list must not shrink without a matching
        // notify call to the adapter.
        final DiaryStickerItem bean = mListData.get(position);
        // The picture load starts before the icon is set; both only touch views of this holder, so
        // their order does not matter.
        showPic(holder, bean);
        setSelectUI(holder.ivSelect, bean);
        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.ivSelect.setVisibility(View.VISIBLE);

        // The listener captures this bean and holder, so each rebind replaces it and a recycled
        // row always toggles the item it currently shows.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is shared with the hosting StickerManagerActivity, so this adapter
                // must be created with that activity; another Activity type fails this cast on the
                // first click. Membership uses the collection's contains, so it depends on how
                // DiaryStickerItem compares.
                if (((StickerManagerActivity) mActivity).mStickerSelectData.contains(bean)) {
                    ((StickerManagerActivity) mActivity).mStickerSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                } else {
                    ((StickerManagerActivity) mActivity).mStickerSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                }
                // The count passed on is the collection size after this toggle, e.g. two ticked
                // items plus this click gives 3.
                if (((StickerManagerActivity) mActivity).mStickerSelectData != null) {
                    ((StickerManagerActivity) mActivity).setDelNumTv(((StickerManagerActivity) mActivity).mStickerSelectData.size());
                }
            }
        });
    }

    /**
     * Recycled holders keep the previous row's icon, so the icon is reset here from the shared
     * selection on every bind. The mapping, orange plus for selected and gray circle otherwise,
     * matches the click handler.
     */
    private void setSelectUI(ImageView view, DiaryStickerItem item) {
        if (((StickerManagerActivity) mActivity).mStickerSelectData.contains(item)) {
            view.setImageResource(R.mipmap.orange_plus);
        } else {
            view.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    /**
     * The first attempt loads imageSign as given; the fallback path is only built after that load
     * fails.
     */
    private void showPic(final MyViewHolder holder, final DiaryStickerItem diaryStickerItem) {
        Glide.with(mActivity).load(diaryStickerItem.imageSign).into(new GlideDrawableImageViewTarget(holder.ivSticker) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Retry from the local copy when the sticker has been downloaded
                String url = diaryStickerItem.isDownload ? FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(diaryStickerItem.imageSign) : diaryStickerItem.imageSign;
                // showSquare is handed the local path built from DIARY_SD_DOWNLOAD and
                // Utils.getImage(imageSign) for a downloaded sticker, and imageSign itself
                // otherwise.
                ImageUtils.showSquare(mActivity, url, holder.ivSticker);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The base target handles the drawable first; the explicit setImageDrawable then
                // sets the same resource on ivSticker again.
                super.onResourceReady(resource, animation);
                holder.ivSticker.setImageDrawable(resource);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Holds one row's sticker image, selection icon and tappable container, filled by
     * ButterKnife.bind in the constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_sticker)
        ImageView ivSticker;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView through the matching ViewBinder, so they are
            // usable as soon as onCreateViewHolder returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
