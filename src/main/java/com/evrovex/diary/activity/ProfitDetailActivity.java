/*
 * Shows the stored user's earnings. The avatar and nickname come from saved preferences, and the
 * total income and sales figures arrive through an RxBus event. A two-page ViewPager holds a
 * by-date page and a by-template page. Tapping the date or template header switches the page and
 * restyles both headers. The subscription made in initRxBus is released in onDestroy.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.ByDateFragment;
import com.evrovex.diary.fragment.ByTemplateFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateArtistInComeEvent;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProfitDetailActivity extends SwipeBackActivity implements View.OnClickListener{

    private static final String TAG = ProfitDetailActivity.class.getSimpleName();

    private Context mContext;

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.userimg)
    ImageView mUserImg;
    @Bind(R.id.tv_username)
    TextView mUserName;
    @Bind(R.id.cumulative_income)
    TextView mAllIncome;
    @Bind(R.id.cumulative_sales)
    TextView mAllSales;
    @Bind(R.id.date)
    ImageView date;
    @Bind(R.id.template)
    ImageView template;
    @Bind(R.id.by_date)
    TextView mByDate;
    @Bind(R.id.by_template)
    TextView mByTemplate;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.back_layout)
    LinearLayout mBackLayout;
    @Bind(R.id.title)
    TextView mTitle;

    /**
     * Selected page index, 0 for date and 1 for template; only byDate and byTemplate write it.
     */
    private int mCurrentItem;

    /**
     * Kept so that onDestroy can unsubscribe from income updates.
     */
    private Subscription mInComeDataSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prifit_detail);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        Utils.setZHFont(mContext, mTitle);
        Utils.setZHFont(mContext, mAllSales);
        Utils.setZHFont(mContext, mAllIncome);
        // Both lookups pass an empty-string default, so a missing entry shows an empty avatar path
        // and name rather than calling toString on nothing.
        ImageUtils.showAvatar(mContext, SPUtils.get("user_icon", "").toString(), mUserImg);
        mUserName.setText(SPUtils.get("user_nickname", "").toString());
        // Position 0 gives ByDateFragment and any other position gives ByTemplateFragment. A count
        // of 2 limits positions to 0 and 1, the same indexes that byDate and byTemplate use.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return ByDateFragment.newInstance();
                } else {
                    return ByTemplateFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        initRxBus();
    }

    private void initRxBus() {
        // Listens on the bus for UpdateArtistInComeEvent. Key 1 sets the total income text, key 2
        // sets the total sales text, and any other key is ignored. Values are shown exactly as
        // received.
        mInComeDataSub = RxBus.getInstance()
                .toObserverable(UpdateArtistInComeEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateArtistInComeEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateArtistInComeEvent updateArtistInComeEvent) {
                        switch (updateArtistInComeEvent.getKey()) {
                            case 1:
                                mAllIncome.setText(updateArtistInComeEvent.getValue());
                                break;
                            case 2:
                                mAllSales.setText(updateArtistInComeEvent.getValue());
                                break;
                        }
                    }
                });
    }

    /**
     * Serves as the View.OnClickListener method, and the generated binder routes all five ids to
     * it. back and back_layout both close the screen, while right_text opens
     * PutforwardInfoActivity.
     */
    @Override
    @OnClick({R.id.back, R.id.right_text, R.id.back_layout, R.id.template_layout, R.id.date_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_text:
                startActivity(new Intent(mContext, PutforwardInfoActivity.class));
                break;
            case R.id.date_layout:
                byDate();
                break;
            case R.id.template_layout:
                byTemplate();
                break;
        }
    }

    private void byTemplate() {
        // Moves the pager to page 1 and swaps the header styling. The chosen header gets the click
        // icon, 20sp text and the by_date color; the other gets the unclick icon, 13sp text and
        // diary_text64.
        mCurrentItem = 1;
        mViewPager.setCurrentItem(mCurrentItem);
        template.setImageResource(R.drawable.template_click);
        mByTemplate.setTextSize(20);
        date.setImageResource(R.drawable.date_unclick);
        mByDate.setTextSize(13);
        mByTemplate.setTextColor(getResources().getColor(R.color.by_date));
        mByDate.setTextColor(getResources().getColor(R.color.diary_text64));
    }

    private void byDate() {
        // Mirror of byTemplate for page 0, giving the date header the selected styling.
        mCurrentItem = 0;
        mViewPager.setCurrentItem(mCurrentItem);
        template.setImageResource(R.drawable.tenplate_unclick);
        mByTemplate.setTextSize(13);
        date.setImageResource(R.drawable.date_click);
        mByDate.setTextSize(20);
        mByTemplate.setTextColor(getResources().getColor(R.color.diary_text64));
        mByDate.setTextColor(getResources().getColor(R.color.by_date));
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from setting text on views of a destroyed activity.
        if (mInComeDataSub != null && !mInComeDataSub.isUnsubscribed()) {
            mInComeDataSub.unsubscribe();
        }
    }
}
