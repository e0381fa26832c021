/*
 * Shows a paged list of messages of the type given in the intent, with pull-to-refresh and
 * load-more, and sends a read request when the user leaves. onCreate reads the extras and builds
 * the adapter over mDatas. The load callbacks change that list in place, then notify the adapter.
 * page is the shared cursor: refresh sets it to 1, load-more increments it before the request, and
 * a failed load steps it back. Leaving by the back view or the back key sends a read request for
 * "system" messages and finishes.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShareBookMessageAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MessageListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareBookMessageActivity extends SwipeBackActivity{

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.xrecyclerView)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private ShareBookMessageAdapter mShareBookMessageAdapter;
    private ArrayList<MessageListEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    private String mType;
    private String mtitle;
    /**
     * Count from the "num" extra, given to the adapter; a missing or empty extra gives 0.
     */
    private int mNum = 0;
    /**
     * One-based page of the latest request.
     */
    private int page = 1;
    /**
     * Page size; a page shorter than this is treated as the last.
     */
    private final int COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_book_message);
        ButterKnife.bind(this);
        mContext = this;

        initView();
        getData();
    }

    private void initView() {
        String num = getIntent().getStringExtra("num");
        if (TextUtils.isEmpty(num)) {
            mNum = 0;
        } else {
            // A non-numeric extra makes parseInt throw NumberFormatException.
            mNum = Integer.parseInt(num);
        }
        mType = getIntent().getStringExtra("type");
        mtitle = getIntent().getStringExtra("title");
        mTitle.setText(mtitle);
        // mDatas is handed to the adapter here; the load callbacks change this list and then call
        // notifyDataSetChanged.
        mShareBookMessageAdapter = new ShareBookMessageAdapter(mContext,mDatas,mNum);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setAdapter(mShareBookMessageAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 also makes the success path clear the list and re-decide
                // the empty state.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // page moves before the request; onLoadFailure steps it back if the load fails.
                page++;
                getData();
            }
        });
    }

    /**
     * 获取列表
     */
    private void getData() {
        // Captures the page this request was for. A reply that arrives after page has moved is
        // dropped without touching the list or the counter. For example, a refresh sets page to 1
        // while page 3 loads, and 3 != 1.
        final int requestPage = page;
        RetrofitHelper.getUserApi().getMessageList(mType,page,COUNT,"diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageListEntity -> {
                    if (requestPage != page) {
                        return;
                    }
                    if ("0".equals(messageListEntity.reCode)) {
                        // A null data with reCode "0" still counts as success and leaves the list
                        // as it was.
                        if (messageListEntity.data != null) {
                            if (page == 1) {
                                mDatas.clear();
                            }

                            // For example, 20 items keep load-more on and 7 turn it off. An
                            // exactly full last page leaves it on, and the next, empty page adds
                            // nothing.
                            if (messageListEntity.data.size() < COUNT) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            }
                            mDatas.addAll(messageListEntity.data);
                        }
                        onLoadSuccess();
                    } else {
                        onLoadFailure();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (requestPage != page) {
                        return;
                    }
                    onLoadFailure();
                });
    }

    private void onLoadSuccess() {
        // The empty state is decided only for page 1; later pages just append.
        if (page == 1) {
            if (mDatas.size() > 0) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                mEmptyLayout.setRootBg(R.color.diary_text66);
                mEmptyLayout.setEmptyImg(R.mipmap.empty_share_message);
                mEmptyLayout.setErorText(getString(R.string.empty_share_message));
            }
        }
        // Both completion calls run whichever gesture started the load, so neither indicator is
        // left spinning.
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        mShareBookMessageAdapter.notifyDataSetChanged();
    }

    private void onLoadFailure() {
        // For example, a failed load of page 3 returns page to 2, so the next load-more asks for 3
        // again; page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        mXRecyclerView.refreshComplete();
        mXRecyclerView.loadMoreComplete();
        CustomToask.showToast(getString(R.string.load_fail));
    }

    @OnClick(R.id.back)
    public void onClick(View v) {
        // back is the only id bound to this method, so every click here sends the read request and
        // closes.
        switch (v.getId()) {
            case R.id.back:
                readMessage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the read request is sent before the screen closes; other
        // keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            readMessage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 系统通知阅读
     */
    private void readMessage() {
        // Fire-and-forget: results are ignored, and finish() runs without waiting for
        // the request.
        RetrofitHelper.getUserApi().readMessage("system", "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name for the analytics page
        // report.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected  void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
