/*
 * Shows a horizontally paging, self-advancing banner of shop items with a row of dot indicators
 * beneath it. setData stores the list and calls initViewPager, which sizes the pager, installs a
 * fresh adapter and the shared page listener, and starts the timer. For two or more items the
 * adapter pads the list with a copy of the last item in front and a copy of the first at the end.
 * toRealPosition maps pager pages back to list indices, and the idle-scroll handler silently jumps
 * off the copies so paging wraps around. A finger on the view pauses the timer and releasing it
 * resumes.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.newentity.ShopBannerDetailBean;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopBannerView extends RelativeLayout {

    private ViewPager mViewPager;
    /**
     * Dot views in list order, one per real item; its size is compared with the item count to
     * decide whether dots are rebuilt or only reselected.
     */
    List<View> mIndicatorList = new ArrayList<>();
    /**
     * Supplies each dot view; if still null when dots are first built it is replaced by
     * DefaultIndicatorViewCreator.
     */
    IndicatorViewCreator mIndicatorViewCreator;
    LinearLayout mIndicatorLayout;
    private OnPagerChangeListener mOnPagerChangeListener;
    private Activity mActivity;
    /**
     * Passed to setOffscreenPageLimit, so up to three pages on each side of the current one stay
     * attached; with three items all five padded pages can stay alive.
     */
    private static int TOTAL_COUNT = 3;
    /**
     * Real list index of the selected item, the value handed to the OnPagerChangeListener.
     */
    private int mCurrentPositon;
    private List<ShopBannerDetailBean> mListData;
    private ViewPagerAdapter mAdapter;
    /**
     * True for lists of zero or one item; such lists get no padding pages, no dots, no auto-play
     * and no touch pausing.
     */
    private boolean mIsOneData = false;
    private boolean mAutoPlayAble = true;
    /**
     * Guards against a second tick chain: startAutoPlay posts only while this is false,
     * stopAutoPlay removes only while it is true.
     */
    private boolean mIsAutoPlaying = false;
    private static final int WHAT_AUTO_PLAY = 1000;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private long mAutoPalyTime = 3000;

    public ShopBannerView(Context context) {
        this(context, null);
    }

    public ShopBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayout(context);
    }

    /**
     * Builds the two children once: the pager, and a horizontal LinearLayout for dots pinned to
     * the bottom centre over it.
     */
    private void setLayout(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager = new ViewPager(context);
        mViewPager.setOffscreenPageLimit(TOTAL_COUNT);
        // Provisional parameters; initViewPager replaces them with MATCH_PARENT and a smaller
        // bottom margin once data arrives.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dip2px(40);
        lp.width = DiaryApplication.getWidth();
        lp.height = (int) ImageUtils.getBannerHeight();
        addView(mViewPager, lp);

        /*
         * 指示器布局的lp
         */
        RelativeLayout.LayoutParams indiLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indiLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indiLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // In the layout editor a raw 20 pixel margin is used; at runtime the margin is 7dp.
        if (isInEditMode()) {
            indiLp.bottomMargin = 20;
        } else {
            indiLp.bottomMargin = DensityUtil.dip2px(7);
        }
        mIndicatorLayout = new LinearLayout(getContext());
        addView(mIndicatorLayout, indiLp);
    }

    /**
     * listData must be non-null because its size is read directly; it is held, not copied, and the
     * adapter reads it on every call.
     */
    public void setData(Activity activity, List<ShopBannerDetailBean> listData) {
        mActivity = activity;
        mListData = listData;
        mIsOneData = listData.size() <= 1;
        initViewPager();
    }

    /**
     * Must run after mListData is set, since the adapter and indicators read it immediately.
     */
    private void initViewPager() {
        // The bottom margin leaves room under the pager for the dots: 24dp when dots are shown,
        // which covers the 7dp offset plus an 8dp dot, and 8dp for a single item, which gets no
        // dots.
        if (mIsOneData) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, DensityUtil.dip2px(8));
            mViewPager.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, DensityUtil.dip2px(24));
            mViewPager.setLayoutParams(lp);
        }
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Removing before adding keeps the listener registered once when setData is called again.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Page 1 holds the first real item because page 0 is the copy of the last; jumping there
        // without animation starts the loop at the first item.
        mViewPager.setCurrentItem(1, false);
        // Builds or reselects the dots with the first one highlighted.
        resetIndicatorViews(mListData.size(), 0);
        if (!mIsOneData) {
            startAutoPlay();
        }
    }

    /**
     * Each page is a freshly inflated view that also serves as its own key object, hence the
     * identity check in isViewFromObject and the plain removal in destroyItem.
     */
    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Two or more items get two extra pages: items A, B, C become five pages C, A, B, C, A.
         * Zero and one item are returned unchanged.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (mListData.size() == 0) {
                count = 0;
            } else if (mListData.size() == 1) {
                count = 1;
            } else {
                count = mListData.size() + 2;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page index is mapped to the list index, so a padding page shows the same data as
            // the item it copies.
            final ShopBannerDetailBean data = mListData.get(toRealPosition(position));
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_shop_banner, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            // The image is forced to the application width and the banner height, the same size
            // given to the pager in setLayout.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = DiaryApplication.getWidth();
            layoutParams.height = (int) ImageUtils.getBannerHeight();
            imageView.setLayoutParams(layoutParams);
            ImageUtils.showHorizontal(mActivity, data.getImg(), imageView);
            // A tap records a click statistic with the goods code, then builds a JumpItem from the
            // item's fields and navigates with it.
            imageView.setOnClickListener(v -> {
                StatisticsUtils.StatisticsFour("ebannerclick", data.getGoodsCode(), 0);

                JumpItem jumpItem = new JumpItem(data.getRelaId(), data.getCate(), data.getShowType(), "", data.getH5(),
                        "0", "0", "", data.getRelaId(), 0, true, data.getPath());
                jumpItem.h5Type = data.getH5Type();
                Utils.jumpActivity(getContext(), jumpItem, true);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Shared by every adapter this view creates; it turns the selected page into a real index for
     * the dots and the external listener, and performs the wrap-around jump.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Silent jumps off a padding page also arrive here, but a copy maps to the same real
            // index as its original, so the highlighted dot stays put.
            mCurrentPositon = toRealPosition(position);
            resetIndicatorViews(mListData.size(), mCurrentPositon);
            if (mOnPagerChangeListener != null) {
                mOnPagerChangeListener.onPagerChange(mCurrentPositon);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The jump waits for the idle state so the swap to the matching real page happens with
            // no visible motion.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // viewpager处于空闲状态
                int currentItem = mViewPager.getCurrentItem();
                // count is the last page index; with three items it is 4. Page 0, the copy of C,
                // jumps to 3, the real C; page 4, the copy of A, jumps to 1, the real A.
                int count = mViewPager.getAdapter().getCount() - 1;
                //首页
                if (currentItem == 0) {
                    mViewPager.setCurrentItem(count - 1, false);
                } else if (currentItem == count) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        }
    };

    /**
     * Undoes the one-page offset and wraps with modulo; Java's remainder keeps the sign, so a
     * negative result is lifted by the size. With three items page 0 gives -1 then 2, page 4 gives
     * 0 and page 2 gives 1.
     */
    private int toRealPosition(int position) {
        int realPosition = (position - 1) % mListData.size();
        if (realPosition < 0) {
            realPosition += mListData.size();
        }
        return realPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pressing stops the tick chain; releasing, cancelling or touching outside restarts it
        // with a full delay. The event is always passed on, so the pager still scrolls and pages
        // still receive clicks.
        if (mAutoPlayAble && !mIsOneData) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface IndicatorViewCreator {
        View createIndicatorView(Context context);
    }

    public interface OnPagerChangeListener {
        void onPagerChange(int position);
    }

    /**
     * Rebuilds the dots only when their number differs from count; otherwise it just moves the
     * highlight, so ordinary page changes create no views.
     */
    void resetIndicatorViews(int count, int position) {
        if (mIndicatorList.size() != count) {
            mIndicatorLayout.removeAllViews();
            mIndicatorList.clear();
            // Zero or one item leaves the indicator row empty.
            if (count <= 1) {
                return;
            }
            View indicatorView;
            if (mIndicatorViewCreator == null) {
                mIndicatorViewCreator = new DefaultIndicatorViewCreator();
            }
            // One parameter object is shared by all dots, each spaced 7dp from its left neighbour.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DensityUtil.dip2px(7);
            for (int i = 0; i < count; i++) {
                indicatorView = mIndicatorViewCreator.createIndicatorView(getContext());
                mIndicatorLayout.addView(indicatorView, lp);
                mIndicatorList.add(indicatorView);
                indicatorView.setSelected(i == position);
            }
        } else {
            try {
                for (int i = 0; i < mIndicatorList.size(); i++) {
                    mIndicatorList.get(i).setSelected(i == position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * default is 3s
     */
    public void startAutoPlay() {
        // The first tick fires after the full delay, not immediately.
        if (mAutoPlayAble && !mIsAutoPlaying) {
            mIsAutoPlaying = true;
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
        }
    }

    public void stopAutoPlay() {
        if (mAutoPlayAble && mIsAutoPlaying) {
            mIsAutoPlaying = false;
            // Dropping the pending message ends the chain, since ticks are only ever queued again
            // from handleMessage.
            mAutoPlayHandler.removeMessages(WHAT_AUTO_PLAY);
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the view. Each tick scrolls one page forward with animation and queues the next;
     * from the last real page it lands on the trailing copy, and the idle handler then snaps back
     * to page 1.
     */
    private Handler mAutoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nextItem = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(nextItem);
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
        }
    };

    class DefaultIndicatorViewCreator implements IndicatorViewCreator {
        @Override
        public View createIndicatorView(Context context) {
            // Each dot is an anonymous View that draws a filled circle in a color chosen by its
            // selection state.
            return new View(context) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                {
                    paint.setStyle(Paint.Style.FILL);
                }

                @Override
                public void setSelected(boolean selected) {
                    if (selected) {
                        // The color is set before calling super, so any redraw caused by the state
                        // change already uses it.
                        paint.setColor(Color.parseColor("#FEAED6"));
                    } else {
                        paint.setColor(Color.parseColor("#cccccc"));
                    }
                    super.setSelected(selected);
                }

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Dots ignore the parent's constraints and take a fixed square size, 8dp at
                    // runtime and 12dp in the layout editor.
                    int size = DensityUtil.dip2px(8);
                    if (isInEditMode()) {
                        size = DensityUtil.dip2px(12);
                    }
                    setMeasuredDimension(size, size);
                }

                @Override
                protected void onDraw(Canvas canvas) {
                    // The radius is one pixel under half the height so the anti-aliased edge stays
                    // inside the view; a 16 pixel dot gets radius 7.
                    canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getHeight() / 2 - 1, paint);
                }
            };
        }
    }

    /**
     * Only affects ticks queued afterwards; a message already pending keeps its old delay.
     */
    public void setAutoPlayTime(long time) {
        this.mAutoPalyTime = time;
    }

    /**
     * The listener receives real list indices, not pager page numbers.
     */
    public void setOnPageChangeListener(OnPagerChangeListener onPagerChangeListener) {
        this.mOnPagerChangeListener = onPagerChangeListener;
    }

}
