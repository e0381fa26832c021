/*
 * Shows album themes as text chips, each styled as selected or unselected from the bean's isSelect
 * flag, and sends a tap on a chip to a single registered listener. The base adapter holds
 * mDataList and finds views; this class supplies the layout and binds each row.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.LRecyclerView.ListBaseAdapter;
import com.evrovex.diary.adapter.LRecyclerView.SuperViewHolder;
import com.evrovex.diary.network.entity.SharingDiaryBookThemeEntity;

public class SharingDiaryBookThemeAdapter extends ListBaseAdapter<SharingDiaryBookThemeEntity
        .DataBean.AlbumThemeBean> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public SharingDiaryBookThemeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sharing_diary_book_theme;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvTheme = holder.getView(R.id.tv_theme);

        // A null entry returns early, so the recycled chip keeps its previous text, colors and
        // click handler.
        final SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean bean = mDataList.get(position);
        if (bean == null) {
            return;
        }
        tvTheme.setText(bean.themeName);

        // The adapter reads isSelect but never changes it. The listener's owner has to update the
        // flags and refresh before the highlight moves.
        if (bean.isSelect) {
            tvTheme.setBackgroundResource(R.drawable
                    .sharing_diary_book_theme_select_bg);
            tvTheme.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvTheme.setBackgroundResource(R.drawable.sharing_diary_book_theme_bg);
            tvTheme.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
        }

        // mOnItemClickListener is read at click time, so a listener set after binding still
        // receives taps on rows that were already bound.
        tvTheme.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SharingDiaryBookThemeEntity.DataBean.AlbumThemeBean bean);
    }
}
