/*
 * Shows a self-advancing, wrap-around banner for the square page, each slide an image with an
 * optional caption, plus a row of dot indicators. setData stores the list and flags lists of at
 * most one item, then initViewPager installs a new adapter and the page listener and starts the
 * timer. For two or more items the adapter adds a copy of the last item in front and of the first
 * at the end; toRealPosition maps pages back to list indices and the idle-scroll handler jumps off
 * the copies. Touch events pause the timer while a finger is down.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.base.WeakHandler;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.entity.BannerListBean;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广场页面
 */
public class SquareBannerView extends RelativeLayout {
    /**
     * Shorthand for MATCH_PARENT, used for both pager dimensions.
     */
    private static final int RMP = RelativeLayout.LayoutParams.MATCH_PARENT;
    private ViewPager mViewPager;
    /**
     * One dot per real item; comparing its size with the item count decides between rebuilding and
     * reselecting.
     */
    List<View> mIndicatorList = new ArrayList<>();
    IndicatorViewCreator mIndicatorViewCreator;
    LinearLayout mIndicatorLayout;
    private OnPagerChangeListener mOnPagerChangeListener;
    private Activity mActivity;
    /**
     * Offscreen page limit: up to three pages each side of the current one stay attached.
     */
    private static int TOTAL_COUNT = 3;
    private int mCurrentPosition;
    private List<BannerListBean> mListData;
    private ViewPagerAdapter mAdapter;
    /**
     * Set for empty and one-item lists, which get no padding pages, dots, auto-play or touch
     * pausing.
     */
    private boolean mIsOneData = false;
    private boolean mAutoPlayAble = true;
    /**
     * Keeps startAutoPlay from queuing a second tick chain and lets stopAutoPlay skip when nothing
     * is pending.
     */
    private boolean mIsAutoPlaying = false;
    private static final int WHAT_AUTO_PLAY = 1000;
    /**
     * Delay in milliseconds between automatic advances.
     */
    private long mAutoPlayTime = 3000;

    public SquareBannerView(Context context) {
        this(context, null);
    }

    public SquareBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayout(context);
    }

    /**
     * Both children sit in this RelativeLayout, so the full-size pager lies under the dot row
     * pinned to the bottom centre.
     */
    private void setLayout(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager = new ViewPager(context);
        mViewPager.setOffscreenPageLimit(TOTAL_COUNT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RMP, RMP);
        addView(mViewPager, lp);

        /*
         * 指示器布局的lp
         */
        RelativeLayout.LayoutParams indiLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indiLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indiLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The layout editor gets a raw 20 pixel margin; at runtime it is 7dp.
        if (isInEditMode()) {
            indiLp.bottomMargin = 20;
        } else {
            indiLp.bottomMargin = DensityUtil.dip2px(7);
        }
        mIndicatorLayout = new LinearLayout(getContext());
        addView(mIndicatorLayout, indiLp);
    }

    /**
     * listData must be non-null since its size is read at once; it is held, not copied, and the
     * adapter reads it on every call.
     */
    public void setData(Activity activity, List<BannerListBean> listData) {
        mActivity = activity;
        mListData = listData;
        mIsOneData = false;
        if (listData.size() <= 1) {
            mIsOneData = true;
        }
        initViewPager();
    }

    /**
     * The pager keeps the full-size layout from setLayout; only the adapter, listener, starting
     * page and dots are reset here.
     */
    private void initViewPager() {
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Remove-then-add keeps a single registration when setData runs more than once.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Page 1 is the first real item, page 0 being the copy of the last.
        mViewPager.setCurrentItem(1, false);
        resetIndicatorViews(mListData.size(), 0);
        if (!mIsOneData) {
            startAutoPlay();
        }
    }

    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Two or more items get two extra pages, so items A, B, C become C, A, B, C, A; zero and
         * one item are returned unchanged.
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
        public Object instantiateItem(ViewGroup container, int position) {
            // The mapped index makes a padding page show the same banner as the item it copies.
            final BannerListBean data = mListData.get(toRealPosition(position));
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_square_banner, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            TextView textView = (TextView) view.findViewById(R.id.tv);
            // Null and empty tips both count as no text, and GONE lets the caption take no space.
            if (TextUtils.isEmpty(data.tips)) {
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(data.tips);
            ImageUtils.showSquare(mActivity, data.pic, imageView);
            // The tap target is the whole item container. A tap logs a click statistic, builds a
            // JumpItem from the banner's fields and navigates, then reports a banner_click
            // analytics event carrying the title.
            view.findViewById(R.id.rl_item).setOnClickListener(view1 -> {
                StatisticsUtils.StatisticsFour("bannerclick", data.id, 0);

                JumpItem jumpItem = new JumpItem(data.id, data.cate, data.showType, data.title, data.html,
                        data.comType, data.webType, data.usertype, data.diaryId, data.isfinish, true, data.path, data.fullScreen);

                jumpItem.h5Type = data.h5Type;
                // Only course pages whose shareUrl is not the empty string overwrite the shared
                // Constants value, and they do so before navigating.
                if ("course".equals(jumpItem.h5Type) && !"".equals(data.shareUrl)) {
                    Constants.DIARY_SHARE_CLASS = data.shareUrl;
                }
                Utils.jumpActivity(mActivity, jumpItem);

                HashMap<String, String> map = new HashMap<>();
                map.put("title", data.title);
                MobclickAgent.onEvent(mActivity, "banner_click", map);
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
     * Shared by every adapter; it updates dots and the external listener on selection and performs
     * the wrap-around jump when scrolling settles.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // For pages 1 through size+1 this equals the real index, e.g. with three items page 4
            // gives 0.
            mCurrentPosition = (position - 1) % (mListData.size() + 0);
            resetIndicatorViews(mListData.size(), mCurrentPosition);
            if (mOnPagerChangeListener != null) {
                mOnPagerChangeListener.onPagerChange(mCurrentPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Waiting for the idle state lets the swap to the matching real page happen with no
            // visible motion.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // viewpager处于空闲状态
                int currentItem = mViewPager.getCurrentItem();
                // count is the last page index, 4 for three items: page 0 jumps to 3, the real
                // last item, and page 4 jumps to 1, the real first item.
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
     * Removes the one-page offset and wraps; a negative remainder is lifted by the size, so with
     * three items page 0 gives 2 and page 4 gives 0.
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
        // Pressing stops ticks and releasing, cancelling or touching outside restarts them with a
        // full delay; the event always continues to super so scrolling and taps still work.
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
     * Rebuilds dots only when their number differs from count; otherwise only the highlight moves.
     */
    void resetIndicatorViews(int count, int position) {
        if (mIndicatorList.size() != count) {
            mIndicatorLayout.removeAllViews();
            mIndicatorList.clear();
            // Zero or one item leaves the row empty.
            if (count <= 1) {
                return;
            }
            View indicatorView;
            if (mIndicatorViewCreator == null) {
                mIndicatorViewCreator = new DefaultIndicatorViewCreator();
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DensityUtil.dip2px(7);
            // The shared parameters space dots 7dp apart and raise them 18dp inside the row, on
            // top of the row's own 7dp offset.
            lp.bottomMargin = DensityUtil.dip2px(18);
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
        // The first tick comes after the full delay.
        if (mAutoPlayAble && !mIsAutoPlaying) {
            mIsAutoPlaying = true;
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPlayTime);
        }
    }

    public void stopAutoPlay() {
        if (mAutoPlayAble && mIsAutoPlaying) {
            mIsAutoPlaying = false;
            // Clearing the pending message ends the chain, since ticks are only queued again from
            // handleMessage.
            mAutoPlayHandler.removeMessages(WHAT_AUTO_PLAY);
        }
    }

    /**
     * Each tick stores the next raw pager index in mCurrentPosition, scrolls there with animation
     * and queues the next; reaching the trailing copy leaves the idle handler to snap back to page
     * 1.
     */
    private WeakHandler mAutoPlayHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mCurrentPosition = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(mCurrentPosition);
            mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPlayTime);
            return false;
        }
    });

    class DefaultIndicatorViewCreator implements IndicatorViewCreator {
        @Override
        public View createIndicatorView(Context context) {
            // Each dot is an anonymous View drawing a filled circle whose color follows its
            // selection state.
            return new View(context) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                {
                    paint.setStyle(Paint.Style.FILL);
                }

                @Override
                public void setSelected(boolean selected) {
                    // The color is set before super so a redraw triggered by the state change uses
                    // it.
                    if (selected) {
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(Color.parseColor("#909090"));
                    }
                    super.setSelected(selected);
                }

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Sizes here are raw pixels, not dp: 10 at runtime and 15 in the layout
                    // editor.
                    int size = 10;
                    if (isInEditMode()) {
                        size = 15;
                    }
                    setMeasuredDimension(size, size);
                }

                @Override
                protected void onDraw(Canvas canvas) {
                    // One pixel is taken off half the height so the anti-aliased edge stays
                    // inside; a 10 pixel dot gets radius 4.
                    canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getHeight() / 2 - 1, paint);
                }
            };
        }
    }

    /**
     * Only ticks queued afterwards use the new delay.
     */
    public void setAutoPlayTime(long time) {
        this.mAutoPlayTime = time;
    }

    /**
     * The listener receives the index computed in onPageSelected.
     */
    public void setOnPageChangeListener(OnPagerChangeListener onPagerChangeListener) {
        this.mOnPagerChangeListener = onPagerChangeListener;
    }
}
