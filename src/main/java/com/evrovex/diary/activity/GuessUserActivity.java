/*
 * Shows a page of recommended users fetched from a remote service, along with share buttons and a
 * back button. onCreate binds the views, sets up the list, fetches the first page and subscribes
 * to delete events on RxBus. A delete event of type 2 and a pull-to-refresh both advance the page
 * and fetch again. getCareData is the single fetch path, and its callbacks update the list, the
 * empty-state layout and the page counter on the main thread. The bus subscription is released in
 * onDestroy.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.GuessUserAdapter;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.InterestUserEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.rx.DeleteRecommendUserEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 猜你喜欢
 */
public class GuessUserActivity extends BaseFragmentActivity {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.xrecyclerview)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.share_layout)
    LinearLayout shareLayout;

    private GuessUserAdapter mGuessUserAdapter;
    private Subscription mDeleteRecommendUserSub;
    /**
     * Page requested next. Refresh and delete events raise it before fetching, and a failed fetch
     * lowers it again, never below 1.
     */
    private int page = 1;
    private Context mContext;
    /**
     * Page size, sent to the service as the "count" parameter.
     */
    private final int COUNT = 20;
    /**
     * The adapter is given this same list instance, so changes made here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<InterestUserEntity.DataBean> mUserList = new ArrayList<>();
    /**
     * While true, a successful fetch clears the list before adding the new page, so the page
     * replaces what was shown.
     */
    private boolean mIsRefresh = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_user);
        mContext = this;
        // Binding has to happen before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
        getCareData();
        initRxBus();
    }

    private void initRxBus() {
        // The subscription is kept so that onDestroy can end it. Events are handled on the main
        // thread, where page is also changed by the fetch callbacks.
        mDeleteRecommendUserSub = RxBus.getInstance().toObserverable(DeleteRecommendUserEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    loadMoreRecommendUser(event);
                });
    }

    private void loadMoreRecommendUser(DeleteRecommendUserEvent event) {
        // Only type 2 events trigger a fetch; for example, page 3 becomes 4 and page 4 is
        // requested.
        if (event.type == 2) {
            page++;
            getCareData();
        }
    }

    private void initView() {
        mTitle.setText(getString(R.string.guess_like));
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mXRecyclerView.setPullRefreshEnabled(true);
        // Pull-up loading is turned off, which is why onLoadMore below does nothing.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mGuessUserAdapter = new GuessUserAdapter(mContext, mUserList);
        mXRecyclerView.setAdapter(mGuessUserAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for the next page rather than page 1, and with mIsRefresh
                // set that page replaces the list.
                page++;
                mIsRefresh = true;
                getCareData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty or error layout starts the list's refresh, which retries
                // through onRefresh above.
                mXRecyclerView.refresh();
            }
        });
    }

    private void getCareData() {
        Map<String, String> map = new HashMap<>();
        // Both values go as strings; page 2 is sent as page="2", count="20".
        map.put("page", "" + page);
        map.put("count", "" + COUNT);

        RetrofitHelper.getCenterServiceApi()
                .getMoreLike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(followedEntity -> {
                    // Both loading indicators are stopped first, whatever the response holds.
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    // A reCode of "0" marks success. Any other code leaves the list unchanged and
                    // shows the clickable no-data layout.
                    if ("0".equals(followedEntity.reCode)) {
                        if (mIsRefresh) {
                            mUserList.clear();
                        }

                        mUserList.addAll(followedEntity.data);
                        onLoadSuccess();
                    } else {
                        // Undoes the earlier increment so the next attempt asks for the same page;
                        // a failed page 4 sets page back to 3.
                        if (page > 1) {
                            page--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                    }
                }, throwable -> {
                    // Same rollback for a network or parsing error, keeping page at 1 or more.
                    if (page > 1) {
                        page--;
                    }

                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    onLoadFailure();
                    throwable.printStackTrace();
                });
    }

    private void onLoadSuccess() {
        // An empty result shows the no-data layout, which can be tapped to retry.
        if (mUserList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
        }

        mGuessUserAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so that later events no longer start fetches for a destroyed
        // activity.
        if (mDeleteRecommendUserSub != null && !mDeleteRecommendUserSub.isUnsubscribed()) {
            mDeleteRecommendUserSub.unsubscribe();
        }
    }

    private void onLoadFailure() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();

        CustomToask.showToast(getString(R.string.load_fail));
    }

    @OnClick({R.id.back, R.id.wx, R.id.qq, R.id.sina})
    public void onViewClicked(View view) {
        // The back button closes the screen, and each share button shares the app to its own
        // platform.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wx:
                ShareUtils.shareAppFromMedia(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq:
                ShareUtils.shareAppFromMedia(this, SHARE_MEDIA.QQ);
                break;
            case R.id.sina:
                ShareUtils.shareAppFromMedia(this, SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the Umeng share API, which needs them to finish shares started
        // from the buttons above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the time spent on this screen is recorded.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
