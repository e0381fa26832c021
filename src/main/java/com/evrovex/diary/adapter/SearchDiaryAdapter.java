/*
 * Shows diary search results in a RecyclerView, one row per SearchDiaryEntity.DataBean, and lets
 * the viewer like or unlike a diary from its row. onBindViewHolder fills the cover, avatar, title,
 * author and like count, and wires two clicks. A root click forwards the position to the listener
 * set by setOnItemClickListener, and a like-area click calls zan. zan sends the request on an io
 * thread and handles the reply on the main thread. On success it flips the bean's liked flag and
 * count, then redraws the row only if the bean tag set during binding still matches.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.SearchDiaryEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.image.SquareImageTransformation;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索日记adapter
 */
public class SearchDiaryAdapter extends RecyclerView.Adapter<SearchDiaryAdapter.SeacchDiaryHolder>{

    /**
     * Replaced by the caller's list in the constructor, so rows and getItemCount read that same
     * list by position.
     */
    private List<SearchDiaryEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Compared with the signed-in user id on each like click; a click reaches zan only when the
     * two match.
     */
    private String mUserid;
    private RecyTempleteAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Colour shown while a cover loads or when it fails, picked by position modulo four; for
     * example, position 5 uses place_holder2.
     */
    private int[] placeholders = {R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};

    public SearchDiaryAdapter(Context context, List<SearchDiaryEntity.DataBean> datas, String userid) {
        mContext = context;
        mDatas = datas;
        mUserid = userid;
    }

    @Override
    public SeacchDiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_diary, parent, false);
        return new SeacchDiaryHolder(view);
    }


    @Override
    public void onBindViewHolder(SeacchDiaryHolder holder, final int position) {
        final SearchDiaryEntity.DataBean item = mDatas.get(position);
        // Records which bean this recycled holder shows right now; zan compares against this tag
        // before it touches the views.
        holder.zanLayout.setTag(item);

        String diaryUrl = "";

        // A page width of 0 requests the image with no output size. Otherwise the height keeps a
        // 1.23 ratio, so width 500 gives height 615 after the int cast, matching the ratio given
        // to the square transformation below.
        if (item.pagewidth == 0) {
            diaryUrl = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
        } else {
            //widthOutPut输出宽度, heightOutPut输出高度 else为输出原图
            diaryUrl = Utils.getCorrectDiaryImageUrl(item.renderimg,
                    item.pagewidth, (int) (item.pagewidth * 1.23), true);
        }

        Glide.with(mContext)
                .load(diaryUrl)
                .bitmapTransform(new SquareImageTransformation(mContext, 1.23))
                .placeholder(placeholders[position % placeholders.length])
                .error(placeholders[position % placeholders.length])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(holder.squareItemImage);

        ImageUtils.showCircleAvatar(mContext, item.userimg, holder.squareItemAvatar);
        holder.squareItemTitle.setText(item.title);
        holder.squareItemUsername.setText(item.username);

        // Appending an empty string turns the int count into text; passing the int alone would
        // make setText treat it as a resource id.
        holder.squareItemZan.setText(item.praisenum + "");
        if (item.ispraise) {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
        } else {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin);
        }

        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserid.equals(SPUtils.getUserId())) {
                    zan(item, holder);
                }
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, not a freshly looked-up
                // adapter position.
                mOnItemClickListener.onItemClick(position);
            }
        });


    }

    /**
     * 点赞
     */
    private void zan(SearchDiaryEntity.DataBean bean, SeacchDiaryHolder viewHolder) {
        // Returns silently if there is no diary id or holder; with no signed-in user it asks for a
        // login instead of sending anything.
        if (TextUtils.isEmpty(bean.diaryid) || viewHolder == null) {
            return;
        }

        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            new LoginUtils(mContext).login(mContext);
            return;
        }

        // Sends "4" when the bean is already liked and "0" otherwise. Local state changes only on
        // a reply whose reCode is "0", so a refused request leaves the flag and count untouched.
        // On success, an unliked diary with 7 likes becomes liked with 8.
        RetrofitHelper.getHomeApi()
                .zan(bean.diaryid, bean.ispraise ? "4" : "0", "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        bean.ispraise = !bean.ispraise;
                        if (bean.ispraise) {
                            bean.praisenum += 1;
                        } else {
                            bean.praisenum -= 1;
                        }
                        // The holder may have been rebound to another diary meanwhile.
                        if (viewHolder.zanLayout.getTag() == bean) {
                            viewHolder.squareAixin.setImageResource(bean.ispraise ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            viewHolder.squareItemZan.setText(String.valueOf(bean.praisenum));
                        }
                        CustomToask.showToast(bean.ispraise ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                    }
                }, e -> {
                    // Errors only log and show the no-network toast; nothing was changed locally,
                    // so there is nothing to roll back.
                    e.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });

    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The constructor fills the fields through ButterKnife.bind, so they are ready before
     * onBindViewHolder runs.
     */
    public class SeacchDiaryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        View rootLayout;
        @Bind(R.id.square_item_image)
        ImageView squareItemImage;
        @Bind(R.id.square_item_title)
        TextView squareItemTitle;
        @Bind(R.id.square_item_avatar)
        ImageView squareItemAvatar;
        @Bind(R.id.square_item_username)
        TextView squareItemUsername;
        @Bind(R.id.square_item_zan)
        TextView squareItemZan;
        @Bind(R.id.square_aixin)
        ImageView squareAixin;
        @Bind(R.id.zan_layout)
        View zanLayout;
        @Bind(R.id.square_item_layout)
        View imageLayout;

        public SeacchDiaryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(RecyTempleteAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
