/*
 * Supplies the shop's ViewPager pages, one for each ShopCateBean in tabList. Each page's fragment
 * type is chosen by the bean's cate, and its tab title comes from the bean's cate name. Every shop
 * fragment built here gets the same two arguments, child_key and from_edit, copied from the
 * constructor. The activity is held only through a WeakReference. Once it is cleared, getCount
 * reports 0 pages, getPageTitle returns null and getItem returns null. getCount and getPageTitle
 * read the list on every call, so they see changes the caller makes to it.
 */
package com.evrovex.diary.adapter.pageadapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrovex.diary.bean.ShopCateBean;
import com.evrovex.diary.fragment.HandPickFragment;
import com.evrovex.diary.fragment.MarketBackgroundFragment;
import com.evrovex.diary.fragment.MarketExchangeFragment;
import com.evrovex.diary.fragment.MarketTemplateFragment;
import com.evrovex.diary.fragment.market.ShopColorFragment;
import com.evrovex.diary.fragment.market.ShopFontFragment;
import com.evrovex.diary.fragment.market.ShopLaceFragment;
import com.evrovex.diary.fragment.market.ShopStickerFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShopPageAdapter extends FragmentPagerAdapter {
    /**
     * Held weakly so the adapter does not keep the activity alive. Every method checks get() first
     * and falls back to an empty result when it is gone.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Kept by reference, not copied. getItem and getPageTitle index it directly, so any position
     * passed in must be below its size.
     */
    private List<ShopCateBean> tabList;
    /**
     * Written into every shop fragment's arguments under "child_key", next to mIsFromEdit under
     * "from_edit".
     */
    private String mIntentChildKey;
    private boolean mIsFromEdit;

    public ShopPageAdapter(FragmentManager fm, Activity activity,
                           List<ShopCateBean> tabList, String intentChildKey, boolean isFromEdit) {
        super(fm);
        this.mActivity = new WeakReference<>(activity);
        this.tabList = tabList;
        this.mIntentChildKey = intentChildKey;
        this.mIsFromEdit = isFromEdit;
    }

    @Override
    public Fragment getItem(int position) {
        Activity activity = mActivity.get();
        if (activity != null) {
            // The page type comes from cate, not from position. A cate not listed below gets an
            // empty page; a cleared activity falls through to the null return at the end.
            switch (tabList.get(position).getCate()) {
                case "choice":
                    HandPickFragment fragment = HandPickFragment.newInstance();
                    // The Bundle created by newInstance is changed in place rather than replaced.
                    // If that factory set no arguments, getArguments is null, both values are
                    // skipped and the fragment is still returned without them.
                    Bundle args = fragment.getArguments();
                    if (args != null) {
                        args.putString("child_key", mIntentChildKey);
                        args.putBoolean("from_edit", mIsFromEdit);
                    }
                    return fragment;
                case "color":
                    ShopColorFragment colorFragment = ShopColorFragment.newInstance();
                    Bundle colorArgs = colorFragment.getArguments();
                    if (colorArgs != null) {
                        colorArgs.putString("child_key", mIntentChildKey);
                        colorArgs.putBoolean("from_edit", mIsFromEdit);

                    }
                    return colorFragment;
                case "paster":
                    ShopStickerFragment stickerFragment = ShopStickerFragment.newInstance();
                    Bundle stickerArgs = stickerFragment.getArguments();
                    if (stickerArgs != null) {
                        stickerArgs.putString("child_key", mIntentChildKey);
                        stickerArgs.putBoolean("from_edit", mIsFromEdit);
                    }
                    return stickerFragment;
                case "font":
                    // This is the one factory here that takes an argument. The two shared extras
                    // are still added afterwards, the same way as for the other pages.
                    ShopFontFragment fontFragment = ShopFontFragment.newInstance(4);
                    Bundle fontArgs = fontFragment.getArguments();
                    if (fontArgs != null) {
                        fontArgs.putString("child_key", mIntentChildKey);
                        fontArgs.putBoolean("from_edit", mIsFromEdit);
                    }
                    return fontFragment;
                case "brush":
                    ShopLaceFragment laceFragment = ShopLaceFragment.newInstance();
                    Bundle laceArgs = laceFragment.getArguments();
                    if (laceArgs != null) {
                        laceArgs.putString("child_key", mIntentChildKey);
                        laceArgs.putBoolean("from_edit", mIsFromEdit);
                    }
                    return laceFragment;
                case "template":
                    MarketTemplateFragment templateFragment = MarketTemplateFragment.newInstance();
                    Bundle templateArgs = templateFragment.getArguments();
                    if (templateArgs != null) {
                        templateArgs.putString("child_key", mIntentChildKey);
                        templateArgs.putBoolean("from_edit", mIsFromEdit);
                    }
                    return templateFragment;
                case "bg":
                    MarketBackgroundFragment bgFragment = MarketBackgroundFragment.newInstance();
                    Bundle bgArgs = bgFragment.getArguments();
                    if (bgArgs != null) {
                        bgArgs.putString("child_key", mIntentChildKey);
                        bgArgs.putBoolean("from_edit", mIsFromEdit);
                    }
                    return bgFragment;
                case "score":
                    MarketExchangeFragment exchangeFragment = MarketExchangeFragment.newInstance();
                    Bundle exchangeArgs = exchangeFragment.getArguments();
                    if (exchangeArgs != null) {
                        exchangeArgs.putString("child_key", mIntentChildKey);
                        exchangeArgs.putBoolean("from_edit", mIsFromEdit);
                    }
                    return exchangeFragment;
                default:
                    // An unknown cate still yields a page, with no arguments. This keeps the
                    // number of pages equal to tabList.size() and keeps each page aligned with its
                    // title.
                    return new Fragment();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Reporting 0 once the activity is cleared means the pager asks for no pages, so the null
        // branch of getItem is not reached through normal paging.
        if (mActivity.get() != null) {
            return tabList.size();
        } else {
            return 0;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (mActivity.get() != null) {
            // Titles come from getCateName while page types come from getCate, so two tabs can
            // share a title but show different fragments.
            return tabList.get(position).getCateName();
        } else {
            return null;
        }
    }
}
