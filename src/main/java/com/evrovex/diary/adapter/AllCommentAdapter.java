/*
 * Shows a RecyclerView list of diary comments, followed by one footer row whenever the list is not
 * empty. Each comment row shows the avatar, name and time, the content with mentioned users turned
 * into tappable spans, a like toggle, and a nested reply list backed by a new
 * DiaryCommentReplyAdapter. The click handlers write likes, loaded replies and the reply expand
 * state back into the shared DataBean items, so a later bind of the same item shows the same
 * state. Taps on a comment and on a reply go to the OnItemClickListener without a null check, so
 * setOnItemClickListener must be called before the user can tap rows.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryCommentReplyActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.DiaryCommentEntity.DataBean;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.ListViewOnScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, read resources and strings, and start profile and reply activities, so
     * it must be able to start activities.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read only when the footer is bound; nothing here notifies the RecyclerView when it changes.
     */
    private boolean isFooterVisible = false;
    /**
     * Holds the caller's list by reference, so items the caller adds or removes appear here and
     * must be followed by a notify call.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments;
    /**
     * Page size for loading replies, and the threshold above which "more replies" opens
     * DiaryCommentReplyActivity instead of expanding in place.
     */
    private int mShowMaxNum = 40;

    /**
     * position is the adapter position of a comment row, and childPostion is the index in that
     * comment's reply list.
     */
    public interface OnItemClickListener {

        void onReplyClick(int position, int childPostion);

        void onChildItemLongClick(int position, int childPostion);

        void onClick(int position);

        void onLongClick(int position);
    }

    public AllCommentAdapter(Context context, ArrayList<DiaryCommentEntity.DataBean> diaryComments) {
        mContext = context;
        mDiaryComments = diaryComments;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Takes effect the next time the footer row is bound, because no notify call is made here.
     */
    public void setFootViewVisiable(boolean visiable) {
        isFooterVisible = visiable;
    }

    /**
     * Every index inside the list is a comment (type 0), and the single index just past it is the
     * footer (type 1); with 3 comments, positions 0 to 2 are type 0 and position 3 is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mDiaryComments.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Only types 0 and 1 come from getItemViewType, so the null result for any other type is never
     * reached.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item, parent, false);
                holder = new DiaryCommentViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
            }
        }
        return holder;
    }

    /**
     * The listeners below capture position, dataBean and the holder at bind time; a row that moves
     * without being rebound keeps reporting its old position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0: {
                final DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;
                // Type 0 guarantees that position is below the list size, so this get cannot go
                // out of range.
                final DataBean dataBean = mDiaryComments.get(position);

                ImageUtils.showAvatar(mContext, dataBean.userimg, diaryCommentViewHolder.user_img);

                diaryCommentViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                diaryCommentViewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                });

                // addtime is turned into a timestamp and then formatted for display by Utils.
                long timeStamp = Utils.getTimeStamp2(dataBean.addtime);
                diaryCommentViewHolder.time.setText(Utils.getTime(timeStamp));
                diaryCommentViewHolder.username.setText(dataBean.username);
                // The plain content is set first and stays in place when atuser is empty or fails
                // to parse.
                diaryCommentViewHolder.comment.setText(dataBean.content);
                // LinkMovementMethod is needed for the ClickableSpans added below to receive taps.
                diaryCommentViewHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());

                // Highlight mentioned users (atuser maps user id to name) and link them to their profile
                if (!TextUtils.isEmpty(dataBean.atuser)) {
                    final List<String> keyList = new ArrayList<>();
                    final List<String> valueList = new ArrayList<>();
                    String content = dataBean.content;
                    SpannableString spannableString = new SpannableString(content);
                    try {
                        JSONObject jsonObject = new JSONObject(dataBean.atuser);
                        // Keys are user ids and values are display names. Names are matched in key
                        // iteration order, and each search starts after the previous match, or at
                        // the start when the name sits earlier.
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            keyList.add(key);
                            valueList.add(jsonObject.getString(key));
                        }

                        // curIndex marks where the next name search begins; after a match it is
                        // one character past the end of that name.
                        int curIndex = 0;
                        for (int i = 0; i < keyList.size(); i++) {
                            // Names that don't appear in the content are skipped, so indexOf below
                            // always finds at least one occurrence.
                            if (content.contains(valueList.get(i))) {

                                final int finalI = i;
                                int startPosition = content.indexOf(valueList.get(i), curIndex);
                                if (startPosition < 0) {
                                    startPosition = content.indexOf(valueList.get(i));
                                }
                                // The span also covers the one character before the name; a name
                                // at index 0 has no such character, so it gets no span.
                                startPosition--;
                                if (startPosition < 0) {
                                    continue;
                                }
                                // Example: content "xAnn yBob" with names Ann then Bob. Ann is
                                // found at 1, the start moves to 0 and the end is 0+3+1=4, so the
                                // span is "xAnn" and curIndex becomes 5; Bob is found at 6, and
                                // the span runs from 5 to 9.
                                curIndex = startPosition + valueList.get(i).length() + 1;


                                // Each ClickableSpan opens the profile of the user id that shares
                                // the name's index, taken from keyList.
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                        intent.putExtra("userid", keyList.get(finalI));
                                        mContext.startActivity(intent);
                                    }
                                }, startPosition, curIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                // This span only recolors the name and turns underlining off, so
                                // mentions look different from the plain text without an
                                // underline.
                                spannableString.setSpan(new UnderlineSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                        ds.setUnderlineText(false);
                                    }
                                }, startPosition, curIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                                // Skips one extra character so the next search starts after the
                                // character that follows this name.
                                curIndex += 1;
                            }
                        }
                        // Replaces the plain text set earlier; on a JSON error this line is
                        // skipped and the plain text stays.
                        diaryCommentViewHolder.comment.setText(spannableString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a stored user id the login flow starts and no like request is
                        // sent.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mContext).login(mContext);
                        } else {
                            // Each tap uses its own CommentUtils, so results reach the row that
                            // was tapped.
                            final CommentUtils commentUtils = new CommentUtils(mContext);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void addSuccess(String content, String commentId) {

                                }

                                @Override
                                public void replySuccess(String content, String commentId) {

                                }

                                @Override
                                public void fail(String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        CustomToask.showToast(msg);
                                    } else {
                                        CustomToask.showToast(mContext.getString(R.string.zan_fail));
                                    }
                                }

                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.zan_success));
                                    dataBean.praisenum += 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.cancel_zan_success));
                                    dataBean.praisenum -= 1;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }
                            });
                            // The flag is 1 when the comment is already liked and 0 when it is
                            // not; the matching success callback flips ispraise and moves
                            // praisenum by one, so a liked comment with 5 likes shows 4, not
                            // liked.
                            commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        }
                    }
                });
                // The cast requires childcomment to be an ArrayList at runtime; the reply adapter
                // works on that same list, so replies loaded later are seen through it.
                final DiaryCommentReplyAdapter diaryCommentReplyAdapter = new DiaryCommentReplyAdapter(mContext, (ArrayList<DataBean.ChildcommentBean>) dataBean.childcomment);
                diaryCommentReplyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int childPostion) {
                        // Forwards the parent comment's bound position together with the reply
                        // index.
                        mOnItemClickListener.onReplyClick(position, childPostion);
                    }
                });
                // With no replies, the arrow and the whole reply area are hidden.
                if (dataBean.replynum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }

                // childCommentStatus: 0 = replies not loaded, 1 = all replies shown, 2 = loaded but collapsed
                if (dataBean.replynum > 2) {
                    // The label joins the two strings around replynum, for example a count of 7
                    // sits between them.
                    diaryCommentViewHolder.more_reply.setText(mContext.getString(R.string.look_all) + dataBean.replynum + mContext.getString(R.string.num_reply1));
                    if (dataBean.childCommentStatus == 0 || dataBean.childCommentStatus == 2) {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        // Collapsed rows show at most two replies, fewer when fewer are loaded: 1
                        // loaded reply shows 1.
                        diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size() < 2 ? dataBean.childcomment.size() : 2);
                    } else {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                        // Expanded rows show replynum rows, which matches the list filled by a
                        // full load.
                        diaryCommentReplyAdapter.setShowNum(dataBean.replynum);
                    }
                } else {
                    // With two or fewer replies neither toggle is shown and setShowNum is not
                    // called, so the reply adapter shows its own default count.
                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                }
                // Set after setShowNum so the list is first laid out with the chosen count.
                diaryCommentViewHolder.listview.setAdapter(diaryCommentReplyAdapter);

                diaryCommentViewHolder.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int childPostion, long id) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onChildItemLongClick(position, childPostion);
                        }
                        // Returning true consumes the long press, so no normal item click follows
                        // it.
                        return true;
                    }
                });

                diaryCommentViewHolder.more_reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Comments with more replies than one page can hold hand all of their
                        // shown fields to the separate reply screen instead of expanding here.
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
                            if (dataBean.childCommentStatus == 0) {
                                // Requests page 1 with mShowMaxNum replies for the "diary" type on
                                // the io scheduler, and delivers the result on the main thread,
                                // where the views are changed.
                                RetrofitHelper.getDiaryApi()
                                        .getDiaryReply(dataBean.commentid, 1, mShowMaxNum, "diary")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(diaryReplyEntity -> {
                                            // When total is 0 nothing changes and the status stays
                                            // 0, so the next tap tries again.
                                            if (diaryReplyEntity.total > 0) {
                                                // The preview replies are replaced by the loaded
                                                // page rather than added to it, which avoids
                                                // duplicates.
                                                dataBean.childcomment.clear();
                                                for (int i = 0; i < diaryReplyEntity.data.size(); i++) {
                                                    dataBean.childcomment.add(new DataBean.ChildcommentBean(diaryReplyEntity.data.get(i).addtime,
                                                            diaryReplyEntity.data.get(i).commentid,
                                                            diaryReplyEntity.data.get(i).content,
                                                            diaryReplyEntity.data.get(i).repuserid,
                                                            diaryReplyEntity.data.get(i).repusername,
                                                            diaryReplyEntity.data.get(i).repcommentid,
                                                            diaryReplyEntity.data.get(i).userid,
                                                            diaryReplyEntity.data.get(i).username,
                                                            diaryReplyEntity.data.get(i).atuser));
                                                }
                                                // The views are changed only while this holder still
                                                // shows the same bean; after recycling, only the
                                                // bean is updated, and its next bind shows it
                                                // expanded.
                                                int adapterPosition = diaryCommentViewHolder.getAdapterPosition();
                                                if (adapterPosition >= 0 && adapterPosition < mDiaryComments.size()
                                                        && mDiaryComments.get(adapterPosition) == dataBean) {
                                                    diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                                    diaryCommentReplyAdapter.notifyDataSetChanged();
                                                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                                                }
                                                // Marks the replies as loaded and shown, so later
                                                // collapse and expand taps need no network call.
                                                dataBean.childCommentStatus = 1;
                                            }
                                        }, e -> {
                                            // A failed request only prints the error; the status
                                            // stays 0, so a later tap retries.
                                            e.printStackTrace();
                                        });
                            } else if (dataBean.childCommentStatus == 2) {
                                diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                diaryCommentReplyAdapter.notifyDataSetChanged();
                                dataBean.childCommentStatus = 1;
                                diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                // Collapsing works only from status 1 and sets status 2, which keeps the loaded
                // replies for the next expand.
                diaryCommentViewHolder.pake_up_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dataBean.childCommentStatus == 1) {
                            diaryCommentReplyAdapter.setShowNum(2);
                            diaryCommentReplyAdapter.notifyDataSetChanged();
                            dataBean.childCommentStatus = 2;
                            diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                            diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        }
                    }
                });

                // A plain tap on the comment text reports the row position to the listener.
                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });
                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position);
                        return true;
                    }
                });
            }
            break;
            case 1: {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer view stays in the list either way; only its text is shown or hidden.
                if (isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * A count of zero or less shows empty text rather than "0", and the icon shows whether the
     * current user has liked the comment.
     */
    private void setPraiseUI(DiaryCommentViewHolder holder, int praisenum, boolean ispraise) {
        if (praisenum > 0) {
            holder.zan_num.setText(String.valueOf(praisenum));
        } else {
            holder.zan_num.setText("");
        }
        holder.zan_img.setImageDrawable(ispraise ? mContext.getResources().getDrawable(R.mipmap.comment_zaned) : mContext.getResources().getDrawable(R.mipmap.comment_zan));
    }

    @Override
    public int getItemCount() {
        // The footer is added only for a non-empty list: 0 comments give 0 rows and 5 comments
        // give 6.
        return mDiaryComments.size() > 0 ? mDiaryComments.size() + 1 : mDiaryComments.size();
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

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

        public DiaryCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
