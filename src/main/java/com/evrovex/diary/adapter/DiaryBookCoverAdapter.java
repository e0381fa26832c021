/*
 * Lists diary book covers behind one extra leading tile for a custom cover. Position 0 is that
 * tile: once unlocked, tapping it starts the cover picker for a result; while locked, tapping it
 * opens an unlock dialog that calls the unlock request. Positions 1 and up show list covers at
 * index position minus one. `mSelectItem` holds the data index of the highlighted cover, and a tap
 * reports that index to the listener and redraws every row.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseCoverActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DairyCoverEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.RoundRectImageView;
import com.evrovex.diary.widget.dialog.IntegralUnlockDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description ：日志本封面Adapter
 */
public class DiaryBookCoverAdapter extends RecyclerView.Adapter<DiaryBookCoverAdapter.CoverViewHolder> {
    /**
     * Request code sent with the cover-picker launch; the hosting activity gets it back with the
     * picked result.
     */
    private static final int CHOOSE_PIC = 1;
    private List<DairyCoverEntity.DataBean.CoverListBean> mListData = new ArrayList<>();
    private Activity mActivity;
    /**
     * Index into mListData, not an adapter position; it defaults to 0, so the first list cover is
     * highlighted until a tap or an outside write changes it.
     */
    public int mSelectItem;
    /**
     * Read on each bind of position 0; becomes true only after a successful unlock reply.
     */
    public boolean IS_UNLOCK;
    public String score;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * Keeps the caller's list reference, so edits the caller makes show after a notify; listData
     * must not be null because getItemCount calls size on it.
     */
    public DiaryBookCoverAdapter(Activity activity, String score, List<DairyCoverEntity.DataBean.CoverListBean> listData, OnItemClickListener listener) {
        mActivity = activity;
        mListData = listData;
        this.listener = listener;
        this.score = score;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_diary_book_cover, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CoverViewHolder holder, final int position) {

        // The overlay layout can have been made visible when this holder was last bound to a list
        // row, so it is hidden here along with the other decorations.
        if (position == 0) {
            holder.select_bg.setVisibility(View.GONE);
            holder.rl_plus.setVisibility(View.GONE);
            holder.rlCoverLayout.setVisibility(View.GONE);
            //自定义封面
            if (IS_UNLOCK) {//解锁了
                holder.ivCover.setImageResource(R.drawable.custom_cover);
                holder.ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ChooseCoverActivity.class);
                        mActivity.startActivityForResult(intent, CHOOSE_PIC);
                    }
                });
            } else {//未解锁
                holder.ivCover.setImageResource(R.drawable.custom_cover_unlock);
                holder.ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // unLockCover runs when the dialog invokes its unlock callback; the dialog
                        // gets the current score string.
                        IntegralUnlockDialog dialog = new IntegralUnlockDialog(mActivity, score, new IntegralUnlockDialog.UnlockListener() {
                            @Override
                            public void unlock() {
                                unLockCover();
                            }
                        });
                        dialog.show();

                    }
                });
            }
        } else {
            // Rows are shifted by one for the leading tile, so adapter position 1 reads list index
            // 0.
            String url = mListData.get(position - 1).getImgUrl();
            if (!TextUtils.isEmpty(url)) {

                // A relative path gets the referer base prepended, so covers/a.jpg becomes the
                // base plus /covers/a.jpg. A URL already holding imageMogr2 keeps its own
                // processing; any other URL gets the small-image crop parameters appended.
                if (!url.contains("http")) {
                    url = Constants.LEKU_REFERER + "/" + url;
                }
                if (!url.contains("imageMogr2")) {
                    url += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
                }
            }
            // A null or empty url reaches the loader unchanged.
            ImageUtils.showSquare(mActivity, url, holder.ivCover);

            // Compares data indices: with mSelectItem 2 the overlay shows at adapter position 3.
            if (mSelectItem == (position - 1)) {
                holder.rlCoverLayout.setVisibility(View.VISIBLE);
            } else {
                holder.rlCoverLayout.setVisibility(View.GONE);
            }

            holder.ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnItemClick(position - 1);
                    }

                    // The listener is called first, while mSelectItem still holds the previous
                    // index; the full refresh then hides the old overlay and shows the new one.
                    mSelectItem = position - 1;
                    notifyDataSetChanged();

                }
            });
        }
    }

    //解锁封面
    private void unLockCover() {
        // The request runs on the IO scheduler, and its reply is handled on the main thread, where
        // adapter notifications must happen. A reCode of "0" means the call went through and a
        // busCode of "0" means the unlock succeeded. Any other code shows the server message from
        // its level, and any error shows the no-network toast.
        RetrofitHelper.getDiaryApi()
                .unlockCustomCover()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integralUnlockEntity -> {
                    if ("0".equals(integralUnlockEntity.reCode)) {
                        if ("0".equals(integralUnlockEntity.data.busCode)) {
                            IS_UNLOCK = true;
                            notifyDataSetChanged();
                        } else {
                            CustomToask.showToast(integralUnlockEntity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(integralUnlockEntity.reMsg);
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the leading tile, so an empty list still shows the
        // custom-cover entry.
        return mListData.size() + 1;
    }

    /**
     * The fields have package access so the binder in this package can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    class CoverViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_cover)
        RoundRectImageView ivCover;
        @Bind(R.id.rl_cover_layout)
        RelativeLayout rlCoverLayout;
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        @Bind(R.id.rl_plus)
        ImageView rl_plus;
        @Bind(R.id.select_bg)
        RoundRectImageView select_bg;

        public CoverViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
