/*
 * Binds a list of market background entries into rows and routes each tap by price, purchase state
 * and VIP status. The constructor scans the list once to set ALL_FREE, which later decides whether
 * every row shows its price strip. A tap opens the background detail screen with the whole list,
 * hands an unbought paid entry to the BuyListener, or shows a VIP prompt. For VIP-type lists the
 * download button runs a DownLoaderTask whose callbacks update the row. Each row's itemView tag
 * holds the bound entry so those asynchronous callbacks can tell whether the holder has been
 * recycled to another entry.
 */
package com.evrovex.diary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evrovex.diary.activity.IntegralBackDetailActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class MarketBackContentAdapter extends RecyclerView.Adapter<MarketBackContentAdapter.ViewHolder>{


    private static final String TAG = "MarketBackContentAdapter";
    /**
     * Shared by reference with the caller; taps remove entries from it and rewrite statuses in
     * place, so those changes persist into later binds and are what the detail screen receives.
     */
    private List<MarketBackgroundEntity.DataBean> dataBeanList;
    private Context mContext;
    private final String RESOURCE_BG = "bg";
    private String mType; // 类型，如 vip
    private String mTypeName;
    private BuyListener buyListener;
    private int ALL_FREE = 0; // 是否都为免费 0代表都为免费 1代表有收费的
    private static final String ALREADY_BUY = "1";//已购买的
    /**
     * Value sent as the "type" extra on every launch of the detail screen from this adapter.
     */
    private int TYPE_MARKET = 1;

    /**
     * Forwarded as "from_edit" on the free-entry and non-VIP download launches; the bought-entry
     * launch does not add it.
     */
    private boolean mIsFromEdit;

    /**
     * The list must be non-null because it is iterated here. A single entry with price above zero
     * sets ALL_FREE to 1, while an empty or all-free list leaves it 0; for example, prices 0, 0,
     * 300 give 1.
     */
    public MarketBackContentAdapter(Context context, List<MarketBackgroundEntity.DataBean>dataBeanList, String type, String typeName, BuyListener buyListener,boolean isFromEdit){
        this.mContext = context;
        this.dataBeanList = dataBeanList;
        this.mType = type;
        this.mTypeName = typeName;
        this.buyListener = buyListener;
        this.mIsFromEdit = isFromEdit;
        for(MarketBackgroundEntity.DataBean bean:dataBeanList){
            if(bean.price > 0 ){//有付费的 1
                ALL_FREE = 1;
            }
        }
    }

    /**
     * Overrides the value derived in the constructor; setDataBeanList does not recompute it, so
     * after swapping lists this is the only way to update it.
     */
    public void setALL_FREE(int ALL_FREE){
        this.ALL_FREE = ALL_FREE;
    }

    public int getALL_FREE(){
        return  ALL_FREE;
    }

    /**
     * Replaces the list without notifying, so rows change only when a rebind is triggered.
     */
    public void setDataBeanList(List<MarketBackgroundEntity.DataBean>dataBeanList){
        this.dataBeanList = dataBeanList;
    }

    public void setmType(String mType){
        this.mType = mType;
    }

    public void setmTypeName(String mTypeName){
        this.mTypeName = mTypeName;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from the item XML are not
        // applied.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.market_background_item,null,false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final MarketBackgroundEntity.DataBean bean = dataBeanList.get(position);
        // The tag links the holder to this entry; download callbacks compare it by identity to
        // skip updates once the holder shows another entry.
        viewHolder.itemView.setTag(bean);
        ImageUtils.showVerticalRound(mContext, bean.getResimg(), viewHolder.imageview,16);
        if("1".equals(bean.getIsnew())) {//是新的
            viewHolder.ivNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivNew.setVisibility(View.GONE);
        }
        // Reset on every bind so a retry icon left by an earlier failed download does not carry
        // over to a recycled row.
        viewHolder.download.setVisibility(View.GONE);
        viewHolder.title.setText(bean.getResname());

        // Three cases: paid and bought opens details, paid and unbought goes to BuyListener, and
        // free opens details or the VIP prompt.
        if(bean.price > 0){//有价格 不免费
            // status must be non-null for paid entries, since equals is called on it.
            if(bean.status.equals(ALREADY_BUY)){//1表示已经购买
                viewHolder.price.setTextColor(Color.parseColor("#2FCBC2"));
                viewHolder.price.setText(mContext.getResources().getString(R.string.buy_out));
                viewHolder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                        for(MarketBackgroundEntity.DataBean bean1:dataBeanList){
                            if(bean.price > 0 && !bean.status.equals(ALREADY_BUY)){//有价格 不免费 status不等于1表示未购买
                                dataBeanList.remove(bean);
                            }
                        }
                        // Every entry left in the shared list is marked bought before being
                        // passed, so the detail screen receives all of them with the bought
                        // status.
                        for(int i = 0;i < dataBeanList.size();i++){
                            dataBeanList.get(i).status = ALREADY_BUY;
                        }
                        // position is the adapter position captured at bind time and indexes the
                        // list as it stands after the changes above.
                        intent.putExtra("position",position);
                        intent.putExtra("databeanlist", (Serializable) dataBeanList);// 传所有的
                        intent.putExtra("type",TYPE_MARKET);
                        mContext.startActivity(intent);
                    }
                });
            } else{
                viewHolder.price.setTextColor(Color.parseColor("#999999"));
                viewHolder.price.setText(getPrice(bean.price));
                viewHolder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the bound position is passed; the listener resolves the entry
                        // itself.
                        buyListener.buy( position);
                    }
                });
            }
        } else{//免费
            viewHolder.price.setTextColor(Color.parseColor("#999999"));
            viewHolder.price.setText(mContext.getResources().getString(R.string.free));
            viewHolder.mBgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A VIP-type list blocks users whose stored is_vip flag is false; everyone
                    // else falls through to the detail screen.
                    if (mType.equals("vip") && !SPUtils.getBoolean("is_vip", false)) {
                        VipDialog mVipDialog = new VipDialog(mContext, R.layout.dialog_vip);
                        mVipDialog.setContentText("开通VIP即刻享有精选素材");
                        mVipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                            }
                        });
                        mVipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // A non-empty stored user id counts as logged in and goes to the
                                // VIP screen; otherwise the login flow starts.
                                if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                                    Intent intent = new Intent(mContext, VipActivity.class);
                                    mContext.startActivity(intent);
                                }else {
                                    LoginUtils loginUtils = new LoginUtils(mContext);
                                    loginUtils.login(mContext);
                                }
                            }
                        });
                        mVipDialog.show();
                    }
                    else {
                        Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);

                        if (bean.price > 0 && !bean.status.equals(ALREADY_BUY)) {//有价格 不免费 status不等于1表示未购买
                            dataBeanList.remove(bean);
                        }
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            dataBeanList.get(i).status = ALREADY_BUY;
                        }

                        intent.putExtra("databeanlist", (Serializable) dataBeanList);// 传所有的
                        intent.putExtra("position", position);
                        intent.putExtra("type", TYPE_MARKET);
                        intent.putExtra("from_edit",mIsFromEdit);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VIP-type lists download in place; other types open the detail screen
                // instead.
                if(mType.equals("vip")){
                    final DiaryBgItem item = new DiaryBgItem("","",bean.getBodyimg(),"vip",
                            bean.getDownload(),bean.getFootimg(),"",bean.getHeadimg(),
                            "",bean.getResid(),bean.getResimg(),"","",bean.getIsnew()
                            ,bean.getResname(),bean.getResid(),"",bean.getFilesize(),"","vip","",bean.isDownload,false);

                    // Records a bgdown event with the resource id before the task starts.
                    StatisticsUtils.StatisticsFour("bgdown", item.id, 0);
                    DownLoaderTask task = new DownLoaderTask(item, mContext, 1,false);
                    task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {

                        @Override
                        public void onStart() {
                            // Identity check against the tag: a holder rebound to another entry
                            // ignores this download's progress.
                            if (viewHolder.itemView.getTag() != bean) {
                                return;
                            }
                            viewHolder.download.setVisibility(View.GONE);
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void setProgress(int progress) {
                            if (viewHolder.itemView.getTag() != bean) {
                                return;
                            }
                            viewHolder.progressBar.setProgress(progress);
                        }

                        @Override
                        public void onComplete() {
                            // The item is marked downloaded and its image resources are recorded
                            // even if the row has been recycled, since these steps do not touch
                            // the holder.
                            item.isDownload = true;
                            if (viewHolder.itemView.getTag() == bean) {
                                viewHolder.download.setVisibility(View.GONE);
                                viewHolder.progressBar.setVisibility(View.GONE);
                            }
                            Utils.updateOrCreateRes(item.headImageSign, 1);
                            Utils.updateOrCreateRes(item.bodyImageSign, 1);
                            Utils.updateOrCreateRes(item.footImageSign, 1);
                            Utils.updateOrCreateRes(item.imageSign, 1);
                            // Marks the downloaded entry itself, then rebinds every row so the
                            // download state shows.
                            bean.isDownload = true;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void setMaxProgress(int max) {
                            if (viewHolder.itemView.getTag() != bean) {
                                return;
                            }
                            viewHolder.progressBar.setMax(max);
                        }

                        @Override
                        public void onError() {
                            if (viewHolder.itemView.getTag() != bean) {
                                return;
                            }
                            viewHolder.download.setVisibility(View.VISIBLE);
                            // Shows the retry drawable on the download button so the download can
                            // be started again.
                            viewHolder.download.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.retry));
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }
                    });
                    // On the shared pool, so downloads started from different rows run at the
                    // same time.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else{
                    Intent intent = new Intent(mContext,IntegralBackDetailActivity.class);
                    if(bean.price > 0 && !bean.status.equals(ALREADY_BUY)){//有价格 不免费 status不等于1表示未购买
                        dataBeanList.remove(bean);
                    }
                    for(int i = 0;i < dataBeanList.size();i++){
                        dataBeanList.get(i).status = ALREADY_BUY;
                    }

                    intent.putExtra("databeanlist", (Serializable) dataBeanList);// 传所有的
                    intent.putExtra("position",position);
                    intent.putExtra("type",TYPE_MARKET);
                    intent.putExtra("from_edit",mIsFromEdit);
                    mContext.startActivity(intent);
                }


            }
        });
        // The price strip is shown on every row when any entry costs something, and hidden on
        // every row when all entries are free.
        if(1 == ALL_FREE){
            viewHolder.bottom_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottom_layout.setVisibility(View.GONE);
        }

        // Non-VIP users never see the download button on a VIP-type list, whatever the earlier
        // steps set.
        if(!SPUtils.getBoolean("is_vip", false) && mType.equals("vip")){
            viewHolder.download.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return dataBeanList == null? 0:dataBeanList.size();
    }

    /**
     * Fields are filled by the generated ViewBinder during ButterKnife.bind in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.bg_layout)
        LinearLayout mBgLayout;
        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.choose)
        ImageView choose;
        @Bind(R.id.iv_new)
        ImageView ivNew;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.download)
        ImageView download;
        @Bind(R.id.progressbar)
        ProgressBar progressBar;
        @Bind(R.id.transparent)
        ImageView transparent;
        @Bind(R.id.bottom_layout)
        LinearLayout bottom_layout;
        @Bind(R.id.price)
        TextView price;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @SuppressLint("StringFormatMatches")
    private String getPrice(int price){
        float original = price/100f;
        DecimalFormat fnum = new DecimalFormat("0.00");
        String stockRange = fnum.format(original);
        return "\uffe5" +stockRange;
    }

    /**
     * Receives the bound position when a paid entry whose status is not the bought value is
     * tapped.
     */
    public interface BuyListener{
        void buy(int position);
    }
}
