/*
 * Shows HotListEntity.DataBean posts as cards in a RecyclerView, followed by one footer row.
 * getItemCount adds the footer only when there is data, and getItemViewType marks the position
 * past the data as the footer. onBindViewHolder fills a card with text, an avatar, a scaled image
 * area and a zan toggle. Tapping the zan area calls zan, which sends the request on an IO thread,
 * then updates the shared bean on the main thread, and the card too if it still shows that bean.
 * Row taps and toggles that end with iszan true are reported through MyItemClickListener; avatar
 * taps open UserCenterActivityNew.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.HotListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateUserCenterEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private MyItemClickListener mMyItemClickListener;
    private List<HotListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * These are height-to-width ratios for the image area, chosen by position modulo 10; for
     * example, position 13 uses index 3, ratio 1.4.
     */
    private double[] randoms = {1.8, 1.6, 1.8, 1.4, 1.4, 1.6, 1.6, 1.7, 1.8, 1.6};
    /**
     * Placeholder and error colours, cycled by position modulo 4.
     */
    private int[] placeholders = {R.color.place_holder1, R.color.place_holder2, R.color.place_holder3,
            R.color.place_holder4};
    //是否显示滑到底部的提示
    private boolean isFooterVisible = false;

    /**
     * Stores the caller's list itself, replacing the empty list from the field initialiser, so
     * later changes to that list change what the adapter shows.
     */
    public SquareAdapter(Context context, List<HotListEntity.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * 设置显示滑到底部的提示
     */
    public void setFootViewVisiable(boolean isAdd) {
        // Only sets the flag; the footer reads it the next time its row is bound.
        isFooterVisible = isAdd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;

        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(mContext).inflate(R.layout.square_item, parent, false);
                mHolder = new SquareHolder(view);
                break;
            case 2:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                mHolder = new FootViewHolder(view2);
                break;
        }

        return mHolder;
    }

    public void setMyItemClickListener(MyItemClickListener myItemClickListener) {
        mMyItemClickListener = myItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position below the data size is a post; the single position after the data (see
        // getItemCount) is the footer.
        if (position < mDatas.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                final SquareHolder squareHolder = (SquareHolder) holder;
                final HotListEntity.DataBean item = mDatas.get(position);
                // The bean is stored as zanLayout's tag so that zan can later check whether this
                // holder still shows the same post.
                squareHolder.zanLayout.setTag(item);
                ImageUtils.showCircleAvatar(mContext, item.userImage, squareHolder.squareItemAvatar);
                squareHolder.squareItemTitle.setText(item.title);
                squareHolder.squareItemUsername.setText(item.userName);
                squareHolder.squareItemZan.setText(item.zan + "");
                ViewGroup.LayoutParams params = squareHolder.imageLayout.getLayoutParams();
                // The picked ratio is capped by the bean's totalHeight; for example, ratio 1.8
                // with totalHeight 1.2 becomes 1.2.
                double random = randoms[position % randoms.length];
                if (random > item.totalHeight) {
                    random = item.totalHeight;
                }
                // The height is half of the screen width minus 30sp, times the ratio. For example,
                // width 1080 with 30sp at 90px gives (1080 - 90) / 2 = 495, and ratio 1.4 gives
                // 693.
                params.height = (int) ((DiaryApplication.getWidth() - DensityUtil.sp2px(mContext, 30)) / 2.0f * random);
                // When page_width is non-zero, the requested image size is that width by the width
                // times the same ratio; for example, 600 at ratio 1.6 asks for 600 by 960.
                int realWidth = item.page_width;
                // realWidth为0时无法获取图片宽度，按照图片的实际大小进行取图
                String diaryUrl = realWidth == 0 ? Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false) :
                        Utils.getCorrectDiaryImageUrl(item.renderimg, realWidth, (int) (realWidth * random), true);
                // The placeholder and the error image use the same cycled colour, and
                // DiskCacheStrategy.SOURCE caches the original download rather than resized
                // copies.
                Glide.with(mContext).load(diaryUrl)
                        .placeholder(placeholders[position % placeholders.length])
                        .error(placeholders[position % placeholders.length])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(squareHolder.squareItemImage);
                if (item.iszan) {
                    squareHolder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
                } else {
                    squareHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
                }

                squareHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan(item, squareHolder); // 点赞
                    }
                });

                // 头像点击
                squareHolder.squareItemAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        // The user id is read from mDatas at tap time, using the position captured
                        // when the row was bound.
                        intent.putExtra("userid", mDatas.get(position).userId);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 2:
                FootViewHolder holder2 = (FootViewHolder) holder;
                // The footer row exists whenever there is data; this flag only toggles the text's
                // visibility, and GONE collapses its space.
                if (isFooterVisible) {
                    holder2.no_more.setVisibility(View.VISIBLE);
                } else {
                    holder2.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void zan(final HotListEntity.DataBean item, final SquareHolder holder) {

        // When not logged in, it shows a toast, starts login and sends no request.
        if (Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
            return;
        }
        if (TextUtils.isEmpty(item.diaryId) || null == holder) {
            return;
        }

        // The UpdateUserCenterEvent is posted before the request, whether or not the request later
        // succeeds.
        RxBus.getInstance().post(new UpdateUserCenterEvent());
        // The second argument comes from the state before the toggle: "4" when iszan is true, "0"
        // otherwise. The request runs on an IO thread, and the result is handled on the main
        // thread, where views may be changed.
        RetrofitHelper.getHomeApi().zan(item.diaryId, item.iszan ? "4" : "0", "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only reCode "0" counts as success. Then iszan flips and the count moves by
                    // one; for example, iszan false with zan 7 becomes true with 8 and notifies
                    // onLikeClickListener. The bean changes even if the card was rebound, so the
                    // next bind shows the new state.
                    if ("0".equals(entity.reCode)) {
                        item.iszan = !item.iszan;
                        if (item.iszan) {
                            if (mMyItemClickListener != null) {
                                mMyItemClickListener.onLikeClickListener();
                            }
                            item.zan += 1;
                        } else {
                            item.zan -= 1;
                        }

                        // The holder may have been rebound to another post meanwhile.
                        if (holder.zanLayout.getTag() == item) {
                            int resId = item.iszan ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin;
                            holder.squareAixin.setImageResource(resId);

                            holder.squareItemZan.setText(String.valueOf(item.zan));
                        }
                    } else {
                        // Other codes and request errors both show the same toast and leave the
                        // bean unchanged.
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });
    }

    @Override
    public int getItemCount() {
        // When there is data, one extra row is added for the footer; for example, 10 posts give 11
        // rows, with the footer at position 10. An empty list gives 0 rows and no footer.
        if (mDatas.size() > 0)
            return mDatas.size() + 1;
        else return mDatas.size();
    }

    /**
     * Holds a post card's views; a tap anywhere on the row reports its position to
     * MyItemClickListener, if one is set.
     */
    class SquareHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.square_item_image)
        ImageView squareItemImage;
        @Bind(R.id.square_item_title)
        TextView squareItemTitle;
        @Bind(R.id.square_item_avatar)
        ImageView squareItemAvatar;
        @Bind(R.id.square_item_username)
        TextView squareItemUsername;
        @Bind(R.id.square_item_zan)
        TextView squareItemZan;
        @Bind(R.id.square_aixin)
        ImageView squareAixin;
        @Bind(R.id.zan_layout)
        View zanLayout;
        @Bind(R.id.square_item_layout)
        View imageLayout;

        public SquareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mMyItemClickListener != null) {
                mMyItemClickListener.onItemClickListener(getPosition());
            }
        }

    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the host: row taps with their position, and each successful toggle that leaves
     * iszan true.
     */
    public interface MyItemClickListener {
        void onItemClickListener(int position);

        void onLikeClickListener();
    }
}
