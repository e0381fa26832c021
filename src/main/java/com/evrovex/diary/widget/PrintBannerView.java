/*
 * A RelativeLayout that shows a horizontally paging image banner above a row of dot indicators,
 * and loops it by padding the pager with one extra page at each end. setData stores the list and
 * calls initViewPager, which installs the adapter, starts on page 1, builds the dots and starts
 * Handler-driven auto-advance when there are two or more items. Pager positions map to list
 * indices through toRealPosition. When scrolling settles on a padding page, the pager jumps
 * without animation to the matching real page. Touches pause auto-play on down and resume it on up
 * or cancel.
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

public class PrintBannerView extends RelativeLayout {

    public PrintBannerView(Context context) {
        this(context, null);
    }

    public PrintBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pager position including the padding page, not a list index; onPageSelected sets it and the
     * auto-play handler increments it.
     */
    private int mCurrentPositon;

    public PrintBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private ViewPager mViewPager;
    LinearLayout mIndicatorLayout;
    IndicatorViewCreator mIndicatorViewCreator;
    List<View> mIndicatorList = new ArrayList<>();
    /**
     * Used as the offscreen page limit, so up to three pages on each side of the current one stay
     * instantiated.
     */
    private static int TOTAL_COUNT = 3;
    private Activity mActivity;
    private List<ShopBannerDetailBean> mListData;
    private ViewPagerAdapter mAdapter;
    private boolean mIsOneData = false;

    private void init(Context context, AttributeSet attrs) {
        setLayout(context);
    }

    private void setLayout(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager = new ViewPager(context);
        mViewPager.setOffscreenPageLimit(TOTAL_COUNT);
        // Height follows the screen width, e.g. a width of 1080 gives 1080 / 3.0392158 ≈ 355.4,
        // cast to 355 below.
        float bannerHeight = DiaryApplication.getWidth() / 3.0392158f;
        // These params hold only until setData; initViewPager replaces them with MATCH_PARENT
        // params and a data-dependent bottom margin.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dip2px(40);
        params.width = DiaryApplication.getWidth();
        params.height = (int) bannerHeight;

        addView(mViewPager, params);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(ALIGN_PARENT_BOTTOM);
        params2.addRule(CENTER_HORIZONTAL);
        // In the layout editor preview a fixed 20 px margin is used instead of a dp conversion.
        if (isInEditMode()) {
            params2.bottomMargin = 20;
        } else {
            params2.bottomMargin = DensityUtil.dip2px(7);
        }
        mIndicatorLayout = new LinearLayout(getContext());
        addView(mIndicatorLayout, params2);
    }

    public void setData(Activity activity, List<ShopBannerDetailBean> list) {
        mActivity = activity;
        mListData = list;
        // An empty list also counts as single-item mode. The flag is recomputed on every call.
        mIsOneData = list.size() <= 1;
        initViewPager();
    }

    private void initViewPager() {
        // A single item gets no bottom margin because no dots are drawn for it; two or more items
        // leave 24dp for the indicator row.
        if (mIsOneData){
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, DensityUtil.dip2px(0));
            mViewPager.setLayoutParams(params);
        }else{
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, DensityUtil.dip2px(24));
            mViewPager.setLayoutParams(params);
        }
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Position 1 is the first real item when padding pages exist; with a count of 1 the pager
        // clamps the request to the only page.
        mViewPager.setCurrentItem(1, false);
        resetIndicatorViews(mListData.size(), 0);
        if (!mIsOneData) {
            startAutoPlay();
        }
    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mListData.size() == 0) {
                return 0;
            } else if (mListData.size() == 1) {
                return 1;
            }
            return mListData.size() + 2;
        }


        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            final ShopBannerDetailBean bean = mListData.get(toRealPosition(position));
            // Inflated from mActivity, so setData must have supplied an activity before the pager
            // lays out pages.
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_shop_banner, container, false);
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // The image spans the screen width minus 32dp, with its height taken from ImageUtils
            // rather than from the pager height.
            layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(32);
            layoutParams.height = (int) ImageUtils.getBannerHeight();
            iv.setLayoutParams(layoutParams);
            iv.setPadding(0, 0, 0, 0);
            ImageUtils.showHorizontalRadius(mActivity, bean.getImg(), iv);
            // A tap records a statistics event with the goods code, then builds a JumpItem from
            // the bean and navigates through Utils.jumpActivity.
            iv.setOnClickListener(view -> {
                //点击事件
                StatisticsUtils.StatisticsFour("ebannerclick", bean.getGoodsCode(), 0);


                JumpItem jumpItem = new JumpItem(bean.getRelaId(), bean.getCate(), bean.getShowType(), "",
                        bean.getH5(), "0", "0", "", bean.getRelaId(), 0, true, bean.getPath());
                jumpItem.h5Type = bean.getH5Type();
                Utils.jumpActivity(getContext(), jumpItem, true);

            });
            // The view is both added to the container and returned as the page key, which is why
            // destroyItem removes it and isViewFromObject compares by identity.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Subtracts the leading padding page, then wraps. For 3 items, page 0 gives -1 % 3 = -1,
     * corrected to 2 (last item), and page 4 gives 3 % 3 = 0 (first item).
     */
    private int toRealPosition(int position) {
        int realPosition = (position - 1) % mListData.size();
        if (realPosition < 0)
            realPosition += mListData.size();
        return realPosition;
    }


    private boolean mAutoPlayAble = true;
    private boolean mIsAutoPlaying = false;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private long mAutoPalyTime = 3000;
    private final static int WHAT_AUTO_PLAY = 1000;

    /**
     * Bound to the looper of the thread that creates the view. Each message advances one page with
     * animation and queues the next, so the cycle runs until stopAutoPlay removes the pending
     * message.
     */
    private Handler mAutoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reaching padding page n+1 here is fine: once the scroll settles,
            // onPageScrollStateChanged jumps back to page 1.
            mCurrentPositon++;
            mViewPager.setCurrentItem(mCurrentPositon);
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-play is paused while a finger is down and resumed on up, cancel or outside. The
        // event always continues to super so the pager still receives swipes.
        if (mAutoPlayAble  && !mIsOneData) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    stopAutoPlay();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    startAutoPlay();
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Storing the selected page lets auto-play continue from wherever the user swiped to.
            mCurrentPositon = position;
            resetIndicatorViews(mListData.size(), toRealPosition(position));
            if (PrintBannerView.this.mOnPagerChangeListener != null) {
                // Listeners receive the list index, not the padded pager position.
                mOnPagerChangeListener.onPagerChange(toRealPosition(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Wrapping waits for idle so the jump is not visible mid-swipe. With 3 items,
            // itemCount is 5 - 2 = 3; resting on page 0 jumps to 3 (last real item), and resting
            // on page 4 jumps to 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                final int currentItem = mViewPager.getCurrentItem();
                final int itemCount = mViewPager.getAdapter().getCount() - 2;
                if (currentItem == 0) {
                    mViewPager.setCurrentItem(itemCount, false);
                } else if (currentItem == itemCount + 1) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
        }
    };

    /**
     * Rebuilds the dot views only when the count differs from the current dot list; otherwise it
     * just moves the selection. A count of 0 or 1 leaves the row empty, and the default creator is
     * built lazily on first use.
     */
    void resetIndicatorViews(int count, int currentIndex) {
        if (mIndicatorList.size() != count) {
            mIndicatorLayout.removeAllViews();
            mIndicatorList.clear();
            if (count <= 1) return;
            if (mIndicatorViewCreator == null) {
                mIndicatorViewCreator = new DefaultIndicatorViewCreator();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A 7dp left margin on every dot spaces them apart, including before the first one.
            layoutParams.leftMargin = DensityUtil.dip2px(7);
            for (int i = 0; i < count; i++) {
                View view = mIndicatorViewCreator.createIndicatorView(getContext());
                mIndicatorLayout.addView(view, layoutParams);
                mIndicatorList.add(view);
                view.setSelected(i == currentIndex);
            }
        } else {
            try {
                for (int i = 0; i < mIndicatorList.size(); i++) {
                    mIndicatorList.get(i).setSelected(i == currentIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startAutoPlay() {
        // The mIsAutoPlaying guard stops a second message from being queued, which would otherwise
        // advance more than one page per period.
        if (mAutoPlayAble && !mIsAutoPlaying) {
            mIsAutoPlaying = true;
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPalyTime);
        }
    }

    public void stopAutoPlay() {
        if (mAutoPlayAble && mIsAutoPlaying) {
            mIsAutoPlaying = false;
            mAutoPlayHandler.removeMessages(WHAT_AUTO_PLAY);
        }
    }

    public interface IndicatorViewCreator {
        View createIndicatorView(Context context);
    }

    public void setAutoPlayTime(long time) {
        // Applies from the next scheduled message onward; an already queued message keeps its old
        // delay.
        mAutoPalyTime = time;
    }

    private OnPagerChangeListener mOnPagerChangeListener;

    public void setOnPageChangeListener(OnPagerChangeListener listener) {
        mOnPagerChangeListener = listener;
    }

    /**
     * Receives the real list index each time a page is selected.
     */
    public interface OnPagerChangeListener {
        public abstract void onPagerChange(int position);
    }

    class DefaultIndicatorViewCreator implements IndicatorViewCreator {

        @Override
        public View createIndicatorView(Context context) {
            // Dot view whose fill color reflects selection; the color is updated before
            // super.setSelected, which invalidates the view when the state changes.
            return new View(context) {
                Paint paint;

                {
                    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.FILL);
                }

                @Override
                public void setSelected(boolean selected) {
                    if (selected) {
                        paint.setColor(Color.parseColor("#FEAED6"));
                    } else {
                        paint.setColor(Color.parseColor("#cccccc"));
                    }
                    super.setSelected(selected);
                }

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int size;
                    // The dot is square: 12dp in the editor preview, 8dp at runtime, ignoring the
                    // parent's measure specs.
                    if (isInEditMode()) {
                        size = DensityUtil.dip2px(12);
                    } else {
                        size = DensityUtil.dip2px(8);
                    }
                    setMeasuredDimension(size, size);
                }

                @Override
                protected void onDraw(Canvas canvas) {
                    // The radius is half the height minus one pixel so the anti-aliased edge is
                    // not clipped; for example, a 16 px view draws a circle of radius 7 centered
                    // at (8, 8).
                    canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getHeight() / 2 - 1, paint);
                }
            };
        }
    }

}
