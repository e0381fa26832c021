/*
 * Binds each recommended user into a row with the avatar, like count, first medal and up to three
 * diary covers, each of which opens its own screen. Follow and not-interested both end in
 * removeUser, which drops the user from the shared list and posts the refill event once the list
 * is empty. Follow flips iscare before its request and undoes the flip on any failure, while
 * not-interested removes the row first and does not wait for an answer.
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

import com.evrovex.diary.R;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.InterestUserEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.DeleteRecommendUserEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 猜你喜欢的用户列表: 头像, 获赞数, 勋章, 前三篇日记, 关注和不感兴趣.
 * The list is the activity's own; once every user has been followed away or marked not
 * interesting, a DeleteRecommendUserEvent(2) asks the activity for the next page.
 */
public class GuessUserAdapter extends RecyclerView.Adapter<GuessUserAdapter.UserHolder> {
    /**
     * Sent with DeleteRecommendUserEvent so that the receiver knows this list has emptied.
     */
    private static final int TYPE_GUESS_USER = 2;
    private Context mContext;
    /**
     * The caller's list, changed in place by removeUser.
     */
    private List<InterestUserEntity.DataBean> mListData;

    public GuessUserAdapter(Context context, List<InterestUserEntity.DataBean> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_user, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        final InterestUserEntity.DataBean bean = mListData.get(position);
        ImageUtils.showAvatar(mContext, bean.userimg, holder.ivHead);
        holder.tvName.setText(bean.username);
        // The liked_num format string filled in with likenum.
        holder.tvLikeCount.setText(String.format(mContext.getString(R.string.liked_num), bean.likenum));
        // Only the first medal is shown.
        if (bean.honorList != null && bean.honorList.size() > 0) {
            ImageUtils.showImgNoDefaultImg(mContext, bean.honorList.get(0).img, holder.medalImg, false);
        } else {
            ImageUtils.showImgNoDefaultImg(mContext, "", holder.medalImg, false);
        }

        // Up to three diaries, each opening its own diary.
        ImageView[] diaryViews = {holder.interestOne, holder.interestTwo, holder.interestThree};
        for (int i = 0; i < diaryViews.length; i++) {
            // Example: a user with two diaries fills the first two views, while the third becomes
            // invisible and loses its click handler, so a recycled row never opens an earlier
            // user's diary.
            if (bean.diarylist != null && i < bean.diarylist.size()) {
                final InterestUserEntity.DataBean.diaryList diary = bean.diarylist.get(i);
                diaryViews[i].setVisibility(View.VISIBLE);
                ImageUtils.showDiaryList(mContext, Utils.getCorrectDiaryImageUrl(diary.renderimg,
                        diary.pagewidth, diary.pageheight, true), diaryViews[i]);
                diaryViews[i].setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("diaryid", diary.diaryid);
                    mContext.startActivity(intent);
                });
            } else {
                // INVISIBLE rather than GONE, so an empty slot keeps its space.
                diaryViews[i].setVisibility(View.INVISIBLE);
                diaryViews[i].setOnClickListener(null);
            }
        }

        // Shows the follow state currently held in bean.iscare.
        UIUtils.setCareUIInterest(bean.iscare, holder.tvCare);
        // The holder's own view is passed on, so the follow state changes on this row.
        holder.tvCare.setOnClickListener(v -> care(holder.tvCare, bean));
        holder.tvNotLike.setVisibility(View.VISIBLE);
        holder.tvNotLike.setOnClickListener(v -> notLike(bean));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
            intent.putExtra("userid", bean.userid);
            mContext.startActivity(intent);
        });
    }

    /**
     * Optimistic follow: the state flips before the request and flips back on failure. A user
     * who is now followed leaves the list.
     */
    private void care(TextView tvCare, InterestUserEntity.DataBean bean) {
        // With no network, nothing changes and no request is sent.
        if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mContext)) {
            CustomToask.showToast(mContext.getString(R.string.net_useless));
            return;
        }
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            new LoginUtils(mContext).login(mContext);
            return;
        }
        // Disabled until the answer arrives, so taps cannot stack requests.
        tvCare.setEnabled(false);
        // Flipped first so the button changes at once; both failure paths flip it back.
        bean.iscare = !bean.iscare;
        UIUtils.setCareUIInterest(bean.iscare, tvCare);
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", bean.userid);
        // Example: a user not yet followed flips to true and sends "0".
        params.put("status", bean.iscare ? "0" : "1");//0关注1取消
        params.put("appcode", "diary");
        RetrofitHelper.getCenterServiceApi()
                .care(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    tvCare.setEnabled(true);
                    if ("0".equals(entity.reCode)) {
                        // A new follow removes the user from the list; an unfollow keeps the row.
                        if (bean.iscare) {
                            CustomToask.showToast(mContext.getString(R.string.care_success));
                            removeUser(bean);
                        } else {
                            CustomToask.showToast(mContext.getString(R.string.cancel_care_success));
                        }
                    } else {
                        CustomToask.showToast(mContext.getString(R.string.care_fail));
                        // A reCode other than "0" restores the old state and always shows
                        // care_fail.
                        bean.iscare = !bean.iscare;
                        UIUtils.setCareUIInterest(bean.iscare, tvCare);
                    }
                }, e -> {
                    tvCare.setEnabled(true);
                    bean.iscare = !bean.iscare;
                    UIUtils.setCareUIInterest(bean.iscare, tvCare);
                    // The text follows the restored state: true means an unfollow failed, and
                    // false means a follow failed.
                    CustomToask.showToast(mContext.getString(bean.iscare ? R.string.cancel_care_fail : R.string.care_fail));
                    e.printStackTrace();
                });
    }

    /**
     * The user leaves the list at once; the request's answer is not waited for.
     */
    private void notLike(InterestUserEntity.DataBean bean) {
        if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mContext)) {
            CustomToask.showToast(mContext.getString(R.string.net_useless));
            return;
        }
        // A failed request is only logged, and the row does not come back.
        removeUser(bean);
        Map<String, String> params = new HashMap<>();
        params.put("queryuser", bean.userid);
        params.put("status", "1");
        params.put("appcode", "diary");
        RetrofitHelper.getCenterServiceApi()
                .notLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                }, Throwable::printStackTrace);
    }

    private void removeUser(InterestUserEntity.DataBean bean) {
        // Removed by object rather than by index, so earlier removals that shifted rows do not
        // matter.
        mListData.remove(bean);
        notifyDataSetChanged();
        // Posted only when this removal empties the list; removing a row from a longer list posts
        // nothing.
        if (mListData.isEmpty()) {
            RxBus.getInstance().post(new DeleteRecommendUserEvent(TYPE_GUESS_USER));
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvLikeCount;
        TextView tvNotLike;
        TextView tvCare;
        ImageView medalImg;
        ImageView interestOne;
        ImageView interestTwo;
        ImageView interestThree;

        UserHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            tvNotLike = itemView.findViewById(R.id.tv_not_like);
            tvCare = itemView.findViewById(R.id.tv_care);
            medalImg = itemView.findViewById(R.id.medal_img);
            interestOne = itemView.findViewById(R.id.interest_one);
            interestTwo = itemView.findViewById(R.id.interest_two);
            interestThree = itemView.findViewById(R.id.interest_three);
        }
    }
}
