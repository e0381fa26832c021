/*
 * Shows a paged list of users who follow a given user, or whom that user follows, and lets the
 * viewer follow or unfollow each one. Intent extras choose the mode and the title. getData
 * dispatches to getFans or getAttention, which fetch one page into the shared mDatas list that the
 * adapter displays, while page tracks which page to ask for. Pull-to-refresh, load-more, a tap on
 * the empty layout and each LoginEvent from the RxBus all call getData again, and onDestroy drops
 * both subscriptions.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.AttentionAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.UserAttentionEntity;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttentionActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    private Context mContext;
    private String mUserid;
    /**
     * One-based number of the page to request; refresh and login set it back to 1, and load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Page size sent to the server; a reply shorter than this is treated as the last page.
     */
    private final int COUNT = 20;
    private String mGender;
    /**
     * Given to the adapter at construction and only changed in place, each change followed by
     * notifyDataSetChanged.
     */
    private ArrayList<UserAttentionEntity.DataBean> mDatas = new ArrayList<UserAttentionEntity.DataBean>();
    private AttentionAdapter mAttentionAdapter;
    private Subscription mLoginSub;
    /**
     * Holds only the most recent page request, which onDestroy unsubscribes.
     */
    private Subscription mDataSub;
    /**
     * Either "fans" or "attention"; any other value leaves the title unset and makes getData do
     * nothing.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_attention);

        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // precede initView, which uses them.
        ButterKnife.bind(this);

        initView();
        // Relies on mType, mUserid and the adapter set up by initView just before.
        getData();

        initRxBus();
    }

    private void initRxBus() {
        // Observed on the main thread because the handler restarts loading, which updates the list
        // views.
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> getLoginMessage(loginEvent));
    }

    private void getLoginMessage(LoginEvent loginEvent) {
        // Starting again at page 1 makes the reply replace the list instead of being appended to
        // it.
        page = 1;
        getData();

    }

    private void initView() {

        mUserid = getIntent().getStringExtra("userid");
        mGender = getIntent().getStringExtra("usersex");
        // Missing count defaults to 0.
        int num = getIntent().getIntExtra("num", 0);
        mType = getIntent().getStringExtra("type");

        if("fans".equals(mType)) {
            // The viewer's own list gets the "my" title. Otherwise gender "1" picks the him
            // string, and any other value, including a missing one, picks the her string. For
            // example, num 12 appends "(12)" to the title.
            if(!TextUtils.isEmpty(mUserid) && (mUserid.equals(SPUtils.getUserId()))) {
                mTitle.setText(getString(R.string.my_fans) + "(" + num + ")");

            } else {
                if("1".equals(mGender)) {
                    mTitle.setText(getString(R.string.him_fans)  + "(" + num + ")");
                } else {
                    mTitle.setText(getString(R.string.her_fans)  + "(" + num + ")");
                }
            }
        } else if ("attention".equals(mType)) {
            if(!TextUtils.isEmpty(mUserid) && (mUserid.equals(SPUtils.getUserId()))) {
                mTitle.setText(getString(R.string.my_attention) + "(" + num + ")");

            } else {
                if("1".equals(mGender)) {
                    mTitle.setText(getString(R.string.him_attention)  + "(" + num + ")");
                } else {
                    mTitle.setText(getString(R.string.her_attention)  + "(" + num + ")");
                }
            }
        }

        mBack.setOnClickListener(this);


        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAttentionAdapter = new AttentionAdapter(mContext, mDatas, mUserid);
        mXRecyclerView.setAdapter(mAttentionAdapter);
        mAttentionAdapter.setOnItemClickListener(new AttentionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {

                // No stored user id means nobody is logged in, so the tap opens login instead of
                // following.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    LoginUtils loginUtils = new LoginUtils(mContext);
                    loginUtils.login(mContext);
                } else {
                    // Tapping your own row is refused before any request is sent.
                    if (mDatas.get(position).userid.equals(SPUtils.getUserId())) {
                        CustomToask.showToast(getString(R.string.cannot_careself));
                        return;
                    }
                    // Each click uses its own CareUtils, so a result goes to the row clicked.
                    final CareUtils careUtils = new CareUtils(mContext);
                    careUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                        @Override
                        public void onSuccess(boolean caretype) {
                            // Flips the row's flag locally instead of refetching. The toast reads
                            // the new value, so true means a follow just succeeded.
                            mDatas.get(position).iscare = !mDatas.get(position).iscare;
                            CustomToask.showToast(mDatas.get(position).iscare ? getString(R.string.care_success) : getString(R.string.cancel_care_success));
                            mAttentionAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String msg) {
                            if (!TextUtils.isEmpty(msg)) {
                                CustomToask.showToast(msg);
                            } else {
                                // On failure the flag is unchanged, so iscare true means an
                                // unfollow was attempted.
                                CustomToask.showToast(mDatas.get(position).iscare ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            CustomToask.showToast(mDatas.get(position).iscare ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));

                        }
                    });

                    // Sends the row's user id with its current follow state.
                    careUtils.requestCare(mContext,
                            mDatas.get(position).userid,
                            mDatas.get(position).iscare);
                }
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reload from the first page; the reply clears and replaces the list.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The reply is appended, because page is no longer 1.
                page++;
                getData();
            }
        });

        // The loading state shows until the first reply replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast and do not retry.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retries with the current page value rather than resetting it to 1.
                getData();
            }
        });
    }

    private void getData() {
        if("fans".equals(mType)) {
            getFans();
        } else if ("attention".equals(mType)) {
            getAttention();
        }
    }

    private void getAttention() {
        mDataSub = RetrofitHelper.getUserApi()
                .getAttention(mUserid, page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userAttentionEntity -> {
                            // reCode "0" marks success; any other code is handled like a network
                            // error.
                            if ("0".equals(userAttentionEntity.reCode)) {
                                Log.d("visitor", "mUserId " + mUserid);

                                // The first page replaces the list, and later pages append to it.
                                if (page == 1) {
                                    mDatas.clear();
                                }
                                if (userAttentionEntity.data != null) {
                                    // With COUNT 20, a reply of 7 items turns load-more off and
                                    // shows the footer. A reply of exactly 20 keeps load-more on,
                                    // and a later empty or short page then turns it off.
                                    if(userAttentionEntity.data.size() < COUNT) {
                                        mXRecyclerView.setLoadingMoreEnabled(false);
                                        mAttentionAdapter.setFootViewVisiable(true);
                                    } else {
                                        mXRecyclerView.setLoadingMoreEnabled(true);
                                        mAttentionAdapter.setFootViewVisiable(false);
                                    }

                                    mDatas.addAll(userAttentionEntity.data);
                                    onLoadSuccess();
                                } else {
                                    // Null data adds nothing but still ends the spinners and picks
                                    // the list or empty view.
                                    onLoadSuccess();
                                }
                            } else {
                                onLoadFailure();
                            }
                        },
                        (Throwable e) -> {
                            e.printStackTrace();
                            onLoadFailure();
                        });
    }

    private void getFans() {
        // Handled exactly like getAttention, but asks for followers.
        mDataSub = RetrofitHelper.getUserApi()
                .getFans(mUserid, page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userAttentionEntity -> {
                            if ("0".equals(userAttentionEntity.reCode)) {
                                if (page == 1) {
                                    mDatas.clear();
                                }
                                if (userAttentionEntity.data != null) {
                                    if(userAttentionEntity.data.size() < COUNT) {
                                        mXRecyclerView.setLoadingMoreEnabled(false);
                                        mAttentionAdapter.setFootViewVisiable(true);
                                    } else {
                                        mXRecyclerView.setLoadingMoreEnabled(true);
                                        mAttentionAdapter.setFootViewVisiable(false);
                                    }

                                    mDatas.addAll(userAttentionEntity.data);
                                    onLoadSuccess();
                                } else {
                                    onLoadSuccess();
                                }
                            } else {
                                onLoadFailure();
                            }
                        },
                        (Throwable e) -> {
                            e.printStackTrace();
                            onLoadFailure();
                        });
    }

    private void onLoadSuccess() {
        // Judged on the whole list, so an empty later page still shows the rows loaded earlier.
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            // Only fans mode sets custom empty text; attention keeps the layout's default.
            if ("fans".equals(mType)) mEmptyLayout.setNoDataContent(getString(R.string.no_fans));
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
        }

        // Both are ended because this one handler serves refresh and load-more alike.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        mAttentionAdapter.notifyDataSetChanged();
    }

    private void onLoadFailure() {
        // Set whatever mDatas holds; tapping the error layout calls getData again.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        CustomToask.showToast(getString(R.string.load_fail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops callbacks that would otherwise touch views after the activity is
        // gone.
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mDataSub != null && !mDataSub.isUnsubscribed()) {
            mDataSub.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling is applied on every resume, not only at creation.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        // Paired with onPageEnd in onPause under the same class name, so each visible period is
        // recorded as one page view.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
