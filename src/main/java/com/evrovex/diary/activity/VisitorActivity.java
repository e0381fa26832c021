/*
 * Shows a paged list of visitors for the user given by the "userid" extra, in an XRecyclerView
 * with pull-to-refresh and load-more. Every load goes through getVisitor. It requests one page of
 * COUNT items on an IO thread and handles the result on the main thread. Page 1 replaces the
 * shared mDatas list, and later pages append to it. onLoadSuccess and onLoadFailure then switch
 * the EmptyLayout state and end the list's loading indicators. Any LoginEvent on the RxBus
 * restarts from page 1.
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
import com.evrovex.diary.adapter.VisitorAdapter;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.UserVisitorEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VisitorActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = VisitorActivity.class.getSimpleName();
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
    private String mGender;
    /**
     * 1-based page number sent with the next request; every path that starts a load sets it first,
     * except the empty-layout retry.
     */
    private int page = 1;
    private final int COUNT = 20;
    /**
     * The same list instance is handed to mVisitorAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<UserVisitorEntity.DataBean> mDatas = new ArrayList<>();
    private VisitorAdapter mVisitorAdapter;
    private Subscription mLoginSub;
    private Subscription mVisitorSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_visitor);
        ButterKnife.bind(this);
        initView();
        initRxBus();
        getVisitor();
    }

    private void initRxBus() {
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLoginMessage);
    }

    /**
     * Any login or logout event reloads the first page, for example the empty LoginEvent posted by
     * WelcomeActivity.loginOut.
     */
    private void getLoginMessage(LoginEvent msg) {
        page = 1;
        getVisitor();
    }

    private void initView() {
        mUserid = getIntent().getStringExtra("userid");
        mGender = getIntent().getStringExtra("usersex");
        int num = getIntent().getIntExtra("visitnum", 0);

        // The title carries the "visitnum" extra (0 when absent). It reads as the user's own
        // visitors when the userid equals the stored user id. Otherwise it reads as his or her
        // visitors by gender: only "1" selects him, and any other or missing value selects her.
        if (!TextUtils.isEmpty(mUserid) && mUserid.equals(SPUtils.getUserId())) {
            mTitle.setText(getString(R.string.my_visitor)+ "(" + num +")");
        } else {
            if ("1".equals(mGender)) {
                mTitle.setText(getString(R.string.him_visitor) + "(" + num +")");
            } else {
                mTitle.setText(getString(R.string.her_visitor) + "(" + num +")");
            }
        }

        mBack.setOnClickListener(this);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mVisitorAdapter = new VisitorAdapter(mContext, mDatas, mUserid);
        mXRecyclerView.setAdapter(mVisitorAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getVisitor();
            }

            @Override
            public void onLoadMore() {
                // Derives the next page from the items already loaded, e.g. 40 items with COUNT 20
                // gives page 3. This relies on every earlier page being full, which holds because
                // load-more is switched off after a short page.
                page = mDatas.size() / COUNT + 1;
                getVisitor();
            }
        });

        // Starts in the loading state. Tapping the layout retries only when the network is
        // available; otherwise it just shows a toast.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    getVisitor();
                }
            }
        });
    }

    /**
     * Each call replaces mVisitorSub, so onDestroy cancels only the most recent request.
     */
    private void getVisitor() {
        mVisitorSub = RetrofitHelper.getUserApi().getVisitor(mUserid, page, COUNT, "diary")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(entity -> {
                // A reCode other than "0" is handled exactly like a request error.
                if ("0".equals(entity.reCode)) {
                    // The list is cleared only after a successful first-page response, so a failed
                    // refresh leaves the old items in place.
                    if (page == 1) {
                        mDatas.clear();
                    }
                    mDatas.addAll(entity.data);
                    Log.d(TAG, "mDatas size() " + mDatas.size());

                    // A page shorter than COUNT means there is no more data: e.g. 7 items stops
                    // load-more and shows the adapter's footer. Exactly 20 items keeps load-more
                    // on, so one more request may return an empty page, which then stops it.
                    if (entity.data.size() < COUNT) {
                        mXRecyclerView.setLoadingMoreEnabled(false);
                        mVisitorAdapter.setFootViewVisible(true);
                    } else {
                        mXRecyclerView.setLoadingMoreEnabled(true);
                        mVisitorAdapter.setFootViewVisible(false);
                    }
                    onLoadSuccess();
                } else {
                    Log.d(TAG, "load failed");
                    onLoadFailure();
                }
            }, throwable -> {
                Log.d(TAG, "load error");
                throwable.printStackTrace();
                onLoadFailure();
            });
    }

    private void onLoadSuccess() {
        // With nothing loaded, shows the no-visitor text in a clickable state, so a tap retries.
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setNoDataContent(getString(R.string.no_visitor));
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
        }
        // Both indicators are ended because the same callback serves refresh and load-more.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        mVisitorAdapter.notifyDataSetChanged();
    }

    private void onLoadFailure() {
        // Switches to the error layout even when earlier pages are already in the list.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        CustomToask.showToast(getString(R.string.load_fail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mVisitorSub != null && !mVisitorSub.isUnsubscribed()) {
            mVisitorSub.unsubscribe();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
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
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
