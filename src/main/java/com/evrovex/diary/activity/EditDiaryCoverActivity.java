/*
 * Lets the user pick a diary cover template from a horizontal list fetched from the server,
 * preview it and edit its title before returning the choice. onCreate reads the name and author
 * extras and computes the preview width mWdith. It then calls initUI to size the preview, initData
 * to wire the adapter to mListData, and requestData to load page one. mListData is shared with the
 * adapter, and mSelectBean holds the template shown in the preview; tapping a list item and a
 * finished load both set it and call setCoverData. Tapping the title opens an input panel whose
 * text replaces the title, and confirming returns mSelectBean under "diary_book_cover_bean".
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryCoverAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryCoverEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditDiaryCoverActivity extends SwipeBackActivity {

    /**
     * This is the same list instance the adapter is built on; requestData appends to it and then
     * notifies the adapter.
     */
    private List<DiaryCoverEntity.DataBean> mListData = new ArrayList<>();
    private DiaryCoverAdapter mAdapter;
    /**
     * Only page mPageNum with mPageSize items is requested, and neither value changes in this
     * class.
     */
    private int mPageNum = 1, mPageSize = 20;
    private String mName = "";
    private String mAuthor = "";

    @Bind(R.id.title)
    TextView mTitleBarTV;
    @Bind(R.id.right_text)
    TextView mTitleRightTV;
    @Bind(R.id.iv_cover)
    ImageView mCoverIV;
    @Bind(R.id.rl_cover_layout)
    RelativeLayout mCoverLayoutRL;
    @Bind(R.id.tv_title)
    TextView mTitleTV;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.root_layout)
    LinearLayout mRootLayout;
    @Bind(R.id.rl_bottom_layout)
    RelativeLayout mBottomLayout;
    @Bind(R.id.ll_input_layout)
    LinearLayout mInputLayoutLL;
    @Bind(R.id.et)
    EditText mET;

    /**
     * Preview width in pixels, equal to the screen width minus 100dp. Every template position and
     * size is a fraction multiplied by this one value.
     */
    private int mWdith;
    private DiaryCoverEntity.DataBean mSelectBean;
    /**
     * Set to 1 when the title is tapped; inputConfirm copies the typed text to the title only in
     * that case.
     */
    private int mType;
    private Subscription mCoverSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diary_cover);
        ButterKnife.bind(this);
        mName = getIntent().getStringExtra("cover_name");
        mAuthor = getIntent().getStringExtra("cover_author");
        mWdith = DiaryApplication.getWidth() - DensityUtil.dip2px(100);
        initUI();
        initData();
        requestData();
    }

    private void initData() {
        mAdapter = new DiaryCoverAdapter(EditDiaryCoverActivity.this, mListData, new DiaryCoverAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                mSelectBean = mListData.get(position);
                setCoverData();
            }
        });

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(EditDiaryCoverActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The reload view is shown only after a failed request, and tapping it retries the same
        // page.
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    private void initUI() {
        mTitleBarTV.setText(getString(R.string.edit_cover));

        mTitleRightTV.setText(getString(R.string.confirm));
        mTitleRightTV.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCoverLayoutRL.getLayoutParams();
        params.width = mWdith;
        // The height keeps the print page proportion: with mWdith 900 and a scale of 1.5, the
        // preview is 900 by 1350.
        params.height = (int) (params.width * Utils.getPrintDiaryPageScale());
        mCoverLayoutRL.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) mTitleTV.getLayoutParams();
        // The title box is three quarters of the preview width, for example 675 px when mWdith is
        // 900.
        paramsTitle.width = (int) (mWdith * 0.75);
        mTitleTV.setLayoutParams(paramsTitle);

        final View decorView = getWindow().getDecorView();
        // Watches every layout pass of the window to infer whether the soft keyboard is open.
        // While it is, the bottom bar is swapped for the text input panel.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom - rect.top;
                int screenHeight = decorView.getHeight();
                // Example: a 1920 px window with 1100 px visible gives a rate near 0.57, so the
                // input panel is shown. With the keyboard closed, the rate is close to 1.
                double rate = (double) visibleHeight / screenHeight;
                // soft keyboard is considered shown when less than 80% of the window is visible
                boolean show = rate < 0.8;
                if (show) {
                    mBottomLayout.setVisibility(View.GONE);
                    mInputLayoutLL.setVisibility(View.VISIBLE);
                } else {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mInputLayoutLL.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setCoverData() {
        // Nothing is drawn until a template is selected, for example before the list loads.
        if (mSelectBean == null) return;
        final DiaryCoverEntity.DataBean bean = mSelectBean;
        // mSelectBean is read when the image arrives. If another item is tapped before loading
        // finishes, the older image is skipped and the newer template is laid out by its own load.
        Glide.with(EditDiaryCoverActivity.this)
                .load(mSelectBean.imgurl)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (bean != mSelectBean) return;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCoverIV.getLayoutParams();
                        // Sizes and positions are fractions of mWdith, the vertical ones too, and
                        // imgx and imgy mark the image centre. With mWdith 1000, imgwidth 0.4 and
                        // imgx 0.5, the image is 400 px wide and its left margin is 500 - 200 =
                        // 300.
                        layoutParams.width = (int) (Utils.getDouble(mSelectBean.imgwidth) * mWdith);
                        layoutParams.height = (int) (Utils.getDouble(mSelectBean.imghight) * mWdith);
                        layoutParams.leftMargin = (int) (Utils.getDouble(mSelectBean.imgx) * mWdith) - layoutParams.width / 2;
                        layoutParams.topMargin = (int) (Utils.getDouble(mSelectBean.imgy) * mWdith) - layoutParams.height / 2;
                        mCoverIV.setLayoutParams(layoutParams);

                        mCoverIV.setImageDrawable(resource);
                        RelativeLayout.LayoutParams layoutParamsTitle = (RelativeLayout.LayoutParams) mTitleTV.getLayoutParams();
                        // Unlike the image, the title is placed by its left and top edges, not by
                        // its centre.
                        layoutParamsTitle.leftMargin = (int) (Utils.getDouble(mSelectBean.texthori) * mWdith);
                        layoutParamsTitle.topMargin = (int) (Utils.getDouble(mSelectBean.texttop) * mWdith);
                        mTitleTV.setLayoutParams(layoutParamsTitle);

                        // The caller's book name replaces the template text only when both the
                        // name and the author extras are non-empty.
                        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mAuthor))
                            mTitleTV.setText(mName);
                        else
                            mTitleTV.setText(mSelectBean.text);

                        // Any textalign value other than L, R or C keeps the gravity left by the
                        // previous template.
                        switch (mSelectBean.textalign) {
                            case "L":
                                mTitleTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                break;
                            case "R":
                                mTitleTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                break;
                            case "C":
                                mTitleTV.setGravity(Gravity.CENTER);
                                break;
                        }
                    }
                });
    }

    private void requestData() {
        // The pending dialog is dismissed in both the success and the error callback. A response
        // whose reCode is not "0" also closes it and hides the reload view, but adds nothing.
        final AlertDialog dialog = DialogShower.showPending(this);
        // Stored so onDestroy can unsubscribe. The request runs on the io scheduler, and results
        // are delivered on the main thread, where views may be touched.
        mCoverSubscription = RetrofitHelper.getDiaryApi()
                .getCoverList(mPageNum, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    tvReload.setVisibility(View.GONE);
                    dialog.dismiss();
                    if ("0".equals(entity.reCode)) {
                        // Results are appended; a retry only happens after a failed request, when
                        // nothing was added.
                        mListData.addAll(entity.data);
                        if (mListData.isEmpty()) return;
                        // The first template becomes the selection both in the adapter and in the
                        // preview.
                        mAdapter.mSelectItem = 0;
                        mAdapter.notifyDataSetChanged();
                        mSelectBean = mListData.get(0);
                        setCoverData();
                    }
                }, e -> {
                    tvReload.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    @OnClick({R.id.back, R.id.right_text, R.id.tv_title, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // With an empty list mSelectBean is still null, so confirming is refused with a
                // prompt.
                if (mListData.size() == 0) {
                    CustomToask.showToast(getString(R.string.please_choose_cover));
                    return;
                }
                // Copies the title as currently shown, including any text typed through the input
                // panel, into the returned bean.
                mSelectBean.text = mTitleTV.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("diary_book_cover_bean", mSelectBean);
                setResult(0, intent);
                finish();
                break;
            case R.id.tv_title:
                mType = 1;
                // Showing the keyboard makes the layout listener reveal the input panel. The field
                // is prefilled with the current title, with the cursor placed at its end.
                Utils.showKeyboard(mET);
                mET.setText(mTitleTV.getText().toString());
                mET.setSelection(mET.getText().length());
                break;
            case R.id.tv_confirm:
                inputConfirm();
                break;
        }
    }

    private void inputConfirm() {
        String content = mET.getText().toString().trim();
        // Blank or whitespace-only input is refused, and the keyboard stays up.
        if (content.length() == 0) {
            CustomToask.showToast(getString(R.string.please_input_content));
            return;
        }
        if (mType == 1) {
            mTitleTV.setText(content);
        }
        // Clearing the field and hiding the keyboard lets the layout listener bring the bottom bar
        // back.
        mET.setText("");
        Utils.hideKeybord(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending cover request, so its callbacks do not touch the views or the dialog
        // after the activity is destroyed.
        if (mCoverSubscription != null) mCoverSubscription.unsubscribe();
        super.onDestroy();
    }
}
