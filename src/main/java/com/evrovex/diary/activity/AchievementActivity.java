/*
 * Shows the signed-in user's achievement grades. The avatar and nickname come from stored
 * preferences, and the grade list is fetched from the server using the stored user id. The grade
 * whose wearable flag is 2 sets the badge text and the screen background. onCreate binds the
 * views, builds the adapter over the shared mGradeList, subscribes to AchievementEvent and then
 * starts the request. Both the request callback and the event handler change mGradeList and then
 * notify the adapter. Both subscriptions are released in onDestroy.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.UserGradeAdapter;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.GradeUserEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.AchievementEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人成就页面
 */

public class AchievementActivity extends SwipeBaseActivity {

    @Bind(R.id.root_layout)
    ConstraintLayout mRootLayout;
    @Bind(R.id.header_layout)
    FrameLayout mHeaderLayout;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_rule)
    TextView mTvRule;
    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.tv_nick)
    TextView mTvNickName;
    @Bind(R.id.tv_achievement)
    TextView mTvAchievement;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private Context mContext;
    private UserGradeAdapter mAdapter;
    /**
     * The adapter receives this exact list. It is refilled in place with clear then addAll, so the
     * adapter keeps seeing the same instance.
     */
    private List<GradeUserEntity.Grade> mGradeList = new ArrayList<>();
    /**
     * Set only in loadData, from the first grade with wearable 2, and never reset. While it is
     * null, TextUtils.equals against "sign" is false, so the works background is chosen.
     */
    private String mCate;

    private Subscription mAchievementSub;
    private Subscription mGradeSub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        // Views must be bound first, because initView and initStatusBar read the bound fields
        // straight away.
        ButterKnife.bind(this);

        mContext = this;
        initView();
        initRxBus();
        // loadData runs last because its callback writes to the adapter and views that initView
        // creates.
        loadData();
    }

    private void initView() {
        initStatusBar();
        // If the stored icon fails to load, the default avatar is shown. dontAnimate displays the
        // image without a crossfade.
        Glide.with(this).load(SPUtils.getString("user_icon", "")).dontAnimate()
                .error(R.mipmap.avatar_default).into(mIvAvatar);
        mTvNickName.setText(SPUtils.getString("user_nickname", ""));

        mAdapter = new UserGradeAdapter(R.layout.item_user_achievement, mGradeList);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Only child clicks on achievement_layout open the detail screen. It receives the grade's
        // category as "cate" and its grade code as "id". A null item is ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GradeUserEntity.Grade item = (GradeUserEntity.Grade) adapter.getItem(position);
            if (item != null) {
                switch (view.getId()) {
                    case R.id.achievement_layout:
                        Intent intent = new Intent(mContext, AchievementDetailActivity.class);
                        intent.putExtra("cate", item.getCate());
                        intent.putExtra("id", item.getGradeCode());
                        startActivity(intent);
                        break;
                    default: break;
                }
            }
        });
    }

    private void initRxBus() {
        // Events are observed on the main thread because onNext changes views and the adapter.
        mAchievementSub = RxBus.getInstance().toObserverable(AchievementEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AchievementEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends this subscription, so later achievement events are no
                        // longer received.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AchievementEvent event) {
                        // Events without a grade are ignored. Otherwise the badge and background
                        // switch to the event's grade. In the list, each grade in the same
                        // category takes the event's wearable value and every other grade is set
                        // to 1. For example, an event for a "sign" grade with wearable 2 marks
                        // each sign grade as 2 and each other grade as 1.
                        if (event.mGrade != null) {
                            mTvAchievement.setVisibility(View.VISIBLE);
                            mTvAchievement.setBackgroundResource(TextUtils.equals(event.mGrade.getCate(),
                                    "sign") ? R.drawable.sign_bg : R.drawable.achieve_bg);
                            mTvAchievement.setText(event.mGrade.getGradeName());

                            if (TextUtils.equals(event.mGrade.getCate(), "sign")) {
                                mRootLayout.setBackgroundResource(R.mipmap.sign_achievement_front_bg);
                            } else {
                                mRootLayout.setBackgroundResource(R.mipmap.works_achievement_front_bg);
                            }

                            for (GradeUserEntity.Grade grade : mGradeList) {
                                if (TextUtils.equals(event.mGrade.getCate(), grade.getCate())) {
                                    grade.setWearable(event.mGrade.getWearable());
                                } else {
                                    grade.setWearable(1);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // Below API 19 nothing changes. From 19 on, the status bar is made transparent and the
        // header's top margin is set to the status bar height, so the header sits below the bar.
        // The cast requires the header's parent to be a ConstraintLayout.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setTransparentForImageView(this, null);
            int height = Utils.getStatusHeight(mContext);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mHeaderLayout.getLayoutParams();
            params.topMargin = height;
            mHeaderLayout.setLayoutParams(params);
        }
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // The body holds just the user id and is built by JSONUtils.getEncryptRequestBody. The
        // call runs on the io scheduler and its result is handled on the main thread. Network or
        // parsing errors are only printed.
        map.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        mGradeSub = RetrofitHelperNew.getUserApi().gradeUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((GradeUserEntity response) -> {
                    // There are two levels of status. reCode must pass Utils.isServerAvailable,
                    // otherwise reMsg is toasted. Then busCode must equal "0", otherwise busMsg is
                    // toasted. A null or empty list returns early and leaves the current list,
                    // badge and background unchanged.
                    if (Utils.isServerAvailable(response.getReCode())) {
                        if ("0".equals(response.getBusCode())) {
                            if (response.getGradeList() == null
                                    || response.getGradeList().size() <= 0) {
                                return;
                            }

                            for (GradeUserEntity.Grade grade : response.getGradeList()) {
                                // The first grade with wearable 2 becomes the worn one, and the
                                // loop stops there. If no grade matches, the badge keeps whatever
                                // visibility and text it had before.
                                if (grade.getWearable() == 2) {
                                    mCate = grade.getCate();
                                    mTvAchievement.setVisibility(View.VISIBLE);
                                    mTvAchievement.setBackgroundResource(TextUtils.equals(mCate,
                                            "sign") ? R.drawable.sign_bg : R.drawable.achieve_bg);
                                    mTvAchievement.setText(grade.getGradeName());
                                    break;
                                }
                            }

                            // The background is chosen after the loop so that it reflects mCate.
                            // This includes a value left over from an earlier load.
                            if (TextUtils.equals(mCate, "sign")) {
                                mRootLayout.setBackgroundResource(R.mipmap.sign_achievement_front_bg);
                            } else {
                                mRootLayout.setBackgroundResource(R.mipmap.works_achievement_front_bg);
                            }
                            mGradeList.clear();
                            mGradeList.addAll(response.getGradeList());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            CustomToask.showToast(response.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(response.getReMsg());
                    }
                }, Throwable::printStackTrace);
    }

    @OnClick({R.id.iv_back, R.id.tv_rule})
    public void onViewClicked(View view) {
        // Back finishes the screen. The rule text opens a web view screen, with the rules page
        // address passed as the "html" extra.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rule:
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("html", "https://h5.app.example/app/achievementrules.html");
                startActivity(intent);
                break;
            default: break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each subscription is released only if it exists and is still active. This stops the
        // event and request callbacks from touching this activity's views after destroy.
        if (mAchievementSub != null && !mAchievementSub.isUnsubscribed()) {
            mAchievementSub.unsubscribe();
        }
        if (mGradeSub != null && !mGradeSub.isUnsubscribed()) {
            mGradeSub.unsubscribe();
        }
    }
}
