/*
 * Renders a diary's comment list through BaseQuickAdapter: each row is one top-level comment,
 * optionally topped by a section header, with its replies nested below. convert calls
 * setHotAndAllCommentUI, which uses mHotNum and the row's adapter position to decide whether the
 * row opens the hot section or the all section. It then calls setCommentUI to fill the avatar,
 * name, time, text with clickable mentions, medal, praise state and reply list. setHotNum and
 * setTotalNum supply the counts the headers read at bind time, so they belong before the rows
 * bind. Reply-row taps go to the listener from setOnReplyClickListener.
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

public class WebCommentAdapter extends BaseQuickAdapter<DiaryCommentEntity.DataBean, BaseViewHolder> {

    /**
     * Number of hot comments at the front of the data; 0 means there is no hot section and the
     * list opens straight with all comments.
     */
    private int mHotNum = 0;
    /**
     * Total comment count shown in the all-comments header; it is kept apart from mData.size().
     */
    private int mTotalNum = 0;
    /**
     * A comment with more replies than this gets a link to view all its replies.
     */
    private final int SON_REPLY_COUNT = 2;//子评论的条数
    private NoteCommentAdapter.ReplyClickListener mReplyClickListener = null;

    public WebCommentAdapter(int layoutResId, @Nullable List<DiaryCommentEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DiaryCommentEntity.DataBean item) {
        setHotAndAllCommentUI(helper, item);
    }

    private void setHotAndAllCommentUI(BaseViewHolder helper, DiaryCommentEntity.DataBean item) {
        // With hot comments, position 0 heads the hot section and position mHotNum heads the all
        // section. For mHotNum = 2, rows 0 and 2 carry headers and every other row has none.
        if (mHotNum != 0) {
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.title_layout, true)
                        .setText(R.id.title, mContext.getString(R.string.hot_comment))
                        .setText(R.id.hot_num, "·" + mHotNum)
                        .setGone(R.id.total_layout, false);
            } else if (helper.getAdapterPosition() == mHotNum) {
                helper.setGone(R.id.title_layout, true)
                        .setText(R.id.title, mContext.getString(R.string.all_comment))
                        .setText(R.id.hot_num, "·" + mTotalNum)
                        .setGone(R.id.total_layout, false)
                        .setText(R.id.total, mContext.getString(R.string.total) + mTotalNum + mContext.getString(R.string.total_comment));
            } else if (helper.getAdapterPosition() > mHotNum) {
                helper.setGone(R.id.title_layout, false).setGone(R.id.total_layout, false);
            } else {
                helper.setGone(R.id.title_layout, false).setGone(R.id.total_layout, false);
            }
            setCommentUI(helper, item);
        } else {
            // Without hot comments, only row 0 carries a header, the all-comments one with the
            // total.
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.title_layout, true)
                        .setText(R.id.title, mContext.getString(R.string.all_comment))
                        .setText(R.id.hot_num, "·" + mTotalNum)
                        .setGone(R.id.total_layout, false)
                        .setText(R.id.total, mContext.getString(R.string.total) + mTotalNum + mContext.getString(R.string.total_comment));

            } else if (helper.getAdapterPosition() > 0) {
                helper.setGone(R.id.title_layout, false).setGone(R.id.total_layout, false);
            }
            setCommentUI(helper, item);
        }

    }


    private void setCommentUI(final BaseViewHolder helper, DiaryCommentEntity.DataBean item) {
        ImageUtils.showAvatar(mContext, item.userimg, (ImageView) helper.getView(R.id.user_img));
        // Child click and long-click ids are registered on each bind, so BaseQuickAdapter's item
        // child listeners get taps on these subviews.
        helper.setText(R.id.time, Utils.getTime(Utils.getTimeStamp2(item.addtime)))
                .setText(R.id.tv_username, item.username)
                .addOnClickListener(R.id.user_img)
                .addOnClickListener(R.id.tv_username)
                .addOnClickListener(R.id.zan_layout)
                .addOnClickListener(R.id.comment)
                .addOnLongClickListener(R.id.comment)
                .addOnClickListener(R.id.total_layout)
                .addOnClickListener(R.id.look_total_comment)
                .addOnClickListener(R.id.more_reply);
        TextView tvComment = helper.getView(R.id.comment);
        // LinkMovementMethod is what lets the ClickableSpans added below react to taps.
        tvComment.setMovementMethod(LinkMovementMethod.getInstance());// 设置可点击的事件
        // atuser is a JSON object whose keys are user ids and whose values are names mentioned in
        // content; each name found in the text becomes a link to that user's centre.
        if (!TextUtils.isEmpty(item.atuser)) {
            Logger.e(item.atuser);
            final List<String> keyList = new ArrayList<>();
            final List<String> valueList = new ArrayList<>();
            String stringSys = item.content;
            SpannableString sp = new SpannableString(stringSys);
            try {
                // Keys and values go into two parallel lists, so index i pairs a mentioned name
                // with its user id.
                JSONObject jsonObject = new JSONObject(item.atuser);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String json_key = (String) iterator.next();
                    keyList.add(json_key);
                    String json_values = jsonObject.getString(json_key);
                    valueList.add(json_values);
                }

                // startIndex moves past each handled mention, so the next search starts after it;
                // a name not found there is searched from the start.
                int startIndex = 0;
                for (int i = 0; i < keyList.size(); i++) {
                    if (stringSys.contains(valueList.get(i))) {
                        // Example with content "@aa hi @bb": "aa" is found at 1, start becomes 0
                        // and end becomes 0+2+1 = 3, so the span covers "@aa". startIndex++ makes
                        // it 4, and "bb" is then found at 8, which gives the span 7 to 10.
                        int start = stringSys.indexOf(valueList.get(i), startIndex);
                        if (start < 0) {
                            start = stringSys.indexOf(valueList.get(i));
                        }
                        // Step back one character so the span also covers the character before the
                        // name, such as an '@'.
                        start--;
                        startIndex = start + valueList.get(i).length() + 1;
                        final int end = startIndex;
                        // A negative start means the name sat at offset 0 with no prefix
                        // character. Linking of further mentions stops here.
                        if (start < 0) {
                            break;
                        }

                        final int finalI = i;
                        ClickableSpan clickableSpanLink = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                intent.putExtra("userid", keyList.get(finalI));
                                mContext.startActivity(intent);
                            }
                        };
                        // Both spans cover the same range: the ClickableSpan handles the tap, and
                        // the UnderlineSpan override colours the text with diary_text68 and turns
                        // the underline off.
                        sp.setSpan(clickableSpanLink, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        sp.setSpan(new UnderlineSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                ds.setUnderlineText(false);
                            }
                        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        startIndex++;
                    }
                }
                helper.setText(R.id.comment, sp);
            } catch (JSONException e) {
                e.printStackTrace();
                // If atuser is not valid JSON, the plain content is shown without links.
                helper.setText(R.id.comment, item.content);
            }
        } else {
            helper.setText(R.id.comment, item.content);
        }
        // 勋章显示
        if (item.userhor != null && item.userhor.size() > 0) {
            // Only the first honor's image is shown; with no honors an empty path is passed
            // instead.
            ImageUtils.showImgNoDefaultImg(mContext, item.userhor.get(0).img, (ImageView) helper.getView(R.id.medal_img), false);
        } else {
            ImageUtils.showImgNoDefaultImg(mContext, "", (ImageView) helper.getView(R.id.medal_img), false);
        }
        setPraiseUI(helper, item.praisenum, item.ispraise);
        setReplyUI(helper, item.childcomment);
        // The arrow and the reply container appear only when the comment has at least one reply.
        if (item.replynum > 0) {
            helper.setGone(R.id.arrow, true).setGone(R.id.child_comment_layout, true);
        } else {
            helper.setGone(R.id.arrow, false).setGone(R.id.child_comment_layout, false);
        }
        if (helper.getAdapterPosition() == mData.size() - 1 && mTotalNum > 3) {
            helper.setGone(R.id.look_total_comment, false)
                    .setText(R.id.look_total_comment, mContext.getString(R.string.look_all) + mTotalNum + mContext.getString(R.string.total_comment));
        } else {
            helper.setGone(R.id.look_total_comment, false);
        }

        // With SON_REPLY_COUNT at 2, a comment with 5 replies shows the more_reply link with the
        // count 5, while one with 2 replies hides it.
        if (item.replynum > SON_REPLY_COUNT) {
            helper.setGone(R.id.more_reply, true)
                    .setText(R.id.more_reply, mContext.getString(R.string.look_all) + item.replynum + mContext.getString(R.string.num_reply));
        } else {
            helper.setGone(R.id.more_reply, false);
        }
    }

    private void setPraiseUI(BaseViewHolder helper, int praisenum, boolean ispraised) {
        // A count of zero or below shows an empty label instead of a number.
        String ss = "";
        if (praisenum > 0) {
            ss = String.valueOf(praisenum);
        }
        // The filled icon marks a comment the current user has already praised.
        int mipmap = ispraised ? R.mipmap.comment_zaned : R.mipmap.comment_zan;
        helper.setText(R.id.zan_num, ss).setImageResource(R.id.zan_img, mipmap);
    }

    /**
     * The listener receives the comment row's adapter position and the tapped reply's index inside
     * it, and is called only when a reply row is clicked.
     */
    public void setOnReplyClickListener(NoteCommentAdapter.ReplyClickListener listener) {
        mReplyClickListener = listener;
    }

    public void setHotNum(int hotNum) {
        mHotNum = hotNum;
    }

    public void setTotalNum(int totalNum) {
        mTotalNum = totalNum;
    }

    private void setReplyUI(final BaseViewHolder helper, List<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment) {
        // childcomment must not be null. Each reply is copied into a new ChildcommentBean with ""
        // as the sixth constructor argument, so the item's own reply objects are not changed.
        ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> list = new ArrayList<>();
        for (int i = 0; i < childcomment.size(); i++) {
            DiaryCommentEntity.DataBean.ChildcommentBean childcommentBean = childcomment.get(i);
            list.add(new DiaryCommentEntity.DataBean.ChildcommentBean(childcommentBean.addtime, childcommentBean.commentid,
                    childcommentBean.content, childcommentBean.repuserid, childcommentBean.repusername,
                    "", childcommentBean.userid, childcommentBean.username, childcommentBean.atuser));
        }
        // A new DiaryCommentReplyAdapter is built on every bind and set on the row's
        // ListViewOnScrollView.
        DiaryCommentReplyAdapter adapter = new DiaryCommentReplyAdapter(mContext, list);
        adapter.setOnItemClickListener(new DiaryCommentReplyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The row's adapter position is read at click time, so the reported comment
                // position follows the row if the list shifts after binding.
                mReplyClickListener.onClick(helper.getAdapterPosition(), position);
            }
        });
        ((ListViewOnScrollView) helper.getView(R.id.listview)).setAdapter(adapter);
    }
}
