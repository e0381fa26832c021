/*
 * Binds each work item to a two-column card: like icon, nickname, like count, optional title text,
 * avatar, image and card height. The height comes from a ratio picked by adapter position, and the
 * image loads one way for the "diary" showCate and another for all other values. Tapping the
 * avatar opens the user's center, and tapping the card opens the diary or note detail screen. A
 * like tap goes to the ZanLinstener set by the owner.
 */
package com.evrovex.diary.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.newentity.WorksListEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class WorksAdapter extends BaseQuickAdapter<WorksListEntity.DiaryBean, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Placeholder colours are cycled by adapter position, so neighbouring cards get different
     * backgrounds while images load.
     */
    private int[] placeholders = {R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    /**
     * Height-to-width ratios are picked by position modulo 10; for example, position 13 uses index
     * 3, which gives 1.4.
     */
    private double[] randoms = new double[]{1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4, 1.6};
    private String TYPE_NOTE = "note";
    private String TYPE_DIARY = "diary";
    private String TYPE_VIDEO = "video";
    private String TYPE_PIC = "pic";

    public WorksAdapter(int layoutResId, @Nullable List<WorksListEntity.DiaryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, WorksListEntity.DiaryBean item) {

        if (item != null) {
            double randeom = randoms[helper.getAdapterPosition() % randoms.length];
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.square_item_layout).getLayoutParams();
            helper.setImageResource(R.id.square_aixin, item.isIszan() ? R.mipmap.home_attention_liked : R.mipmap.home_attention_like)
            .setText(R.id.user_name, item.getNick())
            .setText(R.id.square_item_zan, item.getZan() + "");

            // The title view is hidden only when both title and brief are empty. Otherwise it
            // shows title, a space, then brief, with a null title or empty brief turned into "".
            if (TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getBrief())) {
                helper.setGone(R.id.square_item_title, false);
            } else {
                String briefTemp = TextUtils.isEmpty(item.getBrief()) ? "" : item.getBrief();
                String textTemp = (item.getTitle() == null ? "" : item.getTitle()) + " " + briefTemp;
                helper.setGone(R.id.square_item_title, true)
                        .setText(R.id.square_item_title, textTemp);
                Utils.setZHFont(mContext, (TextView) helper.getView(R.id.square_item_title));
            }

            ImageUtils.showAvatar(mContext, item.getHeader(), (ImageView) helper.getView(R.id.user_img));
            if (TextUtils.equals(item.getShowCate(), TYPE_DIARY)) {
                // The card height is the two-column card width (screen width less 30dp, halved)
                // times the ratio. For example, 990 px of usable width gives 495 × 1.6 = 792.
                layoutParams.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30.0F)) / 2 * randeom);
                String url = "";
                // When both page sizes are known, the image is requested for the page height and
                // the page width scaled by the ratio; otherwise an unsized URL is built.
                if (item.getPageWidth() != 0 && item.getPageHeight() != 0) {
                    url = Utils.getCorrectDiaryImageUrl(item.getImg(), item.getPageHeight(), (int) (item.getPageWidth() * randeom), true);
                } else {
                    url = Utils.getCorrectDiaryImageUrl(item.getImg(), 0, 0, false);
                }

                Glide.with(mContext).load(url).asBitmap()
                        .placeholder(placeholders[helper.getAdapterPosition() % placeholders.length])
                        .into((ImageView) helper.getView(R.id.square_item_image));

                helper.setGone(R.id.video_img, false);
                ((ImageView) helper.getView(R.id.square_item_image)).setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // The ratio is capped at the page height/width: a 1000×800 page gives 0.8, below
                // 1.6, so 0.8 is used. With a zero page width the float division gives Infinity or
                // NaN, the comparison is false, and the ratio stays unchanged.
                if (randeom > (float) item.getPageHeight() / item.getPageWidth()) {
                    randeom = (float) item.getPageHeight() / item.getPageWidth();
                }
                String url = item.getImg();
                if (!TextUtils.isEmpty(url)) {
                    // img may list several comma-separated paths. Only the first is shown, and a
                    // path without "http" is passed through getCorrectDiaryImageUrl.
                    String[] temp = url.split(",");
                    url = temp[0];
                    if (!url.contains("http")) {
                        url = Utils.getCorrectDiaryImageUrl(url, 0, 0, false);
                    }
                }
                ImageUtils.showSquare(url, (ImageView) helper.getView(R.id.square_item_image));
                long mHeightTemp = (long) ((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30.0F)) / 2 * randeom);
                // Video cards are two thirds as tall, using long integer division; for example,
                // 792 becomes 792 / 3 * 2 = 528.
                layoutParams.height = (int) (TextUtils.equals(TYPE_VIDEO, item.getCate()) ? mHeightTemp / 3 * 2 : mHeightTemp);

                // The play icon is visible only for the video cate. Video images are
                // centre-cropped, and other images are stretched to fill the card.
                helper.setGone(R.id.video_img, (TextUtils.equals(TYPE_VIDEO, item.getCate())));
                ((ImageView) helper.getView(R.id.square_item_image))
                        .setScaleType(TextUtils.equals(TYPE_VIDEO, item.getCate()) ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
            }

            helper.getView(R.id.user_img).setOnClickListener(view -> {
                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                intent.putExtra("userid", item.getUid());
                mContext.startActivity(intent);
            });

            // The screen is chosen by the same showCate test as the image branch, passing relaCode
            // as diaryid or nid.
            helper.getView(R.id.square_item_layout).setOnClickListener(view -> {
                if (TextUtils.equals(TYPE_DIARY, item.getShowCate())) {
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("diaryid", item.getRelaCode());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    intent.putExtra("nid", item.getRelaCode());
                    mContext.startActivity(intent);
                }
            });

            helper.getView(R.id.square_aixin).setOnClickListener(view -> {
                if (zanLinstener != null) {
                    // The position is read at tap time, not at bind time, so the owner resolves
                    // the item from the current data.
                    zanLinstener.zan(helper.getAdapterPosition());
                }
            });
        }
    }

    /**
     * The listener is null until setZanLinstener is called, and like taps are ignored until then.
     */
    private ZanLinstener zanLinstener;

    public interface ZanLinstener {
        void zan(int pos);
    }

    public void setZanLinstener(ZanLinstener l) {
        zanLinstener = l;
    }
}
