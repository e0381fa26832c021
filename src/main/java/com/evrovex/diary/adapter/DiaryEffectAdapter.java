/*
 * Lists the diary's special effects, each item showing a background image, the effect name, its
 * price state and a live falling preview. onBindViewHolder fills the static parts at once, then
 * downloads the effect's element image on a thread pool, turns it into a FallObject and posts back
 * to the main thread to add it to the item's FallingView. The item view's tag under the
 * fallingview id holds the bound bean, which lets a late download notice that the holder has since
 * been rebound and drop its result.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.special_anim.FallObject;
import com.evrovex.diary.widget.special_anim.FallingView;

import java.util.ArrayList;

public class DiaryEffectAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Called without a null check on each tap, so it must be set before an item is tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<DiaryEffectEntity.DataBean.DyEffectListBean> mList;

    public DiaryEffectAdapter(Context context, ArrayList<DiaryEffectEntity.DataBean.DyEffectListBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener{
        void onItemClick(final int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout parameters from XML are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.effect_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final DiaryEffectEntity.DataBean.DyEffectListBean bean = mList.get(position);
        ImageUtils.showVerticalTopRound(mContext, bean.bgImg, viewHolder.image, 3);
        viewHolder.name.setText(bean.effectName);

        // Each branch sets both the llNotExchange and tvDesc visibility, so a recycled holder
        // cannot keep the previous item's state.
        if (bean.score == 0) { // 此效果特效是免费的，显示免费
            viewHolder.llNotExchange.setVisibility(View.GONE);
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
            viewHolder.tvDesc.setText(mContext.getString(R.string.free));
        } else { // 收费特效
            if ("1".equals(bean.status)) { // 已兑换的收费特效
                viewHolder.llNotExchange.setVisibility(View.GONE);
                viewHolder.tvDesc.setVisibility(View.VISIBLE);
                viewHolder.tvDesc.setText(mContext.getString(R.string.already_exchange));
            } else {
                // Not yet exchanged: the exchange row replaces the description and shows the score
                // as the price.
                viewHolder.llNotExchange.setVisibility(View.VISIBLE);
                viewHolder.tvDesc.setVisibility(View.GONE);
                viewHolder.tvIntegralNum.setText(String.valueOf(bean.score));
            }
        }

        viewHolder.root_view.setOnClickListener(v -> mOnItemClickListener.onItemClick(position));

        // Marks which bean this holder now shows; the posted task compares against it by
        // reference.
        viewHolder.itemView.setTag(R.id.fallingview, bean);
        // Removes the previous item's fall objects at once, so a recycled holder shows no old
        // preview while the new image downloads.
        viewHolder.fallingview.clearFallObjects();
        ThreadPoolUtils.execute(() -> {
            Bitmap bitmap = null;
            try {
                // Runs on a pool thread because it fetches the image over the network; a failed
                // fetch or a null bitmap ends in the catch, leaving the preview empty.
                bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(bean.element, 0, 0, false)));
                // Falls back to 20 when a decoded dimension is not positive, so the fall object
                // never gets a zero size.
                int width = bitmap.getWidth() > 0 ? bitmap.getWidth() : 20;
                int height = bitmap.getHeight() > 0 ? bitmap.getHeight() : 20;
                final FallObject object = new FallObject.Builder(bitmap)
                        .setFloatType(bean.floatType)// 单独的图片进行不同状态的漂浮设置
                        .setSpeed(bean.speed, true)// 设置不同型态图片的下落速度
                        .setSize(width, height, true)// 设置不同型态图片的宽高
                        .setRotate(bean.isSpin)// 设置不同型态的图片下落时，自身的旋转状态
                        .setWind(0, false, false)// 设置不同型态图片的风力影响
                        .build()  ;// 生成fallObject控件
                // FallingView is only touched on the main thread, through a handler on the main
                // looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // If the holder was rebound to another bean before the download finished, this
                    // result is stale and dropped.
                    if (viewHolder.itemView.getTag(R.id.fallingview) != bean) {
                        return;
                    }
                    // 添加fallObject
                    viewHolder.fallingview.addFallObject(object, 15);//为fallingView添加fallObject，将单独的“降落物”与控件集合的“降落物”联系到一起去
                    viewHolder.fallingview.setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_view)
        LinearLayout root_view;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.fallingview)
        FallingView fallingview;
        @Bind(R.id.not_exchange)
        LinearLayout llNotExchange;
        @Bind(R.id.rl_exchange)
        RelativeLayout rlExchange;
        @Bind(R.id.integral_num)
        TextView tvIntegralNum;
        @Bind(R.id.tv_desc)
        TextView tvDesc;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
