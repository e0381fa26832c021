/*
 * Shows one topic and its comments in a RecyclerView. Row 0 is the topic header, followed by
 * either one empty-state row or one row per comment and then a footer row. setCommentList fills
 * the list and row count, and getItemViewType maps each position to a row kind that
 * onCreateViewHolder inflates and onBindViewHolder fills. Each comment row nests its own reply
 * list, whose expanded or collapsed state lives in the comment's childCommentStatus so it survives
 * rebinding. Follow and like taps go through helper classes that update bean fields on success,
 * and other taps go out through OnItemClickListener.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryCommentReplyActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.listener.OnUserCommentListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DetailTopicEntity;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UIUtils;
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

public class TopicCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Number of hot comments at the head of mDiaryComments. When it is above zero, row 1 gets the
     * hot heading and row mHotSize + 1 gets the all-comments heading.
     */
    private int mHotSize;
    /**
     * Total comment count printed in the all-comments heading; the row count does not depend on
     * it.
     */
    private int mTotal;
    /**
     * Whether the footer row shows its no-more text. It is read only when the footer is bound, so
     * a change shows once that row is bound again.
     */
    private boolean isFooterVisible;
    /**
     * Reply threshold. A comment with more replies than this opens the separate reply screen;
     * otherwise up to this many replies are fetched as one page and shown in place.
     */
    private int mShowMaxNum = 40;
    /**
     * Topic shown in the header row; the follow callback changes its iscare and fansnum in place.
     */
    private DetailTopicEntity.DataBean mBean;
    /**
     * The adapter's own list. setCommentList copies the caller's elements into it, so both lists
     * share the same beans, and like or reply changes made here show in both.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryComments = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    /**
     * Only stores the flag; nothing is notified here.
     */
    public void setFootViewVisiable(boolean visiable) {
        isFooterVisible = visiable;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    /**
     * Sets mHotSize, a count of leading hot comments, not a list.
     */
    public void setmHotList(int hotlist) {
        mHotSize = hotlist;
    }
    public void setmTotal(int total) {
        mTotal = total;
    }

    private CareUtils mCareUtils;

    /**
     * Starts at two rows, the header plus the empty-state row, until setCommentList supplies
     * comments.
     */
    public TopicCommentAdapter(Context context,DetailTopicEntity.DataBean bean) {
        mContext = context;
        mBean = bean;
        mCareUtils = new CareUtils(mContext);
        isFooterVisible = false;
        totalSize = 2;
    }


    /**
     * Replaces the comments and recomputes the row count. n comments give n + 2 rows (header, n
     * comments, footer), and none gives 2 (header, empty-state row); for example, 5 comments give
     * 7 rows with the footer at position 6. It does not call notifyDataSetChanged, so the caller
     * has to refresh the RecyclerView.
     */
    public void setCommentList(ArrayList<DiaryCommentEntity.DataBean> mDiaryCommentList) {
        if (mDiaryComments != null) {
            mDiaryComments.clear();
        }
        mDiaryComments.addAll(mDiaryCommentList);
        if(mDiaryComments.size() > 0) {
            totalSize = mDiaryComments.size()  + 1 + 1;
        } else {
            totalSize = 2;
        }
    }


    /**
     * Row kinds, in order: topic header, empty-state row, comment row and footer row.
     */
    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_COMMENT = 1;
    private static final int VIEW_TYPE_COMMENT2 = 2;
    private static final int VIEW_TYPE_COMMENT3 = 3;

    /**
     * With no comments, any position above 0 is the empty-state row, though the count of 2 only
     * ever asks for position 1. With n comments, positions 1 to n are comments and n + 1 is the
     * footer; for example, n = 3 gives header 0, comments 1 to 3 and footer 4.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_CONTENT;
        } else if (mDiaryComments.size() == 0) {
            return VIEW_TYPE_COMMENT;
        } else if (position <= mDiaryComments.size()) {
            return VIEW_TYPE_COMMENT2;
        }else{
            return VIEW_TYPE_COMMENT3;
        }
    }

    /**
     * Row count kept by the constructor and setCommentList, so getItemCount only reads it.
     */
    private int totalSize;

    @Override
    public int getItemCount() {
        return totalSize;
    }

    /**
     * Each type from getItemViewType has its own layout and holder, and each holder binds its
     * fields through ButterKnife in its constructor. A type outside the four leaves viewHolder
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_CONTENT:
                view = LayoutInflater.from(mContext).inflate(R.layout.topic_second_top, parent, false);
                viewHolder = new TopicTopViewHolder(view);
                break;
            case VIEW_TYPE_COMMENT:
                view = LayoutInflater.from(mContext).inflate(R.layout.square_diary_empty_comment, parent, false);
                viewHolder = new DiaryEmptyCommentViewHolder(view);
                break;
            case VIEW_TYPE_COMMENT2:
                view = LayoutInflater.from(mContext).inflate(R.layout.all_diary_comment_item, parent, false);
                viewHolder = new DiaryCommentViewHolder(view);
                break;
            case VIEW_TYPE_COMMENT3:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                viewHolder = new FootViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same position mapping as getItemViewType, so each cast below matches the holder
        // that onCreateViewHolder made for this position.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CONTENT:
                final TopicTopViewHolder topicTopViewHolder = (TopicTopViewHolder) holder;
                ImageUtils.showAvatar(mContext, mBean.userimg, topicTopViewHolder.mUserimg);
                topicTopViewHolder.mUsername.setText(mBean.username);
                // Fills the topic_time_and_num format with the readable add time and the follower
                // count; the follow callback rebuilds this text the same way after fansnum
                // changes.
                topicTopViewHolder.mDesc.setText(String.format(mContext.getString(R.string.topic_time_and_num),
                        Utils.getTime(Utils.getTimeStamp2(mBean.addtime)), mBean.fansnum));
                topicTopViewHolder.mContent.setText(mBean.content);
                // Only the first entry of userhor is shown as the medal; with no entries, an empty
                // URL is passed in its place.
                if (mBean.userhor != null && mBean.userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext, mBean.userhor.get(0).img, topicTopViewHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "", topicTopViewHolder.medal_img, false);
                }

                // img holds one or more paths joined by ';'. "a;b" gives two entries, and split
                // drops trailing empty pieces, so "a;b;" also gives two. "a;;b" gives three, with
                // an empty middle entry.
                ArrayList<String> mImages = new ArrayList<>();
                int imgSize = 0;
                if (!TextUtils.isEmpty(mBean.img)) {
                    if (mBean.img.contains(";")) {
                        String[] imgs = mBean.img.split(";");
                        imgSize = imgs.length;
                        for (int j = 0; j < imgs.length; j++) {
                            mImages.add(mBean.img.split(";")[j]);
                        }
                    } else {
                        mImages.add(mBean.img);
                        imgSize = 1;
                    }
                }

                if (imgSize > 0) {
                    // Clears images from an earlier bind, so rebinding this header does not append
                    // a second set.
                    topicTopViewHolder.img_layout.removeAllViews();

                    for (int i = 0; i < imgSize; i ++) {
                        // Each entry gets its own inflated item view, and that view is added to
                        // img_layout even when its path is empty and nothing is loaded.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.topic_second_image_item, null);
                        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
                        if (!TextUtils.isEmpty(mImages.get(i))) {
                            String newUrl = mImages.get(i);
                            // A path without "http" is treated as relative and gets the referer
                            // base and a slash in front, so "p/1.jpg" becomes referer +
                            // "/p/1.jpg".
                            if (!newUrl.contains("http")) {
                                newUrl = DiaryApplication.referer + "/" + newUrl;
                            }

                            final String finalNewUrl = newUrl;
                            Glide.with(mContext)
                                    .load(newUrl)
                                    .placeholder(R.mipmap.channel_default_2_1_h)
                                    .error(R.mipmap.channel_default_2_1_h)
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        // Sizes the view to the screen width less 30dp while
                                        // keeping the picture's aspect ratio. For an 800×600 image
                                        // on a 1080 px screen where 30dp is 90 px, width is 990
                                        // and height is 990 / 1.333 = 742. The cast needs the
                                        // image's parent in topic_second_image_item to be a
                                        // LinearLayout. The URL is then loaded again through
                                        // ImageUtils into the resized view.
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            float h = resource.getIntrinsicHeight();
                                            float w = resource.getIntrinsicWidth();
                                            float ratio = w / h;
                                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                            params.width = DiaryApplication.getWidth() - DensityUtil.dip2px(30);
                                            params.height = (int) (params.width / ratio);
                                            params.setMargins(0, 0, 0, DensityUtil.dip2px(10));
                                            imageView.setLayoutParams(params);
                                            ImageUtils.showHorizontal(mContext, finalNewUrl, imageView);
                                        }

                                        // This custom target draws nothing by itself, so the error
                                        // image it receives is put on the view here.
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            imageView.setImageDrawable(errorDrawable);
                                        }
                                    });
                        }
                        topicTopViewHolder.img_layout.addView(view);
                    }
                } else {
                    // With no images, the whole image strip is hidden.
                    topicTopViewHolder.img_layout.setVisibility(View.GONE);
                }

                // The follow button shows mBean.iscare. A tap with no stored user id starts login
                // instead, and a tap on one's own topic only shows a toast.
                UIUtils.setCareUI(mBean.iscare, topicTopViewHolder.mCare);
                topicTopViewHolder.mCare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mContext).login(mContext);
                        } else {
                            if(!TextUtils.isEmpty(mBean.userid) && mBean.userid.equals(SPUtils.getUserId())) {
                                CustomToask.showToast(mContext.getString(R.string.cannot_care_self));
                                return;
                            }
                            // The listener is set on the shared mCareUtils before the request, so
                            // the reply reaches callbacks that hold this header's holder.
                            mCareUtils.setUserCareListener(new CareUtils.OnUserCareListener() {

                                @Override
                                public void onSuccess(boolean iscare) {
                                    mBean.iscare = !mBean.iscare;
                                    if(mBean.iscare) {
                                        mBean.fansnum ++;
                                    } else {
                                        mBean.fansnum --;
                                    }
                                    UIUtils.setCareUI(mBean.iscare, topicTopViewHolder.mCare);
                                    topicTopViewHolder.mDesc.setText(String.format(mContext.getString(R.string.topic_time_and_num),
                                            Utils.getTime(Utils.getTimeStamp2(mBean.addtime)), mBean.fansnum));
                                    CustomToask.showToast(mBean.iscare ? mContext.getString(R.string.care_success) :
                                            mContext.getString(R.string.cancel_care_success));
                                }

                                @Override
                                public void onFail(String msg) {
                                    // While iscare is true the failed request was an unfollow,
                                    // hence the cancel text; otherwise it was a follow.
                                    if (TextUtils.isEmpty(msg)) {
                                        CustomToask.showToast(mBean.iscare ? mContext.getString(R.string.cancel_care_fail ) :
                                                mContext.getString(R.string.care_fail));
                                    } else {
                                        CustomToask.showToast(msg);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    CustomToask.showToast(mBean.iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));
                                }

                            });
                            // Passes the state from before the tap; the success callback then does
                            // the flip.
                            mCareUtils.requestCare(mContext, mBean.userid, mBean.iscare);
                        }
                    }
                });

                topicTopViewHolder.mUserimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", mBean.userid);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case VIEW_TYPE_COMMENT:
                DiaryEmptyCommentViewHolder diaryEmptyCommentViewHolder = (DiaryEmptyCommentViewHolder)holder;
                break;
            case VIEW_TYPE_COMMENT2:
                final DiaryCommentViewHolder diaryCommentViewHolder = (DiaryCommentViewHolder) holder;
                // With hot comments, row 1 opens the hot section and row mHotSize + 1 opens the
                // all-comments section. For example, mHotSize = 3 puts headings on rows 1 and 4
                // and hides them on rows 2, 3, 5 and beyond. Each branch sets the visibility
                // because holders are reused across rows.
                if (mHotSize > 0) {
                    if (position == 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string.hot_comment) + " ·" + mHotSize);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else if (position == mHotSize + 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string.all_comment) + " ·" + mTotal);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else {
                        diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    }
                } else {
                    if (position == 1) {
                        diaryCommentViewHolder.title_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.mTitle.setText(mContext.getString(R.string.all_comment) + " ·" + mTotal);
                        Utils.setZHFont(mContext, diaryCommentViewHolder.mTitle);
                    } else {
                        diaryCommentViewHolder.title_layout.setVisibility(View.GONE);
                    }
                }

                // Adapter position minus one is the index in mDiaryComments, since row 0 is the
                // header.
                final DiaryCommentEntity.DataBean dataBean = mDiaryComments.get(position - 1);

                //用户头像
                ImageUtils.showAvatar(mContext, dataBean.userimg, diaryCommentViewHolder.user_img);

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
                diaryCommentViewHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));
                diaryCommentViewHolder.username.setText(dataBean.username);
                diaryCommentViewHolder.comment.setText(dataBean.content);
                //设置评论点击的textview
                diaryCommentViewHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());
                // atuser is a JSON object mapping user id to display name. Each name found in the
                // content becomes a colored, tappable mention that opens that user's page.
                if(!TextUtils.isEmpty(dataBean.atuser)) {
                    final List<String> uids = new ArrayList<>();
                    final List<String> usernames = new ArrayList<>();

                    final String datacontent = dataBean.content;

                    SpannableString ss = new SpannableString(datacontent);
                    try {
                        JSONObject jsonObject = new JSONObject(dataBean.atuser);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            uids.add(key);
                            usernames.add(jsonObject.getString(key));
                        }

                        // end is a search cursor, so a repeated name matches its later occurrences
                        // in turn.
                        int start = 0;
                        int end = 0;
                        for (int i = 0; i < uids.size(); i ++) {
                            if(datacontent.contains(usernames.get(i))) {
                                // A name not found after the cursor is searched from the start.
                                start = datacontent.indexOf(usernames.get(i), end);
                                if (start < 0) {
                                    start = datacontent.indexOf(usernames.get(i));
                                }
                                // Moving back one takes in the character before the name. For
                                // content "hi @bob ok" and name bob, indexOf gives 4, so the span
                                // runs from 3 to 7 and covers "@bob".
                                start--;
                                end = start + usernames.get(i).length() + 1;
                                // All remaining spans stop when a name sits at index 0.
                                if(start < 0) {
                                    break;
                                }
                                final int userIndex = i;
                                ss.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                        intent.putExtra("userid", uids.get(userIndex));
                                        mContext.startActivity(intent);
                                    }
                                }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                // UnderlineSpan is subclassed only to recolor the mention text and
                                // switch the underline off.
                                ss.setSpan(new UnderlineSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                        ds.setUnderlineText(false);
                                    }
                                }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                // The next search starts one past this span.
                                end++;
                            }
                        }

                        // On a JSON error this line is skipped and the plain content set above
                        // stays.
                        diaryCommentViewHolder.comment.setText(ss);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (dataBean.userhor != null && dataBean.userhor.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext, dataBean.userhor.get(0).img, diaryCommentViewHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext, "", diaryCommentViewHolder.medal_img, false);
                }

                // The like count and icon are drawn from the bean, and they are drawn again from
                // it after each like or unlike.
                setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);

                // Liking needs a stored user id, otherwise login starts. A new CommentUtils is
                // made per tap and passed the current state: 1 when already liked, 0 otherwise.
                diaryCommentViewHolder.zan_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            new LoginUtils(mContext).login(mContext);
                        } else {
                            final CommentUtils commentUtils = new CommentUtils(mContext);
                            commentUtils.setUserCommentListener(new OnUserCommentListener() {
                                @Override
                                public void addSuccess(String type, String commentid) {

                                }

                                @Override
                                public void replySuccess(String type, String commentid) {

                                }

                                // zanSuccess adds one like and flips ispraise; cancelZanSuccess
                                // below takes one away and flips it back. Both write to the shared
                                // bean, so a later rebind shows the same result.
                                @Override
                                public void zanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.zan_success));
                                    dataBean.praisenum ++;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void cancelZanSuccess() {
                                    CustomToask.showToast(mContext.getString(R.string.cancel_zan_success));
                                    dataBean.praisenum --;
                                    dataBean.ispraise = !dataBean.ispraise;
                                    setPraiseUI(diaryCommentViewHolder, dataBean.praisenum, dataBean.ispraise);
                                }

                                @Override
                                public void fail(String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        CustomToask.showToast(msg);
                                    } else {
                                        CustomToask.showToast(mContext.getString(R.string.zan_fail));
                                    }
                                }
                            });
                            commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        }
                    }
                });

                // Each bind makes a new reply adapter over this comment's childcomment, which must
                // be an ArrayList for the cast. The reply adapter therefore keeps no state across
                // binds, and the expanded or collapsed view is rebuilt from childCommentStatus.
                final DiaryCommentReplyAdapter diaryCommentReplyAdapter = new DiaryCommentReplyAdapter(mContext, (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment);
                diaryCommentReplyAdapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int childPosition) {
                        // Reports the comment index and the reply index. This call and the onClick
                        // and onLongClick calls below expect the item listener to be set, since
                        // only the reply long-press checks it for null.
                        mOnItemClickListener.onReplyClick(position - 1, childPosition);
                    }
                });
                //隐藏箭头，显示箭头
                if (dataBean.replynum > 0) {
                    diaryCommentViewHolder.arrow.setVisibility(View.VISIBLE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    diaryCommentViewHolder.arrow.setVisibility(View.GONE);
                    diaryCommentViewHolder.llChildCommentLayout.setVisibility(View.GONE);
                }

                if (dataBean.replynum > 2) { // 超过两条评论时 显示底部查看更多布局
                    diaryCommentViewHolder.more_reply.setText(mContext.getString(R.string.look_all) + dataBean.replynum + mContext.getString(R.string.num_reply1));
                    // childCommentStatus 0 means only the first replies are held, 1 means
                    // expanded, and 2 means collapsed again with the full list kept. States 0 and
                    // 2 show at most two replies plus the see-all link; state 1 shows replynum
                    // rows plus the collapse link.
                    if (dataBean.childCommentStatus == 0 || dataBean.childCommentStatus == 2) {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size() < 2 ? dataBean.childcomment.size() : 2);
                    } else {
                        diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                        diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                        diaryCommentReplyAdapter.setShowNum(dataBean.replynum);
                    }
                } else if (dataBean.replynum <= 2) {
                    diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                    diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                }

                diaryCommentViewHolder.listview.setAdapter(diaryCommentReplyAdapter);

                // Long-pressing a reply reports the comment and reply indices, and returning true
                // consumes the press.
                diaryCommentViewHolder.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int childPosition, long id) {
                        if(mOnItemClickListener != null) {
                            mOnItemClickListener.onChildItemLongClick(position - 1, childPosition);
                        }
                        return true;
                    }
                });

                // Above mShowMaxNum replies, a tap opens the full reply screen with the comment's
                // fields as extras. Otherwise the replies expand in place.
                diaryCommentViewHolder.more_reply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                                // State 0 fetches page 1 of up to mShowMaxNum replies on an IO
                                // thread and handles the result on the main thread. When total is
                                // above zero, the reply list is replaced with converted entries,
                                // all of them are shown and the state becomes 1. When total is 0
                                // nothing changes, and errors are only printed.
                                RetrofitHelper.getDiaryApi().getDiaryReply(dataBean.commentid, 1, mShowMaxNum, "diary")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(entity -> {
                                            if (entity.total > 0) {
                                                dataBean.childcomment.clear();
                                                for (int i = 0; i < entity.data.size(); i++) {
                                                    dataBean.childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(entity.data.get(i).addtime, entity.data.get(i).commentid, entity.data.get(i).content, entity.data.get(i).repuserid, entity.data.get(i).repusername, entity.data.get(i).repcommentid, entity.data.get(i).userid, entity.data.get(i).username));
                                                }

                                                diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                                diaryCommentReplyAdapter.notifyDataSetChanged();
                                                diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                                diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                                                dataBean.childCommentStatus = 1;
                                            }
                                        }, throwable -> {
                                            throwable.printStackTrace();
                                        });
                            } else if (dataBean.childCommentStatus == 2) {
                                // State 2 already holds the full list, so it expands again without
                                // a network call.
                                diaryCommentReplyAdapter.setShowNum(dataBean.childcomment.size());
                                diaryCommentReplyAdapter.notifyDataSetChanged();
                                dataBean.childCommentStatus = 1;
                                diaryCommentViewHolder.more_reply_layout.setVisibility(View.GONE);
                                diaryCommentViewHolder.pake_up_layout.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
                diaryCommentViewHolder.pake_up_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapse only acts in the expanded state. It goes back to two rows and
                        // state 2, which the see-all link later reopens without fetching.
                        if (dataBean.childCommentStatus == 1) {
                            diaryCommentReplyAdapter.setShowNum(2);
                            diaryCommentReplyAdapter.notifyDataSetChanged();
                            dataBean.childCommentStatus = 2;
                            diaryCommentViewHolder.more_reply_layout.setVisibility(View.VISIBLE);
                            diaryCommentViewHolder.pake_up_layout.setVisibility(View.GONE);
                        }
                    }
                });

                diaryCommentViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position - 1);
                    }
                });

                // Long-pressing the comment text reports its list index, and returning true stops
                // a following click.
                diaryCommentViewHolder.comment.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickListener.onLongClick(position - 1);
                        return true;
                    }
                });
                break;
            case VIEW_TYPE_COMMENT3 :
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer row stays in the list either way; only its text is shown or hidden,
                // following setFootViewVisiable.
                if(isFooterVisible) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Shows the count only when it is above zero and leaves it blank otherwise, then picks the
     * liked or unliked icon from ispraise.
     */
    private void setPraiseUI(DiaryCommentViewHolder diaryCommentViewHolder, int praisenum, boolean ispraise) {
        if(praisenum > 0) {
            diaryCommentViewHolder.zan_num.setText(String.valueOf(praisenum));
        } else {
            diaryCommentViewHolder.zan_num.setText("");
        }
        diaryCommentViewHolder.zan_img.setImageDrawable(ispraise ? mContext.getResources().getDrawable(R.mipmap.comment_zaned) : mContext.getResources().getDrawable(R.mipmap.comment_zan));
    }

    /**
     * Header row holder; its constructor has ButterKnife fill the fields below from the inflated
     * view.
     */
    public class TopicTopViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.userimg)
        ImageView mUserimg;
        @Bind(R.id.medal_img)
        ImageView medal_img;
        @Bind(R.id.tv_username)
        TextView mUsername;
        @Bind(R.id.author)
        TextView mAuthor;
        @Bind(R.id.decs)
        TextView mDesc;
        @Bind(R.id.care)
        TextView mCare;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.img_layout)
        LinearLayout img_layout;

        public TopicTopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Comment row holder. onBindViewHolder resets its heading, like, reply-list and link views on
     * each bind, because the same holder is reused for other comments.
     */
    public class DiaryCommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title_layout)
        RelativeLayout title_layout;

        @Bind(R.id.user_img)
        ImageView user_img;

        @Bind(R.id.medal_img)
        ImageView medal_img;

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

        //子评论的整体布局
        @Bind(R.id.child_comment_layout)
        LinearLayout llChildCommentLayout;
        @Bind(R.id.title)
        TextView mTitle;

        public DiaryCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Empty-state row; it declares no bound fields, so binding sets nothing.
     */
    public class DiaryEmptyCommentViewHolder extends RecyclerView.ViewHolder {
        public DiaryEmptyCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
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
     * Callbacks for taps on comment rows. position is the index in the comment list (adapter
     * position minus one), and childPosition is the index in that comment's reply list.
     */
    public interface OnItemClickListener {
        void onCurrentClick(int position);

        void onChildItemLongClick(int position, int childPosition);

        void onClick(int position);

        void onLongClick(int position);
        // 评论的回复
        void onReplyClick(int position, int childPosition);

        void onCurrentReplyClick(int position, int childPosition);
    }

}
