/*
 * Runs the Discover screen: a search header, a topic list, a paged recommendation card, a
 * recommended interest-group list and a horizontal list of recently visited groups. initViews
 * inflates and binds the layout, pushes the header below the status bar and creates the last-visit
 * list. initData creates the other two lists and then fires three requests; the last-visit request
 * fires again on every onVisible and onResume. Each request runs on the io scheduler and delivers
 * to the main thread. A reply whose bus code is not "0", an empty or null list, or an error hides
 * that section. Adapters must exist before replies arrive, because the callbacks call
 * notifyDataSetChanged on them.
 */
package com.evrovex.diary.fragment.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MainSearchActivity;
import com.evrovex.diary.activity.TasteDetailActivity;
import com.evrovex.diary.activity.TopicActivity;
import com.evrovex.diary.activity.TopicDetailActivity;
import com.evrovex.diary.activity.discover.InterestGroupActivity;
import com.evrovex.diary.adapter.TopicAdapter;
import com.evrovex.diary.adapter.discover.FindInterestGroupAdapter;
import com.evrovex.diary.adapter.discover.LastVisitInterestGroupAdapter;
import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.bean.discover.TopicBean;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.newentity.RecomListByDiscoverEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.transitionseverywhere.ChangeText;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverNewFragment extends LazyFragment {

    /**
     * initStatusBar adds a top margin to this view, which only works while its parent in the
     * layout gives it LinearLayout.LayoutParams.
     */
    @Bind(R.id.rl_search)
    View mHeaderView;

    @Bind(R.id.recycler_topic)
    RecyclerView mTopicRecycler;

    @Bind(R.id.rl_topic)
    View mTopicView;

    @Bind(R.id.rl_recom)
    View mRecomView;

    @Bind(R.id.tv_recommend_des)
    TextView mRecommendDesTv;

    @Bind(R.id.tv_recommend_tag)
    TextView mRecommendTagTv;

    @Bind(R.id.tv_recommend_read_num)
    TextView mRecommendReadNumTv;

    @Bind(R.id.tv_recommend_img)
    ImageView mRecommendImg;

    @Bind(R.id.tv_next)
    TextView mNextTv;

    @Bind(R.id.tv_before)
    TextView mBeforeTv;

    @Bind(R.id.rectangle_recom)
    RelativeLayout mRectangle3p1Layout;

    @Bind(R.id.rl_find_interest_group)
    View mFindInterestGroupView;

    @Bind(R.id.recycler_find_interest_group)
    RecyclerView mFindInterestRecycler;

    @Bind(R.id.rl_last_visit_interest_group)
    View mLastVisitInterestGroupView;

    @Bind(R.id.recycle_last_visit)
    RecyclerView mLastVisitRecycler;

    /**
     * Each adapter is built around one of the lists below and keeps using it. The lists are filled
     * in place and followed by notifyDataSetChanged, so they must never be reassigned.
     */
    private TopicAdapter mTopicAdapter;
    private FindInterestGroupAdapter mInterestGroupAdapter;
    private LastVisitInterestGroupAdapter mLastVisitInterestGroupAdapter;

    private ArrayList<TopicBean> mDatas = new ArrayList<>();
    private ArrayList<InterestGroupBean> mFindGroupBeans = new ArrayList<>();
    private ArrayList<InterestGroupBean> mLastVisitGroupBeans = new ArrayList<>();

    /**
     * Null until getRecomData runs, which replaces it with an empty list at request time and fills
     * it only on a successful, non-empty reply; every reader checks for null first.
     */
    private List<RecomListByDiscoverEntity.RecomBean> mRecomBeanList;
    /**
     * Position in mRecomBeanList of the card on screen. It starts at 0 to match getRecomData,
     * which draws the first card itself.
     */
    private int mCurrentIndex = 0;

    /**
     * Builds the fragment with an empty argument Bundle; nothing in this class reads arguments.
     */
    public static DiscoverNewFragment newIntence() {
        Bundle args = new Bundle();

        DiscoverNewFragment fragment = new DiscoverNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_new, container, false);
        ButterKnife.bind(this, view);
        initStatusBar();
        // Created here, not in initData, so that its adapter already exists when onVisible or
        // onResume fires getLastVisitInterestGroupData.
        setLastVisitInterestRecycler();
        return view;
    }

    private void initStatusBar() {
        // 处理沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
            params.topMargin = Utils.getStatusHeight(mContext) + DensityUtil.dip2px(16);
            mHeaderView.setLayoutParams(params);
        }
    }

    @Override
    protected void initData() {
        // Recyclers and adapters are set up before the requests that feed them; the request
        // callbacks assume the adapters are non-null.
        setTopicRecycler();
        setFindInterestRecycler();
        getInterestGroupData();
        getData();
        getRecomData();
    }

    @Override
    protected void onVisible() {
        // Refetches recently visited groups each time the fragment becomes visible and repaints
        // the window status bar white for this screen.
        super.onVisible();
        getLastVisitInterestGroupData();
        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.white);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also refetches on resume, so the list updates after returning from a group page. When
        // both hooks fire, two requests run and the later reply wins.
        getLastVisitInterestGroupData();
    }

    @OnClick({R.id.tv_next, R.id.tv_before, R.id.rectangle_recom, R.id.rl_search,
            R.id.tv_all_interest_group, R.id.tv_all_my_favorite, R.id.tv_all_topic})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search: {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                // The "type" extra of "discover" tells MainSearchActivity where the search was
                // opened from.
                intent.putExtra("type", "discover");
                startActivity(intent);
            }
            break;

            case R.id.tv_next:
                // Advances only while a later card exists. With 3 cards, pressing next from index
                // 0 gives 1 and both labels turn #666666. Pressing again gives 2, which equals
                // size − 1, so next turns #CCCCCC to mark the end.
                if (mRecomBeanList != null && mCurrentIndex < mRecomBeanList.size() - 1) {
                    mCurrentIndex++;
                    setRecommendUI(mRecomBeanList.get(mCurrentIndex));
                    if (mCurrentIndex == mRecomBeanList.size() - 1) {
                        mNextTv.setTextColor(Color.parseColor("#CCCCCC"));
                        mBeforeTv.setTextColor(Color.parseColor("#666666"));
                    } else {
                        mNextTv.setTextColor(Color.parseColor("#666666"));
                        mBeforeTv.setTextColor(Color.parseColor("#666666"));
                    }
                }
                break;

            case R.id.tv_before:
                // Mirror of next: with index 1, pressing before gives 0, so before turns #CCCCCC
                // and next stays #666666.
                if (mRecomBeanList != null && mCurrentIndex > 0) {
                    mCurrentIndex--;
                    setRecommendUI(mRecomBeanList.get(mCurrentIndex));
                    if (mCurrentIndex == 0) {
                        mNextTv.setTextColor(Color.parseColor("#666666"));
                        mBeforeTv.setTextColor(Color.parseColor("#CCCCCC"));
                    } else {
                        mNextTv.setTextColor(Color.parseColor("#666666"));
                        mBeforeTv.setTextColor(Color.parseColor("#666666"));
                    }
                }
                break;

            case R.id.rectangle_recom:
                // Opens whichever card mCurrentIndex points at; before the reply there is none.
                if (mRecomBeanList == null || mRecomBeanList.isEmpty()) {
                    break;
                }
                // Uses the card on screen. The guard above ensures that index 0 is valid before
                // the first reply.
                RecomListByDiscoverEntity.RecomBean recomBean = mRecomBeanList.get(mCurrentIndex);
                // Copies the card's fields into a JumpItem and hands it to Utils.jumpActivity.
                // getRelaCode is passed in two positions, and h5Type is set on the field after
                // construction.
                JumpItem item = new JumpItem(recomBean.getRelaCode(), recomBean.getCate(),
                        recomBean.getShowType(), recomBean.getBrief(),
                        recomBean.getHtml(), recomBean.getComType(),
                        recomBean.getWebType(), "",
                        recomBean.getRelaCode(), 0, true, recomBean.getPath());
                item.h5Type = recomBean.getH5Type();
                Utils.jumpActivity(mContext, item);
                break;

            case R.id.tv_all_topic: {
                Intent intent = new Intent(mContext, TopicActivity.class);
                mContext.startActivity(intent);
            }
            break;

            case R.id.tv_all_interest_group: {
                Intent intent = new Intent(mContext, InterestGroupActivity.class);
                // Both "all" buttons open InterestGroupActivity; only the "index" extra differs, 0
                // for all groups and 1 for favorites.
                intent.putExtra("index", 0);
                mContext.startActivity(intent);
            }
            break;

            case R.id.tv_all_my_favorite: {
                Intent intent = new Intent(mContext, InterestGroupActivity.class);
                intent.putExtra("index", 1);
                mContext.startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    private void setTopicRecycler() {
        // The adapter shares mDatas, so the click handler can index that same list by adapter
        // position to build the detail intent.
        mTopicAdapter = new TopicAdapter(R.layout.topic_item, mDatas, true);
        mTopicRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mTopicRecycler.setAdapter(mTopicAdapter);
        mTopicAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            Intent intent = new Intent(mContext, TopicDetailActivity.class);
            TopicBean bean = mDatas.get(position);
            intent.putExtra("tribeid", bean.getTribeCode());
            intent.putExtra("title", bean.getDesc());
            intent.putExtra("image", bean.getImg());
            intent.putExtra("actnum", bean.getActNum());
            startActivity(intent);
        });
    }

    /**
     * 设置发现兴趣组
     */
    private void setFindInterestRecycler(){
        // Fixed size and disabled nested scrolling leave scrolling to the enclosing layout, so
        // this list scrolls with the page.
        mFindInterestRecycler.setHasFixedSize(true);
        mFindInterestRecycler.setNestedScrollingEnabled(false);
        mInterestGroupAdapter = new FindInterestGroupAdapter(R.layout.item_find_interest_group, mFindGroupBeans);
        mFindInterestRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mFindInterestRecycler.setAdapter(mInterestGroupAdapter);

        mInterestGroupAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            Intent intent = new Intent(mContext, TasteDetailActivity.class);
            // The group id is read from mFindGroupBeans at the clicked position, the same list the
            // adapter displays.
            intent.putExtra("tid", mFindGroupBeans.get(position).getGroupId());
            mContext.startActivity(intent);
        });
    }

    private void setLastVisitInterestRecycler() {
        mLastVisitRecycler.setHasFixedSize(true);
        mLastVisitRecycler.setNestedScrollingEnabled(false);
        mLastVisitInterestGroupAdapter = new LastVisitInterestGroupAdapter(R.layout.item_last_visit_interest_group, mLastVisitGroupBeans);
        // Horizontal orientation with no reversed layout, so recently visited groups run left to
        // right.
        mLastVisitRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mLastVisitRecycler.setAdapter(mLastVisitInterestGroupAdapter);

        mLastVisitInterestGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, TasteDetailActivity.class);
            intent.putExtra("tid", mLastVisitGroupBeans.get(position).getGroupId());
            mContext.startActivity(intent);
        });
    }

    private void getRecomData() {
        // A fresh empty list is installed before the request, so while the reply is pending, next,
        // before and the card click see an empty list and do nothing.
        mRecomBeanList = new ArrayList<>();
        // Sends an encrypted body built from an empty map; this endpoint takes no parameters.
        RequestBody body = JSONUtils.getEncryptRequestBody(new HashMap<>());
        RetrofitHelperNew.getDiscoverApi().getRecomListByDiscover(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A bus code of "0" means success; "0".equals also treats a null code as
                    // failure instead of throwing.
                    if ("0".equals(entity.getBusCode())) {
                        if (entity.getDataList() != null && entity.getDataList().size() > 0) {
                            mRecomBeanList.addAll(entity.getDataList());
                            // The first card is shown, so before is greyed and next is active,
                            // matching mCurrentIndex 0.
                            mBeforeTv.setTextColor(Color.parseColor("#CCCCCC"));
                            mNextTv.setTextColor(Color.parseColor("#666666"));
                            // The first card is drawn directly rather than through setRecommendUI,
                            // so it appears without the text transition.
                            RecomListByDiscoverEntity.RecomBean recomBean = entity.getDataList().get(0);
                            mRecommendDesTv.setText(recomBean.getBrief());
                            mRecommendTagTv.setText(recomBean.getLabel());
                            mRecommendReadNumTv.setText(NumberUtils.intChange2Str(recomBean.getClickNum()) + "阅读");
                            ImageUtils.showHorizontal(mContext, recomBean.getImg(), mRecommendImg);
                        } else {
                            // A successful but empty reply hides the whole recommendation block,
                            // the same as a failure.
                            mRecomView.setVisibility(View.GONE);
                        }
                    } else {
                        mRecomView.setVisibility(View.GONE);
                    }
                }, e -> {
                    mRecomView.setVisibility(View.GONE);
                    e.printStackTrace();
                });

    }

    private void setRecommendUI(RecomListByDiscoverEntity.RecomBean recomBean) {
        // The out-in ChangeText runs over 300ms. beginDelayedTransition must come before the
        // setText calls so that those text changes are the ones animated inside
        // mRectangle3p1Layout.
        final ChangeText changeText = new ChangeText().setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN);
        changeText.setDuration(300);
        TransitionManager.beginDelayedTransition(mRectangle3p1Layout, changeText);
        mRecommendDesTv.setText(recomBean.getBrief());
        mRecommendTagTv.setText(recomBean.getLabel());
        // The click count is formatted by NumberUtils.intChange2Str, and the 阅读 ("reads") suffix
        // is appended.
        mRecommendReadNumTv.setText(NumberUtils.intChange2Str(recomBean.getClickNum()) + "阅读");
        ImageUtils.showHorizontal(mContext, recomBean.getImg(), mRecommendImg);
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The "reqType" of "recom" asks for recommended topics.
        map.put("reqType", "recom");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getDiscoverApi().getTribeList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((entity) -> {
                    if ("0".equals(entity.getBusCode())) {
                        if (entity.getTribeList() != null && entity.getTribeList().size() > 0) {
                            // Appends to mDatas without clearing it first, then refreshes the
                            // adapter that shares this list.
                            mDatas.addAll(entity.getTribeList());
                            mTopicAdapter.notifyDataSetChanged();
                        } else {
                            mTopicView.setVisibility(View.GONE);
                        }
                    } else {
                        mTopicView.setVisibility(View.GONE);
                    }
                }, (e) -> {
                    mTopicView.setVisibility(View.GONE);
                    e.printStackTrace();
                });
    }

    private void getInterestGroupData() {
        Map<String, Object> map = new HashMap<>();
        // The "type" of "rec" asks for recommended interest groups.
        map.put("type", "rec");
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);

        RetrofitHelperNew.getDiscoverApi().getFindInterestGroupList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((entity) -> {
                    if ("0".equals(entity.getBusCode())) {
                        if (entity.getGroupList() != null && entity.getGroupList().size() > 0) {
                            // Clearing before addAll replaces the previous groups, so a repeated
                            // call shows the latest reply instead of a growing list.
                            mFindGroupBeans.clear();
                            mFindGroupBeans.addAll(entity.getGroupList());
                            mInterestGroupAdapter.notifyDataSetChanged();
                        } else {
                            mFindInterestGroupView.setVisibility(View.GONE);
                        }
                    } else {
                        mFindInterestGroupView.setVisibility(View.GONE);
                    }
                }, (e) -> {
                    mFindInterestGroupView.setVisibility(View.GONE);
                    e.printStackTrace();
                });
    }

    private void getLastVisitInterestGroupData() {
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(new HashMap<>());

        RetrofitHelperNew.getDiscoverApi().getLastVisitInterestGroupList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((entity) -> {
                    if ("0".equals(entity.getBusCode())) {
                        if (entity.getGroupList() != null && entity.getGroupList().size() > 0) {
                            // The list is replaced on each reply, since this request repeats on
                            // every onVisible and onResume.
                            mLastVisitGroupBeans.clear();
                            mLastVisitGroupBeans.addAll(entity.getGroupList());
                            mLastVisitInterestGroupAdapter.notifyDataSetChanged();
                            // The section is made visible again explicitly, because an earlier
                            // empty or failed reply may have hidden it.
                            mLastVisitInterestGroupView.setVisibility(View.VISIBLE);
                        } else {
                            mLastVisitInterestGroupView.setVisibility(View.GONE);
                        }
                    } else {
                        mLastVisitInterestGroupView.setVisibility(View.GONE);
                    }
                }, (e) -> {
                    mLastVisitInterestGroupView.setVisibility(View.GONE);
                    e.printStackTrace();
                });
    }
}
