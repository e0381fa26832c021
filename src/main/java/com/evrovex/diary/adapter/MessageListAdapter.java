/*
 * Feeds a RecyclerView with one category of messages, chosen by mType: fans, lovediary, reply,
 * praise or system. Each data row is drawn with that category's layout, rows whose msgtype is
 * invite become accept/refuse cards, and one footer row follows the data. The first mNum rows
 * count as new: they show a red point, and their ids go into map, which callers read through
 * getMap. Reply rows turn mentioned nicknames, taken from JSON objects of user id to name, into
 * tappable spans. Answering a card calls the server off the main thread, and on success removeRow
 * deletes the row and keeps mNum aligned.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.MessageListEntity.DataBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, so adapter and caller share
     * one list object; removeRow deletes from it in place, and the caller sees the change.
     */
    private List<DataBean> mDatas = new ArrayList<>();
    /**
     * Used to inflate rows, read strings and colors, and start UserCenterActivityNew and the
     * Utils.jumpActivity targets from click handlers. It is kept for the adapter's whole life.
     */
    private Context mContext;
    /**
     * Category key read by both onCreateViewHolder and onBindViewHolder for type-1 rows. Only
     * fans, lovediary, reply, praise and system pick a layout, and the same value must drive both
     * methods so that the cast in onBindViewHolder matches the holder that was created.
     */
    private String mType;
    /**
     * Number of leading rows treated as new; a row whose index is below mNum gets the red point.
     * It drops by one each time an invite row below it is removed.
     */
    private int mNum;
    /**
     * Off by default, so the footer row exists as soon as there is data but shows nothing until
     * setFootViewVisible(true) is called and the footer is bound again.
     */
    private boolean isFooterVisible = false;
    /**
     * Key and value are both the row id, so binding the same new row again still leaves one entry.
     * Ids are added only as rows are bound, so only new rows that have actually been scrolled into
     * view appear here, and nothing in this class removes them.
     */
    private HashMap map = new HashMap();  //记录已展示的新消息id

    /**
     * num is the count of leading rows treated as new, and type is the category key. datas is
     * stored by reference, not copied, so the caller's later edits to that list show up on the
     * next refresh.
     */
    public MessageListAdapter(Context context, List<DataBean> datas, String type, int num) {
        this.mContext = context;
        this.mDatas = datas;
        this.mType = type;
        this.mNum = num;
    }

    /**
     * Only stores the flag and does not notify, so the footer reflects the new value the next time
     * it is bound, for example after the caller's notifyDataSetChanged.
     */
    public void setFootViewVisible(boolean isFooterVisible) {
        this.isFooterVisible = isFooterVisible;
    }

    /**
     * viewType comes from getItemViewType: 1 inflates the layout of the current category, 2 the
     * no_more footer, and 3 the invite card share_message_item1. Views are inflated against the
     * parent without being attached, so each row takes the RecyclerView's layout params. If mType
     * matches none of the five categories, a type-1 request leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // These category branches must stay in step with the ones in onBindViewHolder,
                // which casts the holder to the class created here.
                if ("fans".equals(mType)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.new_fans_item, viewGroup, false);
                    holder = new NewFansHolder(item);
                } else if ("lovediary".equals(mType)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.new_like_item, viewGroup, false);
                    holder = new NewLikeHolder(item);
                } else if ("reply".equals(mType)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.new_reply_item, viewGroup, false);
                    holder = new NewReplyHolder(item);
                } else if ("praise".equals(mType)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.new_zan_item, viewGroup, false);
                    holder = new NewZanHolder(item);
                } else if ("system".equals(mType)) {
                    View item = LayoutInflater.from(mContext).inflate(R.layout.new_message_item, viewGroup, false);
                    holder = new NewMessageHolder(item);
                }
                break;
            case 2:
                // The footer layout is the same for every category and is only requested for the
                // position just past the data.
                View view = LayoutInflater.from(mContext).inflate(R.layout.no_more, viewGroup, false);
                holder = new FootViewHolder(view);
                break;
            case 3:
                // Invite cards use their own layout in every category, because getItemViewType
                // returns 3 from msgtype alone, whatever mType is.
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.share_message_item1, viewGroup, false);
                holder = new MessageHolder(view1);
                break;

        }
        return holder;
    }

    /**
     * Returns the live map, not a copy, so a caller holding it also sees ids added by later binds.
     */
    public HashMap getMap() {
        return map;
    }

    /**
     * Positions below the data size are data rows: 3 for msgtype invite and 1 otherwise. The one
     * position past the data is the footer. Example: with 4 messages, positions 0 to 3 are data
     * and position 4 returns 2. A null msgtype counts as 1, since equals is called on the
     * constant.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mDatas.size()) {
            if ("invite".equals(mDatas.get(position).msgtype)) {
                return 3;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * Calls getItemViewType again for this position instead of reading the holder's type; both
     * come from the same position, so each cast below matches the holder that onCreateViewHolder
     * made. Click handlers capture position as it is at bind time and read mDatas with it when
     * tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                if ("fans".equals(mType)) {
                    // Fans rows show the avatar, the nickname, and a time built from addtime
                    // through Utils.getTimeStamp2 and Utils.getTime. Only the avatar gets a click
                    // handler; the row itself has none.
                    NewFansHolder fansHolder = (NewFansHolder) holder;
                    ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, fansHolder.user_img);
                    fansHolder.username.setText(mDatas.get(position).nick);
                    fansHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                    // Hides the red point on this holder only. mNum and map are left alone, so the
                    // point comes back if this row is bound again while its position is below
                    // mNum.
                    fansHolder.user_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                            // userid is the same extra key used by every profile tap in this
                            // adapter, filled here with the follower's id.
                            intent.putExtra("userid", mDatas.get(position).userid);
                            mContext.startActivity(intent);
                            fansHolder.red_point.setVisibility(View.GONE);
                        }
                    });
                    // A row whose position is below mNum is new: its id goes into map and the
                    // point shows. Example: with mNum 2, rows 0 and 1 get the point and row 2 does
                    // not. The else branch is needed because holders are reused for other rows and
                    // may still show a point.
                    if (position < mNum) {
                        map.put(mDatas.get(position).id, mDatas.get(position).id);
                        fansHolder.red_point.setVisibility(View.VISIBLE);
                    } else {
                        fansHolder.red_point.setVisibility(View.GONE);
                    }
                } else if ("lovediary".equals(mType)) {
                    // Like rows repeat the avatar, nickname and time steps of the fans branch,
                    // then add a description string and the parent item's text, both chosen by
                    // messtype.
                    NewLikeHolder nlHolder = (NewLikeHolder) holder;
                    ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, nlHolder.user_img);
                    nlHolder.username.setText(mDatas.get(position).nick);
                    nlHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                    // messtype picks both texts: diary shows parentmsg inside 《》, topic puts
                    // from_topic in front of it, and note uses 《》 or an image placeholder. Any
                    // other messtype leaves like_desc and content as they were.
                    if ("diary".equals(mDatas.get(position).messtype)) {
                        nlHolder.like_desc.setText(mContext.getString(R.string.like_my_work));
                        nlHolder.content.setText("《" + mDatas.get(position).parentmsg + "》");
                    } else if ("topic".equals(mDatas.get(position).messtype)) {
                        nlHolder.like_desc.setText(mContext.getString(R.string.like_my_dongtai));
                        nlHolder.content.setText(mContext.getString(R.string.from_topic) + mDatas.get(position).parentmsg);
                    } else if ("note".equals(mDatas.get(position).messtype)) {
                        nlHolder.like_desc.setText(mContext.getString(R.string.like_my_note));
                        // An empty parentmsg shows the image string inside 『』 brackets; any other
                        // value, null included, goes between 《》.
                        if (TextUtils.equals("", mDatas.get(position).parentmsg)) {
                            nlHolder.content.setText("『" + mContext.getString(R.string.image) + "』");
                        } else {
                            nlHolder.content.setText("《" + mDatas.get(position).parentmsg + "》");
                        }
                    }
                    // The tap jumps through Utils.jumpActivity with a JumpItem whose third
                    // argument is DS, TD or NOTE according to messtype. The red point is hidden
                    // only when one of the three matched, and, as for fans, mNum and map stay
                    // unchanged.
                    nlHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("diary".equals(mDatas.get(position).messtype)) {
                                // Every JumpItem in this file has jumpid as its first and ninth
                                // arguments, 0 as the tenth, true as the eleventh and path as the
                                // last. Only the second, third and seventh arguments vary between
                                // jumps.
                                Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid,
                                        "", "DS", "", "", "",
                                        "0", "",
                                        mDatas.get(position).jumpid,
                                        0,
                                        true, mDatas.get(position).path));
                                nlHolder.red_point.setVisibility(View.GONE);
                            } else if ("topic".equals(mDatas.get(position).messtype)) {
                                Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid,
                                        "", "TD", "", "", "",
                                        "0", "",
                                        mDatas.get(position).jumpid,
                                        0,
                                        true, mDatas.get(position).path));
                                nlHolder.red_point.setVisibility(View.GONE);
                            } else if ("note".equals(mDatas.get(position).messtype)) {
                                Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid,
                                        "", "NOTE", "", "", "",
                                        "0", "",
                                        mDatas.get(position).jumpid,
                                        0,
                                        true, mDatas.get(position).path));
                                nlHolder.red_point.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Opens the liker's page with its userid; unlike the fans branch, this tap
                    // leaves the red point alone.
                    nlHolder.user_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                            intent.putExtra("userid", mDatas.get(position).userid);
                            mContext.startActivity(intent);
                        }
                    });
                    // Same rule as for fans: rows below mNum are recorded in map and get the
                    // point, and all others hide it, which also clears a point left on a reused
                    // holder.
                    if (position < mNum) {
                        map.put(mDatas.get(position).id, mDatas.get(position).id);
                        nlHolder.red_point.setVisibility(View.VISIBLE);
                    } else {
                        nlHolder.red_point.setVisibility(View.GONE);
                    }
                } else if ("reply".equals(mType)) {
                    // Reply rows: desc says what was replied to, reply holds the reply text msg,
                    // and comment holds a colored prefix followed by the parent text parentmsg.
                    // Mentioned names in either text can become tappable spans.
                    NewReplyHolder nrHolder = (NewReplyHolder) holder;
                    ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, nrHolder.user_img);
                    nrHolder.username.setText(mDatas.get(position).nick);
                    nrHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));

                    // Stays null unless one of the messtype/msgtype pairs below builds a prefix;
                    // if it stays null, comment is not set during this bind.
                    SpannableStringBuilder mySpannable = null;
                    // Default parent text with no spans, used when atuser is empty. The + "" turns
                    // a null parentmsg into the text null rather than passing null to
                    // SpannableString.
                    SpannableString atSpannableString = new SpannableString(mDatas.get(position).parentmsg + "");
                    // Without LinkMovementMethod, the ClickableSpans placed in comment would be
                    // drawn but would not respond to taps.
                    nrHolder.comment.setMovementMethod(LinkMovementMethod.getInstance());

                    //我发布的评论下的回复的艾特人的功能
                    if (!TextUtils.isEmpty(mDatas.get(position).atuser)) {
                        // atuser holds a JSON object that maps user id to nickname. The while loop
                        // copies keys and values into two lists with matching indexes, in the
                        // order keys() returns them; for example, {"7":"abc"} gives id 7 and name
                        // abc, both at index 0.
                        final List<String> at_user_id = new ArrayList<>();
                        final List<String> at_user_name = new ArrayList<>();
                        String parentmsg = mDatas.get(position).parentmsg;
                        // Replaces the default, so the spans are set on parentmsg itself, without
                        // the + "" conversion.
                        atSpannableString = new SpannableString(parentmsg);
                        try {
                            JSONObject jsObject = new JSONObject(mDatas.get(position).atuser);
                            Iterator<String> iterator = jsObject.keys();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                at_user_id.add(next);
                                at_user_name.add(jsObject.getString(next));
                            }
                            // Search start for the next name, so each name is looked for after
                            // the previous match first, then from the start of the text.
                            int offset = 0;
                            // A name is handled only if it occurs somewhere in parentmsg; names
                            // that are absent are skipped, and offset does not move for them.
                            for (int i = 0; i < at_user_id.size(); i++) {
                                if (parentmsg.contains(at_user_name.get(i))) {
                                    int start = parentmsg.indexOf(at_user_name.get(i), offset);
                                    if (start < 0) {
                                        start = parentmsg.indexOf(at_user_name.get(i));
                                    }
                                    // Moves the span start one character before the name, so the
                                    // span also covers the preceding character, such as an @.
                                    // Example: with parentmsg "hi @abc ok" and name abc, indexOf
                                    // gives 4, start becomes 3, offset becomes 3 + 3 + 1 = 7, and
                                    // both spans cover indexes 3 to 6, the text @abc.
                                    start--;
                                    // offset now ends one past the name; it is the exclusive end
                                    // that both spans below receive.
                                    offset = start + at_user_name.get(i).length() + 1;
                                    // The loop stops at the first name found at index 0 (start
                                    // is -1). Names after it get no span.
                                    if (start < 0) {
                                        break;
                                    }
                                    //点击事件
                                    final int finalI = i;
                                    // finalI fixes the index for the anonymous class, since i
                                    // keeps changing. The tap opens the page of the user id stored
                                    // at that index.
                                    atSpannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                            intent.putExtra("userid", at_user_id.get(finalI));
                                            mContext.startActivity(intent);
                                        }
                                    }, start, offset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    //下划线
                                    atSpannableString.setSpan(new UnderlineSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(mContext.getResources().getColor(R.color
                                                    .diary_text68));
                                            ds.setUnderlineText(false);
                                        }
                                    }, start, offset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    // Skips one more character past the match, so in the example
                                    // above the next name is searched for from index 8.
                                    offset = offset + 1;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The prefix, the desc text and the handling of reply depend first on
                    // messtype, then on msgtype. For diary, msgtype diary takes reply mentions
                    // from atuser and msgtype comment takes them from childatuser. topic, theme
                    // and act show msg without mention spans. For note, msgtype note puts the
                    // parent text into the prefix, and msgtype comment takes mentions from atuser.
                    if ("diary".equals(mDatas.get(position).messtype)) {
                        if ("diary".equals(mDatas.get(position).msgtype)) {
                            // Rows with messtype and msgtype both diary: desc reads reply_my_work,
                            // and the prefix is my_work followed by a colon and a space.
                            nrHolder.desc.setText(mContext.getString(R.string.reply_my_work));
                            mySpannable = new SpannableStringBuilder(mContext.getString(R.string.my_work) + ": ");
                            // reply first gets the plain msg, so it still shows the text when
                            // there are no mentions or the JSON cannot be parsed. The spanned copy
                            // replaces it only after parsing succeeds.
                            nrHolder.reply.setText(mDatas.get(position).msg);
                            nrHolder.reply.setMovementMethod(LinkMovementMethod.getInstance());
                            //发布的评论下被艾特的回复
                            if (!TextUtils.isEmpty(mDatas.get(position).atuser)) {
                                // Same id/name parsing and span matching as for parentmsg above,
                                // but run over msg with its own offset1, and the result goes into
                                // reply instead of comment.
                                final List<String> at_user_id = new ArrayList<>();
                                final List<String> at_user_name = new ArrayList<>();
                                // msg is wrapped directly here, without the + "" used for the
                                // parentmsg default.
                                String msg = mDatas.get(position).msg;
                                SpannableString spannableString = new SpannableString(msg);
                                try {
                                    JSONObject jsObject = new JSONObject(mDatas.get(position).atuser);
                                    Iterator<String> iterator = jsObject.keys();
                                    while (iterator.hasNext()) {
                                        String next = iterator.next();
                                        at_user_id.add(next);
                                        at_user_name.add(jsObject.getString(next));
                                    }
                                    int offset1 = 0;
                                    for (int i = 0; i < at_user_id.size(); i++) {
                                        if (msg.contains(at_user_name.get(i))) {
                                            int start = msg.indexOf(at_user_name.get(i), offset1);
                                            if (start < 0) {
                                                start = msg.indexOf(at_user_name.get(i));
                                            }
                                            start--;
                                            offset1 = start + at_user_name.get(i).length() + 1;
                                            if (start < 0) {
                                                break;
                                            }
                                            //点击事件
                                            final int finalI = i;
                                            spannableString.setSpan(new ClickableSpan() {
                                                @Override
                                                public void onClick(View widget) {
                                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                                    intent.putExtra("userid", at_user_id.get(finalI));
                                                    mContext.startActivity(intent);
                                                }
                                            }, start, offset1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            //下划线
                                            spannableString.setSpan(new UnderlineSpan() {
                                                @Override
                                                public void updateDrawState(TextPaint ds) {
                                                    super.updateDrawState(ds);
                                                    ds.setColor(mContext.getResources().getColor(R.color
                                                            .diary_text68));
                                                    ds.setUnderlineText(false);
                                                }
                                            }, start, offset1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            offset1 = offset1 + 1;
                                        }
                                    }
                                    //判断是否有给自己艾特
                                    if (at_user_name.contains(SPUtils.getString("user_nickname", ""))) {
                                        // Compares nicknames, not ids, against the user_nickname
                                        // stored through SPUtils, and replaces the reply_my_work
                                        // text set above.
                                        nrHolder.desc.setText(mContext.getString(R.string.comment_at_you));
                                    }
                                    // Reached only when parsing succeeded, so the spanned msg
                                    // replaces the plain text set earlier.
                                    nrHolder.reply.setText(spannableString);
                                } catch (JSONException e) {
                                    // On failure, reply keeps the plain msg and desc keeps
                                    // reply_my_work.
                                    e.printStackTrace();
                                }
                            }
                        } else if ("comment".equals(mDatas.get(position).msgtype)) {
                            // desc is the reply string followed by me1, joined without a
                            // separator.
                            nrHolder.desc.setText(mContext.getString(R.string.reply) + mContext.getString(R.string.me1));
                            // Diary comment rows take the my_comment prefix. The parentmsg
                            // appended further down carries spans from atuser, while the reply
                            // text below uses childatuser.
                            mySpannable = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                            nrHolder.reply.setText(mDatas.get(position).msg);
                            nrHolder.reply.setMovementMethod(LinkMovementMethod.getInstance());
                            //评论回复下艾人的回复
                            if (!TextUtils.isEmpty(mDatas.get(position).childatuser)) {
                                // This case reads childatuser rather than atuser; apart from that,
                                // the steps match the diary/diary case.
                                final List<String> at_user_id = new ArrayList<>();
                                final List<String> at_user_name = new ArrayList<>();
                                String msg = mDatas.get(position).msg;
                                SpannableString spannableString = new SpannableString(msg);
                                try {
                                    JSONObject jsObject = new JSONObject(mDatas.get(position).childatuser);
                                    Iterator<String> iterator = jsObject.keys();
                                    while (iterator.hasNext()) {
                                        String next = iterator.next();
                                        at_user_id.add(next);
                                        at_user_name.add(jsObject.getString(next));
                                    }
                                    int offset1 = 0;
                                    for (int i = 0; i < at_user_id.size(); i++) {
                                        if (msg.contains(at_user_name.get(i))) {
                                            int start = msg.indexOf(at_user_name.get(i), offset1);
                                            if (start < 0) {
                                                start = msg.indexOf(at_user_name.get(i));
                                            }
                                            start--;
                                            offset1 = start + at_user_name.get(i).length() + 1;
                                            if (start < 0) {
                                                break;
                                            }
                                            //点击事件
                                            final int finalI = i;
                                            spannableString.setSpan(new ClickableSpan() {
                                                @Override
                                                public void onClick(View widget) {
                                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                                    intent.putExtra("userid", at_user_id.get(finalI));
                                                    mContext.startActivity(intent);
                                                }
                                            }, start, offset1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            //下划线
                                            spannableString.setSpan(new UnderlineSpan() {
                                                @Override
                                                public void updateDrawState(TextPaint ds) {
                                                    super.updateDrawState(ds);
                                                    ds.setColor(mContext.getResources().getColor(R.color
                                                            .diary_text68));
                                                    ds.setUnderlineText(false);
                                                }
                                            }, start, offset1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            offset1 = offset1 + 1;
                                        }
                                    }
                                    // The same nickname check as in the diary case can replace
                                    // desc here.
                                    if (at_user_name.contains(SPUtils.getString("user_nickname", ""))) {
                                        nrHolder.desc.setText(mContext.getString(R.string.comment_at_you));
                                    }
                                    // As in the diary case, reply is swapped for the spanned text
                                    // only after parsing succeeds.
                                    nrHolder.reply.setText(spannableString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if ("topic".equals(mDatas.get(position).messtype)) {
                        // Topic rows use msgtype to choose desc and the prefix; a msgtype other
                        // than topic or comment leaves mySpannable null, so comment is not set.
                        if ("topic".equals(mDatas.get(position).msgtype)) {
                            nrHolder.desc.setText(mContext.getString(R.string.reply_my_dongtai));
                            mySpannable = new SpannableStringBuilder(mContext.getString(R.string.from_topic) + ": ");
                        } else if ("comment".equals(mDatas.get(position).msgtype)) {
                            nrHolder.desc.setText(mContext.getString(R.string.reply) + mContext.getString(R.string.me1));
                            mySpannable = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                        }
                        // Set after the msgtype check, so every topic row shows msg, with no
                        // mention spans and no LinkMovementMethod on reply.
                        nrHolder.reply.setText(mDatas.get(position).msg);
                    } else if ("theme".equals(mDatas.get(position).messtype)) {
                        // Theme rows fill desc and the prefix only when msgtype is comment; reply
                        // always gets msg.
                        if ("comment".equals(mDatas.get(position).msgtype)) {
                            nrHolder.desc.setText(mContext.getString(R.string.reply) + mContext.getString(R.string.me1));
                            mySpannable = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                        }
                        nrHolder.reply.setText(mDatas.get(position).msg);
                    } else if ("act".equals(mDatas.get(position).messtype)) {
                        // Act rows follow the theme rows step for step.
                        if ("comment".equals(mDatas.get(position).msgtype)) {
                            nrHolder.desc.setText(mContext.getString(R.string.reply) + mContext.getString(R.string.me1));
                            mySpannable = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                        }
                        nrHolder.reply.setText(mDatas.get(position).msg);
                    } else if ("note".equals(mDatas.get(position).messtype)) {
                        // Note/note rows: desc reads reply_my, and the prefix built below already
                        // contains the parent text.
                        if ("note".equals(mDatas.get(position).msgtype)) {
                            nrHolder.desc.setText(mContext.getString(R.string.reply_my));
                            // The parent text goes inside the prefix here: in 《》, or as the image
                            // string in 『』 when parentmsg is empty. This is why the append step
                            // further down skips msgtype note.
                            if (TextUtils.equals("", mDatas.get(position).parentmsg)) {
                                mySpannable = new SpannableStringBuilder(mContext
                                        .getString(R.string.from_note) + ": 『" + mContext.getString
                                        (R.string.image) + "』");
                            } else {
                                mySpannable = new SpannableStringBuilder(mContext
                                        .getString(R.string.from_note) + ": 《" + mDatas.get(position)
                                        .parentmsg + "》");
                            }
                            // reply gets the plain msg first, as in the diary case, and the
                            // spanned version replaces it only when atuser parses.
                            nrHolder.reply.setText(mDatas.get(position).msg);
                            nrHolder.reply.setMovementMethod(LinkMovementMethod.getInstance());
                            //发布的笔记下被艾特的回复
                            if (!TextUtils.isEmpty(mDatas.get(position).atuser)) {
                                // Mention matching over msg using atuser, with the same steps as
                                // in the diary case.
                                final List<String> at_user_id = new ArrayList<>();
                                final List<String> at_user_name = new ArrayList<>();
                                String msg = mDatas.get(position).msg;
                                SpannableString spannableString = new SpannableString(msg);
                                try {
                                    JSONObject jsObject = new JSONObject(mDatas.get(position).atuser);
                                    Iterator<String> iterator = jsObject.keys();
                                    while (iterator.hasNext()) {
                                        String next = iterator.next();
                                        at_user_id.add(next);
                                        at_user_name.add(jsObject.getString(next));
                                    }
                                    int offset1 = 0;
                                    for (int i = 0; i < at_user_id.size(); i++) {
                                        if (msg.contains(at_user_name.get(i))) {
                                            int start = msg.indexOf(at_user_name.get(i), offset1);
                                            if (start < 0) {
                                                start = msg.indexOf(at_user_name.get(i));
                                            }
                                            start--;
                                            offset1 = start + at_user_name.get(i).length() + 1;
                                            if (start < 0) {
                                                break;
                                            }
                                            //点击事件
                                            final int finalI = i;
                                            spannableString.setSpan(new ClickableSpan() {
                                                @Override
                                                public void onClick(View widget) {
                                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                                    intent.putExtra("userid", at_user_id.get(finalI));
                                                    mContext.startActivity(intent);
                                                }
                                            }, start, offset1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            //下划线
                                            spannableString.setSpan(new UnderlineSpan() {
                                                @Override
                                                public void updateDrawState(TextPaint ds) {
                                                    super.updateDrawState(ds);
                                                    ds.setColor(mContext.getResources().getColor(R.color
                                                            .diary_text68));
                                                    ds.setUnderlineText(false);
                                                }
                                            }, start, offset1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            offset1 = offset1 + 1;
                                        }
                                    }
                                    //判断是否有给自己艾特
                                    if (at_user_name.contains(SPUtils.getString("user_nickname", ""))) {
                                        // Replaces reply_my with comment_at_you when the saved
                                        // user_nickname is one of the mentioned names.
                                        nrHolder.desc.setText(mContext.getString(R.string.comment_at_you));
                                    }
                                    nrHolder.reply.setText(spannableString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("comment".equals(mDatas.get(position).msgtype)) {
                            nrHolder.desc.setText(mContext.getString(R.string.reply) + mContext.getString(R.string.me1));
                            mySpannable = new SpannableStringBuilder(mContext.getString(R.string.my_comment) + ": ");
                            nrHolder.reply.setText(mDatas.get(position).msg);
                            nrHolder.reply.setMovementMethod(LinkMovementMethod.getInstance());
                            //评论回复下艾人的回复
                            if (!TextUtils.isEmpty(mDatas.get(position).atuser)) {
                                final List<String> at_user_id = new ArrayList<>();
                                final List<String> at_user_name = new ArrayList<>();
                                String msg = mDatas.get(position).msg;
                                SpannableString spannableString = new SpannableString(msg);
                                try {
                                    JSONObject jsObject = new JSONObject(mDatas.get(position).atuser);
                                    Iterator<String> iterator = jsObject.keys();
                                    while (iterator.hasNext()) {
                                        String next = iterator.next();
                                        at_user_id.add(next);
                                        at_user_name.add(jsObject.getString(next));
                                    }
                                    int offset1 = 0;
                                    for (int i = 0; i < at_user_id.size(); i++) {
                                        if (msg.contains(at_user_name.get(i))) {
                                            int start = msg.indexOf(at_user_name.get(i), offset1);
                                            if (start < 0) {
                                                start = msg.indexOf(at_user_name.get(i));
                                            }
                                            start--;
                                            offset1 = start + at_user_name.get(i).length() + 1;
                                            if (start < 0) {
                                                break;
                                            }
                                            //点击事件
                                            final int finalI = i;
                                            spannableString.setSpan(new ClickableSpan() {
                                                @Override
                                                public void onClick(View widget) {
                                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                                    intent.putExtra("userid", at_user_id.get(finalI));
                                                    mContext.startActivity(intent);
                                                }
                                            }, start, offset1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            //下划线
                                            spannableString.setSpan(new UnderlineSpan() {
                                                @Override
                                                public void updateDrawState(TextPaint ds) {
                                                    super.updateDrawState(ds);
                                                    ds.setColor(mContext.getResources().getColor(R.color
                                                            .diary_text68));
                                                    ds.setUnderlineText(false);
                                                }
                                            }, start, offset1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            offset1 = offset1 + 1;
                                        }
                                    }
                                    // Same nickname check; it replaces the reply-plus-me1 desc set
                                    // above.
                                    if (at_user_name.contains(SPUtils.getString("user_nickname", ""))) {
                                        nrHolder.desc.setText(mContext.getString(R.string.comment_at_you));
                                    }
                                    nrHolder.reply.setText(spannableString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Colors indexes 0 to 4 of the prefix #ff77b4, whatever the prefix's length,
                    // so the prefix text must be at least five characters long or setSpan throws.
                    if (mySpannable != null) {
                        mySpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff77b4")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // For every msgtype except note, the parent text with its mention spans is
                        // appended after the prefix. Example: the text becomes my_comment, a colon
                        // and a space, then parentmsg.
                        if (!mDatas.get(position).msgtype.equals("note")) {
                            mySpannable.append(atSpannableString);
                        }
                        nrHolder.comment.setText(mySpannable);
                    }
                    // Taps on root_layout and on reply both go to mOnItemClickListener with the
                    // bound position, so setOnItemClickListener must be called before a reply row
                    // can be tapped.
                    nrHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    });
                    nrHolder.reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    });
                    // The avatar tap opens the replier's page directly and, unlike the two
                    // handlers above, does not go through the listener.
                    nrHolder.user_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                            intent.putExtra("userid", mDatas.get(position).userid);
                            mContext.startActivity(intent);
                        }
                    });
                    // Reply rows need both conditions for the point: position below mNum and
                    // messnum above 0. The id is still recorded in map whenever position is below
                    // mNum, even when messnum keeps the point hidden.
                    if (position < mNum) {
                        map.put(mDatas.get(position).id, mDatas.get(position).id);
                        if (mDatas.get(position).messnum > 0) {
                            nrHolder.red_point.setVisibility(View.VISIBLE);
                        } else {
                            nrHolder.red_point.setVisibility(View.GONE);
                        }
                    } else {
                        nrHolder.red_point.setVisibility(View.GONE);
                    }
                } else if ("praise".equals(mType)) {
                    // Praise rows show a fixed my_comment prefix followed by parentmsg as plain
                    // text, with no mention spans, so comment gets no LinkMovementMethod.
                    NewZanHolder nzHolder = (NewZanHolder) holder;
                    ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, nzHolder.user_img);
                    nzHolder.username.setText(mDatas.get(position).nick);
                    SpannableStringBuilder mySpannable2 = new SpannableStringBuilder(mContext.getString(R.string
                            .my_comment) + ": " + mDatas.get(position).parentmsg);
                    // Colors the first five characters, the same fixed range the reply prefix
                    // uses, here measured on the combined prefix and parent text.
                    mySpannable2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff77b4")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nzHolder.comment.setText(mySpannable2);
                    nzHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                    // A tap on the row jumps by messtype, with a fixed code in the third JumpItem
                    // argument for the three known types.
                    nzHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("diary".equals(mDatas.get(position).messtype)) {
                                Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid,
                                        "", "DS", "", "", "",
                                        "0", "",
                                        mDatas.get(position).jumpid,
                                        0,
                                        true, mDatas.get(position).path));
                            } else if ("topic".equals(mDatas.get(position).messtype)) {
                                Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid,
                                        "", "TD", "", "", "",
                                        "0", "",
                                        mDatas.get(position).jumpid,
                                        0,
                                        true, mDatas.get(position).path));
                            } else if ("note".equals(mDatas.get(position).messtype)) {
                                // Notes jump with NT here, while the like branch passes NOTE for
                                // the same messtype.
                                Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid,
                                        "", "NT", "", "", "",
                                        "0", "",
                                        mDatas.get(position).jumpid,
                                        0,
                                        true, mDatas.get(position).path));
                            } else {
                                // Fallback for any other messtype, null included: the data's
                                // messtype and showtype fill the second and third arguments
                                // instead of a fixed code.
                                Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid,
                                        mDatas.get(position).messtype,
                                        mDatas.get(position).showtype,
                                        "", "", "",
                                        "0", "",
                                        mDatas.get(position).jumpid,
                                        0,
                                        true, mDatas.get(position).path));
                            }
                            // Hidden after every tap, whatever the messtype. INVISIBLE keeps the
                            // point's space in the layout, unlike the GONE used in the other
                            // categories.
                            nzHolder.red_point.setVisibility(View.INVISIBLE);
                        }
                    });
                    nzHolder.user_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                            intent.putExtra("userid", mDatas.get(position).userid);
                            mContext.startActivity(intent);
                        }
                    });
                    // Praise rows hide the point with INVISIBLE in both places, so the point's
                    // space is kept whether or not the row is new.
                    if (position < mNum) {
                        map.put(mDatas.get(position).id, mDatas.get(position).id);
                        nzHolder.red_point.setVisibility(View.VISIBLE);
                    } else {
                        nzHolder.red_point.setVisibility(View.INVISIBLE);
                    }
                } else if ("system".equals(mType)) {
                    // System rows choose a block by imgpos: B shows message_layout2 with a large
                    // image, time2 and content. R and every other value show message_layout1 with
                    // message_str and an optional diaryimg.
                    NewMessageHolder nmsHolder = (NewMessageHolder) holder;
                    if ("R".equals(mDatas.get(position).imgpos)) {
                        nmsHolder.message_layout1.setVisibility(View.VISIBLE);
                        nmsHolder.message_layout2.setVisibility(View.GONE);
                        nmsHolder.message_str.setText(mDatas.get(position).msg);
                        // An empty or null msgimg hides diaryimg; the other branches make it
                        // visible again explicitly because holders are reused.
                        if (TextUtils.isEmpty(mDatas.get(position).msgimg)) {
                            nmsHolder.diaryimg.setVisibility(View.GONE);
                        } else {
                            // A msgimg starting with http is loaded as it is; any other value is
                            // treated as a path relative to DiaryApplication.referer. Example:
                            // img/a.png becomes referer + "/img/a.png".
                            if (mDatas.get(position).msgimg.startsWith("http")) {
                                nmsHolder.diaryimg.setVisibility(View.VISIBLE);
                                ImageUtils.showSquareRadius(mContext, mDatas.get(position).msgimg, nmsHolder.diaryimg);
                            } else {
                                nmsHolder.diaryimg.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(mDatas.get(position).msgimg)) {
                                    String url = mDatas.get(position).msgimg;
                                    // This inner check uses contains rather than startsWith, so a
                                    // value with http anywhere in it is loaded without the prefix.
                                    if (!mDatas.get(position).msgimg.contains("http")) {
                                        url = DiaryApplication.referer + "/" + url;
                                    }
                                    ImageUtils.showSquareRadius(mContext, url, nmsHolder.diaryimg);
                                }
                            }
                        }
                        // The first block's time and red point are set in this branch only; the
                        // second block's counterparts are handled in the B branch.
                        nmsHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                        if (position < mNum) {
                            map.put(mDatas.get(position).id, mDatas.get(position).id);
                            nmsHolder.red_point.setVisibility(View.VISIBLE);
                        } else {
                            nmsHolder.red_point.setVisibility(View.GONE);
                        }
                    } else if ("B".equals(mDatas.get(position).imgpos)) {
                        // B rows swap the visible block. Both visibilities are set on every bind
                        // because the holder may last have shown the other block.
                        nmsHolder.message_layout1.setVisibility(View.GONE);
                        nmsHolder.message_layout2.setVisibility(View.VISIBLE);
                        // The B block uses time2, diaryimg2, content and red_point2, and loads its
                        // image through showHorizontalRadius10 instead of showSquareRadius.
                        nmsHolder.time2.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                        // Only a non-empty value starting with http is used as it is; everything
                        // else, including an empty msgimg, gets referer and a slash in front.
                        if (!TextUtils.isEmpty(mDatas.get(position).msgimg) && mDatas.get(position).msgimg.startsWith("http")) {
                            ImageUtils.showHorizontalRadius10(mContext, mDatas.get(position).msgimg, nmsHolder.diaryimg2);
                        } else {
                            ImageUtils.showHorizontalRadius10(mContext,
                                    DiaryApplication.referer + "/" + mDatas.get(position).msgimg,
                                    nmsHolder.diaryimg2);
                        }
                        nmsHolder.content.setText(mDatas.get(position).msg);
                        // New-row rule on red_point2, the marker inside the second block;
                        // red_point is left as it was, since its block is hidden.
                        if (position < mNum) {
                            map.put(mDatas.get(position).id, mDatas.get(position).id);
                            nmsHolder.red_point2.setVisibility(View.VISIBLE);
                        } else {
                            nmsHolder.red_point2.setVisibility(View.GONE);
                        }
                    } else {
                        // Any imgpos other than R or B, null included, renders like R, except that
                        // a non-http msgimg is always prefixed here, without the inner contains
                        // check.
                        nmsHolder.message_layout1.setVisibility(View.VISIBLE);
                        nmsHolder.message_layout2.setVisibility(View.GONE);
                        nmsHolder.message_str.setText(mDatas.get(position).msg);
                        if (TextUtils.isEmpty(mDatas.get(position).msgimg)) {
                            nmsHolder.diaryimg.setVisibility(View.GONE);
                        } else {
                            if (mDatas.get(position).msgimg.startsWith("http")) {
                                nmsHolder.diaryimg.setVisibility(View.VISIBLE);
                                ImageUtils.showSquareRadius(mContext, mDatas.get(position).msgimg, nmsHolder.diaryimg);
                            } else {
                                nmsHolder.diaryimg.setVisibility(View.VISIBLE);
                                ImageUtils.showSquareRadius(mContext,
                                        DiaryApplication.referer + "/" + mDatas.get(position).msgimg,
                                        nmsHolder.diaryimg);
                            }
                        }
                        nmsHolder.time.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
                        if (position < mNum) {
                            map.put(mDatas.get(position).id, mDatas.get(position).id);
                            nmsHolder.red_point.setVisibility(View.VISIBLE);
                        } else {
                            nmsHolder.red_point.setVisibility(View.GONE);
                        }
                    }
                    // Tapping any system row jumps with the data's messtype and showtype and
                    // passes 1 as the seventh argument, where the like and praise jumps pass 0.
                    // The red point is not changed by this tap.
                    nmsHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.jumpActivity(mContext, new JumpItem(mDatas.get(position).jumpid,
                                    mDatas.get(position).messtype,
                                    mDatas.get(position).showtype,
                                    "", "", "",
                                    "1", "",
                                    mDatas.get(position).jumpid,
                                    0,
                                    true, mDatas.get(position).path));
                        }
                    });
                }
                break;
            case 2:
                // The footer exists whenever there is data; isFooterVisible only decides whether
                // its tip_msg_load_more text is shown or the view is GONE.
                FootViewHolder flHolder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    flHolder.no_more.setText(mContext.getString(R.string.tip_msg_load_more));
                    flHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    flHolder.no_more.setVisibility(View.GONE);
                }
                break;
            case 3:
                // Invite card: dataBean is read once, so the click handlers below refer to this
                // object. messtype user and admin get different text, a different button label and
                // a different server call.
                final MessageHolder messageHolder = (MessageHolder) holder;
                final DataBean dataBean = mDatas.get(position);
                ImageUtils.showAvatar(mContext, dataBean.userimg, messageHolder.userimg);
                messageHolder.username.setText(dataBean.nick);
                messageHolder.addtime.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));
                // user rows show msg and the accept label. admin rows build the invite string,
                // then a tappable thirdmemnick, then msg, and label the button agree.
                if ("user".equals(dataBean.messtype)) {
                    messageHolder.content.setText(dataBean.msg);
                    messageHolder.accept.setText(mContext.getString(R.string.accept));
                } else if ("admin".equals(dataBean.messtype)) {
                    messageHolder.content.setText(mContext.getString(R.string.invite));
                    // Only a non-null thirdmemnick adds the nickname; without it, the invite
                    // string is followed directly by msg.
                    if (dataBean.thirdmemnick != null) {
                        // The nickname span covers the whole nickname, opens the page of
                        // thirdmemid, and is drawn in #fe8372 without an underline.
                        SpannableString spannableString = new SpannableString("" + dataBean.thirdmemnick);
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                intent.putExtra("userid", dataBean.thirdmemid);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#fe8372"));
                                ds.setUnderlineText(false);
                            }
                        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // append keeps the invite string set above, so the text reads invite
                        // string, nickname, then msg.
                        messageHolder.content.append(spannableString);
                    }
                    messageHolder.content.append(dataBean.msg);
                    // Needed for the nickname span to react to taps.
                    messageHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                    messageHolder.accept.setText(mContext.getString(R.string.agree));
                }
                // Accept sends confirm 1 and refuse sends confirm 0; user rows call acceptInvite
                // and admin rows call acceptJoin, while other messtypes ignore both taps. position
                // is the one captured at bind time.
                messageHolder.accept.setOnClickListener(view -> {
                    if ("user".equals(dataBean.messtype)) {
                        acceptInvite(position, 1);
                    } else if ("admin".equals(dataBean.messtype)) {
                        acceptJoin(position, 1);
                    }
                });
                messageHolder.refuse.setOnClickListener(view -> {
                    if ("user".equals(dataBean.messtype)) {
                        acceptInvite(position, 0);
                    } else if ("admin".equals(dataBean.messtype)) {
                        acceptJoin(position, 0);
                    }
                });
                // Same new-row rule for invite rows; acceptInvite and acceptJoin lower mNum when
                // they remove a new one.
                if (position < mNum) {
                    map.put(dataBean.id, dataBean.id);
                    messageHolder.red_point.setVisibility(View.VISIBLE);
                } else {
                    messageHolder.red_point.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Adds one row for the footer only when there is data: 5 messages give 6 rows, and an empty
     * list gives 0 rows and no footer.
     */
    @Override
    public int getItemCount() {
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    /**
     * Receives the position a reply row was bound at, when its root layout or reply text is
     * tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until setOnItemClickListener is called; only reply rows read it.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Replaces any earlier listener. Reply rows read the field at tap time, so the listener
     * current at that moment is the one called.
     */
    public void setOnItemClickListener(
            OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    /**
     * View fields are package-private so that the ViewBinder classes in this package can assign
     * them during ButterKnife.bind in the constructor.
     */
    public class NewFansHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.red_point)
        ImageView red_point;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.time)
        TextView time;

        public NewFansHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Like row views; root_layout is a LinearLayout here, while the reply, praise and system rows
     * use RelativeLayout.
     */
    public class NewLikeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        LinearLayout root_layout;
        @Bind(R.id.red_point)
        ImageView red_point;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.like_desc)
        TextView like_desc;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.content)
        TextView content;

        public NewLikeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reply row views. The constructor binds them at once, so onBindViewHolder can use every field
     * as soon as the holder exists.
     */
    public class NewReplyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        RelativeLayout root_layout;
        @Bind(R.id.red_point)
        ImageView red_point;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.reply)
        TextView reply;
        @Bind(R.id.desc)
        TextView desc;
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.time)
        TextView time;

        public NewReplyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Praise row views, filled only by the praise branch of onBindViewHolder.
     */
    public class NewZanHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        RelativeLayout root_layout;
        @Bind(R.id.red_point)
        ImageView red_point;
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.time)
        TextView time;

        public NewZanHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * System row views for both blocks of the row; onBindViewHolder makes one block visible per
     * row according to imgpos.
     */
    public class NewMessageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        RelativeLayout root_layout;
        @Bind(R.id.message_layout1)
        RelativeLayout message_layout1;
        @Bind(R.id.diaryimg)
        ImageView diaryimg;
        @Bind(R.id.message_str)
        TextView message_str;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.red_point)
        ImageView red_point;
        @Bind(R.id.message_layout2)
        RelativeLayout message_layout2;
        @Bind(R.id.image2)
        ImageView image2;
        @Bind(R.id.time2)
        TextView time2;
        @Bind(R.id.diaryimg2)
        ImageView diaryimg2;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.red_point2)
        ImageView red_point2;

        public NewMessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer views: only the no_more text, which isFooterVisible shows or hides.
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
     * Invite card views; accept and refuse are TextViews used as buttons, and their labels are set
     * per messtype at bind time.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.userimg)
        ImageView userimg;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.addtime)
        TextView addtime;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.accept)
        TextView accept;
        @Bind(R.id.refuse)
        TextView refuse;
        @Bind(R.id.red_point)
        ImageView red_point;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Removes item from mDatas if it is still there, looked up by identity, and lowers mNum when
     * the row was among the new rows.
     */
    private void removeRow(DataBean item) {
        // Searching by identity rather than by the tapped position matters because the response
        // arrives later: rows removed in the meantime shift positions, and a row that is already
        // gone is simply not found.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) == item) {
                // A row at or past mNum leaves mNum unchanged, so old rows stay old after the
                // removal.
                if (i < mNum) {
                    mNum -= 1;
                }
                mDatas.remove(i);
                // A full refresh rebinds every row, so click handlers capture fresh positions and
                // the red points follow the lowered mNum.
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 点击接受或拒绝通用接口
     */
    private void acceptInvite(final int position, int confirm) {
        // The DataBean is captured before the call so that removeRow finds this object even if the
        // list changes before the response. id and parentid are read from the list at tap time.
        final DataBean item = mDatas.get(position);
        RetrofitHelper.getUserApi().acceptOrRefuseInvite(mDatas.get(position).id,
                mDatas.get(position).parentid, confirm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Runs on the main thread because of observeOn, so removing rows and showing
                    // toasts here is allowed. reCode 0 with busCode 0 removes the row; any other
                    // busCode shows busMsg, any other reCode shows reMsg, and null data does
                    // nothing.
                    if ("0".equals(response.reCode)) {
                        if (response.data != null) {
                            if ("0".equals(response.data.busCode)) {
                                // mNum drops when the removed row was new so the new rows after it
                                // stay new at their shifted positions. Example: with mNum 3,
                                // removing row 1 leaves the other two new rows at 0 and 1, still
                                // below 2.
                                removeRow(item);
                            } else {
                                CustomToask.showToast(response.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(response.reMsg);
                    }
                }, throwable -> {
                    // Network and other failures are only logged: the card stays, and no message
                    // is shown.
                    throwable.printStackTrace();
                });
    }

    /**
     * 点击接受或者拒绝通用接口
     */
    private void acceptJoin(final int position, int confirm) {
        // Same flow as acceptInvite, sent to acceptOrRefuseJoin instead.
        final DataBean item = mDatas.get(position);
        RetrofitHelper.getUserApi().acceptOrRefuseJoin(mDatas.get(position).id,
                mDatas.get(position).parentid, confirm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if ("0".equals(response.reCode)) {
                        if (response.data != null) {
                            if ("0".equals(response.data.busCode)) {
                                removeRow(item);
                            } else if ("1001".equals(response.data.busCode)) {
                                removeRow(item);
                                CustomToask.showToast(response.data.busMsg);
                            } else {
                                CustomToask.showToast(response.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(response.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
