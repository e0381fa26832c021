/*
 * Shows one background entry from a paged set: its image with rounded corners and an "n/size"
 * counter. newInstance packs the bean, its position, the set size and a type into the arguments,
 * and init reads the bean, position and size back after the views are bound.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.image.ImageUtils;

public class VipBgDetailFragment extends BaseFragment {
    @Bind(R.id.picture)
    ImageView mPicture;
    @Bind(R.id.num_index)
    TextView mNumIndex;
    private MarketBackgroundEntity.DataBean bean;
    private int position;
    private int size;

    public static VipBgDetailFragment newInstance(MarketBackgroundEntity.DataBean bean,int position,int size,int type) {
        Bundle bundle = new Bundle();
        // putSerializable requires DataBean to be Serializable; init reads it back under the same
        // "bean" key.
        bundle.putSerializable("bean", bean);
        bundle.putInt("position",position);
        bundle.putInt("size",size);
        bundle.putInt("type",type);
        VipBgDetailFragment fragment = new VipBgDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // getArguments is only filled when the fragment was created through newInstance.
        bean = (MarketBackgroundEntity.DataBean) getArguments().get("bean");
        position = getArguments().getInt("position");
        size = getArguments().getInt("size");
        ImageUtils.showVerticalRound(getActivity(),bean.getResimg(),mPicture, 10);
        // position is zero-based and the addition runs before the concatenation, so position 0 in
        // a set of 5 shows "1/5".
        mNumIndex.setText(position + 1 +"/"+size);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_bg_detail;
    }
}
