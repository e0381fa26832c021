/*
 * Lists sticker materials for MaterialManagementActivity and lets the user toggle each one in and
 * out of that activity's mStickerSelectData list. Images load first through Glide from imageSign.
 * If that fails, showPic retries through ImageUtils, using the local download path or the same
 * imageSign. The selection lives in the activity, so binds and clicks cast mActivity to
 * MaterialManagementActivity. A toggle flips the icon, calls setDelnNum, and posts a StickNumEvent
 * with the new count over RxBus.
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
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.StickNumEvent;

import java.util.ArrayList;

/**
 * 素材管理贴纸适配器
 */

public class MaterialStickerAdapter extends RecyclerView.Adapter<MaterialStickerAdapter.MyViewHolder> {
    private Activity mActivity;
    /**
     * This empty list is replaced by the constructor argument, which the adapter keeps by
     * reference.
     */
    private ArrayList<DiaryStickerItem> mListData = new ArrayList<>();
    private boolean isSelectState;

    public MaterialStickerAdapter(Activity activity, ArrayList<DiaryStickerItem> mListData) {
        mActivity = activity;
        this.mListData = mListData;
    }

    public void setSelectState(boolean state) {
        isSelectState = state;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_my_sticker, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DiaryStickerItem bean = mListData.get(position);
        // Both the image load and the icon reset run on every bind, because holders are recycled.
        showPic(holder, bean);
        setSelectUI(holder.ivSelect, bean);

        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection list and the icon change here; the item's own isSelect field
                // is left as it is.
                if (((MaterialManagementActivity) mActivity).mStickerSelectData.contains(bean)) {
                    ((MaterialManagementActivity) mActivity).mStickerSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                } else {
                    ((MaterialManagementActivity) mActivity).mStickerSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                }
                ((MaterialManagementActivity) mActivity).setDelnNum();
                // The size is read after the toggle, so selecting a second sticker posts 2.
                RxBus.getInstance().post(new StickNumEvent(((MaterialManagementActivity) mActivity).mStickerSelectData.size()));
            }
        });
    }

    /**
     * Plus icon when the sticker is in the selection list, gray circle otherwise.
     */
    private void setSelectUI(ImageView view, DiaryStickerItem bean) {
        if (((MaterialManagementActivity) mActivity).mStickerSelectData.contains(bean)) {
            view.setImageResource(R.mipmap.orange_plus);
        } else {
            view.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    private void showPic(final MyViewHolder holder, final DiaryStickerItem diaryStickerItem) {
        Glide.with(mActivity).load(diaryStickerItem.imageSign).into(new GlideDrawableImageViewTarget(holder.ivSticker) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                String imagePath;
                if (diaryStickerItem.isDownload) {
                    imagePath = (FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(diaryStickerItem.imageSign));
                } else {
                    imagePath = diaryStickerItem.imageSign;
                }

                ImageUtils.showSquare(mActivity, imagePath, holder.ivSticker);
            }

            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                // super shows the drawable in ivSticker, and the next line sets it again on the
                // same view.
                super.onResourceReady(drawable, anim);
                holder.ivSticker.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * The fields are package-private so MaterialStickerAdapter$MyViewHolder$$ViewBinder can assign
     * them.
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
            ButterKnife.bind(this, itemView);
        }
    }
}
