/*
 * Shows the detail of one resource item handed in as a serialized argument, which is either a
 * VipResDetailEntity or a HandpickDetailBean. initData reads the item's title and preview URL,
 * loads the preview as a rounded bitmap and gives it to a zoomable view at a width-fitted scale.
 * onResume switches the pay button to a fixed "use" label and style when the item is free or the
 * stored "is_vip" flag is set. onViewClick then compares the button's text with that same literal
 * to choose between opening diary creation and the VIP screen, so the label is the state the two
 * methods share.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragment;
import com.evrovex.diary.bean.HandpickDetailBean;
import com.evrovex.diary.network.entity.VipResDetailEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.GlideRoundTransform;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.webview.X5WebViewActivity;

import java.io.Serializable;

public class PasterDetailFragment extends BaseFragment {
    /**
     * These fields stay null until ButterKnife.bind in initView fills them.
     */
    @Bind(R.id.tv_title)
    TextView mTitleTv;
    @Bind(R.id.img_paster_detail)
    SubsamplingScaleImageView mImageView;
    @Bind(R.id.tv_pay)
    TextView mPayTv;

    /**
     * Set from the arguments in initData; only the two checked types are recognised, and any other
     * type leaves the title and image empty.
     */
    private Object mBean;
    private ImageView mRightArrow;

    private static final String TEMP_KEY = "temp_key";

    /**
     * The bean is cast to Serializable, so passing an object that does not implement it throws
     * ClassCastException here.
     */
    public static Fragment newInstance(Object bean, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TEMP_KEY, (Serializable) bean);
        bundle.putInt("position", position);
        PasterDetailFragment fragment = new PasterDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        mBean = getArguments().getSerializable(TEMP_KEY);
        // With no bean, nothing is shown, and onResume matches neither branch, so the pay button
        // keeps its layout default.
        if (null == mBean) {
            return;
        }
        String title = "";
        String previewImg = "";
        if (mBean instanceof VipResDetailEntity) {
            title = ((VipResDetailEntity) mBean).getTitle();
            previewImg = ((VipResDetailEntity) mBean).getPreviewImg();
        } else if (mBean instanceof HandpickDetailBean) {
            title = ((HandpickDetailBean) mBean).getName();
            previewImg = ((HandpickDetailBean) mBean).getPreviewImg();
        }

        mTitleTv.setText(title);
        // Loading as a bitmap is required because the result goes to a SubsamplingScaleImageView
        // through a custom target rather than into an ImageView; the rounded transform gets a
        // radius of 10.
        Glide.with(this)
                .load(previewImg)
                .asBitmap()
                .transform(new GlideRoundTransform(getContext(), 10))
                .into(new SimpleTarget<Bitmap>() {
                    // The target width is the screen width less 32dp of margins; for example, with
                    // a 1080px screen at density 3, dip2px(32) gives 96, so the image is scaled to
                    // fit 984px.
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // fit the preview to the screen width minus the side margins
                        float initImageScale = ImageUtils.getInitImageScale(getContext(),
                                bitmap, DiaryApplication.getWidth() - DensityUtil.dip2px(32));
                        // cachedBitmap stops the view from recycling a bitmap Glide may still
                        // hold, and the state starts at the computed scale with centre (0,0) and
                        // no rotation.
                        mImageView.setImage(ImageSource.cachedBitmap(bitmap),
                                new ImageViewState(initImageScale, new PointF(0, 0), 0));
                    }
                });
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check repeats on each resume, so a change to the stored VIP flag shows up without
        // recreating the fragment; this code never switches the button back to its unpaid style.
        if (mBean instanceof VipResDetailEntity) {
            boolean isVip = SPUtils.getBoolean("is_vip", false);
            if (isVip) {
                mPayTv.setText("立即使用");
                mPayTv.setTextColor(getResources().getColor(R.color.white));
                mPayTv.setBackgroundResource(R.drawable.bg_2fcbc2);
            }
        } else if (mBean instanceof HandpickDetailBean) {
            // Any type other than "vip" counts as free, so the button is always switched to the
            // use style.
            if (((HandpickDetailBean) mBean).getType().equals("vip")) {
                boolean isVip = SPUtils.getBoolean("is_vip", false);
                if (isVip) {
                    mPayTv.setText("立即使用");
                    mPayTv.setTextColor(getResources().getColor(R.color.white));
                    mPayTv.setBackgroundResource(R.drawable.bg_2fcbc2);
                }
            } else {
                mPayTv.setText("立即使用");
                mPayTv.setTextColor(getResources().getColor(R.color.white));
                mPayTv.setBackgroundResource(R.drawable.bg_2fcbc2);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paster_detail;
    }

    /**
     * The Intent starts out aimed at VipActivity, but setClass overrides the target in both
     * branches; type 11 is the extra CreateOrModifyDiaryActivity receives.
     */
    @OnClick({R.id.tv_pay, R.id.tv_service_statement})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                Intent intent = new Intent(getActivity(), VipActivity.class);
                if ("立即使用".equals(mPayTv.getText())) {
                    intent.setClass(getActivity(), CreateOrModifyDiaryActivity.class);
                    intent.putExtra("type", 11);
                } else {
                    intent.setClass(getActivity(), VipActivity.class);
                }
                startActivity(intent);
                // The host activity is finished after either launch, so leaving the next screen
                // does not return to this detail page.
                getActivity().finish();
                break;
            case R.id.tv_service_statement:
                // Unlike the pay button, this opens the rules page in the web view activity and
                // leaves the host activity running.
                Intent intent1 = new Intent(getActivity(), X5WebViewActivity.class);
                intent1.putExtra("html", "https://h5.app.example/app/resourcemall.html");
                intent1.putExtra("title", getString(R.string.artist_rule2));
                startActivity(intent1);
                break;
        }
    }
}
