/*
 * Shows a paged list of topics for one tribe, fetched from the discover API and sorted by the
 * "type" argument, with pull-to-refresh and load-more. The list mDatas backs the TopicsAdapter.
 * loadData fills it page by page, RxBus events patch its counts or put a newly written topic at
 * the top, and the share and delete callbacks update or remove rows. A tap on an item opens the
 * topic detail, starts a share, or opens a bottom popup that offers delete for the user's own
 * topics and report for everyone else's. loadData and the event handlers use the adapter and views
 * built in initViews, so those must exist first. onDestroy ends both event subscriptions.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ReportActivity;
import com.evrovex.diary.activity.TopicSecondDetailActivity;
import com.evrovex.diary.adapter.TopicsAdapter;
import com.evrovex.diary.bean.TopicDetailBean;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.network.entity.TopicDetailEntity;
import com.evrovex.diary.utils.CommentUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.rx.ReplyEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.WriteTopicEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 话题列表页面
 */
public class TopicFragment extends LazyFragment {
    /**
     * Root view inflated in initViews; initPopupWindow anchors its popups to the recycler view
     * found inside it.
     */
    private View mView;
    private RecyclerView mRecyclerview;
    private EmptyLayout mEmptyLayout;
    private TopicsAdapter mAdapter;
    /**
     * Rows given to the adapter when it is built; every change to this list is followed by
     * notifyDataSetChanged so the screen redraws.
     */
    private List<TopicDetailBean> mDatas = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page number sent to the server; refresh resets it to 1 and load-more increments it
     * before each request.
     */
    private int page = 1;
    /**
     * Page size sent as pageSize with every request.
     */
    private int count = 10;
    /**
     * Both subscriptions are kept so onDestroy can end them.
     */
    private Subscription mCommentSub;
    private Subscription mTopicSub;
    /**
     * Sort key from the "type" argument, sent as orderBy; only the value "time" lets a new topic
     * be added locally.
     */
    private String mTagType;
    private String mTribeid;
    /**
     * Share targets offered in the share panel, in this order.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};
    private String mTitle;
    private CommentUtils mCommentUtils;
    /**
     * Popup currently shown; each call to showJubao or deleteTopic replaces it with a new one.
     */
    private PopupWindow window;
    private View mPopupView;
    private static final String TAG = "TopicFragment";
    private static final String APPCODE = "diary";

    /**
     * @return TopicFragment
     */
    public static TopicFragment newInstance() {
        Bundle bundle = new Bundle();
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_topic, container, false);
        mTagType = getArguments().getString("type");
        mTribeid = getArguments().getString("tribeid");
        mTitle = getArguments().getString("title");
        mCommentUtils = new CommentUtils(getContext());

        initView(mView);
        return mView;
    }

    @Override
    protected void initData() {
        loadData();
        initRxBus();
    }

    /**
     * Both streams are observed on the main thread, so the handlers can change mDatas and the
     * adapter directly.
     */
    private void initRxBus() {
        mCommentSub = RxBus.getInstance().toObserverable(ReplyEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshComment);
        mTopicSub = RxBus.getInstance().toObserverable(WriteTopicEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshTopic);

    }

    /**
     * 同步点赞、评论、分享数
     *
     * @param event
     */
    private void refreshComment(ReplyEvent event) {
        // Matches rows to the event by topic code against event.commentid, skipping rows with an
        // empty code; each matching row takes the praise flag and the three counts from the event,
        // and the list redraws even when nothing matched.
        for (TopicDetailBean detailBean : mDatas) {
            if (!TextUtils.isEmpty(detailBean.getTopicCode()) && detailBean.getTopicCode().equals(event.commentid)) {
                detailBean.setIspraise(event.isPraise);
                detailBean.setPraiseNum(event.praisenum);
                detailBean.setCommentNum(event.replynum);
                detailBean.setShareNum(event.sharenum);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void refreshTopic(WriteTopicEvent event) {
        // Only the time ordering takes the new topic locally; for other orderings the event is
        // ignored.
        if ("time".equals(mTagType)) {
            // The list is about to hold at least one row, so the empty state is hidden.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // Existing rows are copied aside and the list is cleared so the new row can go first;
            // for example [A, B] becomes [new, A, B].
            ArrayList<TopicDetailBean> temp = new ArrayList<>();
            temp.addAll(mDatas);
            mDatas.clear();


            String userMedal = SPUtils.get("user_medal", "").toString();
            List<TopicDetailEntity.DataBean.UserHor> userHors = new ArrayList<>();
            if (!TextUtils.isEmpty(userMedal)) {
                List<FansAndCareNumEntity.DataBean.UserHor> list = new Gson().fromJson(userMedal, new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                }.getType());
                for (int i = 0; i < list.size(); i++) {
                    userHors.add(new TopicDetailEntity.DataBean.UserHor(list.get(i).horid, list.get(i).img));
                }
            }

            TopicDetailBean temp1 = new TopicDetailBean();
            // event.addtime must be a decimal number string, otherwise Long.parseLong throws
            // NumberFormatException.
            temp1.setCreateTime(Long.parseLong(event.addtime));
            // A freshly written topic starts with zero comments, praises and shares and is not
            // praised by the user.
            temp1.setCommentNum(0);
            temp1.setContent(event.content);
            temp1.setImg(event.img);
            temp1.setIspraise(false);
            temp1.setPraiseNum(0);
            temp1.setShareNum(0);
            temp1.setTopicCode(event.topicid);
            temp1.setTribeCode(mTribeid);
            temp1.setUserId(SPUtils.getUserId());
            // Author details come from stored preferences: user id, nickname, icon, and an empty
            // fourth field.
            TopicDetailBean.MemBase base1 = new TopicDetailBean.MemBase(SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString(),
                    SPUtils.get("user_icon", "").toString(), "");
            temp1.setMemBase(base1);
            mDatas.add(temp1);

            mDatas.addAll(temp);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new TopicsAdapter(R.layout.topics_item, mDatas);
        mRecyclerview.setAdapter(mAdapter);
        // position indexes both the adapter and mDatas; a null item ends the handler before any
        // branch runs.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            TopicDetailBean item = (TopicDetailBean) adapter.getItem(position);
            if (item == null)
                return;
            switch (view1.getId()) {
                case R.id.root_layout:
                    Intent intent = new Intent(getContext(), TopicSecondDetailActivity.class);
                    intent.putExtra("topicid", mDatas.get(position).getTopicCode());
                    intent.putExtra("title", mTitle);
                    startActivity(intent);
                    break;
                case R.id.share_layout:
                    share(position);
                    break;
                case R.id.more:
                    // Rows owned by the current user get the delete popup; all other rows get the
                    // report popup.
                    if (mDatas.get(position).getUserId().equals(SPUtils.getUserId())) {
                        deleteTopic(position);
                    } else {
                        showJubao(position);
                    }
                    break;
                default:
                    break;
            }
        });


        // Load-more is turned off while a refresh runs, so both cannot request at once; loadData's
        // callbacks turn it back on.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mAdapter.setEnableLoadMore(false);
            page = 1;
            loadData();
        });
        // The refresh layout's own load-more is off; paging is driven by the adapter's load-more
        // listener instead.
        mRefreshLayout.setEnableLoadMore(false);
        // Load-more ends any refresh still running, stops the fling and then asks for the next
        // page.
        mAdapter.setOnLoadMoreListener(() -> {
            mRefreshLayout.finishRefresh();
            mRecyclerview.stopScroll();
            page++;
            loadData();
        }, mRecyclerview);

        // The loading state shows until the first response arrives.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a tap only shows a toast; the isAdded check keeps getString from
                // running while the fragment is detached.
                if (!Utils.isNetworkAvailable(getContext())) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    loadData();
                }
            }
        });
    }

    private void share(int position) {
        // The share card uses the poster's header image as thumbnail, the fragment title as title
        // and the topic text as description.
        UMImage image = new UMImage(getContext(), mDatas.get(position).getMemBase().getHeader());
        String title = mTitle;
        String content = mDatas.get(position).getContent();
        // Link to the topic's share page; the query carries the topic code, os=android and the
        // app's package name.
        String imageUrl = "https://h5.app.example/share/topicshare.html?topiccode=" + mDatas.get(position).getTopicCode() + "&os=android&pkgname=" + getContext().getPackageName();

        UMWeb web = new UMWeb(imageUrl);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);
        new ShareAction(getActivity())
                .setDisplayList(shareList)
                .withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // The statistic is recorded when sharing starts, with a count of 1, before
                        // the outcome is known.
                        StatisticsUtils.StatisticsFour("sharetopic", mDatas.get(position).getTopicCode(), 1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                        // The local share count goes up by one, and the server is told through
                        // shareTopic, only after a successful share.
                        mDatas.get(position).setShareNum(mDatas.get(position).getShareNum() + 1);
                        mAdapter.notifyDataSetChanged();
                        shareTopic(position);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }
                }).open();
    }

    private void shareTopic(int position) {
        // Reports one share of the topic to the server with an encrypted body; nothing on screen
        // changes from the response, and errors are only printed.
        Map<String, Object> map = new HashMap<>();
        map.put("topicCode", mDatas.get(position).getTopicCode());

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getDiscoverApi().updateShareNum(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            if ("0".equals(entity.getBusCode())) {
                            }
                        }
                        , e -> e.printStackTrace());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    private void showJubao(int position) {
        // Reuses the delete/cancel popup layout and relabels its first button as report.
        mPopupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(getString(R.string.report));
        delete.setOnClickListener(v -> {
            // Opens the report screen with show_type "topic" and the topic code, then closes the
            // popup.
            Intent intent = new Intent(mContext, ReportActivity.class);
            intent.putExtra("show_type", "topic");
            intent.putExtra("code_relate", mDatas.get(position).getTopicCode());
            startActivity(intent);
            dismissPopupWindow();
        });
        cancel.setOnClickListener(v -> dismissPopupWindow());
    }

    private void deleteTopic(int position) {
        // Same popup as showJubao, labeled delete; pressing it closes the popup first, then asks
        // the server to delete the topic.
        mPopupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(getString(R.string.delete));
        delete.setOnClickListener(v -> {
            dismissPopupWindow();
            // The row is captured as an object now, so remove(target) in the response still finds
            // it if an insertion shifts positions in the meantime.
            TopicDetailBean target = mDatas.get(position);
            Map<String, Object> map = new HashMap<>();
            map.put("topicCode", target.getTopicCode());

            RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

            RetrofitHelperNew.getDiscoverApi().deleteTopic(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                                if ("0".equals(entity.getBusCode())) {
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                    // The item captured when delete was pressed is removed, only
                                    // after the server answers with busCode "0".
                                    mDatas.remove(target);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            , e -> CustomToask.showNotNetworkToast());
        });
        cancel.setOnClickListener(v -> dismissPopupWindow());
    }

    private void initPopupWindow() {
        // mPopupView must be inflated before this runs; the popup is full width, sized to its
        // content and shown at once at the bottom of the recycler view.
        window = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable is dismissed by a touch outside it or by
        // the back key.
        window.setFocusable(true);
        // A fully transparent background: the popup's own layout supplies the visible colors.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) mView.findViewById(R.id.recyclerview), Gravity.BOTTOM, 0, 0);
        // The activity dims to half alpha while the popup is open; the dismiss listener restores
        // it to 1.
        backgroundAlpha(getActivity(), 0.5f);
        // 弹窗消失时恢复背景透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * 隐藏底部弹出pop
     */
    public void dismissPopupWindow() {
        // Guards calls made when no popup was ever built or the current one is already gone.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 弹出popUpWindow时，背景变半透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the activity's whole window; setAttributes is needed for the
        // changed parameters to apply.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // FLAG_DIM_BEHIND is added on every call, including the restore to 1, and is never cleared
        // here.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private void loadData() {

        // The request carries tribe, sort key, page and page size, sent as an encrypted body; the
        // work runs on the io scheduler and results come back on the main thread.
        Map<String, Object> params = new HashMap<>();
        params.put("tribeCode", mTribeid);
        params.put("orderBy", mTagType);
        params.put("page", page);
        params.put("pageSize", count);

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);

        RetrofitHelperNew.getDiscoverApi().getTopicList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            // Every response ends the refresh spinner and turns load-more back on,
                            // whatever busCode says.
                            mRefreshLayout.finishRefresh();
                            mAdapter.setEnableLoadMore(true);
                            if ("0".equals(entity.getBusCode())) {
                                // An empty page: on page 1 the list is cleared and the clickable
                                // no-data state shows the empty tip; on a later page the rows stay
                                // and loadMoreEnd marks the end, so after page 2 filled 20 rows an
                                // empty page 3 keeps those 20.
                                if (entity.getTopicList() == null || entity.getTopicList().size() <= 0) {
                                    if (page == 1) {
                                        mDatas.clear();
                                        mAdapter.notifyDataSetChanged();
                                        mAdapter.loadMoreComplete();
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                                        if (isAdded()) {
                                            mEmptyLayout.setErorText(getString(R.string.empty_topic_tip));
                                        }
                                    } else {
                                        mAdapter.loadMoreEnd();
                                    }
                                } else {
                                    // Page 1 replaces the rows and later pages append; with a page
                                    // size of 10, page 2 adds rows 11 to 20.
                                    if (page == 1) {
                                        mDatas.clear();
                                    }
                                    mDatas.addAll(entity.getTopicList());
                                    mAdapter.loadMoreComplete();
                                    onLoadSuccess();
                                }
                            } else {
                                // A non-zero busCode shows the error state but keeps the rows
                                // already loaded.
                                mAdapter.loadMoreComplete();
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                        },
                        e -> {
                            // On failure the error state and a toast appear, and loadMoreFail lets
                            // the user retry the same page from the list footer.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            Log.d(TAG, "loadData: " + e);
                            if (isAdded()) {
                                CustomToask.showToast(getString(R.string.load_fail));
                            }
                            mRefreshLayout.finishRefresh();
                            mAdapter.loadMoreFail();
                            mAdapter.setEnableLoadMore(true);
                        });
    }

    private void onLoadSuccess() {
        // Redraws after rows were appended and hides the empty state while the list has rows.
        mRefreshLayout.finishRefresh();
        mAdapter.notifyDataSetChanged();
        if (mDatas.size() > 0)
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            mEmptyLayout.setErorText(getString(R.string.empty_topic_tip));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending both bus subscriptions stops events from reaching this fragment after it is
        // destroyed.
        if (mCommentSub != null && !mCommentSub.isUnsubscribed())
            mCommentSub.unsubscribe();
        if (mTopicSub != null && !mTopicSub.isUnsubscribed())
            mTopicSub.unsubscribe();
    }
}
