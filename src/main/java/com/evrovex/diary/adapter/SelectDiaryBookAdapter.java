/*
 * Lists diary books for printing as cover tiles with a name and with privacy and share markers.
 * The tile of the book that the hosting SelectDiaryActivity holds as selected is enlarged. Taps
 * are passed, with the tapped book, to the listener given at construction. The adapter never
 * changes the selection itself, so the owner updates it and refreshes the list.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.SelectDiaryActivity;
import com.evrovex.diary.network.entity.PrintDiaryBookEntity;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.RoundRectImageView;

import java.util.List;

public class SelectDiaryBookAdapter extends RecyclerView.Adapter<SelectDiaryBookAdapter.DiaryBookViewHolder> {

    private List<PrintDiaryBookEntity.DataBean.AlbumListBean> mListData;
    /**
     * May be null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private Activity mActivity;

    public SelectDiaryBookAdapter(Activity context, List<PrintDiaryBookEntity.DataBean.AlbumListBean> listData, OnItemClickListener onItemClickListener) {
        this.mActivity = context;
        this.mListData = listData;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public DiaryBookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary_book, viewGroup, false);
        return new DiaryBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryBookViewHolder holder, int position) {
        final PrintDiaryBookEntity.DataBean.AlbumListBean bean = mListData.get(position);
        ImageUtils.showSquare(mActivity, bean.albumImgUrl, holder.iv);

        holder.tvDiaryBookName.setText(bean.albumName);
        // Unshared books show the lock icons only when isPublic is "0". Shared books hide the
        // locks and instead show who may see them: the members-only text for "0", the everyone
        // text otherwise.
        if ("0".equals(bean.isShare)) {
            holder.mShareText.setVisibility(View.GONE);
            if ("0".equals(bean.isPublic)) {
                holder.ivLock.setVisibility(View.VISIBLE);
                holder.lockImg.setVisibility(View.VISIBLE);
            } else {
                holder.ivLock.setVisibility(View.GONE);
                holder.lockImg.setVisibility(View.GONE);
            }
        } else {
            holder.lockImg.setVisibility(View.GONE);
            holder.ivLock.setVisibility(View.GONE);
            holder.mShareText.setVisibility(View.VISIBLE);
            holder.mShareText.setText("0".equals(bean.isPublic) ? mActivity.getString(R.string.member_see) : mActivity.getString(R.string.all_see));
        }



        // Selection is object identity, so the activity must hold the same instance from this
        // list, not an equal copy; the cast requires the Activity to be a SelectDiaryActivity.
        if (((SelectDiaryActivity) mActivity).mSelectDiaryBook == bean) {
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.ivSelected.setImageResource(R.mipmap.orange_plus);
            ViewGroup.LayoutParams layoutParams = holder.bookLayout.getLayoutParams();
            // applyDimension converts dp to pixels and the cast truncates, e.g. 88 dp at density
            // 1.5 gives 132 px.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88, mActivity.getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, mActivity.getResources().getDisplayMetrics());
            holder.bookLayout.setLayoutParams(layoutParams);
            holder.tvDiaryBookName.setTextSize(11);
        } else {
            // Both branches set size, text size and badge visibility, because a recycled holder
            // keeps whatever the previous book left.
            ViewGroup.LayoutParams layoutParams = holder.bookLayout.getLayoutParams();
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, mActivity.getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, mActivity.getResources().getDisplayMetrics());
            holder.bookLayout.setLayoutParams(layoutParams);
            // setTextSize with one argument uses sp units.
            holder.tvDiaryBookName.setTextSize(10);
            holder.ivSelected.setVisibility(View.GONE);
        }

        // A fresh listener on each bind captures this position's book.
        holder.bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListData == null ? 0 : mListData.size();
    }

    class DiaryBookViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_cover)
        RoundRectImageView iv;
        @Bind(R.id.iv_lock)
        ImageView ivLock;
        @Bind(R.id.tv_diary_book_name)
        TextView tvDiaryBookName;
        @Bind(R.id.book_layout)
        RelativeLayout bookLayout;
        @Bind(R.id.iv_selected)
        ImageView ivSelected;
        @Bind(R.id.lock_img)
        ImageView lockImg;
        @Bind(R.id.share_tv)
        TextView mShareText;

        public DiaryBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PrintDiaryBookEntity.DataBean.AlbumListBean book);
    }
}
