/*
 * Lists message notification switches with a name and an on/off icon, and toggles a switch on the
 * server when its icon is tapped. The tap flips the local value and redraws at once, then sends
 * the new value through the center service API on an IO thread. Back on the main thread, it flips
 * the value back if the server reports failure or the call errors.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.LRecyclerView.ListBaseAdapter;
import com.evrovex.diary.adapter.LRecyclerView.SuperViewHolder;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MessageSwitchListEntity;
import com.evrovex.diary.utils.CustomToask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageSettingAdapter extends ListBaseAdapter<MessageSwitchListEntity.DataBean> {

    private Context mContext;

    public MessageSettingAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_setting;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView ivSwitch = holder.getView(R.id.iv_switch);
        MessageSwitchListEntity.DataBean dataBean = mDataList.get(position);

        tvName.setText(dataBean.name);
        // A value of 0 shows the closed icon; any other value shows the open one.
        if (dataBean.sw == 0) {
            ivSwitch.setImageResource(R.mipmap.message_close);
        } else {
            ivSwitch.setImageResource(R.mipmap.message_open);
        }
        ivSwitch.setOnClickListener(view -> {
            // Without a network the tap only shows a toast, and the local value stays unchanged.
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(mContext.getString(R.string.net_useless));
                return;
            }
            switchRequest(dataBean);
        });
    }

    private void switchRequest(MessageSwitchListEntity.DataBean dataBean) {
        // Flipping rather than setting lets the rollbacks below undo it by flipping again; e.g. 0
        // becomes 1 and is sent as "1", and a failure turns it back to 0.
        dataBean.sw = dataBean.sw == 0 ? 1 : 0;
        notifyDataSetChanged();
        RetrofitHelper.getCenterServiceApi()
                .messageSwitch(dataBean.type, "" + dataBean.sw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any reCode other than "0" counts as failure: the server message is shown and
                    // the switch is restored.
                    if (!"0".equals(entity.reCode)) {
                        CustomToask.showToast(entity.reMsg);
                        dataBean.sw = dataBean.sw == 0 ? 1 : 0;
                        notifyDataSetChanged();
                    }
                }, e -> {
                    dataBean.sw = dataBean.sw == 0 ? 1 : 0;
                    notifyDataSetChanged();
                    e.printStackTrace();
                });
    }
}
