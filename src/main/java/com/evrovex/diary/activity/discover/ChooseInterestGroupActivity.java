/*
 * Lets the user choose one interest-group label and hands it back under the "tastelist" extra. The
 * label can be typed and confirmed with Done, tapped in a recommended list fetched once at start,
 * or tapped in a related list fetched as the user types. mSelectDatas is shared by every path:
 * each one clears it or adds to it in place and then notifies mTagAdapter, which was built over
 * that same list object. The send button switches between two background drawables to show whether
 * a label is chosen. onCreate must run getData before setTagRecycler so the adapter receives the
 * list that getData finally sets.
 */
package com.evrovex.diary.activity.discover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.TopicTagAdapter;
import com.evrovex.diary.adapter.discover.RecommendInterestGroupAdapter;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.LabelListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.widget.BaseEditText;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseInterestGroupActivity extends SwipeBackActivity {

    @Bind(R.id.recycler_recommend)
    RecyclerView mRecommendRecycler;
    @Bind(R.id.ll_recommend)
    View mRecommendView;
    @Bind(R.id.recycler_tag)
    RecyclerView mTagRecycler;
    @Bind(R.id.et_interest_group)
    BaseEditText mBaseEditText;
    @Bind(R.id.right_text)
    TextView mSendTopic;
    @Bind(R.id.recycler_relative)
    RecyclerView mRelativeRecycler;

    /**
     * Built over the mSelectDatas list object, so every in-place change to that list must be
     * followed by notifyDataSetChanged.
     */
    private TopicTagAdapter mTagAdapter;
    /**
     * Names from the recommend request; mRecommendInterestGroupAdapter holds this same list, which
     * is refilled in place.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Names returned by the related request for the current text; backs
     * mRelativeInterestGroupAdapter.
     */
    private List<String> mRelativeDatas = new ArrayList<>();
    /**
     * The chosen labels. getData replaces this list once with the intent's list; after that it is
     * only changed in place.
     */
    private List<LabelListEntity.LabelBean> mSelectDatas = new ArrayList<>();
    private RecommendInterestGroupAdapter mRecommendInterestGroupAdapter;
    private RecommendInterestGroupAdapter mRelativeInterestGroupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_interest_group);
        ButterKnife.bind(this);

        // The listeners installed here use mTagAdapter, which is only assigned by setTagRecycler
        // below; they fire only on later user input, after onCreate has returned.
        initView();
        // Must come before setTagRecycler, because it may swap mSelectDatas for the list carried
        // by the intent.
        getData();
        setRecommendRecycler();
        getRecommendData();
        setTagRecycler();
        setRelativeRecycler();
    }

    @OnClick({R.id.right_text, R.id.back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The selection goes back in the same intent that started this screen, under the key
            // getData reads, so relaunching with it restores the choice. The caller gets
            // RESULT_CANCELED together with the extra.
            case R.id.right_text:
                Intent intent = getIntent();
                // The cast holds because the list is either a new ArrayList or the list
                // deserialized from the intent.
                intent.putExtra("tastelist", (Serializable) mSelectDatas);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }
    }

    private void initView() {
        // The related list stays hidden until there is non-empty text and no chosen label.
        mRelativeRecycler.setVisibility(View.GONE);

        mBaseEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes spaces as they are typed: "ab " becomes "ab" and the cursor returns to
                // start, where the edit began. setText fires this watcher again, but that pass
                // finds no space and stops.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String withoutSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        withoutSpaces += parts[i];
                    }
                    mBaseEditText.setText(withoutSpaces);
                    mBaseEditText.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty change with no chosen label fires a new related request, and
                // whichever response arrives last fills the list. A chosen label keeps the list
                // hidden because only one label is allowed.
                if (TextUtils.isEmpty(s.toString())) {
                    mRelativeRecycler.setVisibility(View.GONE);
                } else if (mSelectDatas != null && mSelectDatas.size() > 0) {
                    mRelativeRecycler.setVisibility(View.GONE);
                } else {
                    mRelativeRecycler.setVisibility(View.VISIBLE);
                    getRelativeData(s.toString());
                }
            }
        });

        mBaseEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done the typed text becomes the only label, unless a label already exists, in
                // which case a toast is shown and nothing is added. Returning false lets the
                // editor's default Done handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mSelectDatas != null && mSelectDatas.size() > 0) {
                        CustomToask.showToast("只能输入一个标签哦");
                    } else {
                        mTagRecycler.setVisibility(View.VISIBLE);
                        mSelectDatas.add(new LabelListEntity.LabelBean("", mBaseEditText.getText().toString(), false));
                        mTagAdapter.notifyDataSetChanged();
                        mSendTopic.setBackgroundResource(R.drawable.bg_ff78b4_5);
                        // Clearing the field fires afterTextChanged with empty text, which hides
                        // the related list.
                        mBaseEditText.setText("");
                    }
                }
                return false;
            }
        });

        mBaseEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any delete key press while a label exists drops the whole selection, even if the
                // field still holds text. Returning false lets the key still delete a character as
                // usual.
                if (mSelectDatas != null && mSelectDatas.size() > 0) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        mSelectDatas.clear();
                        mTagAdapter.notifyDataSetChanged();
                        mTagRecycler.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    private void getData() {
        // A missing extra yields null, which is replaced by an empty list so later add and clear
        // calls always have a list to work on.
        mSelectDatas = (List<LabelListEntity.LabelBean>) getIntent().getSerializableExtra("tastelist");
        if (mSelectDatas == null) {
            mSelectDatas = new ArrayList<>();
        }
        // The first drawable marks a chosen label and the second marks none; the other paths only
        // ever set the first.
        if (mSelectDatas != null && mSelectDatas.size() > 0) {
            mTagRecycler.setVisibility(View.VISIBLE);
            mSendTopic.setBackgroundResource(R.drawable.bg_ff78b4_5);
        } else {
            mTagRecycler.setVisibility(View.GONE);
            mSendTopic.setBackgroundResource(R.drawable.bg_feaed6_5);
        }
    }

    private void setTagRecycler() {
        // The adapter keeps a reference to mSelectDatas rather than its own copy, which is why
        // later code notifies it after each change.
        mTagAdapter = new TopicTagAdapter<>(R.layout.item_interest_tag, mSelectDatas, 0);
        mTagRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTagRecycler.setAdapter(mTagAdapter);
    }

    private void setRecommendRecycler() {
        mRecommendInterestGroupAdapter = new RecommendInterestGroupAdapter(R.layout.item_recom_interest_group, mDatas);

        mRecommendRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecommendRecycler.setAdapter(mRecommendInterestGroupAdapter);

        // Tapping a recommended group replaces any selection with that group's name. Because
        // setText("") runs first, afterTextChanged sees empty text and hides the related list
        // without sending a request. The hint colour has alpha 00, which makes the hint invisible.
        mRecommendInterestGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mSendTopic.setBackgroundResource(R.drawable.bg_ff78b4_5);
                mTagRecycler.setVisibility(View.VISIBLE);
                mBaseEditText.setText("");
                mBaseEditText.setHintTextColor(Color.parseColor("#00000000"));
                mSelectDatas.clear();
                // position indexes mDatas, the list this adapter was built over.
                mSelectDatas.add(new LabelListEntity.LabelBean("", mDatas.get(position), false));
                mTagAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setRelativeRecycler() {
        mRelativeInterestGroupAdapter = new RecommendInterestGroupAdapter(R.layout.item_recom_interest_group, mRelativeDatas);

        mRelativeRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRelativeRecycler.setAdapter(mRelativeInterestGroupAdapter);

        mRelativeInterestGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Same selection steps as the recommended list; this list is also hidden
                // explicitly because the tap happens while it is showing.
                mRelativeRecycler.setVisibility(View.GONE);
                mSendTopic.setBackgroundResource(R.drawable.bg_ff78b4_5);
                mTagRecycler.setVisibility(View.VISIBLE);
                mBaseEditText.setText("");
                mBaseEditText.setHintTextColor(Color.parseColor("#00000000"));
                mSelectDatas.clear();
                mSelectDatas.add(new LabelListEntity.LabelBean("", mRelativeDatas.get(position), false));
                mTagAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getRecommendData() {
        // The empty parameter map still goes through the encrypted request body. The call runs on
        // the IO scheduler, and its result is handled on the main thread so views can be changed.
        Map<String, Object> params = new HashMap<>();
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiscoverApi().getRecommendInterestGroup(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interestGroupEntity -> {
                    // Only busCode "0" with a non-empty group list fills the list. Any other code,
                    // an empty list or an error hides the whole recommend section.
                    if ("0".equals(interestGroupEntity.getBusCode())) {
                        if (interestGroupEntity.getGroupList() != null && interestGroupEntity.getGroupList().size() > 0) {
                            mDatas.clear();
                            mDatas.addAll(interestGroupEntity.getGroupList());
                            mRecommendInterestGroupAdapter.notifyDataSetChanged();
                        } else {
                            mRecommendView.setVisibility(View.GONE);
                        }
                    } else {
                        mRecommendView.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    mRecommendView.setVisibility(View.GONE);
                    throwable.printStackTrace();
                });
    }

    private void getRelativeData(String content) {
        Map<String, Object> params = new HashMap<>();
        // The current field text is sent as "content". The list is shown only when the server
        // returns matches; an empty or failed reply hides it.
        params.put("content", content);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getDiscoverApi().getRelativenterestGroup(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interestGroupEntity -> {
                    if ("0".equals(interestGroupEntity.getBusCode())) {
                        if (interestGroupEntity.getGroupList() != null && interestGroupEntity.getGroupList().size() > 0) {
                            mRelativeDatas.clear();
                            mRelativeDatas.addAll(interestGroupEntity.getGroupList());
                            mRelativeInterestGroupAdapter.notifyDataSetChanged();
                            mRelativeRecycler.setVisibility(View.VISIBLE);
                        } else {
                            mRelativeRecycler.setVisibility(View.GONE);
                        }
                    } else {
                        mRelativeRecycler.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    mRelativeRecycler.setVisibility(View.GONE);
                    throwable.printStackTrace();
                });
    }
}
