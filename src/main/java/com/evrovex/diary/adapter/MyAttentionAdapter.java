/*
 * Lists followed users with an avatar and a nickname. Tapping a row hands that user back to the
 * hosting activity: the userid and username extras go into an Intent set as RESULT_OK, and the
 * activity finishes. The adapter therefore serves as a picker whose result the launching screen
 * reads.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.UserAttentionEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.AttentionHolder> {
    private Context mContext;
    private List<UserAttentionEntity.DataBean> mListData = new ArrayList<>();

    public MyAttentionAdapter(Context context, List<UserAttentionEntity.DataBean> dataBeans) {
        mContext = context;
        // Stores the caller's list, which may be null; the count and bind methods both allow for
        // that.
        mListData = dataBeans;
    }

    @NonNull
    @Override
    public AttentionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_attention, parent, false);
        AttentionHolder attentionHolder = new AttentionHolder(view);
        return attentionHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttentionHolder holder, int position) {
        // Rows outside a null, empty or shorter list are left unbound rather than read out of
        // range.
        if (mListData != null && mListData.size() > 0 && position < mListData.size()) {
            final UserAttentionEntity.DataBean mBean = mListData.get(position);
            ImageUtils.showAvatar(mContext, mBean.userimg, holder.mUserImg);
            holder.mUserName.setText(mBean.nick);

            holder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("userid",mBean.userid);
                    intent.putExtra("username",mBean.nick);
                    // The result is returned and the screen closed only when the context is an
                    // Activity. Otherwise the tap does nothing.
                    if(mContext instanceof Activity) {
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListData == null ? 0 : mListData.size();
    }

    class AttentionHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_img)
        ImageView mUserImg;
        @Bind(R.id.tv_username)
        TextView mUserName;
        @Bind(R.id.bg_layout)
        RelativeLayout mBgLayout;

        public AttentionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
