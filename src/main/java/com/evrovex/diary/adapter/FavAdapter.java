/*
 * Shows favourited entries as tiles in a RecyclerView, one FavHolder per item from item_fav.
 * onBindViewHolder fills in the title, author, avatar and like count, then sizes and loads the
 * tile image according to the entry kind. Diary entries get a fixed 190dp height and a Glide
 * bitmap with a rotating placeholder colour. Other entries get a height based on the column width
 * times a per-position ratio, capped by the page aspect. Taps open the author's page or a diary or
 * note detail screen, or report the position to the ZanLinstener set by setZanLinstener.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.FavListEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.FavHolder> {

    /**
     * Replaced by the constructor's list, which getItemCount and binding read directly.
     */
    private List<FavListEntity.DiaryListBean> mDatas = new ArrayList<>();
    private Context mContext;

    /**
     * May stay null, in which case taps on squareAixin do nothing.
     */
    private ZanLinstener zanLinstener;
    /**
     * Chosen by position modulo 4, so neighbouring diary tiles get different placeholder colours.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    /**
     * Height-to-width ratios cycled by position modulo 10; for example, position 12 uses index 2,
     * ratio 1.6.
     */
    private double[] randoms = new double[]{1.6, 1.5, 1.6, 1.4, 1.5, 1.4, 1.6, 1.5, 1.4, 1.6};

    /**
     * Compared with getShowCate or getCate to choose the tile height, the image loading and the
     * screen opened on tap.
     */
    private String TYPE_NOTE = "note";
    private String TYPE_DIARY = "diary";
    private String TYPE_VIDEO = "video";
    private String TYPE_PIC = "pic";

    public FavAdapter(Context context, List<FavListEntity.DiaryListBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @NonNull
    @Override
    public FavHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_fav, parent, false);
        FavHolder viewHolder = new FavHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FavHolder holder, final int position) {
        final FavListEntity.DiaryListBean bean = mDatas.get(position);
        // Picked before the branch, but only the non-diary branch uses it.
        double r = randoms[position % randoms.length];
        // Changed in place below; each branch sets the height so a recycled tile does not keep the
        // previous item's height.
        ViewGroup.LayoutParams params = holder.mSquareLayout.getLayoutParams();
        holder.squareAixin.setImageResource(bean.isIszan() ? R.mipmap.home_attention_liked : R.mipmap.home_attention_like);
        String brief = TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief();
        // A null title becomes empty, and a null or empty brief becomes empty, so the literal text
        // null never appears; the two parts are joined by a space.
        holder.mTitle.setText((bean.getTitle() == null ? "" : bean.getTitle()) + " " + brief);
        Utils.setZHFont(mContext, holder.mTitle);
        holder.userName.setText(bean.getNick());
        ImageUtils.showAvatar(mContext, bean.getHeader(), holder.userImg);
        holder.squareItemZan.setText(bean.getZan() + "");

        if (TextUtils.equals(bean.getShowCate(), TYPE_DIARY)) {
            params.height = DensityUtil.dip2px(190);
            String url;
            // If either page side is 0, the image is requested without sizes. Otherwise the page
            // height and the width times 1.23 are passed; for example, width 600 and height 800
            // pass 800 and 738.
            if (bean.getPageWidth() == 0 || bean.getPageHeight() == 0) {
                url = Utils.getCorrectDiaryImageUrl(bean.getImg(), 0, 0, false);
            } else {
                url = Utils.getCorrectDiaryImageUrl(bean.getImg(), bean.getPageHeight(), (int) (bean.getPageWidth() * 1.23), true);
            }
            Glide.with(mContext).load(url).asBitmap()
                    .placeholder(placeholders[position % placeholders.length])
                    .into(holder.mSquareImg);
            holder.mVideoImg.setVisibility(View.GONE);
            holder.mSquareImg.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // Caps the cycled ratio at the page's height/width: r 1.6 with width 1000 and height
            // 1200 becomes 1.2. A width of 0 makes the float quotient Infinity or NaN, so the
            // comparison is false and r keeps its value.
            if (r > (float) bean.getPageHeight() / bean.getPageWidth()) {
                r = (float) bean.getPageHeight() / bean.getPageWidth();
            }
            String url;
            String pic = bean.getImg();
            // Values containing http are used as they are; any other value goes through
            // getCorrectDiaryImageUrl with no sizes.
            url = pic.contains("http") ? pic : Utils.getCorrectDiaryImageUrl(pic, 0, 0, false);
            ImageUtils.showSquare(url, holder.mSquareImg);
            // Two columns: screen width minus 30dp, halved with long division. Example: 1080px
            // with 30dp as 90px gives 495; with r 1.5 the tile is 742px.
            long columnWidth = (DiaryApplication.getWidth() - DensityUtil.dip2px(mContext, 30)) / 2;
            long tileHeight = (long) (columnWidth * r);
            // Video tiles divide before multiplying, so 742 becomes 247 * 2 = 494.
            params.height = (int) (TextUtils.equals(TYPE_VIDEO, bean.getCate()) ? (tileHeight / 3 * 2) : (tileHeight));
            // Video entries show mVideoImg and crop the image to fill; other kinds hide it and
            // stretch the image to the tile.
            holder.mVideoImg.setVisibility(TextUtils.equals(TYPE_VIDEO, bean.getCate()) ? View.VISIBLE : View.GONE);
            holder.mSquareImg.setScaleType(TextUtils.equals(TYPE_VIDEO, bean.getCate()) ?
                    ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        }

        // Listeners are replaced on each bind, so each one captures the bean and position of the
        // item currently shown.
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                intent.putExtra("userid", bean.getUid());
                mContext.startActivity(intent);
            }
        });

        holder.mSquareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Diary entries open SquareDiaryActivity with diaryid and from=favorite; every
                // other kind opens NoteDetailActivity with nid. Both take the value from
                // getRelaCode.
                if (TextUtils.equals(TYPE_DIARY, bean.getShowCate())) {
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);//点击查看全文，所有跳转到SquareDiaryActivity
                    intent.putExtra("diaryid", bean.getRelaCode());
                    intent.putExtra("from", "favorite");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    intent.putExtra("nid", bean.getRelaCode());
                    mContext.startActivity(intent);
                }
            }
        });

        holder.squareAixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != zanLinstener) {
                    // Passes the position captured at bind time; the listener decides what a like
                    // does to the data.
                    zanLinstener.zan(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The field is read on each tap, so a listener set after binding still receives later taps.
     */
    public void setZanLinstener(ZanLinstener zanLinstener) {
        this.zanLinstener = zanLinstener;
    }

    /**
     * Views of one favourites tile, bound from item_fav when the holder is built.
     */
    class FavHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        LinearLayout mRootLayout;
        @Bind(R.id.square_item_layout)
        RelativeLayout mSquareLayout;
        @Bind(R.id.square_item_image)
        RoundRectImageView mSquareImg;
        @Bind(R.id.square_item_title)
        TextView mTitle;
        @Bind(R.id.video_img)
        ImageView mVideoImg;
        @Bind(R.id.user_img)
        ImageView userImg;
        @Bind(R.id.user_name)
        TextView userName;
        @Bind(R.id.square_aixin)
        ImageView squareAixin;
        @Bind(R.id.square_item_zan)
        TextView squareItemZan;

        public FavHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Callback for taps on squareAixin, receiving the tapped item's adapter position.
     */
    public interface ZanLinstener {
        void zan(int position);
    }
}
