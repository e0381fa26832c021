/*
 * Shows a list of liked diaries followed by a footer row, and keeps each row's like state in step
 * with like events posted on the RxBus. Data rows use view type 1, and the one extra last row uses
 * type 2; getItemCount adds that footer only when the list is non-empty. The bus subscription
 * starts in the constructor, when the adapter is attached to a RecyclerView and when that view
 * attaches to a window, and it is released on either detach. initRxBus skips subscribing while a
 * live subscription exists. A like can be toggled only when mUserid equals the signed-in user id
 * from SPUtils.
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

/** 我的点赞的adap */
public class RecyZanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor stores the caller's list reference, and refresh changes its beans in place.
     */
    private List<MyZanListEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * This value is compared with SPUtils.getUserId() on every heart tap, and equals is called on
     * it, so it must be non-null.
     */
    private String mUserid;
    private int[] placeholders = new int[]{
        R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4
    };
    private RecyTempleteAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * This flag only shows or hides the footer text. The footer row itself exists whenever there
     * is data.
     */
    private boolean isFooterVisible = false;
    /**
     * mRxSubscription is null whenever the bus subscription has been released.
     */
    private Subscription mRxSubscription;
    /**
     * This listener ties the bus subscription to the RecyclerView being attached to a window, so a
     * list off screen stops receiving events.
     */
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            initRxBus();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            releaseRxBus();
        }
    };

    public RecyZanAdapter(Context context, List<MyZanListEntity.DataBean> list, String userId) {
        this.mContext = context;
        this.mDatas = list;
        this.mUserid = userId;
        // Rows are subscribed to bus events from construction while the list is shown, so changes
        // made on other screens update this list.
        initRxBus();
    }

    private void initRxBus() {
        // This guard keeps constructor, adapter-attach and window-attach calls from stacking up
        // several subscriptions.
        if (mRxSubscription != null && !mRxSubscription.isUnsubscribed()) {
            return;
        }
        // refresh runs for each CommonEvent emitted on the bus, but it acts only on eventCode 2.
        mRxSubscription = RxBus.getInstance().toObserverable(CommonEvent.class)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(this::refresh);
    }

    private void releaseRxBus() {
        if (mRxSubscription != null) {
            mRxSubscription.unsubscribe();
            // The field is reset to null so a later initRxBus call subscribes again.
            mRxSubscription = null;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A subscription released by an earlier detach is restarted here, and the window listener
        // is added so window detach and attach also stop and restart it.
        initRxBus();
        recyclerView.addOnAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The listener is removed before releasing, so later window attaches of this RecyclerView
        // do not subscribe again.
        recyclerView.removeOnAttachStateChangeListener(mAttachListener);
        releaseRxBus();
    }

    private void refresh(CommonEvent commonEvent) {
        // In an event with code 2, para1 is matched against each diaryId and para3 picks like or
        // unlike. Every bean with that id is updated, so duplicates all change.
        if (2 == commonEvent.eventCode) {
            for (MyZanListEntity.DataBean bean : mDatas) {
                // para1 must be non-null, since equals is called on it for each bean.
                if (!commonEvent.para1.equals(bean.diaryId)) {
                    continue;
                }
                if (commonEvent.para3) {
                    bean.iszan = true;
                    bean.zan += 1;
                } else {
                    bean.iszan = false;
                    // Unliking clamps the count at zero. A bean with zan 0 would otherwise become
                    // -1 and is reset to 0.
                    bean.zan += -1;
                    if (bean.zan < 0) {
                        bean.zan = 0;
                    }
                }
            }
            // The whole list is redrawn, even when no bean matched the id.
            notifyDataSetChanged();
        }
    }

    public void setFootViewVisiable(boolean footViewVisiable) {
        // No notify is sent, so the change shows when the footer is next bound.
        this.isFooterVisible = footViewVisiable;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * The listener type here is RecyTempleteAdapter.OnItemClickListener. It must be set before
     * rows are clicked, since it is called without a null check.
     */
    public void setOnItemClickListener(RecyTempleteAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 return type 1 and position 3, the footer, returns type 2.
        int realPosition = position;
        if (realPosition < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View layout = null;
        // getItemViewType only ever returns 1 or 2, so one of these two cases always creates the
        // holder.
        switch (viewType) {
            case 1:
                layout = LayoutInflater.from(mContext).inflate(R.layout.zan_item, parent, false);
                holder = new ZanHolder(layout);
                break;
            case 2:
                layout = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(layout);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out from the position again, to pick the matching holder cast.
        int rawItem = getItemViewType(position);
        switch (rawItem) {
            case 1:
                final ZanHolder zanHolder = (ZanHolder) holder;
                final MyZanListEntity.DataBean item = mDatas.get(position);

                String imageUrl;
                // When both page sizes are known, the image is requested at page_width wide and
                // 1.23 times that high with the flag true; a width of 600 asks for 738. Otherwise
                // zeros and false are passed.
                if (item.page_width != 0 && item.page_height != 0) {
                    imageUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, item.page_width, (int) (item.page_width * 1.23), true);
                } else {
                    imageUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
                }

                // The 1.23 ratio given to SquareImageTransformation matches the height factor used
                // for the URL. Placeholder colours cycle by position modulo 4.
                Glide.with(mContext).load(imageUrl).bitmapTransform(new SquareImageTransformation(mContext, 1.23))
                    .placeholder(placeholders[position % placeholders.length])
                    .error(placeholders[position % placeholders.length])
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(zanHolder.squareItemImage);


                String userImage = item.userImage;

                // An empty or null avatar path is passed to showCircleAvatar unchanged.
                if (!TextUtils.isEmpty(userImage)) {
                    // A path without "http" is treated as relative and prefixed with
                    // Constants.LEKU_REFERER and a slash.
                    if (!userImage.contains("http")) {
                        userImage = Constants.LEKU_REFERER + "/" + userImage;
                    }

                    // Crop parameters are appended only when the URL does not already contain
                    // "imageMogr2", so they are not added twice.
                    if (!userImage.contains("imageMogr2")) {
                        userImage = userImage + QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
                    }
                }

                ImageUtils.showCircleAvatar(mContext, userImage, zanHolder.squareItemAvatar);

                zanHolder.squareItemTitle.setText(item.title);
                zanHolder.squareItemUsername.setText(item.userName);
                // The count is turned into a String first, because setText(int) would read it as a
                // resource id.
                zanHolder.squareItemZan.setText("" + item.zan);

                if (item.iszan) {
                    zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
                } else {
                    zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
                }

                zanHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the heart does nothing unless this list belongs to the signed-in
                        // user.
                        if (mUserid.equals(SPUtils.getUserId())) {
                            zan(item, zanHolder);
                        }
                    }
                });


                zanHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click passes the position captured when the row was bound.
                        mOnItemClickListener.onItemClick(position);
                    }
                });

                break;
            case 2:
                final FootViewHolder footViewHolder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 点赞
     */
    private void zan(MyZanListEntity.DataBean item, ZanHolder holder) {
        // Nothing is sent for an item without a diary id.
        if (TextUtils.isEmpty(item.diaryId) || holder == null) {
            return;
        }

        //点赞，0:点赞 4:取消点赞
        RetrofitHelper.getHomeApi()
            .zan(item.diaryId, item.iszan ? "4" : "0", "diary")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(entity -> {
                // On reCode "0", iszan is flipped and zan moves by one in the same direction. The
                // requesting holder's heart and count are then set from the item.
                if ("0".equals(entity.reCode)) {
                    item.iszan = !item.iszan;
                    if (item.iszan) {
                        item.zan++;
                    } else {
                        item.zan--;
                    }

                    holder.squareAixin.setImageResource(item.iszan ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                    holder.squareItemZan.setText(String.valueOf(item.zan));

                    CustomToask.showToast(item.iszan ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                } else {
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                }
            }, e -> {
                e.printStackTrace();
                // A failed request only prints the stack trace and shows the net_useless toast;
                // the item stays as it was.
                CustomToask.showToast(mContext.getString(R.string.net_useless));
            });
    }

    @Override
    public int getItemCount() {
        // Four items give five rows, the last one being the footer. An empty list gives zero rows,
        // so no footer is shown.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    /**
     * ZanHolder is an inner class. Its fields are filled by ButterKnife.bind in the constructor.
     */
    public class ZanHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.square_item_layout)
        View imageLayout;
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

        public ZanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * no_more is bound in the constructor, and its visibility is set on every bind from
         * isFooterVisible.
         */
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
