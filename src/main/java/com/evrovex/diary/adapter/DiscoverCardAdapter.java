/*
 * Binds discover cards, each a title pair plus a horizontal strip of diaries shown by a nested
 * DiscoverCardImageAdapter. Nested RecyclerViews are keyed in weak maps so a recycled card reuses
 * its inner adapter and scroll listener instead of building new ones, and entries can go once the
 * view is collected. The header's open action either fetches an H5 jump target over the network
 * and opens it, or starts TasteDetailActivity with the taste id. Taps on root_layout are passed to
 * the BaseQuickAdapter child click listener.
 */
package com.evrovex.diary.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.TasteDetailActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.TastenEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.StickyNavLayouts;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalLinearLayoutDecoration;

import java.util.List;
import java.util.WeakHashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverCardAdapter extends BaseQuickAdapter<TastenEntity.TasteListBean, BaseViewHolder> {
    private static final int ITEM_DECORATION_SPACE = DensityUtil.dip2px(2);
    private static final int ITEM_DECORATION_LEFT_EXTRA_SPACE = DensityUtil.dip2px(6);
    private WeakHashMap<RecyclerView, DiscoverCardImageAdapter> mAdapters = new WeakHashMap<>();
    private WeakHashMap<RecyclerView, RecyclerView.OnScrollListener> mScrollListeners = new WeakHashMap<>();
    /**
     * Shared by every inner list: once the user drags or flings it, its parent is asked not to
     * intercept touches, so the horizontal swipe is not taken over by the enclosing views.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    public DiscoverCardAdapter(int layoutResId, @Nullable List<TastenEntity.TasteListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TastenEntity.TasteListBean item) {
        helper.setText(R.id.card_main_title, item.getTitle())
                .setText(R.id.card_sub_title, item.getShortTitle());

        List<TastenEntity.TasteListBean.DiaryListBean> diaryList = item.getDiaryList();
        // A card with no diaries hides the whole header layout; otherwise the first diary's
        // showType decides whether the total count is shown, with H5 cards hiding it.
        if (diaryList == null || diaryList.size() == 0) {
            helper.setGone(R.id.head_home_layout, false);
        } else {
            if (!"H5".equals(item.getDiaryList().get(0).getShowType())) {
                helper.setText(R.id.diary_amount, String.format(mContext.getString(R.string.blank), item.getTotalNum()));
                helper.setGone(R.id.diary_amount, true);
            } else {
                helper.setGone(R.id.diary_amount, false);
            }
            helper.setGone(R.id.head_home_layout, true);
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_diary_item);

        // The first bind of a given inner RecyclerView creates its adapter and a horizontal layout
        // manager prefetching ten items; later binds only swap the data, keeping layout and scroll
        // setup.
        if (mAdapters.get(recyclerView) != null) {
            mAdapters.get(recyclerView).setNewData(diaryList);
        } else {
            DiscoverCardImageAdapter adapter = new DiscoverCardImageAdapter(R.layout.discover_square_item, diaryList);
            mAdapters.put(recyclerView, adapter);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setInitialPrefetchItemCount(10);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        // Checking the count keeps a recycled card from stacking a second spacing decoration on
        // each rebind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new HorizontalLinearLayoutDecoration(ITEM_DECORATION_SPACE, true, ITEM_DECORATION_LEFT_EXTRA_SPACE));
        }

        StickyNavLayouts stickyNav = helper.getView(R.id.head_home_layout);
        // Set on every bind so the action refers to the current item, not one from an earlier use
        // of the recycled view.
        stickyNav.setOnStartActivity(() -> {
            if (item.getDiaryList() != null && item.getDiaryList().size() > 0 && "H5".equals(item.getDiaryList().get(0).getShowType())) {
                RetrofitHelper.getHomeApi().getJumpDetail(item.getTasteId(), "html")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(jumpbean -> {
                            // Only a reCode of "0" with data present opens the page; other replies
                            // are ignored and errors are just printed.
                            if ("0".equals(jumpbean.reCode) && jumpbean.data != null) {
                                JumpItem jump = new JumpItem(item.getTasteId(), "html", "H5", "", jumpbean.data.html, "", "0", null, "", 0, true, "");
                                Utils.jumpActivity(mContext, jump);
                            }
                        }, throwable -> throwable.printStackTrace());
            } else {
                Intent intent = new Intent(mContext, TasteDetailActivity.class);
                intent.putExtra("tid", item.getTasteId());
                mContext.startActivity(intent);
            }
        });

        // Adds the shared listener once per inner list; the map remembers which lists already have
        // it.
        if (mScrollListeners.get(recyclerView) == null) {
            if (mOnScrollListener == null) {
                mOnScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                };
            }
            recyclerView.addOnScrollListener(mOnScrollListener);
            mScrollListeners.put(recyclerView, mOnScrollListener);
        }
        //添加子view的点击事件
        helper.addOnClickListener(R.id.root_layout);
    }
}
