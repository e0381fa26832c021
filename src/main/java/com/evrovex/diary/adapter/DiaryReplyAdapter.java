/*
 * Renders each child comment as one TextView line built from spans: the author's name, then either
 * the text or, for a reply, the reply word, the replied-to name and the text. Names and the users
 * listed in the atuser JSON become ClickableSpans that open UserCenterActivityNew with the
 * matching user id. A tap elsewhere in the line and any long press go to OnItemClickListener with
 * the list position.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and read on every bind, so changes must be followed by a notify call.
     */
    private ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> mDiaryReplyList;
    /**
     * Called directly by both the click and long-click handlers, so it must be set before the list
     * can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    public DiaryReplyAdapter(Context context, ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> diaryReplyList) {
        mContext = context;
        mDiaryReplyList = diaryReplyList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDiaryReplyList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_comment_more_reply, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The author's name becomes one span covering all of it, and both branches start the line
        // with it.
        SpannableString spanUserName = new SpannableString(mDiaryReplyList.get(position).username);
        ClickableSpan clickableSpanUserName = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                // userid is read from the list at tap time, so it follows whatever item then sits
                // at this position.
                intent.putExtra("userid", mDiaryReplyList.get(position).userid);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps names in the diary_text68 color and without the default link underline.
                ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                ds.setUnderlineText(false);
            }
        };
        spanUserName.setSpan(clickableSpanUserName, 0, spanUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.content.setText(spanUserName);
        // An empty or null repusername marks a plain comment; any other value formats the line as
        // a reply.
        if (TextUtils.isEmpty(mDiaryReplyList.get(position).repusername)) {
            // This plain text stays as the fallback. If atuser holds valid JSON, the whole line is
            // rebuilt below with mentions linked.
            viewHolder.content.append(": " + mDiaryReplyList.get(position).content);
            if (!TextUtils.isEmpty(mDiaryReplyList.get(position).atuser)) {
                Logger.e(mDiaryReplyList.get(position).atuser);
                final List<String> keyList = new ArrayList<>();
                List<String> spanList = new ArrayList<>();
                String content = mDiaryReplyList.get(position).content;
                SpannableString spanString = new SpannableString(content);
                JSONObject jsonObject;
                int end = 0;
                try {
                    // atuser maps user id to the name shown in content, e.g. {"12":"Ann"}. Keys go
                    // to keyList and names to spanList in the same order, so index i pairs them.
                    jsonObject = new JSONObject(mDiaryReplyList.get(position).atuser);
                    Iterator it = jsonObject.keys();
                    String key;
                    while (it.hasNext()) {
                        key = (String) it.next();
                        keyList.add(key);
                        spanList.add(jsonObject.getString(key));
                    }
                    int beginIndex, endIndex;
                    for (int i = 0; i < keyList.size(); i++) {
                        // Only names found somewhere in content are linked; any other name is
                        // skipped without moving end.
                        if (content.contains(spanList.get(i))) {
                            beginIndex = content.indexOf(spanList.get(i), end);
                            if (beginIndex < 0) {
                                beginIndex = content.indexOf(spanList.get(i));
                            }
                            // Worked example: in content "hi @Ann and @Bob", Ann is found at 4, so
                            // beginIndex becomes 3 and endIndex 3 + 3 + 1 = 7, covering "@Ann".
                            // end then becomes 8, Bob is found at 13, and its span runs from 12 to
                            // 16.
                            beginIndex--;
                            endIndex = beginIndex + spanList.get(i).length() + 1;
                            // indexOf searches from end first, and from the start if the name is
                            // not found after end. If the name sits at index 0, beginIndex is
                            // negative and the loop stops. No later mentions get linked.
                            if (beginIndex < 0) {
                                break;
                            }
                            // Later searches start past this mention, so a name that appears twice
                            // in atuser links two different occurrences when content has both.
                            end = endIndex;
                            // A final copy of i lets the click handler read the matching key.
                            final int finalI = i;
                            ClickableSpan inputStringClickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                    intent.putExtra("userid", keyList.get(finalI));
                                    mContext.startActivity(intent);
                                }
                            };
                            spanString.setSpan(inputStringClickableSpan, beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // This span only sets the diary_text68 color and turns the underline
                            // off over the mention, so mentions look like the names.
                            UnderlineSpan span = new UnderlineSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false);
                                }
                            };
                            spanString.setSpan(span, beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            end++;
                        }
                    }
                    // The whole line is rebuilt because setText above was given plain text.
                    // Appending the spannables keeps their spans, so the author name stays
                    // clickable.
                    SpannableStringBuilder allString = new SpannableStringBuilder();
                    allString.append(spanUserName).append(": ").append(spanString);
                    viewHolder.content.setText(allString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The replied-to name gets its own span, which opens the profile of repuserid.
            SpannableString spanRepName = new SpannableString(mDiaryReplyList.get(position).repusername);
            ClickableSpan clickableSpanRepName = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", mDiaryReplyList.get(position).repuserid);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                    ds.setUnderlineText(false);
                }
            };
            spanRepName.setSpan(clickableSpanRepName, 0, spanRepName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Two spaces sit on each side of the localized reply word, and the rebuilt string
            // below uses the same spacing.
            viewHolder.content.append("  " + mContext.getString(R.string.reply) + "  ");
            viewHolder.content.append(spanRepName);
            viewHolder.content.append(": " + mDiaryReplyList.get(position).content);
            // Mentions are linked just as in the plain branch; only the text placed before the
            // content differs.
            if (!TextUtils.isEmpty(mDiaryReplyList.get(position).atuser)) {
                Logger.e(mDiaryReplyList.get(position).atuser);
                final List<String> keyList = new ArrayList<>();
                List<String> spanList = new ArrayList<>();
                String content = mDiaryReplyList.get(position).content;
                SpannableString spanString = new SpannableString(content);
                JSONObject jsonObject;
                int end = 0;
                try {
                    jsonObject = new JSONObject(mDiaryReplyList.get(position).atuser);
                    Iterator it = jsonObject.keys();
                    String key;
                    while (it.hasNext()) {
                        key = (String) it.next();
                        keyList.add(key);
                        spanList.add(jsonObject.getString(key));
                    }
                    int beginIndex, endIndex;
                    for (int i = 0; i < keyList.size(); i++) {
                        if (content.contains(spanList.get(i))) {
                            beginIndex = content.indexOf(spanList.get(i), end);
                            if (beginIndex < 0) {
                                beginIndex = content.indexOf(spanList.get(i));
                            }
                            beginIndex--;
                            endIndex = beginIndex + spanList.get(i).length() + 1;
                            if (beginIndex < 0) {
                                break;
                            }
                            end = endIndex;
                            final int finalI = i;
                            ClickableSpan inputStringClickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                    intent.putExtra("userid", keyList.get(finalI));
                                    mContext.startActivity(intent);
                                }
                            };
                            spanString.setSpan(inputStringClickableSpan, beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            UnderlineSpan span = new UnderlineSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false);
                                }
                            };
                            spanString.setSpan(span, beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            end++;
                        }
                    }
                    SpannableStringBuilder allString = new SpannableStringBuilder();
                    allString.append(spanUserName).append("  ").append(mContext.getString(R.string.reply)).append("  ").append(spanRepName).append(": ").append(spanString);
                    viewHolder.content.setText(allString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // LinkMovementMethod routes taps to the ClickableSpans; without it, names and mentions
        // would be drawn but would not respond.
        viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.content.setOnClickListener(view -> {
            // A tap on a name or mention selects its span; that tap belongs to the span alone.
            if (viewHolder.content.getSelectionStart() == -1) {
                mOnItemClickListener.onClick(position);
            }
        });

        viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemClickListener.onLongClick(position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Both methods receive the list position of the reply.
     */
    public interface OnItemClickListener {
        void onClick(int i);

        void onLongClick(int i);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView content;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
