/*
 * Lists fonts as RecyclerView rows with an image, description, price, an optional second price and
 * a buy button whose text and colors show whether the font is bought. Prices are kept in
 * hundredths and shown with a ￥ sign. A positive payPrice that differs from price shows the second
 * price and strikes through the original. Taps on the image and the buy button go to the single
 * OnItemClickListener set through setOnItemClickListener, along with the bound position.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TempDetailFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so later changes to
     * that list show after a notify call.
     */
    private List<MarketTempDetailEntity.DataBeanX.FontListBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public TempDetailFontAdapter(Context mContext, List<MarketTempDetailEntity.DataBeanX.FontListBean> datas) {
        this.mContext = mContext;
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.temp_detail_font_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        ImageUtils.showSquareRadius(mContext, mDatas.get(position).img, mHolder.font_img, 10);
        mHolder.font_name.setText(mDatas.get(position).desc);
        // A price of 0 shows the free string; otherwise the value is divided by 100 as a float, so
        // 1990 shows "￥19.9" and 2000 shows "￥20.0".
        if (mDatas.get(position).price == 0) {
            mHolder.font_price.setText(mContext.getString(R.string.free));
        } else {
            mHolder.font_price.setText("￥" + (float)mDatas.get(position).price / 100);
        }
        // The second price and the strike-through are only updated on KitKat and later, where
        // java.util.Objects exists; on older versions tv_pay_price keeps whatever state it had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!Objects.equals(mDatas.get(position).payPrice, mDatas.get(position).price) && mDatas.get(position).payPrice > 0) {
                mHolder.mPayPriceTv.setVisibility(View.VISIBLE);
                mHolder.mPayPriceTv.setText(String.format("￥%s", NumberUtils.getPrice(mDatas.get(position).payPrice)));
                // The strike-through is added by OR-ing the paint flag and removed in the other
                // branch by masking it out; both are needed because font_price is reused across
                // rows.
                mHolder.font_price.getPaint().setFlags(mHolder.font_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mHolder.mPayPriceTv.setVisibility(View.GONE);
                mHolder.font_price.getPaint().setFlags(mHolder.font_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // Bought fonts show buy_out on the gray background; the rest show buy in white on the pink
        // background.
        if (mDatas.get(position).isbuy) {
            mHolder.buy.setText(mContext.getString(R.string.buy_out));
            mHolder.buy.setTextColor(Color.parseColor("#2FCBC2"));
            mHolder.buy.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray5_bg));
        } else {
            mHolder.buy.setText(mContext.getString(R.string.buy));
            mHolder.buy.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.buy.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
        }

        // Both lambdas capture the position passed to this bind, and a tap does nothing while no
        // listener is set.
        mHolder.font_img.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        mHolder.buy.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onBuyClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.font_img)
        ImageView font_img;
        @Bind(R.id.font_name)
        TextView font_name;
        @Bind(R.id.font_price)
        TextView font_price;
        @Bind(R.id.buy)
        TextView buy;
        @Bind(R.id.tv_pay_price)
        TextView mPayPriceTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * onItemClick fires for taps on the font image and onBuyClick for the buy button; both receive
     * the position from bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onBuyClick(int position);
    }
}
