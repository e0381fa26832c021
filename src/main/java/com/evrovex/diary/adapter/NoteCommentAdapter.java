/*
 * Binds diary comments into a list where each row shows an avatar, name, time, comment text with
 * tappable mentions, a praise count, a nested reply list and, on some rows, a section header. The
 * counts of current, hot and total comments are set from outside through the setters. The header
 * logic uses them to find the rows where each section starts, so they must match the order of the
 * data list. Taps on row views are registered as child clicks for the base adapter's listeners.
 * Taps and long presses on nested replies go to the two reply listener interfaces, with the outer
 * row position and the reply position.
 */
package com.evrovex.diary.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.ListViewOnScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteCommentAdapter extends BaseQuickAdapter<DiaryCommentEntity.DataBean, BaseViewHolder> {

    /**
     * Section sizes that decide header placement. The setters only store them, so rows show new
     * values only when they are bound again.
     */
    private int mHotNum = 0;
    private int mTotalNum = 0;
    private int mCurrentNum = 0;

    private ReplyClickListener mReplyClickListener = null;
    private ReplyLongClickListener mReplyLongClickListener;

    public NoteCommentAdapter(int layoutResId, @Nullable List<DiaryCommentEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryCommentEntity.DataBean comment) {
        // Binding runs header setup first, and that method then calls setCommentUI for the row
        // body.
        showCommentTitle(helper, comment);
    }

    private void showCommentTitle(BaseViewHolder helper, DiaryCommentEntity.DataBean comment) {
        // Example: with current 1 and hot 2, position 0 gets the current title, position 1 the hot
        // title and position 3 the all-comments title. With current and hot both 0, position 0
        // gets the all-comments title.
        if (helper.getAdapterPosition() == 0) {//第一项：显示当前评论、热门评论或全部评论的标题
            helper.setGone(R.id.title_layout, true);
            if (mCurrentNum != 0) {
                helper.setText(R.id.title, mContext.getString(R.string.current_comment))
                        .setGone(R.id.hot_num, false)
                        .setGone(R.id.total_layout, false);
            } else {
                if (mHotNum != 0) {
                    helper.setText(R.id.title, mContext.getString(R.string.hot_comment))
                            .setGone(R.id.hot_num, true)
                            .setText(R.id.hot_num, "·" + mHotNum)
                            .setGone(R.id.total_layout, false);
                } else {
                    helper.setText(R.id.title, mContext.getString(R.string.all_comment))
                            .setGone(R.id.hot_num, true)
                            .setText(R.id.hot_num, "·" + mTotalNum)
                            .setGone(R.id.total_layout, true)
                            .setText(R.id.total, mContext.getString(R.string.total) + mTotalNum + mContext.getString(R.string.total_comment));
                }
            }
        } else {
            // After position 0, a hot header is possible only when hot comments exist, and it sits
            // right after the current comments.
            if (mHotNum != 0) {
                if (helper.getAdapterPosition() == mCurrentNum) {//热门评论的position
                    helper.setGone(R.id.title_layout, true);
                    helper.setText(R.id.title, mContext.getString(R.string.hot_comment))
                            .setGone(R.id.hot_num, true)
                            .setText(R.id.hot_num, "·" + mHotNum)
                            .setGone(R.id.total_layout, false);

                } else if (helper.getAdapterPosition() == mCurrentNum + mHotNum) {//评论的position
                    helper.setGone(R.id.title_layout, true);
                    helper.setText(R.id.title, mContext.getString(R.string.all_comment))
                            .setGone(R.id.hot_num, true)
                            .setText(R.id.hot_num, "·" + mTotalNum)
                            .setGone(R.id.total_layout, true)
                            .setText(R.id.total, mContext.getString(R.string.total) + mTotalNum + mContext.getString(R.string.total_comment));
                } else {
                    // Every other row hides its header, so a recycled view that showed one does
                    // not keep it.
                    helper.setGone(R.id.title_layout, false);
                }
            } else {
                if (helper.getAdapterPosition() == mCurrentNum + mHotNum) {//评论的position
                    helper.setGone(R.id.title_layout, true);
                    helper.setText(R.id.title, mContext.getString(R.string.all_comment))
                            .setGone(R.id.hot_num, true)
                            .setText(R.id.hot_num, "·" + mTotalNum)
                            .setGone(R.id.total_layout, true)
                            .setText(R.id.total, mContext.getString(R.string.total) + mTotalNum + mContext.getString(R.string.total_comment));
                } else {
                    helper.setGone(R.id.title_layout, false);
                }
            }
        }

        setCommentUI(helper, comment);
    }

    private void setCommentUI(final BaseViewHolder helper, DiaryCommentEntity.DataBean comment) {

        // Each row view is rebound in full below, because views are reused across comments.
        ImageUtils.showAvatar(mContext, comment.userimg, (ImageView) helper.getView(R.id.user_img));

        if (comment.isVip()) {
            helper.getView(R.id.img_vip_identify).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_vip_identify).setVisibility(View.GONE);
        }

        // The listed view ids are reported through the base adapter's child click and long-click
        // callbacks, not handled here.
        helper.setText(R.id.time, Utils.getTime(Utils.getTimeStamp2(comment.addtime)))
                .setText(R.id.tv_username, comment.username)
                .addOnClickListener(R.id.user_img)
                .addOnClickListener(R.id.tv_username)
                .addOnClickListener(R.id.zan_layout)
                .addOnClickListener(R.id.comment)
                .addOnLongClickListener(R.id.item_layout)
                .addOnClickListener(R.id.total_layout)
                .addOnClickListener(R.id.look_total_comment)
                .addOnClickListener(R.id.more_reply);

        ((TextView) helper.getView(R.id.comment)).setMovementMethod(LinkMovementMethod.getInstance());
        // atuser holds a JSON object of mentions. Without it, the plain content is shown.
        if(!TextUtils.isEmpty(comment.atuser)){
            Logger.e(comment.atuser);

            List<String> keyList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();

            String content = comment.content;
            final SpannableString spannable = new SpannableString(content);
            try {
                // Each key is sent as the "userid" extra when tapped, and each value is the name
                // searched for in the text.
                JSONObject jsonObject = new JSONObject(comment.atuser);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    keyList.add(key);
                    valueList.add(jsonObject.getString(key));
                }
                // Mentions are matched in the order the JSON keys come out. Each search starts
                // just past the previous match, and from the start of the text when the name
                // sits earlier than an already matched one.
                int start = 0, end = 0;
                for (int i = 0; i < keyList.size(); i++) {
                    // Names missing from the text are skipped and leave start and end as they
                    // were.
                    if(content.contains(valueList.get(i))){
                        start = content.indexOf(valueList.get(i), end);
                        // If nothing matches past the last mention, the search starts again from
                        // index 0.
                        if (start < 0) {
                            start = content.indexOf(valueList.get(i));
                        }
                        // The span starts one character before the name, so the character before
                        // it is styled as well. Example: in "hi @Bob", Bob is at 4, so start is 3
                        // and end is 7, covering "@Bob".
                        start--;
                        end = start + valueList.get(i).length() + 1;
                        // A name at index 0 gives -1, which stops styling any further mentions.
                        if(start >= 0){
                            // The loop index is copied so the click handler opens the user who
                            // belongs to this mention.
                            final int finalI = i;
                            spannable.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                    intent.putExtra("userid", keyList.get(finalI));
                                    mContext.startActivity(intent);
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                            spannable.setSpan(new UnderlineSpan(){
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Mentions are shown by color alone, with the underline turned
                                    // off.
                                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false);
                                    }
                                }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            break;
                        }
                        // The next search begins one character past this span's end, at 8 in the
                        // "@Bob" example.
                        end++;
                    }
                }
                helper.setText(R.id.comment, spannable);
            } catch (JSONException e) {
                e.printStackTrace();
                // If the JSON can't be parsed, the plain content is shown without mentions.
                helper.setText(R.id.comment, comment.content);
            }

        } else {
            helper.setText(R.id.comment, comment.content);
        }

        // Only the first entry in userhor is shown as the medal.
        if (comment.userhor != null && comment.userhor.size() > 0) {
            ImageUtils.showImgNoDefaultImg(mContext, comment.userhor.get(0).img, (ImageView)helper.getView(R.id.medal_img), false);
        } else {
            ImageUtils.showImgNoDefaultImg(mContext, "", (ImageView)helper.getView(R.id.medal_img), false);
        }

        // Praise is shown from the comment's own praisenum and ispraise fields.
        setPraiseUI(helper, comment.praisenum, comment.ispraise);

        setReplyUI(helper, comment.childcomment);

        // The reply area and its arrow appear only when replynum is above zero, whatever
        // childcomment holds.
        if (comment.replynum > 0) {
            helper.setGone(R.id.arrow, true)
                    .setGone(R.id.child_comment_layout, true);
        } else {
            helper.setGone(R.id.arrow, false)
                    .setGone(R.id.child_comment_layout, false);
        }

        //最后一项，总数大于3时，显示全部评论
        if (helper.getAdapterPosition() == getData().size() - 1 && mTotalNum > 3) {
            // Example: with 10 comments in total, the last loaded row gets the "look all" link
            // with 10 in its text. At 3 or fewer, the link stays hidden on every row.
            helper.setGone(R.id.look_total_comment, true)
                    .setText(R.id.look_total_comment, mContext.getString(R.string.look_all) + mTotalNum + mContext.getString(R.string.total_comment));
        } else {
            helper.setGone(R.id.look_total_comment, false);
        }

        // The more-replies link appears only above 2 replies, shown with the full replynum.
        if (comment.replynum > 2) {
            helper.setGone(R.id.more_reply, true)
                    .setText(R.id.more_reply, mContext.getString(R.string.look_all) + comment.replynum + mContext.getString(R.string.num_reply));
        } else {
            helper.setGone(R.id.more_reply, false);
        }
    }

    private void setPraiseUI(BaseViewHolder helper, int zan, boolean iszan) {
        // A count of zero or less shows an empty string instead of a number.
        helper.setText(R.id.zan_num, zan > 0 ? String.valueOf(zan) : "")
                .setImageResource(R.id.zan_img, iszan ? R.mipmap.comment_zaned : R.mipmap.comment_zan);
    }

    /**
     * Must be set before any reply is tapped, because the reply click callback calls it with no
     * null check.
     */
    public void setOnReplyClickListener(ReplyClickListener replyClickListener) {
        mReplyClickListener = replyClickListener;
    }

    public interface ReplyClickListener {
        void onClick(int groupPosition, int childPosition);
    }

    /**
     * Optional: a long press on a reply is still consumed when this is unset.
     */
    public void setReplyLongClickListener(ReplyLongClickListener mReplyLongClickListener) {
        this.mReplyLongClickListener = mReplyLongClickListener;
    }

    public interface ReplyLongClickListener {
        void onReplyLongClick(int groupPosition, int childPosition);
    }

    public void setHotNum(int hotNum) {
        this.mHotNum = hotNum;
    }

    public void setTotalNum(int commentNum) {
        this.mTotalNum = commentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.mCurrentNum = currentNum;
    }

    private void setReplyUI(final BaseViewHolder helper, final List<DiaryCommentEntity.DataBean.ChildcommentBean> childComments) {
        // A new reply adapter is built on every bind. childComments must be an ArrayList or null,
        // or this cast throws.
        DiaryCommentReplyAdapter mAdapter = new DiaryCommentReplyAdapter(mContext, (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) childComments);
        // The row position is read when the tap happens, not at bind time, so it follows later
        // moves of the row.
        mAdapter.setOnItemClickListener(position -> mReplyClickListener.onClick(helper.getAdapterPosition(), position));
        ((ListViewOnScrollView)helper.getView(R.id.listview)).setAdapter(mAdapter);
        ((ListViewOnScrollView)helper.getView(R.id.listview)).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mReplyLongClickListener != null) {
                    mReplyLongClickListener.onReplyLongClick(helper.getAdapterPosition(), position);
                }
                // Returning true consumes the long press even with no listener, so it goes no
                // further.
                return true;
            }
        });
    }

}
