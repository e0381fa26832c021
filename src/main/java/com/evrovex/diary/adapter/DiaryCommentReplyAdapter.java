/*
 * Fills a list with the replies under one diary comment, each row a single TextView whose text
 * getView assembles from the reply's fields. The text is the author's name, then, when the reply
 * targets someone, a reply label and that user's name, then the content, where names listed in the
 * reply's atuser JSON get their own spans. Each name span opens UserCenterActivityNew with a
 * userid extra, while a tap elsewhere in the row goes to the OnItemClickListener with the row
 * position. The row count comes from mShowNum, not the list size, so a caller can show fewer rows
 * than the list holds.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.widget.LinkMovementClickMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryCommentReplyAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> diaryReplyList;
    /**
     * Number of rows reported to the list. It starts at the list size (0 for a null list) and
     * setShowNum overrides it; getView indexes the list with every position below it, so it must
     * not exceed the list size.
     */
    private int mShowNum;
    /**
     * Receives the row position of taps outside the name spans; it is called without a null check,
     * so it must be set before such a tap happens.
     */
    private OnItemClickListener mOnItemClickListener;

    public DiaryCommentReplyAdapter(Context context, ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> diaryReplyList) {
        this.mContext = context;
        this.diaryReplyList = diaryReplyList;
        mShowNum =  diaryReplyList != null ? diaryReplyList.size() : 0;
    }

    /**
     * Does not call notifyDataSetChanged, so a list already on screen picks up the new count only
     * once the caller notifies it.
     */
    public void setShowNum(int showNum) {
        this.mShowNum = showNum;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mShowNum;
    }

    @Override
    public Object getItem(int position) {
        return diaryReplyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated without a parent and its ViewHolder stored as the tag, while a
        // reused view hands back the holder stored earlier.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_comment_reply, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Starts empty so a reply without a username still gets a row, just with no leading name.
        SpannableString ss = new SpannableString("");
        if (diaryReplyList.get(position).username != null) {
            ss = new SpannableString(diaryReplyList.get(position).username);
            // The span covers the whole name with exclusive bounds, so text appended after it is
            // not part of the link; the click reads the list again at tap time for this row's
            // userid.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", diaryReplyList.get(position).userid);
                    mContext.startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // setText replaces whatever a recycled row showed before; every later step either appends
        // to this or rebuilds the whole line from it.
        viewHolder.content.setText(ss);

        // An empty repusername marks a reply to the comment itself; a non-empty one means a reply
        // to another user and takes the else branch.
        if (TextUtils.isEmpty(diaryReplyList.get(position).repusername)) {
            if (TextUtils.isEmpty(diaryReplyList.get(position).atuser)) {
                viewHolder.content.append(": " + diaryReplyList.get(position).content);
            } else {
                Logger.e(diaryReplyList.get(position).atuser);
                // atuser is a JSON object whose keys are passed on as user ids and whose values
                // are the names as written in the content; the two lists keep each pair at the
                // same index.
                final List<String> keyList = new ArrayList<>();
                final List<String> valueList = new ArrayList<>();
                String temp = diaryReplyList.get(position).content;
                SpannableString sp = new SpannableString(temp);
                try {
                    // If atuser is not valid JSON, the catch below prints the trace and the row
                    // keeps only the author name set above.
                    JSONObject obj = new JSONObject(diaryReplyList.get(position).atuser);
                    Iterator it = obj.keys();
                    while (it.hasNext()) {
                        String key =  it.next().toString();
                        keyList.add(key);
                        valueList.add(obj.getString(key));
                    }
                    // Each mention is searched from the start of content, so the order in which
                    // obj.keys() yields them does not matter.
                    int lastIndex = 0;
                    for (int index = 0; index < keyList.size(); index++) {
                        if (temp.contains(valueList.get(index))) {
                            // Only the first occurrence of each name is linked. The span begins
                            // one character before the name so a leading mark such as @ is
                            // included: for content "hi @Ann" and value Ann, indexOf gives 4,
                            // startIndex 3 and lastIndex 3 + 3 + 1 = 7, covering "@Ann".
                            int startIndex = (temp.indexOf(valueList.get(index)) - 1);
                            // Copied into a local the anonymous span can capture, so each span
                            // keeps its own mention index.
                            int finalIndex = index;
                            lastIndex = startIndex + valueList.get(index).length()+1;
                            // Gives -1 when the name sits at index 0. That mention is skipped and
                            // the remaining ones are still handled.
                            if (startIndex < 0) {
                                continue;
                            }
                            // Tapping the mention opens the user centre with the JSON key as the
                            // userid extra.
                            sp.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                    intent.putExtra("userid", keyList.get(finalIndex));
                                    mContext.startActivity(intent);
                                }
                            }, startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            // This UnderlineSpan subclass only repaints the mention range in the
                            // diary_text68 color, matching the author name.
                            sp.setSpan(new UnderlineSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false); // 去掉下划线
                                }
                            }, startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            // lastIndex is recomputed for the next mention, so this does not
                            // affect the search.
                            lastIndex++;
                        }
                    }
                    // The finished line is rebuilt from the name, a colon and the spanned content,
                    // replacing what setText put in.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(ss).append(": ").append(sp);
                    viewHolder.content.setText(builder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Name of the user being replied to; its span opens the user centre with repuserid
            // rather than the author's userid.
            SpannableString sss = new SpannableString(diaryReplyList.get(position).repusername);
            sss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", diaryReplyList.get(position).repuserid);
                    mContext.startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The label is padded with two spaces on each side and followed directly by the
            // replied-to name.
            viewHolder.content.append("  " + mContext.getString(R.string.reply) + "  ");
            viewHolder.content.append(sss);

            if (TextUtils.isEmpty(diaryReplyList.get(position).atuser)) {
                viewHolder.content.append(": " + diaryReplyList.get(position).content);
            } else {
                // Same mention handling as the branch above; a JSON failure here leaves the name,
                // label and replied-to name already appended.
                Logger.e(diaryReplyList.get(position).atuser);
                final List<String> keyList = new ArrayList<>();
                final List<String> valueList = new ArrayList<>();
                String temp = diaryReplyList.get(position).content;
                SpannableString sp = new SpannableString(temp);
                try {
                    JSONObject obj = new JSONObject(diaryReplyList.get(position).atuser);
                    Iterator it = obj.keys();
                    while (it.hasNext()) {
                        String key =  it.next().toString();
                        keyList.add(key);
                        valueList.add(obj.getString(key));
                    }
                    int lastIndex = 0;
                    for (int index = 0; index < keyList.size(); index++) {
                        if (temp.contains(valueList.get(index))) {
                            int startIndex = (temp.indexOf(valueList.get(index)) - 1);
                            int finalIndex = index;
                            lastIndex = startIndex + valueList.get(index).length()+1;
                            if (startIndex < 0) {
                                continue;
                            }
                            sp.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                    intent.putExtra("userid", keyList.get(finalIndex));
                                    mContext.startActivity(intent);
                                }
                            }, startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            sp.setSpan(new UnderlineSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mContext.getResources().getColor(R.color.diary_text68));
                                    ds.setUnderlineText(false); // 去掉下划线
                                }
                            }, startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            lastIndex++;
                        }
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // Rebuilds the whole line in order: author name, padded label, replied-to
                    // name, then the spanned content.
                    builder.append(ss).append("  " + mContext.getString(R.string.reply) + "  ").append(sss).append(sp);
                    viewHolder.content.setText(builder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Set on every bind so the spans in the text receive taps.
        viewHolder.content.setMovementMethod(LinkMovementClickMethod.getInstance());
        // Bound again on each getView so the click reports this row's current position.
        viewHolder.content.setOnClickListener(v -> {
            // A tap on a name or mention selects its span; that tap belongs to the span alone.
            if (((TextView) v).getSelectionStart() == -1) {
                mOnItemClickListener.onClick(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's single TextView, filled by ButterKnife.bind from the content id.
     */
    class ViewHolder {
        @Bind(R.id.content)
        TextView content;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
