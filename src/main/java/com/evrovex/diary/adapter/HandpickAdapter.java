/*
 * Renders curated resource sections, where each HandpickBean's category string picks a view type
 * and a bean with an empty category becomes a footer row. Each section row shows its category
 * name, a nested list of its items, and a "more" link that posts a JumpEvent on RxBus. Tapping an
 * item in a section converts the section's HandpickDetailBean list into the bean type the matching
 * detail Activity expects, then starts that Activity with the tapped index. The same type
 * constants drive getItemViewType, the holder's onBind and the child adapters.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.FontDetailActivity;
import com.evrovex.diary.activity.MarketBrandDetailActivity;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.activity.PasterDetailActivity;
import com.evrovex.diary.activity.VipExclusiveBgDetailActivity;
import com.evrovex.diary.adapter.handpick.HandpickBgAdapter;
import com.evrovex.diary.adapter.handpick.HandpickColorAdapter;
import com.evrovex.diary.adapter.handpick.HandpickPasterAdapter;
import com.evrovex.diary.base.adapter.BaseListAdapter;
import com.evrovex.diary.base.adapter.BaseViewHolder;
import com.evrovex.diary.base.adapter.IViewHolder;
import com.evrovex.diary.base.adapter.ViewHolderImpl;
import com.evrovex.diary.bean.HandpickBean;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.JumpEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HandpickAdapter extends BaseListAdapter<HandpickBean> {

    /**
     * View-type codes returned by getItemViewType. TYPE_PASTER is also the fallback for
     * unrecognised categories, and TYPE_PASTER, TYPE_BRUSH and TYPE_FONT are passed to
     * HandpickPasterAdapter as its type argument.
     */
    public static final int TYPE_PASTER = 0;

    public static final int TYPE_BG = 1;

    public static final int TYPE_COLOR = 2;

    public static final int TYPE_BRUSH = 3;

    public static final int TYPE_TEMP = 4;

    public static final int TYPE_FONT = 5;

    public static final int TYPE_FOOT = 6;

    /**
     * Copied into each JumpEvent posted from the "more" link; not read anywhere else in this
     * class.
     */
    private boolean isSearchState;

    public HandpickAdapter(boolean isSearchState) {
        this.isSearchState = isSearchState;
    }

    @Override
    protected IViewHolder<HandpickBean> createViewHolder(int viewType) {
        // Only the footer gets its own holder. All six category types share ViewHolder and differ
        // only in what onBind sets up.
        if (viewType == TYPE_FOOT) {
            return new FootViewHolder();
        } else {
            return new ViewHolder();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base class binds the data first. The listener is then attached again on every bind,
        // replacing the previous one, and it captures this bind's position, so the category sent
        // is that of the item bound at that time.
        super.onBindViewHolder(holder, position);
        // Footer rows are skipped because FootViewHolder has no mMoreTv, so the cast to ViewHolder
        // would fail for them.
        if (getItemViewType(position) != TYPE_FOOT) {
            ((ViewHolder) ((BaseViewHolder) holder).holder)
                    .mMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post(new JumpEvent(getItem(position).getCate(), isSearchState));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Categories map to types by exact, case-sensitive match. For example, "font" gives
        // TYPE_FONT (5) and "template" gives TYPE_TEMP (4).
        if ("paster".equals(getItem(position).getCate())) {
            return TYPE_PASTER;
        } else if ("bg".equals(getItem(position).getCate())) {
            return TYPE_BG;
        } else if ("color".equals(getItem(position).getCate())) {
            return TYPE_COLOR;
        } else if ("brush".equals(getItem(position).getCate())) {
            return TYPE_BRUSH;
        } else if ("template".equals(getItem(position).getCate())) {
            return TYPE_TEMP;
        } else if ("font".equals(getItem(position).getCate())) {
            return TYPE_FONT;
        } else if (TextUtils.isEmpty(getItem(position).getCate())) {
            return TYPE_FOOT;
        }
        // Any other non-empty category, such as "sticker", falls back to the paster type.
        return TYPE_PASTER;
    }

    public class FootViewHolder extends ViewHolderImpl<HandpickBean> {

        @Override
        public void initView() {
            // The footer has no bound fields; it only inflates item_footer and displays no data.
            ButterKnife.bind(this,getItemView());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_footer;
        }

        @Override
        public void onBind(HandpickBean data, int pos) {

        }
    }

    /**
     * Shared holder for every category row; onBind chooses the child adapter and the tap behaviour
     * from the outer adapter's view type.
     */
    public class ViewHolder extends ViewHolderImpl<HandpickBean> {

        @Bind(R.id.tv_item_exclusive_name)
        TextView mNameTv;
        @Bind(R.id.recycler_item_vip_exclusive)
        RecyclerView mRecyclerView;
        @Bind(R.id.tv_vip_exclusive_more)
        TextView mMoreTv;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
            // The inner list does not take part in nested scrolling with its parents.
            mRecyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_vip_exclusive;
        }

        @Override
        public void onBind(HandpickBean data, int pos) {
            mNameTv.setText(data.getCateName());
            // This calls the outer adapter's getItemViewType, recomputed from the category of the
            // item at pos. A new layout manager and a new child adapter are created on each bind.
            if (getItemViewType(pos) == TYPE_PASTER) {
                // Pasters, brushes and fonts share HandpickPasterAdapter and differ only by type;
                // backgrounds and templates share HandpickBgAdapter. The casts need getResList to
                // return an ArrayList, or a ClassCastException is thrown.
                setUpPasterAdapter(mRecyclerView, (ArrayList<HandpickDetailBean>) data.getResList(), TYPE_PASTER);
            } else if (getItemViewType(pos) == TYPE_BG) {
                setUpBgAdapter(mRecyclerView, data.getResList(), TYPE_BG);
            } else if (getItemViewType(pos) == TYPE_COLOR) {
                // Colours use their own stacked layout, and the type argument passed here is 0.
                setUpColorAdapter(mRecyclerView, data.getResList(), 0);
            } else if (getItemViewType(pos) == TYPE_BRUSH) {
                setUpPasterAdapter(mRecyclerView, (ArrayList<HandpickDetailBean>) data.getResList(), TYPE_BRUSH);
            } else if (getItemViewType(pos) == TYPE_TEMP) {
                setUpBgAdapter(mRecyclerView, data.getResList(), TYPE_TEMP);
            } else if (getItemViewType(pos) == TYPE_FONT) {
                setUpPasterAdapter(mRecyclerView, (ArrayList<HandpickDetailBean>) data.getResList(), TYPE_FONT);
            }
        }

        private void setUpPasterAdapter (RecyclerView rv, final ArrayList<HandpickDetailBean> list, final int type) {
            // A null or empty list returns before any layout manager or adapter is set on rv.
            if(list == null || list.size() <= 0)
                return;
            rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            HandpickPasterAdapter adapter = new HandpickPasterAdapter(type);
            rv.setAdapter(adapter);
            adapter.refreshItems(list);
            // The listener captures this bind's list and type; position is the index of the tapped
            // item in that list.
            adapter.setOnItemClickListener((view, position) -> {
                if (type == TYPE_PASTER) {
                    // A paster opens only when the tapped item has a non-empty image; its resId is
                    // sent as res_code, with type "diary".
                    if (list != null && !TextUtils.isEmpty(list.get(position).getImage())) {
                        Intent intent = new Intent(getContext(), MarketBrandDetailActivity.class);
                        intent.putExtra("type", "diary");
                        intent.putExtra("res_code", list.get(position).getResId());
                        intent.putExtra("from_edit", false);
                        getContext().startActivity(intent);
                    }
                } else if (type == TYPE_BRUSH) {
                    // A brush sends the whole list, serialized in a Bundle under "data", together
                    // with the tapped index and the int type 3.
                    Intent intent = new Intent(getContext(), PasterDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("type", type);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", list);
                    intent.putExtra("data", bundle);
                    getContext().startActivity(intent);
                } else if (type == TYPE_FONT) {
                    // Every item in the section is converted, not just the tapped one, and the
                    // tapped index goes along as "position".
                    List<FontListEntity.DataBean> fontList = new ArrayList<>();
                    for (HandpickDetailBean detailBean : list) {
                        FontListEntity.DataBean bean = new FontListEntity.DataBean();
                        bean.fid = detailBean.getResId();
                        bean.fmd5 = detailBean.getMd5();
                        bean.desc = detailBean.getDes();
                        bean.name = detailBean.getName();
                        bean.img = detailBean.getImage();
                        bean.rimg = detailBean.getPreviewImg();
                        bean.price = detailBean.getPrice();
                        bean.tips = detailBean.getTips();
                        bean.payPrice = detailBean.getPayPrice();
                        bean.vipPrice = detailBean.getVipPrice();
                        bean.coin = detailBean.getCoin();
                        bean.comp = detailBean.getCopyright();
                        // Only status "1" marks a font as bought; any other value leaves isbuy at
                        // its default.
                        if ("1".equals(detailBean.getStatus())) {
                            bean.isbuy = true;
                        }
                        fontList.add(bean);
                    }
                    Intent intent = new Intent(getContext(), FontDetailActivity.class);
                    // This cast relies on ArrayList implementing Serializable.
                    intent.putExtra("font_list", (Serializable) fontList);
                    intent.putExtra("position", position);
                    intent.putExtra("intent_type", 1);
                    getContext().startActivity(intent);
                }

            });

        }

        private void setUpBgAdapter (RecyclerView rv, final List<HandpickDetailBean> list, final int type) {
            // No empty check is made here, so an empty list yields an empty horizontal row.
            rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            HandpickBgAdapter adapter = new HandpickBgAdapter();
            rv.setAdapter(adapter);
            adapter.refreshItems(list);
            adapter.setOnItemClickListener((view, position) -> {
                if (type == TYPE_BG) {
                    List<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
                    for (HandpickDetailBean detailBean : list) {
                        MarketBackgroundEntity.DataBean dataBean = new MarketBackgroundEntity.DataBean();
                        dataBean.setBodyimg(detailBean.getBodyImg());
                        dataBean.setDownload(detailBean.getDownloadUrl());
                        dataBean.setFootimg(detailBean.getFootImg());
                        dataBean.setHeadimg(detailBean.getHeadImg());
                        dataBean.setResid(detailBean.getResId());
                        dataBean.setResimg(detailBean.getImage());
                        dataBean.setResname(detailBean.getName());
                        dataBean.type = detailBean.getType();
                        dataBeanList.add(dataBean);
                    }
                    // This has to run before the list goes into the Intent, so the isDownload
                    // flags are carried along with it.
                    checkData(dataBeanList);
                    Intent intent = new Intent(getContext(), VipExclusiveBgDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("data_bean_list", (Serializable) dataBeanList);
                    intent.putExtra("type", 1);
                    getContext().startActivity(intent);

                } else if (type == TYPE_TEMP) {

                    Context context = getContext();
                    // Templates require a login. Without one, a toast is shown and the login flow
                    // starts instead of the detail screen.
                    if (Utils.isNotLogin()) {
                        CustomToask.showToast(context.getResources().getString(R.string.please_login));
                        LoginUtils loginUtils = new LoginUtils(context);
                        loginUtils.login(context);
                    } else {
                        ArrayList<MarketTemplateEntity.DataBean.TempListBean> tempListBeans = new ArrayList<>();
                        for (HandpickDetailBean detailBean : list) {
                            MarketTemplateEntity.DataBean.TempListBean tempListBean = new MarketTemplateEntity.DataBean.TempListBean();
                            tempListBean.setId(detailBean.getResId());
                            tempListBean.setImageSign(detailBean.getImage());
                            tempListBean.setName(detailBean.getName());
                            tempListBean.setPrice(detailBean.getPrice());
                            tempListBean.setStatus(detailBean.getStatus());
                            tempListBean.setPayPrice(detailBean.getPayPrice());
                            tempListBeans.add(tempListBean);
                        }
                        // The template list is handed over through DiaryResTempUtil, not the
                        // Intent. The artist list is cleared first, then this section's list is
                        // stored, and only the index and from_edit travel as extras.
                        DiaryResTempUtil.clearArtistTemplateList();
                        DiaryResTempUtil.setMarketTemplateList(tempListBeans);
                        Intent intent = new Intent(context, MarketTempDetailActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("from_edit",false);
                        context.startActivity(intent);
                    }
                }

            });
        }

        private void setUpColorAdapter (RecyclerView rv, final List<HandpickDetailBean> list, final int type) {
            // A vertical layout whose canScrollVertically always returns false, so the colour list
            // never scrolls by itself.
            rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            HandpickColorAdapter adapter = new HandpickColorAdapter();
            rv.setAdapter(adapter);
            adapter.refreshItems(list);
            // Taps on colour items do nothing.
            adapter.setOnItemClickListener((view, position) -> {

            });
        }

        // Marks backgrounds that are already stored in the local database as downloaded
        private void checkData(List<MarketBackgroundEntity.DataBean> dataBeanList) {
            for (MarketBackgroundEntity.DataBean bean : dataBeanList) {
                // This runs one database query per background. Any stored row with the same resId
                // counts as downloaded; otherwise isDownload keeps its current value.
                if (DatabaseBusiness.getBg(bean.getResid()).size() > 0) {
                    bean.isDownload = true;
                }
            }
        }

    }
}
