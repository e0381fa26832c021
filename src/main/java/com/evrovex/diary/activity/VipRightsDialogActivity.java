/*
 * Shows a dialog-style pager of ten VipRightsBean cards, each built from a title, a description
 * and an image resource, opening on the card index passed in the intent. onCreate binds views and
 * reads the start index. initView then sizes and centres the pager, attaches a zoom-out
 * transformer and a page listener, fills the adapter and jumps to the start card. Tapping the
 * close image finishes the activity.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.VipRightsAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.VipRightsBean;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.carousellayoutmanager.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class VipRightsDialogActivity extends BaseFragmentActivity {

    public static final String TAG = "VipRightsDialogActivity";
    public static final String POSITION = "position";

    @Bind(R.id.viewpager_wish_list)
    ViewPager mViewPager;

    private int mCurrentItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_rights);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // A missing POSITION extra falls back to the first card, and ViewPager clamps an index
            // past the last card to the last one.
            mCurrentItem = getIntent().getIntExtra(POSITION, 0);
        }
        initView();
    }

    private void initView() {
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Card width is the screen width minus 120dp. The height follows a 318:508 ratio but is
        // taken from the screen width minus only 60dp, multiplying before dividing so integer
        // division loses little. Example: a 1080px screen at density 3 gives width 1080-360=720
        // and height (1080-180)*508/318 = 457200/318 = 1437.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(120);
        layoutParams.height = (DiaryApplication.getWidth() - DensityUtil.dip2px(60)) * 508 / 318;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(layoutParams);

        // Passing true makes the pager draw its pages from last to first.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The card list is fixed in code and its order is the card order, so POSITION indices
        // refer to positions in this list.
        List<VipRightsBean> list = new ArrayList<>();
        list.add(new VipRightsBean("人像智能抠图", "AI智能自动识别人物，几秒内就能完成抠图，写手帐更轻松。", R.mipmap.bg_person_cut));
        list.add(new VipRightsBean("专享笔触", "成为会员，解锁各种花样笔触，点缀手帐更有趣。", R.mipmap.bg_huabi));
        list.add(new VipRightsBean("专享素材", "成为会员，解锁高级精美素材，海量素材免费用！", R.mipmap.bg_exclusive_material));
        list.add(new VipRightsBean("专享颜色", "会员即可享用背景，字体颜色盘，每月不定期更新流行色，搭配色，超多颜色任你用", R.mipmap.bg_exclusive_color));
        list.add(new VipRightsBean("去水印", "保存到手机相册的手帐，高清无水印", R.mipmap.bg_remove_watermark));

        list.add(new VipRightsBean("去广告", "去除硬广，享受纯净的手帐世界", R.mipmap.bg_remove_ad));
        list.add(new VipRightsBean("不限作品数", "非会员每天发布作品仅10篇！成为会员，作品数不限！", R.mipmap.bg_immersity_works));
        list.add(new VipRightsBean("VIP专属标识", "推荐页，关注页，个人主页等显示会员标识，彰显尊贵的会员身份。", R.mipmap.bg_vip_identity));
        list.add(new VipRightsBean("增加页数", "成为会员，即可发布10页超长手帐！", R.mipmap.bg_add_page));
        list.add(new VipRightsBean("延长回收站", "非会员回收站保留时间仅30天；成为会员，回收站延长至两个月", R.mipmap.bg_retain_dustbin_time));

        VipRightsAdapter adapter = new VipRightsAdapter(this, list);
        // This replaces the limit of 3 set above; with ten cards, 100 keeps every card's page
        // instantiated at once.
        mViewPager.setOffscreenPageLimit(100);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mCurrentItem);
    }

    @OnClick(R.id.img_close)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            default:
                break;
        }
    }

}
