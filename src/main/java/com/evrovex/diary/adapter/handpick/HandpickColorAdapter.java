/*
 * Renders handpicked color sets. Each holder binds its views through ButterKnife, then onBind
 * fills the title, tips and limit text. It splits the item's color string into entries for a
 * nested six-column grid and loads a square image with corner value 0. The grid's layout manager
 * persists in the holder, while its adapter is rebuilt on each bind.
 */
package com.evrovex.diary.adapter.handpick;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ExclusiveColorAdapter;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.GridSpacingItemDecoration;

import java.util.Arrays;
import java.util.List;

public class HandpickColorAdapter extends BaseListAdapter<HandpickDetailBean> {

    @Override
    protected IViewHolder<HandpickDetailBean> createViewHolder(int viewType) {
        return new ExclusiveBgViewHolder();
    }

    public class ExclusiveBgViewHolder extends ViewHolderImpl<HandpickDetailBean> {
        @Bind(R.id.img_item_exclusive_color)
        ImageView mImageView;
        @Bind(R.id.tv_item_exclusive_color_title)
        TextView mTitleTv;
        @Bind(R.id.tv_item_exclusive_color_tips)
        TextView mTipsTv;
        @Bind(R.id.recycler_color)
        RecyclerView mRecyclerView;
        @Bind(R.id.tv_limit)
        TextView mLimitTv;
        /**
         * Declared as LinearLayoutManager but holds a GridLayoutManager. It stays null until the
         * first bind, which is how setUpBgAdapter tells that the grid is not configured yet.
         */
        private LinearLayoutManager mLinearLayoutManager;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_exclusive_color;
        }

        @Override
        public void onBind(HandpickDetailBean data, int position) {
            mTitleTv.setText(data.getName());
            mTipsTv.setText(data.getName());
            mLimitTv.setText(data.getLimitFactor());

            // Entries are separated by semicolons, so "a;b;c" gives three. String.split drops
            // trailing empty strings, so "a;b;" gives two.
            String[] colors = data.getColor().split(";");
            setUpBgAdapter(mRecyclerView, Arrays.asList(colors), 0);
            ImageUtils.showSquareWithRound(getContext(), data.getImage(), mImageView, 0);
        }

        /**
         * The layout manager and its spacing are set once per holder and then reused across
         * binds. A new ExclusiveColorAdapter replaces the previous one on every bind.
         */
        private void setUpBgAdapter(RecyclerView recyclerView, List<String> list, int flag) {
            // Guarding on the field keeps addItemDecoration from stacking another spacing
            // decoration each time a recycled holder is bound again.
            if (mLinearLayoutManager == null) {
                mLinearLayoutManager = new GridLayoutManager(getContext(), 6);
                recyclerView.setLayoutManager(mLinearLayoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext(), 6));
            }
            ExclusiveColorAdapter adapter = new ExclusiveColorAdapter();
            recyclerView.setAdapter(adapter);
            adapter.refreshItems(list);
            adapter.setOnItemClickListener((itemView, position) -> {
            });
        }
    }

}
