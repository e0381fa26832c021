/*
 * Shows the user's diary books as a RecyclerView list in which one row at a time carries a
 * selection mark. Each row shows the book name, a square cover loaded from a URL built from the
 * book's image path, and a lock icon for books that are not public. The selection is held only in
 * the public index mSelectItem. Clicking a row stores its position there and rebinds the whole
 * list so the mark moves, and outside code can read or preset that field.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiftMyDiaryBookAdapter2 extends RecyclerView.Adapter<ShiftMyDiaryBookAdapter2.CoverViewHolder> {


    private Activity mActivity;
    private List<DiaryBookEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Position of the marked row. It starts at 0, so the first row shows as selected until a click
     * or the caller changes it.
     */
    public int mSelectItem;

    public interface OnItemClickListener {
        void OnItemClick(int pos);
    }

    public ShiftMyDiaryBookAdapter2(Activity activity, List<DiaryBookEntity.DataBean> listData) {
        mActivity = activity;
        // Keeps the caller's list reference in place of the initial empty list, so later edits to
        // that list appear after a notify call.
        mListData = listData;
    }

    /**
     * 创建View，被LayoutManager所用
     */
    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent for its layout params but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_shift_diary_book, parent, false);
        CoverViewHolder vh = new CoverViewHolder(view);
        return vh;
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_cover)
        ImageView ivCover;
        @Bind(R.id.select_img)
        ImageView select_img;
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        @Bind(R.id.iv_lock)
        ImageView ivLock;

        @Bind(R.id.tv_diary_book_name)
        TextView diaryBookName;

        public CoverViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onBindViewHolder(CoverViewHolder holder, final int position) {
        DiaryBookEntity.DataBean item = mListData.get(position);

        holder.diaryBookName.setText(item.albumName);

        String imgUrl = item.albumImgUrl;
        // A null or empty path skips both rewrites and reaches the image loader unchanged.
        if (!TextUtils.isEmpty(imgUrl)) {
            // A path without "http" is taken as relative and prefixed with the LEKU_REFERER base
            // and a slash, so "x/cover.jpg" becomes LEKU_REFERER + "/x/cover.jpg".
            if (!imgUrl.contains("http"))
                imgUrl = Constants.LEKU_REFERER + "/" + imgUrl;
            // Small-image crop parameters are added only when the URL lacks "imageMogr2", so a URL
            // that already carries such parameters does not get a second set.
            if (!imgUrl.contains("imageMogr2")) {
                imgUrl = imgUrl + QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
            }
        }

        ImageUtils.showSquare(mActivity, imgUrl, holder.ivCover);
        // Only an isPublic value of exactly "0" shows the lock, and null or any other value hides
        // it. Both branches set visibility because recycled holders would otherwise keep the
        // previous row's state.
        if ("0".equals(item.isPublic)) {
            holder.ivLock.setVisibility(View.VISIBLE);
        } else {
            holder.ivLock.setVisibility(View.GONE);
        }

        if (mSelectItem == position) {
            holder.select_img.setVisibility(View.VISIBLE);
        } else {
            holder.select_img.setVisibility(View.GONE);
        }

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position captured when this row was bound. notifyDataSetChanged then
                // rebinds every row, hiding the old mark and showing the new one.
                mSelectItem = position;
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return mListData.size();
    }

}
