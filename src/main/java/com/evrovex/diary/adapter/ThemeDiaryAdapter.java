/*
 * Fills a ListView-style list of diary cards, each with a cover image, title, author avatar and
 * name, like count and heart icon. getView reuses rows through a DiaryHolder kept in the view tag,
 * loads images with Glide and sets two click handlers. A tap on the root opens SquareDiaryActivity
 * for that diary's id. A tap on the like area runs zan, which checks login, sends the toggle
 * through RetrofitHelper on an io thread, and on success flips the item's like state and count in
 * place and redraws the list.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.JumpDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.image.SquareImageTransformation;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateUserCenterEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThemeDiaryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, and the adapter keeps the
     * caller's object rather than a copy, so an item changed in zan changes in the caller's list
     * as well.
     */
    private List<JumpDetailEntity.DataBean.DiarylistBean> mDatas = new ArrayList<>();
    /**
     * Placeholder colors cycle by position: for example, position 5 gives 5 % 4 = 1, so
     * place_holder2.
     */
    private int[] placeholders = {R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};

    public ThemeDiaryAdapter(Context context, List<JumpDetailEntity.DataBean.DiarylistBean> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        DiaryHolder holder;
        if (view == null) {
            // Inflates with a null parent, so any layout params on the row's root in XML do not
            // apply.
            view = LayoutInflater.from(mContext).inflate(R.layout.theme_diary_item, null);
            holder = new DiaryHolder(view);
            // Storing the holder in the tag lets a recycled row skip inflation and ButterKnife
            // lookups.
            view.setTag(holder);
        } else {
            holder = (DiaryHolder) view.getTag();
        }

        JumpDetailEntity.DataBean.DiarylistBean item = mDatas.get(position);
        String diaryImg;
        // Both page sizes must be non-zero, but only the width is used: a width of 600 asks for a
        // 600 x 738 image, since 600 * 1.23 = 738.
        if (item.pagewidth != 0 && item.pageheight != 0) {
            diaryImg = Utils.getCorrectDiaryImageUrl(item.renderimg, item.pagewidth, (int) (item.pagewidth * 1.23), true);
        } else {
            diaryImg = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
        }
        Glide.with(mContext)
                .load(diaryImg)
                .bitmapTransform(new SquareImageTransformation(mContext, 1.23))
                .placeholder(placeholders[position % placeholders.length])
                .error(placeholders[position % placeholders.length])
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(holder.squareItemImage);

        ImageUtils.showCircleAvatar(mContext, item.userimg, holder.squareItemAvatar);
        holder.squareItemTitle.setText(item.title);
        holder.squareItemUsername.setText(item.username);
        // The count is turned into a String first, because TextView.setText(int) would treat the
        // number as a resource id.
        holder.squareItemZan.setText(item.praisenum + "");
        if (item.ispraise) {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
        } else {
            holder.squareAixin.setImageResource(R.mipmap.icon_aixin);
        }

        DiaryHolder diaryHolder = holder;
        // Listeners are set again on every bind, so a recycled row acts on its current item rather
        // than an old one.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zan(item, diaryHolder);
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                // Looks up the id in mDatas when the tap happens, using the position from the last
                // bind.
                intent.putExtra("diaryid", mDatas.get(position).diaryid);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Toggles the like on item. Logged-out users get a toast and the login flow. Items with no
     * diary id and calls with a null holder are skipped. The local item changes only after the
     * server replies with reCode "0".
     */
    private void zan(JumpDetailEntity.DataBean.DiarylistBean item, DiaryHolder holder) {
        if (Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
            return;
        }
        if (TextUtils.isEmpty(item.diaryid) || holder == null) {
            return;
        }

        // The event is posted before the request starts, whether or not the request later
        // succeeds.
        RxBus.getInstance().post(new UpdateUserCenterEvent());
        // Sends "4" when the item is already liked and "0" when it is not, with type "diary".
        RetrofitHelper.getHomeApi().zan(item.diaryid, item.ispraise ? "4" : "0", "diary")
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(entity -> {
                   // On success, for example a count of 10 with ispraise false, the item becomes
                   // liked with a count of 11; notifyDataSetChanged then redraws the heart and
                   // count.
                   if ("0".equals(entity.reCode)) {
                       item.ispraise = !item.ispraise;
                       if (item.ispraise) {
                           item.praisenum++;
                       } else {
                           item.praisenum--;
                       }
                       notifyDataSetChanged();
                       CustomToask.showToast(item.ispraise ? mContext.getString(R.string.already_like)
                               : mContext.getString(R.string.cancel_like));
                   } else {
                       // Any reCode other than "0" leaves the item unchanged and shows the
                       // network-failure toast.
                       CustomToask.showToast(mContext.getString(R.string.net_useless));
                   }
               }, throwable -> {
                   throwable.printStackTrace();
                   CustomToask.showToast(mContext.getString(R.string.net_useless));
               });
    }

    class DiaryHolder {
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

        public DiaryHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
