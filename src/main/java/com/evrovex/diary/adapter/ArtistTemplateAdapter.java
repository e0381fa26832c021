/*
 * Lists an artist's material items as a grid of cards showing picture, title and price, plus one
 * trailing footer row whenever the list is not empty. getItemViewType tells data rows from the
 * footer by comparing the position with the list size, and onAttachedToRecyclerView makes that
 * footer span a whole grid row. The mType string ("0", "1" or "2") decides how the price is shown
 * and which screen and extras a tap on the picture sends. In mode "1", a non-null mUserId that
 * differs from the logged-in user turns taps into view-only browsing.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ArtistMaterialDetailActivity;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer row is present whenever the list has items; this flag only decides whether its
     * tv_footer view is visible.
     */
    private boolean isFooterVisible = false;
    private Context mContext;
    private List<ArtistMaterialEntity.DataBean.MattListBean> dataBeanList;
    private static final int COMMON = 0;
    private static final int FOOTER = 1;
    private String mType;
    private String mUserId;

    /**
     * userId may be null; in mode "1", null makes taps open the editable detail screen for the
     * current user.
     */
    public ArtistTemplateAdapter(Context context,List<ArtistMaterialEntity.DataBean.MattListBean> dataBeanList,
                                 String type, @Nullable String userId) {
        mContext = context;
        this.dataBeanList = dataBeanList;
        this.mType = type;
        this.mUserId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only COMMON and FOOTER come from getItemViewType, so no other branch is needed.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case COMMON:
                view = LayoutInflater.from(mContext).inflate(R.layout.market_template_item,parent,false);
                holder = new TemplateHolder(view);
                break;
            case FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case COMMON:
                TemplateHolder commonHolder = (TemplateHolder) holder;
                final ArtistMaterialEntity.DataBean.MattListBean dataBean = dataBeanList.get(position);
                String imgUrl = dataBean.img;
                // Relative paths get Constants.LEKU_REFERER and a slash in front, so "a/b.jpg"
                // becomes LEKU_REFERER + "/a/b.jpg". Paths containing "http" or the app name
                // string are used as they are. img must not be null, because contains is called on
                // it.
                if (!imgUrl.contains("http")  && !imgUrl.contains(mContext.getString(R.string.app_name))) {
                    imgUrl = Constants.LEKU_REFERER + "/" + imgUrl;
                }

                ImageUtils.showVerticalRound(mContext, imgUrl, commonHolder.template, 7);
                if (TextUtils.isEmpty(dataBean.title)) {
                    commonHolder.title.setText(mContext.getString(R.string.no_fill_title));
                } else {
                    commonHolder.title.setText(dataBean.title);
                }
                // price holds a whole number of hundredths. "1250" shows "￥12.5", "1200" shows
                // "￥12.0" because it is printed as a float, and "0" shows the free text.
                try {
                    // Mode "1" has no empty-price case, so an empty price fails to parse and lands
                    // in the catch block. The other modes show the no_order_price text for an
                    // empty string.
                    if (mType.equals("1")){
                        if (Integer.parseInt(dataBean.price) == 0) {
                            commonHolder.price.setText(mContext.getResources().getString(R.string.free));
                        } else {
                            commonHolder.price.setText("￥" + Integer.parseInt(dataBean.price) / 100.0f);
                        }
                    }else {
                        if("".equals(dataBean.price)){
                            commonHolder.price.setText(mContext.getResources().getString(R.string.no_order_price));
                        }else {
                            if (Integer.parseInt(dataBean.price) == 0) {
                                commonHolder.price.setText(mContext.getResources().getString(R.string.free));
                            } else {
                                commonHolder.price.setText("￥" + Integer.parseInt(dataBean.price) / 100.0f);
                            }
                        }
                    }

                } catch (Exception e) {
                    // A failure to parse or set the price is only printed. The price view keeps
                    // whatever text it had, and the click listener below is still set.
                    e.printStackTrace();
                }
                commonHolder.template.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ArtistMaterialDetailActivity.class);
                        // The mode chosen at construction, not the item, decides which extras
                        // ArtistMaterialDetailActivity receives.
                        switch (mType){
                            case "0":
                                intent.putExtra("mid", dataBean.mid);
                                intent.putExtra("type", "0");
                                intent.putExtra("userid", SPUtils.getUserId());
                                mContext.startActivity(intent);
                                break;
                            case "1":
                                // When the item belongs to another user, the whole list is handed
                                // to DiaryResTempUtil and MarketTempDetailActivity opens at this
                                // position with noClick true. The cast requires the list given to
                                // the constructor to be an ArrayList.
                                if (mUserId != null && !SPUtils.getUserId().equals(mUserId)) {
                                    //不是当前用户的作品时只能查看，不可操作
                                    DiaryResTempUtil.setArtistTemplateList((ArrayList<ArtistMaterialEntity.DataBean.MattListBean>) dataBeanList);
                                    intent = new Intent(mContext,MarketTempDetailActivity.class);
                                    intent.putExtra("type","art");
                                    intent.putExtra("position",position);
                                    intent.putExtra("noClick", true);
                                    mContext.startActivity(intent);
                                    // return leaves onClick at once, so the startActivity in the
                                    // other branch is never reached.
                                    return;
                                } else {
                                    intent.putExtra("mid", dataBean.mid);
                                    intent.putExtra("userid", SPUtils.getUserId());
                                    intent.putExtra("type", "1");
                                    mContext.startActivity(intent);
                                }
                                break;
                            case "2":
                                intent.putExtra("type", "2");
                                intent.putExtra("mid", dataBean.mid);
                                intent.putExtra("userid", SPUtils.getUserId());
                                // Mode "2" also passes the whole item as "draft", so the detail
                                // screen receives the full draft and not only its mid.
                                intent.putExtra("draft", dataBean);
                                mContext.startActivity(intent);
                                break;
                            // Any other mode makes a tap on the picture do nothing.
                            default:
                                break;
                        }
                    }
                });
                break;
            case FOOTER:
                FootViewHolder footHolder = (FootViewHolder) holder;
                // The footer row keeps its place in the list; GONE only hides the tv_footer view
                // inside it.
                footHolder.tvFooter.setVisibility(isFooterVisible ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Only stores the flag; the footer row shows the change once it is rebound, for example after
     * a notify call.
     */
    public void setFootViewVisible(boolean isFooterVisible) {
        this.isFooterVisible = isFooterVisible;
    }

    @Override
    public int getItemCount() {
        // For example, 4 items give 5 rows: positions 0 to 3 are cards and position 4 is the
        // footer. An empty list gives 0 rows, so no footer appears.
        if (dataBeanList.size() > 0) {
            return dataBeanList.size() + 1;
        } else {
            return dataBeanList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < dataBeanList.size()) {
            return COMMON;
        } else {
            return FOOTER;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager needs a span lookup; in a linear list the footer already takes
        // a full row.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager)layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a 3-column grid the footer gets span 3, so it fills its own row, while
                    // each card takes 1 span.
                    return isFooter(position)
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Matches getItemViewType, because the footer is the only row at index dataBeanList.size().
     */
    private boolean isFooter(int position) {
        return position == dataBeanList.size();
    }

    private boolean isHeader(int position) {
        return position == 0;
    }


    class TemplateHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pic)
        ImageView template;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.price)
        TextView price;

        public TemplateHolder(View view) {
            super(view);
            // Binds against itemView, which super(view) has just set to view.
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_footer)
        View tvFooter;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
