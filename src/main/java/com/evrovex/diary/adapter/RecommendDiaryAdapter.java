/*
 * Binds home-feed recommendation items for a BaseQuickAdapter, choosing for each item a diary or
 * note card, an H5 image card or a standalone image card from showType. convert logs a show
 * action, sizes and fills the chosen layout, sets the praise icon and registers child click ids.
 * Diary cards also get a long-press dislike overlay; the row that shows it is held in dislikePos
 * and moved by setDislikePos. When an item carries a dynamic effect, a pool thread downloads and
 * caches the element bitmap, then posts a FallObject to the row's FallingView on the main thread,
 * provided the row still shows the same item.
 */
package com.evrovex.diary.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.RecommendListEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StaticForUtil;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.special_anim.FallObject;
import com.evrovex.diary.widget.special_anim.FallingView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RecommendDiaryAdapter extends BaseQuickAdapter<RecommendListEntity.DataBean.RecomListBean, BaseViewHolder> {

    /**
     * Corner radius passed to every showVerticalBlockRoundTop call below.
     */
    private static final int ROUND_CORNERS = 12;
    /**
     * Adapter position whose dislike overlay is showing, or -1 when none; change it through
     * setDislikePos so the affected rows are redrawn.
     */
    public int dislikePos = -1;
    /**
     * Element bitmaps for falling effects, keyed by image URL and written from pool threads, hence
     * the synchronized wrapper; weak keys let an entry be dropped once nothing else holds its URL
     * string.
     */
    private Map<String, Bitmap> mBitmaps = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public RecommendDiaryAdapter(int layoutResId, @Nullable List<RecommendListEntity.DataBean.RecomListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder holder, final RecommendListEntity.DataBean.RecomListBean diaryBean) {
        // Logs a show action on every bind, so a row scrolled back into view is counted again;
        // showCate note maps to the note category, anything else to diary.
        StaticForUtil.addAction(StaticForUtil.SCENE_HOME, TextUtils.equals("note", diaryBean.showCate) ? StaticForUtil.CATE_NOTE : StaticForUtil.CATE_DIARY,
                diaryBean.jumpId, StaticForUtil.ACTION_SHOW);
        final int position = holder.getAdapterPosition();
        // Empty or DS showType gives the diary or note card; H5 gives an image card with the other
        // bottom bar; any other type gives the standalone other_image card.
        if (TextUtils.isEmpty(diaryBean.showType) || "DS".equals(diaryBean.showType)) {
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.square_item_image)
                    .getLayoutParams();
            // Column width is screen width minus 36dp of margins, halved, then scaled by the
            // item's random factor; e.g. 1080px wide at density 3 gives (1080 - 108) / 2 = 486,
            // times 1.2 = 583px.
            layoutParams.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 36))
                    / 2 * diaryBean.random);
            if (TextUtils.equals("note", diaryBean.showCate) && TextUtils.equals("video", diaryBean.cate)) {
                holder.setVisible(R.id.video_img, true);
                // Video notes are cut to two thirds with integer math, e.g. 583 / 3 * 2 = 388.
                layoutParams.height = layoutParams.height / 3 * 2;
                ImageUtils.showVerticalBlockRoundTop(mContext, diaryBean.pic, (ImageView) holder.getView(R.id
                        .square_item_image), position, ROUND_CORNERS, true);
            } else {
                holder.setVisible(R.id.video_img, false);
                ImageUtils.showVerticalBlockRoundTop(mContext, diaryBean.pic, (ImageView) holder.getView(R.id
                        .square_item_image), position, ROUND_CORNERS);
            }
            ImageUtils.showCircleAvatar(mContext, diaryBean.userImg, (ImageView) holder.getView(R.id.square_item_avatar));
            if (diaryBean.isVip()) {
                holder.getView(R.id.img_vip_identify).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.img_vip_identify).setVisibility(View.GONE);
            }
            if (diaryBean.honorList != null && diaryBean.honorList.size() > 0) {
                ImageUtils.showImgNoDefaultImg(mContext, diaryBean.honorList.get(0).img, (ImageView) holder.getView(R.id
                        .medal_img), false);
            } else {
                ImageUtils.showImgNoDefaultImg(mContext, "", (ImageView) holder.getView(R.id
                        .medal_img), false);
            }
            // A non-empty brief follows the title after a space, with a null title treated as
            // empty; otherwise the title alone is shown.
            if (!TextUtils.isEmpty(diaryBean.brief)) {
                holder.setText(R.id.square_item_title, (diaryBean.title == null ? "" : diaryBean.title) + " " + diaryBean.brief);
            } else {
                holder.setText(R.id.square_item_title, diaryBean.title);
            }
            holder.setText(R.id.square_item_username, diaryBean.userName);
            holder.setText(R.id.square_item_zan, "" + diaryBean.praiseNum);
            holder.getView(R.id.square_item_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.diary_bottom_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.other_image).setVisibility(View.GONE);
            holder.getView(R.id.other_bottom_layout).setVisibility(View.GONE);


            // The tag marks that this item view already has the layout listener, so rebinding a
            // recycled holder does not stack another one.
            if (holder.getView(R.id.root_layout).getTag(R.id.root_layout) == null) {
                holder.getView(R.id.root_layout).setTag(R.id.root_layout, Boolean.TRUE);
                holder.getView(R.id.root_layout).addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    ViewGroup.LayoutParams params = holder.getView(R.id.disLike_layout).getLayoutParams();
                    params.width = holder.getView(R.id.root_layout).getMeasuredWidth();
                    // Keeps the dislike overlay covering the card's measured size, 16dp shorter,
                    // after every layout pass.
                    params.height = holder.getView(R.id.root_layout).getMeasuredHeight() - DensityUtil.dip2px(16);
                    holder.getView(R.id.disLike_layout).setLayoutParams(params);
                });
            }
            // Long press and the dislike button are wired only while the home_dislike preference
            // is true.
            if (SPUtils.getBoolean("home_dislike", false)) {
                holder.getView(R.id.root_layout).setOnLongClickListener(v -> {
                    // Moves the overlay to this row and redraws the row marked before.
                    setDislikePos(position);
                    return true;
                });
                holder.getView(R.id.dislike_child).setOnClickListener(v -> {
                    // Removes the item from the data list, logs a dislike action, clears the
                    // overlay state and redraws every row, since each later position shifts up by
                    // one.
                    mData.remove(diaryBean);
                    StaticForUtil.addAction(StaticForUtil.SCENE_HOME, TextUtils.equals("note", diaryBean.showCate) ? StaticForUtil.CATE_NOTE : StaticForUtil.CATE_DIARY,
                            diaryBean.jumpId, StaticForUtil.ACTION_DISLIKE);
                    holder.getView(R.id.disLike_layout).setVisibility(View.GONE);
                    this.dislikePos = -1;
                    notifyDataSetChanged();
                });
            }
            // Only the row at dislikePos shows the overlay; every other row hides it, which also
            // clears it from recycled views.
            if (dislikePos == position) {
                holder.getView(R.id.disLike_layout).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.disLike_layout).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.disLike_layout).setVisibility(View.GONE);
            if ("H5".equals(diaryBean.showType)) {
                // One specific jumpId uses a divisor of 1.8 instead of 2, so its image is taller:
                // 972 / 1.8 = 540 against 486, before the random factor.
                holder.getView(R.id.square_item_image).getLayoutParams().height =
                        TextUtils.equals("d853d597a101073d", diaryBean.jumpId) ? (int) ((DiaryApplication.getWidth()
                                - DensityUtil.dip2px(mContext, 36)) / 1.8 * diaryBean.random) : (int) ((DiaryApplication.getWidth()
                                - DensityUtil.dip2px(mContext, 36)) / 2 * diaryBean.random);
                ImageUtils.showVerticalBlockRoundTop(mContext, diaryBean.pic, (ImageView) holder.getView(R.id
                        .square_item_image), position, ROUND_CORNERS);
                ImageUtils.showCircleHome(mContext, diaryBean.icon, (ImageView) holder.getView(R.id.other_icon), diaryBean
                        .showType, diaryBean.showCate);
                if (!TextUtils.isEmpty(diaryBean.brief)) {
                    holder.setText(R.id.other_title, (diaryBean.title == null ? "" : diaryBean.title) + " " + diaryBean.brief);
                } else {
                    holder.setText(R.id.other_title, diaryBean.title);
                }

                holder.getView(R.id.square_item_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.video_img).setVisibility(View.GONE);
                holder.getView(R.id.diary_bottom_layout).setVisibility(View.GONE);
                holder.getView(R.id.other_image).setVisibility(View.GONE);
                holder.getView(R.id.other_bottom_layout).setVisibility(View.VISIBLE);
            } else {
                ImageUtils.showVerticalBlockRoundTop(mContext, diaryBean.pic, (ImageView) holder.getView(R.id
                        .other_image), position, ROUND_CORNERS);
                ImageUtils.showCircleHome(mContext, diaryBean.icon, (ImageView) holder.getView(R.id.other_icon), diaryBean
                        .showType, diaryBean.showCate);
                if (!TextUtils.isEmpty(diaryBean.brief)) {
                    holder.setText(R.id.other_title, (diaryBean.title == null ? "" : diaryBean.title) + " " + diaryBean.brief);
                } else {
                    holder.setText(R.id.other_title, diaryBean.title);
                }
                holder.getView(R.id.square_item_layout).setVisibility(View.GONE);
                holder.getView(R.id.diary_bottom_layout).setVisibility(View.GONE);
                holder.getView(R.id.other_image).setVisibility(View.VISIBLE);
                holder.getView(R.id.other_bottom_layout).setVisibility(View.VISIBLE);
            }
        }
        if (diaryBean.isPraise) {
            holder.setImageResource(R.id.square_aixin, R.mipmap.icon_aixin_selected);
        } else {
            holder.setImageResource(R.id.square_aixin, R.mipmap.icon_aixin);
        }

        // Registers these child ids with BaseQuickAdapter so their taps reach the adapter's item
        // child click listener.
        holder.addOnClickListener(R.id.root_layout);
        holder.addOnClickListener(R.id.zan_layout);
        holder.addOnClickListener(R.id.square_item_avatar);
        holder.addOnClickListener(R.id.disLike_layout);

        // Tags the item view with this bean so the background task below can tell whether the
        // holder has since been rebound to another item.
        holder.itemView.setTag(R.id.fallingview, diaryBean);
        ((FallingView) holder.getView(R.id.fallingview)).clearFallObjects();
        if (!TextUtils.isEmpty(diaryBean.effectCode) && diaryBean.dynamicEffect != null &&
                !TextUtils.isEmpty(diaryBean.dynamicEffect.effectCode)) {  // 有配置动效元素
            // Fetching and decoding the element image runs on a pool thread; a URL already in
            // mBitmaps skips the network request.
            ThreadPoolUtils.execute(() -> {
                try {
                    String url = Utils.getCorrectDiaryImageUrl(diaryBean.dynamicEffect.element, 0, 0, false);
                    if (mBitmaps.get(url) == null) {
                        mBitmaps.put(url, Utils.Bytes2Bitmap(Utils.getHttpByteRefer(url)));
                    }
                    Bitmap bmpCloud = mBitmaps.get(url);
                    // Falls back to 20 pixels for any dimension that is not positive.
                    int width = bmpCloud.getWidth() > 0 ? bmpCloud.getWidth() : 20;
                    int height = bmpCloud.getHeight() > 0 ? bmpCloud.getHeight() : 20;

                    // 创建FallObject
                    FallObject foCloud = new FallObject.Builder(bmpCloud)
                            .setFloatType(diaryBean.dynamicEffect.floatType)
                            .setSpeed(diaryBean.dynamicEffect.speed, true)
                            .setSize(width, height, true)
                            .setRotate(diaryBean.dynamicEffect.isSpin)
                            .setWind(0, false, false)
                            .build();

                    // 开始掉落动画
                    mHandler.post(() -> {
                        // Runs on the main thread through mHandler; drops the effect when the
                        // holder now shows a different bean, so it never lands on the wrong row.
                        if (holder.itemView.getTag(R.id.fallingview) != diaryBean) {
                            return;
                        }
                        ((FallingView) holder.getView(R.id.fallingview))
                                .addFallObject(foCloud, 15);
                        holder.getView(R.id.fallingview).setVisibility(View.VISIBLE);
                    });

                } catch (Exception e) {
                    // A failure in download, decoding or building is only printed, leaving the
                    // falling view's visibility as it was.
                    e.printStackTrace();
                }
            });

        } else {
            // Without an effectCode on both the item and its dynamicEffect, the falling view is
            // hidden.
            holder.getView(R.id.fallingview).setVisibility(View.GONE);
        }
    }


    /**
     * Redraws the row marked before, if any, then the new one, so the overlay moves; passing -1
     * clears it without marking another row.
     */
    public void setDislikePos(int pos) {
        if (dislikePos >= 0) {
            notifyItemChanged(dislikePos, mData.size());
        }
        dislikePos = pos;
        if (dislikePos >= 0) {
            notifyItemChanged(dislikePos, mData.size());
        }
    }
}
