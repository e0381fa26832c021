/*
 * Supplies the tab views for an indicator bar of diary editing tools. It keeps two parallel sets
 * of labels and icons. The artist set leaves out the template entry, giving five tabs instead of
 * six. getCount and getView choose a set from mIsArtist. getView reuses the convert view through a
 * tag-stored holder, fills in the label and icon at the position, and highlights tab mTab when
 * mIsSelected is true. Labels are read from the application context once, in the constructor.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.Utils;
import com.shizhefei.view.indicator.Indicator;

public class CreateDiaryBottomTabAdapter extends Indicator.IndicatorAdapter {
    private String[] strs = null;
    /**
     * These icons match strs by index, so both arrays must stay the same length (six) and in the
     * same order.
     */
    private int[] icons = new int[]{R.mipmap.diary_image, R.mipmap.diary_template, R.mipmap.diary_bg,
            R.mipmap.diary_text, R.mipmap.diary_lace, R.mipmap.diary_sticker};

    private String[] artiststrs = null;
    /**
     * These icons match artiststrs by index (five entries, with no template entry).
     */
    private int[] artisticons = new int[]{R.mipmap.diary_image, R.mipmap.diary_bg,
            R.mipmap.diary_text, R.mipmap.diary_lace, R.mipmap.diary_sticker};
    private Context mContext;
    private boolean mIsSelected;
    private int mTab;
    private boolean mIsArtist;


    public CreateDiaryBottomTabAdapter(boolean isSelected, int tab, boolean isArtist) {
        // Strings and inflation use the application context, so no Activity context is passed in.
        mContext = DiaryApplication.getContext();
        strs = new String[]{mContext.getString(R.string.image), mContext.getString(R.string.template),
                mContext.getString(R.string.background), mContext.getString(R.string.text), mContext.getString(R.string.lace),
                mContext.getString(R.string.sticker)};


        artiststrs = new String[]{mContext.getString(R.string.image),
                mContext.getString(R.string.background), mContext.getString(R.string.text), mContext.getString(R.string.lace),
                mContext.getString(R.string.sticker)};
        mIsSelected = isSelected;
        mTab = tab;
        mIsArtist = isArtist;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout llItem;
    }

    @Override
    public int getCount() {
        // The tab count follows the mode, and getView indexes into the same set, so positions stay
        // within range.
        if (mIsArtist) {
            return artiststrs.length;
        }
        return strs.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first call inflates the layout and caches its child views on the tag. Later calls
        // with a recycled view reuse the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_bottomlayout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            Utils.setZHFont(mContext, viewHolder.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mIsArtist) {
            viewHolder.name.setText(artiststrs[position]);
            viewHolder.icon.setImageResource(artisticons[position]);
        } else {
            viewHolder.name.setText(strs[position]);
            viewHolder.icon.setImageResource(icons[position]);
        }

        // When mIsSelected is false, the background is never set, so a recycled view keeps its
        // earlier background. When it is true, tab mTab gets the rounded white background and
        // every other tab is cleared. For example, in artist mode mTab 2 highlights the text tab.
        if (mIsSelected) {
            if (mTab == position) {
                Utils.setZHFont(mContext, viewHolder.name);
                viewHolder.llItem.setBackgroundResource(R.drawable.round_10_white_no_bottom_shadow_bg);
            } else {
                viewHolder.llItem.setBackground(null);
            }
        }


        return convertView;
    }
}
