/*
 * Binds a user's notes as cards whose image height comes from the screen width and a per-position
 * ratio, so the cards suit two columns. In select mode each row shows a marker, and the row whose
 * id equals nid gets the filled marker. The caller sets nid and refreshes the list to move the
 * selection. Video notes get a shorter, cropped cover and a play badge.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.entity.NoteListEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class UserNoteAdapter extends BaseQuickAdapter<NoteListEntity.NoteListBean, BaseViewHolder> {
    /**
     * Fixed at construction; it decides whether the select marker is shown at all.
     */
    private boolean isSelect;

    /**
     * 用户页面日记展示列表
     *
     * @param layoutResId  布局id
     * @param note         数据列表
     * @param isShowSelect 是否需要选中按钮
     */
    public UserNoteAdapter(int layoutResId, @Nullable List<NoteListEntity.NoteListBean> note, boolean isShowSelect) {
        super(layoutResId, note);
        this.isSelect = isShowSelect;
    }

    /**
     * Height-to-width ratios, picked by adapter position modulo 10, so neighbouring cards get
     * different heights.
     */
    private double randoms[] = {1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4, 1.6};
    /**
     * Id of the selected note; the empty default matches no note id except an empty one.
     */
    private String nid = "";

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteListEntity.NoteListBean item) {
        ImageView select = helper.getView(R.id.select);
        if (isSelect) {
            select.setVisibility(View.VISIBLE);
            //判断是否被选中
            if (TextUtils.equals(nid, item.getNid())) {
                select.setImageResource(R.mipmap.orange_plus);
            } else {
                select.setImageResource(R.drawable.white_22_border);
            }
        } else {
            select.setVisibility(View.GONE);
        }

        // Missing dimensions default to 720x1280. A value that is not a number makes Long.valueOf
        // throw.
        if (TextUtils.isEmpty(item.getFimgWidth())) {
            item.setFimgWidth("720");
        }

        if (TextUtils.isEmpty(item.getFimgHeight())) {
            item.setFimgHeight("1280");
        }

        long fimgWidth = Long.valueOf(item.getFimgWidth());
        long fimgHeight = Long.valueOf(item.getFimgHeight());

        // A zero width or height skips sizing and loads the cover with no size hints.
        if (fimgWidth != 0 && fimgHeight != 0) {
            ViewGroup.LayoutParams lp = helper.getView(R.id.square_item_image).getLayoutParams();
            double bl_size_random = randoms[helper.getAdapterPosition() % randoms.length];
            double ykb = (double) fimgHeight / fimgWidth;

            // Tall images keep the position's ratio; shorter ones use their own ratio, raised to
            // at least VIDEO_SMALLEST. At position 3 (ratio 1.4), a 720x1280 image (1.78) keeps
            // 1.4, while a 1080x1080 image (1.0) uses 1.0 unless that is below VIDEO_SMALLEST.
            if (bl_size_random > ykb) {
                if (ykb < Constants.VIDEO_SMALLEST) {
                    bl_size_random = Constants.VIDEO_SMALLEST;
                } else {
                    bl_size_random = ykb;
                }
            }
            // Half of the screen width minus 30dp, times the ratio. On a 1080px screen at 3x
            // density: (1080 - 90) / 2 = 495, and 495 * 1.4 = 693px.
            lp.height = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30)) / 2 * bl_size_random);

            ImageView imageView = helper.getView(R.id.square_item_image);
            if (!TextUtils.equals("video", item.getCate())) {
                // The cover URL asks for the image's own width and a height of width times the
                // chosen ratio.
                String fimgUrl = Utils.getCorrectDiaryImageUrl(item.getFirstImg(),
                        (int) fimgWidth, (int) (fimgWidth * bl_size_random), true);
                ImageUtils.showVerticalBlockRoundTop(mContext, fimgUrl, imageView, helper.getAdapterPosition(), 5);
            } else {
                String fimgUrl = item.getFirstImg();
                // Video covers take two thirds of that height, using integer division: 693 / 3 * 2
                // = 462.
                lp.height = lp.height / 3 * 2;
                imageView.setLayoutParams(lp);
                ImageUtils.showVerticalBlockRoundTopCrop(mContext, fimgUrl, imageView, helper.getAdapterPosition(), 5);
            }
        } else {
            String fimgUrl = TextUtils.equals("video", item.getCate()) ? item.getFirstImg() :
                    Utils.getCorrectDiaryImageUrl(item.getFirstImg(), 0, 0, false);
            ImageUtils.showVerticalBlockRoundTop(mContext, fimgUrl, (ImageView) helper.getView(R.id.square_item_image),
                    helper.getAdapterPosition(), 5);
        }

        ImageUtils.showCircleAvatar(mContext, item.getUser().getHeader(), (ImageView) helper.getView(R.id.square_item_avatar));
        helper.setText(R.id.square_item_username, item.getUser().getNick());

        // Only an empty string hides the title; a null title does not equal "", so the view stays
        // visible.
        if (TextUtils.equals("", item.getTitle())) {
            helper.setGone(R.id.square_item_title, false);
        } else {
            helper.setGone(R.id.square_item_title, true);
            helper.setText(R.id.square_item_title, item.getTitle());
        }

        // Taps on the card, the like area and the select marker go to the owner through
        // BaseQuickAdapter's child-click listener.
        helper.setText(R.id.square_item_zan, "" + item.getZan())
                .setImageResource(R.id.square_aixin, item.isPraise() ? R.mipmap.home_attention_liked : R.mipmap.home_attention_like)
                .addOnClickListener(R.id.root_layout).addOnClickListener(R.id.zan_layout).addOnClickListener(R.id.select);

        //如果是视频，则显示有一个播放的小标记
        helper.setVisible(R.id.video_img, TextUtils.equals("video", item.getCate()));

    }
}
