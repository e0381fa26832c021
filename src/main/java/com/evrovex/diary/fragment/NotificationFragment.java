/*
 * Lists the message categories with unread-count badges and opens the screen for the category that
 * was tapped. The category list is fetched again from getMessageNum in each onResume, so the
 * counts refresh when the user returns from a message screen. The adapter displays
 * mMessageTagList, which getData replaces in place. The click handler uses each category's key to
 * pick the destination activity and its request code.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MessageListActivity;
import com.evrovex.diary.activity.ShareBookMessageActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MessageNumEntity;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationFragment extends LazyFragment {
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * page and COUNT never change, so every request asks for page 1 with 20 entries.
     */
    private int page = 1;
    private final int COUNT = 20;
    private BaseQuickAdapter<MessageNumEntity.TagBean, BaseViewHolder> mAdapter;
    private List<MessageNumEntity.TagBean> mMessageTagList = new ArrayList<>();

    /**
     * Each category opened for a result gets its own request code, so results can be told apart by
     * category.
     */
    private final int REQUEST_FAN_CODE = 0;
    private final int REQUEST_LIKE_CODE = 1;
    private final int REQUEST_COMMENT_CODE = 2;
    private final int REQUEST_ZAN_CODE = 3;
    private final int REQUEST_SYSTEM_CODE = 4;
    private final int REQUEST_SHARE_BOOK_CODE = 5;

    public static NotificationFragment newInstance() {
        Bundle bundle = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_message, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    /**
     * Left empty because the fetch happens in onResume, which runs on every return to this
     * fragment.
     */
    @Override
    protected void initData() {

    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // Each category shows its name and, when non-zero, its count (capped at "99+").
        mAdapter = new BaseQuickAdapter<MessageNumEntity.TagBean, BaseViewHolder>(R.layout.item_message_new, mMessageTagList) {
            @Override
            protected void convert(BaseViewHolder helper, MessageNumEntity.TagBean item) {
                helper.setText(R.id.tv_title, item.value);
                // A count of 0 hides the badge. Counts above 99 show as "99+", so 150 becomes
                // "99+" and 99 stays "99".
                helper.setGone(R.id.tv_num, item.num != 0);
                helper.setText(R.id.tv_num, item.num > 99 ? "99+" : String.valueOf(item.num));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            MessageNumEntity.TagBean entity = (MessageNumEntity.TagBean) adapter.getItem(position);
            if (entity == null) {
                return;
            }
            String type = entity.key;
            // Keys that are null or not listed here do nothing when tapped.
            if (type != null) {
                switch (type) {
                    case "fans":
                        Intent fansIntent = new Intent(mContext, MessageListActivity.class);
                        fansIntent.putExtra("type", entity.key);
                        fansIntent.putExtra("title", entity.value);
                        // The count is passed as a String extra, not as an int.
                        fansIntent.putExtra("num", String.valueOf(entity.num));
                        startActivityForResult(fansIntent, REQUEST_FAN_CODE);
                        break;
                    case "lovediary":
                        Intent likeIntent = new Intent(mContext, MessageListActivity.class);
                        likeIntent.putExtra("type", entity.key);
                        likeIntent.putExtra("title", entity.value);
                        likeIntent.putExtra("num", String.valueOf(entity.num));
                        startActivityForResult(likeIntent, REQUEST_LIKE_CODE);
                        break;
                    case "reply":
                        Intent commentIntent = new Intent(mContext, MessageListActivity.class);
                        commentIntent.putExtra("type", entity.key);
                        commentIntent.putExtra("title", entity.value);
                        commentIntent.putExtra("num", String.valueOf(entity.num));
                        startActivityForResult(commentIntent, REQUEST_COMMENT_CODE);
                        break;
                    case "praise":
                        Intent zanIntent = new Intent(mContext, MessageListActivity.class);
                        zanIntent.putExtra("type", entity.key);
                        zanIntent.putExtra("title", entity.value);
                        zanIntent.putExtra("num", String.valueOf(entity.num));
                        startActivityForResult(zanIntent, REQUEST_ZAN_CODE);
                        break;
                    case "system":
                        Intent systemIntent = new Intent(mContext, MessageListActivity.class);
                        systemIntent.putExtra("type", entity.key);
                        systemIntent.putExtra("title", entity.value);
                        systemIntent.putExtra("num", String.valueOf(entity.num));
                        startActivityForResult(systemIntent, REQUEST_SYSTEM_CODE);
                        break;
                    case "comalbum":
                        Intent shareBookIntent = new Intent(mContext, ShareBookMessageActivity.class);
                        shareBookIntent.putExtra("type", entity.key);
                        shareBookIntent.putExtra("title", entity.value);
                        shareBookIntent.putExtra("num", String.valueOf(entity.num));
                        startActivityForResult(shareBookIntent, REQUEST_SHARE_BOOK_CODE);
                        break;
                    // The VIP entry starts VipActivity through the context without extras or a
                    // request code, so no result comes back for it.
                    case "VIP":
                        Intent vipIntent = new Intent(mContext, VipActivity.class);
                        mContext.startActivity(vipIntent);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        // Fetches the "diary" message categories with their current counts.
        RetrofitHelper.getUserApi().getMessageNum(page, COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only reCode "0" replaces the list. Any other code, or an error (which is
                    // only printed), leaves the previous categories on screen.
                    if ("0".equals(entity.reCode)) {
                        mMessageTagList.clear();
                        mMessageTagList.addAll(entity.tag);
                        mAdapter.notifyDataSetChanged();
                    }

                }, Throwable::printStackTrace);
    }
}
