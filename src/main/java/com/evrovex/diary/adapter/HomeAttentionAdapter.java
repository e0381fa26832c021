/*
 * Shows the home follow feed in one RecyclerView, with an optional header row that holds a
 * horizontal list of recommended users, followed by one row per dynamic. The setters store the
 * fragment's lists, and refreshRecommendDiaryList and removeRecommendDiary change the dynamics
 * list in place, so those edits reach the fragment's list too. The constructor subscribes to
 * CareEvent to keep the recommended users' follow state current, and unBindRxBus must be called to
 * end that subscription. Adapter positions are shifted by the header count (0 or 1) when indexing
 * the dynamics. Row taps open detail screens directly, while like, liker-name and more taps go to
 * OnItemClickListener.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.fragment.HomeAttentionFragment;
import com.evrovex.diary.network.entity.InterestUserEntity;
import com.evrovex.diary.network.entity.UserCareEntity;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.CareEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页关注动态: 推荐用户的横向列表在最上方 (有推荐用户时), 其下是关注的人的日记, 笔记和视频.
 * Feed positions handed to the listener index the fragment's own list, without the header.
 */
public class HomeAttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The header type only ever appears at position 0, and only while the user list has entries.
     */
    private static final int TYPE_RECOMMEND_USER = 1;
    private static final int TYPE_STATE = 2;
    /**
     * The two keys are compared against different fields: showCate picks the diary sizing and the
     * diary screen, while cate alone decides the video play icon.
     */
    private static final String SHOW_CATE_DIARY = "diary";
    private static final String CATE_VIDEO = "video";

    private Context mContext;
    private List<UserCareEntity.StateBean> mStateList = new ArrayList<>();
    private List<InterestUserEntity.DataBean> mUserList = new ArrayList<>();
    /**
     * Built lazily in onBindViewHolder over mUserList and reset to null when a new user list
     * arrives, so it stays null until a header has been bound.
     */
    private HomeRecommendUserAdapter mRecommendUserAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Held so unBindRxBus can end it; until then the bus keeps reaching this adapter.
     */
    private Subscription mCareSub;

    public HomeAttentionAdapter(Context context) {
        mContext = context;
        // A user followed or unfollowed on another screen shows the new state in the
        // recommendations too.
        mCareSub = RxBus.getInstance().toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Changes every matching bean in place, duplicates included, instead of
                    // replacing them, and then asks the inner adapter to redraw if one has been
                    // built.
                    for (InterestUserEntity.DataBean user : mUserList) {
                        if (TextUtils.equals(user.userid, event.userid)) {
                            user.iscare = event.isCared;
                        }
                    }
                    if (mRecommendUserAdapter != null) {
                        mRecommendUserAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The fragment hands in its own list each time; it is kept by reference.
     */
    public void setRecommendDiaryList(List<UserCareEntity.StateBean> list) {
        // The header is untouched; every dynamic row is rebound against the new list.
        mStateList = list;
        notifyDataSetChanged();
    }

    public void setRecommendUserList(List<InterestUserEntity.DataBean> list) {
        mUserList = list;
        // Dropping the inner adapter makes the next header bind build a fresh one over the new
        // list. An empty list makes the header count 0, so the header row disappears.
        mRecommendUserAdapter = null;
        notifyDataSetChanged();
    }

    /**
     * A dynamic posted anew (a diary just saved) replaces the entry with the same relaCode, or
     * goes to the top of the feed when there is none.
     */
    public void refreshRecommendDiaryList(UserCareEntity.StateBean bean) {
        // Matches on relaCode with TextUtils.equals and replaces only the first match. For
        // example, [A, B] with a new bean carrying B's code becomes [A, B'], and one with an
        // unknown code C becomes [C, A, B].
        for (int i = 0; i < mStateList.size(); i++) {
            if (TextUtils.equals(mStateList.get(i).getRelaCode(), bean.getRelaCode())) {
                mStateList.set(i, bean);
                notifyDataSetChanged();
                return;
            }
        }
        mStateList.add(0, bean);
        notifyDataSetChanged();
    }

    /**
     * Removes a deleted diary (given as its bean) or another deleted dynamic (given as its
     * relaCode).
     */
    public void removeRecommendDiary(UserCareEntity.StateBean bean, String nid) {
        String relaCode = bean != null ? bean.getRelaCode() : nid;
        // Walks backwards so that a removal does not shift entries that are still unchecked. Every
        // match is removed, not just the first, and the list is redrawn even when nothing matched.
        for (int i = mStateList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(mStateList.get(i).getRelaCode(), relaCode)) {
                mStateList.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void unBindRxBus() {
        // A second call does nothing, because the subscription already reports itself
        // unsubscribed.
        if (mCareSub != null && !mCareSub.isUnsubscribed()) {
            mCareSub.unsubscribe();
        }
    }

    private int getHeaderCount() {
        // Null and empty user lists both give 0, so the feed starts directly with the dynamics.
        return mUserList != null && mUserList.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the user list and position 1 is the first dynamic; without
        // one, every position is a dynamic.
        return position < getHeaderCount() ? TYPE_RECOMMEND_USER : TYPE_STATE;
    }

    @Override
    public int getItemCount() {
        // A null dynamics list counts as zero rows.
        return getHeaderCount() + (mStateList == null ? 0 : mStateList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_RECOMMEND_USER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_attention_users, parent, false);
            return new UserListHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_attention, parent, false);
        return new StateHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserListHolder) {
            UserListHolder userListHolder = (UserListHolder) holder;
            // Reached on the first header bind and again after setRecommendUserList has cleared
            // the inner adapter.
            if (mRecommendUserAdapter == null) {
                mRecommendUserAdapter = new HomeRecommendUserAdapter(mContext, mUserList);
            }
            // The adapter is set only when the inner list doesn't hold this one already; otherwise
            // the existing list is just refreshed, so it is not swapped on every bind.
            if (userListHolder.recyclerView.getAdapter() != mRecommendUserAdapter) {
                userListHolder.recyclerView.setAdapter(mRecommendUserAdapter);
            } else {
                mRecommendUserAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Removes the header offset, so with a header, adapter position 3 reads mStateList index
        // 2.
        bindState((StateHolder) holder, mStateList.get(position - getHeaderCount()));
    }

    private void bindState(StateHolder holder, UserCareEntity.StateBean bean) {
        // Both branches set the avatar, name, vip and click listener because holders are recycled.
        // Without the else branch, a dynamic with no user would show the previous row's user and
        // open that user's page.
        if (bean.getUser() != null) {
            ImageUtils.showAvatar(mContext, bean.getUser().getHeader(), holder.avatar);
            holder.userName.setText(bean.getUser().getNick());
            holder.vip.setVisibility(bean.getUser().isVip() ? View.VISIBLE : View.GONE);
            // The lambda captures this bean; rebinding the holder replaces the listener, so a tap
            // always opens the user currently shown.
            holder.avatar.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                intent.putExtra("userid", bean.getUser().getUid());
                mContext.startActivity(intent);
            });
        } else {
            ImageUtils.showAvatar(mContext, null, holder.avatar);
            holder.userName.setText("");
            holder.vip.setVisibility(View.GONE);
            holder.avatar.setOnClickListener(null);
        }
        // The medal shows only when the grade has a non-empty image; otherwise it is hidden so a
        // recycled row drops its old medal.
        if (bean.getGrade() != null && !TextUtils.isEmpty(bean.getGrade().getImg())) {
            holder.medal.setVisibility(View.VISIBLE);
            ImageUtils.showImgNoDefaultImg(mContext, bean.getGrade().getImg(), holder.medal, false);
        } else {
            holder.medal.setVisibility(View.GONE);
        }
        holder.time.setText(bean.getAddTime());
        holder.title.setText(bean.getTitle());
        holder.title.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);

        // The fragment has already turned img into a full URL and, for diaries and videos, the
        // front size into the size to show.
        String img = bean.getImg();
        // Only the first entry of a comma-separated img is shown, so "a.jpg,b.jpg" loads a.jpg.
        if (!TextUtils.isEmpty(img) && img.contains(",")) {
            img = img.split(",")[0];
        }
        // There are three sizing cases. A diary gets the fixed item width and a height scaled to
        // the front's aspect ratio. Anything else with a known front size uses that size as given.
        // Anything else gets an ITEM_LAYOUT_WIDTH square.
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        if (SHOW_CATE_DIARY.equals(bean.getShowCate())) {
            params.width = HomeAttentionFragment.ITEM_LAYOUT_WIDTH;
            // Uses float division so the ratio isn't truncated: a 600 x 900 front at an item width
            // of 300 gives 900 / 600 * 300 = 450, then the smaller of that and MAX_HEIGHT. A
            // missing width or height falls back to MAX_HEIGHT.
            params.height = bean.getFrontWidth() > 0 && bean.getFrontHeight() > 0
                    ? Math.min(HomeAttentionFragment.MAX_HEIGHT,
                    (int) ((float) bean.getFrontHeight() / bean.getFrontWidth() * HomeAttentionFragment.ITEM_LAYOUT_WIDTH))
                    : HomeAttentionFragment.MAX_HEIGHT;
        } else if (bean.getFrontWidth() > 0 && bean.getFrontHeight() > 0) {
            params.width = bean.getFrontWidth();
            params.height = bean.getFrontHeight();
        } else {
            params.width = HomeAttentionFragment.ITEM_LAYOUT_WIDTH;
            params.height = HomeAttentionFragment.ITEM_LAYOUT_WIDTH;
        }
        // Setting the params again makes the view request a new layout with the changed size.
        holder.image.setLayoutParams(params);
        ImageUtils.showImage(mContext, img, holder.image);
        holder.videoPlay.setVisibility(CATE_VIDEO.equals(bean.getCate()) ? View.VISIBLE : View.GONE);

        holder.like.setImageResource(bean.isPraise() ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
        holder.likeNum.setText(String.valueOf(bean.getZan()));
        // A null or empty comment count is shown as "0".
        holder.commentNum.setText(TextUtils.isEmpty(bean.getCommentNum()) ? "0" : bean.getCommentNum());

        // The first likers by nickname; a tap lists them all.
        List<UserCareEntity.StateBean.PraiseBean> praiseList = bean.getPraiseList();
        // Looks at no more than the first three likers, skips those without a user, and joins
        // their nicks with ", ". Nicks x, (no user), y, z give "x, y", because z is fourth. If
        // none of the three has a user, the line is shown empty.
        if (praiseList != null && praiseList.size() > 0) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < praiseList.size() && i < 3; i++) {
                if (praiseList.get(i).getUser() == null) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(praiseList.get(i).getUser().getNick());
            }
            holder.praiseUsers.setVisibility(View.VISIBLE);
            holder.praiseUsers.setText(names);
        } else {
            holder.praiseUsers.setVisibility(View.GONE);
        }

        // The routing follows showCate, and relaCode is sent as "diaryid" for diaries and as "nid"
        // for everything else.
        holder.itemView.setOnClickListener(v -> {
            Intent intent;
            if (SHOW_CATE_DIARY.equals(bean.getShowCate())) {
                intent = new Intent(mContext, SquareDiaryActivity.class);
                intent.putExtra("diaryid", bean.getRelaCode());
            } else {
                intent = new Intent(mContext, NoteDetailActivity.class);
                intent.putExtra("nid", bean.getRelaCode());
            }
            mContext.startActivity(intent);
        });
        holder.like.setOnClickListener(v -> {
            // Reads the holder's current position at tap time, so the index stays right after
            // inserts or removals since the bind. NO_POSITION (-1) minus the header is negative
            // and is dropped.
            int position = holder.getAdapterPosition() - getHeaderCount();
            if (mOnItemClickListener != null && position >= 0) {
                // The adapter does not flip the heart itself. The icon changes only when the
                // bean's praise state is updated and the row is rebound.
                mOnItemClickListener.onLikeItemClick(bean.getShowCate(), bean.getRelaCode(), bean.isPraise(), position);
            }
        });
        holder.praiseUsers.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onCareItemClick(bean.getRelaCode(), bean.getShowCate());
            }
        });
        holder.more.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.showShareDialog(bean);
            }
        });
    }

    /**
     * Receives every tap on a dynamic row except the row itself and the avatar, which start
     * activities directly.
     */
    public interface OnItemClickListener {
        /**
         * @param isPraised the state before the tap
         * @param position  index in the fragment's list of dynamics
         */
        void onLikeItemClick(String showCate, String relaCode, boolean isPraised, int position);

        void onCareItemClick(String relaCode, String showCate);

        void showShareDialog(UserCareEntity.StateBean bean);
    }

    /**
     * The horizontal layout manager is set once per holder, so rebinding only swaps or refreshes
     * the adapter.
     */
    static class UserListHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        UserListHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Looks up each view once when the holder is created, so binding only fills them in.
     */
    static class StateHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView vip;
        ImageView medal;
        TextView userName;
        TextView time;
        TextView title;
        ImageView image;
        ImageView videoPlay;
        ImageView like;
        TextView likeNum;
        TextView commentNum;
        TextView praiseUsers;
        ImageView more;

        StateHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.userimg);
            vip = itemView.findViewById(R.id.img_vip_identify);
            medal = itemView.findViewById(R.id.medal_img);
            userName = itemView.findViewById(R.id.tv_username);
            time = itemView.findViewById(R.id.addtime);
            title = itemView.findViewById(R.id.tv_title);
            image = itemView.findViewById(R.id.image);
            videoPlay = itemView.findViewById(R.id.video_img);
            like = itemView.findViewById(R.id.iv_like);
            likeNum = itemView.findViewById(R.id.tv_like_num);
            commentNum = itemView.findViewById(R.id.tv_comment_num);
            praiseUsers = itemView.findViewById(R.id.tv_praise_users);
            more = itemView.findViewById(R.id.more);
        }
    }
}
