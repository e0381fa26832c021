/*
 * Lists a shop's comments in a RecyclerView with one extra footer row after the last comment. View
 * type 0 is a comment row built from CommentListEntity data, and type 1 is the footer that can
 * show a "no more" label. Comment rows show the avatar, name, a relative add time, and the text,
 * reply and image grid when present, hiding each empty part. The footer's visibility follows the
 * flag set through setNoMoreVisibility, which takes effect when the footer is next bound.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.entity.CommentListEntity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.NineGridShopComment;

import java.util.ArrayList;
import java.util.List;

public class ShopAllCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommentListEntity.DataBean> mListData;
    /**
     * Whether the footer shows its "no more" label. It is false until set.
     */
    private boolean mIsShowNoMore;
    private Activity mActivity;
    /**
     * Scratch list of absolute image URLs, reused and cleared for each comment row that has
     * images.
     */
    private ArrayList<String> mImageUrlData = new ArrayList<>();

    public ShopAllCommentAdapter(Activity activity, List<CommentListEntity.DataBean> listData) {
        mActivity = activity;
        mListData = listData;
    }

    /**
     * Only records the flag. The caller must notify the adapter for an already bound footer to
     * change.
     */
    public void setNoMoreVisibility(boolean isShow) {
        mIsShowNoMore = isShow;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the data is the footer. With 3 comments, positions 0
        // to 2 are type 0 and position 3 is type 1.
        if(position < mListData.size()) {
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_shop_comment, parent, false);
                viewHolder = new CommentViewHolder(view);
                break;
            case 1:
                View noMoreView = LayoutInflater.from(mActivity).inflate(R.layout.no_more, parent, false);
                viewHolder = new NoMoreViewHolder(noMoreView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // The view type is recomputed from position, so holder is cast to the class that
         // onCreateViewHolder made for that type.
         switch (getItemViewType(position)) {
             case 0:
                 CommentListEntity.DataBean item = mListData.get(position);

                 CommentViewHolder holder00 = (CommentViewHolder) holder;

                 ImageUtils.showCircleAvatar(mActivity, item.userimg, holder00.ivHead);
                 holder00.tvName.setText(item.username);
                 // Parses addtime with the pattern "yyyy/MM/dd H:mm:ss" into milliseconds, then
                 // formats it through DateUtils.getAddTime.
                 holder00.tvTime.setText(DateUtils.getAddTime(DateUtils.date2MS(item.addtime, "yyyy/MM/dd H:mm:ss")));
                 if (TextUtils.isEmpty(item.content)) {
                     holder00.tvContent.setVisibility(View.GONE);
                 } else {
                     holder00.tvContent.setVisibility(View.VISIBLE);
                     holder00.tvContent.setText(item.content);
                 }

                 // The reply line and its pointer icon show only when both replyuser and
                 // replycontent are non-empty. The text comes from the official_reply format
                 // string with user and content as its two arguments.
                 if (TextUtils.isEmpty(item.replyuser) || TextUtils.isEmpty(item.replycontent)) {
                     holder00.tvReply.setVisibility(View.GONE);
                     holder00.ivTrangle.setVisibility(View.GONE);
                 } else {
                     holder00.tvReply.setVisibility(View.VISIBLE);
                     holder00.ivTrangle.setVisibility(View.VISIBLE);
                     holder00.tvReply.setText(String.format(mActivity.getString(R.string.official_reply), item.replyuser, item.replycontent));
                 }


                 // An empty or null img field hides the grid. Otherwise img is a ";"-separated
                 // list of paths.
                 if(TextUtils.isEmpty(mListData.get(position).img)){
                     holder00.nineGridLayout.setVisibility(View.GONE);
                 }else{
                     holder00.nineGridLayout.setVisibility(View.VISIBLE);
                     String result = mListData.get(position).img;
                     mImageUrlData.clear();
                     if (result != null) {
                         String[] gallery = result.split(";");
                         for (int i = 0; i < gallery.length; i++) {
                             //不包含前缀
                             if (!gallery[i].contains("http")) {
                                 mImageUrlData.add(Constants.LEKU_REFERER + "/" + gallery[i]);
                             } else {
                                 mImageUrlData.add(gallery[i]);
                             }
                         }
                     }

                     // Passes false to setIsShowAll before handing the grid its URL list.
                     holder00.nineGridLayout.setIsShowAll(false);
                     holder00.nineGridLayout.setUrlList(mImageUrlData);
                 }
                 break;
             case 1:
                 NoMoreViewHolder noMoreViewHolder = (NoMoreViewHolder) holder;
                 // Both branches set visibility because a recycled footer holder keeps its last
                 // state.
                 if (mIsShowNoMore) {
                     noMoreViewHolder.no_more.setVisibility(View.VISIBLE);
                 } else {
                     noMoreViewHolder.no_more.setVisibility(View.GONE);
                 }
             break;
         }
    }

    public class NoMoreViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public NoMoreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adds one footer row only when there is at least one comment, so an empty list shows nothing
     * at all instead of a lone footer.
     */
    @Override
    public int getItemCount() {
        //FooterView
        return mListData.size()  > 0 ? mListData.size() + 1 :  mListData.size() ;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_head)
        ImageView ivHead;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.layout_nine_grid)
        NineGridShopComment nineGridLayout;
        @Bind(R.id.official_reply)
        TextView tvReply;
        @Bind(R.id.trangle)
        ImageView ivTrangle;

        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
