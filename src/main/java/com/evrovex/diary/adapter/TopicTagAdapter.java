/*
 * Shows tag chips for LabelListEntity.LabelBean or TasteBean items, with the title on each chip.
 * The close button is shown or hidden according to the close state given at construction. Taps on
 * the chip root and, when shown, the close button go to BaseQuickAdapter's child-click listener.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.TasteBean;
import com.evrovex.diary.network.newentity.LabelListEntity;

import java.util.List;

public class TopicTagAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Values for closeState: only SHOW_CLOSE shows the close button, and any other value hides it.
     */
    public static final int SHOW_CLOSE = 1;
    public static final int HIDE_CLOSE = 0;
    private int mCloseState;

    public TopicTagAdapter(int layoutResId, @Nullable List<T> data, int closeState) {
        super(layoutResId, data);
        this.mCloseState = closeState;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The branch is picked by the item's runtime type, and an item of any other type leaves
        // the row unbound.
        if (item instanceof LabelListEntity.LabelBean) {
            helper.setText(R.id.title, ((LabelListEntity.LabelBean) item).getTitle())
                    .addOnClickListener(R.id.item_root_layout);
            if (mCloseState == SHOW_CLOSE) {
                // The close button is registered for clicks only when it is shown, so hidden
                // buttons never report taps.
                helper.setGone(R.id.close, true)
                        .addOnClickListener(R.id.close);
            } else {
                helper.setGone(R.id.close, false);
            }
        } else if (item instanceof TasteBean) {
            helper.setText(R.id.title, ((TasteBean) item).getTitle())
                    .addOnClickListener(R.id.item_root_layout);
            if (mCloseState == SHOW_CLOSE) {
                helper.setGone(R.id.close, true)
                        .addOnClickListener(R.id.close);
            } else {
                helper.setGone(R.id.close, false);
            }
        }
    }
}
