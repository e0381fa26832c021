/*
 * Shows a list of accounts as RecyclerView rows, each using one holder type inflated from a single
 * layout. Binding sets a section title on the first row only, the account name, and a status
 * label. The label's text and colours depend on the entry's status code and on whether its stored
 * imei matches the MD5 of this device's IMEI. Taps on a row or on its status are forwarded by
 * position to the listener from setOnItemClickListener, which must be set before any row can be
 * tapped.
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

public class AccountManagerNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's own list, so item count and contents follow
     * that list.
     */
    private List<AccountManagerEntity> mDatas = new ArrayList<>();

    public AccountManagerNewAdapter(Context context, List<AccountManagerEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.account_bind_item_new, parent, false);
        return new AccountManagerHolder3(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AccountManagerHolder3 accountManagerHolder3 = (AccountManagerHolder3) holder;

        // Holders are reused across positions, so both branches set title visibility and
        // white_top_bg is hidden each time.
        if (position == 0) {
            accountManagerHolder3.white_top_bg.setVisibility(View.GONE);
            accountManagerHolder3.title.setVisibility(View.VISIBLE);
            accountManagerHolder3.title.setText(mContext.getString(R.string.account_bind));
        } else {
            accountManagerHolder3.white_top_bg.setVisibility(View.GONE);
            accountManagerHolder3.title.setVisibility(View.GONE);
        }
        accountManagerHolder3.img.setVisibility(View.GONE);
        accountManagerHolder3.name.setText(mDatas.get(position).name);
        // Status code 0 reads as logged in, and any other value as offline. A match with this
        // device's hashed IMEI then overrides either label with the this-device text.
        accountManagerHolder3.status.setText((mDatas.get(position).status == 0) ? mContext.getString(R.string.login_status_in) : "离线");
        // The device IMEI is hashed before comparing, so entry imei values are compared in MD5
        // form.
        String imei = MD5Utils.encode(Utils.getIMEI());
        if (mDatas.get(position).imei.equals(imei)) {
            accountManagerHolder3.status.setText(mContext.getString(R.string.login_status_this));
        }
        accountManagerHolder3.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the bound position is passed, so the listener must look the entry up in the
                // same list.
                mOnItemClickListener.onItemClick(position);
            }
        });
        accountManagerHolder3.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onLoginOut(position);
                // After the logout is forwarded, a row for another device is restyled gray at
                // once, without waiting for the data to refresh.
                if (!mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI())))  {
                    accountManagerHolder3.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                    accountManagerHolder3.status.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
                }
            }
        });
        // Logged-in rows are pink by default, but gray for this device, so the pink is set first
        // and then replaced. Offline rows get back the layout's original style.
        if (mDatas.get(position).status == 0) {
            accountManagerHolder3.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
            accountManagerHolder3.status.setTextColor(mContext.getResources().getColor(R.color.white));
            if (mDatas.get(position).imei.equals(MD5Utils.encode(Utils.getIMEI()))) {
                accountManagerHolder3.status.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray4_bg));
                accountManagerHolder3.status.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            }
        } else {
            // Because a reused holder may still carry pink or gray from an earlier binding, it is
            // reset to the captured defaults here.
            accountManagerHolder3.status.setBackground(accountManagerHolder3.defaultStatusBg);
            accountManagerHolder3.status.setTextColor(accountManagerHolder3.defaultStatusColors);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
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
        @Bind(R.id.ll_item)
        View item;
        /**
         * Captured once in the constructor, before any binding restyles status, so these keep the
         * layout's original background and colours.
         */
        Drawable defaultStatusBg;
        ColorStateList defaultStatusColors;

        public AccountManagerHolder3(View view) {
            super(view);
            // Binding must come first because status stays null until ButterKnife fills the
            // fields.
            ButterKnife.bind(this, view);
            defaultStatusBg = status.getBackground();
            defaultStatusColors = status.getTextColors();
        }
    }

    /**
     * onItemClick gets the tapped row's position, and onLoginOut gets the position whose status
     * label was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);

        void onLoginOut(int i);
    }
}
