package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.ChatContactFragment;
import com.evrovex.diary.fragment.NotificationFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.ChatContactMsgEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息和联系人
 */
public class NotificateAndChatContactActivity extends SwipeBackActivity {

    @Bind(R.id.tabLayout)
    MagicIndicator mTabIndicator;
    @Bind(R.id.viewpager)
    NoScrollViewPager mViewPager;
    private SystemFragmentAdapter mSystemFragmentAdapter;
    /**
     * Holds two tabs: index 0 is notifications and index 1 is private chat. Its length sets the
     * tab count for both the navigator and the pager adapter.
     */
    private String[] mTagList = new String[2];
    private Context mContext;
    /**
     * Holds whichever title view getTitleView built most recently.
     */
    private CommonPagerTitleView mCommonPagerTitleView;
    private Subscription mMsgSub;
    /**
     * Controls whether the chat tab shows its unread dot. It is read when title views are built
     * and when a tab is deselected.
     */
    private boolean mIsShowMsg = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_and_chatcontact);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initRxBus();
    }

    private void initView() {
        mTagList[0] = getString(R.string.notification);
        mTagList[1] = getString(R.string.private_chat);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTagList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                mCommonPagerTitleView = new CommonPagerTitleView(context);
                final View view = LayoutInflater.from(context).inflate(R.layout.msg_tag, null);
                final ImageView tabMsgNum = (ImageView) view.findViewById(R.id.msg_num);
                final TextView tabText = (TextView) view.findViewById(R.id.nav_name);
                final ImageView colorbar = (ImageView) view.findViewById(R.id.colorbar);
                view.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
                if (mIsShowMsg && index == 1) {
                    tabMsgNum.setVisibility(View.VISIBLE);
                } else {
                    tabMsgNum.setVisibility(View.GONE);
                }

                tabText.setText(mTagList[index]);
                mCommonPagerTitleView.setContentView(view);
                Utils.setZHFont(mContext, tabText);

                mCommonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        if (index == 1) {
                            tabMsgNum.setVisibility(View.GONE);
                        }
                        colorbar.setVisibility(View.VISIBLE);
                        setTextStyle(tabText, true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (index == 1 && mIsShowMsg) {
                            tabMsgNum.setVisibility(View.VISIBLE);
                        }
                        colorbar.setVisibility(View.INVISIBLE);
                        setTextStyle(tabText, false);
                    }
                    @Override
                    public void onEnter(int itemIndex, int enterPercent, float totalCount, boolean rightToLeft) {

                    }

                    @Override
                    public void onLeave(int index, int enterPercent, float leavePercent, boolean rightToLeft) {

                    }
                });
                // Swiping is turned off below, so tapping a title is how the page changes.
                mCommonPagerTitleView.setOnClickListener(view1 -> mViewPager.setCurrentItem(index));
                return mCommonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No shared indicator is drawn, because each title's own colorbar marks the
                // selected tab.
                return null;
            }
        });

        mSystemFragmentAdapter = new SystemFragmentAdapter(getSupportFragmentManager());
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(mSystemFragmentAdapter);
        mTabIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with the pager, which drives onSelected and onDeselected
        // above.
        ViewPagerHelper.bind(mTabIndicator, mViewPager);
    }

    /**
     * 设置滑动时tab的字体样式
     */
    private void setTextStyle(TextView textView, boolean isSelect) {
        // A selected tab uses 30sp bold text and an unselected tab uses 15sp regular text.
        if (isSelect) {
            textView.setTextSize(30);
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setTextSize(15);
            textView.getPaint().setFakeBoldText(false);
        }
    }

    private void initRxBus() {
        mMsgSub = RxBus.getInstance().toObserverable(ChatContactMsgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMsg);
    }

    /**
     * Saves the flag so that title views built later, and onDeselected, follow the latest event.
     */
    private void showMsg(final ChatContactMsgEvent event) {
        mIsShowMsg = event.isShow;
        for (int i =0; i < 2; i++) {
            ImageView imageView = (ImageView) mCommonPagerTitleView.findViewById(R.id.msg_num);
            if (mIsShowMsg && i == 1) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back closes the screen, and the settings icon opens the message settings.
     */
    @OnClick({R.id.back,R.id.iv_settings})
    public void onViewClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_settings:
                startActivity(new Intent(mContext, MessageSettingsActivity.class));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMsgSub != null && !mMsgSub.isUnsubscribed()) {
            mMsgSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applied in onResume so the white status bar with dark icons comes back each time the
        // screen returns to the front.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);

        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    private class SystemFragmentAdapter extends FragmentPagerAdapter {

        public SystemFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            if (position == 0) {
                return NotificationFragment.newInstance();
            } else {
                return ChatContactFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return mTagList.length;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged remove every page and instantiate it again.
         */
        @Override
        public int getItemPosition(final Object object) {
            return POSITION_NONE;
        }
    }
}
