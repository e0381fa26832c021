/*
 * Feeds a RecyclerView for a theme page: a header with the theme's picture, text and diary grid,
 * then hot comments, then all comments, then a footer. getItemViewType derives each row's type
 * from its position alone, using the list from setCommentList and the count from setHotNum. None
 * of these setters notifies the view, so the caller must refresh it after calling them. Each
 * comment row sets its own click handlers: avatar and name open a user page, praise goes through a
 * fresh CommentUtils, and the reply list expands or collapses through childCommentStatus on the
 * comment's bean. Taps on comment text and replies reach OnItemClickListener with the comment's
 * list index.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryCommentReplyActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.JumpDetailEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.GridViewOnScrollView;
import com.evrovex.diary.widget.ListViewOnScrollView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps on comment text and on replies. Bind calls it directly, so it must be set
     * before any comment row can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds hot comments first, then the rest; row position p shows element p - 1. setCommentList
     * refills this same instance rather than replacing it.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments = new ArrayList<>();
    private Context mContext;
    /**
     * Read only when the footer row is bound, so a new value shows once that row is rebound.
     */
    private boolean isFooterVisible = false;// 初始化 不显示

    private int totalSize;//总数量，热评加全部

    /**
     * Serves both as the page size when fetching replies and as the cut-off above which "look all"
     * opens DiaryCommentReplyActivity instead of expanding in place.
     */
    private int mShowMaxNum = 40;//单楼层显示的子评论数量上限


    /**
     * Theme shown in the header row; binding position 0 reads pic and sub from it, so it must not
     * be null.
     */
    private JumpDetailEntity.DataBean mBean;
    /**
     * Positions 1 to mHotNum are typed as hot comments, so this must stay at or below the list
     * size for each of those rows to have an element.
     */
    private int mHotNum = 0;//热门评论数量
    /**
     * Used only in the "all comments" title text; it does not affect the row count.
     */
    private int mTotalCount = 0;//评论总数

    public ThemeCommentAdapter(Context context, JumpDetailEntity.DataBean bean) {
        super();
        mContext = context;
        mBean = bean;
        totalSize = 2;//默认有表头和空评论项
    }

    /**
     * Only stores the flag; the footer applies it when it is next bound.
     */
    public void setFootViewVisiable(boolean visible) {
        isFooterVisible = visible;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    //设置显示的评论列表
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> list) {
        // The list is cleared and refilled rather than reassigned. A null argument fails in
        // addAll.
        if (null != mDiaryComments) mDiaryComments.clear();
        mDiaryComments.addAll(list);
        if (mDiaryComments.size() > 0) {
            // One row for the header and one for the footer. Example: 5 comments give 7 rows, with
            // the header at 0, comments at 1 to 5 and the footer at 6.
            totalSize = mDiaryComments.size() + 1 + 1;
        } else {
            totalSize = 2;//列表为空,显示空评论
        }
    }

    public void setHotNum(int num) {
        mHotNum = num;
    }

    public void setTotalCount(int num) {
        mTotalCount = num;
    }

    /**
     * Types: 0 header, 1 empty placeholder, 5 hot comment, 2 ordinary comment, 3 footer. Example
     * with 5 comments and mHotNum 2: position 0 gives 0, 1 and 2 give 5, 3 to 5 give 2, and 6
     * gives 3. With an empty list, the only row after the header is position 1, which gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;//表头
        if (mDiaryComments.size() == 0) return 1;//空评论
        if (position <= mHotNum) return 5;//热门评论，从第一个
        if (position <= mDiaryComments.size()) return 2;
        return 3;//列表末尾
    }

    /**
     * Hot and ordinary comments inflate the same layout and holder; they differ only in how
     * onBindViewHolder sets the section title. An unlisted type returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View topView = LayoutInflater.from(mContext).inflate(R.layout.theme_detail_top, parent, false);
                holder = new ThemeDetailViewHolder(topView);
                break;
            case 1:
                View emptyView = LayoutInflater.from(mContext).inflate(R.layout.square_diary_empty_comment, parent, false);
                holder = new DiaryEmptyCommentViewHolder(emptyView);
                break;
            case 2:
                View commentView = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item, parent, false);
                holder = new DiaryCommentViewHolder(commentView);
                break;
            case 3://底部
                View noMoreView = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(noMoreView);
                break;
            case 5:
                View hotCommentView = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item, parent, false);
                holder = new DiaryCommentViewHolder(hotCommentView);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Recomputes the type from position and casts holder to the class onCreateViewHolder made for
     * that type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ThemeDetailViewHolder themeDetailViewHolder = (ThemeDetailViewHolder) holder;
                ImageUtils.showHorizontal(mContext, mBean.pic, themeDetailViewHolder.image);
                themeDetailViewHolder.desc.setText(mBean.sub);
                // When diarylist is null, the grid keeps whatever adapter it already had.
                if (mBean.diarylist != null) {
                    themeDetailViewHolder.gridview.setAdapter(new ThemeDiaryAdapter(mContext, mBean.diarylist));
                }
                break;
            case 1:
                break;
            case 5:
            case 2:
                DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;
                // Only the first row of each section shows the title bar: position 1 with mHotNum
                // for hot comments, and position mHotNum + 1 with mTotalCount for all comments.
                // Every other row hides the bar, which also clears it on a reused holder.
                if (viewType == 5) {
                    //热门评论标题只在第一条显示
                    if (position == 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTvCommentNum.setText("·" + mHotNum);
                        diaryCommentViewHolder.title.setText(mContext.getString(R.string.hot_comment));
                    } else {
                        diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    }
                } else if (position == mHotNum + 1) {
                    diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.mTvCommentNum.setText("·" + mTotalCount);
                    diaryCommentViewHolder.title.setText(mContext.getString(R.string.all_comment));
                } else {
                    diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                }

                if (viewType == 2) {
                    Log.d("ThemeAdapter", "onBindViewHolder: mDiaryComments:" + mDiaryComments.size() + ",position:" + position);
                }
                // Subtracting one skips the header row. Example: position 3 shows
                // mDiaryComments.get(2).
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(position - 1);
                ImageUtils.showAvatar(mContext, dataBean.userimg, diaryCommentViewHolder.user_img);
                // Avatar and name both open UserCenterActivityNew with the comment author's
                // userid.
                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });

                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });

                // Utils turns addtime into a timestamp and then into display text; it decides the
                // format.
                long date = Utils.getTimeStamp2(dataBean.addtime);
                String dateStr = Utils.getTime(date);
                diaryCommentViewHolder.time.setText(dateStr);
                diaryCommentViewHolder.username.setText(dataBean.username);
                diaryCommentViewHolder.comment.setText(dataBean.content);
                // Draws the stored count and state now; the praise callbacks below redraw through
                // the same method after they change the bean.
                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);

                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in starts the login flow, and no praise request
                        // is sent.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {//点击 判断用户是否登录
                            new LoginUtils(mContext).login(mContext);
                        } else {
                            // Each click uses its own CommentUtils, so its callbacks update the
                            // row clicked.
                            final CommentUtils commentUtils = new CommentUtils(mContext);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {

                                @Override
                                public void addSuccess(String comment, String commentId) {

                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.zan_success));
                                    dataBean.praisenum++;//评论点赞数+1
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.cancel_zan_success));
                                    dataBean.praisenum--;
                                    //取消点赞
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void fail(String message) {
                                    if (!TextUtils.isEmpty(message)) {
                                        CustomToask.showToast(message);
                                    } else {
                                        CustomToask.showToast(mContext.getString(R.string.zan_fail));
                                    }
                                }

                                @Override
                                public void replySuccess(String commentId, String replyId) {

                                }
                            });
                            // Sends 1 when the comment is already praised and 0 otherwise, read
                            // before any callback flips ispraise. CommentUtils decides whether
                            // zanSuccess or cancelZanSuccess follows.
                            commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        }
                    }
                });

                // A new reply adapter is built on each bind over the bean's own childcomment list.
                // The cast requires that list to be an ArrayList.
                final DiaryCommentReplyAdapter diaryCommentReplyAdapter = new DiaryCommentReplyAdapter(mContext, (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment);
                diaryCommentReplyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int replyPosition) {
                        // Reports the comment's list index together with the reply's index within
                        // the nested list.
                        mOnItemClickListener.onReplyClick(position - 1, replyPosition);
                    }
                });

                //显示子评论
                if (dataBean.replynum > 0) {
                    // replynum, not the number of loaded children, decides whether the arrow and
                    // the reply area show.
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }

                //显示收起和查看全部
                if (dataBean.replynum > 2) {
                    diaryCommentViewHolder.more_reply.setText(mContext.getString(R.string.look_all) + dataBean.replynum + mContext.getString(R.string.num_reply1));

                    if (dataBean.childCommentStatus == 0 || dataBean.childCommentStatus == 2) {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size() < 2 ? dataBean.childcomment.size() : 2);
                    } else {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                        diaryCommentReplyAdapter.setShowNum(dataBean.replynum);
                    }
                } else {
                    // Two or fewer replies: no expand or collapse bar, and setShowNum is not
                    // called here, so the reply adapter keeps the count it starts with.
                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                }

                // Attached only after the show count is set, so the first layout already uses that
                // count.
                diaryCommentViewHolder.listview.setAdapter(diaryCommentReplyAdapter);

                diaryCommentViewHolder.more_reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Example: replynum 50 exceeds 40, so the full reply screen opens with the
                        // comment's fields as extras; replynum 10 expands in place.
                        if (dataBean.replynum > mShowMaxNum) {
                            Intent intent = new Intent(mContext, DiaryCommentReplyActivity.class);
                            intent.putExtra("commentid", dataBean.commentid);
                            intent.putExtra("userid", dataBean.userid);
                            intent.putExtra("userimg", dataBean.userimg);
                            intent.putExtra("username", dataBean.username);
                            intent.putExtra("addtime", dataBean.addtime);
                            intent.putExtra("content", dataBean.content);
                            intent.putExtra("praisenum", dataBean.praisenum);
                            intent.putExtra("ispraise", dataBean.ispraise);
                            mContext.startActivity(intent);
                        } else {
                            //==0获取二级评论数据并显示
                            if (dataBean.childCommentStatus == 0) {
                                // Fetches page 1 with up to mShowMaxNum replies on an io thread
                                // and handles the result on the main thread. When total > 0, the
                                // loaded replies replace childcomment, all are shown and the
                                // status becomes 1. When total is 0, nothing changes and the
                                // status stays 0, so a later tap fetches again. Errors are only
                                // printed.
                                RetrofitHelper.getDiaryApi().getDiaryReply(dataBean.commentid, 1, mShowMaxNum, "diary")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(entity -> {
                                        if (entity.total > 0) {
                                            dataBean.childcomment.clear();
                                            for (int i = 0; i < entity.data.size(); i++) {
                                                dataBean.childcomment.add(
                                                        new DiaryCommentEntity.DataBean.ChildcommentBean(
                                                                entity.data.get(i).addtime, entity.data.get(i).commentid,
                                                                entity.data.get(i).content, entity.data.get(i).repuserid,
                                                                entity.data.get(i).repusername, entity.data.get(i).repcommentid,
                                                                entity.data.get(i).userid, entity.data.get(i).username));
                                            }
                                            diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                            diaryCommentReplyAdapter.notifyDataSetChanged();
                                            diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                            diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                                            dataBean.childCommentStatus = 1;

                                        }
                                    }, throwable -> throwable.printStackTrace());
                            } else if (dataBean.childCommentStatus == 2) {//==2已收起，把列表全部显示出来
                                // The replies are already loaded, so no request is made and the
                                // whole loaded list is shown again.
                                diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                diaryCommentReplyAdapter.notifyDataSetChanged();
                                dataBean.childCommentStatus = 1;
                                diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);

                            }
                        }

                    }
                });
                //收起二楼评论
                diaryCommentViewHolder.pake_up_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataBean.childCommentStatus == 1) {//==1已展开，收起后只显示2条
                            // Collapsing keeps the loaded replies, and status 2 lets the next
                            // expand skip the network.
                            diaryCommentReplyAdapter.setShowNum(2);
                            diaryCommentReplyAdapter.notifyDataSetChanged();
                            dataBean.childCommentStatus = 2;
                            diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                            diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        }
                    }
                });

                //点击评论内容
                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the comment's list index, position - 1, using the position
                        // captured when this row was bound.
                        mOnItemClickListener.onClick(position - 1);
                    }
                });

                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position - 1);
                        // Returning true consumes the long press, so no click is also delivered.
                        return true;
                    }
                });
                break;
            case 3:
                FootViewHolder viewHolder = (FootViewHolder) holder;
                // The footer row always exists once comments are set; this flag only hides or
                // shows its "no more" text.
                if (isFooterVisible) {
                    viewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A count of zero or less shows empty text instead of a number, and the icon switches between
     * the praised and unpraised drawables.
     */
    private void setPraiseUI(DiaryCommentViewHolder diaryCommentViewHolder, int number, boolean isPraise) {
        //显示点赞数量
        if (number > 0) {
            diaryCommentViewHolder.zan_num.setText(String.valueOf(number));
        } else {
            diaryCommentViewHolder.zan_num.setText("");
        }
        //显示点赞状态
        diaryCommentViewHolder.zan_img.setImageDrawable(isPraise
                ? mContext.getResources().getDrawable(R.mipmap.comment_zaned)
                : mContext.getResources().getDrawable(R.mipmap.comment_zan));
    }

    /**
     * Returns totalSize, which only the constructor and setCommentList set.
     */
    @Override
    public int getItemCount() {
        return totalSize;
    }

    /**
     * Callbacks for comment rows. Positions are indexes into the comment list, not adapter
     * positions.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);

        /**
         * replyPostion is the index within that comment's nested reply list.
         */
        void onReplyClick(int position, int replyPostion);

        void onCurrentClick(int position);

        void onCurrentReplyClick(int position, int replyPosition);
    }

    /**
     * Holder for both hot and ordinary comment rows. ButterKnife.bind fills its fields, including
     * the section title views that only a section's first row shows.
     */
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.arrow)
        ImageView arrow;
        @Bind(R.id.zan_layout)
        LinearLayout zan_layout;
        @Bind(R.id.zan_img)
        ImageView zan_img;
        @Bind(R.id.zan_num)
        TextView zan_num;
        @Bind(R.id.listview)
        ListViewOnScrollView listview;
        @Bind(R.id.more_reply_layout)
        LinearLayout more_reply_layout;
        @Bind(R.id.more_reply)
        TextView more_reply;
        @Bind(R.id.pake_up_layout)
        LinearLayout pake_up_layout;
        @Bind(R.id.child_comment_layout)
        LinearLayout llChildCommentLayout;

        @Bind(R.id.title_layout)
        RelativeLayout title_layout;

        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.tv_comment_num)
        TextView mTvCommentNum;

        public DiaryCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the last row; its single view is toggled by isFooterVisible.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Placeholder row with no bound views, shown at position 1 when the comment list is empty.
     */
    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {
        public DiaryEmptyCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for row 0, which bind fills from the theme bean.
     */
    public class ThemeDetailViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.desc)
        TextView desc;
        @Bind(R.id.gridview)
        GridViewOnScrollView gridview;

        public ThemeDetailViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
