/*
 * Binds discover-feed cards, picking one of two layouts by the bean's show type. "H5" cards hide
 * the bottom bar and video badge and force a 150dp full-width image. Tapping that image fetches
 * jump detail from the home API on an IO thread, then opens the result on the main thread through
 * Utils.jumpActivity. Other cards put back the image's saved layout params, drop the image's click
 * handler and make the whole card open a diary or note screen. The saved params, kept as a view
 * tag, link the two branches across holder reuse.
 */
package com.evrovex.diary.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.TastenEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverCardImageAdapter extends BaseQuickAdapter<TastenEntity.TasteListBean.DiaryListBean, BaseViewHolder> {

    public DiscoverCardImageAdapter(int layoutResId, @Nullable List<TastenEntity.TasteListBean.DiaryListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TastenEntity.TasteListBean.DiaryListBean bean) {
        // The comparison is exact and case-sensitive; every other value takes the else branch.
        if (bean.getShowType().equals("H5")) {
            // setGone takes a visible flag, so false hides the bottom bar here and true shows it
            // again in the other branch.
            helper.setGone(R.id.square_item_bottom, false);
            helper.getView(R.id.video_img).setVisibility(View.GONE);
            ImageView imageView = (ImageView) helper.getView(R.id.square_item_image);
            // H5 cards get a fixed full-width, 150dp-tall image regardless of the picture's own
            // ratio. The layout's own params are kept for when the holder shows another card.
            if (imageView.getTag(R.id.square_item_image) == null) {
                // Saved only the first time, so a second H5 bind on the same holder does not
                // overwrite the layout's params with the 150dp ones.
                imageView.setTag(R.id.square_item_image, imageView.getLayoutParams());
            }
            // The new params carry no margins or rules, so any set on this view in the layout are
            // dropped while the card is shown as H5.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(150)));
            ImageUtils.showCircleAvatar(mContext, bean.getHeader(), (ImageView) helper.getView(R.id.square_item_avatar));
            helper.setText(R.id.square_item_title, bean.getTitle())
                    .setText(R.id.square_item_zan, String.format(mContext.getString(R.string.blank), bean.getZan()));
            ImageUtils.showVerticalBlockRoundTop(mContext, bean.getImg(), (ImageView) helper.getView(R.id.square_item_image),
                    helper.getAdapterPosition(), 5);
            helper.setImageResource(R.id.square_aixin, bean.isIszan() ? R.mipmap.icon_aixin_selected : R.mipmap.like_gray);
            // The listener is set again on every bind and captures this bean, so a recycled holder
            // never opens the previous card's target.
            imageView.setOnClickListener(view -> {
                // "act" is the category sent to the API when the bean has none.
                String showCate = "act";
                if (!TextUtils.isEmpty(bean.getShowCate())) {
                    showCate = bean.getShowCate();
                }

                // A new request is made on every tap; nothing is cached between taps.
                RetrofitHelper.getHomeApi().getJumpDetail(bean.getRelaCode(), showCate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            // Only reCode "0" with non-null data navigates; any other code, or an
                            // error, leaves the screen unchanged.
                            if ("0".equals(entity.reCode) && entity.data != null) {
                                // This item gets the bean's raw show category, not the "act"
                                // default used for the request above.
                                JumpItem item = new JumpItem(bean.getRelaCode(), bean.getShowCate(), bean.getShowType(), bean.getTitle(),
                                        entity.data.html, "", "0", null, "", 0, true, "");
                                Utils.jumpActivity(mContext, item);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                        });
            });
        } else {
            helper.setGone(R.id.square_item_bottom, true);
            // A holder that showed an H5 card gets the layout's own image size back.
            Object ownParams = helper.getView(R.id.square_item_image).getTag(R.id.square_item_image);
            // Null when this holder has never shown an H5 card, so the layout's params are still
            // in place.
            if (ownParams != null) {
                helper.getView(R.id.square_item_image).setLayoutParams((ViewGroup.LayoutParams) ownParams);
            }
            helper.getView(R.id.square_item_image).setOnClickListener(null);
            // Clearing the listener does not reset clickability, so this call stops the image from
            // taking taps and lets them reach the root layout's handler.
            helper.getView(R.id.square_item_image).setClickable(false);
            ImageUtils.showCircleAvatar(mContext, bean.getHeader(), (ImageView) helper.getView(R.id.square_item_avatar));
            helper.setText(R.id.square_item_title, bean.getTitle())
                    .setText(R.id.square_item_zan, String.format(mContext.getString(R.string.blank), bean.getZan()));
            ImageUtils.showVerticalBlockRoundTop(mContext, bean.getImg(), (ImageView) helper.getView(R.id.square_item_image),
                    helper.getAdapterPosition(), 5);
            helper.setImageResource(R.id.square_aixin, bean.isIszan() ? R.mipmap.icon_aixin_selected : R.mipmap.like_gray);
            // The video badge appears only for a "note" card whose cate is "video"; every other
            // card hides it.
            if (TextUtils.equals("note", bean.getShowCate())) {
                helper.getView(R.id.video_img).setVisibility(TextUtils.equals("video", bean.getCate()) ? View.VISIBLE : View.GONE);
            } else {
                helper.getView(R.id.video_img).setVisibility(View.GONE);
            }
            helper.getView(R.id.root_layout).setOnClickListener(v -> {
                // An empty show category makes the tap do nothing; "diary" opens
                // SquareDiaryActivity and any other value opens NoteDetailActivity, both keyed by
                // relaCode.
                if (!TextUtils.isEmpty(bean.getShowCate())) {
                    if (TextUtils.equals("diary", bean.getShowCate())) {
                        Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                        intent.putExtra("diaryid", bean.getRelaCode());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, NoteDetailActivity.class);
                        intent.putExtra("nid", bean.getRelaCode());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }
}
