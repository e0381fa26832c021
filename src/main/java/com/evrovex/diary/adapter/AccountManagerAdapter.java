/*
 * Shows an account-management list with three row kinds chosen from the data. Position 0 is the
 * current account, rows with isLoginDevice false are bound accounts with a bind or unbind button,
 * and rows with isLoginDevice true are logged-in devices with a status button. getItemViewType
 * picks the kind, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it, showing a section title only on the first row of each section. Button taps go to the
 * OnItemClickListener, which must be set before any tap.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.AccountManagerEntity;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself, not a copy.
     */
    private List<AccountManagerEntity> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Used without a null check in every click handler, so setOnItemClickListener must be called
     * before rows can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    public AccountManagerAdapter(Context context, List<AccountManagerEntity> data) {
        mContext = context;
        mDatas = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0, 1 and 2 come from getItemViewType; any other value would leave holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view0 = LayoutInflater.from(mContext).inflate(R.layout.account_bind_item, parent, false);
                holder = new AccountManagerHolder(view0);
                break;
            case 1:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.account_bind_item2, parent, false);
                holder = new AccountManagerHolder2(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.account_bind_item3, parent, false);
                holder = new AccountManagerHolder3(view2);
                break;
        }

        return holder;
    }

    // 最后一个绑定账号条目的位置，登录设备列表从它之后开始
    private int index;
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the current-account row, whatever its data. Later rows split on
        // isLoginDevice: false gives 1 and true gives 2.
        if (position == 0) return 0;
        if (mDatas.get(position).isLoginDevice == false) {
            // index takes the position of each bound-account row as it is queried, so it holds the
            // most recent such query, not necessarily the highest position.
            index = position;
            return 1;
        }else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed here, which also refreshes index.
        switch (getItemViewType(position)) {
            case 0:
                AccountManagerHolder holder0 = (AccountManagerHolder) holder;
                holder0.title.setVisibility(View.VISIBLE);
                holder0.title.setText(mContext.getString(R.string.curren_account));
                setImgAndName(mDatas.get(position).type, holder0.img, holder0.name);
                setBindText(mDatas.get(position).isBind, mDatas.get(position).type, holder0.bind);
                holder0.bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound, so the callback reports that
                        // position even if the list changes without a rebind.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                break;
            case 1:
                AccountManagerHolder2 holder1 = (AccountManagerHolder2) holder;
                // The bound-account section is taken to start at position 1, so only that row
                // shows the account_bind title; later rows hide the title and show the separator
                // image.
                if (position == 1) {
                    holder1.white_top_bg.setVisibility(View.GONE);
                    holder1.title.setVisibility(View.VISIBLE);
                    holder1.title.setText(mContext.getString(R.string.account_bind));
                } else {
                    holder1.white_top_bg.setVisibility(View.VISIBLE);
                    holder1.title.setVisibility(View.GONE);
                }
                setImgAndName(mDatas.get(position).type, holder1.img, holder1.name);
                setBindText(mDatas.get(position).isBind, mDatas.get(position).type, holder1.bind);
                holder1.bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                break;

            case 2:
                final AccountManagerHolder3 holder2 = (AccountManagerHolder3) holder;
                // A device row opens its section when the row before it is not a device. For rows
                // current, qq, weixin, deviceA, deviceB, deviceA at 3 follows weixin and gets the
                // devices title, while deviceB at 4 follows deviceA and gets the separator.
                // Position 0 never reaches here, so position - 1 is a valid index.
                if (position == 1 || !mDatas.get(position - 1).isLoginDevice) {
                    holder2.white_top_bg.setVisibility(View.GONE);
                    holder2.title.setVisibility(View.VISIBLE);
                    holder2.title.setText(mContext.getString(R.string.devices));
                } else {
                    holder2.white_top_bg.setVisibility(View.VISIBLE);
                    holder2.title.setVisibility(View.GONE);
                }
                holder2.img.setVisibility(View.GONE);
                holder2.name.setText(mDatas.get(position).name);
                // Status 0 reads as logged in and any other value as offline. A row whose stored
                // imei equals the MD5 of this device's IMEI is then relabelled as this device.
                holder2.status.setText(mDatas.get(position).status == 0 ? mContext.getString(R.string.login_status_in) : "离线");
                if (mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                    holder2.status.setText(mContext.getString(R.string.login_status_this));
                }
                holder2.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener hears the log-out tap first. The button then turns grey
                        // unless the row is this device, whose look is left as set.
                        mOnItemClickListener.onLoginOut(position);
                        if (!mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                            holder2.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                            holder2.status.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
                        }
                    }
                });

                // Logged-in rows get the pink button, except this device, which stays grey. Offline
                // rows get back the layout's original style.
                if (mDatas.get(position).status == 0) {
                    holder2.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
                    holder2.status.setTextColor(mContext.getResources().getColor(R.color.white));
                    if (mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                        holder2.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                        holder2.status.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
                    }
                } else {
                    // The defaults read in the holder constructor undo a pink style left by an
                    // earlier row, because holders are reused across positions.
                    holder2.status.setBackground(holder2.defaultStatusBg);
                    holder2.status.setTextColor(holder2.defaultStatusColors);
                }
                break;

        }
    }

    /**
     * mobile rows say modify when bound, and other types say unbind when bound. Every unbound row
     * gets the pink bind button and every bound one the grey style, so text colour and background
     * always change together.
     */
    private void setBindText(boolean isBind, String type, TextView textView) {

        if ("mobile".equals(type)) {
            if (isBind) {
                textView.setText(mContext.getString(R.string.modify));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            } else {
                textView.setText(mContext.getString(R.string.bind));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }else {
            if (isBind) {
                textView.setText(mContext.getString(R.string.unbind));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            } else {
                textView.setText(mContext.getString(R.string.bind));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }


    /**
     * A type other than the four listed leaves the icon and name unchanged, which on a reused
     * holder means the previous row's values.
     */
    private void setImgAndName(String type, ImageView imageView, TextView textView) {
        if ("mobile".equals(type)) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.mobile));
            textView.setText(mContext.getString(R.string.mobile_account));
        } else if ("qq".equals(type)) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.share_qq1));
            textView.setText(mContext.getString(R.string.qq_num));
        } else if ("weixin".equals(type)) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.share_wei_xin));
            textView.setText(mContext.getString(R.string.wechat_account));
        } else if ("weibo".equals(type)) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.share_wei_bo));
            textView.setText(mContext.getString(R.string.weibo_account));
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and stay non-private so the binder
     * in this package can assign them.
     */
    public class AccountManagerHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.bind)
        TextView bind;

        public AccountManagerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class AccountManagerHolder2 extends RecyclerView.ViewHolder {

        @Bind(R.id.white_top_bg)
        ImageView white_top_bg;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.bind)
        TextView bind;

        public AccountManagerHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class AccountManagerHolder3 extends RecyclerView.ViewHolder {

        @Bind(R.id.manager_user_white_top_bg)
        ImageView white_top_bg;
        @Bind(R.id.manager_user_title)
        TextView title;
        @Bind(R.id.manager_user_img)
        ImageView img;
        @Bind(R.id.manager_user_name)
        TextView name;
        @Bind(R.id.manager_user_loginstatus)
        TextView status;
        /**
         * Captured in the constructor right after binding, before any bind changes status, so
         * offline rows can get back the layout's own background and text colours.
         */
        Drawable defaultStatusBg;
        ColorStateList defaultStatusColors;

        public AccountManagerHolder3(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultStatusBg = status.getBackground();
            defaultStatusColors = status.getTextColors();
        }
    }

    /**
     * onItemClick comes from the bind button of the current-account and bound-account rows;
     * onLoginOut comes from the status button of device rows.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);

        public void onLoginOut(int position);
    }
}
