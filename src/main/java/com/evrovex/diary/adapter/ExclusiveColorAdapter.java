/*
 * Lists colour strings as swatches through BaseListAdapter. createViewHolder supplies a ViewHolder
 * that uses item_color, binds its view in initView, and tints the swatch background with each
 * string.
 */
package com.evrovex.diary.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;

public class ExclusiveColorAdapter extends BaseListAdapter<String> {

    @Override
    protected IViewHolder<String> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    public class ViewHolder extends ViewHolderImpl<String> {
        @Bind(R.id.img_color)
        TextView mBgView;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        /**
         * data must be a string Color.parseColor accepts, such as #RRGGBB, and the view background
         * must be a GradientDrawable; otherwise the call throws.
         */
        @Override
        public void onBind(String data, int pos) {
            ((GradientDrawable) mBgView.getBackground()).setColor(Color.parseColor(data));
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_color;
        }
    }
}
