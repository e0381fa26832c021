/*
 * Binds staggered cards of InterestRankWorkBean items: avatar, title with an optional brief, like
 * count, heart icon, and an image area. The image area's height is half the usable screen width
 * times a factor cycled by position and capped by the page's own aspect ratio. Video items get two
 * thirds of that height, a video mark and a center-cropped cover. Items with a dynamicEffect code
 * download the effect's element image on a ThreadPoolUtils worker, build a FallObject and hand it
 * to the card's FallingView on the main thread. A tag check makes a recycled card ignore results
 * meant for an earlier item.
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
import com.evrovex.diary.bean.discover.InterestRankWorkBean;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.special_anim.FallObject;
import com.evrovex.diary.widget.special_anim.FallingView;

import java.util.List;

/**
 * 兴趣部落
 */

public class TasteDetailImageAdapter extends BaseQuickAdapter<InterestRankWorkBean, BaseViewHolder> {

    /**
     * Height factors are picked by adapter position modulo 10, so neighbouring cards differ in
     * height; position 12 uses index 2, which is 1.6.
     */
    private double[] randoms = new double[]{1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4, 1.6};

    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3,
            R.color.place_holder4};

    public TasteDetailImageAdapter(int layoutResId, @Nullable List<InterestRankWorkBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestRankWorkBean item) {
        ImageUtils.showCircleAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.square_item_avatar));
        // An empty brief shows the title alone; otherwise a null title becomes "" so the text
        // reads " brief" rather than "null brief".
        if (TextUtils.isEmpty(item.getBrief())) {
            helper.setText(R.id.square_item_title, item.getTitle());
        } else {
            helper.setText(R.id.square_item_title, (item.getTitle() == null ? "" : item.getTitle()) + " " + item.getBrief());
        }
        helper.setText(R.id.square_item_zan, "" + item.getZanNum());
        helper.setText(R.id.square_item_username, item.getNickname());
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.square_item_layout).getLayoutParams();
        double random = randoms[helper.getAdapterPosition() % randoms.length];
        // The factor is capped at the page's height/width ratio: for an 800×1000 page the ratio
        // 1.25 replaces 1.6. With a zero width the ratio is infinite or NaN, the comparison fails,
        // and the factor is kept.
        if (random > (double) item.getPageHeight() / (double) item.getPageWidth()) {
            random = (double) item.getPageHeight() / (double) item.getPageWidth();
        }
        // Height is (screen width − sp2px(52)) / 2 × factor; with a 1080 px screen, sp2px
        // returning 156 and factor 1.6, that is 924 / 2 × 1.6 = 739.2, truncated to 739.
        int height = (int) ((DiaryApplication.getWidth() - DensityUtil.sp2px(mContext, 52.0F)) / 2.f * random);
        int pageWidth = item.getPageWidth();

        String image;
        //动态处理视频适配
        if (TextUtils.equals("video", item.getCategory())) {
            // Integer math divides before multiplying, so 739 becomes 246 × 2 = 492.
            layoutParams.height = height / 3 * 2;
            helper.getView(R.id.video_img).setVisibility(View.VISIBLE);
            image = item.getImage();
            ((ImageView) helper.getView(R.id.square_item_image)).setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // Both branches set video_img visibility and the scale type because the same view is
            // reused for items of other categories.
            helper.getView(R.id.video_img).setVisibility(View.GONE);
            layoutParams.height = height;
            // A zero page width requests the image with zero sizes and false; otherwise it passes
            // the width and width × factor, so an 800-wide page with factor 1.25 asks for 800 ×
            // 1000.
            if (pageWidth == 0) {
                image = Utils.getCorrectDiaryImageUrl(item.getImage(), 0, 0, false);
            } else {
                image = Utils.getCorrectDiaryImageUrl(item.getImage(), (pageWidth), (int) (pageWidth * random), true);
            }
            ((ImageView) helper.getView(R.id.square_item_image)).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        ImageUtils.showVerticalBlockRoundTop(mContext, image, (ImageView) helper.getView(R.id.square_item_image), helper.getAdapterPosition()
                , 12, true);
        helper.setImageResource(R.id.square_aixin, item.iszan ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
        helper.addOnClickListener(R.id.root_layout)
                .addOnClickListener(R.id.zan_layout)
                .addOnClickListener(R.id.square_item_avatar);

        // The tag records which item this card currently shows; the posted callback compares
        // against it by identity and drops the effect if the card has since been rebound.
        helper.itemView.setTag(R.id.fallingview, item);
        if (item.dynamicEffect != null && !TextUtils.isEmpty(item.dynamicEffect.effectCode)) {
            ThreadPoolUtils.execute(() -> {
                try {
                    Bitmap element = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(
                            item.dynamicEffect.element, 0, 0, false)));
                    // A bitmap with non-positive dimensions falls back to 20 × 20 for the fall
                    // object's size.
                    int width = element.getWidth() > 0 ? element.getWidth() : 20;
                    int heightT = element.getHeight() > 0 ? element.getHeight() : 20;
                    FallObject fallObject = new FallObject.Builder(element)
                            .setFloatType(item.dynamicEffect.floatType)
                            .setSpeed(item.dynamicEffect.speed, true)
                            .setSize(width, heightT, true)
                            .setRotate(item.dynamicEffect.isSpin)
                            .setWind(0, false, false)
                            .build();
                    // The FallObject is built on the worker thread, but FallingView is only
                    // touched after posting to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (helper.itemView.getTag(R.id.fallingview) != item) {
                            return;
                        }
                        ((FallingView) helper.getView(R.id.fallingview)).addFallObject(fallObject, 15);
                        helper.getView(R.id.fallingview).setVisibility(View.VISIBLE);
                    });
                } catch (Exception e) {
                    // Any exception during download, decoding or building is printed and leaves
                    // the fallingview as it was.
                    e.printStackTrace();
                }
            });
        } else {
            // Without an effect code the overlay is hidden, so a recycled card does not keep
            // showing it.
            helper.getView(R.id.fallingview).setVisibility(View.GONE);
        }
    }
}
