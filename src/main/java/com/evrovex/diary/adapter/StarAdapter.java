/*
 * Binds one user card per DiaryStarEntity.DataBean, with a style fixed by the type string given at
 * construction. For "art", the card shows a VIP mark and a product_sales count. Any other value
 * shows a ranked card whose badge, background and rank number come from the holder's adapter
 * position; only "new" and "hot" get rank badges. Each card embeds a GridViewOnScrollView of the
 * user's diaries through a new StarDiaryAdapter, and tapping a cell opens MarketTempDetailActivity
 * or SquareDiaryActivity. Taps on the avatar, care button and, for ranked cards, user_layout are
 * only registered here and reach whoever sets the adapter's item-child click listener.
 */
package com.evrovex.diary.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.network.entity.DiaryStarEntity;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.GridViewOnScrollView;

import java.util.ArrayList;
import java.util.List;

public class StarAdapter extends BaseQuickAdapter<DiaryStarEntity.DataBean, BaseViewHolder> {

    private final String TYPE_HOT = "hot";
    private final String TYPE_NEW = "new";
    private final String TYPE_ART = "art";
    /**
     * Compared with equals against the three constants on every bind; a null or unknown value
     * takes the ranked branch but sets no rank badge.
     */
    private String mType;

    /**
     * The layout passed in must contain every view id that the chosen branch looks up.
     */
    public StarAdapter(int layoutResId, @Nullable List<DiaryStarEntity.DataBean> data, String type) {
        super(layoutResId, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryStarEntity.DataBean item) {
        // Each branch sets every view it uses on every bind, because holders are recycled; the VIP
        // mark is hidden explicitly for non-VIP rows so a reused holder never keeps it.
        if (TYPE_ART.equals(mType)) {
            ImageUtils.showAvatar(mContext, item.userimg, (ImageView) helper.getView(R.id.userimg));
            if (item.vip) {
                helper.getView(R.id.img_vip_identify).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.img_vip_identify).setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_username, item.username)
                    .setText(R.id.like_num, mContext.getString(R.string.product_sales) + item.likenum);

            // Only the first entry of userhor supplies the medal; a null or empty list passes an
            // empty source instead.
            if (item.userhor != null && item.userhor.size() > 0) {
                ImageUtils.showImgNoDefaultImg(mContext, item.userhor.get(0).img,
                        (ImageView) helper.getView(R.id.medal_img), false);
            } else {
                ImageUtils.showImgNoDefaultImg(mContext, "",
                        (ImageView) helper.getView(R.id.medal_img), false);
            }

            UIUtils.setCareUI(item.iscare, helper.getView(R.id.care));

            ((GridViewOnScrollView) helper.getView(R.id.gridview)).setAdapter(new StarDiaryAdapter(mContext, item.diarylist));
            ((GridViewOnScrollView) helper.getView(R.id.gridview)).setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                // Rebuilds the whole diary list as MattListBean entries holding only diary ids, so
                // the list covers every diary in the grid and the tapped cell is identified only
                // by the "position" extra indexing into it.
                ArrayList<ArtistMaterialEntity.DataBean.MattListBean> list = new ArrayList<>();

                for (DiaryStarEntity.DataBean.DiarylistBean bean : item.diarylist) {
                    list.add(new ArtistMaterialEntity.DataBean.MattListBean(bean.diaryid));
                }

                // The list travels through DiaryResTempUtil rather than the Intent, so it has to
                // be stored before startActivity is called.
                DiaryResTempUtil.setArtistTemplateList(list);
                intent.putExtra("position", position);
                intent.putExtra("type", TYPE_ART);
                mContext.startActivity(intent);
            });

            helper.addOnClickListener(R.id.userimg)
                    .addOnClickListener(R.id.care);
        } else {
            ImageUtils.showAvatar(mContext, item.userimg, (ImageView) helper.getView(R.id.userimg));

            helper.setText(R.id.tv_username, item.username);

            if (item.userhor != null && item.userhor.size() > 0) {
                ImageUtils.showImgNoDefaultImg(mContext, item.userhor.get(0).img,
                        (ImageView) helper.getView(R.id.medal_img), false);
            } else {
                ImageUtils.showImgNoDefaultImg(mContext, "",
                        (ImageView) helper.getView(R.id.medal_img), false);
            }

            helper.setText(R.id.like_num, String.format(mContext.getString(R.string.liked_num), item.likenum));

            UIUtils.setCareUI(item.iscare, helper.getView(R.id.care));
            // Badges by position: 0, 1 and 2 get the first, second and third drawables, and any
            // later row gets the "other" one; for example, the fifth row (position 4) gets
            // other_new.
            if (TYPE_NEW.equals(mType)) {
                switch (helper.getAdapterPosition()) {
                    case 0:
                        helper.setImageResource(R.id.rank, R.drawable.first_new);
                        break;
                    case 1:
                        helper.setImageResource(R.id.rank, R.drawable.second_new);
                        break;
                    case 2:
                        helper.setImageResource(R.id.rank, R.drawable.third_new);
                        break;
                    default:
                        helper.setImageResource(R.id.rank, R.drawable.other_new);
                        break;
                }
            } else if (TYPE_HOT.equals(mType)) {
                switch (helper.getAdapterPosition()) {
                    case 0:
                        helper.setImageResource(R.id.rank, R.drawable.first_hot);
                        break;
                    case 1:
                        helper.setImageResource(R.id.rank, R.drawable.second_hot);
                        break;
                    case 2:
                        helper.setImageResource(R.id.rank, R.drawable.third_hot);
                        break;
                    default:
                        helper.setImageResource(R.id.rank, R.drawable.other_hot);
                        break;
                }
            }

            // Rows past position 2 use the white shadow background, so only the top three rows
            // share star_bg_shadowa.
            helper.setBackgroundRes(R.id.card, helper.getAdapterPosition() > 2
                    ? R.drawable.star_white_shadow : R.drawable.star_bg_shadowa);

            // The shown rank is one-based, so position 0 displays "1".
            helper.setText(R.id.rank_num, String.valueOf(helper.getAdapterPosition() + 1));

            ((GridViewOnScrollView) helper.getView(R.id.gridview)).setAdapter(new StarDiaryAdapter(mContext, item.diarylist));
            ((GridViewOnScrollView) helper.getView(R.id.gridview)).setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                // Opens only the tapped diary by its id, unlike the art branch, which hands over
                // the whole list.
                intent.putExtra("diaryid", item.diarylist.get(position).diaryid);
                mContext.startActivity(intent);
            });

            helper.addOnClickListener(R.id.userimg)
                    .addOnClickListener(R.id.user_layout)
                    .addOnClickListener(R.id.care);
        }
    }
}
