/*
 * Shows one tab of an artist's material list in a three-column grid, chosen by the type argument
 * ("1", "0" or "2"), and pages it from the server through getArtistInfo. initViews binds views,
 * reads the arguments, sets the empty-state look and the adapter, and wires pull-to-refresh,
 * load-more and retry; initData subscribes to RefreshArtistEvent and fetches the first page.
 * mDataBeanList is shared with the adapter, so every update changes it in place and then notifies.
 * For type "2", drafts saved in the local database are read into mLocalBeanList and placed ahead
 * of server items, and each response's counts are rebroadcast on RxBus.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MyArtistActivity;
import com.evrovex.diary.adapter.ArtistTemplateAdapter;
import com.evrovex.diary.adapter.SpaceItemDecoration;
import com.evrovex.diary.db.ArtistDiaryTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ArtistMaterialEntity.DataBean;
import com.evrovex.diary.network.entity.ArtistMaterialEntity.DataBean.MattListBean;
import com.evrovex.diary.network.entity.ArtistMaterialEntity.DataBean.UserBean;
import com.evrovex.diary.network.entity.ArtistMaterialEntity.DataBean.UserBean.HonorBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.RefreshArtistEvent;
import com.evrovex.diary.utils.rx.RefreshArtistInfoEvent;
import com.evrovex.diary.utils.rx.RefreshArtistMatterNumEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作家资料template
 */
public class ArtistTemplateFragment extends LazyFragment {
    private static final String TAG = "ArtistTemplateFragment";
    @Bind(R.id.recyclerview)
    XRecyclerView recyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private ArtistTemplateAdapter mTemplateAdapter;
    /**
     * mPage is the 1-based page sent to the server; mCount is the page size and also the threshold
     * that decides whether another page may exist.
     */
    private int mPage = 1;
    private int mCount = 15;
    /**
     * Handed to the adapter as its data; it is only cleared and refilled, never reassigned, so the
     * adapter keeps seeing the same instance.
     */
    private List<MattListBean> mDataBeanList = new ArrayList<>();
    /**
     * Drafts from the local database mapped to MattListBean; only loadLocalDraft fills it, and
     * that runs only for type "2".
     */
    private List<MattListBean> mLocalBeanList = new ArrayList<>();
    private Subscription mRefreshDraft;
    private String type;
    /**
     * Counts and first honor from the latest successful response, sent out with
     * RefreshArtistMatterNumEvent; a response without data leaves them at their previous values.
     */
    private int mSalseNum = 0;
    private int mAuditsNum = 0;
    private int mDraftNum = 0;
    private HonorBean mHonorBean = null;
    private String userid;

    /**
     * Puts the queried user id and the tab type into the arguments, which initView reads back
     * under the same keys.
     */
    public static ArtistTemplateFragment newInstance(String userid, String type) {
        ArtistTemplateFragment fragment = new ArtistTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userid);
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated unattached and returned to the caller; ButterKnife must bind first because
        // initView uses recyclerView and mEmptyLayout.
        View view = inflater.inflate(R.layout.fragment_artist_template,
                container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected void initData() {
        // The subscription is kept in mRefreshDraft and released in onDestroy.
        initRxBus();
        requestData(type);
    }

    private void initView() {
        // Without arguments, userid and type become empty strings.
        if (getArguments() != null) {
            userid = getArguments().getString("user_id");
            type = getArguments().getString("type");
        } else {
            userid = "";
            type = "";
        }

        // Only when the signed-in user views their own page does the empty layout get the extra
        // margin, 125dp converted to pixels.
        if (SPUtils.getUserId().equals(userid)) {
            mEmptyLayout.setOnScrollViewMargin(2, DensityUtil.dip2px(125));
        }

        // Each tab gets its own empty-state text and image, and CUSTOM selects that custom content
        // for the empty layout.
        switch (getArguments().getString("type", "")) {
            case "1":
                mEmptyLayout.tv.setText(getString(R.string.no_template_sail));
                mEmptyLayout.img.setImageResource(R.mipmap.create_template);
                mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                break;
            case "2":
                mEmptyLayout.tv.setText(getString(R.string.no_template_draft));
                mEmptyLayout.img.setImageResource(R.drawable.empty_draft);
                mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                break;
            case "0":
                mEmptyLayout.tv.setText(getString(R.string.no_template_examine));
                mEmptyLayout.img.setImageResource(R.drawable.examine_state);
                mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                break;
            default:
                break;
        }

        mDataBeanList.clear();

        // Only type "1" passes the viewed user's id to the adapter; the other two tabs pass an
        // empty string, and any other type leaves mTemplateAdapter unset.
        switch (type) {
            case "1":
                mTemplateAdapter = new ArtistTemplateAdapter(getContext(), mDataBeanList, "1", userid);
                break;
            case "2":
                mTemplateAdapter = new ArtistTemplateAdapter(getContext(), mDataBeanList, "2", "");
                break;
            case "0":
                mTemplateAdapter = new ArtistTemplateAdapter(getContext(), mDataBeanList, "0", "");
                break;
            default:
                break;
        }

        // Three items per row.
        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(wrapContentGridLayoutManager);
        recyclerView.setAdapter(mTemplateAdapter);
        //分割线
        recyclerView.addItemDecoration(new SpaceItemDecoration(45));

        // onRefresh always restarts at page 1. Online, type "2" rereads drafts from the database
        // and then requests; offline, no request is made, so cached drafts are shown and the
        // refresh spinner is stopped right here.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                if (Utils.isNetworkAvailable()) {
                    if ("2".equals(type)) {
                        loadLocalDraft();
                    }
                    requestData(type);
                } else {
                    CustomToask.showNotNetworkToast();
                    if ("2".equals(type)) {
                        // Uses drafts loaded earlier; the database is not read again on this
                        // offline path.
                        if (mLocalBeanList != null && mLocalBeanList.size() > 0) {
                            mDataBeanList.clear();
                            mDataBeanList.addAll(mLocalBeanList);
                            mTemplateAdapter.notifyDataSetChanged();
                        }
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before requesting; if the request fails, the error handler
                // steps it back, so after page 2 fails mPage returns to 1 and the next load-more
                // asks for page 2 again.
                mPage++;
                if ("2".equals(type)) {
                    loadLocalDraft();
                }
                requestData(type);
            }
        });

        // Tapping the empty layout retries from page 1 like a refresh, but without the network
        // check.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mPage = 1;
            if ("2".equals(type)) {
                loadLocalDraft();
            }
            requestData(type);
        });

        if ("2".equals(type)) {
            loadLocalDraft();
        }
    }

    private void initRxBus() {
        // Events are observed on the main thread because refreshMatter changes views and the
        // adapter's list.
        mRefreshDraft = RxBus.getInstance().toObserverable(RefreshArtistEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshMatter);
    }

    /**
     * Each event type targets one tab: 0 reloads type "1" and selects pager item 0, 1 reloads type
     * "0" and selects item 1, and 2 rereads local drafts, reloads type "2" and selects item 2.
     * Other pairings do nothing, so only the fragment whose type matches reacts.
     */
    private void refreshMatter(RefreshArtistEvent event) {
        try {
            if (event.type == 0 && "1".equals(type)) {
                mPage = 1;
                requestData("1");
                if (getActivity() instanceof MyArtistActivity) {
                    ((MyArtistActivity) getActivity()).mIndicatorViewPager.setCurrentItem(0, true);
                }
            } else if (1 == event.type && "0".equals(type)) {
                mPage = 1;
                requestData("0");
                if (getActivity() instanceof MyArtistActivity) {
                    ((MyArtistActivity) getActivity()).mIndicatorViewPager.setCurrentItem(1, true);
                }
            } else if (2 == event.type && "2".equals(type)) {
                mPage = 1;
                if ("2".equals(type)) {
                    loadLocalDraft();
                }
                requestData("2");
                if (getActivity() instanceof MyArtistActivity) {
                    ((MyArtistActivity) getActivity()).mIndicatorViewPager.setCurrentItem(2, true);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed here instead of propagating out of the
            // subscriber.
            e.printStackTrace();
        }

    }

    /**
     * Sends the viewer's id from SPUtils and the queried userid, with page and count as strings.
     * The own-page branch tracks counts for all tabs and merges local drafts; the other branch
     * publishes the viewed user's profile. The type parameter shadows the field, and every caller
     * passes a value equal to the field.
     */
    private void requestData(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("needuser", "yes");
        params.put("userid", SPUtils.getUserId());
        params.put("queryuser", userid);
        params.put("matttype", "0");
        params.put("type", type);
        params.put("page", mPage + "");
        params.put("count", mCount + "");

        if (SPUtils.getUserId().equals(userid)) {
            // The request runs on an IO thread and its result is handled on the main thread, where
            // views and the adapter's list change.
            RetrofitHelper.getMarketApi().getArtistInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // The list changes only when reCode and busCode are both "0"; the
                        // refreshComplete and loadMoreComplete calls at the end run for every
                        // response, so the spinners always stop.
                        if ("0".equals(entity.reCode)) {
                            if (entity.data != null) {
                                if ("0".equals(entity.data.busCode)) {
                                    DataBean dataBean = entity.data;
                                    mDraftNum = 0;
                                    if (dataBean != null) {
                                        mSalseNum = dataBean.salseNum;
                                        mAuditsNum = dataBean.auditsNum;
                                        mDraftNum = dataBean.draftNum;

                                        // The draft count is the server's draftNum plus the local
                                        // database drafts, so 4 on the server and 2 saved locally
                                        // gives 6.
                                        mDraftNum += getLocalDraftNum();

                                        // Only the first honor is kept; an empty or missing list
                                        // leaves mHonorBean unchanged.
                                        if (dataBean.user != null && dataBean.user.honorList != null) {
                                            if (dataBean.user.honorList.size() > 0) {
                                                mHonorBean = dataBean.user.honorList.get(0);
                                            }
                                        }
                                    }

                                    // Page 1 replaces the list, and for drafts the local items go
                                    // in first so server drafts follow them; later pages only
                                    // append.
                                    if (mPage == 1) {
                                        mDataBeanList.clear();

                                        if ("2".equals(type)) {
                                            mDataBeanList.addAll(mLocalBeanList);
                                            if (mLocalBeanList.size() > 0) {
                                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                            }
                                        }
                                    }

                                    if (entity.data.mattList != null) {
                                        // A short page marks the end: with mCount 15, receiving 12
                                        // items turns load-more off, while receiving 15 turns it
                                        // on.
                                        if (entity.data.mattList.size() < mCount) {
                                            recyclerView.setLoadingMoreEnabled(false);
                                        } else {
                                            recyclerView.setLoadingMoreEnabled(true);
                                        }
                                        mDataBeanList.addAll(entity.data.mattList);

                                        if (mDataBeanList.size() > 0) {
                                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                        }
                                    }

                                    mTemplateAdapter.notifyDataSetChanged();
                                } else {
                                    // A non-zero busCode makes the drafts tab fall back to local
                                    // drafts alone and makes other tabs show the custom empty
                                    // state; the notify below announces the list change.
                                    if ("2".equals(type)) {
                                        if (mLocalBeanList.size() > 0) {
                                            mDataBeanList.clear();
                                            mDataBeanList.addAll(mLocalBeanList);
                                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                        } else {
                                            mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                                        }
                                    } else {
                                        mEmptyLayout.setErrorType(EmptyLayout.CUSTOM);
                                        Log.d(TAG, "requestData: " + type);
                                    }
                                }
                            }
                            mTemplateAdapter.notifyDataSetChanged();
                            // All four counts and the honor are posted, and only when reCode is
                            // "0".
                            RxBus.getInstance().post(new RefreshArtistMatterNumEvent(mSalseNum, mAuditsNum, mDraftNum, mHonorBean));
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }, (throwable) -> {
                        throwable.printStackTrace();
                        // Undoes the increment from onLoadMore so the same page is requested next
                        // time; page 1 stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        // Offline with cached drafts, the error view is hidden again and the
                        // drafts are shown in its place.
                        if (!Utils.isNetworkAvailable()) {
                            if (mLocalBeanList != null && mLocalBeanList.size() > 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                mDataBeanList.clear();
                                mDataBeanList.addAll(mLocalBeanList);
                                mTemplateAdapter.notifyDataSetChanged();
                            }
                        }
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    });
        } else {
            // On another user's page, only the sales count and honor are tracked, and the user's
            // id, nick, header, sign and care are rebroadcast as RefreshArtistInfoEvent.
            RetrofitHelper.getMarketApi().getArtistInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if ("0".equals(entity.reCode)) {
                            DataBean dataBean = entity.data;
                            if (dataBean != null) {
                                if ("0".equals(dataBean.busCode)) {
                                    mSalseNum = dataBean.salseNum;
                                    if (dataBean.user != null && dataBean.user.honorList != null) {
                                        if (dataBean.user.honorList.size() > 0) {
                                            mHonorBean = dataBean.user.honorList.get(0);
                                        }
                                    }
                                    UserBean user = dataBean.user;
                                    if (user != null) {
                                        RxBus.getInstance().post(new RefreshArtistInfoEvent(user.userid, user.nick, user.header, user.sign, user.care));
                                    }

                                    if (mPage == 1) {
                                        mDataBeanList.clear();
                                    }

                                    if (entity.data.mattList != null) {
                                        if (entity.data.mattList.size() < mCount) {
                                            recyclerView.setLoadingMoreEnabled(false);
                                        } else {
                                            if (recyclerView != null)
                                                recyclerView.setLoadingMoreEnabled(true);
                                        }
                                        mDataBeanList.addAll(entity.data.mattList);

                                        if (mDataBeanList.size() > 0) {
                                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                        }
                                    }
                                }
                            } else {
                                // Missing data shows NODATA and a non-zero reCode shows
                                // NETWORK_ERROR, while a non-zero busCode leaves the empty layout
                                // unchanged.
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        mTemplateAdapter.notifyDataSetChanged();
                        // This two-argument event carries only the sales count and honor; audit
                        // and draft counts are not sent for other users.
                        RxBus.getInstance().post(new RefreshArtistMatterNumEvent(mSalseNum, mHonorBean));
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }, (throwable) -> {
                        throwable.printStackTrace();
                        if (mPage > 1) {
                            mPage--;
                        }
                        if (mEmptyLayout != null)
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    });
        }
    }

    /**
     * Rebuilds mLocalBeanList from the signed-in user's drafts in the database: each becomes a
     * MattListBean whose mid is the table id, img the rendered image, price empty and title the
     * placeholder string. Clearing first keeps repeated calls from duplicating drafts, and
     * getString needs the fragment attached to a context.
     */
    private void loadLocalDraft() {
        mLocalBeanList.clear();
        List<ArtistDiaryTable> artistDiaryList = DatabaseBusiness.getArtistDiaryList(SPUtils.getUserId());
        if (artistDiaryList != null && artistDiaryList.size() > 0) {
            for (int i = 0; i < artistDiaryList.size(); i++) {
                ArtistDiaryTable table = artistDiaryList.get(i);
                MattListBean mattListBean = new MattListBean();
                mattListBean.mid = table.table_id + "";
                mattListBean.img = table.renderimg;
                mattListBean.price = "";
                mattListBean.title = getString(R.string.no_fill_title);
                mLocalBeanList.add(mattListBean);
            }
        }
    }

    /**
     * Queries the database again instead of reading mLocalBeanList, so the count covers stored
     * drafts even on tabs where loadLocalDraft never runs.
     */
    private int getLocalDraftNum() {
        List<ArtistDiaryTable> artistDiaryList = DatabaseBusiness.getArtistDiaryList(SPUtils.getUserId());
        if (artistDiaryList != null && artistDiaryList.size() > 0) {
            return artistDiaryList.size();
        }

        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RefreshArtistEvent subscription so the bus no longer calls into a destroyed
        // fragment.
        if (mRefreshDraft != null && !mRefreshDraft.isUnsubscribed()) {
            mRefreshDraft.unsubscribe();
        }
    }
}
