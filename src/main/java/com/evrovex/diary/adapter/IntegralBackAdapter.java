/*
 * Shows the market backgrounds that can be exchanged for points, one row per DataBean, with badges
 * for new and already-bought items. onBindViewHolder fills each row. It forwards exchange taps to
 * ExchangeListener with the resource id, and long presses to the optional OnItemLongClickListener.
 * A tap on a downloaded background, when editing, sends a DiaryBgItem back to
 * CreateOrModifyDiaryActivity; every other tap opens IntegralBackDetailActivity with the whole
 * list and the tapped position. The download handler runs a DownLoaderTask and records the
 * resource on completion. The bean stored as the item view's tag lets late callbacks skip a holder
 * that now shows another item.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.IntegralBackDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星球背景 Adapter
 */
public class IntegralBackAdapter extends RecyclerView.Adapter<IntegralBackAdapter.ViewHolder> {
    private static final String TAG = "IntegralBackAdapter";
    /**
     * Compared with data.status; any other value, null included, counts as not bought.
     */
    private static final String ALREADY_BUY = "1"; // 是否已经购买
    /**
     * Compared with data.getIsnew(); calling equals on the constant keeps a null flag from
     * throwing.
     */
    private static final String IS_NEW = "1"; // 是否是新品
    private final String RESOURCE_BG = "bg";
    private Context mContext;
    private List<MarketBackgroundEntity.DataBean> dataBeanList;
    private ExchangeListener exchangeListener;
    /**
     * Chooses where a tap on a downloaded background goes: back to the editor when true, to the
     * detail screen when false.
     */
    private boolean mIsFromEdit;
    private String mType;
    /**
     * While null, long presses return false and are left to the view's default handling.
     */
    protected OnItemLongClickListener mLongClickListener;


    public IntegralBackAdapter(Context context,
                               List<MarketBackgroundEntity.DataBean> dataBeanList,
                               ExchangeListener exchangeListener,
                               boolean isFromEdit) {
        mContext = context;
        this.dataBeanList = dataBeanList;
        this.exchangeListener = exchangeListener;
        this.mIsFromEdit = isFromEdit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because no parent is given, the root's layout_ attributes from the XML are not turned
        // into layout params for the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.integral_back_item, null,
                false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MarketBackgroundEntity.DataBean data = dataBeanList.get(position);
        // The bound bean is kept as the tag so the download callbacks below can tell, by identity,
        // whether this holder still shows the same item.
        holder.itemView.setTag(data);
        ImageUtils.showVerticalRound(mContext, data.getResimg(),  holder.imageview, 7);
        // 是否是新品
        if (IS_NEW.equals(data.getIsnew())) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }
        // Holders are reused, so both branches set the visibility of both badges; setting only one
        // would leave the other from an earlier item.
        if (ALREADY_BUY.equals(data.status)) {
            holder.already_exchange.setVisibility(View.VISIBLE);
            holder.not_exchnage.setVisibility(View.GONE);
        } else {
            holder.not_exchnage.setVisibility(View.VISIBLE);
            holder.integral_num.setText(data.getScore() + "");
            holder.already_exchange.setVisibility(View.GONE);
            // The exchange listener is attached only in this branch; on a reused holder an older
            // listener stays on not_exchnage, but that view is GONE while the item is bought.
            holder.not_exchnage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and data are the values captured when this row was bound.
                    exchangeListener.ItemClick(v, position, data.getResid());
                }
            });
        }
        // The download button is hidden on every bind, so its click handler below only runs once
        // something shows it again.
        holder.download.setVisibility(View.GONE);
        holder.mBgLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mLongClickListener != null) {
                    mLongClickListener.onItemLongClick(view, position);
                    // The listener's own result is ignored. The long press is reported handled,
                    // so the tap listener does not fire when the finger lifts.
                    return true;
                }
                return false;
            }
        });
        // 点击列表跳转
        holder.mBgLayout.setOnClickListener(v -> {
            // Only beans already marked downloaded can go straight to the editor; the rest always
            // open the detail screen.
            if (data.isDownload) {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonBg = new JSONObject();
                // The DiaryBgItem takes the bean's image, name, id, size and download fields; the
                // blank strings fill the remaining constructor arguments.
                DiaryBgItem diaryBgItem = new DiaryBgItem("", "", data.getBodyimg(), "",
                        data.getDownload(), data.getFootimg(), "", data.getHeadimg(), "",
                        data.getResid(), data.getResimg(), "", "", data.getIsnew(),
                        data.getResname(), data.getResid(), "", data.getFilesize(), "", "", "",
                        data.isDownload, false);
                try {
                    jsonBg.put("backgroundColor", "");
                    jsonBg.put("bodyImageSign", diaryBgItem.bodyImageSign);
                    jsonBg.put("footImageSign", diaryBgItem.footImageSign);
                    jsonBg.put("previewImageSign", diaryBgItem.imageSign);
                    jsonBg.put("headImageSign", diaryBgItem.headImageSign);
                    jsonBg.put("headRate", diaryBgItem.headRate);
                    jsonBg.put("footRate", diaryBgItem.footRate);
                    jsonBg.put("isNew", diaryBgItem.isNew);
                    jsonBg.put("name", diaryBgItem.name);
                    jsonBg.put("unlockType", diaryBgItem.unlockType);
                    jsonBg.put("price", diaryBgItem.price);
                    jsonBg.put("id", diaryBgItem.id);
                    jsonObject.put("diaryBg", jsonBg);
                    jsonObject.put("data", new JSONArray());
                    jsonObject.put("laces", new JSONArray());
                    // Casting to double keeps the fraction: a height of 1500 over a width of 1080
                    // gives about 1.39 instead of integer division's 1.
                    jsonObject.put("totalHeight",
                            Constants.DEFAULT_BG_HEIGHT / (double) DiaryApplication.getWidth());
                } catch (JSONException e) {
                    // A JSON failure is only printed; the intent below is still started.
                    e.printStackTrace();
                }
                if(mIsFromEdit){
                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    // CLEAR_TOP brings an existing editor to the front and finishes the activities
                    // above it, and NEW_TASK allows the start from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("diarybg", diaryBgItem);
                    intent.putExtra("new_intent_type", 2);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                    intent.putExtra("position", position);
                    // The cast throws ClassCastException at tap time if the list given to the
                    // constructor is not Serializable.
                    intent.putExtra("databeanlist", (Serializable) dataBeanList);
                    intent.putExtra("from_edit", mIsFromEdit);
                    mContext.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("databeanlist", (Serializable) dataBeanList);
                intent.putExtra("from_edit", mIsFromEdit);
                mContext.startActivity(intent);
            }
        });
        holder.title.setText(data.getResname());
        holder.integral_num.setText(data.getScore() + "");
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiaryBgItem item = new DiaryBgItem("", "", data.getBodyimg(), "",
                        data.getDownload(), data.getFootimg(), "", data.getHeadimg(), "",
                        data.getResid(), data.getResimg(), "", "", data.getIsnew(),
                        data.getResname(), data.getResid(), "", data.getFilesize(), "", "",
                        "", data.isDownload, false);
                // 上报统计数据
                StatisticsUtils.StatisticsFour("bgdown", item.id, 0);
                DownLoaderTask download = new DownLoaderTask(item, mContext, 1, false);
                download.setOnDownloadCompleteListener(
                        new DownLoaderTask.OnDownloadCompleteListener() {
                            @Override
                            public void onStart() {
                                // A holder recycled for another item no longer carries this bean
                                // as its tag, and this download's progress must not show on it.
                                if (holder.itemView.getTag() != data) {
                                    return;
                                }
                                holder.download.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void setProgress(int pro) {
                                if (holder.itemView.getTag() != data) {
                                    return;
                                }
                                holder.progressBar.setProgress(pro);
                            }

                            @Override
                            public void onComplete() {
                                // Storage and the bean are updated even when the holder was
                                // recycled, because they do not depend on the view.
                                item.isDownload = true;
                                if (holder.itemView.getTag() == data) {
                                    holder.download.setVisibility(View.GONE);
                                    holder.progressBar.setVisibility(View.GONE);
                                }
                                Utils.updateOrCreateRes(item.headImageSign, 1);
                                Utils.updateOrCreateRes(item.bodyImageSign, 1);
                                Utils.updateOrCreateRes(item.footImageSign, 1);
                                Utils.updateOrCreateRes(item.imageSign, 1);
                                // The row is written keyed on the "id" column, using the resource
                                // id as the key.
                                DatabaseBusiness.updateOrCreateDiaryBgItem(
                                        new DiaryBgTable(item, 1), "id", item.id);
                                // Marking the shared bean makes the next tap on this item take the
                                // editor-or-detail path for downloaded items; notifyDataSetChanged
                                // rebinds every row.
                                data.isDownload = true;
                                notifyDataSetChanged();
                            }

                            @Override
                            public void setMaxProgress(int maxPro) {
                                if (holder.itemView.getTag() != data) {
                                    return;
                                }
                                holder.progressBar.setMax(maxPro);
                            }

                            @Override
                            public void onError() {
                                if (holder.itemView.getTag() != data) {
                                    return;
                                }
                                // On failure the button comes back with the retry image, and its
                                // click handler starts a new task.
                                holder.download.setVisibility(View.VISIBLE);
                                holder.download.setImageDrawable(
                                        mContext.getResources().getDrawable(R.mipmap.retry));
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        });
                // Each download runs on AsyncTask's shared thread pool, so several downloads run
                // side by side instead of queuing on AsyncTask's default serial executor.
                download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Its fields are package-private so that the ViewBinder can assign them; the constructor fills
     * them through ButterKnife.bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.bg_layout)
        LinearLayout mBgLayout;
        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.download)
        ImageView download;
        @Bind(R.id.progressbar)
        ProgressBar progressBar;
        @Bind(R.id.already_exchange)
        LinearLayout already_exchange;
        @Bind(R.id.not_exchange)
        LinearLayout not_exchnage;
        @Bind(R.id.integral_num)
        TextView integral_num;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called from the exchange badge with the row position and the bean's resource id.
     */
    public interface ExchangeListener {
        void ItemClick(View v, int position, String id);
    }
}
