/*
 * Lists user search results in a RecyclerView, with an optional end row, and lets the viewer
 * follow users or dismiss them. getItemViewType sends a null last entry to the plain end-row
 * holder and every other position to the user row. A user row shows avatar, name, like count and
 * medal. In interest mode (mContentType 0, set through setType) it also shows up to three diary
 * covers that open the matching diary. The follow button changes state at once and rolls back if
 * the server refuses or the request fails. The dismiss button removes the user from the list
 * before its request is sent.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity mActivity;
    /**
     * Replaced by the caller's list in the constructor, so changes made here, such as a dismissal,
     * land in that same list.
     */
    private List<InterestUserEntity.DataBean> mListData = new ArrayList<>();
    private int[] placeholders = {R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    private int mSearchType;

    /**
     * Compared only with SEARCH_INTEREST: 0 shows the diary covers, and any other value hides the
     * diary_list strip.
     */
    public int mContentType;
    private int SEARCH_INTEREST = 0;
    private int SEARCH_USER = 1;
    private int NO_MORE = 2;

    /**
     * The ordinals serve as view types: ITEM1 (0) is a user row and ITEM2 (1) is the end row.
     */
    public enum ITEM_TYPE{ITEM1, ITEM2}

    public SearchUserAdapter(Activity activity, List<InterestUserEntity.DataBean> listData) {
        mActivity = activity;
        mListData = listData;
    }

    public void setType(int contentType) {
        mContentType = contentType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM1's ordinal gets the end-row layout and holder.
        if (ITEM_TYPE.ITEM1.ordinal() == viewType){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_search_user, parent, false);
            return new SearchUserViewHolder(view);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_special_topic2, parent, false);
            return new NoDataViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // End-row holders get nothing bound.
        if (holder instanceof SearchUserViewHolder) {
            SearchUserViewHolder userHolder = (SearchUserViewHolder) holder;
            final InterestUserEntity.DataBean bean = mListData.get(position);
            // A null entry that is not last still gets the user-row type, and binding stops here,
            // leaving whatever the recycled views showed before.
            if (bean == null){
                return;
            }

            ImageUtils.showAvatar(mActivity, bean.userimg, userHolder.ivHead);
            userHolder.tvName.setText(bean.username);

            // liked_num is a format string filled with the user's like count.
            String like = String.format(mActivity.getResources().getString(R.string.liked_num), bean.likenum);
            userHolder.tvLikeCount.setText(like);

            if (mContentType == SEARCH_INTEREST) {
                userHolder.tvNotLike.setVisibility(View.GONE);


                final String[] diaryUri = new String[3];
                List<ImageView> imgList = new ArrayList<>();
                imgList.add(userHolder.interest_one);
                imgList.add(userHolder.interest_two);
                imgList.add(userHolder.interest_three);

                // At most three covers are shown; with three or more diaries, only the first three
                // are loaded.
                if (bean.diarylist.size() >= diaryUri.length) {
                    //三张日记图片时
                    for (int i = 0; i < diaryUri.length; i++) {

                        // The height is pagewidth/112*144 in integer math, so the division
                        // truncates first: width 600 gives 5*144 = 720, and any width under 112
                        // gives 0.
                        diaryUri[i] = Utils.getCorrectDiaryImageUrl(bean.diarylist.get(i).renderimg,
                                bean.diarylist.get(i).pagewidth, bean.diarylist.get(i).pagewidth/112*144, true);
                        Glide.with(mActivity)
                                .load(diaryUri[i])
                                .placeholder(placeholders[position % placeholders.length])
                                .error(placeholders[position % placeholders.length])
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .dontAnimate()
                                .into(imgList.get(i));
                    }

                } else {
                    //只有一张或者两张日记图片时
                    for (int i = 0; i < bean.diarylist.size(); i++) {

                        diaryUri[i] = Utils.getCorrectDiaryImageUrl(bean.diarylist.get(i).renderimg,
                                bean.diarylist.get(i).pagewidth, bean.diarylist.get(i).pagewidth/112*144, true);
                        Glide.with(mActivity)
                                .load(diaryUri[i])
                                .placeholder(placeholders[position % placeholders.length])
                                .error(placeholders[position % placeholders.length])
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .dontAnimate()
                                .into(imgList.get(i));
                    }
                    // Slots without a diary have their pending load cancelled and their image
                    // removed, so a recycled row does not keep another user's cover.
                    for (int i = bean.diarylist.size(); i < diaryUri.length; i++) {
                        Glide.clear(imgList.get(i));
                        imgList.get(i).setImageDrawable(null);
                    }
                }

                userHolder.interest_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each slot checks the list size before indexing, so a click on an empty
                        // slot does nothing instead of reading past the end.
                        if (bean.diarylist.size() < 1) {
                            return;
                        }
                        Intent intentComment = new Intent(mActivity, SquareDiaryActivity.class);
                        intentComment.putExtra("diaryid", bean.diarylist.get(0).diaryid);
                        mActivity.startActivity(intentComment);
                    }
                });

                userHolder.interest_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.diarylist.size() < 2) {
                            return;
                        }
                        Intent intentComment = new Intent(mActivity, SquareDiaryActivity.class);
                        intentComment.putExtra("diaryid", bean.diarylist.get(1).diaryid);
                        mActivity.startActivity(intentComment);
                    }
                });

                userHolder.interest_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.diarylist.size() < 3) {
                            return;
                        }
                        Intent intentComment = new Intent(mActivity, SquareDiaryActivity.class);
                        intentComment.putExtra("diaryid", bean.diarylist.get(2).diaryid);
                        mActivity.startActivity(intentComment);
                    }
                });
                // Only interest mode attaches the dismiss handler.
                notLikeListener(userHolder.tvNotLike, bean);

            } else {
                userHolder.tvNotLike.setVisibility(View.GONE);
                userHolder.diary_list.setVisibility(View.GONE);
            }
            // Follow state, follow button and row click are set on every user row, whatever the
            // mode.
            careUI(userHolder, bean);
            careListener(userHolder, bean);
            itemClickListener(userHolder, bean);

            //处理勋章图标
            if(bean.honorList != null && bean.honorList.size()>0){
                // Only the first honor's image is shown; with no honors, the else branch makes the
                // same call with an empty URL.
                ImageUtils.showImgNoDefaultImg(mActivity, bean.honorList.get(0).img, userHolder.medal_img, false);
            } else {
                ImageUtils.showImgNoDefaultImg(mActivity, "", userHolder.medal_img, false);
            }
        }

    }

    /**
     * Opens the user's centre page, passing the bean's userid as the "userid" extra.
     */
    private void itemClickListener(SearchUserViewHolder holder, final InterestUserEntity.DataBean bean) {
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
                intent.putExtra("userid", bean.userid);
                mActivity.startActivity(intent);
            }
        });

    }

    private void careListener(final SearchUserViewHolder holder, final InterestUserEntity.DataBean bean) {
        // Network is checked when the row is bound, not when it is clicked. While offline, binding
        // shows the no-network toast and leaves the button with no handler.
        if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mActivity)) {
            CustomToask.showToast(mActivity.getString(R.string.net_useless));
            holder.tvCare.setOnClickListener(null);
        } else {
            holder.tvCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        CustomToask.showToast(mActivity.getString(R.string.please_login));
                        LoginUtils loginUtils = new LoginUtils(mActivity);
                        loginUtils.login(mActivity);

                    } else {
                        // The button is disabled and the new state drawn before the request, so a
                        // second tap cannot start another toggle until the reply re-enables it.
                        holder.tvCare.setEnabled(false);
                        bean.iscare = !bean.iscare;
                        careUI(holder, bean);

                        Map<String, String> params = new HashMap<>();
                        params.put("queryuser", bean.userid);
                        params.put("status", "" + (bean.iscare ? 0 : 1));//0关注1取消
                        params.put("appcode", "diary");
                        RetrofitHelper.getCenterServiceApi()
                                .care(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    holder.tvCare.setEnabled(true);
                                    if ("0".equals(entity.reCode)) {
                                        if (bean.iscare) {
                                            CustomToask.showToast(mActivity.getString(R.string.care_success));
                                        } else {
                                            CustomToask.showToast(mActivity.getString(R.string.cancel_care_success));
                                        }
                                    } else {
                                        // A refused request flips iscare back and redraws the
                                        // button, undoing the change made before sending.
                                        CustomToask.showToast(mActivity.getString(R.string.care_fail));
                                        bean.iscare = !bean.iscare;
                                        careUI(holder, bean);
                                    }
                                },e -> {
                                    // Request errors also restore the previous state and say which
                                    // step failed.
                                    holder.tvCare.setEnabled(true);
                                    // After the flip back, iscare true means an unfollow failed.
                                    // For example, tapping a followed user sets iscare to false;
                                    // the request errors, iscare returns to true, and
                                    // cancel_care_fail is shown.
                                    bean.iscare = !bean.iscare;
                                    careUI(holder, bean);
                                    CustomToask.showToast(mActivity.getString(bean.iscare ? R.string.cancel_care_fail : R.string.care_fail));
                                    e.printStackTrace();
                                });
                    }
                }
            });
        }
    }


    /**
     * Draws the follow button from bean.iscare alone; it is called on bind and after every toggle
     * or rollback.
     */
    void careUI(SearchUserViewHolder holder, final InterestUserEntity.DataBean bean) {
            UIUtils.setCareUIInterest(bean.iscare, holder.tvCare);
    }

    private void notLikeListener(TextView textView, final InterestUserEntity.DataBean bean) {
        // While offline at bind time, only a toast appears and no handler is set on the view.
        if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mActivity)) {
            CustomToask.showToast(mActivity.getString(R.string.net_useless));
        } else {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user leaves the list before the request is sent. The reply is ignored
                    // and an error is only logged, so a failed request never brings the row back.
                    mListData.remove(bean);
                    notifyDataSetChanged();

                    Map<String, String> params = new HashMap<>();
                    params.put("queryuser", bean.userid);
                    params.put("status", "1");
                    params.put("appcode", "diary");
                    RetrofitHelper.getCenterServiceApi()
                            .notLike(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(entity -> {
                            }, e -> {
                                e.printStackTrace();
                            });
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null entry in the last position becomes the end row, and it still counts toward
        // getItemCount like any other entry.
        if (position == getItemCount() - 1 && mListData.get(position) == null){
            return ITEM_TYPE.ITEM2.ordinal();
        }
        return ITEM_TYPE.ITEM1.ordinal();
    }

    /**
     * The constructor fills the fields through ButterKnife.bind, so they are ready before
     * onBindViewHolder runs.
     */
    class SearchUserViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_head)
        ImageView ivHead;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_like_count)
        TextView tvLikeCount;
        @Bind(R.id.tv_not_like)
        TextView tvNotLike;
        @Bind(R.id.tv_care)
        TextView tvCare;
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        @Bind(R.id.medal_img)
        ImageView medal_img;


        @Bind(R.id.diary_list)
        LinearLayout diary_list;
        @Bind(R.id.interest_one)
        ImageView interest_one;
        @Bind(R.id.interest_two)
        ImageView interest_two;
        @Bind(R.id.interest_three)
        ImageView interest_three;
        @Bind(R.id.image_layout)
        LinearLayout image_layout;


        public SearchUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class NoDataViewHolder extends RecyclerView.ViewHolder {

        /**
         * The end row declares no bound fields, so this ButterKnife.bind call has nothing to
         * assign.
         */
        public NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
