/*
 * Shows one ViewPager page per VipRightsBean, each with a title, a description and an image. Pages
 * are recycled: destroyItem detaches a page and adds it to mViewCache, and instantiateItem takes
 * from that list before inflating a new one, reading the page's ViewHolder back from its tag.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every
 * page from the current list.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.bean.VipRightsBean;

import java.util.LinkedList;
import java.util.List;

public class VipRightsAdapter extends PagerAdapter {
    private static final String TAG = "VipRightsAdapter";
    /**
     * Backing data; a null list makes getCount report zero pages.
     */
    private List<VipRightsBean> mList;

    /**
     * Detached page views waiting for reuse; destroyItem adds to the end and instantiateItem takes
     * from the front.
     */
    private LinkedList<View> mViewCache = null;
    private Context mContext;

    public VipRightsAdapter(Context context, List<VipRightsBean> list) {
        mViewCache = new LinkedList<>();
        this.mList = list;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = null;
        ViewHolder holder;
        // Inflate only when no released page is waiting; the ViewHolder is stored in the view's
        // tag so a reused page can skip the findViewById lookups.
        if (mViewCache.size() == 0) {
            convertView = View.inflate(mContext, R.layout.item_vip_rights, null);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_item_vip_rights_title);
            holder.mDesTv = (TextView) convertView.findViewById(R.id.tv_item_vip_rights_des);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.img_item_vip_rights);
            convertView.setTag(holder);
        } else {
            // reuse a page view released in destroyItem
            convertView = mViewCache.removeFirst();
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTitleTv.setText(mList.get(position).getTitle());
        holder.mDesTv.setText(mList.get(position).getDes());
        // An image id of 0 means no picture; clearing the drawable keeps a reused page from still
        // showing the image of the page it last held.
        if (mList.get(position).getImg() != 0) {
            Glide.with(mContext).load(mList.get(position).getImg()).into(holder.mImageView);
        } else {
            holder.mImageView.setImageDrawable(null);
        }
        // The same view is added to the container and returned as the key object that
        // isViewFromObject compares against.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The removed view is kept for the next instantiateItem instead of being discarded.
        mViewCache.add(view);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Holds the three child views of one item_vip_rights page; it lives in that page's tag.
     */
    public final class ViewHolder {
        private TextView mTitleTv;
        private TextView mDesTv;
        private ImageView mImageView;
    }
}
