// Stand-in for IndicatorViewPager of the shizhefei indicator library (com.shizhefei.view), written
// from this app's callers: joins an Indicator to a ViewPager. One adapter makes both the tabs and
// the pages (fragments or views); tapping a tab shows its page, turning a page selects its tab and
// tells the OnIndicatorPageChangeListener.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {

    protected final Indicator indicatorView;
    protected final ViewPager viewPager;
    private IndicatorPagerAdapter mAdapter;
    private OnIndicatorPageChangeListener mListener;
    private int mLastPage = 0;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        Indicator.OnItemSelectedListener toPager = new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                if (IndicatorViewPager.this.viewPager.getCurrentItem() != select) {
                    IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
                }
            }
        };
        if (indicator instanceof FixedIndicatorView) {
            ((FixedIndicatorView) indicator).mPagerListener = toPager;
        } else if (indicator instanceof ScrollIndicatorView) {
            ((ScrollIndicatorView) indicator).mTabs.mPagerListener = toPager;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int pre = mLastPage;
                mLastPage = position;
                indicatorView.setCurrentItem(position, true);
                if (mListener != null) {
                    mListener.onIndicatorPageChange(pre, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        mAdapter = adapter;
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        mLastPage = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(mLastPage, false);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }

    /** How many pages on each side of the current one are kept. */
    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** Makes both the tabs and the pages. */
    public abstract static class IndicatorPagerAdapter {
        public abstract Indicator.IndicatorAdapter getIndicatorAdapter();

        public abstract PagerAdapter getPagerAdapter();

        /** Builds the tabs again and updates the pages. */
        public void notifyDataSetChanged() {
            getIndicatorAdapter().notifyDataSetChanged();
            getPagerAdapter().notifyDataSetChanged();
        }
    }

    /** Pages are fragments; returning POSITION_NONE from getItemPosition makes them again on a change. */
    public abstract static class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {
        private final Indicator.IndicatorAdapter mIndicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };
        private final FragmentStatePagerAdapter mPagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return mIndicatorAdapter;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return mPagerAdapter;
        }
    }

    /** Pages are views; a page made before is handed back to getViewForPage as convertView. */
    public abstract static class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {
        private final Indicator.IndicatorAdapter mIndicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };
        private final SparseArray<View> mPageViews = new SparseArray<>();
        private final PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View convertView = mPageViews.get(position);
                if (convertView != null && convertView.getParent() != null) {
                    convertView = null;
                }
                View view = getViewForPage(position, convertView, container);
                mPageViews.put(position, view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return mIndicatorAdapter;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return mPagerAdapter;
        }
    }
}
