/*
 * Feeds home-page shortcut entries to an AdapterView: each HomeCateBean becomes an
 * item_home_horizontal view with icon and name, reused through a ViewHolder kept in the view's
 * tag. The icon type decides both whether a promotional badge is shown and which screen a tap
 * opens. Only eshop items can show the badge, and only while the print_reduce_ten preference is
 * true and print_tips is non-empty. Tapping an eshop item opens the shop, hides the badge and
 * turns that preference off.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DiaryStarActivity;
import com.evrovex.diary.activity.TimeGuidesActivity;
import com.evrovex.diary.activity.TopicActivity;
import com.evrovex.diary.activity.integral.DaySignActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.bean.HomeCateBean;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendHorizontalAdapter extends BaseAdapter {


    Context mContext;

    List<HomeCateBean> mListData;

    public RecommendHorizontalAdapter(Context context, List<HomeCateBean> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return mListData.size();
    }

    @Override
    public Object getItem(int i) {
        return mListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; recycled views carry the
        // ViewHolder stored in their tag here.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_horizontal, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HomeCateBean homeCateBean = mListData.get(i);
        holder.name.setText(homeCateBean.getIconName());
        // With a non-empty normal image the icon loads through showFrame for every type, and the
        // badge check below applies only to eshop.
        if (!TextUtils.isEmpty(homeCateBean.getImgNormal())) {
            ImageUtils.showFrame(mContext, homeCateBean.getImgNormal(), holder.image);
            if ("eshop".equals(homeCateBean.getIconType())) {
                // The badge text comes from the print_tips preference and shows only while
                // print_reduce_ten is true and that text is non-empty; every other case hides it.
                if ((boolean) SPUtils.get("print_reduce_ten", false)) {
                    String printTips = (String) SPUtils.get("print_tips", "");
                    if (!TextUtils.isEmpty(printTips)) {
                        holder.reduce.setVisibility(View.VISIBLE);
                        holder.reduce.setText(printTips);
                    } else {
                        holder.reduce.setVisibility(View.GONE);
                    }
                } else {
                    holder.reduce.setVisibility(View.GONE);
                }
            } else {
                holder.reduce.setVisibility(View.GONE);
            }
        } else if ("eshop".equals(homeCateBean.getIconType())) {
            ImageUtils.showHorizontal(mContext, homeCateBean.getImgNormal(), holder.image);
            if ((boolean) SPUtils.get("print_reduce_ten", false)) {
                String printTips = (String) SPUtils.get("print_tips", "");
                if (!TextUtils.isEmpty(printTips)) {
                    holder.reduce.setVisibility(View.VISIBLE);
                    holder.reduce.setText(printTips);
                } else {
                    holder.reduce.setVisibility(View.GONE);
                }
            } else {
                holder.reduce.setVisibility(View.GONE);
            }
        } else if ("doyen".equals(homeCateBean.getIconType())) {
            holder.reduce.setVisibility(View.GONE);
        } else if ("topic".equals(homeCateBean.getIconType())) {
            holder.reduce.setVisibility(View.GONE);
        } else if ("time".equals(homeCateBean.getIconType())) {
            holder.reduce.setVisibility(View.GONE);
        } else if ("res".equals(homeCateBean.getIconType())) {
            holder.reduce.setVisibility(View.GONE);
        } else if ("play".equals(homeCateBean.getIconType())) {
            holder.reduce.setVisibility(View.GONE);
        } else {
            holder.reduce.setVisibility(View.GONE);
        }

        // Final copy of the holder so the click listener can reach this row's badge.
        final ViewHolder holder1 = holder;
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Most icon types open their screen and log a home_page_function analytics event
                // labelled for that entry; play and unknown types do nothing on tap.
                if ("eshop".equals(homeCateBean.getIconType())) {
                    mContext.startActivity(new Intent(mContext, ShopHomeActivity.class));
                    MobclickAgent.onEvent(mContext, "home_page_function", "时光印品");
                    holder1.reduce.setVisibility(View.GONE);
                    // Clearing the preference keeps the badge hidden on later binds as well as
                    // now.
                    SPUtils.put("print_reduce_ten", false);
                } else if ("doyen".equals(homeCateBean.getIconType())) {
                    mContext.startActivity(new Intent(mContext, DiaryStarActivity.class));
                    MobclickAgent.onEvent(mContext, "home_page_function", "手帐达人");
                } else if ("topic".equals(homeCateBean.getIconType())) {
                    mContext.startActivity(new Intent(mContext, TopicActivity.class));
                    MobclickAgent.onEvent(mContext, "home_page_function", "精选话题");
                } else if ("time".equals(homeCateBean.getIconType())) {
                    mContext.startActivity(new Intent(mContext, TimeGuidesActivity.class));
                    MobclickAgent.onEvent(mContext, "home_page_function", "时光攻略");
                } else if ("res".equals(homeCateBean.getIconType())) {
                    mContext.startActivity(new Intent(mContext, MarketNewActivity.class));
                    MobclickAgent.onEvent(mContext, "home_page_function", "素材集市");
                } else if ("play".equals(homeCateBean.getIconType())) {

                } else if ("dsign".equals(homeCateBean.getIconType())) {
                    // Sets the day_sign_calendar_red_point preference before opening
                    // DaySignActivity with hideIntegral set to true.
                    SPUtils.put("day_sign_calendar_red_point", true);
                    Intent intent = new Intent(mContext, DaySignActivity.class);
                    intent.putExtra("hideIntegral", true);
                    mContext.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Holds one row's views, which ButterKnife fills from the row layout.
     */
    class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.reduce_ten)
        TextView reduce;
        @Bind(R.id.root_layout)
        View mRootView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
