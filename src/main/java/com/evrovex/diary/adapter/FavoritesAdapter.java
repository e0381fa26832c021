/*
 * Shows a user's liked diaries as a grid of cards, followed by one footer row. Each card shows an
 * image, a title, the author's avatar and name, and a like count with a heart icon. Like changes
 * from anywhere in the app arrive on the RxBus as CommonEvent with code 2. refresh applies them to
 * the matching items and redraws the list. The bus subscription is opened in the constructor. It
 * is closed and reopened as the adapter joins and leaves a RecyclerView, and as that view leaves
 * and returns to the window. Tapping the heart calls the like API only when the list owner is the
 * signed-in user. The reply then updates the item and, if the holder still shows that item, the
 * holder too.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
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
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MyZanListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.image.SquareImageTransformation;
import com.evrovex.diary.utils.rx.CommonEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int SQUARE_TYPE = 1;
    private final static int FOOTER_TYPE = 2;

    /**
     * Set from outside through setFootViewVisiable and read only when the footer row is bound. It
     * decides whether the footer's no_more text is visible or gone.
     */
    private boolean isFooterVisible = false;
    private Context mContext;
    private List<MyZanListEntity.DataBean> mDatas = new ArrayList<>();
    private RecyTempleteAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * The owner of the list. The like button reacts only when this matches SPUtils.getUserId().
     */
    private String mUserid;
    /**
     * Null until initRxBus runs. After releaseRxBus it stays non-null but unsubscribed, which is
     * why ensureRxBus checks both states.
     */
    private Subscription mRxSubscription;

    /**
     * Drops the bus subscription while the list is off the window and takes it again on return.
     */
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            ensureRxBus();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            releaseRxBus();
        }
    };

    /**
     * Four background colours that show while a card image loads or after it fails. They are
     * picked by position so neighbouring cards differ.
     */
    private int[] placeholders = new int[]{
            R.color.place_holder1, R.color.place_holder2, R.color.place_holder3,
            R.color.place_holder4};

    public FavoritesAdapter(Context context, List<MyZanListEntity.DataBean> datas, String userid) {
        mContext = context;
        mDatas = datas;
        mUserid = userid;
        initRxBus();
    }

    /**
     * Each call replaces mRxSubscription with a new subscription without closing the old one, so
     * the callers go through ensureRxBus to avoid double delivery of events.
     */
    private void initRxBus() {
        mRxSubscription = RxBus.getInstance()
                .toObserverable(CommonEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refresh);
    }

    private void ensureRxBus() {
        if (mRxSubscription == null || mRxSubscription.isUnsubscribed()) {
            initRxBus();
        }
    }

    private void releaseRxBus() {
        if (mRxSubscription != null && !mRxSubscription.isUnsubscribed()) {
            mRxSubscription.unsubscribe();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(mAttachListener);
        ensureRxBus();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(mAttachListener);
        releaseRxBus();
    }

    /**
     * Only events with code 2 are handled, and para1 is compared with each item's diaryId. When
     * para3 is true, the item is marked liked and its count goes up by one. Otherwise it is marked
     * not liked and its count goes down by one, but never below 0, so a count of 0 stays 0. Every
     * matching item is updated, then the whole list is redrawn even when nothing matched.
     */
    private void refresh(CommonEvent commonEvent) {
        if (2 == commonEvent.eventCode) {
            for (MyZanListEntity.DataBean dataBean : mDatas) {
                if (commonEvent.para1.equals(dataBean.diaryId)) {
                    if (commonEvent.para3) {
                        dataBean.iszan = true;
                        dataBean.zan++;
                    } else {
                        dataBean.iszan = false;
                        dataBean.zan--;
                        if (dataBean.zan < 0) {
                            dataBean.zan = 0;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setFootViewVisiable(boolean isVisable) {
        isFooterVisible = isVisable;
    }

    /**
     * Every index inside mDatas is a card. The one index past the end is the footer that
     * getItemCount adds.
     */
    @Override
    public int getItemViewType(int position) {
        return (position < mDatas.size()) ? SQUARE_TYPE : FOOTER_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves holder null, but getItemViewType only ever returns the two
        // handled types.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case SQUARE_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_favorites_book,
                        parent, false);
                holder = new ZanHolder(view);
                break;
            case FOOTER_TYPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case SQUARE_TYPE:
                final ZanHolder zanHolder = (ZanHolder) holder;
                final MyZanListEntity.DataBean item = mDatas.get(position);

                // With known page sizes, the image URL asks for the page width and a height of
                // width × 1.23, truncated; a 500-wide page asks for 500 × 615. If either size is
                // 0, Utils.getCorrectDiaryImageUrl gets 0, 0, false instead. The 1.23 matches the
                // ratio passed to SquareImageTransformation below.
                String imgUrl = item.page_width != 0 && item.page_height != 0 ? Utils.getCorrectDiaryImageUrl(item.renderimg, item.page_width, (int) (item
                        .page_width * 1.23D), true) : Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);

                // 方图
                Glide.with(mContext)
                        .load(imgUrl)
                        .bitmapTransform(new SquareImageTransformation(mContext, 1.23))
                        .placeholder(placeholders[position % placeholders.length])
                        .error(placeholders[position % placeholders.length])
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(zanHolder.squareItemImage);

                // An avatar path without "http" gets Constants.LEKU_REFERER and a slash in front.
                // A URL without "imageMogr2" gets the small-image crop parameters added. An empty
                // avatar goes to showCircleAvatar as it is.
                String useravator = item.userImage;
                if (!TextUtils.isEmpty(useravator)) {
                    if (!useravator.contains("http")) {
                        useravator = Constants.LEKU_REFERER + "/" + useravator;
                    }
                    if (!useravator.contains("imageMogr2")) {
                        useravator += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
                    }
                }
                ImageUtils.showCircleAvatar(mContext, useravator, zanHolder.squareItemAvatar);
                zanHolder.squareItemTitle.setText(item.title);
                zanHolder.squareItemUsername.setText(item.userName);
                zanHolder.squareItemZan.setText("" + item.zan);
                if (item.iszan) {
                    zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
                } else {
                    zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
                }
                // The tag records which item this holder now shows, so a late like reply in zan
                // can tell whether the holder has since been bound to another item.
                zanHolder.zanLayout.setTag(item);
                zanHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Viewing someone else's favourites leaves the heart inert. Only the owner
                        // of this list can like or unlike from it.
                        if (mUserid.equals(SPUtils.getUserId())) {
                            zan(item, zanHolder);
                        }
                    }
                });
                zanHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at bind time, not the holder's current
                        // adapter position.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                break;

            case FOOTER_TYPE:
                FootViewHolder footHolder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    footHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footHolder.no_more.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An item with no diaryId, or a null holder, makes no request. The status sent is "4" when the
     * item is already liked and "0" when it is not. The request runs on the io scheduler and the
     * reply is handled on the main thread. Only reCode "0" flips iszan and moves the count by one.
     * Any other code, and any error, shows the net_useless toast and leaves the item unchanged.
     */
    private void zan(MyZanListEntity.DataBean item, final ZanHolder holder) {
        if (TextUtils.isEmpty(item.diaryId) || null == holder) {
            return;
        }

        String zanstatus = item.iszan ? "4" : "0";
        RetrofitHelper.getHomeApi()
                .zan(item.diaryId, zanstatus, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        item.iszan = !item.iszan;
                        if (item.iszan) {
                            item.zan++;
                        } else {
                            item.zan--;
                        }
                        // The holder may have been rebound to another diary meanwhile.
                        if (holder.zanLayout.getTag() == item) {
                            holder.squareAixin.setImageResource(item.iszan ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            holder.squareItemZan.setText(String.valueOf(item.zan));
                        }
                        CustomToask.showToast(item.iszan ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                    } else {
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });
    }

    @Override
    public int getItemCount() {
        // The footer row is added only when there is data. Three items give a count of 4, with the
        // footer at position 3. An empty list gives 0, so no footer shows at all.
        int datacount = mDatas.size();
        if (datacount > 0) {
            return datacount + 1;
        } else {
            return datacount;
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View footView) {
            super(footView);
            ButterKnife.bind(this, footView);
        }
    }

    public class ZanHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        View rootLayout;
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

        public ZanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

    public void setOnItemClickListener(RecyTempleteAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
