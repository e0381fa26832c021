/*
 * Shows each specification group as a title plus a row of selectable labels, one label per page in
 * the group. Each bind collects the page names and the indices of sold-out pages, then greys the
 * sold-out labels and moves the selection past them. Valid taps are reported to an
 * IOnLabelViewClickListener with the group position and the label index. The selected label index
 * is a single field on the adapter, so every group reads and writes the same mCurrentIndex.
 */
package com.evrovex.diary.adapter.shop;

import android.graphics.Color;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.interfaceListener.IOnLabelViewClickListener;
import com.evrovex.diary.network.newentity.GoodSpecificationBean;
import com.evrovex.diary.utils.CustomToask;

import java.util.ArrayList;
import java.util.List;

public class ShopSpecificationAdapter extends BaseListAdapter<GoodSpecificationBean> {

    /**
     * Defaults to 0, the first label; setCurrentIndex overrides it and redraws.
     */
    private int mCurrentIndex;
    private IOnLabelViewClickListener mIOnLabelViewClickListener;

    @Override
    protected IViewHolder<GoodSpecificationBean> createViewHolder(int viewType) {
        return new ViewHolder();
    }

    public void setIOnLabelViewClickListener(IOnLabelViewClickListener listener) {
        mIOnLabelViewClickListener = listener;
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        notifyDataSetChanged();
    }

    public class ViewHolder extends ViewHolderImpl<GoodSpecificationBean> {
        @Bind(R.id.category)
        TextView mTitleTv;
        @Bind(R.id.labels_shop)
        LabelsView mLabelsView;

        @Override
        public void initView() {
            // Fills the @Bind fields through the generated ViewBinder, so initView must run before
            // onBind.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        public void onBind(GoodSpecificationBean item, int pos) {
            mTitleTv.setText(item.getBrief());
            List<String> stringList = new ArrayList<>();
            List<Integer> soldList = new ArrayList<>();
            for (int i = 0; i < item.getPageList().size(); i++) {
                stringList.add(item.getPageList().get(i).getPageName());
                // Sold-out indices are added in increasing order, which the skip loop below relies
                // on.
                if (item.getPageList().get(i).isSoldOut()) {
                    soldList.add(i);
                }
            }
            mLabelsView.setLabels(stringList);
            mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView textView, Object o, int position) {
                    // A tap on a sold-out label shows a toast and restores the previous selection
                    // instead of moving it, and the listener is not called.
                    if (soldList.size() > 0) {
                        for (int j = 0; j < soldList.size(); j++) {
                            if (position == soldList.get(j)) {
                                CustomToask.showGrayCenterToast("补货中");
                                mLabelsView.setSelects(mCurrentIndex);
                                return;
                            }
                        }
                    }
                    // The index is stored before notifying, so a redraw triggered by the listener
                    // selects the tapped label.
                    mCurrentIndex = position;
                    if (mIOnLabelViewClickListener != null) {
                        mIOnLabelViewClickListener.onLabelViewClick(pos, position);
                    }
                }
            });
            // skip sold-out labels when choosing the selected one and grey them out
            for (int i = 0; i < soldList.size(); i++) {
                // Because the indices are ascending, consecutive sold-out labels are skipped in
                // one pass: with labels 0 and 1 sold out and mCurrentIndex 0, it becomes 1 and
                // then 2.
                if (soldList.get(i) == mCurrentIndex) {
                    mCurrentIndex = mCurrentIndex + 1;
                }
                ((TextView) mLabelsView.getChildAt(soldList.get(i)))
                        .setTextColor(Color.parseColor("#b3b3b3"));
            }

            mLabelsView.setSelects(mCurrentIndex);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_shop_specification;
        }
    }
}
