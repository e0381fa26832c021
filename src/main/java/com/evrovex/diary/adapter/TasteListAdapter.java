/*
 * Binds one label per row. It sets the title, shows the selected marker only while isSelected() is
 * true (setGone hides it otherwise), and reports clicks on root_view through the adapter's
 * child-click listener.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.newentity.LabelListEntity;

import java.util.List;

/**
 * 兴趣部落
 */

public class TasteListAdapter extends BaseQuickAdapter<LabelListEntity.LabelBean, BaseViewHolder> {

    public TasteListAdapter(int layoutResId, @Nullable List<LabelListEntity.LabelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListEntity.LabelBean item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setGone(R.id.selected, item.isSelected());
        helper.addOnClickListener(R.id.root_view);
    }
}
