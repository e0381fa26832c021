/*
 * Feeds a RecyclerView of diary template cards and toggles a like through the home API when a
 * card's heart area is tapped. Each card shows a cover image, an author avatar, a title, an author
 * name and a like count. onCreateViewHolder inflates square_item, and onBindViewHolder fills it
 * from mDatas and wires both click handlers. zan sends the request on the io scheduler and applies
 * the result on the main thread: first to the item, then to the holder's views if that holder
 * still shows the same item. Card clicks are passed by position to the listener given to
 * setOnItemClickListener.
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
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.image.SquareImageTransformation;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecyTempleteAdapter extends RecyclerView.Adapter<RecyTempleteAdapter.TempleteHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getItemCount
     * and binding follow whatever the caller keeps in it.
     */
    private ArrayList<DiaryTemplateItem> mDatas = new ArrayList<>();

    /**
     * Colours are chosen by position modulo 4, so position 5 gets place_holder2. The same colour
     * is used while loading and on error.
     */
    private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
    private OnItemClickListener mOnItemClickListener;

    public RecyTempleteAdapter(Context context, ArrayList<DiaryTemplateItem> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public TempleteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.square_item, parent, false);
        return new TempleteHolder(view);
    }

    @Override
    public void onBindViewHolder(TempleteHolder holder, final int position) {
        final DiaryTemplateItem item = mDatas.get(position);

        // Column width is half of the screen width minus 30sp in pixels. For example, a 1080px
        // screen where 30sp is 90px gives (1080 - 90) / 2 = 495.
        float imageWidth = (DiaryApplication.getWidth() - DensityUtil.sp2px(mContext, 30)) / 2.0f;
        // The image frame is 1.6 times the column width, so a 495px column gets a 792px frame.
        holder.imageLayout.getLayoutParams().height = (int) (imageWidth * 1.6);

        String imageUrl = Utils.getCorrectDiaryImageUrl(item.imageSign, 0, 0, false);
        // The 1.6 ratio given to SquareImageTransformation matches the frame height set above.
        // DiskCacheStrategy.SOURCE caches the downloaded source data, and dontAnimate shows the
        // image without a crossfade.
        Glide.with(mContext).load(imageUrl).bitmapTransform(new SquareImageTransformation(mContext, 1.6))
                .placeholder(placeholders[position % placeholders.length])
                .error(placeholders[position % placeholders.length]).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.squareItemImage);
        ImageUtils.showCircleAvatar(mContext, item.userimg, holder.squareItemAvatar);

        holder.squareItemTitle.setText(item.name);
        holder.squareItemUsername.setText(item.author);
        // The count is turned into a String first, because setText(int) would treat the number as
        // a string resource id.
        holder.squareItemZan.setText("" + item.zan);


        // The click passes the position as it was at bind time. A listener must be set through
        // setOnItemClickListener before cards are clicked, since it is called without a null
        // check.
        holder.rootLayout.setOnClickListener(v -> mOnItemClickListener.onItemClick(position));

        if (item.ispraise) {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
        } else {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin);
        }
        holder.zanLayout.setOnClickListener(v -> zan(item, holder));
    }

    /**
     * 点赞
     */
    private void zan(DiaryTemplateItem item, TempleteHolder holder) {
        // Nothing is sent for an item without an id.
        if (TextUtils.isEmpty(item.id) || holder == null) {
            return;
        }

        // praise is the state being requested, fixed before the call so the success handler can
        // tell whether the item already holds it.
        final boolean praise = !item.ispraise;
        //点赞，0:点赞 4:取消点赞
        RetrofitHelper.getHomeApi()
                .zan(item.id, item.ispraise ? "4" : "0", "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A reCode of "0" counts as success. Any other code, or an error, only shows
                    // the net_useless toast and leaves the item unchanged.
                    if ("0".equals(entity.reCode)) {
                        // This check keeps repeated taps from double counting. If two taps on an
                        // unliked item both send "0" with praise true, the first success sets
                        // ispraise and raises zan by one, and the second finds ispraise already
                        // true and leaves the count alone.
                        if (item.ispraise != praise) {
                            item.ispraise = praise;
                            if (item.ispraise) {
                                item.zan++;
                            } else {
                                item.zan--;
                            }
                        }

                        // While the request was pending the holder may have been recycled for
                        // another row. Its views are therefore updated only if its current adapter
                        // position still maps to this same item object; otherwise the new state
                        // appears when the row is next bound.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && pos < mDatas.size() && mDatas.get(pos) == item) {
                            holder.squareAixin.setImageResource(item.ispraise ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            holder.squareItemZan.setText(String.valueOf(item.zan));
                        }

                        // The toast follows the item's state after the update, even when the
                        // second of two requests changed nothing.
                        CustomToask.showToast(item.ispraise ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
                    } else {
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The fields are package-visible so that the binder class in the same package can assign them
     * when the constructor calls ButterKnife.bind.
     */
    static class TempleteHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.square_item_layout)
        View imageLayout;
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

        public TempleteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
