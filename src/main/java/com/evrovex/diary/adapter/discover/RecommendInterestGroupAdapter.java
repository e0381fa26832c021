/*
 * Shows each recommended name as a text item and registers tv_name as a child click target, so
 * taps on it reach the adapter's item-child click listener.
 */
package com.evrovex.diary.adapter.discover;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;

import java.util.List;

public class RecommendInterestGroupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecommendInterestGroupAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_name, item)
                .addOnClickListener(R.id.tv_name);
    }
}
