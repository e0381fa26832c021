/*
 * Shows a short list of recommended users, capped at five user rows and followed by one "more" row
 * that opens a further screen. getItemCount and getItemViewType together decide the row layout,
 * and onBindViewHolder fills user rows from mDatas and wires their clicks. The list is shared and
 * changed in place: deleting or following a user removes it from mDatas, and whenever fewer than
 * five remain a DeleteRecommendUserEvent is posted on RxBus. Following and unfollowing normally go
 * through setCareListener, which flips the flag and button first and reverts them if the request
 * fails.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.GuessUserActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.InterestUserEntity.DataBean;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.DeleteRecommendUserEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @name HomeRecommendUserAdapter
 * @package com.evrovex.diary.adapter
 */
public class HomeRecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the list passed to the constructor itself, so removals here also change the caller's
     * list. The initial empty list is replaced at construction.
     */
    private List<DataBean> mDatas = new ArrayList<>();
    private Context mContext;

    public HomeRecommendUserAdapter(Context context, List<DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Maps view type 1 to a user row and type 2 to the "more" row. Any other type would leave
     * holder null, but getItemViewType only ever returns 1 or 2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View layoutView = null;

        switch (viewType) {
            case 1:
                layoutView = LayoutInflater.from(mContext).inflate(R.layout.home_recommend_users_item, parent, false);
                holder = new AttentionHolder(layoutView);
                break;
            case 2:
                layoutView = LayoutInflater.from(mContext).inflate(R.layout.home_recommend_users_more_item, parent, false);
                holder = new AttentionMoreHolder(layoutView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only positions below min(size, 5) reach case 1, so mDatas.get(position) stays in range.
        switch (getItemViewType(position)) {
            case 1:
                final AttentionHolder attentionHolder = (AttentionHolder) holder;
                final DataBean bean = mDatas.get(position);
                ImageUtils.showAvatar(mContext, bean.userimg, attentionHolder.userimg);
                if (bean.isVip()) {
                    attentionHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    attentionHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                attentionHolder.username.setText(bean.username);
                // Builds the liked-count line as the be_liked text, then the raw likenum, then the
                // times text.
                attentionHolder.fans.setText(mContext.getString(R.string.be_liked) + bean.likenum + mContext.getString(R.string.times));
                // Only the first honour's image is used. A null or empty honour list passes an
                // empty path instead.
                if (bean.honorList != null && bean.honorList.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext, bean.honorList.get(0).img, attentionHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "", attentionHolder.medal_img, false);
                }

                UIUtils.setCareUI(bean.iscare, attentionHolder.tvCare);

                //onclick listener
                attentionHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", bean.userid);
                        mContext.startActivity(intent);
                    }
                });

                // Removes the entry at the position captured at bind time, then rebinds every row.
                // The event fires on each deletion that leaves fewer than five users, e.g. going
                // from 5 to 4 and again from 4 to 3.
                attentionHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDatas.remove(position);
                        notifyDataSetChanged();
                        if (mDatas.size() < 5) RxBus.getInstance().post(new DeleteRecommendUserEvent(1));
                    }
                });

                // A view keeps only one click listener, so when setCareListener below installs its
                // own, this CareUtils-based one is replaced. This listener stays active only when
                // the network check in setCareListener fails.
                attentionHolder.tvCare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CareUtils careUtils = new CareUtils(mContext);
                        careUtils.requestCare(mContext, bean.userid, bean.iscare);
                        careUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                            @Override
                            public void onSuccess(boolean iscare) {
                                // Flips the local flag after the server confirms. A newly followed
                                // user is removed from the recommendations before the redraw.
                                bean.iscare = !bean.iscare;

                                CustomToask.showToast(bean.iscare ? mContext.getString(R.string.care_success) :
                                        mContext.getString(R.string.cancel_care_success));
                                if (bean.iscare) {
                                    mDatas.remove(bean);
                                    if (mDatas.size() < 5)
                                        RxBus.getInstance().post(new DeleteRecommendUserEvent(1));
                                }

                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String msg) {
                                if (TextUtils.isEmpty(msg)) {
                                    CustomToask.showToast(bean.iscare ? mContext.getString(R.string.cancel_care_fail) :
                                            mContext.getString(R.string.care_fail));
                                } else {
                                    CustomToask.showToast(msg);
                                }
                            }

                            // An error leaves iscare unchanged.
                            @Override
                            public void onError(Throwable e) {
                                CustomToask.showToast(bean.iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                            }
                        });
                    }
                });
                // Called last, so its listener, when installed, is the one tvCare keeps.
                setCareListener(attentionHolder.tvCare, bean);
                break;
            case 2:
                // The "more" row carries no data; its button only opens GuessUserActivity.
                AttentionMoreHolder moreHolder = (AttentionMoreHolder) holder;
                //more
                moreHolder.more_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, GuessUserActivity.class));
                    }
                });
                break;
        }
    }

    /**
     * If the network is unavailable at bind time, this shows a toast and installs nothing, leaving
     * tvCare's earlier listener in place. Otherwise a click updates the flag and button
     * optimistically and sends the request. A reply whose reCode is not "0", or an error, flips
     * both back.
     */
    private void setCareListener(TextView tvCare, final DataBean bean) {
        if (!Utils.isNetworkAvailable(mContext)) {
            CustomToask.showToast(mContext.getString(R.string.net_useless));
        } else {
            tvCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until the response arrives, so repeated taps
                    // cannot send overlapping requests for the same user.
                    tvCare.setEnabled(false);
                    bean.iscare = !bean.iscare;
                    UIUtils.setCareUI(bean.iscare, tvCare);

                    // status is read from the already-flipped flag, so it names the action being
                    // requested rather than the previous state.
                    Map<String, String> param = new HashMap<>();
                    param.put("queryuser", bean.userid);
                    param.put("status", bean.iscare ? "0" : "1"); //0 为关注 1 为取消关注
                    param.put("appcode", "diary");
                    // Runs the call on the io scheduler and delivers the result on the main
                    // thread, where the views and mDatas are touched.
                    RetrofitHelper.getCenterServiceApi().care(param)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(entity -> {
                                tvCare.setEnabled(true);
                                // A reCode of "0" counts as success. A newly followed user is
                                // removed from mDatas and the list is redrawn, while an unfollow
                                // keeps the row.
                                if ("0".equals(entity.reCode)) {
                                    if (bean.iscare) {
                                        mDatas.remove(bean);
                                        if (mDatas.size() < 5)
                                            RxBus.getInstance().post(new DeleteRecommendUserEvent(1));
                                        notifyDataSetChanged();

                                        CustomToask.showToast(mContext.getString(R.string.care_success));
                                    } else {
                                        CustomToask.showToast(mContext.getString(R.string.cancel_care_success));
                                    }
                                } else {
                                    // Any other code undoes the optimistic flip. For example, a
                                    // tap that set iscare to true is reset to false and the button
                                    // is redrawn.
                                    CustomToask.showToast(mContext.getString(R.string.care_fail));
                                    bean.iscare = !bean.iscare;
                                    UIUtils.setCareUI(bean.iscare, tvCare);
                                }
                            }, e -> {
                                tvCare.setEnabled(true);
                                // A network error reverts the same way and tells which step failed.
                                bean.iscare = !bean.iscare;
                                UIUtils.setCareUI(bean.iscare, tvCare);
                                CustomToask.showToast(bean.iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                                e.printStackTrace();
                            });
                }
            });
        }
    }

    /**
     * Positions below min(size, 5) are user rows (1) and the rest is the "more" row (2). With 3
     * users, positions 0–2 are type 1 and position 3 is type 2. With 8 users, 0–4 are type 1 and 5
     * is type 2. With none, position 0 is type 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        int res = mDatas.size() <= 5 ? mDatas.size() : 5;
        if (position < res) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * Shows at most five users plus the "more" row: 8 users give 6 rows, 3 users give 4, and an
     * empty list still gives 1.
     */
    @Override
    public int getItemCount() {
        return mDatas.size() > 5 ? 6 : mDatas.size() + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Holder for one user row. Its fields are package-visible so the generated binder can assign
     * them.
     */
    public class AttentionHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        LinearLayout root_layout;

        @Bind(R.id.delete)
        ImageView delete;

        @Bind(R.id.userimg)
        ImageView userimg;

        @Bind(R.id.medal_img)
        ImageView medal_img;

        @Bind(R.id.tv_username)
        TextView username;

        @Bind(R.id.fans)
        TextView fans;

        @Bind(R.id.tv_care)
        TextView tvCare;

        @Bind(R.id.img_vip_identify)
        ImageView mVipIdentifyImg;

        /**
         * Fills the annotated fields from itemView through the generated binder; an id missing
         * from the layout makes this throw.
         */
        public AttentionHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the trailing "more" row and its single button.
     */
    public class AttentionMoreHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.more_user)
        ImageView more_user;

        public AttentionMoreHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
