/*
 * Feeds a list of goods styles to an AdapterView, giving each item an image and a name. It
 * highlights the item whose goodid equals the id set through setSelectedGoodId. The highlighted
 * item gets a themed background, smaller margins and a taller image, and other items get no
 * background, wider margins and a shorter image. While drawing the highlighted item, getView
 * records its index, which getSelectedPosition then returns. So that value is only meaningful
 * after the matching item has been drawn.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.ShopGoodStyleEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

public class ShopGoodStyleAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ShopGoodStyleEntity.DataBean> mDatas ;
    /**
     * Goods id to highlight. When it is null or empty, no item matches.
     */
    private String mSelectGoodId;
    /**
     * Index of the last drawn item whose goodid matched. It is written only in getView and starts
     * at 0.
     */
    private int mSelectedPosition;

    public ShopGoodStyleAdapter(Context context,ArrayList<ShopGoodStyleEntity.DataBean> data) {
        this.mContext = context;
        this.mDatas = data;
    }
    /**
     * 设置商品id
     * @param goodid
     */
    public void setSelectedGoodId(String goodid) {
        // Only stores the id. The adapter must be redrawn, for example through
        // notifyDataSetChanged, for the highlight to move.
        this.mSelectGoodId = goodid;
    }

    /**
     * 获取当前选中的位置
     */
    public int getSelectedPosition() {
        // Returns 0 when no match has been drawn yet, which cannot be told apart from a match at
        // index 0.
        return mSelectedPosition;
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // A new row is inflated and its holder kept as the view tag. A recycled row reuses the
        // tagged holder, so every property set below must be set in both branches.
        if (view==null) {
            view=LayoutInflater.from(mContext).inflate(R.layout.diary_style_item, null);
            viewHolder= new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        ImageUtils.showVertical(mContext,mDatas.get(i).img, viewHolder.image);

        viewHolder.name.setText(mDatas.get(i).name);

        // Compares ids only when one is set, and matches by String equality with the item's
        // goodid.
        if (!TextUtils.isEmpty(mSelectGoodId) && mSelectGoodId.equals(mDatas.get(i).goodid)) {
            mSelectedPosition = i;
            viewHolder.bg_layout.setBackground(mContext.getResources().getDrawable(R.drawable.app_theme_bg));
            LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
            // Highlighted layout: 10 dp margins on left, top and right, and a 140 dp image height.
            // The unselected layout uses 23 dp margins and a 110 dp image.
            ilp.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10),0);
            ilp.height= DensityUtil.dip2px(mContext, 140);
            viewHolder.image.setLayoutParams(ilp);
            LinearLayout.LayoutParams ilp1 = (LinearLayout.LayoutParams) viewHolder.name.getLayoutParams();
            ilp1.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 20), 0, DensityUtil.dip2px(mContext, 8));
        } else {
            // The reset branch restores the unselected margins, height and a null background, so a
            // recycled row that was highlighted does not stay highlighted.
            LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
            ilp.setMargins(DensityUtil.dip2px(mContext, 23), DensityUtil.dip2px(mContext, 23), DensityUtil.dip2px(mContext, 23),0);
            ilp.height= DensityUtil.dip2px(mContext, 110);
            viewHolder.image.setLayoutParams(ilp);
            viewHolder.bg_layout.setBackground(null);
            LinearLayout.LayoutParams ilp1 = (LinearLayout.LayoutParams) viewHolder.name.getLayoutParams();
            ilp1.setMargins(DensityUtil.dip2px(mContext, 23), DensityUtil.dip2px(mContext, 20), 0, DensityUtil.dip2px(mContext, 8));
        }
        return view;
    }

    class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.bg_layout)
        LinearLayout bg_layout;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
