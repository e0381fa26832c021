/*
 * Shows VIP rights on two pager pages with indicator tabs. initViews binds the views and joins the
 * Indicator and ViewPager in an IndicatorViewPager driven by the adapter field. Page 0 lists eight
 * rights and page 1 lists two; a tap on any of them calls goToVipRightsDialog on the host, with
 * indices 0 to 7 on the first page and 8 and 9 on the second. The host activity must be a
 * VipActivity, because every click casts getActivity to that type.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class VipRightsFragment extends LazyFragment {
    @Bind(R.id.right_viewPager)
    ViewPager mIndicatorViewPager;
    @Bind(R.id.right_indicator)
    Indicator mIndicator;

    /**
     * Holds the pair built in initViews; it is created only after binding.
     */
    private IndicatorViewPager indicatorViewPager;

    public static VipRightsFragment newInstance() {
        Bundle bundle = new Bundle();
        VipRightsFragment fragment = new VipRightsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vip_rights, container, false);
        ButterKnife.bind(this, rootView);
        // This must follow ButterKnife.bind, since both views come from the binding; the adapter
        // field is already set because field initializers run at construction.
        indicatorViewPager = new IndicatorViewPager(mIndicator, mIndicatorViewPager);
        indicatorViewPager.setAdapter(adapter);
        return rootView;
    }

    /**
     * All setup happens in initViews, so nothing is loaded lazily here.
     */
    @Override
    protected void initData() {

    }

    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public int getCount() {
            // The count is fixed at two: position 0 gets the first layout and every other position
            // gets the second.
            return 2;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Both tabs use the same layout, and nothing on the tab view is set per position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_vip_rights, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // A new view is inflated and wired only when convertView is null; a reused view keeps
            // the listeners it already has.
            if (position == 0) {
                if (convertView == null) {
                    ViewHolder viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_vip_rights_adapter,null);
                    // The holder is stored as the tag so a reused view can be matched back to it.
                    convertView.setTag(viewHolder);

                    viewHolder.mExclusiveMaterial = convertView.findViewById(R.id.tv_exclusive_material);
                    viewHolder.mExclusiveColor = convertView.findViewById(R.id.tv_exclusive_color);
                    viewHolder.mNoWatermark = convertView.findViewById(R.id.tv_remove_watermark);
                    viewHolder.mNoAd = convertView.findViewById(R.id.tv_remove_ad);
                    viewHolder.mNoLimitWorks = convertView.findViewById(R.id.tv_immensity_works);
                    viewHolder.mVipFlag = convertView.findViewById(R.id.tv_vip_identity);
                    viewHolder.mHuabi = convertView.findViewById(R.id.tv_huabi);
                    viewHolder.mPersonCut = convertView.findViewById(R.id.tv_person_cut);

                    // Each row maps to a fixed dialog index, from person cut at 0 to VIP identity
                    // at 7; the cast throws ClassCastException if the host is not a VipActivity.
                    viewHolder.mPersonCut.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(0));
                    viewHolder.mHuabi.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(1));
                    viewHolder.mExclusiveMaterial.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(2));
                    viewHolder.mExclusiveColor.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(3));
                    viewHolder.mNoWatermark.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(4));
                    viewHolder.mNoAd.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(5));
                    viewHolder.mNoLimitWorks.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(6));
                    viewHolder.mVipFlag.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(7));

                } else {
                    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                }
            } else {
                // Any position other than 0 takes this branch, which uses its own holder type and
                // layout.
                if (convertView == null) {
                    SecondViewHolder secondViewHolder = new SecondViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_vip_rights_adapter_second,null);

                    secondViewHolder.mAddPage = convertView.findViewById(R.id.tv_add_page);
                    secondViewHolder.mRetainDustbinTime = convertView.findViewById(R.id.tv_retain_dustbin_time);

                    // The indices continue from the first page, with 8 for added pages and 9 for
                    // the dustbin retention time.
                    secondViewHolder.mAddPage.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(8));
                    secondViewHolder.mRetainDustbinTime.setOnClickListener(view -> ((VipActivity) getActivity()).goToVipRightsDialog(9));
                    convertView.setTag(secondViewHolder);
                }else {
                    //第二页跟第一页不要用同一个viewholder
                    SecondViewHolder secondViewHolder = (SecondViewHolder) convertView.getTag();
                }
            }
            return convertView;
        }

        // Holds the eight clickable rows of the first page.
        class ViewHolder{
            View mPersonCut;
            View mHuabi;
            View mExclusiveMaterial;
            View mExclusiveColor;
            View mNoWatermark;
            View mNoAd;
            View mNoLimitWorks;
            View mVipFlag;
        }

        // Holds the two clickable rows of the second page.
        class SecondViewHolder{
            View mAddPage;
            View mRetainDustbinTime;
        }
    };
}
