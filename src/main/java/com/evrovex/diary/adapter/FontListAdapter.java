/*
 * List adapter for a grid or list of fonts. It keeps the caller's list reference, so changes the
 * caller makes to that list are seen by `getCount` and `getItem`. `getView` inflates a row only
 * when no recycled view is offered, keeps a `ViewHolder` in the view's tag, and always calls
 * `fillData`. `fillData` shows the preview image, a bought, priced or free label, and a NEW badge.
 * It also wires a click that opens the font detail screen. The context must be a
 * `FontsLibActivity`, because the click handler casts it to read the intent type.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.FontDetailActivity;
import com.evrovex.diary.activity.FontsLibActivity;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 字体列表适配器
 */
public class FontListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FontListEntity.DataBean> mListData;

    public FontListAdapter(Context context, List<FontListEntity.DataBean> list) {
        mContext = context;
        mListData = list;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public FontListEntity.DataBean getItem(int i) {
        return mListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View result;
        // A new row gets its holder stored in the tag; a recycled row already carries one, so
        // every returned view has a `ViewHolder` tag.
        if (view == null) {
            holder = new ViewHolder();
            result = holder.createView();
            result.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            result = view;
        }
        // Runs on both paths because a recycled view still shows the previous row's data.
        holder.fillData(position);
        return result;
    }


    class ViewHolder {
        ImageView iv;
        TextView tvFontDesc;
        ImageView iv_new;

        public View createView() {
            View view = View.inflate(mContext, R.layout.item_font_list, null);
            iv = (ImageView) view.findViewById(R.id.iv);
            iv_new = (ImageView) view.findViewById(R.id.iv_new);
            tvFontDesc = (TextView) view.findViewById(R.id.tv_font_desc);
            return view;
        }

        public void fillData(final int position) {
            FontListEntity.DataBean font = mListData.get(position);

            ImageUtils.showHorizontalRadius(mContext, font.img, iv);

            // Bought fonts show the bought-out text in orange; otherwise the text is green and
            // `price` is read as hundredths, e.g. 1990 passes 19.9 to `keepTwoRadixPoint`, while 0
            // or less shows the free text.
            if (font.isbuy) {
                tvFontDesc.setText(mContext.getString(R.string.buy_out));
                tvFontDesc.setTextColor(Color.parseColor("#FFA55C"));
            } else {
                tvFontDesc.setTextColor(Color.parseColor("#7AB084"));
                if (font.price > 0) {
                    tvFontDesc.setText("￥" + Utils.keepTwoRadixPoint(font.price / 100.0f));
                } else {
                    tvFontDesc.setText(mContext.getString(R.string.free));
                }
            }

            // 查看字体预览
            iv.setOnClickListener(view -> {
                // The whole list plus the position are passed so the detail screen knows which
                // font was tapped among all of them; the list's runtime class must be Serializable
                // for the cast to succeed.
                Intent intent = new Intent(mContext, FontDetailActivity.class);
                intent.putExtra("font_list", (Serializable) mListData);
                intent.putExtra("position", position);
                intent.putExtra("intent_type", ((FontsLibActivity) mContext).getIntentType());
                mContext.startActivity(intent);
            });

            // A null or any other `tips` value hides the badge; both branches set visibility
            // because the row may be recycled.
            if ("NEW".equals(font.tips)) {
                iv_new.setVisibility(View.VISIBLE);
            } else {
                iv_new.setVisibility(View.GONE);
            }
        }
    }
}
