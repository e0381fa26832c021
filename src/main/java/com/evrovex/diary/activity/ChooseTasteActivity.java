/*
 * Lets the user pick up to three taste tags from a list fetched for one category, then hands the
 * picks back to the caller. initView reads the category and earlier picks from the intent, sets up
 * the list and asks LabelUtils for data. Its callback appends the rows, marks those whose taste id
 * matches an earlier pick, and switches the empty layout between hidden, no-data and network-error
 * states. Row taps toggle each bean's selected flag through addSelectedData and
 * removeSelectedData, which keep mSelectDatas in step. The finish button then builds the result
 * from the flags on mDatas.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.TasteListAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.newentity.LabelListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LabelUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseTasteActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mFinish;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private Context mContext;
    private LabelUtils mLabelUtils;
    private TasteListAdapter mTasteListAdapter;
    private List<LabelListEntity.LabelBean> mDatas = new ArrayList<>();//可选标签
    private List<LabelListEntity.LabelBean> mSelectDatas = new ArrayList<>();//已选标签
    /**
     * Category sent with every label request. It comes from the "cate" extra and is null if the
     * caller omits it.
     */
    private String mCate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_taste);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        mCate = getIntent().getStringExtra("cate");
        // Earlier picks from the caller. This is null when the "tastelist" extra is absent, which
        // is why later code checks mSelectDatas for null before use.
        mSelectDatas = (List<LabelListEntity.LabelBean>) getIntent().getSerializableExtra("tastelist");

        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.choose_tag));
        Utils.setZHFont(this, mTitle);
        mFinish.setText(getString(R.string.finish));
        Utils.setZHFont(this, mFinish);
        mFinish.setTextColor(ContextCompat.getColor(this, R.color.diary_text68));
        mFinish.getPaint().setFakeBoldText(true);
        mFinish.setVisibility(View.VISIBLE);
        mFinish.setOnClickListener(this);

        mLabelUtils = new LabelUtils();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter works on mDatas itself, so the list is changed in place and then notified
        // rather than replaced.
        mTasteListAdapter = new TasteListAdapter(R.layout.taste_list_item, mDatas);
        mRecyclerView.setAdapter(mTasteListAdapter);
        // Only taps on a row's root_view toggle selection. The bean's selected flag drives how the
        // row looks, so the whole list is redrawn after the flag changes. With three tags already
        // picked, addSelectedData leaves the flag false.
        mTasteListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LabelListEntity.LabelBean labelBean = (LabelListEntity.LabelBean) adapter.getItem(position);
            if (null != labelBean) {
                switch (view.getId()) {
                    case R.id.root_view:
                        if (labelBean.isSelected()) {
                            removeSelectedData(labelBean);
                        } else {
                            addSelectedData(labelBean);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        // Refresh empties the list before requesting, so the success callback's addAll does not
        // append a second copy. Load-more only closes the footer, because the labels arrive in one
        // page.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mDatas.clear();
            mTasteListAdapter.notifyDataSetChanged();
            mLabelUtils.requestData(mCate);
        }).setOnLoadMoreListener(refreshlayout -> mRefreshLayout.finishLoadMoreWithNoMoreData());
        mLabelUtils.setCallbackListener(new LabelUtils.RequestCallbackListener() {

            @Override
            public void onSuccess(String s, List<LabelListEntity.LabelBean> labelList) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMoreWithNoMoreData();
                // A null or empty result leaves mDatas empty and shows the no-data state.
                if (null != labelList && labelList.size() > 0) {
                    mDatas.addAll(labelList);
                    if (null != mSelectDatas) {
                        // Re-marks earlier picks by taste id: if the caller passed ids 5 and 9,
                        // the rows with those ids come up selected. The taps keep mSelectDatas
                        // current, so picks made before a pull-to-refresh are re-marked on the
                        // reloaded rows.
                        for (int i = 0; i < mDatas.size(); i++) {
                            for (int j = 0; j < mSelectDatas.size(); j++) {
                                if (mDatas.get(i).getTasteId().equals(mSelectDatas.get(j).getTasteId())) {
                                    mDatas.get(i).setSelected(true);
                                }
                            }
                        }
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mTasteListAdapter.notifyDataSetChanged();
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onFailed(String s, String msg) {
                // A failure reply shows the server message, while onError only prints the
                // throwable. Both stop the refresh and show the network-error state.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore(false);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CustomToask.showToast(msg);
            }

            @Override
            public void onError(String s, Throwable throwable) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore(false);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                throwable.printStackTrace();
            }
        });
        mLabelUtils.requestData(mCate);
    }

    /**
     * Caps the picks at three. With two picked, a third is added and flagged; with three, a fourth
     * only shows max_taste_tip and its flag stays false.
     */
    private void addSelectedData(LabelListEntity.LabelBean labelBean) {
        if (null == mSelectDatas) {
            mSelectDatas = new ArrayList<>();
        }
        if (mSelectDatas.size() < 3) {
            labelBean.setSelected(true);
            mSelectDatas.add(labelBean);
        } else {
            CustomToask.showToast(getString(R.string.max_taste_tip));
        }
    }

    /**
     * Clears the flag first, then drops the entries in mSelectDatas that share the taste id.
     * TextUtils.equals counts two null ids as equal.
     */
    private void removeSelectedData(LabelListEntity.LabelBean labelBean) {
        labelBean.setSelected(false);
        if (null != mSelectDatas && mSelectDatas.size() > 0) {
            for (int i = 0; i < mSelectDatas.size(); i++) {
                if (TextUtils.equals(mSelectDatas.get(i).getTasteId(), labelBean.getTasteId())) {
                    mSelectDatas.remove(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Rebuilds the result from the flags on mDatas, so only tags in the loaded list are
            // returned. If nothing is flagged, for example because loading failed, the screen
            // stays open and shows choose_tag_tip.
            case R.id.right_text:
                boolean isSelected = false;
                if (null == mSelectDatas) {
                    mSelectDatas = new ArrayList<>();
                }
                mSelectDatas.clear();
                for (LabelListEntity.LabelBean taste : mDatas) {
                    if (taste.isSelected()) {
                        isSelected = true;
                        mSelectDatas.add(taste);
                    }
                }
                if (isSelected) {
                    // Reuses the launching intent, so its "cate" extra travels back along with
                    // "tastelist". The list is returned under the RESULT_CANCELED code.
                    Intent intent = getIntent();
                    intent.putExtra("tastelist", (Serializable) mSelectDatas);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else {
                    CustomToask.showToast(getString(R.string.choose_tag_tip));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Page start and end are logged under the class name, and each onResume start is paired
        // with an onPause end.
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
