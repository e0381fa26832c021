/*
 * The artist home page takes the artist id from the "user_id" extra and shows a single
 * ArtistTemplateFragment in a ViewPager. The header (nickname, signature, avatar, follow state,
 * material count and medal) is filled only by RxBus events of two types, not by a request made
 * here. The follow button calls CareUtils with the current follow state; on success it flips
 * mIsCared, updates the button and posts a CareEvent. The two bus subscriptions are made in
 * onCreate and released in onDestroy.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.ArtistTemplateFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.CareEvent;
import com.evrovex.diary.utils.rx.RefreshArtistInfoEvent;
import com.evrovex.diary.utils.rx.RefreshArtistMatterNumEvent;
import com.evrovex.diary.utils.rx.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @描述 艺人主页
 */
public class ArtistActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = ArtistActivity.class.getSimpleName();

    @Bind(R.id.back)
    ImageView back;

    @Bind(R.id.title)
    TextView title;

    //头像
    @Bind(R.id.userimg)
    ImageView userImg;

    @Bind(R.id.medal_img)
    ImageView mMedalImg;

    //昵称
    @Bind(R.id.tv_username)
    TextView userName;

    //宣传语
    @Bind(R.id.autograph)
    TextView autograph;

    //关注
    @Bind(R.id.add_care)
    TextView addCare;

    //全部素材
    @Bind(R.id.all_material)
    TextView allMaterial;

    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    private Context mContext;
    private FragmentPagerAdapter mAdapter;
    private ArtistTemplateFragment mTemplateFragment;

    /**
     * getStringExtra returns null when the extra is missing, so after onCreate this may be null
     * despite the "" default.
     */
    private String mUserId = "";//用户ID
    /**
     * Stays false until a RefreshArtistInfoEvent arrives, so a follow tap before that sends a
     * follow rather than an unfollow.
     */
    private boolean mIsCared = false;//是否已关注作者
    /**
     * Only shown as the initial count; later counts come straight from
     * RefreshArtistMatterNumEvent.
     */
    private String mMaterialNum = "0";//艺人素材数

    private CareUtils mCareUtils;
    private Subscription mRefreshNum;
    private Subscription mRefreshInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        ButterKnife.bind(this);
        mContext = this;
        mCareUtils = new CareUtils(mContext);
        mUserId = getIntent().getStringExtra("user_id");
        initView();
        initRxBus();
    }

    private void initView() {
        title.setText(getResources().getString(R.string.artist_home_page));
        allMaterial.setText(String.format(getString(R.string.all_material), mMaterialNum));
        // The fragment gets the artist id as read from the intent, including null.
        mTemplateFragment = ArtistTemplateFragment.newInstance(mUserId, "1");
        // getItem always returns the same fragment instance and getCount is 1, so the pager never
        // creates a second page.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTemplateFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    private void initRxBus() {
        // observeOn moves handling to the main thread, whatever thread posted the event, because
        // the handlers write to views.
        mRefreshNum = RxBus.getInstance().toObserverable(RefreshArtistMatterNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshMatterNum -> {
                    allMaterial.setText(String.format(getString(R.string.all_material), String.valueOf(refreshMatterNum.mSaleNum)));

                    // When the event has no honor bean, the image call is still made, with an
                    // empty url.
                    if (refreshMatterNum.mHonorBean != null)
                        ImageUtils.showImgNoDefaultImg(this, refreshMatterNum.mHonorBean.img, mMedalImg, false);
                    else
                        ImageUtils.showImgNoDefaultImg(this, "", mMedalImg, false);
                });
        mRefreshInfo = RxBus.getInstance().toObserverable(RefreshArtistInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshArtistInfo -> {
                    // The follow state is replaced by the event's value, so the next toggle starts
                    // from what the event reported and not from a local guess.
                    mIsCared = refreshArtistInfo.care;
                    userName.setText(refreshArtistInfo.nick);
                    autograph.setText(refreshArtistInfo.sign);
                    ImageUtils.showAvatar(mContext, refreshArtistInfo.header, userImg);
                    addCare.setText(getString(mIsCared ? R.string.has_cared : R.string.add_care));
                    addCare.setBackgroundResource(mIsCared ? R.drawable.cared_bg : R.drawable.care_artist_bg);
                });
    }

    @OnClick({R.id.back, R.id.userimg, R.id.add_care})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.userimg:
                // The avatar opens the user center only for a non-empty id, while the follow
                // branch below checks only for null.
                if (!TextUtils.isEmpty(mUserId)){
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", mUserId);
                    startActivity(intent);
                }
                break;
            case R.id.add_care:
                if (mUserId != null)
                    care();
                break;
            default:
                break;
        }
    }

    /**
     * Without a stored user id, the login flow starts and no follow request is sent.
     */
    private void care() {
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            // The listener is set again on every tap and replaces the previous one on the shared
            // CareUtils instance.
            mCareUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                @Override
                public void onSuccess(boolean care) {
                    // Success flips the local flag instead of using the care argument. With
                    // mIsCared true, a successful request leaves it false and shows the add-follow
                    // text and background.
                    mIsCared = !mIsCared;
                    CustomToask.showToast(mIsCared ? getString(R.string.care_success) : getString(R.string.cancel_care_success));
                    // The new state is broadcast with the artist id so other subscribers can
                    // update their own follow display.
                    RxBus.getInstance().post(new CareEvent(mUserId, mIsCared));

                    addCare.setText(mIsCared ? ArtistActivity.this.getString(R.string.has_cared) : ArtistActivity.this.getString(R.string.add_care));
                    addCare.setBackgroundResource(mIsCared ? R.drawable.cared_bg : R.drawable.care_artist_bg);
                }

                @Override
                public void onFail(String msg) {
                    // mIsCared has not been flipped yet on failure, so true means an unfollow
                    // failed and false means a follow failed.
                    if (TextUtils.isEmpty(msg))
                        CustomToask.showToast(mIsCared ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));
                    else
                        CustomToask.showToast(msg);
                }

                @Override
                public void onError(Throwable e) {
                    CustomToask.showToast(mIsCared ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));

                }
            });

            // The current state is sent, not the wanted one: true asks to unfollow and false asks
            // to follow.
            mCareUtils.requestCare(mContext, mUserId, mIsCared);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bus subscriptions live until destroy, so header updates still apply while the
        // activity is in the background.
        if (mRefreshNum != null && !mRefreshNum.isUnsubscribed()) {
            mRefreshNum.unsubscribe();
        }
        if (mRefreshInfo != null && !mRefreshInfo.isUnsubscribed()) {
            mRefreshInfo.unsubscribe();
        }
    }
}
